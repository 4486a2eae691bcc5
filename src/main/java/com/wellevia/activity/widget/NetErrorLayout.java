/*
 * Error page for a web view: an error image, a one-line tip, a retry button below them and an
 * underlined close link at the bottom, all built in code and hidden until showErrorImage is
 * called. Retry hides the image, tip and retry button and then calls onReload; close calls
 * onErrorClose; neither does anything without a listener. showErrorImage tightens the margins for
 * a non-full-screen web and centres the image in full-screen landscape. Some margins are scaled to
 * the screen width through dip2px.
 */
package com.wellevia.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevia.activity.manager.ActivityResources;
import com.wellevia.activity.manager.ActivityStateManager;
import com.wellevia.activity.utils.Logger;

public class NetErrorLayout extends RelativeLayout {

    /**
     * Margins and paddings are in dp and go through dpToPx or dip2px; the TEXT_SIZE values go to
     * setTextSize, which reads them as sp.
     */
    private final static int MARGIN_TOP_IMG_FULL_SCREEN = 20;
    private final static int MARGIN_BOTTOM_FULL_SCREEN = 15;
    private final static int MARGIN_TOP_TIP_FULL_SCREEN = 15;
    private final static float TEXT_SIZE_TIP = 14f;
    private final static int MARGIN_TOP_RETRY = 20;
    private final static float TEXT_SIZE_RETRY = 16f;
    private final static int PADDING_RETRY_LANDSCAPE = 15;
    private final static int PADDING_RETRY_PORTRAIT = 5;

    private final static int MARGIN_TOP_IMG_SMALL_SCREEN = 5;
    private final static int MARGIN_TOP_TIP_SMALL_SCREEN = 4;
    private final static int MARGIN_BOTTOM_SMALL_SCREEN = 5;

    /**
     * Reference size for dip2px: in portrait, the screen width is compared against the landscape
     * value 1080.
     */
    private final static int STANDARD_SCREEN_HEIGHT_PORTRAIT = 1920;
    private final static int STANDARD_SCREEN_HEIGHT_LANDSCAPE = 1080;

    ImageView mErrorIv;
    TextView mTipTv;
    TextView mRetryTv;
    NetErrorListener mNetErrorListener;
    TextView mCloseTv;

    public NetErrorLayout(Context context) {
        this(context, null);
    }

    public NetErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NetErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Scales a dp value only in portrait (width smaller than height), and shrinks it either way.
     * Width 720 gives a ratio of 0.667, so 20dp becomes 13.3dp; width 1440 gives 1.333, so 20dp
     * becomes 15dp. In landscape or on a square screen the value goes to dpToPx unchanged.
     */
    private int dip2px(float value) {
        int height = ActivityStateManager.getInstance().getScreenHeight();
        int width = ActivityStateManager.getInstance().getScreenWidth();
        float dp = value;
        if (width < height) {
            float ratio = width / (float) STANDARD_SCREEN_HEIGHT_LANDSCAPE;
            if (ratio > 1) {
                dp = value / ratio;
            } else {
                dp = value * ratio;
            }
        }
        return ActivityStateManager.getInstance().dpToPx(getContext(), dp);
    }

    private void init(Context context) {

        mErrorIv = new ImageView(context);
        // The image and the tip get ids because the tip and the retry button are placed BELOW
        // them; the retry button and the close link need none, since nothing is anchored to them.
        ViewIdHelper.assignId(mErrorIv, 10200);
        LayoutParams mErrorIvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mErrorIvLp.addRule(CENTER_HORIZONTAL, TRUE);
        mErrorIvLp.topMargin = dip2px(MARGIN_TOP_IMG_FULL_SCREEN);
        mErrorIv.setLayoutParams(mErrorIvLp);
        mErrorIv.setImageResource(ActivityResources.getNetErrorResId(getContext()));
        addView(mErrorIv);

        mTipTv = new TextView(context);

        ViewIdHelper.assignId(mTipTv, 10201);
        LayoutParams mTipTvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTipTvLp.addRule(CENTER_HORIZONTAL, TRUE);
        mTipTvLp.addRule(RelativeLayout.BELOW, mErrorIv.getId());
        mTipTvLp.topMargin = ActivityStateManager.getInstance().dpToPx(context, MARGIN_TOP_TIP_FULL_SCREEN);
        mTipTv.setLayoutParams(mTipTvLp);
        mTipTv.setTextSize(TEXT_SIZE_TIP);
        mTipTv.setTextColor(ActivityResources.getNetErrorTipColor(context));
        mTipTv.setText(ActivityResources.getLocalizedString(context, "wp_act_net_error_tip"));
        mTipTv.setSingleLine();
        addView(mTipTv);

        mRetryTv = new TextView(context);

        LayoutParams mRetryTvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRetryTvLp.addRule(CENTER_HORIZONTAL, TRUE);
        // The retry button uses the same 15dp top margin as the tip.
        mRetryTvLp.topMargin = ActivityStateManager.getInstance().dpToPx(context, MARGIN_TOP_TIP_FULL_SCREEN);
        mRetryTvLp.addRule(RelativeLayout.BELOW, mTipTv.getId());
        mRetryTv.setLayoutParams(mRetryTvLp);

        int paddingH = ActivityStateManager.getInstance().dpToPx(context, PADDING_RETRY_LANDSCAPE);
        int paddingV = ActivityStateManager.getInstance().dpToPx(context, PADDING_RETRY_PORTRAIT);
        mRetryTv.setPadding(paddingH, paddingV, paddingH, paddingV);

        // A positive resource id is used; otherwise a rounded-rectangle background is built in
        // code.
        int resId = ActivityResources.getErrorRetryResId(context);
        if (resId > 0) {
            mRetryTv.setBackgroundResource(resId);
        } else {
            mRetryTv.setBackground(ActivityResources.createRoundRectBackground(context));
        }
        mRetryTv.setText(ActivityResources.getLocalizedString(context, "wp_act_net_error_retry"));
        mRetryTv.setTextSize(TEXT_SIZE_RETRY);
        mRetryTv.setTextColor(Color.WHITE);
        mRetryTv.setSingleLine();
        addView(mRetryTv);

        //close
        mCloseTv = new TextView(context);
        LayoutParams closeTvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeTvLp.addRule(CENTER_HORIZONTAL, TRUE);
        closeTvLp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        closeTvLp.bottomMargin = ActivityStateManager.getInstance().dpToPx(context, MARGIN_BOTTOM_FULL_SCREEN);
        mCloseTv.setLayoutParams(closeTvLp);
        mCloseTv.setText(ActivityResources.getLocalizedString(context,"wp_act_net_error_close"));
        mCloseTv.setTextSize(14);
        mCloseTv.setTextColor(ActivityResources.getProgressBarColor(context));
        mCloseTv.setPaintFlags(mCloseTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mCloseTv.setSingleLine();
        addView(mCloseTv);
        // The whole layout starts hidden, and showErrorImage makes it visible.
        setVisibility(View.INVISIBLE);

        mRetryTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the image, tip and retry button before notifying, so only the close link
                // stays shown until showErrorImage brings them back.
                if (mNetErrorListener != null) {
                    reload(false);
                    mNetErrorListener.onReload();
                }
            }
        });

        mCloseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNetErrorListener != null) {
                    mNetErrorListener.onErrorClose();
                }
            }
        });
    }


    /**
     * True shows the image, tip and retry button; false hides them with INVISIBLE, so the layout
     * keeps its place. The close link and the layout's own visibility are not touched.
     */
    private void reload(boolean reload) {
        Logger.d("isShow = " + reload);
        mErrorIv.setVisibility(reload ? VISIBLE : INVISIBLE);
        mTipTv.setVisibility(reload ? VISIBLE : INVISIBLE);
        mRetryTv.setVisibility(reload ? VISIBLE : INVISIBLE);
    }

    public void setNetErrorListener(NetErrorListener l) {
        mNetErrorListener = l;
    }

    /**
     * 显示错误图片
     *
     * @param resId      图片id
     * @param fullScreen 是否是全屏web
     */
    public void showErrorImage(int resId, boolean fullScreen) {
        // Margin changes below are made on the views' existing layout params, so they stay in
        // effect for later calls: after a non-full-screen call the smaller margins remain even if
        // fullScreen is later true.
        setVisibility(View.VISIBLE);
        reload(true);
        mCloseTv.setVisibility(VISIBLE);
        int height = ActivityStateManager.getInstance().getScreenHeight();
        int width = ActivityStateManager.getInstance().getScreenWidth();
        // Non-full-screen: the image top margin becomes 5dp through dip2px, the close bottom
        // margin 5dp, and the tip and retry top margins 4dp.
        if (!fullScreen) {
                LayoutParams errorIvLp = (LayoutParams) mErrorIv.getLayoutParams();
                errorIvLp.topMargin = dip2px(MARGIN_TOP_IMG_SMALL_SCREEN);
                mErrorIv.setLayoutParams(errorIvLp);

                //close
                LayoutParams closeTvLp = (LayoutParams) mCloseTv.getLayoutParams();
                closeTvLp.bottomMargin = ActivityStateManager.getInstance().dpToPx(getContext(), MARGIN_BOTTOM_SMALL_SCREEN);
                mCloseTv.setLayoutParams(closeTvLp);

                LayoutParams mTipTvLp = (LayoutParams) mTipTv.getLayoutParams();
                mTipTvLp.topMargin = ActivityStateManager.getInstance().dpToPx(getContext(), MARGIN_TOP_TIP_SMALL_SCREEN);
                mTipTv.setLayoutParams(mTipTvLp);

                LayoutParams mRetryTvLp = (LayoutParams) mRetryTv.getLayoutParams();
                mRetryTvLp.topMargin = ActivityStateManager.getInstance().dpToPx(getContext(), MARGIN_TOP_TIP_SMALL_SCREEN);
                mRetryTv.setLayoutParams(mRetryTvLp);
        } else if (width > height) {
                LayoutParams mErrorIvLp = (LayoutParams) mErrorIv.getLayoutParams();
                mErrorIvLp.addRule(CENTER_IN_PARENT, TRUE);
                mErrorIv.setLayoutParams(mErrorIvLp);
        }

        // -1 keeps the image set in init or by an earlier call.
        if (resId != -1) {
            mErrorIv.setImageResource(resId);
        }
    }

    /**
     * Callbacks for the retry button and the close link, called from their click listeners on the
     * UI thread.
     */
    public interface NetErrorListener {
        void onReload();

        /**
         * 加载错误，点击关闭。
         */
        void onErrorClose();
    }
}
