// Stand-in for the crash-catch plug-in package "wl_catchcrash" (ICrashCatch), loaded from the
// asset wl_catchcrash.apk. It keeps what the host configures and counts the events it is told.
package wlplugin;

import android.content.Context;

import com.eldanex.bridge.crashsdk.CrashCatchHandle;
import com.eldanex.bridge.crashsdk.ICrashCatch;
import com.obrevo.utils.prototol.GameSchemeEnum;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WLCrashCatchPlugin implements CrashCatchHandle, ICrashCatch {

    /** Everything the host set, by setter name without "set", e.g. "TenantId". */
    public final Map<String, String> values = new ConcurrentHashMap<>();
    public Context initContext;
    public int nodeFetchStarts;
    public int nodeFetchEnds;
    public String lastGameEvent;
    private ICrashCatch crashCatch = this;

    @Override
    public ICrashCatch getCrashCatch() {
        return crashCatch;
    }

    @Override
    public void setCrashCatch(ICrashCatch iCrashCatch) {
        crashCatch = iCrashCatch;
    }

    @Override
    public String getBasePluginAssetsName() {
        return "wl_catchcrash.apk";
    }

    @Override
    public int getPluginBaseVersionCode() {
        return 1000;
    }

    @Override
    public int getPluginVersionCode() {
        return 1000;
    }

    @Override
    public String getPluginVersion() {
        return "1.0.0";
    }

    @Override
    public String getPluginName() {
        return "wl_catchcrash";
    }

    @Override
    public void init(Context context) {
        initContext = context;
    }

    @Override
    public void setContainerSdkVerName(String v) {
        values.put("ContainerSdkVerName", String.valueOf(v));
    }

    @Override
    public void setContainerSdkVerCode(String v) {
        values.put("ContainerSdkVerCode", String.valueOf(v));
    }

    @Override
    public void setGameSdkVerName(String v) {
        values.put("GameSdkVerName", String.valueOf(v));
    }

    @Override
    public void setGameSdkVerCode(String v) {
        values.put("GameSdkVerCode", String.valueOf(v));
    }

    @Override
    public void setUserId(String v) {
        values.put("UserId", String.valueOf(v));
    }

    @Override
    public void setReportUrlDomain(String v) {
        values.put("ReportUrlDomain", String.valueOf(v));
    }

    @Override
    public String getEvdaToVersion() {
        return "1.0.0";
    }

    @Override
    public void setStartGameTime(long v) {
        values.put("StartGameTime", String.valueOf(v));
    }

    @Override
    public void setFirstGameScreenTime(long v) {
        values.put("FirstGameScreenTime", String.valueOf(v));
    }

    @Override
    public void setCacheCrashFile(boolean v) {
        values.put("CacheCrashFile", String.valueOf(v));
    }

    @Override
    public void setCrashUpload(boolean v) {
        values.put("CrashUpload", String.valueOf(v));
    }

    @Override
    public void setForceOpen(boolean v) {
        values.put("ForceOpen", String.valueOf(v));
    }

    @Override
    public void setDebugMode(boolean v) {
        values.put("DebugMode", String.valueOf(v));
    }

    @Override
    public void setCrashCatchSDKVersionCode(int v) {
        values.put("CrashCatchSDKVersionCode", String.valueOf(v));
    }

    @Override
    public void setCrashCatchSDKVersion(String v) {
        values.put("CrashCatchSDKVersion", String.valueOf(v));
    }

    @Override
    public void setCrashCatchSDKBaseVersionCode(int v) {
        values.put("CrashCatchSDKBaseVersionCode", String.valueOf(v));
    }

    @Override
    public void setTenantId(String v) {
        values.put("TenantId", String.valueOf(v));
    }

    @Override
    public void setRecordId(String v) {
        values.put("RecordId", String.valueOf(v));
    }

    @Override
    public void setGameSdkBaseVerCode(String v) {
        values.put("GameSdkBaseVerCode", String.valueOf(v));
    }

    @Override
    public void callGetNodeStart() {
        nodeFetchStarts++;
    }

    @Override
    public void callGetNodeEnd() {
        nodeFetchEnds++;
    }

    @Override
    public void onGameExit(boolean forceExit) {
        lastGameEvent = "exit";
    }

    @Override
    public void onGamePause() {
        lastGameEvent = "pause";
    }

    @Override
    public void onGameResume() {
        lastGameEvent = "resume";
    }

    @Override
    public void onGameStart(GameSchemeEnum type) {
        lastGameEvent = "start";
    }
}
