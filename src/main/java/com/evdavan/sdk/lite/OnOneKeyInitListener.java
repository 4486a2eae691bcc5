package com.evdavan.sdk.lite;

/** The one-click login's init result: code 1022 when ready, else the SDK's failure code and text. */
public interface OnOneKeyInitListener {
    void onInitResult(int code, String result);
}
