// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no Maven registry serves.
// Own code with only the members this project calls.
// There is no Weibo app or server here: registering the app fails with a message saying so, and
// an authorisation answers at once with an error.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

public final class WBAPIFactory {

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
                if (listener != null) {
                    listener.onInitFailure(new Exception("Weibo is not installed"));
                }
            }

            @Override
            public void authorize(Activity activity, WbAuthListener listener) {
                if (listener != null) {
                    listener.onError(new UiError(-1, "Weibo is not installed", ""));
                }
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }
        };
    }
}
