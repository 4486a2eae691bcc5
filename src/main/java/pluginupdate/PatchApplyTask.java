/*
 * Runs one patch-based plugin update or rollback for a LocalPatchPluginUpdater. It checks the
 * target version (forward only) and the patch file's access and MD5. Then, holding the updater's
 * applyLock, it copies the bundled base plugin from assets to a temp file, applies the patch into
 * a second temp file and reports start and end to the listener. The generated file is recast as a
 * whole-plugin update and passed to a new LocalWholePluginUpdater, which validates and installs
 * it. The finally block closes streams, may delete the temp files, asks the updater to cache the
 * patch and releases the lock.
 */
package pluginupdate;

import android.content.Context;
import android.text.TextUtils;

import app.plugin.callbacks.PatchApplyListener;
import app.plugin.update.GameLifecycleListener;
import app.plugin.update.PatchTypes;
import app.plugin.update.PluginUpdater;
import app.plugin.update.WholeUpdateStrategy;

import patcher.PatchApplyException;

import utils.PluginTypeUtils;
import utils.StreamUtils;

import patcher.AlternatePatchApplier;
import patcher.BsdiffPatchApplier;
import patcher.DefaultPatchApplier;

import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.WLCGTempFile;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.constants.WLErrorCode;
import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.WLApplyPatchInfo;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.utils.WLCGSdkSingleTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class PatchApplyTask implements Runnable {
    public final LocalPatchPluginUpdater updater;
    public final Context context;
    public final WLPatchPluginUpdate patchUpdate;
    public final WLCGPluginInfo pluginInfo;
    /**
     * True for a rollback: skips the version-greater check here and routes the result to
     * rollbackWholeUpdate.
     */
    public final boolean rollbackMode;
    public final PatchApplyListener listener;

    public PatchApplyTask(LocalPatchPluginUpdater updater, Context context,
                          WLPatchPluginUpdate patchUpdate, WLCGPluginInfo pluginInfo, boolean rollback,
                          PatchApplyListener listener) {
        this.updater = updater;
        this.context = context;
        this.patchUpdate = patchUpdate;
        this.pluginInfo = pluginInfo;
        this.rollbackMode = rollback;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WLLog.v(updater.logTag, "update plugin by [LocalPatchPluginUpdater] withBasePlugin");
        boolean checkVersion = !rollbackMode;
        WLLog.i(PluginUpdater.logTag, "will check version=" + checkVersion);
        if (checkVersion) {
            try {
                // The patch must target a strictly higher version: with 5 installed, a patch to 5
                // is rejected.
                if (patchUpdate.getVersionCode() <= pluginInfo.getPluginVersionCode()) {
                    PluginUpdater.notifyUpdateFailed(patchUpdate, pluginInfo, WLErrorCode.ERROR_UPDATE_BY_PLUGIN_VERSION_IS_LESS_CURRENT,
                        WLCGResUtils.INSTANCE.getString(R.string.wlplugin_plugin_version_not_match2), listener);
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                WLLog.e(PluginUpdater.logTag, "version code check fail:" + WLCGCommonUtils.getStackFromException(e));
            }
        }
        File patchPathFile = new File(patchUpdate.getPatchPath());
        WLCGFileUtils.openFilePermission(patchPathFile);
        if (!WLCGFileUtils.isAccessableFile(patchPathFile)) {
            WLCGResUtils resUtils = WLCGResUtils.INSTANCE;
            String errorMessage = resUtils.getString(R.string.wlplugin_access_patchfile_fail);
            PluginUpdater.notifyUpdateFailed(patchUpdate, pluginInfo, WLErrorCode.ERROR_UPDATE_PATCH_FILE_NOT_ACCESSIBLE, errorMessage, listener);
            return;
        }
        // The MD5 from the update info is also what cachePatchFile later writes to md5.dat.
        if (!WLCGFileUtils.checkMd5(patchPathFile, patchUpdate.getPatchMD5())) {
            WLCGResUtils resUtils = WLCGResUtils.INSTANCE;
            String errorMessage = resUtils.getString(R.string.wlplugin_patchfile_md5_nor_match);
            PluginUpdater.notifyUpdateFailed(patchUpdate, pluginInfo, WLErrorCode.ERROR_UPDATE_PATCH_FILE_CHECK_MD5, errorMessage, listener);
            return;
        }
        InputStream oldPluginInput = null;
        FileOutputStream oldPluginOutput = null;
        WLCGTempFile oldPluginTmp = null;
        WLCGTempFile newPluginTmp = null;
        try {
            // Taken inside the try so the finally block always pairs it with an unlock, including
            // on the early return when the output is empty.
            updater.applyLock.lock();
            WLApplyPatchInfo applyPatchInfo = new WLApplyPatchInfo();
            long currTime = System.currentTimeMillis();
            String strBasePluginAssetsName = pluginInfo.getBasePluginAssetsName();
            // The base plugin is always read from app assets under the name the plugin info gives,
            // not from any installed copy.
            oldPluginInput = context.getAssets().open(strBasePluginAssetsName);
            WLLog.v(updater.logTag, "create inputStream by base plugin file!!!");
            oldPluginTmp = new WLCGTempFile("patchUpdate", "oldPlugin.apk");
            WLLog.v(updater.logTag,
                "create oldPluginTempFile:" + oldPluginTmp.file.getAbsolutePath());
            oldPluginOutput = new FileOutputStream(oldPluginTmp.file);
            StreamUtils.copyStream(oldPluginInput, oldPluginOutput);
            WLLog.v(updater.logTag, "copy oldPluginTempFile success");
            // Recorded on the updater so cachePatchFile can copy it after the run.
            updater.patchFile = new File(patchUpdate.getPatchPath());
            // MD5 sums are computed only when a listener is present, since each one reads its
            // whole file.
            if (listener != null) {
                applyPatchInfo.setPatchPath(patchUpdate.getPatchPath());
                applyPatchInfo.setOldPluginMD5(WLCGFileUtils.getFileMD5ToString(oldPluginTmp.file));
                applyPatchInfo.setPatchMD5(WLCGFileUtils.getFileMD5ToString(updater.patchFile));
                listener.onPatchApplyStart(applyPatchInfo);
            }
            newPluginTmp = new WLCGTempFile("patchUpdate", "newPlugin.apk");
            WLLog.v(updater.logTag,
                "create newPluginTempFile:" + newPluginTmp.file.getAbsolutePath());
            String patchFileName = updater.patchFile.getName();
            // The patch type is chosen by the prefix of the patch file name.
            int patchTypeId = 3;
            if (!TextUtils.isEmpty(patchFileName)) {
                int[] patchesCanCreate = PluginTypeUtils.values(3);
                int length = patchesCanCreate.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    int tid = patchesCanCreate[i];
                    if (!patchFileName.startsWith(PatchTypes.getPatchTypeName(tid))) {
                        i++;
                    } else {
                        patchTypeId = tid;
                        break;
                    }
                }
            }
            WLLog.d(updater.logTag,
                "PluginCreator.Type is[" + PatchTypes.getPatcherName(patchTypeId)
                    + "] created by [" + updater.patchFile.getName() + "]");
            // Ordinal 1 selects AlternatePatchApplier, 2 selects BsdiffPatchApplier and any other
            // value DefaultPatchApplier; each reads the old plugin and the patch and writes the
            // new plugin temp file.
            int patchTypeOrdinal = PluginTypeUtils.ordinal(patchTypeId);
            (patchTypeOrdinal != 1 ? patchTypeOrdinal != 2 ? new DefaultPatchApplier() : new BsdiffPatchApplier() : new AlternatePatchApplier())
                .apply(oldPluginTmp.file, updater.patchFile, newPluginTmp.file);
            // An empty output counts as failure even when the applier threw nothing. Returning
            // here still passes through finally, where cachePatchFile sees patchApplied false and
            // stores nothing.
            if (newPluginTmp.file.length() > 0) {
                WLLog.v(updater.logTag, "apply newPluginTempFile success");
                // Set before the whole update runs, so the patch is cached even if the later
                // install checks fail.
                updater.patchApplied = true;
            } else {
                WLLog.e(updater.logTag, "apply newPluginTempFile fail,length<=0!!!");
                updater.patchApplied = false;
                PluginUpdater.notifyUpdateFailed(patchUpdate, pluginInfo, WLErrorCode.ERROR_UPDATE_GENERATE_FILE,
                    "updateByPatch fail:newPluginTempFile length<=0", listener);
                return;
            }
            if (listener != null) {
                String oldPluginSize = ",oldPlguinSize=" + oldPluginTmp.file.length();
                String patchSize = ",patchSize=" + updater.patchFile.length();
                String newPluginSize = ",newPlguinSize=" + newPluginTmp.file.length();
                // The elapsed time starts before the asset copy, so it covers copying and MD5 work
                // as well as the patch itself.
                applyPatchInfo.setApplyTime(System.currentTimeMillis() - currTime);
                applyPatchInfo.setNewPluginMD5(WLCGFileUtils.getFileMD5ToString(newPluginTmp.file));
                applyPatchInfo.setMessage("use the base plugin!" + oldPluginSize + patchSize + newPluginSize);
                listener.onPatchApplyEnd(applyPatchInfo);
            }
            // The result becomes a whole-plugin update that points at the new temp file and is
            // marked as local data. Its size and MD5 come from the generated file rather than the
            // patch info.
            WLPluginUpdate copiedUpdateInfo = PluginUpdater.toPluginUpdate(patchUpdate);
            copiedUpdateInfo.setPluginPath(newPluginTmp.file.getAbsolutePath());
            copiedUpdateInfo.setRemoteData(false);
            copiedUpdateInfo.setPluginFileSize((int) newPluginTmp.file.length());
            copiedUpdateInfo.setPluginMD5(WLCGFileUtils.getFileMD5ToString(newPluginTmp.file));
            // The strategy is registered as a GameLifecycleListener service before it is used.
            WholeUpdateStrategy updateStrategy = new LocalWholePluginUpdater();
            WLCGProtocolService.registerService(GameLifecycleListener.class,
                updateStrategy);
            // When this task runs off the main thread, the whole updater also runs its copy
            // inline, so the install finishes while applyLock is still held.
            if (rollbackMode) {
                updateStrategy.rollbackWholeUpdate(context, pluginInfo, copiedUpdateInfo,
                    listener);
            } else {
                updateStrategy.startWholeUpdate(context, pluginInfo, copiedUpdateInfo,
                    listener);
            }
        } catch (Exception e) {
            String stackFromException = WLCGCommonUtils.getStackFromException(e);
            WLLog.e(updater.logTag, "fail:" + stackFromException);
            // Failures from a patch applier map to the generate-file code; any other exception,
            // including asset or I/O errors, maps to the unknown-patch code.
            boolean applyFailed = e instanceof PatchApplyException;
            int resultCode = applyFailed ? WLErrorCode.ERROR_UPDATE_GENERATE_FILE : WLErrorCode.ERROR_UPDATE_PATCH_UNKNOWN;
            String errMsg = "updateByPatch fail:" + stackFromException;
            PluginUpdater.notifyUpdateFailed(patchUpdate, pluginInfo, resultCode, errMsg,
                listener);
        } finally {
            WLCGFileUtils.closeIo(oldPluginInput);
            WLCGFileUtils.closeIo(oldPluginOutput);
            // The temp files are closed, which the log describes as deleting them, only when this
            // test setting allows; otherwise they stay on disk.
            if (WLCGSdkSingleTest.getInstance().isDelTempFile()) {
                WLLog.d(updater.logTag, "will del oldPluginTempFile_newPluginTempFile");
                WLCGFileUtils.closeIo(oldPluginTmp);
                WLCGFileUtils.closeIo(newPluginTmp);
            }
            // Called after every run; cachePatchFile itself decides whether to store anything,
            // based on rollingBack and patchApplied.
            LocalPatchPluginUpdater.cachePatchFile(updater);
            // Unlocked last so caching happens under the same lock as the apply.
            updater.applyLock.unlock();
        }
    }
}
