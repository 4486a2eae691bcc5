/*
 * Records one application of a patch: the patch path, the hashes of the old plugin, the new plugin
 * and the patch itself, when it was applied and a message. Setters store values exactly as given.
 * Each String getter returns an empty string for null.
 */
package com.eldanex.gamesdk.entity;

public class WLApplyPatchInfo {


    private String patchPath;
    private String oldPluginMD5;
    private String newPluginMD5;
    private String patchMD5;
    /**
     * This is a long with no unit fixed by this class. It is 0 until setApplyTime is called.
     */
    private long applyTime;
    private String message;


    public long getApplyTime() {
        return applyTime;
    }

    public String getMessage() {
        return null == message ? "" : message;
    }

    public String getNewPluginMD5() {
        return null == newPluginMD5 ? "" : newPluginMD5;
    }

    public String getOldPluginMD5() {
        return null == oldPluginMD5 ? "" : oldPluginMD5;
    }

    public String getPatchMD5() {
        return null == patchMD5? "" : patchMD5;
    }

    public String getPatchPath() {
        return null == patchPath ? "" : patchPath;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNewPluginMD5(String newPluginMD5) {
        this.newPluginMD5 = newPluginMD5;
    }

    public void setOldPluginMD5(String oldPluginMD5) {
        this.oldPluginMD5 = oldPluginMD5;
    }

    public void setPatchMD5(String patchMD5) {
        this.patchMD5 = patchMD5;
    }

    public void setPatchPath(String patchPath) {
        this.patchPath = patchPath;
    }
}
