package com.evdavan.sdk.ui.view.webkit;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * Base WebViewClient of the SDK's web pages (the slider captcha page extends it).
 */
public class HybridWebViewClient extends WebViewClient {

    protected final Context context;

    public HybridWebViewClient(Context context) {
        this.context = context;
    }
}
