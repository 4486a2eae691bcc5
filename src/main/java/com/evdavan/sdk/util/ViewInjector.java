package com.evdavan.sdk.util;

import android.view.View;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.annotation.ViewMappingLimit;

import java.lang.reflect.Field;

/**
 * Fills the @ViewMapping fields of a page from its root view. The page's class and its
 * superclasses are scanned up to a class marked @ViewMappingLimit, or up to the framework's
 * classes; a name with no view leaves the field as it was.
 */
public final class ViewInjector {

    private ViewInjector() {
    }

    public static void inject(Object target, View root) {
        injectWithFlags(target, root, Integer.MAX_VALUE);
    }

    /**
     * Scans at most {@code depth} classes, starting at the target's own class.
     */
    public static void injectWithFlags(Object target, View root, int depth) {
        if (target == null || root == null) {
            return;
        }
        Class<?> cls = target.getClass();
        int level = 0;
        while (cls != null && level < depth && !isFrameworkClass(cls)) {
            for (Field field : cls.getDeclaredFields()) {
                ViewMapping mapping = field.getAnnotation(ViewMapping.class);
                if (mapping == null) {
                    continue;
                }
                int id = ResourceUtil.getId(root.getContext(), mapping.str_ID());
                View view = id == 0 ? null : root.findViewById(id);
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    LogUtil2.warn("ViewInjector", "cannot bind " + field.getName(), e);
                }
            }
            if (cls.isAnnotationPresent(ViewMappingLimit.class)) {
                break;
            }
            cls = cls.getSuperclass();
            level++;
        }
    }

    public static void injectWithMode(Object target, View root, int depth) {
        injectWithFlags(target, root, depth);
    }

    private static boolean isFrameworkClass(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }
}
