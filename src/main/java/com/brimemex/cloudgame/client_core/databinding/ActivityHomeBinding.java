/*
 * View binding for the home layout: a splash ImageView, an environment TextView, and an included
 * tips layout that is exposed as its own LayoutLoginFreeBinding. inflate creates the tree
 * unattached, adds it to the parent only when asked, and calls bind. bind checks ivSplash,
 * layoutLoginFreeTips and tvEnv in that order and throws NullPointerException naming the first id
 * that is missing.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSplash;

  /**
   * This field is a nested binding for the included layout, not a plain view, and that layout's
   * own views are reached through it.
   */
  @NonNull
  public final LayoutLoginFreeBinding layoutLoginFreeTips;

  @NonNull
  public final TextView tvEnv;

  private ActivityHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivSplash,
      @NonNull LayoutLoginFreeBinding layoutLoginFreeTips, @NonNull TextView tvEnv) {
    this.rootView = rootView;
    this.ivSplash = ivSplash;
    this.layoutLoginFreeTips = layoutLoginFreeTips;
    this.tvEnv = tvEnv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.brimemex.cloudgame.client_core.R2.Layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = com.brimemex.cloudgame.client_core.R2.Id.ivSplash;
      ImageView ivSplash = ViewBindings.findChildViewById(rootView, id);
      if (ivSplash == null) {
        break missingId;
      }

      id = com.brimemex.cloudgame.client_core.R2.Id.layoutLoginFreeTips;
      // The include is looked up as a plain View because it is bound separately in the next step.
      View layoutLoginFreeTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginFreeTips == null) {
        break missingId;
      }
      // The include is bound before tvEnv is looked up. Anything LayoutLoginFreeBinding.bind
      // throws therefore propagates out of this method in place of this method's own missing-id
      // message.
      LayoutLoginFreeBinding binding_layoutLoginFreeTips = LayoutLoginFreeBinding.bind(layoutLoginFreeTips);

      id = com.brimemex.cloudgame.client_core.R2.Id.tvEnv;
      TextView tvEnv = ViewBindings.findChildViewById(rootView, id);
      if (tvEnv == null) {
        break missingId;
      }

      // The root cast requires the layout's root to be a FrameLayout.
      return new ActivityHomeBinding((FrameLayout) rootView, ivSplash, binding_layoutLoginFreeTips,
          tvEnv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
