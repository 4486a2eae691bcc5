/*
 * Shows account head images from a head-image cache and downloads missing ones in the background.
 * displayHead looks the url up in the TYPE_HEAD cache. On a hit it sets the processed bitmap at
 * once. On a miss it starts one HeadLoadTask per url and tracks the url in pendingUrls. The task
 * downloads the bytes through ApiClient, then decodes and caches them. When it completes, it
 * clears the url from pendingUrls and, for tasks started by displayHead, refreshes the cached
 * account.
 */
package com.evdavan.sdk.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdavan.pay.task.AsyncTaskBase;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.cache.BitmapWrapper;
import com.evdavan.sdk.cache.CacheManager;
import com.evdavan.sdk.util.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

public class ImageLoader {
    private static final String logTag = "f";

    private Context context;
    private Set<String> pendingUrls;
    private static ImageLoader instance;

    private SimpleDateFormat dateFormat;

    public ImageLoader() {
        pendingUrls = new HashSet<String>(20);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }


    /**
     * There is one shared instance, and each call replaces its context with the caller's
     * application context.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        instance.setContext(context);
        return instance;
    }


    private void setContext(Context context) {
        // Keeping the application context stops the long-lived singleton from holding on to an
        // Activity passed in by a caller.
        this.context = context.getApplicationContext();
    }

    public void displayHead(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // Entries are keyed by the "head" group plus the url. The same pair is used when a
        // downloaded image is stored.
        BitmapWrapper wrapper = CacheManager.getInstance(context).getCache(CacheManager.CacheType.TYPE_HEAD).get("head", url);
        if (wrapper != null) {
            imageView.setImageBitmap(BitmapUtils.processBitmap(context, wrapper.getBitmap()));
        } else {
            // Download once per url; further requests wait for the running task
            if (!pendingUrls.contains(url)) {
                pendingUrls.add(url);
                // The task gets no ImageView or adapter, so a successful download takes the
                // showNotification branch and refreshes the cached account instead of setting this
                // view.
                new HeadLoadTask(true,url).start();
            }
        }
    }

    public class HeadLoadTask extends AsyncTaskBase<Integer, Integer, Bitmap> {
        private BaseAdapter adapter;
        private ImageView imageView;
        private String url;
        private boolean showNotification;

        public HeadLoadTask(boolean showNotification,String url) {
            this.showNotification = showNotification;
            this.url = url;
        }

        @Override
        public Bitmap doInBackground(Integer... params) {
            ApiClient apiClient = new ApiClient(context);
            byte[] data = apiClient.downloadBytes(url);
            if (data == null || data.length == 0) {
                return null;
            }
            // Undecodable bytes give a null bitmap, which is returned without being cached.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return null;
            }
            BitmapWrapper wrapper = new BitmapWrapper();
            wrapper.setBitmap(bitmap);
            wrapper.setLastUpdateTime(System.currentTimeMillis());
            // The bitmap is cached before it is returned, so the next displayHead for this url
            // finds it and needs no download.
            CacheManager.getInstance(context).getCache(CacheManager.CacheType.TYPE_HEAD).put("head", url, wrapper);
            return bitmap;
        }

        public void start() {
            executeOnExecutor(AsyncTaskBase.DEFAULT_EXECUTOR);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The url is cleared on success and on failure alike, so a failed download can start
            // again on the next displayHead.
            pendingUrls.remove(url);
            if(result!=null){
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else if (showNotification){
                    AccountCache.getInstance().updateAccount(CorePlatform.getInstance().getAccount(context));
                }else if (imageView!=null){
                    imageView.setImageBitmap(BitmapUtils.processBitmap(context, result));
                }
            }

        }
    }

    public interface ProgressCallback {
        void onProgress(int progress);
    }

}
