package com.eldanex.gamesdk.listener;

import com.eldanex.gamesdk.entity.WLPluginUpdateResult;

/** Told the outcome of a plug-in update. */
public interface WLPluginUpdateListener {
    void onUpdateResult(WLPluginUpdateResult result);
}
