/*
 * Wraps an asynchronous network request with shared feedback: onPreExecute cancels when there is
 * no network and otherwise may show a cancellable loading dialog, and onPostExecute passes the
 * ApiResponse to handleResponse. handleResponse closes the dialog, toasts common failures, logs
 * out on an invalid token, and routes each result code to one overridable hook such as onSuccess3,
 * onRedirect, onTimeout or onComplete. The context is held weakly, and most handling is skipped
 * once it is gone. request() starts the task.
 */
package com.evdavan.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evdavan.pay.task.AsyncTaskBase;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.api.HttpResponseCode;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.util.DialogUtil;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.WindowTypeUtil;

import java.lang.ref.WeakReference;

/**
 * 网络请求回调基类，带有公共的提示信息
 * 
 */
public abstract class BaseRequestCallback extends AsyncTaskBase {
	public static final String TAG = "e";

	private boolean mShowLoading;
	private String mLoadingMessage;
	private Dialog mLoadingDialog;
	/**
	 * Held weakly so a pending request doesn't keep an activity alive; each use reads it again.
	 */
	protected WeakReference<Context> mContextRef;
	/**
	 * 超时情况下是否重试
	 */
	private boolean mRetryOnTimeout = false;

	public BaseRequestCallback(Context context, String loadingMessage) {
		// Defaults: loading dialog shown, no timeout retry.
		this(context, loadingMessage, true);
	}

	public BaseRequestCallback(Context context, String loadingMessage, boolean showLoading) {
		this(context, loadingMessage, showLoading, false);
	}

	public BaseRequestCallback(Context context, String loadingMessage, boolean showLoading, boolean retryOnTimeout) {
		mContextRef = new WeakReference<Context>(context);
		mLoadingMessage = loadingMessage;
		mShowLoading = showLoading;
		mRetryOnTimeout = retryOnTimeout;
	}

	public static Dialog getLoadingDialog(BaseRequestCallback p) {
		// Static accessor the loading dialog's click listener uses to reach the field.
		return p.mLoadingDialog;
	}

	/**
	 * 加载框被取消后回调
	 */
	public void onRetry() {
	}

	/**
	 *  成功处理回调
	 * @param response
	 */
	public void onSuccess3(ApiResponse<?> response) {
	}

	@Override
	public void onPostExecute(Object result) {
		// The task result is cast to ApiResponse; a null result is handled in handleResponse as an
		// account error.
		handleResponse((ApiResponse<?>) result);
	}

	/**
	 * 设置网络请求加载中是否显示等待提示框
	 * @param isShowLoading
	 */
	public BaseRequestCallback setShowLoading(boolean isShowLoading) {
		mShowLoading = isShowLoading;
		return this;
	}

	@Override
	public void onPreExecute() {
		Context context = mContextRef.get();
		if (context == null)
			cancel(true);
		// With no network the task has been cancelled and no dialog is shown.
		if (checkNetworkUnavailable() == true)
			return;

		if (mShowLoading && context instanceof Activity) {
			Activity activity = (Activity)context;
			if (WindowTypeUtil.isActivityValid(activity)) {
				// Created once per callback and reused by later showLoading calls.
				if (mLoadingDialog == null) {
					mLoadingDialog = DialogUtil.createLoadingDialog(context, mLoadingMessage, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the dialog closes it, cancels the task and then calls
							// onRetry.
							getLoadingDialog(BaseRequestCallback.this).dismiss();
							BaseRequestCallback.this.cancel(true);
							onRetry();
						}
					});
					if (mLoadingDialog != null)
						mLoadingDialog.setOwnerActivity(activity);
				}
				showLoading();
			}
		}
	}

	public void showErrorMessage(ApiResponse<?> response) {
		Context context = mContextRef.get();
		if (context == null || response == null || TextUtils.isEmpty(response.getMessage())) return;
		ToastUtil2.show(context, "" + response.getMessage());
	}

	/**
	 *  完成处理回调
	 * @param response
	 */
	public void onComplete(ApiResponse<?> response) {
	}

	public void handleResponse(ApiResponse<?> response) {
		Context context = mContextRef.get();
		if (context == null)
			return;
		// Closed before any branch, so every outcome, including a null response, ends the loading
		// state.
		dismissLoading();

		if (response == null) {
			showAccountError();
			return;
		}

		switch (response.getCode()) {
			case HttpResponseCode.FAILED: {
				LogUtil2.info(TAG, "HttpResponseCode.FAILED");
				showErrorMessage(response);
				break;
			}
			// Success returns without onComplete, as do 302, an invalid token and 12004; FAILED,
			// network error, 10017 and unknown codes go on to onComplete.
			case HttpResponseCode.SUCCEED: {
				LogUtil2.info(TAG, "HttpResponseCode.SUCCEED");
				onSuccess3(response);
				return;
			}

			case 302: {
				onRedirect(response);
				return;
			}
			case HttpResponseCode.NETWORK_ERROR: {
				LogUtil2.info(TAG, "HttpResponseCode.NETWORK_ERROR");
				ToastUtil2.show(context, CommonParams.getString(context, "lib_login_network_error"));
				break;
			}
			case HttpResponseCode.INVALID_TOKEN: {
				LogUtil2.info(TAG, "HttpResponseCode.INVALID_TOKEN");
				// The relogin toast shows only if an account was stored; logout and onTokenInvalid
				// run either way.
				if (CorePlatform.getInstance().getAccount(context) != null) {
					ToastUtil2.show(context, CommonParams.getString(context, "lib_login_error_and_relogin"));
				}
				CorePlatform.getInstance().logout(context);
				onTokenInvalid(response);
				return;
			}
			case 12004:{
				// Only callbacks built with retryOnTimeout get onTimeout; otherwise this code ends
				// with no callback at all.
				if (mRetryOnTimeout) {
					onTimeout();
				}
				return;
			}
			// Logs only, with no toast, then reaches onComplete.
			case 10017:{
				LogUtil2.info(TAG, "HttpResponseCode.WEIBO_NOT_EXIT_OR_TOKEN_INVALID");
				break;
			}
			default: {
				LogUtil2.info(TAG, "HttpResponseCode.default");
				showErrorMessage(response);
				break;
			}
		}

		onComplete(response);
	}

	public void onTokenInvalid(ApiResponse<?> response) {

	}

	public boolean checkNetworkUnavailable() {
		if (NetworkUtil.getInstance(mContextRef.get()).isAvailable()) {
			return false;
		}
		cancel(true);
		return true;
	}

	public void showLoading() {
		if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	/**
	 * 请求需要重定向时回调
	 *
	 * */
	public void onRedirect(ApiResponse<?> response) {

	}

	public void dismissLoading() {
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			// Dismiss is skipped when the owner activity is no longer valid, and any exception
			// from dismiss is printed rather than thrown.
			if (WindowTypeUtil.isActivityValid(mLoadingDialog.getOwnerActivity())) {
				try {
					mLoadingDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void onTimeout() {
	}

	public void showAccountError() {
		Context context = mContextRef.get();
		if (context == null)
			return;
		ToastUtil2.show(context, CommonParams.getString(context, "lib_login_account_error"));
	}

	public void request() {
		// Starts the task with AsyncTaskBase.requestType and an empty argument array.
		execute(AsyncTaskBase.requestType, new Object[0]);
	}
}
