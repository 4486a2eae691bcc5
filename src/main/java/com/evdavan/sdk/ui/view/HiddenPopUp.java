/*
 * Shows a dropdown list menu anchored to a view; by default it holds one item that finishes the
 * hosting activity with RESULT_OK. The public setters only record configuration: items, adapter,
 * background, size and listeners. Nothing takes effect until a showAndHide variant runs
 * popupWindowSetting, which inflates the list view and builds the PopupWindow once, then reapplies
 * background, adapter, click listener and size on every show. Each showAndHide variant toggles: it
 * dismisses a showing window, otherwise it places the window under the anchor left-aligned,
 * right-aligned or centered. On dismissal the system UI is restored before the caller's listener
 * is notified.
 */
package com.evdavan.sdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ThemeResourceUtil;

public class HiddenPopUp {

    /**
     * Item labels read by the default adapter. The constructor fills this with the single
     * localized lib_back_game label, and setItems replaces it in time for the next show, because
     * getCount and getView read the array on every call.
     */
    public String[] POPUP_ITEM_TEXTS = null;

    public static final int RETURNGAME_ID = 0;

    /**
     * This field is static, so each new instance overwrites it with the label from its own
     * context.
     */
    public static String RETURNGAME_TEXT = "返回游戏";

    public static final int[] POPUP_ITEM_IDS = {RETURNGAME_ID};

    /**
     * poupWindow的item点击监听.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        // Default handler: it hides first, then for position 0 casts mContext to Activity, so this
        // default needs an Activity context. Any other position only hides.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            hide();
            if (position == RETURNGAME_ID) {
                ((Activity) mContext).setResult(Activity.RESULT_OK);
                ((Activity) mContext).finish();
            }
        }
    };
    /**
     * popung显示的背景资源.
     */
    private int mBackgroundDrawableId;
    private DisplayMetrics mDisplayMetrics;
    private BaseAdapter mAdapter;
    private Context mContext;
    /**
     * Zero means wrap content (see popupWindowSetting).
     */
    private int mPopupWindowHeight;
    /**
     * Set by the constructor from the screen size or by setPopupWindowWidth. It is also the width
     * the show methods use when computing horizontal offsets.
     */
    private int mPopupWindowWidth;
    private PopupWindow mUserPopWindow;
    private ListView mListView;
    private PopupWindow.OnDismissListener mOnDismissListener;

    private void fixPopupWindowSystemBug(PopupWindow popupWindow) {
    }

    private int getPopWindowWidth() {
        return mPopupWindowWidth;
    }

    private int getResId(String name, String type) {
        Resources res = mContext.getResources();
        return res.getIdentifier(name, type, mContext.getPackageName());
    }

    /** 隐藏popup. */
    private void hide() {
        mUserPopWindow.dismiss();
    }

    /**
     * 初始化popupPindow的设置.
     */
    private void popupWindowSetting() {
        // The list view is inflated only once, so the key listener is attached only to this
        // default layout. A list view supplied earlier through setListView skips this whole block.
        if (mListView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListView = (ListView) inflater.inflate(getResId("lib_menu_hiddenpop_list", "layout"), null);

            View.OnKeyListener listener = new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // MENU or BACK pressed while the focusable window has focus closes the menu
                    // and consumes the key.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_MENU
                            || keyCode == KeyEvent.KEYCODE_BACK)) {
                        hide();
                        return true;
                    }
                    return false;
                }

            };
            mListView.setOnKeyListener(listener);
        }
        // A background id of 0 means none was set, so the themed default drawable is used.
        if (mBackgroundDrawableId == 0) {
            mListView.setBackground(ThemeResourceUtil.getDrawable(mContext, "evdavan_login_edittext_bg"));
        } else {
            mListView.setBackground(ThemeResourceUtil.getDrawableById(mContext, mBackgroundDrawableId));
        }
        mListView.setOnItemClickListener(mItemClickListener);
        // The default adapter is created only when setAdapter was never called.
        if (mAdapter == null) {
            mAdapter = new PopUpItemAdapter();
        }
        mListView.setAdapter(mAdapter);
        // Refreshes the rows so that items changed through setItems since the last show appear.
        mAdapter.notifyDataSetChanged();

        DisplayUtil.adjustSystemUi(mListView);
        // The window is built once around the list view that exists at that moment, with focusable
        // true. Later shows only update its width, so a list view replaced after the first show is
        // not displayed.
        if (mUserPopWindow == null) {
            mUserPopWindow = new PopupWindow(mListView, mPopupWindowWidth, WindowManager.LayoutParams.WRAP_CONTENT,
                    true);
            fixPopupWindowSystemBug(mUserPopWindow);
            mUserPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mUserPopWindow.setOutsideTouchable(false);
            mUserPopWindow.setAnimationStyle(getResId("lib_pop_to_left_top", "style"));
        } else {
            mUserPopWindow.setWidth(mPopupWindowWidth);
        }
        if (mPopupWindowHeight != 0) {
            mUserPopWindow.setHeight(mPopupWindowHeight);
        } else {
            mUserPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        }

        // Re-registered on every show. It pairs restoreSystemUi with the adjustSystemUi call made
        // above before forwarding to the caller's listener.
        mUserPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                DisplayUtil.restoreSystemUi(mContext);
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }

        });
    }

    private void show(View anchor) {
        popupWindowSetting();
        mUserPopWindow.showAsDropDown(anchor);
    }

    private void showAtRight(View anchor) {
        showAtRight(anchor, 0);
    }

    private void showAtRight(View anchor, int rightMargin) {
        popupWindowSetting();
        // The negative x offset shifts the popup left so its right edge ends rightMargin pixels
        // past the anchor's right edge. For example, width 360, anchor 120 and margin 20 give xoff
        // -220: the popup spans anchorLeft-220 to anchorLeft+140. The 5 dp y offset leaves a gap
        // below the anchor.
        int width = getPopWindowWidth() - anchor.getWidth()-rightMargin;
        mUserPopWindow.showAsDropDown(anchor, -width, DisplayUtil.dip2px(mContext, 5));
    }

    private void showInMiddle(View anchor) {
        popupWindowSetting();
        // Half the width difference centers the popup under the anchor. For example, width 360 and
        // anchor 120 give xoff -120, so both centers land at anchorLeft+60. Integer division drops
        // a pixel when the difference is odd.
        int width = (getPopWindowWidth() - anchor.getWidth()) / 2;
        mUserPopWindow.showAsDropDown(anchor, -width, DisplayUtil.dip2px(mContext, 0));
    }

    private void showInMiddle(View anchor,int gap){
        popupWindowSetting();
        int width = (getPopWindowWidth() - anchor.getWidth()) / 2;
        // gap is in dp and converted here, whereas showAtRight receives a margin its caller
        // already converted to pixels.
        mUserPopWindow.showAsDropDown(anchor, -width, DisplayUtil.dip2px(mContext, gap));
    }

    public HiddenPopUp(Context c) {
        mContext = c;
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        // The default width is a third of widthPixels in portrait and of heightPixels in
        // landscape; for example, 1080 gives 360. Any other orientation value leaves the width at
        // 0 until setPopupWindowWidth is called.
        switch (mContext.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                mPopupWindowWidth = mDisplayMetrics.widthPixels / 3;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mPopupWindowWidth = mDisplayMetrics.heightPixels / 3;
                break;
        }
        RETURNGAME_TEXT = ResourceUtil.getString(mContext, "lib_back_game");
        POPUP_ITEM_TEXTS = new String[] {RETURNGAME_TEXT};
    }

    public int getPopupWindowHeight() {
        return mPopupWindowHeight;
    }

    public void hidePopupWindow() {
        if (mUserPopWindow != null && mUserPopWindow.isShowing()) {
            hide();
        }
    }

    public boolean isShowing() {
        return mUserPopWindow != null && mUserPopWindow.isShowing();
    }

    public void setAdapter(BaseAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setBackground(int resId) {
        this.mBackgroundDrawableId = resId;
    }

    public void setItems(String[] texts) {
        POPUP_ITEM_TEXTS = texts;

    }

    /**
     * 默认显示一列, 如果要多列 自定义布局.
     */
    public void setListView(int id) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root of the inflated layout must be a ListView, or the cast throws.
        mListView = (ListView) inflater.inflate(id, null);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener l) {
        this.mOnDismissListener = l;
    }

    /**
     * 添加item点击事件.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        // Replaces the default handler, including its activity-finishing behaviour. It takes
        // effect at the next show, when popupWindowSetting attaches it.
        mItemClickListener = l;
    }

    public void setPopupWindowHeight(int height) {
        mPopupWindowHeight = height;
    }

    public void setPopupWindowWidth(int width) {
        mPopupWindowWidth = width;
    }

    public void showAndHide(View anchor) {
        if (this.isShowing()) {
            this.hide();
        } else {
            this.show(anchor);
        }
    }

    public void showAndHideAtRight(View anchor) {
        showAndHideAtRight(anchor,0);
    }

    public void showAndHideAtRight(View anchor,int rightMarginDp) {
        if (this.isShowing()) {
            this.hide();
        } else {
            // The margin is converted from dp to pixels here, before the offset math in
            // showAtRight.
            this.showAtRight(anchor, DisplayUtil.dip2px(mContext, rightMarginDp));
        }
    }

    public void showAndHideInMiddle(View anchor) {
        if (this.isShowing()) {
            this.hide();
        } else {
            this.showInMiddle(anchor);
        }
    }

    public void showAndHideInMiddle(View anchor,int gap){
        if (this.isShowing()) {
            this.hide();
        } else {
            this.showInMiddle(anchor,gap);
        }
    }

    /**
     * Default adapter over POPUP_ITEM_TEXTS. As an inner class it reads the outer instance's
     * current array, and its private constructor means only HiddenPopUp creates it.
     */
    public class PopUpItemAdapter extends BaseAdapter {

        int textSize = 16;

        private PopUpItemAdapter() {
        }

        @Override
        public int getCount() {
            return POPUP_ITEM_TEXTS.length;
        }

        @Override
        public Object getItem(int position) {
            return POPUP_ITEM_TEXTS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on every call, and convertView is never reused.
            TextView tv = new TextView(mContext);
            tv.setText(POPUP_ITEM_TEXTS[position]);
            tv.setTextColor(mContext.getResources().getColor(getResId("lib_white", "color")));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tv.setGravity(Gravity.CENTER);
            // TextView applies input filters to setText as well, so labels are cut to 8
            // characters. The padding below is 20 raw pixels, not dp.
            tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine(true);
            tv.setPadding(0, 20, 0, 20);
            tv.setBackgroundColor(Color.TRANSPARENT);
            return tv;
        }
    }
}
