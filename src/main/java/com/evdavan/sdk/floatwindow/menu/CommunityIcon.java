package com.evdavan.sdk.floatwindow.menu;

import android.content.Context;
import android.widget.ImageView;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * Icon in front of the community cell of the horizontal spread menu.
 */
public class CommunityIcon extends ImageView implements Proguard {

    public CommunityIcon(Context context) {
        super(context);
        setImageResource(ResourceUtil.getDrawableId(context, "lib_floatview_logo_normal"));
    }
}
