/*
 * Shows loading, two-button and one-button dialogs by calling DialogUtil's static factory methods
 * through reflection, each looked up by exact name and parameter list. If the lookup, the
 * invocation or the cast fails with any Exception or Error, each method builds a local substitute
 * instead: a spinner ProgressDialog, a CancellationDialog or an AlertDialog. The caller's
 * listeners are wired into whichever dialog is built, and the loading dialog is returned unshown
 * while the other two are shown here.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.brimemex.fatigue.util.DialogUtil;

import java.lang.reflect.Method;

public abstract class DialogHelper {

    public static Dialog createLoadingDialog(Context context, String message, boolean isShowProgress, final DialogInterface.OnCancelListener onCancelListener) {
        try {
            // The method is found by name plus this exact parameter list. Any difference in the
            // signature throws NoSuchMethodException and sends the call to the fallback.
            Method method = DialogUtil.class.getDeclaredMethod("createLoadingDialog"
                    , Context.class, String.class, View.OnClickListener.class, boolean.class, boolean.class, boolean.class, DialogInterface.OnCancelListener.class);
            // null is the target because the method is static. The fixed arguments pass no click
            // listener and false for the other two flags, so only the message, the progress flag
            // and the cancel listener come from the caller.
            return (Dialog) method.invoke(null, context, message, null, false, isShowProgress, false, onCancelListener);
        } catch (Exception | Error e) {
            // Fallback: a spinner that stays open on outside touches. Back-press still cancels it
            // and reaches onCancelListener.
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(onCancelListener);
            return progressDialog;
        }
    }

    public static void showTwoButtonDialog(Context context, String titleText, String message, final String confirmBtnText, final String cancelBtnText,
                                           boolean outsideTouchable,
                                           final View.OnClickListener onConfirmClickListener, final View.OnClickListener onCancelClickListener,
                                           final DialogInterface.OnCancelListener onCancelListener) {
        try {
            Method method = DialogUtil.class.getDeclaredMethod("createTwoButtonDialog"
                    , Context.class, String.class, String.class, String.class, String.class, View.OnClickListener.class, View.OnClickListener.class, boolean.class, boolean.class, DialogInterface.OnCancelListener.class);
            ((Dialog) method.invoke(null, context, titleText, message, confirmBtnText, cancelBtnText, onConfirmClickListener, onCancelClickListener, outsideTouchable, false, onCancelListener)).show();
        } catch (Exception | Error e) {
            // In the fallback, confirmBtnText lands on the right button and cancelBtnText on the
            // left, following the index order of setOnButtonClickListener. The title and
            // outsideTouchable are not passed to this dialog.
            final CancellationDialog dialog = new CancellationDialog(context);
            dialog.setMessage(message);
            dialog.setOnButtonClickListener(new String[]{confirmBtnText, cancelBtnText}, new CancellationDialog.OnButtonClickListener() {
                @Override
                public void onCancelClick(Dialog cancel) {
                    onCancelClickListener.onClick(null);
                    cancel.dismiss();
                }

                @Override
                public void onConfirmClick(Dialog confirm) {
                    onConfirmClickListener.onClick(null);
                    confirm.dismiss();
                }

                @Override
                public void onBackClick() {
                    onCancelListener.onCancel(null);
                }
            });
            dialog.show();
        }
    }

    public static void showOneButtonDialog(Context context, String titleText, final String message, final String confirmBtnText,
                                           boolean outsideTouchable, final View.OnClickListener onConfirmClickListener,
                                           final DialogInterface.OnCancelListener onCancelListener) {
        try {
            Method method = DialogUtil.class.getDeclaredMethod("createOntButtonDialog"
                    , Context.class, String.class, String.class, String.class, View.OnClickListener.class, boolean.class, boolean.class, DialogInterface.OnCancelListener.class);
            Dialog dialog = (Dialog) method.invoke(null, context, titleText, message, confirmBtnText, onConfirmClickListener, outsideTouchable, false, onCancelListener);
            dialog.show();
            return;
        } catch (Exception | Error e) {
            // Fallback: a non-cancelable AlertDialog, so back press and outside touches neither
            // close it nor reach the OnCancelListener set below. The caller hears only through the
            // two buttons, and AlertDialog dismisses the dialog after either one. The fixed
            // negative button reports through onCancelListener.
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton(confirmBtnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onConfirmClickListener.onClick(null);
                        }
                    })
                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onCancelListener.onCancel(dialogInterface);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            onCancelListener.onCancel(dialogInterface);
                        }
                    })
                    .create()
                    .show();
        }
    }
}
