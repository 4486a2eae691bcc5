/*
 * Collects a snapshot of the device for crash reports and carries it as a ReportData bean.
 * generateCore fills the fields that come from identifiers, build constants, the display and the
 * root and CPU helpers. generate builds on that snapshot and adds the OS version, IP, network
 * type, country, language, disk, memory, battery and orientation. Both factories read
 * CrashCore.sContext, so that context must be set before either runs. The rest of the class is
 * getters, setters, and equals, hashCode and toString over all 23 fields.
 */
package com.wellevia.android.library.crashsdk.net.json;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.wellevia.android.library.crashsdk.sys.CrashCore;
import com.wellevia.android.library.crashsdk.utils.DeviceHelper;
import com.wellevia.dfga.sdk.utils.DeviceInfoUtils;
import com.wellevia.android.library.crashsdk.utils.SystemStats;

import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * 设备信息
 */
public class DeviceInfoData implements ReportData {
    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * 检测设备ID
     */
    private String detectiveDeviceId;

    /**
     * 时区
     */
    private int timeZone;

    /**
     * 设备品牌
     */
    private String deviceType;

    /**
     * 设备型号
     */
    private String deviceModel;

    /**
     * 操作系统版本
     */
    private String deviceSys;

    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * 设备IP
     */
    private String deviceIp;

    /**
     * 磁盘总量
     */
    private String diskTotal;

    /**
     * 磁盘剩余可用
     */
    private String diskFree;

    /**
     * 内存总量
     */
    private String ramTotal;

    /**
     * 内存剩余可用
     */
    private String ramFree;

    /**
     * 内存使用量
     */
    private String ramUsage;

    /**
     * 电池剩余电量
     */
    private String batteryFree;

    /**
     * 屏幕方向: 1 竖屏, 2 横屏
     */
    private int orientation;

    /**
     * 屏幕分辨率
     */
    private String screenResolution;

    /**
     * 操作系统语言
     */
    private String language;

    /**
     * 操作系统所在国家
     */
    private String country;

    /**
     * 所属架构
     */
    private String arch;

    /**
     * 网络类型
     */
    private String netType;
    /**
     * 设备ROM
     */
    private String rom;
    /**
     * 是否rooted
     */
    private int root;
    /**
     * gpu列表
     */
    private String gpuList;

    /**
     * Builds the full snapshot: it starts from generateCore so the identity and display fields are
     * shared, then fills the fields generateCore leaves at null or 0. Each later assignment reads
     * its own source, so their order does not matter.
     */
    public static DeviceInfoData generate() {
        DeviceInfoData infoData = generateCore();
        infoData.deviceSys = Build.VERSION.RELEASE;
        infoData.deviceIp = DeviceInfoUtils.getIpAddress();
        infoData.netType = DeviceHelper.getNetType(CrashCore.sContext);
        infoData.country = Locale.getDefault().getCountry();
        infoData.diskTotal = SystemStats.getTotalStorageGb();
        infoData.diskFree = SystemStats.getAvailableStorageGb();
        infoData.ramTotal = SystemStats.getTotalMemoryText(CrashCore.sContext);
        infoData.ramFree = SystemStats.getAvailableMemoryText(CrashCore.sContext);
        infoData.ramUsage = SystemStats.getProcessMemoryText(CrashCore.sContext);
        infoData.batteryFree = SystemStats.getBatteryLevelText(CrashCore.sContext);
        int orientation = CrashCore.sContext.getResources().getConfiguration().orientation;
        // Any value other than ORIENTATION_PORTRAIT maps to 2, not only landscape. For example,
        // ORIENTATION_UNDEFINED (0) also becomes 2, while portrait becomes 1, matching the codes
        // in the field comment.
        infoData.orientation = (orientation != Configuration.ORIENTATION_PORTRAIT) ? 2 : 1;
        infoData.language = Locale.getDefault().getLanguage();
        // Both factories set gpuList to an empty string, so it is never null after either one.
        infoData.gpuList = "";
        return infoData;
    }

    /**
     * Builds a lighter snapshot with the identifiers, time zone, brand, model, resolution, CPU
     * ABIs, root flag and ROM. deviceSys, deviceIp, netType, country, language and the disk,
     * memory and battery fields stay null, and orientation stays 0.
     */
    public static DeviceInfoData generateCore() {
        DeviceInfoData infoData = new DeviceInfoData();
        // Two separate identifiers are kept: deviceId comes from the UUID helper and
        // detectiveDeviceId from the context-based ID helper.
        infoData.deviceId = DeviceHelper.getDeviceUuid();
        infoData.detectiveDeviceId = DeviceHelper.getDeviceId(CrashCore.sContext);
        TimeZone timeZone = TimeZone.getDefault();
        // The offset is taken at the current instant, so daylight saving is included. Integer
        // division then truncates toward zero to whole hours: UTC+5:30 gives 19,800,000 /
        // 3,600,000 = 5, and UTC-3:30 gives -3.
        infoData.timeZone = timeZone.getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);
        infoData.deviceType = Build.BRAND;
        // deviceName and deviceModel are both set to Build.MODEL, so they hold the same string
        // after generateCore.
        infoData.deviceName = infoData.deviceModel = Build.MODEL;
        WindowManager manager = (WindowManager) CrashCore.sContext.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        // Formats the resolution as width*height in pixels from the default display's metrics, for
        // example 1080*2340.
        infoData.screenResolution = metrics.widthPixels + "*" + metrics.heightPixels;
        infoData.arch = DeviceHelper.getCpuAbis();
        // Stores the rooted check as an int flag: 1 for rooted, 0 otherwise.
        infoData.root = DeviceHelper.isDeviceRooted() ? 1 : 0;
        infoData.rom = DeviceHelper.getManufacturer();
        infoData.gpuList = "";
        return infoData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An identical reference has already returned true above. Here the exact runtime class
        // must match, so a subclass instance never equals a DeviceInfoData.
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        DeviceInfoData that = (DeviceInfoData) o;
        // Evaluates a negated chain of mismatches: it stops at the first differing field, and the
        // method returns true only when all 23 fields match. The three ints use !=, and the
        // strings use Objects.equals, so null equals null.
        return !(timeZone != that.timeZone
                || orientation != that.orientation
                || root != that.root
                || !Objects.equals(deviceId, that.deviceId)
                || !Objects.equals(detectiveDeviceId, that.detectiveDeviceId)
                || !Objects.equals(deviceType, that.deviceType)
                || !Objects.equals(deviceModel, that.deviceModel)
                || !Objects.equals(deviceSys, that.deviceSys)
                || !Objects.equals(deviceName, that.deviceName)
                || !Objects.equals(deviceIp, that.deviceIp)
                || !Objects.equals(diskTotal, that.diskTotal)
                || !Objects.equals(diskFree, that.diskFree)
                || !Objects.equals(ramTotal, that.ramTotal)
                || !Objects.equals(ramFree, that.ramFree)
                || !Objects.equals(ramUsage, that.ramUsage)
                || !Objects.equals(batteryFree, that.batteryFree)
                || !Objects.equals(screenResolution, that.screenResolution)
                || !Objects.equals(language, that.language)
                || !Objects.equals(country, that.country)
                || !Objects.equals(arch, that.arch)
                || !Objects.equals(netType, that.netType)
                || !Objects.equals(rom, that.rom)
                || !Objects.equals(gpuList, that.gpuList));
    }

    public String getArch() {
        return arch;
    }

    public String getBatteryFree() {
        return batteryFree;
    }

    public String getCountry() {
        return country;
    }

    public String getDetectiveDeviceId() {
        return detectiveDeviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSys() {
        return deviceSys;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDiskFree() {
        return diskFree;
    }

    public String getDiskTotal() {
        return diskTotal;
    }

    public String getGpuList() {
        return gpuList;
    }

    public String getLanguage() {
        return language;
    }

    public String getNetType() {
        return netType;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getRamFree() {
        return ramFree;
    }

    public String getRamTotal() {
        return ramTotal;
    }

    public String getRamUsage() {
        return ramUsage;
    }

    public String getRom() {
        return rom;
    }

    public int getRoot() {
        return root;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public int getTimeZone() {
        return timeZone;
    }

    /**
     * Covers the same 23 fields as equals, so equal snapshots share a hash; any new field must be
     * added to both methods.
     */
    @Override
    public int hashCode() {
        return Objects.hash(deviceId, detectiveDeviceId, timeZone, deviceType, deviceModel,
                deviceSys, deviceName, deviceIp, diskTotal, diskFree, ramTotal, ramFree, ramUsage,
                batteryFree, orientation, screenResolution, language, country, arch,
                netType, root, rom, gpuList);
    }

    public void setArch(String arch) {
        this.arch = arch;
    }

    public void setBatteryFree(String batteryFree) {
        this.batteryFree = batteryFree;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDetectiveDeviceId(String detectiveDeviceId) {
        this.detectiveDeviceId = detectiveDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSys(String deviceSys) {
        this.deviceSys = deviceSys;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDiskFree(String diskFree) {
        this.diskFree = diskFree;
    }

    public void setDiskTotal(String diskTotal) {
        this.diskTotal = diskTotal;
    }

    public void setGpuList(String gpuList) {
        this.gpuList = gpuList;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    /**
     * Stores any int; the 1/2 encoding is applied only inside generate.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setRamFree(String ramFree) {
        this.ramFree = ramFree;
    }

    public void setRamTotal(String ramTotal) {
        this.ramTotal = ramTotal;
    }

    public void setRamUsage(String ramUsage) {
        this.ramUsage = ramUsage;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public void setRoot(int root) {
        this.root = root;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    /**
     * Expects whole hours, as produced by generateCore; no range check is done.
     */
    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public String toString() {
        return "DeviceInfoData{" +
                "deviceId='" + deviceId + '\'' +
                ", detectiveDeviceId='" + detectiveDeviceId + '\'' +
                ", timeZone=" + timeZone +
                ", deviceType='" + deviceType + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceSys='" + deviceSys + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceIp='" + deviceIp + '\'' +
                ", diskTotal='" + diskTotal + '\'' +
                ", diskFree='" + diskFree + '\'' +
                ", ramTotal='" + ramTotal + '\'' +
                ", ramFree='" + ramFree + '\'' +
                ", ramUsage='" + ramUsage + '\'' +
                ", batteryFree='" + batteryFree + '\'' +
                ", orientation=" + orientation +
                ", screenResolution='" + screenResolution + '\'' +
                ", language='" + language + '\'' +
                ", country='" + country + '\'' +
                ", arch='" + arch + '\'' +
                ", netType='" + netType + '\'' +
                ", root=" + root +
                ", rom='" + rom + '\'' +
                ", gpuList='" + gpuList + '\'' +
                '}';
    }
}
