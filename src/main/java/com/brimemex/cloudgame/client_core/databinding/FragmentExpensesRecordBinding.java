/*
 * Binds a fragment layout's ConstraintLayout root to typed references for an empty-state widget, a
 * refresh header, a list and a pull-to-refresh container. Callers either inflate the layout,
 * optionally attaching it to a parent, or bind a view that is already inflated. Both paths end in
 * bind, which looks up each child by id in a fixed order and throws at the first one it cannot
 * find.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.IdRes;
import com.brimemex.cloudgame.client_core.LayoutIds;
import com.brimemex.cloudgame.client_core.widget.DataEmptyLayout;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Instances come only from bind, which passes in views it has already checked for null.
 */
public final class FragmentExpensesRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DataEmptyLayout dataEmptyLayout;

  @NonNull
  public final MaterialHeader materialHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  private FragmentExpensesRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull DataEmptyLayout dataEmptyLayout, @NonNull MaterialHeader materialHeader,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefresh) {
    this.rootView = rootView;
    this.dataEmptyLayout = dataEmptyLayout;
    this.materialHeader = materialHeader;
    this.recyclerView = recyclerView;
    this.smartRefresh = smartRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExpensesRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpensesRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which is
    // the view bind needs, so attaching is done by hand afterwards.
    View root = inflater.inflate(LayoutIds.fragment_expenses_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpensesRecordBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block and skips the return, so later views are not
    // searched; if recyclerView is missing, id still holds IdRes.recyclerView when the throw below
    // runs.
    missingId: {
      id = IdRes.dataEmptyLayout;
      DataEmptyLayout dataEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataEmptyLayout == null) {
        break missingId;
      }

      id = IdRes.materialHeader;
      MaterialHeader materialHeader = ViewBindings.findChildViewById(rootView, id);
      if (materialHeader == null) {
        break missingId;
      }

      id = IdRes.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = IdRes.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentExpensesRecordBinding((ConstraintLayout) rootView, dataEmptyLayout,
          materialHeader, recyclerView, smartRefresh);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
