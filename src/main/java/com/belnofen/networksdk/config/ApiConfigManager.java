/*
 * One process-wide map shared by whoever registers configs and by RequestCustomizingInterceptor,
 * which looks them up by the declaring interface's canonical name; a second put under a name
 * replaces the first.
 */
package com.belnofen.networksdk.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** ApiConfigInfo of each service interface, keyed by the interface's canonical name. */
public class ApiConfigManager {

    private static final ApiConfigManager INSTANCE = new ApiConfigManager();

    private final Map<String, ApiConfigInfo> configs = new ConcurrentHashMap<>();

    public static ApiConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean contains(String name) {
        return configs.containsKey(name);
    }

    public void put(String name, ApiConfigInfo info) {
        configs.put(name, info);
    }

    public ApiConfigInfo get(String name) {
        // A null name returns null instead of reaching ConcurrentHashMap, which rejects null keys.
        return name == null ? null : configs.get(name);
    }
}
