/*
 * Turns the outcome of starting the local WebSocket server into factory state and passes a yes/no
 * result on. On failure it clears both addresses and the port and switches to remote mode (4). On
 * success it keeps the last IPv4 and last IPv6 address listed, choosing local mode (1) with the
 * given port when an address is set and remote mode otherwise. Both paths log a split in the time
 * logger and then call ServerStartResultHandler, which the callback must be.
 */
package com.obrevo.wechat;

import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.log.WLLog;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.List;

public final class ServerStartObserver {
    public final ObreVoWechatFactor factory;
    public final ServerStartCallback callback;

    public ServerStartObserver(ObreVoWechatFactor obrevoWechatFactor, ServerStartCallback callback) {
        factory = obrevoWechatFactor;
        this.callback = callback;
    }

    public final void onStartFailure(String data, Throwable throwable) {
        WLLog.e(ObreVoWechatFactor.TAG, "start WebSocketServer fail:" + data, throwable);
        factory.mWLCGTimeLogger.addSplit("start WebSocketServer fail:" + data + "," + WLCGCommonUtils.getStackFromException(throwable), true);
        factory.userWebSocketType = 4;
        factory.ipv4 = null;
        factory.ipv6 = null;
        factory.port = -1;
        ((ServerStartResultHandler) callback).onServerStartResult(Boolean.valueOf(false));
    }

    public final void onStartSuccess(List addressList, int port) {
        WLLog.d(ObreVoWechatFactor.TAG, "start [" + port + "] success");
        StringBuffer splitMessage = new StringBuffer().append("start WebSocketServer success");
        InetAddress address;
        Iterator iterator = addressList.iterator();

        while (iterator.hasNext()) {
            address = (InetAddress) iterator.next();
            // Later addresses of the same family overwrite earlier ones, so with two IPv4 entries
            // the second wins.
            if (address instanceof Inet4Address) {
                factory.ipv4 = address;
            } else if (address instanceof Inet6Address) {
                factory.ipv6 = address;
            }
        }

        // Tests the factory fields, which the loop above only sets and never clears.
        if (factory.ipv4 == null && factory.ipv6 == null) {
            factory.userWebSocketType = 4;
            splitMessage.append("--WEBSOCKET_REMOTE");
        } else {
            factory.userWebSocketType = 1;
            factory.port = port;
            splitMessage.append("--WEBSOCKET_LOCAL");
        }

        factory.mWLCGTimeLogger.addSplit(splitMessage.toString(), true);
        ((ServerStartResultHandler) callback).onServerStartResult(Boolean.valueOf(factory.userWebSocketType == 1));
    }
}
