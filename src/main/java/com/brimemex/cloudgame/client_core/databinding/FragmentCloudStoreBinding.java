/*
 * Inflates the fragment_cloud_store layout and exposes its FrameLayout root and fourteen required
 * child views (a Button, a ConstraintLayout, a DataEmptyLayout, two ImageViews, three
 * LinearLayouts, a RecyclerView and five TextViews) as public final fields. Both inflate overloads
 * end in bind, which looks the views up one by one and calls the private constructor only when all
 * fourteen are found. The resulting instance holds only these references, and bind is the sole way
 * to create one.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.brimemex.cloudgame.client_core.widget.DataEmptyLayout;

public final class FragmentCloudStoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final ConstraintLayout contentGroup;

  @NonNull
  public final DataEmptyLayout dataEmptyLayout;

  @NonNull
  public final ImageView ivCardHelp;

  @NonNull
  public final ImageView ivCardTitle;

  @NonNull
  public final LinearLayout llRemainInfo;

  @NonNull
  public final LinearLayout llVipStatus;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout topInfoRow;

  @NonNull
  public final TextView tvCardRemainDays;

  @NonNull
  public final TextView tvCardTitle;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvRemainAllDuration;

  @NonNull
  public final TextView tvRemainTitle;

  private FragmentCloudStoreBinding(@NonNull FrameLayout rootView, @NonNull Button btnPay,
      @NonNull ConstraintLayout contentGroup, @NonNull DataEmptyLayout dataEmptyLayout,
      @NonNull ImageView ivCardHelp, @NonNull ImageView ivCardTitle,
      @NonNull LinearLayout llRemainInfo, @NonNull LinearLayout llVipStatus,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout topInfoRow,
      @NonNull TextView tvCardRemainDays, @NonNull TextView tvCardTitle,
      @NonNull TextView tvProtocol, @NonNull TextView tvRemainAllDuration,
      @NonNull TextView tvRemainTitle) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.contentGroup = contentGroup;
    this.dataEmptyLayout = dataEmptyLayout;
    this.ivCardHelp = ivCardHelp;
    this.ivCardTitle = ivCardTitle;
    this.llRemainInfo = llRemainInfo;
    this.llVipStatus = llVipStatus;
    this.recyclerView = recyclerView;
    this.topInfoRow = topInfoRow;
    this.tvCardRemainDays = tvCardRemainDays;
    this.tvCardTitle = tvCardTitle;
    this.tvProtocol = tvProtocol;
    this.tvRemainAllDuration = tvRemainAllDuration;
    this.tvRemainTitle = tvRemainTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container layout parameters and is attached nowhere; the
    // caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated view instead of the parent, which bind
    // needs; a given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_cloud_store, parent, false);
    if (attachToParent) {
      // Adding by hand makes a non-null parent a precondition whenever attachToParent is true; a
      // null one throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudStoreBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Lookups break to the throw at the first null in field order, so id holds the failed ID; with
    // contentGroup and tvProtocol both absent, only contentGroup is reported. Views found before
    // the failure are discarded with the block.
    missingId: {
      id = R.id.btnPay;
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      ConstraintLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.dataEmptyLayout;
      DataEmptyLayout dataEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataEmptyLayout == null) {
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

      id = R.id.llRemainInfo;
      LinearLayout llRemainInfo = ViewBindings.findChildViewById(rootView, id);
      if (llRemainInfo == null) {
        break missingId;
      }

      id = R.id.llVipStatus;
      LinearLayout llVipStatus = ViewBindings.findChildViewById(rootView, id);
      if (llVipStatus == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topInfoRow;
      LinearLayout topInfoRow = ViewBindings.findChildViewById(rootView, id);
      if (topInfoRow == null) {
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

      // This ID uses underscores, unlike most here: tv_protocol backs tvProtocol, and
      // tv_remain_title below backs tvRemainTitle, so a search for the field name will not match
      // them.
      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tvRemainAllDuration;
      TextView tvRemainAllDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainAllDuration == null) {
        break missingId;
      }

      id = R.id.tv_remain_title;
      TextView tvRemainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainTitle == null) {
        break missingId;
      }

      // The FrameLayout cast happens only here, after all fourteen lookups, so a root of another
      // type fails with a ClassCastException rather than the missing-view error; argument order
      // must match the constructor's parameter list, since several share a type, such as the five
      // TextViews, and a swap would still compile.
      return new FragmentCloudStoreBinding((FrameLayout) rootView, btnPay, contentGroup,
          dataEmptyLayout, ivCardHelp, ivCardTitle, llRemainInfo, llVipStatus, recyclerView,
          topInfoRow, tvCardRemainDays, tvCardTitle, tvProtocol, tvRemainAllDuration, tvRemainTitle);
    }
    // getResourceName gives the ID's package:type/entry name, so the message shows the layout ID
    // text rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
