// Stand-in for the QQ Open SDK (com.tencent.tauth), which no Maven registry serves.
// Own code with only the members this project calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
