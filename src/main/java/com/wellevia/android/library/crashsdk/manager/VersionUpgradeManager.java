/*
 * Runs a one-time storage migration: when the version stored in CrashCorePrefs is below 16, it
 * deletes the directories older releases left under baseDir and stores 16, so later calls skip the
 * work.
 */
package com.wellevia.android.library.crashsdk.manager;

import android.content.Context;

import com.wellevia.android.library.crashsdk.log.Logger;
import com.wellevia.android.library.crashsdk.utils.CrashCorePrefs;
import com.wellevia.android.library.crashsdk.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 版本更新管理器
 */
public class VersionUpgradeManager {
    public static final Logger LOG = Logger.newLogger("VersionUpgradeManager");

    /**
     * The check is a plain less-than, so a stored 14 runs the cleanup and stores 16, while 16 or
     * higher does nothing.
     */
    public static void upgrade(Context context, String baseDir) {
        // 上个版本
        int versionName = CrashCorePrefs.getVersionName(context);

        // 如果上个版本低于16
        if (versionName < 16) {
            LOG.debug("version " + versionName + " upgrade to version 16");
            deleteOldDirs(baseDir);

            // 更新版本
            CrashCorePrefs.setVersionName(context, 16);
        }
    }

    // 之前版本会在根目录产生的文件夹
    public static void deleteOldDirs(String baseDir) {
        List<File> files = new ArrayList<>();

        files.add(new File(baseDir + File.separator + "javaCrash"));
        files.add(new File(baseDir + File.separator + "nativeCrash"));
        files.add(new File(baseDir + File.separator + "anrCrash"));
        files.add(new File(baseDir + File.separator + "sigQuitCrash"));
        files.add(new File(baseDir + File.separator + "guid"));

        // Each path goes to deleteRecursively whether or not it exists, and the log line runs
        // whatever the outcome.
        for (File file : files) {
            FileUtils.deleteRecursively(file);
            LOG.debug("delete dir: " + file);
        }
    }
}
