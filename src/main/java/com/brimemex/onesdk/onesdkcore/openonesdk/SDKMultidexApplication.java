package com.brimemex.onesdk.onesdkcore.openonesdk;

import android.app.Application;
import android.os.Build;

import com.brimemex.onesdk.onesdkcore.task.MultiDexLoader;

/**
 * Application hook of OneSDK: installs MultiDex where the platform does not load secondary dex
 * files itself (before API 21), and wakes OneSDKCore.loadChannel, which waits on this class.
 */
public class SDKMultidexApplication {
    private static boolean useMutiDex;
    private static boolean hasLoadMutiDex;

    public static void init(Application application) {
        useMutiDex = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        if (!useMutiDex) {
            return;
        }
        new MultiDexLoader(application, new MultiDexLoader.LoadListener() {
            @Override
            public void onSuccess() {
                loaded();
            }

            @Override
            public void onFail() {
                loaded();
            }
        }).load();
    }

    private static void loaded() {
        synchronized (SDKMultidexApplication.class) {
            hasLoadMutiDex = true;
            SDKMultidexApplication.class.notifyAll();
        }
    }

    public static boolean useMutiDex() {
        return useMutiDex;
    }

    public static boolean hasLoadMutiDex() {
        return hasLoadMutiDex;
    }
}
