/*
 * Requests a single runtime permission, either microphone recording or external storage writing,
 * through the imported permission library. It reduces the library's three result lists to one
 * granted flag for a ResultCallback. Each request builds three tip strings from string resources
 * looked up by name; the first two carry the same text. Both request methods cast the context to
 * Activity, so they must be given one.
 */
package com.brimemex.cloudgame.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.wellevia.permission.newapi.PermissionUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class PermissionHelper {
    public interface ResultCallback {
        void onResult(boolean isGranted);
    }

    public static boolean hasPermission(Context context, String permission) {
        // Checks the calling process or this app and returns true only for PERMISSION_GRANTED.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestRecordAudioPermission(Context context, boolean showTips, final ResultCallback callback) {
        // ResourceUtil.getString3 returns null for a missing resource name, so a missing tip is
        // passed on as null.
        String strRecordTips = ResourceUtil.getString3(context, "player_permission_mic_tips_1");
        String[] tips = {
                strRecordTips,
                strRecordTips,
                ResourceUtil.getString3(context, "player_permission_mic_tips_2"),
        };

        String recordAudioPermission = "android.permission.RECORD_AUDIO";
        LinkedHashMap<String, String> permissions = new LinkedHashMap<>();
        // A single entry is keyed by the permission, with its value left empty.
        permissions.put(recordAudioPermission, "");
        PermissionUtil.requestPermission((Activity) context, showTips, tips, permissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> permissionsGranted, List<String> permissionsGrantDenied, List<String> permissionsGrantNoPrompt) {
                boolean hasPermission = false;
                // Only the granted list decides the result, so denied and no-prompt outcomes both
                // report false.
                for (String permission : permissionsGranted) {
                    if (recordAudioPermission.equals(permission)) {
                        hasPermission = true;
                        break;
                    }
                }
                callback.onResult(hasPermission);
            }
        });
    }

    public static void requestSdCardPermission(Context context, boolean showTips, final ResultCallback callback) {
        Activity activity = (Activity) context;
        // The app name is later substituted into the format template of the second storage tip.
        String appName = SystemInfo.getAppName(activity);

        String strSdcardTips = ResourceUtil.getString3(context, "player_permission_sdcard_tips_1");
        String[] tips = {
                strSdcardTips,
                strSdcardTips,
                String.format(ResourceUtil.getString3(context, "player_permission_sdcard_tips_2"), appName),
        };

        String writeExternalStoragePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
        LinkedHashMap<String, String> permissions = new LinkedHashMap<>();
        permissions.put(writeExternalStoragePermission, "");
        PermissionUtil.requestPermission(activity, showTips, tips, permissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> permissionsGranted, List<String> permissionsGrantDenied, List<String> permissionsGrantNoPrompt) {
                boolean hasPermission = false;
                for (String permission : permissionsGranted) {
                    if (writeExternalStoragePermission.equals(permission)) {
                        hasPermission = true;
                        break;
                    }
                }
                callback.onResult(hasPermission);
            }
        });
    }
}
