/*
 * Declares a component set up with an Android Context and a dot callback, started from a params
 * string, and reporting its events to a registered IWechatMsgCallback.
 */
package com.obrevo.solid.abs;

import android.content.Context;

import androidx.annotation.Keep;

import com.obrevo.solid.callback.IWechatMsgCallback;
import com.obrevo.solid.callback.SdkDotCallback;

@Keep
public interface IWeChatFactor {
    void initWithContext(Context context, SdkDotCallback dotCallback);
    void start(String params);
    void updateGsInfo(String host, int port, int type, String token, String unityopenId);
    void setWechatCallback(IWechatMsgCallback callback);
    void sendMessage(String msg);//发送消息

    void setProxyAddrWechatUrl(String proxyAddr, String wsPlatcallbackUrl);

    boolean isLocalWebSocketServer();
    void exitGame();
}
