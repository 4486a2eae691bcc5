package com.wellevia.activity.video.live;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view of the live page overlay. */
public class LiveShowWebView extends WebView {
    public LiveShowWebView(Context context) {
        super(context);
    }

    public LiveShowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
