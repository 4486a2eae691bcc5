/*
 * Owns one WebView, created in init, and forwards its client callbacks to WebViewBridgeManager
 * while keeping its own state. loadError drives the error screen, fileCallback holds the page's
 * file request until the host passes the activity result back, and barStyle decides where the bar
 * sits and how the web view is placed against it. The host is reached only through
 * BrowserListener. close() answers any pending file request, destroys the web view and drops the
 * listener; after it, webView is null.
 */
package com.wellevia.activity.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.wellevia.activity.ActivityContainer;
import com.wellevia.activity.jsbridge.WebViewBridgeManager;
import com.wellevia.activity.utils.Logger;

/**
 * The page view of an activity dialog: a WebView with an optional navigation bar (bar style 1 top,
 * 2 bottom, 3 left, 4 right, 0 none), a network-error screen, a close area and the page's file
 * chooser. Its web client reports page events to WebViewBridgeManager.
 */
public class Brower extends RelativeLayout {
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public static final int FILE_CHOOSER_REQUEST = 10100;

    public interface BrowserListener {
        void onClose();

        void onStartActivityForResult(Intent intent, int requestCode);

        void onOpenExternalUrl(String url);

        void onBackgroundColor(String color);
    }

    private WebView webView;
    private BrowserNavBar navBar;
    private NetErrorLayout netErrorLayout;
    private BrowserListener listener;
    /**
     * There is at most one pending file request. Each callback gets exactly one value, null when
     * there is no file, and a new request first answers the old one with null.
     */
    private ValueCallback<Uri[]> fileCallback;
    private GestureDetector closeAreaDetector;
    /**
     * 0 means no bar; only styles 1 to 4 add one.
     */
    private int barStyle = 0;
    private boolean survey;
    private boolean offlineEnable;
    /**
     * Set by a main-frame error and cleared on the next page start or retry, so onPageFinished for
     * a failed page leaves the error screen up.
     */
    private boolean loadError;

    public Brower(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page start clears the error flag, so a later successful finish hides
                // the screen.
                loadError = false;
                WebViewBridgeManager.getInstance().onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // WebView also calls onPageFinished after a failed load, so the flag decides
                // whether the error screen is hidden.
                if (!loadError && netErrorLayout != null) {
                    netErrorLayout.setVisibility(GONE);
                }
                WebViewBridgeManager.getInstance().onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures show the error screen; failed sub-resources such as
                // images still reach the bridge, but the page stays visible.
                if (request != null && request.isForMainFrame()) {
                    loadError = true;
                    showNetError();
                }
                WebViewBridgeManager.getInstance().onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return WebViewBridgeManager.getInstance().shouldOverrideUrlLoading(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // When the bridge claims the URL, an empty text response with a null stream is
                // returned, so the WebView does not fetch it. Otherwise super returns null and the
                // request goes to the network as usual.
                if (request != null && request.getUrl() != null
                        && WebViewBridgeManager.getInstance().shouldInterceptRequest(view, request.getUrl().toString())) {
                    return new WebResourceResponse("text/plain", "utf-8", null);
                }
                return super.shouldInterceptRequest(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100 and is only shown when a bar exists.
                if (navBar != null) navBar.setProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A chooser that is still open is answered with null before the new callback is
                // stored, so no callback is left unanswered.
                if (fileCallback != null) fileCallback.onReceiveValue(null);
                fileCallback = callback;
                // The params build an intent that matches the page's accepted types; without
                // params, any file type is requested.
                Intent intent = params != null ? params.createIntent() : new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
                if (listener != null) {
                    listener.onStartActivityForResult(intent, FILE_CHOOSER_REQUEST);
                    // Returning true tells the WebView that the callback is kept and will be
                    // answered later through onActivityResult.
                    return true;
                }
                // With no listener to start the chooser, the callback is dropped, and returning
                // false tells the WebView the request was not handled.
                fileCallback = null;
                return false;
            }
        });
        // The web view is added first, so the bar and the error screen added later are drawn above
        // it.
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    public void setOnBrowerListener(BrowserListener listener) {
        this.listener = listener;
    }

    public void loadUrl(String url) {
        // A null or empty URL is ignored.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void clearHistory() {
        if (webView != null) webView.clearHistory();
    }

    /** Size of the page in dp; 0 or less keeps the full size. */
    public void setWebSize(int widthDp, int heightDp) {
        // Both sizes must be positive; for example, 300x400 dp on a screen with density 3.0 gives
        // 900x1200 px.
        if (widthDp <= 0 || heightDp <= 0) return;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            // New params are created only when this view has none yet.
            lp = new ViewGroup.LayoutParams(dp(widthDp), dp(heightDp));
        } else {
            lp.width = dp(widthDp);
            lp.height = dp(heightDp);
        }
        setLayoutParams(lp);
    }

    public void setTransparent() {
        setBackgroundColor(Color.TRANSPARENT);
        if (webView != null) webView.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setSurvey(boolean survey) {
        this.survey = survey;
    }

    public boolean isSurvey() {
        return survey;
    }

    public void setOfflineEnable(boolean offlineEnable) {
        this.offlineEnable = offlineEnable;
    }

    /** The bar style a page URL asks for with its "barStyle" query parameter. */
    public void parseBarStyle(String url) {
        try {
            // For example, a URL ending in "?barStyle=2" gives a bottom bar. A missing parameter
            // keeps the style, and a non-number throws NumberFormatException, which is caught and
            // logged.
            String v = Uri.parse(url).getQueryParameter("barStyle");
            if (!TextUtils.isEmpty(v)) setBarStyle(Integer.parseInt(v));
        } catch (Exception e) {
            Logger.d("parseBarStyle: " + e.getMessage());
        }
    }

    public void setBarStyle(int style) {
        barStyle = style;
        // Any earlier bar is removed first, so there is at most one bar.
        if (navBar != null) {
            removeView(navBar);
            navBar = null;
        }
        LayoutParams webLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A style outside 1 to 4 resets the web view to full size with no rules and leaves no bar.
        if (style < 1 || style > 4) {
            webView.setLayoutParams(webLp);
            return;
        }
        navBar = new BrowserNavBar(getContext());
        navBar.setId(View.generateViewId());
        String[] positions = {"top", "bottom", "left", "right"};
        // style - 1 indexes this array and the two rule arrays below in the same order (top,
        // bottom, left, right); for example, 3 gives "left".
        navBar.setPosition(positions[style - 1]);
        navBar.setNavListener(new BrowserNavBar.NavListener() {
            @Override
            public boolean onBack() {
                // Returns false when there is no history to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }

            @Override
            public void onFront() {
                if (webView.canGoForward()) webView.goForward();
            }

            @Override
            public void onRefresh() {
                webView.reload();
            }

            @Override
            public void onOutBrower() {
                if (listener != null) listener.onOpenExternalUrl(webView.getUrl());
            }

            @Override
            public void onNavClose() {
                if (listener != null) listener.onClose();
            }
        });
        // Styles 1 and 2 give a full-width bar 48 dp high; styles 3 and 4 give a full-height bar
        // 48 dp wide.
        boolean vertical = style <= 2;
        LayoutParams barLp = new LayoutParams(vertical ? ViewGroup.LayoutParams.MATCH_PARENT : dp(48),
                vertical ? dp(48) : ViewGroup.LayoutParams.MATCH_PARENT);
        int[] barRules = {ALIGN_PARENT_TOP, ALIGN_PARENT_BOTTOM, ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT};
        int[] webRules = {BELOW, ABOVE, RIGHT_OF, LEFT_OF};
        barLp.addRule(barRules[style - 1]);
        // The web view is placed on the far side of the bar so the two do not overlap; for
        // example, style 2 puts the bar at the bottom and the web view above it. This rule needs
        // the bar's generated ID.
        webLp.addRule(webRules[style - 1], navBar.getId());
        addView(navBar, barLp);
        webView.setLayoutParams(webLp);
    }

    public int getBarStyle() {
        return barStyle;
    }

    /**
     * A non-empty close number with a container makes taps on the area around the page close it;
     * an empty one removes the close area.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setCloseNum(String closeNum, ActivityContainer container) {
        // Only whether closeNum is empty is checked; its value is not read here.
        if (TextUtils.isEmpty(closeNum) || container == null) {
            closeAreaDetector = null;
            setOnTouchListener(null);
            return;
        }
        closeAreaDetector = new GestureDetector(getContext(), new BrowserGestureListener(container));
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result is returned, so only touches that BrowserGestureListener
                // reports as handled are consumed.
                return closeAreaDetector != null && closeAreaDetector.onTouchEvent(event);
            }
        });
    }

    /** Back inside the page history; false when there is none. */
    public boolean onBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private void showNetError() {
        if (netErrorLayout == null) {
            netErrorLayout = new NetErrorLayout(getContext());
            netErrorLayout.setNetErrorListener(new NetErrorLayout.NetErrorListener() {
                @Override
                public void onReload() {
                    // The flag is cleared before the reload, so a successful finish hides the
                    // error screen.
                    loadError = false;
                    webView.reload();
                }

                @Override
                public void onErrorClose() {
                    if (listener != null) listener.onClose();
                }
            });
            // The web view's current params are copied, including its rule against the bar, so the
            // error screen covers only the page area. The copy is made once, when the screen is
            // created.
            addView(netErrorLayout, new LayoutParams((LayoutParams) webView.getLayoutParams()));
        }
        // The second argument is true when this view has no params or spans the full width.
        netErrorLayout.showErrorImage(-1, getLayoutParams() == null
                || getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT);
        netErrorLayout.bringToFront();
    }

    /** The file chooser's answer. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or when no file request is pending, are ignored;
        // parseResult gives null on a cancel.
        if (requestCode != FILE_CHOOSER_REQUEST || fileCallback == null) return;
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        // The callback is cleared so it is answered only once.
        fileCallback = null;
    }

    /** Ends a file chooser still waiting after another request's result (it gets no file). */
    public void onActivityResultInternal(int resultCode, Intent data) {
        if (fileCallback == null) return;
        // RESULT_OK with a data URI passes that single URI; any other result answers null.
        fileCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                ? new Uri[]{data.getData()} : null);
        fileCallback = null;
    }

    public void close() {
        // A pending file request is answered with null before teardown, so the page is not left
        // waiting.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        if (webView != null) {
            webView.stopLoading();
            // The web view is removed from the layout before destroy, as WebView requires before
            // it is destroyed.
            removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Dropping the listener stops any later callbacks from reaching the host.
        listener = null;
    }

    private int dp(int value) {
        // The int cast rounds down; for example, 48 dp at density 2.625 gives 126 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
