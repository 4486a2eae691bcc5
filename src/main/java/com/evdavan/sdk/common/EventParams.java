package com.evdavan.sdk.common;

import java.util.HashMap;

/**
 * Event fields under the names the password and face login tasks use; see CommonParams.
 */
public class EventParams extends CommonParams2 {
    private EventParams() {
    }

    public static HashMap<String, String> buildBaseParams() {
        return getDefaultParams();
    }

    public static HashMap<String, String> buildUserParams(long userId) {
        return userParams(userId);
    }

    public static HashMap<String, String> create() {
        return getDefaultParams();
    }
}
