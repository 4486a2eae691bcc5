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

/** The floating ball with the vertical menu the game asks for: a tap on the ball spreads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerticalFloatBallTest {

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void verticalMenuSpreads() throws Exception {
        LocalBackend.start();
        Activity activity = OneSdkTestSupport.init(new ArrayList<String>());
        EvdavanPlatform.getInstance().setFloatViewMenuHorizontal(activity, false);
        FloatBallTest.verticalMenuSpreadsOnATap(activity);
    }
}
