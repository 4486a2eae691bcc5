/*
 * Measures whether a resolved address accepts TCP connections by opening up to four sockets in
 * turn, timing each one, and writing per-probe results and an average to a CheckListener. check
 * stores the listener and parses the port, then calls probeHost. probeHost calls measureConnect
 * once per probe index and reads back the connectTimes slot it filled. The listener and
 * connectTimes are fields of the one instance that getInstance hands to every caller, so all check
 * calls share them.
 */
package com.wellevia.dfga.sdk.netcheck.module;

import android.text.TextUtils;

import com.wellevia.dfga.sdk.netcheck.module.listener.CheckListener;
import com.wellevia.dfga.sdk.utils.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * @Description 地址检测
 */
public class HostChecker {

    /**
     * The two markers are written into connectTimes in place of a duration. Both are negative, so
     * the averaging loop, which counts only values above zero, skips them.
     */
    private static final int ioErrorMarker = -2;
    private static final int timeoutMarker = -1;
    private static final int probeCount = 4;
    private static HostChecker instance;
    public static final String dnsErrorMessage = "DNS解析失败,主机地址不可达";

    private CheckListener listener;

    /**
     * a connect operation will wait for "timeout" milliseconds, or the connection is established.
     */
    private int timeoutMillis = 6000;
    /**
     * Slot i holds probe i's connect time in milliseconds, or a marker. Averaging happens only
     * when the probe loop ran to the end, so every slot it reads comes from the current run.
     */
    private final long[] connectTimes = new long[probeCount];

    public static HostChecker getInstance() {
        return Holder.getInstance();
    }

    /**
     * The instance is built by class initialisation the first time Holder is used, which happens
     * on the first getInstance call.
     */
    public static class Holder {
        public static final HostChecker instance = new HostChecker();

        public static HostChecker getInstance() {
            return instance;
        }
    }

    private HostChecker() {
    }

    /**
     * @param address resolved host address and port, can NOT be null.
     * @param timeout connected timeout.
     * @param idx     probe index.
     */
    private void measureConnect(InetSocketAddress address, int timeout, int idx) {
        Socket socket = null;
        long connectTime;
        try {
            socket = new Socket();
            long connectStart = System.currentTimeMillis();
            socket.connect(address, timeout);
            long connectEnd = System.currentTimeMillis();
            // Only the connect call is timed, e.g. a start of 1000 and an end of 1042 stores 42
            // ms.
            connectTime = connectEnd - connectStart;
            connectTimes[idx] = connectTime;
        } catch (SocketTimeoutException timeoutException) {
            connectTimes[idx] = timeoutMarker;
            Logger.w(timeoutException.toString());
        } catch (IOException ioException) {
            connectTimes[idx] = ioErrorMarker;
            Logger.w(ioException.toString());
        } finally {
            // Runs in finally, so the socket is closed after success, timeout and I/O failure
            // alike.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    Logger.w(e.toString());
                }
            }
        }
    }

    /**
     * @param host hostname or ipv4.
     * @param port port.
     * @return <code>true</code> if connected and average connect time; <code>false</code> if two consecutive probes failed.
     */
    private boolean probeHost(InetAddress host, int port) {
        StringBuilder result = new StringBuilder();
        int connectionStatus = 0;
        boolean hostReachable = false;
        // A null host or port 0 skips probing entirely. An empty result is still logged and false
        // is returned.
        if (host != null && port != 0) {
            InetSocketAddress socketAddress = new InetSocketAddress(host, port);
            listener.log("Connect to host: " + host.getHostAddress() + "\n...\n");
            int timeout = timeoutMillis;
            for (int i = 0; i < probeCount; i++) {
                measureConnect(socketAddress, timeout, i);
                long current = connectTimes[i];
                if (current == timeoutMarker) {
                    listener.log((i + 1) + "'s time=TimeOut,  ");
                    // Each timeout lengthens the wait for later probes by 4000 ms, e.g. 6000,
                    // 10000, 14000. The longer wait applies only to the current check; later
                    // checks start again from timeoutMillis.
                    timeout += 4000;
                    // Probing stops after two timeouts in a row, e.g. probes 1 and 2 both time out
                    // and probes 3 and 4 are skipped. Each branch checks only for its own kind of
                    // failure, so a timeout followed by an IOException does not stop the loop.
                    if (i > 0 && connectTimes[i - 1] == timeoutMarker) {
                        connectionStatus = timeoutMarker;
                        break;
                    }
                } else if (current == ioErrorMarker) {
                    listener.log((i + 1) + "'s time=IOException");
                    if (i > 0 && connectTimes[i - 1] == ioErrorMarker) {
                        connectionStatus = ioErrorMarker;
                        break;
                    }
                } else {
                    connectionStatus = 0;
                    listener.log((i + 1) + "'s time=" + connectTimes[i] + "ms,  ");
                }
            }
            // Reached only if the loop was not cut short. Here the host counts as reachable even
            // with no successful probe, e.g. timeout, IOException, timeout, IOException gives
            // count 0, so no average is written, yet the method returns true.
            if (connectionStatus != timeoutMarker && connectionStatus != ioErrorMarker) {
                long sum = 0;
                int count = 0;
                for (int i = 0; i < probeCount; i++) {
                    if (connectTimes[i] > 0) {
                        sum += connectTimes[i];
                        count++;
                    }
                }
                if (count > 0) {
                    // Integer division over successful probes only, e.g. 40, 45 and 50 ms plus one
                    // timeout gives 135 / 3 = 45 ms.
                    long average = sum / count;
                    result.append("average=").append(average).append("ms");
                }
                hostReachable = true;
            }
        }

        listener.log(result.toString());
        return hostReachable;
    }

    /**
     * The port must be a decimal string, because Integer.parseInt throws NumberFormatException for
     * anything else. A null address or an empty port logs the DNS failure message instead. A
     * newline is logged last in both cases.
     */
    public void check(InetAddress hostname, String port, CheckListener listener) {
        this.listener = listener;
        if (hostname != null && !TextUtils.isEmpty(port)) {
            int portInt = Integer.parseInt(port);
            probeHost(hostname, portInt);
        } else {
            this.listener.log(dnsErrorMessage);
        }
        this.listener.logLine("\n");
    }

    public void reset() {
        if (instance != null) {
            instance = null;
        }
    }
}
