/*
 * Binds layout_float_menu, a LinearLayout root containing an image view and a message text view.
 * bind finds the two children by id and returns a binding in which the root is exposed twice,
 * through getRoot and as the llFloatMenu field. A missing child ends in an exception naming its
 * id.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R2;

public final class LayoutFloatMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFloatMenu;

  @NonNull
  public final LinearLayout llFloatMenu;

  @NonNull
  public final TextView tvFloatMenuMessage;

  private LayoutFloatMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFloatMenu,
      @NonNull LinearLayout llFloatMenu, @NonNull TextView tvFloatMenuMessage) {
    this.rootView = rootView;
    this.ivFloatMenu = ivFloatMenu;
    this.llFloatMenu = llFloatMenu;
    this.tvFloatMenuMessage = tvFloatMenuMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters during inflation. Attaching happens
    // separately below and needs a non-null parent.
    View root = inflater.inflate(R2.layout.layout_float_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatMenuBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    missingId: {
      id = R2.id.iv_float_menu;
      ImageView ivFloatMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatMenu == null) {
        break missingId;
      }

      // There is no lookup for llFloatMenu, because findChildViewById searches beneath rootView,
      // not rootView itself. The root is reused directly and cast to LinearLayout, so a root of
      // another type throws ClassCastException.
      LinearLayout llFloatMenu = (LinearLayout) rootView;

      id = R2.id.tv_float_menu_message;
      TextView tvFloatMenuMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatMenuMessage == null) {
        break missingId;
      }

      return new LayoutFloatMenuBinding((LinearLayout) rootView, ivFloatMenu, llFloatMenu,
          tvFloatMenuMessage);
    }
    // Names iv_float_menu or tv_float_menu_message, whichever was checked last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
