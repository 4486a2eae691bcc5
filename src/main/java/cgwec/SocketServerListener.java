/*
 * Callbacks LocalSocketServer forwards for its own start and for each client, passing the server
 * so a handler can reply; for one client it raises at most one of onClientClosed and
 * onClientFailure.
 */
package cgwec;

import com.obrevo.solid.entity.WebSocketClienEntity;

/** Events of the local WebSocket server and its clients. */
public interface SocketServerListener {
    void onServerStart();

    void onClientOpen(LocalSocketServer server, WebSocketClienEntity client);

    void onClientFailure(LocalSocketServer server, WebSocketClienEntity client, String error, Throwable throwable);

    void onClientClosed(LocalSocketServer server, WebSocketClienEntity client, int code, String error);

    void onClientMessage(WebSocketClienEntity client, LocalSocketServer server, String message);
}
