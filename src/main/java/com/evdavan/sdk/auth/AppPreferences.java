/*
 * Keeps SDK settings in Android SharedPreferences so they survive process restarts: app id, key
 * and channel, third-party login ids, per-user OTP keys, consent and activation flags, the login
 * option list, QR-code account fields, the last logged-in user and the country code list. The
 * object holds no fields of its own, so every getter reads the stored file and every setter writes
 * to it. Setters save with either commit, which writes before returning, or apply, which changes
 * memory at once and writes to disk later. Getters fall back to a fixed value (null, 0, false, ""
 * or "-1") when a key is absent. Structured values such as SdkInfo, the country list and the login
 * option list are stored as JSON strings.
 */
package com.evdavan.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.ConfigInfo;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.SdkInfo;
import com.evdavan.sdk.util.JsonUtil;
import com.evdavan.sdk.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Singleton over the "evdavan_preference_app_info" preference file, plus "lastLoginAccount" and
 * "country_code_config". Some methods open the file through the application context and some
 * through the given context, and within one app both reach the same file.
 */
public class AppPreferences {

	/**
	 * Created eagerly when the class loads; since the object has no state, sharing one instance
	 * across threads only shares the preference files.
	 */
	private static final AppPreferences instance = new AppPreferences();

	public static AppPreferences getInstance() {
		return instance;
	}

	private AppPreferences() {

	}

	public String getOtpKey(Context context, long userId) {

		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		// One key per user, e.g. user 42 uses "evdavan_otp_key_42". Returns null when none is saved.
		String key = "evdavan_otp_key_" + userId;
		return preferences.getString(key, null);
	}

	public void setOtpKey(Context context, long userId, String otpKey) {
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		String key = "evdavan_otp_key_" + userId;
		// apply makes the new key visible to getOtpKey at once and writes it to disk in the
		// background; a null otpKey removes this user's entry.
		preferences.edit().putString(key,otpKey).apply();
	}

	/**
	 * The key is shared with the named entries of the same file, so a key like
	 * "evdavan_preference_app_id" here reads the same value.
	 */
	public int getIntPreference(Context context, String key, int defVal) {
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		return preferences.getInt(key, defVal);
	}

	public void setIntPreference(Context context, String key, int val) {
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, val);
		// commit writes synchronously before returning, unlike the apply used by the OTP key and
		// the boolean flags further down; its boolean result is not checked.
		editor.commit();
	}

	public void setWeixinAppId(Context context, String weixinAppId) {
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// A null or empty id is skipped, so any id saved earlier stays, and the commit then writes
		// no change.
		if (!StringUtil.isEmpty(weixinAppId)) {
			editor.putString("evdavan_preference_weixin_app_id", weixinAppId);
		}
		editor.commit();
	}

	public String getWeixinAppId(Context context) {
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		return preferences.getString("evdavan_preference_weixin_app_id", null);
	}

	public void setQqAppId(Context context, String qqAppId) {
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Same skip-on-empty rule as setWeixinAppId.
		if (!StringUtil.isEmpty(qqAppId)) {
			editor.putString("evdavan_preference_qq_app_id", qqAppId);
		}
		editor.commit();
	}

	public void setSinaAppKey(Context context, String sinaAppKey) {
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Same skip-on-empty rule: an empty key never overwrites a saved one.
		if (!StringUtil.isEmpty(sinaAppKey)) {
			editor.putString("evdavan_preference_sina_app_key", sinaAppKey);
		}
		editor.commit();
	}

	public void setTaptapClientId(Context context, String clientId) {
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Unlike the id setters above, nothing is filtered here: a null value removes the key, and
		// getTaptapClientId then reports it as "".
		editor.putString("evdavan_preference_taptap_client_id", clientId);
		editor.commit();
	}

	public void setTaptapClientToken(Context context, String clientId) {
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Also unfiltered, so a null argument removes the stored token.
		editor.putString("evdavan_preference_taptap_client_token", clientId);
		editor.commit();
	}

	public String getQqAppId(Context context) {
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		// null when nothing was stored, which includes the case where setQqAppId was only ever
		// called with an empty id.
		return preferences.getString("evdavan_preference_qq_app_id", null);
	}

	public String getSinaAppKey(Context context) {
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		// An absent key yields the string "-1", not the null the other id getters return, so a
		// null check does not detect a missing key.
		return preferences.getString("evdavan_preference_sina_app_key", "-1");
	}

	public String getTaptapClientId(Context context) {
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		// Empty string when absent, which is also what a key removed by setTaptapClientId(null)
		// reads as.
		return preferences.getString("evdavan_preference_taptap_client_id", "");
	}

    public String getTaptapClientToken(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString("evdavan_preference_taptap_client_token", "");
    }

	public void setOneKeyLoginInfo(Context context, String info) {
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("evdavan_preference_one_key_login_info", info);
		editor.commit();
	}

	public String getOneKeyLoginInfo(Context context) {
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		// null until setOneKeyLoginInfo stores a value.
		return preferences.getString("evdavan_preference_one_key_login_info", null);
	}

	public void saveWebViewUrl(Context applicationContext, SdkInfo item) {
		// A null item is ignored and any earlier JSON stays. Otherwise Gson serialises the whole
		// SdkInfo into one string under its own key.
		if (item != null){
			SharedPreferences preferences = applicationContext.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			Gson gson = new Gson();
			String url = gson.toJson(item);
			editor.putString("preference_webview_url", url);
			editor.commit();
		}
	}

	public void saveAppInfo(Context context, ConfigInfo item) {

		// item must be non-null. Its three fields go into one editor and one commit, so a later
		// read sees either all three or none of them.
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("evdavan_preference_app_id", item.getAppId());
		editor.putString("evdavan_preference_app_key", item.getAppKey());
		editor.putInt("evdavan_preference_app_channel_id", item.getChannelId());

		editor.commit();
	}
	public ConfigInfo getAppInfo(Context context) {

		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		// The app id key marks saved app info. Without it the method returns null; with it, a
		// missing app key reads as null and a missing channel id as 0.
		if (preferences.contains("evdavan_preference_app_id")) {
			ConfigInfo item = new ConfigInfo();
			item.setAppId(preferences.getInt("evdavan_preference_app_id", 0));
			item.setAppKey(preferences.getString("evdavan_preference_app_key", null));
			item.setChannelId(preferences.getInt("evdavan_preference_app_channel_id", 0));
			return item;
		}

		return null;
	}

	public Long getLastLoginUserId(Context context){
		SharedPreferences preferences = context.getSharedPreferences("lastLoginAccount", Context.MODE_PRIVATE);
		// Uses a separate file from the app info; returns 0 when no user id has been stored.
		return preferences.getLong("lastLoginUserID", 0);
	}

	public void setLastLoginUserId(Context context, Long userId){
		SharedPreferences preferences = context.getSharedPreferences("lastLoginAccount", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// userId is unboxed for putLong, so passing null throws NullPointerException.
		editor.putLong("lastLoginUserID", userId);
		editor.commit();
	}

	public void setLoginOptionConfig(Context context, ArrayList loginConfigList){
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// A null list keeps whatever config was saved before; a non-null list is stored as a JSON
		// string built by JsonUtil.
		if (loginConfigList != null) {
			editor.putString("KEY_LOGIN_OPTION_CONFIG" , JsonUtil.toJsonString(loginConfigList));
		}

		editor.commit();
	}

	public int[] getLoginOptionConfig(Context context){
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		String type = preferences.getString("KEY_LOGIN_OPTION_CONFIG" , "");
		// A missing or empty stored string gives null, not an empty array; otherwise the JSON
		// array text is parsed and converted to ints.
		if (StringUtil.isEmpty(type)){
			return null;
		} else {
			return JsonUtil.toIntArray(JsonUtil.parseArray(type));
		}

	}

	public void setQrCodeAccountAppId(Context context, int appId) {
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("evdavan_preference_QR_code_account_app_id", appId);
		editor.commit();
	}
	public void setQrCodeAccountPlatform(Context context, int platform) {
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("evdavan_preference_QR_code_account_platform", platform);
		editor.commit();
	}

	public int getQrCodeAccountAppId(Context context) {
		// With auto login disabled, any stored value is ignored and 0 is returned, the same as
		// when nothing was saved.
		if (CorePlatform.getInstance().isAutoLoginEnabled()){
			SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
			return preferences.getInt("evdavan_preference_QR_code_account_app_id", 0);
		}

		return 0;
	}

	public int getQrCodeAccountPlatform(Context context) {
		// Same auto-login gate as getQrCodeAccountAppId: 0 whenever auto login is off.
		if (CorePlatform.getInstance().isAutoLoginEnabled()){
			SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
			return preferences.getInt("evdavan_preference_QR_code_account_platform", 0);
		}

		return 0;
	}

	public void setActivated(Context context, boolean activated){
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		// The boolean flags use apply: the in-memory value changes at once and the disk write
		// happens later.
		preferences.edit().putBoolean("evdavan_activated", activated).apply();
	}

	public boolean isActivated(Context context){
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		// false until setActivated(true) has run.
		return preferences.getBoolean("evdavan_activated", false);
	}

	public void setAgreeClipboard(Context context, boolean agreeClipboard){
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		preferences.edit().putBoolean("evdavan_agree_clipboard", agreeClipboard).apply();
	}

	public boolean isAgreeClipboard(Context context){
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		// false until the user's consent is stored by setAgreeClipboard(true).
		return preferences.getBoolean("evdavan_agree_clipboard", false);
	}

	public boolean getUserTermsStatus(Context context){
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		return preferences.getBoolean("user_terms_status", false);
	}

	public void setUserTermsStatus(Context context, boolean status){
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		preferences.edit().putBoolean("user_terms_status", status).apply();
	}

	public boolean getThirdLoginProtocolStatus(Context context){
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		return preferences.getBoolean("third_login_protocol_status", false);
	}

	public void setThirdLoginProtocolStatus(Context context, boolean status){
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		preferences.edit().putBoolean("third_login_protocol_status", status).apply();
	}

	public boolean getBooleanPreference(Context context, String key, boolean defVal){
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		// Generic access by key into the same file, so a key such as "evdavan_activated" reads the
		// flag set by setActivated.
		return preferences.getBoolean(key, defVal);
	}

	public void setBooleanPreference(Context context, String key, boolean val){
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, val);
		editor.commit();
	}

	public ArrayList<CountryCode> getCountryCodes(Context context) {
		// Returns null for a null context, for a missing or empty stored string, and when parsing
		// fails; the caught exception is only printed.
		if (context == null) {
			return null;
		}

		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("country_code_config", Context.MODE_PRIVATE);
		String country = preferences.getString("country_code", "");
		if (TextUtils.isEmpty(country)) {
			return null;
		}

		ArrayList<CountryCode> mCountryCodeList = null;
		try {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// CountryCode objects instead of plain maps.
			Type type = new TypeToken<ArrayList<CountryCode>>() {
			}.getType();
			mCountryCodeList = gson.fromJson(country, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCountryCodeList;
	}

	public void saveCountryCodes(Context context, ArrayList<CountryCode> codes) {

		// A null context or null list stores nothing. An empty list is saved as "[]", which
		// getCountryCodes parses back to an empty list rather than null.
		if (context == null || codes == null) {
			return;
		}

		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("country_code_config", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String ret = gson.toJson(codes);
		preferences.edit().putString("country_code", ret).commit();
	}

}
