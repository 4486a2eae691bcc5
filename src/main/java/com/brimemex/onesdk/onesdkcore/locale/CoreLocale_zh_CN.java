/*
 * ListResourceBundle for the zh_CN locale, giving the same eleven keys as the English bundle
 * values written as Unicode escapes, selected by ResourceBundle.getBundle through the class-name
 * suffix.
 */
package com.brimemex.onesdk.onesdkcore.locale;

import java.util.ListResourceBundle;

/**
 * OneSDK Core Chinese
 */
public final class CoreLocale_zh_CN  extends ListResourceBundle implements ICoreLocale {

    /**
     * The escapes become single characters at compile time, so values are plain Strings at
     * runtime; each must keep four hex digits or the file fails to compile.
     */
    private final Object[][] mData = {
            {"CORE_NET_ENV", "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uFF0c\u8BF7\u68C0\u67E5\u60a8\u5F53\u524d\u7684\u7F51\u7edc\u8FDE\u63A5\u662F\u5426\u6B63\u5E38."},
            {"CORE_NET_REQUEST", "\u8bf7\u6c42\u4e2d\uff0c\u8bf7\u7a0d\u5019\u2026"},
            {"CORE_NO_INIT", "\u8FD8\u6CA1\u521D\u59CB\u5316\u6210\u529F\uFF0C\u8BF7\u7A0D\u7B49"},
            {"CORE_LOGIN_ERROR", "\u767b\u5f55\u53d1\u751f\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5."},
            {"CORE_NO_LOGIN", "\u672a\u767b\u5f55"},
            {"CORE_ORDER", "\u4e0b\u5355\u4e2d\uff0c\u8bf7\u7a0d\u5019\u2026"},
            {"CORE_PAY_ERROR", "\u672c\u6b21\u652f\u4ed8\u6ca1\u6709\u6210\u529f\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5"},
            {"CORE_CHECK", "\u9a8c\u8bc1\u4e2d\uff0c\u8bf7\u7a0d\u5019\u2026"},
            {"CORE_UNDERSTAND", "\u4e86\u89e3"},
            {"CORE_APPLY_ACCESS_EXTERNAL_STORAGE", "\u4e3a\u6b63\u5e38\u663e\u793a\u6e38\u620f\u56fe\u7247\u53ca\u64ad\u653e\u6e38\u620f\u89c6\u9891\uFF0C\u8BF7\u5141\u8BB8\u6E38\u620F\u4F7F\u7528\u672C\u673A\u56FE\u7247\u3001\u89C6\u9891\u6743\u9650"},
            {"CORE_APPLY_READ_PHONE_STATE", "\u4e3a\u4e0d\u5f71\u54cd\u5728\u6e38\u620f\u65f6\u6b63\u5e38\u63a5\u6253\u7535\u8BDD\uFF0C\u8BF7\u5141\u8BB8\u6E38\u620F\u4E86\u89E3\u624B\u673A\u901A\u8BDD\u72B6\u6001"},
    };

    /**
     * Returns the array from which ListResourceBundle builds its key lookup on first use.
     */
    @Override
    public Object[][] getContents() {
        return mData;
    }
}
