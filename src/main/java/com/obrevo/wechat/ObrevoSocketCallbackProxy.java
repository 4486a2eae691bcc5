/*
 * Receives events from the remote proxy web socket and drives the factory. On connect it clears
 * the factory handler, restarts the heartbeat and sends a match message for index 0. On close it
 * disconnects and clears the handler. On failure it reconnects to the pair endpoint derived from
 * the proxy address, but only while the wechat gamepad is open, the factory uses remote mode (type
 * 4), a proxy address is set and more than 5 s have passed since the last attempt.
 */
package com.obrevo.wechat;

import android.text.TextUtils;

import com.obrevo.solid.callback.IObrevoSocketCallback;
import com.obrevo.utils.log.WLLog;

public final class ObrevoSocketCallbackProxy implements IObrevoSocketCallback {
    public final ObreVoWechatFactor factory;

    public ObrevoSocketCallbackProxy(ObreVoWechatFactor obrevoWechatFactor) {
        factory = obrevoWechatFactor;
    }

    @Override
    public final void onObrevoSocketClose() {
        factory.webSocketDisConnect();
        factory.mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onObrevoSocketConnect() {
        WLLog.d(ObreVoWechatFactor.TAG, "proxy connect success");
        factory .mHandler.removeCallbacksAndMessages(null);
        factory.checkWechatHearbet();
        ObrevoWebSocket.getInstances().sendMessage(factory.createSendMatchMsg(0));
    }

    @Override
    public final void onObrevoSocketFailure() {
        factory.mHandler.removeCallbacksAndMessages(null);
        if (!factory.isOpenWechatGamepad()) {
            WLLog.d(ObreVoWechatFactor.TAG, "not isOpenWechatGamepad, do not execute connectWebSocket");
            return;
        }
        String message;
        if (factory.userWebSocketType == 4) {
            long currentTime = System.currentTimeMillis();
            // The disconnect happens before the throttle check, so a throttled failure still tears
            // down the current connection.
            factory.webSocketDisConnect();
            if (!TextUtils.isEmpty(factory.mProxyAddr)) {
                // With mReconnectTime at 10000, a failure at 14000 is ignored, while one at 15001
                // reconnects and stores 15001.
                if (currentTime - factory.mReconnectTime > 5000) {
                    WLLog.i(ObreVoWechatFactor.TAG, "onObrevoSocketFailure reconnect...");
                    factory.mReconnectTime = currentTime;
                    String remoteSocketUrl = factory.mProxyAddr.replace("/ws-proxy", "");
                    ObrevoWebSocket.getInstances().connectWebSocket(remoteSocketUrl + "/ws-proxy-pair");
                }
            } else {
                message = "when onObrevoSocketFailure found proxyAddr is empty, do not execute connectWebSocket";
                WLLog.d(ObreVoWechatFactor.TAG, message);
            }
        } else {
            message = "current not use proxy";
            WLLog.d(ObreVoWechatFactor.TAG, message);
        }

    }

    @Override
    public final void onObrevoSocketReceiver(String message) {
        factory.handleWechatClientMsg(message);
    }
}
