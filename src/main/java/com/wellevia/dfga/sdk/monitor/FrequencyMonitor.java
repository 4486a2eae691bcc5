/*
 * Implements BaseMonitor's window reset by scanning every counted key once. Keys counted above
 * FREQUENCY_LIMIT are reported with method and taskId read back from the key's JSON, and every key
 * is then removed so the next window starts empty.
 */
package com.wellevia.dfga.sdk.monitor;

import android.content.Context;

import com.wellevia.dfga.sdk.net.JsonUtils;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Reports keys counted more than FREQUENCY_LIMIT times within one window with code 1012.
 */
public class FrequencyMonitor extends BaseMonitor {

    public FrequencyMonitor(Context context) {
        super(context);
    }

    private void reportFrequentKey(String methodKey, int count) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("key", methodKey);
        // The key is the JSON built by countRequest; for method checkLogin, taskId 3 and count 30,
        // the message is "checkLogin-3-30".
        String method = JsonUtils.getJsonString(methodKey, "method");
        String taskId = JsonUtils.getJsonString(methodKey, "taskId");
        report(taskId, 1012, method + "-" + taskId + "-" + count, paramsMap);
    }

    /**
     * \u91cd\u7f6e\u8ba1\u6570\u5f53\u524d\u6240\u6709key\u7684\u6570\u51c6
     */
    @Override
    public void reset() {
        Iterator<Entry<String, Integer>> iterator = counts.entrySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next().getKey();

            int value = counts.get(key);
            Logger.v("key: " + key + ", value: " + value);

            if (value > FREQUENCY_LIMIT) {
                Logger.w("invoked frequently, key = " + key + ", count = " + value);
                reportFrequentKey(key, value);
            }

            // Each entry is removed after the check, whether it was reported or not.
            iterator.remove();
        }
    }
}
