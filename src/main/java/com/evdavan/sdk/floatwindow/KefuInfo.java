/*
 * Process-wide holder for the current role and server details, created lazily on the first
 * getInstance call.
 */
package com.evdavan.sdk.floatwindow;

public class KefuInfo {

	private static KefuInfo instance;
	
	/**
	 * Read only by toString; no member here changes it from false.
	 */
	private boolean showKefuMenu = false;
	private String roleId;
	private String roleName;
	/**
	 * Stays 0 until setServerId is called.
	 */
	private int serverId;
	private String serverName;
	private KefuInfo(){}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance; the setters and
	 * getters are not synchronized.
	 */
	public synchronized static KefuInfo getInstance(){
		if(instance == null){
			instance = new KefuInfo();
		}
		return instance;
	}
	
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	@Override
	public String toString() {
		return "KefuInfo [isShowKefuMenu=" + showKefuMenu + ", roleId="
				+ roleId + ", roleName=" + roleName + ", serverId=" + serverId
				+ ", serverName=" + serverName + "]";
	}
	
}
