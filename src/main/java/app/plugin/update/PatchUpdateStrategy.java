package app.plugin.update;

import android.content.Context;

import app.plugin.callbacks.PatchApplyListener;

import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.GameSchemeEnum;
import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;

/**
 * Base for patch updaters: they report through PatchApplyListener, and their final lifecycle
 * handlers only log.
 */
public abstract class PatchUpdateStrategy implements GameLifecycleListener {

    public abstract void startPatchUpdate(Context context,
                                          WLCGPluginInfo pluginInfo,
                                          WLPatchPluginUpdate mUpdatePlugin,
                                          PatchApplyListener patchListener);

    public abstract void rollbackPatchUpdate(Context context,
                                             WLCGPluginInfo pluginInfo,
                                             WLPatchPluginUpdate mUpdatePlugin,
                                             PatchApplyListener patchListener);

    /**
     * Instance log tag shared by subclasses unless they assign their own.
     */
    public String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("AbsPatchUpdate");

    @Override
    public final void onGameExit(boolean attachEngine) {
        WLLog.v(logTag, "onGameExit");
    }

    @Override
    public final void onGamePause() {
        WLLog.v(logTag, "onGamePause");
    }

    @Override
    public final void onGameResume() {
        WLLog.v(logTag, "onGameResume");
    }

    @Override
    public final void onGameStart(GameSchemeEnum gameSchemeEnum) {
        WLLog.v(logTag, "onGameStart");
    }
}
