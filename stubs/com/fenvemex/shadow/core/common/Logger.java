// Stand-in for the Shadow plug-in framework's core-common Logger (not served by any registry).
package com.fenvemex.shadow.core.common;

/** A named logger of the plug-in framework. */
public interface Logger {
    void debug(String msg);

    void info(String msg);

    void warn(String msg);

    void error(String msg, Throwable t);
}
