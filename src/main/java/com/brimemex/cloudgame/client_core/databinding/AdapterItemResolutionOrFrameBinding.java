/*
 * Binds the adapter_item_resolution_or_frame layout, exposing its FrameLayout root, an ImageView
 * and a TextView as final fields. inflate builds the view tree and may attach it. bind then looks
 * up both children, fails fast on the first missing one and otherwise wraps them in a new
 * instance.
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

import com.brimemex.cloudgame.client_core.R;

public final class AdapterItemResolutionOrFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivShowVip;

  @NonNull
  public final TextView txShowText;

  private AdapterItemResolutionOrFrameBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivShowVip, @NonNull TextView txShowText) {
    this.rootView = rootView;
    this.ivShowVip = ivShowVip;
    this.txShowText = txShowText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemResolutionOrFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // The item is inflated without a parent, so no parent-derived layout params are applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemResolutionOrFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself, so attaching happens at
    // most once, in the branch below.
    View root = inflater.inflate(R.layout.adapter_item_resolution_or_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemResolutionOrFrameBinding bind(@NonNull View rootView) {
    int id;
    // If ivShowVip is absent, the break leaves id equal to R.id.ivShowVip and txShowText is never
    // searched. If only txShowText is absent, id holds that ID instead.
    missingId: {
      id = R.id.ivShowVip;
      ImageView ivShowVip = ViewBindings.findChildViewById(rootView, id);
      if (ivShowVip == null) {
        break missingId;
      }

      id = R.id.txShowText;
      TextView txShowText = ViewBindings.findChildViewById(rootView, id);
      if (txShowText == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other view type fails this cast with
      // ClassCastException.
      return new AdapterItemResolutionOrFrameBinding((FrameLayout) rootView, ivShowVip,
          txShowText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
