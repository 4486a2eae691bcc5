package com.obrevo.storage.entity;

/**
 * Which processes of the host app may start the plug-ins: 0 only the main process, 1 only the
 * designated one, any other value every process.
 */
public class HostAppInfo {

    private final int pluginInitType;
    private final String appMainProcessName;
    private final String designateInitProcessName;

    public HostAppInfo(int pluginInitType, String appMainProcessName, String designateInitProcessName) {
        this.pluginInitType = pluginInitType;
        this.appMainProcessName = appMainProcessName;
        this.designateInitProcessName = designateInitProcessName;
    }

    public int getPluginInitType() {
        return pluginInitType;
    }

    public String getAppMainProcessName() {
        return appMainProcessName;
    }

    public String getDesignateInitProcessName() {
        return designateInitProcessName;
    }
}
