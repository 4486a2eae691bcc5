/*
 * Fetches the role list for a user id and token and keeps the last good list in memory for three
 * minutes per user. fetchUserRoleInfo first rejects empty input, then drops the cache when the
 * user id changes. It returns the cached list while it is fresh; otherwise it runs a
 * UserRoleInfoRequest whose callbacks update the cache flag, user id and list. On failure it falls
 * back to a non-empty cached list with code 0. setAppCredentials supplies the id and key every
 * request uses, and ValidateTokenCallback calls the token setters.
 */
package com.brimemex.fatigue.redeem;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.redeem.net.UserRoleInfoRequest;
import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;
import com.brimemex.fatigue.redeem.open.IGetUserRoleInfoCallback;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class RedeemRoleInfoManager {
    private static final String TAG = "FatiguePlatform";
    /**
     * 180000 ms, compared against the time since the last request was started.
     */
    private static final long TIME_DIFF = 3 * 60 * 1000;   //3分钟有效期
    /**
     * True only after a successful fetch; both failure callbacks reset it to false.
     */
    private boolean hasCache;
    private String lastToken;
    private String token;
    private long lastFetchTime;
    /**
     * Starts empty and is only replaced by a non-empty server result, so it is never null; callers
     * receive this same list object, not a copy.
     */
    private List<UserRoleInfoResult.UserRoleInfoBean> roleList;
    private String lastUid;
    private String appKey;
    private int appId;

    private RedeemRoleInfoManager() {
        roleList = new ArrayList<>();
    }

    public static RedeemRoleInfoManager getInstance() {
        return RoleInfoManagerHolder.instance;
    }

    void setToken(String token) {
        this.token = token;
    }

    void setLastToken(String lastToken) {
        this.lastToken = lastToken;
    }

    public void setAppCredentials(int appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void fetchUserRoleInfo(final Context context, final String uid, final String token, final int serverId, final IGetUserRoleInfoCallback callback) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            if (callback != null) {
                // Empty uid or token gives code -1 with whatever list is held, which can still
                // contain the previous user's roles.
                callback.onGetUserRoleInfo(-1, null, roleList);
            }
            FatigueLogger.info(TAG, "getUserRoleInfoList param null");
            return;
        }

        // A new uid clears a non-empty list and the flag before the freshness check, so another
        // user's roles are not served from cache.
        if (!uid.equals(lastUid)) {
            if (roleList != null && roleList.size() > 0) {
                roleList.clear();
                hasCache = false;
                FatigueLogger.info(TAG, "getUserRoleInfoList uid switch cache");
            }
        }

        if (hasCache) {
            if (uid.equals(lastUid)) {
                long timeInterval = System.currentTimeMillis() - lastFetchTime;
                FatigueLogger.info(TAG, "getUserRoleInfoList timeInterval=" + timeInterval);
                // Example: the last request started at t. A call at t+120000 gives -60000 and is
                // served from cache; a call at t+200000 gives 20000 and refetches.
                if (timeInterval - TIME_DIFF <= 0) {
                    FatigueLogger.info(TAG, "getUserRoleInfoList return cache timeInterval=" + (System.currentTimeMillis() - lastFetchTime));
                    FatigueLogger.info(TAG, "getUserRoleInfoList return cache mUserRoleInfoBeanList=" + JsonUtil.toJson(roleList));
                    if (callback != null) {
                        callback.onGetUserRoleInfo(0, null, roleList);
                    }
                    return;
                }
            }
        }

        // The time is stamped when the request starts, not when it succeeds, so the three minutes
        // count from the send.
        lastFetchTime = System.currentTimeMillis();

        UserRoleInfoRequest.create(context, appId, appKey, serverId, uid, token, new ApiCallback<UserRoleInfoResult>() {
            @Override
            public void onSuccess(UserRoleInfoResult respObj, String msg) {
                // lastUid is set only here. An empty or missing result keeps the previous list;
                // for a new uid that list was already cleared, so the caller gets an empty list
                // with code 0.
                hasCache = true;
                FatigueLogger.info(TAG, "getUserRoleInfoList onSuccess msg=" + msg + " result=" + JsonUtil.toJson(respObj));
                lastUid = uid;
                if (respObj != null && respObj.getResult() != null && respObj.getResult().size() > 0) {
                    roleList = respObj.getResult();
                }
                if (callback != null) {
                    //code没有返回
                    callback.onGetUserRoleInfo(0, null, roleList);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                hasCache = false;
                RedeemEventReporter.INSTANCE.reportQueryRoleListFail(context, uid, code, msg);
                FatigueLogger.info(TAG, "getUserRoleInfoList onFail code=" + code + " msg=" + msg);
                if (callback != null) {
                    // A non-empty list at this point belongs to the same uid, because a uid switch
                    // cleared it earlier in this call; it is returned with code 0 and no message.
                    if (roleList == null ||  roleList.size() <= 0) {
                        callback.onGetUserRoleInfo(code, msg, roleList);
                    } else {
                        FatigueLogger.info(TAG, "getUserRoleInfoList onFail cache");
                        callback.onGetUserRoleInfo(0, null, roleList);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hasCache = false;
                RedeemEventReporter.INSTANCE.reportQueryRoleListFail(context, uid, errorCode, errorMsg);
                FatigueLogger.info(TAG, "getUserRoleInfoList onError code=" + errorCode + " msg=" + errorMsg);
                if (callback != null) {
                    if (roleList == null ||  roleList.size() <= 0) {
                        // A transport error with nothing cached gets a fixed code and message
                        // instead of the library's code.
                        callback.onGetUserRoleInfo(10000, "查询超时，请稍后重试", roleList);
                    } else{
                        FatigueLogger.info(TAG, "getUserRoleInfoList onError cache");
                        callback.onGetUserRoleInfo(0, null, roleList);
                    }
                }
            }
        }).execute();
    }


    public static class RoleInfoManagerHolder {
        public static final RedeemRoleInfoManager instance = new RedeemRoleInfoManager();
    }
}
