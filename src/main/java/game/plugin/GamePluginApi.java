/*
 * Contract for a game plugin that also gets game lifecycle events: it reports the plugin name and
 * version codes, runs updates, and clears the update flag.
 */
package game.plugin;

import app.plugin.callbacks.ConditionCheck;
import app.plugin.update.GameLifecycleListener;

import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

public interface GamePluginApi extends GameLifecycleListener {
   void clearUpdateFlag();

   void updatePlugin(WLUpdateBase updateBase, WLPluginUpdateListener listener, ConditionCheck callback);

   String getPluginName();

   int getPluginBaseVersionCode();

   int getPluginVersionCode();
}
