/*
 * Hosts a WebView, found by the id vodWebView, sized to a 16:9 box scaled from the screen, with a
 * NetErrorLayout overlay made on the first error. onUpdateInfo shows the container only in
 * portrait, configures and loads the url on the call that first finds the WebView, and resizes it
 * and hides the overlay on every portrait call. The client raises the overlay on main-frame errors
 * and forwards errors to LiveState. When the renderer dies it swaps in a fresh WebView in the same
 * slot and clears mWebView, so the next onUpdateInfo sets that one up.
 */
package com.wellevia.activity.video.vod;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.ResourceUtils;
import com.wellevia.activity.utils.DensityUtils;
import com.wellevia.activity.video.live.LiveState;
import com.wellevia.activity.widget.NetErrorLayout;

public class VodWebViewContainer extends RelativeLayout implements NetErrorLayout.NetErrorListener {

    /**
     * Null until the first portrait onUpdateInfo, and again after the renderer is lost.
     */
    private WebView mWebView;
    /**
     * Created by the first showErrorLayout, then reused by toggling visibility.
     */
    private NetErrorLayout mNetErrorLayout;

    public VodWebViewContainer(Context context) {
        super(context);
    }

    public VodWebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodWebViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Posted to the view's queue, so it runs after any earlier posted show; does nothing if no
     * overlay was ever made.
     */
    public void hideErrorLayout() {
        if (mNetErrorLayout != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    mNetErrorLayout.setVisibility(GONE);
                }
            });
        }
    }

    @Override
    public void onErrorClose() {
        // Closing the error overlay tears down the whole short-video overlay, including vodInfo.
        VodShowUtil.dismiss();
    }

    @Override
    public void onReload() {
        // The overlay that calls this exists only after the WebView client reported an error.
        // mWebView is null after its renderer was lost, until onUpdateInfo looks it up again.
        if (mWebView == null) {
            return;
        }
        mWebView.reload();
    }

    public void onUpdateInfo(String url, int size, boolean isPortrait) {
        // Landscape hides the container and returns before touching the WebView, so no sizing or
        // loading happens then.
        if (isPortrait) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }

        boolean newWebView = false;
        // newWebView marks the call that looked the WebView up; only that call configures it and
        // loads url below.
        if (mWebView == null) {
            newWebView = true;
            mWebView = findViewById(ResourceUtils.getId(getContext(), "vodWebView"));
        }

        //按 16:9 计算尺寸基数
        float base16 = (float) DensityUtils.getScreenWidth(mWebView.getContext()) / 16;
        float base9 = (float) DensityUtils.getScreenHeight(mWebView.getContext()) / 9;
        // The smaller base makes the box fit both ways: on a 1080 by 1920 screen base16 is 67.5
        // and base9 about 213.3, so per is 67.5, and size 50 gives width 540 and height 303 after
        // truncation.
        float per = Math.min(base16, base9);
        //百分比转 WIDTH
        int width = (int) (16 * per * size / 100.0f);
        //百分比转 HEIGHT
        int height = (int) (9 * per * size / 100.0f);
        Logger.d("OnUpdateInfo width=" + (width) + ", height=" + height);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        //处理网页WebView
        if (!TextUtils.isEmpty(url) && mWebView != null && newWebView) {
            WebSettings setting = mWebView.getSettings();
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setGeolocationEnabled(true);
            mWebView.getSettings().setDatabaseEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            setting.setSupportZoom(true);          //支持缩放
            setting.setBuiltInZoomControls(true);
            setting.setDisplayZoomControls(false);
            setting.setTextZoom(100);
            setting.setPluginState(WebSettings.PluginState.ON);

            mWebView.setWebChromeClient(new WebChromeClient());

            //允许 https 页面加载 http 图片、音视频等资源
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            setting.setPluginState(WebSettings.PluginState.ON);

            setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //设置是否允许访问文件数据
            setting.setAllowFileAccess(true);
            //设置是否支持自动加书图片
            setting.setLoadsImagesAutomatically(true);
            //编码方式
            setting.setDefaultTextEncodingName("utf-8");

            setting.setMediaPlaybackRequiresUserGesture(false);  //设置为false可以实现H5的media自动播放属性

            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    // Returning false lets the WebView load each navigation itself.
                    return false;
                }

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {


                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    view.getSettings().setJavaScriptEnabled(true);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    // This older callback raises the overlay; on API 23 and later it still runs
                    // for main-frame errors because the newer overload's super call forwards them
                    // here.
                    super.onReceivedError(webView, errorCode, description, failingUrl);
                    showErrorLayout();
                    LiveState.onWebError(webView, errorCode, description, failingUrl);
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                    // Without this super call main-frame errors on API 23 and later would no
                    // longer raise the overlay; other resource errors only reach LiveState.
                    super.onReceivedError(webView, request, error);
                    LiveState.onWebResourceError(webView, request, error);
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(webView, request, errorResponse);
                    LiveState.onWebHttpError(webView, request, errorResponse);
                }

                //设备低内存的时候，WebView回收
                @SuppressLint("NewApi")
                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    Logger.d("VodWebViewContainer onRenderProcessGone detail = " + detail + ", view = " + view);

                    if(detail != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Logger.d("VodWebViewContainer onRenderProcessGone didCrash = " + detail.didCrash() + ", detail.rendererPriorityAtExit = " + detail.rendererPriorityAtExit());
                    }

                    // The fresh WebView takes the dead one's position, layout params and id, so
                    // the id lookup in onUpdateInfo finds it and the LayoutParams cast there still
                    // holds.
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        int index = parent.indexOfChild(view);
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        parent.removeView(view);
                        WebView fresh = new WebView(view.getContext());
                        fresh.setId(view.getId());
                        parent.addView(fresh, index, lp);
                    }
                    // The dead view is destroyed even without a parent; clearing mWebView makes
                    // the next onUpdateInfo configure the fresh one and load the url again.
                    view.destroy();
                    if (mWebView == view) {
                        mWebView = null;
                    }

                    // Returning true tells the system the lost renderer was handled, so the app
                    // process is not killed.
                    return true;
                }
            });

            mWebView.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setInitialScale(2);
            ActivitySDK.getInstance().setUniWebView(mWebView, null);
            mWebView.setOverScrollMode(WebView.OVER_SCROLL_IF_CONTENT_SCROLLS);
            mWebView.loadUrl(url);
            Logger.d("webview loadurl=" + url);
        }

        // The params must be RelativeLayout.LayoutParams, so the WebView has to sit directly in a
        // RelativeLayout.
        if (mWebView != null) {
            LayoutParams params = (LayoutParams) mWebView.getLayoutParams();
            params.width = width;
            params.height = height;
            mWebView.setLayoutParams(params);
        }
        // Every portrait update hides the error overlay, whether or not the page has loaded.
        hideErrorLayout();
        Logger.e("OnUpdateInfo down");
    }

    /**
     * The first call builds the overlay synchronously, adds it last so it lies above the WebView,
     * and gives it a white background; later calls only post a visibility change.
     */
    public void showErrorLayout() {
        if (mNetErrorLayout != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    Logger.e("LiveShowView showErrorLayout");
                    mNetErrorLayout.setVisibility(VISIBLE);
                    mNetErrorLayout.showErrorImage(View.NO_ID, true);
                }
            });
            return;
        }
        mNetErrorLayout = new NetErrorLayout(getContext());
        mNetErrorLayout.setNetErrorListener(this);
        addView(mNetErrorLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mNetErrorLayout.setVisibility(VISIBLE);
        mNetErrorLayout.setBackgroundColor(Color.WHITE);
        mNetErrorLayout.showErrorImage(View.NO_ID, true);
    }
}
