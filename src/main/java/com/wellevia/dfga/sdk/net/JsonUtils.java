/*
 * Converts between JSON text and objects or maps with Gson and org.json. The parsing helpers
 * return null or an empty string instead of throwing on bad input.
 */
package com.wellevia.dfga.sdk.net;

import android.text.TextUtils;

import com.wellevia.dfga.sdk.gson.AnnotationExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
    public static <T> T fromJsonWithType(String jsonStr, TypeToken<T> token)
    {
        try
        {
            return new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create()
                    .fromJson(jsonStr, token.getType());
        }
        catch (Exception ignore) {}
        return null;
    }
    
    public static <T> T fromJsonWithClass(String jsonStr, Class<T> cls)
    {
        try
        {
            // Plain Gson reads every field, unlike fromJsonWithType.
            return new Gson().fromJson(jsonStr, cls);
        }
        catch (Exception ignored) {}
        return null;
    }
    
    public static <T> String toJson(T obj)
    {
        if (obj == null) {
            return "";
        }
        AnnotationExclusionStrategy strategy = new AnnotationExclusionStrategy();
        // Keeps null fields as JSON null and leaves <, > and & unescaped.
        Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().setExclusionStrategies(strategy).create();
        return gson.toJson(obj);
    }
    
    @Deprecated
    public static String cleanJsonString(String json)
    {
        if (TextUtils.isEmpty(json)) {
            return "{}";
        }
        // Unwraps stringified JSON: "x":"{\"a\":1}" becomes "x":{"a":1} once the escaped quotes
        // are restored and the quotes around the braces are dropped.
        return json.replace("\\\\", "").replace("\\\"", "\"").replace("\"[\"", "\"[").replace("\"]\"", "]\"").replace("\"{", "{").replace("}\"", "}");
    }
    
    public static String getJsonString(String jsonStr, String key)
    {
        try
        {
            // getString also returns numbers and booleans as text; a missing key or bad JSON gives
            // an empty string.
            return new JSONObject(jsonStr).getString(key);
        }
        catch (JSONException ignored) {}
        return "";
    }
    
    public static String mapToJson(Map<String, String> map)
    {
        if ((map == null) || (map.size() < 1)) {
            return "{}";
        }
        // Copied into a HashMap first, so the key order in the output is not the order of the
        // given map.
        return new JSONObject(new HashMap(map)).toString();
    }

}
