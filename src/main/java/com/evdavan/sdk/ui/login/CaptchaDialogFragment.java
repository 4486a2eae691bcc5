/*
 * Shows a dialog whose WebView loads the slider-captcha page named in the login data and passes
 * the page's result on to a listener. newInstance stores the login data as an argument and
 * onCreate reads it back. onCreateView inflates the layout, and onViewCreated injects the views,
 * enables JavaScript, registers the "sliderCaptcha" bridge and only then loads the captcha URL.
 * The bridge forwards ticket-invalid and verify-finish events to the CaptchaListener and can call
 * page functions by evaluating a script. The two inner clients share the fragment's progress bar,
 * error layout and WebView, and switch between the loading, content and error states.
 */
package com.evdavan.sdk.ui.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdavan.sdk.dialog.BaseDialogFragment;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.CaptchaInitData;
import com.evdavan.sdk.bean.CaptchaVerifyResult;
import com.evdavan.sdk.bean.WanmeiLoginData;
import com.evdavan.sdk.jsbridge.SliderCaptchaCallNative;
import com.evdavan.sdk.ui.view.webkit.HybridWebChromeClient;
import com.evdavan.sdk.ui.view.webkit.HybridWebViewClient;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ViewInjector;

public class CaptchaDialogFragment extends BaseDialogFragment
{

    /**
     * Callback set through setCaptchaListener; both methods are called from the JavaScript bridge,
     * and each call is skipped while no listener is set.
     */
    public interface CaptchaListener{
        void onTicketInvalid();

        void onVerifyFinish(CaptchaVerifyResult result);
    }

    /**
     * Filled by ViewInjector.inject in onViewCreated from the id named in the annotation, so it
     * stays null until then.
     */
    @ViewMapping(str_ID = "lib_webview")
    private WebView webView;

    @ViewMapping(str_ID = "lib_webview_progressbar")
    public ProgressBar progressBar;

    @ViewMapping(str_ID = "Lib_net_error_layout")
    protected View errorLayout;

    /**
     * The activity captured in onCreateView; it is used for resource lookups and is passed to the
     * bridge and to both web clients.
     */
    private Context hostContext;

    /**
     * Restored from the "login_data" argument in onCreate and supplies the captcha URL, id and
     * token, so onViewCreated needs it to be non-null.
     */
    private WanmeiLoginData loginData;

    private CaptchaListener captchaListener;

    /**
     * Puts loginData into the arguments under "login_data", the key onCreate reads, so a fragment
     * the framework recreates gets the same data back.
     */
    public static CaptchaDialogFragment newInstance(Context context, WanmeiLoginData loginData){
        CaptchaDialogFragment dialog = new CaptchaDialogFragment();
        dialog.setStyle(STYLE_NORMAL, ResourceUtil.getStyleId(context, "LibDialog"));
        Bundle bundle = new Bundle();
        bundle.putParcelable("login_data", loginData);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setCaptchaListener(CaptchaListener captchaListener) {
        this.captchaListener = captchaListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments loginData stays null, and the later calls on it in onViewCreated and
        // setupJsBridge would then fail.
        if (getArguments() != null){
            loginData = getArguments().getParcelable("login_data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        hostContext = getActivity();
        // If the layout id cannot be resolved or inflation throws, the error is logged, the dialog
        // is dismissed and no view is returned, so onViewCreated does not run.
        try {
            return inflater.inflate(ResourceUtil.getLayoutId(hostContext, "lib_dialog_slider_captcha"), null);
        } catch (Exception e) {
            LogUtil2.exception("SliderCaptchaDialogFragment", "onCreateView: ", e);
            dismiss();
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the field accesses below, because the WebView, progress bar and error
        // layout are null until injection.
        ViewInjector.inject(this, view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 启用js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//打开js弹出对话框
        // Makes loads come from the network instead of the WebView cache, so each open fetches the
        // captcha page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge is registered before loadUrl so that the interface already exists when the
        // page's scripts run on this first load.
        setupJsBridge();
        webView.setWebViewClient(new CaptchaWebViewClient(hostContext));
        webView.setWebChromeClient(new CaptchaChromeClient(hostContext));
        webView.loadUrl(loginData.getCaptchaUrl());
    }

    private void setupJsBridge(){
        // The captcha id and token are wrapped in CaptchaInitData and handed to the bridge object,
        // which the page reaches under the name "sliderCaptcha".
        CaptchaInitData captchaInitData = new CaptchaInitData(loginData.getCaptchaId(), loginData.getCaptchaToken());
        webView.addJavascriptInterface(new SliderCaptchaCallNative(hostContext, captchaInitData, new SliderCaptchaCallNative.SliderCaptchaCallback()
        {
            @Override
            public void onTicketInvalid()
            {
                if (captchaListener != null) {
                    captchaListener.onTicketInvalid();
                }
            }

            @Override
            public void onVerifyFinish(CaptchaVerifyResult verifyResult)
            {
                if (captchaListener != null) {
                    captchaListener.onVerifyFinish(verifyResult);
                }
                // The dialog closes after every finished verification, even with no listener set;
                // onTicketInvalid leaves it open.
                dismiss();
            }

            @Override
            public void onJsCallAction(String function, String value)
            {
                // Builds a call to the named page function, e.g. function "done" with value
                // "{\"ok\":1}" gives "javascript:done({\"ok\":1})"; value is inserted without
                // quoting, so it must already be valid script text.
                evaluate(String.format("javascript:%s(%s)", function, value));

            }
        }), "sliderCaptcha");
    }

    @SuppressLint("ObsoleteSdkInt")
    private void evaluate(String script){
        // The result callback is null, so any value the script returns is discarded.
        webView.evaluateJavascript(script, null);
    }

    /**
     * hasError is set by any reported error and is never cleared, so every later onPageFinished
     * keeps the error layout and leaves the WebView hidden.
     */
    public class CaptchaWebViewClient extends HybridWebViewClient
    {

        private boolean hasError = false;

        public CaptchaWebViewClient(Context context)
        {
            super(context);
        }

        /**
         * Hides the whole WebView so that the error layout takes its place.
         */
        public void showErrorView()
        {
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }


        @Override
        public void onPageFinished(WebView webView, String url)
        {
            super.onPageFinished(webView, url);
            // The progress bar is hidden on every finish, but the WebView is shown again only when
            // this client has seen no error.
            progressBar.setVisibility(View.GONE);
            if(!hasError){
                errorLayout.setVisibility(View.GONE);
                // The outer-qualified field is needed because the parameter named webView shadows
                // the fragment's field here.
                CaptchaDialogFragment.this.webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(webView, errorCode, description, failingUrl);

            // 6.0 及以上由带 WebResourceRequest 的回调处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }

            // Below that API level this overload is the one error path, so it shows the error view
            // and sets hasError.
            showErrorView();
            hasError = true;


        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error)
        {
            super.onReceivedError(webView, request, error);
            // Unlike the overload above, this one has no main-frame check, so a failed
            // sub-resource request also switches to the error view.
            showErrorView();
            hasError = true;

        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            // Only an HTTP error on a non-main-frame request whose path ends in "/favicon.ico" is
            // logged and ignored; any other HTTP error status, for the page or one of its
            // resources, shows the error view.
            if(!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                LogUtil2.error("SliderCaptchaDialogFragment", "favicon.ico onReceivedHttpError" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
            } else {
                showErrorView();
                hasError = true;
            }
            super.onReceivedHttpError(webView, request, errorResponse);
        }
    }

    public class CaptchaChromeClient extends HybridWebChromeClient {
        public CaptchaChromeClient(Context context) {
            super(context);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // WebChromeClient reports progress from 0 to 100, and the value is copied onto the
            // progress bar as is.
            progressBar.setProgress(newProgress);
        }
    }

}
