/*
 * Receives the player events that CloudGameListener derives from SDK callbacks, such as tips,
 * dialogs, login errors, retry toggling, reconnect preparation, readiness, remote data and saved
 * pictures, on top of the inherited status callbacks.
 */
package com.brimemex.cloudgame.client_player.respond;

import com.brimemex.cloudgame.client_player.OnReceiveDataListener;
import com.brimemex.cloudgame.client_player.PlayerStateListener;
import com.brimemex.cloudgame.client_player.model.CachePictureInfo;

public interface CloudPlayerListener extends PlayerStatusListener {

    void setDataListener(OnReceiveDataListener listener);

    void showMessage(String title, String text);

    void showLoginError(String msg);

    void onReceiveRemoteData(byte[] bytes);

    void showErrorDialog(String msg);

    /**
     * CloudGameListener passes true only for 6108.
     */
    void setRetryEnabled(boolean enable);

    /**
     * Called before the RECONNECTING state for start error 6075.
     */
    void prepareReconnect();

    void stopGame();

    void showTip(String msg);

    void reportStatus(String eventName, String info);

    void onGameReady();

    void onInputForce(String para);

    void onSavePicture(CachePictureInfo cachePictureInfo);

    void setStateListener(PlayerStateListener stateListener);

    void onErrorCode(int code, String message);

    void addStatisticListener(GameStatisticListener listener);

    void onGameStart();
}
