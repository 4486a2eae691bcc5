package com.evdavan.pay.bean;

/**
 * Envelope of the pay service's answers; the same form as the account service's.
 */
public class ApiResponse<T> extends com.evdavan.sdk.bean.ApiResponse<T> {
}
