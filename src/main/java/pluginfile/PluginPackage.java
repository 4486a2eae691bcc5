package pluginfile;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * A plug-in package as this build ships it: a properties text naming the plug-in ("name"), its
 * version ("versionCode") and the class the host instantiates ("entry"). The host loads that
 * class with its own class loader.
 */
public final class PluginPackage {

    private PluginPackage() {
    }

    static Properties read(File file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return properties;
    }

    /** Creates the plug-in's entry object; throws when the file names none or it cannot load. */
    public static Object loadEntry(Context context, File file) throws Exception {
        String entry = read(file).getProperty("entry");
        if (entry == null || entry.trim().isEmpty()) {
            throw new IOException(file + " names no entry class");
        }
        return Class.forName(entry.trim(), true, context.getClassLoader()).getDeclaredConstructor().newInstance();
    }
}
