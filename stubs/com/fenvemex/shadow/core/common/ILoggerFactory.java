// Stand-in for the Shadow plug-in framework's core-common ILoggerFactory (not served by any
// registry): only what the SDK container calls.
package com.fenvemex.shadow.core.common;

/** Hands out the loggers the plug-in framework writes to. */
public interface ILoggerFactory {
    Logger getLogger(String name);
}
