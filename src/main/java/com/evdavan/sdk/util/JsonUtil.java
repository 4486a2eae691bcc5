package com.evdavan.sdk.util;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * Lists of numbers kept as JSON text in the preferences.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static String toJsonString(List<?> list) {
        return new JSONArray(list).toString();
    }

    /** The array in the text, or an empty one when the text is not a JSON array. */
    public static JSONArray parseArray(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The array's entries as ints; an entry that is not a number gives 0. */
    public static int[] toIntArray(JSONArray array) {
        int[] result = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.optInt(i, 0);
        }
        return result;
    }
}
