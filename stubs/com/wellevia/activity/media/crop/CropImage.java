// Stand-in for the image cropper (Android-Image-Cropper, shrunk names) that
// com.wellevia.activity.media.crop names. CropImage.a(uri) builds a crop request:
// a(w,h) aspect ratio (0:0 free), b(f) maximum zoom, a(f) minimum zoom, a(d) guidelines, a(activity)
// start for result (request code 203). There is no crop screen here: CropStandInActivity answers at
// once with the largest centred crop of the asked ratio. CropImage.a(intent) reads the answer; g() is
// its URI.
package com.wellevia.activity.media.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_RESULT = "crop_result";
    static final String EXTRA_ASPECT = "crop_aspect";

    public static Builder a(Uri source) {
        return new Builder(source);
    }

    public static Result a(Intent data) {
        return new Result(data == null ? null : (Uri) data.getParcelableExtra(EXTRA_RESULT));
    }

    public static class Builder {
        private final Uri source;
        int aspectX = 1;
        int aspectY = 1;
        float maxZoom = 4f;
        float minZoom = 0f;
        CropImageView.d guidelines = CropImageView.d.ON_TOUCH;

        Builder(Uri source) {
            this.source = source;
        }

        public Builder a(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        public Builder b(float max) {
            maxZoom = max;
            return this;
        }

        public Builder a(float min) {
            minZoom = min;
            return this;
        }

        public Builder a(CropImageView.d guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public void a(Activity activity) {
            Intent intent = new Intent(activity, CropStandInActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_ASPECT, new int[]{aspectX, aspectY});
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class Result {
        private final Uri uri;

        Result(Uri uri) {
            this.uri = uri;
        }

        /** The cropped image. */
        public Uri g() {
            return uri;
        }
    }
}
