/*
 * Applies a plugin patch and, after a successful forward update, keeps a copy of the patch file.
 * Start and rollback both reset the shared flags and record the update info. Each then builds a
 * PatchApplyTask, which goes to WLCGAsyncTask.run when called on the main thread and runs directly
 * on the calling thread otherwise. The task fills in patchFile and patchApplied while holding
 * applyLock, then calls cachePatchFile from its finally block, so the cache step sees the outcome
 * of the run that just finished.
 */
package pluginupdate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.plugin.callbacks.PatchApplyListener;
import app.plugin.update.PatchUpdateStrategy;

import utils.StreamUtils;

import plugincache.PluginDirNames;

import com.obrevo.utils.WLCGAsyncTask;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.CloudGameService;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.locks.ReentrantLock;

public final class LocalPatchPluginUpdater extends PatchUpdateStrategy {
    public final Application application = CloudGameService.getInstance().getApplication();
    /**
     * Held by PatchApplyTask from before the base plugin copy until after cachePatchFile, so runs
     * that share this updater apply and cache one at a time.
     */
    public final ReentrantLock applyLock = new ReentrantLock();
    /**
     * Set by PatchApplyTask to the file at the patch path and read by cachePatchFile as the copy
     * source.
     */
    public File patchFile;
    /**
     * Set true by PatchApplyTask only when the generated plugin file is non-empty; cachePatchFile
     * does nothing while it is false.
     */
    public boolean patchApplied = false;
    /**
     * True for a rollback run; cachePatchFile skips caching whenever it is set.
     */
    public boolean rollingBack = false;
    public WLPatchPluginUpdate patchUpdate;

    public LocalPatchPluginUpdater() {
        this.logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("locPatchUpdate");
    }

    @Override
    public final void startPatchUpdate(Context context, WLCGPluginInfo pluginInfo, WLPatchPluginUpdate patchUpdateInfo, PatchApplyListener listener) {
        WLLog.v(this.logTag, "plugin update by [LocalPatchPluginUpdater]");
        this.patchUpdate = patchUpdateInfo;
        // Flags are cleared before the task starts so a result left by an earlier run cannot make
        // cachePatchFile save this run's patch.
        this.patchApplied = false;
        this.rollingBack = false;
        Runnable actionRunner = new PatchApplyTask(this, context, patchUpdateInfo, pluginInfo, false, listener);
        // Off the main thread the task runs synchronously, so listener callbacks have fired by the
        // time this method returns; on the main thread it returns at once.
        if (WLCGConfigUtils.isMainThread()) {
            WLLog.v(this.logTag, "in main thread,will run in AsyncTask!");
            WLCGAsyncTask.run(actionRunner, 101);
            return;
        }
        WLLog.v(this.logTag, "not in main thread,will run in this thread!");
        actionRunner.run();
    }

    @Override
    public final void rollbackPatchUpdate(Context context, WLCGPluginInfo pluginInfo, WLPatchPluginUpdate patchUpdateInfo, PatchApplyListener listener) {
        WLLog.v(this.logTag, "plugin rollback by [LocalPatchPluginUpdater]");
        this.patchUpdate = patchUpdateInfo;
        this.patchApplied = false;
        // Marks the run as a rollback so the task skips the version check and cachePatchFile keeps
        // no copy.
        this.rollingBack = true;
        Runnable actionRunner = new PatchApplyTask(this, context, patchUpdateInfo, pluginInfo, true, listener);
        if (WLCGConfigUtils.isMainThread()) {
            WLLog.v(this.logTag, "in main thread,will run in AsyncTask!");
            WLCGAsyncTask.run(actionRunner, 101);
            return;
        }
        WLLog.v(this.logTag, "not in main thread,will run in this thread!");
        actionRunner.run();
    }

    public static void cachePatchFile(LocalPatchPluginUpdater localPatchPluginUpdater) {
        if (localPatchPluginUpdater.rollingBack) {
            WLLog.w(localPatchPluginUpdater.logTag, "stop cachePatchFile, current action is rollback!!");
        } else if (!localPatchPluginUpdater.patchApplied) {
            WLLog.w(localPatchPluginUpdater.logTag, "stop cachePatchFile, not applyPatchSuccess!!");
        } else {
            WLLog.i(localPatchPluginUpdater.logTag, "will save patch file:" + localPatchPluginUpdater.patchFile.getAbsolutePath());
            // The cache lives under the parent of the app cache directory, one folder per version:
            // for version code 42 the files end up at <parent>/<patchCacheDir>/42/patch_cache.dat
            // and md5.dat.
            File patchCacheDir = new File(localPatchPluginUpdater.application.getCacheDir().getParentFile(), PluginDirNames.patchCacheDir + File.separator + localPatchPluginUpdater.patchUpdate.getVersionCode());
            if (!WLCGFileUtils.createDir(patchCacheDir)) {
                WLLog.w(localPatchPluginUpdater.logTag, "create patchCacheDir fail!!");
                return;
            }
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                File patchCacheFile = new File(patchCacheDir, "patch_cache.dat");
                File md5Dat = new File(patchCacheDir, "md5.dat");
                // Both files must be created; because of the short-circuit, md5.dat is not
                // attempted when the patch cache file fails.
                if (!WLCGFileUtils.createNewFile(patchCacheFile) || !WLCGFileUtils.createNewFile(md5Dat)) {
                    WLLog.w(localPatchPluginUpdater.logTag, "create patchCacheFile or md5File fail!!");
                    return;
                }
                Log.i(localPatchPluginUpdater.logTag, "create patchCacheFile & md5File success");
                in = new FileInputStream(localPatchPluginUpdater.patchFile);
                out = new FileOutputStream(patchCacheFile);
                StreamUtils.copyStream(in, out);
                // The MD5 recorded is the expected value from the update info, which
                // PatchApplyTask already matched against the patch file before applying it.
                String patchMD5 = localPatchPluginUpdater.patchUpdate.getPatchMD5();
                WLCGFileUtils.writContent2File(patchMD5, md5Dat);
                Log.i(localPatchPluginUpdater.logTag, "save patchCacheFile & md5File success");
            } catch (Exception e) {
                // A failure while copying is only logged; the update result already reported to
                // the listener is not changed.
                WLLog.e(localPatchPluginUpdater.logTag, "cachePatchFile:\n" + WLCGCommonUtils.getStackFromException(e));
            } finally {
                WLCGFileUtils.closeIo(in);
                WLCGFileUtils.closeIo(out);
            }
        }
    }
}
