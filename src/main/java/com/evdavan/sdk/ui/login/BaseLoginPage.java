/*
 * Base for login pages that sends taps on login buttons, each tagged with an integer login type,
 * to QR-code, passport, email or third-party platform login. A tap logs a tracking event and then
 * passes checkProtocolAgreed. If that check fails, a dialog with clickable agreement links is
 * shown, and agreeing in it repeats the blocked action. Third-party logins also pass a saved
 * consent dialog in login before LoginHandlerRegistry starts the platform flow, and activity
 * results go back to that registry. Subclasses supply the agreement state through isProtocolAgreed
 * and onAgreeStateChanged.
 */
package com.evdavan.sdk.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evdavan.pay.debug.DebugInfo;
import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.EvdavanConfig;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.common.EventExtras;
import com.evdavan.sdk.common.StatKeys;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.dialog.AlertDialog;
import com.evdavan.sdk.lite.LoginHandlerRegistry;
import com.evdavan.sdk.util.ColorUtil;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ScreenUtil;
import com.evdavan.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoginPage extends TranslucentLoginFragment {
    private static final String TAG = "com.evdavan.sdk.ui.login.b";
    /**
     * Login types offered on this page, filled by loadSupportedLoginTypes; it stays null if the
     * stored option config is null.
     */
    protected int[] supportedLoginTypes = null;
    /**
     * Taps counted by the debug trigger; reset to zero each time it switches debug mode on.
     */
    private int clickCount = 0;
    protected View.OnClickListener loginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each login button must carry its login type as an Integer tag, because the cast
            // unboxes it. Types not listed in the switch do nothing.
            int type = (int) v.getTag();
            EvdavanConfig.getInstance().isFullScreen(mContext);
            switch (type) {
                // Closes the current activity before opening the QR-code login page.
                case -100:
                    if (checkProtocolAgreed(StatKeys.KEY_NATIVE_LOGIN, type)) {
                        finishActivity();
                        ActivityStartAccount.startWithFragment(mContext, QRCodeLoginFragment.class);
                    }
                    break;
                case 1:
                    // Tracking runs before the agreement check, so a tap is recorded even when the
                    // user is then asked to agree.
                    EventTracker.getInstance().trackEvent(mContext, 1, "clickQQLoginButton", EventExtras.create());
                    if (checkProtocolAgreed(StatKeys.KEY_QQ_LOGIN, type)) {
                        login((short) 1);
                    }
                    break;
                case 2:
                    EventTracker.getInstance().trackEvent(mContext, 1, "clickWeiBoLoginButton", EventExtras.create());
                    if (checkProtocolAgreed(StatKeys.KEY_WEIBO_LOGIN, type)) {
                        login((short) 2);
                    }
                    break;
                case 13:
                    EventTracker.getInstance().trackEvent(mContext, 1, "clickWeChatLoginButton", EventExtras.create());
                    if (checkProtocolAgreed(StatKeys.KEY_WECHAT_LOGIN, type)) {
                        login((short) 13);
                    }
                    break;
                case 19:
                    EventTracker.getInstance().trackAction(mContext, "clickTaptapLoginButton", StatKeys.loginExtras());
                    if (checkProtocolAgreed(StatKeys.KEY_TAPTAP_LOGIN, type)) {
                        login((short) 19);
                    }
                    break;
                case 93:
                    EventTracker.getInstance().trackAction(mContext, "clickNativeWanmeiLoginButton", StatKeys.loginExtras());
                    if (checkProtocolAgreed(StatKeys.KEY_PASSPORT_LOGIN, type)) {
                        // Passport (93) and email (0) open their own login fragments instead of
                        // calling login(), so they skip the third-party consent dialog.
                        ActivityLogin.launchWithPlatform(mContext, PassportLoginFragment.class, (short) 93);
                    }
                    break;
                case 0:
                    EventTracker.getInstance().trackEvent(mContext, 0x01, "clickEvdaVanEmailLoginButton", EventExtras.create());
                    if (checkProtocolAgreed(StatKeys.KEY_EMAIL_LOGIN, type)) {
                        ActivityLogin.launchWithPlatform(mContext, EmailLoginFragment.class, (short) 0);
                    }
                    break;
            }
        }
    };

    /**
     * Returns whether the agreement for paramKey is accepted. If it is not, the agreement dialog
     * is shown for loginType and false is returned, so the caller drops this tap.
     */
    private boolean checkProtocolAgreed(String paramKey, int loginType) {
        boolean result = isProtocolAgreed(paramKey);
        if (!result) {
            showProtocolDialog(loginType);
        }
        return result;
    }

    private void showProtocolDialog(final int loginType) {
        final String agree = getResString("lib_protocol_agree");
        final String disagree = getResString("lib_protocol_disagree");
        AlertDialog alertDialog = new AlertDialog.Builder(mContext, getResStyleId("LibDialog")).setPositiveButton(agree,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Agreement is reported first; the switch below must mirror the tap
                        // handler so that each type resumes the exact action that was blocked.
                        onAgreeStateChanged(true);
                        EvdavanConfig.getInstance().isFullScreen(mContext);
                        switch (loginType) {
                            case -100:
                                finishActivity();
                                ActivityStartAccount.startWithFragment(mContext, QRCodeLoginFragment.class);
                                break;
                            case 1:
                                login((short) 1);
                                break;
                            case 2:
                                login((short) 2);
                                break;
                            case 13:
                                login((short) 13);
                                break;
                            case 19:
                                login((short) 19);
                                break;
                            case 93:
                                ActivityLogin.launchWithPlatform(mContext, PassportLoginFragment.class, (short) 93);
                                break;
                            case 0:
                                ActivityLogin.launchWithPlatform(mContext, EmailLoginFragment.class, (short) 0);
                                break;
                        }
                    }
                }).setNegativeButton(disagree, null).build();
        TextView messageTextView = alertDialog.getMessageView();
        messageTextView.setLineSpacing(8, 1);
        messageTextView.setIncludeFontPadding(false);
        messageTextView.setHighlightColor(Color.TRANSPARENT); // 避免点击后背景变
        // LinkMovementMethod is what lets the ClickableSpan links from buildProtocolText react to
        // taps in the message.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setText(buildProtocolText());
        if (EvdavanConfig.getInstance().isFullScreen(mContext)) {
            ScreenUtil.hideSystemBars(alertDialog.getWindow());
        }
        alertDialog.show();
    }

    /**
     * Keeps only the configured types that AccountCache reports as enabled, in their original
     * order. For example, a config of 1, 13, 19 with 13 disabled becomes 1, 19.
     */
    public void loadSupportedLoginTypes() {
        supportedLoginTypes = AppPreferences.getInstance().getLoginOptionConfig(mContext);

        if (supportedLoginTypes != null) {
            List<Integer> loginTypes = new ArrayList<Integer>();
            for (int loginType : supportedLoginTypes) {
                if (AccountCache.isLoginTypeEnabled(loginType)) {
                    loginTypes.add(loginType);
                }
            }
            supportedLoginTypes = new int[loginTypes.size()];
            for (int i = 0; i < loginTypes.size(); i++) {
                supportedLoginTypes[i] = loginTypes.get(i);
            }
        }
    }

    /**
     * Accepts every key, so checkProtocolAgreed never shows the dialog unless a subclass overrides
     * this.
     */
    public boolean isProtocolAgreed(String paramKey) {
        return true;
    }

    /**
     * Called with true when the user agrees in the agreement dialog; does nothing here.
     */
    public void onAgreeStateChanged(boolean agreed) {

    }

    /**
     * The first 20 taps on the view only count. The 21st shows DebugInfo in a toast, enables debug
     * mode and resets the count, so another 21 taps are needed to trigger it again. A null view
     * throws IllegalArgumentException.
     */
    public void bindDebugTrigger(View trigger) {
        if (trigger == null) {
            throw new IllegalArgumentException();
        }
        trigger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickCount < 20) {
                    clickCount++;
                } else {
                    ToastUtil.show(mContext, DebugInfo.describe());
                    EvdavanPlatform.getInstance().setDebugMode(mContext, true);
                    clickCount = 0;
                }
            }
        });
    }

    /**
     * Once the sensitive-info consent is saved as accepted in AppPreferences, the platform login
     * starts at once. Otherwise the consent dialog comes first and starts the login on agreement.
     */
    public void login(short loginType) {
        if (AppPreferences.getInstance().getThirdLoginProtocolStatus(mContext)) {
            startThirdPartyLogin(loginType);
        } else {
            showSensitiveInfoDialog(loginType);
        }
    }

    /**
     * Maps 1 to QQ, 2 to SINA, 13 to WEIXIN and 19 to TAPTAP; any other value does nothing. The
     * flow runs on mActivity, and its results come back through onActivityResult.
     */
    private void startThirdPartyLogin(short loginType) {
        if (loginType == 1) {
            LoginHandlerRegistry.getInstance().loginWithPlatform(mActivity, ThirdPlatform.QQ, false);
        } else if (loginType == 2) {
            LoginHandlerRegistry.getInstance().loginWithPlatform(mActivity, ThirdPlatform.SINA, false);
        } else if (loginType == 13) {
            LoginHandlerRegistry.getInstance().loginWithPlatform(mActivity, ThirdPlatform.WEIXIN, false);
        } else if (loginType == 19) {
            LoginHandlerRegistry.getInstance().loginWithPlatform(mActivity, ThirdPlatform.TAPTAP, false);
        }
    }

    private void showSensitiveInfoDialog(final short loginType) {
        String title = getResString("lib_tips_third_login_sensitive_info_title");
        String message = getResString("lib_tips_third_login_sensitive_info_message");
        String btnsure = getResString("lib_serve_terms_agree");
        String btncancel = getResString("lib_serve_terms_disagree");

        AlertDialog alertDialog = new AlertDialog.Builder(mContext, getResStyleId("LibDialog")).setTitle(title).setMessage(message).setPositiveButton(btnsure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The acceptance is saved before login starts, so later calls to login skip this
                // dialog.
                AppPreferences.getInstance().setThirdLoginProtocolStatus(mContext, true);
                startThirdPartyLogin(loginType);
            }
        }).setNegativeButton(btncancel, null).build();
        if (EvdavanConfig.getInstance().isFullScreen(mContext)) {
            ScreenUtil.hideSystemBars(alertDialog.getWindow());
        }
        alertDialog.show();
    }

    /**
     * Builds the prefix, the user agreement title, the conjunction and the privacy policy title,
     * with each title formatted through lib_title_number and linked to its web page. Each span
     * starts at the length measured just before its title is appended and ends at the length just
     * after, so it covers exactly that title.
     */
    public SpannableStringBuilder buildProtocolText() {
        String noAccountLineTopbase = ResourceUtil.getString(mContext, "lib_protocol_content_prefix");
        final String userProtocolTitle = String.format(ResourceUtil.getString(mContext, "lib_title_number"), ResourceUtil.getString(mContext, "lib_wanmei_user_agreement"));
        final String believe = ResourceUtil.getString(mContext, "lib_protocol_and");
        final String privacyTitle = String.format(ResourceUtil.getString(mContext, "lib_title_number"), ResourceUtil.getString(mContext, "lib_wanmei_personal_information_policy"));
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append(noAccountLineTopbase);

        int start = content.length();
        content.append(userProtocolTitle);
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ActivityLogin.startWebView(
                        mContext,
                        "https://www.studio.example/safestatic/contract.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Links are drawn in the configured link color with no underline.
                ds.setUnderlineText(false);
                ds.setColor(ColorUtil.getColor(mContext, "evdavan_login_privacy_link_text_color"));
            }
        };
        // EXCLUSIVE_EXCLUSIVE stops the span from growing over text appended right after it, such
        // as the conjunction.
        content.setSpan(span1, start, content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        content.append(believe);
        int start1 = content.length();
        content.append(privacyTitle);
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityLogin.startWebView(
                        mContext,
                        "https://www.studio.example/safestatic/privacy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ColorUtil.getColor(mContext, "evdavan_login_privacy_link_text_color"));
            }
        };
        content.setSpan(span2, start1, content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return content;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.d(TAG, "-->onActivityResult " + requestCode + " resultCode="
                + resultCode);

        // Every result is forwarded to LoginHandlerRegistry so the platform flows started in
        // startThirdPartyLogin get their response.
        LoginHandlerRegistry.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The host activity must be an ActivityStartAccount or the cast fails; the page is closed
     * through it, and then the login is reported as cancelled.
     */
    @Override
    public void onBackPressed() {
        ((ActivityStartAccount) mActivity).goBack(null);
        CorePlatform.getInstance().monitorLoginCancel();
    }
}
