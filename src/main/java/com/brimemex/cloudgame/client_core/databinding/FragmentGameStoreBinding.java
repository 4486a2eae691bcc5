/*
 * Holds typed references to the six child views of the fragment_game_store layout, whose root is a
 * FrameLayout. Callers get an instance either from inflate, which builds the view tree and passes
 * its root to bind, or from bind directly on a view that is already inflated. Bind looks up each
 * child by id in a fixed order and stops at the first one that is absent, so any instance it
 * returns has every field set.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R;
import com.brimemex.cloudgame.client_core.widget.DataEmptyLayout;

/**
 * The constructor is private, so bind is the only way to get an instance, and bind calls it only
 * after every lookup has succeeded.
 */
public final class FragmentGameStoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final ConstraintLayout contentGroup;

  @NonNull
  public final DataEmptyLayout dataEmptyLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvTitle;

  private FragmentGameStoreBinding(@NonNull FrameLayout rootView, @NonNull Button btnPay,
      @NonNull ConstraintLayout contentGroup, @NonNull DataEmptyLayout dataEmptyLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvProtocol,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.contentGroup = contentGroup;
    this.dataEmptyLayout = dataEmptyLayout;
    this.recyclerView = recyclerView;
    this.tvProtocol = tvProtocol;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for that container. attachToRoot
    // stays false so the view is added at most once, by the check below.
    View root = inflater.inflate(R.layout.fragment_game_store, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameStoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnPay;
      // The lookups run in the order the fields are declared, and that order decides which id is
      // reported when several views are absent.
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      ConstraintLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.dataEmptyLayout;
      DataEmptyLayout dataEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataEmptyLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentGameStoreBinding((FrameLayout) rootView, btnPay, contentGroup,
          dataEmptyLayout, recyclerView, tvProtocol, tvTitle);
    }
    // This line is reached only through a break, so id holds the first lookup that returned null.
    // For example, if btnPay is found but contentGroup is not, id is R.id.contentGroup and the
    // message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
