/*
 * Routes messages and WebView events to one JsBridgeCallbacks object per registered WebView. init
 * builds a bridge for a WebView and stores it under the id that JsHandlerManager reports for that
 * view. Every later call finds its bridge the same way: it resolves a WebView (or takes a given
 * id) to that id, looks it up in the map and forwards the call. When no bridge is found, the call
 * does nothing or returns false or "". close and release remove the entry and unregister the view
 * from JsHandlerManager. The whole process shares one instance, reached through InstanceHolder.
 */
package com.wellevia.activity.jsbridge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.wellevia.activity.ActivityConfig;
import com.wellevia.activity.ActivityContainer;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.js.JsBridgeInterface;
import com.wellevia.activity.js.JsHandlerManager;
import com.wellevia.activity.utils.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class WebViewBridgeManager {
    /**
     * Maps each WebView id, as returned by JsHandlerManager.getWebViewId, to its bridge. Entries
     * are added only by init and removed only by close or release.
     */
    private volatile HashMap<String, JsBridgeCallbacks> mWebViewBridge;

    private WebViewBridgeManager() {
        mWebViewBridge = new HashMap<>();
    }

    public static WebViewBridgeManager getInstance() {
        return WebViewBridgeManager.InstanceHolder.getInstance();
    }

    /**
     * native调js
     */
    public void nativeToJs(String msg) {
        nativeToJsWithWebView(msg, null);
    }

    /**
     * native调js
     */
    public void nativeToJs(String m, ActivitySDK.OnJsResponseListener responseListener) {
        nativeToJsWithWebView(m, null, responseListener);
    }

    /**
     * Picks the target bridge in three steps: the bridge of the given WebView, else the
     * "webViewId" field of the JSON message, else the default id. Example: with a null webView and
     * msg {"webViewId":"a"}, the message goes to the bridge stored under "a".
     */
    public void nativeToJsWithWebView(String msg, WebView webView) {
        if (webView != null) {
            String webViewIdFinal = JsHandlerManager.getInstance().getWebViewId(webView);
            JsBridgeCallbacks webViewBridge = mWebViewBridge.get(webViewIdFinal);
            if (webViewBridge != null) {
                webViewBridge.sendToJs(msg);
                return;
            }
        }
        // 未找到对应的 WebView 时，按消息中的 webViewId 或默认 webViewId 发送
        String webViewId = "";
        // A message that is not valid JSON throws here. The error is swallowed and webViewId stays
        // "", so the message still goes to the default WebView.
        try {
            JSONObject jsonObject = new JSONObject(msg);
            webViewId = jsonObject.optString("webViewId");
        } catch (Exception ignored) {
        }
        // optString returns "" when the key is absent, so this check covers both a missing field
        // and a failed parse.
        if (TextUtils.isEmpty(webViewId)) {
            webViewId = JsHandlerManager.getInstance().getDefaultWebViewId();
        }
        JsBridgeCallbacks webViewBridge = mWebViewBridge.get(webViewId);
        // If no bridge is stored under the chosen id, the message is dropped without any error.
        if (webViewBridge != null)
            webViewBridge.sendToJs(msg);
    }

    /**
     * native调js
     */
    public void nativeToJsWithWebView(String msg, WebView webView, ActivitySDK.OnJsResponseListener responseListener) {
        // Uses the same three-step lookup as the overload without a listener, and hands
        // responseListener to the bridge that is chosen.
        if (webView != null) {
            String webViewIdFinal = JsHandlerManager.getInstance().getWebViewId(webView);
            JsBridgeCallbacks webViewBridge = mWebViewBridge.get(webViewIdFinal);
            if (webViewBridge != null) {
                webViewBridge.sendToJs(msg, responseListener);
                return;
            }
        }
        String webViewId = "";
        try {
            JSONObject jsonObject = new JSONObject(msg);
            webViewId = jsonObject.optString("webViewId");
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(webViewId)) {
            webViewId = JsHandlerManager.getInstance().getDefaultWebViewId();
        }
        JsBridgeCallbacks webViewBridge = mWebViewBridge.get(webViewId);
        if (webViewBridge != null)
            webViewBridge.sendToJs(msg, responseListener);
    }

    /**
     * No fallback here: a null or unknown id sends nothing.
     */
    public void nativeToJsWithWebViewId(String msg, String webViewId) {
        JsBridgeCallbacks webViewBridge = mWebViewBridge.get(webViewId);
        if (webViewBridge != null)
            webViewBridge.sendToJs(msg);
    }

    /**
     * A null container marks the view as "unityweb" and registers it with an empty id. Otherwise
     * the view is "sdkweb" and registers with the container's id.
     */
    @Deprecated
    public void init(WebView webView, ActivityConfig config, ActivityContainer container) {
        if (webView == null) {
            Logger.e("WebViewBridgeManager webView is null. ");
            return;
        }
        boolean isUnityWeb = false;
        String webViewId = "";
        if (container == null) {
            isUnityWeb = true;
        } else {
            isUnityWeb = false;
            webViewId = container.getWebViewId();
        }
        String webViewType;
        if (isUnityWeb) {
            webViewType = "unityweb";
        } else {
            webViewType = "sdkweb";
        }
        JsBridgeInterface jsBridgeInterface = new JsBridgeInterface(webView.getContext(), container);
        JsHandlerManager.getInstance().register(webView, isUnityWeb, webViewId);
        JsBridgeCallbacks jsBridgeCallbacks = new JsBridgeCallbacks(jsBridgeInterface, webViewType);
        jsBridgeCallbacks.attach(webView, config);
        // The key is taken from JsHandlerManager rather than the container. This keeps it the same
        // as the key every other method finds through getWebViewId(view).
        String webViewIdFinal = JsHandlerManager.getInstance().getWebViewId(webView);
        Logger.d("WebViewBridgeManager init container = " + container + ", webViewBridge = " + jsBridgeCallbacks + ", webViewIdFinal = " + webViewIdFinal);
        // An existing bridge under the same id is replaced.
        mWebViewBridge.put(webViewIdFinal, jsBridgeCallbacks);
    }

    /**
     * 执行webView方法
     *
     * @param webViewId
     * @param action
     */
    public boolean executeWebViewAction(String webViewId, String action) {
        // An empty id or an unknown id both return false. The action is run only on a registered
        // bridge.
        if (TextUtils.isEmpty(webViewId)) {
            return false;
        }
        JsBridgeCallbacks webViewBridge = this.mWebViewBridge.get(webViewId);
        if (webViewBridge != null) {
            return webViewBridge.executeAction(action);
        }
        return false;
    }

    /**
     * Returns the bridge's loadUrl field, or "" when the id is empty or unknown.
     */
    public String getLoadUrl(String webViewId) {
        if (TextUtils.isEmpty(webViewId)) {
            return "";
        }
        JsBridgeCallbacks webViewBridge = this.mWebViewBridge.get(webViewId);
        if (webViewBridge != null) {
            return webViewBridge.loadUrl;
        }
        return "";
    }

    /**
     * Passes the activity result to the bridge of this WebView. Nothing happens if the view is not
     * registered.
     */
    public void onActivityResult(WebView webView, int requestCode, int resultCode, Intent data) {
        String webViewIdFinal = JsHandlerManager.getInstance().getWebViewId(webView);
        JsBridgeCallbacks webViewBridge = mWebViewBridge.get(webViewIdFinal);
        if (webViewBridge != null)
            webViewBridge.onActivityResult(requestCode, resultCode, data);
    }

    public void onPageFinished(WebView view, String url) {
        String webViewId = JsHandlerManager.getInstance().getWebViewId(view);
        JsBridgeCallbacks webViewBridge = mWebViewBridge.get(webViewId);
        // A logged null here means the view was never passed to init, or has been closed or
        // released.
        Logger.d("WebViewBridgeManager onPageFinished = " + webViewBridge);
        if (webViewBridge != null)
            webViewBridge.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap bitmap) {

        String webViewId = JsHandlerManager.getInstance().getWebViewId(view);
        JsBridgeCallbacks webViewBridge = mWebViewBridge.get(webViewId);
        Logger.d("WebViewBridgeManager onPageStarted = " + webViewBridge + ", view = " + view);
        if (webViewBridge != null)
            webViewBridge.onPageStarted(view, url, bitmap);
    }

    @SuppressLint("NewApi")
    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
        String webViewId = JsHandlerManager.getInstance().getWebViewId(view);
        JsBridgeCallbacks webViewBridge = mWebViewBridge.get(webViewId);
        Logger.d("WebViewBridgeManager onReceivedError = " + webViewBridge);
        if (webViewBridge != null)
            webViewBridge.onReceivedError(view, req, rerr);
    }

    public void setOnLoadListener(WebView view, JsBridgeCallbacks.OnLoadListener listener) {
        String webViewId = JsHandlerManager.getInstance().getWebViewId(view);
        JsBridgeCallbacks webViewBridge = mWebViewBridge.get(webViewId);
        if (webViewBridge != null) {
            webViewBridge.setOnLoadListener(listener);
        }
    }

    /**
     * Returns false when the view has no bridge, which leaves the WebView to load the URL itself.
     */
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
        String webViewId = JsHandlerManager.getInstance().getWebViewId(view);
        JsBridgeCallbacks webViewBridge = mWebViewBridge.get(webViewId);
        Logger.d("WebViewBridgeManager shouldOverrideUrlLoading = " + webViewBridge);
        if (webViewBridge != null) {
            return webViewBridge.shouldOverrideUrlLoading(view, req);
        }
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String webViewId = JsHandlerManager.getInstance().getWebViewId(view);
        JsBridgeCallbacks webViewBridge = mWebViewBridge.get(webViewId);
        Logger.d("WebViewBridgeManager shouldOverrideUrlLoading = " + webViewBridge);
        if (webViewBridge != null) {
            return webViewBridge.shouldOverrideUrlLoading(view, url);
        }
        return false;
    }

    /**
     * Returns the bridge's boolean decision, or false for a view with no bridge.
     */
    public boolean shouldInterceptRequest(WebView view, String url) {
        String webViewId = JsHandlerManager.getInstance().getWebViewId(view);
        JsBridgeCallbacks webViewBridge = mWebViewBridge.get(webViewId);
        Logger.d("WebViewBridgeManager shouldInterceptRequest = " + webViewBridge);
        if (webViewBridge != null) {
            return webViewBridge.shouldInterceptRequest(view, url);
        }
        return false;
    }

    /**
     * close
     *
     * @param webViewId
     */
    public void close(String webViewId) {
        // Removes by id, closes the removed bridge and then unregisters the id. An empty id
        // returns before either map is touched.
        Logger.d("WebViewBridgeManager close webViewId = " + webViewId);
        if (TextUtils.isEmpty(webViewId)) {
            return;
        }
        JsBridgeCallbacks webViewBridge = mWebViewBridge.remove(webViewId);
        if (webViewBridge != null)
            webViewBridge.close();
        JsHandlerManager.getInstance().unregister(webViewId);
    }

    /**
     * Resolves the id while the view is still registered, then removes the entry, destroys the
     * bridge and only after that unregisters the view.
     */
    public void release(WebView webView) {
        String webViewIdFinal = JsHandlerManager.getInstance().getWebViewId(webView);
        JsBridgeCallbacks webViewBridge = mWebViewBridge.remove(webViewIdFinal);
        if (webViewBridge != null)
            webViewBridge.destroy();
        Logger.d("WebViewBridgeManager release baseWebviewBridge = " + webViewBridge);
        JsHandlerManager.getInstance().unregister(webView);
    }

    /**
     * Holder for the eagerly built singleton returned by getInstance.
     */
    public static abstract class InstanceHolder {
        private static final WebViewBridgeManager instance;

        public InstanceHolder() {

        }

        public static WebViewBridgeManager getInstance() {
            return instance;
        }

        static {
            // Runs once, when InstanceHolder is first initialized. JVM class initialization
            // ensures only one instance is built.
            instance = new WebViewBridgeManager();
        }
    }
}
