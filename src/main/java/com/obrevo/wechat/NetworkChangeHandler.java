package com.obrevo.wechat;

import com.obrevo.solid.entity._enum.NetworkTypeEnum;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.network.NetworkChangeCallback;

public final class NetworkChangeHandler implements NetworkChangeCallback {
    public final ObreVoWechatFactor factory;

    public NetworkChangeHandler(ObreVoWechatFactor obrevoWechatFactor) {
        factory = obrevoWechatFactor;
    }

    @Override
    public final void networkChange(NetworkTypeEnum oldNetwork, NetworkTypeEnum newNetwork) {
        WLLog.d(ObreVoWechatFactor.TAG, "networkChange " + oldNetwork + "--" + newNetwork);
        // The SSID is cleared on every change and read again only on Wi-Fi, so it stays empty on
        // other networks.
        factory.mWifiSSID = "";
        if (newNetwork == NetworkTypeEnum.WIFI) {
            factory.getWifiSSID();
        }

    }
}
