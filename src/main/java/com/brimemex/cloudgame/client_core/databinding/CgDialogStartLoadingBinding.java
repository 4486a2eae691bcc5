/*
 * Wraps the cg_dialog_start_loading layout. bind looks up no child views by ID, so the binding
 * holds only its FrameLayout root.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimemex.cloudgame.client_core.R;

public final class CgDialogStartLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CgDialogStartLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgDialogStartLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgDialogStartLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cg_dialog_start_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgDialogStartLoadingBinding bind(@NonNull View rootView) {
    // @NonNull is an annotation only and is not enforced at runtime. Without this check, a null
    // root would pass the cast and produce a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a FrameLayout throws ClassCastException here.
    return new CgDialogStartLoadingBinding((FrameLayout) rootView);
  }
}
