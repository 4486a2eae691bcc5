package com.wellevia.activity.utils;

public class ReflectUtils {
    /** The class, or null when it is not there. */
    public static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }
}
