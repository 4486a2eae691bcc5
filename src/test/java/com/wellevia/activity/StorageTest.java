/*
 * Exercises the storage client at two levels. The first is CosManager directly: it uploads bytes
 * to the local HTTP backend, downloads them from the returned URL, refuses an oversized image and
 * computes a digest. The second is ActivitySDK's cosAPI and UploadAndDownloadManager, which place
 * files in a folder built from the app id and the signed-in player's uid. Answers come back
 * through callbacks, so each test stores the answer in a small array and polls it with waitFor.
 * Tests that use ActivitySDK init and release the singleton within the test.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.wellevia.cos.api.CosEncodeCallBack;
import com.wellevia.cos.api.CosManager;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.request.EncodeResult;
import com.wellevia.cos.api.request.UploadRequestParam;
import com.wellevia.cos.api.result.UploadResult;
import com.wellevia.cos.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

/** The storage client: upload to the local stand-in server, download it back, and its limits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageTest {

    /**
     * Polls at most 200 times at 25 ms, about five seconds, then returns without failing, so a
     * timeout shows up as a null or "null" value in the next assertion. Idling the main looper on
     * each round runs callbacks posted to the main thread, which Robolectric otherwise holds back.
     */
    private static void waitFor(Object[] box) throws InterruptedException {
        for (int i = 0; i < 200 && box[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void uploadedBytesComeBackFromTheirAddress() throws Exception {
        // start returns the base URL of the local backend, and every expected URL in this test is
        // built from it.
        String base = localserver.LocalBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        CosManager cos = CosManager.getInstance();
        // initAppConfig reports success as a boolean; the test requires true before it uploads
        // anything.
        assertTrue(cos.initAppConfig(context, new AppConfig("10001", "local-app-key", 0)));
        // The absolute path plus the unique file name form the access URL: base +
        // "/api/asset/file" + "/t1.png", as asserted below.
        UploadRequestParam param = new UploadRequestParam.Builder("u1", "")
                .setBusinessFolder("avatar").setAbsolutePath(base + "/api/asset/file").setUniFileName("t1.png").build();
        byte[] data = "png-bytes".getBytes(StandardCharsets.UTF_8);

        final Object[] url = new Object[1];
        cos.uploadImage(context, param, data, new CosTaskCallBack<UploadResult>() {
            @Override
            public void onSuccess(UploadResult result) {
                url[0] = result.accessUrl;
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure is written into the same slot as a string, so waitFor stops at once
                // and the assertion shows the code and message instead of timing out.
                url[0] = "fail " + code + " " + msg;
            }
        });
        waitFor(url);
        assertEquals(base + "/api/asset/file/t1.png", url[0]);

        final Object[] bytes = new Object[1];
        // The callback is raw, so the result arrives as Object and is cast to byte[] for the
        // comparison.
        cos.downloadBytes(context, null, (String) url[0], "", new CosTaskCallBack() {
            @Override
            public void onSuccess(Object result) {
                bytes[0] = result;
            }

            @Override
            public void onFail(int code, String msg) {
                // An empty array on failure ends the wait and makes assertArrayEquals fail on
                // length.
                bytes[0] = new byte[0];
            }
        });
        waitFor(bytes);
        assertArrayEquals(data, (byte[]) bytes[0]);
    }

    @Test
    public void tooLargeImageIsRefusedAndDigestIsMd5Base64() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CosManager cos = CosManager.getInstance();
        cos.initAppConfig(context, new AppConfig("10001", "k", 0));
        // With the limit set to 1, the 2048-byte image below is expected to be refused with code
        // -506.
        cos.setImageMaxSize(1);
        final Object[] code = new Object[1];
        UploadRequestParam param = new UploadRequestParam.Builder("u1", "").setAbsolutePath("http://127.0.0.1:1/x").build();
        cos.uploadImage(context, param, new byte[2048], new CosTaskCallBack<UploadResult>() {
            @Override
            public void onSuccess(UploadResult result) {
                code[0] = 0;
            }

            @Override
            public void onFail(int c, String msg) {
                code[0] = c;
            }
        });
        waitFor(code);
        assertEquals(-506, code[0]);
        // Sets the limit back to 0, because CosManager is a singleton and the value would
        // otherwise carry into later tests in the same process.
        cos.setImageMaxSize(0);

        final Object[] digest = new Object[1];
        // The trailing true is passed as it stands. The result is cast to EncodeResult, and its
        // Base64 text is compared with the expected string as given.
        cos.getFileInfo(context, param, "abc".getBytes(StandardCharsets.UTF_8), new CosEncodeCallBack() {
            @Override
            public void onSuccess(Object result) {
                digest[0] = ((EncodeResult) result).getFileBase64();
            }

            @Override
            public void onFail(int c, String msg) {
                digest[0] = "fail";
            }
        }, true);
        waitFor(digest);
        assertEquals("kAFQmDzST7DWlj99KOF/cg==", digest[0]);
    }

    @Test
    public void imagesUploadedThroughCosApiLandInEachPlayersFolder() throws Exception {
        String base = localserver.LocalBackend.start();
        // setup drives the Activity through its create, start and resume steps, so init receives a
        // live Activity.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The app id 10001 given here is the one that appears as "/app/10001/" in the expected
        // paths.
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "local-app-key").build());
        String first = upload(activity, "u7");
        // A second player on the same device: the rule the SDK keeps per type is filled with this player's id.
        String second = upload(activity, "u8");
        ActivitySDK.getInstance().release();

        // Each URL has the form base + /api/asset/file/app/<app id>/<uid>/<custom file name>, so
        // the two uploads differ only in the uid segment.
        assertEquals(base + "/api/asset/file/app/10001/u7/face.png", first);
        assertEquals(base + "/api/asset/file/app/10001/u8/face.png", second);
        boolean stored = false;
        // The loop ORs over every stored asset record, so any single record carrying the second
        // URL and length 10 is enough. Ten is the byte length of "face-bytes".
        for (com.google.gson.JsonObject a : localserver.LocalBackend.records("asset")) {
            stored |= second.equals(a.get("url").getAsString()) && a.get("length").getAsInt() == 10;
        }
        assertTrue(stored);
    }

    @Test
    public void fileUploadedByTypeAndNameDownloadsByTheSameTypeAndName() throws Exception {
        localserver.LocalBackend.start();
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "local-app-key").build());
        // Stores face.png in u9's folder. The download below names only the business type and file
        // name, so the SDK has to find the same folder from the current player.
        upload(activity, "u9");
        final Object[] bytes = new Object[1];
        ActivitySDK.getInstance().cosAPI().downloadImage(activity, new com.wellevia.activity.bean.open.CosDownloadBean.Builder()
                .setBusinessType("avatar").setCustomFileName("face.png")
                .setReceiveType(com.wellevia.activity.bean.open.CosDownloadBean.BYTE_RECEIVE).build(),
                new com.wellevia.activity.cos.callback.ICosDownloadCallback() {
                    @Override
                    public void onSuccess(String uuid, String name, byte[] b) {
                        bytes[0] = b;
                    }

                    @Override
                    public void onFail(String uuid, int code, String msg) {
                        bytes[0] = "fail " + code + " " + msg;
                    }
                });
        waitFor(bytes);
        ActivitySDK.getInstance().release();
        // A byte answer is turned into text while a failure message is left as it is, so a failure
        // shows its code and message in the assertion.
        assertEquals("face-bytes", bytes[0] instanceof byte[] ? new String((byte[]) bytes[0], StandardCharsets.UTF_8) : bytes[0]);
    }

    @Test
    public void multiImageUploadWithAnItemWithoutPathStillAnswers() throws Exception {
        localserver.LocalBackend.start();
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "local-app-key").build());
        ActivitySDK.getInstance().setGameUserInfo(activity, new com.wellevia.activity.models.GameUserInfo.Builder()
                .setUid("u5").setToken("tok").build());
        java.io.File picked = new java.io.File(activity.getCacheDir(), "picked.png");
        java.nio.file.Files.write(picked.toPath(), "pick-bytes".getBytes(StandardCharsets.UTF_8));
        java.util.List<com.wellevia.activity.media.bean.MediasInfo> medias = new java.util.ArrayList<>();
        medias.add(new com.wellevia.activity.media.bean.MediasInfo(picked.getAbsolutePath(), 0, com.wellevia.activity.media.scanner.MediaType.IMAGE, 1, 1));
        // The second item has an empty path. The test still requires the success callback with an
        // array whose first URL contains "/u5/", the uid set above.
        medias.add(new com.wellevia.activity.media.bean.MediasInfo("", 0, com.wellevia.activity.media.scanner.MediaType.IMAGE, 1, 1));
        final Object[] out = new Object[1];
        com.wellevia.activity.cos.UploadAndDownloadManager.getInstance().uploadMultiImage(activity, medias,
                new com.wellevia.activity.cos.callback.ICosSelectImgUploadParamCallback() {
                    @Override
                    public void onSuccess(String[] urls, String[] extendJsons) {
                        out[0] = urls;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        out[0] = "fail " + code + " " + msg;
                    }
                });
        waitFor(out);
        ActivitySDK.getInstance().release();
        // String.valueOf(out[0]) is the assertion message, so a "fail ..." string or a timeout
        // (null) is printed when no array came back.
        assertTrue(String.valueOf(out[0]), out[0] instanceof String[]);
        assertTrue(((String[]) out[0])[0].contains("/u5/"));
    }

    @Test
    public void downloadUrlFailureReleasesTheWaitingCaller() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The count is 2, and the test expects one count-down from onFail and one from
        // onResult(""), which leaves 0.
        java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(2);
        final java.util.List<String> fails = new java.util.ArrayList<>();
        // Takes the first declared constructor, so the arguments below must match that one
        // constructor; setAccessible lets it be called even if it is not public.
        java.lang.reflect.Constructor<?> make = Class.forName("com.wellevia.activity.cos.CosDownloadUrlCallback").getDeclaredConstructors()[0];
        make.setAccessible(true);
        com.wellevia.activity.cos.CosUploadManager.DownloadUrlCallback urlCallback = (com.wellevia.activity.cos.CosUploadManager.DownloadUrlCallback) make.newInstance(
                com.wellevia.activity.cos.UploadAndDownloadManager.getInstance(),
                new com.wellevia.activity.cos.callback.ICosDownloadCallback() {
                    @Override
                    public void onSuccess(String uuid, String name, byte[] b) {
                    }

                    @Override
                    public void onFail(String uuid, int code, String msg) {
                        fails.add(uuid + " " + code);
                    }
                },
                "d1", new com.wellevia.activity.bean.open.CosDownloadBean.Builder().setUuid("d1")
                        .setBusinessType("avatar").setCustomFileName("face.png").build(),
                context, 0, "", "", "", "", true, latch);
        // onFail with -503 and then onResult with an empty string; both failures are expected to
        // reach the download callback in that order, as "d1 -503" and then "d1 -501".
        urlCallback.onFail(-503, "getDownloadUrl onFail.");
        urlCallback.onResult("");
        // Runs callbacks posted to the main looper before the latch and the list are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, latch.getCount());
        assertEquals("[d1 -503, d1 -501]", fails.toString());
    }

    /**
     * Sets the game user to uid, then uploads "face-bytes" as avatar/face.png. Returns the URL, a
     * "fail code msg" string, or "null" if waitFor timed out.
     */
    private static String upload(android.app.Activity activity, String uid) throws InterruptedException {
        ActivitySDK.getInstance().setGameUserInfo(activity, new com.wellevia.activity.models.GameUserInfo.Builder()
                .setUid(uid).setToken("tok").build());
        final Object[] url = new Object[1];
        ActivitySDK.getInstance().cosAPI().uploadImage(activity, new com.wellevia.activity.bean.open.CosUploadBean.Builder()
                .setBusinessType("avatar").setCustomFileName("face.png").setData("face-bytes".getBytes(StandardCharsets.UTF_8)).build(),
                new com.wellevia.activity.cos.callback.ICosUploadParamCallback() {
                    @Override
                    public void onSuccess(String uuid, String u, String extendJson) {
                        url[0] = u;
                    }

                    @Override
                    public void onFail(String uuid, int code, String msg) {
                        url[0] = "fail " + code + " " + msg;
                    }
                });
        waitFor(url);
        return String.valueOf(url[0]);
    }
}
