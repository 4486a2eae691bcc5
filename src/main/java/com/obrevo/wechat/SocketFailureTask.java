/*
 * Runnable that ObrevoWebSocket posts 50 ms after a failure, passing it on the main thread to
 * whatever callback is set when it runs.
 */
package com.obrevo.wechat;

public final class SocketFailureTask implements Runnable {
    public final ObrevoWebSocket socket;

    public SocketFailureTask(ObrevoWebSocket webSocket) {
        this.socket = webSocket;
    }

    @Override
    public final void run() {
        if (socket.mIObrevoSocketCallback != null) {
            socket.mIObrevoSocketCallback.onObrevoSocketFailure();
        }
    }
}
