/*
 * Runs a short chain of activities: onCreate chooses the source, the camera and cropper results
 * both come back through onActivityResult, and crop then done build one MediaInfo for the marker.
 * The photo file is the state linking these steps and is saved across recreation, while the
 * callback lives in the static marker the launcher sets before start.
 */
package com.wellevia.album.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.wellevia.activity.js.ActFileProvider;
import com.wellevia.activity.media.crop.CropImage;
import com.wellevia.album.OnCropCallback;
import com.wellevia.album.bean.MediaInfo;
import com.wellevia.album.bean.MediaType;
import com.wellevia.album.core.Marker;
import com.wellevia.album.util.MediaFileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The album's camera and crop screen: without an image ("key_crop_path") it takes a photo through
 * the camera app into a file, then crops it with the cropper at the asked ratio (when crop is on),
 * compresses it when asked and hands it to the OnCropCallback; a cancelled step reports -5.
 */
public class AlbumCropActivity extends AlbumBaseActivity {
    /**
     * Request code for the camera; cropper results are told apart by the cropper's own request
     * code.
     */
    private static final int REQUEST_CAMERA = 2001;
    private static Marker marker;
    /**
     * The source image: the given path, or the cache file the camera writes into.
     */
    private File photo;

    public static void setMarker(Marker m) {
        marker = m;
    }

    @Override
    public int getLayoutId() {
        return getResources().getIdentifier("wp_album_crop", "layout", getPackageName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation only the saved path is restored and nothing is relaunched, since the
        // pending camera or crop result still arrives in onActivityResult.
        String saved = savedInstanceState == null ? null : savedInstanceState.getString("album_camera_photo");
        if (!TextUtils.isEmpty(saved)) {
            photo = new File(saved);
            return;
        }
        String path = getIntent().getStringExtra("key_crop_path");
        if (!TextUtils.isEmpty(path)) {
            photo = new File(path);
            crop();
            return;
        }
        // A timestamped name gives each shot its own file in the app cache.
        photo = new File(getCacheDir(), "album_camera_" + System.currentTimeMillis() + ".jpg");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to this content URI, and the grant flag below
        // lets it write there.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, ActFileProvider.getFileUri(this, getPackageName() + ".actfileprovider", photo));
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(camera, REQUEST_CAMERA);
        } catch (Exception e) {
            // Starting the capture throws when no app handles it; that is reported as -503 and the
            // screen closes.
            fail(-503, "no camera app.");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the path so a recreated screen can still find the photo when the camera returns.
        if (photo != null) outState.putString("album_camera_photo", photo.getPath());
    }

    private void crop() {
        // With crop off the photo itself is the result, so path and cropPath name the same file.
        if (!mediaOption.cropEnabled) {
            done(photo.getPath());
            return;
        }
        // No ratio gives 0:0, which the cropper receives unchanged as a free crop.
        int x = mediaOption.cropRatio == null ? 0 : mediaOption.cropRatio.x;
        int y = mediaOption.cropRatio == null ? 0 : mediaOption.cropRatio.y;
        CropImage.a(Uri.fromFile(photo)).a(x, y).a(this);
    }

    private void done(String cropPath) {
        MediaInfo info = new MediaInfo();
        info.path = photo.getPath();
        info.cropPath = cropPath;
        info.mediaType = MediaType.IMAGE.mediaType;
        // Size and dimensions come from the cropped file, not the source; decoding bounds only
        // reads the header without loading pixels.
        info.fileSize = new File(cropPath).length();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropPath, bounds);
        info.width = bounds.outWidth;
        info.height = bounds.outHeight;
        // May swap cropPath and fileSize for a smaller cache copy, while width and height stay
        // those read above.
        if (mediaOption.compressEnabled) MediaFileUtil.processMedia(this, info, mediaOption.compressThreshold);
        ArrayList<MediaInfo> items = new ArrayList<>();
        items.add(info);
        // Delivered as a one-item list through the base class.
        deliverResult(marker, items);
    }

    private void fail(int code, String msg) {
        // Only a marker that is an OnCropCallback hears failures; the screen closes either way.
        if (marker instanceof OnCropCallback) ((OnCropCallback) marker).onFail(code, msg);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // An empty file means the camera reported OK but wrote nothing, which is treated as a
            // cancel.
            if (resultCode == RESULT_OK && photo.length() > 0) crop();
            else fail(-5, "cancel");
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A failed or cancelled crop gives no URI and is reported as -5.
            Uri cropped = resultCode == RESULT_OK ? CropImage.a(data).g() : null;
            if (cropped != null) done(cropped.getPath());
            else fail(-5, "cancel");
        }
    }
}
