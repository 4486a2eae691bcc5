/*
 * Forwards skin lookups to ResourceUtil, so a name that does not resolve gives colour 0 or a null
 * drawable.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Colours and drawables of the SDK's skin, looked up by name.
 */
public final class ThemeResourceUtil {

    private ThemeResourceUtil() {
    }

    public static int getColor(Context context, String name) {
        return ResourceUtil.getColor(context, name);
    }

    public static Drawable getDrawable(Context context, String name) {
        return getDrawableById(context, ResourceUtil.getDrawableId(context, name));
    }

    public static Drawable getDrawableById(Context context, int id) {
        // Checking for 0 first avoids Resources.getDrawable, which throws NotFoundException for an
        // id it does not have.
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}
