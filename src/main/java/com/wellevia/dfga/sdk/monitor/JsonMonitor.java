/*
 * Implements the window reset by grouping counted keys on their method and taskId fields and
 * summing each group's counts. When a group's total exceeds FREQUENCY_LIMIT, the group is reported
 * through reportTaskError with per-key detail entries. Each entry holds the known parameters
 * extracted from that key's JSON plus the key's count. Keys are removed as their group is
 * processed.
 */
package com.wellevia.dfga.sdk.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.net.JsonUtils;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Groups counted JSON keys by method and taskId and reports frequent groups with their parameters.
 */
public class JsonMonitor extends BaseMonitor {
    public JsonMonitor(Context context) {
        super(context);
    }

    /**
     * Extracts the known parameters present in the JSON key.
     */
    private Map<String, String> buildParams(String key) {
        Map<String, String> paramsMap = new HashMap<>();

        // Only these field names are copied; other fields in the key are dropped.
        String[] params = {ACCESS_TYPE, ADID, AFID, APP_ID, CHANNEL, DOMAIN, ERROR_CODE, ERROR_MESSAGE, EVENT_KEY, GAME_SERVER_NAME,
        NET_DELAY, NET_ERROR_CODE, NET_LIB, NET_LIB_VERSION, RESPONSE_CODE, TASK_VERSION, TYPE, URL, USER_ID};

        for (String param : params) {
            putIfPresent(paramsMap, key, param);
        }
        return paramsMap;
    }

    private void putIfPresent(Map<String, String> paramsMap, String key, String param) {
        String value = JsonUtils.getJsonString(key, param);
        // Empty or missing values are skipped, so detail entries carry only fields the key
        // actually has.
        if (!TextUtils.isEmpty(value)) {
            paramsMap.put(param, value);
        }
    }

    /**
     * Groups the counted keys by "method-taskId".
     */
    private ConcurrentHashMap<String, List<String>> groupByMethodKey() {
        ConcurrentHashMap<String, List<String>> groupKeys = new ConcurrentHashMap<>();

        Iterator<String> iterator = counts.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();

            // Keys with the same method and taskId but different other fields, such as different
            // urls, fall into one "method-taskId" group.
            String methodKey = JsonUtils.getJsonString(key, METHOD)
                    + "-" + JsonUtils.getJsonString(key, TASK_ID);

            if (groupKeys.containsKey(methodKey)) {
                List<String> keys = groupKeys.get(methodKey);
                assert keys != null;

                // singletonList is immutable, so the list is copied before the second and later
                // keys are added.
                List<String> newKeys = new ArrayList<>(keys);
                newKeys.add(key);
                groupKeys.put(methodKey, newKeys);
            } else {
                List<String> newKeys = Collections.singletonList(key);
                groupKeys.put(methodKey, newKeys);
            }
        }
        return groupKeys;
    }

    @Override
    public void reset() {

        /// \u5c06counts \u5206\u7ec4
        ConcurrentHashMap<String, List<String>> groupKeys = groupByMethodKey();

        for (Entry<String, List<String>> entry : groupKeys.entrySet()) {
            String methodKey = entry.getKey();
            List<String> keys = entry.getValue();
            Logger.v("dfga monitor json methodKey = " + methodKey + ", keys = " + keys.toString());

            Map<String, String> paramsMap = new HashMap<>();
            int errorCounts = 0;
            int paramsCounts = 0;
            for (String key : keys) {
                // Summed per group: keys counted 10, 9 and 8 give 27, which exceeds 25 and is
                // reported even though no single key did.
                int count = counts.get(key);
                errorCounts += count;

                // upload detail params
                if (paramsCounts < 50) {
                    Map<String, String> p = buildParams(key);
                    p.put("count", String.valueOf(count));
                    paramsCounts++;
                    paramsMap.put("p-" + paramsCounts, JsonUtils.mapToJson(p));
                }

                counts.remove(key);
            }

            if (errorCounts > FREQUENCY_LIMIT) {
                Logger.w("dfga error invoked frequently, key = " + methodKey + ", count = " + errorCounts);
                reportTaskError(methodKey, errorCounts, paramsMap);
            }
        }
        Logger.v("dfga monitor json size = " + counts.size());
        // Empties counts so the next window starts with no keys.
        if (counts.size() > 0) {
            counts.clear();
        }
    }
}
