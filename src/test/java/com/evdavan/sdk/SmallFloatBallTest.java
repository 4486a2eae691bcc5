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

/** Job 19 with the small ball the game asks for: a tap spreads its vertical menu. */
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
        EvdavanPlatform.getInstance().setUseSmallFloatView(true);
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
