/*
 * Reads the current Wi-Fi SSID from WifiManager and stores it URL-encoded in the factory. It uses
 * "<unknown ssid>" when the context, manager or connection info yields no name.
 */
package com.obrevo.wechat;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.log.WLLog;

import java.net.URLEncoder;

public final class WifiSsidTask implements Runnable {
    public final ObreVoWechatFactor factory;

    public WifiSsidTask(ObreVoWechatFactor obrevoWechatFactor) {
        factory = obrevoWechatFactor;
    }

    @Override
    public final void run() {
        WLLog.d(ObreVoWechatFactor.TAG, "getWifiSSID");
        String wifi_ssid = null;
        if (factory.mContext != null) {
            WifiManager wifiManager = (WifiManager) factory.mContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    wifi_ssid = info.getSSID();
                }
            }
        }
        if (TextUtils.isEmpty(wifi_ssid)) {
            wifi_ssid = "<unknown ssid>";
        }

        try {
            // URLEncoder turns spaces into "+", which become "%20", so a quoted SSID "\"My Net\""
            // is stored as "%22My%20Net%22".
            factory.mWifiSSID = URLEncoder.encode(wifi_ssid, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
            // If encoding throws, the stored value is the encryptByAES output instead of
            // URL-encoded text.
            factory. mWifiSSID = WLCGSignUtils.encryptByAES(wifi_ssid, "AES_KEY_PLACEHOLDER", 8, 0);
        }

    }
}
