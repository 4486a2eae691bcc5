/*
 * Lets the user enter an email address to bind to the current account, then moves on to the
 * verification-code screen. A tap on the confirm button trims the input, checks it locally, and
 * runs EmailCodeTask only when the network is available. The task first checks the address with
 * the server and asks for an email code only if that check returns code 0. On success it switches
 * to BindAuthFragment and passes the address. The email and focus fields carry the input across a
 * configuration change.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

public class BindEmailFragment extends BaseFragment {

    /**
     * Reuses the shared bind layout, which also has a country picker; onInitView hides it because
     * an email needs no country code.
     */
    @ViewMapping(str_ID = "lib_select_country_layout")
    private LinearLayout mCountryLayout;

    @ViewMapping(str_ID = "lib_bind_account")
    private EditText mAccountView;

    @ViewMapping(str_ID = "lib_confirm")
    private Button mConfirmView;

    /**
     * Holds the trimmed address from the last confirm tap, or the raw text saved before a
     * configuration change.
     */
    private String email;
    private boolean isOldFocus;

    @Override
    public void onInitTitle(boolean support) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("BindAuthFragment_1"));
    }

    @Override
    public View onInitView(View view) {
        view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_bind"), null);
        ViewInjector.inject(this, view);
        mCountryLayout.setVisibility(View.GONE);
        mAccountView.setHint(getResString("lib_input_email"));
        mConfirmView.setText(getResString("lib_next"));
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is tracked after the checks, so it is recorded whether or not
                // validation passes or a request starts.
                email = mAccountView.getText().toString().trim();
                if (validateEmail(email)) {
                    if (NetworkUtil.getInstance(mContext).isNetworkAvailable()) {
                        new EmailCodeTask(mContext, email).execute(new Object[0]);
                    }
                }
                EventTracker.getInstance()
                        .trackEvent(mContext, 1, "clickSetEmailNextButton", CommonParams.getCommonParams(mContext));
            }
        });
        EventTracker.getInstance()
                .trackEvent(mContext, 1, "openSetEmailView", CommonParams.getCommonParams(mContext));

        addEmailTextWatcher();
        return view;
    }

    @Override
    public void restoreDataFromLastConfiguration() {
        super.restoreDataFromLastConfiguration();
        if (!TextUtils.isEmpty(email)) {
            mAccountView.setText(email);
        }

        if (isOldFocus) {
            mAccountView.requestFocus();
        }
    }

    @Override
    public void saveDataBeforeConfigurationChanged() {
        super.saveDataBeforeConfigurationChanged();
        // Stores an empty string rather than null when the field is empty, and keeps the untrimmed
        // text so the same input comes back after recreation.
        email = TextUtils.isEmpty(mAccountView.getText().toString()) ? "" : mAccountView.getText()
                .toString();
        isOldFocus = mAccountView.isFocused();
    }

    /**
     * Returns true only for a non-empty, well-formed address; otherwise it shows a toast naming
     * the first failing check and returns false.
     */
    private boolean validateEmail(String email) {
        String msg = "";
        if (StringUtil.isEmpty(email)) {
            msg = getResString("BindEmailFragment_1");
        } else if (!StringUtil.isEmail(email)) {
            msg = getResString("BindEmailFragment_2");
        } else {
            return true;
        }
        ToastUtil2.show(mContext, msg);
        return false;
    }

    private void addEmailTextWatcher() {
        mAccountView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable user) {

                // Remove the space in ". com"
                if (user.toString().contains(". com")) {
                    int index = user.toString().indexOf(". com");
                    user.delete(index + 1, index + 2);
                }

            }

        });
    }

    public class EmailCodeTask extends BaseRequestCallback {
        private String mEmail;

        public EmailCodeTask(Context mContext, String email) {
            // The string resource passed to the base class is the message it is given for the
            // running request.
            super(mContext, getResString("BindEmailFragment_3"));
            mEmail = email;
        }

        @Override
        public Object doInBackground(Object[] params) {
            return requestCode(params);
        }

        @Override
        public void onSuccess3(ApiResponse<?> result) {
            Bundle bundle = new Bundle();
            bundle.putString("account", mEmail);
            // auth_code_type 7 and the "set" type tell BindAuthFragment which code flow it is
            // verifying.
            bundle.putString("dfgaEmailAuthCodeType", "set");
            bundle.putInt("auth_code_type", 7);
            switchFragment(BindAuthFragment.class, bundle);
        }

        /**
         * Runs inside doInBackground, so both network calls stay off the UI thread. A non-zero
         * code from checkUsername is returned as is, and no email code is sent.
         */
        public ApiResponse<?> requestCode(Object... params) {
            ApiClient client = new ApiClient(BindEmailFragment.this.mContext);
            final ApiResponse<?> response = client.checkUsername(mEmail);
            if (response.getCode() == 0) {
                return client.sendEmailCode(BindEmailFragment.this.mCorePlatform
                        .getAccount(BindEmailFragment.this.mContext), mEmail);
            } else {
                return response;
            }
        }
    }

}
