/*
 * Single-method callback that hands back one string result.
 */
package com.wellevia.activity.callback;

public interface StringCallback {
    void onResult(String result);
}
