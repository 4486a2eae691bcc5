/*
 * Facade the host activity drives. init builds a CloudEventHandler on the given activity and
 * layout and runs its stopGame step. start stores the user id and launches the game through that
 * handler. stop reports an event through AnalyticsHelper and exits through WLCGConfig. Key, motion
 * and lifecycle callbacks go straight to WLCGConfig static methods, except touches, which are
 * dropped until start has run. The listener setters hand their listener to the handler, so they
 * only take effect after init.
 */
package com.brimemex.cloudgame.client_player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.brimemex.cloudgame.client_player.common.GameEvent;
import com.brimemex.cloudgame.client_player.helper.UserSessionHelper;
import com.brimemex.cloudgame.client_player.respond.CloudEventHandler;
import com.brimemex.cloudgame.client_player.respond.CloudPlayerListener;
import com.brimemex.cloudgame.client_player.respond.GameStatisticListener;
import com.brimemex.cloudgame.common.Keep;
import com.brimemex.cloudgame.common.analytics.AnalyticsHelper;
import com.brimemex.cloudgame.common.util.Logger2;
import com.eldanex.gamesdk.WLCGConfig;

@Keep
public class PlayerManager implements CloudPlayer {
    private static final String TAG = "PlayerManager";

    private Context mContext;
    private CloudPlayerListener mCloudEventHandler;
    /**
     * Becomes true once start has made its launch call, and gates touch forwarding in
     * onTouchEvent.
     */
    private boolean initSucceed = false;

    @Override
    public void init(Activity context, FrameLayout layout) {
        // Only the application context is kept here, for the AnalyticsHelper call in stop; the
        // activity itself goes to the handler.
        mContext = context.getApplicationContext();
        // The handler must exist before start runs, because start calls it without a null check.
        mCloudEventHandler = new CloudEventHandler(context, layout);
        //prepare game
        mCloudEventHandler.stopGame();
    }

    @Override
    public void onDestroy() {
        Logger2.logInfo(TAG, "onDestroy");
    }

    @Override
    public void onGenericMotionEvent(MotionEvent event) {
        WLCGConfig.defaultOnGenericMotionEvent(event);
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        WLCGConfig.defaultOnKeyDown(keyCode, event);
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
        WLCGConfig.defaultOnKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        WLCGConfig.onPause();
    }

    @Override
    public void onResume() {
        WLCGConfig.onResume();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Touches that arrive before start are only logged and never reach the SDK.
        if (initSucceed) {
            WLCGConfig.onCustomTouchEvent(event);
        }else {
            Log.i(TAG, "onTouchEvent: ACGGamePaasService Not initialized");
        }
    }

    @Override
    public void sendClientData(byte[] data) {
        // The payload is decoded with the platform default charset just for the log; data must be
        // non-null, since data.length is read on the next line.
        Logger2.logInfo(TAG, "sendClientData: " + new String(data));
        // The whole array length is sent, so callers must pass an array sized exactly to the
        // payload.
        WLCGConfig.sendDataToGame(data, data.length);
    }

    public void setOnReceiveDataListener(OnReceiveDataListener listener) {
        // A listener set before init is dropped silently.
        if (mCloudEventHandler != null) {
            mCloudEventHandler.setDataListener(listener);
        }
    }

    public void setOnStreamStateListener(GameStatisticListener statisticListener) {
        // The handler keeps one statistic listener, so this replaces any earlier one rather than
        // adding a second.
        if (mCloudEventHandler != null) {
            mCloudEventHandler.addStatisticListener(statisticListener);
        }
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        if (mCloudEventHandler != null) {
            mCloudEventHandler.setStateListener(listener);
        }
    }

    @Override
    public void start(String onlineUserId, String sdkMsg) {
        Logger2.logInfo(TAG, "start prepare game userId = " + onlineUserId);
        // The user id is stored in the shared session helper before the handler makes its launch
        // call.
        UserSessionHelper.getInstance().setUserId(onlineUserId);
        // launch game
        mCloudEventHandler.showMessage(onlineUserId, sdkMsg);
        // This is set as soon as showMessage returns, which reports no outcome, so touches are
        // forwarded from then on.
        initSucceed = true;
    }

    @Override
    public void stop() {
        // The stop event is reported before the SDK exit call; this uses the context saved in
        // init.
        AnalyticsHelper.uploadEventEmptyHint(mContext, GameEvent.STOP_CLOUD_GAMING);
        WLCGConfig.exitGame();
    }
}
