/*
 * Marker type with no methods; holders cast it to NetworkChangeDispatcher.
 */
package app.network.monitor;

public interface NetworkListener { }
