/*
 * Uploads a new avatar or changes the nickname of an account through LoginHelper requests. A
 * successful change is then copied into the account database. When the edited account is the one
 * CorePlatform currently holds, the change is also copied into the platform account and
 * AccountCache. Each method validates its input first and returns silently, without calling the
 * listener, when validation fails. The server call runs in the ResultProvider's fetchResult, and
 * the DefaultCallback methods map the outcome to listener codes: 0 for success, 1 for failure and
 * 2 for an invalid token.
 */
package com.evdavan.sdk.ui.setting.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ApiRequest;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;

import java.lang.ref.WeakReference;

public class AccountTasks {

    /**
     * A WeakReference lets the Context be collected while a request is pending; every use reads it
     * again, and a null result ends the work there.
     */
    private final WeakReference<Context> contextRef;

    public AccountTasks(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Single place that delivers the result codes 0, 1 and 2; with a null listener the outcome is
     * simply not reported.
     */
    private void notifyListener(EvdavanPlatform.OnAccountInfoUpdateListener listener, int result) {
        if (null != listener) {
            listener.onComplete(result);
        }
    }

    /**
     * Returns with no listener call when account is null, the Context is gone or AccountCache
     * rejects the path; showLoading only decides whether a loading tip is attached to the request.
     */
    public void updateHeadImg(final Account account, final String avatarPath, boolean showLoading, final EvdavanPlatform.OnAccountInfoUpdateListener listener) {
        if (null == account) {
            LogUtil2.e("AccountManagerTasks", "account is null");
            return;
        }

        if (null == contextRef.get()) {
            return;
        }

        LogUtil2.debug("AccountManagerTasks", "updateHeadImg: new avatar path is " + avatarPath);
        if (!AccountCache.isValidAvatarPath(avatarPath)) {
            LogUtil2.e("AccountManagerTasks", "avatarPath is invalid");
            return;
        }

        final Context context = contextRef.get();
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<String> fetchResult() {
                        // Uses the Context captured when the request was built, not a fresh read
                        // of contextRef.
                        ApiClient client = new ApiClient(context);
                        return client.uploadAvatar(account, avatarPath);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        if (null == contextRef.get()) {
                            return;
                        }
                        Context context = contextRef.get();
                        // The response data is the stored avatar value; an empty value is reported
                        // as failure code 1 with a failure toast, even though the request reached
                        // onSuccess.
                        String avatar = response.getData();
                        if (!StringUtil.isEmpty(avatar)) {
                            // The database row is updated for whichever account was passed; the
                            // platform account and cache change only when the user ids match, so
                            // editing another saved account leaves the current session's account
                            // as it was.
                            AccountDatabase.getInstance(context).updateAvatar(account.getUserId(), avatar);
                            Account currentAccount = CorePlatform.getInstance().getAccount(context);
                            if (account.getUserId() == currentAccount.getUserId()) {
                                currentAccount.setAvatar(avatar);
                                CorePlatform.getInstance().setAccount(currentAccount);
                                AccountCache.getInstance().updateAccount(currentAccount);
                            }
                            ToastUtil2.show(context, ResourceUtil.getString(context, "lib_uploading_succeed"));
                            notifyListener(listener, 0);
                        } else {
                            ToastUtil2.show(context, ResourceUtil.getString(context, "lib_uploading_failed"));
                            notifyListener(listener, 1);
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<String> response) {
                        Context context = contextRef.get();
                        if (null != context && null != response) {
                            // The failure toast appears only when the response carries no message;
                            // the listener still gets 1 in every case, including a gone Context or
                            // a null response.
                            if (TextUtils.isEmpty(response.getMessage())) {
                                ToastUtil2.show(context, ResourceUtil.getString(context, "lib_uploading_failed"));
                            }
                        }
                        notifyListener(listener, 1);
                    }

                    @Override
                    public void onInvalidToken(ApiResponse<String> response) {
                        // Code 2 lets the caller tell an invalid token apart from an ordinary
                        // failure, which is 1.
                        notifyListener(listener, 2);
                    }
                });

        if (showLoading) {
            builder.setLoadingTip(ResourceUtil.getString(context, "lib_uploading_head_img"));
        }
        LoginHelper.getInstance().start(context, builder.build());
    }

    /**
     * Follows the same flow as updateHeadImg for the nickname; validation also receives the
     * account's current nickname, and every silent return happens before any request is built.
     */
    public void updateNickname(final Account account, final String nickname, boolean showLoading, final EvdavanPlatform.OnAccountInfoUpdateListener listener) {
        if (null == account) {
            LogUtil2.e("AccountManagerTasks", "account is null");
            return;
        }

        if (null == contextRef.get()) {
            return;
        }

        final Context context = contextRef.get();
        if (!AccountCache.isValidNickname(context, nickname, account.getNick())) {
            LogUtil2.e("AccountManagerTasks", "nickname is invalid");
            return;
        }

        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<Object> fetchResult() {
                        ApiClient client = new ApiClient(context);
                        // The account's own token goes with the request.
                        return client.updateNickname(account, nickname, account.getToken());
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<Object>() {
                    @Override
                    public void onSuccess(ApiResponse<Object> response) {
                        if (null == contextRef.get()) {
                            return;
                        }
                        Context context = contextRef.get();
                        // Unlike the avatar upload, response data is not checked here; any
                        // onSuccess writes the new nickname and reports 0.
                        ToastUtil2.show(context, ResourceUtil.getString(context, "lib_updating_nickname_succeed"));

                        AccountDatabase.getInstance(context).updateNickname(account.getUserId(), nickname);
                        Account currentAccount = CorePlatform.getInstance().getAccount(context);
                        if (account.getUserId() == currentAccount.getUserId()) {
                            currentAccount.setNick(nickname);
                            CorePlatform.getInstance().setAccount(currentAccount);
                            AccountCache.getInstance().updateAccount(currentAccount);
                        }

                        notifyListener(listener, 0);
                    }

                    @Override
                    public void onFailure(ApiResponse<Object> response) {
                        // No toast on this path; failure and invalid token reach only the
                        // listener.
                        notifyListener(listener, 1);
                    }

                    @Override
                    public void onInvalidToken(ApiResponse<Object> response) {
                        notifyListener(listener, 2);
                    }
                });

        if (showLoading) {
            builder.setLoadingTip(ResourceUtil.getString(context, "lib_updating_nickname"));
        }
        LoginHelper.getInstance().start(context, builder.build());
    }

}
