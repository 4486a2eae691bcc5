package com.evdavan.sdk.ui.view.webkit;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Base WebChromeClient of the SDK's web pages (the slider captcha page extends it).
 */
public class HybridWebChromeClient extends WebChromeClient {

    protected final Context context;

    public HybridWebChromeClient(Context context) {
        this.context = context;
    }
}
