/*
 * Sends "ping" every 3 seconds over the transport the factory uses: for type 1 it broadcasts to
 * the local server's clients, and for type 4 it sends on the shared proxy socket. Other types send
 * nothing but still reschedule.
 */
package com.obrevo.wechat;

import cgwec.BroadcastMessageTask;

import com.obrevo.utils.WLCGAsyncTask;

public final class PingTask implements Runnable {
    public final ObreVoWechatFactor factory;

    public PingTask(ObreVoWechatFactor obrevoWechatFactor) {
        factory = obrevoWechatFactor;
    }

    @Override
    public final void run() {
        switch (factory.userWebSocketType) {
            // local socket server
            case 1:
                cgwec.LocalSocketServer server = ((cgwec.SocketServerProtocolImpl) factory.mSocketServerProtocol).server;
                if (server != null) {
                    WLCGAsyncTask.run(new BroadcastMessageTask(server, "ping"), 100);
                    break;
                }
                break;
            // remote proxy
            case 4:
                ObrevoWebSocket.getInstances().sendMessage("ping");
                break;
        }

        // Reposting on the factory handler keeps the loop running until that handler's callbacks
        // are removed.
        factory.mHandler.postDelayed(this, 3000);
    }
}
