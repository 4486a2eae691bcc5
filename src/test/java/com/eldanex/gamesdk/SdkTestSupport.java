/*
 * Shared helpers for the gamesdk tests: a one-time SDK start, a waiting loop that drives the main
 * looper, and a listener for update broadcasts. installed calls WLCGConfig.init only while
 * CloudGameService has no application, so later calls reuse the same singleton and just wait for
 * the game and crash plug-ins. waitFor idles Robolectric's main looper between checks, so work the
 * SDK posts there runs while a test waits.
 */
package com.eldanex.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import wlplugin.WLCrashCatchPlugin;
import wlplugin.WLGamePlugin;

/** Starts the SDK once per test JVM through WLCGConfig.init and waits for the plug-ins. */
final class SdkTestSupport {

    /**
     * Filled by the init callback; since init runs once per JVM, it holds the install results of
     * that one start.
     */
    static final List<WLPluginInstallResult> installResults = new ArrayList<>();

    private SdkTestSupport() {
    }

    /**
     * Polls every 10 ms for up to 10 s, idling the main looper before each sleep and once more
     * after success, so callbacks queued as the condition became true also run.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The codes of the "wlcg_event_action" update broadcasts the SDK sends from now on. */
    static List<Integer> updateCodes(CloudGameService service) {
        // A copy-on-write list lets a test iterate and removeIf the codes while the receiver may
        // still add to it.
        List<Integer> codes = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(service.application).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only update broadcasts count; a missing type extra reads as 0 and is skipped.
                if (intent.getIntExtra(WLEventConstants.TYPE, 0) == WLEventConstants.TYPE_UPDATE) {
                    codes.add(intent.getIntExtra(WLEventConstants.CODE, 0));
                }
            }
        }, new IntentFilter(WLEventConstants.ACTION));
        return codes;
    }

    /** Initialises the SDK (first call only) and waits until both plug-ins are installed. */
    static CloudGameService installed() {
        // Robolectric reports no free space unless told; give the file system 4 GB.
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
        CloudGameService service = CloudGameService.getInstance();
        // No application yet means init has not run in this JVM.
        if (service.application == null) {
            Application app = RuntimeEnvironment.getApplication();
            WLCGConfig.init("http://127.0.0.1:18580", app, "tenant-test", "", installResults::add);
        }
        try {
            // On timeout the error is rethrown with the plug-in host's state, so a failed install
            // shows which step stopped.
            waitFor(() -> service.game != null && service.crashConfig.crashCatch != null);
        } catch (AssertionError e) {
            throw new AssertionError("app=" + service.application + " game=" + service.game + " host.game=" + service.pluginHost.game
                    + " crash=" + service.crashConfig.crashCatch + " installing=" + service.pluginHost.installing
                    + " failed=" + service.pluginHost.failedResult + " count=" + service.pluginHost.installCount);
        }
        return service;
    }

    static WLGamePlugin game() {
        return (WLGamePlugin) installed().game;
    }

    static WLCrashCatchPlugin crash() {
        return (WLCrashCatchPlugin) installed().crashConfig.crashCatch;
    }
}
