/*
 * Single-instance dispatcher for calls coming from the channel SDK. commonCallFunction logs the
 * function name and parameter, then forwards "AgreeUserTerm" to the extension API's agreeUserTerm.
 * Any other name is only logged.
 */
package com.brimemex.onefunction.open.bridge;

import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.onefunction.open.OneFunctionSDK;

/**
 * 用来和渠道SDK通信接口
 */

public class ChannelBridgeAPIImpl
{
    private static final String AGREE_USER_TERM = "AgreeUserTerm";

    private ChannelBridgeAPIImpl() {}

    public static class Holder
    {
        /**
         * Created when Holder is first used by getInstance; the JVM's class initialisation
         * produces exactly one instance.
         */
        public final static ChannelBridgeAPIImpl instance = new ChannelBridgeAPIImpl();
    }

    public static ChannelBridgeAPIImpl getInstance()
    {
        return Holder.instance;
    }

    public void commonCallFunction(String function, ChannelBridgeParam msg,
            IChannelBridgeListener... bridgeListener)
    {
        FatigueLogger.logInfo("", "ChannelBridgeAPIImpl function=" + function + " channelBridgeParam=" + (msg != null ? msg.toString() : null));

        // equals is called on the constant, so a null function name matches nothing instead of
        // throwing.
        if (AGREE_USER_TERM.equals(function))
        {
            //渠道 端调用用户协议回调
            OneFunctionSDK.extensionAPI().agreeUserTerm();
            return;
        }
    }
}
