/*
 * Shows a centred dialog with an optional title, a message and one or two buttons, laid out from
 * the lib_alert_title_dialog resource. Builder copies its fields into a new dialog through the
 * public setters, then calls initLayout. initLayout binds the views, fills each text or its
 * string-resource default, and wires clicks that run the current listener and then dismiss. show
 * sizes the window before displaying it, and applyTheme can recolour the views once initLayout has
 * run.
 */
package com.evdavan.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ThemeResourceUtil;

/**
 * Title, message and button texts are copied into the views only by initLayout. Setting them
 * afterwards leaves the shown texts unchanged.
 */
public class AlertDialog extends Dialog {

    /**
     * The context passed to the constructor. It is used for inflation, resource lookups and the
     * window service in show.
     */
    private final Context context;
    private CharSequence title;
    private CharSequence positiveText;
    private View.OnClickListener positiveListener;
    private CharSequence negativeText;
    private View.OnClickListener negativeListener;
    /**
     * This field and the view fields below stay null until initLayout runs; applyTheme and
     * getMessageView depend on that having happened.
     */
    private LinearLayout buttonsLayout;
    private Button positiveButton;
    private Button negativeButton;
    private CharSequence message;
    private TextView titleView;
    private TextView messageView;
    private ViewGroup rootLayout;
    private View contentView;
    /**
     * Set by the style-taking constructors and read only in initLayout, so changing it afterwards
     * has no effect.
     */
    private ButtonStyle style = ButtonStyle.CONFIRM;

    /**
     * CONFIRM shows both buttons, and ALERT hides the negative one in initLayout.
     */
    public enum ButtonStyle {
        CONFIRM,
        ALERT
    }

    /**
     * requestWindowFeature must run before any setContentView. Calling it here, ahead of
     * initLayout, guarantees that order.
     */
    private AlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    /**
     * Chains to the themed constructor, which also requests the no-title feature, then records the
     * style.
     */
    private AlertDialog(Context context, int theme, ButtonStyle style) {
        this(context, theme);
        this.style = style;
    }

    /**
     * Like the plain constructor, it requests no title before any content view can be set.
     */
    private AlertDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    private AlertDialog(Context context, ButtonStyle style) {
        this(context);
        this.style = style;
    }


    /**
     * Collects texts, listeners and style, then build creates the dialog and lays it out in one
     * step. Any text left unset stays null and gets its string-resource default in initLayout.
     */
    public static class Builder {

        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private View.OnClickListener positiveListener;
        private CharSequence negativeText;
        private View.OnClickListener negativeListener;
        private final Context context;
        /**
         * Zero or a negative value means no theme; see build.
         */
        private int styleResId;
        private ButtonStyle style = ButtonStyle.CONFIRM;

        public Builder(Context context, int styleResId) {
            this.context = context;
            this.styleResId = styleResId;
        }

        public Builder setStyle(ButtonStyle style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveText, View.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public AlertDialog build() {
            AlertDialog dialog;
            // A positive style resource selects the themed constructor; otherwise the platform
            // default theme is used.
            if (styleResId > 0) {
                dialog = new AlertDialog(context, styleResId, style);
            } else {
                dialog = new AlertDialog(context, style);
            }
            dialog.setTitleText(title);
            dialog.setMessage(message);
            // Touches outside do not close the dialog. The back key still cancels it, because
            // cancelable is left at the platform default.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setNegativeButton(negativeText, negativeListener);
            dialog.setPositiveButton(positiveText, positiveListener);
            // Must come after the setters above, because it reads the fields they assign.
            dialog.initLayout();
            return dialog;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }
    }

    /**
     * Listeners are looked up when clicked, so setPositiveButton or setNegativeButton after
     * initLayout still changes what a click does.
     */
    public static View.OnClickListener getPositiveListener(AlertDialog alertDialog) {
        return alertDialog.positiveListener;
    }

    public static View.OnClickListener getNegativeListener(AlertDialog alertDialog) {
        return alertDialog.negativeListener;
    }

    public void initLayout() {
        // The layout, ids and strings are all looked up by name through ResourceUtil, so they must
        // keep these names in the resources.
        View alertLayout = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_alert_title_dialog"), null);
        rootLayout = alertLayout.findViewById(ResourceUtil.getId(context, "ll_root"));
        buttonsLayout = alertLayout.findViewById(ResourceUtil.getId(context, "ll_buttons"));
        titleView = alertLayout.findViewById(ResourceUtil.getId(context, "tv_title"));
        messageView = alertLayout.findViewById(ResourceUtil.getId(context, "tv_msg"));
        positiveButton = alertLayout.findViewById(ResourceUtil.getId(context, "positiveButton"));
        negativeButton = alertLayout.findViewById(ResourceUtil.getId(context, "negativeButton"));
        // ALERT keeps only the positive button. Clearing its left margin removes the gap that sat
        // next to the hidden negative button.
        if (style == ButtonStyle.ALERT) {
            negativeButton.setVisibility(View.GONE);
            // Editing the params object in place is enough here, because the view is not attached
            // until setContentView at the end.
            LinearLayout.LayoutParams positiveParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            positiveParams.leftMargin = 0;
        }
        if (titleView != null) {
            // With no title the view is hidden. A missing message or button text falls back to a
            // string resource instead.
            if (title != null) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }

        if (messageView != null) {
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setText(ResourceUtil.getString(context, "lib_alert_dialog_msg"));
            }
        }
        if (positiveButton != null) {
            if (positiveText != null) {
                positiveButton.setText(positiveText);
            } else {
                positiveButton.setText(ResourceUtil.getString(context, "lib_alert_dialog_positive_text"));
            }

            // The user listener runs before dismiss, so it can still read the dialog's views. A
            // listener that throws skips the dismiss.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getPositiveListener(AlertDialog.this) != null) {
                        getPositiveListener(AlertDialog.this).onClick(view);
                    }
                    // The dialog is dismissed after every click, whether or not a listener is set.
                    dismiss();
                }
            });
        }
        if (negativeButton != null) {
            if (negativeText != null) {
                negativeButton.setText(negativeText);
            } else {
                negativeButton.setText(ResourceUtil.getString(context, "lib_alert_dialog_negative_text"));
            }

            // Same order as the positive button: the user listener runs first, then the dialog is
            // dismissed.
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getNegativeListener(AlertDialog.this) != null) {
                        getNegativeListener(AlertDialog.this).onClick(view);
                    }
                    dismiss();
                }
            });
        }
        // A non-null contentView replaces the inflated layout entirely.
        if (contentView != null) {
            setContentView(contentView);
        } else {
            setContentView(alertLayout);
        }
    }

    /**
     * Named apart from Dialog.setTitle, which sets the platform title that FEATURE_NO_TITLE hides.
     */
    public void setTitleText(CharSequence title) {

        this.title = title;
    }

    public void setPositiveButton(CharSequence positiveText, View.OnClickListener listener) {
        this.positiveText = positiveText;
        this.positiveListener = listener;
    }


    /**
     * Null before initLayout. Afterwards a caller can change the shown message through this view,
     * which is the only way to update the text after build.
     */
    public TextView getMessageView() {
        return messageView;
    }


    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setNegativeButton(CharSequence negativeText, View.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeListener = listener;
    }

    /**
     * Uses views assigned in initLayout, so it must be called after build.
     */
    public void applyTheme() {
        // Both buttons are coloured even under ALERT, where the negative one is hidden and the
        // colour has no visible effect.
        rootLayout.setBackground(ThemeResourceUtil.getDrawable(context, "evdavan_alert_bg"));
        buttonsLayout.setBackground(ThemeResourceUtil.getDrawable(context, "evdavan_alert_group_bg"));
        buttonsLayout.setDividerDrawable(ThemeResourceUtil.getDrawable(context, "evdavan_alert_btn_divider"));
        negativeButton.setTextColor(ThemeResourceUtil.getColor(context, "evdavan_alert_negative_text_color"));
        positiveButton.setTextColor(ThemeResourceUtil.getColor(context, "evdavan_alert_positive_text_color"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Adds nothing to the platform's key handling, so the back key still cancels the dialog.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // The attributes are recomputed on every show, so the width follows the display width at
        // that moment, for example after a rotation.
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int displayWidth = windowManager.getDefaultDisplay().getWidth();
        // Width is 80% of the display width. For example, 1080 px gives 864 px.
        params.width = (int) (displayWidth * 0.8);
        // The height wraps the content, so a longer message makes the dialog taller.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        DisplayUtil.setupDialog(AlertDialog.this);
        DisplayUtil.setupWindow(window);
        // Attributes and display setup are applied before the window is shown.
        super.show();
    }
}
