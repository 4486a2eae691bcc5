/*
 * Full-screen scanner dialog that gets QR text either from continuous camera decoding or from a
 * gallery image, stores it in qrValue and routes it through handleQrResult. The text's prefix
 * decides whether it goes to an SDK function, to a server validation request, or to the scan
 * result callback as an "activity" or "other" result. Camera decoding resumes in onResume and
 * pauses in onPause. It also pauses after each hit, so one code is handled at a time, and the
 * error dialogs resume it for a rescan. A validated login code opens a confirm dialog and closes
 * this one.
 */
package com.brimemex.fatigue.qrcode.confirm;

import android.Manifest;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.certify.verify.ToastUtil;
import com.brimemex.fatigue.request.QrValidateApi;
import com.brimemex.fatigue.qrcode.ScanEventTracker;
import com.brimemex.fatigue.qrcode.net.bean.QrLoginResult;
import com.brimemex.fatigue.qrcode.open.IScanResultCallback;
import com.brimemex.fatigue.util.DialogUtil;
import com.brimemex.fatigue.util.DeviceUtil;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.ImageCompressUtil;
import com.brimemex.fatigue.util.ImageFileUtil;
import com.brimemex.fatigue.util.JsonUtil;
import com.brimemex.fatigue.util.NetworkUtil;
import com.brimemex.fatigue.util.OneUtil;
import com.brimemex.fatigue.util.ResourceUtil;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.wellevia.permission.open.OnePermissionListener;
import com.wellevia.permission.open.OnePermissionUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码页面
 */

public class QrCodeResolveDialog extends DialogFragment {

    /**
     * Application context taken from the activity in onCreate and again in onCreateView; used for
     * resource lookups, toasts, logging events and the network check.
     */
    private Context context;
    /**
     * Read from the arguments in initViews and passed unchanged to the validation request and the
     * confirm dialog; stays 0 and null when no arguments were set.
     */
    private int appId;
    private String appKey;

    private DecoratedBarcodeView barcodeView;
    private ImageView backButton;
    private TextView albumButton;
    private BeepManager beepManager;
    /**
     * Last decoded text, written by both the camera callback and the album path; it must be set
     * before handleQrResult runs, since handleQrResult, validateQrCode and showResultDialog all
     * read it from here.
     */
    private String qrValue;
    /**
     * Filled from a successful validation response; showResultDialog replaces it with the device
     * name when the response left it empty.
     */
    private String cacheDir;

    private TextView titleView;
    /**
     * May be null; every use checks for null, so results that arrive before setScanResultCallback
     * is called are not delivered.
     */
    private IScanResultCallback scanResultCallback;

    public QrCodeResolveDialog() {
    }

    /**
     * Values go into the arguments bundle under the same keys that initViews reads, so they
     * survive re-creation of the fragment.
     */
    public static QrCodeResolveDialog newInstance(int appId, String appKey) {
        QrCodeResolveDialog dialog = new QrCodeResolveDialog();
        Bundle args = new Bundle();
        args.putInt("KEY_APP_ID", appId);
        args.putString("KEY_APP_KEY", appKey);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Copies every pixel into an int array of width*height entries, builds a luminance source,
     * binarizes it with HybridBinarizer and runs QRCodeReader with UTF-8 and TRY_HARDER hints.
     * Returns null for a null bitmap and when decoding throws, for example when no code is found.
     * A 1000x800 image allocates an 800000-int array, about 3.2 MB, and the caller catches
     * OutOfMemoryError around this.
     */
    private static Result decodeQrCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Result rawResult = null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int size = width * height;
        int[] intArray = new int[size];
        // Offset 0 and stride equal to width read the whole bitmap row by row into the array.
        bitmap.getPixels(intArray, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, intArray);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER spends more time per image for better accuracy, which suits a single still
        // picture.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        try {
            rawResult = reader.decode(bitmap1, hints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rawResult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style is looked up by name through ResourceUtil; this line assumes the
        // fragment is attached, so getActivity() is not null.
        context = getActivity().getApplicationContext();
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtil.getStyleId(context, "LibZxingScanDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity().getApplicationContext();
        int viewLayoutId = ResourceUtil.getLayoutId(context, "lib_zxing_qr_code_resolve");
        // Views are looked up by resource names resolved at runtime, so a renamed layout id leaves
        // a field null.
        View view = inflater.inflate(viewLayoutId, null);
        barcodeView = view.findViewById(ResourceUtil.getId(context, "barcode_scanner"));
        backButton = view.findViewById(ResourceUtil.getId(context, "lib_zxing_scan_goback"));
        albumButton = view.findViewById(ResourceUtil.getId(context, "lib_zxing_album_btn"));
        titleView = view.findViewById(ResourceUtil.getId(context, "lib_zxing_scan_title"));
        Typeface typeface = ResourceUtil.getTypeface(context.getApplicationContext());
        // The custom typeface is applied to the title and the album button only when ResourceUtil
        // returns one.
        if (typeface != null && titleView != null) {
            titleView.setTypeface(typeface);
            albumButton.setTypeface(typeface);
        }
        // initViews needs the views found above, so it must stay after the findViewById calls;
        // setFullScreen checks for a null dialog or window itself.
        initViews(getArguments());
        setFullScreen();
        // 上报扫码拉起数据
        ScanEventTracker.INSTANCE.reportOpenScanView(context);
        return view;
    }

    /**
     * Reads appId and appKey, registers the continuous decode callback and the camera state
     * listener, creates the beeper and wires both buttons. The camera does not start here;
     * barcodeView.resume() in onResume starts it.
     */
    private void initViews(Bundle args) {
        if (args != null) {
            appId = args.getInt("KEY_APP_ID");
            appKey = args.getString("KEY_APP_KEY");
        }
        barcodeView.decodeContinuous(barcodeCallback);
        barcodeView.getBarcodeView().addStateListener(stateListener);
        beepManager = new BeepManager(getActivity());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery opens only after storage read permission is granted; on denial the
                // result is just logged and the scanner stays open.
                OnePermissionUtil.requestPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, new OnePermissionListener() {
                    @Override
                    public void onPermissionResult(String permission, boolean result) {
                        if (result) {
                            try {
                                openAlbum();
                            } catch (Exception e) {
                                e.printStackTrace();
                                FatigueLogger.error("FatiguePlatform", "launchAlbum error.");
                            }
                        } else {
                            FatigueLogger.info("FatiguePlatform", "onPermissionResult deniedPermissions");
                        }
                    }
                });
            }
        });
    }


    /**
     * Sets the window to fullscreen and lets content lay out under the system bars. Cutout
     * handling runs only when ResourceUtil reports edge cutout mode, and the SDK check guards the
     * short-edges constant, which exists from API 28.
     */
    private void setFullScreen() {
        FatigueLogger.info("FatiguePlatform", "isCutoutModeEdges=" + ResourceUtil.isCutoutModeEdges(getActivity()));
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (ResourceUtil.isCutoutModeEdges(getActivity())) {
                WindowManager.LayoutParams params = window.getAttributes();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    com.cmic.gen.sdk.view.f.a(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                }
                // Edited attributes take effect only after they are written back to the window.
                window.setAttributes(params);
            }
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the camera runs only while the dialog is in the foreground.
        startScanning();
        FatigueLogger.info("FatiguePlatform", "QRCodeResolveDialog onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseScanning();
        FatigueLogger.info("FatiguePlatform", "QRCodeResolveDialog onPause");
    }


    /**
     * 逐帧解析摄像头数据
     */
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        // On each decoded frame: store the text, beep, then pause the preview so no further frames
        // decode while this value is handled. Any path that wants another scan must call
        // barcodeView.resume() again.
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result != null) {
                qrValue = result.getText();
                FatigueLogger.info("FatiguePlatform", "QRCodeScanDialog qrValue=" + qrValue);
                beepManager.playBeepSoundAndVibrate();
                barcodeView.pause();
                handleQrResult();
            } else {
                FatigueLogger.error("FatiguePlatform", "barcodeResult null!");
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };


    /**
     * startScanning and resumeScanning both end in barcodeView.resume(); pauseScanning and
     * releaseScanner both end in barcodeView.pause().
     */
    private void startScanning() {
        resumeScanning();
    }

    private void resumeScanning() {
        barcodeView.resume();
    }

    private void pauseScanning() {
        releaseScanner();
    }

    private void releaseScanner() {
        barcodeView.pause();
    }

    /**
     * Routes qrValue by prefix. Empty text returns with no action. Codes with the account
     * login-check prefix go to an SDK function by name, only when the SDK reports it supported.
     * Codes starting with "one_" go to validateQrCode. Anything else is parsed as JSON:
     * {"type":"activity"} is reported as "activity", any other JSON object as "other", and text
     * such as "hello" fails parsing and is also reported as "other".
     */
    private void handleQrResult() {
        FatigueLogger.info("FatiguePlatform", "handleQrResult qrValue=" + qrValue);
        if (TextUtils.isEmpty(qrValue)) {
            return;
        }

        boolean isSupport;
        if (!TextUtils.isEmpty(qrValue)) {
            if (qrValue.startsWith("https://account.example/qr/qrCheck?")) {
                // OneSDK登录二维码
                HashMap<String, Object> objMap = new HashMap<>();
                objMap.put("qrCodeValue", qrValue);
                OneSDKParam oneSDKParam = new OneSDKParam(objMap);
                isSupport = OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced().onesdkCommonIsSupportFunction("evdavan_validateQrCode");
                FatigueLogger.info("FatiguePlatform", "evdavan_validateQrCode" + " isSupport=" + isSupport);
                if (isSupport) {
                    OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced().onesdkCommonCallFunction("evdavan_validateQrCode", oneSDKParam, null);
                }
            } else if (qrValue.startsWith("one_")) {
                // 验证登录二维码
                validateQrCode();
                // validateQrCode closes or resumes the scanner itself, after an asynchronous
                // request; falling through would dismiss the dialog before the result arrives.
                return;
            } else {
                // 判断当作普通内容处理
                try {
                    JSONObject jsonObj = new JSONObject(qrValue);
                    String type = jsonObj.optString("type");
                    if ("activity".equals(type)) {
                        if (scanResultCallback != null) {
                            scanResultCallback.onScanResult("activity", qrValue);
                        }
                    } else {
                        if (scanResultCallback != null) {
                            scanResultCallback.onScanResult("other", qrValue);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (scanResultCallback != null) {
                        scanResultCallback.onScanResult("other", qrValue);
                    }
                }
            }
            // Each branch except "one_" closes the scanner once the value is handed off.
            dismissSafely();
        } else {
            showScanErrorDialog("\u5ba2\u6237\u7aef\u4e0d\u652f\u6301\u626b\u63cf\u6b64\u4e8c\u7ef4\u7801\uff0c\u8bf7\u4e0b\u8f7d\u6b63\u786e\u7684PC\u7aef\u6216\u79fb\u52a8\u7aef\u8fdb\u884c\u626b\u7801");
        }
    }

    /**
     * Only cameraError acts. It shows a dialog whose button closes the scanner; if building that
     * dialog throws, a toast is shown instead and the scanner closes; with no activity or context
     * it closes at once.
     */
    private final CameraPreview.StateListener stateListener = new CameraPreview.StateListener() {

        @Override
        public void previewStarted() {
        }

        @Override
        public void previewStopped() {
        }

        @Override
        public void cameraError(Exception error) {
            if (getActivity() != null && context != null) {
                try {
                    DialogUtil.createOntButtonDialog(getActivity(), "扫描失败", "拍照功能启动失败，请您在系统设置中配置当前游戏的拍照权限为“可用”", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissSafely();
                        }
                    }, false, false, null).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showTip(getActivity(), "拍照功能启动失败，请您在系统设置中配置当前游戏的拍照权限为“可用”");
                    dismissSafely();
                }
            } else {
                FatigueLogger.error("FatiguePlatform", "cameraError null content");
                dismissSafely();
            }

        }

        @Override
        public void previewSized() {
        }

        @Override
        public void cameraClosed() {
        }
    };

    /**
     * Checks run in order: login first, then network, then the server request carrying channel,
     * user id, token and qrValue. Without login, a toast is shown and the dialog closes. A network
     * type of -1 is treated as no connection: a toast is shown and the camera resumes, so the user
     * can retry without reopening.
     */
    private void validateQrCode() {
        if (!OneUtil.oneHasLogin()) {
            FatigueLogger.error("FatiguePlatform", "doValidateQrCode not login");
            if (scanResultCallback != null) {
                FatigueLogger.error("FatiguePlatform", "doValidateQrCode not login");
            }
            ToastUtil.showTip(context, "请先登录");
            dismissSafely();
            return;
        }

        // 提前判断网络
        if (NetworkUtil.getInstance(context).getNetworkType() == -1) {
            FatigueLogger.info("FatiguePlatform", "doValidateQrCode Network error");
            ToastUtil.showTip(context, "网络连接超时");
            if (barcodeView != null) {
                barcodeView.resume();
            }
            return;
        }

        // The request is asynchronous; the callbacks below run after this method has returned.
        QrValidateApi.newRequest(context, appId, OneUtil.getChannelId(), appKey, OneUtil.getUserId(), OneUtil.getToken(), qrValue, new ApiCallback<QrLoginResult>() {
            @Override
            public void onFail(int code, String msg) {
                FatigueLogger.info("FatiguePlatform", "doValidateQrCode onFail code=" + code + " msg=" + msg);
                // The server message is shown when present; otherwise the default prompt is used.
                // Both failure paths leave the dialog open, and the error dialog's button resumes
                // scanning.
                String showMsg = TextUtils.isEmpty(msg) ? "二维码扫描失败，请扫描游戏PC客户端中出现的二维码！" : msg;
                showScanErrorDialog(showMsg);
                // 上报扫码失败事件
                ScanEventTracker.INSTANCE.reportScanFail(context, code);
            }

            @Override
            public void onError(int code, String msg) {
                FatigueLogger.info("FatiguePlatform", "doValidateQrCode onError code=" + code + " msg=" + msg);

                showScanErrorDialog("二维码扫描失败，请扫描游戏PC客户端中出现的二维码！");
                // 上报扫码失败事件
                ScanEventTracker.INSTANCE.reportScanFail(context, code);
            }

            @Override
            public void onSuccess(QrLoginResult result, String msg) {
                FatigueLogger.info("FatiguePlatform", "doValidateQrCode onSuccess result=" + JsonUtil.toJson(result) + " msg=" + msg);
                // Only a response marked as a login code opens the confirm dialog; other codes
                // show a toast. Both cases then close this dialog and report success.
                if (result != null && result.getData() != null) {
                    if (result.getData().isLoginQrCode()) {
                        cacheDir = result.getData().getCacheDir();
                        showResultDialog();
                    } else {
                        ToastUtil.showToast(context, "请扫描登录二维码！");
                    }
                }
                dismissSafely();
                // 上报扫码登录成功事件
                ScanEventTracker.INSTANCE.reportScanSuccess(context, OneUtil.getUserId());
            }
        }).execute();
    }

    /**
     * The rescan button only resumes the camera and keeps this dialog open. If the dialog cannot
     * be built, the tip falls back to a toast and the scanner closes; without an activity or
     * context it just closes.
     */
    private void showScanErrorDialog(final String tips) {
        if (getActivity() != null && context != null) {
            try {
                DialogUtil.createOntButtonDialog(getActivity(), "扫描失败", tips, "重新扫描", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        barcodeView.resume();
                    }
                }, false, false, null).show();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showTip(getActivity(), tips);
                dismissSafely();
            }
        } else {
            FatigueLogger.error("FatiguePlatform", "showTipsDialog null content=" + tips);
            dismissSafely();
        }
    }

    /**
     * Builds the confirm dialog with the same appId, appKey and qrValue and forwards
     * scanResultCallback, so the final result reaches the same listener. This scanner is dismissed
     * one second later through a runnable posted on barcodeView. Exceptions are printed and
     * otherwise ignored.
     */
    private void showResultDialog() {
        try {
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = DeviceUtil.getDeviceName(getActivity());
            }
            QrConfirmDialog qrConfirmDialog = QrConfirmDialog.newInstance(appId, appKey, cacheDir, qrValue);
            qrConfirmDialog.setResultCallback(scanResultCallback);
            qrConfirmDialog.show(getActivity().getFragmentManager(), "QR");
            barcodeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissSafely();
                }
            }, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dismiss() can throw when the fragment state no longer allows the transaction; swallowing it
     * lets any callback above close the dialog without checking state first.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //打开相册
    public void openAlbum() {
        // Asks for openable local images only; request code 9 must match the check in
        // onActivityResult. When no app can handle the intent, a toast is shown.
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.setType("image/*");
            startActivityForResult(intent, 9);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "没有图库！");
        }
    }

    public void setScanResultCallback(IScanResultCallback callback) {
        this.scanResultCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                    FatigueLogger.info("FatiguePlatform", "get image from album, uriPath:" + uri.getPath());
                    String imagePath = ImageFileUtil.getPathFromUri(context, uri);
                    FatigueLogger.info("FatiguePlatform", "get image from album, imagePath:" + imagePath);
                    if (!TextUtils.isEmpty(imagePath)) {
                        try {
                            Bitmap bitmap = ImageCompressUtil.loadCompressedBitmap(imagePath);
                            Result qrResult = decodeQrCode(bitmap);
                            if (qrResult != null) {
                                qrValue = qrResult.getText();
                                handleQrResult();
                            } else {
                                FatigueLogger.error("FatiguePlatform", "qr result null!");
                            }
                        } catch (OutOfMemoryError | Exception e) {
                            e.printStackTrace();
                            FatigueLogger.error("FatiguePlatform", "choose image error.");
                        }
                    }
                    return;
                }
            }
            ToastUtil.showToast(context, "获取图片路径失败！");
        }
    }
}
