/*
 * Builds a two-button confirmation dialog entirely in code: a scrollable message sits above a row
 * with a framed left button and a filled right button, all inside a 290dp-wide container whose
 * corners are clipped round. Callers set the message and then call setOnButtonClickListener, which
 * also relabels both buttons. Both button clicks and back-press cancellation are forwarded to that
 * one listener. Button clicks do not dismiss the dialog themselves, so the listener must do it.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brimemex.onesdk.onesdkcore.IProguard;

public class CancellationDialog extends Dialog implements IProguard {

    private final TextView mCancelButton;
    private final TextView mConfirmButton;
    private final TextView mMessage;

    /**
     * Null until setOnButtonClickListener is called, and every callback checks it, so events that
     * arrive before then do nothing.
     */
    private OnButtonClickListener mOnButtonClickListener;

    public CancellationDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        // Touches outside the dialog are ignored, but the back key still cancels it. That cancel
        // reaches the OnCancelListener below and becomes onBackClick.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background means only the rounded container is visible, not the
            // theme's default window background.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (CancellationDialog.this.mOnButtonClickListener != null) {
                    CancellationDialog.this.mOnButtonClickListener.onBackClick();
                }
            }
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(context);
        mMessage = new TextView(context);
        mMessage.setMinHeight(DensityUtil.dpToPx(context, 129.0f));
        mMessage.setLineSpacing((float) DensityUtil.dpToPx(context, 5.0f), 1.0f);
        mMessage.setGravity(Gravity.CENTER);
        int mdp16 = DensityUtil.dpToPx(context, 16.0f);
        mMessage.setPadding(mdp16, mdp16, mdp16, 0);
        mMessage.setTextColor(0xFF333333);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        scrollView.addView(mMessage, new LinearLayout.LayoutParams(-1, -2));
        // Weight 1 gives the scroll area whatever height is left in the column, while the button
        // row added below keeps a fixed 66dp.
        content.addView(scrollView, new LinearLayout.LayoutParams(-1, -2, 1.0f));
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        buttonLayout.setPadding(0, DensityUtil.dpToPx(context, 16.0f), 0, 0);
        // Cancel
        LinearLayout buttonBorder = new LinearLayout(context);
        // The left button is wrapped in a blue layout padded 0.5dp on each side, so the blue shows
        // only as a thin border around the white TextView.
        buttonBorder.setBackgroundColor(0xFF668FCF);
        int mdp05 = DensityUtil.dpToPx(context, 0.5f);
        buttonBorder.setPadding(mdp05, mdp05, mdp05, mdp05);
        mCancelButton = new TextView(context);
        // Confirm
        mConfirmButton = new TextView(context);
        // Setup Button Text
        mCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        mConfirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        mCancelButton.setPadding(0, 0, 0, 0);
        mConfirmButton.setPadding(0, 0, 0, 0);
        mCancelButton.setGravity(Gravity.CENTER);
        mConfirmButton.setGravity(Gravity.CENTER);
        mCancelButton.setText("仍然注销");
        mConfirmButton.setText("撤销注销");
        // Setup Button Color
        mCancelButton.setTextColor(0xFF668FCF);
        mConfirmButton.setTextColor(0xFFFFFFFF);
        mCancelButton.setBackgroundColor(0xFFFFFFFF);
        mConfirmButton.setBackgroundColor(0xFF668FCF);
        // Worked sizes: the inner cancel text is 124x29dp and its frame is 125x30dp, which leaves
        // room for the 0.5dp border on every side. The confirm button copies the 125x30dp size, so
        // both buttons appear the same size.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 124.0f), DensityUtil.dpToPx(context, 29.0f));
        ViewGroup.MarginLayoutParams lpLeft = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 125.0f), DensityUtil.dpToPx(context, 30.0f));
        ViewGroup.MarginLayoutParams lpRight = new ViewGroup.MarginLayoutParams(lpLeft);
        int small = DensityUtil.dpToPx(context, 5.0f);
        // A 5dp margin on each facing side gives a 10dp gap between the two buttons.
        lpLeft.setMargins(0, 0, small, 0);
        lpRight.setMargins(small, 0, 0, 0);
        buttonBorder.addView(mCancelButton, layoutParams1);
        buttonLayout.addView(buttonBorder, lpLeft);
        buttonLayout.addView(mConfirmButton, lpRight);
        content.addView(buttonLayout, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 66.0f));
        // The clipping container wraps everything, so the 2dp corner rounding applies to the white
        // content and to both buttons.
        RoundedLinearLayout container = new RoundedLinearLayout(context);
        container.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dpToPx(context, 290.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(container, layoutParams);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CancellationDialog.this.mOnButtonClickListener != null) {
                    CancellationDialog.this.mOnButtonClickListener.onConfirmClick(CancellationDialog.this);
                }
            }
        });
        // The listener is on the frame rather than on mCancelButton, so a tap anywhere in the
        // framed area, border included, counts as the left button.
        buttonBorder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CancellationDialog.this.mOnButtonClickListener != null) {
                    CancellationDialog.this.mOnButtonClickListener.onCancelClick(CancellationDialog.this);
                }
            }
        });
    }

    public CharSequence getMessage() {
        return mMessage.getText();
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * Expects at least two labels. Index 0 relabels the right (confirm) button and index 1 the
     * left (cancel) button, replacing the constructor's defaults. A shorter array throws before
     * the listener is stored.
     */
    public void setOnButtonClickListener(String[] btns, OnButtonClickListener onButtonClickListener) {
        mConfirmButton.setText(btns[0]);
        mCancelButton.setText(btns[1]);

        this.mOnButtonClickListener = onButtonClickListener;
    }

    /**
     * onCancelClick and onConfirmClick receive this dialog so the handler can dismiss it.
     * onBackClick receives nothing and fires after back-press cancellation, which has already
     * dismissed the dialog.
     */
    public interface OnButtonClickListener {
        void onCancelClick(Dialog cancelDialog);

        void onConfirmClick(Dialog confirmDialog);

        void onBackClick();
    }

    /**
     * A LinearLayout that clips its drawing to a rounded rectangle with 2dp corners, sized to the
     * view's current width and height.
     */
    public static class RoundedLinearLayout extends LinearLayout {
        public final Path path = new Path();
        public final RectF rect = new RectF();

        public RoundedLinearLayout(Context context) {
            super(context);
            setBackgroundColor(0x00000000);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The clip is set after super.onDraw, so it applies to the children, which are drawn
            // after onDraw returns, and not to this layout's own drawing.
            super.onDraw(canvas);
            float offset = 0;
            // Path and rect are reused fields, so each draw resets them and rebuilds them from the
            // current size instead of allocating new objects.
            path.reset();
            rect.set(offset, offset, getWidth(), getHeight());
            float rx = DensityUtil.dpToPx(getContext(), 2.0f);
            float ry = DensityUtil.dpToPx(getContext(), 2.0f);
            path.addRoundRect(rect, rx, ry, Path.Direction.CW);
            canvas.clipPath(path);
        }
    }
}
