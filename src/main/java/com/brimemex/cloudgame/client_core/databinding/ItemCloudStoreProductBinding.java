/*
 * Wraps the item_cloud_store_product layout, a FrameLayout root holding a single image view.
 * inflate builds the view tree and bind looks up that image, throwing if it is absent.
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

import com.brimemex.cloudgame.client_core.R;

public final class ItemCloudStoreProductBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivProduct;

  private ItemCloudStoreProductBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivProduct) {
    this.rootView = rootView;
    this.ivProduct = ivProduct;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCloudStoreProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller decides later where the view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCloudStoreProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToRoot stays false so that the check below is
    // the only place the view can be added.
    View root = inflater.inflate(R.layout.item_cloud_store_product, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCloudStoreProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_product;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ItemCloudStoreProductBinding((FrameLayout) rootView, ivProduct);
    }
    // With a single lookup, this line is reached only when iv_product is missing, so id is always
    // R.id.iv_product here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
