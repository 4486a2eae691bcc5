/*
 * Runs anti-addiction checks for one signed-in user and one game role. init stores app credentials
 * and sets up the sub-modules. beforeRoleLogin fetches a pre-login record, and afterRoleLogin runs
 * a role check that can start a repeating heartbeat whose interval the server sets. Every server
 * answer is written into shared fields (fatigueInfo, isAdultUser, hasCacheFatigueInfo,
 * heartbeatInterval); later calls read these to skip network work for a cached adult user or to
 * choose how real-name certification runs. init must come first, and afterRoleLogout, onStart and
 * onStop stop or resume the heartbeat.
 */
package com.brimemex.fatigue.platform;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.brimemex.fatigue.callback.HeartbeatCallback;
import com.brimemex.fatigue.cdkey.CdkeyFacade;
import com.brimemex.fatigue.cdkey.open.IOpenCdkeyCetifyCallback;
import com.brimemex.fatigue.certify.RealNameCertify;
import com.brimemex.fatigue.certify.callback.CertifyResultCallback;
import com.brimemex.fatigue.certify.open.IGetCertifyInfoCallback;
import com.brimemex.fatigue.certify.open.ISetCertifyIntentCallback;
import com.brimemex.fatigue.certify.verify.OneSdkCertify;
import com.brimemex.fatigue.guard.OneGuardManager;
import com.brimemex.fatigue.net.DomainConfig;
import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.open.FatigueManageBaseInfoApi;
import com.brimemex.fatigue.open.IFatigueCheckCallback;
import com.brimemex.fatigue.open.IPreLoginCallback;
import com.brimemex.fatigue.open.IPreLoginServerCallback;
import com.brimemex.fatigue.open.IRoleCheckCallback;
import com.brimemex.fatigue.qrcode.QRCodeScanner;
import com.brimemex.fatigue.redeem.RedeemApi;
import com.brimemex.fatigue.redeem.RedeemRoleInfoManager;
import com.brimemex.fatigue.task.HeartbeatTask;
import com.brimemex.fatigue.task.PreLoginTask;
import com.brimemex.fatigue.task.RoleLoginTask;
import com.brimemex.fatigue.util.AppInfoUtil;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.JsonUtil;
import com.brimemex.userterm.UserTermApi;

/**
 * 防沉迷模块使用
 */
public class FatiguePlatform {
    private static final String TAG = "FatiguePlatform";

    /**
     * 初始化标志
     */
    private boolean initialized = false;

    /**
     * 角色登录标志
     */
    private boolean roleLoggedIn = false;

    /**
     * 是否允许心跳
     */
    private boolean heartbeatEnabled = false;

    /**
     * 心跳是否运行中
     */
    private boolean heartbeatRunning = false;

    /**
     * toast标志
     */
    private boolean hasToast = true;

    /**
     * 联运应用id
     */
    private int appId = -1;

    /**
     * 联运应用key
     */
    private String appKey = "";

    /**
     * 联运sdk版本号
     */
    private String appVersion = "";

    /**
     * 渠道id
     */
    private int channelId = -1;

    /**
     * 用户id
     */
    private String userId = "";

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 服务器id
     */
    private int serverId = -1;

    /**
     * 角色id
     */
    private String roleId = "";

    /**
     * 是否预登录
     */
    private boolean hasPreLogin;

    /**
     * 实名认证类型
     */
    private int realNameAuthCategory;

    /**
     * 组件防沉迷对象
     */
    private IFatigueCheckCallback fatigueCheckCallback = null;

    /**
     * 渠道专用防沉迷回调接口
     */
    private IFatigueCheckCallback channelFatigueCheckCallback = null;

    /**
     * 法务认证提示语
     */
    private String wmAuthTips;

    /**
     * 预登录信息
     */
    private FatigueManageBaseInfo fatigueInfo = null;

    /**
     * 心跳间隔
     */
    private int heartbeatInterval = 5;

    /**
     * 是否使用缓存的防沉迷信息
     */
    private boolean hasCacheFatigueInfo;

    /**
     * 是否成年人
     */
    private boolean isAdultUser;

    /**
     * 心跳任务
     */
    private HeartbeatTask heartTask = null;

    /**
     * 心跳Handler
     */
    private Handler heartHandler;

    /**
     * 心跳Runnable
     */
    private Runnable heartRunnable = null;

    /**
     * Asks OneSdkCertify for the certification status. The result code goes to the caller first,
     * and then it is stored as realUser on the cached record, so later lookups through the
     * three-argument overload can answer locally. If no record is cached, only the caller is told.
     */
    private void lookupCertifyInfo(int channelId, final IGetCertifyInfoCallback callback) {
        FatigueLogger.log(TAG, "lookupCertifyInfo CHANNEL_CERTIFY");
        OneSdkCertify.requestCertifyInfo(new IGetCertifyInfoCallback() {
            @Override
            public void getCertifyInfo(int code, String message) {
                // A null callback is tolerated here, unlike the three-argument overload, which
                // calls its callback unconditionally.
                if (null != callback) {
                    callback.getCertifyInfo(code, message);
                }
                if (null != fatigueInfo) {
                    fatigueInfo.setRealUser(code);
                }
            }
        });
    }

    /**
     * Chooses where the status comes from. A record with realUser 1 answers (1, "用户已实名") at once.
     * Otherwise, realNameAuthCategory 2 answers (0, "用户未实名") locally, and any other category falls
     * through to the remote query. realNameAuthCategory is only set from a beforeRoleLogin server
     * answer, so until then it is 0 and the remote path is taken.
     */
    private void lookupCertifyInfo(int channelId, FatigueManageBaseInfo info, IGetCertifyInfoCallback callback) {
        if (info.getRealUser() == 1) {
            FatigueLogger.log(TAG, "lookupCertifyInfo IS_CERTIFY");
            callback.getCertifyInfo(1, "用户已实名");
        } else {
            if (realNameAuthCategory == 2) {
                FatigueLogger.log(TAG, "lookupCertifyInfo OFFICIAL_CERTIFY");
                callback.getCertifyInfo(0, "用户未实名");
            } else {
                lookupCertifyInfo(channelId, callback);
            }
        }
    }

    /**
     * Uses the same category split as the lookup. Category 2 shows the input dialog, built from
     * the stored credentials and the wmAuthTips from pre-login. Any other category hands the
     * request to OneSdkCertify.requestCertifyIntent with the caller's callback.
     */
    private void launchCertifyDialog(final Context context, FatigueManageBaseInfo info, String userId, final String oneToken, final int channelId,
                            final ISetCertifyIntentCallback callback) {
        FatigueLogger.log(TAG, "launchCertifyDialog realNameAuthCategory=" + realNameAuthCategory);
        if (realNameAuthCategory == 2) {
            FatigueLogger.log(TAG, "launchCertifyDialog OFFICIAL_CERTIFY");
                RealNameCertify.showInputDialog(context, appVersion, "5.141.0", 2, appId, appKey, channelId, userId, oneToken, wmAuthTips, callback, new CertifyResultCallback() {
                    @Override
                    public void onCertifyResult(int code, String message, FatigueManageBaseInfo info) {
                        FatigueLogger.log(TAG, "launchCertifyDialog code=" + code + " message=" + message + " info=" + JsonUtil.toJson(info));
                        // Here info is the dialog's result, which shadows the method parameter.
                        // Only a code of 0 with both records present copies the certified fields
                        // into the cached record and sets its status to 0. Any other outcome
                        // leaves the cache untouched.
                        if (code == 0 && null != info && null != fatigueInfo) {
                            fatigueInfo.setStatus(0);
                            fatigueInfo.setRealUser(info.getRealUser());
                            fatigueInfo.setCivicType(info.getCivicType());
                            fatigueInfo.setAge(info.getAge());
                            fatigueInfo.setGender(info.getGender());
                            fatigueInfo.setAccountType(info.getAccountType());
                        }
                    }
                });
        } else {
            FatigueLogger.log(TAG, "launchCertifyDialog CHANNEL_CERTIFY");
            OneSdkCertify.requestCertifyIntent(channelId, callback);
        }
    }

    /**
     * 更新成人标志位
     *
     * @param info 防沉迷对象
     */
    private void updateAdultFlag(FatigueManageBaseInfo info) {
        if (info == null) {
            isAdultUser = false;
        } else {
            // Worked cases: civicType 1 with accountType 1 is adult; civicType 2 is adult whatever
            // the account type; civicType 1 with accountType 2 is not adult; a null record clears
            // the flag.
            if ((info.getCivicType() == 1 && info.getAccountType() == 1) || info.getCivicType() == 2) {
                isAdultUser = true;
            } else {
                isAdultUser = false;
            }
        }
    }

    /**
     * 判断是否是当前用户的缓存信息
     */
    private boolean isCurrentUser(String userId) {
        // Returns true only when the adult flag is set, a record is cached, and a non-empty userId
        // matches the record's userId. So any minor, unknown or mismatched user always forces a
        // server round trip.
        if (isAdultUser && null != fatigueInfo) {
            if (!TextUtils.isEmpty(userId)) {
                return userId.equals(fatigueInfo.getUserId());
            }
        }
        return false;
    }

    /**
     * 开始心跳
     */
    private void startHeart() {
        // On the cached path the stored record is replayed to the callback and no timer is
        // scheduled. heartbeatRunning keeps whatever value it had.
        if (hasCacheFatigueInfo && isCurrentUser(userId)) {
            FatigueLogger.log(TAG, "startHeart hasCacheFatigueManageBaseInfo!");
            if (null != fatigueCheckCallback) {
                fatigueCheckCallback.continueGame(fatigueInfo);
            }
        } else {

            FatigueLogger.log(TAG, "startHeart");
            // This is set before the task exists because both result handlers below forward to the
            // game callback only while it is true. After stopHeart, late answers update state but
            // stay silent.
            heartbeatRunning = true;
            // 与服务器心跳通信
            if (null == heartTask) {
                FatigueLogger.log(TAG, "startHeart newTask");
                heartTask = HeartbeatTask.create(context, appVersion, "5.141.0", 2, appId, appKey, channelId, userId, serverId, roleId, hasToast, new HeartbeatCallback() {
                    @Override
                    public void onContinueGame(FatigueManageBaseInfo info, boolean isTimerClose) {
                        FatigueLogger.log(TAG, "startHeart continueGame! isTimerClose=" + isTimerClose + " info=" + JsonUtil.toJson(info));
                        // A true isTimerClose marks the record as cacheable and ends the heartbeat
                        // after the game has been notified. Notifying first matters because
                        // stopHeart clears heartbeatRunning, which gates the callback.
                        hasCacheFatigueInfo = isTimerClose;
                        updateAdultFlag(info);
                        if (null != info) {
                            fatigueInfo = info;
                            // 获取心跳间隔时间
                            heartbeatInterval = info.getNewHeartbeatInterval();
                        }
                        // If the answer had no record, the previously cached fatigueInfo is
                        // forwarded instead.
                        if (heartbeatRunning && null != fatigueCheckCallback) {
                            fatigueCheckCallback.continueGame(fatigueInfo);
                        }
                        if (isTimerClose) {
                            stopHeart();
                        }
                    }

                    @Override
                    public void onForbidGame(FatigueManageBaseInfo info, boolean isTimerClose) {
                        FatigueLogger.log(TAG, "startHeart fobidGame! isTimerClose=" + isTimerClose + " info=" + JsonUtil.toJson(info));
                        hasCacheFatigueInfo = isTimerClose;
                        updateAdultFlag(info);
                        if (null != info) {
                            fatigueInfo = info;
                            // 获取心跳间隔时间
                            heartbeatInterval = info.getNewHeartbeatInterval();
                            // A forbid is forwarded only when the record names the current user. A
                            // null record, an empty userId or another user's record updates
                            // nothing visible to the game.
                            if (heartbeatRunning && null != fatigueCheckCallback && !TextUtils.isEmpty(userId)) {
                                if (userId.equals(info.getUserId())) {
                                    fatigueCheckCallback.fobidGame(fatigueInfo);
                                }
                            }
                        }
                        if (isTimerClose) {
                            stopHeart();
                        }
                    }
                });
            }
            // 如果没有handler则新建一个
            if (null == heartHandler) {
                FatigueLogger.log(TAG, "startHeart newHandler");
                // A Handler built without a Looper binds to the calling thread's Looper, so
                // startHeart must first run on a thread that has one. Every tick then executes on
                // that thread.
                heartHandler = new Handler();
            }
            // A non-null heartRunnable means a tick is already pending. Skipping here keeps
            // repeated onStart calls from stacking several timers.
            if (null == heartRunnable) {
                FatigueLogger.log(TAG, "startHeart newRunnable");
                heartRunnable = new Runnable() {
                    @Override
                    public void run() {
                        FatigueLogger.log(TAG, "心跳一次，上报服务器，" + heartbeatInterval + "秒后再次心跳！");
                        if (null != heartTask) {
                            heartTask.refresh();
                            heartTask.execute();
                        }
                        // The runnable reposts itself and reads heartbeatInterval afresh each
                        // time, so a new server interval applies from the next tick. The multiply
                        // is done in long; with an interval of 5 the delay is 5000 ms. The first
                        // report also waits one full interval.
                        heartHandler.postDelayed(this, heartbeatInterval * 1000L);
                    }
                };
                heartHandler.postDelayed(heartRunnable, heartbeatInterval * 1000L);
                // 缓存心跳状态
                FatigueStore.INSTANCE.saveHeartbeatState(context, userId, serverId, roleId, heartbeatInterval);
            }
        }
    }

    /**
     * 停止心跳
     */
    private void stopHeart() {
        // heartbeatRunning is cleared first so that any in-flight answer is muted. Dropping the
        // task makes the next start rebuild it with the current ids. The persisted heartbeat state
        // is cleared only when a timer was actually pending; the Handler itself is kept for reuse.
        FatigueLogger.log(TAG, "stopHeart");
        heartbeatRunning = false;
        heartTask = null;
        if (null != heartHandler && null != heartRunnable) {
            heartHandler.removeCallbacks(heartRunnable);
            heartRunnable = null;
            // 清空缓存心跳状态
            FatigueStore.INSTANCE.clearHeartbeatState(context, userId, serverId, roleId, heartbeatInterval);
        }
    }

    /**
     * 获取帐号信息
     */
    public FatigueManageBaseInfo getFatigueInfo() {
        // Before init this returns a blank new record. After init, a null cache, which arises only
        // after clearFatigueInfo, yields a pass-default record with a placeholder IP. Otherwise
        // the live cached object itself is returned.
        if (!initialized) {
            FatigueLogger.log(TAG, "未调用初始化接口!");
            return new FatigueManageBaseInfo();
        }
        if (null == fatigueInfo) {
            // 没有防沉迷信息时返回默认放行信息
            return FatigueManageBaseInfoApi.INSTANCE.getPassDefaultFatigueManageBaseInfo(userId, String.valueOf(appId), "0.0.0.0");
        }

        return fatigueInfo;
    }

    // ************************* 渠道需要接口 *************************

    /**
     * 渠道需要接口，由渠道主动调用
     */
    @Deprecated
    public void channelFatigue(int isFobidden, int bannedType, String bannedReason, String breakNotice) {
        // Replaces the cached record with a template: isFobidden 1 gives the reject template, any
        // other value the pass template. Fields such as realUser from the previous record are
        // lost, apart from its request IP.
        FatigueLogger.log(TAG, "FatiguePlatform channelFatigue status=" + isFobidden + " bannedType=" + bannedType
                + " breakNotice=" + bannedReason + " breakNotice=" + breakNotice);
        // At least one callback must be registered. Otherwise the method only logs, and
        // fatigueInfo stays as it was.
        if (channelFatigueCheckCallback == null && fatigueCheckCallback == null) {
            FatigueLogger.log(TAG, "FatiguePlatform channelFatigue callback == null");
            FatigueLogger.log(TAG, "Please invoke method setFatigueCheckForSpecialChannels.");
        } else {
            String IP = "0.0.0.0";
            if (null != fatigueInfo) {
                IP = fatigueInfo.getRequestIp();
            }
            // 获取防沉迷接口的模版数据
            fatigueInfo = isFobidden == 1
                    ? FatigueManageBaseInfoApi.INSTANCE.getRejectDefaultFatigueManageBaseInfo(userId, String.valueOf(appId), IP, bannedReason)
                    : FatigueManageBaseInfoApi.INSTANCE.getPassDefaultFatigueManageBaseInfo(userId, String.valueOf(appId), IP);
            // The banned type is always written in both forms. An empty reason or notice keeps the
            // template's own text.
            fatigueInfo.setBannedType(bannedType);
            fatigueInfo.setMBannedType(bannedType);
            if (!TextUtils.isEmpty(bannedReason)) {
                fatigueInfo.setBannedReason(bannedReason);
                fatigueInfo.setMBannedReason(bannedReason);
            }

            if (!TextUtils.isEmpty(breakNotice)) {
                fatigueInfo.setBreakNotice(breakNotice);
                fatigueInfo.setMBreakNotice(breakNotice);
            }

            if (isFobidden == 1) {
                FatigueLogger.log(TAG, "FatiguePlatform channelFatigue forbidGame");
                // Exactly one receiver is notified, and the channel callback takes precedence over
                // the one passed to init.
                if (channelFatigueCheckCallback != null) {
                    FatigueLogger.log(TAG, "channelFatigue mChannelIFatigueCheckCallback fobidGame");
                    channelFatigueCheckCallback.fobidGame(fatigueInfo);
                } else if (fatigueCheckCallback != null) {
                    FatigueLogger.log(TAG, "channelFatigue mIFatigueCheckCallback fobidGame");
                    fatigueCheckCallback.fobidGame(fatigueInfo);
                }
                // context is only set by afterRoleLogin, so a forbid before any role login is not
                // persisted.
                if (context != null) {
                    // 记录该角色被禁止游戏的状态和原因等信息
                    FatigueStore.INSTANCE.saveForbidState(context, userId, serverId, roleId, fatigueInfo.getBannedType(),
                            fatigueInfo.getBannedReason(), fatigueInfo.getRealUser(), fatigueInfo.getAccountType());
                } else {
                    FatigueLogger.log(TAG, "FatiguePlatform channelFatigue forbidGame mContext null.");
                }
            } else {
                FatigueLogger.log(TAG, "FatiguePlatform channelFatigue continueGame");
                if (channelFatigueCheckCallback != null) {
                    FatigueLogger.log(TAG, "channelFatigue mChannelIFatigueCheckCallback continueGame");
                    channelFatigueCheckCallback.continueGame(fatigueInfo);
                } else if (fatigueCheckCallback != null) {
                    FatigueLogger.log(TAG, "channelFatigue mIFatigueCheckCallback continueGame");
                    fatigueCheckCallback.continueGame(fatigueInfo);
                }
            }
        }
    }


    /**
     * 查询实名认证信息
     */
    public void getCertifyInfo(final Context context, String userId, final int channelId,
                                          final IGetCertifyInfoCallback callback) {
        // A null callback is only logged; nothing runs.
        if (callback == null) {
            FatigueLogger.log(TAG, "CertifyUtil getCertifyInfo callback cannot be null!");
        } else {
            FatigueLogger.log(TAG, "getCertifyInfo userId=" + userId + " channelId=" + channelId);
            FatigueLogger.log(TAG, "getCertifyInfo mHasPreLogin=" + hasPreLogin);
            if (!hasPreLogin || fatigueInfo == null) {
                // Clearing the adult flag makes isCurrentUser fail, which forces beforeRoleLogin
                // to query the server instead of returning the cache. If init never ran,
                // beforeRoleLogin returns without calling back, so the callback is never invoked.
                isAdultUser = false;
                beforeRoleLogin(context, userId, new IPreLoginCallback() {
                    @Override
                    public void getFatigueManageBaseInfo(FatigueManageBaseInfo info) {
                        // hasPreLogin is set even when the server sent no record. info is the
                        // field value that beforeRoleLogin passes back, which can be an earlier
                        // record.
                        hasPreLogin = true;
                        FatigueLogger.log(TAG, "getCertifyInfo info=" + JsonUtil.toJson(info));
                        if (info != null) {
                            lookupCertifyInfo(channelId, info, callback);
                        } else {
                            lookupCertifyInfo(channelId, callback);
                        }
                    }
                });
            } else {
                FatigueLogger.log(TAG, "getCertifyInfo info=" + JsonUtil.toJson(fatigueInfo));
                lookupCertifyInfo(channelId, fatigueInfo, callback);
            }
        }
    }

    // ************************* 联运使用需要接口 *************************

    /**
     * 联运初始化接口
     *
     * @param context  上下文
     * @param appVer   应用版本号
     * @param appId    联运应用id
     * @param appKey   联运应用key
     * @param channel  渠道id
     * @param hasToast 是否有toast
     * @param cb       防沉迷回调接口
     */
    public void init(Context context, final String appVer, int appId, String appKey, int channel, boolean hasToast,
                         IFatigueCheckCallback cb) {
        // Credentials from AppInfoUtil win when the id is positive and the key is non-empty. The
        // parameters themselves are reassigned, so the sub-modules and the fields below both get
        // the overriding values. For example, an argument of 100 is replaced everywhere when
        // AppInfoUtil reports 200 with a key.
        int iAppId_InfoSync = AppInfoUtil.getAppId(context);
        String strAppKey_InfoSync = AppInfoUtil.getAppKey(context);
        if (iAppId_InfoSync > 0 && !TextUtils.isEmpty(strAppKey_InfoSync)) {
            FatigueLogger.log(TAG, "init set infoSync appInfo.");
            appId = iAppId_InfoSync;
            appKey = strAppKey_InfoSync;
        }

        // 初始化各子模块
        UserTermApi.INSTANCE.init(context, appId, appKey, channel);
        RedeemApi.getInstance().init(appId, appKey, channel);
        RedeemRoleInfoManager.getInstance().setAppCredentials(appId, appKey);
        QRCodeScanner.getInstance().init(appId, appKey);
        OneGuardManager.getInstance().init(context, appId, appKey);

        // 设置防沉迷回调接口
        fatigueCheckCallback = cb;

        // 设置联运应用id
        this.appId = appId;

        // 设置联运应用key
        this.appKey = appKey;

        // 设置联运sdk版本号
        appVersion = appVer;

        // 设置渠道id
        channelId = channel;

        this.hasToast = hasToast;

        // This check only logs; init still completes and marks the platform initialized.
        if (-1 == appId || TextUtils.isEmpty(appKey) || -1 == channelId) {
            FatigueLogger.log(TAG, "mAppId、mAppKey or mChannelId cannot be null!");
        }

        FatigueLogger.log(TAG, "init appVersion=" + appVer + " appId=" + appId + " channelId=" + channelId
                + " isHasToast=" + hasToast);

        // 缓存初始化信息
        FatigueStore.INSTANCE.saveInitInfo(context, appId, channelId);

        // Re-initialising discards any cached record and replaces it with a fresh one that holds
        // only the app id. Any cached shortcut is therefore lost until the server answers again.
        initialized = true;

        // 保存当前联运应用id
        fatigueInfo = new FatigueManageBaseInfo();
        fatigueInfo.setAppId((long) appId);
        DomainConfig.initFatigueDomain(context);
    }

    /**
     * 联运需要弹框填写实名信息
     *
     * @param context     上下文
     * @param userId      用户id
     * @param channelId   渠道id
     * @param callback    回调
     * @param oneToken    oneToken
     */
    public void setCertifyIntent(final Context context, final String userId, final int channelId,
                                          final String oneToken, final ISetCertifyIntentCallback callback) {
        // A null callback is only logged; nothing runs.
        if (callback == null) {
            FatigueLogger.log(TAG, "setCertifyIntent callback cannot be null!");
        } else {
            FatigueLogger.log(TAG, "setCertifyIntent userId=" + userId + " channelId=" + channelId + " oneToken="
                    + (TextUtils.isEmpty(oneToken) ? "" : "***"));
            // Channel 9 skips pre-login entirely and goes straight to the remote certification
            // intent.
            if (channelId == 9) {
                FatigueLogger.log(TAG, "setCertifyIntent evdavan!");
                OneSdkCertify.requestCertifyIntent(channelId, callback);
                return;
            }
            FatigueLogger.log(TAG, "setCertifyIntent mHasPreLogin=" + hasPreLogin);
            if (!hasPreLogin || fatigueInfo == null) {
                // This follows the same pre-login pattern as getCertifyInfo, with the adult flag
                // cleared so the server is queried. If no record comes back, the remote
                // certification intent is used instead of the dialog.
                isAdultUser = false;
                beforeRoleLogin(context, userId, new IPreLoginCallback() {
                    @Override
                    public void getFatigueManageBaseInfo(FatigueManageBaseInfo info) {
                        hasPreLogin = true;
                        FatigueLogger.log(TAG, "setCertifyIntent info=" + JsonUtil.toJson(info));
                        if (info != null) {
                            launchCertifyDialog(context, info, userId, oneToken, channelId, callback);
                        } else {
                            OneSdkCertify.requestCertifyIntent(channelId, callback);
                        }
                    }
                });
            } else {
                FatigueLogger.log(TAG, "setCertifyIntent info=" + JsonUtil.toJson(fatigueInfo));
                launchCertifyDialog(context, fatigueInfo, userId, oneToken, channelId, callback);
            }
        }
    }

    /**
     * 联运需要接口,游戏角色登录后调用
     *
     * @param context  上下文
     * @param userId   用户id
     * @param serverId 服务器id
     * @param roleId   角色id(为空时按"0"处理)
     * @param callback 防沉迷回调接口
     */
    public void afterRoleLogin(Context context, String userId, int serverId, String roleId,
                                   final IRoleCheckCallback callback) {
        // Does nothing but log before init. Logging in while a role is active first runs
        // afterRoleLogout. That call resets hasPreLogin and isAdultUser, so for a role switch the
        // cached shortcut below fails and a server check always follows.
        if (!initialized) {
            FatigueLogger.log(TAG, "未调用初始化接口!");
        } else {
            OneGuardManager.getInstance().setGameInfo(userId, roleId, String.valueOf(serverId));

            if (roleLoggedIn) {
                // 已有角色登录时先执行登出逻辑
                afterRoleLogout();
            }
            // 设置角色登录标志
            roleLoggedIn = true;

            // 设置上下文对象
            this.context = context;

            // 设置用户id
            this.userId = userId;
            // 设置服务器id
            this.serverId = serverId;

            // 设置角色id
            this.roleId = roleId;

            FatigueLogger.log(TAG, "afterRoleLogin userId=" + userId + " serverId=" + serverId + " roleId=" + roleId);

            // An empty roleId becomes "0" for the task and the store. OneGuardManager was already
            // given the original value above.
            if (TextUtils.isEmpty(this.roleId)) {
                this.roleId = "0";
                FatigueLogger.warn(TAG, "afterRoleLogin roleId is null: " + roleId + ", mRoleId=" + this.roleId);
            }
            // The cached path calls continueGame with no server check and no heartbeat, and
            // heartbeatEnabled stays false, so onStart will not start one. The callback must be
            // non-null here and in both handlers.
            if (hasCacheFatigueInfo && isCurrentUser(userId)) {
                FatigueLogger.log(TAG, "afterRoleLogin hasCacheFatigueManageBaseInfo!");
                callback.continueGame();
            } else {
                // 与服务器进行角色登录校验
                RoleLoginTask.create(context, appVersion, "5.141.0", 2, appId, appKey, channelId, userId,
                        serverId, this.roleId, hasToast,
                        new HeartbeatCallback() {

                            // Only a continue answer sets heartbeatEnabled, and that flag is what
                            // lets onStart and onStop manage the heartbeat. A forbid answer still
                            // starts the heartbeat directly but leaves it unmanaged by the
                            // lifecycle.
                            @Override
                            public void onContinueGame(FatigueManageBaseInfo info, boolean isTimerClose) {
                                FatigueLogger.log(TAG, "afterRoleLogin continueGame! isTimerClose=" + isTimerClose
                                        + " info=" + JsonUtil.toJson(info));
                                hasCacheFatigueInfo = isTimerClose;
                                updateAdultFlag(info);
                                if (null != info) {
                                    // 缓存防沉迷回调数据
                                    fatigueInfo = info;
                                    // 获取心跳间隔时间
                                    heartbeatInterval = fatigueInfo.getNewHeartbeatInterval();
                                }
                                // Answers arriving after afterRoleLogout find roleLoggedIn false.
                                // They update the cached state but reach neither the caller nor
                                // the heartbeat.
                                if (roleLoggedIn) {
                                    // 如果角色登录，设置心跳标志
                                    heartbeatEnabled = true;
                                    // 回调继续游戏
                                    callback.continueGame();
                                    // 开始心跳
                                    if (!isTimerClose) {
                                        startHeart();
                                    }
                                }
                            }

                            @Override
                            public void onForbidGame(FatigueManageBaseInfo info, boolean isTimerClose) {
                                FatigueLogger.log(TAG, "afterRoleLogin fobidGame! isTimerClose=" + isTimerClose
                                        + " info=" + JsonUtil.toJson(info));
                                hasCacheFatigueInfo = isTimerClose;
                                updateAdultFlag(info);
                                if (null != info) {
                                    // 缓存防沉迷回调数据
                                    fatigueInfo = info;
                                    // 获取心跳间隔时间
                                    heartbeatInterval = fatigueInfo.getNewHeartbeatInterval();
                                }
                                if (roleLoggedIn) {
                                    // 回调禁止游戏
                                    callback.fobidGame();
                                    if (!isTimerClose) {
                                        startHeart();
                                    }
                                }
                            }

                        }).execute();
                // 缓存角色登录接口调用信息
                FatigueStore.INSTANCE.saveRoleLogin(context, userId, serverId, this.roleId);
            }

        }
    }


    /**
     * 预登录接口，游戏角色登录前调用
     *
     * @param context  上下文
     * @param userId   用户id
     * @param callback 防沉迷预登录回调接口
     */
    public void beforeRoleLogin(final Context context, final String userId, final IPreLoginCallback callback) {
        // Before init this logs and never calls back. A cached adult record for the same userId is
        // handed over without a network call. Otherwise the PreLoginTask answer stores the
        // realNameAuthCategory and wmAuthTips that the certification methods branch on.
        if (!initialized) {
            FatigueLogger.log(TAG, "未调用初始化接口!");
        } else {
            OneGuardManager.getInstance().setGameInfo(userId, "", "");

            FatigueLogger.log(TAG, "beforeRoleLogin userId=" + userId);

            if (isCurrentUser(userId)) {
                FatigueLogger.log(TAG, "beforeRoleLogin hasCacheFatigueManageBaseInfo!");
                callback.getFatigueManageBaseInfo(fatigueInfo);
            } else {
                try {
                    // 与服务器预登录通信
                    PreLoginTask.create(context, appVersion, "5.141.0", 2, appId, appKey,
                            channelId, userId, new IPreLoginServerCallback() {

                                @Override
                                public void getFatigueManageBaseInfo(FatigueManageBaseInfo info, boolean isTimerClose) {
                                    FatigueLogger.log(TAG, "beforeRoleLogin isTimerClose=" + isTimerClose + " info="
                                            + JsonUtil.toJson(info));
                                    hasCacheFatigueInfo = isTimerClose;
                                    if (null != info) {
                                        hasPreLogin = true;
                                        realNameAuthCategory = info.getRealNameAuthCategory();
                                        wmAuthTips = info.getWmAuthTips();
                                        fatigueInfo = info;
                                        // 获取心跳间隔时间
                                        heartbeatInterval = fatigueInfo.getNewHeartbeatInterval();
                                    }
                                    // The callback receives the field, so a null answer passes on
                                    // the previous record. The adult flag is updated only after
                                    // the callback returns, so code running inside the callback
                                    // still sees the old flag.
                                    callback.getFatigueManageBaseInfo(fatigueInfo);
                                    updateAdultFlag(info);
                                }
                            }).execute();
                } catch (Exception ex) {
                    // Only exceptions thrown while building or starting the task land here. The
                    // caller then gets a pass-default record with an empty IP, and the cached
                    // state is left unchanged.
                    FatigueLogger.logException(ex);
                    if (null != callback) {
                        callback.getFatigueManageBaseInfo(FatigueManageBaseInfoApi.INSTANCE
                                .getPassDefaultFatigueManageBaseInfo(userId, String.valueOf(appId), ""));
                    }
                }
            }
        }
    }

    /**
     * 渠道需要接口,兑换码认证
     */
    public void openCdkeyCertify(Context context, String userId, String token,int serverId,
            IOpenCdkeyCetifyCallback callback) {
        // Certification uses the appId and appKey stored by init. The token is masked in the log
        // whenever it is non-empty.
        FatigueLogger.log(TAG, "FatiguePlatform openCdkeyCertify userId=" + userId + " token="
                + (TextUtils.isEmpty(token) ? "" : "***") + ", serverId=" + serverId);
        CdkeyFacade.INSTANCE.openCdKeyCertify(context, appId, serverId, appKey, callback);
    }

    // ************************* 渠道使用需要接口 *************************

    /**
     * 设置直接使用渠道防沉迷回调接口(渠道专用)
     *
     * @param cb 防沉迷回调接口
     */
    public void setChannelFatigueCheckCallback(IFatigueCheckCallback cb) {
        // A null argument is ignored, so once set, the channel callback cannot be cleared through
        // this method.
        if (cb != null) {
            channelFatigueCheckCallback = cb;
        }
    }

    /**
     * 设置兑换码模块开关
     */
    public void setCdkeyEnabled(boolean enabled) {
        // The flag only reaches CdkeyFacade's setLogEnabled.
        CdkeyFacade.INSTANCE.setLogEnabled(enabled);
    }

    /**
     * 需要接口,角色登出时调用
     */
    public void afterRoleLogout() {
        // 设置角色登录标志
        roleLoggedIn = false;
        // 清除心跳标志
        heartbeatEnabled = false;
        // 清除预登录标志
        hasPreLogin = false;
        // 清除成人标志
        isAdultUser = false;
        // 重置心跳间隔
        heartbeatInterval = 5;
        // 停止心跳
        stopHeart();
        // stopHeart has already cleared the heartbeat state. The role login record is removed
        // using the ids of the role being logged out, which is why afterRoleLogin calls this
        // before overwriting them. context stays null until the first role login.
        if (context != null) {
            // 清空缓存角色登录接口调用信息
            FatigueStore.INSTANCE.clearRoleLogin(context, userId, serverId, roleId);
        } else {
            FatigueLogger.log(TAG, "afterRoleLogout mContext null.");
        }
    }

    /**
     * 清除缓存的防沉迷信息
     */
    public void clearFatigueInfo() {
        FatigueLogger.log(TAG, "FatiguePlatform clearFatigueManageBaseInfo");
        // With the cache gone, getFatigueInfo returns the pass default and isCurrentUser fails, so
        // the next check goes to the server. hasCacheFatigueInfo is not reset here.
        fatigueInfo = null;
        // 停止心跳
        if (heartbeatRunning) {
            stopHeart();
        }
    }

    /**
     * 生命周期onStart时调用
     */
    public void onStart() {
        FatigueLogger.log(TAG, "onStart");
        OneGuardManager.getInstance().onStart();
        // The heartbeat resumes only after a role login got a continue answer. startHeart may
        // instead just replay a cached adult record.
        if (heartbeatEnabled) {
            startHeart();
        }
    }

    /**
     * 生命周期onStop时调用
     */
    public void onStop() {
        FatigueLogger.log(TAG, "onStop");
        OneGuardManager.getInstance().onStop();
        // stopHeart drops the task and the persisted state, but heartbeatEnabled stays true, so
        // the next onStart rebuilds the task and timer.
        if (heartbeatEnabled) {
            stopHeart();
        }
    }
}
