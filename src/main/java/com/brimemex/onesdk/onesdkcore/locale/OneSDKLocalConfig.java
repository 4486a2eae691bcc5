/*
 * Builds one cached set of user-facing SDK messages in a single language. On the first getInstance
 * call, it takes the locale from the channel's dev environment LocaleMode. If that mode is null,
 * it falls back to the game activity's locale, which was captured when the class was loaded. It
 * then loads the CoreLocale bundle for that language and country and copies each string into
 * public final fields. Loading the class reads the game activity, so OneSDKContext must already
 * hold one.
 */
package com.brimemex.onesdk.onesdkcore.locale;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 本地化配置
 */
public final class OneSDKLocalConfig implements IProguard {

    /**
     * Maps each supported locale mode to the java.util.Locale used to choose the resource bundle.
     */
    public enum LocaleMode implements IProguard {
        MAINLAND() {
            @Override
            public Locale getLocaleModeLocale() {
                return Locale.CHINA;
            }
        },
        KOREA() {
            @Override
            public Locale getLocaleModeLocale() {
                return Locale.KOREA;
            }
        },
        US() {
            @Override
            public Locale getLocaleModeLocale() {
                return Locale.US;
            }
        },
        JAPEN() {
            @Override
            public Locale getLocaleModeLocale() {
                return Locale.JAPAN;
            }
        },
        TRADITIONAL_CHINESE() {
            @Override
            public Locale getLocaleModeLocale() {
                return Locale.TRADITIONAL_CHINESE;
            }
        },;

        public abstract Locale getLocaleModeLocale();
    }

    public final String CORE_NET_ENV;
    public final String CORE_NET_REQUEST;
    public final String CORE_NO_INIT;
    public final String CORE_LOGIN;
    public final String CORE_NO_LOGIN;
    public final String CORE_ORDER;
    public final String CORE_PAY_ERROR;
    public final String CORE_UNDERSTAND;
    public final String CORE_CHECK;
    public final String CORE_APPLY_ACCESS_EXTERNAL_STORAGE;
    public final String CORE_APPLY_READ_PHONE_STATE;
    public final String CORE_NETWORK_ERROR;
    public final String CORE_LOGOUT_PAY;


    /**
     * The instance is built only on the first call, and later calls return it unchanged even if
     * the channel's locale mode changes.
     */
    public static OneSDKLocalConfig getInstance() {
        if (INSTANCE == null) {
            LocaleMode localeMode = OneSDKCore.getInstance().getChannel().initOneSDKDevEnv().getLocaleMode();
            // A null mode keeps the device locale read when the class was loaded.
            if (localeMode != null) {
                mCurrentLocale = localeMode.getLocaleModeLocale();
            }

            // Only language and country are carried over, so the variant is dropped. For example,
            // TRADITIONAL_CHINESE gives zh_TW and resolves to CoreLocale_zh_TW, falling back to zh
            // and then the base bundle if that is missing.
            String language = mCurrentLocale.getLanguage();
            String country = mCurrentLocale.getCountry();

            //获取相应的国际化资源包
            ResourceBundle resourceBundle = ResourceBundle.getBundle("com.brimemex.onesdk.onesdkcore.locale.CoreLocale", new Locale(language, country));

            INSTANCE = new OneSDKLocalConfig(resourceBundle);
        }

        return INSTANCE;
    }

    private static OneSDKLocalConfig INSTANCE;
    /**
     * Evaluated at class initialization, so it needs OneSDKContext.getGameActivity to return an
     * activity at that moment.
     */
    private static Locale mCurrentLocale = OneSDKContext.getGameActivity().getResources().getConfiguration().locale;

    /**
     * Every getString call throws MissingResourceException if its key is absent from the chosen
     * bundle chain. The CORE_LOGIN field reads the CORE_LOGIN_ERROR key.
     */
    private OneSDKLocalConfig(ResourceBundle resourceBundle) {
        CORE_NET_ENV = resourceBundle.getString("CORE_NET_ENV");
        CORE_NET_REQUEST = resourceBundle.getString("CORE_NET_REQUEST");
        CORE_NO_INIT = resourceBundle.getString("CORE_NO_INIT");
        CORE_LOGIN = resourceBundle.getString("CORE_LOGIN_ERROR");
        CORE_NO_LOGIN = resourceBundle.getString("CORE_NO_LOGIN");
        CORE_ORDER = resourceBundle.getString("CORE_ORDER");
        CORE_PAY_ERROR = resourceBundle.getString("CORE_PAY_ERROR");
        CORE_UNDERSTAND = resourceBundle.getString("CORE_UNDERSTAND");
        CORE_CHECK = resourceBundle.getString("CORE_CHECK");
        CORE_APPLY_ACCESS_EXTERNAL_STORAGE = resourceBundle.getString("CORE_APPLY_ACCESS_EXTERNAL_STORAGE");
        CORE_APPLY_READ_PHONE_STATE = resourceBundle.getString("CORE_APPLY_READ_PHONE_STATE");
        // These two messages bypass the bundle and stay in Simplified Chinese whatever the locale.
        CORE_NETWORK_ERROR="网络访问失败，请重试！";
        CORE_LOGOUT_PAY="您当前登录信息有误，请重新登录后再支付。";
    }

}
