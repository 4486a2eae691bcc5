/*
 * Looks up app resources by name at runtime, resolving a name and type to an id in the calling
 * app's own package and reading strings through that id.
 */
package com.brimemex.userterm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

public class ResourceHelper {
    public static int getResourceId(Context context, String resName, String resType) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no resource matches the name and type.
        @SuppressLint("DiscouragedApi") int resourceId = resources.getIdentifier(resName, resType, packageName);
        return resourceId;
    }

    public static String getString(Context context, String resName) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return context.getResources().getString(getResourceId(context, resName, "string"));
    }
}
