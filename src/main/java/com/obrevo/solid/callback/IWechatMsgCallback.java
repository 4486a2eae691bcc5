/*
 * Receives QR code paths, virtual pad connects and disconnects by pad index, key states, two-value
 * axis events and touch coordinates, each tagged with an index.
 */
package com.obrevo.solid.callback;

import androidx.annotation.Keep;

@Keep
public interface IWechatMsgCallback {
    void onShowQrCode(String path);
    void onWechatVirtualConnect(int padIndex,String path,String extraData);
    void onWechatVirtualDisConnect(int padIndex,String path,String extraData);
    void onWechatGamePadOnkKey(int keyIndex, int keycode,int keyState);
    void onWechatGamePadAxisEvent(int keyIndex,int keycode,int valueOne,int valueTwo);
    void onWechatTouch(int keyIndex,int touchX,int touchy);
}
