package com.evdavan.sdk.lite;

/** Result of the one-click login's initialisation: code 1022 when it is ready, else the SDK's failure code and result text. */
public interface OnOneKeyInitListener {
    void onInitResult(int code, String result);
}
