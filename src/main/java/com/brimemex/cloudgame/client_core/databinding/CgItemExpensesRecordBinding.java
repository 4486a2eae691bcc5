/*
 * Binds the layout of an expense record item: a ConstraintLayout root with one image view and
 * three text views. inflate builds the tree and passes it to bind, which looks up the four
 * children in a fixed order. bind builds the object only when all four are found, and otherwise
 * throws naming the first absent id. The fields are final, so a binding always refers to the same
 * views.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R2;

public final class CgItemExpensesRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivExpensesType;

  @NonNull
  public final TextView tvExpensesDate;

  @NonNull
  public final TextView tvExpensesDesc;

  @NonNull
  public final TextView tvExpensesTitle;

  /**
   * Called only from bind, after every lookup returned a view.
   */
  private CgItemExpensesRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivExpensesType, @NonNull TextView tvExpensesDate,
      @NonNull TextView tvExpensesDesc, @NonNull TextView tvExpensesTitle) {
    this.rootView = rootView;
    this.ivExpensesType = ivExpensesType;
    this.tvExpensesDate = tvExpensesDate;
    this.tvExpensesDesc = tvExpensesDesc;
    this.tvExpensesTitle = tvExpensesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgItemExpensesRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no container to take layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgItemExpensesRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the item root, so bind receives
    // the layout's own top view.
    View root = inflater.inflate(R2.layout.cg_item_expenses_record, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; a null parent makes this throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgItemExpensesRecordBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing id is reported below.
    int id;
    // A break from this label jumps straight to the error path, with id holding the child that was
    // not found, such as R2.id.tv_expenses_desc when only the third lookup fails.
    missingId: {
      id = R2.id.iv_expenses_type;
      ImageView ivExpensesType = ViewBindings.findChildViewById(rootView, id);
      if (ivExpensesType == null) {
        break missingId;
      }

      id = R2.id.tv_expenses_date;
      TextView tvExpensesDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpensesDate == null) {
        break missingId;
      }

      id = R2.id.tv_expenses_desc;
      TextView tvExpensesDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvExpensesDesc == null) {
        break missingId;
      }

      id = R2.id.tv_expenses_title;
      TextView tvExpensesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExpensesTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the bound view is a ConstraintLayout.
      return new CgItemExpensesRecordBinding((ConstraintLayout) rootView, ivExpensesType,
          tvExpensesDate, tvExpensesDesc, tvExpensesTitle);
    }
    // Resolves the number to a readable name for the exception message; an id these resources do
    // not know makes getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
