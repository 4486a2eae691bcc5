package app.plugin.update;

import android.content.Context;

import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.GameSchemeEnum;
import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

/**
 * Base for whole-file updaters: subclasses implement start and rollback. The lifecycle handlers
 * are final and only log, so subclasses cannot react to game events through them.
 */
public abstract class WholeUpdateStrategy implements GameLifecycleListener {

    public abstract void startWholeUpdate(Context context,
                                          WLCGPluginInfo pluginInfo,
                                          WLPluginUpdate mUpdatePlugin,
                                          WLPluginUpdateListener patchListener);

    public abstract void rollbackWholeUpdate(Context context,
                                             WLCGPluginInfo pluginInfo,
                                             WLPluginUpdate mUpdatePlugin,
                                             WLPluginUpdateListener patchListener);

    /**
     * Instance log tag shared by subclasses unless they assign their own.
     */
    public String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("AbsWholeUpdate");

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
