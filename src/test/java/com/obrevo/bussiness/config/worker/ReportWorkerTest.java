/*
 * Checks the report worker's outcomes and its broadcast entry point. Two tests run the worker's
 * doWork directly with hand-built input and compare the returned result. A Base64 gzip message
 * sent to a port where nothing listens must ask for a retry, and a plain message must fail. The
 * third test sends the enqueue and cancel broadcasts to the app and follows the tagged work in
 * WorkManager from enqueued to cancelled.
 */
package com.obrevo.bussiness.config.worker;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ReportWorkerTest {

    /**
     * Calls doWork synchronously without WorkManager. The parameters carry the input, a single
     * "report" tag, attempt count 0, an executor that runs tasks on the calling thread, and null
     * for the other collaborators.
     */
    private static ListenableWorker.Result run(Data input) {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.singleton("report"),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        return new CommonWorker(RuntimeEnvironment.getApplication(), params).doWork();
    }

    private static String compressed(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream must be closed before the bytes are read, because gzip writes its trailer on
        // close; reading inside the block would give a truncated stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // NO_WRAP keeps the Base64 text on a single line with no inserted line breaks.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** A report whose server cannot be reached is retried later. */
    @Test
    public void unreachableReportServerIsRetried() throws Exception {
        Data input = new Data.Builder()
                .putString("report_url", "http://127.0.0.1:1/report")
                .putString("report_sign", "sign")
                .putString("report_message", compressed("{\"event\":\"test\"}"))
                .build();
        assertEquals(ListenableWorker.Result.retry(), run(input));
    }

    /** Error path: a report that is not in compressed form fails without a retry. */
    @Test
    public void uncompressedReportFails() {
        Data input = new Data.Builder()
                .putString("report_url", "http://127.0.0.1:1/report")
                .putString("report_sign", "sign")
                .putString("report_message", "{\"event\":\"test\"}")
                .build();
        // The only difference from the retry case is the uncompressed message, so the message
        // format alone turns the expected retry into failure.
        assertEquals(ListenableWorker.Result.failure(), run(input));
    }

    /**
     * A "receiver_action" broadcast from the plug-in becomes a report worker in WorkManager,
     * and a cancel broadcast for its tag cancels it.
     */
    @Test
    public void reportBroadcastEnqueuesAndCancelsAWorker() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's receivers. Enqueueing uses the first
        // receiver_type value and cancelling uses 0x130, as the two broadcasts here show.
        android.content.Intent report = new android.content.Intent("receiver_action").setPackage(app.getPackageName())
                .putExtra("receiver_type", 0x110)
                .putExtra("worker_tag", "crash-report")
                .putExtra("worker_delay_time", 60_000L)
                .putExtra("report_url", "http://127.0.0.1:1/report")
                .putExtra("report_sign", "sign")
                .putExtra("report_message", compressed("{}"));
        app.sendBroadcast(report);
        // Broadcast receivers run on the main looper, so it is idled before WorkManager is
        // queried.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        java.util.List<androidx.work.WorkInfo> infos = androidx.work.WorkManager.getInstance(app).getWorkInfosByTag("crash-report").get();
        assertEquals(1, infos.size());
        // The 60 s delay keeps the work waiting, so its state is still ENQUEUED.
        assertEquals(androidx.work.WorkInfo.State.ENQUEUED, infos.get(0).getState());
        app.sendBroadcast(new android.content.Intent("receiver_action").setPackage(app.getPackageName())
                .putExtra("receiver_type", 0x130).putExtra("worker_tag", "crash-report"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Cancellation reaches WorkManager asynchronously, so the state is polled every 20 ms for
        // up to 10 s; the assert after the loop reports the last state if it never changes.
        long end = System.currentTimeMillis() + 10_000;
        while (androidx.work.WorkManager.getInstance(app).getWorkInfosByTag("crash-report").get().get(0).getState()
                != androidx.work.WorkInfo.State.CANCELLED && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(androidx.work.WorkInfo.State.CANCELLED,
                androidx.work.WorkManager.getInstance(app).getWorkInfosByTag("crash-report").get().get(0).getState());
    }
}
