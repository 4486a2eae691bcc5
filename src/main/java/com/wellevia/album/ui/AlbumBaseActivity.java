/*
 * Base screen for the album picker. It reads the picker options and orientation from the launching
 * intent, sets the subclass's layout, and applies system UI flags on every resume. Subclasses call
 * confirmSelection with a marker. When video is shown, the selection first goes through
 * MediaScanner.processSelected and comes back through ResultCallback and DeliverResultTask.
 * Otherwise deliverResult is called at once, hands the list to the marker's callback type and
 * finishes the activity.
 */
package com.wellevia.album.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import com.cmic.gen.sdk.view.f;
import com.wellevia.album.OnCropCallback;
import com.wellevia.album.OnSelectedCallback;
import com.wellevia.album.bean.MediaInfo;
import com.wellevia.album.core.MediaScanner;
import com.wellevia.album.core.Marker;
import com.wellevia.album.core.PickerOptions;

import java.util.ArrayList;

abstract class AlbumBaseActivity extends Activity {

    /**
     * Set from the intent in onCreate. confirmSelection reads showVideo and compressThreshold from
     * it, so the extra must be present.
     */
    protected PickerOptions mediaOption;
    /**
     * Time of the last accepted click on the elapsedRealtime clock. It starts at 0.
     */
    private long lastClickTime;
    protected boolean useLandscape;

    public AlbumBaseActivity() {}

    public abstract int getLayoutId();

    /**
     * A selection callback receives the whole list, while a crop callback receives only the first
     * item, so the list must not be empty when cropping. The activity finishes whatever the marker
     * type, even if it matches neither callback.
     */
    public void deliverResult(Marker marker, ArrayList items) {
        if (marker instanceof OnSelectedCallback) {
            OnSelectedCallback selectedCallback = (OnSelectedCallback) marker;
            selectedCallback.onSuccess(items);
        } else if (marker instanceof OnCropCallback) {
            OnCropCallback cropCallback = (OnCropCallback) marker;
            MediaInfo mediaInfo = (MediaInfo) items.get(0);
            cropCallback.onSuccess(mediaInfo);
        }
        finish();
    }

    /**
     * With a null marker nothing happens and the activity stays open.
     */
    public void confirmSelection(ArrayList allMedia, Marker marker) {
        if (marker != null) {
            if (mediaOption.showVideo) {
                MediaScanner.processSelected(this, allMedia, mediaOption.compressThreshold, new ResultCallback(this, marker));
            } else {
                deliverResult(marker, allMedia);
            }
        }
    }

    // Treats a second tap within 400 ms as a repeated click.
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean rapidly = (now - lastClickTime) < 400;
        // Only accepted clicks move lastClickTime, so rejected taps do not extend the window. With
        // an accepted click at 1000 ms, a tap at 1300 is rejected and one at 1450 is accepted.
        if (!rapidly) {
            lastClickTime = now;
        }
        return rapidly;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaOption = (PickerOptions) getIntent().getSerializableExtra("key_media_option");

        useLandscape = getIntent().getBooleanExtra("key_use_landscape", false);
        // Sensor landscape allows either landscape direction. Otherwise the screen is locked to
        // portrait.
        setRequestedOrientation(useLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Called last, once options and orientation are known, with the layout id supplied by the
        // subclass.
        setContentView(getLayoutId());
    }

    @Override
    public void onResume() {
        super.onResume();
        int flags;
        if (useLandscape) {
            int version = Build.VERSION.SDK_INT;
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Called only on Android P and later, on the attributes before they are written back.
            if (version >= Build.VERSION_CODES.P) {
                f.a(lp, 1);
            }
            getWindow().setAttributes(lp);
            // Flags are ORed onto the current decor visibility, so bits set elsewhere are kept.
            // Landscape hides the status and navigation bars and lays content out under the
            // navigation bar. Portrait hides only the navigation bar.
            flags = getWindow().getDecorView().getSystemUiVisibility();
            flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            flags = flags | View.SYSTEM_UI_FLAG_FULLSCREEN;
            flags = flags | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            flags = flags | View.SYSTEM_UI_FLAG_IMMERSIVE;
            flags = flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            flags = getWindow().getDecorView().getSystemUiVisibility();
            flags = flags | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            flags = flags | View.SYSTEM_UI_FLAG_IMMERSIVE;
            flags = flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
