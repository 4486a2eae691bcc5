package com.evdavan.sdk.jsbridge;

import android.content.Context;

import com.evdavan.sdk.Proguard;

import java.lang.ref.WeakReference;

/**
 * JavaScript object "accountProtocol" of the SDK's agreement pages. The pages in this build call
 * no method on it.
 */
public class AccountProtocolCallNative implements Proguard {
    private final WeakReference<Context> contextRef;

    public AccountProtocolCallNative(Context context) {
        this.contextRef = new WeakReference<>(context);
    }
}
