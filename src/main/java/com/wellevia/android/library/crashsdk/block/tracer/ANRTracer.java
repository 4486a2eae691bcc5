/*
 * Process-wide singleton that starts a WatchDogTracer, receives its stall reports and forwards
 * them to registered BlockListeners. Forwarding is throttled so that at most one report passes in
 * any 5000 ms of uptime. Listeners are added without duplicates, and stop() clears them before
 * stopping the tracers.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

import android.os.SystemClock;

import com.wellevia.android.library.crashsdk.block.BlockRecord;
import com.wellevia.android.library.crashsdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description.此部分用来检测，Android UI 线程是否卡顿，在卡顿时获取卡顿的栈信息。
 */
public class ANRTracer implements BlockListener {

    public static final Logger logger = Logger.newLogger("CrashSDK.ANRTracer");

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public volatile static ANRTracer instance;

    public List<BlockListener> listeners;
    public List<Tracer> tracers;

    /**
     * Minimum uptime gap between two forwarded reports, not the stall threshold itself.
     */
    public final int blockThresholdMs = 5000;
    /**
     * Timeout handed to every tracer; a stall must last this long before a tracer reports it.
     */
    public final int tracerTimeoutMs = 5000;

    public long lastNotifyTime;

    public static ANRTracer getInstance() {
        if (instance == null) {
            synchronized (ANRTracer.class) {
                if (instance == null) {
                    instance = new ANRTracer();
                }
            }
        }
        return instance;
    }

    public ANRTracer() {
    }

    public synchronized ANRTracer addListener(BlockListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    public void start() {

        // Each start builds a fresh tracer list, sets timeoutMs and this object as listener on
        // each tracer, then starts it.
        tracers = new ArrayList<>();

        // 选择合适的 Tracer。
        Tracer tracer = new WatchDogTracer();

        tracers.add(tracer);

        for (Tracer item : tracers) {
            item.setTimeoutMs(tracerTimeoutMs);
            item.setListener(this);
            item.start();
        }
    }

    @Override
    public void onBlockDetected(BlockRecord blockRecord) {
        notifyListeners(blockRecord);
    }

    @Override
    public void onInterrupted(Tracer tracer, InterruptedException e) {

    }

    public final synchronized void notifyListeners(BlockRecord blockRecord) {

        // Example: last forward at uptime 17000, report at 20000 gives 3000 < 5000, so it is
        // dropped; since lastNotifyTime starts at 0, the first report passes once uptime reaches
        // 5000.
        if (SystemClock.uptimeMillis() - lastNotifyTime < blockThresholdMs) {
            return;
        }

        // The time is recorded before the listener check, so a report with no listeners still
        // starts a new quiet period.
        lastNotifyTime = SystemClock.uptimeMillis();
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        // Listeners run on the tracer's thread while this object's lock is held, so a listener
        // that calls addListener or removeListener from that thread reenters the same lock.
        for (BlockListener listener : listeners) {
            if (listener != null) {
                listener.onBlockDetected(blockRecord);
            }
        }
    }

    public synchronized void removeListener(BlockListener listener) {
        if (listeners == null || listener == null) return;
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void stop() {
        // 清除注册的监听器列表。
        synchronized (this) {
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
        }

        if (tracers == null) {
            return;
        }
        for (Tracer tracer : tracers) {
            if (tracer != null) {
                tracer.stop();
            }
        }
        tracers.clear();
        tracers = null;
    }
}
