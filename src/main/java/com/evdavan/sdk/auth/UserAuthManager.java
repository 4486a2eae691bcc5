/*
 * Runs user authentication of the mobile and identity types. authenticateWithConfig first makes
 * sure a security config exists, either cached in EvdavanConfig or fetched through AuthTasks,
 * copies its queue items into authQueue, then dispatches by type. Mobile auth needs a bound phone
 * and then polls queued methods one at a time, falling through to the next one on a missing SIM,
 * missing parameters or missing account info; when the queue runs out, the last code and message
 * reach the listener. Identity auth needs a real name, picks the config at currentIndex, wraps the
 * caller's listener with event tracking and then rotates the index. The singleton's authQueue,
 * authConfigs, currentIndex and authListener are shared by every call.
 */
package com.evdavan.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanConfig;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountInfo;
import com.evdavan.sdk.bean.FaceVerifyRequest;
import com.evdavan.sdk.bean.SdkCallback;
import com.evdavan.sdk.bean.UserInfo;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.lite.params.AuthType;
import com.evdavan.sdk.ui.auth.AuthTasks;
import com.evdavan.sdk.ui.auth.VoiceAuthFragment;
import com.evdavan.sdk.ui.login.ActivityAuthCode;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class UserAuthManager {

    /**
     * volatile makes the unsynchronized first check in getInstance see a fully built instance.
     */
    private static volatile UserAuthManager instance;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check inside it keeps two racing threads from each creating one.
     */
    public static UserAuthManager getInstance() {
        if (instance == null) {
            synchronized (UserAuthManager.class) {
                if (instance == null) {
                    instance = new UserAuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set by authMobileByQr to a tracking wrapper around the caller's listener and read back
     * through getAuthListener; each call replaces the previous one.
     */
    private EvdavanPlatform.OnAuthListener authListener;

    /**
     * Identity auth configs, stored only when a fetch succeeds; authIdentity reads the entry at
     * currentIndex.
     */
    private List<SdkCallback.AuthItem> authConfigs;

    /**
     * Index into authConfigs, moved on by advanceConfigIndex after each started identity attempt
     * and wrapped back to 0 past the end.
     */
    private int currentIndex = 0;

    /**
     * Working queue of mobile auth methods. authPhone polls it, so every attempt removes entries,
     * and they stay removed until authenticateWithConfig rebuilds it from non-null queue items.
     */
    private Queue<SdkCallback.AuthItem> authQueue;

    private UserAuthManager() {
    }

    public EvdavanPlatform.OnAuthListener getAuthListener() {
        return authListener;
    }

    /**
     * 保存认证监听
     *
     * @param callback 回调监听
     */
    public void setAuthListener(EvdavanPlatform.OnAuthListener callback) {
        authListener = callback;
    }

    /**
     * 发起认证
     *
     * @param context         上下文
     * @param type            认证类型
     * @param mOnAuthListener 认证监听
     */
    public void authenticate(final Context context, final AuthType type, EvdavanPlatform.OnAuthListener mOnAuthListener) {
        authenticateWithConfig(context, type, null, mOnAuthListener);
    }

    /**
     * uid is passed unchanged to the chosen flow, where it becomes the QR value or goes into the
     * upload and update requests; authenticate passes null.
     */
    public void authenticateWithConfig(final Context context, final AuthType type, final String uid, final EvdavanPlatform.OnAuthListener mOnAuthListener) {
        SdkCallback callback = EvdavanConfig.getInstance().getCallback();
        // Without a cached config it is fetched first, and a successful fetch is cached, so later
        // calls take the else branch and skip the network.
        if (callback == null) {
            final Account account = CorePlatform.getInstance().getAccount(context);
            HashMap<String, String> buildParams = CommonParams2.buildParams(account);
            EventTracker.getInstance().trackEvent(context, "getAuthConfigBegin", buildParams);
            AuthTasks.fetchSecurityConfig(context, new ResultCallback<SdkCallback>() {
                @Override
                public void onSuccess(SdkCallback sdkCallback) {
                    if (sdkCallback != null) {
                        HashMap<String, String> buildParams = CommonParams2.buildParams(account);
                        EventTracker.getInstance().trackEvent(context, "getAuthConfigSuccess", buildParams);
                        EvdavanConfig.getInstance().setCallback(sdkCallback);
                        List<SdkCallback.AuthItem> list = sdkCallback.authData.queueItems;
                        if (list != null) {
                            // A LinkedList copy, so polling during mobile auth does not empty the
                            // config's own list.
                            authQueue = new LinkedList<>(list);
                        }
                        authConfigs = sdkCallback.authData.configs;
                        authenticateByType(context, uid, type, mOnAuthListener);
                    } else {
                        HashMap<String, String> buildParams = CommonParams2.buildParams(account);
                        buildParams.put("error", "auth init Config is null");
                        EventTracker.getInstance().trackEvent(context, "getAuthConfigFail", buildParams);
                        // With a null listener a failure is only tracked, and the caller hears
                        // nothing.
                        if (mOnAuthListener != null) {
                            mOnAuthListener.onAuthFail(type, -1, "auth init Config is null");
                        }
                    }
                }

                @Override
                public void onFail(int i, String s) {
                    HashMap<String, String> buildParams = CommonParams2.buildParams(account);
                    buildParams.put("error", s);
                    EventTracker.getInstance().trackEvent(context, "getAuthConfigFail", buildParams);
                    if (mOnAuthListener != null) {
                        mOnAuthListener.onAuthFail(type, i, s);
                    }
                }
            });
        } else {
            // Only the queue is rebuilt here; authConfigs keeps what an earlier fetch stored, and
            // a null queue list leaves the previous authQueue in place.
            List<SdkCallback.AuthItem> list = callback.authData.queueItems;
            if (list != null) {
                authQueue = new LinkedList<>(list);
            }
            authenticateByType(context, uid, type, mOnAuthListener);
        }
    }

    private void authenticateByType(final Context context, @Nullable final String uid, final AuthType type, final EvdavanPlatform.OnAuthListener mOnAuthListener) {
        // Any other AuthType does nothing and no listener method is called.
        switch (type) {
            case MOBILE:
                /** 手机号&二维码认证 */
                authMobile(context, uid, mOnAuthListener);
                break;
            case IDENTITY:
                authIdentity(context, uid, mOnAuthListener);
                break;
            default:
                break;
        }
    }

    /**
     * A bound phone number is required before any queued method is tried. That failure reports
     * 9002 and uses the head of authQueue, when there is one, only for tracking. With a bound
     * phone and an empty queue, nothing is reported.
     */
    private void authMobile(final Context context, @Nullable final String uid, final EvdavanPlatform.OnAuthListener mOnAuthListener) {
        final Account account = CorePlatform.getInstance().getAccount(context);
        if (TextUtils.isEmpty(account.getPhone())) {
            HashMap<String, String> buildParams = CommonParams2.buildParams(account);
            if (authQueue != null && authQueue.peek() != null) {
                buildParams.put("type", String.valueOf(authQueue.peek().type));
            }
            buildParams.put("error", "未绑定手机");
            EventTracker.getInstance().trackEvent(context, "mobileAuthFail", buildParams);
            if (mOnAuthListener != null) {
                mOnAuthListener.onAuthFail(AuthType.MOBILE, 9002, "未绑定手机");
            }
        } else if (authQueue != null && authQueue.size() > 0) {
            // The chain starts with code 0 and a null message. If every item is skipped, for
            // example a queue of [101] with no account info, the report is onAuthFail(MOBILE, 0,
            // "").
            authPhone(context, uid, authQueue, 0, null, mOnAuthListener);
        }
    }

    private void authPhone(final Context context, @Nullable final String uid, final Queue<SdkCallback.AuthItem> it, final int code, final String msg, final EvdavanPlatform.OnAuthListener mOnAuthListener) {
        // poll removes the head, so each recursive call moves one item further, and since it is
        // the shared authQueue the consumed items are gone for later calls too.
        SdkCallback.AuthItem authItem = it.poll();
        if (authItem != null) {
            switch (authItem.type) {
                case 101:
                case 103:
                    AccountInfo accountInfo = EvdavanConfig.getInstance().getAccountInfo(context);
                    LogUtil2.info("UserAuthManager", "authMobile: oneKeySmsLoginInfo = " + accountInfo);
                    // With no account info the item is skipped, and the code and message from the
                    // previous failure are carried forward unchanged.
                    if (accountInfo != null) {
                        beginMobileAuth(context, authItem.type, uid, it, mOnAuthListener);
                    } else {
                        authPhone(context, uid, it, code, msg, mOnAuthListener);
                    }
                    break;
                case 102:
                    authMobileByQr(context, uid, it, mOnAuthListener);
                    break;
                // An unknown type ends the chain with only a log line; the listener is not called
                // and the remaining items stay queued.
                default:
                    LogUtil2.warn("UserAuthManager", "authPhone: unknown auth type: " + authItem.type);
                    break;
            }
        } else {
            // The queue is exhausted, so the last recorded failure is reported, with a null
            // message turned into an empty string.
            if (mOnAuthListener != null) {
                String realMsg = msg == null ? "" : msg;
                mOnAuthListener.onAuthFail(AuthType.MOBILE, code, realMsg);
            }
        }

    }

    /**
     * A failed precondition moves on to the next queued item and records its own code. For
     * example, with a queue of [103, 102] and no SIM the QR flow starts next, while with [101]
     * alone the caller gets onAuthFail(MOBILE, 8001, ...).
     */
    private void beginMobileAuth(final Context context, final int authType, @Nullable final String uid, final Queue<SdkCallback.AuthItem> it, final EvdavanPlatform.OnAuthListener mOnAuthListener) {
        AccountInfo accountInfo = EvdavanConfig.getInstance().getAccountInfo(context);
        int simId = DeviceUtil.getSimState(context);
        if (simId == -1) {
            /** 当前设备未插SIM卡 */
            authPhone(context, uid, it, 8001, "当前设备未插SIM卡", mOnAuthListener);
        } else {
            // Type 103 needs the one-key auth key and type 101 needs the one-key auth id; either
            // one missing gives code -2.
            if (authType == 103) {
                if (TextUtils.isEmpty(accountInfo.getOneKeyAuthKey())) {
                    authPhone(context, uid, it, -2, "一键认证参数未配置", mOnAuthListener);
                    return;
                }
            } else {
                if (TextUtils.isEmpty(accountInfo.getOneKeyAuthId())) {
                    authPhone(context, uid, it, -2, "一键认证参数未配置", mOnAuthListener);
                    return;
                }
            }
            // Once every check passes, only the begin event is tracked here; this method calls no
            // listener method.
            Account account = CorePlatform.getInstance().getAccount(context);
            HashMap<String, String> buildParams = CommonParams2.buildParams(account);
            buildParams.put("type", String.valueOf(authType));
            EventTracker.getInstance().trackEvent(context, "mobileAuthBegin", buildParams);

        }
    }

    /**
     * A real name on the account is required. That failure reports 9001 and reads the head of
     * authQueue, when there is one, for tracking.
     */
    private void authIdentity(Context context, @Nullable String uid, EvdavanPlatform.OnAuthListener mOnAuthListener) {

        // A null identification counts the same as an empty real name.
        final Account account = CorePlatform.getInstance().getAccount(context);
        if (account.getIdentification() == null || StringUtil.isEmpty(account.getIdentification().getRealName())) {
            HashMap<String, String> buildParams = CommonParams2.buildParams(account);
            if (authQueue != null && authQueue.peek() != null) {
                buildParams.put("type", String.valueOf(authQueue.peek().type));
            }
            buildParams.put("error", "未实名认证");
            EventTracker.getInstance().trackEvent(context, "mobileAuthFail", buildParams);
            if (mOnAuthListener != null) {
                mOnAuthListener.onAuthFail(AuthType.IDENTITY, 9001, "未实名认证");
            }
        } else {
            // A null or empty config list ends the call without any callback.
            if (this.authConfigs != null && this.authConfigs.size() > 0) {
                final SdkCallback.AuthItem authItem = this.authConfigs.get(this.currentIndex);
                // The wrapper tracks fail and success with the chosen item's type before
                // forwarding; cancel is forwarded without tracking.
                EvdavanPlatform.OnAuthListener tempListener = new EvdavanPlatform.OnAuthListener() {
                    @Override
                    public void onAuthFail(AuthType authType, int i, String s) {
                        HashMap<String, String> buildParams = CommonParams2.buildParams(account);
                        buildParams.put("type", String.valueOf(authItem.type));
                        buildParams.put("error", s);
                        EventTracker.getInstance().trackEvent(context, "identityAuthFail", buildParams);
                        if (mOnAuthListener != null) {
                            mOnAuthListener.onAuthFail(authType, i, s);
                        }
                    }

                    @Override
                    public void onAuthCancel(AuthType authType) {
                        if (mOnAuthListener != null) {
                            mOnAuthListener.onAuthCancel(authType);
                        }
                    }

                    @Override
                    public void onAuthSuccess(AuthType authType) {
                        HashMap<String, String> buildParams = CommonParams2.buildParams(account);
                        buildParams.put("type", String.valueOf(authItem.type));
                        EventTracker.getInstance().trackEvent(context, "identityAuthSuccess", buildParams);
                        if (mOnAuthListener != null) {
                            mOnAuthListener.onAuthSuccess(authType);
                        }
                    }

                };
                HashMap<String, String> buildParams = CommonParams2.buildParams(account);
                buildParams.put("type", String.valueOf(authItem.type));
                EventTracker.getInstance().trackEvent(context, "identityAuthBegin", buildParams);
                // Type 201 runs the face contract page plus avatar upload, and type 202 runs the
                // cloud face verification plus security info update.
                switch (authItem.type) {
                    case 201:
                        /** 人脸识别认证 */
                        startIdentityAuth(context, uid, tempListener);
                        break;
                    case 202:
                        requestIdentityAuth(context, uid, tempListener);
                        break;
                    default:
                        LogUtil2.warn("UserAuthManager", "authIdentity: unknown auth type: " + authItem.type);
                        // The return skips advanceConfigIndex, so the next identity call picks
                        // this same unknown item again.
                        return;
                }
                // rotate to the next identity auth config for the following attempt
                advanceConfigIndex();
            }

        }
    }

    /**
     * With two configs, index 0 becomes 1 and index 1 wraps to 0; with a single config the index
     * stays 0, and null configs leave it unchanged.
     */
    private void advanceConfigIndex() {
        if (this.authConfigs != null) {
            if (this.authConfigs.size() > this.currentIndex + 1) {
                this.currentIndex++;
            } else {
                this.currentIndex = 0;
            }
        }
    }

    /**
     * This method does not report the result itself. It installs a wrapper in authListener that
     * tracks success as type 102, then opens the auth code screen with VoiceAuthFragment, passing
     * uid under "qr_value"; the result comes only through that stored wrapper.
     */
    public void authMobileByQr(final Context ctx, @Nullable final String uid, final Queue<SdkCallback.AuthItem> authQueue, final EvdavanPlatform.OnAuthListener mOnAuthListener) {
        final Account account = CorePlatform.getInstance().getAccount(ctx);
        // A later call replaces this wrapper, so only the most recent caller's listener is
        // reachable through getAuthListener.
        setAuthListener(new EvdavanPlatform.OnAuthListener() {
            @Override
            public void onAuthSuccess(AuthType authType) {
                HashMap<String, String> buildParams = CommonParams2.buildParams(account);
                buildParams.put("type", String.valueOf(102));
                EventTracker.getInstance().trackEvent(ctx, "mobileAuthSuccess", buildParams);
                if (mOnAuthListener != null) {
                    mOnAuthListener.onAuthSuccess(authType);
                }
            }

            @Override
            public void onAuthCancel(AuthType authType) {
                if (mOnAuthListener != null) {
                    mOnAuthListener.onAuthCancel(authType);
                }
            }

            @Override
            public void onAuthFail(AuthType authType, int i, String s) {
                if (mOnAuthListener != null) {
                    mOnAuthListener.onAuthFail(authType, i, s);
                }
            }
        });
        HashMap<String, String> buildParams = CommonParams2.buildParams(account);
        buildParams.put("type", String.valueOf(102));
        EventTracker.getInstance().trackEvent(ctx, "mobileAuthBegin", buildParams);

        Bundle bundle = new Bundle();
        bundle.putString("qr_value", uid);
        ActivityAuthCode.startAuthCode(ctx, VoiceAuthFragment.class, bundle);
    }

    /**
     * User info is fetched first because the face contract flow needs the user's uid; a failed
     * fetch is reported as an IDENTITY failure with the fetch's code and message.
     */
    public void startIdentityAuth(final Context context, @Nullable final String uid, final EvdavanPlatform.OnAuthListener mOnAuthListener) {
        final Account account = CorePlatform.getInstance().getAccount(context);
        AuthTasks.fetchUserInfo(context, account, new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                authFacial(context, uid, userInfo, account, mOnAuthListener);
            }

            @Override
            public void onFail(int i, String s) {
                if (mOnAuthListener != null) {
                    mOnAuthListener.onAuthFail(AuthType.IDENTITY, i, s);
                }
            }
        });
    }

    private void authFacial(Context mActivity, @Nullable final String uid, UserInfo userInfo, final Account account, final EvdavanPlatform.OnAuthListener mOnAuthListener) {
        // Cancel and fail are forwarded as IDENTITY results, and onRetry does nothing.
        FacialManager.getInstance().startFacialContract(mActivity, "https://safestatic.games.example/facial/facecontract.html", userInfo.uid, false, new FacialCallback() {
            @Override
            public void onUserCancel() {
                if (mOnAuthListener != null) {
                    mOnAuthListener.onAuthCancel(AuthType.IDENTITY);
                }
            }

            @Override
            public void onFail(int errcode, String msg) {
                if (mOnAuthListener != null) {
                    mOnAuthListener.onAuthFail(AuthType.IDENTITY, errcode, msg);
                }
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onSuccess(String imageToken, byte[] bytes) {
                // The face page is closed as soon as the face capture succeeds, before the
                // upload result is known.
                FacialManager.getInstance().closePage();
                // Success needs the upload to succeed as well; it sends both the caller's uid and
                // the fetched user uid along with the image token and bytes.
                AuthTasks.uploadAvatar(mActivity,account, uid, userInfo.uid, imageToken, bytes, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (mOnAuthListener != null) {
                            mOnAuthListener.onAuthSuccess(AuthType.IDENTITY);
                        }
                    }

                    @Override
                    public void onFail(int errcode, String msg) {
                        if (mOnAuthListener != null) {
                            mOnAuthListener.onAuthFail(AuthType.IDENTITY, errcode, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * The fetched FaceVerifyRequest is used both to start cloud verification and, afterwards, to
     * update security info.
     */
    public void requestIdentityAuth(final Context context, @Nullable final String uid, final EvdavanPlatform.OnAuthListener mOnAuthListener) {
        final Account account = CorePlatform.getInstance().getAccount(context);
        AuthTasks.fetchSecurityInfo(context, account, new ResultCallback<FaceVerifyRequest>() {
            @Override
            public void onSuccess(FaceVerifyRequest faceVerifyRequest) {
                verifyIdentity(context, faceVerifyRequest, uid, mOnAuthListener);
            }

            @Override
            public void onFail(int i, String s) {
                if (mOnAuthListener != null) {
                    mOnAuthListener.onAuthFail(AuthType.IDENTITY, i, s);
                }
            }
        });
    }

    public void verifyIdentity(final Context context, final FaceVerifyRequest request, final String uid, final EvdavanPlatform.OnAuthListener mOnAuthListener) {
        // A passed face check is not yet success: updateSecurityInfo must also succeed before
        // onAuthSuccess is sent.
        CloudFaceVerifier.startFaceVerify(context, request, new CloudFaceVerifier.FaceVerifyCallback() {
            @Override
            public void onSuccess() {
                Account account = CorePlatform.getInstance().getAccount(context);
                AuthTasks.updateSecurityInfo(context, account, request, uid, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void rv) {
                        if (mOnAuthListener != null) {
                            mOnAuthListener.onAuthSuccess(AuthType.IDENTITY);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (mOnAuthListener != null) {
                            mOnAuthListener.onAuthFail(AuthType.IDENTITY, code, msg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errCode, String s) {
                // The verifier reports a string code. A numeric one such as "12" passes through as
                // 12, and a non-numeric one becomes -1.
                int code;
                try {
                    code = Integer.parseInt(errCode);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    code = -1;
                }
                if (mOnAuthListener != null) {
                    mOnAuthListener.onAuthFail(AuthType.IDENTITY, code, s);
                }
            }

            @Override
            public void onCancel() {
                if (mOnAuthListener != null) {
                    mOnAuthListener.onAuthCancel(AuthType.IDENTITY);
                }
            }
        });
    }

}
