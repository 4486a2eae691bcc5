/*
 * View binding for the account management layout: it holds the root FrameLayout, a back ImageView
 * and a RecyclerView. inflate always builds the tree with attachToRoot false, adds it to the
 * parent itself only when asked, and then hands it to bind. bind looks up each required child by
 * id and throws NullPointerException naming the first one that is missing. Fields are set once in
 * the private constructor, so a returned binding has every view non-null.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAccountManageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvAccountManage;

  private ActivityAccountManageBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView rvAccountManage) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvAccountManage = rvAccountManage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater produce layout params from it, while false keeps the view
    // unattached. Attaching happens only in the next lines, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(com.brimemex.cloudgame.client_core.R2.Layout.activity_account_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountManageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = com.brimemex.cloudgame.client_core.R2.Id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = com.brimemex.cloudgame.client_core.R2.Id.rv_account_manage;
      RecyclerView rvAccountManage = ViewBindings.findChildViewById(rootView, id);
      if (rvAccountManage == null) {
        break missingId;
      }

      // The root itself is cast, so the layout's root view must be a FrameLayout or a
      // ClassCastException is thrown.
      return new ActivityAccountManageBinding((FrameLayout) rootView, ivBack, rvAccountManage);
    }
    // getResourceName turns the failing numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
