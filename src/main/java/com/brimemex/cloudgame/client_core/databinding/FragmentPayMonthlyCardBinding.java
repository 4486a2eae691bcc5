/*
 * Collects the ten child views of the fragment_pay_monthly_card layout into final fields under a
 * ConstraintLayout root: a pay button, two icons, two linear groups, a list and four text views.
 * inflate creates the view tree and passes it to bind. bind checks each id in field order, returns
 * a binding only when all ten are found, and otherwise throws with the name of the first one
 * missing. getRoot then gives back the same root view.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R;

/**
 * Each instance holds its own references to one inflated view tree. Binding the same root twice
 * gives two objects that point to the same views.
 */
public final class FragmentPayMonthlyCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final ImageView ivCardHelp;

  @NonNull
  public final ImageView ivCardTitle;

  @NonNull
  public final LinearLayout llMonthlyCardDes;

  @NonNull
  public final LinearLayout llRenewable;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCardRemainDays;

  @NonNull
  public final TextView tvCardTitle;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvRenewable;

  private FragmentPayMonthlyCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPay, @NonNull ImageView ivCardHelp, @NonNull ImageView ivCardTitle,
      @NonNull LinearLayout llMonthlyCardDes, @NonNull LinearLayout llRenewable,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvCardRemainDays,
      @NonNull TextView tvCardTitle, @NonNull TextView tvProtocol, @NonNull TextView tvRenewable) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.ivCardHelp = ivCardHelp;
    this.ivCardTitle = ivCardTitle;
    this.llMonthlyCardDes = llMonthlyCardDes;
    this.llRenewable = llRenewable;
    this.recyclerView = recyclerView;
    this.tvCardRemainDays = tvCardRemainDays;
    this.tvCardTitle = tvCardTitle;
    this.tvProtocol = tvProtocol;
    this.tvRenewable = tvRenewable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayMonthlyCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Having no parent means the root's own layout_ attributes get no container to build params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayMonthlyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params. Attaching is done by hand below, so the
    // view is never added twice.
    View root = inflater.inflate(R.layout.fragment_pay_monthly_card, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayMonthlyCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnPay;
      // The lookups follow field order. If both btnPay and tvRenewable are missing, only btnPay is
      // reported, because the first break exits the block.
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.ivCardHelp;
      ImageView ivCardHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivCardHelp == null) {
        break missingId;
      }

      id = R.id.ivCardTitle;
      ImageView ivCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivCardTitle == null) {
        break missingId;
      }

      // This id is in snake_case while the field is camelCase. A layout rename must be matched
      // here.
      id = R.id.ll_monthly_card_des;
      LinearLayout llMonthlyCardDes = ViewBindings.findChildViewById(rootView, id);
      if (llMonthlyCardDes == null) {
        break missingId;
      }

      id = R.id.llRenewable;
      LinearLayout llRenewable = ViewBindings.findChildViewById(rootView, id);
      if (llRenewable == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCardRemainDays;
      TextView tvCardRemainDays = ViewBindings.findChildViewById(rootView, id);
      if (tvCardRemainDays == null) {
        break missingId;
      }

      id = R.id.tvCardTitle;
      TextView tvCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardTitle == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tvRenewable;
      TextView tvRenewable = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewable == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and the argument order must match the
      // constructor's parameter order exactly.
      return new FragmentPayMonthlyCardBinding((ConstraintLayout) rootView, btnPay, ivCardHelp,
          ivCardTitle, llMonthlyCardDes, llRenewable, recyclerView, tvCardRemainDays, tvCardTitle,
          tvProtocol, tvRenewable);
    }
    // This line is reached only after a break, with id set to the failed lookup. For example, if
    // the first five views exist but recyclerView does not, id is R.id.recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
