/*
 * Wraps account-related server calls as tasks handed to the LoginHelper singleton, one static
 * method per call. Each method builds an ApiRequest from two parts. A ResultProvider's fetchResult
 * makes the AccountApi call. A DefaultCallback first runs its base handling through super and then
 * forwards to the caller's optional ResultCallback. Success passes the response data, failure
 * passes the response code and message, and a network error is reported as code -1 with the
 * lib_login_network_error string. Nothing is returned, so results arrive only through the
 * callback.
 */
package com.evdavan.sdk.ui.auth;

import android.content.Context;

import androidx.annotation.Nullable;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.api.ApiRequest;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.FaceVerifyRequest;
import com.evdavan.sdk.bean.SdkCallback;
import com.evdavan.sdk.bean.UserAuthResult;
import com.evdavan.sdk.bean.UserInfo;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * Holds no state; every method is static and builds its own request, so the methods can be called
 * in any order.
 */
public class AuthTasks {

    /**
     * Uploads content as a file under the fixed "avatar" name, with the given file name and media
     * type; deviceId may be null and is passed through as the last argument of uploadFile.
     */
    public static void uploadAvatar(final Context context, final Account account,
                                    @Nullable final String deviceId,
                                    final String fileName, final String mediaType,
                                    final byte[] content,
                                    final ResultCallback<Void> callback) {
        ApiRequest.Builder<Void> builder = new ApiRequest.Builder<Void>()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<Void> fetchResult() {
                        // A new AccountApi bound to the caller's context is made on each fetch,
                        // and the byte array is captured by reference rather than copied, so
                        // changing it before the fetch runs changes what is sent.
                        return new AccountApi(context)
                                .uploadFile(account, fileName, mediaType, "avatar", content, deviceId);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<Void>() {
                    @Override
                    public void onSuccess(ApiResponse<Void> u) {
                        // super runs first so the DefaultCallback's own handling happens before
                        // the caller is told; a null callback is allowed and only skips the
                        // forwarding.
                        super.onSuccess(u);
                        if (callback != null) {
                            // With a Void type parameter getData can only yield null, so success
                            // tells the caller that the call finished but carries no payload.
                            callback.onSuccess(u.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<Void> u) {
                        super.onFailure(u);
                        if (callback != null) {
                            // Code and message come straight from the server response, unlike the
                            // network-error branch, which has no response to read.
                            callback.onFail(u.getCode(), u.getMessage());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if (callback != null) {
                            // No response exists in this branch, so a fixed -1 and the localized
                            // lib_login_network_error text are passed as code and message.
                            callback.onFail(-1,
                                    ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                })
                .setUrl(ResourceUtil.getString(context, "lib_getting_info"));
        // Only the built ApiRequest is handed over; when and on which thread fetchResult and the
        // callbacks run is decided by startTask.
        LoginHelper.getInstance().startTask(context, builder.build());

    }

    /**
     * Fetches UserInfo for the given account, using the same callback mapping as uploadAvatar.
     */
    public static void fetchUserInfo(final Context context, final Account account,
                                     final ResultCallback<UserInfo> callback) {
        ApiRequest.Builder<UserInfo> builder = new ApiRequest.Builder<UserInfo>()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<UserInfo> fetchResult() {
                        // Only the account is sent, with no device id or extra value, unlike
                        // uploadAvatar and updateSecurityInfo.
                        return new AccountApi(context)
                                .getUserInfo(account);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<UserInfo>() {
                    @Override
                    public void onSuccess(ApiResponse<UserInfo> u) {
                        super.onSuccess(u);
                        if (callback != null) {
                            callback.onSuccess(u.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<UserInfo> u) {
                        super.onFailure(u);
                        if (callback != null) {
                            callback.onFail(u.getCode(), u.getMessage());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if (callback != null) {
                            callback.onFail(-1,
                                    ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                })
                .setUrl(ResourceUtil.getString(context, "lib_getting_info"));
        LoginHelper.getInstance().startTask(context, builder.build());
    }

    /**
     * Sends a FaceVerifyRequest for the account together with an optional extra string, which is
     * passed on even when null; success carries no data because the type is Void.
     */
    public static void updateSecurityInfo(final Context context, final Account account,
                                          final FaceVerifyRequest request,
                                          @Nullable final String extra,
                                          final ResultCallback<Void> callback) {
        ApiRequest.Builder<Void> builder = new ApiRequest.Builder<Void>()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<Void> fetchResult() {
                        return new AccountApi(context)
                                .updateSecurityInfo(account, request, extra);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<Void>() {
                    @Override
                    public void onSuccess(ApiResponse<Void> u) {
                        super.onSuccess(u);
                        if (callback != null) {
                            callback.onSuccess(u.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<Void> u) {
                        super.onFailure(u);
                        if (callback != null) {
                            callback.onFail(u.getCode(), u.getMessage());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if (callback != null) {
                            callback.onFail(-1,
                                    ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                })
                .setUrl(ResourceUtil.getString(context, "lib_getting_info"));
        LoginHelper.getInstance().startTask(context, builder.build());
    }

    /**
     * Fetches a security configuration that needs no account argument and hands the SdkCallback
     * result to the callback as received.
     */
    public static void fetchSecurityConfig(final Context context, final ResultCallback<SdkCallback> callback) {
        ApiRequest.Builder<SdkCallback> builder = new ApiRequest.Builder<SdkCallback>()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<SdkCallback> fetchResult() {
                        // This fetch and the one in fetchUserAuthResult are the only ones in this
                        // class that get no account from the caller.
                        return new AccountApi(context).getSecurityConfig();
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<SdkCallback>() {
                    @Override
                    public void onSuccess(ApiResponse<SdkCallback> u) {
                        super.onSuccess(u);
                        if (callback != null) {
                            callback.onSuccess(u.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<SdkCallback> u) {
                        super.onFailure(u);
                        if (callback != null) {
                            callback.onFail(u.getCode(), u.getMessage());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if (callback != null) {
                            callback.onFail(-1,
                                    ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                })
                .setUrl(ResourceUtil.getString(context, "lib_getting_info"));
        LoginHelper.getInstance().startTask(context, builder.build());
    }

    /**
     * Looks up an auth result for a token. The account is not a parameter; fetchResult reads it
     * from CorePlatform, so the account current when the task runs is used rather than the one at
     * call time.
     */
    public static void fetchUserAuthResult(final Context context, final String token,
                                           final ResultCallback<UserAuthResult> callback) {
        ApiRequest.Builder<UserAuthResult> builder = new ApiRequest.Builder<UserAuthResult>()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<UserAuthResult> fetchResult() {
                        Account account = CorePlatform.getInstance().getAccount(context);
                        return new AccountApi(context).getUserAuthResult(account, token);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<UserAuthResult>() {
                    @Override
                    public void onSuccess(ApiResponse<UserAuthResult> u) {
                        super.onSuccess(u);
                        if (callback != null) {
                            callback.onSuccess(u.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<UserAuthResult> u) {
                        super.onFailure(u);
                        if (callback != null) {
                            callback.onFail(u.getCode(), u.getMessage());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if (callback != null) {
                            callback.onFail(-1,
                                    ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                });
        // The builder reaches startTask without a setUrl call, unlike every other method in this
        // class.
        LoginHelper.getInstance().startTask(context, builder.build());
    }

    /**
     * Reads back the account's FaceVerifyRequest, the same type that updateSecurityInfo sends.
     */
    public static void fetchSecurityInfo(final Context context, final Account account,
                                         final ResultCallback<FaceVerifyRequest> callback) {
        ApiRequest.Builder<FaceVerifyRequest> builder = new ApiRequest.Builder<FaceVerifyRequest>()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<FaceVerifyRequest> fetchResult() {
                        return new AccountApi(context).getSecurityInfo(account);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<FaceVerifyRequest>() {
                    @Override
                    public void onSuccess(ApiResponse<FaceVerifyRequest> u) {
                        super.onSuccess(u);
                        if (callback != null) {
                            callback.onSuccess(u.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<FaceVerifyRequest> u) {
                        super.onFailure(u);
                        if (callback != null) {
                            callback.onFail(u.getCode(), u.getMessage());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if (callback != null) {
                            callback.onFail(-1,
                                    ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                })
                .setUrl(ResourceUtil.getString(context, "lib_getting_info"));
        LoginHelper.getInstance().startTask(context, builder.build());
    }
}
