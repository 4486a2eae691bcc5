package com.evdavan.sdk.util;

import android.content.Context;

import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.bean.Account;

/**
 * Keeps a logged-in account on the device as the current one.
 */
public final class AccountStorage {
    private AccountStorage() {
    }

    /** {@code dialogLogin} marks a login made from the SDK's dialog; the account is kept the same way. */
    public static void saveAccount(Context context, Account account, boolean dialogLogin) {
        AccountCache.getInstance().saveAccount(context, account);
    }
}
