/*
 * Reports a gamepad connection state with a virtual flag and controller type.
 */
package com.obrevo.solid.callback;

public interface IUpdateGamePadConnectState {
    void UpdateGamePadConnectState(int connectState,boolean isVirtual,int controllerType);
}
