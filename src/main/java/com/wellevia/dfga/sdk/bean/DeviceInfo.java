/*
 * Holds one snapshot of device facts, every one a String, that ORMLite stores as a row of the
 * "deviceinfo" table and Gson writes as the "device" object of an upload. Each field names its
 * JSON key and its column separately, so the two names often differ, as with "dmd" and
 * deviceModel. Callers fill it through the setters, and this class checks and converts nothing, so
 * each value keeps whatever form its setter was given.
 */
package com.wellevia.dfga.sdk.bean;

import com.wellevia.dfga.sdk.gson.GsonExclude;
import com.wellevia.dfga.sdk.utils.IProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Device facts sent with every upload (JSON keys as in the device-info map) and kept in the
 * "deviceinfo" table.
 */
@DatabaseTable(tableName = "deviceinfo")
public final class DeviceInfo implements IProguard {

    @GsonExclude
    @DatabaseField(columnName = "id", generatedId = true)
    private long id;

    @Expose
    @SerializedName("adid")
    @DatabaseField(columnName = "adid")
    private String adId;

    /**
     * The key "adm" and the column "admonitor" change independently. Renaming the column leaves
     * rows already stored under the old name unread, while renaming the key changes only what the
     * server receives.
     */
    @Expose
    @SerializedName("adm")
    @DatabaseField(columnName = "admonitor")
    private String admonitor;

    @Expose
    @SerializedName("afid")
    @DatabaseField(columnName = "afid")
    private String afid;

    /**
     * Column names mix camelCase, as here, with snake_case such as device_time and phone_number,
     * so raw SQL must spell each exactly as declared.
     */
    @Expose
    @SerializedName("anid")
    @DatabaseField(columnName = "androidId")
    private String androidId;

    @Expose
    @SerializedName("bsid")
    @DatabaseField(columnName = "bssid")
    private String bssid;

    @Expose
    @SerializedName("cty")
    @DatabaseField(columnName = "country")
    private String country;

    @Expose
    @SerializedName("dc")
    @DatabaseField(columnName = "deviceCarrier")
    private String deviceCarrier;

    /**
     * Three separate ids are kept: "did" here, and "ndid" and "udid" below. Nothing in this class
     * derives one from another, so each must be set on its own.
     */
    @Expose
    @SerializedName("did")
    @DatabaseField(columnName = "deviceId")
    private String deviceId;

    /**
     * Sizes and counts such as disk, memory and cpuCount are text columns, so SQL compares them as
     * strings: "16" sorts before "8".
     */
    @Expose
    @SerializedName("disk")
    @DatabaseField(columnName = "disk")
    private String disk;

    @Expose
    @SerializedName("dmd")
    @DatabaseField(columnName = "deviceModel")
    private String deviceModel;

    @Expose
    @SerializedName("dnm")
    @DatabaseField(columnName = "deviceName")
    private String deviceName;

    @Expose
    @SerializedName("dss")
    @DatabaseField(columnName = "deviceSys")
    private String deviceSys;

    /**
     * The time is kept as the string the setter received; no clock is read and no format is
     * enforced here.
     */
    @Expose
    @SerializedName("dt")
    @DatabaseField(columnName = "device_time")
    private String deviceTime;

    @Expose
    @SerializedName("dtp")
    @DatabaseField(columnName = "deviceType")
    private String deviceType;

    @Expose
    @SerializedName("idfa")
    @DatabaseField(columnName = "idfa")
    private String idfa;

    /**
     * Held like every other field: nothing in this class masks or hashes the value, so what is
     * stored and sent is exactly what was set.
     */
    @Expose
    @SerializedName("imei")
    @DatabaseField(columnName = "imei")
    private String imei;

    @Expose
    @SerializedName("ip")
    @DatabaseField(columnName = "ip")
    private String ip;

    @Expose
    @SerializedName("jb")
    @DatabaseField(columnName = "jb")
    private String jb;

    @Expose
    @SerializedName("lag")
    @DatabaseField(columnName = "language")
    private String language;

    @Expose
    @SerializedName("mac")
    @DatabaseField(columnName = "mac")
    private String mac;

    @Expose
    @SerializedName("mbd")
    @DatabaseField(columnName = "main_board")
    private String mainBoard;

    @Expose
    @SerializedName("mmr")
    @DatabaseField(columnName = "memory")
    private String memory;

    /**
     * Key and column both read "ndid" while the field is newDeviceId, so a search by the Java name
     * finds only code, not the stored or sent data.
     */
    @Expose
    @SerializedName("ndid")
    @DatabaseField(columnName = "ndid")
    private String newDeviceId;

    @Expose
    @SerializedName("net")
    @DatabaseField(columnName = "net")
    private String net;

    @Expose
    @SerializedName("os")
    @DatabaseField(columnName = "osType")
    private String osType;

    /**
     * Stored under phone_number and sent as "phn". Being a String, it keeps any leading + or zeros
     * exactly as given.
     */
    @Expose
    @SerializedName("phn")
    @DatabaseField(columnName = "phone_number")
    private String phoneNumber;

    @Expose
    @SerializedName("pn")
    @DatabaseField(columnName = "packageName")
    private String packageName;

    @Expose
    @SerializedName("res")
    @DatabaseField(columnName = "resolution")
    private String resolution;

    @Expose
    @SerializedName("sdk")
    @DatabaseField(columnName = "sdkVersion")
    private String sdkVersion;

    /**
     * The key "soc" and the column sim_operator_code share no spelling, so matching a server field
     * to this class means reading the annotations, not the names.
     */
    @Expose
    @SerializedName("soc")
    @DatabaseField(columnName = "sim_operator_code")
    private String simOperatorCode;

    @Expose
    @SerializedName("ssid")
    @DatabaseField(columnName = "ssid")
    private String ssid;

    @Expose
    @SerializedName("udid")
    @DatabaseField(columnName = "udid")
    private String uniqueDeviceId;

    @Expose
    @SerializedName("vdid")
    @DatabaseField(columnName = "vendorId")
    private String vendorId;

    @Expose
    @SerializedName("cpu")
    @DatabaseField(columnName = "cpuInfo")
    private String cpuInfo;

    /**
     * Holds a number as text, so parse it before doing arithmetic: "4" + 1 in Java concatenates to
     * "41".
     */
    @Expose
    @SerializedName("cpuc")
    @DatabaseField(columnName = "cpuCount")
    private String cpuCount;

    @Expose
    @SerializedName("gpu")
    @DatabaseField(columnName = "gpuInfo")
    private String gpuInfo;

    @Expose
    @SerializedName("emn")
    @DatabaseField(columnName = "emulatorIndex")
    private String emulatorIndex;

    /**
     * Two zone values go out separately, "ctz" here and "ctzid" next; neither is derived from the
     * other.
     */
    @Expose
    @SerializedName("ctz")
    @DatabaseField(columnName = "timeZone")
    private String timeZone;

    @Expose
    @SerializedName("ctzid")
    @DatabaseField(columnName = "timeZoneId")
    private String timeZoneId;

    /**
     * "csl" is stored apart from "lag" above; the two can hold different values, and both are
     * sent.
     */
    @Expose
    @SerializedName("csl")
    @DatabaseField(columnName = "systemLang")
    private String systemLang;

    /**
     * Getters return the field as held, which is null when it was never set or the stored column
     * was NULL.
     */
    public String getAdId() {
        return adId;
    }

    /**
     * Setters accept any value, null and empty included. Under Gson's default a null field is left
     * out of the JSON, while "" is sent as "adid":"", so the two reach the server differently.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdmonitor() {
        return admonitor;
    }

    public void setAdmonitor(String admonitor) {
        this.admonitor = admonitor;
    }

    public String getAfid() {
        return afid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDisk() {
        return disk;
    }

    public void setDisk(String disk) {
        this.disk = disk;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSys() {
        return deviceSys;
    }

    public void setDeviceSys(String deviceSys) {
        this.deviceSys = deviceSys;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    /**
     * Each call replaces the previous value, so the last value set before the row is inserted or
     * the upload is built is the one that counts.
     */
    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getJb() {
        return jb;
    }

    public void setJb(String jb) {
        this.jb = jb;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMainBoard() {
        return mainBoard;
    }

    public void setMainBoard(String mainBoard) {
        this.mainBoard = mainBoard;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getNewDeviceId() {
        return newDeviceId;
    }

    public void setNewDeviceId(String newDeviceId) {
        this.newDeviceId = newDeviceId;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSimOperatorCode() {
        return simOperatorCode;
    }

    public void setSimOperatorCode(String simOperatorCode) {
        this.simOperatorCode = simOperatorCode;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getUniqueDeviceId() {
        return uniqueDeviceId;
    }

    public void setUniqueDeviceId(String uniqueDeviceId) {
        this.uniqueDeviceId = uniqueDeviceId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getCpuInfo() {
        return cpuInfo;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public String getCpuCount() {
        return cpuCount;
    }

    public void setCpuCount(String cpuCount) {
        this.cpuCount = cpuCount;
    }

    public String getGpuInfo() {
        return gpuInfo;
    }

    public void setGpuInfo(String gpuInfo) {
        this.gpuInfo = gpuInfo;
    }

    public String getEmulatorIndex() {
        return emulatorIndex;
    }

    public void setEmulatorIndex(String emulatorIndex) {
        this.emulatorIndex = emulatorIndex;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getSystemLang() {
        return systemLang;
    }

    public void setSystemLang(String systemLang) {
        this.systemLang = systemLang;
    }

    @Override
    public String toString() {
        // Lists every field, including id, which the JSON leaves out. A null prints as
        // adId='null', the same text as the string "null", so the output cannot tell the two
        // apart.
        return "DeviceInfo{" +
                "id=" + id +
                ", adId='" + adId + '\'' +
                ", admonitor='" + admonitor + '\'' +
                ", afid='" + afid + '\'' +
                ", androidId='" + androidId + '\'' +
                ", bssid='" + bssid + '\'' +
                ", country='" + country + '\'' +
                ", deviceCarrier='" + deviceCarrier + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", disk='" + disk + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceSys='" + deviceSys + '\'' +
                ", deviceTime='" + deviceTime + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", idfa='" + idfa + '\'' +
                ", imei='" + imei + '\'' +
                ", ip='" + ip + '\'' +
                ", jb='" + jb + '\'' +
                ", language='" + language + '\'' +
                ", mac='" + mac + '\'' +
                ", mainBoard='" + mainBoard + '\'' +
                ", memory='" + memory + '\'' +
                ", newDeviceId='" + newDeviceId + '\'' +
                ", net='" + net + '\'' +
                ", osType='" + osType + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", packageName='" + packageName + '\'' +
                ", resolution='" + resolution + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", simOperatorCode='" + simOperatorCode + '\'' +
                ", ssid='" + ssid + '\'' +
                ", uniqueDeviceId='" + uniqueDeviceId + '\'' +
                ", vendorId='" + vendorId + '\'' +
                ", cpuInfo='" + cpuInfo + '\'' +
                ", cpuCount='" + cpuCount + '\'' +
                ", gpuInfo='" + gpuInfo + '\'' +
                ", emulatorIndex='" + emulatorIndex + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", timeZoneId='" + timeZoneId + '\'' +
                ", systemLang='" + systemLang + '\'' +
                '}';
    }
}
