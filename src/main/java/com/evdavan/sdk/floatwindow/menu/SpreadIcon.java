package com.evdavan.sdk.floatwindow.menu;

import android.content.Context;
import android.widget.ImageView;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * Icon in front of the community cell of the vertical spread menu.
 */
public class SpreadIcon extends ImageView implements Proguard {

    public SpreadIcon(Context context) {
        super(context);
        setImageResource(ResourceUtil.getDrawableId(context, "lib_floatview_logo_normal"));
    }
}
