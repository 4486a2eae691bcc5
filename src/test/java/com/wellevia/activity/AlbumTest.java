/*
 * Drives the album and camera pickers end to end under Robolectric: a content provider registered
 * for the media store authority feeds fake rows, NATIVE graphics mode lets real bitmaps be written
 * and read back, and results reach the tests through callbacks that store into one-element arrays.
 * Started activities are taken from the launching activity's shadow and built by hand, and camera
 * or crop results are fed back with receiveResult. The last two tests cover a scan whose row has a
 * null path and a recorder retried after a failed start.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.wellevia.activity.bean.open.AlbumBean;
import com.wellevia.activity.open.callback.IOpenAlbumCallback;
import com.wellevia.activity.open.sub.AlbumAPI;
import com.wellevia.activity.media.crop.CropStandInActivity;
import com.wellevia.album.AlbumManager;
import com.wellevia.album.CropRatio;
import com.wellevia.album.OnCropCallback;
import com.wellevia.album.bean.MediaFolder;
import com.wellevia.album.bean.MediaInfo;
import com.wellevia.album.bean.MediaType;
import com.wellevia.album.core.MediaScanner;
import com.wellevia.album.core.PickerOptions;
import com.wellevia.album.ui.AlbumCropActivity;
import com.wellevia.album.ui.AlbumSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The album API's picker as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumTest {

    @After
    public void tearDown() throws Exception {
        ActivitySDK.getInstance().release();
        // FileProvider keeps its roots in a static map, and every test gets a new data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so access has to be opened; it is static, so get(null) reads it
        // without an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumShowsThePhotosAndCancelIsReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The device's media store answers with two photos, a red and a blue one.
        int[] colours = {0xFFE53935, 0xFF1E88E5};
        // The cursor takes MediaScanner's own projection, and each row's values are given in that
        // column order.
        MatrixCursor rows = new MatrixCursor(MediaScanner.getProjection());
        for (int i = 0; i < colours.length; i++) {
            // The photos live under the app's files folder, and the row carries that path for the
            // picker to load.
            File photo = new File(activity.getFilesDir(), "DCIM/photo" + i + ".png");
            photo.getParentFile().mkdirs();
            Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[i]);
            try (OutputStream os = new FileOutputStream(photo)) {
                // PNG is lossless, so pixel (0,0) of each thumbnail can be compared with the exact
                // colour.
                b.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            rows.addRow(new Object[]{i, photo.getPath(), "image/png", 60, 60, 0, photo.length()});
        }
        // Every query to the media store authority returns the same cursor whatever the uri or
        // selection; the write methods do nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Both the older storage permission and the newer per-media ones are granted, so whichever
        // set the code checks is present.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "k").build());
        final Object[] out = new Object[1];
        // maxCount 2 is checked below in the PickerOptions the started intent carries.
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
        // Idling runs any work openActAlbum queued before the started intent is read.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumSelectActivity.class.getName(), started.getComponent().getClassName());
        // The options travel as a Serializable extra under key_media_option.
        PickerOptions options = (PickerOptions) started.getSerializableExtra("key_media_option");
        assertEquals(2, options.maxCount);

        // The picker is built from the very intent the SDK started, so it reads the same options.
        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class, started).setup().get();
        // Each thumbnail shows its photo once the scan and Glide's background loads are done.
        GridView grid = picker.findViewById(picker.getResources().getIdentifier("wp_album_grid", "id", picker.getPackageName()));
        for (int i = 0; i < colours.length; i++) {
            // Each thumbnail gets up to 10 s, idling the looper every 20 ms; thumbnailColour gives
            // 0 until a bitmap shows, and both test colours have alpha FF, so neither can be 0.
            for (long end = System.currentTimeMillis() + 10000; thumbnailColour(grid, i) == 0 && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertEquals(colours[i], thumbnailColour(grid, i));
        }
        View cancel = picker.findViewById(picker.getResources().getIdentifier("wp_album_cancel", "id", picker.getPackageName()));
        assertNotNull(cancel);
        cancel.performClick();
        // Cancel reports -5 through onFail, and with no idle after performClick it must arrive
        // during the click.
        assertEquals(-5, out[0]);
    }

    /** The colour the grid's i-th thumbnail shows, 0 while it shows no photo. */
    private static int thumbnailColour(GridView grid, int i) {
        // getChildAt gives null for a child not yet laid out, and the instanceof checks then fall
        // through to 0.
        View v = grid.getChildAt(i);
        Drawable d = v instanceof ImageView ? ((ImageView) v).getDrawable() : null;
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoTakenWithTheCameraComesBackCroppedToTheAskedRatio() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] out = new Object[1];
        // With a 1:1 ratio the 40x30 photo must come back 30x30, the largest square it holds.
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
        // start only fires an intent; the activity it names is built here from that intent so it
        // can launch the camera.
        AlbumCropActivity album = Robolectric.buildActivity(AlbumCropActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        // The device's camera app answers: a 40x30 photo written to EXTRA_OUTPUT.
        ShadowActivity.IntentForResult capture = shadowOf(album).getNextStartedActivityForResult();
        // The capture request must be an image-capture intent carrying an EXTRA_OUTPUT uri for the
        // camera app to write to.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing through the content resolver fills the uri as the camera app would; 40x30 has
        // unequal sides, so the crop changes the size.
        try (OutputStream os = album.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // RESULT_OK with no data intent, so the photo can only be read from the EXTRA_OUTPUT uri.
        shadowOf(album).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(album).getNextStartedActivityForResult();
        // The crop screen runs from the crop request's intent, and its result code and intent are
        // handed back as the crop result.
        CropStandInActivity cropper = Robolectric.buildActivity(CropStandInActivity.class, crop.intent).setup().get();
        shadowOf(album).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        MediaInfo info = (MediaInfo) out[0];
        // Decoding the file at getShowPath checks the size on disk: 30x30, the smaller of 40 and
        // 30 on both sides.
        Bitmap cropped = BitmapFactory.decodeFile(info.getShowPath());
        assertEquals(30, cropped.getWidth());
        assertEquals(30, cropped.getHeight());
        // After the crop result the capture screen has finished itself.
        assertTrue(album.isFinishing());
    }

    @Test
    public void scanStillAnswersWhenAMediaRowHasNoPath() throws Exception {
        final MatrixCursor rows = new MatrixCursor(MediaScanner.getProjection());
        // The path column is null; loadMedia must still reach onFoldersLoaded for this row.
        rows.addRow(new Object[]{1, null, "image/png", 60, 60, 0, 100L});
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        final Object[] out = new Object[1];
        MediaScanner.loadMedia(RuntimeEnvironment.getApplication(), MediaType.IMAGE, true, 0, Long.MAX_VALUE, null,
                new MediaScanner.ResultCallback() {
                    @Override
                    public void onFoldersLoaded(ArrayList<MediaFolder> folders) {
                        out[0] = folders;
                    }
                });
        // Waits up to 5 s in 20 ms sleeps without idling the main looper; only a non-null folder
        // list is asserted, so an empty list passes.
        for (long end = System.currentTimeMillis() + 5000; out[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertNotNull(out[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoTakenWhileTheScreenWasRecreatedIsDelivered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] out = new Object[1];
        // Without crop the captured photo itself is the result, so its width of 40 comes through
        // unchanged.
        AlbumManager.doCamera().setUseCrop(false).setOnCropCallback(new OnCropCallback() {
            @Override
            public void onSuccess(MediaInfo info) {
                out[0] = info;
            }

            @Override
            public void onFail(int code, String msg) {
                out[0] = code;
            }
        }).start(activity);
        ActivityController<AlbumCropActivity> controller = Robolectric.buildActivity(AlbumCropActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // The capture intent is taken before recreate, since the first instance issued it.
        ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();

        // The screen rotates while the camera app is open; then the camera app answers.
        controller.recreate();
        // The output uri chosen by the first instance must still be where the recreated screen
        // looks for the photo.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream os = controller.get().getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // The result goes to the recreated instance that controller.get() now returns.
        shadowOf(controller.get()).receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertTrue(out[0] instanceof MediaInfo);
        // Width 40 matches the bitmap written to the output uri.
        assertEquals(40, ((MediaInfo) out[0]).width);
    }

    @Test
    public void recordingRetriedAfterAFailedStartIsWrittenToItsPath() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.tencent.ugc.TXUGCRecord sdk = com.tencent.ugc.TXUGCRecord.getInstance(context);
        String parts = context.getCacheDir().getPath();
        // Another recording holds the recorder, so the first start fails; it ends before the retry.
        sdk.startRecord(new File(context.getCacheDir(), "other.mp4").getPath(), parts);
        com.wellevia.album.core.video.VideoRecorder recorder = new com.wellevia.album.core.video.VideoRecorder(context);
        File video = new File(context.getCacheDir(), "clip.mp4");
        // -1 is the failed start while the shared recorder is busy; stopRecord on the next line
        // frees it.
        assertEquals(-1, recorder.startRecording(video.getPath(), parts));
        sdk.stopRecord();

        // 0 is the successful retry, and the file exists after stop only if the retry wrote to the
        // path given.
        assertEquals(0, recorder.startRecording(video.getPath(), parts));
        recorder.stop();
        assertTrue(video.exists());
        recorder.release();
    }
}
