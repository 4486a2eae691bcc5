/*
 * Builds the key-value map for device_base_data events and runs the timer that posts those events.
 * collectBaseInfo fills the one shared baseInfo map in two passes. fillStaticInfo runs only while
 * the map is empty. fillDynamicInfo runs on every call and overwrites its keys. resetTimer
 * replaces the scheduled executor, which posts an event through EventManager at a fixed delay
 * while the app is in the foreground, and it starts or stops FrameRateMonitor along with the
 * timer. setExtraInfo stores up to ten custom entries, which the next collect writes under
 * "extra".
 */
package com.wellevia.dfga.sdk.manager;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;

import com.wellevia.dfga.sdk.AccessType;
import com.wellevia.dfga.sdk.core.generate.EventManager;
import com.wellevia.dfga.sdk.net.JsonUtils;
import com.wellevia.dfga.sdk.utils.AppUtils;
import com.wellevia.dfga.sdk.utils.CpuUtils;
import com.wellevia.dfga.sdk.utils.DiskInfo;
import com.wellevia.dfga.sdk.utils.ExceptionUtils;
import com.wellevia.dfga.sdk.utils.FrameRateMonitor;
import com.wellevia.dfga.sdk.utils.GpuInfo;
import com.wellevia.dfga.sdk.utils.HardwareInfo;
import com.wellevia.dfga.sdk.utils.HookDetector;
import com.wellevia.dfga.sdk.utils.Logger;
import com.wellevia.dfga.sdk.utils.MemoryInfo;
import com.wellevia.dfga.sdk.utils.NetworkStatus;
import com.wellevia.dfga.sdk.utils.OsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/*
 DBD器件信息实时监测数据生成器和管理器,在需要用到device_base_data事件的时候，触发该接口处理创建事件
 收集到的信息存于base信息map
 */

public class DeviceBaseDataInfoManager {

    private static final String TAG = "---DeviceBaseDataInfoManager---:";
    /**
     * Holds both the once-only and the refreshed keys. Its emptiness is the only flag
     * fillStaticInfo checks.
     */
    private final Map<String, String> baseInfo = new HashMap<>();
    /**
     * A LinkedHashMap keeps the case-insensitive key order that setExtraInfo sorts into, so the
     * "extra" JSON lists keys in that order.
     */
    private final LinkedHashMap<String, String> extraInfo = new LinkedHashMap<>();
    /**
     * Wall-clock milliseconds of the last resetTimer call, 0 before the first call. It is used to
     * ignore calls that come less than one second apart.
     */
    private long lastTrackTime = 0;

    /**
     * Null until resetTimer first gets a positive period. Each accepted resetTimer call shuts down
     * the old executor and creates a new one.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Returns the timer period in seconds, and any result of 0 or less disables the timer. A send
     * interval of 0 or less wins, then a negative period. A positive period is raised to at least
     * 5, and a zero period falls back to the send interval, also raised to at least 5. Examples:
     * (30, 0) gives 30, (30, 2) gives 5, (30, -1) gives -1 and (0, 10) gives 0.
     */
    private int clampPeriod(int sentInterval, int period) {
        if (sentInterval <= 0) {
            return sentInterval;
        }

        if (period < 0) {
            return period;
        }

        if (period > 0) {
            return Math.max(period, 5);
        }

        return Math.max(sentInterval, 5);
    }

    /**
     * The instance is created when this holder class is first initialized, and JVM class
     * initialization makes that creation happen once.
     */
    public static class DeviceBaseHolder {
        public static final DeviceBaseDataInfoManager INSTANCE = new DeviceBaseDataInfoManager();

        public static DeviceBaseDataInfoManager getInstance() {
            return INSTANCE;
        }
    }

    public static DeviceBaseDataInfoManager getInstance() {
        return DeviceBaseHolder.getInstance();
    }

    // fill baseinfo built-in fields, only filled once
    private void fillStaticInfo(Context context) {

        // fillDynamicInfo also adds keys, so after the first collectBaseInfo this returns at once
        // and these readings keep their first values.
        if (!baseInfo.isEmpty()) {
            return;
        }
        baseInfo.put("udisk", String.valueOf(DiskInfo.getUsedDisk()));
        baseInfo.put("fdisk", String.valueOf(DiskInfo.getFreeDisk()));
        baseInfo.put("bth", HardwareInfo.hasBluetooth(context) ? "1" : "0");
        baseInfo.put("ssc", String.valueOf(HardwareInfo.getSensorCount(context)));
        baseInfo.put("prox", HardwareInfo.hasProximitySensor(context) ? "1" : "0");
        baseInfo.put("step", HardwareInfo.hasStepCounter(context) ? "1" : "0");
        baseInfo.put("acclrm", HardwareInfo.hasAccelerometer(context) ? "1" : "0");
        baseInfo.put("gyro", HardwareInfo.hasGyroscope(context) ? "1" : "0");
        baseInfo.put("mag", HardwareInfo.hasMagneticSensor(context) ? "1" : "0");
        baseInfo.put("facid", HardwareInfo.hasFaceId(context) ? "1" : "0");
        baseInfo.put("tchid", HardwareInfo.hasTouchId(context) ? "1" : "0");
        baseInfo.put("torch", HardwareInfo.hasTorch(context) ? "1" : "0");
        // "1" if any of the four hook checks reports true. || stops evaluating at the first true
        // check.
        baseInfo.put("xposed", (HookDetector.checkXposedPackage() || HookDetector.checkXposedClass() || HookDetector.checkXposedStack() || HookDetector.checkXposedMaps()) ? "1" : "0");
        // The package name checked for "wca" depends on whether accessType equals MAIN_LAND, while
        // the key name stays the same.
        String wechatPackPath = SdkSettings.getDfgaConfig().accessType.equals(AccessType.MAIN_LAND) ? "com.tencent.mm" : "com.facebook.katana";
        baseInfo.put("wca", AppUtils.isPackageInstalled(context, wechatPackPath) ? "1" : "0");
        // "qqa" uses the same MAIN_LAND switch, with its own pair of package names.
        String qqPackPath = SdkSettings.getDfgaConfig().accessType.equals(AccessType.MAIN_LAND) ? "com.tencent.mobileqq" : "com.android.vending";
        baseInfo.put("qqa", AppUtils.isPackageInstalled(context, qqPackPath) ? "1" : "0");
        baseInfo.put("wba", "0");
        // The stored GPU string is preferred. A live vendor-plus-renderer query is used only when
        // isEmptyValue rejects the stored value, which the lookup defaults to "NULL" when the key
        // is absent. The live result is not saved here.
        String saveGPUInfo = PreferenceHelper.getString(context, "preference_gpu_info", "NULL");
        String gpuInfo = ExceptionUtils.isEmptyValue(saveGPUInfo)
                ? String.format(Locale.getDefault(), "%s %s", GpuInfo.getVendor(), GpuInfo.getRenderer())
                : saveGPUInfo;
        baseInfo.put("gpu", gpuInfo);
        baseInfo.put("gapi", GpuInfo.getGraphicsApi());
        baseInfo.put("vmsz", "NULL");

        // Same stored-first pattern as the GPU value, using CpuUtils.getHardware as the live
        // fallback.
        String savedCPUInfo = PreferenceHelper.getString(context, "preference_cpu_info", "NULL");
        //cpu信息
        String cpuInfo = ExceptionUtils.isEmptyValue(savedCPUInfo) ? CpuUtils.getHardware() : savedCPUInfo;
        baseInfo.put("cpu", cpuInfo);
        //cpu核心数
        baseInfo.put("cpuc", String.valueOf(CpuUtils.getCpuCoreCount()));
        //cpu厂商
        baseInfo.put("cmfr", CpuUtils.getManufacturer());
        //cpu指令集
        baseInfo.put("cpua", Build.CPU_ABI);

        // The OS launch and active times are read only on the first collect, so later events
        // repeat those first values.
        baseInfo.put("oslt", String.valueOf(OsInfo.getOsLaunchTime()));

        baseInfo.put("osat", String.valueOf(OsInfo.getOsActiveTime(context)));
    }

    //fill baseinfo common fields, refreshed on every collect
    private void fillDynamicInfo(Context context) {

        //当前机器已使用的内存大小
        baseInfo.put("ummr", String.valueOf(MemoryInfo.getUsedMemory(context)));
        //当前机器空闲的内存大小
        baseInfo.put("fmmr", String.valueOf(MemoryInfo.getFreeMemory(context)));
        //当前机器总内存
        baseInfo.put("ammr", String.valueOf(MemoryInfo.getTotalMemory()));
        //ios 应用总内存
        baseInfo.put("iammr", "NULL");
        //剩余电量
        baseInfo.put("rtbatt", String.format(Locale.US, "%.4f", HardwareInfo.getBatteryLevel(context) / 100.0));
        //是否充电中
        baseInfo.put("chg", HardwareInfo.isCharging(context) ? "1" : "0");
        //电池温度
        baseInfo.put("temp", String.valueOf(HardwareInfo.getBatteryTemperature(context)));
        //电池电压
        baseInfo.put("voltage", String.valueOf(HardwareInfo.getBatteryVoltage(context)));
        //电池电流
        baseInfo.put("current", String.valueOf(HardwareInfo.getBatteryCurrent(context)));
        //流量
        baseInfo.put("tnf", String.format(Locale.US, "%.2f", TrafficStats.getTotalRxBytes() / 1024.0 / 1024.0));

        //fps
        baseInfo.put("fps", String.valueOf(FrameRateMonitor.getInstance().getFrameRate()));

        //cpu使用率
        baseInfo.put("cutlz", String.format(Locale.US, "%.2f", CpuUtils.getCpuUsage()));

        //内存使用率
        baseInfo.put("mutlz", String.format(Locale.US, "%.2f", MemoryInfo.getMemoryUsage(context)));

        //添加自定义的硬件信息，最多10项
        if (!extraInfo.isEmpty()) {
            // Written only when custom entries exist. setExtraInfo never leaves extraInfo empty
            // once it has been set, so from then on every collect rewrites "extra".
            baseInfo.put("extra", JsonUtils.mapToJson(extraInfo));
        }

        //开机时长
        baseInfo.put("osst", String.valueOf(OsInfo.getUptime()));

        //网络代理设置
        String nwProxy = "0";
        // nwproxy code: "0" means neither a VPN nor a proxy, "1" a VPN only, "2" a proxy only, "3"
        // both.
        boolean usingVpn = NetworkStatus.isVpnUsed();
        boolean usingProxy = NetworkStatus.isProxyUsed(context);
        if (usingVpn && !usingProxy) {
            nwProxy = "1";
        } else if (usingProxy && !usingVpn) {
            nwProxy = "2";
        } else if (usingVpn && usingProxy) {
            nwProxy = "3";
        }
        baseInfo.put("nwproxy", nwProxy);

    }

    /**
     * Static fields go first so the empty-map check in fillStaticInfo still sees an empty map on
     * the first call. The live internal map is returned, the same one getBaseInfo returns, so
     * later collects change what earlier callers hold.
     */
    public Map<String, String> collectBaseInfo(Context context) {
        //填充静态信息，不是每次采集都更新
        fillStaticInfo(context);
        fillDynamicInfo(context);
        return baseInfo;
    }

    public void resetTimer(final Context context, int period) {

        Logger.d(TAG + "resetCreateBaseInfoEventTimer: period:" + period);

        //1s内不允许重复执行创建
        if (lastTrackTime != 0 && System.currentTimeMillis() - lastTrackTime < 1000) {
            Logger.d(TAG + "trackDeviceBaseInfoEvent frequently");
            lastTrackTime = System.currentTimeMillis();
            return;
        }
        lastTrackTime = System.currentTimeMillis();
        // The old timer is stopped before the new period is computed, so a period of 0 or less
        // leaves no timer running.
        if (null != scheduler) {
            scheduler.shutdownNow();
        }

        int sentInterval = SdkSettings.getDeviceSendInterval(context);
        // For example, a send interval of 30 and a period of 0 give a 30-second timer.
        final int finalPeriod = clampPeriod(sentInterval, period);
        if (finalPeriod > 0) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // In the background the task returns without posting, but the schedule keeps
                    // running and the next run checks again.
                    if (LifeCycleCallbackManager.getInstance().isInBackground()) {
                        Logger.d(TAG + "resetCreateBaseInfoEventTimer: running in background");
                        return;
                    }
                    Logger.d(TAG + "resetCreateBaseInfoEventTimer generate event");
                    EventManager.getInstance().postDeviceBaseData(context);
                }
            };
            scheduler = Executors.newSingleThreadScheduledExecutor();

            // An initial delay of 0 posts the first event right away. Each later run starts
            // finalPeriod seconds after the previous run ends.
            scheduler.scheduleWithFixedDelay(runnable, 0, finalPeriod, TimeUnit.SECONDS);
            FrameRateMonitor.getInstance().start();
        } else {
            // A disabled timer also stops frame-rate sampling.
            FrameRateMonitor.getInstance().stop();
            Logger.d(TAG + "resetCreateBaseInfoEventTimer finalPeriod:" + finalPeriod + ", DbdSentInterval:" + sentInterval + ", period:" + period);
            return;
        }

    }

    //set custom data
    public void setExtraInfo(Map<String, String> info) {
        // Null or empty input leaves the previous custom entries in place, and nothing can clear
        // them.
        if (info == null || info.isEmpty()) {
            return;
        }
        extraInfo.clear();
        List<Map.Entry<String, String>> list = new ArrayList<>(info.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareToIgnoreCase(o2.getKey());
            }
        });
        // Only the first ten keys after the case-insensitive sort are kept. With twelve keys, the
        // two that sort last are dropped. The FPS check below also sees only those ten.
        for (Map.Entry<String, String> entry : list.subList(0, Math.min(list.size(), 10))) {
            extraInfo.put(entry.getKey(), entry.getValue());

            // An "FPS" key in any case with an integer value stops the frame-rate monitor and pins
            // the reported rate. Any other value leaves the monitor as it is.
            if (entry.getKey().toUpperCase().equals("FPS")) {
                try {
                    long fps = Long.parseLong(entry.getValue());
                    FrameRateMonitor.getInstance().stop();
                    FrameRateMonitor.getInstance().setFrameRate(fps);
                } catch (NumberFormatException e) {
                    Logger.d(TAG + "setExtraInfo: FPS value is not an integer");
                }
            }
        }
    }
    //get baseinfo data
    public Map<String, String> getBaseInfo() {
        // Empty until collectBaseInfo first runs. This is the same mutable map that collects keep
        // writing.
        return baseInfo;
    }
}
