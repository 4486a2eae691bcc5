/*
 * Runnable posted to the main looper that hands one received text frame to the socket's callback,
 * read at run time, so a callback cleared in the meantime receives nothing.
 */
package com.obrevo.wechat;

public final class ReceiveMessageTask implements Runnable {
    public final ObrevoWebSocket socket;
    public final String message;

    public ReceiveMessageTask(ObrevoWebSocket webSocket, String message) {
        this.socket = webSocket;
        this.message = message;
    }

    @Override
    public final void run() {
        if (socket.mIObrevoSocketCallback != null) {
            socket.mIObrevoSocketCallback.onObrevoSocketReceiver(message);
        }
    }
}
