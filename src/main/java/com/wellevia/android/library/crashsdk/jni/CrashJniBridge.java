/*
 * Bridges Java code and two native libraries that are loaded once in the static initializer.
 * Registration, unregistration and dump calls go through public wrappers that check
 * mIsLibraryLoaded before calling their private native counterparts, so after a failed load they
 * return false or do nothing instead of throwing UnsatisfiedLinkError. onSignalCatch routes a
 * signal notice to whichever handler object it receives. A set of static getters reads locale,
 * network, battery, app, device and timing values, mostly from CrashCore's shared static context
 * and state.
 */
package com.wellevia.android.library.crashsdk.jni;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;

import com.wellevia.android.library.crashsdk.log.Logger;
import com.wellevia.android.library.crashsdk.nativecrash.NativeCrashHandler;
import com.wellevia.android.library.crashsdk.sigquit.SigQuitCrashHandler;
import com.wellevia.android.library.crashsdk.sys.CrashCore;
import com.wellevia.android.library.crashsdk.utils.CrashCorePrefs;
import com.wellevia.android.library.crashsdk.utils.DeviceHelper;
import com.wellevia.dfga.sdk.utils.DeviceInfoUtils;
import com.wellevia.android.library.crashsdk.utils.SystemStats;

import java.util.Locale;

public class CrashJniBridge {

    protected static final Logger LOG = Logger.newLogger("CrashSDK.CrashJniBridge");
    /**
     * Set once by the static initializer; false means a library failed to load, and the guarded
     * wrappers below then skip their native calls.
     */
    private static boolean mIsLibraryLoaded=false;
    static {
        try {
            // The libraries load in this order: if the first load throws, the second is never
            // attempted, and if the second throws after the first succeeded, the flag still ends
            // up false.
            System.loadLibrary("crashpad-lib");
            System.loadLibrary("Crash-lib");
            mIsLibraryLoaded =true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            mIsLibraryLoaded =false;
        }
    }
    /**
     * Only logs the load result, but calling any static method forces class initialization, so by
     * the time this returns the libraries are loaded or marked as failed.
     */
    public static void initJNI(){
        LOG.debug("initJNI.mIsLibraryLoaded:"+mIsLibraryLoaded);
    }

    /**
     * Native Crash
     */
    private static native boolean initNativeCrash(String crashPadPath, String guid, String excLogPath,String dmpLogPath,
                                                  NativeCrashHandler handler);

    /**
     * Returns the native registration result, or false without any native call when the libraries
     * did not load.
     */
    public static boolean initNativeCrashHandler(String crashPadPath, String guid, String excLogPath,String dmpLogPath,
                                                 NativeCrashHandler handler){
        if(mIsLibraryLoaded){
            return initNativeCrash(crashPadPath, guid, excLogPath,dmpLogPath , handler);
        }
        return false;

    }
    private static native void unRegisterNativeCrash();
    public static void unRegisterNativeCrashHandler(){
        if(mIsLibraryLoaded){
            unRegisterNativeCrash();
        }
    }

    /**
     * Dispatches on the runtime type of handler: a SigQuitCrashHandler gets onAnrDetected, a
     * NativeCrashHandler gets handleCrash with three null arguments, and null or any other type is
     * ignored.
     */
    public static void onSignalCatch(Object handler){
        if(handler==null){
            return;
        }
        if(handler instanceof  SigQuitCrashHandler){
            ((SigQuitCrashHandler)handler).onAnrDetected();
        }else if(handler instanceof NativeCrashHandler){
            ((NativeCrashHandler)handler).handleCrash(null,null,null);
        }
    }

    /**
     * crash stack
     */
    public static native void badAlloc();
    public static native void badCast();
    public static native void badTypeId();
    public static native void divideZero();

    public static native void grammarCrash();
    public static native void heapOverFlow();
    public static native void invalidArgument();
    public static native void lengthError();

    public static native void outOfMemory();
    public static native void outOfRange();
    public static native void overFlowError();

    public static native void runtimeError();

    public static native void stackOverFlow();

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
    public static String getNetType() {
        return DeviceHelper.getNetType(CrashCore.sContext);
    }

    public static String getBatteryFree() {
        return SystemStats.getBatteryLevelText(CrashCore.sContext);
    }

    /**
     * Seconds elapsed since the process started.
     */
    public static long getProcessUpTime() {
        // Needs sProgressStartTime to be an elapsedRealtime reading in milliseconds; integer
        // division truncates, e.g. 125500 - 5000 = 120500 ms gives 120.
        return (SystemClock.elapsedRealtime() - CrashCore.sProgressStartTime)/1000L;
    }

    public static String getExtraInfo() {
        CrashCore crashCore = CrashCore.INSTANCE;
        // A null extra info string is reported as an empty string.
        return crashCore.getExtraInfo() == null ? "" : crashCore.getExtraInfo();
    }

    public static String getExtraFileName() {
        String filePath = CrashCore.INSTANCE.extraFilePath;
        return filePath == null ? "" : filePath;
    }

    public static long getExtraFileMaxSize() {
        // 5 * 1024 * 1024 = 5242880, computed in int, which is well within range, and then widened
        // to long.
        return 5 * 1024 * 1024;
    }

    public static String getDeviceIp() {
        return DeviceInfoUtils.getIpAddress();
    }

    public static String getAppVersion() {
        PackageManager pm = CrashCore.sContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(CrashCore.sContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A package that is not found leaves packageInfo null and yields an empty string;
        // otherwise name and code are joined, e.g. versionName 1.2 and versionCode 34 give
        // 1.2(34).
        if (packageInfo != null) {
            return (packageInfo.versionName + "(" + packageInfo.versionCode + ")");
        }
        return "";
    }

    public static String getSDKVersion() {
        return "2.14.0.0";
    }

    public static String getDeviceSystem() {
        return Build.VERSION.RELEASE;
    }

    public static String getGroupID() {
        return CrashCore.sUserStrategy.getGroupID();
    }

    /**
     * 是否横屏 1: 竖屏 2: 横屏
     */
    public static int getOrientation() {
        // Only ORIENTATION_PORTRAIT maps to 1; landscape and every other configuration value,
        // including undefined, map to 2.
        return (CrashCore.sContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? 1 : 2;
    }

    public static long getCrashTimestamp(){
        // Wall-clock time in whole seconds since the epoch, truncated by integer division.
        return System.currentTimeMillis()/1000;
    }

    /**
     * SigQuit Capture
     */
    private static native void registerSigQuit(SigQuitCrashHandler handler);
    public static void registerSigQuitHandler(SigQuitCrashHandler handler){
        if(mIsLibraryLoaded){
            registerSigQuit(handler);
        }
    }

    private static native void unRegisterSigQuit();
    public static void unRegisterSigQuitHandler(){
        if(mIsLibraryLoaded){
            unRegisterSigQuit();
        }

    }
    /**
     * Returns false without a native call when the libraries did not load; otherwise returns what
     * the native dump reports for the given path.
     */
    public static boolean dumpARNTrace(String path){
        if(mIsLibraryLoaded){
            return  dumpForSigQuit(path);
        }
        return false;
    }

    private static native boolean dumpForSigQuit(String absolutePath);

}
