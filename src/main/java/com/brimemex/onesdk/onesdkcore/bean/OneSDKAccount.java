package com.brimemex.onesdk.onesdkcore.bean;

/**
 * Mutable holder of one account's user id, token, password, IP, new-user flag and previous login
 * time. The constructor sets defaults of "0" for the user id, empty strings for the other text,
 * false, and 0. Getters therefore return non-null values until a setter is given null. toString
 * prints every field wrapped in single quotes, the boolean and the long included.
 */
public final class OneSDKAccount {

	private String mUserId;
	private String mToken;
	private String mPassword;
	private String mIP;
	private boolean isNewUser;
	private long prevLoginTime;

	public OneSDKAccount() {
		this.mUserId = "0";
		this.mToken = "";
		this.mPassword = "";
		this.mIP = "";
		this.isNewUser = false;
		this.prevLoginTime = 0;
	}

	public String getIP() {
		return mIP;
	}

	public String getPassword() {
		return mPassword;
	}

	public long getPrevLoginTime() {
		return prevLoginTime;
	}

	public String getToken() {
		return mToken;
	}

	public String getUserId() {
		return mUserId;
	}

	public boolean isNewUser() {
		return isNewUser;
	}

	public void setIP(String IP) {
		this.mIP = IP;
	}

	public void setNewUser(boolean isNewUser) {
		this.isNewUser = isNewUser;
	}

	public void setPassword(String password) {
		this.mPassword = password;
	}

	public void setPrevLoginTime(long prevLoginTime) {
		this.prevLoginTime = prevLoginTime;
	}

	public void setToken(String token) {
		this.mToken = token;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	@Override
	public String toString() {
		return "OneSDKAccount{"
				+ "mUserId='" + mUserId + '\'' 
				+ ", mToken='" + mToken + '\''
				+ ", mPassword='" + mPassword + '\'' 
				+ ", mIP='" + mIP + '\'' 
				+ ", isNewUser='" + isNewUser + '\'' 
				+ ", prevLoginTime='" + prevLoginTime	+ '\''
				+ '}';
	}
}
