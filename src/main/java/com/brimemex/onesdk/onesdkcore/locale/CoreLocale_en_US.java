/*
 * English ListResourceBundle holding the core message texts under fixed keys; the _en_US
 * class-name suffix is what ResourceBundle.getBundle matches against a locale.
 */
package com.brimemex.onesdk.onesdkcore.locale;

import java.util.ListResourceBundle;

/**
 * Core en-US
 */
public final class CoreLocale_en_US extends ListResourceBundle implements ICoreLocale {

    /**
     * Each row is a key and its String value. The other three core locale bundles use the same
     * eleven keys. The trailing comma after the last row is legal Java, so rows can be appended
     * freely.
     */
    private final Object[][] mData = {
            {"CORE_NET_ENV", "The network connection is unavailable. Please check whether your current network connection is normal."},
            {"CORE_NET_REQUEST", "The network is requesting, please wait a minute..."},
            {"CORE_NO_INIT", "No initialization, please wait a minute..."},
            {"CORE_LOGIN_ERROR", "Login exception occurred. Please try again later."},
            {"CORE_NO_LOGIN", "Not logged in"},
            {"CORE_ORDER", "Placing an order, please wait a minute..."},
            {"CORE_PAY_ERROR", "This payment has not been successful. Please try again later."},
            {"CORE_CHECK", "Checkin, please wait a minute..."},
            {"CORE_UNDERSTAND", "Understand."},
            {"CORE_APPLY_ACCESS_EXTERNAL_STORAGE", "For the normal display of game pictures and play video games, please allow the game to use the picture, video permissions."},
            {"CORE_APPLY_READ_PHONE_STATE", "In order not to affect the normal phone call in the game, please allow the game to understand the phone call status."},
    };

    /**
     * Returns the backing array; ListResourceBundle reads it to build its key lookup the first
     * time a key is requested.
     */
    @Override
    public Object[][] getContents() {
        return mData;
    }
}
