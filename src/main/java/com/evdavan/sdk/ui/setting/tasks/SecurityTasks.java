package com.evdavan.sdk.ui.setting.tasks;

import android.content.Context;

import com.evdavan.pay.task.AsyncTaskBase;
import com.evdavan.sdk.EvdavanConfig;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.ServerConfig;
import com.evdavan.sdk.util.LogUtil2;

/**
 * Loads the app's login configuration (login types, one-click and TapTap settings) before a login
 * starts, and keeps it in EvdavanConfig.
 */
public class SecurityTasks {

    /** The config arrived, or could not be loaded (the login may go on with what is stored). */
    public interface Callback<T> {
        void onSuccess(T result);

        void onRetry();
    }

    private static final SecurityTasks INSTANCE = new SecurityTasks();

    private SecurityTasks() {
    }

    public static SecurityTasks getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server for the config; a config loaded before is used at once when
     * {@code useCached} is set.
     */
    public void loadConfig(final Context context, final Callback<ServerConfig> callback, boolean useCached) {
        final ServerConfig cached = EvdavanConfig.getInstance().getLoginConfig();
        if (useCached && cached != null) {
            if (callback != null) {
                callback.onSuccess(cached);
            }
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new AsyncTaskBase<Void, Void, ApiResponse<ServerConfig>>() {
            @Override
            public ApiResponse<ServerConfig> doInBackground(Void... params) {
                return new ApiClient(appContext).getUpdateInfo();
            }

            @Override
            public void onPostExecute(ApiResponse<ServerConfig> response) {
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    EvdavanConfig.getInstance().applyLoginConfig(appContext, response.getData());
                    if (callback != null) {
                        callback.onSuccess(response.getData());
                    }
                } else {
                    LogUtil2.warn("SecurityTasks", "login config not loaded: "
                            + (response == null ? "no answer" : response.getCode() + " " + response.getMessage()));
                    if (callback != null) {
                        callback.onRetry();
                    }
                }
            }
        }.start();
    }
}
