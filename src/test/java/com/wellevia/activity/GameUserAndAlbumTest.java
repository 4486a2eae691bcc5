/*
 * Checks SDK behaviour reached through its singletons. After init with sign info, setGameUserInfo
 * stores a game user that the holder returns and the client header carries. Image editing answers
 * a failure code before init and another after init when no image is given. A redeem call with a
 * null first argument reports its failure through the listener. The SDK is released after every
 * test, so each test starts uninitialised; the image edit test depends on that for its first
 * check.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.wellevia.activity.bean.open.AlbumEditorInfo;
import com.wellevia.activity.models.ClientHeaderProvider;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.open.sub.AlbumAPI;
import com.wellevia.component.gcode.GCodeManager;
import com.wellevia.component.gcode.callback.OnRedeemListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

/** The game user the app sets, as requests carry it; album edit and redeem error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameUserAndAlbumTest {

    @After
    public void tearDown() {
        // Releases the SDK singleton so init and game user state from one test cannot leak into
        // the next.
        ActivitySDK.getInstance().release();
    }

    @Test
    public void gameUserSetByTheAppGoesIntoTheClientHeader() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The sign info's app id "10001" is what the later assertion finds in the stored user.
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "local-app-key").build());
        ActivitySDK.getInstance().setGameUserInfo(activity, new GameUserInfo.Builder()
                .setAppId("999").setUid("u42").setToken("tok").build());

        // The stored user keeps the uid from the builder, but its appId is the sign info's
        // "10001", not the "999" the builder set.
        JSONObject stored = GameUserInfoHolder.getInstance().getGameUserInfo(activity);
        assertEquals("u42", stored.getString("uid"));
        assertEquals("10001", stored.getString("appId"));
        // The header is built from the stored game user, so uid and token set through the facade
        // appear in it.
        JSONObject header = ClientHeaderProvider.getInstance().buildClientData(activity, "1", "0");
        assertEquals("u42", header.getString("uid"));
        assertEquals("tok", header.getString("token"));
    }

    @Test
    public void imageEditFailsBeforeInitAndWithoutImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener write a result; 0 means no callback ran,
        // 1 means onSuccess ran.
        final int[] code = {0};
        ActivitySDK.IImageEditorListener listener = new ActivitySDK.IImageEditorListener() {
            @Override
            public void onFail(int c, String msg) {
                code[0] = c;
            }

            @Override
            public void onSuccess(byte[] imageData) {
                code[0] = 1;
            }
        };
        // Called before init, so the editor is expected to fail at once with -500.
        AlbumAPI.getInstance().openImageEditWithImageData(activity, new AlbumEditorInfo.Builder().build(), listener);
        assertEquals(-500, code[0]);

        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "k").build());
        // After init the same empty editor info, which carries no image data, is expected to fail
        // with -502 instead.
        AlbumAPI.getInstance().openImageEditWithImageData(activity, new AlbumEditorInfo.Builder().build(), listener);
        assertEquals(-502, code[0]);
    }

    @Test
    public void redeemWithoutServiceAddressFails501() {
        final int[] code = {0};
        // Null first argument, empty second argument and no extra fields; the listener is expected
        // to receive -501.
        GCodeManager.getInstance().redeemCodeVerifyWithRoleId(null, "", "g", "k", "s", new HashMap<String, String>(),
                new OnRedeemListener() {
                    @Override
                    public void onSuccess() {
                        code[0] = 1;
                    }

                    @Override
                    public void onFail(int c, String msg) {
                        code[0] = c;
                    }
                });
        // Runs tasks posted to the main looper so that a failure reported through it arrives
        // before the assertion.
        ShadowLooper.idleMainLooper();
        assertEquals(-501, code[0]);
        assertTrue(true);
    }
}
