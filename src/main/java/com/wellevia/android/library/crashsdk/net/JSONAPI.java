/*
 * Builds the signed JSON bodies for the init, crash upload and trace requests, and serializes
 * objects with Moshi. Each generator fills its object from CrashCore.sUserStrategy and the
 * *InfoData generators, with timestamps in seconds, and calls sign last. sign flattens non-null
 * fields, including nested ReportData objects, into a map keyed by field name and drops a few
 * keys. It joins the values in sorted key order, appends the app key and digests the result with
 * SignUtils. The upload body also takes CrashFileInfo values and then overrides many fields from
 * the stored EnvJson before it is signed.
 */
package com.wellevia.android.library.crashsdk.net;

import android.content.Context;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.wellevia.android.library.crashsdk.net.dynamic.CrashFileInfo;
import com.wellevia.android.library.crashsdk.net.json.AppInfoData;
import com.wellevia.android.library.crashsdk.net.json.CrashAndroidInfoData;
import com.wellevia.android.library.crashsdk.net.json.CrashInfoData;
import com.wellevia.android.library.crashsdk.net.json.DeviceInfoData;
import com.wellevia.android.library.crashsdk.net.json.EngineInfoData;
import com.wellevia.android.library.crashsdk.net.json.EnvJson;
import com.wellevia.android.library.crashsdk.net.json.ExtraInfoData;
import com.wellevia.android.library.crashsdk.net.json.PostInitJSON;
import com.wellevia.android.library.crashsdk.net.json.PostUploadJSON;
import com.wellevia.android.library.crashsdk.net.json.ReportData;
import com.wellevia.android.library.crashsdk.net.json.SDKInfoData;
import com.wellevia.android.library.crashsdk.net.json.TraceInfoData;
import com.wellevia.android.library.crashsdk.net.json.TraceJSON;
import com.wellevia.android.library.crashsdk.sys.CrashCore;
import com.wellevia.android.library.crashsdk.sys.CrashType;
import com.wellevia.android.library.crashsdk.utils.CrashRecoverPrefs;
import com.wellevia.android.library.crashsdk.utils.SignUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

public final class JSONAPI {

    private static com.wellevia.android.library.crashsdk.log.Logger LOG = com.wellevia.android.library.crashsdk.log.Logger.newLogger(JSONAPI.class.getName());

    /**
     * The adapter comes from the runtime class of t, so a subtype is written with its own adapter;
     * a null t throws NullPointerException at getClass.
     */
    public static <T> String Json2String(T t) {
        JsonAdapter json = new Moshi.Builder().build().adapter(t.getClass());
        LOG.debug("/JSON String：" + json.toJson(t));
        return json.toJson(t);
    }

    /**
     * Any exception inside the try is printed and swallowed, so the returned object may be partly
     * filled and unsigned, but it is never null.
     */
    public static PostInitJSON generatePostInitJSON(Context context) {
        PostInitJSON postInitJSON = new PostInitJSON();

        try {
            postInitJSON.setAppId(CrashCore.sUserStrategy.getAppID());
        // Milliseconds are cut to whole seconds, e.g. 12345678 ms becomes 12345.
        postInitJSON.setTimestamp(System.currentTimeMillis() / 1000);
        postInitJSON.setGroupId(CrashCore.sUserStrategy.getGroupID());
        postInitJSON.setDevMsg("");
        postInitJSON.setDeviceInfo(DeviceInfoData.generate());
        postInitJSON.setAppInfo(AppInfoData.generate());
        postInitJSON.setSdkInfo(SDKInfoData.generate());
        postInitJSON.setEngineInfo(EngineInfoData.generate());
        postInitJSON.setSign(sign(postInitJSON));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This serialization only feeds the debug log; the method returns the object, not the
        // string.
        JsonAdapter json = new Moshi.Builder().build().adapter(PostInitJSON.class);
        LOG.debug("PostInitJSON：" + json.toJson(postInitJSON));
        return postInitJSON;
    }

    /**
     * Returns null only if the PostUploadJSON constructor throws; any later exception leaves a
     * partly filled, possibly unsigned object.
     */
    public static PostUploadJSON generatePostUploadJSON(CrashFileInfo crashFileInfo) {
        PostUploadJSON postUploadJSON = null;
        try {
            postUploadJSON = new PostUploadJSON();
            postUploadJSON.setAppId(CrashCore.sUserStrategy.getAppID());
            postUploadJSON.setTimestamp(System.currentTimeMillis() / 1000);
            postUploadJSON.setDevMsg("");

            postUploadJSON.setDeviceInfo(DeviceInfoData.generateCore());
            postUploadJSON.setAppInfo(AppInfoData.generate());
            postUploadJSON.setSdkInfo(SDKInfoData.generate());

            CrashInfoData crashInfoData = new CrashInfoData();
            // ANR recovery state is attached only when the file's storage type equals the block
            // crash type; for other types this method leaves both fields unset.
            if (crashFileInfo.getStorageType() == CrashType.BLOCKCRASH.getCrashType()) {
                crashInfoData.setAnrRecover(CrashRecoverPrefs.hasRecovered(CrashCore.sContext) ? 1 : 0);
                crashInfoData.setAnrRecoverTimestamp(CrashRecoverPrefs.getRecoveredTime(CrashCore.sContext));
            }
            crashInfoData.setCrashType(crashFileInfo.getStorageType());
            crashInfoData.setCosFileUrl(crashFileInfo.getFileKey());
            crashInfoData.setGuid(crashFileInfo.getFileName());
            ExtraInfoData extraInfoData = new ExtraInfoData();
            // The file's region is stored as extraFilePath and its getCosPath value as
            // extraFileStatus.
            extraInfoData.setExtraFilePath(crashFileInfo.getRegion());
            extraInfoData.setExtraFileStatus(crashFileInfo.getCosPath());
            crashInfoData.setExtraInfo(extraInfoData);
            CrashAndroidInfoData crashAndroidInfoData = CrashAndroidInfoData.generate();
            crashInfoData.setCrashAndroidInfo(crashAndroidInfoData);
            postUploadJSON.setCrashInfo(crashInfoData);

            // Env values overwrite the generated device, app, SDK and crash fields before sign
            // runs, so the digest covers the values read from disk.
            generateUploadParamFromDisk(crashFileInfo.getEnvJson(), postUploadJSON);
            postUploadJSON.setSign(sign(postUploadJSON));

            JsonAdapter json = new Moshi.Builder().build().adapter(PostUploadJSON.class);
            LOG.debug("PostUploadJSON：" + json.toJson(postUploadJSON));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return postUploadJSON;
    }

    /**
     * Unlike the other generators there is no try here, so any exception from the strategy getters
     * or from sign reaches the caller.
     */
    public static TraceJSON generateTraceJSON(int crashType) {
        TraceInfoData traceInfoData = new TraceInfoData();
        traceInfoData.setCrashType(crashType);

        TraceJSON traceJSON = new TraceJSON();
        traceJSON.setAppId(CrashCore.sUserStrategy.getAppID());
        traceJSON.setTimestamp(System.currentTimeMillis() / 1000);
        traceJSON.setGroupId(CrashCore.sUserStrategy.getGroupID());
        traceJSON.setCrashInfo(traceInfoData);
        traceJSON.setDevMsg("");
        traceJSON.setSign(sign(traceJSON));

        return traceJSON;
    }

    private static void generateUploadParamFromDisk(EnvJson envJson, PostUploadJSON postUploadJSON) {
        // If the env data or any sub-object it writes into is missing, nothing is copied and the
        // generated values stay; an exception midway keeps the fields already copied.
        if (envJson == null || postUploadJSON == null
                || postUploadJSON.getCrashInfo() == null
                || postUploadJSON.getCrashInfo().getExtraInfo() == null
                || postUploadJSON.getCrashInfo().getCrashAndroidInfo() == null
                || postUploadJSON.getDeviceInfo() == null
                || postUploadJSON.getSdkInfo() == null
                || postUploadJSON.getAppInfo() == null) {
            return;
        }

        try {
            // from env file
            postUploadJSON.setGroupId(envJson.getGroupId());
            postUploadJSON.getCrashInfo().setCrashTimestamp(envJson.getCrashTimestamp());
            postUploadJSON.getCrashInfo().setProcessUpTime(envJson.getProcessUpTime());

            String logcat = envJson.getLogcat();
            postUploadJSON.getCrashInfo().setLogcat(logcat);
            postUploadJSON.getCrashInfo().getExtraInfo().setExtraInfo(envJson.getExtraInfo());
            postUploadJSON.getDeviceInfo().setDeviceIp(envJson.getDeviceIp());
            postUploadJSON.getDeviceInfo().setNetType(envJson.getNetType());
            postUploadJSON.getDeviceInfo().setCountry(envJson.getCountry());
            postUploadJSON.getDeviceInfo().setDiskTotal(envJson.getDiskTotal());
            postUploadJSON.getDeviceInfo().setDiskFree(envJson.getDiskFree());
            postUploadJSON.getDeviceInfo().setRamTotal(envJson.getRamTotal());
            postUploadJSON.getDeviceInfo().setRamFree(envJson.getRamFree());
            postUploadJSON.getDeviceInfo().setRamUsage(envJson.getRamUsage());
            postUploadJSON.getDeviceInfo().setBatteryFree(envJson.getBatteryFree());
            postUploadJSON.getDeviceInfo().setOrientation(envJson.getOrientation());
            postUploadJSON.getDeviceInfo().setLanguage(envJson.getLanguage());
            postUploadJSON.getDeviceInfo().setDeviceSys(envJson.getDeviceSystem());
            postUploadJSON.getSdkInfo().setSdkVersion(envJson.getSdkVersion());
            postUploadJSON.getAppInfo().setAppVersion(envJson.getAppVersion());
            postUploadJSON.getAppInfo().setUserId(envJson.getUserID());
            postUploadJSON.getAppInfo().setRoleId(envJson.getRoleID());
            postUploadJSON.getAppInfo().setTagVersion(envJson.getTagVersion());
            postUploadJSON.getAppInfo().setHotfixVersion(envJson.getHotfixVersion());
            postUploadJSON.getCrashInfo().getCrashAndroidInfo().setBlockTime(envJson.getBlockTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only fields declared on the object's own class, not inherited ones. A ReportData value
     * is walked recursively into the same flat map, so a nested field that shares a name with an
     * earlier one replaces it. Other values are stored via String.valueOf, and null fields are
     * skipped.
     */
    private static void getSignMap(Object o, Map<String, String> signMap) {
        try {
            for (Field field : o.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.get(o) != null) {
                    if (field.get(o) instanceof ReportData) {
                        getSignMap(field.get(o), signMap);
                    } else {
                        signMap.put(field.getName(), String.valueOf(field.get(o)));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized and static, so concurrent signings run one at a time. TreeMap sorts the keys by
     * string order and the values are joined in that order with no separator: appId=7, groupId=g,
     * timestamp=100 give "7g100", and the app key is appended before digesting.
     */
    private static synchronized String sign(Object object) {
        TreeMap<String, String> items = new TreeMap<>();
        getSignMap(object, items);
        // These keys never enter the digest, so logcat text can change without changing the
        // signature, and a sign value from an earlier signing is ignored.
        items.remove("$change");
        items.remove("serialVersionUID");
        items.remove("sign");
        items.remove("logcat");

        StringBuilder beforeSign = new StringBuilder();
        for (Map.Entry<String, String> item : items.entrySet()) {
            beforeSign.append(item.getValue());
            LOG.debug(item.getKey() + " = " + item.getValue());
        }
        LOG.debug("start sign = " + beforeSign.toString());
        String sign = SignUtils.digest(beforeSign.toString() + CrashCore.sUserStrategy.getAppKEY());
        LOG.debug("end sign = " + sign);
        return sign;
    }

}
