package com.evdavan.sdk.common;

import android.content.Context;

import com.evdavan.sdk.bean.Account;

import java.util.HashMap;

/**
 * The event-field helpers under the names the account pages use; the fields are those of
 * CommonParams, whose statics this class also answers to.
 */
public class CommonParams2 extends CommonParams {

    public static final String SOURCE = "evdavanSdk";
    public static final String LOGIN_TYPE_PHONE = "phone";
    /** Phone-link event types: 3 adds a link phone, 4 cancels one. */
    public static final String linkPhoneType = "3";
    public static final String linkPhoneTypeAdd = "3";
    public static final String linkPhoneTypeCancel = "4";

    protected CommonParams2() {
    }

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
        params.put("type", TYPE_ONE_CLICK);
        return params;
    }

    public static HashMap<String, String> userParams(long userId) {
        HashMap<String, String> params = getDefaultParams();
        params.put("userId", String.valueOf(userId));
        return params;
    }

    public static HashMap<String, String> newUserParams(long userId) {
        return userParams(userId);
    }

    public static HashMap<String, String> paramsForUserId(long userId) {
        return userParams(userId);
    }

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
        return account == null ? null : String.valueOf(account.getPlatform());
    }

    public static String fromAccount(Account account) {
        return getLoginType(account);
    }

    /** The account's user id as a report field. */
    public static String getAccountInfo(Account account) {
        return account == null ? null : String.valueOf(account.getUserId());
    }
}
