/*
 * Wraps one shared Gson instance that only reads and writes fields marked with @Expose. Fields
 * without that annotation are skipped in both directions.
 */
package com.evdavan.sdk.api;

import com.evdavan.sdk.util.LogUtil2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

public class JsonHelper {
    
    private static final Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        gson = gsonBuilder.create();
    }

    public static <T> T fromJson(String json, TypeToken<T> token) throws JSONException {
        return gson.fromJson(json, token.getType());
    }

    /**
     * This overload catches any parse error, logs it and returns null. The TypeToken overload
     * instead lets Gson's exceptions reach the caller.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil2.log("JsonHelper", "fromJson fail", e);
            return null;
        }
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

}
