package app.plugin.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.plugin.callbacks.PatchApplyListener;

import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.CloudGameService;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import plugincache.PluginDirNames;

import pluginupdate.LocalPatchPluginUpdater;
import pluginupdate.LocalWholePluginUpdater;

import remoteupdate.RemotePatchPluginUpdater;
import remoteupdate.RemoteWholePluginUpdater;

import java.io.File;

/**
 * Static entry points that pick and start a whole-file or patch update strategy, and build the
 * result reports sent to update listeners.
 */
public abstract class PluginUpdater {
    public static final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("PUM");

    /**
     * Copies the name, type, version codes, tenant key, note, force flag and version name. The
     * path, MD5 and remote flag are not copied here.
     */
    public static WLPluginUpdate toPluginUpdate(WLPatchPluginUpdate patchPluginUpdate) {
        WLPluginUpdate update = new WLPluginUpdate();

        update.setPluginName(patchPluginUpdate.getPluginName());

        update.setUpdateType(patchPluginUpdate.getUpdateType());
        update.setBaseVerCode(patchPluginUpdate.getBaseVerCode());
        update.setVersionCode(patchPluginUpdate.getVersionCode());
        update.setTenantKey(patchPluginUpdate.getTenantKey());

        update.setUpdateNote(patchPluginUpdate.getUpdateNote());
        update.setForceUpdate(patchPluginUpdate.isForceUpdate());
        update.setVersionName(patchPluginUpdate.getVersionName());

        return update;
    }

    /**
     * Resets, updates or rolls back a plugin according to the update info.
     *
     * @param mUpdatePlugin 更新信息
     * @param patchListener 更新回调
     */
    public static void updatePlugin(Context context,
                                    WLCGPluginInfo pluginInfo,
                                    WLUpdateBase mUpdatePlugin,
                                    PatchApplyListener patchListener) {
        // Dispatch order: type 2 takes priority over the object's class. Otherwise the class
        // selects whole-file or patch handling, and within each, type 3 means rollback and any
        // other type means update. Any other class is reported as skipped. patchListener is called
        // without a null check on the reset and skip paths.
        WLLog.v(logTag, "start update plugin，update info:");
        WLLog.printJson(logTag, WLCGCommonUtils.toJSONString(mUpdatePlugin));

        int updateType = mUpdatePlugin.getUpdateType();
        boolean remoteData = false;

        // 若重置成基础版，则不走合并逻辑
        if (updateType == 2) {
            // The reset consists only of removing the stored entry for this plugin name; no
            // strategy runs. When pluginInfo is present, the result reports the current version as
            // "from" and the base version code as "to".
            CloudGameService.getInstance().getStorage().remove(mUpdatePlugin.getPluginName());

            WLPluginUpdateResult result = new WLPluginUpdateResult(mUpdatePlugin.getPluginName(), WLEventConstants.CODE_UPDATE_RESET_SUCCESS);
            if (pluginInfo != null) {
                result.fromVersionCode = String.valueOf(pluginInfo.getPluginVersionCode());
                result.fromVersionName = pluginInfo.getPluginVersion();
                result.toVersionCode = String.valueOf(pluginInfo.getPluginBaseVersionCode());
            }
            result.extraMsg = "reset to base version success";
            patchListener.onUpdateResult(result);
        } else if (mUpdatePlugin instanceof WLPluginUpdate) {
            final WLPluginUpdate pluginUpdate = (WLPluginUpdate) mUpdatePlugin;

            // Exactly one of these flags is true, so the rollback block below is reached only when
            // the type is 3.
            boolean rollback = pluginUpdate.getUpdateType() == 3;
            boolean updateWithWholeFile = !rollback;
            boolean preRollbackWithWhole = rollback;

            // 将要使用整包升级
            if (updateWithWholeFile) {
                WLLog.v(logTag, "will update plugin by UpdateWithWhole");
                remoteData = pluginUpdate.isRemoteData();
                // The source depends only on isRemoteData, and default shares the REMOTE branch.
                final UpdateSource source = remoteData ? UpdateSource.REMOTE : UpdateSource.LOCAL;

                WholeUpdateStrategy strategy;
                switch (source) {
                    case LOCAL:
                        strategy = new LocalWholePluginUpdater();
                        break;
                    case REMOTE:
                    default:
                        strategy = new RemoteWholePluginUpdater();
                        break;
                }

                // The strategy is registered as the GameLifecycleListener service before the
                // update starts. The rollback paths below do not register it.
                WLCGProtocolService.registerService(GameLifecycleListener.class, strategy);
                strategy.startWholeUpdate(context,
                        pluginInfo,
                        pluginUpdate,
                        patchListener);
                // Returns right away; any result reaches the caller only through patchListener.
                return;
            }

            // 将要使用整包回归
            if (preRollbackWithWhole) {
                WLLog.v(logTag, "will rollback plugin by PreRollbackWithWhole");

                String TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("RollbackWhole");

                // Rollback uses the application context, not the context passed in, for both the
                // cache lookup and the strategy call.
                Context mApplication = CloudGameService.getInstance().getApplication();
                String tenantKey = CloudGameService.getInstance().getTenantKeyOrEmpty();

                WLLog.i(TAG, "start!!!");

                // If pluginInfo is null, nothing is started and the listener is never called; only
                // a warning is logged.
                if (pluginInfo != null) {
                    // The request is rebuilt: the base version code comes from the installed
                    // plugin info, the target from the update, and the tenant key from the
                    // service.
                    WLPluginUpdate merge_patch_child = new WLPluginUpdate();

                    merge_patch_child.setPluginName(pluginInfo.getPluginName());
                    merge_patch_child.setBaseVerCode(pluginInfo.getPluginBaseVersionCode());
                    merge_patch_child.setVersionCode(pluginUpdate.getVersionCode());
                    merge_patch_child.setTenantKey(tenantKey);

                    // 本地整包缓存可用时直接使用缓存文件
                    boolean checkLocalResult = true;

                    String pluginMd5 = "";
                    String wholeFilePath = "";

                    final File wholeSubDir = new File(mApplication.getCacheDir().getParentFile(), PluginDirNames.wholeCacheDir + File.separator + pluginUpdate.getVersionCode());
                    if (!wholeSubDir.exists()) {
                        WLLog.w(TAG, "checkLocalWholeCahceFile:patchCacheDir is not exists!!!");
                        checkLocalResult = false;
                    } else {
                        final File wholeFile = new File(wholeSubDir, "whole_cache.dat");
                        if (!wholeFile.exists()) {
                            WLLog.w(TAG, "checkLocalWholeCahceFile:patchCacheFile is not exists!!!");
                            checkLocalResult = false;
                        } else {
                            final File md5File = new File(wholeSubDir, "md5.dat");
                            if (!md5File.exists()) {
                                WLLog.w(TAG, "checkLocalWholeCahceFile:md5File is not exists!!!");
                                checkLocalResult = false;
                            } else {
                                WLLog.i(TAG, "checkLocalWholeCahceFile:start check md5");
                                String originPatchMD5 = WLCGFileUtils.readFileFirstLineContent(md5File);
                                boolean checkMd5Result = WLCGFileUtils.checkMd5(wholeFile, originPatchMD5);
                                if (checkMd5Result) {
                                    WLLog.i(TAG, "checkLocalWholeCahceFile: file&md5 match success");

                                    if (TextUtils.equals(originPatchMD5, pluginUpdate.getPluginMD5())) {
                                        WLLog.i(TAG, "checkLocalWholeCahceFile: pluginUpdate&md5 match success");
                                        pluginMd5 = originPatchMD5;
                                        wholeFilePath = wholeFile.getAbsolutePath();
                                    } else {
                                        WLLog.w(TAG, "checkLocalWholeCahceFile: pluginUpdate&md5 match fail");
                                        checkLocalResult = false;
                                    }
                                } else {
                                    WLLog.w(TAG, "checkLocalWholeCahceFile: file&md5 match fail!!");
                                    checkLocalResult = false;
                                }
                            }
                        }
                    }

                    WholeUpdateStrategy strategy;

                    // A cache hit always uses the local strategy, whatever isRemoteData says.
                    if (checkLocalResult) {
                        merge_patch_child.setPluginPath(wholeFilePath);
                        merge_patch_child.setPluginMD5(pluginMd5);
                        strategy = new LocalWholePluginUpdater();
                        merge_patch_child.setRemoteData(false);
                    } else {
                        merge_patch_child.setPluginMD5(pluginUpdate.getPluginMD5());
                        merge_patch_child.setPluginPath(pluginUpdate.getPluginPath());

                        remoteData = pluginUpdate.isRemoteData();
                        final UpdateSource source = remoteData ? UpdateSource.REMOTE : UpdateSource.LOCAL;
                        switch (source) {
                            case LOCAL:
                                strategy = new LocalWholePluginUpdater();
                                break;
                            case REMOTE:
                            default:
                                strategy = new RemoteWholePluginUpdater();
                                break;
                        }
                        merge_patch_child.setRemoteData(remoteData);
                    }

                    WLLog.i(TAG, "will start rollbackPluginWithWholeFile");
                    strategy.rollbackWholeUpdate(mApplication,
                            pluginInfo,
                            merge_patch_child,
                            patchListener);
                    return;
                }
                WLLog.w(TAG, "mUpdatePlugin is null!!!");
            }
        } else if (mUpdatePlugin instanceof WLPatchPluginUpdate) {
            final WLPatchPluginUpdate pluginUpdate = (WLPatchPluginUpdate) mUpdatePlugin;

            boolean rollback = pluginUpdate.getUpdateType() == 3;
            boolean updateWithPatch = !rollback;
            boolean preRollbackWithPatch = rollback;

            // The patch update path does not return early; the method simply ends after the
            // strategy starts.
            if (updateWithPatch) {
                WLLog.v(logTag, "will update plugin by UpdateWithPatch");
                remoteData = pluginUpdate.isRemoteData();
                final UpdateSource source = remoteData ? UpdateSource.REMOTE : UpdateSource.LOCAL;
                PatchUpdateStrategy strategy;
                switch (source) {
                    case LOCAL:
                        strategy = new LocalPatchPluginUpdater();
                        break;
                    case REMOTE:
                    default:
                        strategy = new RemotePatchPluginUpdater();
                        break;
                }
                // As in the whole-file path, the strategy is registered as the lifecycle service
                // before it starts.
                WLCGProtocolService.registerService(GameLifecycleListener.class, strategy);
                strategy.startPatchUpdate(context, pluginInfo, pluginUpdate, patchListener);
            } else if (preRollbackWithPatch) {
                WLLog.v(logTag, "will rollback plugin by PreRollbackWithPatch");

                String TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("RollbackPatch");

                Context mApplication = CloudGameService.getInstance().getApplication();
                String tenantKey = CloudGameService.getInstance().getTenantKeyOrEmpty();

                WLLog.i(TAG, "start!!!");

                if (pluginInfo != null) {
                    WLPatchPluginUpdate merge_patch_child = new WLPatchPluginUpdate();

                    merge_patch_child.setPluginName(pluginInfo.getPluginName());
                    // Unlike the whole-file rollback, the base version code here comes from the
                    // update, not from the installed plugin info.
                    merge_patch_child.setBaseVerCode(pluginUpdate.getBaseVerCode());
                    merge_patch_child.setVersionCode(pluginUpdate.getVersionCode());
                    merge_patch_child.setTenantKey(tenantKey);

                    // 本地补丁缓存可用时直接使用缓存文件
                    boolean checkLocalResult = true;

                    String patchMD5 = "";
                    String mergePatchFilePath = "";

                    final File patchSubDir = new File(mApplication.getCacheDir().getParentFile(), PluginDirNames.patchCacheDir + File.separator + pluginUpdate.getVersionCode());
                    if (!patchSubDir.exists()) {
                        WLLog.w(TAG, "checkLocalPatchCahceFile:patchCacheDir is not exists!!!");
                        checkLocalResult = false;
                    } else {
                        final File patchFile = new File(patchSubDir, "patch_cache.dat");
                        if (!patchFile.exists()) {
                            WLLog.w(TAG, "checkLocalPatchCahceFile:patchCacheFile is not exists!!!");
                            checkLocalResult = false;
                        } else {
                            final File md5File = new File(patchSubDir, "md5.dat");
                            if (!md5File.exists()) {
                                WLLog.w(TAG, "checkLocalPatchCahceFile:md5File is not exists!!!");
                                checkLocalResult = false;
                            } else {
                                WLLog.i(TAG, "checkLocalPatchCahceFile:start check md5");
                                String originPatchMD5 = WLCGFileUtils.readFileFirstLineContent(md5File);
                                boolean checkMd5Result = WLCGFileUtils.checkMd5(patchFile, originPatchMD5);
                                if (checkMd5Result) {
                                    WLLog.i(TAG, "checkLocalPatchCahceFile: file&md5 match success");

                                    if (TextUtils.equals(originPatchMD5, pluginUpdate.getPatchMD5())) {
                                        WLLog.i(TAG, "checkLocalPatchCahceFile: patchUpdate&md5 match success");
                                        patchMD5 = originPatchMD5;
                                        mergePatchFilePath = patchFile.getAbsolutePath();
                                    } else {
                                        WLLog.w(TAG, "checkLocalPatchCahceFile: patchUpdate&md5 match fail");
                                        checkLocalResult = false;
                                    }
                                } else {
                                    WLLog.w(TAG, "checkLocalPatchCahceFile: file&md5 match fail!!");
                                    checkLocalResult = false;
                                }
                            }
                        }
                    }

                    PatchUpdateStrategy strategy;

                    // A cache hit always uses the local strategy, whatever isRemoteData says.
                    if (checkLocalResult) {
                        merge_patch_child.setPatchPath(mergePatchFilePath);
                        merge_patch_child.setPatchMD5(patchMD5);
                        strategy = new LocalPatchPluginUpdater();
                        merge_patch_child.setRemoteData(false);
                    } else {
                        merge_patch_child.setPatchMD5(pluginUpdate.getPatchMD5());
                        merge_patch_child.setPatchPath(pluginUpdate.getPatchPath());

                        remoteData = pluginUpdate.isRemoteData();
                        final UpdateSource source = remoteData ? UpdateSource.REMOTE : UpdateSource.LOCAL;
                        switch (source) {
                            case LOCAL:
                                strategy = new LocalPatchPluginUpdater();
                                break;
                            case REMOTE:
                            default:
                                strategy = new RemotePatchPluginUpdater();
                                break;
                        }
                        merge_patch_child.setRemoteData(remoteData);
                    }

                    WLLog.i(TAG, "will start rollbackPluginWithPatchFile");
                    strategy.rollbackPatchUpdate(mApplication,
                            pluginInfo,
                            merge_patch_child,
                            patchListener);
                } else {
                    WLLog.w(TAG, "mUpdatePlugin is null!!!");
                }
            }
        } else {
            // An update of any other class is reported with code 225 and a localized note. The
            // "from" fields are filled only when pluginInfo is present.
            String skipUpdateNote = WLCGResUtils.INSTANCE.getString(R.string.wlplugin_update_type_not_conformance);
            Log.i(logTag, "update GamePlugin---->skip this update:" + skipUpdateNote);
            WLPluginUpdateResult failInfo = new WLPluginUpdateResult(mUpdatePlugin.getPluginName(), WLEventConstants.CODE_UPDATE_SKIPPED);
            if (pluginInfo != null) {
                failInfo.fromVersionName = pluginInfo.getPluginVersion();
                failInfo.fromVersionCode = String.valueOf(pluginInfo.getPluginVersionCode());
            }
            failInfo.toVersionName = mUpdatePlugin.getVersionName();
            failInfo.toVersionCode = String.valueOf(mUpdatePlugin.getVersionCode());
            failInfo.extraMsg = skipUpdateNote;
            patchListener.onUpdateResult(failInfo);
        }
    }

    /**
     * Reports a failure with code 220, with error_code stored in errorCode. mUpdatePlugin must not
     * be null. A null pluginInfo leaves the "from" fields unset, and a null listener drops the
     * report.
     */
    public static void notifyUpdateFailed(WLUpdateBase mUpdatePlugin, WLCGPluginInfo pluginInfo, int error_code, String errorInfo, WLPluginUpdateListener updateListener) {
        WLLog.e(logTag, "update GamePlugin---->fail:" + errorInfo);
        WLPluginUpdateResult failInfo = new WLPluginUpdateResult(mUpdatePlugin.getPluginName(), WLEventConstants.CODE_UPDATE_FAIL);
        if (pluginInfo != null) {
            failInfo.fromVersionName = pluginInfo.getPluginVersion();
            failInfo.fromVersionCode = String.valueOf(pluginInfo.getPluginVersionCode());
        }
        failInfo.toVersionName = mUpdatePlugin.getVersionName();
        failInfo.toVersionCode = String.valueOf(mUpdatePlugin.getVersionCode());
        failInfo.errorCode = error_code;
        failInfo.extraMsg = errorInfo;
        if (updateListener != null) {
            updateListener.onUpdateResult(failInfo);
        }
    }

    /**
     * Reports success with code 210. pluginInfo must not be null because it supplies the name. A
     * null mUpdatePlugin leaves the "to" fields and the note unset.
     */
    public static void notifyUpdateSucceeded(WLUpdateBase mUpdatePlugin,
                                             WLCGPluginInfo pluginInfo,
                                             WLPluginUpdateListener patchListener) {
        Log.i(logTag, "update GamePlugin---->success：");
        WLPluginUpdateResult successInfo = new WLPluginUpdateResult(pluginInfo.getPluginName(), WLEventConstants.CODE_UPDATE_SUCCESS);
        successInfo.fromVersionCode = String.valueOf(pluginInfo.getPluginVersionCode());
        successInfo.fromVersionName = pluginInfo.getPluginVersion();
        if (mUpdatePlugin != null) {
            successInfo.toVersionName = mUpdatePlugin.getVersionName();
            successInfo.toVersionCode = String.valueOf(mUpdatePlugin.getVersionCode());
            successInfo.updateNote = mUpdatePlugin.getUpdateNote();
        }
        successInfo.extraMsg = "update success!";
        if (patchListener != null) {
            patchListener.onUpdateResult(successInfo);
        }
    }
}
