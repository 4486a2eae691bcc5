/*
 * Immutable log line whose time is stamped when the entry is built. Its toString is the text
 * ConsoleView lists and LogReporter writes.
 */
package com.wellevia.activity.console.model;

/** One line of the on-screen log: its level (tag), text and module. */
public class LogEntry {
    private final String level;
    private final String message;
    private final String module;
    private final long time = System.currentTimeMillis();

    public LogEntry(String level, String message, String module) {
        this.level = level;
        this.message = message;
        this.module = module;
    }

    public String getLevel() { return level; }
    public String getMessage() { return message; }
    public String getModule() { return module; }
    public long getTime() { return time; }

    @Override
    public String toString() {
        // Module "net", level "E" and message "timeout" give "[net][E] timeout".
        return "[" + module + "][" + level + "] " + message;
    }
}
