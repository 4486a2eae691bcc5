/*
 * Carries the dispatch reply from OkHttp's thread to the main thread: both outcomes post a
 * DispatchRunnable to a main-looper Handler, which parses the body for the stored
 * GameStartCallback.
 */
package com.brimemex.cloudgame.client_player.respond;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DispatchCallback implements Callback {

    public final Context context;
    public final GameStartCallback callback;

    public DispatchCallback(Context context, GameStartCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("CloudGameServiceHelper", "Response--失败->" + e.getMessage());
        // Failure is passed on as a null body, which the parser turns into onFailure(-2,
        // "error2").
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, null));
    }

    /**
     * string() blocks and consumes the body, so it is read here, off the main thread.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // 线程切换到主线程
        String body = response.body().string();
        Log.e("CloudGameServiceHelper", "onResponse: " + body);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DispatchRunnable(this, body));
    }
}
