/*
 * Wraps one targeted send as a Runnable so it can be handed to a thread or executor; run goes
 * through the server's send, which skips the client if its connection is no longer open.
 */
package cgwec;

import com.obrevo.solid.entity.WebSocketClienEntity;

/** Sends one message to one client of the local server. */
public class ClientMessageTask implements Runnable {
    private final WebSocketClienEntity client;
    private final LocalSocketServer server;
    private final String message;

    public ClientMessageTask(WebSocketClienEntity client, LocalSocketServer server, String message) {
        this.client = client;
        this.server = server;
        this.message = message;
    }

    @Override
    public void run() {
        server.send(client, message);
    }
}
