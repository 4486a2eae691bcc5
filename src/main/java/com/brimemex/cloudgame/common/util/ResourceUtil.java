/*
 * Looks up resources of the host app by name rather than by compiled id. Most methods delegate to
 * getIdentifier, which asks Resources for the id of a name and type in the context's package and
 * yields 0 when none exists. getBoolean and getString3 turn that 0 into false or null. Styleable
 * values are instead read by reflection from the package's generated R class through getRField.
 */
package com.brimemex.cloudgame.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;

public class ResourceUtil {

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static boolean getBoolean(Context context, String name) {
        int boolId = getIdentifier(context, name, "bool");
        // A missing bool resource reads as false, the same as one set to false.
        return boolId > 0 ? context.getResources().getBoolean(boolId) : false;
    }

    public static int getColor(Context context, String name) {
        // The id is passed on unchecked, so the name must exist as a color resource.
        return context.getResources().getColor(getIdentifier(context, name, "color"));
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(getDrawableId(context, name));
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static Object getRField(Context context, String indexValue, String type) {
        // Nested classes of the generated R class are matched by simple name against type, then
        // their public fields by name against indexValue. The static value of the first match is
        // returned.
        String R = context.getPackageName() + ".R";
        try {
            Class R_Class = Class.forName(R);
            // 获取R类中的所有内部类
            Class[] mClass = R_Class.getClasses();
            for (Class class_fields : mClass) {
                // 通过每个内部类的方法，得到类的名称
                String n = class_fields.getSimpleName();
                if (n.equals(type)) {
                    // 获取该内部类的所有属性：属性名和属性值
                    Field[] mFields = class_fields.getFields();
                    for (Field field_name : mFields) {
                        String name_fields = field_name.getName();
                        if (name_fields.equals(indexValue)) {
                            System.out.println(name_fields);
                            return field_name.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Missing classes or fields and access errors are logged and fall through to return
            // null.
            e.printStackTrace();
        }

        return null;
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getRawId(Context context, String name) {
        return getIdentifier(context, name, "raw");
    }

    public static String getString3(Context context, String name) {
        int stringId = getIdentifier(context, name, "string");
        return stringId > 0 ? context.getResources().getString(stringId) : null;
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getStyleableId(Context context, String name) {
        // -1 signals a missing styleable entry, because getRField returns null in that case.
        int id = -1;
        if (getRField(context, name, "styleable") != null) {
            id = (Integer)getRField(context, name, "styleable");
        }
        return id;
    }

    public static int getIdId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int[] getStyleableArray(Context context, String name) {
        // Returns null when the name is not found.
        return (int[])getRField(context, name, "styleable");
    }

}
