/*
 * Defines the contract a channel implementation fulfils: identity getters, its ConfigReader, and
 * the init, login, logout and pay steps. Each step reports its outcome through its own result
 * interface instead of a return value. onPayInit alone returns something: it maps the game's order
 * to BaseOrderParams.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;

/**
 * What a login/pay channel provides to OneSDKCore.
 */
public interface IChannel {
    int getChannelId();

    String getChannelName();

    String getChannelVersion();

    int getMainChannelId();

    ConfigReader getConfigReader();

    void onInitImpl(IChannelInit init);

    void onLoginImpl(IChannelLogin login);

    void onLogoutImpl(IChannelLogout logout);

    BaseOrderParams onPayInit(OneSDKOrderParams orderParams);

    void onPayImpl(OneSDKOrderParams orderParams, String jsonInfo, IChannelPay channelPay);

    /**
     * Calls a channel function by name. Results come back only through the listeners passed, and
     * the varargs may be empty.
     */
    void commonCallFunction(String functionName, OneSDKParam params, IOneSDKListener... listeners);

    @Deprecated
    void commonCallFunction(String channelName, String functionName, Class[] parameterTypes,
                            OneSDKParam params, IOneSDKListener... listeners);

    boolean commonIsSupportFunction(String functionName);

    @Deprecated
    boolean commonIsSupportFunction(String channelName, String functionName);
}
