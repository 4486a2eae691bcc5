/*
 * Binds the start-loading layout, where the root LinearLayout doubles as llStartLoading and a
 * single text view is looked up by id. Both inflate methods end in bind, which throws, naming the
 * id, if the text view is absent.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R2;

/**
 * llStartLoading and getRoot() return the same view, so changing one's visibility or children
 * affects the other.
 */
public final class LayoutStartLoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llStartLoading;

    @NonNull
    public final TextView tvLoadingText;

    private LayoutStartLoadingBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llStartLoading, @NonNull TextView tvLoadingText) {
        this.rootView = rootView;
        this.llStartLoading = llStartLoading;
        this.tvLoadingText = tvLoadingText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStartLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStartLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater derive layout params without
        // attaching; an attachToParent of true then requires a non-null parent for addView.
        View root = inflater.inflate(R2.layout.layout_start_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout, or the cast throws a ClassCastException. Only one id is
     * searched, so tvLoadingText is the only name the exception can report.
     */
    @NonNull
    public static LayoutStartLoadingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Taken from the root without a lookup, so this step cannot fail for a missing id and
            // does not set id.
            LinearLayout llStartLoading = (LinearLayout) rootView;

            id = R2.id.tvLoadingText;
            TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadingText == null) {
                break missingId;
            }

            return new LayoutStartLoadingBinding((LinearLayout) rootView, llStartLoading,
                    tvLoadingText);
        }
        // Reached only through the break, so id is the loading text's id and is always set before
        // this line uses it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
