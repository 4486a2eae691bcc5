/*
 * Wraps the view tree of an update screen, holding typed references to its FrameLayout root and
 * ten named children so callers need no id lookups. An instance comes from one of the inflate
 * methods, which build the tree, or from bind on a tree that already exists. Both inflate paths
 * end in bind, the only caller of the private constructor. bind checks every child and throws on
 * the first one it cannot find, so a returned object never holds a null view. All references are
 * final and stay fixed once the object is built.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R2;

public final class CgFragmentUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView content;

  @NonNull
  public final Button negative;

  @NonNull
  public final FrameLayout negativeLayout;

  @NonNull
  public final Button positive;

  @NonNull
  public final FrameLayout positiveLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvProgress;

  /**
   * Reached only from bind after all ten lookups have succeeded, so each argument here is
   * non-null.
   */
  private CgFragmentUpdateBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout buttonLayout,
      @NonNull TextView content, @NonNull Button negative, @NonNull FrameLayout negativeLayout,
      @NonNull Button positive, @NonNull FrameLayout positiveLayout,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressLayout,
      @NonNull TextView title, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.content = content;
    this.negative = negative;
    this.negativeLayout = negativeLayout;
    this.positive = positive;
    this.positiveLayout = positiveLayout;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.title = title;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgFragmentUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new tree is left detached and its root's layout parameters
    // are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgFragmentUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs; parent still supplies the layout parameters. Attaching is done by hand just below.
    View root = inflater.inflate(R2.layout.cg_fragment_update, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgFragmentUpdateBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing id is reported below.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor call, leaving
    // id set to the child that was not found.
    missingId: {
      id = R2.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R2.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R2.id.negative;
      Button negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R2.id.negative_layout;
      FrameLayout negativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (negativeLayout == null) {
        break missingId;
      }

      id = R2.id.positive;
      Button positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = R2.id.positive_layout;
      FrameLayout positiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (positiveLayout == null) {
        break missingId;
      }

      id = R2.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R2.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R2.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R2.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the bound root is not a FrameLayout.
      return new CgFragmentUpdateBinding((FrameLayout) rootView, buttonLayout, content, negative,
          negativeLayout, positive, positiveLayout, progressBar, progressLayout, title, tvProgress);
    }
    // Turns the numeric id into its resource name, for example "<package>:id/tvProgress" when the
    // last lookup failed. getResourceName throws Resources.NotFoundException if these resources do
    // not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
