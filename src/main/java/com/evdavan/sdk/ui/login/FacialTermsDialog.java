/*
 * Dialog fragment that shows a terms page in a WebView with positive and negative buttons. Each
 * button reports to an optional FacialTermsCallback and then dismisses the dialog. newInstance
 * stores the page URL in the arguments, and onCreate reads it back. setupViews binds the views,
 * loads that URL or a built-in default when it is empty, and wires the buttons. Links tapped
 * inside the page open in a separate web activity, and on a configuration change the content is
 * inflated and set up again in place.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdavan.sdk.EvdavanConfig;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.dialog.BaseDialogFragment;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.pay.ui.BaseWebViewClient;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ScreenUtil;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.view.TitleSampleLayout;

/**
 * 人脸识别使用协议
 */
public class FacialTermsDialog extends BaseDialogFragment {

    @ViewMapping(str_ID = "title_layout")
    private TitleSampleLayout titleLayout;

    @ViewMapping(str_ID = "webview")
    private WebView webView;

    @ViewMapping(str_ID = "btn_positive")
    private Button positiveButton;


    @ViewMapping(str_ID = "btn_negative")
    private Button negativeButton;

    private String termsUrl;

    /**
     * The URL is kept in the arguments bundle under terms_url so that it is restored with the
     * fragment; the dialog style is resolved from the given context.
     */
    public static FacialTermsDialog newInstance(Context context, String termsUrl) {
        FacialTermsDialog dialog = new FacialTermsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("terms_url", termsUrl);
        dialog.setArguments(bundle);
        dialog.setStyle(STYLE_NORMAL, ResourceUtil.getStyleId(context, "EvdavanWebViewDialog"));
        return dialog;
    }

    /**
     * Optional; while it is null the buttons only dismiss the dialog.
     */
    private FacialTermsCallback listener;

    /**
     * Needs the dialog to exist, because it turns off cancel-on-outside-touch first. It runs again
     * after a configuration change, where it binds the fields to the fresh views and reloads the
     * page.
     */
    private void setupViews(View v) {
        getDialog().setCanceledOnTouchOutside(false);
        // The annotated view fields are assigned nowhere else here, so this must run before any of
        // them is used.
        ViewInjector.inject(this, v);
        // LOAD_NO_CACHE fetches the page from the network on each load instead of from the WebView
        // cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        titleLayout.setReturnListener(null);
        titleLayout.showSolidLine();
        titleLayout.setTitle(ResourceUtil.getString(context, "lib_tips_title"));
        webView.setWebViewClient(new FacialTermsWebViewClient(context));
        if (TextUtils.isEmpty(termsUrl)) {
            termsUrl = "https://safestatic.games.platform.example/facial/facecontract.html";
        }
        webView.loadUrl(termsUrl);

        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPositive(view);
                }
                dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNegative(view);
                }
                dismiss();
            }
        });
    }

    public void setListener(FacialTermsCallback listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the content inside the existing root view instead of recreating the fragment.
     * Before the view exists getView returns null, and then nothing happens.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ViewGroup root = (ViewGroup) getView();
        if (root != null) {
            root.removeAllViewsInLayout();
            View content = onCreateView(getActivity().getLayoutInflater(), root, null);
            setupViews(content);
            root.addView(content);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            termsUrl = getArguments().getString("terms_url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScreenUtil.fitDialog(getDialog());
        if (EvdavanConfig.getInstance().isFullScreen(context)) {
            ScreenUtil.hideSystemBars(getDialog().getWindow());
        }
        // The window is fitted and, in full-screen mode, its system bars are hidden before the
        // content is inflated with a null parent.
        return inflater.inflate(ResourceUtil.getLayoutId(context, "lib_dialog_facial_terms"), null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    /**
     * Hands each intercepted URL to a new web activity through ActivityContainer and reports it as
     * handled by returning true.
     */
    public static class FacialTermsWebViewClient extends BaseWebViewClient {

        private final Context context;

        /**
         * The constructor is private, so only the enclosing dialog creates this client.
         */
        private FacialTermsWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean urlIntercept(WebView view, String url) {
            context.startActivity(ActivityContainer.createWebIntent(context, url));
            return true;
        }
    }
}
