/*
 * Builds, but does not show, a dialog from lib_dialog_loading with the message filled in and the
 * stop icon wired to the listener. Showing and dismissing it is left to the caller.
 */
package com.evdavan.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * The SDK's waiting dialog: a message and a stop icon (layout lib_dialog_loading). A tap on the
 * icon runs the given listener, which usually cancels the request; without one the icon is hidden.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    public static Dialog createLoadingDialog(Context context, String message, final View.OnClickListener stopListener) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, which Android enforces by throwing otherwise.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside taps do not close it. The stop listener is not handed the
        // dialog, so the listener or other code has to dismiss it.
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_dialog_loading"), null);
        TextView messageView = view.findViewById(ResourceUtil.getViewId(context, "lib_message"));
        if (messageView != null) {
            messageView.setText(message);
        }
        View stopIcon = view.findViewById(ResourceUtil.getViewId(context, "lib_stop_icon"));
        if (stopIcon != null) {
            if (stopListener == null) {
                stopIcon.setVisibility(View.GONE);
            } else {
                stopIcon.setOnClickListener(stopListener);
            }
        }
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Hides the system bars on the dialog's window, as on the SDK's pages.
        DisplayUtil.setupDialog(dialog);
        return dialog;
    }

    public static Dialog createDialog(Context context, String message, View.OnClickListener stopListener) {
        return createLoadingDialog(context, message, stopListener);
    }
}
