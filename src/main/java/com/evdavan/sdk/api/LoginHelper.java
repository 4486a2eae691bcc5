/*
 * Runs login and API requests as background tasks and routes each outcome to caller callbacks. A
 * caller starts a request through start, startWithToast, startTask or startPassportTask. Each of
 * these checks connectivity first, then either calls the callback's onStart or builds and executes
 * a task. BaseTask holds the context weakly, cancels itself in onPreExecute when the context is
 * gone or the callback asks, and may show a cancellable progress dialog. LoginTask fetches the
 * result through the first callback, then maps the response code in onPostExecute to toasts, a
 * forced logout and the second callback's methods.
 */
package com.evdavan.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evdavan.pay.task.AsyncTaskBase;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.request.passport.PassportParams;
import com.evdavan.sdk.request.passport.PassportTask;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.util.DialogUtil;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.WindowTypeUtil;

import java.lang.ref.WeakReference;

/**
 * 登录工具类
 */
public class LoginHelper {
    private final static String TAG = "k";

    private LoginHelper() {
    }

    /**
     * Created eagerly as the single instance; LoginTask is an inner class, so each one is bound to
     * this instance and reaches forceLogout through LoginHelper.this.
     */
    private final static LoginHelper INSTANCE = new LoginHelper();

    public static LoginHelper getInstance() {
        return INSTANCE;
    }


    //  强制登出
    private void forceLogout(Context context) {
        // The relogin toast appears only when an account is stored, but logout runs in every case,
        // so a call with no account is a silent logout.
        if (CorePlatform.getInstance().getAccount(context) != null) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_login_error_and_relogin"));
        }

        CorePlatform.getInstance().logout(context);
    }

    //登出统一处理
    public static void forceLogoutInHttpResponse(LoginHelper helper, Context context) {
        // Static entry used from LoginTask's invalid-token branch; helper must be non-null,
        // otherwise this throws NullPointerException.
        helper.forceLogout(context);
    }

    public static String getTag() {
        return TAG;
    }


    /**
     * Task for ApiRequest parameters: the first callback must be a ResultProvider and the second a
     * ResultCallback, because both are cast without checks and a wrong type throws
     * ClassCastException.
     */
    public class LoginTask extends BaseTask {

        /**
         * When false, failure messages are not toasted, but the callbacks still run.
         */
        private final boolean showErrorToast;

        public LoginTask(Context context, ApiRequest params, boolean showErrorToast) {
            super(context, params);
            this.showErrorToast = showErrorToast;
        }

        @Override
        public Object doInBackground(Object... voids) {
            // A missing provider yields null, which onPostExecute reports as a network error.
            if (params.getFirstCallback() != null) {
                return  ((ResultProvider) params.getFirstCallback()).fetchResult();
            }

            return null;
        }


        public void showError(ApiResponse<?> response) {
            // The callback can veto the toast by returning false from shouldHandleError; without a
            // callback, only the checks below decide.
            if (params.getSecondCallback() != null && !((ResultCallback)params.getSecondCallback()).shouldHandleError(response)) {
                return;
            }

            Context context = contextRef.get();
            if (null == context) return;

            // A toast needs a response with a non-empty message and showErrorToast set; for
            // example, message "x" with showErrorToast false shows nothing.
            if (null != response && !TextUtils.isEmpty(response.getMessage()) && showErrorToast) {
                ToastUtil2.show(context, response.getMessage());
            }
        }


        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            Context context = contextRef.get();
            // If the context was collected, the task stops here: the dialog is not dismissed and
            // no callback hears of the result.
            if (null == context) return;

            dismissDialog();

            // A null result takes the network-error path and returns early, so onHttpError below
            // is not called for it.
            if (result == null) {
                onNetworkError();
                return;
            }

            ApiResponse<?> apiResponse = (ApiResponse<?>) result;
            int code = apiResponse.getCode();

            switch (code) {
                case HttpResponseCode.NETWORK_ERROR:
                    LogUtil2.logDebug(TAG, "HttpResponseCode.NETWORK_ERROR");
                    onNetworkError();
                    break;

                case HttpResponseCode.SUCCEED:
                    LogUtil2.logDebug(TAG, "HttpResponseCode.SUCCEED");
                    if (params.getSecondCallback() != null) {
                        ((ResultCallback)params.getSecondCallback()).onSuccess(apiResponse);
                    }
                    break;
                case HttpResponseCode.FAILED:
                    LogUtil2.logDebug(TAG, "HttpResponseCode.FAILED");
                    showError(apiResponse);
                    if (params.getSecondCallback() != null) {
                        ((ResultCallback)params.getSecondCallback()).onFailure(apiResponse);
                    }
                    break;
                // The forced logout runs before the callback's onInvalidToken, so the callback
                // already sees the logged-out state.
                case HttpResponseCode.INVALID_TOKEN:
                    LogUtil2.logDebug(TAG, "HttpResponseCode.INVALID_TOKEN");
                    //登出统一处理
                    forceLogoutInHttpResponse(LoginHelper.this, context);
                    if (params.getSecondCallback() != null) {
                        ((ResultCallback)params.getSecondCallback()).onInvalidToken(apiResponse);
                    }
                    break;
                // Any code not matched above is handled like FAILED: an error toast, then
                // onFailure.
                default:
                    LogUtil2.logDebug(TAG, "HttpResponseCode.default");
                    showError(apiResponse);
                    if (params.getSecondCallback() != null) {
                        ((ResultCallback)params.getSecondCallback()).onFailure(apiResponse);
                    }
                    break;
            }

            // Runs after every non-null result whichever case matched, success included.
            if (params.getSecondCallback() != null) {
                params.getSecondCallback().onHttpError();
            }
        }
    }

    /**
     * 网络访问任务，包括网络访问参数，网络错误回调函数
     */
    public static abstract class BaseTask extends AsyncTaskBase<Object, Object, Object> {

        /**
         * Held weakly so a pending task does not keep an Activity alive; every use must check for
         * null.
         */
        protected WeakReference<Context> contextRef;
        protected RequestConfig params;

        public BaseTask(Context context, RequestConfig params) {
            this.contextRef = new WeakReference<Context>(context);
            this.params = params;
        }

        /**
         * Created on the first onPreExecute that qualifies, then reused by showDialog and
         * dismissDialog.
         */
        private Dialog progressDialog;

        public void showDialog() {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }


        @Override
        public void onPreExecute() {
            Context context = contextRef.get();
            // Context 已回收或回调要求取消时，直接取消任务
            if (null == context || (params.getSecondCallback() != null && params.getSecondCallback().shouldCancel())) {
                cancel(true);
                return;
            }

            if (params.getSecondCallback() != null) {
                params.getSecondCallback().onPreExecute();
            }

            // The dialog needs a non-empty tag, which is also passed to DialogUtil.createDialog,
            // and a live Activity; an application context never gets one.
            if (!TextUtils.isEmpty(params.getTag()) && context instanceof Activity && WindowTypeUtil.isActivityAlive((Activity) context)) {
                if (progressDialog == null) {
                    // The click handler lets the user abort: it closes the dialog, cancels the
                    // task and calls onFinish2 on the callback.
                    progressDialog = DialogUtil.createDialog(context, params.getTag(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                            cancel(true);
                            if (params.getSecondCallback() != null) {
                                params.getSecondCallback().onFinish2();
                            }
                        }
                    });
                }
                showDialog();
            }
        }

        public void dismissDialog() {
            Context mContext = contextRef.get();
            // A dialog whose Activity is no longer alive is left alone rather than dismissed; the
            // non-Activity branch only logs, because a dialog is only created for Activity
            // contexts.
            if (progressDialog != null && progressDialog.isShowing()) {
                if (mContext instanceof Activity) {
                    if (WindowTypeUtil.isActivityAlive((Activity) mContext)) {
                        progressDialog.dismiss();
                    }
                } else {
                    Log.e(TAG, "---------------Error! Dialog's mContext is not an Activity!----------------------");
                }
            }
        }

        /**
         * The toast and the callback are independent: the callback is told even if the context is
         * gone.
         */
        public void onNetworkError() {
            Context context = contextRef.get();
            if (null != context) {
                ToastUtil2.show(context, CommonParams.getString(context, "lib_login_network_error"));
            }
            if (params.getSecondCallback() != null) {
                params.getSecondCallback().onNetworkError();
            }
        }

        public void execute() {
            // The empty array matches doInBackground, which ignores its arguments and reads
            // everything from params.
            executeOnExecutor(THREAD_POOL_EXECUTOR, new Object[]{});
        }


    }

    /**
     * 发起网络任务，网络不可用时回调 onStart
     */
    public void startTask(Context context, RequestConfig params) {
        // A null context or params is rejected up front, before any connectivity check.
        if (context == null || params == null) {
            throw new IllegalArgumentException("params is null");
        }

         // Offline, no task is created and onStart is the only signal the callback gets; online,
         // this method never calls onStart.
         if (!NetworkUtil.getInstance(context).isAvailable()) {
            if (params.getSecondCallback() != null) {
                params.getSecondCallback().onStart();
            }
        } else {
            new ApiRequestTask(context, params).execute();
        }


    }

    /**
     * 发起通行证访问，设置了 tag 时弹出等待Dialog
     */
    public void startPassportTask(Context context, PassportParams params) {
        if (context == null || params == null) {
            throw new IllegalArgumentException("params is null");
        }

        if (!NetworkUtil.getInstance(context).isAvailable()) {
            if (params.getSecondCallback() != null) {
                params.getSecondCallback().onStart();
            }
        } else {
            new PassportTask(context, params).execute();
        }


    }


    /**
     * 发起访问，失败时提示错误信息
     */
    public void start(Context context, ApiRequest params) {
        // Shows error toasts by default.
        startWithToast(context, params, true);
    }

    /**
     * 发起访问，showErrorToast 控制失败时是否提示错误信息
     */
    public void startWithToast(Context context, ApiRequest params, boolean showErrorToast) {
        if (context == null || params == null) {
            throw new IllegalArgumentException("params is null");
        }

        if (!NetworkUtil.getInstance(context).isAvailable()) {
            if (params.getSecondCallback() != null) {
                params.getSecondCallback().onStart();
            }
        } else {

            new LoginTask(context, params, showErrorToast).execute();
        }
    }

    /**
     * Marker type for the object stored as a request's first callback.
     */
    public interface TaskParams {
    }

    public interface ResultProvider<T> extends TaskParams {
        /**
         * Called from doInBackground; a null return is treated as a network error.
         */
        ApiResponse<T> fetchResult();
    }

    /**
     * Listed in the order a task uses them: onStart only when offline, shouldCancel then
     * onPreExecute before running, onFinish2 when the user taps the dialog, and onNetworkError or
     * onHttpError after the result.
     */
    public interface TaskCallback {
        void onStart();

        void onPreExecute();

        boolean shouldCancel();

        void onFinish2();


        void onHttpError();

        void onNetworkError();
    }

    /**
     * Adds result-level callbacks; shouldHandleError returning false suppresses the error toast
     * but not onFailure.
     */
    public interface ResultCallback<T> extends TaskCallback {

        void onSuccess(ApiResponse<T> response);

        void onFailure(ApiResponse<T> response);

        boolean shouldHandleError(ApiResponse<T> response);

        void onInvalidToken(ApiResponse<T> response);
    }


    /**
     * No-op implementation to subclass; shouldCancel returning false keeps the task running, and
     * shouldHandleError returning true keeps error toasts on.
     */
    public static class DefaultCallback<T> implements ResultCallback<T> {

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
        public void onInvalidToken(ApiResponse<T> response) {

        }


        @Override
        public void onHttpError() {

        }

        @Override
        public void onNetworkError() {

        }
    }

}
