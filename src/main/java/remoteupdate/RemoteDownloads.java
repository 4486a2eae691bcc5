/*
 * Downloads one file with the shared FileDownload instance and returns it, or returns null with a
 * reason in error[0]. When an MD5 is given, a file that fails the check is deleted and counts as a
 * failure.
 */
package remoteupdate;

import android.content.Context;
import android.text.TextUtils;

import com.obrevo.file_downloader.Progress;
import com.obrevo.file_downloader.download.FileDownload;
import com.obrevo.utils.WLCGFileUtils;

import java.io.File;

import app.plugin.callbacks.DownloadLogListener;
import plugincache.PluginDirNames;

/** Fetches an update file into the download folder and checks its MD5. */
final class RemoteDownloads {

    private RemoteDownloads() {
    }

    /** The local file, or null with the reason in error[0]. */
    static File fetch(Context context, String url, String fileName, String md5, final String[] error) {
        FileDownload download = FileDownload.getInstance();
        // The folder is set only when none is configured yet, so a folder already chosen on the
        // shared instance is kept.
        if (download.getFolder() == null) {
            download.setFolder(new File(context.getCacheDir(), PluginDirNames.updateCacheDirName).getAbsolutePath());
        }
        final File[] result = new File[1];
        download.download(url, fileName, new DownloadLogListener(fileName) {
            @Override
            public void onError(Progress progress) {
                super.onError(progress);
                error[0] = "download " + url + " failed: " + progress.exception;
            }

            @Override
            public void onFinish(File file, Progress progress) {
                result[0] = file;
            }
        });
        // result[0] is read as soon as download returns. An empty md5 skips the check and keeps
        // the file.
        if (result[0] != null && !TextUtils.isEmpty(md5) && !WLCGFileUtils.checkMd5(result[0], md5)) {
            error[0] = "md5 of " + url + " does not match";
            result[0].delete();
            return null;
        }
        return result[0];
    }
}
