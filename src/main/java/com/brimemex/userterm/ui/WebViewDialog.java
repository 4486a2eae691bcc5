/*
 * Shows a full-screen dialog that loads one URL in a WebView and swaps between the page and a
 * network error view. setLoadParams must supply the URL before the first show, because onCreate
 * then inflates a custom or default layout, wires the clients and starts the load. LoadStateClient
 * toggles the error layout, the progress bar and its hasError flag from load callbacks, while
 * ProgressTitleChromeClient feeds progress to the bar. Back walks WebView history before
 * dismissing, and retry reloads and rechecks connectivity.
 */
package com.brimemex.userterm.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmic.gen.sdk.view.f;
import com.brimemex.fatigue.util.ContextChecker;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.ResourceUtil;
import com.brimemex.userterm.DataCollector;
import com.brimemex.userterm.ResourceHelper;
import com.brimemex.userterm.util.NetworkChecker;

/**
 * 内置webview弹窗
 */
public class WebViewDialog extends Dialog {

    private static final String TAG = "WebViewDialog";

    private WebView webView;
    private ProgressBar progressBar;
    private WebViewControlLayout controlLayout;
    private TextView titleView;

    private TextView goBackView;
    private ImageView closeView;
    private View errorLayout;
    private TextView errorTipView;
    private Button retryButton;

    private String url;
    private boolean shouldNotify = true; // 是否需要上报加载错误
    private int loadFlags;
    /**
     * Kept for closeDialog, which checks it is still usable before dismissing.
     */
    private Context context;

    public WebViewDialog(Context context) {
        super(context);

        this.context = context;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Zero marks not found; an exception or any result of zero or below falls back to the
        // default layout.
        int customResourceLayoutId = 0;
        int defaultResourceLayoutId = 0;
        try {
            customResourceLayoutId = ResourceHelper.getResourceId(getContext(),
                    "game_one_sdk_fragment_webview", "layout");
            FatigueLogger.log(TAG, "WebViewDialog customResourceLayoutId="+ customResourceLayoutId);
        }catch (Exception e){
            FatigueLogger.log(TAG, "WebViewDialog customEResourceLayoutId="+ customResourceLayoutId);
        }
        if(customResourceLayoutId <= 0){
            defaultResourceLayoutId = ResourceHelper.getResourceId(getContext(),
                    "lib_tip_fragment_webview", "layout");

            customResourceLayoutId = defaultResourceLayoutId;

            FatigueLogger.log(TAG, "WebViewDialog defaultResourceLayoutId="+ defaultResourceLayoutId);
        }
        View rootView = inflater.inflate(customResourceLayoutId, null);
        // Views are looked up by resource name at runtime, so whichever layout was inflated must
        // define all these ids, including the error ids that start with a capital L.
        webView = rootView.findViewById(ResourceHelper.getResourceId(getContext(), "lib_tip_webview", "id"));
        controlLayout = rootView.findViewById(ResourceHelper.getResourceId(getContext(), "lib_tip_webview_control", "id"));
        progressBar = rootView.findViewById(ResourceHelper.getResourceId(getContext(), "lib_tip_webview_progressbar", "id"));
        errorLayout = rootView.findViewById(ResourceHelper.getResourceId(getContext(), "Lib_tip_net_error_layout", "id"));
        titleView = rootView.findViewById(ResourceHelper.getResourceId(getContext(), "lib_tip_webview_title", "id"));
        goBackView = rootView.findViewById(ResourceHelper.getResourceId(getContext(), "lib_tip_webview_goback", "id"));
        closeView = rootView.findViewById(ResourceHelper.getResourceId(getContext(), "lib_tip_webview_close", "id"));
        errorTipView = rootView.findViewById(ResourceHelper.getResourceId(getContext(), "Lib_tip_net_error_tip", "id"));
        retryButton = rootView.findViewById(ResourceHelper.getResourceId(getContext(), "Lib_tip_net_error_try_again", "id"));

        errorTipView.setText(ResourceHelper.getString(getContext(), "Lib_tip_net_error_tip"));
        retryButton.setText(ResourceHelper.getString(getContext(), "Lib_tip_net_error_try_again"));
        //设置统一字体
        Typeface typeface = ResourceUtil.getTypeface(getContext().getApplicationContext());
        if (typeface != null) {
            titleView.setTypeface(typeface);
            errorTipView.setTypeface(typeface);
            retryButton.setTypeface(typeface);
        }

        titleView.setText("法律条款");
        // Only the control bar is null-checked, so a layout may omit it but not the other views
        // looked up above.
        if (controlLayout != null) {
            controlLayout.setVisibility(View.GONE);
        }

        // The client and settings are set before loadUrl so they apply to the first load.
        configureWebView();
        setContentView(rootView);
        webView.loadUrl(url);
    }

    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setDomStorageEnabled(true);

        // This anonymous subclass replaces LoadStateClient.showErrorPage, so it repeats the
        // visibility switch and adds an error report when shouldNotify is true.
        webView.setWebViewClient(new LoadStateClient() {
            @Override
            public void showErrorPage() {
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);

                //webview页面加载错误时，上报数据
                if (shouldNotify) {
                    DataCollector.INSTANCE.reportOpenUrlError(getContext(), url);
                }
            }

            @Override
            public boolean shouldOverrideUrl(WebView webView, String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                errorLayout.setVisibility(View.GONE);
                WebViewDialog.this.webView.setVisibility(View.VISIBLE);
            }
        });

        webView.setWebChromeClient(new ProgressTitleChromeClient());
    }

    public abstract class LoadStateClient extends BaseWebViewClient {

        /**
         * Set by the error callbacks and never reset; once true, onPageFinished stops forcing the
         * web view visible, though each onPageStarted still does.
         */
        private boolean hasError = false;

        public void showErrorPage(){
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            FatigueLogger.log(TAG, "onPageFinished: " + url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (!hasError) {
                errorLayout.setVisibility(View.GONE);
                WebViewDialog.this.webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // super runs the base connectivity check for early loads; it does not end this
            // callback.
            super.onPageStarted(webView, url, favicon);
            FatigueLogger.log(TAG, "onPageStarted: " + url);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // A new load clears any error view left by a previous failure.
            errorLayout.setVisibility(View.GONE);
            WebViewDialog.this.webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);

            // From 6.0 the request-based overload below receives errors, and its super call
            // forwards main-frame errors here, so returning avoids handling one failure twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Android 6.0 及以上忽略此旧版回调
                return;
            }

            showErrorPage();
            hasError = true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            // This overload fires for subresources as well as the main frame. Only a main frame
            // failure replaces the page with the error view.
            if (!request.isForMainFrame()) {
                return;
            }
            showErrorPage();
            hasError = true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Example: a subresource request for /favicon.ico answering 404 shows no error page,
            // but a 404 for /app.css or for the main page does; hasError is set in both cases, so
            // onPageFinished then leaves visibility alone.
            if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                // 子资源 favicon 的错误不显示错误页
            } else {
                showErrorPage();
            }
            hasError = true;
        }
    }

    public final class ProgressTitleChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100; there is no null check here, unlike LoadStateClient,
            // so the chosen layout must contain the progress bar.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title is only logged; titleView keeps the fixed text set in initViews.
            FatigueLogger.log("GameWebviewFragment","TITLE="+title);
        }
    }

    private void bindListeners() {
        goBackView.setOnClickListener(view -> {
            // Closes the dialog only when there is no earlier page to return to.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                closeDialog();
            }
        });

        retryButton.setOnClickListener(view -> {
            reloadPage();
        });

        closeView.setOnClickListener(view -> {
            closeDialog();
        });
    }

    private void closeDialog() {
        // When the context check fails the dialog stays open and only an error is logged.
        if (!ContextChecker.checkContext(TAG, context)) {
            FatigueLogger.logError(TAG, "initListener mReturnText context not invalid!!!");
            return;
        }
        // dismiss can throw if the hosting window is already gone, for example after its activity
        // finished; the exception is printed, not propagated.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reloadPage() {
        errorLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        webView.reload();
        //仍无网络时显示错误页面
        if (!NetworkChecker.getInstance(getContext()).isNetworkAvailable()) {
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Call before the first show, since initViews reads url during onCreate; shouldNotify decides
     * whether load errors are reported.
     */
    public void setLoadParams(String url, boolean shouldNotify, int flag) {
        this.url = url;
        this.shouldNotify = shouldNotify;
        this.loadFlags = flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView in initViews, because window features cannot be requested
        // once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initViews();
        bindListeners();

        Window window = getWindow();
        if (null != window) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The short-edges cutout constant exists from Android 9, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                f.a(attributes,
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            }
            window.setAttributes(attributes);

            View decorView = window.getDecorView();
            // ORing keeps the existing flags; immersive sticky lets a swipe show the hidden
            // navigation bar briefly before it hides again.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

    }

    @Override
    public void show() {
        super.show();
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        Window window = getWindow();
        if (window != null) {
            // A transparent window background and MATCH_PARENT width and height make the dialog
            // cover the screen with only its own layout visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Copying the current attributes keeps what onCreate set and overrides only the size.
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //设置无动画样式
            window.setWindowAnimations(ResourceHelper.getResourceId(getContext(), "LibTipDialog_NoAnimationDialog", "style"));
        }
    }
}
