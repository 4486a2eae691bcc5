/*
 * Confirmation screen for a scanned login code. It shows the game name and, when the login layout
 * is tapped, sends a scan-login confirmation with the app id and key, the current channel id, user
 * id and token, and the qr value. onCreateView finds the views and then calls parseArguments,
 * which reads the values newInstance stored and wires the click listeners. It then makes the
 * window fullscreen and starts a ten-minute timer that shows an expiry error. Success dismisses
 * the dialog and passes "login" and the qr value to the result callback. Failure shows an error
 * dialog whose button dismisses this one.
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
import com.brimemex.fatigue.certify.verify.ToastUtil;
import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.api.LoginApi;
import com.brimemex.fatigue.qrcode.ScanEventTracker;
import com.brimemex.fatigue.qrcode.open.IScanResultCallback;
import com.brimemex.fatigue.util.DialogUtil;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.JsonUtil;
import com.brimemex.fatigue.util.NetworkUtil;
import com.brimemex.fatigue.util.OneUtil;
import com.brimemex.fatigue.util.ResourceUtil;
import com.brimemex.userterm.ResourceHelper;

public class QrConfirmDialog extends DialogFragment {
    private ImageView loginTypeIcon;
    private TextView gameNameView;
    private TextView usernameView;
    private LinearLayout loginLayout;
    private FrameLayout titleLayout;
    private TextView backButton;
    private TextView titleView;
    private TextView loginButton;
    private TextView gameNamePrefixView;
    private TextView gameNameSuffixView;
    private IScanResultCallback resultCallback;

    /**
     * Created in onCreateView, and cancelled and cleared in onDestroyView, so the timer does not
     * outlive the view.
     */
    private CountDownTimer countDownTimer;

    /**
     * Application context, set in onCreate and again in onCreateView. It is used for resource ids,
     * the network check, the login request and event reports.
     */
    private Context context;

    private int appId;
    private String appKey;
    private String appName;
    private String qrValue;

    /**
     * The bundle keys here must match those read in parseArguments. Keeping the values in the
     * arguments bundle lets them survive recreation of the fragment.
     */
    public static QrConfirmDialog newInstance(int appId, String appKey, String appName, String qrValue) {
        QrConfirmDialog dialog = new QrConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_APP_ID", appId);
        bundle.putString("KEY_APP_KEY", appKey);
        bundle.putString("KEY_APP_NAME", appName);
        bundle.putString("KEY_QR_VALUE", qrValue);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void setupWindow() {
        FatigueLogger.log("FatiguePlatform", "isCutoutModeEdges=" + ResourceUtil.isCutoutModeEdges(getActivity()));
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // The layout params are read and written back only when the activity reports edge
                // cutout mode, and they are changed only on API 28 and above.
                if (ResourceUtil.isCutoutModeEdges(getActivity())) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        f.a(lp, 1);
                    }
                    window.setAttributes(lp);
                }
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * Runs only after the views exist, because it writes gameNameView and sets listeners on
     * loginLayout and backButton without null checks. With a null bundle the fields keep their
     * defaults, 0 and null.
     */
    private void parseArguments(Bundle bundle) {
        if (bundle != null) {
            appId = bundle.getInt("KEY_APP_ID");
            appKey = bundle.getString("KEY_APP_KEY");
            appName = bundle.getString("KEY_APP_NAME");
            qrValue = bundle.getString("KEY_QR_VALUE");
        }
        //显示游戏名
        gameNameView.setText(appName);
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogin();
                // The click is reported after confirmLogin returns, so it is counted even when the
                // network check stops the request.
                ScanEventTracker.INSTANCE.reportConfirmClick(context);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
            }
        });
    }

    /**
     * Closes this dialog instead when the fragment is detached, when context is missing, or when
     * building or showing the error dialog throws. Otherwise the error dialog's button closes this
     * one.
     */
    private void showErrorDialog(String msg) {
        if (getActivity() == null || context == null) {
            dismissSelf();
            return;
        }

        try {
            DialogUtil.createOntButtonDialog(
                    getActivity(),
                    "",
                    msg,
                    "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissSelf();
                        }
                    },
                    false, false,
                    null).show();
        } catch (Exception e) {
            e.printStackTrace();
            dismissSelf();
        }
    }

    private void startCountDown() {
        // 600 * 1000 ms is ten minutes. The 10 s ticks do nothing, so only onFinish matters.
        countDownTimer = new CountDownTimer(600*1000, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Skips the error dialog if the fragment is no longer attached when time runs out.
                if (getActivity() != null) {
                    showErrorDialog("二维码已过期，请刷新后重试！");
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Any exception from dismiss is printed and ignored, so the timer, network callbacks and
     * buttons can call this without checking fragment state.
     */
    private void dismissSelf() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void confirmLogin() {
        // 网络检测
        if (NetworkUtil.getInstance(context).getNetworkType() == -1) {
            FatigueLogger.log("FatiguePlatform", "doConfirmLogin Network error");
            ToastUtil.showToast(context, "网络连接超时");
            return;
        }

        LoginApi.confirmScanLogin(
                context,
                appId,
                OneUtil.getChannelId(),
                appKey,
                OneUtil.getUserId(),
                OneUtil.getToken(),
                qrValue,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object result, String msg) {
                        FatigueLogger.log("FatiguePlatform", "doConfirmLogin onSuccess result=" + JsonUtil.toJson(result) + " msg=" + msg);
                        // Dismisses before reporting and calling back. The result body is only
                        // logged as JSON.
                        dismissSelf();
                        ScanEventTracker.INSTANCE.reportConfirmSuccess(context);
                        if (resultCallback != null) {
                            resultCallback.onScanResult("login", qrValue);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        FatigueLogger.log("FatiguePlatform", "doConfirmLogin onFail code=" + code + " msg=" + msg);
                        // A non-empty server message is shown as is; otherwise a generic text is
                        // shown.
                        showErrorDialog(TextUtils.isEmpty(msg) ? "二维码扫描失败，请扫描游戏PC客户端中出现的二维码！" : msg);
                        ScanEventTracker.INSTANCE.reportConfirmFail(context, code);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        FatigueLogger.log("FatiguePlatform", "doConfirmLogin onError code=" + code + " msg=" + msg);
                        // Unlike onFail, the server message is only logged and the generic text is
                        // always shown.
                        showErrorDialog("二维码扫描失败，请扫描游戏PC客户端中出现的二维码！");
                        ScanEventTracker.INSTANCE.reportConfirmFail(context, code);
                    }
                }).execute();
    }

    /**
     * Stored only in a field. It must be set before the user confirms, or the success result is
     * not delivered.
     */
    public void setResultCallback(IScanResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes getActivity is non-null. The style is looked up by name and applied with no
        // frame.
        context = getActivity().getApplicationContext();
        int styleId = ResourceUtil.getStyleId(context, "LibZxingScanDialog");
        setStyle(DialogFragment.STYLE_NO_FRAME, styleId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        int customResourceLayoutId = 0;
        try {
            customResourceLayoutId = ResourceHelper.getResourceId(getContext(), "game_one_sdk_zxing_qr_code_confirm", "layout");
            FatigueLogger.log("QRCodeBindDialog customResourceLayoutId=" + customResourceLayoutId);

        } catch (Exception e) {
            FatigueLogger.log("QRCodeBindDialog customEResourceLayoutId=" + customResourceLayoutId);
        }
        // A non-positive id, including the 0 left when the custom lookup throws, is treated as
        // absent and replaced by the default layout.
        if (customResourceLayoutId <= 0) {
            int defaultResourceLayoutId = ResourceHelper.getResourceId(getContext(), "lib_zxing_qr_code_confirm", "layout");
            FatigueLogger.log("QRCodeBindDialog defaultResourceLayoutId=" + defaultResourceLayoutId);
            customResourceLayoutId = defaultResourceLayoutId;
        }
        View view = inflater.inflate(customResourceLayoutId, null);
        backButton = view.findViewById(ResourceUtil.getId(context, "lib_zxing_scan_goback"));
        gameNameView = view.findViewById(ResourceUtil.getId(context, "lib_zxing_login_game_name"));
        loginTypeIcon = view.findViewById(ResourceUtil.getId(context, "lib_zxing_login_type"));
        usernameView = view.findViewById(ResourceUtil.getId(context, "lib_zxing_login_username"));
        loginLayout = view.findViewById(ResourceUtil.getId(context, "lib_zxing_login_layout"));
        titleLayout = view.findViewById(ResourceUtil.getId(context, "lib_zxing_title_layout"));
        titleView = view.findViewById(ResourceUtil.getId(context, "lib_zxing_scan_title"));
        loginButton = view.findViewById(ResourceUtil.getId(context, "lib_zxing_login_layout_btn"));
        gameNamePrefixView = view.findViewById(ResourceUtil.getId(context, "lib_zxing_login_game_name_prefix"));
        gameNameSuffixView = view.findViewById(ResourceUtil.getId(context, "lib_zxing_login_game_name_suffix"));


        Typeface typeface = ResourceUtil.getTypeface(context.getApplicationContext());
        // Only gameNameView gets its typeface without a null check, so any layout used must
        // contain it.
        if (typeface != null) {
            gameNameView.setTypeface(typeface);
            if (titleView != null) {
                titleView.setTypeface(typeface);
            }
            if (loginButton != null) {
                loginButton.setTypeface(typeface);
            }
            if (gameNamePrefixView != null) {
                gameNamePrefixView.setTypeface(typeface);
            }
            if (gameNameSuffixView != null) {
                gameNameSuffixView.setTypeface(typeface);
            }
        }

        // Order matters: parseArguments needs the views found above, and the timer starts again
        // each time the view is built.
        parseArguments(getArguments());
        setupWindow();
        startCountDown();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling keeps onFinish from showing an error dialog after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }
}
