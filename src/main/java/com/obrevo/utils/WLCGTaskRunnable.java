package com.obrevo.utils;

/**
 * A named piece of work that waits in a plug-in's task queue until the plug-in is ready.
 * qos orders the queue: a higher value runs earlier.
 */
public abstract class WLCGTaskRunnable implements Runnable, Comparable<WLCGTaskRunnable> {

    private final String taskName;
    private final int qos;

    public WLCGTaskRunnable(String taskName) {
        this(taskName, 10);
    }

    public WLCGTaskRunnable(String taskName, int qos) {
        this.taskName = taskName;
        this.qos = qos;
    }

    public abstract void runImpl();

    @Override
    public final void run() {
        runImpl();
    }

    public String getTaskName() {
        return taskName;
    }

    public int getQos() {
        return qos;
    }

    @Override
    public int compareTo(WLCGTaskRunnable other) {
        return Integer.compare(other.qos, qos);
    }
}
