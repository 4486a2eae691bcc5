/*
 * Calls DispatchCallback.onFailure directly with a null call and an IOException, and checks that
 * the GameStartCallback receives exactly one failure with code -2 once the main looper has run.
 */
package com.brimemex.cloudgame.client_player.respond;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start dispatch answers the caller on the main thread, a request that never got an answer
 * as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchCallbackTest {

    @Test
    public void aRequestThatFailsReportsAFailedStart() {
        // Records each callback with its code, so one list shows which hook ran and how often.
        List<String> results = new ArrayList<>();
        GameStartCallback callback = new GameStartCallback() {
            @Override
            public void onSuccess(int code, String info) {
                results.add("success:" + code);
            }

            @Override
            public void onFailure(int code, String info) {
                results.add("failure:" + code);
            }
        };
        new DispatchCallback(RuntimeEnvironment.getApplication(), callback).onFailure(null, new IOException("timeout"));
        // Nothing reaches the callback until the main looper runs the posted answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("failure:-2"), results);
    }
}
