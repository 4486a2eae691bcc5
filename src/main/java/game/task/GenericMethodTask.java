/*
 * Defers a generic method call to the game; unlike the fixed-name tasks, the caller chooses both
 * the task name and its qos.
 */
package game.task;

import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.solid.entity.GenericMethodEnum;
import com.obrevo.utils.WLCGTaskRunnable;

/** A generic method call that waits for the game. */
public final class GenericMethodTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final GenericMethodEnum method;
    public final String data;

    public GenericMethodTask(CloudGameService service, String name, int qos, GenericMethodEnum method, String data) {
        super(name, qos);
        this.service = service;
        this.method = method;
        this.data = data;
    }

    @Override
    public void runImpl() {
        // This relies on service.game being set; CallbackDispatcher sets it before running the
        // queue.
        service.game.genericMethod(method, data);
    }
}
