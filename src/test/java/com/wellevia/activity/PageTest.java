/*
 * Tests pages opened through the ActivitySDK facade and page calls answered by the bridge. Facade
 * tests init with sign info, call showWebViewWithUrl, idle the main looper and find the
 * ActivityDialog by the tag "activity". Bridge tests attach a JsBridgeInterface over a
 * FakeContainer to a bare WebView and read each answer from the last script it evaluated. The
 * tests cover closing, the chat input, a permission query, activity ids, refused uploads, image
 * share, and a pick-crop-upload flow against a local backend. tearDown releases the SDK after each
 * test.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.wellevia.activity.fragment.ActivityDialog;
import com.wellevia.activity.js.JsBridgeInterface;
import com.wellevia.activity.jsbridge.JsBridgeCallbacks;
import com.wellevia.activity.media.crop.CropStandInActivity;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.album.ui.AlbumCropActivity;
import com.wellevia.activity.utils.ResourceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Activity pages shown by the facade, and the page's calls answered by its handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageTest {

    @After
    public void tearDown() {
        ActivitySDK.getInstance().release();
    }

    /**
     * Inits the SDK on a fresh activity; a null close listener is accepted, as most tests pass
     * one.
     */
    private static Activity initSdk(ActivitySDK.OnWebCloseListener closeListener) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "local-app-key")
                .setOnWebCloseListener(closeListener).build());
        return activity;
    }

    @Test
    public void pageOpensInADialogAndClosingTellsTheApp() {
        final boolean[] closed = {false};
        Activity activity = initSdk(new ActivitySDK.OnWebCloseListener() {
            @Override
            public void onWebClose() {
                closed[0] = true;
            }
        });
        String url = "http://127.0.0.1:18580/act/page.html?barStyle=1";
        ActivitySDK.getInstance().showWebViewWithUrl(activity, url);
        // The dialog is added through posted work, so the looper is idled before it is looked up.
        ShadowLooper.idleMainLooper();

        ActivityDialog dialog = (ActivityDialog) activity.getFragmentManager().findFragmentByTag("activity");
        assertNotNull(dialog);
        WebView webView = dialog.getBrower().getWebView();
        // The web view loads the exact URL, query string included.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // Closing through the facade reaches the app's close listener once the looper has idled.
        ActivitySDK.getInstance().close();
        ShadowLooper.idleMainLooper();
        assertTrue(closed[0]);
    }

    @Test
    public void chatPageShowsTheChatInputUnderThePage() {
        Activity activity = initSdk(null);
        // The chatPage=1 query makes the dialog include the chat input view, which is found by its
        // resource name.
        ActivitySDK.getInstance().showWebViewWithUrl(activity, "http://127.0.0.1:18580/kf/index.html?chatPage=1");
        ShadowLooper.idleMainLooper();
        ActivityDialog dialog = (ActivityDialog) activity.getFragmentManager().findFragmentByTag("activity");
        assertNotNull(dialog.getView().findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_edit_text")));
        // The web view must stay attached to a parent next to the chat input.
        assertNotNull(dialog.getBrower().getWebView().getParent());
    }

    /**
     * Same unwrapping as in the live player test, but returns the answer string without parsing
     * it: a script `f("c1","{\"code\":-1}")` yields {"code":-1}.
     */
    private static String call(JsBridgeInterface bridge, WebView webView, String json) throws Exception {
        bridge.dispatch(json);
        ShadowLooper.idleMainLooper();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        int start = script.indexOf(",\"") + 1;
        String quoted = script.substring(start, script.lastIndexOf(')'));
        return new JSONObject("{\"v\":" + quoted + "}").getString("v");
    }

    @Test
    public void pagePermissionQueryAndActIdsAreAnswered() throws Exception {
        Activity activity = initSdk(null);
        WebView webView = new WebView(activity);
        JsBridgeInterface bridge = new JsBridgeInterface(activity, FakeContainer.of(activity, new ActivityConfig()));
        new JsBridgeCallbacks(bridge, "sdkweb").attach(webView, new ActivityConfig());

        String camera = "{\"funcname\":\"queryPermission\",\"callbackId\":\"c1\",\"data\":{\"type\":\"camera\"}}";
        // Camera is not yet granted, so the query answers -1; after the grant below the same query
        // answers 0.
        assertEquals(-1, new JSONObject(call(bridge, webView, camera)).getInt("code"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(0, new JSONObject(call(bridge, webView, camera)).getInt("code"));

        // Stores id 7 as a number; the query below returns it as the string "7".
        call(bridge, webView, "{\"funcname\":\"handleActivityInfo\",\"callbackId\":\"c2\",\"data\":{\"type\":\"add\",\"actIds\":[7]}}");
        JSONObject query = new JSONObject(call(bridge, webView,
                "{\"funcname\":\"handleActivityInfo\",\"callbackId\":\"c3\",\"data\":{\"type\":\"query\"}}"));
        assertTrue(query.getJSONObject("result").getJSONArray("actIds").toString().contains("\"7\""));
    }

    @Test
    public void pageUploadOfAnAppPrivateFileIsRefused() throws Exception {
        Activity activity = initSdk(null);
        WebView webView = new WebView(activity);
        JsBridgeInterface bridge = new JsBridgeInterface(activity, FakeContainer.of(activity, new ActivityConfig()));
        new JsBridgeCallbacks(bridge, "sdkweb").attach(webView, new ActivityConfig());
        // One file sits in the app's private files directory and the other in its cache directory;
        // each gets one byte.
        File secret = new File(activity.getFilesDir(), "notes.txt");
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream os = new FileOutputStream(secret); FileOutputStream os2 = new FileOutputStream(picked)) {
            os.write(1);
            os2.write(1);
        }

        String answer = call(bridge, webView, "{\"funcname\":\"onUploadNativeFile\",\"callbackId\":\"u1\",\"data\":"
                + "{\"uploadArrayFilePath\":[" + JSONObject.quote(secret.getPath()) + "]}}");
        // Uploading the private file is refused with -2, while the cache file passes the path
        // check on the next line.
        assertEquals(-2, new JSONObject(answer).getInt("code"));
        assertTrue(com.wellevia.activity.utils.JsResponder.isValidFilePath(picked.getPath()));
    }

    @Test
    public void pageImageShareOpensTheShareSheetWithAContentUri() throws Exception {
        Activity activity = initSdk(null);
        // Grants the media and storage permissions the share path may ask for, so the share is not
        // stopped by a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsBridgeInterface bridge = new JsBridgeInterface(activity, FakeContainer.of(activity, new ActivityConfig()));
        new JsBridgeCallbacks(bridge, "sdkweb").attach(new WebView(activity), new ActivityConfig());
        File image = new File(activity.getCacheDir(), "share.png");
        try (FileOutputStream os = new FileOutputStream(image)) {
            os.write(1);
        }

        // The image path goes in extra and shareType is 3; the answer is not read, only the
        // activity started.
        bridge.dispatch("{\"funcname\":\"actSDKShare\",\"callbackId\":\"s1\",\"data\":{\"shareType\":3,\"title\":\"t\",\"extra\":"
                + JSONObject.quote(image.getPath()) + "}}");
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, so the actual send intent is inside EXTRA_INTENT and
        // its file is in EXTRA_STREAM.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // The content Uri must open through the resolver and give back the single byte written
        // above.
        assertEquals(1, activity.getContentResolver().openInputStream(shared).read());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageSingleImagePickIsCroppedAndUploaded() throws Exception {
        // Starts the local backend; its base URL is what the uploaded file's URL must begin with.
        String base = localserver.LocalBackend.start();
        Activity activity = initSdk(null);
        ActivitySDK.getInstance().setGameUserInfo(activity, new GameUserInfo.Builder().setUid("u7").setRoleId("r7").setToken("tok").build());
        WebView webView = new WebView(activity);
        JsBridgeInterface bridge = new JsBridgeInterface(activity, FakeContainer.of(activity, new ActivityConfig()));
        new JsBridgeCallbacks(bridge, "sdkweb").attach(webView, new ActivityConfig());
        File photo = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream os = new FileOutputStream(photo)) {
            // Native graphics mode makes compress write real PNG data for the 40 by 30 bitmap, so
            // later decoding and cropping have an image to work on.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }

        bridge.dispatch("{\"funcname\":\"showAlbumPicker\",\"callbackId\":\"p1\",\"data\":{\"mediaType\":1}}");
        ShadowLooper.idleMainLooper();
        // The device's picker answers with the image; the SDK prepares it, then crops it.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the GET_CONTENT picker with a file Uri for the photo.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits up to about 5 seconds, 200 tries of 25 ms, for the next started-for-result
        // activity, idling the main looper each try so posted work can run.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // The started intent is run in AlbumCropActivity, which in turn starts the crop activity.
        AlbumCropActivity album = Robolectric.buildActivity(AlbumCropActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        ShadowActivity.IntentForResult crop = shadowOf(album).getNextStartedActivityForResult();
        CropStandInActivity cropper = Robolectric.buildActivity(CropStandInActivity.class, crop.intent).setup().get();
        // The crop result code and intent are fed back into the album activity as its activity
        // result.
        shadowOf(album).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Polls the same way until the last script mentions callback p1, meaning the upload has
        // answered the page.
        for (int i = 0; i < 200 && !String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("p1"); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String quoted = script.substring(script.indexOf(",\"") + 1, script.lastIndexOf(')'));
        JSONObject answer = new JSONObject(new JSONObject("{\"v\":" + quoted + "}").getString("v"));
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        // The uploaded file's URL is on the local backend, under a path that carries the sign
        // info's app id 10001.
        assertTrue(answer.getJSONObject("result").getString("url").startsWith(base + "/api/asset/file/app/10001/"));
    }
}
