/*
 * Callbacks for game start, the config view, start errors and info, codec errors, server messages,
 * statistics, cursor position and data, gamepad vibration, and raw game bytes with or without a
 * key.
 */
package com.eldanex.bridge.listener;

public interface WLCGListener {
     void startGameScreen();

     void showConfigView();

     void startGameError(int code, String msg, String param);

     void startGameInfo(int code, String msg);

     void videoCodecError(String reason);

     void onServerMessage(String[] val);

     void showGameStatisticsData(String data);

     void onCursorPos(int x, int y);

     void onCursorData(String value);

     void OnGamePadVibration(int dev, int bigVibration, int littleVibration);

     void onGameData(byte[] data);

     void onGameDataWithKey(String key, byte[] data);
}
