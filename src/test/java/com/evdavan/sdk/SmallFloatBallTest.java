/*
 * Turns on the small float view and a vertical menu after init. It then runs the shared check that
 * six vertical menu windows stay shut until a tap opens one. The backend is stopped after the
 * test.
 */
package com.evdavan.sdk;

import android.app.Activity;
import android.app.Application;

import com.brimemex.onesdk.OneSdkTestSupport;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The floating ball in the small form the game asks for: a tap spreads its vertical menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallFloatBallTest {

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void smallBallSpreadsItsMenu() throws Exception {
        LocalBackend.start();
        Activity activity = OneSdkTestSupport.init(new ArrayList<String>());
        // Both settings are made before the shared check logs in and shows the ball.
        EvdavanPlatform.getInstance().setUseSmallFloatView(true);
        EvdavanPlatform.getInstance().setFloatViewMenuHorizontal(activity, false);
        FloatBallTest.verticalMenuSpreadsOnATap(activity);
    }
}
