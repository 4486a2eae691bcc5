/*
 * Supplies the Traditional Chinese text for the core SDK messages as a ListResourceBundle.
 * ResourceBundle.getBundle picks it when the base name CoreLocale is looked up for the zh_TW
 * locale, which is what Locale.TRADITIONAL_CHINESE gives.
 */
package com.brimemex.onesdk.onesdkcore.locale;

import java.util.ListResourceBundle;

/**
 * 繁体中文
 */
public final class CoreLocale_zh_TW extends ListResourceBundle implements ICoreLocale {
    /**
     * Each key read by the OneSDKLocalConfig constructor must be present here or in a parent
     * bundle, or getString throws MissingResourceException.
     */
    private final Object[][] mData = new Object[][]
            {
                    {"CORE_NET_ENV", "網絡連接不可用，請檢查您當前的網絡連接是否正常."},
                    {"CORE_NET_REQUEST", "請求中，請稍候…"},
                    {"CORE_NO_INIT", "還沒初始化成功，請稍等"},
                    {"CORE_LOGIN_ERROR", "登錄發生異常，請稍後重試."},
                    {"CORE_NO_LOGIN", "未登錄"},
                    {"CORE_ORDER", "下單中，請稍候…"},
                    {"CORE_PAY_ERROR", "本次支付沒有成功，請稍後重試"},
                    {"CORE_CHECK", "驗證中，請稍候…"},
                    {"CORE_UNDERSTAND", "了解"},
                    {"CORE_APPLY_ACCESS_EXTERNAL_STORAGE", "為正常顯示遊戲圖片及播放遊戲視頻，請允許遊戲使用本機圖片、視頻權限"},
                    {"CORE_APPLY_READ_PHONE_STATE", "為不影響在遊戲時正常接打電話，請允許遊戲了解手機通話狀態"},
            };

    @Override
    public Object[][] getContents() {
        return mData;
    }
}
