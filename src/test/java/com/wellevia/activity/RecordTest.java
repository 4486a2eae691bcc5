/*
 * Checks how RecordFileProcessor.mixVideoAndAudio finishes a screen recording when no audio path
 * is given. The finish helper runs the call with a listener that stores either the success result
 * or the failure code in a one-slot array. Each test reads that slot as soon as the call returns,
 * with no wait. The tests therefore need the listener to be called before mixVideoAndAudio
 * returns; otherwise out[0] would still be null.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.wellevia.activity.record.RecordFileProcessor;
import com.wellevia.activity.record.RecordScreenConfig;
import com.wellevia.activity.record.RecordScreenResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** What the recording service does with a finished screen recording. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordTest {

    /**
     * Passes an empty audio path and false as they stand, and takes the target path from
     * config.getFilePath(context). Afterwards out[0] holds either a RecordScreenResult or an
     * Integer code, so each caller casts it to the type its case expects.
     */
    private static Object[] finish(Context context, String video, RecordScreenConfig config) throws Exception {
        final Object[] out = new Object[1];
        RecordFileProcessor.mixVideoAndAudio(context, video, "", config.getFilePath(context), false, config,
                new ActivitySDK.IRecordingScreenListener() {
                    @Override
                    public void onStartRecord() {
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The int is autoboxed to Integer, which is why assertEquals(-501, out[0])
                        // can compare it directly.
                        out[0] = code;
                    }

                    @Override
                    public void onSuccess(RecordScreenResult result) {
                        out[0] = result;
                    }
                });
        return out;
    }

    @Test
    public void recordingWithoutAudioIsMovedToItsNameAndReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File temp = new File(context.getCacheDir(), "temp_record.mp4");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            // Eight bytes are written, so the file size of 8 checked later is the length of this
            // array.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // The local path and the name "match1" decide the target, filesDir/match1.mp4 as asserted
        // below. The frame rate of 30 is expected back unchanged in the result.
        RecordScreenConfig config = new RecordScreenConfig().setLocalPath(context.getFilesDir().getPath())
                .setFileName("match1").setFrameRate(30);

        Object[] out = finish(context, temp.getPath(), config);

        RecordScreenResult result = (RecordScreenResult) out[0];
        assertEquals(new File(context.getFilesDir(), "match1.mp4").getPath(), result.getFilePath());
        assertEquals(8, result.getFileSize());
        assertEquals(30, result.getFrameRate());
        // The temp file being gone shows the recording was moved to its target rather than copied.
        assertTrue(!temp.exists());
    }

    @Test
    public void missingRecordingFails501() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This file is never created and the config is left at its defaults; the failure is
        // expected as code -501.
        Object[] out = finish(context, new File(context.getCacheDir(), "none.mp4").getPath(), new RecordScreenConfig());
        assertEquals(-501, out[0]);
    }
}
