/*
 * Default delegate that forwards events by reflection to a platform class looked up by name on
 * each upload. When that class cannot be loaded, it only logs. initAppInfo just stores the
 * application context, which later uploads pass along, and that context is null until initAppInfo
 * runs.
 */
package com.wellevia.activity.dfga;

import android.content.Context;

import com.wellevia.activity.utils.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Default delegate that reaches the optional com.wellevia.dfga.sdk.DfgaPlatform through reflection.
 * If that class is absent, uploads become no-ops.
 */
class DfgaPlatformBridge implements IDfgaInterface {

    private Context appContext;

    public DfgaPlatformBridge() {

    }

    /**
     * Tries Class.forName first, then the thread's context class loader, falling back to the
     * system loader when there is none. Returns null when no loader finds the class, and the
     * caller treats null as the platform being absent.
     */
    private static Class loadClass(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e1) {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = ClassLoader.getSystemClassLoader();
            }
            if (loader != null) {
                try {
                    clazz = Class.forName(className, true, loader);
                } catch (Exception e) {
                    Logger.e("getClass Exception e = " + e.getMessage());
                }
            }
        } catch (Exception e) {
            Logger.e("getClass Exception e = " + e.getMessage());
        }
        return clazz;
    }

    @Override
    public void initAppInfo(Context context, String taskVersion) {
        Logger.d("initAppInfo taskVersion=" + taskVersion);
        appContext = context.getApplicationContext();
    }

    @Override
    public void uploadEvent(String key, HashMap conditions) {
        Logger.d("uploadEvent eventKey = " + key);
        try {
            Class platformClz = loadClass("com.wellevia.dfga.sdk.DfgaPlatform");
            if (platformClz != null) {
                // The reflective lookups repeat on every event. getInstance is static, so the
                // receiver passed to invoke is ignored.
                Method getInstanceMethod = platformClz.getDeclaredMethod("getInstance", null);
                getInstanceMethod.setAccessible(true);
                Object platformInstance = getInstanceMethod.invoke(platformClz, null);

                Method uploadEventMethod = platformClz.getDeclaredMethod("uploadEventWithoutTaskId", Context.class, String.class, Map.class);
                uploadEventMethod.invoke(platformInstance, appContext, key, conditions);
                Logger.d("uploadEventWithoutTaskId eventKey=" + key + " hint=" + conditions);
            }
        } catch (Exception e) {
            Logger.e("uploadEvent Exception e = " + e.getMessage());
        } catch (Error e) {
            Logger.e("uploadEvent Error e = " + e.getMessage());
        }
    }
}
