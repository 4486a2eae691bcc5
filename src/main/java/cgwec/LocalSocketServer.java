/*
 * Listens on all local addresses at the given port and gives each connection a client entity with
 * a sequential id. Library callbacks update the shared connection map and forward client events to
 * the listener; only start success and start failure go to the observer. Entities are made lazily
 * on open or first message and removed on close or error, so an entity gets at most one closed or
 * failure event.
 */
package cgwec;

import com.obrevo.solid.entity.WebSocketClienEntity;
import com.obrevo.wechat.ServerStartObserver;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The WebSocket server phones on the same network connect to. It reports its start (with the
 * device's non-loopback addresses and its port) to the observer, and client events to the listener.
 */
public class LocalSocketServer extends WebSocketServer {
    private final SocketServerListener listener;
    private final ServerStartObserver observer;
    /**
     * Read by send while library callbacks add and remove entries, hence the concurrent map.
     */
    private final Map<WebSocket, WebSocketClienEntity> clients = new ConcurrentHashMap<>();
    /**
     * incrementAndGet from 0 makes the first id "1"; ids keep rising for this server's life and
     * are not reused.
     */
    private final AtomicInteger nextId = new AtomicInteger();

    public LocalSocketServer(int port, SocketServerListener listener, ServerStartObserver observer) {
        super(new InetSocketAddress(port));
        this.listener = listener;
        this.observer = observer;
        // Lets a server started right after a stop bind the same port again.
        setReuseAddr(true);
    }

    private WebSocketClienEntity entityOf(WebSocket conn) {
        WebSocketClienEntity entity = clients.get(conn);
        if (entity == null) {
            entity = new WebSocketClienEntity(String.valueOf(conn.getRemoteSocketAddress()), String.valueOf(nextId.incrementAndGet()));
            clients.put(conn, entity);
        }
        return entity;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        listener.onClientOpen(this, entityOf(conn));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        WebSocketClienEntity entity = clients.remove(conn);
        if (entity != null) {
            listener.onClientClosed(this, entity, code, reason);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        listener.onClientMessage(entityOf(conn), this, message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            // No connection: the server itself could not start.
            observer.onStartFailure(String.valueOf(ex), ex);
            return;
        }
        // Removing on error means a following onClose finds no entry, so the listener hears only
        // the failure for that client.
        WebSocketClienEntity entity = clients.remove(conn);
        if (entity != null) {
            listener.onClientFailure(this, entity, String.valueOf(ex), ex);
        }
    }

    @Override
    public void onStart() {
        listener.onServerStart();
        // The listener is told before the observer; the address list is empty if no interface
        // qualifies or enumeration threw.
        observer.onStartSuccess(localAddresses(), getPort());
    }

    /** Sends to one client, if it is still connected. */
    public void send(WebSocketClienEntity client, String message) {
        // Matches by equals on the entity, so an unknown or closed client gets nothing and no
        // error is raised.
        for (Map.Entry<WebSocket, WebSocketClienEntity> entry : clients.entrySet()) {
            if (entry.getValue().equals(client) && entry.getKey().isOpen()) {
                entry.getKey().send(message);
            }
        }
    }

    private static List<InetAddress> localAddresses() {
        List<InetAddress> addresses = new ArrayList<>();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                        addresses.add(address);
                    }
                }
            }
        } catch (Exception ignored) {
            // No readable interface: the observer then falls back to the proxy.
        }
        return addresses;
    }
}
