/*
 * Binds a load-state footer layout: a FrameLayout root holding a progress bar and an error text
 * view. inflate creates the tree and passes it to bind, which finds both children or throws naming
 * the first one absent. Once built, the binding always holds non-null references to both views.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R2;

public final class CgItemLoadStateFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvError;

  /**
   * Only bind calls this, after both lookups have succeeded.
   */
  private CgItemLoadStateFooterBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgItemLoadStateFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgItemLoadStateFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the footer root itself, which bind needs; parent
    // only supplies layout parameters.
    View root = inflater.inflate(R2.layout.cg_item_load_state_footer, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgItemLoadStateFooterBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing id is reported below.
    int id;
    // If progress_bar is absent, the first break fires and tv_error is never looked up, so only
    // one missing id is ever reported.
    missingId: {
      id = R2.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R2.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new CgItemLoadStateFooterBinding((FrameLayout) rootView, progressBar, tvError);
    }
    // Turns the failed id into its resource name for the message; getResourceName throws
    // Resources.NotFoundException for an id these resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
