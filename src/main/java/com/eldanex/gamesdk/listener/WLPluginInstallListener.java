package com.eldanex.gamesdk.listener;

import com.eldanex.gamesdk.entity.WLPluginInstallResult;

/** Told, on the main thread, the outcome of installing the game plug-in. */
public interface WLPluginInstallListener {
    void installPluginResult(WLPluginInstallResult result);
}
