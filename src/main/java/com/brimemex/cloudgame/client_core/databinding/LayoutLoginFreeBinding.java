/*
 * Binds the login free-time tip layout, whose root is a FrameLayout, and exposes its description
 * and minute text views. Inflation and binding follow the same order as the other bindings:
 * inflate without attaching, optionally add to the parent, then have bind check each required
 * child and throw at the first one missing.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R2;

/**
 * Only bind creates instances, and only after both text views are found, so neither field is ever
 * null.
 */
public final class LayoutLoginFreeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvFreeTipsDesc;

    @NonNull
    public final TextView tvFreeTipsMinute;

    private LayoutLoginFreeBinding(@NonNull FrameLayout rootView, @NonNull TextView tvFreeTipsDesc,
            @NonNull TextView tvFreeTipsMinute) {
        this.rootView = rootView;
        this.tvFreeTipsDesc = tvFreeTipsDesc;
        this.tvFreeTipsMinute = tvFreeTipsMinute;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLoginFreeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLoginFreeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, parent only shapes the root's layout params; addView below
        // then needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R2.layout.layout_login_free, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a FrameLayout, or the cast in the return statement throws a
     * ClassCastException. tvFreeTipsDesc is checked first, so it is the id reported when both
     * views are absent.
     */
    @NonNull
    public static LayoutLoginFreeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R2.id.tvFreeTipsDesc;
            TextView tvFreeTipsDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvFreeTipsDesc == null) {
                break missingId;
            }

            id = R2.id.tvFreeTipsMinute;
            TextView tvFreeTipsMinute = ViewBindings.findChildViewById(rootView, id);
            if (tvFreeTipsMinute == null) {
                break missingId;
            }

            return new LayoutLoginFreeBinding((FrameLayout) rootView, tvFreeTipsDesc,
                    tvFreeTipsMinute);
        }
        // Resolves the id left by the failed lookup into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
