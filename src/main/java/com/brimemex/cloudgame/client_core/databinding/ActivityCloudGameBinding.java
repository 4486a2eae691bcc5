/*
 * View binding for the cloud game layout, which exposes only its root FrameLayout. inflate creates
 * the tree unattached, adds it to the given parent only when asked, and bind wraps the root after
 * a null check. No child views are looked up, so this binding can never fail on a missing id.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ActivityCloudGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityCloudGameBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.brimemex.cloudgame.client_core.R2.Layout.activity_cloud_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudGameBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout's root to be a FrameLayout and throws ClassCastException
    // otherwise.
    return new ActivityCloudGameBinding((FrameLayout) rootView);
  }
}
