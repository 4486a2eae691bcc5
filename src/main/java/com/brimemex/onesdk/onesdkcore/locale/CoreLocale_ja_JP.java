/*
 * ListResourceBundle for the ja_JP locale, with the same eleven keys as the English bundle and
 * values written as Unicode escapes. The class-name suffix is what ResourceBundle.getBundle
 * matches to a locale, so renaming the class changes which locale finds it.
 */
package com.brimemex.onesdk.onesdkcore.locale;

import java.util.ListResourceBundle;

/**
 * CoreLocale 日本語
 */

public final class CoreLocale_ja_JP extends ListResourceBundle implements ICoreLocale {

    /**
     * Java turns each backslash-u escape into one character before compiling, so these values are
     * ordinary Strings at runtime. When editing them, keep every escape four hex digits long,
     * since a malformed escape is a compile error even in a string. Rows are key and value pairs,
     * and the final trailing comma lets a row be appended without touching the others.
     */
    private final Object[][] mData = {
            {
                    "CORE_NET_ENV",
                    "\u30A4\u30F3\u30BF\u30FC\u30CD\u30C3\u30C8\u306B\u7e4b\u304c\u308c\u307e\u305b\u3093\u3002\u30CD\u30C3\u30C8\u74B0\u5883\u3092\u30C1\u30A7\u30C3\u30AF\u3057\u3066\u304F\u3060\u3055\u3044."
            },
            {
                    "CORE_NET_REQUEST",
                    "\u30B7\u30B9\u30C6\u30E0\u30EA\u30AF\u30A8\u30B9\u30C8\u4E2D\u3002\u304A\u5F85\u3061\u304F\u3060\u3055\u3044\u2026"
            },
            {
                    "CORE_NO_INIT",
                    "\u521D\u671F\u5316\u64CD\u4F5C\u4E2D.\u304A\u5F85\u3061\u304F\u3060\u3055\u3044."
            },
            {
                    "CORE_LOGIN_ERROR",
                    "\u30ED\u30B0\u30A4\u30F3\u306B\u7570\u5E38\u304C\u767A\u751F\u3057\u307E\u3057\u305F.\u3057\u3070\u3089\u304F\u6642\u9593\u3092\u304A\u3044\u3066\u518D\u5EA6\u304A\u8A66\u3057\u304F\u3060\u3055\u3044."
            },
            {
                    "CORE_NO_LOGIN",
                    "\u30ED\u30B0\u30A4\u30F3\u3057\u3066\u3044\u307E\u305B\u3093."
            },
            {
                    "CORE_ORDER",
                    "\u652F\u6255\u51E6\u7406\u4E2D.\u304A\u5F85\u3061\u304F\u3060\u3055\u3044\u2026"
            },
            {
                    "CORE_PAY_ERROR",
                    "\u652F\u6255\u306E\u51E6\u7406\u306B\u5931\u6557\u3057\u307E\u3057\u305F.\u3057\u3070\u3089\u304F\u6642\u9593\u3092\u304A\u3044\u3066\u518D\u5EA6\u304A\u8A66\u3057\u304F\u3060\u3055\u3044"
            },
            {
                    "CORE_CHECK",
                    "\u30C1\u30A7\u30C3\u30AF\u4E2D.\u304A\u5F85\u3061\u304F\u3060\u3055\u3044\u2026"
            },
            {
                    "CORE_UNDERSTAND",
                    "\u78BA\u8A8D"
            },
            {
                    "CORE_APPLY_ACCESS_EXTERNAL_STORAGE",
                    "\u30B2\u30FC\u30E0\u5185\u753B\u50CF\u3068\u52D5\u753B\u3092\u6B63\u5E38\u306B\u518D\u751F\u3059\u308B\u305F\u3081\u306B\u3001\u643A\u5E2F\u7AEF\u672B\u306E\u30ED\u30FC\u30AB\u30EB\u753B\u50CF\u3001\u52D5\u753B\u3092\u30A2\u30AF\u30BB\u30B9\u6A29\u9650\u3092\u8A31\u53EF\u3057\u3066\u304F\u3060\u3055\u3044"
            },
            {
                    "CORE_APPLY_READ_PHONE_STATE",
                    "\u30B2\u30FC\u30E0\u306E\u9014\u4E2D\u3067\u3082\u7740\u4FE1\u3067\u304D\u308B\u305F\u3081\u306B\u3001\u7740\u4FE1\u72B6\u614B\u306E\u6A29\u9650\u3092\u8A31\u53EF\u3057\u3066\u304F\u3060\u3055\u3044"
            },
    };

    /**
     * Returns the backing array itself; ListResourceBundle builds its lookup table from it once,
     * on the first key request.
     */
    @Override
    public Object[][] getContents() {
        return mData;
    }
}
