/*
 * Checks that each of the crash SDK logger's five level methods writes one entry under the
 * logger's tag at the matching android.util.Log priority, in call order, as Robolectric's
 * ShadowLog records it. The static debug switch is set before logging and cleared in finally, so
 * the setting does not carry over to later tests in the same JVM.
 */
package com.wellevia.android.library.crashsdk.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Each level of the crash SDK's logger reaches android.util.Log at that level.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLoggerTest {

    @Test
    public void everyLevelLogsAtItsOwnPriority() {
        Logger.setDebugEnabled(true);
        try {
            AndroidLogger logger = new AndroidLogger("P5Levels");
            logger.verbose("v");
            logger.debug("d");
            logger.info("i");
            logger.warn("w");
            logger.error("e");
            List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("P5Levels");
            // Exactly five entries: a dropped level or an extra entry under this tag fails here,
            // before the priority checks.
            assertEquals(5, items.size());
            assertEquals(Log.VERBOSE, items.get(0).type);
            assertEquals(Log.DEBUG, items.get(1).type);
            assertEquals(Log.INFO, items.get(2).type);
            assertEquals(Log.WARN, items.get(3).type);
            assertEquals(Log.ERROR, items.get(4).type);
        } finally {
            Logger.setDebugEnabled(false);
        }
    }
}
