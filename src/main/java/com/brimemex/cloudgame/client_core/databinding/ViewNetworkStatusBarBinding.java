/*
 * Binds the view_network_status_bar layout to typed references. inflate inflates that layout and
 * passes its root to bind, which looks up ten child views by resource ID and builds the object
 * only when every one is found. A built instance therefore holds a FrameLayout root plus non-null
 * references to its text, image and linear-layout children, which callers read through the public
 * final fields. bind also accepts a tree inflated elsewhere, as long as its root is a FrameLayout
 * and it contains every ID.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R;

public final class ViewNetworkStatusBarBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot. getRoot's FrameLayout return
   * type narrows the View declared by ViewBinding, so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView floatSettingBandwidth;

  @NonNull
  public final TextView floatSettingBitrate;

  @NonNull
  public final LinearLayout floatSettingBitrateLayout;

  @NonNull
  public final TextView floatSettingFps;

  @NonNull
  public final LinearLayout floatSettingLayoutDetailed;

  @NonNull
  public final LinearLayout floatSettingLayoutSample;

  @NonNull
  public final TextView floatSettingNetwork;

  @NonNull
  public final TextView floatSettingPacketLoss;

  @NonNull
  public final ImageView ivNetworkSimple;

  @NonNull
  public final TextView tvNetworkSimple;

  /**
   * Private, so instances come only from bind, which passes a non-null view for each parameter.
   * The arguments are positional, so two TextViews swapped here would still compile but would bind
   * the wrong widgets.
   */
  private ViewNetworkStatusBarBinding(@NonNull FrameLayout rootView,
      @NonNull TextView floatSettingBandwidth, @NonNull TextView floatSettingBitrate,
      @NonNull LinearLayout floatSettingBitrateLayout, @NonNull TextView floatSettingFps,
      @NonNull LinearLayout floatSettingLayoutDetailed,
      @NonNull LinearLayout floatSettingLayoutSample, @NonNull TextView floatSettingNetwork,
      @NonNull TextView floatSettingPacketLoss, @NonNull ImageView ivNetworkSimple,
      @NonNull TextView tvNetworkSimple) {
    this.rootView = rootView;
    this.floatSettingBandwidth = floatSettingBandwidth;
    this.floatSettingBitrate = floatSettingBitrate;
    this.floatSettingBitrateLayout = floatSettingBitrateLayout;
    this.floatSettingFps = floatSettingFps;
    this.floatSettingLayoutDetailed = floatSettingLayoutDetailed;
    this.floatSettingLayoutSample = floatSettingLayoutSample;
    this.floatSettingNetwork = floatSettingNetwork;
    this.floatSettingPacketLoss = floatSettingPacketLoss;
    this.ivNetworkSimple = ivNetworkSimple;
    this.tvNetworkSimple = tvNetworkSimple;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNetworkStatusBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the result is a detached tree whose root gets no layout
    // params from a container. The caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNetworkStatusBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the root still gets layout params generated
    // by that parent while attaching is done by hand below. attachToParent true therefore needs a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.view_network_status_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNetworkStatusBarBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so after a break out of the labeled block it names
    // the first view that was not found.
    int id;
    missingId: {
      id = R.id.float_setting_bandwidth;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // The order of these lookups only decides which absent ID is reported when several are
      // missing.
      TextView floatSettingBandwidth = ViewBindings.findChildViewById(rootView, id);
      if (floatSettingBandwidth == null) {
        break missingId;
      }

      id = R.id.float_setting_bitrate;
      TextView floatSettingBitrate = ViewBindings.findChildViewById(rootView, id);
      if (floatSettingBitrate == null) {
        break missingId;
      }

      id = R.id.float_setting_bitrate_layout;
      LinearLayout floatSettingBitrateLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatSettingBitrateLayout == null) {
        break missingId;
      }

      id = R.id.float_setting_fps;
      TextView floatSettingFps = ViewBindings.findChildViewById(rootView, id);
      if (floatSettingFps == null) {
        break missingId;
      }

      id = R.id.float_setting_layout_detailed;
      LinearLayout floatSettingLayoutDetailed = ViewBindings.findChildViewById(rootView, id);
      if (floatSettingLayoutDetailed == null) {
        break missingId;
      }

      id = R.id.float_setting_layout_sample;
      LinearLayout floatSettingLayoutSample = ViewBindings.findChildViewById(rootView, id);
      if (floatSettingLayoutSample == null) {
        break missingId;
      }

      id = R.id.float_setting_network;
      TextView floatSettingNetwork = ViewBindings.findChildViewById(rootView, id);
      if (floatSettingNetwork == null) {
        break missingId;
      }

      id = R.id.float_setting_packet_loss;
      TextView floatSettingPacketLoss = ViewBindings.findChildViewById(rootView, id);
      if (floatSettingPacketLoss == null) {
        break missingId;
      }

      id = R.id.iv_network_simple;
      ImageView ivNetworkSimple = ViewBindings.findChildViewById(rootView, id);
      if (ivNetworkSimple == null) {
        break missingId;
      }

      id = R.id.tv_network_simple;
      TextView tvNetworkSimple = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkSimple == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new ViewNetworkStatusBarBinding((FrameLayout) rootView, floatSettingBandwidth,
          floatSettingBitrate, floatSettingBitrateLayout, floatSettingFps,
          floatSettingLayoutDetailed, floatSettingLayoutSample, floatSettingNetwork,
          floatSettingPacketLoss, ivNetworkSimple, tvNetworkSimple);
    }
    // For example, if the first three views are found but float_setting_fps is not, id equals
    // R.id.float_setting_fps. getResourceName then turns it into its full
    // package:id/float_setting_fps name, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
