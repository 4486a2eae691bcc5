/*
 * Looks up information about one IP address through IpInfoRequester and reports the outcome to an
 * IGetUserIpCallback. A single shared instance is reached through getInstance. getIpInfo first
 * checks the IP and network state locally, then sends the request and maps each of the requester's
 * three callback paths onto onQuerySuccess or onQueryFail. No state is kept between calls, so each
 * query stands alone.
 */
package com.brimemex.fatigue.extension;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.request.IpInfoRequester;
import com.brimemex.fatigue.extension.net.bean.UserIpInfoResult;
import com.brimemex.fatigue.extension.open.IGetUserIpCallback;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.JsonUtil;
import com.brimemex.fatigue.util.NetworkUtil;

/**
 * 
 * 查询IP信息接口
 *
 */
public class UserIpQuery {
    /**
     * 构造方法
     */
    private UserIpQuery() {}
    
    /**
     * 静态内部类
     */
    public static class InstanceHolder {
        /**
         * The holder class is initialized only on first access, so the instance is created lazily
         * on the first getInstance call, and JVM class initialization guarantees exactly one
         * instance across threads.
         */
        public static final UserIpQuery instance = new UserIpQuery();
    }
    
    /**
     * 获取实例
     * @return
     */
    public static UserIpQuery getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取IP信息
     * @param ip 识别的IP
     * @param listener 接口回调
     */
    public void getIpInfo(Context context, int gameId, String appKey, String ip, final IGetUserIpCallback listener) {
        
        // A null or empty IP stops here with code 50003 before any network check. The listener is
        // optional everywhere: every report is guarded by a null check, so passing null just runs
        // the request silently.
        if (TextUtils.isEmpty(ip)) {
            FatigueLogger.log("FatiguePlatform","getIpInfo ip is null, ip=" + ip);
            if (listener != null) {
                listener.onQueryFail(50003,"IP为空");
            }
            return;
        }
        
        // -1 表示没有可用网络
        NetworkUtil networkUtil = NetworkUtil.getInstance(context);
        // With no network the request is never sent and the failure is reported as code -1.
        if (networkUtil.getNetworkType() == -1) {
            FatigueLogger.log("FatiguePlatform","getIpInfo Network error");
            if (listener != null) {
                listener.onQueryFail(-1,"网络连接超时");
            }
            return;
        }
        
        IpInfoRequester.request(context, gameId, appKey,
                ip, new ApiCallback<UserIpInfoResult>(){

                    @Override
                    public void onFail(int code, String msg) {
                        FatigueLogger.log("FatiguePlatform","getIpInfo onFail code=" +code + " msg=" + msg);
                        if (listener != null) {
                            listener.onQueryFail(code, TextUtils.isEmpty(msg) ? "服务异常" : msg);
                        }
                    }

                    @Override
                    public void onSuccess(UserIpInfoResult result, String msg) {
                        FatigueLogger.log("FatiguePlatform","getIpInfo onSuccess code=" + JsonUtil.toJson(result) + ", msg=" + msg);
                        // A reply that reaches onSuccess but has no body or no inner result is
                        // still reported as a failure with code -1, carrying the server message
                        // or, when that is empty, the fixed service-error text.
                        if (result != null && result.getResult() != null) {
                            if (listener != null) {
                                listener.onQuerySuccess(result.getResult());
                            }
                        } else {
                            if (listener != null) {
                                listener.onQueryFail(-1, TextUtils.isEmpty(msg) ? "服务异常" : msg);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        FatigueLogger.log("FatiguePlatform","getIpInfo onError code=" +code + " msg=" + msg);
                        if (listener != null) {
                            // Example: onError(-3, "x") reports code -3 with the fixed timeout
                            // text in place of "x". Other codes keep the server message and fall
                            // back to the service-error text only when it is empty.
                            if(code == -5 || code == -3 || code == -2) {
                                msg = "网络链接超时";
                            }
                            listener.onQueryFail(code, TextUtils.isEmpty(msg) ? "服务异常" : msg);
                        }
                    }
                }).execute();
    }
}
