package game.task;

import com.eldanex.gamesdk.CloudGameService;

/** Holds the one CloudGameService; the JVM creates it on first use. */
public final class CloudGameHolder {
    public static final CloudGameService instance = new CloudGameService();

    private CloudGameHolder() {
    }
}
