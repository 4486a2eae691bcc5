/*
 * Receives WeChat SDK callbacks. Each incoming intent is handed to an IWXAPI built from the stored
 * WeChat app id, and responses are logged and forwarded to LoginHandlerRegistry before the
 * activity closes. The activity finishes at once when the SDK does not handle the intent or throws
 * while handling it.
 */
package com.evdavan.sdk.ui.login;

import android.content.Intent;

import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.lite.LoginHandlerRegistry;
import com.evdavan.sdk.ui.BaseFragmentActivity;
import com.evdavan.sdk.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {
	private IWXAPI wxApi;

	/**
	 * Static, so the app id last read from preferences stays visible to other code after an
	 * instance has run.
	 */
	public static String appId = "";

	@Override
    public void onIntentReceived(final Intent intent) {
		appId = AppPreferences.getInstance().getWeixinAppId(context);
		// Created here and reused by onNewIntent, which relies on this having run first.
		wxApi = WXAPIFactory.createWXAPI(context, appId, true);
		wxApi.registerApp(appId);

		boolean isWeixinReqSuccessful = false;
		try {
			// A false return or an exception both leave the flag false, so the activity closes
			// below.
			isWeixinReqSuccessful = wxApi.handleIntent(getIntent(), WXEntryActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!isWeixinReqSuccessful) {
			finishActivity();
		}
	}

	@Override
    public void initView() {
		setTransparentBackground();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so that the getIntent call below reads the new one.
		setIntent(intent);

		boolean isWeixinReqSuccessful = false;
		try {
			isWeixinReqSuccessful = wxApi.handleIntent(getIntent(), WXEntryActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!isWeixinReqSuccessful) {
			finishActivity();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
		}

		getCurrentFragment().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		baseReq.getType();
	}

	@Override
	public void onResp(BaseResp baseresp) {
		LogUtil.log("WXEntryActivity","baseresp.errorCode = " + baseresp.errCode);
		LogUtil.log("WXEntryActivity","baseresp.getType = " + baseresp.getType());
		// The registry receives the raw response, including its errCode, and the activity closes
		// right after.
		LoginHandlerRegistry.getInstance().onWeixinResp(baseresp);
		finish();
	}
}
