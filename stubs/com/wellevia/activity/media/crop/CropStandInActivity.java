// Stand-in for the image cropper's crop screen (Android-Image-Cropper): returns the source image
// as the crop result at once.
package com.wellevia.activity.media.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropStandInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_RESULT, source);
        setResult(source != null ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
