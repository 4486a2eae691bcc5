/*
 * Binds a phone number to an account by taking a number and a country code, requesting an SMS
 * code, and opening the matching verification screen. onInitData reads the flow settings from the
 * arguments: bind type, forced flag, bound account, and the default country. It also loads the
 * country list that drives the popup picker. The confirm tap validates the number against the
 * selected country and runs PhoneCodeTask. That task picks the SMS request by bind type and, on
 * success, passes the same settings on to BindAuthFragment or BindAuthForGameFragment. goBack, the
 * close button and the skip link also change with the bind type and the forced flag.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.ui.ActivityTracker;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.ui.login.CountryCodeAdapter;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class BindPhoneFragment extends BaseFragment {

    @ViewMapping(str_ID = "lib_bind_account")
    private EditText mAccountView;

    @ViewMapping(str_ID = "select_country_layout")
    private LinearLayout mCountryView;

    @ViewMapping(str_ID = "lib_select_country_layout")
    private LinearLayout mCountryLayout;

    @ViewMapping(str_ID = "lib_select_country_text")
    private TextView mCountryTextView;

    @ViewMapping(str_ID = "lib_popup_window_anchor")
    private View mPopAnchor;

    protected HiddenPopUp popUp;

    private CountryCodeAdapter mCountryAdapter;

    @ViewMapping(str_ID = "lib_confirm")
    private Button mConfirmView;

    @ViewMapping(str_ID = "lib_skip")
    private TextView mSkipView;

    /**
     * May be replaced by null from preferences in onInitData, which is why the picker code checks
     * it before use.
     */
    private ArrayList<CountryCode> mCodes = new ArrayList<CountryCode>();
    private String phoneNumber;
    private String countryCode;
    private String countryId;
    private boolean isOldFocus;
    /**
     * Selects the flow. Type 3 gets the exit dialog and the skip link, type 2 notifies the
     * bind-phone listener on cancel and uses the game auth screen, and type 4 checks the number
     * first and uses SMS type 13.
     */
    private short bindType;
    private Account boundAccount;
    private String authCodeType;
    private String source;

    /**
     * When true, the close button and the skip link are not offered, and the SMS request uses the
     * passed-in bound account.
     */
    private boolean phoneForced = false;

    @Override
    public void onInitData() {

        // The popup is created here, before onInitView configures it in setupPopup.
        popUp =  new HiddenPopUp(mContext);
        if (getArguments() != null) {
            authCodeType = getArguments().getString("dfgaAuthCodeType");
            source = getArguments().getString("source");

            countryCode = getArguments().getString("countryCode");
            countryId = getArguments().getString("countryId");

            bindType = getArguments().getShort("extra_bind_phone_type");
            //是否需要强制绑定手机号码
            phoneForced = getArguments().getBoolean("extra_bind_phone_forced");
            final Serializable serializable = getArguments().getSerializable(
                    "extra_account_bind");
            if (serializable != null) {
                boundAccount = (Account)serializable;
            }
        }
        // Replaces the initial empty list with the stored country codes; the result may be null or
        // empty.
        mCodes = AppPreferences.getInstance().getCountryCodes(mContext);
    }

    @Override
    public void goBack() {

        // Going back in flow 3 asks for confirmation instead of leaving. Choosing exit either
        // reports response code 3 for a third-party login, or logs out, closes all tracked
        // activities and reopens the login page.
        if (bindType == 3) {
            showConfirmDialog(getResString("lib_bind_phone_tips_before_login"), getResString("lib_continue_complete"), null, getResString("lib_exit_account"), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (CorePlatform.getInstance().isThirdPartyLogin()) {
                                CorePlatform.getInstance().dispatchResponseCode(mContext, 3);
                                finishActivity();
                            } else{
                                EventTracker.getInstance().trackMonitorEvent(mContext, "monitorBindPhoneBeforeLoginCancel", CommonParams2.getAccountParams(boundAccount));

                                CorePlatform.getInstance().softLogout(mContext);
                                ActivityTracker.getInstance().finishAll();
                                // The host's frame-page flag decides whether the login page opens
                                // in frame-page mode.
                                boolean isFramePage = ((LoginManager.FramePageHost) getActivity()).isFramePage();
                                LoginManager.getInstance().setAccountTemp((AccountTemp) null);
                                LoginManager.getInstance().openLoginPage(mContext, isFramePage);
                                finishActivity();
                            }

                        }
                    });
        } else {
            // For flow 2, the registered listener hears about the cancel before the normal back
            // navigation runs.
            if (bindType == 2 && CorePlatform.getInstance().getBindPhoneListener() != null) {
                CorePlatform.getInstance().getBindPhoneListener().onCancel();
            }
            super.goBack();
        }
    }

    @Override
    public void onInitTitle(boolean support) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("BindAuthFragment_2"));
        // In the forced flow no close listener is set here, so the user cannot close the page from
        // the title bar.
        if(!phoneForced){
            mTitleLayout.setCloseListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
        }
    }



    @Override
    public View onInitView(View view) {

        if(!((LoginManager.FramePageHost) getActivity()).isFramePage()){
            setBackgroundNotTransparent();
        }

        view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_bind"), null);
        ViewInjector.inject(this, view);
        mConfirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.getInstance()
                        .trackEvent(mContext, 1, "clickSetPhoneButton", CommonParams.getCommonParams(mContext));
                phoneNumber = mAccountView.getText().toString().trim();
                if (validatePhone(phoneNumber)) {
                    if (NetworkUtil.getInstance(mContext).isNetworkAvailable()) {
                        new PhoneCodeTask(mContext, phoneNumber).execute(new Object[0]);
                    }
                }


            }
        });

        HashMap<String, String> map =  CommonParams.getCommonParams(mContext);
        // Adds the source passed in the arguments to the common parameters, so the open event
        // records where the page was reached from.
        map.put("source", source);
        EventTracker.getInstance()
                .trackEvent(mContext, 1, "openSetPhoneView", map);
        setupPhoneInput();
        return view;
    }

    private void setupPhoneInput() {
        mAccountView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The skip link shows only in flow 3 when binding is not forced; its listener is attached
        // either way but cannot be tapped while the link is hidden.
        if(bindType == 3 &&  !phoneForced){
            mSkipView.setVisibility(View.VISIBLE);
        }
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance().trackEvent(mContext, 1, "clickSetPhoneJumpButton",
                        CommonParams.getCommonParams(mContext));
                finishOrReturn();
            }
        });
        // Sets the default country before the picker is built, so the country label is never
        // blank.
        applyCountryDefaults();
        setupPopup();
        updateCountryList();
    }

    private void setupPopup() {
        popUp.setListView(getResLayoutId("lib_listview_select_country_code"));
        popUp.setBackground(getResDrawableId("evdavan_login_edittext_bg"));

        popUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCodes != null) {
                    final CountryCode code = mCodes.get(position);
                    // Choosing a different country clears the typed number, because the number was
                    // checked against the old country. Picking the same country keeps the number.
                    if (!code.getCountryId().equals(countryId)) {
                        countryCode = mCodes.get(position).getCode();
                        countryId = mCodes.get(position).getCountryId();
                        mAccountView.setText("");
                    }
                    applyCountryDefaults();
                    popUp.hidePopupWindow();
                }
            }
        });

        popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the height on dismiss, so a short list shown later falls back to its
                // default height instead of reusing the larger value.
                popUp.setPopupWindowHeight(0);
            }
        });

        mCountryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddenInputKeyboard();
                showCountryPopup();
            }
        });
    }

    private void applyCountryDefaults() {
        // Falls back to the pair "86" and "1" only when the arguments or an earlier pick gave no
        // code. The label always shows the current code.
        if (countryCode == null) {
            countryCode = "86";
            countryId = "1";
        }
        mCountryTextView.setText(countryCode);
    }

    private void updateCountryList() {
        // The picker can be opened only when there is more than one country to choose from.
        mCountryLayout.setEnabled(mCodes != null && mCodes.size() > 1);
        if (mCountryAdapter == null) {
            mCountryAdapter = new CountryCodeAdapter(mContext, mCodes);
            popUp.setAdapter(mCountryAdapter);
        } else {
            mCountryAdapter.setCountries(mCodes);
        }

    }

    private void showCountryPopup() {
        if (mCodes == null || mCodes.isEmpty()) {
            return;
        }
        // Adding dip2px(0) adds zero pixels, so the popup is exactly as wide as the country row.
        popUp.setPopupWindowWidth(mCountryView.getWidth() + DisplayUtil.dip2px(mContext, 0));
        // With 10 codes in portrait mode, visibleCount is 8 and the popup is capped at 8 item
        // heights. With 5 codes the height is left unset, so the list takes its natural size.
        final int visibleCount = mOrientation == Configuration.ORIENTATION_PORTRAIT ? 8 : 4;
        final int popupHeight = ResourceUtil.getDimensionPixelSize(mContext,
                "evdavan_item_country_code_height") * visibleCount;
        if (mCodes != null && mCodes.size() >= visibleCount) {
            popUp.setPopupWindowHeight(popupHeight);
        }
        popUp.showAndHideInMiddle(mPopAnchor, -1);
    }

    @Override
    public void saveDataBeforeConfigurationChanged() {
        super.saveDataBeforeConfigurationChanged();
        phoneNumber = TextUtils.isEmpty(mAccountView.getText().toString()) ? "" : mAccountView.getText().toString();
        isOldFocus = mAccountView.isFocused();
    }

    @Override
    public void restoreDataFromLastConfiguration() {
        super.restoreDataFromLastConfiguration();
        if (!TextUtils.isEmpty(phoneNumber)) {
            mAccountView.setText(phoneNumber);
        }
        if (isOldFocus) {
            mAccountView.requestFocus();
        }
    }

    public class PhoneCodeTask extends BaseRequestCallback {
        /**
         * Holds the trimmed number captured at tap time, so later edits to the field do not change
         * the request.
         */
        private final String phone;

        public PhoneCodeTask(Context context, String phone) {
            super(context, getResString("BindPhoneFragment_3"));
            this.phone = phone;
        }

        @Override
        public Object doInBackground(Object[] aParams) {
            return requestCode(aParams);
        }

        @Override
        public void onSuccess3(ApiResponse<?> result) {
            // Flow 2 moves to the game auth screen with only the number, country and type. Every
            // other flow forwards the bind type, forced flag and bound account, so
            // BindAuthFragment continues in the same mode.
            if (2 == bindType) {
                Bundle bundle = new Bundle();
                bundle.putString("account", phone );
                bundle.putString("countryId", countryId);
                bundle.putString("dfgaAuthCodeType", authCodeType);
                bundle.putInt("auth_code_type", 4);
                switchFragment(BindAuthForGameFragment.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("account", phone );
                bundle.putString("countryId", countryId);
                bundle.putShort("extra_bind_phone_type", bindType);
                bundle.putString("dfgaAuthCodeType", authCodeType);
                bundle.putInt("auth_code_type", 4);

                bundle.putBoolean("extra_bind_phone_forced", phoneForced);
                if (boundAccount != null) {
                    bundle.putSerializable("extra_account_bind", boundAccount);
                }
                switchFragment(BindAuthFragment.class, bundle);
            }
        }

        public ApiResponse<?> requestCode(Object... params) {
            ApiClient client = new ApiClient(BindPhoneFragment.this.mContext);
            // Every flow except 4 requests SMS type 12 right away. It uses the account passed in
            // the arguments when binding is forced and one was given, and otherwise the signed-in
            // account.
            if (4 != bindType) {
                if (phoneForced && boundAccount != null) {
                    return client.sendSmsCode(boundAccount, countryId, phone, 12);
                } else {
                    return client.sendSmsCode(BindPhoneFragment.this.mCorePlatform
                            .getAccount(BindPhoneFragment.this.mContext), countryId, phone, 12);
                }
            } else {
                // Flow 4 sends SMS type 13 only when the username check returns code 0; otherwise
                // that check's response is returned and no SMS is sent.
                final ApiResponse<?> response = client.checkUsername(phone);
                if (response.getCode() == 0) {
                    return client.sendSmsCode(BindPhoneFragment.this.mCorePlatform
                            .getAccount(BindPhoneFragment.this.mContext), countryId, phone, 13);
                } else {
                    return response;
                }
            }
        }
    }

    private boolean validatePhone(String phone) {
        String msg = "";
        if (StringUtil.isEmpty(phone)) {
            msg = getResString("BindPhoneFragment_1");
        } else if (!StringUtil.isPhoneNumber(countryId, phone)) {
            msg = getResString("BindPhoneFragment_2");
        } else {
            return true;
        }
        ToastUtil2.show(mContext, msg);

        return false;
    }

    private void finishOrReturn(){
        // Inside the login frame page the account is refreshed and the page stays open. Otherwise
        // the account is cleared and the activity is closed.
        if (((LoginManager.FramePageHost) getActivity()).isFramePage()) { //和登录在一个界面中
            LoginManager.getInstance().refreshAccount(mContext);
        } else {

            LoginManager.getInstance().clearAccount(mContext);
            finishActivity();
        }
    }

}
