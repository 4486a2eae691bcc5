/*
 * Binds a message item layout: a ConstraintLayout root with a button, a LinearLayout and three
 * text views. Both inflate methods build the tree and pass it to bind, which also accepts a tree
 * inflated elsewhere. bind looks up the five children in a fixed order and creates the binding
 * only when all are present, so the public fields are never null.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R2;

public final class CgItemMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnReceive;

  @NonNull
  public final LinearLayout llDesc;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSource;

  /**
   * Private, so every instance passes through bind's checks first.
   */
  private CgItemMessageBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnReceive,
      @NonNull LinearLayout llDesc, @NonNull TextView tvContent, @NonNull TextView tvDate,
      @NonNull TextView tvSource) {
    this.rootView = rootView;
    this.btnReceive = btnReceive;
    this.llDesc = llDesc;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvSource = tvSource;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the item tree without a container, so it starts detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the item root rather than parent, so bind works on the
    // right view.
    View root = inflater.inflate(R2.layout.cg_item_message, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgItemMessageBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing id is reported below.
    int id;
    // A break skips the constructor call. Example: if tv_date alone is absent, btnReceive, llDesc
    // and tv_content are found, the fourth lookup breaks, and id is left at R2.id.tv_date.
    missingId: {
      id = R2.id.btnReceive;
      Button btnReceive = ViewBindings.findChildViewById(rootView, id);
      if (btnReceive == null) {
        break missingId;
      }

      id = R2.id.llDesc;
      LinearLayout llDesc = ViewBindings.findChildViewById(rootView, id);
      if (llDesc == null) {
        break missingId;
      }

      id = R2.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R2.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R2.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a ConstraintLayout.
      return new CgItemMessageBinding((ConstraintLayout) rootView, btnReceive, llDesc, tvContent,
          tvDate, tvSource);
    }
    // Reports the first absent child by its resource name; getResourceName throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
