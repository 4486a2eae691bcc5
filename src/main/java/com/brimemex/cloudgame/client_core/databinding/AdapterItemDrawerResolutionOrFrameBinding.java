/*
 * Wraps the inflated adapter_item_drawer_resolution_or_frame layout and keeps typed references to
 * its two required child views under a FrameLayout root. Both inflate overloads end in bind, and
 * callers holding an existing root can call bind directly. bind resolves each child by ID and
 * either returns a complete binding or throws.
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

public final class AdapterItemDrawerResolutionOrFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivShowVip;

  @NonNull
  public final TextView txShowText;

  private AdapterItemDrawerResolutionOrFrameBinding(@NonNull FrameLayout rootView,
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
  public static AdapterItemDrawerResolutionOrFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemDrawerResolutionOrFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching is done
    // separately by the addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_item_drawer_resolution_or_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemDrawerResolutionOrFrameBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is reassigned before each lookup, so a break out of this block leaves it
    // holding the first ID that was not found. For example, if ivShowVip is found but txShowText
    // is not, the exception names txShowText.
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

      // The cast throws ClassCastException if rootView is not a FrameLayout.
      return new AdapterItemDrawerResolutionOrFrameBinding((FrameLayout) rootView, ivShowVip,
          txShowText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
