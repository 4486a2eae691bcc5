package com.brimemex.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * OneSDK starts from the app's call and its getters answer from the channel config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneSdkInitTest {

    @Test
    public void initReadsTheChannelConfigAndAnswersTheGetters() throws Exception {
        List<String> events = new ArrayList<>();
        Activity activity = OneSdkTestSupport.init(events);

        assertEquals("[init ok]", events.toString());
        IOneSDKAPI api = OneSDKManagerAPI.INSTANCE.getOneSDKAPI();
        assertEquals(10001, api.onesdkGetAppId());
        assertEquals(9, api.onesdkGetChannelId());
        assertEquals("evdavan", api.onesdkGetChannelName());
        assertEquals(1, api.onesdkGetSubchannelId());
        assertEquals("evdavan", api.onesdkGetBIName());
        assertTrue(!api.onesdkIsHasLogin());
        // The channel got the app id and key of its own block of the decrypted config.
        assertEquals(10001, com.evdavan.sdk.EvdavanPlatform.getInstance().getAppId(activity));
    }
}
