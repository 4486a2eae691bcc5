/*
 * Binds layout_launch, whose FrameLayout root holds a background image, a TextureView, a hint text
 * view and an included control layout. bind resolves each child in turn. The control subtree is
 * handed to LayoutLaunchCtrlBinding.bind, so callers get a nested binding object instead of a
 * plain view. The root also serves as the layoutLaunch field, so getRoot and layoutLaunch return
 * the same object.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R2;

public final class LayoutLaunchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final LayoutLaunchCtrlBinding layoutCtrl;

  @NonNull
  public final FrameLayout layoutLaunch;

  @NonNull
  public final TextureView tvBackground;

  @NonNull
  public final TextView tvLaunchHint;

  private LayoutLaunchBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBackground,
      @NonNull LayoutLaunchCtrlBinding layoutCtrl, @NonNull FrameLayout layoutLaunch,
      @NonNull TextureView tvBackground, @NonNull TextView tvLaunchHint) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.layoutCtrl = layoutCtrl;
    this.layoutLaunch = layoutLaunch;
    this.tvBackground = tvBackground;
    this.tvLaunchHint = tvLaunchHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate from attaching, and the parent only shapes layout parameters.
    // addView below attaches when requested, which needs a non-null parent.
    View root = inflater.inflate(R2.layout.layout_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLaunchBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    missingId: {
      id = R2.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R2.id.layoutCtrl;
      // Found as a plain View because only its presence is checked here; its own children are
      // bound by the nested call below.
      View layoutCtrl = ViewBindings.findChildViewById(rootView, id);
      if (layoutCtrl == null) {
        break missingId;
      }
      // Runs before tvBackground and tvLaunchHint are checked, so the nested binding is created
      // even when a later lookup breaks out.
      LayoutLaunchCtrlBinding binding_layoutCtrl = LayoutLaunchCtrlBinding.bind(layoutCtrl);

      // The root is not looked up, because findChildViewById searches only beneath rootView; it is
      // cast directly instead.
      FrameLayout layoutLaunch = (FrameLayout) rootView;

      id = R2.id.tvBackground;
      // The lookups run ivBackground, layoutCtrl, tvBackground, tvLaunchHint. If both tvBackground
      // and tvLaunchHint are missing, the message names tvBackground.
      TextureView tvBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvBackground == null) {
        break missingId;
      }

      id = R2.id.tvLaunchHint;
      TextView tvLaunchHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLaunchHint == null) {
        break missingId;
      }

      return new LayoutLaunchBinding((FrameLayout) rootView, ivBackground, binding_layoutCtrl,
          layoutLaunch, tvBackground, tvLaunchHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
