/*
 * Single-method sink that takes an integer type and a message string.
 */
package com.obrevo.solid.callback;

public interface SdkDotCallback {
    void dot(int type,String msg);
}
