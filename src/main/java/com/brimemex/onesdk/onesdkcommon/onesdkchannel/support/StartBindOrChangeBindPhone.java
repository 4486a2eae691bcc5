/*
 * Opens the platform's phone binding flow and reports its outcome to the first callback. A cancel
 * gives -2 with "user cancel", a failure forwards the platform's code and text, and a success
 * gives 0 with the account's phone.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * 绑定手机,游戏拉起登录窗,绑定完成后回调
 */
public class StartBindOrChangeBindPhone implements SupportFunction{
	
	@Override
	public void callFunction(final Activity activity, OneSDKParam onesdkparam, final IOneSDKListener... callbacks) {
		EvdavanPlatform.getInstance().startBindPhone(activity, new EvdavanPlatform.OnBindPhoneListener() {
			
			@Override
			public void onCancel() {
				if (null != callbacks && callbacks.length > 0) {
					int resultcode = -2;
					callbacks[0].onOneSDKListenerCallBack(resultcode, "user cancel");
				}
			}
			
			@Override
			public void onFail(int errorCode, String errorInfo) {
				if (null != callbacks && callbacks.length > 0) {
					callbacks[0].onOneSDKListenerCallBack(errorCode, errorInfo);
				}
			}
			
			@Override
			public void onSuccess(String phone) {
				if (null != callbacks && callbacks.length > 0) {
					// The phone passed to onSuccess is not used; the number is read again from the
					// current account, so this requires getCurrentAccount to return an account
					// when onSuccess runs.
					callbacks[0].onOneSDKListenerCallBack(0,EvdavanPlatform.getInstance().getCurrentAccount(activity).getPhone());
				}
			}
		});
	}
	
	@Override
	public String getFunctionName() {
		return "evdavan_startBindOrChangeBindPhone";
	}
}
