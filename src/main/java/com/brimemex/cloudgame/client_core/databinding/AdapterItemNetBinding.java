/*
 * Holds typed references into the adapter_item_net layout: a LinearLayout root, a nested
 * LinearLayout and two TextViews. Both inflate overloads funnel into bind. bind resolves every
 * child by ID in a fixed order and builds the binding only when all three are present; otherwise
 * it throws, naming the missing view.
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

import com.brimemex.cloudgame.client_core.R;

public final class AdapterItemNetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lyNetItem;

  @NonNull
  public final TextView txDescText;

  @NonNull
  public final TextView txShowText;

  private AdapterItemNetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lyNetItem,
      @NonNull TextView txDescText, @NonNull TextView txShowText) {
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
  public static AdapterItemNetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to take layout params from, and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_item_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemNetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order lyNetItem, txDescText, txShowText and stop at the first null.
    // Because id is set before each lookup, a layout lacking only txDescText reports that name,
    // and txShowText is never checked.
    missingId: {
      id = R.id.lyNetItem;
      LinearLayout lyNetItem = ViewBindings.findChildViewById(rootView, id);
      if (lyNetItem == null) {
        break missingId;
      }

      id = R.id.txDescText;
      TextView txDescText = ViewBindings.findChildViewById(rootView, id);
      if (txDescText == null) {
        break missingId;
      }

      id = R.id.txShowText;
      TextView txShowText = ViewBindings.findChildViewById(rootView, id);
      if (txShowText == null) {
        break missingId;
      }

      return new AdapterItemNetBinding((LinearLayout) rootView, lyNetItem, txDescText, txShowText);
    }
    // This line is reached only through a break. getResourceName turns the numeric ID into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
