package com.evdavan.sdk.common;

import java.util.HashMap;

/**
 * Fields of the login page's button events.
 */
public final class EventExtras {
    private EventExtras() {
    }

    public static HashMap<String, String> create() {
        return CommonParams.getDefaultParams();
    }
}
