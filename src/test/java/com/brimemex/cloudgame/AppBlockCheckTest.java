package com.brimemex.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.brimemex.cloudgame.client_core.ui.HomeActivity;
import com.wellevia.android.library.crashsdk.sys.AbstractCrashHandler;
import com.wellevia.android.library.crashsdk.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

import localserver.LocalBackend;

/**
 * After the program's start (the Application, then the launcher HomeActivity, with
 * AppStartTest's host settings), the home screen's crash SDK init at the local backend turns the
 * block check on (the backend's default switches), and a long main-thread block is written down.
 * Its own class: the crash SDK keeps its state for the process.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBlockCheckTest {

    @Test
    public void blockCheckRecordsALongMainThreadBlockAfterTheStart() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        app.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib/x86_64").getPath();
        System.setProperty("java.vm.name", "Dalvik");
        Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, HomeActivity.class.getName())).setup();
        LocalTestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> "WatchDogTracer".equals(t.getName())));
        File dir = new File(AbstractCrashHandler.baseCrashPath, "anrCrash");
        assertEquals(0, FileUtils.listBlockCrashFiles(dir).size());

        // The main thread runs no message for 13 s while its clock moves on twice as fast, so
        // at least one whole watchdog round (5.5 s) falls inside the block.
        for (int i = 0; i < 13; i++) {
            Thread.sleep(1000);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        }
        // The round that saw the block writes it down at its end, on the watchdog's thread.
        LocalTestSupport.waitFor(() -> !FileUtils.listBlockCrashFiles(dir).isEmpty());
        assertTrue(FileUtils.readFile(FileUtils.listBlockCrashFiles(dir).get(0)).contains("Block at least 5000 ms on UIThread."));
    }
}
