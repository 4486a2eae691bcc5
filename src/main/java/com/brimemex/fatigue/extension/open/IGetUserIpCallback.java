package com.brimemex.fatigue.extension.open;

import com.brimemex.fatigue.extension.net.bean.UserIpInfo;

/**
 * 查询用户的IP信息接口
 *
 */
public interface IGetUserIpCallback {
	
	/**
	 * 查询IP信息成功
	 * @param userIpInfo	收集的IP信息
	 */
	void onQuerySuccess(UserIpInfo userIpInfo);
	
	/**
	 * 查询IP信息失败
	 * @param code  错误码
	 * @param msg   错误信息
	 */
	void onQueryFail(int code, String msg);
}
