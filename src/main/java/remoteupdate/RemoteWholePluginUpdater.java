/*
 * Start and rollback share run, which downloads the package at pluginPath under a name built from
 * the plug-in name and version. It then points the update at that local file and passes it to
 * LocalWholePluginUpdater. A failed download or an MD5 mismatch goes to
 * PluginUpdater.notifyUpdateFailed with ERROR_DOWNLOAD_FILE instead.
 */
package remoteupdate;

import android.content.Context;

import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.constants.WLErrorCode;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;
import com.obrevo.utils.WLCGAsyncTask;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

import java.io.File;

import app.plugin.update.PluginUpdater;
import app.plugin.update.WholeUpdateStrategy;
import pluginupdate.LocalWholePluginUpdater;

/** Downloads the whole package named by pluginPath, then applies it like a local one. */
public final class RemoteWholePluginUpdater extends WholeUpdateStrategy {

    public RemoteWholePluginUpdater() {
        this.logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("remoteWholeUpdate");
    }

    @Override
    public void startWholeUpdate(Context context, WLCGPluginInfo pluginInfo, WLPluginUpdate update, WLPluginUpdateListener listener) {
        run(context, pluginInfo, update, listener, false);
    }

    @Override
    public void rollbackWholeUpdate(Context context, WLCGPluginInfo pluginInfo, WLPluginUpdate update, WLPluginUpdateListener listener) {
        run(context, pluginInfo, update, listener, true);
    }

    private void run(Context context, WLCGPluginInfo pluginInfo, WLPluginUpdate update, WLPluginUpdateListener listener, boolean rollback) {
        Runnable task = () -> {
            WLLog.v(logTag, "download whole plugin " + update.getPluginPath());
            String[] error = new String[1];
            // For plug-in "game" at version 12 the file is saved as "game_12.whole", so each name
            // and version pair gets its own file in the download folder.
            File file = RemoteDownloads.fetch(context, update.getPluginPath(),
                    update.getPluginName() + "_" + update.getVersionCode() + ".whole", update.getPluginMD5(), error);
            if (file == null) {
                PluginUpdater.notifyUpdateFailed(update, pluginInfo, WLErrorCode.ERROR_DOWNLOAD_FILE, error[0], listener);
                return;
            }
            // Mutates the caller's update in place: from here on it names the downloaded file, not
            // the remote URL.
            update.setPluginPath(file.getAbsolutePath());
            update.setRemoteData(false);
            LocalWholePluginUpdater local = new LocalWholePluginUpdater();
            if (rollback) {
                local.rollbackWholeUpdate(context, pluginInfo, update, listener);
            } else {
                local.startWholeUpdate(context, pluginInfo, update, listener);
            }
        };
        // Off the main thread the task runs inline and the caller waits for both the download and
        // the apply; on the main thread WLCGAsyncTask runs it with delay 0.
        if (WLCGConfigUtils.isMainThread()) {
            WLCGAsyncTask.run(task, 0);
        } else {
            task.run();
        }
    }
}
