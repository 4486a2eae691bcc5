/*
 * Immutable value object: the constructor fixes all seven facts, and each getter returns one of
 * them unchanged.
 */
package com.evdavan.sdk.device;

/**
 * What the account service is told about this device. Ids the platform does not give an app
 * (IMEI, advertising ids) stay empty.
 */
public class DeviceInfo {
    private final String deviceModel;
    /**
     * DeviceInfoProvider builds this as "Android " followed by the platform's release string.
     */
    private final String deviceSys;
    private final String deviceName;
    /**
     * The package's versionName, or empty when DeviceInfoProvider's package lookup threw.
     */
    private final String appVersion;
    private final String adm;
    private final String imei;
    private final String idfa;

    /**
     * Stores the arguments as given without any checks, so any may be null; DeviceInfoProvider
     * passes null for adm, imei and idfa.
     */
    public DeviceInfo(String deviceModel, String deviceSys, String deviceName, String appVersion,
                       String adm, String imei, String idfa) {
        this.deviceModel = deviceModel;
        this.deviceSys = deviceSys;
        this.deviceName = deviceName;
        this.appVersion = appVersion;
        this.adm = adm;
        this.imei = imei;
        this.idfa = idfa;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceSys() {
        return deviceSys;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAdm() {
        return adm;
    }

    public String getImei() {
        return imei;
    }

    public String getIdfa() {
        return idfa;
    }
}
