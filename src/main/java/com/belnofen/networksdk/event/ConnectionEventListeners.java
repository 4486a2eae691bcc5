/*
 * Supplies an OkHttp EventListener factory that reports connect and call failures to Logger, which
 * prints them only in debug mode; every other event keeps EventListener's empty defaults.
 */
package com.belnofen.networksdk.event;

import com.belnofen.networksdk.utils.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

/** Connection events of each call, logged in debug mode. */
public class ConnectionEventListeners {

    /**
     * A new listener is made for each call, though it holds no state.
     */
    public static final EventListener.Factory FACTORY = call -> new EventListener() {
        @Override
        public void connectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol, IOException ioe) {
            Logger.e("connect failed " + address, ioe);
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            Logger.e("call failed " + call.request().url(), ioe);
        }
    };

    private ConnectionEventListeners() {
    }
}
