package com.evdavan.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.sdk.bean.Account;

/**
 * How the account picker shows a stored account.
 */
public final class AccountDisplayUtil {

    private AccountDisplayUtil() {
    }

    /** The masked phone or e-mail, else the user name, else the user id. */
    public static String getDisplayName(Account account) {
        if (!TextUtils.isEmpty(account.getShowCellphone())) {
            return account.getShowCellphone();
        }
        if (!TextUtils.isEmpty(account.getShowEmail())) {
            return account.getShowEmail();
        }
        if (!TextUtils.isEmpty(account.getUserName())) {
            return account.getUserName();
        }
        return String.valueOf(account.getUserId());
    }

    /** The nickname, or null when the account has none. */
    public static String getNickname(Account account) {
        return TextUtils.isEmpty(account.getNick()) ? null : account.getNick();
    }

    public static String getLoginTime(Account account) {
        return account.getLastLoginTime() == null ? "" : account.getLastLoginTime();
    }

    /** Icon of the login platform (drawable "evdavan_login_platform_N"), 0 when there is none. */
    public static int getPlatformIconId(Context context, Account account) {
        return ResourceUtil.getDrawableId(context, "evdavan_login_platform_" + account.getPlatform());
    }
}
