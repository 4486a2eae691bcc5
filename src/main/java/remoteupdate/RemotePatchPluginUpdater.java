/*
 * Start and rollback both go through run, which downloads the patch at patchPath, points the
 * update at the local copy and hands it to LocalPatchPluginUpdater for the matching operation. A
 * failed download or an MD5 mismatch is reported through PluginUpdater.notifyUpdateFailed with
 * ERROR_DOWNLOAD_FILE, and the local updater is then not called.
 */
package remoteupdate;

import android.content.Context;

import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.constants.WLErrorCode;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.obrevo.utils.WLCGAsyncTask;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

import java.io.File;

import app.plugin.callbacks.PatchApplyListener;
import app.plugin.update.PatchUpdateStrategy;
import app.plugin.update.PluginUpdater;
import pluginupdate.LocalPatchPluginUpdater;

/**
 * Downloads the patch named by patchPath (kept under its remote file name, whose prefix selects
 * the patch type), then applies it like a local one.
 */
public final class RemotePatchPluginUpdater extends PatchUpdateStrategy {

    public RemotePatchPluginUpdater() {
        this.logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("remotePatchUpdate");
    }

    @Override
    public void startPatchUpdate(Context context, WLCGPluginInfo pluginInfo, WLPatchPluginUpdate update, PatchApplyListener listener) {
        run(context, pluginInfo, update, listener, false);
    }

    @Override
    public void rollbackPatchUpdate(Context context, WLCGPluginInfo pluginInfo, WLPatchPluginUpdate update, PatchApplyListener listener) {
        run(context, pluginInfo, update, listener, true);
    }

    private void run(Context context, WLCGPluginInfo pluginInfo, WLPatchPluginUpdate update, PatchApplyListener listener, boolean rollback) {
        Runnable task = () -> {
            String url = update.getPatchPath();
            WLLog.v(logTag, "download patch " + url);
            // The name is the text after the last '/', with any query cut off: a URL ending in
            // "/dir/abc_1.zip?t=5" gives "abc_1.zip".
            String name = url.substring(url.lastIndexOf('/') + 1);
            int query = name.indexOf('?');
            if (query >= 0) {
                name = name.substring(0, query);
            }
            String[] error = new String[1];
            File file = RemoteDownloads.fetch(context, url, name, update.getPatchMD5(), error);
            if (file == null) {
                PluginUpdater.notifyUpdateFailed(update, pluginInfo, WLErrorCode.ERROR_DOWNLOAD_FILE, error[0], listener);
                return;
            }
            // The caller's update object itself is changed, so afterwards it holds the local path
            // instead of the URL.
            update.setPatchPath(file.getAbsolutePath());
            update.setRemoteData(false);
            LocalPatchPluginUpdater local = new LocalPatchPluginUpdater();
            if (rollback) {
                local.rollbackPatchUpdate(context, pluginInfo, update, listener);
            } else {
                local.startPatchUpdate(context, pluginInfo, update, listener);
            }
        };
        // On the main thread the task goes to WLCGAsyncTask with delay 0. On any other thread it
        // runs inline, and the caller waits for the whole download and apply.
        if (WLCGConfigUtils.isMainThread()) {
            WLCGAsyncTask.run(task, 0);
        } else {
            task.run();
        }
    }
}
