package game.plugin;

import android.content.Context;

import com.eldanex.gamesdk.entity.PluginConfig;
import com.obrevo.utils.WLCGFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import utils.StreamUtils;

/**
 * Where a plug-in's package lives: files/&lt;pluginCacheDir&gt;/&lt;pluginFileName&gt;. The base
 * version ships as the asset of the same file name and is copied there on first install.
 */
final class PluginFiles {

   private PluginFiles() {
   }

   static File prepare(Context context, PluginConfig config) throws IOException {
      File file = new File(new File(context.getFilesDir(), config.pluginCacheDir), config.pluginFileName);
      if (!file.isFile()) {
         WLCGFileUtils.createNewFile(file);
         try (InputStream in = context.getAssets().open(config.pluginFileName);
              OutputStream out = new FileOutputStream(file)) {
            StreamUtils.copyStream(in, out);
         } catch (IOException e) {
            file.delete();
            throw e;
         }
      }
      return file;
   }
}
