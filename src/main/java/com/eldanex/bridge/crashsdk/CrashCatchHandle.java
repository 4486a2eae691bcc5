/*
 * Plugin handle that holds and exposes one ICrashCatch instance through accessors.
 */
package com.eldanex.bridge.crashsdk;

import com.eldanex.bridge.WLCGPluginInfo;

public interface CrashCatchHandle extends WLCGPluginInfo {
    ICrashCatch getCrashCatch ();
    void setCrashCatch (ICrashCatch iCrashCatch);
}
