/*
 * Inflates the fragment_cloud_pay_type layout and exposes its FrameLayout root and eight required
 * child views (a Button, a DataEmptyLayout, a FrameLayout, an ImageView, a RecyclerView and three
 * TextViews) as public final fields. The inflate overloads funnel into bind, whose lookups must
 * all return views before the private constructor runs, so the fields are set once and none is
 * null.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R;
import com.brimemex.cloudgame.client_core.widget.DataEmptyLayout;

public final class FragmentCloudPayTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final DataEmptyLayout dataEmptyLayout;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvPayType;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAmountUnit;

  @NonNull
  public final TextView tvHint;

  private FragmentCloudPayTypeBinding(@NonNull FrameLayout rootView, @NonNull Button btnPay,
      @NonNull DataEmptyLayout dataEmptyLayout, @NonNull FrameLayout flTitle,
      @NonNull ImageView ivBack, @NonNull RecyclerView rvPayType, @NonNull TextView tvAmount,
      @NonNull TextView tvAmountUnit, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.dataEmptyLayout = dataEmptyLayout;
    this.flTitle = flTitle;
    this.ivBack = ivBack;
    this.rvPayType = rvPayType;
    this.tvAmount = tvAmount;
    this.tvAmountUnit = tvAmountUnit;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root is returned detached and without layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudPayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated view itself; a given parent
    // only supplies layout parameters until the optional addView below.
    View root = inflater.inflate(R.layout.fragment_cloud_pay_type, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with a NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudPayTypeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order and the first null one breaks to the throw; if dataEmptyLayout
    // and tvHint are both absent, id is left at dataEmptyLayout and only that name is reported.
    missingId: {
      id = R.id.btnPay;
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.dataEmptyLayout;
      // The generic lookup result is assigned to DataEmptyLayout, so a view of another class under
      // this ID fails with a ClassCastException instead of the missing-view error.
      DataEmptyLayout dataEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataEmptyLayout == null) {
        break missingId;
      }

      id = R.id.flTitle;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rvPayType;
      RecyclerView rvPayType = ViewBindings.findChildViewById(rootView, id);
      if (rvPayType == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvAmountUnit;
      TextView tvAmountUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountUnit == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all eight lookups; the constructor stores
      // each reference as given.
      return new FragmentCloudPayTypeBinding((FrameLayout) rootView, btnPay, dataEmptyLayout,
          flTitle, ivBack, rvPayType, tvAmount, tvAmountUnit, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
