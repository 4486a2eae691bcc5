/*
 * Connects one WebView to the bridge: attach enables JavaScript, exposes the JsBridgeInterface
 * under its NAME and stores that interface's handler in JsHandlerManager, after which page calls
 * arrive through the interface. Outgoing traffic is script strings posted to the main thread. A
 * message that expects an answer gets an id mapped to its listener until onJsResponse takes it
 * out. The page-load methods keep loadUrl current and forward progress to an OnLoadListener.
 * destroy detaches the interface and drops listeners and the web view, so scripts posted later are
 * skipped.
 */
package com.wellevia.activity.jsbridge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.wellevia.activity.ActivityConfig;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.js.JsBridgeInterface;
import com.wellevia.activity.js.JsHandlerBase;
import com.wellevia.activity.js.JsHandlerManager;
import com.wellevia.activity.utils.Logger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge of one web view: installs the page-to-native interface, runs native-to-JS messages
 * and answers in the page, and passes load events to the page host.
 * Into the page: window.ActivityBridge_onCallback(callbackId, data) answers a page call, and
 * window.ActivityBridge_onMessage(message, responseId) delivers a native message (the page answers
 * with a "jsResponse" message carrying responseId and payload).
 */
public class JsBridgeCallbacks {
    /**
     * onLoadStart comes from onPageStarted, onLoadPageFinish from onPageFinished, onLoadFinish
     * from onRenderPageComplete on the main thread, and onLoadTimeOut from main-frame load errors.
     */
    public interface OnLoadListener {
        void onLoadPageFinish();

        void onLoadStart(String url);

        void onLoadFinish(String url);

        void onLoadTimeOut(String url);
    }

    private final JsBridgeInterface jsBridgeInterface;
    private final String webViewType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every access locks on the map itself, since sendToJs and onJsResponse can be called from
     * different threads.
     */
    private final Map<String, ActivitySDK.OnJsResponseListener> responseListeners = new HashMap<>();
    /**
     * Changed only under the responseListeners lock, so ids within one instance run r1, r2, …
     * without repeats.
     */
    private int responseCounter = 0;
    private OnLoadListener onLoadListener;
    private ActivityConfig config;
    public WebView webView;
    /**
     * Starts as "", takes the config URL in attach and each started page's URL later; onLoadFinish
     * receives it, and error reports fall back to it.
     */
    public String loadUrl = "";

    public JsBridgeCallbacks(JsBridgeInterface jsBridgeInterface, String webViewType) {
        this.jsBridgeInterface = jsBridgeInterface;
        this.webViewType = webViewType;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public void attach(WebView webView, ActivityConfig config) {
        this.webView = webView;
        this.config = config;
        // A null config or an empty URL keeps the previous loadUrl.
        if (config != null && !TextUtils.isEmpty(config.mUrl)) {
            loadUrl = config.mUrl;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(jsBridgeInterface, JsBridgeInterface.NAME);
        jsBridgeInterface.setCallbacks(this);
        // JsHandlerManager stores the handler only for a web view it has already registered, so
        // register must come before attach or the handler cannot be found by id.
        JsHandlerManager.getInstance().setHandler(webView, jsBridgeInterface.getHandler());
        Logger.d("JsBridgeCallbacks attach type = " + webViewType);
    }

    public String getWebViewType() {
        return webViewType;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    public void sendToJs(String msg) {
        sendToJs(msg, null);
    }

    public void sendToJs(String msg, ActivitySDK.OnJsResponseListener listener) {
        // Without a listener the page receives "" as the response id, which it can use to tell
        // that no answer is expected.
        String responseId = "";
        if (listener != null) {
            synchronized (responseListeners) {
                responseCounter++;
                responseId = "r" + responseCounter;
                responseListeners.put(responseId, listener);
            }
        }
        // JSONObject.quote turns both values into escaped JS string literals; sendToJs("hi", l) on
        // a fresh instance runs ActivityBridge_onMessage("hi","r1"). If the page defines no such
        // function, nothing runs and the listener stays stored until destroy.
        runScript("window.ActivityBridge_onMessage && window.ActivityBridge_onMessage("
                + JSONObject.quote(msg == null ? "" : msg) + "," + JSONObject.quote(responseId) + ")");
    }

    /** The answer to one page call. */
    public void sendCallback(String callbackId, String data) {
        // An empty id is skipped, as the page could not match the answer to any call.
        if (TextUtils.isEmpty(callbackId)) return;
        runScript("window.ActivityBridge_onCallback && window.ActivityBridge_onCallback("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(data == null ? "" : data) + ")");
    }

    /** The page's answer to a native message. */
    public void onJsResponse(String responseId, String payload) {
        ActivitySDK.OnJsResponseListener listener;
        synchronized (responseListeners) {
            listener = responseListeners.remove(responseId);
        }
        // An unknown or already answered id finds nothing and is ignored; the listener runs on the
        // caller's thread, not the main thread.
        if (listener != null) listener.onJsResponse(payload);
    }

    public void onRenderPageComplete() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onLoadListener != null) onLoadListener.onLoadFinish(loadUrl);
            }
        });
    }

    private void runScript(final String script) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null after destroy, so scripts queued before it are dropped.
                if (webView != null) {
                    webView.evaluateJavascript(script, null);
                }
            }
        });
    }

    /** goBack, goForward, reload or close; false when the action is unknown or cannot be done. */
    public boolean executeAction(String action) {
        // Navigation returns false when there is no history in that direction; close depends on
        // the interface having a handler.
        if (webView == null || action == null) return false;
        switch (action) {
            case "goBack":
                if (!webView.canGoBack()) return false;
                webView.goBack();
                return true;
            case "goForward":
                if (!webView.canGoForward()) return false;
                webView.goForward();
                return true;
            case "reload":
                webView.reload();
                return true;
            case "close":
                JsHandlerBase handler = jsBridgeInterface.getHandler();
                if (handler == null) return false;
                handler.close();
                return true;
            default:
                return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JsHandlerBase handler = jsBridgeInterface.getHandler();
        if (handler != null) handler.onActivityResult(requestCode, resultCode, data);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadUrl = url;
        if (onLoadListener != null) onLoadListener.onLoadStart(url);
    }

    public void onPageFinished(WebView view, String url) {
        if (onLoadListener != null) onLoadListener.onLoadPageFinish();
    }

    @SuppressLint("NewApi")
    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError err) {
        // Only main-frame failures are reported; errors in images, scripts and other sub-resources
        // are ignored.
        if (req != null && req.isForMainFrame() && onLoadListener != null) {
            onLoadListener.onLoadTimeOut(req.getUrl() != null ? req.getUrl().toString() : loadUrl);
        }
    }

    @SuppressLint("NewApi")
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
        // A null request or URL lets the web view load it.
        return req != null && req.getUrl() != null && shouldOverrideUrlLoading(view, req.getUrl().toString());
    }

    /** http(s), file and about pages load in the web view; other schemes open outside. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) return false;
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.startsWith("http") || "file".equals(scheme) || "about".equals(scheme)
                || "javascript".equals(scheme)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK is needed because the web view's context may not be an activity.
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.e("shouldOverrideUrlLoading cannot open " + url);
        }
        // True even when no app could open the URL, so the web view never tries to load such a
        // scheme itself.
        return true;
    }

    /** Nothing is intercepted: the web view loads every request itself. */
    public boolean shouldInterceptRequest(WebView view, String url) {
        return false;
    }

    public void close() {
        destroy();
    }

    public void destroy() {
        if (webView != null) {
            try {
                // Failures while removing the interface are swallowed so the rest of the cleanup
                // still runs.
                webView.removeJavascriptInterface(JsBridgeInterface.NAME);
            } catch (Exception ignored) {
            }
        }
        synchronized (responseListeners) {
            responseListeners.clear();
        }
        onLoadListener = null;
        // With the view gone, later runScript and executeAction calls do nothing.
        webView = null;
    }
}
