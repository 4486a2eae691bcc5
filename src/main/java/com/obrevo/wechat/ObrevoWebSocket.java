/*
 * Wraps one OkHttp web socket client behind a lazily created shared instance and tracks a status
 * of connecting, failed, connected or none. connectWebSocket builds or reuses a request and opens
 * a socket with this object as listener, and OkHttp calls back on its own threads. onOpen stores
 * the socket and marks it connected only on HTTP 101, after which sendMessage can deliver text.
 * Text messages and failures reach the registered IObrevoSocketCallback through tasks posted on
 * the main looper. Open and close events reach it directly on the listener thread.
 */
package com.obrevo.wechat;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.obrevo.solid.callback.IObrevoSocketCallback;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

@Keep
public class ObrevoWebSocket extends WebSocketListener {
    private static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG("ObrevoWebSocket");
    private final int STATUS_CONNECTING = 1;
    private final int STATUS_FAIL = 2;
    private final int STATUS_CONNECTED = 3;
    private final int STATUS_NONE = 4;
    /**
     * Starts as none; only onOpen sets connected, which is the state isLive reports.
     */
    private int mCurrentStatus = STATUS_NONE;
    @Keep
    private OkHttpClient mClient;
    @Keep
    private Request mRequest;
    IObrevoSocketCallback mIObrevoSocketCallback;
    /**
     * Last URL passed to connectWebSocket; connecting to the same URL again reuses the stored
     * request.
     */
    private String mUrl = "";

    /**
     * Set only in onOpen, so sendMessage and closeWebSocket act on the last socket that opened,
     * not one still connecting.
     */
    private WebSocket mWebSocket;

    /**
     * Main-thread handler that moves message and failure callbacks off OkHttp's threads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Keep
    private static ObrevoWebSocket mObrevoWebSocket;

    @Keep
    public ObrevoWebSocket() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // All three timeouts are two seconds, so a slow connect ends quickly in onFailure.
        builder.writeTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .connectTimeout(2, TimeUnit.SECONDS);
        mClient = builder.build();
    }

    @Keep
    public static ObrevoWebSocket getInstances() {
        if (mObrevoWebSocket == null) {
            mObrevoWebSocket = new ObrevoWebSocket();
        }
        return mObrevoWebSocket;
    }

    public void closeWebSocket() {
        if (mWebSocket != null) {
            // Closes with normal status 1000, then cancels so the socket is released without
            // waiting for the server's reply; the status is reset even when no socket exists.
            mWebSocket.close(1000, "normal close");
            mWebSocket.cancel();
            WLLog.d(TAG, "cancel websocket");
        }
        this.mCurrentStatus = STATUS_NONE;
    }

    @Keep
    public void connectWebSocket(String url) {
        // A new URL always gets a fresh request; the same URL reuses the open socket's request, or
        // the stored one, and builds a new request only if none exists.
        if (!url.equals(mUrl)) {
            mUrl = url;
            mRequest = new Request.Builder()
                    .url(url)
                    .build();

        } else {
            if (mWebSocket != null) {
                mRequest = mWebSocket.request();
            } else {
                if (mRequest == null) {
                    mRequest = new Request.Builder()
                            .url(url)
                            .build();
                }
            }
        }

        this.mCurrentStatus = STATUS_CONNECTING;

        try {
            // newWebSocket returns immediately; the outcome arrives later in onOpen or onFailure,
            // and the returned socket is not kept here.
            mClient.newWebSocket(mRequest, this);
            WLLog.d(TAG, "connect websocket");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public boolean isLive() {
        return this.mCurrentStatus == STATUS_CONNECTED;
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        // Called on OkHttp's thread, unlike the failure and message callbacks.
        if (mIObrevoSocketCallback != null) {
            mIObrevoSocketCallback.onObrevoSocketClose();
        }
        this.mCurrentStatus = STATUS_NONE;

    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        this.mCurrentStatus = STATUS_NONE;
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        this.mCurrentStatus = STATUS_FAIL;
        // Closes and cancels the last opened socket; the failed socket passed in is not touched.
        if (mWebSocket != null) {
            mWebSocket.close(1000, "normal close");
            mWebSocket.cancel();
        }
        // After 50 ms, SocketFailureTask runs on the main thread, where the proxy may decide to
        // reconnect.
        mHandler.postDelayed(new SocketFailureTask(this), 50L);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        // Delivered on the main thread through ReceiveMessageTask, in arrival order.
        mHandler.post(new ReceiveMessageTask(this, text));

    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames are not passed on.
        super.onMessage(webSocket, bytes);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        // Only a 101 Switching Protocols response counts as connected; otherwise the status stays
        // connecting and no callback fires.
        if (response.code() == 101) {
            this.mCurrentStatus = STATUS_CONNECTED;
            this.mWebSocket = webSocket;
            if (mIObrevoSocketCallback != null) {
                mIObrevoSocketCallback.onObrevoSocketConnect();
            }
        }


    }

    public boolean sendMessage(String message) {
        // Returns false when no socket has opened or send throws; OkHttp's send also returns false
        // when the socket is closing or its queue is full.
        if (mWebSocket != null) {
            try {
                return mWebSocket.send(message);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Keep
    public ObrevoWebSocket setIObrevoSocketCallback(IObrevoSocketCallback value) {
        // Setting the same callback again changes nothing; passing null clears it.
        if (value != mIObrevoSocketCallback) {
            this.mIObrevoSocketCallback = value;
        }

        return this;
    }
}
