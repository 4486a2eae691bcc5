/*
 * Converts between JSON text and Java values. It uses org.json to flatten an object into a map of
 * strings, and Gson limited to @Expose fields to read and write typed objects.
 */
package com.brimemex.onesdk.onesdkcore.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {

    /**
     * JSON字符串转 Map
     */
    public static Map toMap(String json) {
        // Null or empty input gives an empty map rather than a parse error.
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>(0);
        }
        // Nested objects and arrays are stored as their JSON text, and other values as their
        // toString. For example, {"a":1,"b":{"c":2}} gives a="1" and b="{\"c\":2}", and a JSON
        // null becomes "null".
        Map result = new HashMap();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                if (value instanceof String) {
                    result.put(key, (String) value);
                } else {
                    result.put(key, value.toString());
                }
            }
        } catch (JSONException e) {
            // Malformed input fails in the JSONObject constructor before any key is copied, so the
            // caller gets an empty map.
            e.printStackTrace();
        }

        return result;
    }


    /**
     * gson转Object
     */
    public static Object fromJson(String json, Class objClass) {
        Object obj;
        GsonBuilder gb = new GsonBuilder();
        // Fields without @Expose are ignored, so they keep the values set by the class's
        // constructor and initializers.
        Gson g = gb.excludeFieldsWithoutExposeAnnotation().create();
        obj = g.fromJson(json, (Type) objClass);
        // Gson returns null for null or empty JSON. In that case a fresh instance from the no-arg
        // constructor is returned, or null if that constructor cannot be called.
        if (null == obj) {
            try {
                obj = objClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    public static String toJson(Object obj, Class objClass) {
        String json = "";
        GsonBuilder gb = new GsonBuilder();
        Gson g = gb.excludeFieldsWithoutExposeAnnotation().create();
        json = g.toJson(obj, objClass);
        if (null == json) {
            json = "";
        }
        return json;
    }
}
