/*
 * Captures the four startGame arguments (activity, container layout, start entity and listener)
 * and, when runImpl runs, forwards them unchanged to service.game.startGame.
 */
package tasks;

import android.app.Activity;
import android.widget.FrameLayout;
import com.eldanex.bridge.entity.StartGameEntity;
import com.eldanex.bridge.listener.WLCGListener;
import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.startGame queued until the game plug-in is ready. */
public final class StartGameTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final Activity activity;
    /**
     * The activity and the layout stay strongly referenced while the task is kept. service.game is
     * read only in runImpl, so the game starts on the object the service holds then.
     */
    public final FrameLayout frameLayout;
    public final StartGameEntity startGameEntity;
    public final WLCGListener listener;

    public StartGameTask(CloudGameService service, Activity activity, FrameLayout frameLayout, StartGameEntity startGameEntity, WLCGListener listener) {
        super("startGame");
        this.service = service;
        this.activity = activity;
        this.frameLayout = frameLayout;
        this.startGameEntity = startGameEntity;
        this.listener = listener;
    }

    @Override
    public void runImpl() {
        service.game.startGame(activity, frameLayout, startGameEntity, listener);
    }
}
