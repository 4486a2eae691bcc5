/*
 * A reusable title bar that inflates a named layout into itself and binds its return, close, title
 * and divider views through @ViewMapping. Both constructors inflate and bind immediately, so the
 * setters can be used as soon as the view is constructed. A null click listener hides a button but
 * keeps its space in the bar.
 */
package com.evdavan.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.ResourceUtil;

public class TitleSampleLayout extends LinearLayout {
    @ViewMapping(str_ID = "lib_goback")
    private View returnButton;//返回按钮

    @ViewMapping(str_ID = "lib_close")
    private View closeButton;//关闭按钮

    @ViewMapping(str_ID = "lib_middle")
    private TextView titleView;//标题

    @ViewMapping(str_ID = "lib_divider_solid_line")
    protected ImageView solidLine;

    public TitleSampleLayout(Context context) {
        super(context);
        initView(context);
    }

    public TitleSampleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void hideSolidLine() {
        // GONE removes the line's space from the layout, unlike the INVISIBLE used for the
        // buttons.
        solidLine.setVisibility(GONE);
    }

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a root and attachToRoot set to true, inflate returns the root, so view is this
        // layout itself.
        View view = inflater.inflate(ResourceUtil.getLayoutId(context, "lib_top_sample_layout"), this, true);
        // The four annotated fields stay null until this injection; every accessor below depends
        // on it.
        ViewInjector.inject(this, view);
    }

    public void showSolidLine() {
        solidLine.setVisibility(VISIBLE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setCloseListener(OnClickListener listener) {
        // A null listener only hides the button; a listener set earlier remains attached.
        if (null != listener) {
            closeButton.setVisibility(VISIBLE);
            closeButton.setOnClickListener(listener);
        } else {
            // INVISIBLE keeps the button's space, so the title does not shift when it is hidden.
            closeButton.setVisibility(INVISIBLE);
        }

    }

    public void setReturnListener(OnClickListener listener) {
        if (null != listener) {
            returnButton.setVisibility(VISIBLE);
            returnButton.setOnClickListener(listener);
        } else {
            // The same rule as the close button: the button is hidden but still takes up space.
            returnButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Despite the name, this expects a drawable or colour resource id, not a colour value.
     */
    public void setSolidLineBackgroundColor(int resId) {
        solidLine.setBackgroundResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleMaxWidth(int width) {
        titleView.setMaxWidth(width);
    }
}
