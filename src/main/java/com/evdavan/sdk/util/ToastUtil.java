package com.evdavan.sdk.util;

/**
 * The SDK's toasts under their short name; see ToastUtil2.
 */
public class ToastUtil extends ToastUtil2 {
    private ToastUtil() {
    }
}
