/*
 * Keeps one shared state for downloading emoji packs and reporting them to a single callback.
 * downloadEmojiData stores the request and callback, then walks the items. Packs whose stored
 * version and unzipped folder are current are reported ready at once; the others get a
 * DownloadTask on the thread pool. Each pack records its status in zipStatusMap and bumps a
 * per-batch counter when it ends, and the downloading flag clears when the counter reaches the
 * item count. checkoutLocalEmojiData lets a later caller swap the callback, replay ready packs and
 * restart a batch if none is running.
 */
package com.wellevia.activity.emoji;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.models.EmojiRequestInfo;
import com.wellevia.activity.panel.view.panel.emotion.EmojiItem;
import com.wellevia.activity.thread.ThreadPool;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class EmojiDataManager {
    /**
     * Each public entry point replaces this. Tasks and listeners read it when they finish, so
     * results go to the newest callback even for packs started earlier.
     */
    private volatile EmojiDataCallback callback;
    /**
     * True from the start of a batch until incrementAndCheckAll has counted every item.
     * checkoutLocalEmojiData starts no new batch while it is set.
     */
    private volatile boolean downloading = false;
    // zipName -> status: 0 ready, 1 to download, 3 download error, 4 download or unzip failed
    private volatile HashMap zipStatusMap = new HashMap();
    /**
     * Holds the last request passed to the public downloadEmojiData. checkoutLocalEmojiData and
     * getEmojiItemList read it and do nothing without it.
     */
    private EmojiRequestInfo emojiDataInfo = null;

    private EmojiDataManager() {
    }

    EmojiDataCallback getCallback() {
        return callback;
    }

    HashMap getZipStatusMap() {
        return zipStatusMap;
    }

    private String getEmojiRootPath() {
        Context context = SdkEnvironment.getInstance().getAppContext();
        File file = null;
        // Internal storage is used only when external storage is not mounted and is removable.
        // Every other case uses the app's external files dir, or internal storage if that dir is unavailable.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            file = context.getFilesDir();
        } else {
            file = context.getExternalFilesDir(null);
        }
        if (file == null) {
            file = context.getFilesDir();
        }
        return file.getPath();
    }

    /**
     * Cuts from the last "?" onward, keeps the text after the last "/" and ensures a .zip ending:
     * "a/b/pack?x=1" gives "pack.zip", and a URL with no "/" keeps its whole text.
     */
    String getZipFileName(String url) {
        Logger.d(" EmojiDataManager getZipFileName url = " + url);
        if (url.contains("?")) {
            url = url.substring(0, url.lastIndexOf("?"));
        }
        String zipNameTemp = url.substring(url.lastIndexOf("/") + 1);
        if (!zipNameTemp.endsWith(".zip")) {
            zipNameTemp = zipNameTemp + ".zip";
        }
        Logger.d(" EmojiDataManager getZipFileName zipName = " + zipNameTemp);
        return zipNameTemp;
    }

    private void downloadEmojiData(final EmojiRequestInfo emojiDataInfo) {
        Logger.d(" EmojiDataManager downloadEmojiData.");
        if (emojiDataInfo != null && emojiDataInfo.items != null && emojiDataInfo.items.size() > 0) {
            Logger.d(" EmojiDataManager emojiDataInfo . List.size() = " + emojiDataInfo.items.size());
            final AtomicInteger timeInteger = new AtomicInteger(0);
            downloading = true;
            for (int i = 0; i < emojiDataInfo.items.size(); i++) {
                final EmojiRequestInfo.Detail detail = (EmojiRequestInfo.Detail) emojiDataInfo.items.get(i);
                Logger.d(" EmojiDataManager detail = " + detail);
                // needDownloadEmoji runs only after the null and empty-name checks pass, and it
                // records status 0 or 1 as a side effect.
                if (detail != null && !TextUtils.isEmpty(detail.zipName) && needDownloadEmoji(detail, i)) {
                    ThreadPool.execute(new DownloadTask(this, detail, timeInteger, emojiDataInfo));
                } else {
                    // Skipped packs count as finished at once, so a batch where nothing needs
                    // downloading clears the flag during this loop. A null detail is counted but
                    // reported to no one.
                    if (callback != null && detail != null) {
                        callback.onEmojiReady(toEmojiItem(detail));
                    }
                    incrementAndCheckAll(timeInteger, emojiDataInfo.items.size());
                }
            }
        }
    }

    void incrementAndCheckAll(AtomicInteger timeInteger, int length) {
        timeInteger.incrementAndGet();
        Logger.d(" incrementAndCheckAll   timeInteger.get() = " + timeInteger.get() + ", length = " + length);
        // With 3 items, the third completion makes the count 3 and clears the flag.
        if (timeInteger.get() == length) {
            downloading = false;
        }
    }

    private boolean isZipUnzipped(String zipName) {
        File file = new File(getEmojiDir() + File.separator + zipName);
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        return false;
    }

    public static EmojiDataManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The local path is the unzip folder named after the pack, not the downloaded zip, which is
     * named from the URL.
     */
    public EmojiItem toEmojiItem(EmojiRequestInfo.Detail detail) {
        EmojiItem emojiItem = new EmojiItem(detail.url, detail.name, detail.version, detail.zipName,
                getZipFile(detail.zipName).getAbsolutePath());
        return emojiItem;
    }

    public void checkoutLocalEmojiData(EmojiDataCallback callback) {
        Logger.d(" checkoutLocalEmojiData   callback = " + callback + ", mEmojiDataInfo = " + emojiDataInfo);
        if (callback == null) {
            return;
        }
        this.callback = callback;
        if (emojiDataInfo != null && emojiDataInfo.items != null && emojiDataInfo.items.size() > 0) {
            for (EmojiRequestInfo.Detail detail : (List<EmojiRequestInfo.Detail>) emojiDataInfo.items) {
                Logger.d(" checkoutLocalEmojiData  for  detail = " + detail);
                // Only packs marked ready (status 0) are replayed. Pending or failed ones are
                // judged again by the next batch.
                if (detail != null && zipStatusMap.get(detail.zipName) != null) {
                    Logger.d(" checkoutLocalEmojiData  for  zipStatusHashMap.get(detail.zipName) = "
                            + zipStatusMap.get(detail.zipName) + ", detail.zipName = " + detail.zipName);
                    if (((Integer) zipStatusMap.get(detail.zipName)).intValue() == 0) {
                        this.callback.onEmojiReady(toEmojiItem(detail));
                    }
                }
            }
            Logger.d(" checkoutLocalEmojiData   mIsDownloading = " + downloading);
            // Restarts the stored request only when no batch is running. Packs that are still
            // current get reported ready a second time by that run.
            if (!downloading) {
                downloadEmojiData(emojiDataInfo);
            }
        }
    }

    /**
     * Unlike checkoutLocalEmojiData, this starts a batch whether or not one is running, and the
     * new batch gets its own counter.
     */
    public void downloadEmojiData(EmojiRequestInfo emojiDataInfo, EmojiDataCallback callback) {
        Logger.d(" downloadEmojiData emojiDataInfo = " + emojiDataInfo + ", callback = " + callback);
        this.callback = callback;
        this.emojiDataInfo = emojiDataInfo;
        downloadEmojiData(emojiDataInfo);
    }

    public File getZipFile(String zipFileName) {
        return new File(getEmojiRootPath() + File.separator + "emoji" + File.separator + zipFileName);
    }

    public File getEmojiDir() {
        return new File(getEmojiRootPath() + File.separator + "emoji");
    }

    /**
     * A null detail yields an empty EmojiItem, which keeps list positions aligned with the request
     * items.
     */
    public List getEmojiItemList() {
        List<EmojiItem> emojiItemList = new ArrayList();
        if (emojiDataInfo != null && emojiDataInfo.items != null && emojiDataInfo.items.size() > 0) {
            for (EmojiRequestInfo.Detail detail : (List<EmojiRequestInfo.Detail>) emojiDataInfo.items) {
                if (detail != null) {
                    EmojiItem emojiItem = new EmojiItem(detail.url, detail.name, detail.version, detail.zipName,
                            getZipFile(detail.zipName).getAbsolutePath());
                    emojiItemList.add(emojiItem);
                } else {
                    emojiItemList.add(new EmojiItem());
                }
            }
        }
        return emojiItemList;
    }

    private boolean needDownloadEmoji(EmojiRequestInfo.Detail detail, int position) {
        if (detail != null && !TextUtils.isEmpty(detail.zipName)) {
            int localVersion = PreferenceHelper.getInstance(SdkEnvironment.getInstance().getAppContext()).getVersion(detail.zipName);
            Logger.d(" EmojiDataManager needDownloadEmoji localVersion = " + localVersion + ", dataDetail.version = "
                    + detail.version);
            // Skips the download only when a version is stored, that version is at least the
            // requested one, and the unzipped folder exists. Stored 3, requested 2 and folder
            // present gives status 0; stored 0 always downloads.
            if (localVersion > 0 && localVersion >= detail.version && isZipUnzipped(detail.zipName)) {
                zipStatusMap.put(detail.zipName, Integer.valueOf(0));
                return false;
            }
            zipStatusMap.put(detail.zipName, Integer.valueOf(1));
        }
        return true;
    }

    public interface EmojiDataCallback {
        void onEmojiError(EmojiItem emojiItem, String message);

        void onEmojiReady(EmojiItem emojiItem);
    }

    public abstract static class SingletonHolder {
        private static final EmojiDataManager sInstance = new EmojiDataManager();

        public static EmojiDataManager getInstance() {
            return sInstance;
        }
    }
}
