/*
 * Copies a map into a new HashMap with String, Number or Object values. A null source gives an
 * empty map, and the source map is not changed.
 */
package com.wellevia.dfga.sdk.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MapUtils {

    public static Map<String, Object> toObjectMap(Map<String, String> sourceMap) {
        Map<String, Object> objectMap = new HashMap<>();
        if (sourceMap != null) {
            Set<Map.Entry<String, String>> sourceSet = sourceMap.entrySet();
            for(Map.Entry<String, String> entry : sourceSet) {
                // Keys and values are copied as references, so the new map shares the same value
                // objects as the source.
                objectMap.put(entry.getKey(), entry.getValue());
            }
        }
        return objectMap;
    }

    public static Map<String, Object> toObjectMapFromNumbers(Map<String, Number> sourceMap) {
        Map<String, Object> objectMap = new HashMap<>();
        if (sourceMap != null) {
            Set<Map.Entry<String, Number>> sourceSet = sourceMap.entrySet();
            for(Map.Entry<String, Number> entry : sourceSet) {
                objectMap.put(entry.getKey(), entry.getValue());
            }
        }
        return objectMap;
    }

    public static Map<String, String> toStringMap(Map<String, Object> sourceMap) {
        Map<String, String> stringMap = new HashMap<>();
        if (sourceMap != null) {
            Set<Map.Entry<String, Object>> sourceSet = sourceMap.entrySet();
            for(Map.Entry<String, Object> entry : sourceSet) {
                // String.valueOf turns each value into text, e.g. the number 3 becomes "3" and a
                // null value becomes the four-letter string "null".
                stringMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return stringMap;
    }

}
