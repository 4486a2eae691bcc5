package com.wellevia.android.library.crashsdk.sys;

import com.wellevia.android.library.crashsdk.jni.CrashJniBridge;
import com.wellevia.android.library.crashsdk.net.json.EnvJson;
import com.wellevia.android.library.crashsdk.utils.JsonUtils;
import com.wellevia.android.library.crashsdk.utils.LogcatUtils;
import com.wellevia.android.library.crashsdk.utils.SystemStats;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The environment of one crash, taken when the crash is caught (prepare) and written beside the
 * dump as its .env file (EnvJson as JSON). The crash time in milliseconds is the dump's file name.
 */
public class CrashEnvironment {

    private static final AtomicLong GUID_SEQUENCE = new AtomicLong(System.currentTimeMillis());

    private volatile EnvJson env;
    private volatile long crashTimeMillis;

    /**
     * Takes the crash time and the device, app and report state. Stays without an environment
     * when collecting fails.
     */
    public synchronized void prepare() {
        crashTimeMillis = System.currentTimeMillis();
        EnvJson data = null;
        try {
            CrashCore core = CrashCore.INSTANCE;
            data = new EnvJson();
            data.setCrashTimestamp(CrashJniBridge.getCrashTimestamp());
            data.setSdkVersion(CrashJniBridge.getSDKVersion());
            data.setAppVersion(CrashJniBridge.getAppVersion());
            data.setGroupId(CrashJniBridge.getGroupID());
            data.setDeviceSystem(CrashJniBridge.getDeviceSystem());
            data.setUserID(core.sUserID);
            data.setRoleID(core.sRoleID);
            data.setTagVersion(core.sTagVersion);
            data.setHotfixVersion(core.sHotfixVersion);
            data.setCountry(CrashJniBridge.getCountry());
            data.setLanguage(CrashJniBridge.getLanguage());
            data.setDiskFree(SystemStats.getAvailableStorageGb());
            data.setDiskTotal(SystemStats.getTotalStorageGb());
            data.setRamFree(SystemStats.getAvailableMemoryText(CrashCore.sContext));
            data.setRamTotal(SystemStats.getTotalMemoryText(CrashCore.sContext));
            data.setRamUsage(SystemStats.getProcessMemoryText(CrashCore.sContext));
            data.setBatteryFree(CrashJniBridge.getBatteryFree());
            data.setProcessUpTime(CrashJniBridge.getProcessUpTime());
            data.setNetType(CrashJniBridge.getNetType());
            data.setOrientation(CrashJniBridge.getOrientation());
            data.setDeviceIp(CrashJniBridge.getDeviceIp());
            data.setExtraInfo(CrashJniBridge.getExtraInfo());
            data.setExtraFileName(CrashJniBridge.getExtraFileName());
            data.setLogcat(LogcatUtils.readLogcat());
        } catch (Throwable t) {
            data = null;
        }
        env = data;
    }

    /**
     * The crash time in milliseconds, used as the dump's base name.
     */
    public String getFileName() {
        return String.valueOf(crashTimeMillis);
    }

    /**
     * An environment was taken, so the crash can be recorded with it.
     */
    public boolean shouldRecord() {
        return env != null;
    }

    public String getEnvironmentJson() {
        EnvJson data = env;
        return data == null ? "" : JsonUtils.toJson(data);
    }

    public void setBlockTime(long blockTime) {
        EnvJson data = env;
        if (data != null) {
            data.setBlockTime(blockTime);
        }
    }

    public void recordExtraFileState(String extraFileState) {
        EnvJson data = env;
        if (data != null) {
            data.setExtraFileState(extraFileState);
        }
    }

    /**
     * A new numeric name, unique in this process, for a native dump.
     */
    public String newGuid() {
        return String.valueOf(GUID_SEQUENCE.incrementAndGet());
    }

    @Override
    public String toString() {
        return "CrashEnvironment{crashTime=" + crashTimeMillis + ", env=" + getEnvironmentJson() + '}';
    }
}
