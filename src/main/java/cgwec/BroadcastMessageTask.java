package cgwec;

/** Sends one message to every client of the local server. */
public class BroadcastMessageTask implements Runnable {
    private final LocalSocketServer server;
    private final String message;

    public BroadcastMessageTask(LocalSocketServer server, String message) {
        this.server = server;
        this.message = message;
    }

    @Override
    public void run() {
        server.broadcast(message);
    }
}
