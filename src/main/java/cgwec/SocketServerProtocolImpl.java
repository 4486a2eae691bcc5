/*
 * Keeps at most one server: every start first stops and drops the previous one, and both methods
 * are synchronized so a start and a stop cannot interleave.
 */
package cgwec;

import com.obrevo.wechat.ServerStartObserver;

/** Holds the one running LocalSocketServer. */
public class SocketServerProtocolImpl implements SocketServerProtocol {
    public LocalSocketServer server;

    @Override
    public synchronized void startServer(int port, SocketServerListener listener, ServerStartObserver observer) {
        stopServer();
        server = new LocalSocketServer(port, listener, observer);
        server.start();
    }

    @Override
    public synchronized void stopServer() {
        if (server != null) {
            try {
                server.stop(500);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller; the field is still cleared below.
                Thread.currentThread().interrupt();
            }
            server = null;
        }
    }
}
