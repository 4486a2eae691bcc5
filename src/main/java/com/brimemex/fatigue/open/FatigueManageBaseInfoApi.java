package com.brimemex.fatigue.open;

import android.text.TextUtils;

public enum FatigueManageBaseInfoApi {
    
    INSTANCE;
    
    private FatigueManageBaseInfo mPassFatigueManageBaseInfo;
    private FatigueManageBaseInfo mRejectFatigueManageBaseInfo;

    /**
     * The app ID is parsed only when the pass object is first created. Example: a first call with
     * "123" stores 123, and a later call with "456" still returns 123.
     */
    public FatigueManageBaseInfo getPassDefaultFatigueManageBaseInfo(String userId,String appId,String requestIp) {
        if(mPassFatigueManageBaseInfo == null) {
            mPassFatigueManageBaseInfo = new FatigueManageBaseInfo();
            
            // 游戏ID，字符串转Long
            try {
                // A non-numeric or null appId makes parseLong throw; the exception is printed and
                // swallowed, leaving the app ID at its default of -1.
                mPassFatigueManageBaseInfo.setAppId(Long.parseLong(appId));
            } catch(Exception e) {
                e.printStackTrace();
            }            
            
            // 0表示允许游戏
            mPassFatigueManageBaseInfo.setStatus(0);
            mPassFatigueManageBaseInfo.setMStatus(0);
            
            // 默认心跳间隔
            mPassFatigueManageBaseInfo.setHeartbeatInterval(5);
            // 默认新心跳间隔
            mPassFatigueManageBaseInfo.setNewHeartbeatInterval(300);
            // 默认禁玩原因
            mPassFatigueManageBaseInfo.setBannedType(0);
            mPassFatigueManageBaseInfo.setMBannedType(0);
            mPassFatigueManageBaseInfo.setBannedReason("");
            mPassFatigueManageBaseInfo.setMBannedReason("");
            mPassFatigueManageBaseInfo.setRealUser(1);
            mPassFatigueManageBaseInfo.setAccountType(1);
            mPassFatigueManageBaseInfo.setBreakNotice("");
            mPassFatigueManageBaseInfo.setMBreakNotice("");            
            mPassFatigueManageBaseInfo.setCivicType(1);
            mPassFatigueManageBaseInfo.setAge(18);
            mPassFatigueManageBaseInfo.setGender(0);
            mPassFatigueManageBaseInfo.setDayOnlineDuration(0);
            
        }
        
        // 默认用户ID
        mPassFatigueManageBaseInfo.setUserId(userId);
        mPassFatigueManageBaseInfo.setRequestIp(requestIp);
        return mPassFatigueManageBaseInfo;
    }
    
    public FatigueManageBaseInfo getRejectDefaultFatigueManageBaseInfo(String userId,String appId,String requestIp) {
        
        // Passes a null reason, so the default network-error reason is applied below.
        return getRejectDefaultFatigueManageBaseInfo(userId,appId,requestIp,null);
        
    }
    
    public FatigueManageBaseInfo getRejectDefaultFatigueManageBaseInfo(String userId,String appId,String requestIp,String bannedReason) {
        // Only bannedReason, userId and requestIp are applied on every call; the rest is set on
        // first creation.
        if(mRejectFatigueManageBaseInfo == null) {
            mRejectFatigueManageBaseInfo = new FatigueManageBaseInfo();
            
            // 游戏ID，字符串转Long
            try {
                mRejectFatigueManageBaseInfo.setAppId(Long.parseLong(appId));
            } catch(Exception e) {
                e.printStackTrace();
            }            
            
            // 此处1表示不允许游戏
            mRejectFatigueManageBaseInfo.setStatus(1);
            mRejectFatigueManageBaseInfo.setMStatus(1);
            
            // 默认心跳间隔
            mRejectFatigueManageBaseInfo.setHeartbeatInterval(5);
            // 默认新心跳间隔
            mRejectFatigueManageBaseInfo.setNewHeartbeatInterval(5);
            // Ban type 2 is, per the field docs, the fatigue-notice type; the real-name, account,
            // civic and age fields are all zeroed, unlike the pass object.
            mRejectFatigueManageBaseInfo.setBannedType(2);
            mRejectFatigueManageBaseInfo.setMBannedType(2);
               
            mRejectFatigueManageBaseInfo.setRealUser(0);
            mRejectFatigueManageBaseInfo.setAccountType(0);
            mRejectFatigueManageBaseInfo.setBreakNotice("");
            mRejectFatigueManageBaseInfo.setMBreakNotice("");
            mRejectFatigueManageBaseInfo.setCivicType(0);
            mRejectFatigueManageBaseInfo.setAge(0);
            mRejectFatigueManageBaseInfo.setGender(0);
            mRejectFatigueManageBaseInfo.setDayOnlineDuration(0);
        }
        // A null or empty reason becomes the fixed network-error text. Both reason fields are
        // rewritten on each call, so a custom reason lasts only until the next call with a
        // different one.
        if(TextUtils.isEmpty(bannedReason)) {
            bannedReason = "防沉迷验证网络异常，请重试";
        }
        //判断是否需要自定义错误提示原因
        mRejectFatigueManageBaseInfo.setBannedReason(bannedReason);
        mRejectFatigueManageBaseInfo.setMBannedReason(bannedReason);
         
        // 默认用户ID
        mRejectFatigueManageBaseInfo.setUserId(userId);
        mRejectFatigueManageBaseInfo.setRequestIp(requestIp);
        return mRejectFatigueManageBaseInfo;
    }

}
