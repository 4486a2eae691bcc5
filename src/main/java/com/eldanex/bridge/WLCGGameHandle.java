/*
 * Plugin handle that holds and exposes one WLCGGame instance through accessors.
 */
package com.eldanex.bridge;

public interface WLCGGameHandle extends WLCGPluginInfo {

    WLCGGame getWLCGGame ();
    void setWLCGGame (WLCGGame wlcgGame);
}
