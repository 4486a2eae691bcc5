/*
 * Inflates the dialog_node_select layout and exposes its eight required child views, plus the
 * FrameLayout root, as public final fields. Both inflate overloads end in bind, which finds each
 * child by ID under the root and calls the private constructor only after every lookup returns a
 * view, so a bound instance never holds a null view. Instances keep no state beyond these
 * references and are created only through bind.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R;

public final class DialogNodeSelectBinding implements ViewBinding {
  /**
   * Returned by getRoot with its FrameLayout type; bind casts the given root to FrameLayout only
   * after all eight lookups succeed, so a root of another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnBackQueue;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnEnterGame;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llNodeHeader;

  @NonNull
  public final LinearLayout llQueue;

  @NonNull
  public final RecyclerView rvNodeList;

  @NonNull
  public final TextView tvTitle;

  private DialogNodeSelectBinding(@NonNull FrameLayout rootView, @NonNull Button btnBackQueue,
      @NonNull Button btnConfirm, @NonNull Button btnEnterGame, @NonNull ImageView ivClose,
      @NonNull LinearLayout llNodeHeader, @NonNull LinearLayout llQueue,
      @NonNull RecyclerView rvNodeList, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBackQueue = btnBackQueue;
    this.btnConfirm = btnConfirm;
    this.btnEnterGame = btnEnterGame;
    this.ivClose = ivClose;
    this.llNodeHeader = llNodeHeader;
    this.llQueue = llQueue;
    this.rvNodeList = rvNodeList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNodeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a container and is
    // attached nowhere, so the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNodeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested: a non-null parent still supplies
    // layout parameters, and the inflater returns the new view rather than the parent, which bind
    // needs as its root.
    View root = inflater.inflate(R.layout.dialog_node_select, parent, false);
    if (attachToParent) {
      // Attaching by hand means attachToParent true with a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNodeSelectBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labelled block past the return, leaving id at the ID that
    // failed; lookups run in field order, so with btnConfirm and tvTitle both absent the message
    // names btnConfirm.
    missingId: {
      id = R.id.btnBackQueue;
      Button btnBackQueue = ViewBindings.findChildViewById(rootView, id);
      if (btnBackQueue == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnEnterGame;
      Button btnEnterGame = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterGame == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llNodeHeader;
      LinearLayout llNodeHeader = ViewBindings.findChildViewById(rootView, id);
      if (llNodeHeader == null) {
        break missingId;
      }

      id = R.id.llQueue;
      LinearLayout llQueue = ViewBindings.findChildViewById(rootView, id);
      if (llQueue == null) {
        break missingId;
      }

      id = R.id.rvNodeList;
      RecyclerView rvNodeList = ViewBindings.findChildViewById(rootView, id);
      if (rvNodeList == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogNodeSelectBinding((FrameLayout) rootView, btnBackQueue, btnConfirm,
          btnEnterGame, ivClose, llNodeHeader, llQueue, rvNodeList, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
