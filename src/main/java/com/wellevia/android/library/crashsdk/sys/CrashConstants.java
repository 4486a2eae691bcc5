/*
 * Directory names and file suffixes that lay out crash storage: BASE_DIR_NAME under the app files
 * directory, per-type crash directories holding environment and extraFile subdirectories, and a
 * shared guid directory. Companion files share a dump's base name and differ by suffix.
 */
package com.wellevia.android.library.crashsdk.sys;

/**
 * 常量
 */
public interface CrashConstants {

    /*****文件名相关******/
    interface CrashFileNames {
        /*基础目录名称*/
        String BASE_DIR_NAME = "com.platform.crashsdk";
        String JAVA_CRASH_TYPE = "javaCrash";
        String NATIVE_CRASH_TYPE = "nativeCrash";
        String ANR_CRASH_TYPE = "anrCrash";
        String SIGQUIT_CRASH_TYPE = "sigQuitCrash";
        String ENVIRONMENT_DIR = "environment";
        String GUID_DIR = "guid";
        String EXTRA_FILE_DIR = "extraFile";

        /*文件名后缀*/
        String CRASH_SUFFIX = ".crash";
        String DUMP_SUFFIX = ".dmp";
        String ANR_SUFFIX = ".anr";
        String ANR_FILE_SUFFIX = ANR_SUFFIX;
        String ENV_SUFFIX = ".env";
        String META_SUFFIX = ".meta";
        String GUID_SUFFIX = ".guid";
        String EXT_SUFFIX = ".ext";
        String TXT_SUFFIX = ".txt";
    }
}
