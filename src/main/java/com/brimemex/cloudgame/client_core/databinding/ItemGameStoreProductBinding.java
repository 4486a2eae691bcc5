/*
 * Holds direct references to the four image views of the item_game_store_product layout, so
 * callers can reach them without repeated lookups. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up each required child by id. It then either returns a filled
 * binding or throws, naming the first id it could not find.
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

import com.brimemex.cloudgame.client_core.R2;

public final class ItemGameStoreProductBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivGiveDays;

  @NonNull
  public final ImageView ivNoPurchase;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final ImageView ivSelected;

  private ItemGameStoreProductBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivGiveDays, @NonNull ImageView ivNoPurchase,
      @NonNull ImageView ivProduct, @NonNull ImageView ivSelected) {
    this.rootView = rootView;
    this.ivGiveDays = ivGiveDays;
    this.ivNoPurchase = ivNoPurchase;
    this.ivProduct = ivProduct;
    this.ivSelected = ivSelected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameStoreProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameStoreProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the attach flag false, so the parent only supplies layout parameters.
    // Attaching is done separately below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R2.layout.item_game_store_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameStoreProductBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    // Children are checked in a fixed order, and the block exits at the first null. If both
    // iv_no_purchase and iv_selected are absent, only iv_no_purchase is reported.
    missingId: {
      id = R2.id.iv_give_days;
      ImageView ivGiveDays = ViewBindings.findChildViewById(rootView, id);
      if (ivGiveDays == null) {
        break missingId;
      }

      id = R2.id.iv_no_purchase;
      ImageView ivNoPurchase = ViewBindings.findChildViewById(rootView, id);
      if (ivNoPurchase == null) {
        break missingId;
      }

      id = R2.id.iv_product;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R2.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type fails here with
      // ClassCastException rather than with the missing-view message.
      return new ItemGameStoreProductBinding((FrameLayout) rootView, ivGiveDays, ivNoPurchase,
          ivProduct, ivSelected);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
