package game.task;

import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.utils.WLCGTaskRunnable;

/** Hands a listener or ability to the game once it is ready. */
public final class SetListenerTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final Object listener;

    public SetListenerTask(CloudGameService service, Object listener) {
        super("setListener");
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void runImpl() {
        service.game.setSimpleSdkListenerOrAbility(listener);
    }
}
