/*
 * Turns a resource name and type into an id of the context's own package through
 * Resources.getIdentifier, and builds every typed getter on that one lookup. The getters that
 * return a value (string, colour, pixel size) test the id for 0 first, so nothing is read from
 * Resources for a name that does not resolve.
 */
package com.evdavan.sdk.util;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the host app's package (the SDK ships no R class).
 * A missing name gives 0, or "" for strings.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * Resources.getIdentifier answers 0 for an unknown name; the null guard gives a null context
     * or name that same 0, so callers only ever test one value.
     */
    public static int getIdentifier(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    /**
     * getId, getViewId and getResourceId all resolve type "id" and return the same number for the
     * same name.
     */
    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getViewId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getResourceId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static String getString(Context context, String name) {
        int id = getIdentifier(context, name, "string");
        return id == 0 ? "" : context.getString(id);
    }

    public static String getStringByName(Context context, String name) {
        return getString(context, name);
    }

    public static int getColor(Context context, String name) {
        int id = getIdentifier(context, name, "color");
        // A colour of 0 is also the packed value of fully transparent black, so a 0 here cannot
        // tell a missing name from a real transparent colour.
        return id == 0 ? 0 : context.getResources().getColor(id);
    }

    public static int getDimensionPixelSize(Context context, String name) {
        int id = getIdentifier(context, name, "dimen");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public static int getDimenPx(Context context, String name) {
        return getDimensionPixelSize(context, name);
    }
}
