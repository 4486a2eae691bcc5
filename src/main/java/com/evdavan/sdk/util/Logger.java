package com.evdavan.sdk.util;

/**
 * The SDK's log under the name some login tasks use; see LogUtil2.
 */
public class Logger extends LogUtil2 {
    private Logger() {
    }
}
