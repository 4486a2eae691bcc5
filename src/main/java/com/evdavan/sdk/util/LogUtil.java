package com.evdavan.sdk.util;

/**
 * The SDK's log under its short name; see LogUtil2.
 */
public class LogUtil extends LogUtil2 {
    private LogUtil() {
    }
}
