/*
 * Lets a stop be posted to a thread or executor like the message tasks.
 */
package cgwec;

/** Stops the local server. */
public class StopServerTask implements Runnable {
    private final SocketServerProtocol protocol;

    public StopServerTask(SocketServerProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void run() {
        protocol.stopServer();
    }
}
