/*
 * Runs the SDK's login flows and the bookkeeping around them. The credential login methods send
 * their input through AccountApi and pass the response to handleLoginResult, which caches the
 * account in AccountCache on code 0. On codes 12102, 12104 and 12108 it instead keeps an
 * AccountTemp for a follow-up step such as loginWithTruename. Token auto-login either re-queries
 * the account from the server or reads it from the local AccountDatabase before caching it. The
 * class also opens the login page chosen by CorePlatform's login type, starts one-click login,
 * sends success and failure events to EventTracker, caches real-name settings in preferences and
 * forwards identification results. The single instance holds the temp account and two listeners,
 * so all callers share them.
 */
package com.evdavan.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.LoginInfo;
import com.evdavan.sdk.bean.RealNameConfig;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.lite.LoginHandlerRegistry;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.ActivityStartAccount;
import com.evdavan.sdk.ui.login.PasswordLoginFragment;
import com.evdavan.sdk.ui.login.onekey.LoginCallback;
import com.evdavan.sdk.ui.login.onekey.LoginResultListener;
import com.evdavan.sdk.ui.login.onekey.OneFastLoginHandler;
import com.evdavan.sdk.util.AccountStorage;
import com.evdavan.sdk.util.ClickUtil;
import com.evdavan.sdk.util.DateUtil;
import com.evdavan.sdk.util.LogUtil2;

import java.util.HashMap;

public class LoginManager {

	/**
	 * Account data from a login that needs another step. It is set by handleLoginResult, by
	 * loginByPhoneCode2 or through setAccountTemp, and loginWithTruename reads it.
	 */
	private AccountTemp accountTemp;
	/**
	 * Listeners set by the host app; notifyIdentificationFinished calls them.
	 */
	private EvdavanPlatform.OnIdentificationStateListener identificationStateListener;
	private EvdavanPlatform.OnIdentificationListener identificationListener;

	private LoginManager() {

	}

	/**
	 * Queries the account from the server with the same user id and sign used for auto-login, and
	 * returns null on any non-zero code. When the account needs a mobile binding it is also set on
	 * the login data of loginInfo, and a new LoginInfo is created if that data is null.
	 */
	private Account fetchAccount(Context context, long userId, String sign, ApiResponse<LoginInfo> loginInfo){
		ApiClient apiClient = new ApiClient(context);
		ApiResponse<Account> accountResp = apiClient.queryAccount(String.valueOf(userId), sign);
		if (accountResp.getCode() == 0) {

			Account account = accountResp.getData();
			if (account != null && account.isNeedBindMobile()){
				LoginInfo loginData = loginInfo.getData();
				if (loginData == null){
					loginData = new LoginInfo();
				}
				loginData.setAccount(account);
			}
			return account;
		}

		return null;
	}

	public static LoginManager getInstance() {
		return instance;
	}

	private void persistAccount(Context context, Account account, boolean dialogLogin) {
		// Storage is delegated to AccountStorage; dialogLogin is passed through unchanged.
		AccountStorage.saveAccount(context, account, dialogLogin);
	}

	public void persistCurrentAccount(Context context, boolean dialogLogin) {

		// A null context or no current account means nothing is saved.
		if (context == null) {

			return;
		}

		Account account = CorePlatform.getInstance().getAccount(context);
		if (account == null) {

			return;
		}

		persistAccount(context, account, dialogLogin);
	}

	public ApiResponse<LoginInfo> autoLoginByToken(Context context, long userId, String sign) {

		AccountApi accountApi = new AccountApi(context);
		ApiResponse<LoginInfo> response = accountApi.autoLogin(String.valueOf(userId), sign);
		int respCode = response.getCode();
		// A non-zero code changes the cache. 10091 removes only this user's account. Any other
		// code records an autoLoginTokenError event and clears the current account. The response
		// is returned unchanged either way.
		if (respCode != 0){
			if (respCode == 10091){
				AccountCache.getInstance().removeAccount(context, userId);
			} else {
				EventTracker.getInstance().track(context, "autoLoginTokenError", CommonParams.getBaseParams(context));
				AccountCache.getInstance().clearCurrentAccount(context, null);
			}
		}
		return response;
	}

	public ApiResponse<LoginInfo> autoLoginAndCache(Context context, long userId, String sign, boolean queryRequired) {

		// Any non-zero code from the token check returns at once, and nothing is cached.
		ApiResponse<LoginInfo> loginResp = autoLoginByToken(context, userId, sign);
		if (loginResp.getCode() != 0){
			return loginResp;
		}

		Account account = null;
		// queryRequired picks where the account comes from: true asks the server through
		// fetchAccount, false reads the local AccountDatabase row.
		if (queryRequired){
			account = fetchAccount(context, userId, sign, loginResp);
		} else {
			AccountDatabase db = AccountDatabase.getInstance(context);
			account = db.getAccount(userId);
		}

		// A null account (failed query or no database row) is not cached, yet the successful login
		// response is still returned.
		if (account != null) {
			String lastLoginTime = DateUtil.formatTime(System.currentTimeMillis());
			account.setLastLoginTime(lastLoginTime);
			AccountCache.getInstance().saveAccount(context, account);
		}

		return loginResp;
	}

	public ApiResponse<Account> handleLoginResult(Context context, ApiResponse<Account> accountResp) {
		// Shared tail of the credential logins below. It reads the code, updates the cache or
		// accountTemp, and returns the same response object it was given.
		int respCode = accountResp.getCode();
		switch (respCode){
			case 0:
				Account account = accountResp.getData();
				boolean newLogin = account.isNewLogin();
				// onRegisterSucceeded runs only for a new login. The account gets a last login time and
				// is cached only when it needs no mobile binding, so an account waiting to bind a
				// mobile never reaches the cache.
				if (newLogin) {
					CorePlatform.getInstance().onRegisterSucceeded(context, account.getPlatform(), true, account);
				}
				if (!account.isNeedBindMobile()) {
					account.setLastLoginTime(DateUtil.formatTime(System.currentTimeMillis()));
					AccountCache.getInstance().saveAccount(context, account);
				}
				break;
			// 需要后续验证的登录结果, 暂存临时账号信息
			case 12102:
				account = accountResp.getData();
				// A response without data returns early and leaves any earlier accountTemp in
				// place; 12104 and 12108 follow the same rule.
				if (account == null){
					return accountResp;
				}
				// Each follow-up case replaces accountTemp; 12102 and 12104 both keep the normal
				// ticket.
				accountTemp = new AccountTemp(account.getUserId(), account.getTicket(), account.isOversea());
				break;
			case 12108:
				account = accountResp.getData();
				if (account == null){
					return accountResp;
				}
				// 12108 keeps the third-party login ticket instead, together with the phone shown
				// to the user and the facial ticket for the next step.
				accountTemp = new AccountTemp(account.getUserId(), account.getThirdLoginTicket(), account.isOversea());
				accountTemp.setPhone(account.getShowCellphone());
				accountTemp.setFacialId(account.getFacialTicket());
				break;
			case 12104:
				account = accountResp.getData();
				if (account == null){
					return accountResp;
				}
				accountTemp = new AccountTemp(account.getUserId(), account.getTicket(), account.isOversea());
				break;
			default:
				// Any other code is only logged, and the caller gets the response back unchanged.
				LogUtil2.d("LoginManager", "onAfterLogin code" + respCode);
		}
		return accountResp;
	}

	public ApiResponse<Account> loginByToken(Context context, String token) {

		AccountApi accountApi = new AccountApi(context);
		ApiResponse<Account> accountResp = accountApi.loginByToken(token);
		return handleLoginResult(context, accountResp);
	}

	public ApiResponse<Account> loginByPhoneCode(Context context, String phoneCode, int authorized) {

		AccountApi accountApi = new AccountApi(context);
		ApiResponse<Account> accountResp = accountApi.loginByPhoneCode(phoneCode, authorized);

		return handleLoginResult(context, accountResp);
	}

	public ApiResponse<Account> loginByPhoneCode2(Context context, String account, String password) {

		AccountApi accountApi = new AccountApi(context);
		ApiResponse<Account> accountResp = accountApi.loginByAccountId(account, password);
		accountResp = handleLoginResult(context, accountResp);
		// 12107 reaches only the default branch of handleLoginResult, so this method builds its
		// own temp account with the phone and id number for the next step.
		if (accountResp.getCode() == 12107) {
			Account loggedInAccount = accountResp.getData();
			if (loggedInAccount != null) {
				AccountTemp tempAccount = new AccountTemp(loggedInAccount.getUserId(), loggedInAccount.getTicket(), loggedInAccount.isOversea());
				tempAccount.setPhone(loggedInAccount.getPhone());
				tempAccount.setIdNumber(loggedInAccount.getIdNumber());
				setAccountTemp(tempAccount);
			}

		}

		return accountResp;
	}

	public ApiResponse<Account> loginByUserName(Context context, String username, String usernamePwd) {

		AccountApi accountApi = new AccountApi(context);
		ApiResponse<Account> accountResp = accountApi.loginByUserName(username, usernamePwd);

		return handleLoginResult(context, accountResp);
	}

	public ApiResponse<Account> loginByPhonePwd(Context context, String phoneNumber, String phonePwd, String smsCode) {

		AccountApi accountApi = new AccountApi(context);
		ApiResponse<Account> accountResp = accountApi.submitLogin(phoneNumber, phonePwd, smsCode);

		return handleLoginResult(context, accountResp);
	}

	public ApiResponse<Account> loginByPlatform(Context context, String platformToken, String platformId, String loginTicket, int loginPlatform) {

		AccountApi accountApi = new AccountApi(context);
		ApiResponse<Account> accountResp = accountApi.loginByPlatform(platformId, platformToken, loginTicket, loginPlatform);

		return handleLoginResult(context, accountResp);
	}



	/**
	 * Flags of an SDK page that hosts the login fragments. Only isNormalLogin must be answered;
	 * the others have the value of an ordinary page.
	 */
	public interface LoginActivityCallback {

		/**
		 * The one flag without a default; isLoginProcess follows it unless overridden.
		 */
		boolean isNormalLogin();

		default boolean isHandled() {
			return false;
		}

		default boolean isTransparent() {
			return false;
		}

		default boolean isNewTheme() {
			return false;
		}

		default boolean isFromLogin() {
			return false;
		}

		/** A page started for a login (is_normal_login) finishes that login itself. */
		default boolean isLoginProcess() {
			return isNormalLogin();
		}

		default boolean isFacialAllowed() {
			return true;
		}

		default boolean isClosable() {
			return true;
		}

		default boolean isSameLayoutBetweenLandAndPort() {
			return false;
		}
	}

	/**
	 * A page host that tells whether the page shares its screen with the login page.
	 */
	public interface FramePageHost {

		boolean isFramePage();
	}

	/**
	 * The single instance; its accountTemp and listeners are shared by every caller of
	 * getInstance.
	 */
	private static final LoginManager instance = new LoginManager();

	public void refreshAccount(Context context) {

		// This method and the two after it do nothing when CorePlatform has no current account;
		// otherwise they pass that account to the matching CorePlatform callback.
		Account account = CorePlatform.getInstance().getAccount(context);
		if (account == null) {

			return;
		}

		CorePlatform.getInstance().onLoginSuccess(context, account);
	}

	public void clearAccount(Context context) {

		Account account = CorePlatform.getInstance().getAccount(context);
		if (account == null) {

			return;
		}

		CorePlatform.getInstance().onChangeAccount(context, account);
	}

	public void saveAccountWithTicket(Context context, String ticket) {

		Account account = CorePlatform.getInstance().getAccount(context);
		if (account == null) {

			return;
		}

		CorePlatform.getInstance().onLoginSuccessWithTip(context, account, ticket);
	}

	public void notifyLoginEvent(Context context) {
		// Only forwards the fixed code 8 to CorePlatform's dispatcher.
		CorePlatform.getInstance().dispatchResponseCode(context, 8);
	}

	public void setAccountTemp(AccountTemp accountTemp) {
		this.accountTemp = accountTemp;
	}

	public AccountTemp getAccountTemp(){
		return accountTemp;
	}

	public ApiResponse<Account> loginWithTruename(Context context, String idNumber){
		AccountApi accountApi = new AccountApi(context);
		// Needs accountTemp from an earlier step; if it is null this line throws
		// NullPointerException. The temp user id and ticket are sent with the id number.
		ApiResponse<Account> accountResp = accountApi.submitLogin(accountTemp.getUserId(), accountTemp.getTicket(), idNumber);
		return handleLoginResult(context, accountResp);
	}

	/** Account (phone or e-mail) with its code, and the password when one is set; loginType says which. */
	public ApiResponse<Account> loginWithCredentials(Context context, String countryId, String account, String code, int loginType) {
		AccountApi accountApi = new AccountApi(context);
		ApiResponse<Account> accountResp = accountApi.loginWithCredentials(countryId, account, code, loginType);
		return handleLoginResult(context, accountResp);
	}

	public ApiResponse<Account> loginByVerifyCode(Context context, String smsKey, String verifyCode) {
		AccountApi accountApi = new AccountApi(context);
		ApiResponse<Account> accountResp = accountApi.loginByVerifyCode(smsKey, verifyCode);
		return handleLoginResult(context, accountResp);
	}

	public ApiResponse<Account> loginBySms(Context context, String number, String code) {
		AccountApi accountApi = new AccountApi(context);
		ApiResponse<Account> accountResp = accountApi.loginBySms(number, code);
		return handleLoginResult(context, accountResp);
	}

	public ApiResponse<Account> loginByQuickCode(Context context, String phoneNumber, String code){
		AccountApi accountApi = new AccountApi(context);
		ApiResponse<Account> accountResp = accountApi.loginByQuickCode(phoneNumber, code);
		return handleLoginResult(context, accountResp);

	}

	public RealNameConfig getRealNameConfig(Context context){
		RealNameConfig realNameConfig = new RealNameConfig();
		SharedPreferences preferences = context.getSharedPreferences("lib_real_name_configs", Context.MODE_PRIVATE);
		// status defaults to 0, and tips to the localized default text, when cacheRealNameConfig
		// has not stored them.
		int status = preferences.getInt("status", 0);
		realNameConfig.setStatus(status);
		realNameConfig.setTips(preferences.getString("tips", CommonParams.getResString(context, "lib_un_enforce_realname_default_tips")));
		return realNameConfig;
	}


	public void showLogin(Context context) {
		// Passes isRegister as true, which only matters when the login type is 0.
		openLoginPage(context, true);
	}

	public void openLoginPage(Context context, boolean isRegister) {
		short loginType = CorePlatform.getInstance().getLoginType();

		// Type 4 needs an Activity and a configured third platform, otherwise nothing opens. Type
		// 1 opens the password fragment, type 0 opens the start page with isRegister, and any
		// other value opens nothing.
		switch (loginType) {
			case 4:
				if (context instanceof Activity) {
					final Activity activity = (Activity)context;
					if (CorePlatform.getInstance().getThirdPlatform() != null) {
						ThirdPlatform thirdPlatform = CorePlatform.getInstance().getThirdPlatform();
						LoginHandlerRegistry.getInstance().loginWithPlatform(activity, thirdPlatform, false);
					}
				}
				break;
			case 1:
				ActivityLogin.launch(context, PasswordLoginFragment.class);
				break;
			case 0:
				ActivityStartAccount.start(context, isRegister);
				break;
		}
	}

	public void reportLoginSuccess(Context context, String type, String smsKey){
		HashMap<String, String> map = CommonParams.getBaseParams(context);
		map.put("type", type);
		map.put(CommonParams.KEY_ACCOUNT, smsKey);
		// The operator name is added only for one-click logins.
		if (CommonParams.TYPE_ONE_CLICK.equals(type)) {
			map.put("operator", OneFastLoginHandler.getOperatorName(context));
		}
		EventTracker.getInstance().track(context, "loginSuccessSDK", map);
	}

	public void reportLoginFail(Context context, @Nullable String type, String smsKey, String error){
		HashMap<String, String> map = CommonParams.getBaseParams(context);
		// type may be null, and it is then put into the map as null.
		map.put("type", type);
		map.put(CommonParams.KEY_ACCOUNT, smsKey);
		map.put(CommonParams.KEY_ERROR_REASON, error);
		if (CommonParams.TYPE_ONE_CLICK.equals(type)) {
			map.put("operator", OneFastLoginHandler.getOperatorName(context));
		}
		EventTracker.getInstance().track(context, "loginFailSDK", map);
	}

	public void reportLoginSuccessForAccount(Context context, String smsKey) {
		Account account = CorePlatform.getInstance().getAccount(context);
		// The login type is worked out from the current account, which may be null if no one is
		// logged in.
		String type = CommonParams2.getLoginType(account);
		reportLoginSuccess(context, type, smsKey);
	}

	/**
	 * <p>补充错误码为-1的说明</p>
	 * 错误码为-1时, 取网络错误当作详细的错误原因; 否则取接口的响应信息. response为null时错误原因为null.
	 * @param context 上下文对象
	 * @param type 登录的类型
	 * @param smsKey 用户名/用户id
	 * @param response api 响应对象
	 */
	public void reportLoginFailure(Context context, String type, String smsKey, ApiResponse<?> response) {
		String errorMessage = null;
		if (response != null) {
			if (response.getCode() == -1) {
				errorMessage = "network error";
			} else {
				errorMessage = response.getMessage();
			}
		}
		reportLoginFail(context, type, smsKey, errorMessage);
	}

	public void startOneClickLogin(final Activity activity, boolean needTipsPage, int oneLoginMode, final LoginCallback callback) {
		// A repeated tap within ClickUtil's window returns without starting anything.
		if (ClickUtil.isFastClick()) {
			return;
		}
		OneFastLoginHandler oneFastLoginHandler = new OneFastLoginHandler(oneLoginMode, needTipsPage);
		// The listener is registered before the handler is attached and started.
		oneFastLoginHandler.setLoginListener(new LoginResultListener() {
			@Override
			public void onLoginResult(boolean isSuccess) {
				HashMap<String, String> extraData = CommonParams2.getOneClickParams(activity);
				if (isSuccess) {
					// 一键登录成功
					EventTracker.getInstance().track(activity, "monitorOneClickLoginSuccess", extraData);
				} else {
					// 一键登录失败
					EventTracker.getInstance().track(activity, "monitorOneClickLoginFail", extraData);
					// Only a failure calls onFallback, and a null callback skips it.
					if (callback != null) {
						callback.onFallback();
					}
				}

			}

			@Override
			public void onLoginCancel() {
				// A cancel is reported to CorePlatform only in mode 0; other modes ignore it.
				if (oneLoginMode == 0){
					CorePlatform.getInstance().monitorLoginCancel();
				}

			}
		});
		// The start event is tracked before the login begins, so it comes before the success or
		// failure event.
		HashMap<String, String> extraData = CommonParams2.getOneClickParams(activity);
		EventTracker.getInstance().track(activity, "monitorOneClickLoginStart", extraData);
		oneFastLoginHandler.attachActivity(activity);
		oneFastLoginHandler.startOneKeyLogin();
	}

	public void cacheRealNameConfig(Context context, RealNameConfig realNameConfig){
		LogUtil2.log("cacheRealNameConfig", "thread:" + Thread.currentThread().getName() + "; realNameCOnfig=" + realNameConfig);
		// Two separate edits and commits: tips is on disk before status is written.
		SharedPreferences preferences = context.getSharedPreferences("lib_real_name_configs", Context.MODE_PRIVATE);
		preferences.edit().putString("tips", realNameConfig.getTips()).commit();
		preferences.edit().putInt("status", realNameConfig.getStatus()).commit();
	}

	public void setIdentificationStateListener(EvdavanPlatform.OnIdentificationStateListener identificationStateListener) {
		this.identificationStateListener = identificationStateListener;
	}

	public void setIdentificationListener(EvdavanPlatform.OnIdentificationListener identificationListener) {
		this.identificationListener = identificationListener;
	}

	public void notifyIdentificationFinished(int realNameStatus) {
		// The state listener gets every status. identificationListener fires only for status 0; in
		// any other case, including a missing listener, a log line is written instead.
		if (identificationStateListener != null){
			identificationStateListener.onIdentificationFinished(realNameStatus);
		}
		if (identificationListener != null
				&& realNameStatus == 0) {
			identificationListener.identificationFinished();
		} else {
			LogUtil2.log("LoginManager", "identificationFinished is null!");
		}
	}


}
