/*
 * Resolves layout, drawable and view ids from resource names at runtime, and assigns view ids.
 */
package com.wellevia.activity.player.widget;

import android.content.Context;
import android.view.View;

public class ResourceUtils {

    public static int getLayoutId(Context context, String layoutName) {
        return getResourceId(context, layoutName, "layout");
    }

    public static int getDrawableId(Context context, String drawableName) {
        return getResourceId(context, drawableName, "drawable");
    }

    public static int getViewId(Context context, String layoutName) {
        return getResourceId(context, layoutName, "id");
    }

    /**
     * The given id is used only if generateViewId throws an Exception.
     */
    public static void setViewId(View view, int id) {
        try {
            view.setId(View.generateViewId());
        } catch (Exception e) {
            view.setId(id);
        }
    }

    public static int getResourceId(Context context, String resourceName, String className) {
        // Looks in the app's own package; getIdentifier returns 0 when no resource with that name
        // and type exists.
        return context.getResources().getIdentifier(resourceName, className, context.getPackageName());
    }
}
