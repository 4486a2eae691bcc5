/*
 * Loads a live-player background image on a worker thread and hands it to a listener on the main
 * thread. The constructor starts the work at once. If the cache file, named by a hash of the URL
 * plus ".jpg" under "livePlayerBG", already exists, it is decoded from disk. Otherwise the image
 * is downloaded, saved to that file and decoded back from it. `isLoading` stays true until
 * decoding finishes or the download fails, and `getBackground` returns null until then.
 */
package com.wellevia.activity.video.live;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.net.AsyncHttpEngine;
import com.wellevia.activity.net.ResultCallback;
import com.wellevia.activity.thread.ThreadUtils;
import com.wellevia.activity.utils.BitmapSaver;
import com.wellevia.activity.utils.FileUtils;
import com.wellevia.activity.utils.HashUtils;
import com.wellevia.activity.utils.Logger;

import java.io.File;

public class LivePlayerBackgroundResModel {
    /**
     * Static, so all instances share it. It holds the URL given to the most recently constructed
     * instance, which `getLiveUrl` returns.
     */
    private static String liveUrl;
    /**
     * Volatile because the posted main-thread callback reads it while `setListener` may replace
     * it. Whichever listener is set when the callback runs is the one notified, and a null
     * listener is skipped.
     */
    private volatile ReadyListener listener;
    private String imageName;
    private Drawable background;
    /**
     * Written from the worker or HTTP callback thread and read by callers on other threads.
     */
    private volatile boolean loading;

    public LivePlayerBackgroundResModel(String livePlayerBackgroundUrl, ReadyListener listener) {
        this.listener = listener;
        liveUrl = livePlayerBackgroundUrl;
        // The same URL always gives the same file name, so a later instance for that URL reads the
        // cached file instead of downloading.
        String tempFileName = HashUtils.hash(livePlayerBackgroundUrl) + ".jpg";
        this.imageName = tempFileName;
        final File file = BitmapSaver.getCacheFile(SdkEnvironment.getInstance().getAppContext(), "livePlayerBG", tempFileName);
        Runnable runnable;
        if (file.exists()) {
            // Set before scheduling so that `isLoading` already returns true when the constructor
            // returns.
            loading = true;
            runnable = new Runnable() {
                @Override
                public void run() {
                    Logger.d("setBackgroundRes Runnable.");
                    background = new BitmapDrawable(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    loading = false;
                    SdkEnvironment.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (LivePlayerBackgroundResModel.this.listener != null) {
                                LivePlayerBackgroundResModel.this.listener.onReady(livePlayerBackgroundUrl);
                            }
                        }
                    });
                }
            };
        } else {
            FileUtils.delete(file);
            loading = true;
            runnable = new Runnable() {
                @Override
                public void run() {
                    AsyncHttpEngine.loadImage(livePlayerBackgroundUrl, new ResultCallback<Bitmap>() {
                        @Override
                        public void onResult(Bitmap response) {
                            Logger.d("setBackgroundRes onResponse result = " + response);
                            // The download is written to the cache at quality 100 and then decoded
                            // from the file, so the drawable comes from the cached copy rather
                            // than the response bitmap.
                            BitmapSaver.saveBitmap(response, file.getAbsolutePath(), 100);
                            background = new BitmapDrawable(BitmapFactory.decodeFile(file.getAbsolutePath()));
                            loading = false;
                            SdkEnvironment.getInstance().getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (LivePlayerBackgroundResModel.this.listener != null) {
                                        LivePlayerBackgroundResModel.this.listener.onReady(livePlayerBackgroundUrl);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The listener is not called on failure. Callers see `loading` false
                            // with a null background.
                            background = null;
                            Logger.d("LivePlayerBackgroundResModel throwable = " + throwable.getMessage());
                            loading = false;
                        }
                    });
                }
            };
        }
        // Both branches run through `ThreadUtils.execute`, so the constructor returns before any
        // disk or network I/O.
        ThreadUtils.execute(runnable);
    }

    public void setListener(ReadyListener listener) {
        this.listener = listener;
    }

    public Drawable getBackground() {
        return background;
    }

    public boolean isLoading() {
        return loading;
    }

    public static String getLiveUrl() {
        return liveUrl;
    }

    public interface ReadyListener {
        void onReady(String url);
    }
}
