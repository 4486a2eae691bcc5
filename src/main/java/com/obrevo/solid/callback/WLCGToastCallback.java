/*
 * Single-method callback asked to show a message string as a toast.
 */
package com.obrevo.solid.callback;

public interface WLCGToastCallback {
    void showToast(String msg);
}
