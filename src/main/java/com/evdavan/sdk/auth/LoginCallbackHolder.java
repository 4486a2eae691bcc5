package com.evdavan.sdk.auth;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;

/**
 * Holds the callback the real-name page notifies once its check during login ends.
 */
public class LoginCallbackHolder {

    private static final LoginCallbackHolder INSTANCE = new LoginCallbackHolder();

    private Callback callback;

    public static LoginCallbackHolder getInstance() {
        return INSTANCE;
    }

    public Callback getCallback() {
        return callback;
    }

    public interface Callback {
        void onSuccess(Account account);

        void onFailure(ApiResponse<Account> response);
    }
}
