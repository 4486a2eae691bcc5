/*
 * Shows a full-screen dialog that asks the user to confirm a login from a scanned QR code, and
 * sends that confirmation to the server. newInstance stores the app id, app key, app name and QR
 * value as fragment arguments. onCreateView inflates the layout and binds the views, then reads
 * those arguments and wires the click handlers, sets up the window and starts a ten-minute expiry
 * timer. Tapping the login area runs requestLogin: success passes true to the optional
 * IScanLoginCallback and closes the dialog, while server failures and timer expiry go through
 * showErrorMessage, which passes false. Each click and outcome is also reported to
 * ScanEventTracker.
 */
package com.brimemex.fatigue.qrcode.confirm;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.gen.sdk.view.f;
import com.brimemex.fatigue.api.LoginApi;
import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.certify.verify.ToastUtil;
import com.brimemex.fatigue.qrcode.ScanEventTracker;
import com.brimemex.fatigue.qrcode.open.IScanLoginCallback;
import com.brimemex.fatigue.util.DialogUtil;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.JsonUtil;
import com.brimemex.fatigue.util.NetworkUtil;
import com.brimemex.fatigue.util.OneUtil;
import com.brimemex.fatigue.util.ResourceUtil;
import com.brimemex.userterm.ResourceHelper;

/**
 * 账号与游戏信息确认
 */
public class QrCodeConfirmDialog extends DialogFragment {
    /**
     * Argument keys shared by newInstance, which writes them, and restoreState, which reads them
     * back, so the two must stay in step.
     */
    private static final String KEY_APP_ID = "KEY_APP_ID";
    private static final String KEY_APP_KEY = "KEY_APP_KEY";
    private static final String KEY_APP_NAME = "KEY_APP_NAME";
    private static final String KEY_QR_VALUE = "KEY_QR_VALUE";
    private static final String FATIGUE_LOG_TAG = "FatiguePlatform";
    /**
     * Set through setScanLoginCallback and not stored in the arguments, so it may be null; every
     * use checks for null first.
     */
    private IScanLoginCallback scanLoginCallback;
    /**
     * Created in onCreateView and cancelled and cleared in onDestroyView, so an expiry cannot fire
     * once the view is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds the application context rather than the activity, and is used for resource lookups,
     * the network check, the login request and event reports.
     */
    private Context context;
    private TextView goBackView;
    private int appId;
    private String appKey;
    private String appName;
    private TextView gameNameView;
    private ImageView loginTypeView;
    private TextView usernameView;
    private FrameLayout titleLayout;
    private TextView titleView;
    private TextView loginButton;
    private TextView gameNamePrefixView;
    private TextView gameNameSuffixView;
    private LinearLayout loginLayout;
    private String qrValue;

    /**
     * Passing the values in the argument Bundle, not in fields, lets Android restore them when it
     * re-creates the fragment; restoreState reads them in onCreateView.
     */
    public static QrCodeConfirmDialog newInstance(int appId, String appKey, String appName, String qrValue) {
        QrCodeConfirmDialog dialog = new QrCodeConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_APP_ID, appId);
        bundle.putString(KEY_APP_KEY, appKey);
        bundle.putString(KEY_APP_NAME, appName);
        bundle.putString(KEY_QR_VALUE, qrValue);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setScanLoginCallback(IScanLoginCallback callback) {
        this.scanLoginCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here, so the fragment has to be attached before it is
        // created.
        this.context = getActivity().getApplicationContext();
        setStyle(STYLE_NO_FRAME, ResourceUtil.getStyleId(context, "LibZxingScanDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity().getApplicationContext();
        // A custom layout id of zero or less, including the zero returned when that lookup throws,
        // makes it fall back to the default layout.
        int customEResourceLayoutId = getCustomEResourceLayoutId();
        if (customEResourceLayoutId <= 0) {
            customEResourceLayoutId = getDefaultResourceLayoutId();
        }
        View root = inflater.inflate(customEResourceLayoutId, null);
        this.goBackView = root.findViewById(ResourceUtil.getId(context, "lib_zxing_scan_goback"));
        this.gameNameView = root.findViewById(ResourceUtil.getId(context, "lib_zxing_login_game_name"));
        this.loginTypeView = root.findViewById(ResourceUtil.getId(context, "lib_zxing_login_type"));
        this.usernameView = root.findViewById(ResourceUtil.getId(context, "lib_zxing_login_username"));
        this.loginLayout = root.findViewById(ResourceUtil.getId(context, "lib_zxing_login_layout"));
        this.titleLayout = root.findViewById(ResourceUtil.getId(context, "lib_zxing_title_layout"));
        this.titleView = root.findViewById(ResourceUtil.getId(context, "lib_zxing_scan_title"));
        this.loginButton = root.findViewById(ResourceUtil.getId(context, "lib_zxing_login_layout_btn"));
        this.gameNamePrefixView = root.findViewById(ResourceUtil.getId(context, "lib_zxing_login_game_name_prefix"));
        this.gameNameSuffixView = root.findViewById(ResourceUtil.getId(context, "lib_zxing_login_game_name_suffix"));

        // Only gameNameView is set without a null check, so every layout used must contain that
        // view; the other text views are optional.
        Typeface typeface = ResourceUtil.getTypeface(context.getApplicationContext());
        if (typeface != null) {
            this.gameNameView.setTypeface(typeface);
            if (this.titleView != null) {
                this.titleView.setTypeface(typeface);
            }
            if (this.loginButton != null) {
                this.loginButton.setTypeface(typeface);
            }
            if (this.gameNamePrefixView != null) {
                this.gameNamePrefixView.setTypeface(typeface);
            }
            if (this.gameNameSuffixView != null) {
                this.gameNameSuffixView.setTypeface(typeface);
            }
        }

        // This must come after the findViewById calls above, because restoreState sets text and
        // click listeners on gameNameView, loginLayout and goBackView.
        restoreState(getArguments());
        setupWindow();
        startCountdown();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Stopping the timer here keeps onFinish from trying to show an expiry dialog for a view
        // that no longer exists.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    private void setupWindow() {
        FatigueLogger.log(FATIGUE_LOG_TAG, "isCutoutModeEdges=" + ResourceUtil.isCutoutModeEdges(getActivity()));
        // The window is changed only when the dialog already has one; otherwise no window settings
        // are applied.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setFlags(1024, 1024);
            // The layout params are read, changed and written back only when the activity uses the
            // edges cutout mode; the extra change is made only on Android P and later.
            if (ResourceUtil.isCutoutModeEdges(getActivity())) {
                WindowManager.LayoutParams lp = window.getAttributes();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Apply short-edges cutout mode
                    f.a(lp, 1);
                }
                window.setAttributes(lp);
            }
            window.getDecorView().setSystemUiVisibility(1280);
        }

    }

    /**
     * Despite its parameter name, this is passed getArguments(), not saved state. With null
     * arguments the fields keep their defaults (appId 0, strings null), and the name is set to
     * null.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.appId = savedInstanceState.getInt(KEY_APP_ID);
            this.appKey = savedInstanceState.getString(KEY_APP_KEY);
            this.appName = savedInstanceState.getString(KEY_APP_NAME);
            this.qrValue = savedInstanceState.getString(KEY_QR_VALUE);
        }

        this.gameNameView.setText(appName);
        // The whole login layout is the tap target, not just the button view found in
        // onCreateView.
        this.loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QrCodeConfirmDialog.this.confirmLogin();
                // The click is reported even when requestLogin stops early at the network check.
                ScanEventTracker.INSTANCE.reportConfirmClick(getAppContext());
            }
        });
        this.goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QrCodeConfirmDialog.this.closeDialog();
            }
        });
    }

    private void confirmLogin() {
        this.requestLogin();
    }

    private Context getAppContext() {
        return this.context;
    }

    /**
     * Shared path for server failures, server errors and timer expiry; the false result reaches
     * the callback only after the user closes the message or when the message cannot be shown.
     */
    private void showErrorMessage(final String message) {
        // With no activity or context no message can be shown, so the dialog is just dismissed.
        if (getActivity() == null || this.context == null) {
            dismissDialog();
            return;
        }

        try {
            // The single button closes this confirmation dialog first, then reports false to the
            // callback.
            DialogUtil.createOntButtonDialog(getActivity(), "", message, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QrCodeConfirmDialog.this.closeDialog();

                    if (QrCodeConfirmDialog.this.scanLoginCallback != null) {
                        FatigueLogger.log(FATIGUE_LOG_TAG, "doConfirmLogin onFail iScanLoginCallback content=" + message);
                        QrCodeConfirmDialog.this.scanLoginCallback.iScanLoginCallback(false);
                    }

                }
            }, false, false, null).show();
        } catch (Exception e) {
            // If creating or showing the message fails, the dialog is dismissed and false is
            // reported at once, so the callback still gets a result.
            e.printStackTrace();
            dismissDialog();
            if (QrCodeConfirmDialog.this.scanLoginCallback != null) {
                FatigueLogger.log(FATIGUE_LOG_TAG, "doConfirmLogin onFail iScanLoginCallback content=" + message);
                QrCodeConfirmDialog.this.scanLoginCallback.iScanLoginCallback(false);
            }
        }
    }

    /**
     * Looks up an optional layout named game_one_sdk_zxing_qr_code_confirm so a host app can
     * replace the default screen; any exception leaves the result at 0.
     */
    private int getCustomEResourceLayoutId() {
        int customResourceLayoutId = 0;
        try {
            customResourceLayoutId = ResourceHelper.getResourceId(getContext(), "game_one_sdk_zxing_qr_code_confirm", "layout");
            FatigueLogger.log("QRCodeConfirmDialog customResourceLayoutId=" + customResourceLayoutId);
        } catch (Exception e) {
            FatigueLogger.log("QRCodeConfirmDialog customEResourceLayoutId=" + customResourceLayoutId);
        }

        return customResourceLayoutId;
    }

    /**
     * Used only when the custom lookup gives no positive id.
     */
    private int getDefaultResourceLayoutId() {
        int defaultResourceLayoutId = ResourceHelper.getResourceId(getContext(), "lib_zxing_qr_code_confirm", "layout");
        FatigueLogger.log("QRCodeConfirmDialog defaultResourceLayoutId=" + defaultResourceLayoutId);

        return defaultResourceLayoutId;
    }

    /**
     * 二维码过期计时
     */
    private void startCountdown() {
        // The total is 10 * 60 * 1000 = 600000 ms; onTick does nothing, so only onFinish matters.
        countDownTimer = new CountDownTimer(10 * (60 * 1000), 10000) { // 最长10分钟, 每10s回调一次
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The expiry message is shown only while the fragment is still attached to an
                // activity.
                if (getActivity() != null) {
                    showErrorMessage("二维码已过期，请刷新后重试！");
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Exceptions from dismiss() are caught and printed, so closing from a timer or network
     * callback cannot crash the app.
     */
    private void dismissDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeDialog() {
        dismissDialog();
    }

    /**
     * 确认扫码登录
     */
    private void requestLogin() {
        // A network type of -1 stops the request with a toast; the dialog stays open and the
        // callback is not called, so the user can tap again.
        if (NetworkUtil.getInstance(this.context).getNetworkType() == -1) {
            FatigueLogger.log("FatiguePlatform", "doConfirmLogin Network error");
            ToastUtil.showToast(this.context, "网络连接超时");
            return;
        }

        // Channel id, user id and token come from OneUtil, while app id, app key and QR value come
        // from the fragment arguments.
        LoginApi.confirmScanLogin(this.context, this.appId, OneUtil.getChannelId(), this.appKey, OneUtil.getUserId(), OneUtil.getToken(), this.qrValue, new ApiCallback() {
            @Override
            public void onFail(int code, String msg) {
                FatigueLogger.log(FATIGUE_LOG_TAG, "doConfirmLogin onFail code=" + code + " msg=" + msg);
                // onFail shows the server's message when it is not empty, otherwise a generic
                // scan-failure text; onError below always uses the generic text.
                QrCodeConfirmDialog.this.showErrorMessage(TextUtils.isEmpty(msg) ? "二维码扫描失败，请扫描游戏PC客户端中出现的二维码！" : msg);
                ScanEventTracker.INSTANCE.reportConfirmFail(QrCodeConfirmDialog.this.getAppContext(), code);
            }

            @Override
            public void onSuccess(Object result, String reserve) {
                FatigueLogger.log(FATIGUE_LOG_TAG, "doConfirmLogin onSuccess result=" + JsonUtil.toJson(result) + " msg=" + reserve);
                // On success the callback gets true before the dialog closes, and the success
                // event is reported after the close.
                if (QrCodeConfirmDialog.this.scanLoginCallback != null) {
                    FatigueLogger.log(FATIGUE_LOG_TAG, "doConfirmLogin onSuccess iScanLoginCallback");
                    QrCodeConfirmDialog.this.scanLoginCallback.iScanLoginCallback(true);
                }

                QrCodeConfirmDialog.this.closeDialog();
                ScanEventTracker.INSTANCE.reportConfirmSuccess(QrCodeConfirmDialog.this.getAppContext());
            }

            @Override
            public void onError(int code, String msg) {
                FatigueLogger.log(FATIGUE_LOG_TAG, "doConfirmLogin onError code=" + code + " msg=" + msg);
                // Both failure paths report the code from the request as a confirm failure.
                QrCodeConfirmDialog.this.showErrorMessage("二维码扫描失败，请扫描游戏PC客户端中出现的二维码！");
                ScanEventTracker.INSTANCE.reportConfirmFail(QrCodeConfirmDialog.this.getAppContext(), code);
            }
        }).execute();
    }
}
