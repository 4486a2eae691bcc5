/*
 * Runs a login by QR code in two network steps. loadLoginInfo fetches ExtraInfo, fills the game
 * tip text and passes the QR token to loadQrImage. loadQrImage downloads image bytes at the image
 * view's size, decodes and shows them, and starts the ScanLoginController polling on the same
 * token. The controller reports scan states back through onStateChanged, which switches between
 * the loading, scanned, expired and failure layouts. On LOGIN_SUCCESS it stores the scanning app's
 * platform and id and verifies the returned user token. A failed check restarts the whole QR flow.
 * Polling is cancelled when the view is destroyed and on every reset to INIT.
 */
package com.evdavan.sdk.ui.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.pay.bean.LoginResult;
import com.evdavan.pay.scan.ScanLoginController;
import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.common.EventParams;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ApiRequest;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.ExtraInfo;
import com.evdavan.sdk.bean.LoginInfo;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.lite.LoginHandlerRegistry;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.task.CheckTokenTask;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

public class QRCodeLoginFragment extends BaseFragment implements ScanLoginController.StatusListener {


    @ViewMapping(str_ID = "lib_qr_code_scanned_layout")
    ViewGroup scannedLayout;

    @ViewMapping(str_ID = "lib_qr_code_layout")
    ViewGroup qrCodeLayout;

    @ViewMapping(str_ID = "lib_login_qr_code")
    ImageView qrCodeImage;

    @ViewMapping(str_ID = "lib_scan_again")
    TextView scanAgainText;

    @ViewMapping(str_ID = "lib_login_game_tips")
    TextView gameTipsText;

    @ViewMapping(str_ID = "lib_qr_code_invalid")
    ViewGroup qrInvalidLayout;

    @ViewMapping(str_ID = "lib_qr_code_refresh")
    Button refreshButton;

    @ViewMapping(str_ID = "lib_qr_code_invalid_tips")
    TextView qrInvalidTips;

    @ViewMapping(str_ID = "lib_go_back")
    ImageView backButton;

    /**
     * Created once per view in setupViews; it polls the token from the latest image and is the
     * source of the onStateChanged calls.
     */
    private ScanLoginController presenter;


    @Override
    public void onInitData() {
        super.onInitData();

        setFragmentSize(1);

    }

    @Override
    public View onInitView(View view) {

        setBackgroundTransparent();

        // With attachToRoot set to false, mContentView only supplies layout params; the view is
        // returned, not added here.
        View v = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_qr_code_login"), mContentView,
                false);

        ViewInjector.inject(this, v);

        setupViews();

        return v;
    }

    private void setupViews() {

        EventTracker.getInstance().track(mContext, "openScanLoginView", EventParams.create());

        presenter = new ScanLoginController(mContext, 0);

        refreshButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Refresh restarts from the robot-info query, so a new token and image replace the
                // old ones.
                loadLoginInfo();

                EventTracker.getInstance().track(mContext, "clickRegenerateLoginButton", EventParams.create());
            }
        });
        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on
        // afterwards.
        scanAgainText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        scanAgainText.getPaint().setAntiAlias(true);
        scanAgainText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This only moves the controller back to INIT. When that state is reported,
                // onStateChanged cancels polling and reloads the QR.
                presenter.updateState(ScanLoginController.ScanState.INIT, null);

                EventTracker.getInstance().track(mContext, "clickRegenerateLoginButton", EventParams.create());

            }
        });

        loadLoginInfo();

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving the QR page reopens the login page, with true as its second argument.
                goBack();
                // 从扫码页面，返回到登录弹窗时
                LoginManager.getInstance().openLoginPage(mContext, true);
            }
        });
        
    }

    /**
     * Puts the layouts into the loading state and then starts the first request. The image is
     * fetched only after its response arrives, because the image request needs the QR token it
     * returns.
     */
    private void loadLoginInfo() {

        setLoadingState();

        // The provider given to setSuccessListener makes the API call, and the callback given to
        // setErrorListener receives the success, failure and network-error outcomes.
        ApiRequest request = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<ExtraInfo> fetchResult() {
                        return new ApiClient(mContext).queryRobotInfo();
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<ExtraInfo>() {

                    @Override
                    public void onSuccess(ApiResponse<ExtraInfo> apiResponse) {
                        super.onSuccess(apiResponse);
                        ExtraInfo extraInfo = apiResponse.getData();

                        String gameName = extraInfo.getGameName();
                        String resTip = getResString("lib_qr_code_game_login");
                        String tipText = String.format(resTip, gameName);

                        // The formatted tip is parsed with Html.fromHtml, so markup in the format
                        // string is rendered and not shown as text.
                        gameTipsText.setText(Html.fromHtml(tipText));

                        // If the activity is gone or finishing, the image request is skipped, but
                        // the tip text above has already been set.
                        if(getActivity() != null && !getActivity().isFinishing()) {
                            // The image is requested at the view's current height and width, taken
                            // when this response arrives.
                            loadQrImage(extraInfo.getQrToken(), qrCodeImage.getHeight(), qrCodeImage.getWidth());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<ExtraInfo> apiResponse) {
                        super.onFailure(apiResponse);
                        showQrFailure();
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        showQrFailure();
                    }

                })
                .setUrl(getResString("lib_evdavan_loading"))
                .build();
        LoginHelper.getInstance().start(mContext, request);

    }

    private void loadQrImage(final String token, final int height, final int width) {

        ApiRequest request = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse fetchResult() {
                        return new ApiClient(mContext).getQrCodeImage(token, height, width);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<byte[]>() {

                    @Override
                    public void onSuccess(ApiResponse<byte[]> apiResponse) {
                        super.onSuccess(apiResponse);

                        byte[] imageBytes = apiResponse.getData();
                        // If the bytes do not decode, decodeByteArray returns null; nothing is
                        // shown and polling does not start.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        if(bitmap != null){
                            showQrCode(bitmap);
                            // Polling starts only after the image is on screen, and it uses the
                            // same token the image was built from.
                            presenter.startPolling(mContext, token);
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<byte[]> apiResponse) {
                        super.onFailure(apiResponse);
                        showQrFailure();
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        showQrFailure();
                    }
                })
                .setUrl(getResString("lib_evdavan_loading"))
                .build();
        LoginHelper.getInstance().start(mContext, request);
    }

    /**
     * qrInvalidLayout is left as it is here; showQrCode and the INIT and WAITING states are what
     * hide it.
     */
    private void setLoadingState() {
        qrCodeLayout.setVisibility(View.VISIBLE);
        scannedLayout.setVisibility(View.GONE);
        scanAgainText.setVisibility(View.GONE);
        gameTipsText.setVisibility(View.VISIBLE);
    }

    private void showQrCode(Bitmap bitmap) {
        qrInvalidLayout.setVisibility(View.GONE);
        qrCodeImage.setImageBitmap(bitmap);

        // The listener is registered only once an image is shown, so scan states reach this
        // fragment only after a QR code has appeared.
        presenter.setListener(this);
    }

    /**
     * Expiry keeps the old image under the overlay, while showQrFailure also swaps the image for
     * the failure icon.
     */
    private void showQrInvalid() {
        qrInvalidTips.setText(getResString("lib_qr_code_invalid"));
        qrInvalidLayout.setVisibility(View.VISIBLE);
    }

    private void showQrFailure() {
        qrCodeImage.setImageResource(getResDrawableId("lib_icon_qr_code_fail"));
        qrInvalidTips.setText(getResString("lib_qr_code_fail"));
        qrInvalidLayout.setVisibility(View.VISIBLE);
    }

    private void showScannedState() {
        qrCodeLayout.setVisibility(View.GONE);
        gameTipsText.setVisibility(View.GONE);
        scannedLayout.setVisibility(View.VISIBLE);
        scanAgainText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Polling stops with the view, so the controller does not keep reporting states to views
        // that are gone.
        presenter.cancelPoll();
    }

    @Override
    public void onStateChanged(ScanLoginController.ScanState state, LoginResult loginResult) {

        LogUtil2.e("QRCodeLoginFragment", "current state = " + state);

        switch (state) {
            case INIT:
                // Polling on the old token stops before a new token is loaded, and the reload is
                // skipped while the activity is finishing.
                presenter.cancelPoll();
                qrInvalidLayout.setVisibility(View.GONE);
                if(getActivity() != null && !getActivity().isFinishing()) {
                    loadLoginInfo();
                }
                break;
            case WAITING:
                qrInvalidLayout.setVisibility(View.GONE);
                break;
            case SCANNED:
                showScannedState();
                break;
            case EXPIRED:
                showQrInvalid();
                break;
            case LOGIN_SUCCESS:
                // A null result on LOGIN_SUCCESS does nothing: no stored values, no verification
                // and no tracking.
                if (loginResult != null) {
                    int appId = loginResult.getAppId();
                    int platform = loginResult.getPlatform();
                    // The platform and app id of the scanning account are saved before
                    // verification starts, so they are stored even if the check then fails.
                    AppPreferences.getInstance().setQrCodeAccountPlatform(mContext, platform);
                    AppPreferences.getInstance().setQrCodeAccountAppId(mContext, appId);
                    LoginHandlerRegistry.getInstance()
                            .verifyUser(mContext, loginResult.getUserId(), loginResult.getToken(),
                                    true, true, new CheckTokenTask.CheckTokenListener() {
                                        @Override
                                        public void onCheckSuccess() {
                                            // 登入成功
                                            LoginManager.getInstance().reportLoginSuccessForAccount(mContext, CommonParams.LOGIN_TYPE_QR_CODE);

                                            LoginManager.getInstance().refreshAccount(mContext);

                                            LogUtil2.info("QRCodeLoginFragment", "onLoginSucceed:" );
                                        }

                                        @Override
                                        public void onCheckFail(ApiResponse<LoginInfo> apiResponse) {
                                            // An empty message shows no toast, but the QR flow
                                            // restarts either way.
                                            if (!TextUtils.isEmpty(apiResponse.getMessage())) {
                                                ToastUtil2.show(mContext, apiResponse.getMessage());
                                            }
                                            loadLoginInfo();
                                        }
                                    });

                    // This event is sent right after verifyUser is called, outside its callbacks,
                    // so it does not wait for or depend on the result of the check.
                    HashMap<String, String> map = EventParams.create();
                    map.put("scanappid", Integer.toString(appId));
                    EventTracker.getInstance().track(mContext, "scanLoginQRCodeSuccess", map);
                }
                break;
            default:
                break;
        }
    }

}
