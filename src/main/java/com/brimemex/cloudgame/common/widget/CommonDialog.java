/*
 * Shows a message with up to two buttons, using layout, style, id, color and drawable resources
 * looked up by name through ResourceUtil. The constructor inflates the layout and binds the views,
 * so every setter can run right after construction. Builder only stores values; create() builds
 * the dialog and applies message, positive button, negative button and cancelable in that order.
 * Because setNegativeButton also restyles the positive button, the negative call decides whether
 * the positive button looks like one of a pair or a single button. Each button runs its listener
 * and then dismisses the dialog.
 */
package com.brimemex.cloudgame.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimemex.cloudgame.common.util.DisplayUtil;
import com.brimemex.cloudgame.common.util.ResourceUtil;

public class CommonDialog extends Dialog {

    public final Context context;
    public ViewGroup rootLayout;
    public FrameLayout positiveLayout;
    public FrameLayout negativeLayout;
    public Button positiveButton;
    public Button negativeButton;
    public TextView messageView;
    /**
     * Read by the click handlers at click time, so replacing it changes what an already bound
     * button calls.
     */
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;

    public static class Builder {

        /**
         * Stays true when setCancelable is never called.
         */
        public boolean cancelable = true;
        public final Context context;
        public String message;
        public String negativeText;
        public View.OnClickListener negativeListener;
        public String positiveText;
        public View.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Null or empty button text hides that button's frame, so a Builder with neither button
         * set yields a dialog with no buttons.
         */
        public CommonDialog create() {
            CommonDialog view = new CommonDialog(context);
            view.setMessage(message);
            view.setPositiveButton(positiveText, positiveListener);
            view.setNegativeButton(negativeText, negativeListener);
            view.setCancelable(cancelable);
            return view;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }
    }

    /**
     * Uses the style named CloudGame_Common_Dialog_Style, resolved by name at runtime.
     */
    public CommonDialog(Context context) {
        this(context, ResourceUtil.getStyleId(context, "CloudGame_Common_Dialog_Style"));
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    /**
     * Runs inside the constructor, before any setter, and stores each view found in the inflated
     * layout.
     */
    public final void initViews() {
        View rootView = LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(context, "cg_notitle_dialog_prompt"), null);
        setContentView(rootView);
        rootLayout = (ViewGroup) rootView.findViewById(ResourceUtil.getIdId(context, "root_layout"));
        messageView = (TextView) rootView.findViewById(ResourceUtil.getIdId(context, "content"));
        positiveButton = (Button) rootView.findViewById(ResourceUtil.getIdId(context, "positive"));
        negativeButton = (Button) rootView.findViewById(ResourceUtil.getIdId(context, "negative"));
        positiveLayout = (FrameLayout) rootView.findViewById(ResourceUtil.getIdId(context, "positive_layout"));
        negativeLayout = (FrameLayout) rootView.findViewById(ResourceUtil.getIdId(context, "negative_layout"));
    }

    public void setMessage(String message) {
        this.messageView.setText(message);
    }

    /**
     * With text, shows the negative frame and gives the positive button its paired color and
     * background. With null or empty text, hides the frame and switches the positive button to the
     * single-button look. The listener may be null, in which case a click only dismisses.
     */
    public void setNegativeButton(String text, final View.OnClickListener listener) {
        this.negativeListener = listener;
        if (!TextUtils.isEmpty(text)) {
            this.negativeLayout.setVisibility(View.VISIBLE);
            this.positiveButton.setTextColor(ResourceUtil.getColor(context, "prompt_dialog_pos_btn_text_color"));
            this.positiveButton.setBackground(ResourceUtil.getDrawable(context, "cg_common_dialog_pos_btn_bg"));
            this.negativeButton.setText(text);
            this.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (negativeListener != null) {
                        negativeListener.onClick(view);
                    }
                    dismiss();
                }
            });
            return;
        }
        this.negativeLayout.setVisibility(View.GONE);
        this.positiveButton.setTextColor(ResourceUtil.getColor(context, "prompt_dialog_single_btn_text_color"));
        this.positiveButton.setBackground(ResourceUtil.getDrawable(context, "cg_common_dialog_single_btn_bg"));
    }

    /**
     * With null or empty text, only the frame is hidden; the positive button's styling is left to
     * setNegativeButton.
     */
    public void setPositiveButton(String text, final View.OnClickListener listener) {
        this.positiveListener = listener;
        if (!TextUtils.isEmpty(text)) {
            this.positiveLayout.setVisibility(View.VISIBLE);
            this.positiveButton.setText(text);
            this.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (positiveListener != null) {
                        positiveListener.onClick(view);
                    }
                    dismiss();
                }
            });
            return;
        }
        this.positiveLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied each time the window regains focus.
        if (hasFocus) {
            DisplayUtil.setImmersiveMode(this.getWindow());
        }
    }

    @Override
    public void show() {
        // Both helpers run before super.show(), so the window is set up before it is first
        // displayed.
        DisplayUtil.enableDisplayCutout(this.getWindow());
        DisplayUtil.setImmersiveMode(this.getWindow());
        super.show();
    }
}
