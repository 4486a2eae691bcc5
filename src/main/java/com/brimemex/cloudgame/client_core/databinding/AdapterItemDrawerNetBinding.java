/*
 * View binding for a network item row whose root is a LinearLayout. The root holds an inner
 * LinearLayout, lyNetItem, and two TextViews, txDescText and txShowText. inflate inflates against
 * the optional parent without attaching, attaches only on request, and then calls bind. bind
 * resolves the three children in that order and throws NullPointerException with the resource name
 * of the first one that is missing.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdapterItemDrawerNetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * lyNetItem is a child found by id and is a separate view from the root LinearLayout returned by
   * getRoot().
   */
  @NonNull
  public final LinearLayout lyNetItem;

  @NonNull
  public final TextView txDescText;

  @NonNull
  public final TextView txShowText;

  private AdapterItemDrawerNetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lyNetItem, @NonNull TextView txDescText, @NonNull TextView txShowText) {
    this.rootView = rootView;
    this.lyNetItem = lyNetItem;
    this.txDescText = txDescText;
    this.txShowText = txShowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemDrawerNetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemDrawerNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the row layout params generated from that
    // parent while leaving it unattached.
    View root = inflater.inflate(com.brimemex.cloudgame.client_core.R2.Layout.adapter_item_drawer_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemDrawerNetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = com.brimemex.cloudgame.client_core.R2.Id.lyNetItem;
      LinearLayout lyNetItem = ViewBindings.findChildViewById(rootView, id);
      if (lyNetItem == null) {
        break missingId;
      }

      id = com.brimemex.cloudgame.client_core.R2.Id.txDescText;
      TextView txDescText = ViewBindings.findChildViewById(rootView, id);
      if (txDescText == null) {
        break missingId;
      }

      id = com.brimemex.cloudgame.client_core.R2.Id.txShowText;
      TextView txShowText = ViewBindings.findChildViewById(rootView, id);
      if (txShowText == null) {
        break missingId;
      }

      // Unlike the screen bindings, the root is cast to LinearLayout, so a FrameLayout root would
      // throw ClassCastException here.
      return new AdapterItemDrawerNetBinding((LinearLayout) rootView, lyNetItem, txDescText,
          txShowText);
    }
    // Example: a row layout with lyNetItem but no txDescText breaks at the second lookup and names
    // txDescText, so txShowText is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
