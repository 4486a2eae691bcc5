/*
 * Inflates the fragment_cloud_game_store layout and exposes its FrameLayout root and four required
 * child views (two FrameLayouts, an ImageView and a TabLayout) as public final fields. The inflate
 * overloads end in bind, which constructs the binding only once every lookup has returned a view.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.brimemex.cloudgame.client_core.R;

public final class FragmentCloudGameStoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final FrameLayout flActionBar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentCloudGameStoreBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerView, @NonNull FrameLayout flActionBar,
      @NonNull ImageView ivClose, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.flActionBar = flActionBar;
    this.ivClose = ivClose;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudGameStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudGameStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new view, not the parent, for bind; the
    // parent only supplies layout parameters, and attaching by hand below requires it to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_cloud_game_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudGameStoreBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Each null result breaks out of this labelled block to the throw, with id naming the first
    // absent view in field order.
    missingId: {
      // The ID container_view is bound to containerView, and below fl_action_bar to flActionBar,
      // so a search for the field name will not match these IDs.
      id = R.id.container_view;
      FrameLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.fl_action_bar;
      FrameLayout flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root cast runs after all lookups, so a non-FrameLayout root passes the ID checks and
      // then fails with a ClassCastException.
      return new FragmentCloudGameStoreBinding((FrameLayout) rootView, containerView, flActionBar,
          ivClose, tabLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
