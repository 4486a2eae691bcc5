/*
 * Reads the SDK-info config from the sdkinfosync.json test asset: top-level values, a block's
 * array or single value, empty results when a block or key is missing, and the uchannel override
 * set through Input.
 */
package com.wellevia.sdkinfosync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SDK-info config read from the sdkinfosync.json asset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKInfoSyncAPITest {

    @Test
    public void readsTopLevelValuesAndBlockArrays() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("10001", SDKInfoSyncAPI.getAppId(app));
        // The app id comes back as a string, while the channel id comes back as an int.
        assertEquals(1, SDKInfoSyncAPI.getChannelId(app));
        assertEquals(SDKInfoSyncAPI.Area.MAINLAND, SDKInfoSyncAPI.isMainland(app));
        assertArrayEquals(new String[]{"http://127.0.0.1:18580"},
                SDKInfoSyncAPI.ConfigFile.getSDKParamArray(app, "dfgaSdk", "log1Domain"));
        assertEquals("http://127.0.0.1:18580", SDKInfoSyncAPI.ConfigFile.getSDKParam(app, "crashSdk", "coreDomain"));
    }

    @Test
    public void missingBlockOrKeyGivesEmptyValues() {
        Application app = RuntimeEnvironment.getApplication();
        // A missing key and a missing block both give a zero-length array, not null, and
        // getSDKParam gives an empty string.
        assertEquals(0, SDKInfoSyncAPI.ConfigFile.getSDKParamArray(app, "crashSdk", "noSuchKey").length);
        assertEquals(0, SDKInfoSyncAPI.ConfigFile.getSDKParamArray(app, "noSuchBlock", "coreDomain").length);
        assertEquals("", SDKInfoSyncAPI.ConfigFile.getSDKParam(app, "noSuchBlock", "appId"));
    }

    @Test
    public void uchannelSetByInputWins() {
        // The config is read once through getAppId before the override is set.
        SDKInfoSyncAPI.getAppId(RuntimeEnvironment.getApplication());
        SDKInfoSyncAPI.Input.setUchannel("from-assets-of-caller");
        assertEquals("from-assets-of-caller", SDKInfoSyncAPI.getUchannel());
        // Setting null removes the override, and getUchannel then returns local.
        SDKInfoSyncAPI.Input.setUchannel(null);
        assertEquals("local", SDKInfoSyncAPI.getUchannel());
    }
}
