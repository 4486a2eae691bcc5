package com.brimemex.fatigue;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.brimemex.fatigue.extension.net.bean.UserIpInfo;
import com.brimemex.onefunction.open.OneFunctionSDK;
import com.brimemex.onefunction.open.callback.IExtensionCallback;
import com.brimemex.onefunction.open.config.FunExtensionConfig;
import com.brimemex.onefunction.open.config.FunFatigueConfig;
import com.brimemex.onefunction.open.config.FunctionConfig;
import com.brimemex.onesdk.OneSdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalBackend;

/**
 * B14: where an IP address is, from the extension server. B9: the activation-code query needs a
 * OneSDK login and answers -1001 without one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtensionJobsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        LocalBackend.start();
        activity = OneSdkTestSupport.init(new ArrayList<String>());
        OneSdkTestSupport.serverLogin(activity, "c-ext-" + System.nanoTime());
        OneFunctionSDK.initConfig(activity, FunctionConfig.newBuilder()
                .setAppId(OneSdkTestSupport.APP_ID)
                .setAppKey(OneSdkTestSupport.APP_KEY)
                .setAppVersion("1.0")
                .setChannelId(9)
                .setFatigueConfig(FunFatigueConfig.newBuilder().build())
                .setExtensionConfig(FunExtensionConfig.newBuilder().build())
                .build());
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void ipInfoComesFromTheServer() throws Exception {
        final List<String> answers = new ArrayList<>();
        OneFunctionSDK.extensionAPI().getIpInfo(activity, "127.0.0.1", new IExtensionCallback.IGetUserIpCallback() {
            @Override
            public void onQuerySuccess(UserIpInfo result) {
                answers.add(result.getIp() + " " + result.getCountry());
            }

            @Override
            public void onQueryFail(int status, String msg) {
                answers.add("fail " + status);
            }
        });
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        }, 10000);

        assertEquals("[127.0.0.1 local]", answers.toString());
    }

    @Test
    public void activationCodeQueryWithoutOneSdkLoginFails() throws Exception {
        final List<String> answers = new ArrayList<>();
        OneFunctionSDK.extensionAPI().queryActCode(activity, new IExtensionCallback.IQueryActCodeCallback() {
            @Override
            public void onQuerySuccess(boolean result, int status, String msg) {
                answers.add("ok " + result);
            }

            @Override
            public void onQueryFail(int status, String msg) {
                answers.add("fail " + status);
            }
        });
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        }, 3000);

        assertEquals("[fail -1001]", answers.toString());
    }
}
