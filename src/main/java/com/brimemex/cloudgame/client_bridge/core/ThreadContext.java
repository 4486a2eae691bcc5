/*
 * Holds one integer context id per thread, read as -1 when unset; runWithId sets it around a
 * single Runnable and removes it afterwards.
 */
package com.brimemex.cloudgame.client_bridge.core;

public class ThreadContext {
    public final static ThreadLocal<Integer> contextId = new ThreadLocal<>();
    public static void setId(int id) {
        contextId.set(id);
    }
    public static int currentId() {
        Integer id = contextId.get();
        return id != null ? id : -1;
    }

    public static void clear() {
        contextId.remove();
    }

    public static void runWithId(int id, Runnable r) {
        setId(id);
        try {
            r.run();
        } finally {
            clear();
        }
    }
}
