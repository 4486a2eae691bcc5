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
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.wellevia.activity.bean.open.AlbumBean;
import com.wellevia.activity.open.callback.IOpenAlbumCallback;
import com.wellevia.activity.open.sub.AlbumAPI;
import com.wellevia.activity.media.crop.CropStandInActivity;
import com.wellevia.album.AlbumManager;
import com.wellevia.album.CropRatio;
import com.wellevia.album.OnCropCallback;
import com.wellevia.album.bean.MediaInfo;
import com.wellevia.album.core.PickerOptions;
import com.wellevia.album.ui.AlbumCropActivity;
import com.wellevia.album.ui.AlbumSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.util.List;

/** The album API's picker as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumTest {

    @After
    public void tearDown() {
        ActivitySDK.getInstance().release();
    }

    @Test
    public void albumOpensThePickerAndCancelIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "k").build());
        final Object[] out = new Object[1];
        AlbumAPI.getInstance().openActAlbum(activity, new AlbumBean.Builder().setMaxCount(2).setOpenType(1).build(),
                new IOpenAlbumCallback() {
                    @Override
                    public void onSuccess(List<MediaInfo> mediaInfoList) {
                        out[0] = mediaInfoList;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        out[0] = code;
                    }
                });
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumSelectActivity.class.getName(), started.getComponent().getClassName());
        PickerOptions options = (PickerOptions) started.getSerializableExtra("key_media_option");
        assertEquals(2, options.maxCount);

        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class, started).setup().get();
        View cancel = picker.findViewById(picker.getResources().getIdentifier("wp_album_cancel", "id", picker.getPackageName()));
        assertNotNull(cancel);
        cancel.performClick();
        assertEquals(-5, out[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoTakenWithTheCameraComesBackCroppedToTheAskedRatio() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] out = new Object[1];
        AlbumManager.doCamera().setUseCrop(true).setCropRatio(CropRatio.RATIO_1_1, CropRatio.RATIO_0_0)
                .setOnCropCallback(new OnCropCallback() {
                    @Override
                    public void onSuccess(MediaInfo info) {
                        out[0] = info;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        out[0] = code;
                    }
                }).start(activity);
        AlbumCropActivity album = Robolectric.buildActivity(AlbumCropActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        // The device's camera app answers: a 40x30 photo written to EXTRA_OUTPUT.
        ShadowActivity.IntentForResult capture = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream os = album.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        shadowOf(album).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(album).getNextStartedActivityForResult();
        CropStandInActivity cropper = Robolectric.buildActivity(CropStandInActivity.class, crop.intent).setup().get();
        shadowOf(album).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        MediaInfo info = (MediaInfo) out[0];
        Bitmap cropped = BitmapFactory.decodeFile(info.getShowPath());
        assertEquals(30, cropped.getWidth());
        assertEquals(30, cropped.getHeight());
        assertTrue(album.isFinishing());
    }
}
