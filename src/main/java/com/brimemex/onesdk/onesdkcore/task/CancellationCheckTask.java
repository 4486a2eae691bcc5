/*
 * Queries the cancellation-check endpoint with the user id, temp token and uchannel value. It
 * relays the parsed reply, a network failure or a request error to a listener. The request flow,
 * dialog and cleanup live in BaseRequestTask, and each callback here does nothing when the
 * listener is null.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.brimemex.onesdk.onesdkcore.bean.NewApiRequestCancellationCheck;
import com.brimemex.onesdk.onesdkcore.bean.NewApiRequestCommon;
import com.brimemex.onesdk.onesdkcore.bean.NewApiResponseCommon;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.util.SdkInfoHelper;

import java.util.HashMap;
import java.util.Map;

public final class CancellationCheckTask extends BaseRequestTask {

    private final String userId;
    private final String tempToken;
    private final CancellationCheckListener listener;

    public CancellationCheckTask(final Activity activity, final String userId, final String tempToken, final CancellationCheckListener listener) {
        // The loading message makes the base class show a dialog while the request runs, unless
        // that text is null. Cancelling the dialog stops the request without reaching the
        // listener.
        super(activity, DownloadParams.getCancellationCheckUrl(), NewApiResponseCommon.class, OneSDKLocalConfig.getInstance().CORE_NET_REQUEST);
        this.userId = userId;
        this.tempToken = tempToken;
        this.listener = listener;
    }

    @Override
    public NewApiRequestCommon buildRequest() {
        final NewApiRequestCancellationCheck request = new NewApiRequestCancellationCheck();
        request.setUserId(userId);
        request.setTempToken(tempToken);

        // The extra map carries only uchannel, read from SdkInfoHelper each time buildRequest
        // runs.
        final Map<String, String> extra = new HashMap<>(1);

        extra.put("uchannel", SdkInfoHelper.getUchannel());

        request.setExtraJson(extra);
        return request;
    }

    @Override
    public void onNetworkError(String env) {
        if (listener != null) {
            listener.onNetworkError(env);
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public void onSuccess(Object response) {
        // The cast holds because the base class parses the reply into NewApiResponseCommon, the
        // class passed to super.
        deliverResponse((NewApiResponseCommon) response);
    }

    public void deliverResponse(final NewApiResponseCommon response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public interface CancellationCheckListener {
        void onResponse(final NewApiResponseCommon response);

        void onNetworkError(String env);

        void onError(VolleyError error);
    }
}
