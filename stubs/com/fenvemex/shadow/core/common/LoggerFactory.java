// Stand-in for the Shadow plug-in framework's core-common LoggerFactory (not served by any
// registry): the host sets the factory the framework's loggers come from.
package com.fenvemex.shadow.core.common;

public final class LoggerFactory {

    private static volatile ILoggerFactory factory;

    private LoggerFactory() {
    }

    public static void setILoggerFactory(ILoggerFactory loggerFactory) {
        factory = loggerFactory;
    }

    public static Logger getLogger(String name) {
        ILoggerFactory f = factory;
        return f == null ? null : f.getLogger(name);
    }
}
