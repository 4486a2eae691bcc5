/*
 * Binds the list's empty-data layout, giving typed access to its image and text views. Both
 * inflate methods go through bind, which looks up each child id in turn and throws at the first
 * one it cannot find, naming that id.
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

/**
 * The two public fields are non-null whenever an instance exists, because only bind constructs
 * one, after both lookups succeed.
 */
public final class LayoutListDataEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivEmptyData;

    @NonNull
    public final TextView tvEmptyData;

    private LayoutListDataEmptyBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivEmptyData, @NonNull TextView tvEmptyData) {
        this.rootView = rootView;
        this.ivEmptyData = ivEmptyData;
        this.tvEmptyData = tvEmptyData;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutListDataEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutListDataEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and attachment happens separately below;
        // attachToParent true therefore requires a non-null parent.
        View root = inflater.inflate(R2.layout.layout_list_data_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires a LinearLayout root, otherwise the cast in the return statement throws a
     * ClassCastException. The image id is checked first, so if both views are absent the message
     * names iv_empty_data.
     */
    @NonNull
    public static LayoutListDataEmptyBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R2.id.iv_empty_data;
            ImageView ivEmptyData = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyData == null) {
                break missingId;
            }

            id = R2.id.tv_empty_data;
            TextView tvEmptyData = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyData == null) {
                break missingId;
            }

            return new LayoutListDataEmptyBinding((LinearLayout) rootView, ivEmptyData,
                    tvEmptyData);
        }
        // id still holds the id whose lookup returned null, and getResourceName turns it into a
        // readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
