/*
 * Enables a local test setup: logging is switched on, a remote SDK helper class is looked up by
 * name and its setLocaleTest method is invoked with true through reflection, then the optional
 * listener is told it finished.
 */
package com.brimemex.cloudgame.client_bridge;

import android.app.Activity;

import com.brimemex.cloudgame.common.Keep;
import com.brimemex.cloudgame.common.util.Logger2;

import java.lang.reflect.Method;

/**
 * 本地环境测试工具类
 */
@Keep
public class CloudGameLocalTestMode {
    private static final String REMOTE_SDK_TEST_UTILS_CLASS = "com.brimemex.cloudgame.remote.TestUtils";
    private static final String REMOTE_SDK_TEST_METHOD = "setLocaleTest";

    public static void initLocalTestMode(Activity activity, int userId, String token, OnInitListener listener) {
        Logger2.setEnabled(true);
        setRemoteSDKLocaleTest();
        if (listener != null) {
            listener.onFinished();
        }
    }

    public static void setRemoteSDKLocaleTest(){
        // Any reflective failure, such as the class being absent, is printed and swallowed, so
        // initLocalTestMode still reaches the listener.
        try {
            Class clz = Class.forName(REMOTE_SDK_TEST_UTILS_CLASS);
            Method method = clz.getMethod(REMOTE_SDK_TEST_METHOD,boolean.class);
            method.invoke(clz,true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Keep
    public interface OnInitListener{
        @Keep
        void onFinished();
    }
}
