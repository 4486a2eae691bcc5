/*
 * Singleton facade for the lite login, account and security-lock operations; each method forwards
 * its arguments unchanged to a LiteCommon instance reached through a dynamic proxy. The instance
 * uses double-checked locking, and the proxy is built lazily, once, under a lock on the first
 * forwarded call. Because every call goes through the ILiteCommon reference, the ISecurityLock
 * methods implemented here must also be declared on ILiteCommon for this to compile.
 */
package com.evdavan.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmic.gen.sdk.auth.GenTokenListener;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.OneKeyCodeInfo;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.bean.SecurityAuthCodeInfo;
import com.evdavan.sdk.bean.SecurityLockInfo;
import com.evdavan.sdk.bean.StandardTimeInfo;
import com.evdavan.sdk.bean.UnlockInfo;
import com.evdavan.sdk.common.CaptchaType;
import com.evdavan.sdk.lite.ILiteCommon;
import com.evdavan.sdk.lite.ISecurityLock;
import com.evdavan.sdk.lite.EvdavanLoginActionLite;
import com.evdavan.sdk.lite.EvdavanResponseCallback;
import com.evdavan.sdk.lite.LiteCommon;
import com.evdavan.sdk.lite.OnLiteLoginStateListener;
import com.evdavan.sdk.lite.OnOneKeyInitListener;
import com.evdavan.sdk.lite.OnSendCaptchaStateListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class EvdavanPlatformLite implements Proguard, ILiteCommon, ISecurityLock {

	/**
	 * volatile lets double-checked locking publish a fully constructed instance to other threads.
	 */
	private volatile static EvdavanPlatformLite mInstance = null;
	/**
	 * Proxy around LiteCommon; null until the first forwarded call.
	 */
	private ILiteCommon mLoginAction;

	private EvdavanPlatformLite() {
	}

	/**
	 * The lock is taken only while the instance is still null; the inner check stops two threads
	 * from each creating one.
	 */
	public static EvdavanPlatformLite getInstance() {
		if (mInstance == null) {
			synchronized (EvdavanPlatformLite.class) {
				if (mInstance == null) {
					mInstance = new EvdavanPlatformLite();
				}
			}
		}
		return mInstance;
	}

	/**
	 * synchronized so concurrent first calls build a single proxy.
	 */
	private synchronized ILiteCommon getLiteCommon() {
		if (mLoginAction == null) {
			mLoginAction = (ILiteCommon)initProxy(new LiteCommon());
		}
		return mLoginAction;
	}

	/**
	 * The proxy implements only the interfaces declared directly by the target's class, which must
	 * include ILiteCommon for the cast in getLiteCommon to succeed.
	 */
	private Object initProxy(final Object target) {
		return Proxy.newProxyInstance(
				target.getClass().getClassLoader(),
				target.getClass().getInterfaces(),
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args)
							throws Throwable {
						// Exceptions thrown by the target come back wrapped in
						// InvocationTargetException; since that is a checked exception, callers of
						// the proxy receive an UndeclaredThrowableException instead of the
						// original.
						return method.invoke(target, args);
					}
				});
	}

	/**
	 * Starts the lite login flow from the given Activity with the caller's action object.
	 */
	@Override
	public void login(Activity context, EvdavanLoginActionLite loginAction){
		getLiteCommon().login(context, loginAction);
	}

	/**
	 * Passes the host's activity result through so the delegate can finish flows that started
	 * another activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getLiteCommon().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Results arrive asynchronously through the callback, like the other callback-based methods
	 * here.
	 */
	@Override
	public void addContactInfo(Context context, String name, String value, String code, EvdavanResponseCallback<Object> callback){
		getLiteCommon().addContactInfo(context, name, value, code, callback);
	}

	/**
	 * callServer is passed through as given; whether the server is contacted is decided by the
	 * delegate.
	 */
	@Override
	public void updateAvatarImg(Context context, final String imgPath, boolean callServer, EvdavanPlatform.OnAccountInfoUpdateListener listener){
		getLiteCommon().updateAvatarImg(context, imgPath, callServer, listener);
	}

	@Override
	public void updateNickName(final Context context, final String nickName, final boolean inputNickname, final EvdavanPlatform.OnAccountInfoUpdateListener listener){
		getLiteCommon().updateNickName(context, nickName, inputNickname, listener);
	}

	@Override
	public void sendAuthCode(Context context, String countryCode, String phone, CaptchaType type, OnSendCaptchaStateListener listener) {
		getLiteCommon().sendAuthCode(context, countryCode, phone, type, listener);
	}

	@Override
	public void checkUsername(Context context, String username, EvdavanResponseCallback<Object> callback) {
		getLiteCommon().checkUsername(context, username, callback);
	}

	@Override
	public void getOnlineDevices(Context context, String loginToken, EvdavanResponseCallback<List<OnlineDevice>> callback) {
		getLiteCommon().getOnlineDevices(context, loginToken, callback);
	}

	@Override
	public void offLineOneDevice(Context context, String loginToken, String uuid, EvdavanResponseCallback<Void> callback) {
		getLiteCommon().offLineOneDevice(context, loginToken, uuid, callback);
	}

	@Override
	public void getUserInfo(Context context, EvdavanResponseCallback<Account> callback) {
		getLiteCommon().getUserInfo(context, callback);
	}

	/**
	 * The listener is registered on the delegate, not stored in this facade.
	 */
	@Override
	public void setOnLoginStateListener(OnLiteLoginStateListener listener) {
		getLiteCommon().setOnLoginStateListener(listener);
	}

	@Override
	public void initChuanglanOneKeyLogin(Context context, OnOneKeyInitListener initListener) {
		getLiteCommon().initChuanglanOneKeyLogin(context, initListener);
	}

	/**
	 * Kept for compatibility; still forwards to the delegate.
	 */
	@Override
	@Deprecated
	public void getAuthPhoneInfo(Context context, GenTokenListener listener, int time) {
		getLiteCommon().getAuthPhoneInfo(context, listener, time);
	}

	@Override
	@Deprecated
	public void startLoginAuth(Context context, GenTokenListener listener, int timeout) {
		getLiteCommon().startLoginAuth(context, listener, timeout);
	}

	/**
	 * Overload with no country code or phone number; compare the five-argument form below.
	 */
	@Override
	public void sendPhoneCaptcha(Context context, int mobileAction, EvdavanResponseCallback<Object> callback) {
		getLiteCommon().sendPhoneCaptcha(context, mobileAction, callback);
	}

	@Override
	public void checkPhoneCaptchaAndBind(Context context, String countryCode, String authCode, String phone, EvdavanResponseCallback<Object> callback) {
		getLiteCommon().checkPhoneCaptchaAndBind(context, countryCode, authCode, phone, callback);
	}

	@Override
	public void checkPhoneCaptchaAndChangeBind(Context context, String countryCode, String authCode, String phone, EvdavanResponseCallback<Object> callback) {
		getLiteCommon().checkPhoneCaptchaAndChangeBind(context, countryCode, authCode, phone, callback);
	}

	/**
	 * Returns the delegate's list directly.
	 */
	@Override
	public List<Account> getAccountHistory(Context context) {
		return getLiteCommon().getAccountHistory(context);
	}

	@Override
	public List<CountryCode> getCountryCodeList(Context context) {
		return getLiteCommon().getCountryCodeList(context);
	}

	@Override
	public Account getLastLoginAccount(Context context) {
		return getLiteCommon().getLastLoginAccount(context);
	}

	/**
	 * Overload that takes an explicit country code and phone number along with the action type.
	 */
	@Override
	public void sendPhoneCaptcha(Context context, String countryCode, String phone, int mobileAction, EvdavanResponseCallback<Object> callback) {
		getLiteCommon().sendPhoneCaptcha(context, countryCode, phone, mobileAction, callback);
	}

	@Override
	public void checkPhoneCaptcha(Context context, String authCode, EvdavanResponseCallback<Object> callback) {
		getLiteCommon().checkPhoneCaptcha(context, authCode, callback);
	}

	/**
	 * Returns whatever success flag the delegate reports.
	 */
	@Override
	public boolean removeAccount(Context context, Account account) {
		return getLiteCommon().removeAccount(context, account);
	}

	@Override
	public void updateConfigs(Context context) {
		getLiteCommon().updateConfigs(context);
	}

	/**
	 * Security-lock operations from here on forward through the same proxy as the login
	 * operations.
	 */
	@Override
	public void refuseUnlockOneKey(Context context, long reqId, String reason, EvdavanResponseCallback<Void> callback) {
		getLiteCommon().refuseUnlockOneKey(context, reqId, reason, callback);
	}

	@Override
	public void addAuthDeviceWithCaptcha(Context context, String captcha, EvdavanResponseCallback<StandardTimeInfo> callback) {
		getLiteCommon().addAuthDeviceWithCaptcha(context, captcha, callback);
	}

	@Override
	public void updateUserLockSwitch(Context context, int lockSwitch, EvdavanResponseCallback<Void> callback) {
		getLiteCommon().updateUserLockSwitch(context, lockSwitch, callback);
	}

	@Override
	public void queryLocksInfo(Context context, long userId, EvdavanResponseCallback<SecurityLockInfo> callback) {
		getLiteCommon().queryLocksInfo(context, userId, callback);
	}

	@Override
	public void validateAuthDevice(Context context, long userId, EvdavanResponseCallback<Void> callback) {
		getLiteCommon().validateAuthDevice(context, userId, callback);
	}

	@Override
	public void initLockOneKeyCode(Context context, EvdavanResponseCallback<Void> callback) {
		getLiteCommon().initLockOneKeyCode(context, callback);
	}

	/**
	 * Parameters are passed in the same order as received; no validation happens in this layer.
	 */
	@Override
	public void unlockWithMethod(Context context, long errTime, String issueId, int role, String methodId, EvdavanResponseCallback<UnlockInfo> callback) {
		getLiteCommon().unlockWithMethod(context, errTime, issueId, role, methodId, callback);
	}

	@Override
	public void queryCodeUnlockRequest(Context context, long lockId, EvdavanResponseCallback<OneKeyCodeInfo> callback) {
		getLiteCommon().queryCodeUnlockRequest(context, lockId, callback);
	}

	@Override
	public void updateUserSubLockType(Context context, int subLockType, int role, EvdavanResponseCallback<Void> callback) {
		getLiteCommon().updateUserSubLockType(context, subLockType, role, callback);
	}

	/**
	 * The previous timestamp is handed to the delegate unchanged.
	 */
	@Override
	public void fetchStandardTimestamp(Context context, long oldTimestamp, EvdavanResponseCallback<StandardTimeInfo> callback) {
		getLiteCommon().fetchStandardTimestamp(context, oldTimestamp, callback);
	}

	@Override
	public void fetchUnlockDynamicCode(Context context, long issueId, long methodId, EvdavanResponseCallback<String> callback) {
		getLiteCommon().fetchUnlockDynamicCode(context, issueId, methodId, callback);
	}

	@Override
	public void resetAuthorizationCode(Context context, EvdavanResponseCallback<SecurityAuthCodeInfo> callback) {
		getLiteCommon().resetAuthorizationCode(context, callback);
	}

	@Override
	public void closeAuthorizationCode(Context context, EvdavanResponseCallback<SecurityAuthCodeInfo> callback) {
		getLiteCommon().closeAuthorizationCode(context, callback);
	}

	@Override
	public void modifyAuthorizationCodeWithLockType(Context context, int lockType, int authCodeType, EvdavanResponseCallback<SecurityAuthCodeInfo> callback) {
		getLiteCommon().modifyAuthorizationCodeWithLockType(context, lockType, authCodeType, callback);
	}

	/**
	 * The secureAuth methods share one id argument that links their steps; this layer does not
	 * check it.
	 */
	@Override
	public void secureAuthSendPhoneCaptcha(Context context, long id, EvdavanResponseCallback<Object> callback) {
		getLiteCommon().secureAuthSendPhoneCaptcha(context, id, callback);
	}

	@Override
	public void secureAuthCheckPhoneCaptcha(Context context, long id, String captcha, EvdavanResponseCallback<Object> callback) {
		getLiteCommon().secureAuthCheckPhoneCaptcha(context, id, captcha, callback);
	}

	@Override
	public void secureAuthValidateFaceDetect(Context context, long id, String token, EvdavanResponseCallback<Object> callback) {
		getLiteCommon().secureAuthValidateFaceDetect(context, id, token, callback);
	}

	@Override
	public void selfFreezeCheck(Context context, EvdavanResponseCallback<Void> callback) {
		getLiteCommon().selfFreezeCheck(context, callback);
	}

	/**
	 * Overload without a captcha; the next method adds one before freezeToken.
	 */
	@Override
	public void selfFreezeDo(Context context, String freezeToken, int validType, EvdavanResponseCallback<String> callback) {
		getLiteCommon().selfFreezeDo(context, freezeToken, validType, callback);
	}

	@Override
	public void selfFreezeDo(Context context, String captcha, String freezeToken, int validType, EvdavanResponseCallback<String> callback) {
		getLiteCommon().selfFreezeDo(context, captcha, freezeToken, validType, callback);
	}
}
