/*
 * Binds the cg_activity_message layout: a FrameLayout root holding an empty-state DataEmptyLayout,
 * a title bar FrameLayout with a back ImageView, a RecyclerView and a SwipeRefreshLayout. Callers
 * get an instance either by inflating, which ends in bind, or by passing an already inflated root
 * to bind. bind checks all five views in sequence and produces either a binding whose fields are
 * all non-null or a NullPointerException naming the first absent ID.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R;
import com.brimemex.cloudgame.client_core.widget.DataEmptyLayout;

public final class CgActivityMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DataEmptyLayout dataEmptyLayout;

  @NonNull
  public final FrameLayout flTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvMessage;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private CgActivityMessageBinding(@NonNull FrameLayout rootView,
      @NonNull DataEmptyLayout dataEmptyLayout, @NonNull FrameLayout flTitleBar,
      @NonNull ImageView ivBack, @NonNull RecyclerView rvMessage,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.dataEmptyLayout = dataEmptyLayout;
    this.flTitleBar = flTitleBar;
    this.ivBack = ivBack;
    this.rvMessage = rvMessage;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload returns a detached view with no parent layout params; callers that need the
    // view in a container use the three-argument overload or add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The explicit addView below does the attaching,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cg_activity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgActivityMessageBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in the order dataEmptyLayout, fl_title_bar, ivBack, rvMessage,
    // swipeRefresh, and the first null ends the search. For instance, if rvMessage is missing, id
    // still holds R.id.rvMessage at the throw and swipeRefresh is never looked up.
    missingId: {
      id = R.id.dataEmptyLayout;
      DataEmptyLayout dataEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataEmptyLayout == null) {
        break missingId;
      }

      id = R.id.fl_title_bar;
      FrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rvMessage;
      RecyclerView rvMessage = ViewBindings.findChildViewById(rootView, id);
      if (rvMessage == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of any other type throws ClassCastException
      // after all five children were found.
      return new CgActivityMessageBinding((FrameLayout) rootView, dataEmptyLayout, flTitleBar,
          ivBack, rvMessage, swipeRefresh);
    }
    // This line is reached only through a break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
