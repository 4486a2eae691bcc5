package com.evdavan.sdk.ui.setting.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.PasswordForgotVerificationFragment;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * Sets or changes the password of the account: asks the account service whether the account has a
 * password; without one the set-password page opens, with one the code verification that leads to
 * the new password (sent to the bound phone, else the e-mail).
 */
public class ChangePasswordTask extends BaseRequestCallback {

    private final Account account;

    public ChangePasswordTask(Context context, Account account) {
        super(context, ResourceUtil.getString(context, "lib_loading_wait_msg"));
        this.account = account;
    }

    @Override
    public Object doInBackground(Object[] params) {
        ApiClient client = new ApiClient(mContextRef.get());
        ApiResponse<Account> response = client.queryAccount(String.valueOf(account.getUserId()), account.getToken());
        // The verification page opens as after a sent code (its resend button sends the same).
        if (response.getData() != null && response.getData().isHasPwd() && !TextUtils.isEmpty(codeTarget())) {
            if (TextUtils.isEmpty(account.getPhone())) {
                client.sendEmailCodeNoAccount(codeTarget());
            } else {
                client.sendSmsCodeNoAccount(codeTarget(), 18);
            }
        }
        return response;
    }

    private String codeTarget() {
        return !TextUtils.isEmpty(account.getPhone()) ? account.getPhone() : account.getEmail();
    }

    @Override
    public void onSuccess3(ApiResponse<?> response) {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        Account current = response.getData() instanceof Account ? (Account) response.getData() : account;
        if (!current.isHasPwd()) {
            ActivityLogin.startWithAccount(context, account.getUserName(), false, true);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("account", codeTarget());
        Intent intent = ActivityPersonCenter.startWithBundle(context, PasswordForgotVerificationFragment.class, bundle);
        context.startActivity(intent);
    }
}
