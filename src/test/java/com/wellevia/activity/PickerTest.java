/*
 * Tests the media picker screens with Robolectric. The first test starts the picker through its
 * builder, checks the ImageSelectorActivity intent and the MediaOptions it carries, and checks
 * that closing the screen hands the listener null and finishes the activity. The second opens
 * VideoPreviewActivity with a video that is already in the picked list and checks that selecting
 * it sends a one-item list. VideoPreviewActivity takes its listener through a static setter, so it
 * stays set after the test.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.wellevia.activity.media.MediaOptions;
import com.wellevia.activity.media.MediaPicker;
import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.media.scanner.MediaType;
import com.wellevia.activity.media.ui.ImageSelectorActivity;
import com.wellevia.activity.media.ui.VideoPreviewActivity;
import com.wellevia.activity.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The media picker as the storage and page upload code opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerTest {

    @Test
    public void pickerOpensWithItsOptionsAndCloseAnswersNull() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts as a marker string so that a null result after close shows the listener was
        // called with null.
        final Object[] result = {"unset"};
        MediaPicker.create().setMaxPickedNum(3).setMediaType(MediaType.IMAGE)
                .addSelectorListener(new MediaPicker.OnSelectorListener() {
                    @Override
                    public void onResult(List<MediasInfo> medias) {
                        result[0] = medias;
                    }
                }).start(host);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), started.getComponent().getClassName());
        // The options travel as a Serializable extra under "imagePicker_options", and maxPickedNum
        // keeps the value 3.
        MediaOptions options = (MediaOptions) started.getSerializableExtra("imagePicker_options");
        assertEquals(3, options.maxPickedNum);

        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, started).setup().get();
        View close = picker.findViewById(ResourceUtils.getId(picker, "wp_img_selector_close"));
        assertNotNull(close);
        // Clicking close answers the listener with null and finishes the picker.
        close.performClick();

        assertEquals(null, result[0]);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void selectingAVideoAlreadyPickedSendsItOnce() {
        MediasInfo video = new MediasInfo("/sdcard/DCIM/clip.mp4", 3000, MediaType.VIDEO, 640, 360);
        ArrayList<MediasInfo> picked = new ArrayList<>();
        // The video being previewed is already in the list of picked items.
        picked.add(video);
        final List<?>[] sent = new List<?>[1];
        // The callback is static on VideoPreviewActivity, so it outlives this test.
        VideoPreviewActivity.setCallback(new VideoPreviewActivity.SelectionListener() {
            @Override
            public void onSelected(List list, boolean ok) {
                sent[0] = list;
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class)
                .putExtra("videoInfo", video).putExtra("videoList", picked);
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        // Selecting the previewed video sends the picked list to the callback.
        preview.findViewById(ResourceUtils.getId(preview, "wp_video_select")).performClick();

        // The list holds one item, so the video already in it is not added a second time.
        assertEquals(1, sent[0].size());
    }
}
