package com.evdavan.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.floatwindow.SpreadVerticalLayout;
import com.evdavan.sdk.util.ResourceUtil;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Job 19 with the vertical menu the game asks for: a tap on the ball spreads it. */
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
        View ball = FloatBallTest.ballAfterLogin(activity);
        assertEquals(0, FloatBallTest.openMenus(activity));
        // Six menu windows, one per side and third of the screen, all vertical.
        int vertical = 0;
        for (View v : FloatBallTest.views(activity)) {
            if (v.findViewById(ResourceUtil.getViewId(activity, "spread_content")) instanceof SpreadVerticalLayout) vertical++;
        }
        assertEquals(6, vertical);

        FloatBallTest.tap(ball);

        assertEquals(1, FloatBallTest.openMenus(activity));
    }
}
