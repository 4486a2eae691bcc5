/*
 * Result of the act-code query: success gets a prompt flag, openActCode and tip text.
 */
package com.brimemex.fatigue.cdkey.open;

public interface IQueryActCodeCallback {
    void onQuerySuccess(boolean actCodePrompt, int openActCode, String tips);

    void onQueryFail(int code, String msg);
}
