/*
 * Describes an update delivered as a patch. It adds the patch's address, hash and size to the
 * fields of WLUpdateBase. Getters turn a null address or hash into an empty string, and the size
 * defaults to 0.
 */
package com.eldanex.gamesdk.entity;

public class WLPatchPluginUpdate extends WLUpdateBase {
    // 增量包下载地址
    private String patchPath;
    // 文件MD5
    private String patchMD5;
    // 文件大小
    private int patchFileSize;

    /**
     * Builds a separate instance through the setters. It reads the raw protected fields rather
     * than the getters, so a null name, note or path stays null in the copy instead of becoming an
     * empty string.
     */
    public WLPatchPluginUpdate cloneOne() {
        WLPatchPluginUpdate _tmp = new WLPatchPluginUpdate();
        _tmp.setPluginName(pluginName);
        _tmp.setUpdateType(updateType);
        _tmp.setBaseVerCode(baseVerCode);
        _tmp.setVersionCode(versionCode);
        _tmp.setUpdateNote(updateNote);
        _tmp.setForceUpdate(isForceUpdate);
        _tmp.setVersionName(versionName);
        _tmp.setRemoteData(isRemoteData);
        _tmp.setPatchPath(patchPath);
        _tmp.setPatchMD5(patchMD5);
        _tmp.setPatchFileSize(patchFileSize);

        return _tmp;
    }


    public int getPatchFileSize() {
        return patchFileSize;
    }

    public String getPatchMD5() {
        return null == patchMD5? "" : patchMD5;
    }

    public String getPatchPath() {
        return null == patchPath ? "" : patchPath;
    }

    public void setPatchFileSize(int patchFileSize) {
        this.patchFileSize = patchFileSize;
    }

    public void setPatchMD5(String patchMD5) {
        this.patchMD5 = patchMD5;
    }

    public void setPatchPath(String patchPath) {
        this.patchPath = patchPath;
    }
}
