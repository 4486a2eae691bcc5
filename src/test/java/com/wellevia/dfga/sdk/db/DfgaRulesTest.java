/*
 * Checks store and transport rules on their own, without SDK init: the database size cap, the
 * net-correct batch count, reading large shell output, and the async HTTP callbacks. Tests that
 * use the store call AppContext.init themselves. The static size limit is restored and the rows
 * added for the batch test are cleared afterwards.
 */
package com.wellevia.dfga.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wellevia.dfga.sdk.bean.Event;
import com.wellevia.dfga.sdk.core.upload.processor.NetCorrectUploadProcessor;
import com.wellevia.dfga.sdk.manager.SdkSettings;
import com.wellevia.dfga.sdk.net.HttpEngine;
import com.wellevia.dfga.sdk.net.ResultCallback;
import com.wellevia.dfga.sdk.utils.AppContext;
import com.wellevia.dfga.sdk.utils.ShellExecutor;
import com.wellevia.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Rules of the analytics store and its HTTP helper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DfgaRulesTest {

    /**
     * Builds a row of the given type stamped with the current time, so tests can fill type 1 or
     * type 2.
     */
    private static Event event(String type) {
        return new Event().setEventKey("rule").setTimestamp(String.valueOf(System.currentTimeMillis())).setType(type);
    }

    @Test
    public void rowsAboveTheLimitClearTheWholeStore() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        long limit = DbConfig.MAX_DB_SIZE;
        // The limit is the current row count plus 3. Three inserts reach it and must leave rows in
        // place; a fourth goes past it, and checkDbSize must then empty the store completely
        // rather than trim it. For example, 0 rows gives a limit of 3, and after 4 inserts the
        // size is 0.
        DbConfig.MAX_DB_SIZE = DatabaseManager.getInstance().getDbSize(app) + 3;
        try {
            for (int i = 0; i < 3; i++) {
                assertTrue(DatabaseManager.getInstance().updateEvent(app, event("1")));
            }
            DatabaseManager.getInstance().checkDbSize(app);
            assertTrue(DatabaseManager.getInstance().getDbSize(app) > 0);
            DatabaseManager.getInstance().updateEvent(app, event("1"));
            DatabaseManager.getInstance().checkDbSize(app);
            assertEquals(0, DatabaseManager.getInstance().getDbSize(app));
        } finally {
            // MAX_DB_SIZE is a static field, so it is put back for other tests.
            DbConfig.MAX_DB_SIZE = limit;
        }
    }

    @Test
    public void netCorrectBatchesFollowTheMonitorPieceCount() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        for (int i = 0; i < 31; i++) {
            DatabaseManager.getInstance().updateEvent(app, event("2"));
        }
        long count = DatabaseManager.getInstance().countByType(app, "2");
        long piece = SdkSettings.getMonitorPieceCount(app);
        // The expected number of uploads is count divided by piece, rounded up, with a cap of 10.
        // For example, 31 rows with a piece count of 10 give (31 + 9) / 10 = 4.
        assertEquals(Math.min((count + piece - 1) / piece, 10),
                new NetCorrectUploadProcessor(null).getUploadTimes(app));
        DatabaseManager.getInstance().clearEvents(app);
    }

    @Test(timeout = 30000)
    public void shellOutputBeyondThePipeBufferIsReadWhole() {
        // Writes 20000 stdout lines of line plus newline, 100000 characters, which is the expected
        // result. Stderr gets as many lines, so both streams must be drained, or the shell blocks
        // on a full pipe and the 30-second timeout fails the test.
        String out = ShellExecutor.getInstance().execShell(
                "i=0; while [ $i -lt 20000 ]; do echo line; echo line >&2; i=$((i+1)); done");
        assertEquals(20000 * 5, out.length());
    }

    @Test
    public void failedAsyncRequestReportsOnlyTheError() throws Exception {
        AtomicInteger errors = new AtomicInteger();
        AtomicInteger successes = new AtomicInteger();
        // Nothing is expected to listen on port 1, so the request fails.
        new HttpEngine("http://127.0.0.1:1/none", HttpEngine.HttpMethod.GET).executeAsync(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                successes.incrementAndGet();
            }

            @Override
            public void onError(Throwable e) {
                errors.incrementAndGet();
            }
        });
        assertTrue(Backend.await(() -> errors.get() == 1, 10000));
        // After the one error, a further 300 ms lets any late onSuccess arrive before the check
        // that none did.
        Backend.await(() -> false, 300);
        assertEquals(0, successes.get());
    }
}
