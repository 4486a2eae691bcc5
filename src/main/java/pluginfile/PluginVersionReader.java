package pluginfile;

import android.content.Context;

import java.io.File;

/** Reads the version code a plug-in package file declares; -1 when it cannot be read. */
public final class PluginVersionReader {

    private PluginVersionReader() {
    }

    public static int readVersionCode(Context context, File file) {
        try {
            return Integer.parseInt(PluginPackage.read(file).getProperty("versionCode", "-1").trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
