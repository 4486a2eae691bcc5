/*
 * Finishes the server start. On success it closes the proxy socket, stays in local mode, shows the
 * QR code and sends the game-server info. On failure it stops the local server after 100 ms and
 * switches to remote mode. If the proxy socket is not live and an address is configured, it
 * connects to the pair endpoint; if the socket is already live, it shows the QR code and sends the
 * info at once. Either way it then replays every known wechat user as a virtual connect and
 * reports the time log through the SDK dot callback.
 */
package com.obrevo.wechat;

import android.text.TextUtils;

import com.obrevo.solid.entity.WechatUserInfoEntity;
import com.obrevo.solid.entity.constant.WLCGSDKErrorCode;
import com.obrevo.utils.WLCGAsyncTask;
import com.obrevo.utils.log.WLLog;

import org.json.JSONObject;

import java.util.Iterator;

public final class ServerStartResultHandler implements ServerStartCallback {
    public final ObreVoWechatFactor factory;

    public ServerStartResultHandler(ObreVoWechatFactor obrevoWechatFactor) {
        factory = obrevoWechatFactor;
    }

    public final void onServerStartResult(Boolean isSuccess) {
        WLLog.d(ObreVoWechatFactor.TAG, "startLocakSocketServer result:" + isSuccess);
        // Unboxes the Boolean, so a null argument would throw; ServerStartObserver always passes a
        // non-null value.
        if (isSuccess) {
            ObrevoWebSocket.getInstances().closeWebSocket();
            factory.userWebSocketType = 1;
            if (factory.mIWechatMsgCallback != null) {
                factory.mIWechatMsgCallback.onShowQrCode(factory.getQrUrl());
            }
            factory.SendGSInfoMsg();
        } else {
            cgwec.SocketServerProtocolImpl protocol = (cgwec.SocketServerProtocolImpl) factory.mSocketServerProtocol;
            int delay = 100;
            WLCGAsyncTask.run(new cgwec.StopServerTask(protocol), delay);
            factory.userWebSocketType = 4;
            // When the proxy socket is not live, no QR code is shown here;
            // ObrevoSocketCallbackProxy sends the match message once that socket connects.
            if (!ObrevoWebSocket.getInstances().isLive()) {
                if (!TextUtils.isEmpty(factory.mProxyAddr)) {
                    String remoteSocketUrl = factory.mProxyAddr.replace("/ws-proxy", "");
                    ObrevoWebSocket.getInstances().connectWebSocket(remoteSocketUrl + "/ws-proxy-pair");
                } else {
                    String message = "when onObrevoSocketFailure found proxyAddr is empty, do not execute connectWebSocket";
                    WLLog.d(ObreVoWechatFactor.TAG, message);
                    factory.clientDot(WLCGSDKErrorCode.WEBSOCKET_CONNECT_WITH_PROXY_NOT_CONFIG_GSPROXY, "connect with Proxy found config gsProxy is empty");
                }
            } else {
                if (factory.mIWechatMsgCallback != null) {
                    factory.mIWechatMsgCallback.onShowQrCode(factory.getQrUrl());
                }
                factory.SendGSInfoMsg();
            }
        }

        // Announces users already held in mWechatInfo again, expecting each entry to be non-null.
        Iterator iterator = factory.mWechatInfo.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            WechatUserInfoEntity entity = factory.mWechatInfo.get(key);
            if (factory.mIWechatMsgCallback != null) {
                factory.mIWechatMsgCallback.onWechatVirtualConnect(entity.getUserIndex(), entity.getAvatar(), entity.getNick());
            }
        }

        factory.mWLCGTimeLogger.addSplit("startGame", true);
        // The dumped timing log includes the "startGame" split added just above.
        JSONObject info = factory.mWLCGTimeLogger.dumpLogToJSONObject();

        JSONObject jsonExtra = new JSONObject();
        try {
            jsonExtra.put("type", "obreVoWechatFactor");
            jsonExtra.put("class", getClass().getName());
            jsonExtra.put("methodName", "WebSocketServerDot");
            jsonExtra.put("extraJson", info);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dot is skipped when no callback is set, although the JSON has already been built.
        if (factory.mSdkDotCallback != null) {
            factory.mSdkDotCallback.dot(6998, jsonExtra.toString());
        }

    }
}
