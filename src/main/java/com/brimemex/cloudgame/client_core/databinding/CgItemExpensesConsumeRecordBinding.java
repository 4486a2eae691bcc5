/*
 * Binds the layout of a consumption record item, holding its ConstraintLayout root and eight child
 * views: two image views, one LinearLayout and five text views. inflate builds the tree from the
 * layout resource and passes it to bind. bind can also be called directly on a tree that was
 * inflated elsewhere. bind resolves the children in a fixed order and constructs the object only
 * once all eight are found, so every public field stays non-null for the life of the binding.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R2;

public final class CgItemExpensesConsumeRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivExpensesFreeDuration;

  @NonNull
  public final ImageView ivExpensesRechargeDuration;

  @NonNull
  public final LinearLayout llExpensesDetail;

  @NonNull
  public final TextView tvExpensesDateContent;

  @NonNull
  public final TextView tvExpensesDateTitle;

  @NonNull
  public final TextView tvExpensesFreeDuration;

  @NonNull
  public final TextView tvExpensesRechargeDuration;

  @NonNull
  public final TextView tvExpensesTitle;

  /**
   * Private, so bind is the only way to get an instance and the non-null guarantee on every field
   * holds.
   */
  private CgItemExpensesConsumeRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivExpensesFreeDuration, @NonNull ImageView ivExpensesRechargeDuration,
      @NonNull LinearLayout llExpensesDetail, @NonNull TextView tvExpensesDateContent,
      @NonNull TextView tvExpensesDateTitle, @NonNull TextView tvExpensesFreeDuration,
      @NonNull TextView tvExpensesRechargeDuration, @NonNull TextView tvExpensesTitle) {
    this.rootView = rootView;
    this.ivExpensesFreeDuration = ivExpensesFreeDuration;
    this.ivExpensesRechargeDuration = ivExpensesRechargeDuration;
    this.llExpensesDetail = llExpensesDetail;
    this.tvExpensesDateContent = tvExpensesDateContent;
    this.tvExpensesDateTitle = tvExpensesDateTitle;
    this.tvExpensesFreeDuration = tvExpensesFreeDuration;
    this.tvExpensesRechargeDuration = tvExpensesRechargeDuration;
    this.tvExpensesTitle = tvExpensesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgItemExpensesConsumeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new view detached; a caller that adds it to a container later must also give it
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgItemExpensesConsumeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated item root itself rather than the
    // container, and bind needs that root.
    View root = inflater.inflate(R2.layout.cg_item_expenses_consume_record, parent, false);
    if (attachToParent) {
      // Attachment is done here instead of inside inflate. With attachToParent true and parent
      // null, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgItemExpensesConsumeRecordBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing id is reported below.
    int id;
    // Example: if every child except tv_expenses_title is present, seven lookups pass, the eighth
    // breaks here with id still holding R2.id.tv_expenses_title, and the code after the block
    // reports that name.
    missingId: {
      id = R2.id.iv_expenses_free_duration;
      ImageView ivExpensesFreeDuration = ViewBindings.findChildViewById(rootView, id);
      if (ivExpensesFreeDuration == null) {
        break missingId;
      }

      id = R2.id.iv_expenses_recharge_duration;
      ImageView ivExpensesRechargeDuration = ViewBindings.findChildViewById(rootView, id);
      if (ivExpensesRechargeDuration == null) {
        break missingId;
      }

      id = R2.id.ll_expenses_detail;
      LinearLayout llExpensesDetail = ViewBindings.findChildViewById(rootView, id);
      if (llExpensesDetail == null) {
        break missingId;
      }

      id = R2.id.tv_expenses_date_content;
      TextView tvExpensesDateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvExpensesDateContent == null) {
        break missingId;
      }

      id = R2.id.tv_expenses_date_title;
      TextView tvExpensesDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExpensesDateTitle == null) {
        break missingId;
      }

      id = R2.id.tv_expenses_free_duration;
      TextView tvExpensesFreeDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvExpensesFreeDuration == null) {
        break missingId;
      }

      id = R2.id.tv_expenses_recharge_duration;
      TextView tvExpensesRechargeDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvExpensesRechargeDuration == null) {
        break missingId;
      }

      id = R2.id.tv_expenses_title;
      TextView tvExpensesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExpensesTitle == null) {
        break missingId;
      }

      // Reached only when no break fired. The cast throws ClassCastException for a root of any
      // other type.
      return new CgItemExpensesConsumeRecordBinding((ConstraintLayout) rootView,
          ivExpensesFreeDuration, ivExpensesRechargeDuration, llExpensesDetail,
          tvExpensesDateContent, tvExpensesDateTitle, tvExpensesFreeDuration,
          tvExpensesRechargeDuration, tvExpensesTitle);
    }
    // The thrown message names the first absent child by its full resource name, not its number.
    // An id unknown to these resources makes getResourceName throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
