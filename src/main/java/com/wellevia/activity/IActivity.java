package com.wellevia.activity;

import android.app.Activity;

/**
 * The page-showing part of the activity SDK that the app calls through an interface.
 */
public interface IActivity {
    void showWebViewWithUrl(Activity activity, String url);

    void close();

    void release();
}
