/*
 * Singleton facade that forwards device-information and emulator-detection requests to
 * DfgaPlatform and logs each call. getDeviceInfo runs synchronously on the caller's thread.
 * identifyAndroidEmulator instead posts its work to the main thread and relays the result to an
 * optional callback.
 */
package com.brimemex.onefunction.open.sub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brimemex.fatigue.util.FatigueLogger;
import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.dfga.sdk.IDfgaCommonCallback;
import com.wellevia.dfga.sdk.bean.EmulatorInfo;

import java.util.HashMap;

public class AnalyticsAPI {
    private Handler mHandler;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls in.
     */
    private AnalyticsAPI() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The holder class delays creating the instance until getInstance first touches it, and JVM
     * class initialization creates it exactly once.
     */
    public static class InstanceHolder {
        public static final AnalyticsAPI INSTANCE = new AnalyticsAPI();
    }

    public static AnalyticsAPI getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public HashMap<String, String> getDeviceInfo(Context context) {
        FatigueLogger.log("getDeviceInfo");
        return DfgaPlatform.getInstance().getDeviceInfo(context);
    }

    public void identifyAndroidEmulator(Context context, IDfgaCommonCallback<EmulatorInfo> callback) {
        FatigueLogger.log("identifyAndroidEmulator");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    DfgaPlatform.getInstance().identifyAndroidEmulator(context, new IDfgaCommonCallback<EmulatorInfo>() {
                        @Override
                        public void onCallback(EmulatorInfo emulatorInfo) {
                            FatigueLogger.log("IdentifyAndroidEmulator emulatorInfo=" + emulatorInfo.toString());
                            // A null callback is allowed, and the result is then only logged.
                            if (callback != null) {
                                callback.onCallback(emulatorInfo);
                            }
                        }
                    });
                }catch (Exception | Error e){
                    // Both Exception and Error are caught, so a failure thrown while starting
                    // detection is printed instead of escaping the Runnable on the main thread.
                    e.printStackTrace();
                }
            }
        });
    }





}
