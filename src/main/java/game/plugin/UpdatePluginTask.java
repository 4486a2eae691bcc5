/*
 * Defers one plug-in update until the task queue runs it: the constructor captures the manager,
 * update, listener and condition check, and runImpl hands all four unchanged to
 * manager.updatePluginReal.
 */
package game.plugin;

import app.plugin.callbacks.ConditionCheck;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;
import com.obrevo.utils.WLCGTaskRunnable;

/** An update that waits until the game plug-in is installed. */
public final class UpdatePluginTask extends WLCGTaskRunnable {
   public final GamePluginManager manager;
   public final WLUpdateBase updateBase;
   public final WLPluginUpdateListener listener;
   public final ConditionCheck callback;

   public UpdatePluginTask(GamePluginManager manager, WLUpdateBase updateBase, WLPluginUpdateListener listener, ConditionCheck callback) {
      // No qos is given here, so this task sorts with the default qos; the name is what the queue
      // log prints.
      super("updatePlugin");
      this.manager = manager;
      this.updateBase = updateBase;
      this.listener = listener;
      this.callback = callback;
   }

   @Override
   public final void runImpl() {
      manager.updatePluginReal(updateBase, listener, callback);
   }
}
