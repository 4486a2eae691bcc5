package com.wellevia.activity.console.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

/** Screen size and colours of the console; init must run first. */
public class DisplayUtils {
    private static final DisplayUtils INSTANCE = new DisplayUtils();
    private int screenWidth;
    private int screenHeight;

    public static DisplayUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public int getScreenWidth() { return screenWidth; }
    public int getScreenHeight() { return screenHeight; }

    public int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The app colour of that name, or grey when there is none. */
    public int getColor(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        return id == 0 ? Color.GRAY : context.getResources().getColor(id, null);
    }
}
