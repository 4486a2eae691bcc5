package game.task;

import com.eldanex.gamesdk.CloudGameService;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;

/** Starts installing the game plug-in (the caller hears the result) and the crash-catch plug-in. */
public final class InitPluginTask implements Runnable {
    public final CloudGameService service;
    public final WLPluginInstallListener listener;

    public InitPluginTask(CloudGameService service, WLPluginInstallListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void run() {
        service.pluginHost.initPlugin(listener);
        service.crashConfig.initPlugin();
    }
}
