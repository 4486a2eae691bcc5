/*
 * Runs an API call in the background by asking the request's first callback, a ResultProvider, for
 * its result. It then hands that result to the request's second callback. A null result or a
 * NETWORK_ERROR code goes to onNetworkError, SUCCEED goes to onSuccess, and FAILED or any other
 * code goes to onFailure.
 */
package com.evdavan.sdk.api;

import android.content.Context;

import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.util.LogUtil2;

public class ApiRequestTask extends LoginHelper.BaseTask {

    public ApiRequestTask(Context context, RequestConfig params) {
        super(context, params);
    }

    @Override
    public Object runRequest(Object... objects) {
        // Without a provider the task yields null, which onResult treats as a network error.
        if(null!=params.getFirstCallback()){
           return ((LoginHelper.ResultProvider)params.getFirstCallback()).fetchResult();
        }
        return null;
    }


    @Override
    public void onResult(Object object) {
        super.onResult(object);
        // If contextRef yields no Context, nothing further happens: the dialog stays open and no
        // callback runs.
        Context context = (Context) contextRef.get();
        if (context == null) {
            return;
        }

        dismissDialog();

        if (object == null) {
            onNetworkError();
            return;
        }

        // The cast assumes the provider's fetchResult returned an ApiResponse; any other type
        // fails here.
        ApiResponse response = (ApiResponse) object;
        switch (response.getCode()) {

            case HttpResponseCode.SUCCEED:
                LogUtil2.log("OpenApiAsyncTask", "HttpResponseCode.SUCCEED");
                if(null!=params.getSecondCallback()){
                    ((LoginHelper.ResultCallback) params.getSecondCallback()).onSuccess(response);
                }
                break;
            case HttpResponseCode.NETWORK_ERROR:
                LogUtil2.log("OpenApiAsyncTask", "HttpResponseCode.NETWORK_ERROR");
                onNetworkError();
                break;
            case HttpResponseCode.FAILED:
                LogUtil2.log("OpenApiAsyncTask", "HttpResponseCode.FAILED");
                if(null!=params.getSecondCallback()){
                    ((LoginHelper.ResultCallback)params.getSecondCallback()).onFailure(response);
                }
                break;
            default:
                if(null!=params.getSecondCallback()){
                    ((LoginHelper.ResultCallback) params.getSecondCallback()).onFailure(response);
                }
                break;
        }
        // onFinish2 runs after every response code, but not on the early returns for a missing
        // context or a null result.
        if(null!=params.getSecondCallback()){
            params.getSecondCallback().onFinish2();
        }
    }


}
