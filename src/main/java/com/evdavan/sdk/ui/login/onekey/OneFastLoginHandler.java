/*
 * Runs a one-tap login flow on top of the OneKeyLoginManager SDK: it initialises the SDK once per
 * process, shows a loading dialog, builds a portrait or landscape dialog-style auth page with
 * custom close, back and other-login views, then opens it and routes the SDK's result codes to
 * analytics events, a LoginResultListener and a OneKeyLoginTask that takes the returned token.
 * attachActivity must run before startOneKeyLogin, because it supplies the application context and
 * app id that every later step reads. The static initialized flag is shared by all instances,
 * while the loading dialog and the attached activity belong to each handler. A privacy dialog and
 * a clickable agreement text cover the case where the login button is pressed before the agreement
 * is accepted.
 */
package com.evdavan.sdk.ui.login.onekey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginActivityStatusListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.PricacyOnClickListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanConfig;
import com.evdavan.sdk.bean.AuthResultBean;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.dialog.AlertDialog;
import com.evdavan.sdk.api.JsonHelper;
import com.evdavan.sdk.ui.ActivityTracker;
import com.evdavan.sdk.ui.login.ActivityFastStartAccount;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.ActivityStartAccount;
import com.evdavan.sdk.ui.login.task.OneKeyLoginTask;
import com.evdavan.sdk.util.DialogUtil;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ThemeResourceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds per-flow state for one login attempt; the anonymous SDK listeners reach its private
 * members through the static forwarders further down.
 */
public class OneFastLoginHandler {

    /**
     * Shared by every instance, so once one handler has initialised the SDK, later handlers skip
     * straight to displayLogin; it is set only on the init result 1022 or through setInitialized.
     */
    private static boolean initialized;
    /**
     * Application context taken from the attached activity; null until attachActivity runs, and
     * most methods here read it without a null check.
     */
    private Context appContext;
    /**
     * Passed to OneKeyLoginManager.init as the app id; it is read from EvdavanConfig in
     * attachActivity.
     */
    private String appId;
    /**
     * Selects the entry variant: 0 adds a close button, 2 adds a back button, prefers the attached
     * activity for the loading dialog and finishes the auth page before switching login screens;
     * other values add neither button.
     */
    private int loginSource;
    /**
     * Forwarded unchanged to the fallback login screens and to OneKeyLoginTask.
     */
    private boolean fastLoginFlag;
    private LoginResultListener loginListener;
    /**
     * The single loading dialog this handler tracks; showing a new one dismisses the old one
     * first, and dismissal always clears the field.
     */
    private Dialog loadingDialog;
    /**
     * Weak so the handler does not keep a finished activity alive; startLoginTask falls back to
     * CorePlatform's context when it has been cleared.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Sets only the mode fields; context, app id and activity stay unset until attachActivity is
     * called.
     */
    public OneFastLoginHandler(int loginSource, boolean fastLoginFlag) {
        this.loginSource = loginSource;
        this.fastLoginFlag = fastLoginFlag;
    }

    /**
     * Builds the settings common to both orientations (full-screen, hidden nav bar, logo, number
     * text, login button, loading view, unchecked privacy box and the two app agreements); the
     * orientation-specific builders then add size, background and offsets before build().
     */
    private ShanYanUIConfig.Builder buildAuthConfigBuilder(Context context) {
        String branding = ResourceUtil.getString(context, "lib_sign_in_to_agree");
        Drawable buttonBackground = ThemeResourceUtil.getDrawable(context, "evdavan_btn_login_bg");
        Drawable checkbox = ThemeResourceUtil.getDrawable(context, "evdavan_agree_privacy_checked");
        Drawable circle = ThemeResourceUtil.getDrawable(context, "evdavan_agree_privacy_normal");
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder().setAuthNavHidden(true)
        .setFullScreen(true)
        .setFitsSystemWindows(true)
        .setPrivacyFullScreen(true)
        .setNavText("")
        .setNavReturnImgHidden(true)
        .setLogoHidden(false)
                .setLogoImgPath(ThemeResourceUtil.getDrawable(context, "evdavan_logo_260_48"))
                .setLogoWidth(260)
                .setLogoHeight(48)
                //手机号相关
                .setNumberBold(false)
                .setNumberSize(24)
                .setNumberColor(ThemeResourceUtil.getColor(context, "evdavan_login_text_color"))
                //品牌标识 slogan
                .setSloganHidden(true)
                //登录按钮
                .setLogBtnText(ResourceUtil.getString(context, "lib_one_fast_login"))
                .setLogBtnTextSize(16)
                .setLogBtnTextColor(ThemeResourceUtil.getColor(context, "evdavan_login_btn_text_color"))
                .setLogBtnImgPath(buttonBackground)
                .setLogBtnHeight(40)
                .setLoadingView(createLoadingView(context, ResourceUtil.getString(appContext, "lib_login_tips")))
                //隐私条款
                .setPrivacyActivityEnabled(false)
                .setPrivacyState(false)
                .setCheckedImgPath(checkbox)
                .setUncheckedImgPath(circle)
                .setCheckBoxWH(20,20)
                .setcheckBoxOffsetXY(0, 4)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyTextSize(11)
                .setOperatorPrivacyAtLast(false)
                .setPrivacySmhHidden(false)
                .setCheckBoxMargin(5, 0, 5, 0)
                .setCheckBoxTipDisable(true)
                .setAppPrivacyColor(ThemeResourceUtil.getColor(context, "evdavan_login_privacy_text_color"), ThemeResourceUtil.getColor(context, "evdavan_login_privacy_link_text_color"))
                .setAppPrivacyOne(ResourceUtil.getString(context, "lib_wanmei_user_agreement"), "https://www.vendor.example/safestatic/contract.html")
                .setAppPrivacyTwo(ResourceUtil.getString(context, "lib_wanmei_personal_information_policy"), "https://www.vendor.example/safestatic/privacy.html")
                .setPrivacyText(branding, "、", ResourceUtil.getString(context, "lib_protocol_and"), "", "");
        //关闭按钮
        ImageView closeButton = null;
        // The entry button depends on loginSource; for any value other than 0 or 2 no close or
        // back view is added, and the auth page can then be left only through the SDK's own
        // handling, such as back, which arrives as code 1011.
        switch (loginSource) {
            // Close variant: reports the cancel event, tears down the auth page and also tells
            // CorePlatform that login was cancelled.
            case 0:
                closeButton = createCloseButton(context);
                builder.addCustomView(closeButton, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // 关闭登录
                        reportCancel(OneFastLoginHandler.this);
                        finishAuthPage();
                        CorePlatform.getInstance().monitorLoginCancel();
                    }
                });
                break;
            // Back variant: same cancel event and teardown, but without the CorePlatform cancel
            // notice, since the back button returns to a previous login screen.
            case 2:
                closeButton = createBackButton(context);
                builder.addCustomView(closeButton, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        reportCancel(OneFastLoginHandler.this);
                        finishAuthPage();
                    }
                });
                break;
        }
        return builder;
    }

    /**
     * Checks the context against a class looked up by name, so no compile-time dependency on it is
     * needed; if the class is not on the classpath, forName throws and the catch returns false.
     */
    private static boolean isFaceActivity(Context context) {
        try {
            Class<?> aClass = Class.forName("com.wellevia.fas.ui.FaceActivity");
            return aClass.isInstance(context);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Portrait dialog is 360 wide by 380 high; the vertical offsets stack top to bottom: logo at
     * 46, number at 126, login button at 186 with height 40 ending at 226, the other-login text at
     * a 250dp top margin, then privacy text at 292.
     */
    private ShanYanUIConfig buildPortraitConfig(Context context, ShanYanUIConfig.Builder builder) {
        Drawable portraitBackgroundDrawable = ThemeResourceUtil.getDrawable(context, "evdavan_port_layout_bg_start_corners");
        builder.setDialogTheme(true, 360, 380, 0, 0, false)
                .setAuthBGImgPath(portraitBackgroundDrawable)
                .setLogoOffsetY(46)
                .setNumFieldOffsetY(126)
                .setLogBtnWidth(290)
                .setLogBtnOffsetY(186)
                .addCustomView(createOtherLoginButton(context, 250), false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        onClickOtherLogin(OneFastLoginHandler.this);
                    }
                })
                .setPrivacyOffsetX(32)
                .setPrivacyOffsetY(292);
        return builder.build();
    }

    /**
     * Landscape dialog is wider and shorter, 390 by 330, so every vertical offset moves up: logo
     * 29, number 99, button 155 to 195, other-login at 213, privacy at 252.
     */
    private ShanYanUIConfig buildLandscapeConfig(Context context, ShanYanUIConfig.Builder builder) {
        Drawable portraitBackgroundDrawable = ThemeResourceUtil.getDrawable(context, "evdavan_layout_bg_start_corners");
        builder.setDialogTheme(true, 390, 330, 0, 0, false)
                .setAuthBGImgPath(portraitBackgroundDrawable)
                .setLogoOffsetY(29)
                .setNumFieldOffsetY(99)
                .setLogBtnWidth(290)
                .setLogBtnOffsetY(155)
                .addCustomView(createOtherLoginButton(context, 213), false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        onClickOtherLogin(OneFastLoginHandler.this);
                    }
                })
                .setPrivacyOffsetX(47)
                .setPrivacyOffsetY(252);
        return builder.build();
    }

    /**
     * The int argument is the top margin in dp, converted to pixels, which places the text
     * vertically within the auth layout; it is centred horizontally.
     */
    private TextView createOtherLoginButton(Context context, int i) {
        TextView textView = new TextView(context);
        String otherLoginText = ResourceUtil.getString(context, "lib_select_other_login_method");
        textView.setText(otherLoginText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(ThemeResourceUtil.getColor(context, "evdavan_login_other_text_color"));
        RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the top margin varies between orientations (250 in portrait, 213 in landscape),
        // keeping the link below the login button and above the privacy row.
        textViewLayoutParams.setMargins(0, DisplayUtil.dpToPx(context, i), 0, 0);
        textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setLayoutParams(textViewLayoutParams);
        return textView;
    }

    /**
     * Builds an end-aligned close icon whose 20dp horizontal padding and fixed 48dp height enlarge
     * the touch area beyond the drawable itself.
     */
    private ImageView createCloseButton(Context context){
        int padding = DisplayUtil.dpToPx(context, 20);
        int size = DisplayUtil.dpToPx(context, 15);
        ImageView closeIcon = new ImageView(context);
        closeIcon.setImageDrawable(ThemeResourceUtil.getDrawable(context, "evdavan_ic_title_close"));
        closeIcon.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams closeIconLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(context, 48));
        // Margins of 15dp on top and end keep the icon off the dialog's top-right corner;
        // createBackButton mirrors this on the start side.
        closeIconLayoutParams.setMargins(0, size, size, 0);
        closeIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        closeIcon.setLayoutParams(closeIconLayoutParams);
        return closeIcon;
    }

    /**
     * Mirror image of createCloseButton: same 48dp height and 20dp padding, but aligned to the
     * parent's start with top and start margins.
     */
    private ImageView createBackButton(Context context){
        int padding =  DisplayUtil.dpToPx(context, 20);
        int size =  DisplayUtil.dpToPx(context, 15);
        ImageView backIcon = new ImageView(context);
        backIcon.setImageDrawable(ThemeResourceUtil.getDrawable(context, "evdavan_ic_title_back"));
        RelativeLayout.LayoutParams closeIconLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(context, 48));
        backIcon.setPadding(padding, 0, padding, 0);
        closeIconLayoutParams.setMargins(size, size, 0, 0);
        closeIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        backIcon.setLayoutParams(closeIconLayoutParams);
        return backIcon;
    }

    /**
     * Shown when the login button is pressed with the agreement box unticked; it needs the auth
     * activity recorded by onActivityCreated and does nothing if none is tracked.
     */
    private void openPrivacyDialog() {
        Activity activity = ActivityTracker.getInstance().getAuthActivity();
        if (activity == null) {
            return;
        }
        String agreeText = ResourceUtil.getString(activity, "lib_protocol_agree");
        String disagreeText = ResourceUtil.getString(activity, "lib_protocol_disagree");
        AlertDialog dialog = new AlertDialog.Builder(activity, ResourceUtil.getStyleId(appContext, "LibDialog"))
                .setPositiveButton(agreeText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ticks the SDK's privacy checkbox before replaying the login click, so
                        // the replayed click runs with the agreement given; the negative button
                        // only closes the dialog.
                        OneKeyLoginManager.getInstance().getPrivacyCheckBox().setChecked(true);
                        OneKeyLoginManager.getInstance().performLoginClick();
                    }
                })
                .setNegativeButton(disagreeText, null)
                .build();
        // 设置隐私协议内容
        TextView messageView = dialog.getMessageView();
        // The message view gets the spannable agreement text; LinkMovementMethod is what makes its
        // ClickableSpans respond to taps, and the transparent highlight hides the tap background.
        messageView.setLineSpacing(8.0F, 1.0F);
        messageView.setIncludeFontPadding(false);
        messageView.setHighlightColor(Color.TRANSPARENT);
        messageView.setTextColor(ThemeResourceUtil.getColor(appContext, "evdavan_login_privacy_text_color"));
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(buildPrivacyText());
        // 设置窗口
        if (Build.VERSION.SDK_INT >= 30) {
            // Translucent status and navigation bars are added only from API 30 upward.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // applyTheme runs after the window flags and message setup, and the dialog is shown last.
        dialog.applyTheme();
        dialog.show();
    }

    /**
     * Builds "prefix + [operator agreement]、[user agreement] and [privacy policy]" with a
     * clickable span on each title. Example with prefix length 10, operator title 8, user title 6,
     * and-text 1: spans cover 10 to 18, then 19 to 25 after the separator, then 26 onward for the
     * privacy title.
     */
    private SpannableStringBuilder buildPrivacyText() {
        Pair<String, String> agreement = getOperatorAgreement(appContext);
        String contentPrefix = ResourceUtil.getString(appContext, "lib_protocol_content_prefix");
        // The operator title is null when getOperatorAgreement could not read the SDK's operator
        // info, which drops that segment.
        String agreementTitle = agreement.first != null ?
                String.format(ResourceUtil.getString(appContext, "lib_title_number"), agreement.first) : null;
        String userAgreementTitle = String.format(
                ResourceUtil.getString(appContext, "lib_title_number"),
                ResourceUtil.getString(appContext, "lib_wanmei_user_agreement")
        );
        String and = ResourceUtil.getString(appContext, "lib_protocol_and");
        String privacyTitle = String.format(
                ResourceUtil.getString(appContext, "lib_title_number"),
                ResourceUtil.getString(appContext, "lib_wanmei_personal_information_policy")
        );
        SpannableStringBuilder privacyBuilder = new SpannableStringBuilder();
        privacyBuilder.append(contentPrefix);
        // 运营商协议
        int start = privacyBuilder.length();
        // Without an operator title, start still equals the prefix length, so the user-agreement
        // span begins right after the prefix.
        if (agreementTitle != null) {
            privacyBuilder.append(agreementTitle);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the separator appended just after each span from
            // becoming part of the link.
            privacyBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    ActivityLogin.startWebView(appContext, agreement.second);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(ThemeResourceUtil.getColor(appContext, "evdavan_login_privacy_link_text_color"));
                }
            }, start, privacyBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // start is reset after the separator so the next span covers only the next title.
            privacyBuilder.append("、");
            start = privacyBuilder.length();
        }
        // 用户协议
        privacyBuilder.append(userAgreementTitle);
        // Spans from start, which points past the separator when the operator segment was added
        // and at the end of the prefix otherwise.
        privacyBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityLogin.startWebView(appContext, "https://www.vendor.example/safestatic/contract.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ThemeResourceUtil.getColor(appContext, "evdavan_login_privacy_link_text_color"));
            }
        }, start, privacyBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 隐私政策
        privacyBuilder.append(and);
        // start is taken after the and-text so the joining word stays plain text.
        start = privacyBuilder.length();
        privacyBuilder.append(privacyTitle);
        privacyBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityLogin.startWebView(appContext, "https://www.vendor.example/safestatic/privacy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ThemeResourceUtil.getColor(appContext, "evdavan_login_privacy_link_text_color"));
            }
        }, start, privacyBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return privacyBuilder;
    }

    /**
     * Asks the SDK to finish its auth activity and then also finishes the activity recorded by
     * ActivityTracker if it is still alive, so the page closes even when the SDK call leaves it
     * open.
     */
    public static void finishAuthPage() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
        Activity authActivity = ActivityTracker.getInstance().getAuthActivity();
        // The isFinishing check avoids calling finish a second time on an activity that is already
        // closing.
        if (authActivity != null && !authActivity.isFinishing()) {
            authActivity.finish();
        }
    }

    /**
     * Reads protocolName and protocolUrl from the SDK's operator JSON; any failure, including a
     * missing key or unparsable text, is logged, so the result is never null.
     */
    public static Pair<String, String> getOperatorAgreement(Context context) {
        Pair<String, String> pair = null;
        try {
            String operatorInfo = OneKeyLoginManager.getInstance().getOperatorInfo(context);
            LogUtil2.info("OneFastLoginHandler", "getOperatorAgreement: is " + operatorInfo);
            JSONObject jsonObject = new JSONObject(operatorInfo);
            String name = jsonObject.getString("protocolName");
            String url = jsonObject.getString("protocolUrl");
            pair = new Pair<>(name, url);
            LogUtil2.info("OneFastLoginHandler", "OperatorAgreement is " + pair);
        } catch (Exception e) {
            LogUtil2.debug("OneFastLoginHandler", "getOperatorAgreement :" + e.getMessage(), e);
        }
        // Fallback pair of two nulls; callers test first for null to skip the operator agreement.
        if (pair == null) {
            pair = new Pair<>(null, null);
        }
        return pair;
    }

    /**
     * Maps the three carrier codes from getOperatorCode to display names; the empty string
     * returned on failure, like any other code, takes the default name.
     */
    public static String getOperatorName(Context context) {
        String code = getOperatorCode(context);
        String name;
        // The switch cannot receive null here because getOperatorCode starts from an empty string
        // and only replaces it with a value getString returned.
        switch (code) {
            case "CMCC" :
                name = "中国移动";
                break;
            case "CUCC":
                name = "中国联通";
                break;
            case "CTCC":
                name = "中国电信";
                break;
            default:
                name = "未知";
                break;
        }
        LogUtil2.info("OneFastLoginHandler", "operatorName is " + name);
        return name;
    }

    /**
     * Returns the telecom field of the SDK's operator JSON, or an empty string when the info
     * cannot be read or parsed.
     */
    public static String getOperatorCode(Context context) {
        String telecom = "";
        try {
            String operatorInfo = OneKeyLoginManager.getInstance().getOperatorInfo(context);
            LogUtil2.info("OneFastLoginHandler", "getOperator: is " + operatorInfo);
            JSONObject jsonObject = new JSONObject(operatorInfo);
            telecom = jsonObject.getString("telecom");
            LogUtil2.info("OneFastLoginHandler", "getOperator:  telecom = " + telecom);
        } catch (Exception e) {
            LogUtil2.debug("OneFastLoginHandler", "getOperator :" + e.getMessage(), e);
        }
        return telecom;
    }

    /**
     * Result of the one-time SDK init; onFailure receives the SDK's result text.
     */
    public interface LoginCallback {
        void onSuccess();
        void onFailure(String message);
    }

    /**
     * Does nothing, and does not call the callback, when the SDK is already initialised;
     * startOneKeyLogin checks the same flag first and calls displayLogin directly in that case.
     */
    private void initOneKeyLoginManager(LoginCallback callback) {
        if (!initialized) {
            OneKeyLoginManager.getInstance().init(appContext, appId, new InitListener() {
                @Override
                public void getInitStatus(int code, final String result) {
                    LogUtil2.info("OneFastLoginHandler", "getInitStatus： code==" + code + "   result==" + result);
                    HashMap<String, String> params = CommonParams2.getCommonParams(appContext);
                    // 1022 is the only code treated as success: it records the success event, sets
                    // the shared flag and continues the flow; every other code leaves initialized
                    // false, so the next attempt calls init again.
                    if (code == 1022) {
                        EventTracker.getInstance().trackEvent(appContext, "monitorOneClickLoginInitSuccess", params);
                        initialized = true;
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        // The failure event carries the SDK's code and result text alongside the
                        // common parameters.
                        params.put("errorCode", String.valueOf(code));
                        params.put("result", result);
                        EventTracker.getInstance().trackEvent(appContext, "monitorOneClickLoginInitFail", params);
                        if (callback != null) {
                            callback.onFailure(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows "getting info" progress while the SDK initialises and opens the auth page;
     * openLoginAuth2's status callback or the init-failure path dismisses it.
     */
    private void showGetInfoLoadingDialog(final String message) {
        // Dismissing first keeps only one tracked dialog, so repeated starts do not stack dialogs
        // that would later be impossible to dismiss.
        dismissGetInfoLoadingDialog();
        Context prevContext = CorePlatform.getInstance().getContext();
        // Source 2 prefers the attached activity over CorePlatform's context when the weak
        // reference still holds it.
        if (loginSource == 2 && activityRef != null && activityRef.get() != null) {
            prevContext = activityRef.get();
        }
        // A dialog needs an activity window; with an application context or null nothing is shown
        // and the flow continues without progress UI.
        if (!(prevContext instanceof Activity)) {
            LogUtil2.warn("OneFastLoginHandler", "showGetInfoLoadingDialog: fail loginContext is " + prevContext);
            return;
        }
        Activity prevActivity = (Activity) prevContext;
        if (prevActivity.isFinishing()) {
            return;
        }
        // Tapping the dialog's cancel view only dismisses it; the SDK calls already started keep
        // running.
        Dialog dialog = DialogUtil.createLoadingDialog(prevContext, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneFastLoginHandler.this.dismissGetInfoLoadingDialog();
            }
        });
        this.loadingDialog = dialog;
        // The owner activity is stored so dismissGetInfoLoadingDialog can skip dismissing when
        // that activity is finishing.
        dialog.setOwnerActivity(prevActivity);
        LogUtil2.info("OneFastLoginHandler", "showGetInfoLoadingDialog");
        dialog.show();
    }

    /**
     * Dismisses only while the dialog is showing and its owner activity is not finishing, but
     * clears the field in every case, so a later call is a no-op.
     */
    private void dismissGetInfoLoadingDialog() {
        LogUtil2.info("OneFastLoginHandler", "dismissGetInfoLoadingDialog");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            Activity ownerActivity = loadingDialog.getOwnerActivity();
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                loadingDialog.dismiss();
            }
        }
        loadingDialog = null;
    }

    /**
     * Picks the context whose orientation and resources shape the auth page, applies the matching
     * theme config and then opens the page; the config has to be set before openLoginAuth2.
     */
    private void displayLogin() {
        LogUtil2.debug("OneFastLoginHandler", "displayLogin: application Orientation = " + appContext.getResources().getConfiguration().orientation);
        Context currentActivity = ActivityTracker.getInstance().getCurrentActivity();
        LogUtil2.debug("OneFastLoginHandler", "displayLogin: getCurrentActivity = " + currentActivity);
        // A null current activity, or one matching the class isFaceActivity checks, is replaced by
        // CorePlatform's context.
        if (currentActivity == null || isFaceActivity(currentActivity)) {
            currentActivity = CorePlatform.getInstance().getContext();
        }
        // Last fallback is the application context, whose configuration still reports an
        // orientation.
        if (currentActivity == null) {
            currentActivity = appContext;
        }
        // The orientation is read from the chosen context rather than from appContext, which is
        // only logged above.
        int orientation = currentActivity.getResources().getConfiguration().orientation;
        LogUtil2.debug("OneFastLoginHandler", "displayLogin: currentOrientation = " + orientation);

        ShanYanUIConfig.Builder builder = buildAuthConfigBuilder(currentActivity);
        // Only ORIENTATION_LANDSCAPE gets the landscape layout; portrait and undefined both use
        // the portrait layout.
        ShanYanUIConfig config = orientation == Configuration.ORIENTATION_LANDSCAPE
                ? buildLandscapeConfig(currentActivity, builder)
                : buildPortraitConfig(currentActivity, builder);
        OneKeyLoginManager.getInstance().setAuthThemeConfig(config, null);
        openLoginAuth2();
    }

    /**
     * Inflates the shared loading layout for the SDK's login-progress overlay, with the stop icon
     * removed and the view starting hidden; setLoadingVisibility(false) is called on the failure
     * paths in openLoginAuth2.
     */
    public static View createLoadingView(Context activity, final String message) {
        int layoutId = ResourceUtil.getLayoutId(activity, "lib_dialog_loading");
        View loadingView = LayoutInflater.from(activity).inflate(layoutId, null);
        TextView messageView = loadingView.findViewById(ResourceUtil.getViewId(activity, "lib_message"));
        View stopIcon = loadingView.findViewById(ResourceUtil.getViewId(activity, "lib_stop_icon"));
        stopIcon.setVisibility(View.GONE);
        messageView.setText(message);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        loadingView.setLayoutParams(layoutParams);
        // Starts GONE so the overlay is not visible when the auth page first opens.
        loadingView.setVisibility(View.GONE);
        return loadingView;
    }

    /**
     * Registers a lifecycle listener whose callbacks only write log lines.
     */
    private void registerActivityCallbacks() {
        ActivityTracker.getInstance().addLifecycleListener(new ActivityTracker.ActivityLifecycleListener() {
            @Override
            public void onResume(Activity activity) {
                LogUtil2.info("OneFastLoginHandler", "onResume: " + activity);
            }

            @Override
            public void onPause(Activity activity) {
                LogUtil2.info("OneFastLoginHandler", "onPause: " + activity);
            }

            @Override
            public void onDestroyed(Activity activity) {
                LogUtil2.info("OneFastLoginHandler", "onDestroyed: " + activity);
            }
        });
    }

    /**
     * Records the one-tap cancel event with the common parameters; used by the close button, the
     * back button and code 1011.
     */
    private void reportCancel() {
        HashMap<String, String> params = CommonParams2.getCommonParams(appContext);
        EventTracker.getInstance().trackEvent(appContext, "monitorOneClickLoginCancel", params);
    }

    /**
     * Tracks the other-login event and then switches screens according to loginSource.
     */
    private void onClickOtherLogin() {
        LogUtil2.info("OneFastLoginHandler", "onClickOtherLogin source = " + loginSource);
        HashMap<String, String> params = CommonParams2.getCommonParams(appContext);
        EventTracker.getInstance().trackEvent(appContext, "monitorOneClickLoginClickOtherLogin", params);
        // Source 2 closes the auth page before opening the fast-start account screen; the other
        // sources open the account screen with source while leaving the auth page to be handled
        // elsewhere.
        if (loginSource == 2) {
            finishAuthPage();
            ActivityFastStartAccount.startFastLogin(appContext, fastLoginFlag, false, false, "one_fast_login");
        } else {
            ActivityStartAccount.startFastLoginWithSource(appContext, fastLoginFlag, false, false, "one_fast_login");
        }
    }

    /**
     * Static forwarders exposing private fields and methods, called from the anonymous listeners
     * via OneFastLoginHandler.this.
     */
    public static Context getAppContext(OneFastLoginHandler handler) {
        return handler.appContext;
    }

    public static void startLoginTask(OneFastLoginHandler handler, String token) {
        handler.startLoginTask(token);
    }

    public static void displayLogin(OneFastLoginHandler handler) {
        handler.displayLogin();
    }

    public static void reportCancel(OneFastLoginHandler handler) {
        handler.reportCancel();
    }

    public static void onClickOtherLogin(OneFastLoginHandler handler) {
        handler.onClickOtherLogin();
    }

    public static void dismissGetInfoLoadingDialog(OneFastLoginHandler handler) {
        handler.dismissGetInfoLoadingDialog();
    }

    public static void openPrivacyDialog(OneFastLoginHandler handler) {
        handler.openPrivacyDialog();
    }

    /**
     * Overwrites the shared init flag for all handlers and returns the value now stored.
     */
    public static boolean setInitialized(boolean initialized) {
        OneFastLoginHandler.initialized = initialized;
        return OneFastLoginHandler.initialized;
    }

    public static LoginResultListener getLoginListener(OneFastLoginHandler handler) {
        return handler.loginListener;
    }

    /**
     * Entry point: registers the SDK listeners, shows the loading dialog, then either initialises
     * the SDK (display on success, report false on failure) or displays the auth page at once when
     * already initialised.
     */
    public void startOneKeyLogin() {
        // The listeners are set on the SDK singleton on every call, so the last handler to start
        // receives all events.
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int type, int code, String message) {
                LogUtil2.info("OneFastLoginHandler", "type=" + type + " code=" + code + " message="	+ message);
                // 类型 3：点击一键登录按钮
                if (type == 3) {
                    EventTracker.getInstance().trackEvent(appContext, "clickOneClickLoginButton", CommonParams2.getCommonParams(appContext));
                    // A code of 0 on a login-button click records the disagree-contract event and
                    // opens the privacy dialog, whose agree button ticks the box and replays the
                    // click.
                    if (code == 0) {
                        EventTracker.getInstance().trackEvent(appContext, "disagreeOneClickLoginContract", CommonParams2.getCommonParams(appContext));
                        openPrivacyDialog(OneFastLoginHandler.this);
                    }
                }
            }
        });
        OneKeyLoginManager.getInstance().setLoginActivityStatusListener(new LoginActivityStatusListener() {
            @Override
            public void onActivityCreated(Activity activity) {
                // Recording the auth activity here lets openPrivacyDialog, finishAuthPage and
                // openLoginAuth2 reach it later; the window is set up as soon as the activity
                // exists.
                ActivityTracker.getInstance().setAuthActivity(activity);
                DisplayUtil.initActivityWindow(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // The SDK reports a tapped privacy link with its URL as the first argument, which is
        // opened in the in-app web view.
        OneKeyLoginManager.getInstance().setPrivacyOnClickListener(new PricacyOnClickListener() {
            @Override
            public void onClick(String s, String s1) {
                ActivityLogin.startWebView(appContext, s);
            }
        });

        // The dialog is shown before the init-or-display branch, so both paths must end in a
        // dismissal.
        showGetInfoLoadingDialog(ResourceUtil.getString(appContext, "lib_getting_info"));
        if (!initialized) {
            initOneKeyLoginManager(new LoginCallback() {
                @Override
                public void onSuccess() {
                    displayLogin(OneFastLoginHandler.this);
                }

                @Override
                public void onFailure(String message) {
                    dismissGetInfoLoadingDialog(OneFastLoginHandler.this);
                    if (getLoginListener(OneFastLoginHandler.this) != null) {
                        getLoginListener(OneFastLoginHandler.this).onLoginResult(false);
                    }
                }
            });
        } else {
            displayLogin();
        }
    }

    /**
     * Must be called before startOneKeyLogin: it sets the application context, the SDK app id and
     * the weak activity reference that startLoginTask reads.
     */
    public void attachActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();
        // The app id comes from EvdavanConfig's getAccountNickname for this activity.
        appId = EvdavanConfig.getInstance().getAccountNickname(activity);
        registerActivityCallbacks();
    }

    public void setLoginListener(LoginResultListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Opens the configured auth page with two callbacks: the first reports whether the page
     * opened, the second the result of the one-tap login itself.
     */
    public void openLoginAuth2() {
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String message) {
                // The loading dialog is dismissed whatever the code, since the page has either
                // opened or failed to.
                dismissGetInfoLoadingDialog(OneFastLoginHandler.this);
                try {
                    LogUtil2.info("OneFastLoginHandler", "getOpenLoginAuthStatus: code = " + code + ", result = " + message);
                    // Any code other than 1000 means the page did not open: the failure event
                    // records code and message, and the listener gets false.
                    if (code != 1000) {
                        HashMap<String, String> params = CommonParams2.getCommonParams(appContext);
                        params.put("errorCode", String.valueOf(code));
                        params.put("result", message);
                        EventTracker.getInstance().trackEvent(appContext, "monitorOpenOneClickLoginFail", params);
                        if (getLoginListener(OneFastLoginHandler.this) != null) {
                            getLoginListener(OneFastLoginHandler.this).onLoginResult(false);
                        }
                    } else {
                        EventTracker.getInstance().trackEvent(appContext, "openOneClickLoginView", CommonParams2.getCommonParams(appContext));
                        // On success the auth activity recorded in onActivityCreated gets its
                        // window refreshed.
                        Activity currentActivity = ActivityTracker.getInstance().getAuthActivity();
                        if (currentActivity != null) {
                            DisplayUtil.refreshWindow((Context) currentActivity);
                        }
                    }
                } catch (Exception e) {
                    LogUtil2.debug("OneFastLoginHandler", "getOpenLoginAuthStatus error:" + e.getMessage(), e);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                LogUtil2.info("OneFastLoginHandler", "getOneKeyLoginStatus: " + code + " " + result);
                try {
                    // 1000 with a non-empty result carries the auth JSON; the token is parsed from
                    // it into AuthResultBean.
                    if (code == 1000) {
                        if (!TextUtils.isEmpty(result)) {
                            HashMap<String, String> params = CommonParams2.getCommonParams(appContext);
                            EventTracker.getInstance().trackEvent(appContext, "OneClickViewAuthSuccess", params);
                            // A null bean means the JSON did not parse into a result; that case
                            // hides the SDK loading overlay and reports failure.
                            AuthResultBean authResultBean = JsonHelper.fromJson(result, AuthResultBean.class);
                            if (authResultBean != null) {
                                // The login task starts and the listener hears true straight away,
                                // before the task's own server login completes.
                                startLoginTask(OneFastLoginHandler.this, authResultBean.token);
                                if (getLoginListener(OneFastLoginHandler.this) != null) {
                                    getLoginListener(OneFastLoginHandler.this).onLoginResult(true);
                                }
                            } else {
                                // Hiding the SDK overlay leaves the auth page usable for another
                                // try, since it is not finished here.
                                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                                params.put("errorCode", String.valueOf(code));
                                EventTracker.getInstance().trackEvent(appContext, "OneClickViewAuthFailed", params);
                                if (getLoginListener(OneFastLoginHandler.this) != null) {
                                    getLoginListener(OneFastLoginHandler.this).onLoginResult(false);
                                }
                            }
                        } else {
                            HashMap<String, String> params = CommonParams2.getCommonParams(appContext);
                            params.put("errorCode", String.valueOf(code));
                            params.put("result", result);
                            EventTracker.getInstance().trackEvent(appContext, "OneClickViewAuthFailed", params);
                            if (getLoginListener(OneFastLoginHandler.this) != null) {
                                getLoginListener(OneFastLoginHandler.this).onLoginResult(false);
                            }
                            LogUtil2.warn("OneFastLoginHandler", "getOneKeyLoginStatus: fail result is null");
                        }
                    } else if (code == 1011){
                        LogUtil2.info("OneFastLoginHandler", "onBackPressed: ");
                        reportCancel(OneFastLoginHandler.this);
                        if (getLoginListener(OneFastLoginHandler.this) != null) {
                            getLoginListener(OneFastLoginHandler.this).onLoginCancel();
                        }
                    } else {
                        // Every other code hides the overlay, records the failure and reports
                        // false, then closes the auth page altogether.
                        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                        HashMap<String, String> params = CommonParams2.getCommonParams(appContext);
                        params.put("errorCode", String.valueOf(code));
                        params.put("result", result);
                        EventTracker.getInstance().trackEvent(appContext, "OneClickViewAuthFailed", params);
                        if (getLoginListener(OneFastLoginHandler.this) != null) {
                            getLoginListener(OneFastLoginHandler.this).onLoginResult(false);
                        }
                        finishAuthPage();
                    }
                } catch (Exception e) {
                    LogUtil2.debug("OneFastLoginHandler", "getOneKeyLoginStatus error:" + e.getMessage(), e);
                    // An exception while handling the result, for example from parsing, still
                    // hides the overlay and reports false, so the listener always gets a result.
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    if (getLoginListener(OneFastLoginHandler.this) != null) {
                        getLoginListener(OneFastLoginHandler.this).onLoginResult(false);
                    }
                }
            }
        });
    }

    /**
     * Prefers the attached activity and, once it is gone, CorePlatform's context if that is an
     * Activity; activityRef is read without a null check, so attachActivity must have run first.
     */
    private void startLoginTask(String token) {
        Activity currentActivity = activityRef.get();
        if (currentActivity == null) {
            Context context = CorePlatform.getInstance().getContext();
            if (context instanceof Activity) {
                currentActivity = (Activity) context;
            }
        }
        LogUtil2.info("OneFastLoginHandler", "evdavanLogin: " + currentActivity);
        // Without any activity the token is dropped after a warning, and no login task starts.
        if (currentActivity != null) {
            new OneKeyLoginTask(currentActivity, token, fastLoginFlag).start(new Object[0]);
        } else {
            LogUtil2.warn("OneFastLoginHandler", "evdavanLogin: activity is null");
        }
    }
}
