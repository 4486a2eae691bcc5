/*
 * Shows a full-screen camera dialog that scans a QR code, checks it with the server and, if it is
 * a login code, opens a confirmation dialog. The lifecycle sets things up in order: onCreate sets
 * the style, onCreateView finds the views and wires the scanner, onResume starts the camera and
 * onPause stops it. A decoded code goes from barcodeCallback to validateQrCode, then to
 * showLoginDialog or showErrorDialog. Scanning stays paused while a result is handled, and is
 * resumed only by the retry button or by a failed network check.
 */
package com.brimemex.fatigue.qrcode.confirm;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.certify.verify.ToastUtil;
import com.brimemex.fatigue.request.QrValidateApi;
import com.brimemex.fatigue.qrcode.ScanEventTracker;
import com.brimemex.fatigue.qrcode.net.bean.QrLoginResult;
import com.brimemex.fatigue.qrcode.open.IScanLoginCallback;
import com.brimemex.fatigue.util.DialogUtil;
import com.brimemex.fatigue.util.DeviceUtil;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.JsonUtil;
import com.brimemex.fatigue.util.NetworkUtil;
import com.brimemex.fatigue.util.OneUtil;
import com.brimemex.fatigue.util.ResourceUtil;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;

import java.util.List;

/**
 * 快速扫码弹窗
 */
public class ScanDialog extends DialogFragment {
    private static final String TAG = "FatiguePlatform";
    /**
     * Camera view that decodes codes; it is paused after each hit and resumed to scan again.
     */
    private DecoratedBarcodeView scannerView;
    private BeepManager beepManager;

    /**
     * Text of the last decoded code; it is sent to the server and passed on to the confirmation
     * dialog.
     */
    private String qrValue;
    /**
     * Device id returned by the server for a login code; showLoginDialog falls back to the local
     * device id when it is empty.
     */
    private String deviceId;
    /**
     * appId and appKey are read from the arguments in initScanner and sent with the validation
     * request.
     */
    private int appId;
    private String appKey;

    /**
     * Application context, not the activity, so network callbacks can still use it after the
     * dialog is gone.
     */
    private Context context;
    /**
     * Passed unchanged to the confirmation dialog; it must be set before a login code is
     * confirmed, or the dialog gets null.
     */
    private IScanLoginCallback loginCallback;
    private ImageView backButton;
    private FrameLayout titleLayout;
    private TextView titleView;


    /**
     * Receives each continuous decode; it pauses the camera first so one code leads to only one
     * request or error dialog.
     */
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result != null) {
                qrValue = result.getText();
                FatigueLogger.debug(TAG, "QRCodeScanDialog qrValue=" + qrValue);
                beepManager.playBeepSoundAndVibrate();
                scannerView.pause();
                // Only text starting with the "one_" prefix is sent to the server; any other code,
                // or empty text, shows an error at once.
                if (!TextUtils.isEmpty(qrValue) && qrValue.startsWith("one_")) {
                    validateQrCode();
                } else {
                    showErrorDialog("客户端不支持扫描此二维码，请下载正确的PC端或移动端进行扫码");
                }
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };


    /**
     * Stores the app id and key in the fragment arguments, so they are restored with the fragment
     * and read back in initScanner.
     */
    public static ScanDialog newInstance(int appId, String appKey) {
        ScanDialog dialog = new ScanDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_APP_ID", appId);
        bundle.putString("KEY_APP_KEY", appKey);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Makes the dialog window full screen; when ResourceUtil reports edge cutout mode, it also
     * changes the window attributes on Android P and above.
     */
    private void setupWindow() {
        FatigueLogger.debug(TAG, "isCutoutModeEdges=" + ResourceUtil.isCutoutModeEdges(getActivity()));
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (ResourceUtil.isCutoutModeEdges(getActivity())) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    com.cmic.gen.sdk.view.f.a(attributes, 1);
                }
                window.setAttributes(attributes);
            }
            // Lays the content out under the status bar with stable insets, so the layout does not
            // jump when system bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }

    }

    /**
     * Needs scannerView and backButton to be found already, so it runs after the views are
     * inflated; with null args appId stays 0 and appKey stays null.
     */
    private void initScanner(Bundle args) {
        if (args != null) {
            appId = args.getInt("KEY_APP_ID");
            appKey = args.getString("KEY_APP_KEY");
        }
        // Registers the callback only; frames arrive after resume() in onResume, so beepManager
        // exists before the first hit.
        scannerView.decodeContinuous(barcodeCallback);
        beepManager = new BeepManager(getActivity());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    private void resumeScanner() {
        scannerView.resume();
    }

    private void releaseScanner() {
        scannerView.pause();
    }

    /**
     * Listens to camera state; only cameraError acts, all other events are ignored.
     */
    private final CameraPreview.StateListener stateListener = new CameraPreview.StateListener() {
        @Override
        public void previewSized() {

        }

        @Override
        public void previewStarted() {

        }

        @Override
        public void previewStopped() {

        }

        @Override
        public void cameraClosed() {
        }

        @Override
        public void cameraError(Exception error) {
            // The fragment may be detached when the error comes; then it only logs and closes.
            if (getActivity() == null || context == null) {
                FatigueLogger.error(TAG, "cameraError null content");
                dismissDialog();
                return;
            }
            // If building the permission hint dialog throws, a long toast shows the same text and
            // the scanner closes.
            try {
                DialogUtil.createOntButtonDialog(getActivity(),
                                "扫描失败",
                                "拍照功能启动失败，请您在系统设置中配置当前游戏的拍照权限为“可用”",
                                "确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismissDialog();
                                    }
                                },
                                false,
                                false,
                                null)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showLongToast(getActivity(), "拍照功能启动失败，请您在系统设置中配置当前游戏的拍照权限为“可用”");
                dismissDialog();
            }
        }
    };

    /**
     * Resumes the camera, then adds the state listener to the inner barcode view; this runs on
     * every onResume.
     */
    private void startScan() {
        resumeScanner();
        scannerView.getBarcodeView().addStateListener(stateListener);
    }

    private void stopScanning() {
        releaseScanner();
    }

    /**
     * When the network type reads -1, it shows a toast and resumes scanning without a request;
     * otherwise it sends the app, channel, user, token and code to the server.
     */
    private void validateQrCode() {
        if (NetworkUtil.getInstance(context).getNetworkType() == -1) {
            FatigueLogger.debug(TAG, "doValidateQrCode Network error");
            ToastUtil.showLongToast(context, "网络连接超时");
            if (scannerView != null) {
                scannerView.resume();
            }
            return;
        }
        // The request is asynchronous; its callbacks run later and may run after the dialog is
        // dismissed, so they use the application context.
        QrValidateApi.newRequest(context, appId, OneUtil.getChannelId(), appKey, OneUtil.getUserId(), OneUtil.getToken(), qrValue, new ApiCallback<QrLoginResult>() {
            @Override
            public void onSuccess(QrLoginResult result, String msg) {
                FatigueLogger.debug(TAG, "doValidateQrCode onSuccess result=" + JsonUtil.toJson(result) + " msg=" + msg);
                // 弹出PC端Ont登录确认弹出框
                if (result != null && result.getData() != null) {
                    // A login code stores the server device id and opens the confirmation dialog;
                    // any other valid code only shows a toast.
                    if (result.getData().isLoginQrCode()) {
                        deviceId = result.getData().getDeviceId();
                        showLoginDialog();
                    } else {
                        ToastUtil.showToast(context, "请扫描登录二维码！");
                    }
                }
                // Runs for every success, even with null data, so the scanner closes and no retry
                // is offered.
                dismissDialog();

                ScanEventTracker.INSTANCE.reportScanSuccess(context, OneUtil.getUserId());
            }

            @Override
            public void onError(int code, String msg) {
                FatigueLogger.debug(TAG, "doValidateQrCode onError code=" + code + " msg=" + msg);
                // Server errors always show the fixed hint, while onFail below shows the server
                // message when one is given.
                String errorMsg = "二维码扫描失败，请扫描游戏PC客户端中出现的二维码！";
                showErrorDialog(errorMsg);
                ScanEventTracker.INSTANCE.reportScanFail(context, code);

            }

            @Override
            public void onFail(int code, String msg) {
                FatigueLogger.debug(TAG, "doValidateQrCode onFail code=" + code + " msg=" + msg);
                String errorMsg = TextUtils.isEmpty(msg) ? "二维码扫描失败，请扫描游戏PC客户端中出现的二维码！" : msg;
                showErrorDialog(errorMsg);
                ScanEventTracker.INSTANCE.reportScanFail(context, code);

            }
        }).execute();
    }

    /**
     * Fills in the local device id when the server gave none, shows the confirmation dialog over
     * the same activity, then closes this scanner.
     */
    private void showLoginDialog() {
        try {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtil.getDeviceId(getActivity());
            }
            QrCodeConfirmDialog loginDialog = QrCodeConfirmDialog.newInstance(appId, appKey, deviceId, qrValue);
            loginDialog.setScanLoginCallback(loginCallback);
            loginDialog.show(getActivity().getFragmentManager(), "QR");
            // Closes the scanner 1000 ms after the confirmation dialog is shown; any exception
            // here is only printed.
            scannerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-button error dialog whose retry button resumes the camera, which stays paused
     * until the user taps it.
     */
    private void showErrorDialog(String tipsToast) {
        // When detached, there is no activity to host a dialog, so it logs the message and closes.
        if (getActivity() == null || context == null) {
            FatigueLogger.error(TAG, "showTipsDialog null content="+tipsToast);
            dismissDialog();
            return;
        }
        try {
            // If the dialog cannot be built or shown, the message falls back to a long toast and
            // the scanner closes.
            DialogUtil.createOntButtonDialog(getActivity(),
                    "扫描失败",
                    tipsToast,
                    "重新扫描",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 重新扫描
                            scannerView.resume();

                        }
                    },
                    false,
                    false,
                    null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToast(getActivity(), tipsToast);
            dismissDialog();
        }
    }

    public void setLoginCallback(IScanLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * Uses the frameless scan style looked up by name in the resources, with the application
     * context cached for later callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtil.getStyleId(context, "LibZxingScanDialog"));
    }

    /**
     * Resources are looked up by name through ResourceUtil; the custom typeface is applied only
     * when it and the title view exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(context, "lib_zxing_qr_code_scan"), null);
        scannerView = rootView.findViewById(ResourceUtil.getId(context, "barcode_scanner"));
        backButton = rootView.findViewById(ResourceUtil.getId(context, "lib_zxing_scan_goback"));
        titleLayout = rootView.findViewById(ResourceUtil.getId(context, "lib_zxing_title_layout"));
        titleView = rootView.findViewById(ResourceUtil.getId(context, "lib_zxing_scan_title"));

        Typeface typeface = ResourceUtil.getTypeface(context.getApplicationContext());
        if (typeface != null && titleView != null) {
            titleView.setTypeface(typeface);
        }

        // initScanner must run after the findViewById calls, because it uses scannerView and
        // backButton.
        initScanner(getArguments());
        setupWindow();

        ScanEventTracker.INSTANCE.reportOpenScanView(context);
        return rootView;
    }

    /**
     * Wraps dismiss() so a late callback or a second dismiss only prints the exception and does
     * not crash.
     */
    private void dismissDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the camera whenever the dialog leaves the foreground; onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopScanning();
        FatigueLogger.debug(TAG, "QRCodeScanFragment onPause");
    }

    /**
     * Resumes the camera each time the dialog comes to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        startScan();
        FatigueLogger.debug(TAG, "QRCodeScanFragment onResume");
    }
}
