package com.brimemex.cloudgame.client_core.biz;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.brimemex.cloudgame.client_bridge.core.bean.event.WebCloseEvent;
import com.brimemex.cloudgame.client_bridge.core.bean.event.WebOpenEvent;
import com.eldanex.gamesdk.WLCGConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * While a web page of the activity SDK covers the game, the stream gets no input, so the game is
 * kept alive every KEEP_ALIVE_INTERVAL ms from the page's open event to its close event.
 */
public class KeepAliveManager {

    public static final long KEEP_ALIVE_INTERVAL = 30_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable keepAlive = new Runnable() {
        @Override
        public void run() {
            WLCGConfig.keepAliveForGame();
            handler.postDelayed(this, KEEP_ALIVE_INTERVAL);
        }
    };

    public void observeWebEvents(LifecycleOwner owner) {
        LiveEventBus.get(WebOpenEvent.class).observe(owner, event -> startKeepAlive());
        LiveEventBus.get(WebCloseEvent.class).observe(owner, event -> stopKeepAlive());
    }

    public void startKeepAlive() {
        handler.removeCallbacks(keepAlive);
        handler.post(keepAlive);
    }

    public void stopKeepAlive() {
        handler.removeCallbacks(keepAlive);
    }
}
