/*
 * Wraps BaseRequest for answers that extend BaseResponseCommon and turns each outcome into exactly
 * one ApiCallback call. BaseRequest.execute, reached through send, hands the parsed answer to
 * onSuccess or a Volley error to onError. onSuccess sorts by the answer code, and onError maps the
 * error to a number with VolleyErrors. The static factories of this package, such as
 * QueryCdkeyRequest.create, build instances with their endpoint and parameters.
 */
package com.brimemex.fatigue.request;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.brimemex.fatigue.bean.BaseResponseCommon;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.onesdk.onesdkcore.util.VolleyErrors;

/**
 * A request of the extension APIs that answers {code, message, result}: code 0 goes to
 * onSuccess, any other code to onFail, a failed request to onError with its VolleyErrors code.
 */
public class ApiRequest<T extends BaseResponseCommon> extends BaseRequest<T> {
    private final RequestCommon requestCommon;
    private final ApiCallback<T> callback;

    /**
     * Package-private, so instances come only from the request factories in this package.
     */
    ApiRequest(Context context, String appKey, String url, Class<T> responseClass,
               RequestCommon requestCommon, ApiCallback<T> callback) {
        super(context, appKey, url, responseClass);
        this.requestCommon = requestCommon;
        this.callback = callback;
    }

    @Override
    public RequestCommon getRequestCommon() {
        return requestCommon;
    }

    @Override
    public void onSuccess(T response) {
        // A null parsed answer is handled as a ParseError through onError, so the callback gets an
        // error code instead of a null response.
        if (response == null) {
            onError(new ParseError());
            return;
        }
        // The log line comes before the callback check, so every answer is recorded even when no
        // callback is set.
        FatigueLogger.info("FatiguePlatform", "[Net] " + url + " code=" + response.getCode());
        if (callback == null) {
            return;
        }
        if (response.getCode() == 0) {
            callback.onSuccess(response, response.getMessage());
        } else {
            callback.onFail(response.getCode(), response.getMessage());
        }
    }

    @Override
    public void onError(VolleyError error) {
        int code = VolleyErrors.toErrorCode(error);
        FatigueLogger.info("FatiguePlatform", "[Net] " + url + " error code=" + code + " " + error);
        if (callback != null) {
            callback.onError(code, error == null ? null : error.getMessage());
        }
    }

    /**
     * Sends the request; the same as execute.
     */
    public void send() {
        execute();
    }
}
