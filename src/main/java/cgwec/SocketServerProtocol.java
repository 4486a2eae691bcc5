package cgwec;

import com.obrevo.wechat.ServerStartObserver;

/** Starts and stops the local WebSocket server. */
public interface SocketServerProtocol {
    void startServer(int port, SocketServerListener listener, ServerStartObserver observer);

    void stopServer();
}
