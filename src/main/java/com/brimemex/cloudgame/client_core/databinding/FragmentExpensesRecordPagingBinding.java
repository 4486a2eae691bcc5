/*
 * Inflates the fragment_expenses_record_paging layout, whose root is a ConstraintLayout rather
 * than a FrameLayout, and exposes it with three required child views: a DataEmptyLayout, a
 * RecyclerView and a SwipeRefreshLayout. The inflate overloads end in bind, which builds the
 * binding only when all three lookups return views.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R;
import com.brimemex.cloudgame.client_core.widget.DataEmptyLayout;

public final class FragmentExpensesRecordPagingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DataEmptyLayout dataEmptyLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentExpensesRecordPagingBinding(@NonNull ConstraintLayout rootView,
      @NonNull DataEmptyLayout dataEmptyLayout, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.dataEmptyLayout = dataEmptyLayout;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns ConstraintLayout, narrowing ViewBinding's View return type, so callers can use
    // ConstraintLayout methods without casting.
    return rootView;
  }

  @NonNull
  public static FragmentExpensesRecordPagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpensesRecordPagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated view as the return value for bind; a given parent only
    // supplies layout parameters, and attachToParent true needs it non-null for addView.
    View root = inflater.inflate(R.layout.fragment_expenses_record_paging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpensesRecordPagingBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // The first null lookup in field order breaks to the throw; with recyclerView and swipeRefresh
    // both absent, only recyclerView is named.
    missingId: {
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

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after all three lookups, so a different root type fails
      // here with a ClassCastException.
      return new FragmentExpensesRecordPagingBinding((ConstraintLayout) rootView, dataEmptyLayout,
          recyclerView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
