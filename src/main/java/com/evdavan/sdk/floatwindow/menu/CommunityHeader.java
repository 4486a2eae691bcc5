/*
 * A centred text cell at 12 scaled pixels whose label is the account-centre string, looked up by
 * name through ResourceUtil.
 */
package com.evdavan.sdk.floatwindow.menu;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * Header cell of the horizontal spread menu: the account-centre entry.
 */
public class CommunityHeader extends TextView implements Proguard {

    public CommunityHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // A bare number here is taken in scaled pixels, so the label follows the user's font-size
        // setting.
        setTextSize(12);
        setText(ResourceUtil.getString(context, "lib_account_center"));
    }
}
