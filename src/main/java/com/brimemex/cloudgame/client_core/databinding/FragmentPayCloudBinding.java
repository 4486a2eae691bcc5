/*
 * Binds the fragment_pay_cloud layout to typed fields for a content container, an empty-state
 * layout, an action bar frame, a close icon and a tab strip, all under a FrameLayout root. inflate
 * builds the view tree and hands it to bind. Bind looks up each child by id and either returns a
 * fully populated instance or throws an exception that names the first id it could not find.
 * getRoot returns the same view that bind received.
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
import com.brimemex.cloudgame.client_core.widget.DataEmptyLayout;

public final class FragmentPayCloudBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final DataEmptyLayout dataEmptyLayout;

  @NonNull
  public final FrameLayout flActionBar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentPayCloudBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerView, @NonNull DataEmptyLayout dataEmptyLayout,
      @NonNull FrameLayout flActionBar, @NonNull ImageView ivClose,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.dataEmptyLayout = dataEmptyLayout;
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
  public static FragmentPayCloudBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root's layout params come from no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root. Attachment is handled separately below, so
    // the view is never added twice.
    View root = inflater.inflate(R.layout.fragment_pay_cloud, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayCloudBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The field is containerView, but the id is container_view. Renaming the id in the layout
      // means changing it here too.
      id = R.id.container_view;
      FrameLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.dataEmptyLayout;
      DataEmptyLayout dataEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataEmptyLayout == null) {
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

      // The root must be a FrameLayout for this cast to succeed. Each other argument is already
      // known to be non-null at this point.
      return new FragmentPayCloudBinding((FrameLayout) rootView, containerView, dataEmptyLayout,
          flActionBar, ivClose, tabLayout);
    }
    // This line is reached only after a break. For example, if container_view and dataEmptyLayout
    // exist but fl_action_bar does not, id is R.id.fl_action_bar and the exception message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
