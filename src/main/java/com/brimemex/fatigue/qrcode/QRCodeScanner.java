/*
 * Singleton entry point for two camera-based QR flows: scan login, started by launchScan, and
 * result resolving, started by resolveScanResult. init stores the app id and key that both flows
 * pass to their dialogs, so call it first or the dialogs get 0 and null. Except when the channel
 * id is 9, where scanning goes to the OneSDK common-call function, each flow asks for camera
 * permission and then shows its dialog on the activity's fragment manager. Permission denial and
 * dialog failures are only logged or printed.
 */
package com.brimemex.fatigue.qrcode;

import android.Manifest;
import android.app.Activity;

import com.brimemex.fatigue.qrcode.confirm.QrCodeResolveDialog;
import com.brimemex.fatigue.qrcode.confirm.ScanDialog;
import com.brimemex.fatigue.qrcode.open.IScanLoginCallback;
import com.brimemex.fatigue.qrcode.open.IScanResultCallback;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.OneUtil;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.wellevia.permission.open.OnePermissionListener;
import com.wellevia.permission.open.OnePermissionUtil;

public class QRCodeScanner {
    private boolean initialized;
    private int appId;
    private String appKey;

    /**
     * Initialization-on-demand holder: the JVM builds the single instance when getInstance first
     * touches this class, and class initialization makes that thread-safe without locking.
     */
    public static class InstanceHolder {
        public final static QRCodeScanner instance = new QRCodeScanner();
    }

    public static QRCodeScanner getInstance() {
        return InstanceHolder.instance;
    }

    private QRCodeScanner() {
    }

    /**
     * Calling again overwrites the values. Both flows read these fields only once permission is
     * granted, so dialogs created after the call use the new ones.
     */
    public void init(int appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        initialized = true;
    }

    public void launchScan(final Activity activity, final IScanLoginCallback loginCallback) {
        int channelID = OneUtil.getChannelId();
        FatigueLogger.log("FatiguePlatform", "launchQRCodeScan channelId=" + channelID);
        if (channelID == 9) {
            OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced().onesdkCommonCallFunction("evdavan_startScanCode", null, new IOneSDKListener() {
                @Override
                public void onOneSDKListenerCallBack(int code, String msg) {
                    FatigueLogger.log("FatiguePlatform", "evdavan_startScanCode code=" + code + " msg=" + msg);
                    // Only a zero code reaches the callback, and then always with true. Any other
                    // code is only logged.
                    if (code == 0 && loginCallback != null) {
                        loginCallback.iScanLoginCallback(true);
                    }
                }
            });
        } else {
            // This branch asks for the camera permission; the channel-9 branch above does not.
            OnePermissionUtil.requestPermission(activity, Manifest.permission.CAMERA, new OnePermissionListener() {
                @Override
                public void onPermissionResult(String permission, boolean success) {
                    if (success) {
                        // Any exception from creating or showing the dialog is printed and
                        // swallowed, and this method then does not notify loginCallback.
                        try {
                            ScanDialog dialog = ScanDialog.newInstance(appId, appKey);
                            dialog.setLoginCallback(loginCallback);
                            dialog.show(activity.getFragmentManager(), "QR");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Denial is only logged; loginCallback is not told.
                        FatigueLogger.log("FatiguePlatform", "onPermissionResult deniedPermissions");
                    }
                }
            });
        }
    }

    /**
     * 解析二维码扫描结果
     */
    public void resolveScanResult(final Activity activity, final IScanResultCallback resultCallback) {
        if (activity == null) {
            FatigueLogger.logError("FatiguePlatform", "getQRCodeScanResult activity null!");
            return;
        }
        // A null callback is only logged. The flow continues and the dialog receives null.
        if (resultCallback == null) {
            FatigueLogger.logError("FatiguePlatform", "getQRCodeScanResult callback null!");
        }

        OnePermissionUtil.requestPermission(activity, Manifest.permission.CAMERA, new OnePermissionListener() {
            @Override
            public void onPermissionResult(String permission, boolean success) {
                if (success) {
                    try {
                        QrCodeResolveDialog dialog = QrCodeResolveDialog.newInstance(appId, appKey);
                        dialog.setScanResultCallback(resultCallback);
                        dialog.show(activity.getFragmentManager(), "QRResolve");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    FatigueLogger.log("FatiguePlatform", "onPermissionResult deniedPermissions");
                }
            }
        });
    }
}
