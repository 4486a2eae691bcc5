/*
 * Gates WebView navigation on connectivity. Both shouldOverrideUrlLoading overloads pass the URL
 * to handleUrl, which stops loading and consumes the navigation when NetworkChecker reports no
 * network. Otherwise it defers to the subclass's shouldOverrideUrl, the only decision a subclass
 * must supply.
 */
package com.brimemex.userterm.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brimemex.userterm.util.NetworkChecker;

public abstract class BaseWebViewClient extends WebViewClient {

    /**
     * Stays true until a page start is seen while offline; from then on onPageStarted skips its
     * connectivity check.
     */
    private boolean initialLoad = true;

    public abstract boolean shouldOverrideUrl(WebView view, String url);

    private boolean shouldCheckNetwork() {
        return true;
    }

    /**
     * Returning true tells the WebView the navigation is handled here, so an offline request is
     * cancelled rather than loaded.
     */
    private boolean handleUrl(WebView webView, String url) {

        if (!NetworkChecker.getInstance(webView.getContext()).isNetworkAvailable()) {

            webView.stopLoading();

            return true;
        }

        return shouldOverrideUrl(webView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (initialLoad) {
            if (!NetworkChecker.getInstance(view.getContext()).isNetworkAvailable()) {
                initialLoad = false;

                return ;
            }
        }

        // shouldCheckNetwork returns true, so this branch does not run and page starts only do the
        // check above.
        if (!shouldCheckNetwork()) {
            handleUrl(view, url);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Log.v("BaseWebViewClient", "shouldOverrideUrlLoading new");
        if (shouldCheckNetwork()) {
            return handleUrl(view, request.getUrl().toString());
        } else {
            return super.shouldOverrideUrlLoading(view, request.getUrl().toString());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.v("BaseWebViewClient", "shouldOverrideUrlLoading old");
        if (shouldCheckNetwork()) {
            return handleUrl(view, url);
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


}
