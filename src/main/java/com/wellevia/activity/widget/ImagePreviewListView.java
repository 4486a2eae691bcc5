/*
 * Shows one image at a time from a list of URLs, with a counter below it, and fetches each image
 * with AsyncHttpEngine.fetchImage when it is shown. current is shared by the tap handler, show()
 * and the fetch callback. The callback sets its bitmap only if its URL is still the one shown, so
 * a slow earlier fetch cannot replace a newer image.
 */
package com.wellevia.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevia.activity.net.AsyncHttpEngine;
import com.wellevia.activity.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-size preview of the page's images over the page: shows one image with "n/total"; a tap
 * shows the next one, a tap on the last closes the preview.
 */
public class ImagePreviewListView extends FrameLayout {
    private final ImageView image;
    private final TextView counter;
    /**
     * Never null, because setImgListUrl replaces a null list with an empty one.
     */
    private List<String> urls = new ArrayList<>();
    private int current;

    public ImagePreviewListView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        counter = new TextView(context);
        counter.setTextColor(Color.WHITE);
        addView(counter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setOnClickListener(v -> {
            // Each tap moves to the next image; on the last image, or with an empty list (0+1 < 0
            // is false), the preview hides.
            if (current + 1 < urls.size()) show(current + 1);
            else setVisibility(GONE);
        });
    }

    public void setImgListUrl(List<String> imageUrls, int current) {
        this.urls = imageUrls == null ? new ArrayList<String>() : imageUrls;
        // An out-of-range start index falls back to the first image; for example, 5 with 3 URLs
        // shows index 0 as "1/3".
        show(current >= 0 && current < urls.size() ? current : 0);
    }

    public int getCurrent() {
        return current;
    }

    private void show(int index) {
        current = index;
        // The counter is one-based; for example, index 2 of 3 shows "3/3".
        counter.setText(urls.isEmpty() ? "" : (index + 1) + "/" + urls.size());
        // The old bitmap is cleared, so the previous image does not show while the new one loads.
        image.setImageBitmap(null);
        if (urls.isEmpty()) return;
        final String url = urls.get(index);
        AsyncHttpEngine.fetchImage(url, new ResultCallback<Bitmap>() {
            @Override
            public void onResult(final Bitmap bitmap) {
                // post runs the update on this view's thread. The size check guards against a
                // shorter list set in the meantime, and the URL check drops a result for an image
                // no longer shown.
                post(() -> {
                    if (current < urls.size() && url.equals(urls.get(current))) image.setImageBitmap(bitmap);
                });
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
