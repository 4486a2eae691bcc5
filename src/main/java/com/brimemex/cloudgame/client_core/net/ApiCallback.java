package com.brimemex.cloudgame.client_core.net;

import android.content.Context;
import android.widget.Toast;

import com.brimemex.cloudgame.client_core.R2;
import com.brimemex.cloudgame.client_core.bean.ResponseCommon;
import com.brimemex.cloudgame.client_core.constant.ApiUrls;
import com.brimemex.cloudgame.common.util.AppContext;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Calls onSuccess only for a 2xx status with a body whose code is SUCCESS. Other outcomes go to
 * onResult or to the network error path.
 */
public abstract class ApiCallback<T> implements Callback<ResponseCommon<T>> {

    public abstract void onSuccess(@NotNull ResponseCommon<T> response);

    /**
     * Receives null for empty bodies and the envelope for non-zero codes. Does nothing unless
     * overridden.
     */
    public void onResult(@Nullable ResponseCommon<T> response) {
    }

    public void showNetworkError(@Nullable String message, @Nullable Exception throwable) {
        // Runs even when no context is available; in that case only the toast is skipped.
        ApiUrls.INSTANCE.init();
        final Context context = AppContext.getContext();
        if (context != null)
            Toast.makeText(context, context.getString(R2.StringRes.cg_tips_network_error), Toast.LENGTH_LONG).show();
    }

    /**
     * Invoked when a network exception occurred talking to the server or when an unexpected
     * exception occurred creating the request or processing the response.
     */
    @Override
    public void onFailure(@Nullable Call<ResponseCommon<T>> call, @Nullable Throwable t) {
        showNetworkError(t == null ? null : t.getMessage(), new CGHttpException(t == null ? null : t.getMessage()));
    }

    /**
     * Invoked for a received HTTP response.
     * <p>
     * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
     * Call {@link Response#isSuccessful()} to determine if the response indicates success.
     */
    @Override
    public void onResponse(@Nullable Call<ResponseCommon<T>> call, @Nullable Response<ResponseCommon<T>> response) {
        // A missing response becomes -1 and is handled like any non-2xx status.
        final int code = response != null ? response.code() : -1;
        if (code < HttpStatusCodes.HTTP_SUCCESS || code >= 300) {
            showNetworkError("response code is " + code, new CGHttpException("response code is" + code));
        } else if (code == HttpStatusCodes.HTTP_NO_CONTENT || code == HttpStatusCodes.HTTP_RESET) {
            onResult(null);
        } else {
            final ResponseCommon<T> body = response != null ? response.body() : null;
            if (body == null) {
                onResult(null);
            } else {
                if (body.getCode() == ResultCodes.SUCCESS) {
                    onSuccess(body);
                } else {
                    // Login expiry is broadcast first, then still passed to onResult like any
                    // other failure code.
                    if (body.getCode() == ResultCodes.LOGIN_EXPIRED) {
                        ErrorNotifier.INSTANCE.notifyError(body.getMessage());
                    }
                    onResult(body);
                }
            }
        }
    }
}
