/*
 * Listens for package added and removed broadcasts and posts each one as an event with code 8,
 * named "appIns" or "appUnins" by action. Each event carries the package name and a device id and
 * is sent through EventManager. Other actions are ignored, the app's own package is skipped, and a
 * missing package name is only logged.
 */
package com.wellevia.dfga.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.core.generate.EventManager;
import com.wellevia.dfga.sdk.utils.DeviceInfoUtils;
import com.wellevia.dfga.sdk.utils.IProguard;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class DfgaReceiver extends BroadcastReceiver implements IProguard {
    private static final String TAG = "DfgaReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.d(TAG, "DfgaReceiver------------onReceive action:" + action);
        if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, action)) {
            // getDataString returns the data URI as text in "package:" form, and uploadEvent
            // strips that prefix.
            String packageName = intent.getDataString();
            uploadEvent(context, 8, "appIns", packageName);
        } else if (TextUtils.equals(Intent.ACTION_PACKAGE_REMOVED, action)) {
            String packageName = intent.getDataString();
            uploadEvent(context, 8, "appUnins", packageName);
        }
    }

    private void uploadEvent(Context context, int dfgaCodeSdkEv, String eventName, String packageName) {
        String time = DeviceInfoUtils.formatDate("yyyy-MM-dd HH:mm");
        Logger.d(TAG,
            "-----" + time + "-----" + eventName + "-----" + packageName);
        Map<String, String> dataMap = new HashMap<>();
        if (!TextUtils.isEmpty(packageName)) {
            // e.g. "package:com.example.app" becomes "com.example.app". replace removes every
            // occurrence of the text, not only the leading one.
            if (packageName.startsWith("package:")) {
                packageName = packageName.replace("package:", "");
            }

            // Events about this app's own package are not posted.
            if (!packageName.equals(context.getPackageName())) {
                dataMap.put("app", packageName);
                dataMap.put("did", DeviceInfoUtils.getOldDeviceUuid(context));
                EventManager.getInstance().postEventWithFlag(context, dfgaCodeSdkEv, eventName, dataMap,
                    2, 1);
            }
        } else {
            Logger.w(TAG, eventName + " packageName is null!!!!");
        }
    }

}
