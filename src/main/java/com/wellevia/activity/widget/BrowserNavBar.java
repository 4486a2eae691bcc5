/*
 * Builds a browser navigation bar in code: a thin progress bar plus back, forward, refresh,
 * open-externally and close image buttons. The buttons form a row when the position is "top" or
 * "bottom" and a column otherwise. Each button carries an Integer tag (0 back, 1 forward, 2
 * refresh, 3 open, 4 close), and setupButton, setButtonBitmap, setButtonVisible and onClick all
 * pick buttons by these numbers, so they must match across those methods. Changing the position
 * rebuilds every child view, and clicks go to the NavListener by tag.
 */
package com.wellevia.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wellevia.activity.manager.ActivityResources;
import com.wellevia.activity.manager.ActivityStateManager;
import com.wellevia.activity.utils.Logger;

/**
 * 浏览器导航栏
 */
class BrowserNavBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Callbacks for the five buttons; if onBack returns false, onClick shows a localized toast.
     */
    public interface NavListener {
        boolean onBack();

        void onFront();

        void onRefresh();

        void onOutBrower();

        void onNavClose();
    }

    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;
    private ImageView openExternalButton;
    private ImageView closeButton;
    /**
     * Side of the bar: "top" and "bottom" give a horizontal row and "left" and "right" a vertical
     * column. The value also picks which edge the progress bar is aligned to.
     */
    private String position = "top";
    /**
     * Kept as a field so that applyProgressPosition can add alignment rules to the same params
     * after initProgressBar creates them.
     */
    private RelativeLayout.LayoutParams progressParams;
    private NavListener navListener = null;
    private ProgressBar progressBar;


    public BrowserNavBar(Context context) {
        this(context, null);
    }

    public BrowserNavBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BrowserNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The default position "top" gives the row layout.
        this.initViews(context, true);
    }

    /**
     * Rebuilds all children from scratch; determinate true means a horizontal row. The progress
     * bar is added first, then the buttons, each of which adds itself in setupButton.
     */
    private void initViews(Context context, boolean determinate) {
        removeAllViews();
        initProgressBar(context, determinate);

        backButton = new ImageView(context);
        backButton.setTag(0);
        forwardButton = new ImageView(context);
        forwardButton.setTag(1);

        // The order matters because a RelativeLayout rule needs the anchor's id to be assigned
        // already. In a row, forward sits right of back, so back is set up first. In a column,
        // back sits above forward, so forward goes first.
        if (determinate) {
            setupButton(backButton, true);
            setupButton(forwardButton, true);
        } else {
            setupButton(forwardButton, false);
            setupButton(backButton, false);
        }

        // Close must be set up before refresh, because refresh is anchored to close's id.
        closeButton = new ImageView(context);
        closeButton.setTag(4);
        setupButton(closeButton, determinate);

        openExternalButton = new ImageView(context);
        openExternalButton.setTag(3);
        setupButton(openExternalButton, determinate);

        refreshButton = new ImageView(context);
        refreshButton.setTag(2);
        setupButton(refreshButton, determinate);

    }

    /**
     * Gives each button a 40dp square with 10dp padding, centres it across the bar's thickness and
     * places it by its tag. Ids are generated only for back, forward and close, the buttons that
     * others are anchored to.
     */
    private void setupButton(ImageView btn, boolean determinate) {
        int size = ActivityStateManager.getInstance().dpToPx(btn.getContext(), 40);
        int padding = ActivityStateManager.getInstance().dpToPx(btn.getContext(), 10);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(size, size);

        buttonParams.addRule(determinate ? RelativeLayout.CENTER_VERTICAL : RelativeLayout.CENTER_HORIZONTAL, -1);

        int r = -1;
        // In a row: back at the left with a 10dp margin, forward right of back, refresh left of
        // close, open in the centre, close at the right with a 10dp margin. In a column: forward
        // at the bottom, back above it, close at the top, refresh below close, open in the centre.
        switch ((Integer) btn.getTag()) {
            case 0:
                ViewIdHelper.assignId(btn, 10100);
                if (determinate) {
                    buttonParams.setMargins(ActivityStateManager.getInstance().dpToPx(getContext(), 10), 0, 0, 0);
                } else {
                    buttonParams.addRule(RelativeLayout.ABOVE, forwardButton.getId());
                }
                r = ActivityResources.getNavBackResId(getContext());
                break;
            case 1:
                ViewIdHelper.assignId(btn, 10102);
                if (determinate) {
                    buttonParams.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
                } else {
                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    buttonParams.setMargins(0, 0, 0, ActivityStateManager.getInstance().dpToPx(getContext(), 10));
                }
                r = ActivityResources.getNavFrontResId(getContext());
                break;
            case 2:
                buttonParams.addRule(determinate ? RelativeLayout.LEFT_OF : RelativeLayout.BELOW, closeButton.getId());
                r = ActivityResources.getNavRefreshResId(getContext());
                break;
            case 3:
                buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                r = ActivityResources.getNavOpenResId(getContext());
                break;
            case 4:
                ViewIdHelper.assignId(btn, 10101);
                buttonParams.addRule(determinate ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_TOP, -1);
                if (determinate) {
                    buttonParams.setMargins(0, 0, ActivityStateManager.getInstance().dpToPx(getContext(), 10), 0);
                } else {
                    buttonParams.setMargins(0, ActivityStateManager.getInstance().dpToPx(getContext(), 10), 0, 0);
                }
                r = ActivityResources.getNavCloseResId(getContext());
                break;
            default:
        }

        // r stays -1 for an unknown tag, so no image is set then.
        if (r > -1) {
            btn.setImageResource(r);
        }

        btn.setLayoutParams(buttonParams);
        btn.setPadding(padding, padding, padding, padding);
        btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The bar itself handles every button's clicks and tells them apart by tag in onClick.
        btn.setOnClickListener(this);
        addView(btn);
    }

    /**
     * True for "top" or "bottom", ignoring case; this is passed as the row-layout flag.
     */
    private boolean isVertical() {
        return this.position.equalsIgnoreCase("top") || this.position.equalsIgnoreCase("bottom");
    }

    /**
     * A 2dp-thick progress bar that spans the bar's length: full width in a row, full height in a
     * column.
     */
    private void initProgressBar(Context context, boolean determinate) {

        int size = ActivityStateManager.getInstance().dpToPx(context, 2);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        if (determinate) {
            progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size);
        } else {
            progressParams = new RelativeLayout.LayoutParams(size, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        this.addView(progressBar);
        // Must run after progressParams is created, since it adds the edge rule to those params.
        applyProgressPosition();

    }

    /**
     * Values below 100 show the bar at that progress; 100 or more hides it but keeps its space.
     * For example, 60 shows 60 and 100 hides the bar.
     */
    public void setProgress(int progress) {
        Logger.d("progress: " + progress + ", current: " + progressBar.getProgress());
        if (progress < 100) {
            progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(progress);
        } else {
            progressBar.setVisibility(INVISIBLE);
        }
    }

    /**
     * btn uses the same numbers as the button tags (0 to 4); a null bitmap or an unknown number
     * changes nothing.
     */
    public void setButtonBitmap(int btn,Bitmap bitmap) {
        ImageView target = null;
        if(bitmap == null) {
            Logger.e("bitmap is null!!!");
            return;
        }

        switch (btn) {
            case 0:
                target = this.backButton;
                break;
            case 1:
                target = this.forwardButton;
                break;
            case 2:
                target = this.refreshButton;
                break;
            case 3:
                target = this.openExternalButton;
                break;
            case 4:
                target = this.closeButton;
                break;
        }

        if (target != null) {
            target.setImageBitmap(bitmap);
        }
    }

    /**
     * Back and forward become INVISIBLE, so they keep their space and the row or column does not
     * shift. Refresh, open and close become GONE. Unknown numbers are ignored.
     */
    public void setButtonVisible(int btn, boolean visible) {
        ImageView target = null;
        switch (btn) {
            case 0:
                this.backButton.setVisibility(visible ? VISIBLE : INVISIBLE);
                break;
            case 1:
                this.forwardButton.setVisibility(visible ? VISIBLE : INVISIBLE);
                break;
            case 2:
                target = this.refreshButton;
                break;
            case 3:
                target = this.openExternalButton;
                break;
            case 4:
                target = this.closeButton;
                break;
        }

        if (target != null) {
            target.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setNavListener(NavListener navListener) {
        this.navListener = navListener;
    }

    /**
     * A position equal to the current one, ignoring case, does nothing. Otherwise all child views
     * are recreated, so bitmaps, visibility changes and the progress color set earlier are lost
     * and must be applied again.
     */
    public void setPosition(String position) {
        if (this.position.equalsIgnoreCase(position)) {
            return;
        }
        this.position = position;
        this.initViews(this.getContext(), this.isVertical());
    }

    /**
     * Aligns the progress bar to the edge opposite the bar's position: bottom for "top", top for
     * "bottom", right for "left", left for "right". Any other string adds no rule.
     */
    public void applyProgressPosition() {
        if ("top".equalsIgnoreCase(position)) {
            this.progressParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        } else if ("bottom".equalsIgnoreCase(position)) {
            this.progressParams.addRule(ALIGN_PARENT_TOP, -1);
        } else if ("left".equalsIgnoreCase(position)) {
            this.progressParams.addRule(ALIGN_PARENT_RIGHT, -1);
        } else if ("right".equalsIgnoreCase(position)) {
            this.progressParams.addRule(ALIGN_PARENT_LEFT, -1);
        }

        progressBar.setLayoutParams(this.progressParams);
    }

    /**
     * A null or empty color does nothing, and the exact string "#0" hides the bar. Anything else
     * goes through Color.parseColor; a string it cannot parse is logged and the current drawable
     * stays.
     */
    public void setProgressColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        if (color.equals("#0")) {
            progressBar.setVisibility(INVISIBLE);
        } else {
            try {
                progressBar.setProgressDrawable(ProgressDrawableFactory.createDrawableFromColor(color));
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (navListener == null) {
            Logger.w("onNavListener is null");
            return;
        }
        // Every view that has this listener is a button given an Integer tag in initViews, so the
        // cast holds.
        int intValue = (Integer) v.getTag();
        switch (intValue) {
            case 0:
                // When onBack returns false, the localized wp_act_web_first_page text is shown as
                // a short toast.
                if (!navListener.onBack()) {
                    Toast.makeText(this.getContext(), ActivityResources.getLocalizedString(getContext(),"wp_act_web_first_page"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                navListener.onFront();
                break;
            case 2:
                navListener.onRefresh();
                break;
            case 3:
                navListener.onOutBrower();
                break;
            case 4:
                navListener.onNavClose();
                break;
        }

    }
}
