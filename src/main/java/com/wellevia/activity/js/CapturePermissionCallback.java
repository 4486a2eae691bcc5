/*
 * Connects a permission result to the capture step. The granted list decides whether to fail or go
 * on. The container's current web view is then drawn at its present size, and
 * ActivityJsImpl.saveWebViewCapture does the saving and answers the page.
 */
package com.wellevia.activity.js;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

import com.wellevia.activity.models.CaptureInfo;
import com.wellevia.activity.utils.CallbackUtils;
import com.wellevia.jsbridge.JsCallback;
import com.wellevia.permission.newapi.PermissionUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * After the storage permission for a page capture: draws the page into a bitmap and saves it (the
 * given rectangle only when one is set); without the permission the page gets -6.
 */
class CapturePermissionCallback implements PermissionUtil.PermissionCallback {
    final ActivityJsImpl impl;
    final CaptureInfo info;
    final JsCallback callback;

    CapturePermissionCallback(ActivityJsImpl impl, CaptureInfo info, JsCallback callback) {
        this.impl = impl;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onPermissionResult(List<String> granted, List<String> needGoToSettings, List<String> denied) {
        // Any granted permission is enough to go on. A null or empty granted list fails, and the
        // needGoToSettings and denied lists are never read.
        if (granted == null || granted.isEmpty()) {
            CallbackUtils.fail(-6, "permission denied.", callback);
            return;
        }
        // The container, browser and web view are looked up when the result arrives, not when the
        // permission was asked for. If any of them is missing, the page gets -7 and nothing is
        // drawn.
        if (impl.container == null || impl.container.getBrower() == null || impl.container.getBrower().getWebView() == null) {
            CallbackUtils.fail(-7, "no page to capture.", callback);
            return;
        }
        WebView webView = impl.container.getBrower().getWebView();
        // Math.max(1, ...) keeps the bitmap at least 1 by 1, because createBitmap throws on a zero
        // size. For example, a web view with width 0 that is not laid out yet gives a bitmap 1 px
        // wide.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, webView.getWidth()), Math.max(1, webView.getHeight()), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        // A cut is asked for only when both sides are positive. Width 200 with height 0 saves the
        // whole page.
        boolean needCut = info != null && info.width > 0 && info.height > 0;
        impl.saveWebViewCapture(impl.container, needCut, bitmap, info, new JSONObject(), callback);
    }
}
