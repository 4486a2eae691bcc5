/*
 * Runs two separate checks on the shared AppState singleton with Robolectric's application as
 * context. One loads the background config and inspects its second slot. The other stores network
 * settings through SettingPrefs and reads them back after refreshNetwork.
 */
package com.brimemex.cloudgame.client_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.brimemex.cloudgame.client_core.util.SettingPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Launch panel: the time-of-day backgrounds come from the CloudGameConfig.json asset;
 * settings: AppState takes the stored choices back from the settings file.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    @Test
    public void backgroundSlotsComeFromTheConfigAsset() {
        Context context = RuntimeEnvironment.getApplication();
        BackgroundConfig config = AppState.getInstance().loadBackgroundConfig(context);
        assertNotNull(config);
        assertEquals(2, config.videoBackgrounds.size());
        // The second slot starts at 18 and ends at 6, so it crosses midnight and its startHour is
        // larger than its endHour.
        assertEquals(18, config.videoBackgrounds.get(1).startHour);
        assertEquals(6, config.videoBackgrounds.get(1).endHour);
    }

    @Test
    public void refreshNetworkReadsTheSavedDisplayModeAndSwitch() {
        Context context = RuntimeEnvironment.getApplication();
        // 12 is stored here and expected back unchanged from getNetModelLevel, while the switch
        // set true is expected from isEnabled once refreshNetwork has run.
        SettingPrefs.saveNetState(context, 12);
        SettingPrefs.setStartSwitchOn(context, true);
        AppState.getInstance().refreshNetwork(context);
        assertEquals(true, AppState.getInstance().isEnabled());
        assertEquals(12, SettingPrefs.getNetModelLevel(context));
    }
}
