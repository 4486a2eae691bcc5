/*
 * Null-tolerant helpers: a null throwable gives an empty trace, a null collection counts as empty,
 * and null or empty JSON text gives an empty map.
 */
package com.obrevo.utils;

import android.util.Log;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Small shared helpers of the SDK. */
public class WLCGCommonUtils {

    public static String getStackFromException(Throwable t) {
        return t == null ? "" : Log.getStackTraceString(t);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static String toJSONString(Object object) {
        return WLCGGsonUtils.toJSONString(object);
    }

    /** The keys and values of a JSON object text as strings; an empty map for anything else. */
    public static Map<String, String> getDataToMap(String data) {
        Map<String, String> map = new HashMap<>();
        if (data == null || data.isEmpty()) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(data);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers, booleans and nested values into text, so
                // {"a":1,"b":{"c":2}} gives a to "1" and b to {"c":2}.
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // An exception while parsing leaves the map empty, so text that is not a JSON object
            // gives an empty map.
            Log.w("WLCGCommonUtils", "getDataToMap: not a JSON object");
        }
        return map;
    }
}
