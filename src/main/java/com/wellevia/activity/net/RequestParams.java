/*
 * Builds request parameter maps: a base map with the URL and current language, and a signing step
 * adding a hash of the sorted values plus the app secret.
 */
package com.wellevia.activity.net;

import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.open.sub.ConfigAPI;
import com.wellevia.activity.utils.HashUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    /**
     * Returns a new mutable map, so callers can add entries before signing.
     */
    public static Map buildBaseParams(String url) {
        Map params = new HashMap<>();
        params.put("change_base_url", url);
        params.put("x-locale", ConfigAPI.getInstance().getLanguage());
        return params;
    }

    public static Map signParams(Map map) {
        List<String> keysList = new ArrayList<>(map.keySet());
        // Natural String order makes the signature independent of map iteration order.
        Collections.sort(keysList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        StringBuilder sb = new StringBuilder();
        for (String keyStr : keysList) {
            // Only values are joined, null as empty, e.g. {b=2, a=1} gives "12" before the secret.
            sb.append(map.get(keyStr) == null ? "" : (String)map.get(keyStr));
        }
        sb.append(SdkEnvironment.getInstance().getAppSecret());
        // The map passed in is modified and returned, not copied.
        map.put("sign", HashUtils.hash(sb.toString()));
        return map;
    }
}
