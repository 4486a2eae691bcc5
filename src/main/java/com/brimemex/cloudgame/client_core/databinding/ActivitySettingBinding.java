/*
 * View binding for the settings layout: three RecyclerViews for the frame, network-state and
 * resolution lists, two Switch widgets, three TextViews and a back image. inflate inflates against
 * the optional parent without attaching, attaches only when attachToParent is true, and then
 * passes the root to bind. bind looks up all nine children in field order and throws
 * NullPointerException naming the first id it cannot find. Otherwise it builds a binding whose
 * public fields are all non-null.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The three RecyclerViews are only handed out as views; no adapter or layout manager is set in
   * this class.
   */
  @NonNull
  public final RecyclerView frameListView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView netStateListView;

  @NonNull
  public final RecyclerView resolutionListView;

  /**
   * Both switches are typed as android.widget.Switch, so the views with these ids must be Switch
   * instances or subclasses. If they are not, the assignment from the generic lookup throws
   * ClassCastException.
   */
  @NonNull
  public final Switch startSwitch;

  @NonNull
  public final Switch switch720p;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv720p;

  private ActivitySettingBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView frameListView, @NonNull ImageView ivBack,
      @NonNull RecyclerView netStateListView, @NonNull RecyclerView resolutionListView,
      @NonNull Switch startSwitch, @NonNull Switch switch720p, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv720p) {
    this.rootView = rootView;
    this.frameListView = frameListView;
    this.ivBack = ivBack;
    this.netStateListView = netStateListView;
    this.resolutionListView = resolutionListView;
    this.startSwitch = startSwitch;
    this.switch720p = switch720p;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv720p = tv720p;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.brimemex.cloudgame.client_core.R2.Layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = com.brimemex.cloudgame.client_core.R2.Id.frameListView;
      RecyclerView frameListView = ViewBindings.findChildViewById(rootView, id);
      if (frameListView == null) {
        break missingId;
      }

      // The lookup searches under rootView, so this layout can reuse the iv_back id that the
      // account management layout also uses.
      id = com.brimemex.cloudgame.client_core.R2.Id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = com.brimemex.cloudgame.client_core.R2.Id.netStateListView;
      RecyclerView netStateListView = ViewBindings.findChildViewById(rootView, id);
      if (netStateListView == null) {
        break missingId;
      }

      id = com.brimemex.cloudgame.client_core.R2.Id.resolutionListView;
      RecyclerView resolutionListView = ViewBindings.findChildViewById(rootView, id);
      if (resolutionListView == null) {
        break missingId;
      }

      id = com.brimemex.cloudgame.client_core.R2.Id.startSwitch;
      Switch startSwitch = ViewBindings.findChildViewById(rootView, id);
      if (startSwitch == null) {
        break missingId;
      }

      id = com.brimemex.cloudgame.client_core.R2.Id.switch720p;
      Switch switch720p = ViewBindings.findChildViewById(rootView, id);
      if (switch720p == null) {
        break missingId;
      }

      // tv1, tv2 and tv720p are required like every other child, so a layout that lacks any of
      // them fails here.
      id = com.brimemex.cloudgame.client_core.R2.Id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = com.brimemex.cloudgame.client_core.R2.Id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = com.brimemex.cloudgame.client_core.R2.Id.tv720p;
      TextView tv720p = ViewBindings.findChildViewById(rootView, id);
      if (tv720p == null) {
        break missingId;
      }

      // Several arguments share a type, so this order must match the private constructor's
      // parameters. Swapping netStateListView and resolutionListView would still compile but would
      // wire up the wrong lists.
      return new ActivitySettingBinding((FrameLayout) rootView, frameListView, ivBack,
          netStateListView, resolutionListView, startSwitch, switch720p, tv1, tv2, tv720p);
    }
    // Example: a layout that has frameListView, iv_back and both list views but no startSwitch
    // stops at the fifth lookup and reports startSwitch; switch720p and the text views are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
