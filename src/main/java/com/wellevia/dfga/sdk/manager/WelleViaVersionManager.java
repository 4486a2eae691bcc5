/*
 * Reads SDK version markers bundled in the app's APK and exposes them through per-key getters. The
 * first getter call that finds the static map empty opens the APK as a zip and walks its entries.
 * For text entries under wellevia/sdk/, it records an engine type from the entry name and version
 * names parsed as JSON from specific marker files. Later calls read the map directly; if a scan
 * stored nothing, the map stays empty and the next getter scans again. Getters return null for any
 * key the scan did not set.
 */
package com.wellevia.dfga.sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.net.JsonUtils;
import com.wellevia.dfga.sdk.utils.IProguard;
import com.wellevia.dfga.sdk.utils.Logger;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * SDK版本号管理
 */
public class WelleViaVersionManager {
    public static final String ENGINE_KEY = "engine";
    public static final String ACTIVITY_KEY = "activity";
    public static final String ONE_KEY = "one";
    public static final String CHAT_KEY = "chat";
    public static final String GLOBAL_KEY = "global";

    /**
     * Shared by all getters; its emptiness is the only test for whether a scan has run, and this
     * class only adds to it.
     */
    private static Map<String, String> versions = new HashMap<>();

    /**
     * Joins the entry's lines without line breaks, using the default charset, then parses the
     * result as WelleViaVersion JSON. Returns null on an I/O error.
     */
    private static WelleViaVersion readVersion(ZipFile zipFile, ZipEntry entry) {
        try (InputStream inputStream = zipFile.getInputStream(entry)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return JsonUtils.fromJsonWithClass(stringBuilder.toString(), WelleViaVersion.class);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Scans the APK entries under wellevia/sdk/ whose names end in txt. Only non-empty versionName
     * values are stored.
     */
    private static void scanVersions(Context context) {
        // An IOException from opening or closing the APK zip is logged, and keys stored before it
        // remain; readVersion handles its own read errors.
        try {
            // 获取当前应用的APK文件路径
            String apkPath = context.getApplicationInfo().publicSourceDir;
            // 创建一个ZipFile对象,用于读取APK文件内容
            try (ZipFile zipFile = new ZipFile(apkPath)) {

            // 遍历APK文件中的所有条目
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // 恶意的 entry 可能包含路径遍历字符
                if (entryName.contains("../") || entryName.contains("..\\")) {
                    Logger.w(" entryName: " + entryName + " contains illegal path traversal characters!");
                    continue;
                }
                // The suffix test has no dot, so any name under wellevia/sdk/ ending in the
                // letters txt qualifies.
                if (entryName.startsWith("wellevia/sdk/") && entryName.endsWith("txt")) {
                    // These are plain substring tests on the whole path: a qualifying name
                    // containing ue, such as ver_queue.txt, sets ue4, and a later unity or ue
                    // entry overwrites any engine already stored, including native.
                    if (entryName.contains("unity")) {
                        versions.put(ENGINE_KEY, "unity");
                    } else if (entryName.contains("ue")) {
                        versions.put(ENGINE_KEY, "ue4");
                    }

                    // native is set only when no engine is stored yet, so it never replaces unity
                    // or ue4 but can itself be replaced by a later entry.
                    if (!versions.containsKey(ENGINE_KEY)) {
                        versions.put(ENGINE_KEY, "native");
                    }

                    // This is a substring match, so the file can sit at any depth under
                    // wellevia/sdk/.
                    if (entryName.contains("ver_activity.txt")) {
                        // If several entries match the same marker, the last one with a non-empty
                        // versionName wins; an unreadable or empty one keeps the earlier value.
                        WelleViaVersion versionEntity = readVersion(zipFile, entry);
                        if (versionEntity != null && !TextUtils.isEmpty(versionEntity.getVersionName())) {
                            versions.put(ACTIVITY_KEY, versionEntity.getVersionName());
                        }
                    }
                    if (entryName.contains("ver_onesdk_native.txt")) {
                        WelleViaVersion versionEntity = readVersion(zipFile, entry);
                        if (versionEntity != null && !TextUtils.isEmpty(versionEntity.getVersionName())) {
                            versions.put(ONE_KEY, versionEntity.getVersionName());
                        }
                    }
                    if (entryName.contains("ver_chat_native.txt")) {
                        WelleViaVersion versionEntity = readVersion(zipFile, entry);
                        if (versionEntity != null && !TextUtils.isEmpty(versionEntity.getVersionName())) {
                            versions.put(CHAT_KEY, versionEntity.getVersionName());
                        }
                    }
                    if (entryName.contains("ver_overseas.txt")) {
                        WelleViaVersion versionEntity = readVersion(zipFile, entry);
                        if (versionEntity != null && !TextUtils.isEmpty(versionEntity.getVersionName())) {
                            versions.put(GLOBAL_KEY, versionEntity.getVersionName());
                        }
                    }
                }
            }
            }
        } catch (IOException e) {
            Logger.w(e.getMessage());
        }
    }

    /**
     * Each getter triggers the lazy scan the same way and returns null when its key was not found.
     */
    public static String getActivityVersion(Context context) {
        if (versions.isEmpty()) {
            scanVersions(context);
        }
        return versions.get(ACTIVITY_KEY);
    }

    public static String getChatVersion(Context context) {
        if (versions.isEmpty()) {
            scanVersions(context);
        }
        return versions.get(CHAT_KEY);
    }

    public static String getEngineVersion(Context context) {
        if (versions.isEmpty()) {
            scanVersions(context);
        }
        return versions.get(ENGINE_KEY);
    }

    public static String getGlobalVersion(Context context) {
        if (versions.isEmpty()) {
            scanVersions(context);
        }
        return versions.get(GLOBAL_KEY);
    }

    public static String getOneVersion(Context context) {
        if (versions.isEmpty()) {
            scanVersions(context);
        }
        return versions.get(ONE_KEY);
    }


    /**
     * JSON model for a marker file; only versionName has a getter, so sdkName is mapped but not
     * read here.
     */
    public static class WelleViaVersion implements IProguard {
        @Expose
        @SerializedName("sdkName")
        private String sdkName;
        @Expose
        @SerializedName("versionName")
        private String versionName;

        public String getVersionName() {
            return versionName;
        }
    }
}
