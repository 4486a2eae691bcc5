/*
 * Integer result codes for network requests, with zero meaning success and one meaning failure.
 */
package com.wellevia.android.library.crashsdk.net;

/** 网络请求结果码 */
public interface NetCode {
    int CODE_OK = 0;
    int CODE_FAIL = 1;
    int CODE_ERROR_2005 = 2005;
    int CODE_ERROR_2006 = 2006;
    int CODE_ERROR_5001 = 5001;
    int CODE_ERROR_5002 = 5002;
}
