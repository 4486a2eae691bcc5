/*
 * Vertical, horizontally centred menu column built in code when inflated from XML. The spread
 * header sits on top, then a tagged column holding the spread icon and the spread menu item.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.floatwindow.menu.SpreadHeader;
import com.evdavan.sdk.floatwindow.menu.SpreadIcon;
import com.evdavan.sdk.floatwindow.menu.SpreadMenuItem;
import com.evdavan.sdk.util.DisplayUtil;

public class SpreadVerticalLayout extends LinearLayout implements Proguard {

	public SpreadVerticalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		
		// Items are 75 by 36 dp, widened to 90 dp on screens with density below 1.5, such as
		// density 1.0, where 90 dp is 90 px.
		LayoutParams params = new LayoutParams(DisplayUtil.dip2px(context, 75), DisplayUtil.dip2px(context, 36));
		
		if(context.getResources().getDisplayMetrics().density< 1.5){
			params = new LayoutParams(DisplayUtil.dip2px(context, 90), DisplayUtil.dip2px(context, 36));
		}
		
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		addView(new SpreadHeader(context), params);
		
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.addView(new SpreadIcon(context));
		linearLayout.addView(new SpreadMenuItem(context), params);
		// Same tag string as the community row in SpreadLinearLayout.
		linearLayout.setTag("community_item_tag");
		addView(linearLayout);

	}
	
	/**
	 * Sets one side of the padding and keeps the other three; setPaddingRight does the same for
	 * the right side.
	 */
	public void setPaddingLeft(int paddingLeft) {
		setPadding(paddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	public void setPaddingRight(int paddingRight) {
		setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
	}
}
