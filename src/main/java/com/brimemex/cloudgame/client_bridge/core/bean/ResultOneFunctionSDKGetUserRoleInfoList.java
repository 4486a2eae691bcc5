/*
 * Result made of an int code, a message string and a list of user role entries, set by the
 * constructor and read back through getters.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultOneFunctionSDKGetUserRoleInfoList extends BaseResult {

    @Expose
    @SerializedName("code")
    private int mCode;

    /**
     * Serialized under the key message, not the msg used by several other replies here.
     */
    @Expose
    @SerializedName("message")
    private String mMessage;

    @Expose
    @SerializedName("userRoleInfoBeans")
    private List<UserRoleInfoResult.UserRoleInfoBean> mUserRoleInfoBeans;

    /**
     * Stores the given list reference without copying it, so the caller's later edits to that list
     * show up both in getUserRoleInfoBeans and in the JSON.
     */
    public ResultOneFunctionSDKGetUserRoleInfoList(int code, String message, List<UserRoleInfoResult.UserRoleInfoBean> userRoleInfoBeans) {
        super();
        mCode = code;
        mMessage = message;
        mUserRoleInfoBeans = userRoleInfoBeans;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public List<UserRoleInfoResult.UserRoleInfoBean> getUserRoleInfoBeans() {
        return mUserRoleInfoBeans;
    }
}
