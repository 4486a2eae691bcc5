package com.brimemex.userterm.util;

import android.view.View;

import com.brimemex.userterm.ResourceHelper;
import com.brimemex.userterm.annotation.ResInject;

import java.lang.reflect.Field;

/**
 * Fills the @ResInject view fields of target from the views of layout, found by resource name.
 * A name with no resource or view leaves its field null.
 */
public final class ViewBinder {
    private ViewBinder() {
    }

    public static void bind(Object target, View layout) {
        if (target == null || layout == null) {
            return;
        }
        for (Field field : target.getClass().getDeclaredFields()) {
            ResInject inject = field.getAnnotation(ResInject.class);
            if (inject == null) {
                continue;
            }
            int id = ResourceHelper.getResourceId(layout.getContext(), inject.name(), inject.type());
            if (id == 0) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(target, layout.findViewById(id));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
