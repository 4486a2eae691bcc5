/*
 * Loads the file's properties through PluginPackage.read and returns the "name" value trimmed; a
 * file with no "name" key fails with IOException rather than returning null.
 */
package pluginfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/** Reads the plug-in name a package file declares. */
public final class PluginNameReader {

    private PluginNameReader() {
    }

    public static String readPluginName(Context context, File file) throws IOException {
        String name = PluginPackage.read(file).getProperty("name");
        if (name == null) {
            throw new IOException(file + " is not a plug-in package");
        }
        return name.trim();
    }
}
