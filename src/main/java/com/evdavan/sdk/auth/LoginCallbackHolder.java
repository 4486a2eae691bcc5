package com.evdavan.sdk.auth;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;

/**
 * The callback a login's extra step (binding during login) tells its outcome; AuthManager holds
 * it. The real-name and verification pages tell AuthVerifyManager's.
 */
public class LoginCallbackHolder {

    public interface Callback {
        void onSuccess(Account account);

        void onFailure(ApiResponse<Account> response);
    }
}
