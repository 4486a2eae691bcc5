/*
 * View binding for the expenses record layout: a title bar with a back image, a tab background
 * image, a TabLayout and its container, and a ViewPager2. inflate inflates the layout against the
 * optional parent without attaching, attaches it itself only when asked, and then delegates to
 * bind. bind resolves the six children in field order and stops at the first missing one, throwing
 * NullPointerException with that id's resource name. Only when all six are found does it build the
 * binding, so every public field is non-null.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class ActivityExpensesRecordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTabBg;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout tlTabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityExpensesRecordBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flTitleBar, @NonNull ImageView ivBack, @NonNull ImageView ivTabBg,
      @NonNull TabLayout tabLayout, @NonNull FrameLayout tlTabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.flTitleBar = flTitleBar;
    this.ivBack = ivBack;
    this.ivTabBg = ivTabBg;
    this.tabLayout = tabLayout;
    this.tlTabLayout = tlTabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpensesRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpensesRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.brimemex.cloudgame.client_core.R2.Layout.activity_expenses_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpensesRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = com.brimemex.cloudgame.client_core.R2.Id.fl_title_bar;
      FrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      // The back image here is looked up by the id ivBack, not the iv_back id used by the account
      // and settings bindings, so this layout must declare ivBack.
      id = com.brimemex.cloudgame.client_core.R2.Id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = com.brimemex.cloudgame.client_core.R2.Id.iv_tab_bg;
      ImageView ivTabBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTabBg == null) {
        break missingId;
      }

      // Only the TabLayout and ViewPager2 references are handed out; nothing in this class
      // connects the two to each other.
      id = com.brimemex.cloudgame.client_core.R2.Id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.brimemex.cloudgame.client_core.R2.Id.tl_tabLayout;
      FrameLayout tlTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tlTabLayout == null) {
        break missingId;
      }

      id = com.brimemex.cloudgame.client_core.R2.Id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This line is reached only after all six lookups succeed, and the root cast requires a
      // FrameLayout root.
      return new ActivityExpensesRecordBinding((FrameLayout) rootView, flTitleBar, ivBack, ivTabBg,
          tabLayout, tlTabLayout, viewPager);
    }
    // Example: if fl_title_bar and ivBack exist but iv_tab_bg does not, the break happens at the
    // third lookup and the message names iv_tab_bg; the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
