package com.evdavan.sdk.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evdavan.sdk.ui.view.WebControlLayout;

/**
 * An SDK page showing a web page (layout lib_fragment_webview): the web view, a retry panel for
 * load errors, a progress bar, and the back/forward/reload bar of full-screen pages. A subclass
 * sets the web view up and loads its page in onInitViewDataAndAction.
 */
public abstract class BaseWebViewCertainFragment extends BaseFragment {
    protected WebView mWebView;
    protected View mNetErrorLayout;
    protected ProgressBar mProgressBar;
    protected WebControlLayout mControlLayout;

    /** Sets the web view up and loads the page; runs once the views exist. */
    public abstract void onInitViewDataAndAction();

    /** The retry panel was tapped. */
    public void onErrorRetry() {
        mNetErrorLayout.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.reload();
    }

    @Override
    public View onInitView(View rootView) {
        View view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_webview"), null);
        mWebView = view.findViewById(getResViewId("lib_webview"));
        mNetErrorLayout = view.findViewById(getResViewId("Lib_net_error_layout"));
        mProgressBar = view.findViewById(getResViewId("lib_webview_progressbar"));
        mControlLayout = view.findViewById(getResViewId("lib_webview_control"));
        mControlLayout.attach(mWebView);
        mNetErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorRetry();
            }
        });
        return view;
    }

    @Override
    public void onInitViewData() {
        super.onInitViewData();
        onInitViewDataAndAction();
    }

    /**
     * Web view client of the SDK's pages: a page the subclass intercepts is not loaded, and a load
     * error shows the retry panel.
     */
    public class MyBaseWebViewClient extends WebViewClient {

        /** The page failed to load. */
        public void onErrorException() {
        }

        /** True when the subclass handles the address itself. */
        public boolean urlIntercept(WebView webView, String url) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return urlIntercept(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request == null || request.isForMainFrame()) {
                mNetErrorLayout.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                onErrorException();
            }
        }
    }

    /**
     * Chrome client of the SDK's pages: load progress, and the file chooser hooks a subclass
     * overrides.
     */
    public class MyBaseWebChromeClient extends WebChromeClient {

        /** File chooser of old web views. */
        public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
            }
        }
    }
}
