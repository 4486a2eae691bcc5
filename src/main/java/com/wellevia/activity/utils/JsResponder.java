/*
 * Sends results back to the web page through JsCallback via CallbackUtils, and runs a
 * page-requested upload of local files to cloud storage. uploadNativeFile stores a random
 * identifier in the shared uploadingIdentifier, then uploadNext chains one upload per file through
 * the upload callbacks, so files go strictly in list order. Each path that ends the chain, success
 * or error, clears the identifier that isUploading and getUploadingIdentifier read.
 */
package com.wellevia.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.bean.open.CosUploadBean;
import com.wellevia.activity.cos.callback.ICosUploadCallback;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.models.UploadInfo;
import com.wellevia.jsbridge.JsCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Answers to page calls and the page's native-file upload. One native-file upload runs at a time;
 * its identifier lets the page recognise it.
 */
public class JsResponder {
    /**
     * Volatile because it is written from upload callbacks and read from other threads; null means
     * no native-file upload is running.
     */
    private static volatile String uploadingIdentifier;

    public static void replyError(int code, String message, JsCallback callback) {
        CallbackUtils.fail(code, message, callback);
    }

    public static void respondError(int code, String message, JsCallback callback) {
        CallbackUtils.fail(code, message, callback);
    }

    /** Success with nothing to give (e.g. no logs found). */
    public static void respondEmpty(JsCallback callback) {
        CallbackUtils.success(new JSONObject(), callback);
    }

    public static void replyData(String key, String data, JsCallback callback) {
        JSONObject result = new JSONObject();
        // A null key makes put throw; the exception is swallowed and the page then gets an empty
        // result.
        try {
            result.put(key, data);
        } catch (Exception ignored) {
        }
        CallbackUtils.success(result, callback);
    }

    public static void respondSuccess(List<String> names, List<String> values, JsCallback callback) {
        JSONObject result = new JSONObject();
        try {
            // Pairs stop at the shorter list, e.g. names [a,b,c] with values [1,2] give
            // {"a":"1","b":"2"}; a failing put ends the loop but keeps the pairs already added.
            for (int i = 0; i < names.size() && i < values.size(); i++) result.put(names.get(i), values.get(i));
        } catch (Exception ignored) {
        }
        CallbackUtils.success(result, callback);
    }

    /** An existing file with no ".." in its path, outside the app's private folder but for its cache. */
    public static boolean isValidFilePath(String path) {
        if (TextUtils.isEmpty(path) || path.contains("..")) return false;
        Context context = SdkEnvironment.getInstance().getAppContext();
        try {
            // The canonical path resolves symlinks, and the trailing separator keeps the prefix
            // test to whole folder names: with dataDir /data/user/0/pkg, a file under
            // /data/user/0/pkg2 does not match /data/user/0/pkg/.
            String file = new File(path).getCanonicalPath() + File.separator;
            // && binds tighter than ||, so a null context rejects every path; otherwise only paths
            // inside the data folder but outside its cache are rejected.
            if (context == null || file.startsWith(new File(context.getApplicationInfo().dataDir).getCanonicalPath() + File.separator)
                    && !file.startsWith(context.getCacheDir().getCanonicalPath() + File.separator)) return false;
        } catch (IOException e) {
            return false;
        }
        return new File(path).isFile();
    }

    public static boolean isUploading() {
        return uploadingIdentifier != null;
    }

    public static String getUploadingIdentifier() {
        return uploadingIdentifier;
    }

    /**
     * Uploads the page's files one by one to storage under the business type, then answers
     * {"identifier", "urls"}; the first failure ends it with that error.
     */
    public static void uploadNativeFile(final Context context, final UploadInfo info, final JsCallback callback) {
        final String identifier = UUID.randomUUID().toString();
        // Set before the first upload so isUploading reports true while the chain runs; a new call
        // replaces any identifier already stored.
        uploadingIdentifier = identifier;
        uploadNext(context, info, 0, new JSONArray(), identifier, callback);
    }

    private static void uploadNext(final Context context, final UploadInfo info, final int index, final JSONArray urls,
                                   final String identifier, final JsCallback callback) {
        // Reached after the last file, or at once for an empty list, which answers with an empty
        // urls array.
        if (index >= info.uploadFilePaths.size()) {
            uploadingIdentifier = null;
            JSONObject result = new JSONObject();
            try {
                result.put("identifier", identifier);
                result.put("urls", urls);
            } catch (Exception ignored) {
            }
            CallbackUtils.success(result, callback);
            return;
        }
        String path = String.valueOf(info.uploadFilePaths.get(index));
        // Files before this one were already uploaded; their URLs are dropped along with the
        // error.
        if (!isValidFilePath(path)) {
            uploadingIdentifier = null;
            replyError(-2, "file path is non-compliant: " + path, callback);
            return;
        }
        CosUploadBean bean = new CosUploadBean.Builder().setBusinessType(info.businessType).setFilePath(path).build();
        ActivitySDK.getInstance().cosAPI().uploadFile(context, bean, new ICosUploadCallback() {
            @Override
            public void onSuccess(String uuid, String url) {
                // URLs land in the same order as uploadFilePaths, because the next upload starts
                // only from here.
                urls.put(url);
                uploadNext(context, info, index + 1, urls, identifier, callback);
            }

            @Override
            public void onFail(String uuid, int errCode, String errMsg) {
                uploadingIdentifier = null;
                replyError(errCode, errMsg, callback);
            }
        });
    }

    /** Opens the URL outside (browser or the app that handles it). */
    public static void openUrl(Activity activity, String url, JsCallback callback) {
        if (activity == null || TextUtils.isEmpty(url)) {
            replyError(-2, "url is empty.", callback);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            CallbackUtils.success(null, callback);
        } catch (Exception e) {
            replyError(-7, "cannot open url: " + e.getMessage(), callback);
        }
    }
}
