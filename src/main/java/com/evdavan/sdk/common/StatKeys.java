/*
 * Keys naming each login kind, plus two factories for event field maps. Both factories only return
 * CommonParams.getDefaultParams, so loginExtras and tipsExtras give the same kind of map and
 * differ only in name.
 */
package com.evdavan.sdk.common;

import java.util.HashMap;

/**
 * Which login a protocol agreement is asked for, and the fields of the login page's events.
 */
public final class StatKeys {
    public static final String KEY_NATIVE_LOGIN = "nativeLogin";
    public static final String KEY_QQ_LOGIN = "qqLogin";
    public static final String KEY_WEIBO_LOGIN = "weiboLogin";
    public static final String KEY_WECHAT_LOGIN = "wechatLogin";
    public static final String KEY_TAPTAP_LOGIN = "taptapLogin";
    public static final String KEY_PASSPORT_LOGIN = "passportLogin";
    public static final String KEY_EMAIL_LOGIN = "emailLogin";

    private StatKeys() {
    }

    public static HashMap<String, String> loginExtras() {
        return CommonParams.getDefaultParams();
    }

    public static HashMap<String, String> tipsExtras() {
        return CommonParams.getDefaultParams();
    }
}
