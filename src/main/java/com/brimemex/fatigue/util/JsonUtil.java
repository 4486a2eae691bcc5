/*
 * Converts objects to and from JSON with one shared Gson, and turns any parse failure into a
 * logged null.
 */
package com.brimemex.fatigue.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Gson helpers; toJson of null gives "null", a parse failure gives null.
 */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object object, Type type) {
        return GSON.toJson(object, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken.getType());
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    /**
     * Any exception, such as malformed JSON, is logged at error level even with debug off, so
     * callers must check for null.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            FatigueLogger.logException(e);
            return null;
        }
    }
}
