/*
 * Installs a validated plugin file by copying it into the app's files directory and recording
 * where it went. The target is wl_plugin/<installed plugin name>/<version>/<update plugin
 * name>_<version>.apk; for plugin game at version 7 that is wl_plugin/game/7/game_7.apk. After the
 * copy succeeds the config is saved and success is reported; an IOException from the copy reports
 * COPY_FILE_FAIL instead.
 */
package pluginupdate;

import android.content.Context;

import app.plugin.update.PluginUpdater;

import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.constants.WLErrorCode;
import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.CloudGameService;
import com.eldanex.gamesdk.entity.PluginConfig;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import java.io.File;
import java.io.IOException;

public final class PluginCopyTask implements Runnable {

    public final static String LOG_TAG = WLCGTAGUtils.INSTANCE
        .buildGameSdkLogTAG("PluginUpdateRunnable");
    public final String apkName;
    public final String cacheDir;
    public final Context context;
    public final WLCGPluginInfo pluginInfo;
    public final WLPluginUpdate updateInfo;
    public final WLPluginUpdateListener updateListener;

    public PluginCopyTask(Context context,
        WLCGPluginInfo pluginInfo, WLPluginUpdate updateInfo,
        WLPluginUpdateListener updateListener) {
        // Built once here so run and saveConfig use the same file name and relative directory.
        this.apkName = updateInfo.getPluginName()+"_"+updateInfo.getVersionCode()+".apk";
        this.cacheDir = "wl_plugin/"+pluginInfo.getPluginName()+"/"+updateInfo.getVersionCode();
        this.context = context;
        this.pluginInfo = pluginInfo;
        this.updateInfo = updateInfo;
        this.updateListener = updateListener;
    }

    @Override
    public final void run() {
        File contextDir = context.getFilesDir();
        File cachePath = new File(contextDir,cacheDir);

        if(!cachePath.exists()) {
            cachePath.mkdirs();
        }

        File srcFile = new File(updateInfo.getPluginPath());
        File destFile = new File(cachePath,apkName);
        try {
            WLCGFileUtils.copyFile(srcFile,destFile);
            // The config is saved only after the copy, and success is announced only after both;
            // an exception other than IOException is not caught and reaches the caller.
            saveConfig(pluginInfo,updateInfo);
            PluginUpdater.notifyUpdateSucceeded(updateInfo, pluginInfo, updateListener);
        }catch (IOException e) {
            WLLog.e(LOG_TAG,"copyFile fail ",e);
            PluginUpdater.notifyUpdateFailed(updateInfo, pluginInfo,WLErrorCode.COPY_FILE_FAIL, "copyFile fail:" + WLCGCommonUtils.getStackFromException(e),updateListener);
        }
    }

    public final void saveConfig(WLCGPluginInfo pluginInfo,WLPluginUpdate updateInfo){
        PluginConfig pluginConfig = new PluginConfig();
        pluginConfig.pluginType = 2;
        // The directory is stored relative to the files directory, as it was built in the
        // constructor.
        pluginConfig.pluginCacheDir = cacheDir;
        pluginConfig.pluginFileName = apkName;
        pluginConfig.partKey = pluginInfo.getPluginName();
        pluginConfig.pluginName = pluginInfo.getPluginName();
        pluginConfig.baseVerCode = updateInfo.getBaseVerCode();
        pluginConfig.verCode = updateInfo.getVersionCode();
        pluginConfig.md5 = updateInfo.getPluginMD5();
        pluginConfig.size = updateInfo.getPluginFileSize();
        // Stored as JSON under the plugin name, the same key for every version of that plugin.
        CloudGameService.getInstance().getStorage().save(pluginInfo.getPluginName(), WLCGGsonUtils.toJSONString(pluginConfig));
    }
}
