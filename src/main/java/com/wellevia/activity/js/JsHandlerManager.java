package com.wellevia.activity.js;

import android.text.TextUtils;
import android.webkit.WebView;

import com.wellevia.activity.ActivityContainer;
import com.wellevia.activity.utils.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of the web views that carry the bridge: each has an id (its own or a generated one)
 * and the handler its page calls. The last registered SDK page is the default target of
 * native-to-JS messages. A page may ask to be kept alive or to receive the back key.
 */
public class JsHandlerManager {
    private final Map<WebView, String> webViewIds = new LinkedHashMap<>();
    private final Map<String, JsHandlerBase> handlers = new HashMap<>();
    private String defaultWebViewId = "";
    private int counter = 0;
    private JsHandlerBase keepAliveHandler;
    private JsHandlerBase backPressHandler;

    private JsHandlerManager() {
    }

    public static JsHandlerManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final JsHandlerManager INSTANCE = new JsHandlerManager();
    }

    /** The handler that serves one page shown by the given container. */
    public JsHandlerBase createHandler(ActivityContainer container) {
        return new ActivityJsImpl(container);
    }

    /**
     * Gives the web view its id: the one asked for, or "unityweb_n"/"sdkweb_n" when empty. An SDK
     * page becomes the default target.
     */
    public synchronized String register(WebView webView, boolean isUnityWeb, String webViewId) {
        if (webView == null) return "";
        String id = webViewId;
        if (TextUtils.isEmpty(id)) {
            counter++;
            id = (isUnityWeb ? "unityweb_" : "sdkweb_") + counter;
        }
        webViewIds.put(webView, id);
        if (!isUnityWeb || TextUtils.isEmpty(defaultWebViewId)) {
            defaultWebViewId = id;
        }
        Logger.d("JsHandlerManager register id = " + id);
        return id;
    }

    public synchronized void setHandler(WebView webView, JsHandlerBase handler) {
        String id = webViewIds.get(webView);
        if (id != null && handler != null) {
            handlers.put(id, handler);
        }
    }

    public synchronized String getWebViewId(WebView webView) {
        String id = webView == null ? null : webViewIds.get(webView);
        return id == null ? "" : id;
    }

    public synchronized JsHandlerBase getHandler(WebView webView) {
        return handlers.get(getWebViewId(webView));
    }

    public synchronized JsHandlerBase getHandler(String webViewId) {
        return handlers.get(webViewId);
    }

    public synchronized String getDefaultWebViewId() {
        return defaultWebViewId;
    }

    public synchronized JsHandlerBase getKeepAliveHandler() {
        return keepAliveHandler;
    }

    public synchronized void setKeepAlive(WebView webView, boolean keepAlive) {
        JsHandlerBase handler = getHandler(webView);
        if (keepAlive) keepAliveHandler = handler;
        else if (keepAliveHandler == handler) keepAliveHandler = null;
    }

    public synchronized JsHandlerBase getBackPressHandler() {
        return backPressHandler;
    }

    public synchronized void setBackPress(WebView webView, boolean intercept) {
        JsHandlerBase handler = getHandler(webView);
        if (intercept) backPressHandler = handler;
        else if (backPressHandler == handler) backPressHandler = null;
    }

    /** Forgets the page's handler (it is released); the web view keeps its id. */
    public synchronized void remove(WebView webView) {
        String id = webViewIds.get(webView);
        if (id == null) return;
        JsHandlerBase handler = handlers.remove(id);
        forget(handler);
        if (handler != null) handler.release();
    }

    public synchronized void unregister(String webViewId) {
        if (TextUtils.isEmpty(webViewId)) return;
        forget(handlers.remove(webViewId));
        WebView found = null;
        for (Map.Entry<WebView, String> e : webViewIds.entrySet()) {
            if (webViewId.equals(e.getValue())) found = e.getKey();
        }
        if (found != null) webViewIds.remove(found);
        if (webViewId.equals(defaultWebViewId)) defaultWebViewId = lastId();
    }

    public synchronized void unregister(WebView webView) {
        String id = webViewIds.get(webView);
        if (id != null) unregister(id);
    }

    private void forget(JsHandlerBase handler) {
        if (handler == null) return;
        if (keepAliveHandler == handler) keepAliveHandler = null;
        if (backPressHandler == handler) backPressHandler = null;
    }

    private String lastId() {
        String last = "";
        for (String id : webViewIds.values()) last = id;
        return last;
    }
}
