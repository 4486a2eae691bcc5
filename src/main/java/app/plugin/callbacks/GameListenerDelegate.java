package app.plugin.callbacks;

import game.plugin.GameConstants;
import game.plugin.GameSdkHolder;
import game.plugin.SetFirstGameScreenTimeTask;

import com.eldanex.bridge.crashsdk.ICrashCatch;
import com.eldanex.bridge.listener.WLCGListener;
import com.eldanex.gamesdk.entity.PluginConfig;

/**
 * Wraps a game listener and forwards every callback unchanged when a delegate is set.
 * startGameScreen also records the time the first game screen appeared.
 */
public final class GameListenerDelegate implements WLCGListener {
    public final WLCGListener delegate;

    public GameListenerDelegate(WLCGListener proxy) {
        delegate = proxy;
    }

    @Override
    public final void showConfigView() {
        if (delegate != null) {
            delegate.showConfigView();
        }
    }

    @Override
    public final void startGameScreen() {
        PluginConfig pluginConfig = GameSdkHolder.pluginConfig;
        GameSdkHolder holder = GameConstants.shared;
        // The timestamp is taken before forwarding, so it reflects when this callback arrived and
        // not the time the delegate spends on it.
        long firstGameScreenTime = System.currentTimeMillis();
        ICrashCatch crashCatch = holder.crashCatch;
        // If the crash catcher is not set yet, the time is passed to a scheduled task instead of
        // being dropped.
        if (crashCatch != null) {
            crashCatch.setFirstGameScreenTime(firstGameScreenTime);
        } else {
            holder.schedule(new SetFirstGameScreenTimeTask(holder, firstGameScreenTime));
        }
        // With a null delegate, every forward here does nothing and the callback is swallowed.
        if (delegate != null) {
            delegate.startGameScreen();
        }
    }

    @Override
    public final void startGameInfo(int i, String info) {
        if (delegate != null) {
            delegate.startGameInfo(i, info);
        }
    }

    @Override
    public final void startGameError(int i, String info, String s1) {
        if (delegate != null) {
            delegate.startGameError(i, info, s1);
        }
    }

    @Override
    public final void videoCodecError(String errorMsg) {
        if (delegate != null) {
            delegate.videoCodecError(errorMsg);
        }
    }

    @Override
    public final void onServerMessage(String[] strings) {
        if (delegate != null) {
            delegate.onServerMessage(strings);
        }
    }

    @Override
    public final void onGameData(byte[] bytes) {
        if (delegate != null) {
            delegate.onGameData(bytes);
        }
    }

    @Override
    public final void onGameDataWithKey(String key, byte[] bytes) {
        if (delegate != null) {
            delegate.onGameDataWithKey(key, bytes);
        }
    }

    @Override
    public final void showGameStatisticsData(String s) {
        if (delegate != null) {
            delegate.showGameStatisticsData(s);
        }
    }

    @Override
    public final void onCursorPos(int i, int i1) {
        if (delegate != null) {
            delegate.onCursorPos(i, i1);
        }
    }

    @Override
    public final void onCursorData(String s) {
        if (delegate != null) {
            delegate.onCursorData(s);
        }
    }

    @Override
    public final void OnGamePadVibration(int i, int i1, int i2) {
        if (delegate != null) {
            delegate.OnGamePadVibration(i, i1, i2);
        }

    }
}
