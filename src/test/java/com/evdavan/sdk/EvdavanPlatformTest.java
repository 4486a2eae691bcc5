/*
 * Sends one bind-phone intent twice through LocalBroadcastManager: once while a receiver is
 * registered through EvdavanPlatform, and once after it has been unregistered. The receiver must
 * record exactly one value, 2.
 */
package com.evdavan.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The facade's local broadcasts: a registered receiver gets the bind-or-verify-phone result the
 * SDK sends, and none after it is unregistered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EvdavanPlatformTest {

    @Test
    public void bindPhoneResultReachesRegisteredReceiverOnly() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> results = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is the default when the extra is absent, so an intent without it would show
                // as -1 rather than 2.
                results.add(intent.getIntExtra("bind_or_verify_phone", -1));
            }
        };
        EvdavanPlatform.registerReceiver(app, receiver, new String[]{"evdavan.intent.action.BIND_OR_VERIFY_PHONE"});
        Intent intent = new Intent("evdavan.intent.action.BIND_OR_VERIFY_PHONE").putExtra("bind_or_verify_phone", 2);
        // sendBroadcastSync delivers on the calling thread before it returns, so the results can
        // be checked without waiting.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(intent);
        EvdavanPlatform.unRegisterReceiver(app, receiver);
        // This second send comes after unregistering and must add nothing to the list.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(intent);
        assertEquals(1, results.size());
        assertEquals(2, (int) results.get(0));
    }
}
