/*
 * Forwards events from the local socket server to the shared ObreVoWechatFactor. When a client
 * opens, it restarts the heartbeat, takes a free user index based on the factory's used-index
 * value, records the client against that index, and after 100 ms sends the client a match message
 * built for that index. On failure or close it cancels every task queued on the factory handler,
 * lets the factory release the client and reports the error. Incoming text goes straight to the
 * factory's message handler.
 */
package com.obrevo.wechat;

import cgwec.ClientMessageTask;
import cgwec.LocalSocketServer;
import cgwec.SocketServerListener;
import cgwec.SocketServerProtocol;

import com.obrevo.solid.entity.WebSocketClienEntity;
import com.obrevo.solid.entity.constant.WLCGSDKErrorCode;
import com.obrevo.solid.entity._enum.UserIndexEnum;
import com.obrevo.utils.WLCGAsyncTask;
import com.obrevo.utils.log.WLLog;

public final class ClientSocketEventHandler implements SocketServerListener {
    public final ObreVoWechatFactor factory;

    public ClientSocketEventHandler(ObreVoWechatFactor obrevoWechatFactor) {
        factory = obrevoWechatFactor;
    }

    @Override
    public final void onServerStart() {

    }

    @Override
    public final void onClientOpen(LocalSocketServer socketServerProxy, WebSocketClienEntity clienEntity) {
        WLLog.d(ObreVoWechatFactor.TAG, clienEntity.toString() + " onOpen");
        // PingTask and WechatUserTimeoutChecker repost themselves on this handler, so clearing it
        // stops any earlier loop before checkWechatHearbet runs.
        factory.mHandler.removeCallbacksAndMessages(null);
        factory.checkWechatHearbet();

        // genUserIndex may return null; the client is then not mapped, and the match message is
        // built with a null index.
        Integer useindex = UserIndexEnum.genUserIndex(factory.mUsedUserIndexValue);
        if (useindex != null) {
            factory.addUseUserIndex(useindex, 4);
            factory.WebSocketClienEntityMap.put(clienEntity, useindex);
        }

        SocketServerProtocol protocol = factory.mSocketServerProtocol;
        String matchMsg = factory.createSendMatchMsg(useindex);
        // Casts to the concrete protocol class to reach its server field; any other implementation
        // throws ClassCastException here.
        LocalSocketServer server = ((cgwec.SocketServerProtocolImpl) protocol).server;
        if (server != null) {
            // The match message is sent through WLCGAsyncTask after a 100 ms delay rather than
            // inline in this callback.
            WLCGAsyncTask.run(new ClientMessageTask(clienEntity, server, matchMsg), 100);
        }
        String message = clienEntity + " connect ,use userindex " + useindex;
        factory.clientDot(-3810, message);
    }

    @Override
    public final void onClientFailure(LocalSocketServer socketServerProxy, WebSocketClienEntity clienEntity, String error, Throwable throwable) {
        WLLog.d(ObreVoWechatFactor.TAG, clienEntity.toString() + " onFailure");
        factory.mHandler.removeCallbacksAndMessages(null);
        factory.onClientDisconnect(clienEntity, "client happen failure");
        factory.clientErrorOrCloseDot(clienEntity + " happen failure", WLCGSDKErrorCode.ERROR_WEBSOCKET_CONNECT_CLIENT_FAILURE, error, throwable);
    }

    @Override
    public final void onClientClosed(LocalSocketServer socketServerProxy, WebSocketClienEntity clienEntity, int code, String error) {
        WLLog.d(ObreVoWechatFactor.TAG, clienEntity.toString() + " onClosed");
        factory.mHandler.removeCallbacksAndMessages(null);
        factory.onClientDisconnect(clienEntity, "client close");
        factory.clientErrorOrCloseDot(clienEntity + " close", code, error, null);
    }

    @Override
    public final void onClientMessage(WebSocketClienEntity clienEntity, LocalSocketServer socketServerProxy, String message) {
        factory.handleClientMsg(clienEntity, message);
    }
}
