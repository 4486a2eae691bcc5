/*
 * Drains the plug-in host's queued work once the game is available, then reports versions and
 * releases install listeners. The queue and the callbacks map are only touched while holding the
 * pluginHost monitor, but the tasks and listeners themselves run outside the lock. The game is
 * copied onto the service first, so queued tasks that call service.game find it set.
 */
package game.task;

import com.eldanex.gamesdk.CloudGameService;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.obrevo.utils.WLCGTaskRunnable;
import com.obrevo.utils.log.WLLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.obrevo.bussiness.config.service.WLCGSettingProtocol;
import com.obrevo.utils.prototol.WLCGProtocolService;

import game.plugin.GamePluginManager;
import game.plugin.GameSdkHolder;
import game.plugin.SetGameSdkBaseVerCodeTask;
import game.plugin.SetGameSdkVerCodeTask;
import plugin.action.PluginUpdateCheckProtocol;
import plugin.action.PluginUpdateProtocol;
import plugin.update.PluginActionReporter;
import plugin.update.PluginUpdateChecker;
import plugin.update.PluginUpdateLauncher;

/**
 * Runs once the game plug-in is installed: hands its game to the service, runs the queued
 * tasks (higher qos first, otherwise in order), tells the crash catcher the game plug-in's
 * versions, starts the update check when auto update is on, and clears the install result
 * listeners.
 */
public final class CallbackDispatcher implements Runnable {
    public final CloudGameService service;

    public CallbackDispatcher(CloudGameService service) {
        this.service = service;
    }

    @Override
    public void run() {
        GamePluginManager pluginHost = service.pluginHost;
        // This must come before the queued tasks run, because tasks such as GenericMethodTask call
        // service.game directly.
        service.game = pluginHost.game;
        List<WLCGTaskRunnable> tasks = new ArrayList<>();
        // The queue is copied and cleared under the lock, so the tasks below run without holding
        // pluginHost.
        synchronized (pluginHost) {
            for (Object task : pluginHost.taskQueue) {
                // Every queued entry must be a WLCGTaskRunnable; any other type makes this cast
                // throw before any task runs, and the queue is then left uncleared.
                tasks.add((WLCGTaskRunnable) task);
            }
            pluginHost.taskQueue.clear();
        }
        // The order comes from WLCGTaskRunnable's own compareTo.
        Collections.sort(tasks);
        for (WLCGTaskRunnable task : tasks) {
            // A failing task is only logged, so the tasks after it still run.
            try {
                WLLog.v(GamePluginManager.logTag, "run queued task:" + task.getTaskName());
                task.run();
            } catch (Exception e) {
                WLLog.e(GamePluginManager.logTag, "queued task " + task.getTaskName() + " failed", e);
            }
        }
        // The crash catcher learns which game plug-in runs.
        GameSdkHolder crash = service.crashConfig;
        // Both version codes are sent as text through the crash holder's own queue.
        crash.enqueue(new SetGameSdkVerCodeTask(crash, String.valueOf(pluginHost.getPluginVersionCode())));
        crash.enqueue(new SetGameSdkBaseVerCodeTask(crash, String.valueOf(pluginHost.getPluginBaseVersionCode())));
        WLCGSettingProtocol setting = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        Object checker = WLCGProtocolService.getService(PluginUpdateCheckProtocol.class);
        // The update check starts only when the setting service exists, auto update is on and the
        // registered checker is a PluginUpdateChecker; otherwise nothing is requested.
        if (setting != null && setting.getWLCGSetting().isPluginAutoUpdate() && checker instanceof PluginUpdateChecker) {
            PluginUpdateLauncher launcher = (PluginUpdateLauncher) WLCGProtocolService.getService(PluginUpdateProtocol.class);
            ((PluginUpdateChecker) checker).requestUpdate(service.application, pluginHost.gameHandle,
                    new PluginActionReporter(launcher, pluginHost, service.application));
        }
        synchronized (pluginHost) {
            Iterator<Map.Entry<Object, Object>> iterator = pluginHost.callbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Object, Object> entry = iterator.next();
                // Each listener gets its map key as text. Entries with any other value type are
                // dropped without a call.
                if (entry.getValue() instanceof ResultCallBackListener) {
                    ((ResultCallBackListener) entry.getValue()).success(String.valueOf(entry.getKey()));
                }
                // Removing through the iterator avoids ConcurrentModificationException and leaves
                // the map empty after this pass.
                iterator.remove();
            }
        }
    }
}
