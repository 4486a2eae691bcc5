/*
 * Connects the evdavan platform SDK to the OneSDK channel framework: it turns framework lifecycle,
 * login, logout, payment, role-reporting and extra-function calls into EvdavanPlatform calls, and
 * turns evdavan result codes back into framework callbacks. Init first applies float-view settings
 * from the init config, then initializes the evdavan app with its id and key. Login starts the
 * evdavan flow chosen by the configured loginType, and one shared listener reports results through
 * the stored login and logout callbacks. A timestamp mark made in onCreate identifies the activity
 * instance to every evdavan lifecycle call. A broadcast receiver passes phone-verification and
 * PC-login results to the listener kept by certain function calls.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.floatwindow.AbstractFloatView;
import com.brimemex.onesdk.onesdkcommon.onesdkchannel.support.SupportFunctionRegistry;
import com.brimemex.onesdk.onesdkcommon.onesdkparams.CommonLoginParams;
import com.brimemex.onesdk.onesdkcommon.onesdkparams.CommonOrderParams;
import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.framework.IChannelInit;
import com.brimemex.onesdk.onesdkcore.framework.IChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.IChannelLogout;
import com.brimemex.onesdk.onesdkcore.framework.IChannelPay;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKChannelBase;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKDevConfig;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKIdentification;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;
import com.brimemex.onesdk.onesdkcore.param.Param;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The identity getters below return the constants that follow. Login and pay results arrive later
 * through evdavan listeners that report to callbacks stored in fields, not through return values.
 */
public final class OneSDKChannel extends OneSDKChannelBase {

	private static final String TAG = "OneSDKChannel";

	// 三方渠道的 mainChannelId（渠道号）
	private static final int CHANNEL_ID = 9;

	// 三方渠道的 channelName 渠道名称
	private static final String CHANNEL_NAME = "evdavan";

	// 三方渠道的 channelVersion（SDK版本号）
	private static final String CHANNEL_VERSION = "4.6.7";

	// 三方渠道的 loginSchemeVersion (登录协议版本号， 决定 login 方案）
	private static final String LOGIN_SCHEME_VERSION = "2";

	/**
	 * Receives every login outcome that mOnLoginListener reports. Each onLoginImpl call replaces
	 * it.
	 */
	private IChannelLogin mChannelLogin;

	/**
	 * Set only by onLogoutImpl. While it is null, logout results from finishLoginProgress codes 5
	 * and 6 go to onesdkChannelLogoutSuccess instead.
	 */
	private IChannelLogout mChannelLogout;

	@Override
	public BaseOrderParams onPayInit(OneSDKOrderParams oneSDKOrderParams) {
		// The constructor takes order number, price, server id, product id, product name and ext,
		// in that order. Role id and channel token are added only in the branch below.
		CommonOrderParams commonOrderParams = new CommonOrderParams(
				oneSDKOrderParams.getOrderNum(), oneSDKOrderParams.getPrice(),
				oneSDKOrderParams.getServerId(),
				oneSDKOrderParams.getProductId(),
				oneSDKOrderParams.getProductName(), oneSDKOrderParams.getExt());
		// When the QR-code account platform reports 3, the order is marked as a simulator login
		// and also carries the role id and the current evdavan token.
		if (EvdavanPlatform.getInstance().getQRCodeAccountPlatform(getActivity())
				== 3) {
			commonOrderParams.setSimulatorLogin(true);
			commonOrderParams.setRoleId(oneSDKOrderParams.getRoleId());
			commonOrderParams.setChannelToken(EvdavanPlatform.getInstance()
					.getCurrentAccount(getActivity()).getToken());
		}
		return commonOrderParams;
	}

	@Override
	public OneSDKIdentification getChannelIdentification() {
		// canIdentification is set to true even when there is no evdavan account. In that case the
		// object keeps its defaults for every other field.
		OneSDKIdentification identification = new OneSDKIdentification();
		identification.setCanIdentification(true);
		Account account = EvdavanPlatform.getInstance().getCurrentAccount(
				getActivity());
		if (account != null) {
			identification.setHasIdentification(EvdavanPlatform.getInstance()
					.isHasIdentification(getActivity()));
			identification.setAge(account.getRealNameAge());
			OneSDKIdentification.Sex sex;
			// Sex codes map 1 to MALE and 2 to FEMALE. Any other value, for example 0, gives
			// UNKNOWN.
			switch (account.getRealNameSex()) {
			case 1:
				sex = OneSDKIdentification.Sex.MALE;
				break;
			case 2:
				sex = OneSDKIdentification.Sex.FEMALE;
				break;
			default:
				sex = OneSDKIdentification.Sex.UNKNOWN;
			}
			identification.setSex(sex);

			OneSDKIdentification.CitizenType citizenType;

			// Civic type 1 maps to MAINLAND and 2 to OVERSEAS. Any other value gives
			// UNIDENTIFICATION.
			switch (account.getRealNameCivicType()) {

			case 1:
				citizenType = OneSDKIdentification.CitizenType.MAINLAND;
				break;

			case 2:
				citizenType = OneSDKIdentification.CitizenType.OVERSEAS;
				break;

			default:
				citizenType = OneSDKIdentification.CitizenType.UNIDENTIFICATION;
				break;
			}

			identification.setCitizenType(citizenType);
		}

		return identification;
	}

	/**
	 * 提交创建角色信息
	 */
	@Override
	public void submitCreateRoleUserinfo(OneSDKUserInfo oneSDKUserInfo,
			IOneSDKAPICallback.ICompleteCallback callback) {
		// Only role id, role name, zone id and zone name reach evdavan. The other user-info fields
		// are only logged. The callback completes as soon as this call returns.
		EvdavanPlatform.getInstance().setRoleAndServer(getActivity(),
				oneSDKUserInfo.getRoleId(), oneSDKUserInfo.getRoleName(),
				oneSDKUserInfo.getZoneId(), oneSDKUserInfo.getZoneName());
		callback.onComplete();
		LogUtil.d(TAG, "创建角色");
		printUserInfo(oneSDKUserInfo);
	}

	/**
	 * 提交进入服务器信息
	 */
	@Override
	public void submitEnterServerUserinfo(OneSDKUserInfo oneSDKUserInfo,
			IOneSDKAPICallback.ICompleteCallback callback) {
		// This sends the same four values as role creation, so evdavan sees no difference between
		// creating a role and entering a server.
		EvdavanPlatform.getInstance().setRoleAndServer(getActivity(),
				oneSDKUserInfo.getRoleId(), oneSDKUserInfo.getRoleName(),
				oneSDKUserInfo.getZoneId(), oneSDKUserInfo.getZoneName());
		callback.onComplete();
		LogUtil.d(TAG, "角色进入服务器");
		printUserInfo(oneSDKUserInfo);
	}

	/**
	 * 提交角色升级信息
	 */
	@Override
	public void submitLevelUpUserinfo(OneSDKUserInfo oneSDKUserInfo,
			IOneSDKAPICallback.ICompleteCallback callback) {
		// Level-up data is not passed to evdavan. The callback completes, and the data is only
		// logged.
		callback.onComplete();
		LogUtil.d(TAG, "角色升级");
		printUserInfo(oneSDKUserInfo);
	}

	private void printUserInfo(OneSDKUserInfo oneSDKUserInfo) {
		// Builds one debug message with nine "name:value" lines. Null values appear as "null"
		// because StringBuffer.append accepts them.
		LogUtil.d(
				TAG,
				new StringBuffer()
						.append("roleId:")
						.append(oneSDKUserInfo.getRoleId())
						.append("\n")
						.append("roleName:")
						.append(oneSDKUserInfo.getRoleName())
						.append("\n")
						.append("roleCreateTime:")
						.append(oneSDKUserInfo.getRoleCreateTime())
						.append("\n")
						.append("lv:")
						.append(oneSDKUserInfo.getLv())
						.append("\n")
						.append("vip:")
						.append(oneSDKUserInfo.getVip())
						.append("\n")
						.append("balance:")
						.append(oneSDKUserInfo.getBalance())
						.append("\n")
						.append("partyName(帮会):")
						.append(oneSDKUserInfo.getPartyName())
						.append("\n")
						.append("zoneid(区服id):")
						.append(oneSDKUserInfo.getZoneId())
						.append("\n")
						.append("zoneName(区服name):")
						.append(oneSDKUserInfo.getZoneName()).toString());
	}

	// region SupportFunction
	private Handler mHandler = new Handler();

	/**
	 * Taken from the "floatLocationY" init setting in initFloatViewParams and passed to
	 * setDirectionY.
	 */
	private float mDirectionY;

	private boolean mUseSmallFloatView;// 使用小的浮标

	private boolean mCanAdsorbMove;
	
	private boolean mFloatViewMenuHorizontal;

	/**
	 * 0 places the float view on the left. Any other value places it on the right.
	 */
	private int mFloatLocation;

	private String mCurrentActivityInstanceMark;

	/**
	 * Holds the first listener given to evdavan_startScanCode or to a broadcast-callback registry
	 * function. A later such call replaces it. mReceiver reports broadcast results to whichever
	 * listener is stored at that moment.
	 */
	private IOneSDKListener mOneSDKListener;

	/**
	 * functionName must not be null, because equals is called on it. Seven evdavan_ names are
	 * handled here, and each returns early. Every other name goes to SupportFunctionRegistry
	 * together with the full listener array. commonIsSupportFunction lists the same seven names.
	 */
	private void callFunctions(final String functionName,
			final OneSDKParam oneSDKParam,
			final IOneSDKListener... oneSDKListener) {
		LogUtil.v(TAG, "callFunctions: " + functionName + " OneSDKParam:"
				+ oneSDKParam);
		// Besides opening the scanner, this keeps the first listener so that later broadcast
		// results can reach it. Calling with no listeners leaves the previous one in place.
		if (functionName.equals("evdavan_startScanCode")) {
			EvdavanPlatform.getInstance().startScanCode(getActivity());
			if (oneSDKListener != null && oneSDKListener.length > 0) {
				mOneSDKListener = oneSDKListener[0];
			}
			return;
		}

		if (functionName.equals("evdavan_hideFloatView")) {

			// Show and hide are posted to mHandler, so they run in a later message and read
			// mCurrentActivityInstanceMark at that time, not at the moment of the call.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					EvdavanPlatform.getInstance().setHideFloatView(getActivity(),
							mCurrentActivityInstanceMark, true);
				}
			});

			return;
		}

		if (functionName.equals("evdavan_showFloatView")) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					EvdavanPlatform.getInstance().setHideFloatView(getActivity(),
							mCurrentActivityInstanceMark, false);
				}
			});
			return;
		}

		if (functionName.equals("evdavan_startAccountHome")) {
			EvdavanPlatform.getInstance().startAccountHome(getActivity());
			return;
		}

		if (functionName.equals("evdavan_startAccountForum")) {
			EvdavanPlatform.getInstance().startAccountForum(getActivity());
			return;
		}

		if (functionName.equals("evdavan_startCustomerForum")) {
			EvdavanPlatform.getInstance().startCustomerForum(getActivity());
			return;
		}

		if (functionName.equals("evdavan_startCustomer")) {
			EvdavanPlatform.getInstance().startCustomer(getActivity());
			return;
		}

		// The listener is stored before invokeFunction runs. This way a broadcast sent during the
		// call already finds it.
		if (SupportFunctionRegistry.isBroadcastCallbackFunction(functionName)) {
			if (oneSDKListener != null && oneSDKListener.length > 0) {
				mOneSDKListener = oneSDKListener[0];
			}
		}
		SupportFunctionRegistry.invokeFunction(getActivity(), functionName,
				oneSDKParam, oneSDKListener);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Registered in onCreate for two actions. It is unregistered in both onDestroy and
			// onRelease.
			if ("evdavan.intent.action.BIND_OR_VERIFY_PHONE".equals(intent
					.getAction())) {
				final_bindOrVerifyPhone: {
					// The extra defaults to -1 when it is missing. Only 2 (code 0 with the account
					// phone) and 3 (code -1 with a message) report to the listener; any other
					// value does nothing.
					int bindOrVerifyPhone = intent.getIntExtra(
							"bind_or_verify_phone", -1);
					switch (bindOrVerifyPhone) {
					case 2:
						LogUtil.d("OneSDKChannel", "手机验证成功");
						if (mOneSDKListener != null) {
							mOneSDKListener.onOneSDKListenerCallBack(0, EvdavanPlatform.getInstance().getCurrentAccount(context).getPhone());
						}
						break;
					case 3:
						LogUtil.d("OneSDKChannel", "手机验证失败");
						if (mOneSDKListener != null) {
							mOneSDKListener.onOneSDKListenerCallBack(-1, "手机验证失败");
						}
						break;
					}

				}
			} else if ("evdavan.intent.action.PCLOIGN_SUCCESS"
					.equals(intent.getAction())) {
				// A PC-login broadcast always reports code 0 and "success" to the stored listener,
				// if there is one.
				if (mOneSDKListener != null) {
					mOneSDKListener.onOneSDKListenerCallBack(0,
							"success");
				}
			}
		}
	};

	private void initFloatViewParams() {
		// The whole init config is also stored in the static SupportFunctionRegistry.sInitParams,
		// where registry functions can read it. Each of the five keys read below must be present,
		// because getIntValue and similar calls are made on the map result with no null check.
		HashMap<String, Param> initConfig = getInitConfig();
		SupportFunctionRegistry.sInitParams = initConfig;
		EvdavanPlatform.getInstance().setDebugMode(
				getActivity(),
				OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsDebug());
		mFloatLocation = initConfig.get("floatLocation").getIntValue();
		if (mFloatLocation == 0) {
			EvdavanPlatform.getInstance().setDirection(
					AbstractFloatView.Direction.LEFT);
		} else {
			EvdavanPlatform.getInstance().setDirection(
					AbstractFloatView.Direction.RIGHT);
		}
		mCanAdsorbMove = initConfig.get("canAdsorbMove").getBooleanValue();
		EvdavanPlatform.getInstance().setCanAdsorbMove(mCanAdsorbMove);
		// Full-screen mode is always enabled; it is not read from the config.
		EvdavanPlatform.getInstance().setFullScreen(getActivity(), true);
		mDirectionY = initConfig.get("floatLocationY").getFloatValue();
		EvdavanPlatform.getInstance().setDirectionY(mDirectionY);
		mUseSmallFloatView = initConfig.get("useSmallFloatView")
				.getBooleanValue();

		EvdavanPlatform.getInstance().setUseSmallFloatView(mUseSmallFloatView);

		mFloatViewMenuHorizontal = initConfig.get("floatViewMenuHorizontal")
				.getBooleanValue();

		EvdavanPlatform.getInstance().setFloatViewMenuHorizontal(getActivity(),
				mFloatViewMenuHorizontal);
	}

	private void initEvdavanApp(final IChannelInit init) {
		HashMap<String, Param> initConfig = getInitConfig();
		// evdavan_appId is read as an int and evdavan_appKey as a string. A missing key throws
		// here, before initAppInfo is called.
		int appId = initConfig.get("evdavan_appId").getIntValue();
		String appKey = initConfig.get("evdavan_appKey").getStringValue();
		EvdavanPlatform.getInstance().initAppInfo(getActivity(), appId, appKey,
				new EvdavanPlatform.OnInitListener() {
					@Override
					public void initFinished(int code) {
						// Only 0 and -1 reach the init callback. Any other code leaves the
						// framework's init without a result.
						switch (code) {
						case 0:
							LogUtil.d("OneSDKChannel", "init evdavan Succeed");
							// 老虎SDK初始化成功
							init.onChannelInitSucceed();
							break;
						case -1:
							init.onChannelInitFail(String.valueOf(code));
							// The failure is reported before the activity is finished, so the
							// framework hears about it while the activity is still alive.
							getActivity().finish();
							break;
						}
					}
				});
		// Wifi锁
		boolean isopenWifiLock = initConfig.get("openWifiLock")
				.getBooleanValue();
		EvdavanPlatform.getInstance().setOpenWifiPowerLock(getActivity(),
				isopenWifiLock);
		LogUtil.d("OneSDKChannel", "init initSucceed init ok");
	}

	@Override
	public void commonCallFunction(final String functionName,
			final OneSDKParam oneSDKParam,
			final IOneSDKListener... oneSDKListener) {
		// runOnUiThread runs the call at once when the caller is already on the UI thread;
		// otherwise it posts the call. Either way, callFunctions and the calls it makes to evdavan
		// run on the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callFunctions(functionName, oneSDKParam, oneSDKListener);
			}
		});
	}

	@Deprecated
	@Override
	public void commonCallFunction(String channelName, final String functionName,
			Class[] classes, final OneSDKParam oneSDKParam,
			final IOneSDKListener... oneSDKListener) {
		// channelName and classes are ignored. This overload behaves exactly like the two-argument
		// form.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callFunctions(functionName, oneSDKParam, oneSDKListener);
			}
		});
	}

	@Deprecated
	@Override
	public boolean commonIsSupportFunction(String channelName, String functionName) {
		// channelName is ignored, and the answer depends only on functionName.
		return commonIsSupportFunction(functionName);
	}

	/**
	 * These names must match the ones handled in callFunctions; a new evdavan_ function needs an
	 * entry in both places.
	 */
	@Override
	public boolean commonIsSupportFunction(String functionName) {

		// Matching is exact and case-sensitive. A name outside the seven evdavan_ entries is
		// supported only if the registry reports it.
		if (functionName.equals("evdavan_startScanCode")) {
			return true;
		}

		if (functionName.equals("evdavan_hideFloatView")) {
			return true;
		}

		if (functionName.equals("evdavan_showFloatView")) {
			return true;
		}

		if (functionName.equals("evdavan_startAccountHome")) {
			return true;
		}

		if (functionName.equals("evdavan_startAccountForum")) {
			return true;
		}

		if (functionName.equals("evdavan_startCustomerForum")) {
			return true;
		}

		if (functionName.equals("evdavan_startCustomer")) {
			return true;
		}
		return SupportFunctionRegistry.isSupportFunction(functionName);
	}

	@Override
	public void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback callback) {
		// Evdavan is told first, then super runs. The lifecycle methods below follow the same
		// order.
		EvdavanPlatform.getInstance().onAttachedToWindow(getActivity(),
				mCurrentActivityInstanceMark);
		super.onAttachedToWindow(callback);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState,
			final IOneSDKAPICallback.ICompleteCallback callback) {
		// A millisecond timestamp string tags this activity instance. Every evdavan lifecycle call
		// and the float view show/hide calls pass it back, so onCreate must run before any of
		// them; otherwise they receive null.
		mCurrentActivityInstanceMark = System.currentTimeMillis() + "";
		LogUtil.d(TAG, "mCurrentActivityInstanceMark:"
				+ mCurrentActivityInstanceMark);
		// The receiver is registered before evdavan's onCreate and before super, so broadcasts
		// sent during those calls can be received.
		EvdavanPlatform.registerReceiver(getActivity(), mReceiver, new String[] {
				"evdavan.intent.action.BIND_OR_VERIFY_PHONE",
				"evdavan.intent.action.PCLOIGN_SUCCESS" });
		EvdavanPlatform.getInstance().onCreate(mCurrentActivityInstanceMark);
		super.onCreate(savedInstanceState, callback);
	}

	@Override
	public void onDestroy(IOneSDKAPICallback.ICompleteCallback callback) {
		// The receiver is unregistered before evdavan's onDestroy runs with the same mark that
		// onCreate produced.
		EvdavanPlatform.unRegisterReceiver(getActivity(), mReceiver);
		EvdavanPlatform.getInstance().onDestroy(mCurrentActivityInstanceMark);
		super.onDestroy(callback);
	}

	@Override
	public void onPause(IOneSDKAPICallback.ICompleteCallback callback) {
		EvdavanPlatform.getInstance().onPause(getActivity(),
				mCurrentActivityInstanceMark);
		super.onPause(callback);
	}

	@Override
	public void onResume(IOneSDKAPICallback.ICompleteCallback callback) {
		EvdavanPlatform.getInstance().onResume(getActivity(),
				mCurrentActivityInstanceMark);
		super.onResume(callback);
	}

	@Override
	public void onRelease(IOneSDKAPICallback.ICompleteCallback callback) {
		// This unregisters the same receiver as onDestroy but does not call evdavan's onDestroy.
		EvdavanPlatform.unRegisterReceiver(getActivity(), mReceiver);
		super.onRelease(callback);
	}

	@Override
	public void onRestart(IOneSDKAPICallback.ICompleteCallback callback) {
		EvdavanPlatform.getInstance().onRestart(getActivity(),
				mCurrentActivityInstanceMark);
		super.onRestart(callback);
	}
	// endregion

	@Override
	public int getChannelId() {
		// getMainChannelId returns this same value, 9. It is also the "9_" prefix stripped from
		// the OneSDK user id in evdavanPay.
		return CHANNEL_ID;
	}

	@Override
	public String getChannelName() {
		return CHANNEL_NAME;
	}

	@Override
	public String getChannelVersion() {
		return CHANNEL_VERSION;
	}

	@Override
	public String getLoginSchemeVersion() {
		return LOGIN_SCHEME_VERSION;
	}

	@Override
	public int getMainChannelId() {
		return CHANNEL_ID;
	}

	@Override
	public ConfigReader getConfigReader() {
		// A new reader tied to the current activity is created on every call.
		return new OneSDKChannelConfigReader(getActivity());
	}

	@Override
	public void onInitImpl(final IChannelInit init) {
		Log.i(TAG, "onInitImpl: 0000000000000000");
		// Float-view settings, including sInitParams and debug mode, are applied before
		// initAppInfo starts.
		initFloatViewParams();
		initEvdavanApp(init);
	}

	/**
	 * 调用老虎登录sdk，增加SDK登录监听器
	 */
	private void evdavanLogin(Activity act) {
		// Values 0 (login-type detection), 2 (SDK login screen) and 4 (WeChat via evdavan) each
		// start a flow that reports to mOnLoginListener. Any other value, such as 1 or 3, starts
		// nothing, so mChannelLogin never gets a result.
		Param loginType = (Param) getLoginConfig().get("loginType");
		int doLogin = loginType.getIntValue();
		LogUtil.d(TAG, "loginType:" + doLogin);
		switch (doLogin) {
		case 0: // 检测模式，检测登录类型
			EvdavanPlatform.getInstance()
					.loginForGame(act, mOnLoginListener);
			break;

		case 2: // sdk登录界面
			EvdavanPlatform.getInstance().doEvdavanLogin(act,
					mOnLoginListener);
			break;

		case 4: // 老虎微信登录

			EvdavanPlatform.getInstance().doThirdLogin(act,
					ThirdPlatform.WEIXIN, mOnLoginListener);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data,
			IOneSDKAPICallback.ICompleteCallback callback) {
		// Only forwards to the base class; evdavan is not told about activity results.
		super.onActivityResult(requestCode, resultCode, data, callback);

	}

	@Override
	public void onLoginImpl(final IChannelLogin channelLogin) {
		// mOnLoginListener reports through this field, so it must be set before any evdavan login
		// result arrives.
		mChannelLogin = channelLogin;
		evdavanLogin(getActivity());

	}

	/**
	 * One instance serves every login flow. Its callbacks use mChannelLogin and mChannelLogout as
	 * they stand when each result arrives.
	 */
	private EvdavanPlatform.OnLoginListener mOnLoginListener = new EvdavanPlatform.OnLoginListener() {

		public final void onEvdavanLoginSucceed() {
			// The user id is cast to int and sent as a decimal string. For example, user id 12345
			// becomes channel uid "12345" together with the account token.
			int uid = (int) EvdavanPlatform.getInstance()
					.getCurrentAccount(getActivity()).getUserId();
			String token = EvdavanPlatform.getInstance()
					.getCurrentAccount(getActivity()).getToken();

			LogUtil.d(TAG, "onEvdavanLoginSucceed uid:" + uid);

			CommonLoginParams params = new CommonLoginParams();
			params.setChannelUid(String.valueOf(uid));
			params.setChannelToken(token);
			loginOneSDK(getActivity(), params, new IOneSDKChannelLogin() {

				@Override
				public void onOneSDKChannelLoginFailed(int errorCode,
						String msg) {
					LogUtil.d(TAG, "login evdavan failed, msg:" + msg);
					// A failed OneSDK login also logs out of evdavan, so no evdavan session is left
					// behind without a OneSDK login.
					EvdavanPlatform.getInstance().logoutAccount(getActivity());
					mChannelLogin.onOneSDKLoginFail(errorCode, msg);

				}

				@Override
				public void onOneSDKChannelLoginSucceed(String msg) {
					LogUtil.d(TAG, "login evdavan succeed, msg:" + msg);
					// The game sees login success only after the OneSDK login built from the
					// evdavan uid and token succeeds, not when evdavan alone succeeds.
					mChannelLogin.onOneSDKLoginSucceed();
				}

			});

		}

		@Override
		public void finishLoginProgress(int errorCode) {
			// Codes: 3 is cancel, 2 is fail, 1 is success, 6 is logout followed by success, 5 is
			// logout, and 4 is hidden. Any other code, for example 7, is only logged.
			switch (errorCode) {
			case 3:
				LogUtil.d(TAG, "loginCancelled PLATFORM_LOGIN_CANCEL");
				mChannelLogin.onCommonChannelLoginCancelled();
				return;

			case 2:
				// The evdavan code 2 is passed on as the error code, with a fixed message.
				mChannelLogin.onCommonChannelLoginFail(2,
						"PLATFORM_LOGIN_FAIL");
				LogUtil.d(TAG, " loginFailed PLATFORM_LOGIN_FAIL");
				return;
			case 1:
				// The common channel success is reported before the OneSDK login request built
				// from the evdavan uid and token is sent.
				mChannelLogin.onCommonChannelLoginSucceed();
				onEvdavanLoginSucceed();
				break;
			case 6:
				// logout is reported first, then the login continues as a success
				if(mChannelLogout != null){
					mChannelLogout.onChannelLogoutSucceed();
				}else{
					onesdkChannelLogoutSuccess();
				}
				mChannelLogin.onCommonChannelLoginSucceed();
				onEvdavanLoginSucceed();
				break;
			case 5:
				// Only the logout is reported. No login callback follows, unlike code 6.
				LogUtil.d(TAG, "PLATFORM_LOGOUT");
				if(mChannelLogout != null){
					mChannelLogout.onChannelLogoutSucceed();
				}else{
					onesdkChannelLogoutSuccess();
				}
				break;
			case 4:
				
				LogUtil.d(TAG, "PLATFORM_HIDDEN");
				// Code 4 makes no callback. It only logs and calls getLoginStatus.
				EvdavanPlatform.getInstance().getLoginStatus(getActivity());
				break;
			default:
				LogUtil.d(TAG, "PLATFORM_LOGIN_ERROR_CODE: " + errorCode);
				return;
			}

		}
	};

	@Override
	public void onLogoutImpl(final IChannelLogout channelLogout) {
			// The logout callback is kept after this call; the evdavan logout result then arrives
			// through finishLoginProgress code 5.
			mChannelLogout = channelLogout;
			// The message only records whether a logout callback was supplied. evdavan is asked to
			// log out either way.
			LogUtil.d(TAG,(channelLogout == null ? "iChannelLogout is null ":"iChannelLogout is not  null ")); 
			EvdavanPlatform.getInstance().logoutAccount(getActivity());
	}

	private void evdavanPay(OneSDKOrderParams oneSDKOrderParams, String jsonInfo,
			final IChannelPay channelPay) {

		// aid is the OneSDK account's user id, expected in the "9_"-prefixed form that the check
		// below strips.
		String aid = initOneSDKDevFacade().getAccount().getUserId();
		Account account = EvdavanPlatform.getInstance().getCurrentAccount(
				getActivity());
		// The OneSDK user id is compared with the evdavan user id after removing the "9_" prefix,
		// where 9 matches CHANNEL_ID; for example "9_12345" must equal user id 12345. If evdavan
		// reports no current account, this check is skipped. On a mismatch, a toast is shown, an
		// order failure is reported and the method returns before any evdavan order is built.
		if (account != null
				&& !aid.replace("9_", "").equals(
						String.valueOf(account.getUserId()))) {// 校验支付校验该SDK
			Toast.makeText(
					getActivity(),
					"系统检测到您的账号存在异常，无法进行储值，请您退出游戏重新登录，然后在继续游戏",
					Toast.LENGTH_LONG).show();
			channelPay.onCommonChannelPayFail(1, "PLATFORM_ORDER_FAIL");
			return;
		}

		EvdavanOrder evdavanOrder = getEvdavanOrder(oneSDKOrderParams, jsonInfo);

		// The evdavan order number is always getOneSDKOrderId(), not the order number carried in
		// oneSDKOrderParams.
		evdavanOrder.setOrderNo(getOneSDKOrderId());

		// The outcome arrives only through finishPayProcess. This method returns before payment
		// finishes.
		EvdavanPlatform.getInstance().payment(getActivity(), evdavanOrder,
				new EvdavanPlatform.OnPayProcessListener() {
					@Override
					public void finishPayProcess(int errorCode) {

						// -1 is reported as a cancel, 1 as an order failure, 2 as a pay success
						// and 3 as a pay failure; 0 (order placed) is only logged. Unlisted codes are reported as unknown along
						// with the code.
						switch (errorCode) {
						// A cancel reports no error code, unlike the two failure cases, which pass
						// 1 or 3.
						case -1:
							// 取消支付
							LogUtil.d(TAG, "支付取消");
							channelPay.onCommonChannelPayCancelled();
							break;
						case 1:
							// 下单失败
							channelPay.onCommonChannelPayFail(1,
									"PLATFORM_ORDER_FAIL");
							LogUtil.d(TAG, "下单失败");
							break;
						case 0:
							// 下单成功
							LogUtil.d(TAG, "下单成功");
							break;
						case 2:
							// 支付成功
							channelPay.onCommonChannelPaySucceed();
							LogUtil.d(TAG, "支付成功");
							break;
						case 3:
							// 支付失败
							channelPay.onCommonChannelPayFail(3,
									"PLATFORM_ORDER_PAY_FAIL");
							LogUtil.d(TAG, "支付失败");
							break;
						default:
							channelPay.onCommonChannelPayUnknow("error code: "
									+ errorCode);
							LogUtil.d(TAG, "error code: " + errorCode);
							break;
						}
					}
				});
	}

	@Override
	public void onPayImpl(OneSDKOrderParams oneSDKOrderParams, String jsonInfo,
			IChannelPay channelPay) {
		// Delegates the whole payment, including the account check, to evdavanPay.
		evdavanPay(oneSDKOrderParams, jsonInfo, channelPay);

	}

	private EvdavanOrder getEvdavanOrder(OneSDKOrderParams oneSDKOrderParams,
			String jsonInfo) {
		// Price, description, server id, role id, role name and product name are copied for every
		// order. Order number, good id, good count and sign are added elsewhere.
		EvdavanOrder evdavanOrder = new EvdavanOrder();

		evdavanOrder.setPrice(oneSDKOrderParams.getPrice());
		evdavanOrder.setDescription(oneSDKOrderParams.getProductDesc());
		evdavanOrder.setServerId(oneSDKOrderParams.getServerId());
		evdavanOrder.setRoleId(oneSDKOrderParams.getRoleId());
		evdavanOrder.setRoleName(oneSDKOrderParams.getRoleName());
		evdavanOrder.setGoodInfo(oneSDKOrderParams.getProductName());
		// Only when the QR-code account platform reports 3 does the order carry a good id, a good
		// count and a verify sign. The sign comes from the "evdavanPurchaseToken" key in jsonInfo. A
		// null or unparsable jsonInfo, or a missing key, is caught here, and the order goes ahead
		// without a sign.
		if (EvdavanPlatform.getInstance().getQRCodeAccountPlatform(getActivity()) == 3) {
			evdavanOrder.setGoodId(oneSDKOrderParams.getProductId());
			evdavanOrder.setGoodNum(oneSDKOrderParams.getProductCount());
			try {
				JSONObject jsonObject = new JSONObject(jsonInfo);
				String evdavanPurchaseToken = jsonObject
						.getString("evdavanPurchaseToken");
				evdavanOrder.setVerifySign(evdavanPurchaseToken);
			} catch (Exception e) {
				// The exception is only printed; the order is still returned and paid.
				e.printStackTrace();
			}
		}
		return evdavanOrder;
	}

	@Override
	public OneSDKDevConfig initOneSDKDevEnv() {
		// Both network mode and locale are fixed to mainland online. A new config is built on
		// every call.
		final OneSDKDevConfig oneSDKDevConfig = new OneSDKDevConfig.Builder(
				DownloadParams.NetMode.MAINLAND_ONLINE)
				.localeMode(OneSDKLocalConfig.LocaleMode.MAINLAND).build();
		return oneSDKDevConfig;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback callback) {
		// Permission results are only forwarded to the base class; evdavan is not told about them.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults, callback);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent,
			IOneSDKAPICallback.IExitCallback exitCallback) {
		// Pressing back tells the framework that the game shows its own exit view. The method
		// returns false for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitCallback.onGameHasExitView();
		}
		return false;
	}
}
