/*
 * Contract for starting and stopping broadcast listening, with events forwarded to a
 * BroadcastCallback.
 */
package com.obrevo.bussiness.config.service;

import android.content.Context;

import com.obrevo.bussiness.config.listener.BroadcastCallback;

public interface HandleBroadcastReceiverProtocol {
    void register(Context context, final BroadcastCallback broadcastCallback);

    void unRegister(Context context);
}
