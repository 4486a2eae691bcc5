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

    private static ListenableWorker.Result run(Data input) {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.singleton("report"),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        return new CommonWorker(RuntimeEnvironment.getApplication(), params).doWork();
    }

    private static String compressed(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** J19: a report whose server cannot be reached is retried later. */
    @Test
    public void unreachableReportServerIsRetried() throws Exception {
        Data input = new Data.Builder()
                .putString("report_url", "http://127.0.0.1:1/report")
                .putString("report_sign", "sign")
                .putString("report_message", compressed("{\"event\":\"test\"}"))
                .build();
        assertEquals(ListenableWorker.Result.retry(), run(input));
    }

    /** J19 error path: a report that is not in compressed form fails without a retry. */
    @Test
    public void uncompressedReportFails() {
        Data input = new Data.Builder()
                .putString("report_url", "http://127.0.0.1:1/report")
                .putString("report_sign", "sign")
                .putString("report_message", "{\"event\":\"test\"}")
                .build();
        assertEquals(ListenableWorker.Result.failure(), run(input));
    }
}
