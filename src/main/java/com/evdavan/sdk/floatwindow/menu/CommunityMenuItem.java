package com.evdavan.sdk.floatwindow.menu;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * Community cell of the horizontal spread menu, shown when the community menu is on.
 */
public class CommunityMenuItem extends TextView implements Proguard {

    public CommunityMenuItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(12);
        setText(ResourceUtil.getString(context, "lib_float_community"));
    }
}
