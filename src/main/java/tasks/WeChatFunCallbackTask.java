/*
 * Holds the factor object and the callback for setWeChatFunCallback and, once runImpl runs, hands
 * both to service.game in that order. service.game is read at that point, so the registration goes
 * to the game object present then.
 */
package tasks;

import com.eldanex.bridge.listener.IWeChatFunCallback;
import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.solid.abs.IWeChatFactor;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.setWeChatFunCallback queued until the game plug-in is ready. */
public final class WeChatFunCallbackTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final IWeChatFactor weChatFactor;
    public final IWeChatFunCallback listener;

    public WeChatFunCallbackTask(CloudGameService service, IWeChatFactor weChatFactor, IWeChatFunCallback listener) {
        super("setWeChatFunCallback");
        this.service = service;
        this.weChatFactor = weChatFactor;
        this.listener = listener;
    }

    @Override
    public void runImpl() {
        service.game.setWeChatFunCallback(weChatFactor, listener);
    }
}
