// Stand-in for the image cropper's crop screen (Android-Image-Cropper): answers at once with the
// largest centred crop of the asked aspect ratio (the whole image for 0:0), saved as a JPEG in the
// cache.
package com.wellevia.activity.media.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;

public class CropStandInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        int[] aspect = getIntent().getIntArrayExtra(CropImage.EXTRA_ASPECT);
        // Decodes from the URI's file path, so a content URI gives null and a cancelled result;
        // the real cropper reads it through the content resolver.
        Bitmap image = source == null ? null : BitmapFactory.decodeFile(source.getPath());
        Intent result = new Intent();
        if (image != null) {
            int w = image.getWidth();
            int h = image.getHeight();
            if (aspect != null && aspect[0] > 0 && aspect[1] > 0) {
                if (w * aspect[1] > h * aspect[0]) w = h * aspect[0] / aspect[1];
                else h = w * aspect[1] / aspect[0];
            }
            Bitmap crop = Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
            File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream os = new FileOutputStream(out)) {
                crop.compress(Bitmap.CompressFormat.JPEG, 90, os);
                result.putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(out));
            } catch (Exception e) {
                image = null;
            }
        }
        setResult(image != null ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
