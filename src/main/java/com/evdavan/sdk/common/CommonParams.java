/*
 * Supplies the string constants used as report values and page sources, and builds maps of
 * analytics fields. Every map builder grows from getDefaultParams, which holds the SDK version,
 * device model and OS release. getBaseParams adds the app and channel ids from the app's
 * preferences, buildLoginParams adds the account's user id and platform, and userParams adds a
 * user id. Most remaining builders only forward to one of these, and the resource look-ups forward
 * to ResourceUtil.
 */
package com.evdavan.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.util.ResourceUtil;

import java.util.HashMap;

/**
 * Names the login and account pages report with (sources, stat names, types), the common fields
 * every analytics event carries, and resource look-ups by name.
 */
public class CommonParams {

    // Login report types and keys
    public static final String LOGIN_TYPE = "fastLogin";
    public static final String LOGIN_SOURCE = "autoLogin";
    public static final String LOGIN_REPORT_TYPE = "oneKeyLogin";
    public static final String LOGIN_TYPE_QQ = "qq";
    public static final String LOGIN_TYPE_SINA = "sina";
    public static final String LOGIN_TYPE_TAPTAP = "taptap";
    public static final String LOGIN_TYPE_WEIXIN = "weixin";
    public static final String LOGIN_TYPE_QR_CODE = "qrCode";
    public static final String TYPE_ONE_CLICK = "oneClick";
    public static final String CODE_LOGIN_FAIL = "loginFail";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_ERROR_REASON = "errorReason";
    /**
     * loginSource has the same text as SOURCE_LOGIN, and platformName the same as
     * SOURCE_BIND_PHONE, but they are separate constants, so changing one leaves the other as it
     * was.
     */
    public static final String loginSource = "login";
    public static final String platformName = "bindPhone";

    // Stat names of the login tasks
    public static final String STAT_ACCOUNT_LOGIN = "accountLogin";
    public static final String STAT_EMAIL_LOGIN = "emailLogin";
    public static final String STAT_ID_LOGIN = "idLogin";
    public static final String STAT_ONE_KEY_LOGIN = "oneKeyLogin";
    public static final String STAT_PASSWORD = "passwordLogin";
    public static final String STAT_PHONE_LOGIN = "phoneLogin";
    public static final String STAT_QUICK_LOGIN = "quickLogin";
    public static final String STAT_TOKEN_LOGIN = "tokenLogin";

    // Sources a page was opened from
    public static final String SOURCE_DEFAULT = "default";
    public static final String SOURCE_LOGIN = "login";
    public static final String SOURCE_REAL_NAME = "realName";
    public static final String SOURCE_BIND_PHONE = "bindPhone";
    public static final String SOURCE_BIND_ACCOUNT = "bindAccount";
    public static final String SOURCE_CANCEL_BIND = "cancelBind";
    public static final String SOURCE_ACCOUNT_MANAGER = "accountManager";
    public static final String BIND_PHONE_SOURCE = "bindPhoneBeforeLogin";
    public static final String REAL_NAME_SOURCE = "accountCenter";
    // Source of the real-name or verification page opened by a login task, and of the
    // set-password page's tracking: both belong to the login
    public static final String verifySource = SOURCE_LOGIN;
    /**
     * Both this and verifySource refer to SOURCE_LOGIN; as compile-time constants their value is
     * copied into the classes that use them, which need recompiling after SOURCE_LOGIN changes.
     */
    public static final String trackSource = SOURCE_LOGIN;

    // Real-name types: mainland or overseas identity
    public static final String TYPE_DEFAULT = "0";
    /**
     * These names come in pairs that share one value: TYPE_DEFAULT and TYPE_DOMESTIC are "0", and
     * TYPE_OVERSEAS and TYPE_OVERSEA are "1", so either name of a pair compares equal to the
     * other.
     */
    public static final String TYPE_DOMESTIC = "0";
    public static final String TYPE_OVERSEAS = "1";
    public static final String TYPE_OVERSEA = "1";

    public static final String SOURCE = "evdavanSdk";
    public static final String LOGIN_TYPE_PHONE = "phone";
    /** Phone-link event types: 3 adds a link phone, 4 cancels one. */
    public static final String linkPhoneType = "3";
    /**
     * linkPhoneType and linkPhoneTypeAdd hold the same value.
     */
    public static final String linkPhoneTypeAdd = "3";
    public static final String linkPhoneTypeCancel = "4";

    /**
     * The preference file that getBaseParams reads in private mode; if it lacks the id keys, both
     * ids report as "0".
     */
    private static final String PREFERENCES = "evdavan_preference_app_info";
    private static final String SDK_VERSION = "4.327.4";

    /**
     * Protected, so only subclasses and this package can create one; every member is static.
     */
    protected CommonParams() {
    }

    /** Fields every event carries: SDK version and device. */
    public static HashMap<String, String> getDefaultParams() {
        // A new map on each call, so callers may add keys without affecting any other map.
        HashMap<String, String> params = new HashMap<>();
        params.put("sdkVersion", SDK_VERSION);
        // Device model and OS release come from android.os.Build.
        params.put("deviceModel", Build.MODEL);
        params.put("osVersion", Build.VERSION.RELEASE);
        return params;
    }

    /** The default fields plus the app's id and channel. */
    public static HashMap<String, String> getBaseParams(Context context) {
        HashMap<String, String> params = getDefaultParams();
        // A null context skips the ids, so the map holds three fields instead of five.
        if (context != null) {
            SharedPreferences preferences = context.getApplicationContext()
                    .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // The ids are stored as ints and sent as decimal text, e.g. 1001 becomes "1001"; a
            // missing key gives "0".
            params.put("appId", String.valueOf(preferences.getInt("evdavan_preference_app_id", 0)));
            params.put("channelId", String.valueOf(preferences.getInt("evdavan_preference_app_channel_id", 0)));
        }
        return params;
    }

    /**
     * Every HashMap builder below that takes only a Context returns getBaseParams(context), except
     * getOneClickParams, and every one with no arguments returns getDefaultParams().
     */
    public static HashMap<String, String> getCommonParams(Context context) {
        return getBaseParams(context);
    }

    public static HashMap<String, String> getCommonParams() {
        return getDefaultParams();
    }

    public static HashMap<String, String> getParams(Context context) {
        return getBaseParams(context);
    }

    public static HashMap<String, String> getParams() {
        return getDefaultParams();
    }

    public static HashMap<String, String> getEventParams(Context context) {
        return getBaseParams(context);
    }

    public static HashMap<String, String> getTrackParams(Context context) {
        return getBaseParams(context);
    }

    /**
     * buildParams is overloaded for Context, Account and no argument, so a bare null argument does
     * not compile because it fits two overloads; cast it to pick one.
     */
    public static HashMap<String, String> buildParams(Context context) {
        return getBaseParams(context);
    }

    public static HashMap<String, String> buildParams() {
        return getDefaultParams();
    }

    public static HashMap<String, String> createParams() {
        return getDefaultParams();
    }

    /** The default fields plus the account's user id and platform. */
    public static HashMap<String, String> buildLoginParams(Account account) {
        // For a null account, only the three default fields come back.
        HashMap<String, String> params = getDefaultParams();
        if (account != null) {
            // Both account values go in as text via String.valueOf.
            params.put("userId", String.valueOf(account.getUserId()));
            params.put("platform", String.valueOf(account.getPlatform()));
        }
        return params;
    }

    /**
     * getString and getResString give the same result; both pass the name to
     * ResourceUtil.getString.
     */
    public static String getString(Context context, String name) {
        return ResourceUtil.getString(context, name);
    }

    public static String getResString(Context context, String name) {
        return ResourceUtil.getString(context, name);
    }

    public static int getIdentifier(Context context, String name, String type) {
        return ResourceUtil.getIdentifier(context, name, type);
    }

    public static int getLayoutId(Context context, String name) {
        return ResourceUtil.getLayoutId(context, name);
    }

    public static int getViewId(Context context, String name) {
        return ResourceUtil.getViewId(context, name);
    }

    /**
     * Looks the name up with ResourceUtil.getViewId, so it always matches getViewId for the same
     * name.
     */
    public static int getResId(Context context, String name) {
        return ResourceUtil.getViewId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return ResourceUtil.getDrawableId(context, name);
    }

    /**
     * Gives the same three fields as getBaseParams(null), without the app and channel ids.
     */
    public static HashMap<String, String> getBaseParams() {
        return getDefaultParams();
    }

    public static HashMap<String, String> getEventParams() {
        return getDefaultParams();
    }

    public static HashMap<String, String> newParams() {
        return getDefaultParams();
    }

    public static HashMap<String, String> newMonitorParams() {
        return getDefaultParams();
    }

    public static HashMap<String, String> getProtocolParams() {
        return getDefaultParams();
    }

    public static HashMap<String, String> getDefaultEventParams() {
        return getDefaultParams();
    }

    public static HashMap<String, String> getContextParams(Context context) {
        return getBaseParams(context);
    }

    public static HashMap<String, String> paramsForContext(Context context) {
        return getBaseParams(context);
    }

    public static HashMap<String, String> deviceParams(Context context) {
        return getBaseParams(context);
    }

    public static HashMap<String, String> buildLogParams(Context context) {
        return getBaseParams(context);
    }

    public static HashMap<String, String> getOneClickParams(Context context) {
        HashMap<String, String> params = getBaseParams(context);
        // Adds type=oneClick, giving six fields with a context, or four with a null one.
        params.put("type", TYPE_ONE_CLICK);
        return params;
    }

    /**
     * Holds the three default fields plus userId as decimal text, e.g. 42 becomes "42".
     */
    public static HashMap<String, String> userParams(long userId) {
        HashMap<String, String> params = getDefaultParams();
        params.put("userId", String.valueOf(userId));
        return params;
    }

    /**
     * newUserParams and paramsForUserId are aliases of userParams.
     */
    public static HashMap<String, String> newUserParams(long userId) {
        return userParams(userId);
    }

    public static HashMap<String, String> paramsForUserId(long userId) {
        return userParams(userId);
    }

    /**
     * This and the other HashMap builders that take only an Account return
     * buildLoginParams(account).
     */
    public static HashMap<String, String> buildParams(Account account) {
        return buildLoginParams(account);
    }

    public static HashMap<String, String> buildUserParams(Account account) {
        return buildLoginParams(account);
    }

    public static HashMap<String, String> getAccountParams(Account account) {
        return buildLoginParams(account);
    }

    public static HashMap<String, String> getAccountEventParams(Account account) {
        return buildLoginParams(account);
    }

    public static HashMap<String, String> paramsForAccount(Account account) {
        return buildLoginParams(account);
    }

    /** Login type an account came from, for login reports: its platform number. */
    public static String getLoginType(Account account) {
        // Null for a null account; otherwise the platform value as text, not mapped to any of the
        // named login types above.
        return account == null ? null : String.valueOf(account.getPlatform());
    }

    public static String fromAccount(Account account) {
        // Alias of getLoginType.
        return getLoginType(account);
    }

    /** The account's user id as a report field. */
    public static String getAccountInfo(Account account) {
        // Null for a null account; a HashMap accepts that as a value, so callers who put it in
        // store a null.
        return account == null ? null : String.valueOf(account.getUserId());
    }
}
