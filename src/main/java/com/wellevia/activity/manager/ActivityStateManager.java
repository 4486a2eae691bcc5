package com.wellevia.activity.manager;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density of the host activity, for sizing pages and players. restore re-reads
 * them after the host was recreated.
 */
public class ActivityStateManager {
    private static final ActivityStateManager INSTANCE = new ActivityStateManager();
    private int screenWidth;
    private int screenHeight;

    public static ActivityStateManager getInstance() {
        return INSTANCE;
    }

    public void restore(Activity activity) {
        if (activity == null) return;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void ensure() {
        if (screenWidth <= 0 || screenHeight <= 0) {
            Context context = SdkEnvironment.getInstance().getAppContext();
            if (context != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
        }
    }

    public int getScreenWidth() {
        ensure();
        return screenWidth;
    }

    public int getScreenHeight() {
        ensure();
        return screenHeight;
    }

    public int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A page coordinate (dp, as the page's CSS pixels) in screen pixels. */
    public int toPixel(Context context, float value) {
        return dpToPx(context, value);
    }
}
