/*
 * Converts between JSON text and objects with one Gson shared by all callers. The parse methods
 * catch every exception, so malformed JSON or a type mismatch gives null, just as null input does.
 */
package com.obrevo.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/** JSON through one shared Gson; parse failures give null. */
public class WLCGGsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parseObject(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        try {
            // Builds the runtime type List<clazz>, for example List<DeviceModeEntity>, so that
            // elements come out as clazz rather than as maps.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }
}
