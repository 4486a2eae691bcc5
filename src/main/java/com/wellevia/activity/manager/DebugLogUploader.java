/*
 * Collects local log directories and chosen attachment files, zips them and uploads the archive,
 * then answers a JavaScript callback with the outcome. uploadLogFile first asks the server for a
 * path rule. LogPathCallback and ZipUploadTask then call back into zipAndUploadLogs on a single
 * worker thread, using the static forward methods because the steps they reach are private.
 * zipAndUploadLogs resolves each comma-separated sub path under app-specific storage, zips the
 * hits together with the attachments, uploads through the COS API and registers the result with
 * submitAsset. Error paths end in runCallbackOnMain, which answers the callback on the main
 * thread.
 */
package com.wellevia.activity.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.bean.BaseHttpResponse;
import com.wellevia.activity.bean.open.CosUploadBean;
import com.wellevia.activity.bean.open.DebugLogUploadPathRule;
import com.wellevia.activity.cos.callback.ICosUploadCallback;
import com.wellevia.activity.models.AttachmentInfo;
import com.wellevia.activity.net.DownloadHttpEngine;
import com.wellevia.activity.utils.FileUtils;
import com.wellevia.activity.utils.JsResponder;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.JsonUtil;
import com.wellevia.activity.utils.ZipUtils;
import com.wellevia.jsbridge.JsCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: debug log 上传
 */
public class DebugLogUploader {
    private DebugLogUploader() {
    }

    public static DebugLogUploader getInstance() {
        return LogUploaderHolder.getInstance();
    }

    /**
     * 上传log日志文件
     */
    public void uploadLogFile(Context context, AttachmentInfo info, JsCallback callback) {
        Logger.d("uploadLogFile info=" + JsonUtil.toJson(info));
        // The path-rule request is asynchronous. Nothing is zipped until LogPathCallback receives
        // a rule with a non-empty Android path.
        DownloadHttpEngine.requestPathRule("LaunchlogFile", SdkEnvironment.getInstance().getAppId())
                .enqueue(new LogPathCallback(this, context, info, callback));
    }

    /**
     * True only when subPath names an existing directory that, after canonical resolution, stays
     * inside parentDir. A null parent, such as an unavailable external directory, gives false.
     */
    private boolean hasSubDirectory(File parentDir, String subPath) {
        if (parentDir == null) {
            return false;
        }
        File subFile = new File(parentDir.getAbsolutePath() + File.separator + subPath);
        return isWithinDirectory(parentDir.getAbsolutePath(), subFile) && subFile.exists() && subFile.isDirectory();
    }

    /**
     * Compares canonical paths, so '..' segments and symlinks are resolved first. The base gets a
     * trailing separator before the prefix test, so /data/logs/a counts as inside /data/logs but
     * /data/logs2 does not. A resolution failure counts as outside.
     */
    private boolean isWithinDirectory(String parentDir, File file) {
        try {
            String base = new File(parentDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            Logger.e("isWithinDirectory error:" + e.getMessage());
            return false;
        }
    }

    /**
     * 查找指定附属目录
     */
    private String findLogDir(Context context, String subPath) {
        // Returns the first storage root that holds subPath as a directory, or an empty string if
        // none does. When external storage is mounted or not removable, only the external files
        // and cache dirs are tried. The internal files and cache dirs are tried only in the other
        // case.
        String filePath = "";
        // 外存可用
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            // 获取SD卡应用专属私有文件目录
            File dirFile = context.getExternalFilesDir("");
            if (hasSubDirectory(dirFile, subPath)) {
                filePath = dirFile.getAbsolutePath();
                Logger.d("getDebugLogDir filePath1=" + filePath);
                return filePath;
            }
            // 获取SD卡应用专属私有缓存目录
            File ExternalCacheDir = context.getExternalCacheDir();
            if (hasSubDirectory(ExternalCacheDir, subPath)) {
                filePath = ExternalCacheDir.getAbsolutePath();
                Logger.d("getDebugLogDir filePath2=" + filePath);
                return filePath;
            }
        } else {
            // 获取内存应用专属私有文件目录
            File dirFile = context.getFilesDir();
            if (hasSubDirectory(dirFile, subPath)) {
                filePath = dirFile.getAbsolutePath();
                Logger.d("getDebugLogDir filePath3=" + filePath);
                return filePath;
            }
            // 获取内存应用专属私有缓存目录
            File cacheDir = context.getCacheDir();
            if (hasSubDirectory(cacheDir, subPath)) {
                filePath = cacheDir.getAbsolutePath();
                Logger.d("getDebugLogDir filePath4=" + filePath);
                return filePath;
            }
        }
        return filePath;
    }

    /**
     * Answers the callback with the error on the main thread, or inline when already on it. A null
     * callback makes this a no-op.
     */
    private void runCallbackOnMain(int failCode, String message, JsCallback callback) {
        if (callback != null) {
            SdkEnvironment.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    JsResponder.respondError(failCode, message, callback);
                }
            });
        }
    }

    /**
     * 压缩日志并上传
     */
    private void zipAndUploadLogs(Context context, AttachmentInfo info, String subPath, JsCallback callback) {
        // Runs on the worker thread. A null context returns without ever answering the callback.
        Logger.d("zipLogAndUpload subPath=" + subPath);
        if (context == null) {
            return;
        }
        // 查找合法的日志目录
        ArrayList<String> subPathList = new ArrayList<>();
        // A comma list is split, and each non-empty item is trimmed; for example, "logs, crash,"
        // gives [logs, crash]. A single entry without a comma is kept as given, untrimmed.
        if (subPath.contains(",")) {
            String[] subPathArray = subPath.split(",");
            for (String subPathItem : subPathArray) {
                if (!TextUtils.isEmpty(subPathItem)) {
                    subPathList.add(subPathItem.trim());
                }
            }
        } else {
            subPathList.add(subPath);
        }
        Logger.d("[zipLogAndUpload] before filter subPathList=" + JsonUtil.toJson(subPathList));
        ArrayList<DebugLogUploadPathRule.LocalLogPath> logPathList = new ArrayList<>();
        String parentPath = "";
        // Each candidate must resolve inside its root and be an existing directory; misses are
        // only logged. The parent of the first hit becomes the folder that will hold the zip.
        for (String subPathItem : subPathList) {
            String parentDir = findLogDir(context, subPathItem);
            String logPath = parentDir + File.separator + subPathItem;
            File destFile = new File(logPath);
            // 日志目录有效性校验
            if (!TextUtils.isEmpty(parentDir) && isWithinDirectory(parentDir, destFile)
                    && destFile.exists() && destFile.isDirectory()) {
                Logger.d("[zipLogAndUpload] logPath exist. logPath=" + logPath);
                logPathList.add(new DebugLogUploadPathRule.LocalLogPath(destFile.getAbsolutePath(), subPathItem));
                if (TextUtils.isEmpty(parentPath)) {
                    parentPath = destFile.getParent();
                    Logger.d("[zipLogAndUpload] dirPath=" + parentPath);
                }
            } else {
                Logger.e("[zipLogAndUpload] logPath not exist. logPath=" + logPath);
            }
        }
        Logger.d("[zipLogAndUpload] after filter logPathList=" + JsonUtil.toJson(logPathList));
        // 查找有效的附件地址
        List<String> attachPathList = new ArrayList<>();
        if (info != null && info.attachmentPaths != null && !info.attachmentPaths.isEmpty()) {
            for (String attachmentPath : info.attachmentPaths) {
                if (!TextUtils.isEmpty(attachmentPath) && attachmentPath.startsWith("actcustomprotocol://")) {
                    attachPathList.add(attachmentPath.replace("actcustomprotocol://", ""));
                }
            }
        }
        // With neither logs nor attachments, the callback gets an empty response on the main
        // thread and nothing is zipped or uploaded.
        if (logPathList.isEmpty() && attachPathList.isEmpty()) {
            Logger.d("zipLogAndUpload logPath is not exist callback directly.");
            if (callback != null) {
                SdkEnvironment.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        JsResponder.respondEmpty(callback);
                    }
                });
            }
            return;
        }
        // The same uuid names the zip and identifies the upload, giving a name like
        // log_<millis>_<uuid>.zip.
        String uuid = UUID.randomUUID().toString();
        String fileName = "log_" + System.currentTimeMillis() + "_" + uuid + ".zip";
        // If no log directory was found, the zip goes into a WpActivity folder under the external
        // cache dir, or else under the external files dir. The folder is created if it is missing.
        if (TextUtils.isEmpty(parentPath) && context.getExternalCacheDir() != null) {
            parentPath = context.getExternalCacheDir() + File.separator + "WpActivity";
        }
        if (TextUtils.isEmpty(parentPath) && context.getExternalFilesDir("") != null) {
            parentPath = context.getExternalFilesDir("") + File.separator + "WpActivity";
        }
        FileUtils.makeDirs(new File(parentPath));
        String zipFilePath = parentPath + File.separator + fileName;
        Logger.d("zipLogAndUpload zipFilePath=" + zipFilePath);
        // An exception from zipping or from starting the upload deletes the zip and reports -502.
        // Upload results arrive in the callback, which deletes the zip on both success and
        // failure.
        try {
            // 压缩日志
            Logger.d("zipLogAndUpload zip attachPathList=" + attachPathList);
            ZipUtils.zipLogs(logPathList, attachPathList, zipFilePath);
            Logger.d("zipLogAndUpload zip succeed.");
            CosUploadBean cosUploadBean = new CosUploadBean.Builder()
                    .setBusinessType("LaunchlogFile")
                    .setFilePath(zipFilePath)
                    .setUuid(uuid)
                    .setCustomFileName(fileName)
                    .build();
            // The upload callback receives its own uuid and url, and these are what get passed on
            // to submitAsset.
            ActivitySDK.getInstance().cosAPI().uploadFile(context, cosUploadBean, new ICosUploadCallback() {
                @Override
                public void onSuccess(String uuid, String url) {
                    // 删除压缩出来的日志压缩包文件
                    FileUtils.deleteFile(new File(zipFilePath));
                    Logger.d("zipLogAndUpload uploadFile onSuccess uuid=" + uuid + ", url=" + url);
                    // A null info cannot be submitted, so the flow ends with -501 even though the
                    // upload itself succeeded.
                    if (info != null) {
                        forwardAssetSubmit(DebugLogUploader.this, context, info, uuid, url, callback);
                    } else {
                        forwardError(DebugLogUploader.getInstance(), -501, "info is null", callback);
                    }
                }

                @Override
                public void onFail(String uuid, int errorCode, String errorMsg) {
                    // 删除压缩出来的日志压缩包文件
                    FileUtils.deleteFile(new File(zipFilePath));
                    forwardError(DebugLogUploader.getInstance(), errorCode, errorMsg, callback);
                }
            });
        } catch (Exception e) {
            Logger.e("zipLogAndUpload error:" + e.getMessage());
            FileUtils.deleteFile(new File(zipFilePath));
            forwardError(DebugLogUploader.getInstance(), -502, "zipLogAndUpload error:" + e.getMessage(), callback);
        }
    }

    /**
     * 验证上传文件
     */
    private void submitAsset(Context context, AttachmentInfo info, String uuid, String url, JsCallback callback) {
        // Registers the uploaded file with the server, sending the description as content only
        // when it is non-empty. The callback gets uuid and url only when the server code is 0.
        // Transport failure or an empty body gives -502, and any other code is passed through with
        // the server message.
        JSONObject jsonObject = new JSONObject();
        try {
            if (info != null) {
                if (!TextUtils.isEmpty(info.description)) {
                    jsonObject.put("content", info.description);
                }
            }
        } catch (JSONException e) {
            Logger.e("assetPutAndCheck content error:" + e.getMessage());
        }
        Call<BaseHttpResponse<Object>> call = DownloadHttpEngine.putAndCheckAsset(context, uuid, url, "LaunchlogFile", SdkEnvironment.getInstance().getAppId(), jsonObject.toString());
        call.enqueue(new Callback<BaseHttpResponse<Object>>() {
            @Override
            public void onFailure(Call<BaseHttpResponse<Object>> call, Throwable throwable) {
                Logger.e("assetPutAndCheck onFailure = " + throwable.getMessage());
                forwardError(DebugLogUploader.getInstance(), -502, "throwable = " + throwable.getMessage(), callback);
            }

            @Override
            public void onResponse(Call<BaseHttpResponse<Object>> call, Response<BaseHttpResponse<Object>> response) {
                Logger.d("assetPutAndCheck getUploadHttpEngine onResponse = " + response);
                if (response == null || response.body() == null) {
                    forwardError(DebugLogUploader.getInstance(), -502, "api/asset/putAnCheck interface response is null.", callback);
                    return;
                }
                Logger.d("assetPutAndCheck response.body() = " + JsonUtil.toJson(response.body()));
                if (response.body().getCode() == 0) {
                    // 成功返回
                    if (callback != null) {
                        // The success answer is sent directly from this Retrofit callback rather
                        // than through runCallbackOnMain.
                        List<String> nameList = Arrays.asList("uuid", "url");
                        List<String> valList = Arrays.asList(uuid, url);
                        JsResponder.respondSuccess(nameList, valList, callback);
                    }
                } else {
                    forwardError(DebugLogUploader.getInstance(), response.body().getCode(), response.body().getMessage(), callback);
                }
            }
        });
    }

    /**
     * log日志上传
     */
    public static abstract class LogUploaderHolder {
        /**
         * Holder idiom: the single instance is created when this class is first used.
         */
        private static final DebugLogUploader instance = new DebugLogUploader();

        public static DebugLogUploader getInstance() {
            return instance;
        }
    }

    /**
     * These static wrappers let LogPathCallback, ZipUploadTask and the anonymous callbacks reach
     * the private steps of a given uploader instance.
     */
    public static void forwardError(DebugLogUploader uploader, int code, String message, JsCallback callback) {
        uploader.runCallbackOnMain(code, message, callback);
    }

    public static void forwardZipAndUpload(DebugLogUploader uploader, Context context, AttachmentInfo info, String subPath, JsCallback callback) {
        uploader.zipAndUploadLogs(context, info, subPath, callback);
    }

    public static void forwardAssetSubmit(DebugLogUploader uploader, Context context, AttachmentInfo info, String uuid, String url, JsCallback callback) {
        uploader.submitAsset(context, info, uuid, url, callback);
    }
}
