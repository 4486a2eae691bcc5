/*
 * Builds one DeviceInfo bean of device identifiers and properties and hands it out as a bean or as
 * a short-keyed string map. getDeviceInfo builds it lazily. refreshDeviceInfo either builds it or
 * re-reads only the advertising, device-id and emulator fields. getDeviceInfoMap never builds it,
 * so one of the other two methods must have run first. All three public methods hold the same lock
 * while they touch deviceInfo.
 */
package com.wellevia.dfga.sdk.manager;

import android.content.Context;

import com.wellevia.dfga.sdk.bean.DeviceInfo;
import com.wellevia.dfga.sdk.utils.CpuUtils;
import com.wellevia.dfga.sdk.utils.DeviceInfoUtils;
import com.wellevia.dfga.sdk.utils.DiskInfo;
import com.wellevia.dfga.sdk.utils.ExceptionUtils;
import com.wellevia.dfga.sdk.utils.GpuInfo;
import com.wellevia.dfga.sdk.utils.Logger;
import com.wellevia.dfga.sdk.utils.MemoryInfo;
import com.wellevia.dfga.sdk.utils.easyprotector.EmulatorDetector;

import java.util.HashMap;
import java.util.Locale;

public class DeviceInfoManager {

    private static final String TAG = "---DeviceInfoManager---";
    /**
     * Guards deviceInfo. fillDeviceInfo is called only while this lock is held.
     */
    private final Object lock = new Object();
    /**
     * Null until the first getDeviceInfo or refreshDeviceInfo call.
     */
    private DeviceInfo deviceInfo;

    /**
     * The instance is created once, when this holder class is first initialized.
     */
    public static class DeviceInfoHolder {
        public static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

        public static DeviceInfoManager getInstance() {
            return INSTANCE;
        }
    }

    public static DeviceInfoManager getInstance() {
        return DeviceInfoHolder.getInstance();
    }

    /**
     * Copies each getter into a short key of a new HashMap, so later changes to the map do not
     * reach the bean. "lag" and "csl" come from the same language-tag call in fillDeviceInfo, so
     * they hold the same value.
     */
    private HashMap<String, String> toMap(DeviceInfo device) {
        HashMap<String, String> map = new HashMap<>();

        map.put("adid", device.getAdId());//广告标识
        map.put("adm", device.getAdmonitor());//广告监测标识
        map.put("afid", device.getAfid());//APPSFLYER 标识
        map.put("anid", device.getAndroidId());//android id
        map.put("bsid", device.getBssid());//BSSID
        map.put("cty", device.getCountry());//国家
        map.put("dc", device.getDeviceCarrier());//设备运营商
        map.put("did", device.getDeviceId());//设备id(旧版本)
        map.put("disk", device.getDisk());//磁盘容量
        map.put("dmd", device.getDeviceModel());//设备型号
        map.put("dnm", device.getDeviceName());//设备名
        map.put("dss", device.getDeviceSys());//设备系统
        map.put("dt", device.getDeviceTime());//设备时间
        map.put("dtp", device.getDeviceType());//设备类型
        map.put("idfa", device.getIdfa());//iOS 广告标识, 安卓APP 上传 OAID
        map.put("ip", device.getIp());//IP
        map.put("jb", device.getJb());//越狱
        map.put("lag", device.getLanguage());//语言
        map.put("mac", device.getMac());//MAC
        map.put("mbd", device.getMainBoard());//主板
        map.put("mmr", device.getMemory());//内存
        map.put("ndid", device.getNewDeviceId());//设备唯一标识
        map.put("net", device.getNet());//网络
        map.put("os", device.getOsType());//操作系统
        map.put("phn", device.getPhoneNumber());//手机号
        map.put("pn", device.getPackageName());//包名
        map.put("res", device.getResolution());//分辨率
        map.put("sdk", device.getSdkVersion());//SDK 版本
        map.put("soc", device.getSimOperatorCode());//运营商代码
        map.put("ssid", device.getSsid());//Wifi 名称
        map.put("udid", device.getUniqueDeviceId());//DFGA设备唯一标识
        map.put("vdid", device.getVendorId());//供应商标识
        map.put("cpu", device.getCpuInfo());//CPU信息
        map.put("cpuc", device.getCpuCount());//CPU核心数
        map.put("gpu", device.getGpuInfo());//GPU信息
        map.put("emn", device.getEmulatorIndex());//是否运行在模拟器上
        map.put("ctz", device.getTimeZone());//设备时区偏移
        map.put("ctzid", device.getTimeZoneId());//设备时区标识
        map.put("csl", device.getSystemLang());//设备当前语言


        return map;
    }

    private void fillDeviceInfo(Context context) {

        // A fresh bean replaces any earlier one, so no earlier field values carry over.
        deviceInfo = new DeviceInfo();

        // The advertising id and the other ad id are read once and passed to getDfgaUdid, so
        // "udid" is derived from the same values stored in adid and afid.
        String adid = DeviceInfoUtils.getAdId(context);
        String afid = DeviceInfoUtils.getAfId(context);
        deviceInfo.setAdId(adid);
        deviceInfo.setAfid(afid);
        deviceInfo.setIdfa(DeviceInfoUtils.getOaid(context));
        deviceInfo.setVendorId(DeviceInfoUtils.getMiitVaid(context));
        // Fixed "NULL" placeholder, as are the Android id, IMEI, MAC, BSSID and phone number
        // below.
        deviceInfo.setAdmonitor("NULL");
        deviceInfo.setNewDeviceId(DeviceInfoUtils.getDeviceUuid(context));

        deviceInfo.setUniqueDeviceId(DeviceInfoUtils.getDfgaUdid(context, adid, afid));
        deviceInfo.setAndroidId("NULL");
        deviceInfo.setDeviceId(DeviceInfoUtils.getOldDeviceUuid(context));
        deviceInfo.setImei("NULL");
        deviceInfo.setMac("NULL");
        deviceInfo.setBssid("NULL");
        deviceInfo.setIp(DeviceInfoUtils.getIpAddress());
        deviceInfo.setNet(DeviceInfoUtils.getNetworkType(context));
        // Each single quote is doubled, for example a'b becomes a''b.
        deviceInfo.setSsid(DeviceInfoUtils.getWifiSsid(context).replace("'", "''"));

        // A CPU or GPU string stored in preferences wins over a live query, and the preference
        // lookup defaults to "NULL".
        String saveCPUInfo = PreferenceHelper.getString(context, "preference_cpu_info", "NULL");
        String saveGPUInfo = PreferenceHelper.getString(context, "preference_gpu_info", "NULL");

        //CPU信息
        String cpuInfo = ExceptionUtils.isEmptyValue(saveCPUInfo) ? CpuUtils.getHardware() : saveCPUInfo;
        //GPU信息
        String gpuInfo = ExceptionUtils.isEmptyValue(saveGPUInfo)
                ? String.format(Locale.getDefault(), "%s %s", GpuInfo.getVendor(), GpuInfo.getRenderer())
                : saveGPUInfo;
        deviceInfo.setCpuInfo(cpuInfo);
        //CPU核心数
        deviceInfo.setCpuCount(Integer.toString(CpuUtils.getCpuCoreCount()));
        deviceInfo.setGpuInfo(gpuInfo);

        deviceInfo.setPhoneNumber("NULL");
        deviceInfo.setDeviceCarrier(DeviceInfoUtils.getCarrierName(context));
        deviceInfo.setSimOperatorCode(DeviceInfoUtils.getSimOperator(context));
        deviceInfo.setPackageName(context.getPackageName());
        // The reported SDK version is a fixed literal.
        deviceInfo.setSdkVersion("2.46.6");

        // "dtp" carries the manufacturer and "dnm" carries the brand.
        deviceInfo.setDeviceType(DeviceInfoUtils.getManufacturer());
        deviceInfo.setOsType(DeviceInfoUtils.getOsType());
        deviceInfo.setCountry(DeviceInfoUtils.getCountry(context));
        deviceInfo.setLanguage(DeviceInfoUtils.getLanguageTag(context));
        deviceInfo.setDeviceModel(DeviceInfoUtils.getModel());
        deviceInfo.setDeviceName(DeviceInfoUtils.getBrand());
        deviceInfo.setDeviceSys(DeviceInfoUtils.getOsVersion());
        // Captured only when the bean is built. refreshDeviceInfo does not update it, so "dt"
        // keeps the time of the first build.
        deviceInfo.setDeviceTime(String.valueOf(DeviceInfoUtils.getTimeMillis()));
        deviceInfo.setResolution(DeviceInfoUtils.getScreenResolution(context));
        // A rooted device reports "1". Otherwise the value is the string "NULL", not "0".
        deviceInfo.setJb(DeviceInfoUtils.isRooted() ? "1" : "NULL");
        deviceInfo.setMainBoard(DeviceInfoUtils.getBoard());
        //是否运行在模拟器上
        deviceInfo.setEmulatorIndex(String.valueOf(EmulatorDetector.checkEmulator(context)));
        //设备时区偏移
        deviceInfo.setTimeZone(DeviceInfoUtils.getTimeZoneOffset());
        //设备时区标识
        deviceInfo.setTimeZoneId(DeviceInfoUtils.getTimeZoneId());
        //设备当前语言
        deviceInfo.setSystemLang(DeviceInfoUtils.getLanguageTag(context));
        deviceInfo.setDisk(String.valueOf(DiskInfo.getTotalDisk()));
        deviceInfo.setMemory(String.valueOf(MemoryInfo.getMemorySize(context)));
        Logger.d(TAG + " generateDeviceInfo info: " + deviceInfo.toString());

    }

    /**
     * Returns the shared bean itself, not a copy, so refreshDeviceInfo updates what earlier
     * callers hold.
     */
    public DeviceInfo getDeviceInfo(Context context) {
        synchronized (lock) {
            if (deviceInfo == null) {
                fillDeviceInfo(context);
            }
            return deviceInfo;
        }
    }

    /**
     * Reads the field under lock but never builds it, so getDeviceInfo or refreshDeviceInfo
     * must run first. Otherwise it reports an error, throws in debug mode, and returns an empty
     * map in other builds.
     */
    public HashMap<String, String> getDeviceInfoMap(Context context) {
        synchronized (lock) {
            if (deviceInfo == null) {
                ErrorReporter.reportMethod(context, "getDevice device info must be not null");
                if (Logger.isDebugMode()) {
                    throw new RuntimeException("get device info error!!!");
                }
                return new HashMap<>();
            }
            // The map is built while the lock is held, so it is a consistent snapshot even if a
            // refresh runs concurrently.
            return toMap(deviceInfo);
        }
    }

    /**
     * With no bean yet, this does a full build and returns. Otherwise it re-reads only the ad ids,
     * OAID, vendor id, old and new device ids, the derived udid and the emulator index. Network,
     * IP, SSID, time, resolution, disk and memory keep their first-build values.
     */
    public void refreshDeviceInfo(final Context context) {
        synchronized (lock) {
            if (null == deviceInfo) {
                fillDeviceInfo(context);
                return;
            }
            String adid = DeviceInfoUtils.getAdId(context);
            String afid = DeviceInfoUtils.getAfId(context);

            deviceInfo.setAdId(adid);
            deviceInfo.setAfid(afid);
            deviceInfo.setIdfa(DeviceInfoUtils.getOaid(context));
            deviceInfo.setVendorId(DeviceInfoUtils.getMiitVaid(context));
            deviceInfo.setDeviceId(DeviceInfoUtils.getOldDeviceUuid(context));

            deviceInfo.setNewDeviceId(DeviceInfoUtils.getDeviceUuid(context));
            deviceInfo.setUniqueDeviceId(DeviceInfoUtils.getDfgaUdid(context, adid, afid));

            //重新获取模拟器数据
            deviceInfo.setEmulatorIndex(String.valueOf(EmulatorDetector.checkEmulator(context)));

            Logger.d(TAG + " refreshDeviceInfo info: " + deviceInfo.toString());

        }
    }
}
