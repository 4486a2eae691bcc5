// Stand-in for Tencent ACE (anti-cheat SDK, no public Maven coordinate): the static calls the
// code makes. It records the game, player and foreground state and detects nothing, so the
// registered receiver is never called.
package com.tencent.tersafe2;

import com.tencent.tp.TssInfoPublisher;

public class TP2Sdk {
    private static TssInfoPublisher.TssInfoReceiver sReceiver;
    private static int sGameId;
    private static String sUserId;
    private static boolean sForeground;

    public static int registTssInfoReceiver(TssInfoPublisher.TssInfoReceiver receiver) {
        sReceiver = receiver;
        return 0;
    }

    public static int initEx(int gameId, String appKey) {
        sGameId = gameId;
        return 0;
    }

    public static int onUserLogin(int accountType, int worldId, String openId, String roleId) {
        sUserId = openId;
        return 0;
    }

    public static int onAppResume() {
        sForeground = true;
        return 0;
    }

    public static int onAppPause() {
        sForeground = false;
        return 0;
    }

    /**
     * Reports are never produced here, so there is nothing to read: null.
     */
    public static String decTssInfo(String info) {
        return null;
    }
}
