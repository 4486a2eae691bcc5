/*
 * Builds the parameter object for passport requests and declares the callback types that
 * PassportTask expects. The Builder puts its key into the tag, which makes BaseTask show a
 * progress dialog when non-empty. It puts its provider into the first callback slot and its
 * callback into the second; PassportTask later casts these slots back to PassportResultProvider
 * and PassportResultCallback.
 */
package com.evdavan.sdk.request.passport;

import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.api.RequestConfig;
import com.evdavan.sdk.bean.ApiResponse;

public class PassportParams extends RequestConfig {
    public static class Builder<T> {
        private PassportResultProvider<T> provider;
        private PassportResultCallback<T> callback;
        private String key;

        public Builder<T> setProvider(PassportResultProvider<T> provider) {
            this.provider = provider;
            return this;
        }

        public Builder<T> setCallback(PassportResultCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public Builder<T> setKey(String key) {
            this.key = key;
            return this;
        }

        /**
         * Each call returns a new object; any setter not called leaves its slot null, and a null
         * provider makes the task report a network error.
         */
        public PassportParams build() {
            PassportParams params = new PassportParams();
            params.setTag(key);
            params.setFirstCallback(provider);
            params.setSecondCallback(callback);
            return params;
        }
    }

    public interface PassportResultProvider<T> extends LoginHelper.TaskParams {
        ApiResponse<T> fetchResult();
    }

    /**
     * Unlike LoginHelper.ResultCallback there is no onInvalidToken, since PassportTask has no
     * token branch.
     */
    public interface PassportResultCallback<T> extends LoginHelper.TaskCallback {
        void onSuccess(ApiResponse<T> response);

        void onFailure(ApiResponse<T> response);

        boolean shouldHandleError(ApiResponse<T> response);
    }

    /**
     * Gives no-op defaults for every method; shouldCancel returning false lets the task run, and
     * shouldHandleError returning true keeps error toasts on.
     */
    public static abstract class DefaultResultCallback<T> implements PassportResultCallback<T> {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(ApiResponse<T> response) {

        }

        @Override
        public void onPreExecute() {

        }


        @Override
        public void onFailure(ApiResponse<T> response) {

        }

        @Override
        public boolean shouldCancel() {
            return false;
        }

        @Override
        public boolean shouldHandleError(ApiResponse<T> response) {
            return true;
        }

        @Override
        public void onFinish2() {

        }

        @Override
        public void onHttpError() {

        }

        @Override
        public void onNetworkError() {

        }
    }


}
