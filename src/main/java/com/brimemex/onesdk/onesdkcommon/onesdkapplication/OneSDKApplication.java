/*
 * Application subclass whose attachBaseContext first sets the base context through super, then
 * passes itself to SDKMultidexApplication.init.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkapplication;

import android.app.Application;
import android.content.Context;

import com.brimemex.onesdk.onesdkcore.openonesdk.SDKMultidexApplication;

public class OneSDKApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        
        SDKMultidexApplication.init(this);
    }
}
