/*
 * Horizontal menu strip inflated from XML, whose child order comes from the custom flag attribute.
 * It holds the header item and a row of community icon plus menu item, in one order or the other.
 * Each menu item is 50 dp plus 1 px wide and takes the full height.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.floatwindow.menu.CommunityHeader;
import com.evdavan.sdk.floatwindow.menu.CommunityIcon;
import com.evdavan.sdk.floatwindow.menu.CommunityMenuItem;
import com.evdavan.sdk.util.DisplayUtil;

public class SpreadLinearLayout extends LinearLayout implements Proguard {

    public SpreadLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        LayoutParams params = new LayoutParams(DisplayUtil.dip2px(context, 50) + 1, LayoutParams.MATCH_PARENT);

        // The flag is read from the res-auto namespace and must be an integer string. A missing
        // flag makes parseInt throw, and any value other than 0 or 1 leaves the layout empty.
        String flag = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "flag");

        switch (Integer.parseInt(flag)) {
            // 头部菜单在前，社区菜单在后
            case 0: {
                addView(new CommunityHeader(context), params);

                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(new CommunityIcon(context));
                linearLayout.addView(new CommunityMenuItem(context), params);
                // Both orders give the community row the same tag, so a lookup by tag finds it
                // whatever the flag says.
                linearLayout.setTag("community_item_tag");
                addView(linearLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                break;
            }
            // 社区菜单在前，头部菜单在后
            case 1: {
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(new CommunityIcon(context));
                linearLayout.addView(new CommunityMenuItem(context), params);
                linearLayout.setTag("community_item_tag");
                addView(linearLayout);
                CommunityHeader floatCommunityHeader = new CommunityHeader(context);
                addView(floatCommunityHeader, params);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Changes only one side of the padding and keeps the other three, as setPaddingRight does for
     * its side.
     */
    public void setPaddingLeft(int paddingLeft) {
        setPadding(paddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setPaddingRight(int paddingRight) {
        setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
    }


}
