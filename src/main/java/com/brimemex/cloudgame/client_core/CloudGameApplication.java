/*
 * Stores itself in AppContext at startup and supplies WorkManager with its configuration, naming
 * the app's package as the default process.
 */
package com.brimemex.cloudgame.client_core;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.brimemex.cloudgame.common.util.AppContext;
import com.brimemex.onesdk.onesdkcommon.onesdkapplication.OneSDKApplication;

public class CloudGameApplication extends OneSDKApplication implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setContext(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder()
                .setDefaultProcessName(getPackageName())
                .build();
    }
}
