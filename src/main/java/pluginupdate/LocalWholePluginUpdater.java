/*
 * Validates a complete plugin file named by the update info and, if every check passes, hands it
 * to PluginCopyTask to install. Forward updates and rollbacks share one path, differing only in
 * whether the new version must be higher than the installed one. Each failed check reports through
 * PluginUpdater.notifyUpdateFailed with its own error code and message, then stops; success is
 * reported later by the copy task. The copy runs through WLCGAsyncTask.run when called from the
 * main thread and inline otherwise.
 */
package pluginupdate;

import android.content.Context;
import android.text.TextUtils;

import app.plugin.update.PluginUpdater;
import app.plugin.update.WholeUpdateStrategy;

import pluginfile.PluginNameReader;
import pluginfile.PluginVersionReader;

import com.obrevo.utils.WLCGAsyncTask;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.constants.WLErrorCode;
import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import java.io.File;

public final class LocalWholePluginUpdater extends WholeUpdateStrategy {
    public LocalWholePluginUpdater() {
        this.logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("locWholeUpdate");
    }

    @Override
    public final void startWholeUpdate(Context context, WLCGPluginInfo pluginInfo, WLPluginUpdate updateInfo, WLPluginUpdateListener updateListener) {
        WLLog.v(this.logTag, "plugin update by [LocalWholePluginUpdater]");
        applyWholePlugin(context, pluginInfo, updateInfo, updateListener, false);
    }

    @Override
    public final void rollbackWholeUpdate(Context context, WLCGPluginInfo pluginInfo, WLPluginUpdate updateInfo, WLPluginUpdateListener updateListener) {
        WLLog.v(this.logTag, "plugin rollback by [LocalWholePluginUpdater]");
        applyWholePlugin(context, pluginInfo, updateInfo, updateListener, true);
    }

    /**
     * Checks run in a fixed order: file access, plugin name read from the file, version against
     * the installed plugin (forward only), version read from the file, then free space.
     */
    public final void applyWholePlugin(Context context, WLCGPluginInfo pluginInfo, WLPluginUpdate updateInfo, WLPluginUpdateListener updateListener, boolean rollback) {
        boolean checkVersion = !rollback;
        long versionCode = updateInfo.getVersionCode();
        String pluginName = updateInfo.getPluginName();
        File pluginFile = new File(updateInfo.getPluginPath());
        // Permissions are adjusted first, so the accessibility test below sees the file as this
        // call leaves it.
        WLCGFileUtils.openFilePermission(pluginFile);
        if (!WLCGFileUtils.isAccessableFile(pluginFile)) {
            PluginUpdater.notifyUpdateFailed(updateInfo, pluginInfo, WLErrorCode.ERROR_UPDATE_NEW_PLUGIN_FILE_NOT_ACCESSIBLE,
                WLCGResUtils.INSTANCE.getString(R.string.wlplugin_pluginfile_not_accessable), updateListener);
            return;
        }
        try {
            // A file whose name cannot be read is reported as not being a plugin rather than as a
            // name mismatch.
            String filePluginName = PluginNameReader.readPluginName(context, pluginFile);
            WLLog.i(PluginUpdater.logTag, "update GamePlugin---->get updatePluginFile pluginName success\uff1a" + filePluginName);
            // TextUtils.equals treats two nulls as equal, so a null expected name passes only if
            // the name read from the file is also null.
            if (!TextUtils.equals(pluginName, filePluginName)) {
                PluginUpdater.notifyUpdateFailed(updateInfo, pluginInfo, WLErrorCode.ERROR_UPDATE_PLUGIN_NAME_NOT_MATCH,
                    WLCGResUtils.INSTANCE.getString(R.string.wlplugin_plugin_name_not_match), updateListener);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            WLLog.e(PluginUpdater.logTag, "getPluginFile pluginName fail\uff1a" + WLCGCommonUtils.getStackFromException(e));
            PluginUpdater.notifyUpdateFailed(updateInfo, pluginInfo, WLErrorCode.ERROR_UPDATE_GET_PLUG_INFILE_PLUGIN_NAME_FAIL,
                WLCGResUtils.INSTANCE.getString(R.string.wlplugin_is_not_wlcg_plugin), updateListener);
            return;
        }
        WLLog.i(PluginUpdater.logTag, "will check version=" + checkVersion);
        if (checkVersion) {
            try {
                // The new version must be strictly higher: with version 5 installed, an update to
                // 5 fails and 6 passes.
                if (versionCode <= pluginInfo.getPluginVersionCode()) {
                    PluginUpdater.notifyUpdateFailed(updateInfo, pluginInfo, WLErrorCode.ERROR_UPDATE_BY_PLUGIN_VERSION_IS_LESS_CURRENT,
                        WLCGResUtils.INSTANCE.getString(R.string.wlplugin_plugin_version_not_match2), updateListener);
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                WLLog.e(PluginUpdater.logTag, "version code check fail:" + WLCGCommonUtils.getStackFromException(e));
            }
        }
        // Runs for rollbacks too: the version inside the file must equal the one in the update
        // info. Both sides become strings, so a file reading 6 matches a version code of 6
        // whatever numeric type the reader returns.
        if (!TextUtils.equals(String.valueOf(versionCode), String.valueOf(PluginVersionReader.readVersionCode(context, pluginFile)))) {
            PluginUpdater.notifyUpdateFailed(updateInfo, pluginInfo, WLErrorCode.ERROR_UPDATE_PREPARE_PACKAGE_FAIL,
                WLCGResUtils.INSTANCE.getString(R.string.wlplugin_plugin_version_not_match), updateListener);
            return;
        }
        // Four times the plugin size must be free.
        long requiredSpace = pluginFile.length() << 2;
        // Space is measured on the storage that holds the source plugin file.
        long availableSpace = WLCGFileUtils.getAvailableSpace(pluginFile.getAbsolutePath());
        if (requiredSpace > availableSpace) {
            PluginUpdater.notifyUpdateFailed(updateInfo, pluginInfo, WLErrorCode.ERROR_UPDATE_AVAILABLE_SPACE_NOT_ENOUGH,
                WLCGResUtils.INSTANCE.getString(R.string.wlplugin_available_space_not_enough,
                    String.valueOf(requiredSpace), String.valueOf(availableSpace)), updateListener);
            return;
        }
        // From here PluginCopyTask owns the outcome and sends the success or failure notice.
        PluginCopyTask copyTask = new PluginCopyTask(context, pluginInfo, updateInfo, updateListener);
        if (WLCGConfigUtils.isMainThread()) {
            WLLog.v(this.logTag, "in main thread,will run in AsyncTask!");
            WLCGAsyncTask.run(copyTask, 101);
        } else {
            WLLog.v(this.logTag, "not in main thread,will run in this thread!");
            copyTask.run();
        }
    }
}
