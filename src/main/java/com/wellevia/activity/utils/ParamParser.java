/*
 * Turns a JSON object string into a map of names to strings; empty input, or text that is not a
 * JSON object, gives an empty map.
 */
package com.wellevia.activity.utils;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** The page's extra upload parameters: a JSON object of strings; anything else gives none. */
public class ParamParser {
    public static HashMap<String, String> parseParams(String json) {
        HashMap<String, String> out = new HashMap<>();
        if (TextUtils.isEmpty(json)) return out;
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                // optString turns non-string values into text, so {"n":5} gives n=5.
                out.put(k, obj.optString(k));
            }
        } catch (Exception e) {
            Logger.d("parseParams: " + e.getMessage());
        }
        return out;
    }
}
