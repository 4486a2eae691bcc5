/*
 * Receives an array of input device IDs, plus single device additions and removals.
 */
package com.obrevo.solid.callback;

public interface IInputDeviceEvent {
    public void onInputDeviceList(int[] deviceIds);

    public void onInputDeviceAdd(Integer deviceId);

    public void onInputDeviceRemove(Integer deviceId);
}
