/*
 * Wraps the FatigueManagerApi singleton behind one shared FatigueAPI instance. It turns the
 * manager's callbacks and FatigueManageBaseInfo results into this package's IFatigueCallback types
 * and FatigueBaseInfo beans. init must run first, because it registers the check callback with the
 * manager. That callback reaches the game only once afterRoleLogin has stored the game's callback
 * in mFatigueCheckCallback, and the role check path uses the same field. setGameUserInfo is
 * expected before afterRoleLogin so the role and server can be passed on, while the user id and
 * token are read from OneUtil on each call rather than kept here.
 */
package com.brimemex.onefunction.open.sub;

import android.app.Activity;
import android.content.Context;

import com.brimemex.fatigue.certify.open.IGetCertifyInfoCallback;
import com.brimemex.fatigue.certify.open.ISetCertifyIntentCallback;
import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.open.FatigueManagerApi;
import com.brimemex.fatigue.open.IFatigueCheckCallback;
import com.brimemex.fatigue.open.IPreLoginCallback;
import com.brimemex.fatigue.open.IRoleCheckCallback;
import com.brimemex.fatigue.util.OneUtil;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.onefunction.open.bean.FatigueBaseInfo;
import com.brimemex.onefunction.open.bean.GameUserInfo;
import com.brimemex.onefunction.open.callback.IFatigueCallback;

/**
 * @Description: 防沉迷SDK
 * 入口
 */

public class FatigueAPI {
    private String mAppKey;
    /**
     * Channel id kept from init and passed to setCertifyIntent and getCertifyInfo; it stays 0 if
     * init has not run.
     */
    private int mChannelId;
    private int mAppId;
    private String mAppVersion;
    /**
     * Set by setGameUserInfo; when it is null, afterRoleLogin logs an error and sends server id 0
     * and role id "0".
     */
    private GameUserInfo mGameUserInfo;
    /**
     * Game callback used by both the check callback registered in init and the role callback from
     * afterRoleLogin; it is null until afterRoleLogin, so checks reported before then are dropped.
     */
    private IFatigueCallback.IFatigueCheckCallback mFatigueCheckCallback;

    /**
     * Returns the one shared instance, which the holder class creates the first time it is loaded.
     */
    public static FatigueAPI getInstance() {
        return InstanceHolder.instance;
    }

    private FatigueAPI() {

    }

    public static class InstanceHolder {
        public static final FatigueAPI instance = new FatigueAPI();
    }

    /**
     * Records the app parameters, then initialises the manager with a callback that converts each
     * FatigueManageBaseInfo and forwards continue or forbid to mFatigueCheckCallback if one is set
     * by then.
     */
    public void init(Context context, String appVersion, int appId, String appKey, int channelId, boolean isHttpsHeartbeat) {
        mAppId = appId;
        mAppKey = appKey;
        mChannelId = channelId;
        mAppVersion = appVersion;
        FatigueManagerApi.INSTANCE.init(context, appVersion, appId, appKey, channelId, isHttpsHeartbeat, new IFatigueCheckCallback() {
            @Override
            public void continueGame(FatigueManageBaseInfo fatigueManageBaseInfo) {
                if (mFatigueCheckCallback != null) {
                    mFatigueCheckCallback.continueGame(transformFunFatigueManageBaseInfo(fatigueManageBaseInfo));
                }
            }

            @Override
            public void fobidGame(FatigueManageBaseInfo fatigueManageBaseInfo) {
                if (mFatigueCheckCallback != null) {
                    mFatigueCheckCallback.forbidGame(transformFunFatigueManageBaseInfo(fatigueManageBaseInfo));
                }
            }
        });
    }

    /**
     * Both lifecycle methods only forward to the manager and keep no local state.
     */
    public void onStart() {
        FatigueManagerApi.INSTANCE.onStart();
    }

    public void onStop() {
        FatigueManagerApi.INSTANCE.onStop();
    }

    /**
     * 进入防沉迷选项设置界面
     */
    public void setCertifyIntent(Activity activity, final IFatigueCallback.ISetCertifyIntentCallback setCertifyIntentCallback) {
        // The user id and token are fetched from OneUtil at call time, so the current login is
        // used.
        FatigueManagerApi.INSTANCE.setCertifyIntent(activity
                , OneUtil.getUserId()
                , mChannelId
                , OneUtil.getToken()
                , new ISetCertifyIntentCallback() {
                    @Override
                    public void setCertifyIntent(int code) {
                        // The result code is passed on unchanged; with a null game callback the
                        // result is discarded.
                        if (setCertifyIntentCallback != null) {
                            setCertifyIntentCallback.setCertifyIntent(code);
                        }
                    }
                });
    }

    /**
     * 获取防沉迷选项设置信息，例如是不是实名用户
     */
    public void getCertifyInfo(Context context, final IFatigueCallback.IGetCertifyInfoCallback getCertifyInfoCallback) {
        // Unlike setCertifyIntent, no token is sent, and code and msg pass through unchanged.
        FatigueManagerApi.INSTANCE.getCertifyInfo(context
                , OneUtil.getUserId()
                , mChannelId
                , new IGetCertifyInfoCallback() {
                    @Override
                    public void getCertifyInfo(int code, String msg) {
                        if (getCertifyInfoCallback != null) {
                            getCertifyInfoCallback.getCertifyInfo(code, msg);
                        }
                    }
                });
    }

    /**
     * 角色登录前调用，回调中返回防沉迷信息
     */
    public void beforeRoleLogin(Context context, final IFatigueCallback.IPreLoginCallback preLoginCallback) {
        // Read once into a final local so the logged id is the same one sent to the manager.
        final String userId = OneUtil.getUserId();
        FatigueLogger.debug("FatiguePlatform", "FatigueAPI beforeRoleLogin userId=" + userId);
        FatigueManagerApi.INSTANCE.beforeRoleLogin(context, userId, new IPreLoginCallback() {
            @Override
            public void getFatigueManageBaseInfo(FatigueManageBaseInfo fatigueManageBaseInfo) {
                if (preLoginCallback != null) {
                    // The converted info is null when the manager reports null, because the
                    // transform maps null to null.
                    preLoginCallback.getFatigueManageBaseInfo(transformFunFatigueManageBaseInfo(fatigueManageBaseInfo));
                }
            }
        });
    }

    /**
     * 带游戏账号信息的登陆。你可以理解为,你需要在实现设置了游戏账号信息后调用这个。
     */
    public void afterRoleLogin(Context context, final IFatigueCallback.IFatigueCheckCallback callback) {
        // A missing GameUserInfo is only logged, not rejected; the call still goes ahead with
        // placeholder ids.
        if (mGameUserInfo == null) {
            FatigueLogger.error("FatiguePlatform", "Please invoke OneFunctionSDK.setGameUserInfo before afterRoleLogin!!!");
        } else {
            FatigueLogger.debug("FatiguePlatform", "FatigueAPI afterRoleLogin roleId=" + mGameUserInfo.roleId);
        }
        // Stored before the manager call so both this role callback and the init callback can
        // reach the game; a later afterRoleLogin replaces it.
        mFatigueCheckCallback = callback;
        FatigueManagerApi.INSTANCE.afterRoleLogin(context
                , OneUtil.getUserId()
                , mGameUserInfo != null ? mGameUserInfo.serverId : 0
                , mGameUserInfo != null ? mGameUserInfo.roleId : "0"
                , new IRoleCheckCallback() {
                    // The role callback carries no info, so both handlers read the manager's
                    // current info through getFatigueBaseInfo at the moment of the event.
                    @Override
                    public void fobidGame() {
                        if (mFatigueCheckCallback != null) {
                            mFatigueCheckCallback.forbidGame(getFatigueBaseInfo());
                        }
                    }

                    @Override
                    public void continueGame() {
                        if (mFatigueCheckCallback != null) {
                            mFatigueCheckCallback.continueGame(getFatigueBaseInfo());
                        }
                    }
                });
    }

    public void afterRoleLogout() {
        FatigueManagerApi.INSTANCE.afterRoleLogout();
    }

    /**
     * 获取防沉迷信息
     */
    public FatigueBaseInfo getFatigueBaseInfo() {
        // Builds a fresh copy on each call and returns null while the manager holds no info.
        return transformFunFatigueManageBaseInfo(FatigueManagerApi.INSTANCE.getFatigueManageBaseInfo());
    }

    /**
     * 将防沉迷SDK的信息转换为对外的FatigueBaseInfo
     */
    private FatigueBaseInfo transformFunFatigueManageBaseInfo(FatigueManageBaseInfo f) {
        // Seventeen fields are copied by explicit setters, so a field added to both beans needs
        // its own line here or it stays at its default.
        if (f == null) {
            return null;
        }
        FatigueBaseInfo fatigueBaseInfo = new FatigueBaseInfo();
        fatigueBaseInfo.setAppId(f.getAppId());
        fatigueBaseInfo.setUserId(f.getUserId());
        fatigueBaseInfo.setStatus(f.getStatus());
        fatigueBaseInfo.setHeartbeatInterval(f.getHeartbeatInterval());
        fatigueBaseInfo.setNewHeartbeatInterval(f.getNewHeartbeatInterval());
        fatigueBaseInfo.setBannedType(f.getBannedType());
        fatigueBaseInfo.setBreakNotice(f.getBreakNotice());
        fatigueBaseInfo.setBannedReason(f.getBannedReason());
        fatigueBaseInfo.setRealUser(f.getRealUser());
        fatigueBaseInfo.setCivicType(f.getCivicType());
        fatigueBaseInfo.setGender(f.getGender());
        fatigueBaseInfo.setAge(f.getAge());
        fatigueBaseInfo.setAccountType(f.getAccountType());
        fatigueBaseInfo.setDayOnlineDuration(f.getDayOnlineDuration());
        fatigueBaseInfo.setRequestIp(f.getRequestIp());
        fatigueBaseInfo.setRealNameAuthCategory(f.getRealNameAuthCategory());
        fatigueBaseInfo.setWmAuthTips(f.getWmAuthTips());
        return fatigueBaseInfo;
    }

    public void clearFatigueManageBaseInfo() {
        FatigueLogger.debug("FatiguePlatform", "FatigueApi clearFatigueManageBaseInfo");
        FatigueManagerApi.INSTANCE.clearFatigueManageBaseInfo();
    }

    public void setGameUserInfo(GameUserInfo gameUserInfo) {
        mGameUserInfo = gameUserInfo;
    }

    /**
     * 为联运渠道注册防沉迷检查回调
     */
    public void setFatigueCheckForSpecialChannels(final IFatigueCallback.IFatigueCheckCallback callback) {
        // A null callback is logged and ignored, so nothing is registered with the manager.
        if (callback == null) {
            FatigueLogger.error("FatiguePlatform", "setFatigueCheckForSpecialChannels callback null!");
            return;
        }
        FatigueManagerApi.INSTANCE.setFatigueCheckForSpecialChannels(new IFatigueCheckCallback() {
            @Override
            public void continueGame(FatigueManageBaseInfo fatigueManageBaseInfo) {
                if (callback != null) {
                    // Both handlers ignore the info the manager passes in and send a fresh copy of
                    // the manager's stored info instead.
                    callback.continueGame(getFatigueBaseInfo());
                }
            }

            @Override
            public void fobidGame(FatigueManageBaseInfo fatigueManageBaseInfo) {
                if (callback != null) {
                    callback.forbidGame(getFatigueBaseInfo());
                }
            }
        });
    }
}
