/*
 * Converts between objects and JSON text with Moshi, and reads or combines org.json objects.
 * fromJson and toJson build a new Moshi instance on each call, and the file readers fall back to
 * an empty JSONObject rather than throwing.
 */
package com.wellevia.android.library.crashsdk.utils;

import android.text.TextUtils;

import com.squareup.moshi.Moshi;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Returns null for null or empty text, and when Moshi throws IOException on malformed input.
     */
    public static <T> T fromJson(Class<T> tClass, String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return new Moshi.Builder().build().adapter(tClass).fromJson(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> String toJson(T t) {
        if (t == null) {
            return null;
        }
        // The adapter is chosen from the runtime class of t, not from the declared type T.
        return new Moshi.Builder().build().adapter((java.lang.reflect.Type) t.getClass()).toJson(t);
    }

    /**
     * A missing file and text that isn't a JSON object both yield an empty object, so callers
     * can't tell them apart.
     */
    public static JSONObject readJsonFile(File file) {
        if (!file.exists()) {
            return new JSONObject();
        }
        String readFile = FileUtils.readFile(file);
        try {
            return new JSONObject(readFile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public static JSONObject readJsonFile(String filePath) {
        return readJsonFile(new File(filePath));
    }

    /**
     * Later arguments win on duplicate keys: merging {"a":1} and {"a":2,"b":3} gives
     * {"a":2,"b":3}. If an exception occurs, for example on a null argument, merging stops and the
     * keys copied so far are returned.
     */
    public static JSONObject mergeJson(JSONObject... jsons) {
        JSONObject result = new JSONObject();
        try {
            for (JSONObject json : jsons) {
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    result.put(key, json.opt(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
