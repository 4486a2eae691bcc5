/*
 * Prompt dialog with a title, content text, up to two buttons and a hint row with a toggle image
 * used as a checkbox, all built from resources looked up by name through ResourceUtil. The
 * constructor binds the views and then applies colors and backgrounds, with the title's look
 * decided by the static titleVisible flag. Builder stores values, and create() applies title,
 * content, positive and negative buttons, cancelable, hint and checkbox in that order; the
 * negative call restyles the positive button for the one- or two-button case. Button clicks pass
 * the dialog and a BUTTON_POSITIVE or BUTTON_NEGATIVE code to the listener, then dismiss.
 */
package com.brimemex.cloudgame.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.cloudgame.common.util.DisplayUtil;
import com.brimemex.cloudgame.common.util.ResourceUtil;

public class PromptDialog extends Dialog {

    public final Context context;
    public ViewGroup rootLayout;
    public FrameLayout positiveLayout;
    public FrameLayout negativeLayout;
    public Button positiveButton;
    public Button negativeButton;
    public TextView titleView;
    public TextView contentView;
    /**
     * Read by the click handlers when clicked, so assigning a new listener changes what a bound
     * button calls.
     */
    public android.content.DialogInterface.OnClickListener positiveListener;
    public android.content.DialogInterface.OnClickListener negativeListener;

    public LinearLayout hintLayout;
    public TextView hintView;
    /**
     * An ImageView whose selected state stands for checked; isChecked reads it.
     */
    public ImageView checkBox;
    /**
     * Static, so it is shared by every PromptDialog and read only in applyStyle during
     * construction. Changing it affects dialogs created afterwards, not ones already built.
     * Defaults to false.
     */
    public static boolean titleVisible;

    public interface OnCheckedListener{
        void onCheckedChanged(boolean checked);
    }

    public static class Builder {

        public boolean cancelable = true;
        public final Context context;
        public String title;
        public String content;
        public String negativeText;
        public OnClickListener negativeListener;
        public String positiveText;
        public OnClickListener positiveListener;

        public String hint;
        public boolean checked;
        public OnCheckedListener checkListener;

        public Builder(Context context) {
            // Same as the field default; create() passes it to setCheckBox, so the box starts
            // unchecked unless setChecked is called.
            this.checked = false;
            this.context = context;
        }

        /**
         * setCheckBox is always called here, so the checkbox image is always made visible, whether
         * or not a hint is set.
         */
        public PromptDialog create() {
            PromptDialog dialog = new PromptDialog(context);
            dialog.setTitle(title);
            dialog.setContent(content);
            dialog.setPositiveButton(positiveText, positiveListener);
            dialog.setNegativeButton(negativeText, negativeListener);
            dialog.setCancelable(cancelable);
            dialog.setHint(hint);
            dialog.setCheckBox(checked, checkListener);
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The listener is stored alongside the state and is only called on later clicks, not for
         * the initial value.
         */
        public Builder setChecked(boolean checked, OnCheckedListener listener) {
            this.checked = checked;
            this.checkListener = listener;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    public PromptDialog(Context context) {
        this(context, ResourceUtil.getStyleId(context, "CloudGame_Common_Dialog_Style"));
    }

    /**
     * applyStyle must follow initViews because it styles the views that initViews binds.
     */
    public PromptDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
        applyStyle();
    }

    /**
     * When titleVisible is true, the title is shown and the content uses the content color. When
     * false, the title's visibility is left as inflated and the content takes the title color at
     * 16 dip. The button backgrounds set here are the two-button ones; a later setNegativeButton
     * with empty text swaps the positive button to the single-button look.
     */
    public final void applyStyle() {

        if(this.titleVisible) {
            titleView.setVisibility(View.VISIBLE);
            contentView.setTextColor(ResourceUtil.getColor(context, "prompt_dialog_content_text_color"));
        } else {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            contentView.setTextColor(ResourceUtil.getColor(context, "prompt_dialog_title_text_color"));
        }

        rootLayout.setBackground(ResourceUtil.getDrawable(context, "cg_dialog_prompt_bg"));
        titleView.setBackground(ResourceUtil.getDrawable(context, "cg_common_dialog_title_bg"));
        positiveButton.setBackground(ResourceUtil.getDrawable(context, "cg_common_dialog_pos_btn_bg"));
        negativeButton.setBackground(ResourceUtil.getDrawable(context, "cg_common_dialog_neg_btn_bg"));

        titleView.setTextColor(ResourceUtil.getColor(context, "prompt_dialog_title_text_color"));
        positiveButton.setTextColor(ResourceUtil.getColor(context, "prompt_dialog_pos_btn_text_color"));
        negativeButton.setTextColor(ResourceUtil.getColor(context, "prompt_dialog_neg_btn_text_color"));

    }

    /**
     * Call before creating a dialog; it has no effect on dialogs already constructed.
     */
    public static void setTitleVisible(boolean visible) {
        PromptDialog.titleVisible = visible;
    }

    public final void initViews() {
        View rootView = LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(context, "cg_common_dialog_prompt"), null);
        setContentView(rootView);
        rootLayout = (ViewGroup) rootView.findViewById(ResourceUtil.getIdId(context, "root_layout"));
        titleView = (TextView) rootView.findViewById(ResourceUtil.getIdId(context, "title"));
        contentView = (TextView) rootView.findViewById(ResourceUtil.getIdId(context, "content"));
        positiveButton = (Button) rootView.findViewById(ResourceUtil.getIdId(context, "positive"));
        negativeButton = (Button) rootView.findViewById(ResourceUtil.getIdId(context, "negative"));
        positiveLayout = (FrameLayout) rootView.findViewById(ResourceUtil.getIdId(context, "positive_layout"));
        negativeLayout = (FrameLayout) rootView.findViewById(ResourceUtil.getIdId(context, "negative_layout"));

        hintLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getIdId(context, "ly_hint"));
        checkBox = (ImageView) rootView.findViewById(ResourceUtil.getIdId(context, "img_check"));
        hintView = (TextView) rootView.findViewById(ResourceUtil.getIdId(context, "tv_hint_content"));
    }

    public boolean isChecked() {
        return checkBox.isSelected();
    }

    /**
     * A null or empty hint hides the whole hint row; otherwise the row is shown with the text.
     */
    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            hintLayout.setVisibility(View.GONE);
        } else {
            hintLayout.setVisibility(View.VISIBLE);
            hintView.setText(hint);
        }
    }

    /**
     * Each click flips the selected state and then reports the new value; for example, going from
     * unchecked to checked reports true. A null listener just flips the state. Calling this again
     * replaces the click handler.
     */
    public void setCheckBox(boolean checked, final OnCheckedListener listener) {
        checkBox.setSelected(checked);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                checkBox.setSelected(!checkBox.isSelected());

                if(listener != null) {
                    listener.onCheckedChanged(checkBox.isSelected());
                }
            }
        });
    }

    public void setContent(String content) {
        this.contentView.setText(content);
    }

    /**
     * With text, shows the negative frame and sets the positive button to its paired color and
     * background. With null or empty text, hides the frame and switches the positive button to the
     * single-button color and background.
     */
    public void setNegativeButton(String text, final android.content.DialogInterface.OnClickListener listener) {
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
                        negativeListener.onClick(PromptDialog.this, DialogInterface.BUTTON_NEGATIVE);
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
     * Changes only the label; visibility and click handling stay as set by setNegativeButton.
     */
    public void setNegativeText(String text) {
        this.negativeButton.setText(text);
    }

    /**
     * Null or empty text hides only the positive frame and binds no handler.
     */
    public void setPositiveButton(String text, final android.content.DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
        if (!TextUtils.isEmpty(text)) {
            this.positiveLayout.setVisibility(View.VISIBLE);
            this.positiveButton.setText(text);
            this.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (positiveListener != null) {
                        positiveListener.onClick(PromptDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                    dismiss();
                }
            });
            return;
        }
        this.positiveLayout.setVisibility(View.GONE);
    }

    /**
     * Takes a String, so it overloads rather than overrides Dialog.setTitle(CharSequence). It
     * fills the title view in the layout, while a CharSequence argument goes to Dialog's own
     * method instead.
     */
    public void setTitle(String text) {
        this.titleView.setText(text);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied whenever the window regains focus.
        if (hasFocus) {
            DisplayUtil.setImmersiveMode(this.getWindow());
        }
    }

    @Override
    public void show() {
        // Runs before super.show() so the window is prepared before it first appears.
        DisplayUtil.enableDisplayCutout(this.getWindow());
        DisplayUtil.setImmersiveMode(this.getWindow());
        super.show();
    }
}
