/*
 * Holds, unchanged after construction, the manager, context, account, string value, auth type,
 * listener and auth queue passed to its constructor, as a value object for the AuthCallback
 * interface.
 */
package com.evdavan.sdk.auth;

import android.content.Context;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.ui.auth.AuthCallback;

import java.util.Queue;

class AuthRetryCallback implements AuthCallback {
    final UserAuthManager manager;
    final Context context;
    final Account account;
    final String value;
    final int authType;
    final EvdavanPlatform.OnAuthListener listener;
    final Queue queue;
    /**
     * Each argument is stored as given, with no null checks or copying, so the queue is the
     * caller's own object.
     */
    public AuthRetryCallback(UserAuthManager manager, Context context, Account account, String value, int authType, EvdavanPlatform.OnAuthListener listener, Queue authQueue) {
        this.manager = manager;
        this.context = context;
        this.account = account;
        this.value = value;
        this.authType = authType;
        this.listener = listener;
        this.queue = authQueue;
    }
}
