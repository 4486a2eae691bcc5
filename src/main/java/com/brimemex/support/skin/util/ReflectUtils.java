package com.brimemex.support.skin.util;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Reads private fields, used to reach the Window behind a decor view.
 */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    /**
     * The value of the named field of target or one of its superclasses; null when there is none.
     */
    public static Object getFieldValue(Object target, String fieldName) {
        if (target == null) {
            return null;
        }
        Class<?> clazz = target.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The Window of a decor view (field mWindow, older platforms this$0), or null.
     */
    public static Object getWindow(View view) {
        Object window = getFieldValue(view, "mWindow");
        return window != null ? window : getFieldValue(view, "this$0");
    }
}
