/*
 * Holds per-interface timeouts; the connect, read and write getters read positions 0, 1 and 2 of
 * the array and give 0 for a null or too short array.
 */
package com.belnofen.networksdk.config;

/** Timeouts of one service interface in ms; 0 keeps the client's own value. */
public class TimeoutConfig {

    private final int callTimeout;
    private final int dnsTimeout;
    /** connect, read, write */
    private final int[] timeouts;

    public TimeoutConfig(int callTimeout, int dnsTimeout, int[] timeouts) {
        this.callTimeout = callTimeout;
        this.dnsTimeout = dnsTimeout;
        this.timeouts = timeouts;
    }

    public int getCallTimeout() {
        return callTimeout;
    }

    public int getDnsTimeout() {
        return dnsTimeout;
    }

    /**
     * For example new int[]{3000, 5000} gives connect 3000, read 5000 and write 0, which
     * RequestCustomizingInterceptor treats as unset.
     */
    public int getConnectTimeout() {
        return timeouts != null && timeouts.length > 0 ? timeouts[0] : 0;
    }

    public int getReadTimeout() {
        return timeouts != null && timeouts.length > 1 ? timeouts[1] : 0;
    }

    public int getWriteTimeout() {
        return timeouts != null && timeouts.length > 2 ? timeouts[2] : 0;
    }
}
