/*
 * Gives each plug-in one named background thread on which its install work runs in order.
 */
package game.executor;

import android.app.Application;

import com.eldanex.gamesdk.entity.PluginConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread per plug-in, named after it, for its install work. */
public final class TaskExecutor {

    private final ExecutorService executor;

    public TaskExecutor(Application application, PluginConfig config) {
        // For example "wl-wl_catchcrash", or "wl-plugin" when no config is given.
        final String name = "wl-" + (config != null ? config.pluginName : "plugin");
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, name);
            // As a daemon thread it does not keep the process from exiting.
            thread.setDaemon(true);
            return thread;
        });
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
