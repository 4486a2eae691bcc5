package com.brimemex.fatigue.redeem.open;

import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;

import java.util.List;

/**
 * The user's game roles, or a status and message when they could not be read.
 */
public interface IGetUserRoleInfoCallback {
    void onGetUserRoleInfo(int status, String msg, List<UserRoleInfoResult.UserRoleInfoBean> listInfo);
}
