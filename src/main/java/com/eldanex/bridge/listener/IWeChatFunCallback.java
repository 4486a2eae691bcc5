/*
 * Callbacks for gamepad and mouse switching, virtual gamepad key and axis events, virtual device
 * connect and disconnect, touch positions and QR data.
 */
package com.eldanex.bridge.listener;

public interface IWeChatFunCallback {

    void onGamePadSwitchMouse(boolean isMouseOpen, String msg);

    void onVirtualGamePadOnkKey(int gamePadId, int type, int action);

    void onVirtualGamePadAxisEvent(int gamePadId, int type, int x, int y);

    void onVirtualConnect(int touchId, String type, String msg);

    void onVirtualDisConnect(int touchId, String type, String msg);

    void onWechatTouch(int type, int x, int y);

    void onWechatVirtualQrData(String data);
}
