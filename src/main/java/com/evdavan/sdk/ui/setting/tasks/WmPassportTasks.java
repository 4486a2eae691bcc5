/*
 * Static wrappers that fetch activity passport data, fetch passport data for a user name and
 * password, and run one further query that returns no data. Each goes through LoginHelper. Each
 * builds an ApiRequest whose fetchResult makes the ApiClient call. Its DefaultCallback forwards
 * the data on success, the server code and message on failure, and -1 with the localised
 * network-error text on a network error. None sets a loading tip, and with a null callback the
 * request still runs but nothing is reported.
 */
package com.evdavan.sdk.ui.setting.tasks;

import android.content.Context;

import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ApiRequest;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * [活动信息相关的任务封装]
 */
public class WmPassportTasks {

    /**
     * 拉取活动通行证信息
     * @param context 上下文对象
     * @param callback 回调对象
     */
    public static void fetchPassport(final Context context, final ResultCallback<ActivityWmPassport> callback) {
        // No input checks are made and no loading tip is set; the request starts as soon as it is
        // built.
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<ActivityWmPassport> fetchResult() {
                        ApiClient client = new ApiClient(context);
                        return client.queryActivityInfo();
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<ActivityWmPassport>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (null != callback) {
                            callback.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<ActivityWmPassport> response) {
                        super.onSuccess(response);
                        // The super call runs first, so DefaultCallback's own handling happens
                        // before the caller sees the data.
                        if (null != callback) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<ActivityWmPassport> response) {
                        super.onFailure(response);
                        if (null != callback) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if (null != callback) {
                            // -1 is a local code, kept apart from the server codes that onFailure
                            // passes through unchanged.
                            callback.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }

                });
        LoginHelper.getInstance().start(context, builder.build());
    }

    /**
     * 根据用户名和密码拉取活动通行证信息
     * @param context 上下文对象
     * @param username 用户名
     * @param password 密码
     * @param callback 回调对象
     */
    public static void fetchPassportByCredentials(final Context context, final String username, final String password, final ResultCallback<ActivityWmPassport> callback) {
        // Same callback mapping as fetchPassport, but the server call carries the given
        // credentials.
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<ActivityWmPassport> fetchResult() {
                        ApiClient client = new ApiClient(context);
                        // The user name and password are sent as given; empty or null values are
                        // not checked here.
                        return client.queryThirdPartyLogin(username, password);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<ActivityWmPassport>() {

                    // Network errors are reported to callback with code -1 and a local message.
                    @Override
                    public void onSuccess(ApiResponse<ActivityWmPassport> response) {
                        super.onSuccess(response);
                        if (null != callback) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<ActivityWmPassport> response) {
                        super.onFailure(response);
                        if (null != callback) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if (null != callback) {
                            // The message comes from local resources, not from the server
                            // response.
                            callback.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }

                });
        LoginHelper.getInstance().start(context, builder.build());
    }

    /**
     * 发起请求，成功时回调空结果
     * @param context 上下文对象
     * @param callback 回调对象
     */
    public static void fetchEmptyResult(final Context context, final ResultCallback<Void> callback) {
        // Reports only whether the query worked; on success the callback receives
        // response.getData(), typed Void.
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<Void> fetchResult() {
                        ApiClient client = new ApiClient(context);
                        return client.queryExtraInfo();
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<Void>() {

                    @Override
                    public void onSuccess(ApiResponse<Void> response) {
                        super.onSuccess(response);
                        if (null != callback) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<Void> response) {
                        super.onFailure(response);
                        if (null != callback) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if (null != callback) {
                            // Network errors use the same -1 code and text as the other two
                            // methods in this class.
                            callback.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                });
        LoginHelper.getInstance().start(context, builder.build());
    }

}
