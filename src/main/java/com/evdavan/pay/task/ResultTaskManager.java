/*
 * Runs a request off the main thread and routes its ApiResponse to typed callbacks, with an
 * optional loading dialog and toasts. execute checks the network and starts a ResultTask.
 * onPreExecute fires onStart and shows the dialog, doInBackground calls the ResultProvider, and
 * onPostExecute hands the reply to handleResponse, which switches on the response code.
 * SimpleResultCallback gives no-op defaults so callers override only what they need, while
 * shouldShowError and isCustomHandled let a callback suppress toasts or cancel the task before it
 * runs.
 */
package com.evdavan.pay.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evdavan.pay.PayConfigHelper;
import com.evdavan.pay.bean.ApiResponse;
import com.evdavan.pay.common.StringResolver;
import com.evdavan.sdk.api.HttpResponseCode;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.DialogUtil;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.WindowTypeUtil;

import java.lang.ref.WeakReference;

public class ResultTaskManager {
    private static final String TAG = "j";
    private static final ResultTaskManager INSTANCE = new ResultTaskManager();

    private ResultTaskManager() {
    }

    public static final ResultTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null context or task throws IllegalArgumentException. With no connection only onNoNetwork
     * is called: no task is created, so onStart and onFinish never fire for that request.
     */
    public void execute(Context context, RequestTask requestTask) {
        if (context != null && requestTask != null) {
            if (!NetworkUtil.getInstance(context).isConnected()) {
                if (requestTask.getCallback() != null) {
                    requestTask.getCallback().onNoNetwork();
                }

            } else {
                ResultTask task = new ResultTask(context, requestTask);
                task.start();
            }
        } else {
            throw new IllegalArgumentException("params is null");
        }
    }

    public static String getTag() {
        return TAG;
    }

    public interface TaskMarker {
    }

    public interface ResultProvider<T> extends TaskMarker {
        ApiResponse<T> request();
    }

    public interface TypedResultCallback<T> extends TaskCallback {
        void onSuccess(ApiResponse<T> response);

        void onInvalidToken(ApiResponse<T> response);

        void onFailure(ApiResponse<T> response);
    }

    /**
     * Lifecycle hooks shared by all callbacks. onFinish follows every handled reply except a null
     * one.
     */
    public interface TaskCallback {
        void onNoNetwork();

        void onRetry();

        void onStart();

        void onFinish();

        boolean shouldShowError();

        void onNetworkError();

        boolean isCustomHandled();
    }

    /**
     * By default every hook does nothing, shouldShowError returns true so failures toast, and
     * isCustomHandled returns false so the task runs.
     */
    public static class SimpleResultCallback<T> implements TypedResultCallback<T> {
        public SimpleResultCallback() {
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
        }

        @Override
        public void onInvalidToken(ApiResponse<T> response) {
        }

        @Override
        public void onFailure(ApiResponse<T> response) {
        }

        @Override
        public boolean shouldShowError() {
            return true;
        }

        @Override
        public void onRetry() {
        }

        @Override
        public void onNoNetwork() {
        }

        @Override
        public boolean isCustomHandled() {
            return false;
        }

        @Override
        public void onNetworkError() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * One instance serves one request. The dialog is created in onPreExecute and dismissed at the
     * start of handleResponse.
     */
    public class ResultTask extends AsyncTaskBase {
        private Dialog dialog;
        protected WeakReference<Context> contextRef;
        protected TaskBuilder config;

        public ResultTask(Context context, TaskBuilder config) {
            this.contextRef = new WeakReference<>(context);
            this.config = config;
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Runs on the executor thread. A missing provider yields null, which handleResponse
            // treats as a network error.
            return this.requestData(params);
        }

        public void showDialog() {
            try {
                // Exceptions from show() are logged and swallowed, so a window that has gone away
                // cannot break the task.
                if (this.dialog != null && !this.dialog.isShowing()) {
                    this.dialog.show();
                }
            } catch (Exception e) {
                LogUtil2.error(ResultTaskManager.getTag(), "showDialog: ", e);
            }

        }

        public void handleResponse(ApiResponse response) {
            // When the context is gone, all callbacks are skipped unless the config asks to ignore
            // a null context. In that case handling continues and the context-dependent toasts are
            // skipped.
            if (this.contextRef.get() == null) {
                if (!this.config.shouldIgnoreNullContext()) {
                    return;
                }
                LogUtil2.debug(ResultTaskManager.getTag(), "onPostExecute: ignore context is null");
            }

            Context context = (Context) this.contextRef.get();
            this.dismissDialog();
            // A null reply calls onNetworkError and returns before onFinish, unlike every coded
            // reply.
            if (response == null) {
                this.showNetworkError();
                return;
            } else {
                int code = response.getCode();
                switch (code) {
                    case HttpResponseCode.SUCCEED:
                        LogUtil2.info(ResultTaskManager.getTag(), "HttpResponseCode.SUCCEED");
                        if (this.config.getCallback() != null) {
                            ((TypedResultCallback) this.config.getCallback()).onSuccess(response);
                        }
                        break;
                    case HttpResponseCode.FAILED:
                        LogUtil2.info(ResultTaskManager.getTag(), "HttpResponseCode.FAILED");
                        this.showErrorMessage(response);
                        if (this.config.getCallback() != null) {
                            ((TypedResultCallback) this.config.getCallback()).onFailure(response);
                        }
                        break;
                    case HttpResponseCode.NETWORK_ERROR:
                        LogUtil2.info(ResultTaskManager.getTag(), "HttpResponseCode.NETWORK_ERROR");
                        this.showNetworkError();
                        break;
                    case HttpResponseCode.INVALID_TOKEN:
                        LogUtil2.info(ResultTaskManager.getTag(), "HttpResponseCode.INVALID_TOKEN");
                        // The toast appears only when a token was stored, so a request made
                        // without a session shows no expiry message. The session is cleared either
                        // way before onInvalidToken runs.
                        if (context != null) {
                            if (PayConfigHelper.getInstance(context).getToken() != null) {
                                ToastUtil2.show(context, StringResolver.resolve(context, "BaseResultAsyncTask_invalid_token"));
                            }

                            PayConfigHelper.getInstance(context).clearSession();
                        }

                        if (this.config.getCallback() != null) {
                            ((TypedResultCallback) this.config.getCallback()).onInvalidToken(response);
                        }
                        break;
                    // Unlisted codes are handled like FAILED: an optional toast, then onFailure.
                    default:
                        LogUtil2.info(ResultTaskManager.getTag(), "HttpResponseCode.default");
                        this.showErrorMessage(response);
                        if (this.config.getCallback() != null) {
                            ((TypedResultCallback) this.config.getCallback()).onFailure(response);
                        }
                }
            }

            // Reached for every non-null reply, including NETWORK_ERROR, after the code-specific
            // callback has run.
            if (this.config.getCallback() != null) {
                this.config.getCallback().onFinish();
            }

        }

        @Override
        public void onPostExecute(Object result) {
            ApiResponse response = (ApiResponse) result;
            this.handleResponse(response);
        }

        @Override
        public void onPreExecute() {
            Context context = (Context) this.contextRef.get();
            // Without a context or when the callback handles the request itself, the task is cancelled
            if (context != null && (this.config.getCallback() == null || !this.config.getCallback().isCustomHandled())) {
                if (this.config.getCallback() != null) {
                    this.config.getCallback().onStart();
                }

                // The configured message wins. An empty one falls back to the loading string only
                // when isShowLoading is set, and an empty result means no dialog is shown.
                String dialogMessage = TextUtils.isEmpty(this.config.getDialogMessage()) && this.config.isShowLoading()
                        ? ResourceUtil.getString(context, "lib_pay_loading") : this.config.getDialogMessage();
                if (!TextUtils.isEmpty(dialogMessage)) {
                    // A dialog left from an earlier run is dismissed and dropped before the new
                    // one replaces it.
                    if (this.dialog != null) {
                        try {
                            this.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        this.dialog = null;
                    }

                    this.dialog = DialogUtil.createDialog(context, dialogMessage, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ResultTask.this.dismissDialog();
                            // Tapping the dialog cancels the task, so onPostExecute and
                            // handleResponse do not run for it. onRetry lets the caller start a
                            // new request.
                            ResultTask.this.cancel(true);
                            if (ResultTask.this.config.getCallback() != null) {
                                ResultTask.this.config.getCallback().onRetry();
                            }

                        }
                    });
                    this.showDialog();
                }
            } else {
                this.cancel(true);
            }
        }

        public void showErrorMessage(ApiResponse<?> response) {
            // With no callback, or when shouldShowError returns true, the server message is shown,
            // or a generic failure string when that message is empty.
            if (this.config.getCallback() == null || this.config.getCallback().shouldShowError()) {
                if (this.contextRef.get() != null) {
                    Context context = (Context) this.contextRef.get();
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtil2.show(context, response.getMessage());
                    } else {
                        ToastUtil2.showError(context, ResourceUtil.getString(context, "lib_pay_is_request_failed"));
                    }
                }
            }
        }

        public ApiResponse requestData(Object... params) {
            return this.config.getProvider() != null ? ((ResultProvider) this.config.getProvider()).request() : null;
        }

        public void dismissDialog() {
            // The dialog is dismissed only through a valid Activity. For any other Context type it
            // stays open and an error is logged.
            if (this.dialog != null && this.dialog.isShowing()) {
                Context context = (Context) this.contextRef.get();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (WindowTypeUtil.isActivityValid(activity)) {
                        this.dialog.dismiss();
                    }
                } else {
                    Log.e(ResultTaskManager.getTag(), "---------------Error! Dialog's context is not an Activity!----------------------");
                }

            }
        }

        public void showNetworkError() {
            // onNetworkError runs before the toast, and the toast appears even when
            // shouldShowError returns false.
            if (this.config.getCallback() != null) {
                this.config.getCallback().onNetworkError();
            }

            if (this.contextRef.get() != null) {
                Context context = (Context) this.contextRef.get();
                ToastUtil2.show(context, StringResolver.resolve(context, "BaseResultAsyncTask_netword_error"));
            }
        }

        public void start() {
            this.executeOnExecutor(DEFAULT_EXECUTOR, new Object[0]);
        }
    }
}
