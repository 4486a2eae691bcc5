/*
 * Binds a mobile data dialog layout: a FrameLayout root with a title, a hint, content text inside
 * a ScrollView, and negative and positive actions. inflate builds the tree and passes it to bind,
 * and bind may also be called on a tree that already exists. bind resolves the six children in a
 * fixed order and constructs the binding only when all are found. Every public field is therefore
 * non-null and fixed for the binding's lifetime.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R;

public final class DialogMobileDataBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as TextView though it acts as the negative action, so click handling is set on a plain
   * text view.
   */
  @NonNull
  public final TextView btnNegative;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only by bind, after all six views were found.
   */
  private DialogMobileDataBinding(@NonNull FrameLayout rootView, @NonNull TextView btnNegative,
      @NonNull Button btnPositive, @NonNull ScrollView contentScrollView,
      @NonNull TextView tvContent, @NonNull TextView tvHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.contentScrollView = contentScrollView;
    this.tvContent = tvContent;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMobileDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent layout parameters applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMobileDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the dialog's own root rather than parent, and bind
    // needs that root.
    View root = inflater.inflate(R.layout.dialog_mobile_data, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMobileDataBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing id is reported below.
    int id;
    // Every break leaves the lookup sequence early, with id naming the child that was absent.
    missingId: {
      id = R.id.btnNegative;
      // The view with this id only needs to be a TextView or a subclass such as Button; a view of
      // an unrelated type fails with ClassCastException at this assignment.
      TextView btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a FrameLayout.
      return new DialogMobileDataBinding((FrameLayout) rootView, btnNegative, btnPositive,
          contentScrollView, tvContent, tvHint, tvTitle);
    }
    // Gives the exception message a readable resource name instead of a number; getResourceName
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
