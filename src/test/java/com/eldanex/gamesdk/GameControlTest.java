package com.eldanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.eldanex.bridge.WLCGGame;
import com.obrevo.bussiness.config.service.WLCGSettingProtocol;
import com.obrevo.solid.callback.UploadCallback;
import com.obrevo.utils.prototol.WLCGProtocolService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import wlplugin.WLGamePlugin;

@RunWith(RobolectricTestRunner.class)
public class GameControlTest {

    private static boolean has(String call) {
        return SdkTestSupport.game().calls.contains(call);
    }

    /** The session controls reach the game; pause and resume also reach the crash catcher. */
    @Test
    public void sessionControlsReachTheGame() {
        SdkTestSupport.installed();
        WLCGConfig.reStartGame();
        WLCGConfig.reconnectServer();
        WLCGConfig.keepAliveForGame();
        WLCGConfig.onPause();
        assertEquals("pause", SdkTestSupport.crash().lastGameEvent);
        WLCGConfig.onResume();
        assertEquals("resume", SdkTestSupport.crash().lastGameEvent);
        assertTrue(has("reStartGame") && has("reconnectServer") && has("keepAlive") && has("onPause") && has("onResume"));
    }

    /** Key, touch, gamepad and remote input go to the game. */
    @Test
    public void inputGoesToTheGame() {
        SdkTestSupport.installed();
        WLCGConfig.defaultOnKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        WLCGConfig.onCustomTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        WLCGConfig.onGamePadButton(96, 0, 1);
        WLCGConfig.onRemoteControllButton(23, 1);
        assertTrue(has("keyDown:29") && has("touch:0") && has("padButton:96,0,1,2") && has("remote:23,1"));
    }

    /** The range goes to the game as (max, min); the settings drawer's pair gives the same range. */
    @Test
    public void bitrateRangeReachesTheGameMaxFirst() {
        SdkTestSupport.installed();
        WLCGConfig.setBitrateRange(1000, 1500);
        assertTrue(has("bitrateRange:max=1500,min=1000"));
        WLCGConfig.setBitrate(9000);
        WLCGConfig.autoBitrateAdjust(5000);
        assertTrue(has("bitrateRange:max=9000,min=5000"));
        WLCGConfig.setFps(60);
        WLCGConfig.setGameResolution(1280, 720);
        assertTrue(has("fps:60") && has("resolution:1280x720"));
    }

    /** Data sent to the game comes back from the loopback game through the game listener. */
    @Test
    public void dataToTheGameIsEchoed() {
        SdkTestSupport.installed();
        CloudGameSdkTest.RecordingListener listener = new CloudGameSdkTest.RecordingListener();
        SdkTestSupport.game().gameListener = listener;
        WLCGConfig.sendDataToGame(new byte[]{1, 2, 3}, 3);
        WLCGConfig.sendDataToGameWithKey("k", new byte[]{1}, 1);
        WLCGConfig.sendMSGToGame("hello");
        WLCGConfig.sendAudioPCMDataToGame(new short[4]);
        assertEquals(List.of("data 3", "data k", "server hello"), listener.events);
        assertTrue(has("pcm:4"));
    }

    /** Generic commands go through callGenericMethod as JSON. */
    @Test
    public void genericCommandsReachTheGame() {
        SdkTestSupport.installed();
        WLCGConfig.killGame();
        WLCGConfig.ignoreDeviceInput(1, 7);
        assertTrue(has("generic:ignoreDeviceInput:{\"deviceType\":1,\"deviceId\":7}"));
        assertTrue(SdkTestSupport.game().calls.stream().anyMatch(c -> c.startsWith("generic:executeCmd:{\"cmd\"")));
    }

    /**
     * Calls made while the game is not there wait in the queue and run once it is, the
     * super-resolution init (qos 29) before the rest.
     */
    @Test
    public void callsWaitUntilTheGameIsReady() {
        CloudGameService service = SdkTestSupport.installed();
        WLCGGame game = service.game;
        try {
            service.game = null;
            service.pluginHost.game = null;
            WLCGConfig.setBitrateRange(2000, 3000);
            WLCGConfig.initSuperResolution("g1");
            assertEquals(2, service.pluginHost.taskQueue.size());
            ((WLGamePlugin) game).calls.clear();
        } finally {
            service.pluginHost.game = game;
        }
        service.dispatcher.run();
        List<String> calls = new ArrayList<>(((WLGamePlugin) game).calls);
        assertEquals("generic:initSR:g1", calls.get(0));
        assertEquals("bitrateRange:max=3000,min=2000", calls.get(1));
    }

    /** Uploads report progress and result; HEVC check reports start and end. */
    @Test
    public void uploadReportsItsResult() {
        SdkTestSupport.installed();
        List<String> results = new ArrayList<>();
        WLCGConfig.uploadFile("/tmp/a", "f1", new UploadCallback() {
            @Override
            public void progress(String progress) {
                results.add("progress " + progress);
            }

            @Override
            public void result(String result) {
                results.add(result);
            }
        });
        assertEquals("progress 100", results.get(0));
        assertTrue(results.get(1).contains("\"taskName\":\"f1\""));
    }

    /** Settings are kept for the SDK; package name defaults to the app's. */
    @Test
    public void settingsAreKept() {
        SdkTestSupport.installed();
        WLCGConfig.setAppEnv("test");
        WLCGConfig.openAutoReconnectServer(true);
        WLCGSettingProtocol setting = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        assertEquals("test", setting.getWLCGSetting().getAppEnv());
        assertEquals(10, setting.getWLCGSetting().values.optInt("autoReconnectMaxCount"));
        assertEquals(SdkTestSupport.installed().application.getPackageName(), setting.getWLCGSetting().getAppPackageName());
    }

    /** Versions and biz data come from the plug-in; the codec falls back to H264 and is reported. */
    @Test
    public void versionsBizDataAndCodec() {
        SdkTestSupport.installed();
        assertEquals(5160, WLCGConfig.getSDKVersionCode());
        assertEquals(2016000, WLCGConfig.getGamePluginSDKVersionCode());
        assertEquals("2.16.0", WLCGConfig.getGamePluginSDKVersion());
        assertTrue(WLCGConfig.getBizData().contains("wl_game"));
        assertEquals(18, WLCGConfig.getMediaCodecType());
        assertTrue(has("report:6418:getMediaCodecType=18"));
    }
}
