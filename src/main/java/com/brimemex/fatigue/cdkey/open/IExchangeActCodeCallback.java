/*
 * Result of a CD-key exchange: success carries no data, while failure gets a code and message.
 */
package com.brimemex.fatigue.cdkey.open;

public interface IExchangeActCodeCallback {
    void onExchangeSuccess();

    void onExchangeFail(int code, String msg);
}
