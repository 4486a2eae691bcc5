/*
 * Binds layout_cloud_game, a FrameLayout root holding one NetworkStatusBar. inflate creates the
 * tree and bind resolves the single child. The resulting binding exposes the root through getRoot
 * and the status bar through a final field.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R2;
import com.brimemex.cloudgame.client_core.widget.NetworkStatusBar;

public final class LayoutCloudGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NetworkStatusBar networkStatusBar;

  private LayoutCloudGameBinding(@NonNull FrameLayout rootView,
      @NonNull NetworkStatusBar networkStatusBar) {
    this.rootView = rootView;
    this.networkStatusBar = networkStatusBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCloudGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCloudGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards lets the parent supply layout parameters. Passing
    // true for attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R2.layout.layout_cloud_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCloudGameBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    missingId: {
      id = R2.id.network_status_bar;
      // The found view is assigned to NetworkStatusBar through an unchecked generic cast. A view
      // of another class under this id fails here with ClassCastException.
      NetworkStatusBar networkStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (networkStatusBar == null) {
        break missingId;
      }

      return new LayoutCloudGameBinding((FrameLayout) rootView, networkStatusBar);
    }
    // Only reached when network_status_bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
