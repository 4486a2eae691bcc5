/*
 * Holds the four text views of the item_cloud_game_node layout (node name, ping, queue status and
 * recommend label) under a FrameLayout root. inflate builds the tree and hands it to bind, which
 * looks up each view by id in order. bind returns only when all four are present and otherwise
 * throws, naming the first one missing.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R;

public final class ItemCloudGameNodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvNodeName;

  @NonNull
  public final TextView tvNodePing;

  @NonNull
  public final TextView tvQueueStatus;

  @NonNull
  public final TextView tvRecommend;

  private ItemCloudGameNodeBinding(@NonNull FrameLayout rootView, @NonNull TextView tvNodeName,
      @NonNull TextView tvNodePing, @NonNull TextView tvQueueStatus,
      @NonNull TextView tvRecommend) {
    this.rootView = rootView;
    this.tvNodeName = tvNodeName;
    this.tvNodePing = tvNodePing;
    this.tvQueueStatus = tvQueueStatus;
    this.tvRecommend = tvRecommend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCloudGameNodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCloudGameNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. The view is added to it, if asked, by the check
    // that follows.
    View root = inflater.inflate(R.layout.item_cloud_game_node, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must
    // supply the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCloudGameNodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvNodeName;
      // Each id is assigned before its lookup. A break therefore leaves id on the view that was
      // not found.
      TextView tvNodeName = ViewBindings.findChildViewById(rootView, id);
      if (tvNodeName == null) {
        break missingId;
      }

      id = R.id.tvNodePing;
      TextView tvNodePing = ViewBindings.findChildViewById(rootView, id);
      if (tvNodePing == null) {
        break missingId;
      }

      id = R.id.tvQueueStatus;
      TextView tvQueueStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvQueueStatus == null) {
        break missingId;
      }

      id = R.id.tvRecommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, and the four text views are passed in the
      // constructor's declared order.
      return new ItemCloudGameNodeBinding((FrameLayout) rootView, tvNodeName, tvNodePing,
          tvQueueStatus, tvRecommend);
    }
    // This line is reached only after a break. For example, if tvNodeName and tvNodePing are found
    // but tvQueueStatus is not, id is R.id.tvQueueStatus and its resource name ends up in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
