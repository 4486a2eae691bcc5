/*
 * Common description of a plugin update, extended by WLPluginUpdate and WLPatchPluginUpdate. It
 * holds the plugin and tenant, the update type, the base and target version codes, a readable
 * version name, a note, and the force and remote flags. Fields are protected so the subclasses'
 * cloneOne methods can read them directly. The public getters turn null Strings into empty
 * strings, the ints default to 0 and both flags default to false. Because 0 is both the field
 * default and UPDATE_TYPE_NEED_UPDATE, an update whose type was never set reads as a normal
 * update.
 */
package com.eldanex.gamesdk.entity;

public class WLUpdateBase {
    // 正常版本
    public static final int UPDATE_TYPE_NEED_UPDATE = 0;
    // 重置版本，用于降低版本
    public static final int UPDATE_TYPE_RESET = 2;
    // 服务端符合条件的升级配置，返回两条，实现回滚
    public static final int UPDATE_TYPE_ROLLBACK_2VERSION = 3;

    protected String pluginName;
    protected String tenantKey;
    // 升级类型: 0代表非重置版本（正常版本）， 2代表终止版本，3代表回滚版本。默认正常版本
    protected int updateType;

    // 插件的新版本，用户可读的名称
    protected String versionName;
    // baseVersionCode：基础版本，【当前版本】打包的基础版本
    // versionCode：插件的新版本
    protected int baseVerCode;
    /**
     * The setters enforce no order between versionCode and baseVerCode, so any pair is accepted,
     * including a versionCode below baseVerCode.
     */
    protected int versionCode;
    protected String updateNote;
    // 是否是强制升级
    protected boolean isForceUpdate = false;

    // 是否需要从服务端获取数据
    protected boolean isRemoteData = false;


    public int getBaseVerCode() {
        return baseVerCode;
    }

    public String getPluginName() {
        return null == pluginName ? "" : pluginName;
    }

    public String getTenantKey() {
        return null == tenantKey ? "" : tenantKey;
    }

    public String getUpdateNote() {
        return null == updateNote ? "" : updateNote;
    }

    public int getUpdateType() {
        return updateType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return null == versionName ? "" : versionName;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public boolean isRemoteData() {
        return isRemoteData;
    }

    public void setBaseVerCode(int baseVerCode) {
        this.baseVerCode = baseVerCode;
    }

    public void setForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setRemoteData(boolean remoteData) {
        isRemoteData = remoteData;
    }

    public void setTenantKey(String tenantKey) {
        this.tenantKey = tenantKey;
    }

    public void setUpdateNote(String updateNote) {
        this.updateNote = updateNote;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }


}
