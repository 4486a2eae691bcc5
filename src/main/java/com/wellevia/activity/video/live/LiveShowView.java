/*
 * Hosts the live page web view, found by its resource name, and sizes it from three fields set by
 * OnUpdateInfo: the loaded URL, the player percentage and the half-screen flag. OnUpdateInfo loads
 * a new page when needed, first setting up the bridge for the web view if the bridge has no loaded
 * URL for it, and then always reapplies the layout. setOrientation reapplies the layout on
 * rotation. closeWeb releases the page and clears the URL, so a later update loads the page again.
 */
package com.wellevia.activity.video.live;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.wellevia.activity.jsbridge.WebViewBridgeManager;
import com.wellevia.activity.utils.ResourceUtils;
import com.wellevia.activity.widget.NetErrorLayout;

/**
 * The live page overlay: the live page (LiveShowWebView "gamewebviewdiy") beside or around the
 * player. Full screen the page fills the view; half screen it takes the part the player leaves
 * (player share in percent of the width in landscape, of the height in portrait).
 */
public class LiveShowView extends RelativeLayout {
    /**
     * The URL last loaded, or "" when there is none; OnUpdateInfo compares new URLs against it.
     */
    private String url = "";
    /**
     * Only positive values passed to OnUpdateInfo replace this default of 80.
     */
    private int playerScreenPercent = 80;
    private boolean halfScreen;
    private boolean canDrag;
    private NetErrorLayout errorLayout;

    public LiveShowView(Context context) {
        super(context);
    }

    public LiveShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Largest player size: the screen. */
    public static int getMaxWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getMaxHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public WebView getLiveWebView() {
        // Returns null when the layout has no view of that name or the view is not a WebView.
        View v = findViewById(ResourceUtils.getId(getContext(), "gamewebviewdiy"));
        return v instanceof WebView ? (WebView) v : null;
    }

    public void OnUpdateInfo(String url, int playerScreenPercent, boolean halfScreen) {
        // keepPage defaults to true, so passing the URL that is already loaded does not reload it.
        OnUpdateInfo(url, playerScreenPercent, halfScreen, true, true);
    }

    public void OnUpdateInfo(String url, int playerScreenPercent, boolean halfScreen, boolean keepPage) {
        OnUpdateInfo(url, playerScreenPercent, halfScreen, keepPage, true);
    }

    /** New page, player share and screen mode; an empty URL (or keepPage) keeps the loaded page. */
    public void OnUpdateInfo(String url, int playerScreenPercent, boolean halfScreen, boolean keepPage, boolean animate) {
        // A percentage of zero or less keeps the previous share.
        if (playerScreenPercent > 0) this.playerScreenPercent = playerScreenPercent;
        this.halfScreen = halfScreen;
        WebView web = getLiveWebView();
        // A page loads only when a web view exists and the URL is non-empty, and then either
        // keepPage is false (which reloads even the same URL) or the URL differs; with keepPage
        // true and the same URL, only the layout is redone.
        if (web != null && !TextUtils.isEmpty(url) && (!keepPage || !url.equals(this.url))) {
            this.url = url;
            // The bridge is initialised only when it has no loaded URL recorded for this web
            // view's ID, so a web view that is already registered is not set up again.
            if (WebViewBridgeManager.getInstance().getLoadUrl(
                    com.wellevia.activity.js.JsHandlerManager.getInstance().getWebViewId(web)).isEmpty()) {
                WebViewBridgeManager.getInstance().init(web, null, null);
            }
            web.loadUrl(url);
        }
        // The layout runs even when nothing loads, so a change of mode or share alone still takes
        // effect.
        onUpdateLayoutFullScreen();
    }

    /** Lays the page out for the current mode and orientation. */
    public void onUpdateLayoutFullScreen() {
        WebView web = getLiveWebView();
        if (web == null) return;
        ViewGroup.LayoutParams lp = web.getLayoutParams();
        if (lp == null) return;
        if (!halfScreen) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (isLandscape()) {
            // Landscape half screen gives the page the width left of the screen; for example, 2000
            // px wide with the player at 80 gives 2000*20/100 = 400 px. Multiplying before
            // dividing keeps integer precision.
            lp.width = getMaxWidth(getContext()) * (100 - playerScreenPercent) / 100;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Portrait half screen gives the page the height left; for example, 1600 px high with
            // the player at 70 gives 480 px.
            lp.height = getMaxHeight(getContext()) * (100 - playerScreenPercent) / 100;
        }
        // The params were changed in place, so setLayoutParams is needed to request a new layout
        // pass.
        web.setLayoutParams(lp);
    }

    public void setOrientation() {
        onUpdateLayoutFullScreen();
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getLiveShowWebViewWidth() {
        WebView web = getLiveWebView();
        // Before its first layout the web view reports width 0, so the screen width is used
        // instead; with no web view the result is 0.
        return web == null ? 0 : (web.getWidth() > 0 ? web.getWidth() : getMaxWidth(getContext()));
    }

    public int getLiveShowWebViewHeight() {
        WebView web = getLiveWebView();
        return web == null ? 0 : (web.getHeight() > 0 ? web.getHeight() : getMaxHeight(getContext()));
    }

    public boolean getCanDrag() {
        return canDrag;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    /** Shows the network-error screen over the page; retry reloads it. */
    public void showErrorLayout() {
        if (errorLayout == null) {
            // The error screen is created once and reused; later calls only show it again.
            errorLayout = new NetErrorLayout(getContext());
            errorLayout.setNetErrorListener(new NetErrorLayout.NetErrorListener() {
                @Override
                public void onReload() {
                    WebView web = getLiveWebView();
                    // Retry reloads and hides the error screen at once, without waiting to see
                    // whether the load succeeds.
                    if (web != null) web.reload();
                    errorLayout.setVisibility(GONE);
                }

                @Override
                public void onErrorClose() {
                    // Closing the error screen closes the whole live page.
                    closeWeb();
                }
            });
            addView(errorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        errorLayout.showErrorImage(-1, !halfScreen);
        // bringToFront keeps the error screen above the web view and any views added later.
        errorLayout.bringToFront();
    }

    /** Stops and drops the live page. */
    public void closeWeb() {
        WebView web = getLiveWebView();
        if (web != null) {
            // The bridge state for this web view is released. Then any load is stopped and
            // about:blank replaces the page, so its scripts and media end while the WebView object
            // stays in the layout.
            WebViewBridgeManager.getInstance().release(web);
            web.stopLoading();
            web.loadUrl("about:blank");
        }
        // Clearing the URL means a later OnUpdateInfo with the same URL loads it again, even with
        // keepPage.
        url = "";
        setVisibility(GONE);
    }
}
