/*
 * Collects a user's name and ID card number in a full-screen modal form, checks them locally, asks
 * for confirmation in a second dialog, and only then sends them to the server through
 * CertifyHttpClient. The static dialog field holds the open input form and is shared by every
 * method here. The error path clears its fields, and the server-result handler closes it. Results
 * go to two caller hooks: resultCallback gets the raw server result only on success, and
 * setCertifyIntent receives 0 after success or 1 after result code 300003. The input form must be
 * shown first, because the later steps only act on the form while the field still refers to it.
 */
package com.brimemex.fatigue.certify;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brimemex.fatigue.certify.callback.CertifyResultCallback;
import com.brimemex.fatigue.certify.open.ISetCertifyIntentCallback;
import com.brimemex.fatigue.certify.verify.CertifyValidator;
import com.brimemex.fatigue.certify.verify.ToastUtil;
import com.brimemex.fatigue.certify.view.EditTextWithClearButton;
import com.brimemex.fatigue.net.CertifyHttpClient;
import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.util.ContextChecker;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.JsonUtil;
import com.brimemex.fatigue.util.NetworkUtil;
import com.brimemex.fatigue.util.ResourceUtil;

public class RealNameCertify {

    /**
     * The one input form held at a time. Each showInputDialog call replaces it, and the dismiss
     * listener sets it back to null.
     */
    private static Dialog dialog;


    /**
     * Returns null when no input form is held. certifyToServer reads the field through this getter
     * when a server result arrives.
     */
    public static Dialog getDialog() {
        return dialog;
    }

    /**
     * Public entry to the error path: shows a toast and blanks both fields of the held input form,
     * if there is one.
     */
    public static void showError(Context context, String message) {
        showErrorMessage(context, message);
    }

    /**
     * The confirm button passes every session parameter through unchanged to the confirmation
     * step. inputInfoTips replaces the layout's default tip text only when it is non-empty.
     */
    public static void showInputDialog(Context contexts,
                                       String appId,
                                       String token,
                                       int state,
                                       int getTime, String fatigueVersion,
                                       int channelId,
                                       String openId,
                                       String openToken,

                                       String inputInfoTips,
                                       ISetCertifyIntentCallback certifyIntentCallback,
                                       CertifyResultCallback resultCallback
    ) {

        // The context is null-checked only around this debug log.
        if(contexts != null){
            FatigueLogger.debug("FatiguePlatform", "spareRealNameStart userId=" + openId);
        }
        // A form that is still showing is dismissed and released before a new one is built, so
        // only one form is held. If the context is no longer valid, the method returns and the old
        // form stays up. Exceptions here are printed and then ignored, so building the new form
        // continues.
        try {
            if (dialog != null && dialog.isShowing()) {
                if (!ContextChecker.isValid("FatiguePlatform",contexts)) {
                    FatigueLogger.error("FatiguePlatform", "showCertifyDialog dismiss context not invalid!!!");
                    return;
                }
                dialog.dismiss();
                dialog = null;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }


        dialog = new Dialog(contexts);

        // 去掉Dialog顶部的Title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(contexts)
                .inflate(ResourceUtil.getIdentifier(contexts, "lib_fatigue_certify_input_real_name_info", "layout"), null);

        // Widgets are found by resource name through ResourceUtil, so these names must match the
        // ids in the inflated layout.
        TextView infoTips = dialogView.findViewById(ResourceUtil.getIdentifier(contexts, "lib_certify_input_info_tips", "id"));
        EditTextWithClearButton inputNameEt = dialogView.findViewById(ResourceUtil.getIdentifier(contexts, "lib_certify_input_name_edit", "id"));
        EditTextWithClearButton inputCardNumEt = dialogView.findViewById(ResourceUtil.getIdentifier(contexts, "lib_certify_input_card_num_edit", "id"));

        if (!TextUtils.isEmpty(inputInfoTips)) {
            infoTips.setText(inputInfoTips);
        }

        //确认
        Button confirmButton = dialogView.findViewById(ResourceUtil.getIdentifier(contexts, "lib_certify_input_confirm_button", "id"));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed before checking. Each validator returns true when it
                // rejects the input, after it has already shown its own tip, so the click simply
                // stops there.
                String name = inputNameEt.getText().toString().trim();

                if (CertifyValidator.validateName(contexts, name)) return;
                String cardNum = inputCardNumEt.getText().toString().trim();
                if (CertifyValidator.validateIdCard(contexts, cardNum)) return;

                // Valid input opens the confirmation dialog on top, and this form stays open
                // behind it.
                checkRealName(contexts, appId, token, state, getTime, fatigueVersion, channelId, openId, openToken, name, cardNum, resultCallback, certifyIntentCallback);
            }

        });

        dialog.setContentView(dialogView);
        // Outside taps and Back are both disabled, so the form closes only through the dismiss
        // calls in this class.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The listener compares against this captured dialog so it never clears a newer one.
        // Example: form A is replaced by form B, then A's dismiss callback runs; the field now
        // holds B, which differs from A, so B stays held.
        final Dialog inputDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == inputDialog) {
                    dialog = null;
                }
            }
        });

        // With an invalid context the form is already stored in the static field but is never
        // shown.
        if (!ContextChecker.isValid("FatiguePlatform",contexts)) {
            FatigueLogger.error("FatiguePlatform", "showCertifyDialog show context not invalid!!!");
            return;
        }

        dialog.show();

        // 设置布局大小
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // 键盘弹出时调整布局大小
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Copies the window's current attributes so that only the width and height below
            // change.
            params.copyFrom(dialogWindow.getAttributes());
            Configuration configuration = contexts.getResources().getConfiguration();
            // Landscape gives a 565 dp wide, full-height window, and portrait gives a full-width,
            // 320 dp tall window. dip2px converts dp to pixels for this context.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.width = ResourceUtil.dip2px(contexts, 565);
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = ResourceUtil.dip2px(contexts, 320);
            }
            dialogWindow.setAttributes(params);
            // Hide Status Bar
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Sits between local validation and submission and only forwards to the confirmation dialog,
     * so nothing is sent until the user confirms.
     */
    public static void checkRealName(Context context,
                                     String appId,
                                     String token,
                                     int state,
                                     int getTime, String fatigueVersion,
                                     int channelId,
                                     String openId,
                                     String openToken,

                                     final String name,
                                     final String cardNum,
                                     CertifyResultCallback resultCallback, ISetCertifyIntentCallback certifyIntentCallback) {
        showConfirmDialog(context, appId, token, state, getTime, fatigueVersion, channelId, openId, openToken, name, cardNum, resultCallback, certifyIntentCallback);
    }


    /**
     * An empty server message falls back to a default failure text. Both fields are cleared so the
     * user has to enter both values again.
     */
    private static void showErrorMessage(Context context, String message) {
        ToastUtil.showToast(context, TextUtils.isEmpty(message) ? "实名认证失败" : message);
        if (null != dialog) {
            EditTextWithClearButton inputNameEt = dialog.findViewById(ResourceUtil.getIdentifier(context, "lib_certify_input_name_edit", "id"));
            EditTextWithClearButton inputCardNumEt = dialog.findViewById(ResourceUtil.getIdentifier(context, "lib_certify_input_card_num_edit", "id"));
            inputNameEt.setText("");
            inputCardNumEt.setText("");
        }
    }

    /**
     * Public wrapper that submits directly, with no confirmation dialog.
     */
    public static void certifyRealName(Context context, String appId, String token, int state, int getTime, String fatigueVersion, int channelId, String openId, String openToken, final String name, final String cardNum, CertifyResultCallback resultCallback, ISetCertifyIntentCallback certifyIntentCallback) {
        certifyToServer(context, appId, token, state, getTime, fatigueVersion, channelId, openId, openToken, name, cardNum, resultCallback, certifyIntentCallback);
    }

    /**
     * Builds a confirmation dialog that is local to this method and not stored in the static
     * field. Cancel only closes it. Only touch-outside cancel is disabled, so Back can still close
     * it.
     */
    private static void showConfirmDialog(final Context context,
                                          String appId,
                                          String token,
                                          int state,
                                          int getTime, String fatigueVersion,
                                          int channelId,
                                          String openId,
                                          String openToken,

                                          final String name,
                                          final String cardNum,
                                          final CertifyResultCallback resultCallback,
                                          final ISetCertifyIntentCallback setCertifyIntentCallback) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogView = LayoutInflater.from(context)
                .inflate(ResourceUtil.getIdentifier(context, "lib_fatigue_certify_alert_dialog", "layout"), null);

        Button cancelButton = dialogView.findViewById(ResourceUtil.getIdentifier(context, "lib_certify_negativeButton", "id"));
        Button confirmButton = dialogView.findViewById(ResourceUtil.getIdentifier(context, "lib_certify_positiveButton", "id"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    if (!ContextChecker.isValid("FatiguePlatform", context)) {
                        FatigueLogger.error("FatiguePlatform", "showConfirmDialog cancelBtn dismiss context not invalid!!!");
                        return;
                    }
                    dialog.dismiss();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request is started before this dialog closes. Its result arrives later
                // through the listener in certifyToServer.
                certifyRealName(context, appId, token, state, getTime, fatigueVersion, channelId, openId, openToken, name, cardNum, resultCallback, setCertifyIntentCallback);
                if (dialog != null) {
                    if (!ContextChecker.isValid("FatiguePlatform", context)) {
                        FatigueLogger.error("FatiguePlatform", "showConfirmDialog confirmBtn dismiss context not invalid!!!");
                        return;
                    }
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);

        if (!ContextChecker.isValid("FatiguePlatform", context)) {
            FatigueLogger.error("FatiguePlatform", "showConfirmDialog show context not invalid!!!");
            return;
        }

        dialog.show();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Hide Status Bar
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Add enterAnimation
            dialogWindow.setWindowAnimations(ResourceUtil.getIdentifier(context, "LibTipDialog_EnterAnimationDialog", "style"));
        }
    }


    private static void certifyToServer(final Context context, String appId, String token, int state, int getTime, String fatigueVersion, int channelId, String openId, String openToken, String name, String cardNum, final CertifyResultCallback resultCallback, final ISetCertifyIntentCallback setCertifyIntentCallback) {

        // When NetworkUtil reports type -1, a timeout toast is shown and no request is made, so
        // neither caller hook is invoked.
        if (NetworkUtil.getInstance(context).getNetworkType() == -1) {
            FatigueLogger.debug("FatiguePlatform", "certifyToServer Network error");
            ToastUtil.showToast(context, "网络连接超时");
            return;
        }

        CertifyHttpClient.create(context, appId, token,
                state, getTime, fatigueVersion,channelId, openId, openToken, name, cardNum, new CertifyResultCallback() {

            @Override
            public void onCertifyResult(int code, String message, FatigueManageBaseInfo info) {

                FatigueLogger.debug("FatiguePlatform", "certifyToServer code=" + code + " message=" + message + " info=" + JsonUtil.toJson(info));

                // Code 0 with info: a success toast, the raw result passed to resultCallback, the
                // input form closed, and intent 0 reported. Code 0 with null info falls through to
                // the error path at the end.
                if (code == 0) {

                    if (info != null) {
                        ToastUtil.showToast(context, "实名认证成功");
                        if (null != resultCallback) {
                            resultCallback.onCertifyResult(code, message, info);
                        }

                        if (null != getDialog() && getDialog().isShowing()) {
                            // An invalid context returns here, before setCertifyIntent(0) is
                            // reached.
                            if (!ContextChecker.isValid("FatiguePlatform", context)) {
                                FatigueLogger.error("FatiguePlatform", "certifyToServer SUCCEED_CODE context not invalid!!!");
                                return;
                            }
                            getDialog().dismiss();
                        }
                        if (null != setCertifyIntentCallback) {
                            setCertifyIntentCallback.setCertifyIntent(0);
                        }
                        return;
                    }
                } else if (code == 300003) {

                    // Result code 300003 closes the input form, reports intent 1 and shows the
                    // message or the default text. resultCallback is not called on this branch.
                    if (null != getDialog() && getDialog().isShowing()) {
                        if (!ContextChecker.isValid("FatiguePlatform", context)) {
                            FatigueLogger.error("FatiguePlatform", "certifyToServer FAIL_TOKEN_INVALID_CODE context not invalid!!!");
                            return;
                        }
                        getDialog().dismiss();
                    }
                    if (null != setCertifyIntentCallback) {
                        setCertifyIntentCallback.setCertifyIntent(1);
                    }

                    ToastUtil.showToast(context, TextUtils.isEmpty(message) ? "实名认证失败" : message);
                    return;
                }

                // Any other code, or success without info, shows the error toast and clears both
                // fields while leaving the form open for another try.
                showError(context, message);
            }

        }).request();
    }


}
