package app.plugin.update;

import com.obrevo.utils.prototol.GameSchemeEnum;

/**
 * Game lifecycle events; update strategies are registered as services under this type.
 */
public interface GameLifecycleListener {
    void onGameStart(GameSchemeEnum scheme);
    void onGameExit(boolean attachEngine);
    void onGamePause();
    void onGameResume();
}
