/*
 * Sends a cancellation-cancel request carrying the user id, temp token and cancellation id plus
 * the uchannel value, and forwards the outcome to a listener. BaseRequestTask drives the flow;
 * this class only builds the body and relays the three callbacks. Each callback does nothing when
 * the listener is null.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.brimemex.onesdk.onesdkcore.bean.NewApiRequestCancellationCancel;
import com.brimemex.onesdk.onesdkcore.bean.NewApiRequestCommon;
import com.brimemex.onesdk.onesdkcore.bean.NewApiResponseCommon;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.util.SdkInfoHelper;

import java.util.HashMap;
import java.util.Map;

public final class CancellationCancelTask extends BaseRequestTask {

    private final String userId;
    private final String tempToken;
    private final String cancellationId;
    private final CancellationCancelListener listener;

    public CancellationCancelTask(Activity activity,
                                  final String userId,
                                  final String tempToken,
                                  final String cancellationId,
                                  final CancellationCancelListener listener) {
        // Passing NewApiResponseCommon.class here is what makes the cast in onSuccess hold. The
        // CORE_NET_REQUEST text becomes the loading message, so a dialog appears unless that text
        // is null.
        super(activity, DownloadParams.getCancellationCancelUrl(), NewApiResponseCommon.class, OneSDKLocalConfig.getInstance().CORE_NET_REQUEST);
        this.userId = userId;
        this.tempToken = tempToken;
        this.cancellationId = cancellationId;
        this.listener = listener;
    }

    @Override
    public NewApiRequestCommon buildRequest() {
        final NewApiRequestCancellationCancel request = new NewApiRequestCancellationCancel();
        request.setUserId(userId);
        request.setTempToken(tempToken);
        request.setCancellationId(cancellationId);

        // Capacity 1 fits the single uchannel entry, which is read from SdkInfoHelper each time a
        // request is built.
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
        // Routed through the public deliverResponse, which can also be called directly to hand a
        // response to the listener.
        deliverResponse((NewApiResponseCommon) response);
    }

    public void deliverResponse(final NewApiResponseCommon response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public interface CancellationCancelListener {
        void onResponse(final NewApiResponseCommon response);

        void onNetworkError(String env);

        void onError(VolleyError error);
    }
}
