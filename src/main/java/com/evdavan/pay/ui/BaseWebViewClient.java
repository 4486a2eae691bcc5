/*
 * Gates WebView navigation on connectivity. With no connection loading stops and the URL counts as
 * handled; otherwise the subclass decides through urlIntercept.
 */
package com.evdavan.pay.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdavan.sdk.util.NetworkUtil;

public abstract class BaseWebViewClient extends WebViewClient {
    private boolean mIsFirstStart = true;

    public abstract boolean urlIntercept(WebView view, String url);

    private boolean apiLevel() {
        return true;
    }

    /**
     * Returning true tells the WebView not to load the URL itself.
     */
    private boolean check(WebView view, String url) {
        if (!NetworkUtil.getInstance(view.getContext()).isConnected()) {
            view.stopLoading();
            return true;
        } else {
            return this.urlIntercept(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return this.apiLevel() ? this.check(view, url) : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        // A first page start while offline only clears the flag, and nothing is checked for it.
        if (this.mIsFirstStart && !NetworkUtil.getInstance(webView.getContext()).isConnected()) {
            mIsFirstStart = false;
        } else {
            if (!this.apiLevel()) {
                this.check(webView, s);
            }
        }
    }
}
