/*
 * ListResourceBundle for the ko_KR locale, mapping the same eleven keys as the English bundle to
 * values written as Unicode escapes. ResourceBundle.getBundle selects it by the suffix of the
 * class name, so that suffix must stay as it is.
 */
package com.brimemex.onesdk.onesdkcore.locale;

import java.util.ListResourceBundle;

/**
 * OneSDK Core Korean
 */

public final class CoreLocale_ko_KR extends ListResourceBundle implements ICoreLocale {

    /**
     * Every backslash-u escape becomes a single character before compilation, so lookups return
     * plain Strings. An escape with fewer than four hex digits fails the build. Each inner array
     * holds one key followed by its value, and ListResourceBundle expects both to be non-null.
     */
    private final Object[][] mData = {
            {
                    "CORE_NET_ENV",
                    "\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0\uc744 \ub2e4\uc2dc \ud655\uc778 \ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4."
            },
            {
                    "CORE_NET_REQUEST",
                    "\uc694\uccad \uc911, \uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824\uc8fc\uc138\uc694\u2026"
            },
            {
                    "CORE_NO_INIT",
                    "\uc544\uc9c1 \ucd08\uae30\ud654 \uc911\uc785\ub2c8\ub2e4. \uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694."
            },
            {
                    "CORE_LOGIN_ERROR",
                    "\ub85c\uadf8\uc778 \uc624\ub958 \ubc1c\uc0dd, \uc7ac \uc2dc\ub3c4 \ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4."
            },
            {
                    "CORE_NO_LOGIN",
                    "\ubbf8\ub85c\uadf8\uc778"
            },
            {
                    "CORE_ORDER",
                    "\uacb0\uc81c \uc911, \uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824\uc8fc\uc138\uc694\u2026"
            },
            {
                    "CORE_PAY_ERROR",
                    "\uacb0\uc81c\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4. \uc7a0\uc2dc \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud558\uc138\uc694."
            },
            {
                    "CORE_CHECK",
                    "\uc778\uc99d \uc911, \uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824\uc8fc\uc138\uc694\u2026"
            },
            {
                    "CORE_UNDERSTAND",
                    "\uc774\ud574"
            },
            {
                    "CORE_APPLY_ACCESS_EXTERNAL_STORAGE",
                    "\uac8c\uc784\uc0ac\uc9c4, \uac8c\uc784\uc601\uc0c1\uc758 \uc815\uc0c1\uc801\uc778 \uc2e4\ud589\uc744 \uc704\ud574, \ud574\ub2f9 \uad8c\ud55c\uc744 \uc2b9\uc778 \ud574\uc8fc\uc138\uc694"
            },
            {
                    "CORE_APPLY_READ_PHONE_STATE",
                    "\uc804\ud654 \uc218\uc2e0 \uc2dc \uac8c\uc784\uc5d0 \uc601\ud5a5\uc744 \uc548 \ubc1b\uae30 \uc704\ud574 , \ud574\ub2f9 \uad8c\ud55c\uc744 \uc2b9\uc778 \ud574\uc8fc\uc138\uc694"
            },
    };

    /**
     * Hands ListResourceBundle the array it uses to build its lookup on first access.
     */
    @Override
    public Object[][] getContents() {
        return mData;
    }
}
