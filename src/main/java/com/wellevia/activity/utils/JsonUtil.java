/*
 * Converts objects to and from JSON with one shared Gson instance, turning any Gson exception into
 * a logged null, so callers test for null instead of catching.
 */
package com.wellevia.activity.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Gson conversions. A value that cannot be converted gives null (logged), never an exception.
 */
public class JsonUtil {
    /**
     * Gson is thread-safe, so one instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        try {
            return GSON.toJson(obj);
        } catch (Exception e) {
            Logger.e("toJson error " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            Logger.e("fromJson error " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Logger.e("fromJson error " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> token) {
        // A Type can carry generic arguments such as List<Foo>, which a Class cannot because of
        // erasure.
        return fromJson(json, token.getType());
    }
}
