/*
 * Two-way result callback: success carries a data string, and error carries an integer code and a
 * message.
 */
package com.eldanex.bridge.listener;

public interface ResultCallBackListener {
    void success(String data);
    void error(int code, String msg);
}
