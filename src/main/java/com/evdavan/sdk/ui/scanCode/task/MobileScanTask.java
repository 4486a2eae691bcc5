/*
 * Sends a scanned code, together with the current account from CorePlatform, through
 * ApiClient.queryQrLogin in the background step, then turns the server's answer into ScanCallback
 * calls and analytics events. A success hands the QrLoginInfo to the listener after logging a
 * success event with its type. A failure picks an error code and message before logging a failure
 * event with the response code. Each handler first checks that the weakly held context still
 * exists and stops silently if not.
 */
package com.evdavan.sdk.ui.scanCode.task;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.QrLoginInfo;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.util.ResourceUtil;

import java.util.HashMap;

/**
 * 扫一扫登录
 *
 */

public class MobileScanTask extends BaseRequestCallback {

    private final String code;
    private final ScanCallback listener;

    public MobileScanTask(Context context, String code, ScanCallback listener) {
        super(context, ResourceUtil.getString(context, "lib_loading_wait_msg"));
        this.code = code;
        this.listener = listener;
    }

    public interface ScanCallback {
        void onSuccess(QrLoginInfo qrLoginInfo);
        void onError(int failureCode, String errorMsg);
    }

    @Override
    public Object doInBackground(Object[] paramArgs) {
        return request(paramArgs);
    }

    public ApiResponse<?> request(Object... paramArgs) {
        // The account is looked up again on every call, from the same context reference that
        // builds the client.
        return new ApiClient(mContextRef.get()).queryQrLogin(CorePlatform.getInstance().getAccount(mContextRef.get()), code);
    }

    @Override
    public void onSuccess3(ApiResponse<?> response) {
        super.onSuccess3(response);
        Context context = mContextRef.get();
        // Returning here skips both the success event and the listener, so a caller whose context
        // is gone gets no callback at all.
        if (context == null) return;

        // The data must be a non-null QrLoginInfo, since reportSuccess reads its type before the
        // listener sees it.
        QrLoginInfo info = (QrLoginInfo) response.getData();

        reportSuccess(info);
        if (listener != null) {
            listener.onSuccess(info);
        }
    }

    /**
     * Left empty, so errors reach the caller only through ScanCallback.onError from onComplete.
     */
    @Override
    public void showErrorMessage(ApiResponse<?> response) {
    }

    @Override
    public void onComplete(ApiResponse<?> response) {
        super.onComplete(response);
        Context context = mContextRef.get();
        if (context == null) return;

        // Precedence: code 102 becomes failure code 20002 with the rescan text, otherwise a
        // non-empty server message is passed with -1, otherwise the invalid-code text with -1.
        if (response.getCode() == 102) {
            if (listener != null) {
                listener.onError(20002, ResourceUtil.getString(context, "lib_refresh_and_rescan"));
            }
        } else if (!TextUtils.isEmpty(response.getMessage())) {
            if (listener != null) {
                listener.onError(-1, response.getMessage());
            }
        } else {
            if (listener != null) {
                listener.onError(-1, ResourceUtil.getString(context, "lib_scan_invalid_code"));
            }
        }

        // Runs after whichever branch was taken, so every failure reaching this point is logged
        // once with the raw response code.
        reportFailure(response.getCode());
    }

    @Override
    public void onTokenInvalid(ApiResponse<?> response) {
        // A token failure is only logged; the listener is not told.
        reportFailure(response.getCode());
    }

    private void reportFailure(int errorCode) {
        Context context = mContextRef.get();
        if (context == null) return;

        // Failures use base params, while successes use context params.
        HashMap<String, String> commonParams = CommonParams2.getBaseParams();
        commonParams.put("errorcode", String.valueOf(errorCode));
        EventTracker.getInstance().trackEvent(context, "scanFailOnMobileClient", commonParams);
    }

    private void reportSuccess(QrLoginInfo info) {
        Context context = mContextRef.get();
        if (context == null) return;

        HashMap<String, String> commonParams = CommonParams2.getContextParams(context);
        commonParams.put("type", Integer.toString(info.getType()));
        EventTracker.getInstance().trackEvent(context, "scanSuccessOnMobileClient", commonParams);
    }

}
