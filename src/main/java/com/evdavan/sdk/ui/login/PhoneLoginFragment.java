/*
 * Runs the phone-number step of login: it builds the page, lets the user pick a country code,
 * checks the agreement checkbox, and then sends the number to the server. The view state is shared
 * between the widgets and the fields areaCode, countryId and countryCodes, which start with a
 * default of "86"/"1" and a cached list, and are later replaced by the list loaded from the
 * server. The Next button goes through isProtocolAgreed, or through showProtocolDialog, then
 * verifyAccount, then CheckAccountTask. Registered numbers go on to PasswordLoginFragment.
 * Unregistered ones go through SendCodeTask to SmsCodeVerifyFragment.
 */
package com.evdavan.sdk.ui.login;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.ui.ActivityTracker;
import com.evdavan.sdk.EvdavanConfig;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.CellphoneUserInfo;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.dialog.AlertDialog;
import com.evdavan.sdk.ui.setting.tasks.CountryCodeManager;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.ui.view.ProtocolTextView;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ProtocolState;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ThemeResourceUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手机登录页
 */
public class PhoneLoginFragment extends BaseLoginPage {

    private final static String TAG2 = "com.evdavan.sdk.ui.login.t";

    @ViewMapping(str_ID = "lib_go_back")
    private ImageView backButton;//返回键

    @ViewMapping(str_ID = "login_close")
    private View closeView;//关闭按钮

    @ViewMapping(str_ID = "login_logo")
    private View logoView;//logo

    @ViewMapping(str_ID = "lib_select_country_layout")
    private LinearLayout selectCountryLayout;//选择国家layout

    @ViewMapping(str_ID = "lib_select_country_text")
    private TextView selectCountryText;//区号文本

    @ViewMapping(str_ID = "lib_popup_window_anchor")
    private View popupAnchor;//国家代码弹窗锚点

    @ViewMapping(str_ID = "lib_phone_number_layout")
    private RelativeLayout phoneNumberLayout;//手机号layout

    @ViewMapping(str_ID = "lib_account")
    private EditTextWithClearButton accountInput;//手机号输入

    @ViewMapping(str_ID = "lib_user_protocol_layout")
    private ViewGroup userProtocolLayout;

    @ViewMapping(str_ID = "lib_cb_user_protocol")
    private CheckBox protocolCheckBox;//同意用户协议checkBox

    @ViewMapping(str_ID = "lib_tv_user_protocol")
    private ProtocolTextView protocolText;//同意用户协议

    @ViewMapping(str_ID = "lib_next")
    private Button nextButton;//下一步

    /**
     * Created once in initCountryAdapter and reused afterwards; only its list is swapped when new
     * country codes arrive.
     */
    private CountryCodeAdapter countryCodeAdapter;//国家代码适配器

    protected HiddenPopUp countryCodePopup;//国家码选择弹层

    /**
     * 国家代码列表
     */
    private ArrayList<CountryCode> countryCodes;

    /**
     * Both stay null until refreshAreaCode fills in the defaults. After that they change only
     * together, when a different country is picked in the popup.
     */
    private String areaCode;//区号
    private String countryId;//国家id

    private String sourceType;
    boolean goBackEnabled = false;
    /**
     * These three hold the phone text, the focus and the checkbox state from
     * saveDataBeforeConfigurationChanged until restoreDataFromLastConfiguration puts them back on
     * the new views.
     */
    private String savedAccountInput;
    private boolean savedInputFocused;
    private boolean savedProtocolChecked;

    @Override
    public void onInitData() {
        super.onInitData();
        setIsSameLayoutBetweenLandAndPort(false);
        setFragmentSize(3);

        // The inherited list must be loaded before the check below, because auto-login replaces it
        // with a fixed set. For example, {0, 1, 13} becomes {0, -100}, and {1, 13} becomes {-100}.
        loadSupportedLoginTypes();
        if (CorePlatform.getInstance().isAutoLoginEnabled()) {
            if (isLoginTypeSupported(0)) {
                supportedLoginTypes = new int[]{0, -100};
            } else {
                supportedLoginTypes = new int[]{-100};
            }
        }
        // This cached list is used until loadCountryCodes gets a newer one.
        countryCodes = AppPreferences.getInstance().getCountryCodes(mContext);
    }

    /**
     * Returns false when the list is null, so a missing list counts as not supported.
     */
    private boolean isLoginTypeSupported(int supportedLoginType) {
        if (supportedLoginTypes != null) {
            for (int i : supportedLoginTypes) {
                if (i == supportedLoginType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps a login type to the icon resource shown in the other-login slots. Types not listed
     * here, for example 5, return -1, and the caller then keeps the slot's default image.
     */
    private int getLoginTypeIconId(int loginType) {
        String res = null;
        switch (loginType) {
            case -1:
                res = "lib_visitor_normal";
                break;
            case 0:
                res = "lib_evdavan_email_normal";
                break;
            case 1:
                res = "lib_qq_normal";
                break;
            case 2:
                res = "lib_sina_normal";
                break;
            case 3:
                res = "lib_pwrd_normal";
                break;
            case -100:
                res = "lib_login_scan_code";
                break;
            case 19:
                res = "lib_taptap_normal";
                break;

            case 13:
                res = "lib_weixin_normal";
                break;

            case 93:
                res = "lib_pwrd_normal";
                break;
        }
        if (!TextUtils.isEmpty(res)) {
            return getResDrawableId(res);
        } else {
            return -1;
        }
    }

    @Override
    public void onInitTitle(boolean familyTitle) {
        super.onInitTitle(false);
        if (getArguments() != null) {
            // The back arrow is hidden in initViews when this flag is true. sourceType decides
            // where onBackPressed goes.
            goBackEnabled = getArguments().getBoolean("login_go_back");
            sourceType = getArguments().getString(
                    "source_type");
        }
    }

    @Override
    public View onInitView(View rootView) {
        rootView = mActivity.getLayoutInflater().inflate(
                getResLayoutId("lib_fragment_start_account"), null);
        // Runs on the raw root view before injection. It uses the supportedLoginTypes prepared in
        // onInitData.
        bindOtherLoginViews(rootView);
        ViewInjector.injectWithFlags(this, rootView, 2);
        accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Must come after injection, because initViews uses the injected fields.
        initViews();
        EventTracker.getInstance().trackEventWithType(mContext, 1, "openLoginView",
                CommonParams.getDefaultParams());
        return rootView;
    }

    @Override
    public void restoreDataFromLastConfiguration() {
        super.restoreDataFromLastConfiguration();
        // An empty saved value is skipped, so the new view keeps whatever text it already has.
        if (!TextUtils.isEmpty(savedAccountInput)) {
            accountInput.setText(savedAccountInput);
        }
        if (savedInputFocused) {
            accountInput.requestFocus();
        }
        protocolCheckBox.setChecked(savedProtocolChecked);
    }

    @Override
    public void saveDataBeforeConfigurationChanged() {
        super.saveDataBeforeConfigurationChanged();
        // The text is stored as "" rather than null, so the restore step can test it with isEmpty.
        savedAccountInput = !TextUtils.isEmpty(accountInput.getText().toString())
                ? accountInput.getText().toString(): "";
        savedInputFocused = accountInput.isFocused();
        savedProtocolChecked = protocolCheckBox.isChecked();
    }

    private void bindOtherLoginViews(View rootView) {
        ImageView[] vs = {(ImageView) rootView.findViewById(getResViewId("lib_other_login_1")),
                (ImageView) rootView.findViewById(getResViewId("lib_other_login_2")),
                (ImageView) rootView.findViewById(getResViewId("lib_other_login_3")),
                (ImageView) rootView.findViewById(getResViewId("lib_other_login_4")),
                (ImageView) rootView.findViewById(getResViewId("lib_other_login_5"))};

        // Fills at most the five slots, in list order. With seven types, only the first five get
        // an icon, a tag and the shared click listener. Each tag holds the login type so
        // loginClickListener can tell the slots apart.
        if (supportedLoginTypes != null && supportedLoginTypes.length > 0) {
            for (int i = 0; i < supportedLoginTypes.length && i < 5; i++) {
                vs[i].setVisibility(View.VISIBLE);
                int res = getLoginTypeIconId(supportedLoginTypes[i]);
                if (res != -1) {
                    vs[i].setImageResource(res);
                }
                vs[i].setTag(supportedLoginTypes[i]);
                vs[i].setOnClickListener(loginClickListener);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides an open country popup when the configuration changes.
        if (countryCodePopup != null && countryCodePopup.isShowing()) {
            countryCodePopup.hidePopupWindow();
        }
    }

    /**
     * 验证帐号
     */
    private void verifyAccount(String account) {
        // Returns without a message when there is no network.
        if (!NetworkUtil.getInstance(mContext).isNetworkAvailable()) {
            return;
        }
        // The check uses the selected countryId. Only a valid number starts CheckAccountTask;
        // otherwise a toast is shown and nothing is sent.
        if (StringUtil.isValidPhone(countryId, account)) {
            new CheckAccountTask(countryId, account).execute(new Object[]{});
        } else {
            ToastUtil2.show(mContext, getResString("BindPhoneFragment_2"));
        }
    }

    /**
     * Shown when Next is tapped without agreement. It keeps the number typed at that moment, so
     * agreeing goes on with the same account.
     */
    private void showProtocolDialog(final String account) {
        String positiveText = getResString("lib_protocol_agree");
        String negativeText = getResString("lib_protocol_disagree");
        AlertDialog dialog = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"))
                .setPositiveButton(positiveText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ticks the checkbox, which also updates ProtocolState through its
                        // listener, before verification goes on.
                        onAgreeStateChanged(true);
                        verifyAccount(account);
                    }
                })
                .setNegativeButton(negativeText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disagreeing only records an event; the login does not go on.
                        HashMap<String, String> customMap = CommonParams2.getProtocolParams();
                        EventTracker.getInstance().trackEvent(mContext,
                                "monitorEvdavanClickDisagreeProtocol", customMap);
                    }
                }).build();
        TextView tv = dialog.getMessageView();
        tv.setLineSpacing(8f, 1.0f);
        tv.setIncludeFontPadding(false);
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setTextColor(ThemeResourceUtil.getColor(mContext, "evdavan_login_privacy_text_color"));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // The agreement text with its links needs LinkMovementMethod, set above, so the links can
        // be tapped. The transparent highlight stops a colored box from showing when a link is
        // tapped.
        Spannable spannable = buildProtocolText();
        tv.setText(spannable);
        // The navigation bar is hidden only when fast login is enabled in the config.
        if (EvdavanConfig.getInstance().isFastLoginEnabled(mContext)) {
            DisplayUtil.hideNavigationBar(dialog.getWindow());
        }
        dialog.show();
    }

    private void initViews() {

        if (goBackEnabled) {
            backButton.setVisibility(View.GONE);
        }
        bindDebugTrigger(logoView);

        // Must run before the popup and adapter are set up, so the default "86" is shown at once.
        // initCountryPopup must come before initCountryAdapter, because the adapter is attached to
        // countryCodePopup.
        refreshAreaCode();
        initCountryPopup();
        initCountryAdapter();
        loadCountryCodes();

        accountInput.updateClearDrawable(ThemeResourceUtil.getDrawable(mContext, "evdavan_ic_input_clear"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the cancel, then closes every tracked activity, not just this page.
                CorePlatform.getInstance().monitorLoginCancel();
                ActivityTracker.getInstance().finishAll();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String account = accountInput.getText().toString().trim();
                HashMap<String, String> map = CommonParams.getParams(mContext);
                // The event logs countryId under the key "areaCode", not the dialing code itself.
                map.put("areaCode", countryId);
                EventTracker.getInstance().trackEvent(mContext, "clickPhoneLoginButton", map);
                if (!isProtocolAgreed(CommonParams2.LOGIN_TYPE_PHONE)) {
                    showProtocolDialog(account);
                    return;
                }
                verifyAccount(account);
            }
        });
        protocolText.setProtocolClickListener(new ProtocolTextView.OnProtocolClickListener() {
            @Override
            public void onProtocolClick(String url) {
                ActivityLogin.startWebView(mContext, url);
            }
        });
        //扩大点击热区
        protocolCheckBox.post(new Runnable() {
            // Posted so it runs after layout. The touch area is a rectangle of 45dp by 40dp from
            // the top-left of userProtocolLayout; at a density of 2 that is 90 by 80 pixels, all
            // passed on to the checkbox.
            @Override
            public void run() {
                Rect delegateArea = new Rect(0, 0,
                        DisplayUtil.dip2px(mContext, 40 + 5), DisplayUtil.dip2px(mContext, 40));
                userProtocolLayout.setTouchDelegate(
                        new TouchDelegate(delegateArea, protocolCheckBox));
            }
        });
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every tick change is copied into the shared ProtocolState.
                ProtocolState.setAgreed(isChecked);
            }
        });
    }

    /**
     * 刷新区号
     */
    private void refreshAreaCode() {
        // If no code has been chosen yet, the defaults "86" and countryId "1" are filled in, so
        // later calls show the stored code.
        String ac = areaCode;
        if (ac == null) {
            ac = "86";
            areaCode = "86";
            countryId = "1";
        }
        selectCountryText.setText(ac);
    }

    private void initCountryPopup() {
        countryCodePopup = new HiddenPopUp(mContext);
        countryCodePopup.setListView(getResLayoutId("lib_listview_select_country_code"));
        countryCodePopup.setBackground(getResDrawableId("evdavan_login_edittext_bg"));
        countryCodePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only a different country changes areaCode and countryId and clears the typed
                // number. Picking the current country again keeps the number and just closes the
                // popup.
                if (countryCodes != null) {
                    if (!countryCodes.get(position).getCountryId().equals(countryId)) {
                        areaCode = countryCodes.get(position).getCode();
                        countryId = countryCodes.get(position).getCountryId();
                        accountInput.setText("");
                    }
                    refreshAreaCode();
                    countryCodePopup.hidePopupWindow();
                    HashMap<String, String> map = CommonParams.getParams(mContext);
                    map.put("areaCode", countryId);
                    EventTracker.getInstance().trackEventWithType(mContext, 1,
                            "clickPhoneCodeButton", map);
                }
            }
        });
        countryCodePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resetting the height to 0 on every close means a short list does not keep the
                // height used for a longer one.
                countryCodePopup.setPopupWindowHeight(0);
            }
        });

        selectCountryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().trackEventWithType(mContext, 1,
                        "clickPhoneNumListButton", CommonParams.getDefaultParams());

                hiddenInputKeyboard();
                showCountryPopup();
            }
        });
    }

    private void showCountryPopup() {

        // With no codes, the popup is not opened at all.
        if (countryCodes == null || countryCodes.isEmpty()) {
            return;
        }

        countryCodePopup.setPopupWindowWidth(
                phoneNumberLayout.getWidth() + DisplayUtil.dip2px(mContext, 0));

        // The height is capped at four rows. For example, with 10 countries and rows 48px high,
        // the height is set to 192px. With 3 countries it is not set, so it keeps the 0 from the
        // last close.
        int maxRows = 4;
        int itemHeight = ResourceUtil.getDimenPx(mContext, "evdavan_item_country_code_height");
        int maxHeight = maxRows * itemHeight;
        if (countryCodes != null && countryCodes.size() >= maxRows) {
            countryCodePopup.setPopupWindowHeight(maxHeight);
        }
        countryCodePopup.showAndHideInMiddle(popupAnchor, -1);
    }

    private void initCountryAdapter() {
        boolean canChoose = true;
        // The selector is tappable only when there is more than one country; with a single entry,
        // the default code stays.
        if (countryCodes != null && countryCodes.size() > 1) {
            canChoose = true;
        } else {
            canChoose = false;
        }
        selectCountryLayout.setEnabled(canChoose);
        if (countryCodeAdapter == null) {
            countryCodeAdapter = new CountryCodeAdapter(mContext, countryCodes);
        } else {
            countryCodeAdapter.setCountries(countryCodes);
        }
        countryCodePopup.setAdapter(countryCodeAdapter);
    }

    private void loadCountryCodes() {
        // If another request is already running, no request is started and this page does not get
        // a callback for it.
        if (!CountryCodeManager.getInstance().isRequesting()) {
            CountryCodeManager.getInstance().requestCountryCodes(mContext,
                    new CountryCodeManager.Callback<ArrayList<CountryCode>>() {
                        @Override
                        public void onSuccess(ArrayList<CountryCode> result) {
                            // A successful load replaces the cached list and rebuilds the adapter.
                            // On failure the cached list from onInitData is kept.
                            countryCodes = result;
                            initCountryAdapter();
                        }

                        @Override
                        public void onFail() {
                            LogUtil2.d(TAG2, "update country code fail");
                        }
                    });
        }
    }

    @Override
    public void onAgreeStateChanged(boolean isChecked) {
        super.onAgreeStateChanged(isChecked);
        // Keeps the checkbox in step with the agreement state set from outside, for example from
        // the agreement dialog.
        protocolCheckBox.setChecked(isChecked);
    }

    @Override
    public boolean isProtocolAgreed(String source) {
        // The checkbox is the only source of truth here. An unchecked box logs an event tagged
        // with the given login source.
        boolean isChecked = protocolCheckBox.isChecked();
        if (!isChecked) {
            HashMap<String, String> map = CommonParams.getParams(mContext);
            map.put("type", source);
            EventTracker.getInstance().trackEvent(mContext, "disagreeLoginViewContract", map);
        }
        return isChecked;
    }

    @Override
    public void onBackPressed() {
        // When the page was opened from one-tap login, back returns there directly.
        if ("one_fast_login".equals(sourceType)) {

            goBack();
            return;
        }
        List<Account> accounts = AccountDatabase.getInstance(mContext).getAccounts();
        // Saved accounts send the user to FastLoginFragment. The translucent flag is passed on
        // only when it is true; otherwise the fragment gets null arguments.
        if (accounts != null && accounts.size() > 0) {
            Bundle args = null;
            if (isTranslucent) {
                args = new Bundle();
                args.putBoolean("login_translucent", isTranslucent);
            }
            switchFragment(FastLoginFragment.class, args, 1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 通过手机号获取验证码。无论成功与否，都直接跳到验证码输入界面
     */
    public class SendCodeTask extends BaseRequestCallback {

        /**
         * These fields hold the number and country captured when the task was created, so later
         * edits on the page do not change what is sent or passed on.
         */
        private final String account;
        private final String countryId;

        public SendCodeTask(String countryId, String account) {
            super(PhoneLoginFragment.this.mContext, PhoneLoginFragment.this.getResString("lib_sending"));
            this.account = account;
            this.countryId = countryId;
        }

        /**
         * 发送验证码
         */
        public ApiResponse requestSendCode(Object... params) {
            // Sends the selected country id and number. The final argument is the fixed value 16.
            return new ApiClient(PhoneLoginFragment.this.mContext)
                    .sendAreaCodeWithToken(countryId, account, 16);
        }

        @Override
        public void onSuccess3(ApiResponse response) {

            // Skips navigation if the fragment is no longer attached to an activity.
            if(PhoneLoginFragment.this.getActivity() == null) return;

            Bundle args = new Bundle();
            args.putString("countryId", this.countryId);
            args.putString("account", this.account);
            PhoneLoginFragment.this.switchFragment(SmsCodeVerifyFragment.class, args);
        }

        @Override
        public void onComplete(ApiResponse<?> response) {
            super.onComplete(response);

            if(PhoneLoginFragment.this.getActivity() == null) return;

            Bundle args = new Bundle();
            args.putString("countryId", this.countryId);
            args.putString("account", this.account);
            // Adds auth_code_fail=true so the code screen knows the code step failed; the user
            // still lands on it.
            args.putBoolean("auth_code_fail", true);

            PhoneLoginFragment.this.switchFragment(SmsCodeVerifyFragment.class, args);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return requestSendCode(params);
        }
    }

    /**
     * 检查账号是否注册过。已经注册的，就直接跳转到密码登录界面。
     */
    public class CheckAccountTask extends BaseRequestCallback {

        private final String accountArg;
        private final String countryIdArg;

        public CheckAccountTask(String countryId, String account) {
            super(PhoneLoginFragment.this.mContext, PhoneLoginFragment.this.getResString("lib_verifying"));
            countryIdArg = countryId;
            accountArg = account;
        }

        public ApiResponse requestVerify(Object... params) {
            ApiClient apiClient = new ApiClient(PhoneLoginFragment.this.mContext);
            // The lookup sends only the phone number; countryIdArg is only passed on to the next
            // screen or task.
            return apiClient.queryByCellphone(accountArg);
        }

        @Override
        public void onRedirect(ApiResponse response) {
            super.onRedirect(response);

            // A redirect skips the registration check and goes straight to sending a code.
            new SendCodeTask(countryIdArg, accountArg).execute(new Object[]{});
        }

        @Override
        public void onSuccess3(ApiResponse response) {
            CellphoneUserInfo userInfo = (CellphoneUserInfo) response.getResult();
            // A null result is handled like a registered number, so the user goes to password
            // login. Only a number reported as not registered starts SendCodeTask.
            if (userInfo == null || userInfo.isRegistered()) {
                Bundle args = new Bundle();
                args.putString("countryId", countryIdArg);
                args.putString("account", accountArg);
                PhoneLoginFragment.this.switchFragment(PasswordLoginFragment.class, args);
            } else {
                new SendCodeTask(countryIdArg, accountArg).execute(new Object[]{});
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return requestVerify(params);
        }
    }
}
