/*
 * An immutable pair of remote address and connection id that serves as a map key for connected
 * clients. equals and hashCode both compare the two fields null-safely, so two instances with the
 * same address and id find the same entry.
 */
package com.obrevo.solid.entity;

import java.util.Objects;

/** One client connected to the local WebSocket server: its remote address and a connection id. */
public class WebSocketClienEntity {
    public final String remoteAddress;
    public final String id;

    public WebSocketClienEntity(String remoteAddress, String id) {
        this.remoteAddress = remoteAddress;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WebSocketClienEntity)) {
            return false;
        }
        WebSocketClienEntity that = (WebSocketClienEntity) o;
        return Objects.equals(remoteAddress, that.remoteAddress) && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(remoteAddress, id);
    }

    @Override
    public String toString() {
        // For example, address a and id 7 print as WebSocketClient{a#7}.
        return "WebSocketClient{" + remoteAddress + "#" + id + "}";
    }
}
