/*
 * Four separate checks, each looking for one trace of Xposed and returning true when it finds it.
 * Each returns false when nothing is found, and the package, class and maps checks also return
 * false when the check itself throws. They share only the bridge class name and keep no state, so
 * they can be called in any order and their results combined by the caller.
 */
package com.wellevia.dfga.sdk.utils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Checks for the Xposed hook framework: its installer package, its bridge class, its frames on
 * the stack, and its jar mapped into the process.
 */
public class HookDetector {

    private static final String BRIDGE = "de.robv.android.xposed.XposedBridge";

    public static boolean checkXposedPackage() {
        try {
            android.content.Context context = AppContext.getContext();
            if (context == null) {
                return false;
            }
            // getPackageInfo throws when the installer package is absent, which the catch turns
            // into false; reaching the next line means it is installed.
            context.getPackageManager().getPackageInfo("de.robv.android.xposed.installer", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkXposedClass() {
        try {
            // Passing false loads the class without running its static initializer, and only the
            // system class loader is searched.
            Class.forName(BRIDGE, false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean checkXposedStack() {
        // A fresh Throwable captures the current call stack; matching by prefix also catches
        // nested bridge classes such as "XposedBridge$1".
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (element.getClassName().startsWith(BRIDGE)) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkXposedMaps() {
        // Each line of /proc/self/maps names one mapped region and its file; an unreadable file
        // counts as no match.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("XposedBridge.jar")) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
