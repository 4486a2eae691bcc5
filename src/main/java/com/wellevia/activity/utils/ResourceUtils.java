/*
 * Resolves resource IDs and values by name at runtime through Resources.getIdentifier in the host
 * app's package, so every getter goes through identifier() with a resource type string. A null
 * context or name gives ID 0. The value getters turn ID 0 into a default instead of calling into
 * Resources, so a missing resource does not throw here.
 */
package com.wellevia.activity.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name (the SDK ships no R class). A missing name gives 0, or ""
 * for strings and 0 (transparent) for colours.
 */
public class ResourceUtils {
    /**
     * getIdentifier itself returns 0 when the package has no resource of that name and type, so
     * callers must treat 0 as "not found".
     */
    private static int identifier(Context context, String name, String type) {
        if (context == null || name == null) return 0;
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int getViewId(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int getLayout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return identifier(context, name, "drawable");
    }

    /** A drawable, or else a mipmap, of that name. */
    public static int getResId(Context context, String name) {
        int id = identifier(context, name, "drawable");
        // The drawable is tried first, so a name that exists as both a drawable and a mipmap
        // resolves to the drawable.
        return id != 0 ? id : identifier(context, name, "mipmap");
    }

    public static int getStringId(Context context, String name) {
        return identifier(context, name, "string");
    }

    public static String getString(Context context, String name) {
        int id = identifier(context, name, "string");
        // The ID is checked before getString because Context.getString with ID 0 throws
        // Resources.NotFoundException.
        return id == 0 ? "" : context.getString(id);
    }

    public static String getStringByName(Context context, String name) {
        return getString(context, name);
    }

    public static int getColor(Context context, String name) {
        int id = identifier(context, name, "color");
        // A null theme means the colour is read without resolving theme attributes.
        return id == 0 ? 0 : context.getResources().getColor(id, null);
    }
}
