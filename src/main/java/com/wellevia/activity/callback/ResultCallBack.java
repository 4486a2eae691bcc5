package com.wellevia.activity.callback;

import java.util.HashMap;

/**
 * Carries the app's answer to a JS action back to the page.
 */
public interface ResultCallBack {
    void onResult(String result);

    void onResultMap(HashMap result);
}
