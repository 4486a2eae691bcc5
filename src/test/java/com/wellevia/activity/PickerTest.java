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
import com.wellevia.activity.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The media picker as the storage and page upload code opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerTest {

    @Test
    public void pickerOpensWithItsOptionsAndCloseAnswersNull() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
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
        MediaOptions options = (MediaOptions) started.getSerializableExtra("imagePicker_options");
        assertEquals(3, options.maxPickedNum);

        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, started).setup().get();
        View close = picker.findViewById(ResourceUtils.getId(picker, "wp_img_selector_close"));
        assertNotNull(close);
        close.performClick();

        assertEquals(null, result[0]);
        assertTrue(picker.isFinishing());
    }
}
