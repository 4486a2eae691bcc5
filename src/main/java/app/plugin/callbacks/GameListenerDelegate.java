package app.plugin.callbacks;

import game.plugin.GameConstants;
import game.plugin.GameSdkHolder;
import game.plugin.SetFirstGameScreenTimeTask;

import com.eldanex.bridge.crashsdk.ICrashCatch;
import com.eldanex.bridge.listener.WLCGListener;

/**
 * Wraps a game listener and forwards every callback unchanged when a delegate is set.
 * startGameScreen also records the time the first game screen appeared.
 */
public final class GameListenerDelegate implements WLCGListener {
    public final WLCGListener delegate;

    public GameListenerDelegate(WLCGListener listener) {
        delegate = listener;
    }

    @Override
    public final void showConfigView() {
        if (delegate != null) {
            delegate.showConfigView();
        }
    }

    @Override
    public final void startGameScreen() {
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
    public final void startGameInfo(int code, String msg) {
        if (delegate != null) {
            delegate.startGameInfo(code, msg);
        }
    }

    @Override
    public final void startGameError(int code, String msg, String param) {
        if (delegate != null) {
            delegate.startGameError(code, msg, param);
        }
    }

    @Override
    public final void videoCodecError(String errorMsg) {
        if (delegate != null) {
            delegate.videoCodecError(errorMsg);
        }
    }

    @Override
    public final void onServerMessage(String[] messages) {
        if (delegate != null) {
            delegate.onServerMessage(messages);
        }
    }

    @Override
    public final void onGameData(byte[] data) {
        if (delegate != null) {
            delegate.onGameData(data);
        }
    }

    @Override
    public final void onGameDataWithKey(String key, byte[] data) {
        if (delegate != null) {
            delegate.onGameDataWithKey(key, data);
        }
    }

    @Override
    public final void showGameStatisticsData(String data) {
        if (delegate != null) {
            delegate.showGameStatisticsData(data);
        }
    }

    @Override
    public final void onCursorPos(int x, int y) {
        if (delegate != null) {
            delegate.onCursorPos(x, y);
        }
    }

    @Override
    public final void onCursorData(String value) {
        if (delegate != null) {
            delegate.onCursorData(value);
        }
    }

    @Override
    public final void OnGamePadVibration(int dev, int bigVibration, int littleVibration) {
        if (delegate != null) {
            delegate.OnGamePadVibration(dev, bigVibration, littleVibration);
        }

    }
}
