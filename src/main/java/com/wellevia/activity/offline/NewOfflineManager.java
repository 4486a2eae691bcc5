/*
 * Fetches a remote list of preload entries, picks the one for the current SDK app id, and
 * prefetches its zip packages and images into local storage, reporting timing through DfgaManager.
 * initLoad2 runs on SingleThreadRunner and records the entry's url in preloadUrl. It then posts
 * further tasks: zips are downloaded by DownloadZipManager and extracted by UnzipManager, and
 * images are stored through CacheManager. Other methods serve single files: downloadAndCache saves
 * one URL's body to the cache, and loadLocalFolderFile first looks for the file inside the folder
 * of an extracted page.
 */
package com.wellevia.activity.offline;

import android.text.TextUtils;

import com.wellevia.activity.bean.open.PreloadResourceData;
import com.wellevia.activity.bean.open.PreloadZipInfo;
import com.wellevia.activity.cache.CacheManager;
import com.wellevia.activity.dfga.DfgaManager;
import com.wellevia.activity.manager.DomainManager;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.offline.callback.OfflineCompleteCallback;
import com.wellevia.activity.offline.callback.OnUnzipListener;
import com.wellevia.activity.thread.SingleThreadRunner;
import com.wellevia.activity.utils.HashUtils;
import com.wellevia.activity.utils.JsonUtil;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.NetworkUtil;
import com.wellevia.activity.utils.StreamUtil;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * @Description: 加速器文件下载类
 */
public class NewOfflineManager {

    /**
     * Query parameter name read by isPreloadType.
     */
    private final String loadTypeKey = "loadtype";
    /**
     * Written by initLoad2's background task and read by getPreloadUrl; stays empty until an entry
     * with the SDK's app id is found.
     */
    private String preloadUrl = "";

    /**
     * Lazily created through the holder class, the same way as the other managers in this package.
     */
    public static NewOfflineManager getInstance() {
        return NewOfflineManagerHolder.getInstance();
    }

    public abstract static class NewOfflineManagerHolder {
        private static final NewOfflineManager instance = new NewOfflineManager();

        public static NewOfflineManager getInstance() {
            return NewOfflineManagerHolder.instance;
        }
    }

    private NewOfflineManager() {

    }

    /**
     * Every background task in this class is posted through this single method.
     */
    private void runAsync(Runnable runnable) {
        SingleThreadRunner.runOnSingleThread(runnable);
    }

    /**
     * 下载和缓存文件：返回缓存的本地地址
     */
    public String downloadAndCache(String remoteUrl) {
        // Reads the whole response body as a string and hands it to CacheManager keyed by
        // remoteUrl. Returns the path it reports, or an empty string on a malformed URL or an I/O
        // failure. It does no threading of its own, so callers here invoke it inside runAsync
        // tasks.
        Logger.d("downloadAndCacheFile start.");
        String localPath = "";
        try {
            URL url = new URL(remoteUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = connection.getInputStream();
            String remoteContent = StreamUtil.readToString(inputStream);
            localPath = CacheManager.getInstance().saveToCache(remoteUrl, remoteContent);
            Logger.d("downloadAndCacheFile remoteUrl = " + remoteUrl + ", localPath = " + localPath);
        } catch (MalformedURLException e) {
            Logger.e("downloadAndCacheFile MalformedURLException msg = " + e.getMessage() + ", remoteUrl = " + remoteUrl);
        } catch (IOException e) {
            Logger.e("downloadAndCacheFile IOException msg = " + e.getMessage() + ", remoteUrl = " + remoteUrl);
        }
        return localPath;
    }

    public String loadLocalFolderFile(String preLoadUrl, String htmlLocalFile, String loadFileUrl) {
        Logger.d("loadLocalFolderFile preSuffix =" + preLoadUrl + ", htmlLocalFile = " + htmlLocalFile + ", loadFileUrl = " + loadFileUrl);
        if (htmlLocalFile.startsWith("file://")) {
            String folderAbsPath = htmlLocalFile.substring("file://".length(), htmlLocalFile.lastIndexOf("/") + 1);
            // replace removes every occurrence of preLoadUrl, not only a leading one.
            String folderRelativeUrl = loadFileUrl.replace(preLoadUrl, "");
            File findFile = new File(folderAbsPath + File.separator + folderRelativeUrl);
            // The containment check stops a relative part such as ../ from resolving outside the
            // folder; such a path, like a missing file, goes to the network instead.
            if (isInsideFolder(new File(folderAbsPath), findFile) && findFile.exists()) {
                Logger.d("loadLocalFolderFile findFile.exists.");
                return findFile.getAbsolutePath();
            }
            return downloadAndCache(loadFileUrl);
        } else {
            return downloadAndCache(loadFileUrl);
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The separator is
     * appended so that /d/pkg does not accept /d/pkgX/a, and the folder itself is rejected because
     * its path lacks the trailing separator. Any I/O error while resolving counts as outside.
     */
    private boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fetches the preload list in a runAsync task. The callback runs only when an entry matches
     * the SDK app id, and it receives that entry's url; it is not called on any failure or when
     * nothing matches.
     */
    public void initLoad2(OfflineCompleteCallback callback) {
        Logger.d("NewOfflineManager initLoad()");
        runAsync(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpUrl = null;
                BufferedReader in = null;
                try {
                    String request_url = DomainManager.getInstance().getBoardMaterialHost() + "/activities/sdk/sdkaccelerate.json";
                    URL url = new URL(request_url);
                    httpUrl = (HttpURLConnection) url.openConnection();
                    httpUrl.setRequestProperty("Connection", "Keep-Alive");
                    // HttpURLConnection's getInputStream throws for 4xx and 5xx statuses, so those
                    // end in the catch blocks; the else branch below only sees other non-200
                    // codes.
                    int requestCode = httpUrl.getResponseCode();
                    Logger.e("NewOfflineManager  [" + request_url + " request responseCode] code : " + requestCode);

                    // 读取返回内容
                    in = new BufferedReader(new InputStreamReader(httpUrl.getInputStream()));
                    String line;
                    StringBuilder stringBuilder = new StringBuilder();
                    while ((line = in.readLine()) != null) {
                        stringBuilder.append(line);
                    }

                    String logMessage;
                    if (requestCode == HttpURLConnection.HTTP_OK) {
                        Type type = new TypeToken<List<PreloadResourceData>>() {
                        }.getType();
                        List<PreloadResourceData> preloadResourceDataList = JsonUtil.fromJson(stringBuilder.toString(), type);

                        if (preloadResourceDataList != null && preloadResourceDataList.size() > 0) {
                            // Only the first entry whose app id matches is used; the break ends
                            // the loop after its downloads are started and the callback is
                            // invoked.
                            for (PreloadResourceData preloadResourceData : preloadResourceDataList) {
                                Logger.d("NewOfflineManager  preloadResourceData = " + preloadResourceData);
                                if (TextUtils.equals(SdkEnvironment.getInstance().getAppId(), preloadResourceData.getAppId())) {
                                    preloadUrl = preloadResourceData.getUrl();
                                    startZipDownload(preloadResourceData.getZipUrls());
                                    startImageDownload(preloadResourceData.getImageUrl());
                                    if (callback != null) {
                                        callback.onComplete(preloadUrl);
                                    }
                                    break;
                                }
                            }
                        }
                        logMessage = "NewOfflineManager request success. preloadResourceDataList = " + preloadResourceDataList;
                    } else {
                        logMessage = "NewOfflineManager init request error. code = " + requestCode + ", stringBuilder = " + stringBuilder.toString();
                    }
                    Logger.d(logMessage);
                } catch (IOException e) {
                    Logger.d("NewOfflineManager init IOException. e.msg = " + e.getMessage());
                } catch (Exception e) {
                    Logger.d("NewOfflineManager init Exception. e.msg = " + e.getMessage());
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (httpUrl != null) {
                        httpUrl.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Runs downloadAndCache inside a runAsync task and passes its result, an empty string on
     * failure, to the callback.
     */
    public void downloadAsync(String url, OfflineCompleteCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                String localPath =  downloadAndCache(url);
                if(callback != null){
                    callback.onComplete(localPath);
                }
            }
        });
    }

    /**
     * For each zip entry, getUrl is the key that names the local zip and the unzip directory, and
     * getZipUrl is the address actually fetched. Entries without an MD5 are skipped, since
     * downloadZip rejects an empty expected MD5.
     */
    private void startZipDownload(List<PreloadZipInfo> zipInfos) {
        if (zipInfos != null && zipInfos.size() > 0) {
            runAsync(new Runnable() {
                @Override
                public void run() {
                    for (PreloadZipInfo preloadZipInfo : zipInfos) {
                        Logger.i("downloadZip preloadZipInfo = " + preloadZipInfo);
                        if (TextUtils.isEmpty(preloadZipInfo.getMd5())) {
                            continue;
                        }
                        String zipLocalPath = DownloadZipManager.getInstance().getZipFilePath(SdkEnvironment.getInstance().getAppContext(), preloadZipInfo.getUrl());
                        // An empty path here can only come from a missing context or cache
                        // directory, which is the same for every entry, so the whole loop stops
                        // instead of skipping one entry.
                        if (TextUtils.isEmpty(zipLocalPath)) {
                            Logger.e("downloadZip zipLocalPath getPath is null.");
                            return;
                        }
                        String zipLocalDir = DownloadZipManager.getInstance().getCachePath(SdkEnvironment.getInstance().getAppContext(), preloadZipInfo.getUrl());
                        if (TextUtils.isEmpty(zipLocalDir)) {
                            Logger.e("downloadZip zipLocalDir getPath is null.");
                            return;
                        }
                        // A value of -1 marks that no download happened, so timing is reported
                        // only for entries fetched in this run.
                        long startDownloadTime = -1;
                        String zipLocalPathTemp;
                        File localZipFile = new File(zipLocalPath);
                        // Downloads when the zip is missing, or when it is a file whose MD5
                        // differs from the entry's. An existing matching file is reused as is.
                        if (!localZipFile.exists() || (localZipFile.exists() && localZipFile.isFile() && !TextUtils.equals(HashUtils.getFileMd5(localZipFile), preloadZipInfo.getMd5()))) {
                            Logger.d("needDownloadZip event ");
                            startDownloadTime = System.nanoTime();
                            zipLocalPathTemp = DownloadZipManager.getInstance().downloadZip(SdkEnvironment.getInstance().getAppContext(), preloadZipInfo.getUrl(), preloadZipInfo.getZipUrl(), preloadZipInfo.getMd5());
                        } else {
                            zipLocalPathTemp = localZipFile.getAbsolutePath();
                        }
                        Logger.d("downloadZip zipLocalPathTemp = " + zipLocalPathTemp);
                        // downloadZip returns an empty string on failure, and a File built from it
                        // does not exist, which sends failures to the else branch.
                        File zipFileTemp = new File(zipLocalPathTemp);
                        if (zipFileTemp.exists()) {
                            // Reports the cost in nanoseconds from System.nanoTime with code 0;
                            // the else branch reports -502 with a message.
                            if (startDownloadTime > 0) {
                                long cost = System.nanoTime() - startDownloadTime;
                                DfgaManager.getInstance().reportPreDownloadZip(preloadZipInfo.getUrl(), cost, 0, "");
                            }
                            // Extraction runs for every entry whose zip is present, whether it was
                            // just downloaded or reused; the listener only logs the result.
                            UnzipManager.getInstance().unzip(zipLocalPathTemp, zipLocalDir, new OnUnzipListener() {
                                @Override
                                public void onUnzipFail(String message) {
                                    Logger.d("downloadZip onUnzipFail. message = " + message);
                                }

                                @Override
                                public void onUnzipSuccess() {
                                    Logger.d("downloadZip onUnzipSuccess.");
                                }
                            });

                        } else {
                            Logger.e("zipLocalPathTemp don't exist.");
                            if (startDownloadTime > 0) {
                                long cost = System.nanoTime() - startDownloadTime;
                                DfgaManager.getInstance().reportPreDownloadZip(preloadZipInfo.getUrl(), cost, -502, "download zip url error.");
                            }
                        }

                    }
                }
            });
        }

    }

    /**
     * Downloads each preload image through downloadAndCache, skipping empty URLs and any URL that
     * CacheManager already has a path for. Reports each attempt's nanosecond cost with code 0 for
     * a non-empty result or -502 otherwise.
     */
    private void startImageDownload(List<String> images) {
        if (images != null && images.size() > 0) {
            runAsync(new Runnable() {
                @Override
                public void run() {
                    for (String url : images) {
                        Logger.e("downloadPreloadImg url = " + url);
                        if (TextUtils.isEmpty(url) || !TextUtils.isEmpty(CacheManager.getInstance().getCachedPath(url))) {
                            continue;
                        }

                        long startDownloadTime = System.nanoTime();
                        String localDiskFilePath = downloadAndCache(url);
                        if (!TextUtils.isEmpty(localDiskFilePath)) {
                            long cost = System.nanoTime() - startDownloadTime;
                            DfgaManager.getInstance().reportPreDownloadResource(url, cost, 0, "");
                        } else {
                            long cost = System.nanoTime() - startDownloadTime;
                            DfgaManager.getInstance().reportPreDownloadResource(url, cost, -502, "download preload img fail.");
                        }
                    }
                }
            });
        }

    }

    /**
     * Empty until initLoad2 has matched an entry.
     */
    public String getPreloadUrl() {
        return preloadUrl;
    }

    public boolean isPreloadType(String url) {
        String loadType = NetworkUtil.getUrlParam(url, loadTypeKey);
        return TextUtils.equals("2",loadType);
    }

}
