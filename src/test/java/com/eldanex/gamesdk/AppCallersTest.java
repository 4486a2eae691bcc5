package com.eldanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.belnofen.networksdk.ApiServiceManager;
import com.belnofen.networksdk.InitConfig;
import com.brimemex.cloudgame.client_core.CloudGameActivity;
import com.brimemex.cloudgame.client_core.bean.NodeBean;
import com.brimemex.cloudgame.client_core.biz.CloudEventHandler;
import com.brimemex.cloudgame.client_core.ui.queue.QueuingViewModel;
import com.brimemex.cloudgame.common.util.AesHelper;
import com.obrevo.bussiness.config.service.WLCGSettingProtocol;
import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.prototol.WLCGProtocolService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import wlplugin.WLGamePlugin;

/** The cloud-game jobs as the app runs them: the home page's sign-in, the queue and the play screen. */
@RunWith(RobolectricTestRunner.class)
public class AppCallersTest {

    private static CloudEventHandler handler;

    /** J1 from the app: the home page's CloudEventHandler starts the SDK; installed means signed in. */
    private static WLGamePlugin signedIn() {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        if (handler == null) {
            handler = new CloudEventHandler(app);
            handler.init(app, "http://127.0.0.1:18580", "tenant-test");
        }
        WLGamePlugin game = SdkTestSupport.game();
        SdkTestSupport.waitFor(handler::isLoggedIn);
        return game;
    }

    /**
     * J3 to J7 and J10 from the play screen: its prepare step keeps the receive-thread and
     * no-auto-reconnect settings; CloudGameActivity starts the stream into its content layout, sets
     * the bitrate range when the game is ready, passes keys, data and its pause and resume on, and its
     * quit exits the game.
     */
    @Test
    public void playScreenRunsTheGame() throws Exception {
        WLGamePlugin game = signedIn();
        Application app = RuntimeEnvironment.getApplication();
        String auth = WLCGSignUtils.encryptByAES("{\"l\":\"http://127.0.0.1:18580\",\"u\":\"1001\",\"r\":\"rec-1\",\"t\":\"tenant-test\",\"i\":\"i1\",\"n\":\"n1\",\"d\":\"d1\",\"mr\":\"local\",\"gi\":\"g1\",\"c\":\"18\",\"h\":\"h1\",\"schemeType\":\"1\"}", null, 2, 0);
        Intent intent = new Intent(app, CloudGameActivity.class).putExtra("user_id", "1001")
                .putExtra("schedule", new JSONObject().put("auth", auth).toString());
        ActivityController<CloudGameActivity> controller = Robolectric.buildActivity(CloudGameActivity.class, intent).setup();
        CloudGameActivity activity = controller.get();
        FrameLayout content = activity.contentLayout;
        assertEquals(game.streamView, content.getChildAt(content.getChildCount() - 1));
        JSONObject settings = WLCGProtocolService.getService(WLCGSettingProtocol.class).getWLCGSetting().values;
        assertEquals(false, settings.get("autoReconnect"));
        assertEquals(1, settings.get("receiveDataTime"));
        activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        byte[] data = AesHelper.encryptString(activity.config.getOneAppKey(), "{\"type\":\"echo\"}");
        activity.sendClientDataToCloud(data);
        controller.pause().resume();
        activity.quitGame();
        List<String> calls = game.calls;
        assertTrue(calls.toString(), calls.containsAll(List.of("startGame", "bitrateRange:max=9000,min=5000",
                "keyDown:" + KeyEvent.KEYCODE_BUTTON_A, "data:" + data.length, "onPause", "onResume")));
        assertTrue(calls.toString(), calls.get(calls.size() - 1).startsWith("exitGame"));
    }

    /** J11 and J12 from the queue: starting a game asks for the biz data and the codec, which is reported (6418). */
    @Test
    public void queueStartReportsTheCodec() {
        WLGamePlugin game = signedIn();
        ApiServiceManager.getInstance().init(RuntimeEnvironment.getApplication(), new InitConfig.Builder().build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NodeBean node = new NodeBean();
        node.nodeId = "local";
        new QueuingViewModel().startCloudGame(activity, node, null);
        assertTrue(game.calls.toString(), game.calls.contains("report:6418:getMediaCodecType=18"));
    }
}
