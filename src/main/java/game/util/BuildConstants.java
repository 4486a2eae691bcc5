package game.util;

import android.content.Context;
import android.text.TextUtils;

import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.obrevo.utils.WLCGTAGUtils;

/** Build-time constants of the SDK container, and whether an update fits this build. */
public final class BuildConstants {

    public static final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("Build");

    /** Tag of this container build, in the "container_<version>" form the device info uses. */
    public static final String containerTag = "container_5160-20260804";

    private BuildConstants() {
    }

    /** An update this build can apply names a plug-in and has a context to work in. */
    public static boolean isSupported(Context context, WLUpdateBase updateBase) {
        return context != null && updateBase != null && !TextUtils.isEmpty(updateBase.getPluginName());
    }
}
