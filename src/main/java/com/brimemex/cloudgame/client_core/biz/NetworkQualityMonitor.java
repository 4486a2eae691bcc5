package com.brimemex.cloudgame.client_core.biz;

import android.app.Activity;

import com.brimemex.cloudgame.client_player.model.GameStatisticBean;
import com.brimemex.cloudgame.common.util.Logger2;

/**
 * Watches the stream statistics of a logged-in session and logs when the latency stays above
 * POOR_LATENCY ms (the red level of the network bar) for POOR_SAMPLES samples in a row.
 */
public class NetworkQualityMonitor {

    public static final String TAG = "NetworkQualityMonitor";
    public static final int POOR_LATENCY = 200;
    public static final int POOR_SAMPLES = 3;

    private final String userId;
    private boolean loggedIn;
    private int poorCount;

    public NetworkQualityMonitor(Activity activity, String userId) {
        this.userId = userId;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void checkStreamQuality(GameStatisticBean bean) {
        if (!loggedIn || bean == null) {
            return;
        }
        if (bean.latency > POOR_LATENCY) {
            poorCount++;
            if (poorCount == POOR_SAMPLES) {
                Logger2.logInfo(TAG, "poor stream for user " + userId + ": latency " + bean.latency
                        + " ms, loss " + bean.packetLossRate);
            }
        } else {
            poorCount = 0;
        }
    }
}
