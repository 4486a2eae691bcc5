/*
 * Shows a translucent agreement screen that logs an open event, renders a fixed HTML notice with
 * tappable links, and waits for the user to agree or disagree. The fields bound by ViewInjector in
 * onInitView must be set before onInitViewData uses them, and onInitData decides from the
 * arguments whether the choice is persisted. Either button logs a click event, notifies a platform
 * listener, stores the choice only when the source value is 1, and then closes the host activity.
 */
package com.evdavan.sdk.ui.agreement;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.auth.LinkMovementFactory;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.ui.login.TranslucentLoginFragment;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

public class UserAgreementFragment extends TranslucentLoginFragment {
    /**
     * Bound by ViewInjector.inject in onInitView from the layout id string, and null until that
     * runs.
     */
    @ViewMapping(str_ID = "lib_content")
    TextView contentView;
    @ViewMapping(str_ID = "lib_serveTerms_agreeButton")
    Button agreeButton;
    @ViewMapping(str_ID = "lib_serveTerms_disagreeButton")
    Button disagreeButton;

    /**
     * Identifies the caller that opened the screen; only the value 1 makes agree or disagree write
     * the terms status. It stays 1 when no arguments are passed.
     */
    private int termsSource = 1;

    @Override
    public void onInitData() {
        super.onInitData();
        if (getArguments() != null) {
            // getInt returns 0 for a missing key, so a Bundle without this key turns persistence
            // off: an empty Bundle gives termsSource 0, and neither button then writes
            // AppPreferences.
            termsSource = getArguments().getInt("user_terms_source");
        }
    }

    @Override
    public void onInitViewData() {
        HashMap<String, String> params = CommonParams2.getCommonParams(mContext);
        // The open event is always tagged result=success, because it is sent as soon as the view
        // data is set up.
        params.put("result", "success");
        EventTracker.getInstance().track(mContext, "openPPTipsView", params);

        // Fixed HTML notice with inline colours, underlines and anchor links; the anchors only
        // respond to taps because setHtmlText installs a movement method.
        String content = "<body>\n" +
                "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                "<p>欢迎使用示例游戏服务！在您使用我们的服务前，请您审慎阅读" +
                "<font color='#5A90D4'><a href=\"https://static.sdk.example/www/contract.html\" target=\"_blank\"><u>示例游戏用户协议</u></a></font>" +
                "和<font color='#5A90D4'><a href=\"https://static.sdk.example/www/privacy.html\" target=\"_blank\"><u>示例游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                "如您通过通过联运渠道方账号登录和使用我们的手游服务，该渠道方通过我们的服务收集的个人信息可参见" +
                "<u><font color='#5A90D4'><a href=\"https://static.sdk.example/www/channelprivacy.html\" target=\"_blank\" t=\"示例渠道方信息收集与分享情况表\">这里</a></font></u>，并适用该第三方的隐私政策。" +
                "</p>\n" +
                "</body>";
        setHtmlText(contentView, content);

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = CommonParams2.getCommonParams(mContext);
                // Both button events set page to 1 and differ only by event name.
                params.put("page", "1");
                EventTracker.getInstance().track(mContext, "clickPPTipsDisagreeButton", params);
                handleDisagree();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = CommonParams2.getCommonParams(mContext);
                params.put("page", "1");
                EventTracker.getInstance().track(mContext, "clickPPTipsAgreeButton", params);
                handleAgree();
            }
        });
    }

    @Override
    public View onInitView(View rootView) {
        setBackgroundTransparent();
        // The rootView passed in is discarded and replaced by the inflated agreement layout; with
        // a null parent, the root's layout params are not resolved against a container.
        rootView = mActivity.getLayoutInflater()
                .inflate(getResLayoutId("lib_fragment_user_agreement"), null);
        // Must run before onInitViewData touches contentView or the buttons, which would otherwise
        // still be null.
        ViewInjector.inject(this, rootView);
        return rootView;
    }

    private void handleAgree() {
        // The logout listener is notified before the preference is written and before the activity
        // finishes.
        CorePlatform.getInstance().notifyLogoutListener();
        if (termsSource == 1) {
            AppPreferences.getInstance().setUserTermsStatus(mContext, true);
        }
        finishActivity();
    }

    private void handleDisagree() {
        // Disagree notifies the change listener rather than the logout listener, then stores false
        // under the same termsSource rule.
        CorePlatform.getInstance().notifyChangeListener();
        if (termsSource == 1) {
            AppPreferences.getInstance().setUserTermsStatus(mContext, false);
        }
        finishActivity();
    }

    private void setHtmlText(TextView textView, String content) {
        // Null or empty content leaves the TextView unchanged, including its movement method.
        if (!TextUtils.isEmpty(content)) {
            textView.setText(parseHtml(content));
            textView.setMovementMethod(LinkMovementFactory.getMovementMethod());
        }
    }

    private static Spanned parseHtml(String content) {
        // API 24 and later need the flags overload; legacy mode matches what the single-argument
        // form produces on older releases.
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(content);
    }
}
