/*
 * Builds three kinds of Android Dialog and returns them without showing them: a loading message
 * with an optional stop icon, a one-button notice and a two-button choice. Each method first looks
 * up one layout name. If that lookup throws or gives no positive id, it falls back to a second
 * name. It then inflates the layout, fills in the texts and applies an optional shared typeface.
 * Finally it sizes the window: centered, a fixed width in landscape, a width capped by the screen
 * in portrait, and a transparent background. Every button or icon handler runs the caller's
 * listener first and dismisses the dialog afterwards.
 */
package com.brimemex.fatigue.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brimemex.userterm.ResourceHelper;
import com.brimemex.userterm.util.DensityUtil;

public class DialogUtil {

    public static Dialog createLoadingDialog(
        final Context context, String msg, final View.OnClickListener stopListener,
        boolean showStopIcon, boolean cancelable, boolean canceledOnTouchOutside,
        DialogInterface.OnCancelListener onCancelListener
    ) {
        // Starts at 0, so a thrown lookup leaves a value that the <= 0 check treats as missing,
        // and the catch log reports that 0.
        int resourceLayoutId = 0;
        try {
            resourceLayoutId = ResourceHelper.getResourceId(context, "game_one_sdk_fatigue_dialog_loading", "layout");
            FatigueLogger.log("createLoadingDialog customResourceLayoutId=" + resourceLayoutId);
        } catch (Exception e) {
            FatigueLogger.log("createLoadingDialog customEResourceLayoutId=" + resourceLayoutId);
        }
        // fall back to the library's own layout when no custom one is provided
        if (resourceLayoutId <= 0) {
            // This lookup is outside any try, so if it throws, the exception reaches the caller; a
            // non-positive id from it is passed to inflate unchanged.
            resourceLayoutId = ResourceHelper.getResourceId(context, "lib_fatigue_dialog_loading", "layout");
            FatigueLogger.log("createLoadingDialog defaultResourceLayoutId=" + resourceLayoutId);
        }
        // Inflated with a null parent, so the root's own layout_ attributes are ignored and the
        // window attributes set further down govern the dialog's size.
        View v = LayoutInflater.from(context).inflate(resourceLayoutId, null);
        TextView tvMsg = v.findViewById(ResourceHelper.getResourceId(context, "lib_fatigue_message", "id"));
        // Appending an empty string turns a null msg into the text "null" instead of passing null
        // to setText.
        tvMsg.setText(msg + "");
        // The typeface is requested with the application context; when ResourceUtil returns null,
        // the layout's own font stays.
        Typeface typeface = ResourceUtil.getTypeface(context.getApplicationContext());
        if (typeface != null) {
            tvMsg.setTypeface(typeface);
        }

        final Dialog dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentView(v);

        // Both candidate layouts must contain this id: findViewById returns null otherwise, and
        // the setOnClickListener call below would then throw.
        View stopIcon = v.findViewById(ResourceHelper.getResourceId(context, "lib_fatigue_stop_icon", "id"));
        stopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs while the dialog is still showing. The dismiss() that
                // follows does not fire the OnCancelListener, which runs only on a cancel such as
                // a back press or an outside touch, when those are enabled.
                if (stopListener != null) {
                    stopListener.onClick(view);
                }
                //放在最后
                dialog.dismiss();
            }
        });
        // GONE rather than INVISIBLE, so a hidden icon takes up no space in the layout.
        stopIcon.setVisibility(showStopIcon ? View.VISIBLE : View.GONE);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Unlike the button dialogs, which wrap their content, the loading window has a fixed
        // height of the dp2px value for 48, so the layout has to fit inside it.
        lp.height = DensityUtil.dp2px(context, 48);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;

        // In landscape the width is the dp2px value for 290 whatever the screen width. In portrait
        // it is capped by the screen width minus 60 raw pixels: on a 720-pixel-wide screen where
        // dp2px gives 870, min(660, 870) = 660.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = DensityUtil.dp2px(context, 290);
        } else {
            lp.width = Math.min(widthPixels - 60, DensityUtil.dp2px(context, 290));
        }

        dialog.getWindow().setAttributes(lp);
        // Clearing FLAG_DIM_BEHIND leaves the content behind the loading dialog undimmed; the two
        // button dialogs keep the default dim.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The transparent window background makes the inflated layout's own background the only
        // visible frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }
        return dialog;
    }


    public static Dialog createOntButtonDialog(
        Context context, String title, String content, String btn, final View.OnClickListener listener,
        boolean cancelAble, boolean touchOutsideAble,
        DialogInterface.OnCancelListener onCancelListener
    ) {
        int resourceLayoutId = 0;
        try {
            resourceLayoutId = ResourceHelper.getResourceId(context, "game_one_sdk_zxing_qr_common_dialog_one_btn", "layout");
            FatigueLogger.log("createOntButtonDialog customResourceLayoutId=" + resourceLayoutId);
        } catch (Exception e) {
            FatigueLogger.log("createOntButtonDialog customEResourceLayoutId=" + resourceLayoutId);
        }
        if (resourceLayoutId <= 0) {
            resourceLayoutId = ResourceHelper.getResourceId(context, "lib_zxing_qr_common_dialog_one_btn", "layout");
            FatigueLogger.log("createOntButtonDialog defaultResourceLayoutId=" + resourceLayoutId);
        }
        View dialogView = LayoutInflater.from(context).inflate(resourceLayoutId, null);

        // These views are found through ResourceUtil.getId rather than ResourceHelper; the chosen
        // layout must contain all three ids, or the calls below act on null.
        TextView tvTitle = dialogView.findViewById(ResourceUtil.getId(context, "lib_common_title"));
        TextView tvContent = dialogView.findViewById(ResourceUtil.getId(context, "lib_common_content"));
        Button confirm = dialogView.findViewById(ResourceUtil.getId(context, "lib_common_btn"));

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // An empty content keeps whatever text the layout defines and stays visible; only the
        // title is hidden when empty.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        // An empty btn leaves the button with its layout text.
        if (!TextUtils.isEmpty(btn)) {
            confirm.setText(btn);
        }
        Typeface typeface = ResourceUtil.getTypeface(context.getApplicationContext());
        if (typeface != null) {
            tvTitle.setTypeface(typeface);
            tvContent.setTypeface(typeface);
            confirm.setTypeface(typeface);
        }

        final Dialog mAlertDialog = new Dialog(context);
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.setCancelable(cancelAble);
        mAlertDialog.setCanceledOnTouchOutside(touchOutsideAble);
        mAlertDialog.setContentView(dialogView);
        if (onCancelListener != null) {
            mAlertDialog.setOnCancelListener(onCancelListener);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                //都要放在最后
                mAlertDialog.dismiss(); //确认按钮默认点击隐藏
            }
        });
        // Unlike the loading dialog, a null window is tolerated here: sizing and the transparent
        // background are skipped, and the dialog keeps its default window attributes.
        Window dialogWindow = mAlertDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            // WRAP_CONTENT lets the height follow the inflated layout, so longer content makes the
            // dialog taller.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            // The same width rule as the loading dialog, but with 350. For example, if dp2px gives
            // 1050 on a 1080-pixel-wide portrait screen, the width is min(1020, 1050) = 1020.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.width = DensityUtil.dp2px(context, 350);
            } else {
                lp.width = Math.min(widthPixels - 60, DensityUtil.dp2px(context, 350));
            }
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return mAlertDialog;
    }


    /**
     * The left button is tied to leftListener and the right one to rightListener; each dismisses
     * the dialog after its listener returns.
     */
    public static Dialog createTwoButtonDialog(
        Context context, String title, String content, String leftBtnName, String rightBtnName,
        final View.OnClickListener leftListener, final View.OnClickListener rightListener,
        boolean cancelAble, boolean touchOutsideAble, DialogInterface.OnCancelListener onCancelListener
    ) {
        int resourceLayoutId = 0;
        try {
            resourceLayoutId = ResourceHelper.getResourceId(context, "game_one_sdk_zxing_qr_common_dialog_two_btn", "layout");
            FatigueLogger.log("createTwoButtonDialog customResourceLayoutId=" + resourceLayoutId);
        } catch (Exception e) {
            FatigueLogger.log("createTwoButtonDialog customEResourceLayoutId=" + resourceLayoutId);
        }
        if (resourceLayoutId <= 0) {
            resourceLayoutId = ResourceHelper.getResourceId(context, "lib_zxing_qr_common_dialog_two_btn", "layout");
            FatigueLogger.log("createTwoButtonDialog defaultResourceLayoutId=" + resourceLayoutId);
        }
        View dialogView = LayoutInflater.from(context).inflate(resourceLayoutId, null);
        TextView tvTitle = dialogView.findViewById(ResourceUtil.getId(context, "lib_common_title"));
        TextView tvContent = dialogView.findViewById(ResourceUtil.getId(context, "lib_common_content"));
        Button cancel = dialogView.findViewById(ResourceUtil.getId(context, "lib_common_btn_left"));
        Button confirm = dialogView.findViewById(ResourceUtil.getId(context, "lib_common_btn_right"));

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // Unlike the one-button dialog, an empty content hides the content view with GONE.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(leftBtnName)) {
            cancel.setText(leftBtnName);
        }
        if (!TextUtils.isEmpty(rightBtnName)) {
            confirm.setText(rightBtnName);
        }

        Typeface typeface = ResourceUtil.getTypeface(context.getApplicationContext());
        if (typeface != null) {
            tvTitle.setTypeface(typeface);
            tvContent.setTypeface(typeface);
            cancel.setTypeface(typeface);
            confirm.setTypeface(typeface);
        }

        final Dialog mAlertDialog = new Dialog(context);
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.setCancelable(cancelAble);
        mAlertDialog.setCanceledOnTouchOutside(touchOutsideAble);
        mAlertDialog.setContentView(dialogView);
        if (onCancelListener != null) {
            mAlertDialog.setOnCancelListener(onCancelListener);
        }
        // cancel holds the left button and confirm the right one, whatever texts they show.
        // Neither handler calls cancel(), so neither button triggers the OnCancelListener.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
                //都要放在最后
                mAlertDialog.dismiss(); //默认点击隐藏
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
                //都要放在最后
                mAlertDialog.dismiss(); //默认点击隐藏
            }
        });

        Window dialogWindow = mAlertDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.width = DensityUtil.dp2px(context, 350);
            } else {
                lp.width = Math.min(widthPixels - 60, DensityUtil.dp2px(context, 350));
            }
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return mAlertDialog;
    }
}
