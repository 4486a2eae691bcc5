/*
 * Covers emoji packs kept by version, the landscape layout of the emoji panel, and publishing a
 * moment to the local backend. The first test plants a pack folder and a stored version higher
 * than the requested one, so downloadEmojiData reports it ready and checkoutLocalEmojiData hands
 * the same pack to a later callback. The layout test uses an activity whose resources report a
 * shown navigation bar and calls the private layoutEmotionPager by reflection. The moment test
 * sets up the SDK, the player and MomentAPI, then polls for the publish callback.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.wellevia.activity.bean.open.MomentEntity;
import com.wellevia.activity.bean.open.MomentPublish;
import com.wellevia.activity.bean.open.MomentUserInfo;
import com.wellevia.activity.emoji.EmojiDataManager;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.EmojiRequestInfo;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.open.callback.IMomentCallback;
import com.wellevia.activity.open.sub.MomentAPI;
import com.wellevia.activity.panel.view.panel.EmotionPanelController;
import com.wellevia.activity.panel.view.panel.emotion.EmojiItem;
import com.wellevia.activity.panel.view.panel.emotion.EmotionGroupParser;
import com.wellevia.activity.utils.PreferenceHelper;
import com.wellevia.activity.utils.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Emoji packs kept by version, and publishing a game moment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiAndMomentTest {

    @After
    public void tearDown() {
        ActivitySDK.getInstance().release();
    }

    /**
     * Only sign info is set here; no channel or other options.
     */
    private static Activity initSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "local-app-key").build());
        return activity;
    }

    @Test
    public void packKeptAtItsVersionIsReadyWithoutDownloadAndLaterListenersGetIt() {
        Activity activity = initSdk();
        EmojiDataManager manager = EmojiDataManager.getInstance();
        manager.getEmojiDir().mkdirs();
        // mkdirs makes pack1.zip a folder, not a file; together with the saved version the test
        // expects this to count as the pack being present.
        new java.io.File(manager.getEmojiDir(), "pack1.zip").mkdirs();
        // Version 3 is saved while the request asks for version 2, so the kept pack is not older
        // than the asked one.
        PreferenceHelper.getInstance(activity).saveVersion("pack1.zip", 3);
        EmojiRequestInfo info = new EmojiRequestInfo(new BaseInfo(
                "{\"funcname\":\"getEmojiDataInfo\",\"data\":{\"items\":[{\"url\":\"http://127.0.0.1:18580/e/pack1.zip\","
                        + "\"name\":\"pack1\",\"version\":2,\"zipName\":\"pack1.zip\"}]}}"));

        final List<EmojiItem> first = new ArrayList<>();
        final List<EmojiItem> later = new ArrayList<>();
        manager.downloadEmojiData(info, new Recorder(first));
        manager.checkoutLocalEmojiData(new Recorder(later));

        // Exactly one ready call, named pack1, comes back for the single item.
        assertEquals(1, first.size());
        assertEquals("pack1", first.get(0).name);
        // The later listener gets at least one pack, and the first is the kept pack1.
        assertTrue(!later.isEmpty());
        assertEquals("pack1", later.get(0).name);
    }

    /**
     * Collects each pack reported ready and ignores errors, so a failed pack shows only as a
     * missing entry.
     */
    static class Recorder implements EmojiDataManager.EmojiDataCallback {
        final List<EmojiItem> ready;

        Recorder(List<EmojiItem> ready) {
            this.ready = ready;
        }

        @Override
        public void onEmojiError(EmojiItem emojiItem, String str) {
        }

        @Override
        public void onEmojiReady(EmojiItem emojiItem) {
            ready.add(emojiItem);
        }
    }

    /** A device showing a navigation bar. */
    public static class NavigationBarActivity extends Activity {
        /**
         * Created once on first use and reused, so every lookup goes through the same override.
         */
        private android.content.res.Resources resources;

        @Override
        public android.content.res.Resources getResources() {
            if (resources == null) {
                android.content.res.Resources base = super.getResources();
                // The framework id of the config_showNavigationBar bool, looked up once from the
                // base resources.
                final int shown = base.getIdentifier("config_showNavigationBar", "bool", "android");
                resources = new android.content.res.Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // Forces that one flag true and leaves every other boolean as the base
                        // resources report it.
                        return id == shown || super.getBoolean(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeEmojiPagesFitThePagerBesideTheNavigationBar() throws Exception {
        Activity activity = Robolectric.buildActivity(NavigationBarActivity.class).setup().get();
        java.io.File pack = new java.io.File(activity.getCacheDir(), "pack9");
        pack.mkdirs();
        new java.io.File(pack, "smile.png").createNewFile();
        // Registers the folder holding one empty png under pack9_1 before the panel is given
        // items.
        EmotionGroupParser.register("pack9_1", pack);
        android.view.View root = android.view.LayoutInflater.from(activity).inflate(
                ResourceUtils.getLayoutId(activity, "wp_act_panel_emotion_layout"), null);
        EmotionPanelController panel = new EmotionPanelController();
        panel.bindViews(root, activity);
        List<EmojiItem> items = new ArrayList<>();
        items.add(new EmojiItem("", "pack9", 1, "pack9", pack.getPath()));
        panel.setEmotions(activity, items);
        // layoutEmotionPager is private, so it is reached by reflection and called with 1400 and
        // 800.
        java.lang.reflect.Method layout = EmotionPanelController.class.getDeclaredMethod("layoutEmotionPager", int.class, int.class);
        layout.setAccessible(true);
        layout.invoke(panel, 1400, 800);

        android.view.ViewGroup pager = root.findViewById(ResourceUtils.getId(activity, "wp_act_panel_view_pager"));
        // The pager must be narrower than the 1400 passed in, leaving room beside the navigation
        // bar.
        assertTrue(pager.getLayoutParams().width < 1400);
        android.view.View emoji = ((android.view.ViewGroup) pager.getChildAt(0)).getChildAt(0);
        // Each emoji cell is the pager width divided by 7 with integer division; for example a
        // 1260 pager gives 180.
        assertEquals(pager.getLayoutParams().width / 7, emoji.getLayoutParams().width);
    }

    @Test
    public void momentIsPublishedForThePlayer() throws Exception {
        String base = localserver.LocalBackend.start();
        Activity activity = initSdk();
        ActivitySDK.getInstance().setGameUserInfo(activity, new GameUserInfo.Builder().setAppId("10001").setUid("u7").setToken("t7").build());
        // MomentAPI gets its own setup with the app id, key and backend base address, apart from
        // the SDK init.
        MomentAPI.getInstance().init(activity, "10001", "local-app-key", base);
        List<String> pics = new ArrayList<>();
        pics.add(base + "/api/asset/file/p1.png");
        final Object[] out = new Object[1];
        MomentAPI.getInstance().publishMoment(activity, new MomentEntity("hello", pics), new IMomentCallback.OnPublishMomentCallback() {
            @Override
            public void onSuccess(MomentPublish publish) {
                // Content and picture list are joined into one string so a single equality check
                // covers both.
                out[0] = "ok " + publish.getContent() + " " + publish.getPicList();
            }

            @Override
            public void onFail(int code, String msg) {
                out[0] = "fail " + code + " " + msg;
            }
        });
        // Polls about 5 s, idling the looper every 25 ms so a callback queued on the main thread
        // can run.
        for (int i = 0; i < 200 && out[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("ok hello " + pics.get(0), out[0]);
        // The backend must have recorded at least one moment request.
        assertTrue(localserver.LocalBackend.records("moment").size() > 0);
    }
}
