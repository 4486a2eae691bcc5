/*
 * Adapts the plug-in framework's logger interface to WLLog. Each getLogger call returns a new
 * Logger whose four methods forward to the WLLog method of the same level, using the requested
 * name as the tag.
 */
package game.util;

import com.fenvemex.shadow.core.common.ILoggerFactory;
import com.fenvemex.shadow.core.common.Logger;
import com.obrevo.utils.log.WLLog;

/** Sends the plug-in framework's log lines to WLLog under the framework's logger name. */
public final class LoggerFactoryImpl implements ILoggerFactory {

    @Override
    public Logger getLogger(final String name) {
        // The logger keeps no state beyond the captured name.
        return new Logger() {
            @Override
            public void debug(String msg) {
                WLLog.d(name, msg);
            }

            @Override
            public void info(String msg) {
                WLLog.i(name, msg);
            }

            @Override
            public void warn(String msg) {
                WLLog.w(name, msg);
            }

            @Override
            public void error(String msg, Throwable t) {
                // Only error carries a throwable through.
                WLLog.e(name, msg, t);
            }
        };
    }
}
