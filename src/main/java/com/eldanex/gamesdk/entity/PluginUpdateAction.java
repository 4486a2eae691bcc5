/*
 * Mutable record of one plugin update task as reported from the device. It holds the app, user,
 * device and task ids, the tenant and environment, device details and the versions before and
 * after. An int type and four stage states (upload, install, effect and back) track progress,
 * along with a message, a banner message and a long timestamp. Every String getter turns null into
 * an empty string, so readers never receive null, while the ints and the long default to 0.
 * resetAllState returns only the type, the four stages and updateTaskInfo to their defaults; every
 * other field keeps its value.
 */
package com.eldanex.gamesdk.entity;

public class PluginUpdateAction {
    private String appPackName;
    private String userId;
    private String deviceId;
    private String taskId;
    private int type;
    /**
     * The four stage states are plain ints with no range check here. 0 is both their default and
     * the value resetAllState restores.
     */
    private int uploadState;
    private int installState;
    private int effectState;
    private int backState;
    private String msg;
    /**
     * Stored exactly as given, with no unit fixed by this class. It stays 0 until set and is not
     * cleared by resetAllState.
     */
    private long nowTime;
    private String equipment;
    private String model;
    private String androidVersion;
    private String bannerMsg;
    private String tenantId;
    private String appEnv;
    private String hardware;
    private String version;
    private String oldVersion;

    public String getOldVersion() {
        return null == oldVersion? "" : oldVersion;
    }

    /**
     * The parameter is named version, but this sets oldVersion only and leaves version untouched.
     */
    public void setOldVersion(String version) {
        this.oldVersion = version;
    }

    public String getVersion() {
        return null == version? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHardware() {
        return null == hardware ? "" : hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getAppEnv() {
        return null == appEnv ? "" : appEnv;
    }

    public void setAppEnv(String appEnv) {
        this.appEnv = appEnv;
    }

    public String getTenantId() {
        return null == tenantId? "" : tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * This is an instance field like the others even though it is declared among the methods. It
     * is false on creation and false again after resetAllState.
     */
    private boolean updateTaskInfo = false; // 是否更新升级信息的相关内容

    public String getBannerMsg() {
        return null == bannerMsg? "" : bannerMsg;
    }

    public void setBannerMsg(String bannerMsg) {
        this.bannerMsg = bannerMsg;
    }

    public String getAppPackName() {
        return null == appPackName ? "" : appPackName;
    }

    public void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    public String getUserId() {
        return null == userId ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return null == deviceId ? "" : deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTaskId() {
        return null == taskId ? "" : taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public int getInstallState() {
        return installState;
    }

    public void setInstallState(int installState) {
        this.installState = installState;
    }

    public int getEffectState() {
        return effectState;
    }

    public void setEffectState(int effectState) {
        this.effectState = effectState;
    }

    public int getBackState() {
        return backState;
    }

    public void setBackState(int backState) {
        this.backState = backState;
    }

    public String getMsg() {
        return null == msg ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public String getEquipment() {
        return null == equipment ? "" : equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getModel() {
        return null == model ? "" : model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAndroidVersion() {
        return null == androidVersion? "" : androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public boolean isUpdateTaskInfo() {
        return updateTaskInfo;
    }

    public void setUpdateTaskInfo(boolean updateTaskInfo) {
        this.updateTaskInfo = updateTaskInfo;
    }

    /**
     * Clears type, the four stage ints and the flag. The ids, tenant, environment, device fields,
     * msg, bannerMsg, nowTime, version and oldVersion keep what they hold.
     */
    public void resetAllState() {
        uploadState = 0;
        installState = 0;
        effectState = 0;
        backState = 0;
        // type is reset along with the stage states, so a reused record starts with type 0.
        type = 0;
        updateTaskInfo = false;
    }
}
