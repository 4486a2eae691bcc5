/*
 * Binds the cg_dialog_queuing layout: a ConstraintLayout root containing an exit Button, a nested
 * ConstraintLayout group, a LinearLayout and six TextViews. Callers obtain a binding through
 * inflate, which creates the view tree, optionally attaches it and then calls bind, or by calling
 * bind on a root they already have. bind resolves all nine children by ID in declaration order and
 * stops at the first one that is not found. The fields are final and set once in the private
 * constructor, so a binding always refers to the same views it was built with.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R;

public final class CgDialogQueuingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnExitQueue;

  /**
   * This nested group is a separate view from the root, even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout clQueueGroup;

  @NonNull
  public final LinearLayout llNodeInfo;

  @NonNull
  public final TextView tvContentLine1;

  @NonNull
  public final TextView tvContentLine2;

  @NonNull
  public final TextView tvNodeName;

  @NonNull
  public final TextView tvNodeStatus;

  @NonNull
  public final TextView tvSwitch;

  @NonNull
  public final TextView tvTitle;

  private CgDialogQueuingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnExitQueue, @NonNull ConstraintLayout clQueueGroup,
      @NonNull LinearLayout llNodeInfo, @NonNull TextView tvContentLine1,
      @NonNull TextView tvContentLine2, @NonNull TextView tvNodeName,
      @NonNull TextView tvNodeStatus, @NonNull TextView tvSwitch, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnExitQueue = btnExitQueue;
    this.clQueueGroup = clQueueGroup;
    this.llNodeInfo = llNodeInfo;
    this.tvContentLine1 = tvContentLine1;
    this.tvContentLine2 = tvContentLine2;
    this.tvNodeName = tvNodeName;
    this.tvNodeStatus = tvNodeStatus;
    this.tvSwitch = tvSwitch;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgDialogQueuingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the returned root has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgDialogQueuingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent while passing false for attach lets the root get layout params
    // from the parent. The view joins the parent only through the addView below.
    View root = inflater.inflate(R.layout.cg_dialog_queuing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgDialogQueuingBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run from btnExitQueue through tvTitle, and id is reassigned just before each
    // one. When a lookup returns null, the break skips the rest and the message uses that last
    // assignment. For example, a layout without tvNodeName fails after six lookups, reports
    // R.id.tvNodeName, and never checks tvNodeStatus, tvSwitch or tvTitle.
    missingId: {
      id = R.id.btnExitQueue;
      Button btnExitQueue = ViewBindings.findChildViewById(rootView, id);
      if (btnExitQueue == null) {
        break missingId;
      }

      id = R.id.clQueueGroup;
      ConstraintLayout clQueueGroup = ViewBindings.findChildViewById(rootView, id);
      if (clQueueGroup == null) {
        break missingId;
      }

      id = R.id.llNodeInfo;
      LinearLayout llNodeInfo = ViewBindings.findChildViewById(rootView, id);
      if (llNodeInfo == null) {
        break missingId;
      }

      id = R.id.tvContentLine1;
      TextView tvContentLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentLine1 == null) {
        break missingId;
      }

      id = R.id.tvContentLine2;
      TextView tvContentLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentLine2 == null) {
        break missingId;
      }

      id = R.id.tvNodeName;
      TextView tvNodeName = ViewBindings.findChildViewById(rootView, id);
      if (tvNodeName == null) {
        break missingId;
      }

      id = R.id.tvNodeStatus;
      TextView tvNodeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvNodeStatus == null) {
        break missingId;
      }

      id = R.id.tvSwitch;
      TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; another root type throws ClassCastException here,
      // after all nine child lookups have passed.
      return new CgDialogQueuingBinding((ConstraintLayout) rootView, btnExitQueue, clQueueGroup,
          llNodeInfo, tvContentLine1, tvContentLine2, tvNodeName, tvNodeStatus, tvSwitch, tvTitle);
    }
    // This line is reached only when a child is missing. getResourceName converts the stored ID
    // into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
