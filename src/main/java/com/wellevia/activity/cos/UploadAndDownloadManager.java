/*
 * Routes uploads and downloads of files, images and videos through one shared singleton. Upload
 * entry points validate a CosUploadBean, then pick one of two modes. In signature mode the bean
 * goes straight to CosUploadManager. In anonymous mode an upload URL is fetched first, and the
 * work continues in a dedicated callback class. Download entry points get a URL from the bean
 * itself, from CosUploadManager path rules, or from a uuid lookup through DownloadHttpEngine or
 * CosRequestQueue, then fetch bytes or a file with CosManager. The instance holds the
 * CosUploadManager, the FileCacheManager and a lock object, and static bridge methods let
 * same-package callbacks reach its private helpers.
 */
package com.wellevia.activity.cos;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.bean.BaseHttpResponse;
import com.wellevia.activity.bean.open.CosBatchDownloadBean;
import com.wellevia.activity.bean.open.CosDownloadBean;
import com.wellevia.activity.bean.open.CosUploadBean;
import com.wellevia.activity.bean.open.CosUploadImageResult;
import com.wellevia.activity.bean.open.CosUploadPathRule;
import com.wellevia.activity.bean.open.CosUploadSignatureBean;
import com.wellevia.activity.bean.open.DownloadListResult;
import com.wellevia.activity.bean.open.DownloadResult;
import com.wellevia.activity.cache.ImageCacheManager;
import com.wellevia.activity.callback.StringCallback;
import com.wellevia.activity.cos.callback.ICosDownloadCallback;
import com.wellevia.activity.cos.callback.ICosGetEncryptContentWithDataCallback;
import com.wellevia.activity.cos.callback.ICosGetEncryptContentWithFilePathCallback;
import com.wellevia.activity.cos.callback.ICosGetUploadUrlCallback;
import com.wellevia.activity.cos.callback.ICosSelectImgUploadParamCallback;
import com.wellevia.activity.cos.callback.ICosUploadCallback;
import com.wellevia.activity.cos.callback.ICosUploadImageListCallback;
import com.wellevia.activity.cos.callback.ICosUploadParamCallback;
import com.wellevia.activity.cos.callback.ICosUploadVideoCallback;
import com.wellevia.activity.cos.callback.ICosUploadVideoParamCallback;
import com.wellevia.activity.manager.PermissionRequester;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.net.CosRequestQueue;
import com.wellevia.activity.net.DownloadHttpEngine;
import com.wellevia.activity.cache.FileCacheManager;
import com.wellevia.activity.utils.Base64Utils;
import com.wellevia.activity.utils.Logger;
import com.wellevia.cos.api.CosEncodeCallBack;
import com.wellevia.cos.api.CosManager;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.request.DownloadRequestParam;
import com.wellevia.cos.api.request.EncodeResult;
import com.wellevia.cos.api.request.FileCommonInfo;
import com.wellevia.cos.api.request.UploadRequestParam;
import com.wellevia.cos.config.RuleConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadAndDownloadManager {

    /**
     * A zero-length array used only as a monitor object. It is handed to
     * fileCacheManager.notifySuccess after file downloads and exposed to same-package code through
     * getLock.
     */
    private final byte[] lock = new byte[0];

    private final int unsetValue = -1;

    private final int initialValue = 0;

    private final int retryCount = 3;

    /**
     * The private constructor means the only instance is the one created by SingletonHolder.
     */
    private UploadAndDownloadManager() {
    }

    /**
     * Holder idiom: instance is built when SingletonHolder is first initialized, which happens on
     * the first getInstance call. JVM class initialization makes that creation happen once, even
     * across threads.
     */
    public abstract static class SingletonHolder {
        private static final UploadAndDownloadManager instance = new UploadAndDownloadManager();

        public static UploadAndDownloadManager getInstance() {
            return instance;
        }
    }

    /**
     * Every caller gets the same object, so all callers share cosConfigManager, fileCacheManager
     * and lock.
     */
    public static UploadAndDownloadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Shared for the life of the singleton. It fetches upload and download URLs, holds the
     * per-businessType path rules read during downloads, runs the signature-mode uploads and
     * receives the download reports.
     */
    private CosUploadManager cosConfigManager = new CosUploadManager();

    /**
     * Used only on the needFilePath download branches. It derives the local file name, decides
     * whether a download should start and receives the success or failure notification for a file
     * download.
     */
    private FileCacheManager fileCacheManager = new FileCacheManager();

    /**
     * Returns the live shared instance, not a copy, so changes made through it affect every later
     * upload and download.
     */
    public CosUploadManager getConfigManager() {
        return cosConfigManager;
    }

    /**
     * Static bridges such as this one take the manager as an explicit argument, so code in the
     * same package can reach private state of a given instance without holding an inner-class
     * reference.
     */
    static CosUploadManager getConfigManager(UploadAndDownloadManager m) {
        return m.cosConfigManager;
    }

    static byte[] getLock(UploadAndDownloadManager m) {
        return m.lock;
    }

    static FileCacheManager getCacheManager(UploadAndDownloadManager m) {
        return m.fileCacheManager;
    }

    /**
     * Forwards to callbackOnSuccessCountDown. The callback is posted to the main handler, then the
     * latch (which may be null) is counted down and a download report is sent when the bean
     * enables timing.
     */
    static void callbackOnSuccess(UploadAndDownloadManager m, ICosDownloadCallback callback, CosDownloadBean bean,
                                  String name, byte[] bytes, boolean isValid, CountDownLatch latch) {
        m.callbackOnSuccessCountDown(callback, bean, name, bytes, isValid, latch);
    }

    /**
     * Failure counterpart of callbackOnSuccess. It forwards to callbackOnFailCountDown, which
     * posts onFail to the main handler, releases the latch when one is given and reports the
     * error.
     */
    static void callbackOnFail(UploadAndDownloadManager m, ICosDownloadCallback callback, CosDownloadBean bean,
                               int code, String msg, boolean isValid, CountDownLatch latch) {
        m.callbackOnFailCountDown(callback, bean, code, msg, isValid, latch);
    }

    /**
     * Bridge to the short download-param builder. That builder leaves spam and default pictures
     * empty and uses apiType "0".
     */
    static DownloadRequestParam buildDownloadParam(UploadAndDownloadManager m, Context context, int bucketAcl, String businessType,
                                                   String signature, String token, String uniqueIdentifier) {
        return m.buildDownloadParam(context, bucketAcl, businessType, signature, token, uniqueIdentifier);
    }

    /**
     * Bridge to the full download-param builder, for callers that supply spam picture, default
     * picture and apiType themselves.
     */
    static DownloadRequestParam buildDownloadParamFull(UploadAndDownloadManager m, Context context, int bucketAcl, String businessType,
                                                       String signature, String token, String uniqueIdentifier,
                                                       String spamPicture, String defaultPicture, String apiType) {
        return m.buildDownloadParamFull(context, bucketAcl, businessType, signature, token, uniqueIdentifier,
                spamPicture, defaultPicture, apiType);
    }

    /**
     * Bridge to buildWatermarkParam. Given an empty url it returns an empty string; otherwise rule
     * must be non-null because its getters are called.
     */
    static String buildWatermarkParam(UploadAndDownloadManager m, String url, String uniqueIdentifier, CosUploadPathRule rule) {
        return m.buildWatermarkParam(url, uniqueIdentifier, rule);
    }

    /**
     * Forwards to the public downloadSignatureImage without change.
     */
    static void downloadSignatureImage2(UploadAndDownloadManager m, Context context, CosDownloadBean bean, int bucketAcl,
                                        String signature, String token, ICosDownloadCallback callback) {
        m.downloadSignatureImage(context, bean, bucketAcl, signature, token, callback);
    }

    /**
     * 临时密钥模式上传参数
     * @param cosUploadBean cosUploadBean
     * @param userInfo userInfo
     * @param signature 令牌信息
     * @param filePath 文件本地路径
     * @param contentDigest 文件内容base64
     * @param contentLength 文件内容长度
     * @param cloudType 云类型
     * @param ruleConfig ruleConfig
     * @return UploadRequestParam对象
     */
    public UploadRequestParam generateUploadParam(CosUploadBean cosUploadBean, GameUserInfo userInfo, String signature,
                                                  String filePath, String contentDigest, long contentLength, int cloudType, RuleConfig ruleConfig) {
        // Passes an empty watermark and bucketAcl 0 to the full overload. The empty watermark is
        // then skipped by its isEmpty check, so no watermark is set on the builder.
        return generateUploadParam(cosUploadBean, userInfo, signature, filePath,
                "", contentDigest, contentLength, 0, cloudType, ruleConfig);
    }

    /**
     * 临时密钥模式上传参数
     * @param cosUploadBean 上传资源对象
     * @param userInfo 游戏用户信息
     * @param signature 上传文件的令牌信息
     * @param filePath 文件本地路径
     * @param waterMark 水印参数信息，可以为空
     * @param contentDigest 文件内容base64
     * @param contentLength 文件内容长度，与contentDigest配合使用
     * @param bucketAcl bucketAcl
     * @param cloudType 云类型，2为亚马逊云
     * @param ruleConfig 上传规则配置
     * @return UploadRequestParam对象
     */
    public UploadRequestParam generateUploadParam(CosUploadBean cosUploadBean, GameUserInfo userInfo, String signature,
                                                  String filePath, String waterMark, String contentDigest, long contentLength,
                                                  int bucketAcl, int cloudType, RuleConfig ruleConfig) {
        // If the stored user has no uid, the bean's uuid becomes the builder's uid. Example:
        // getUid() "" and uuid "r1_1700_1" gives builder uid "r1_1700_1".
        String uid = userInfo.getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = cosUploadBean.uuid;
        }
        // The builder starts with an empty second constructor argument and an empty apiType. Every
        // optional field below is set only when its input is present, so the builder's defaults
        // stay in place otherwise.
        UploadRequestParam.Builder builder = new UploadRequestParam.Builder(uid, "")
                .setBusinessFolder(cosUploadBean.businessType).setApiType("");
        Logger.d("generateUploadParam info.getUid() = " + userInfo.getUid());
        Logger.d("generateUploadParam businessType = " + cosUploadBean.businessType);
        Logger.d("generateUploadParam fileName = " + cosUploadBean.customFileName);
        // The signature itself is never logged; a non-empty one shows as "***".
        Logger.d("generateUploadParam signature = " + (TextUtils.isEmpty(signature) ? "" : "***"));
        Logger.d("generateUploadParam absolutePath = " + filePath);
        Logger.d("generateUploadParam contentMD5 = " + contentDigest);
        Logger.d("generateUploadParam contentLength = " + contentLength);
        Logger.d("generateUploadParam ruleConfig = " + ruleConfig);
        Logger.d("generateUploadParam waterMark = " + waterMark);
        Logger.d("generateUploadParam appId = " + cosUploadBean.appId);
        Logger.d("generateUploadParam cloudType = " + cloudType);

        // The token comes from userInfo, not from a parameter, so tokenless users upload without
        // one.
        if (!TextUtils.isEmpty(userInfo.getToken())) {
            builder.setToken(userInfo.getToken());
        }
        if (!TextUtils.isEmpty(cosUploadBean.customFileName)) {
            builder.setUniFileName(cosUploadBean.customFileName);
        }
        if (!TextUtils.isEmpty(signature)) {
            builder.setTmpSecret(signature);
        }
        if (!TextUtils.isEmpty(filePath)) {
            builder.setAbsolutePath(filePath);
        }

        if (!TextUtils.isEmpty(waterMark)){
            builder.setWaterMark(waterMark);
        }
        // A bean appId has a side effect on DownloadHttpEngine. The builder, however, receives the
        // SDK environment's appId and secret, not the bean's value. With an empty bean appId,
        // neither the builder's appId nor its key is set.
        if (!TextUtils.isEmpty(cosUploadBean.appId)) {
            DownloadHttpEngine.setAppId(cosUploadBean.appId);
            builder.setAppId(SdkEnvironment.getInstance().getAppId());
            builder.setAppKey(SdkEnvironment.getInstance().getAppSecret());
        }
        // Only cloudType 2 turns on AWS mode; every other value leaves the builder's default.
        if (cloudType == 2) {
            builder.setIsAwsMode(true);
        }
        if (ruleConfig != null) {
            builder.setRuleConfig(ruleConfig);
        }
        // bucketAcl is set unconditionally, so the default 0 from the short overload is passed on
        // explicitly.
        builder.setBucketAcl(bucketAcl);
        // File content info is attached only when the digest is non-empty and the length is
        // positive. For example, digest "abc" with length 0 attaches nothing, and the upload then
        // relies on absolutePath alone.
        if (!TextUtils.isEmpty(contentDigest) && contentLength > 0) {
            FileCommonInfo commonInfo = new FileCommonInfo();
            commonInfo.setFileBase64(contentDigest);
            commonInfo.setFileLength(contentLength);
            builder.setFileCommonInfo(commonInfo);
        }
        return builder.build();
    }

    /**
     * Short form of buildDownloadParamFull: no spam or default picture, and apiType "0".
     */
    private DownloadRequestParam buildDownloadParam(Context context, int bucketAcl, String businessType, String signature, String token, String uniqueIdentifier) {
        return buildDownloadParamFull(context, bucketAcl, businessType, signature, token, uniqueIdentifier, "", "", "0");
    }

    private DownloadRequestParam buildDownloadParamFull(Context context, int bucketAcl, String businessType, String signature,
                                                        String token, String uniqueIdentifier, String spamPicture, String defaultPicture, String apiType) {
        Logger.d("UploadAndDownloadManager bucketAcl = " + bucketAcl + ", signature = "
                + (TextUtils.isEmpty(signature) ? "" : "***"));
        DownloadRequestParam.Builder builder;
        // Both constructor arguments are empty. uid is filled in only when stored user info
        // exists.
        builder = new DownloadRequestParam.Builder("", "");
        // The business folder is set only inside this branch. Without stored user info, the param
        // carries neither uid nor businessType.
        if (GameUserInfoHolder.getInstance().getGameUserInfoBean(context) != null) {
            builder.setUid(GameUserInfoHolder.getInstance().getGameUserInfoBean(context).getUid()).setBusinessFolder(businessType);
        }

        // A non-empty signature forces bucketAcl to 1 whatever the caller passed. Example:
        // bucketAcl 0 with a signature gives 1; bucketAcl 2 without a signature stays 2.
        if (!TextUtils.isEmpty(signature)) {
            builder.setSignResult(signature);
            builder.setBucketAcl(1);
        } else {
            builder.setBucketAcl(bucketAcl);
        }
        if (!TextUtils.isEmpty(token)) {
            builder.setToken(token);
        }
        if (!TextUtils.isEmpty(uniqueIdentifier)) {
            builder.setUniqueIdentifier(uniqueIdentifier);
        }
        Logger.d("UploadAndDownloadManager spamPicture = " + spamPicture
                + ", defaultPicture = " + defaultPicture);
        if (!TextUtils.isEmpty(spamPicture)) {
            builder.setSpamPicture(spamPicture);
        }
        if (!TextUtils.isEmpty(defaultPicture)) {
            builder.setDefaultPicture(defaultPicture);
        }

        // apiType is always set. buildDownloadParam passes "0", and downloadImageFromCos passes
        // "photo" when a path rule exists.
        builder.setApiType(apiType);
        return builder.build();
    }

    /**
     * Minimal upload param with the user's uid, the business folder and an empty apiType. It is
     * used only by the two getEncryptContent methods, which encode content without uploading it.
     */
    private UploadRequestParam buildUploadParam(String businessType, final GameUserInfo gameUserInfo) {
        UploadRequestParam.Builder builder = new UploadRequestParam.Builder(gameUserInfo.getUid(), "")
                .setBusinessFolder(businessType).setApiType("");
        return builder.build();
    }

    private String buildWatermarkParam(String url, String uniqueIdentifier, CosUploadPathRule cosUploadPathRule) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("https")) {
                url = url.replace("https://", "http://");
            }
            StringBuilder sb = new StringBuilder();
            // Builds the watermark directive from the Base64 of the image URL followed by gravity,
            // dx, dy, blogo and dissolve from the path rule, each after its own key segment.
            sb.append("watermark/1/image/")
                    .append(Base64Utils.encode(url))
                    .append("/gravity/")
                    .append(cosUploadPathRule.getGravity())
                    .append("/dx/")
                    .append(cosUploadPathRule.getDx())
                    .append("/dy/")
                    .append(cosUploadPathRule.getDy())
                    .append("/blogo/")
                    .append(cosUploadPathRule.getBlogo())
                    .append("/dissolve/")
                    .append(cosUploadPathRule.getDissolve());
            // uniqueIdentifier is appended straight after the dissolve value with no separator.
            // Example: dissolve 50 and identifier "X" end the string with "/dissolve/50X".
            if (!TextUtils.isEmpty(uniqueIdentifier)) {
                sb.append(uniqueIdentifier);
            }
            return sb.toString();
        } else {
            // An empty URL yields an empty string, and generateUploadParam then sets no watermark.
            return "";
        }
    }

    /********************** 以下是上传操作 **********************/

    /**
     * 上传文件(单个文件)
     * @param uploadBean 上传资源对象
     * @param signature 令牌信息
     * @param callback 回调
     */
    public void uploadSignatureFile(final Context context, final String signature, final CosUploadBean uploadBean, final ICosUploadCallback callback) {
        // Checks run in a fixed order and the first failure returns. With a null bean there is no
        // uuid to report, so the callback gets "" and -501.
        if (uploadBean == null) {
            Logger.e("UploadAndDownloadManager bean is null.");
            if (callback != null) {
                callback.onFail("", -501, "bean is null.");
            }
            return;
        }
        // Called as soon as the bean is known to be non-null, so every later validation failure
        // still follows this call.
        uploadBean.startUploadTime();
        if (context == null) {
            Logger.e("UploadAndDownloadManager context is null.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "context is null.");
            }
            return;
        }

        if (TextUtils.isEmpty(uploadBean.businessType)) {
            Logger.e("UploadAndDownloadManager bean.businessType is null.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "bean.businessType is null.");
            }
            return;
        }

        // This entry point accepts signature mode only: a non-empty signature and a bean that is a
        // CosUploadSignatureBean. Anything else is rejected with -501.
        if (TextUtils.isEmpty(signature) || !(uploadBean instanceof CosUploadSignatureBean)) {
            Logger.e("UploadAndDownloadManager call uploadImage method error.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "wrong params, not support this way.");
            }
            return;
        }
        if (TextUtils.isEmpty(uploadBean.customFileName)) {
            Logger.e("UploadAndDownloadManager customFileName is null.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "customFileName is null.");
            }
            return;
        }

        // Content must come from a non-empty filePath or a non-empty data array. A filePath of ""
        // with data of length 0 is rejected.
        if (TextUtils.isEmpty(uploadBean.filePath) && (uploadBean.data == null || uploadBean.data.length == 0)) {
            Logger.e("UploadAndDownloadManager both filePath and bean.data are null.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "both filePath and bean.data are null.");
            }
            return;
        }
        // The cast holds because the instanceof check above returned early for other types.
        // contentMD5 and contentLength are read from the subclass.
        CosUploadSignatureBean cosUploadSignatureBean = (CosUploadSignatureBean) uploadBean;
        // Validation passed, so the bean, signature, MD5 and length go to
        // cosConfigManager.uploadImageBySignature, which reports to the same callback.
        cosConfigManager.uploadImageBySignature(context, signature, uploadBean,
                cosUploadSignatureBean.contentMD5, cosUploadSignatureBean.contentLength, callback);
    }

    /**
     * 上传文件(单个文件)
     * @param context 上下文
     * @param signature 令牌信息
     * @param uploadBean 上传资源对象
     * @param callback 回调
     */
    public void uploadFile(final Context context, final String signature, final CosUploadBean uploadBean, final ICosUploadCallback callback) {
        // Same opening checks as uploadSignatureFile. The signature and bean type then choose
        // between the signature upload and the anonymous URL-fetch upload.
        if (uploadBean == null) {
            Logger.e("UploadAndDownloadManager bean is null.");
            if (callback != null) {
                callback.onFail("", -501, "bean is null.");
            }
            return;
        }
        uploadBean.startUploadTime();
        if (context == null) {
            Logger.e("UploadAndDownloadManager context is null.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "context is null.");
            }
            return;
        }
        if (TextUtils.isEmpty(uploadBean.businessType)) {
            Logger.e("UploadAndDownloadManager businessType is null.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "bean.businessType is null.");
            }
            return;
        }

        // Signature mode needs both conditions. A signature with a plain CosUploadBean falls
        // through to the anonymous branch instead.
        if (!TextUtils.isEmpty(signature) && uploadBean instanceof CosUploadSignatureBean) {
            if (TextUtils.isEmpty(uploadBean.customFileName)) {
                Logger.e("UploadAndDownloadManager customFileName is null.");
                if (callback != null) {
                    callback.onFail(uploadBean.uuid, -501, "customFileName is null.");
                }
                return;
            }
            if (TextUtils.isEmpty(uploadBean.filePath) && (uploadBean.data == null || uploadBean.data.length == 0)) {
                Logger.e("UploadAndDownloadManager both filePath and bean.data are null.");
                if (callback != null) {
                    callback.onFail(uploadBean.uuid, -501, "both filePath and bean.data are null.");
                }
                return;
            }
            CosUploadSignatureBean cosUploadSignatureBean = (CosUploadSignatureBean) uploadBean;
            // Hands MD5 and length from the signature bean to
            // cosConfigManager.uploadFileBySignature.
            cosConfigManager.uploadFileBySignature(context, signature, uploadBean,
                    cosUploadSignatureBean.contentMD5, cosUploadSignatureBean.contentLength, callback);
        } else {
            // Anonymous mode needs a name: a uuid or a customFileName.
            if (TextUtils.isEmpty(uploadBean.uuid) && TextUtils.isEmpty(uploadBean.customFileName)) {
                Logger.e("UploadAndDownloadManager both uuid and customFileName are null.");
                if (callback != null) {
                    callback.onFail(uploadBean.uuid, -501, "both uuid and customFileName are null.");
                }
                return;
            }
            // filePath wins when both filePath and data are set. The name is uuid, else
            // customFileName; for example, uuid "" and customFileName "a.png" gives "a.png".
            if (!TextUtils.isEmpty(uploadBean.filePath)) {
                String finalUUID = uploadBean.uuid;
                if (TextUtils.isEmpty(finalUUID)) {
                    finalUUID = uploadBean.customFileName;
                }
                // Resolves to the private five-argument uploadFile overload, chosen by its String
                // filePath parameter. That overload fetches an upload URL and continues in
                // FileUploadUrlCallback.
                uploadFile(context, finalUUID, uploadBean.filePath, uploadBean, callback);
            } else if (uploadBean.data != null && uploadBean.data.length > 0) {
                String finalUUID = uploadBean.uuid;
                if (TextUtils.isEmpty(finalUUID)) {
                    finalUUID = uploadBean.customFileName;
                }
                // The byte-array path. uploadFileData fetches the upload URL and continues in
                // DataUploadUrlCallback with the data.
                uploadFileData(context, finalUUID, uploadBean.data, uploadBean, callback);
            } else {
                Logger.e("UploadAndDownloadManager both filePath and bean.data are null.");
                if (callback != null) {
                    callback.onFail(uploadBean.uuid, -501, "both uuid and customFileName are null.");
                }
            }
        }
    }

    /**
     * 上传图片(单个图片)
     * @param context 上下文
     * @param signature 令牌信息
     * @param uploadBean 上传资源对象
     * @param callback 回调
     */
    public void uploadImage(final Context context, final String signature, final CosUploadBean uploadBean, final ICosUploadParamCallback callback) {
        // Image upload entry point. Validation mirrors uploadFile, but signature mode is not
        // carried out here.
        if (uploadBean == null) {
            Logger.e("UploadAndDownloadManager bean is null.");
            if (callback != null) {
                callback.onFail("", -501, "bean is null.");
            }
            return;
        }
        uploadBean.startUploadTime();
        if (context == null) {
            Logger.e("UploadAndDownloadManager context is null.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "context is null.");
            }
            return;
        }

        if (TextUtils.isEmpty(uploadBean.businessType)) {
            Logger.e("UploadAndDownloadManager bean.businessType is null.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "bean.businessType is null.");
            }
            return;
        }

        // In signature mode every path ends in onFail with -501. After the name and content checks
        // pass, it reports "wrong params, not support this way", so no upload starts.
        if (!TextUtils.isEmpty(signature) && uploadBean instanceof CosUploadSignatureBean) {
            if (TextUtils.isEmpty(uploadBean.customFileName)) {
                Logger.e("UploadAndDownloadManager customFileName is null.");
                if (callback != null) {
                    callback.onFail(uploadBean.uuid, -501, "customFileName is null.");
                }
                return;
            }
            if (TextUtils.isEmpty(uploadBean.filePath) && (uploadBean.data == null || uploadBean.data.length == 0)) {
                Logger.e("UploadAndDownloadManager both filePath and bean.data are null.");
                if (callback != null) {
                    callback.onFail(uploadBean.uuid, -501, "both filePath and bean.data are null.");
                }
                return;
            }
            Logger.e("UploadAndDownloadManager call uploadImageBySignature error.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "wrong params, not support this way.");
            }
        } else {
            // Anonymous mode requires a uuid or customFileName, and uuid takes precedence when
            // both are set.
            if (TextUtils.isEmpty(uploadBean.uuid) && TextUtils.isEmpty(uploadBean.customFileName)) {
                Logger.e("UploadAndDownloadManager both uuid and customFileName are null.");
                if (callback != null) {
                    callback.onFail(uploadBean.uuid, -501, "both uuid and customFileName are null.");
                }
                return;
            }
            if (!TextUtils.isEmpty(uploadBean.filePath)) {
                String finalUUID = uploadBean.uuid;
                if (TextUtils.isEmpty(finalUUID)) {
                    finalUUID = uploadBean.customFileName;
                }
                // Resolves to the private path overload, which continues in UploadUrlCallback with
                // the file path.
                uploadImage(context, finalUUID, uploadBean.filePath, uploadBean, callback);
            } else if (uploadBean.data != null && uploadBean.data.length > 0) {
                String finalUUID = uploadBean.uuid;
                if (TextUtils.isEmpty(finalUUID)) {
                    finalUUID = uploadBean.customFileName;
                }
                // The byte-array path, continuing in ImageDataUploadUrlCallback.
                uploadImageData(context, finalUUID, uploadBean.data, uploadBean, callback);
            } else {
                Logger.e("UploadAndDownloadManager both filePath and bean.data are null.");
                if (callback != null) {
                    callback.onFail(uploadBean.uuid, -501, "both filePath and bean.data are null.");
                }
            }
        }
    }

    /**
     * 多图片上传，统一返回成功与失败
     */
    public void uploadMultiImage(final Context context, List<MediasInfo> mediasInfoList, final ICosSelectImgUploadParamCallback callback) {
        // A null or empty selection is reported as cancel with -502, not as a parameter error.
        if (mediasInfoList == null || mediasInfoList.isEmpty()) {
            if (callback != null) {
                callback.onFail(-502, "cancel.");
            }
            return;
        }
        // The stored user's roleId is used to build every generated upload name below.
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        // Shared by all per-image callbacks. It counts successes upward from 0, and -1 marks that
        // a failure was already reported.
        final AtomicInteger timeInteger = new AtomicInteger(initialValue);
        // The arrays are sized to the whole input list, so results keep their input positions.
        // Example: three items whose middle one has no path give expectedCount 2, and urls[1]
        // stays null.
        final String[] urls = new String[mediasInfoList.size()];
        final String[] extendJsons = new String[mediasInfoList.size()];
        int pathCount = 0;
        for (MediasInfo mediasInfo : mediasInfoList) {
            if (!TextUtils.isEmpty(mediasInfo.getPath())) {
                pathCount++;
            }
        }
        final int expectedCount = pathCount;
        // Only entries with a non-empty path start an upload. If none has one, the call ends as a
        // -502 cancel.
        if (expectedCount == 0) {
            if (callback != null) {
                callback.onFail(-502, "cancel.");
            }
            return;
        }
        for (int i = 0; i < mediasInfoList.size(); i++) {
            Logger.d("UploadAndDownloadManager uploadMultiImage i = " + i);
            if (!TextUtils.isEmpty(mediasInfoList.get(i).getPath())) {
                // Name pattern roleId_millis_(i+1), with a 1-based position so names in one batch
                // differ. Example: roleId "r1" at 1700 for the first item gives "r1_1700_1".
                String finalUUID = gameUserInfo.getRoleId() + "_" + System.currentTimeMillis() + "_" + (i + 1);
                // Each selected image is uploaded under the fixed business type "albumPicture" in
                // anonymous mode, because an empty signature is passed below.
                CosUploadBean uploadBean = new CosUploadBean.Builder()
                        .setUuid(finalUUID)
                        .setBusinessType("albumPicture")
                        .setFilePath(mediasInfoList.get(i).getPath())
                        .build();
                final int index = i;
                uploadImage(context, "", uploadBean, new ICosUploadParamCallback() {
                    @Override
                    public void onSuccess(String uuid, String resultUrl, String jsonCallback) {
                        Logger.d("UploadAndDownloadManager uploadMultiImage onSuccess timeInteger.get() = " + timeInteger.get());
                        // Once a failure has set the counter to -1, later successes are dropped
                        // and no combined success is sent.
                        if (timeInteger.get() < 0) {
                            return;
                        }
                        // Results go in by index, so the arrays follow input order whatever order
                        // the uploads finish in.
                        urls[index] = resultUrl;
                        extendJsons[index] = jsonCallback;
                        timeInteger.incrementAndGet();
                        // The combined success fires once the counter reaches the number of items with a path.
                        if (timeInteger.get() == expectedCount) {
                            if (callback != null) {
                                callback.onSuccess(urls, extendJsons);
                            }
                        }
                    }

                    @Override
                    public void onFail(String uuid, int errCode, String msg) {
                        Logger.e("UploadAndDownloadManager uploadMultiImage onFail code = " + errCode + ", msg = " + msg);
                        // Only the first failure reaches the caller. The counter is set to -1 so
                        // later failures and successes are suppressed.
                        if (timeInteger.get() == -1) {
                            return;
                        }
                        timeInteger.set(-1);
                        if (callback != null) {
                            callback.onFail(errCode, msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * 多个图片上传，返回每个图片自己的返回结果
     */
    public void uploadMultiImageList(final Context context, String roleId, final List<CosUploadBean> beanList, final ICosUploadImageListCallback callback) {
        // An empty or null list produces one result entry with code -501 rather than an onFail,
        // because this callback type only has onResult.
        if (beanList == null || beanList.size() == 0) {
            if (callback != null) {
                List<CosUploadImageResult> list = new ArrayList<>();
                CosUploadImageResult cosUploadImageResult = new CosUploadImageResult();
                cosUploadImageResult.setCode(-501);
                cosUploadImageResult.setMsg("beanList is empty.");
                list.add(cosUploadImageResult);
                callback.onResult(list);
            }
            return;
        }
        uploadMultiImageList(context, beanList, callback);
    }

    /**
     * 多个图片上传，返回每个图片自己的返回结果
     */
    public void uploadMultiImageList(final Context context, final List<CosUploadBean> beanList, final ICosUploadImageListCallback callback) {
        // Each bean is uploaded independently and every outcome is appended. onResult fires once
        // the count of finished uploads equals beanList.size(), so entries follow completion
        // order, not input order.
        final AtomicInteger timeInteger = new AtomicInteger(initialValue);
        final List<CosUploadImageResult> list = new ArrayList<>();
        for (final CosUploadBean bean : beanList) {
            Logger.e("UploadAndDownloadManager uploadMultiImageList bean = " + bean);
            uploadImage(context, "", bean, new ICosUploadParamCallback() {
                @Override
                public void onSuccess(String uuid, String resultUrl, String jsonCallback) {
                    Logger.d("UploadAndDownloadManager uploadMultiImageList onSuccess timeInteger.get() = " + timeInteger.get());
                    CosUploadImageResult cosUploadImageResult = new CosUploadImageResult();
                    cosUploadImageResult.setUrl(resultUrl);
                    cosUploadImageResult.setExtendJson(jsonCallback);
                    cosUploadImageResult.setBusinessType(bean.businessType);
                    cosUploadImageResult.setCustomFileName(bean.customFileName);
                    // Code 0 marks success. Failed entries carry the upload's error code and
                    // message and an empty url.
                    cosUploadImageResult.setCode(0);
                    list.add(cosUploadImageResult);
                    if (timeInteger.incrementAndGet() == beanList.size()) {
                        if (callback != null) {
                            callback.onResult(list);
                        }
                    }
                }

                @Override
                public void onFail(String uuid, int errCode, String msg) {
                    Logger.e("UploadAndDownloadManager uploadMultiImageList onFail code = " + errCode
                            + ", msg = " + msg + ", bean.customFileName = " + bean.customFileName
                            + ", countInteger.get() = " + timeInteger.get());
                    CosUploadImageResult cosUploadImageResult = new CosUploadImageResult();
                    cosUploadImageResult.setUrl("");
                    cosUploadImageResult.setBusinessType(bean.businessType);
                    cosUploadImageResult.setCustomFileName(bean.customFileName);
                    cosUploadImageResult.setCode(errCode);
                    cosUploadImageResult.setMsg(msg);
                    list.add(cosUploadImageResult);
                    // Failures count toward the same total as successes, so the list is delivered
                    // even when every image fails.
                    if (timeInteger.incrementAndGet() == beanList.size()) {
                        if (callback != null) {
                            callback.onResult(list);
                        }
                    }
                }
            });
        }
    }

    /**
     * 上传视频(单个视频)
     * @param context 上下文
     * @param signature 令牌信息
     * @param uploadBean 上传资源对象
     * @param callback 回调
     */
    public void uploadVideo(final Context context, final String signature,
                            final CosUploadBean uploadBean, final ICosUploadVideoParamCallback callback) {
        // Video entry point. Unlike uploadFile, it requires stored user info before looking at the
        // mode.
        if (uploadBean == null) {
            Logger.e("UploadAndDownloadManageruploadVideo bean is null.");
            if (callback != null) {
                callback.onFail("", -501, "uploadVideo bean is null.");
            }
            return;
        }
        uploadBean.startUploadTime();
        if (context == null) {
            Logger.e("UploadAndDownloadManageruploadVideo context is null.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "context is null.");
            }
            return;
        }

        GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context.getApplicationContext());
        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager uploadVideo : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "gameUserInfo is empty.");
            }
            return;
        }

        // Signature mode is rejected here after its checks pass; uploadSignatureVideo is the entry
        // point that uploads with a signature.
        if (!TextUtils.isEmpty(signature) && uploadBean instanceof CosUploadSignatureBean) {
            if (TextUtils.isEmpty(uploadBean.customFileName)) {
                Logger.e("UploadAndDownloadManager customFileName is null.");
                if (callback != null) {
                    callback.onFail(uploadBean.uuid, -501, "customFileName is null.");
                }
                return;
            }
            if (TextUtils.isEmpty(uploadBean.filePath) && (uploadBean.data == null || uploadBean.data.length == 0)) {
                Logger.e("UploadAndDownloadManager both filePath and bean.data are null.");
                if (callback != null) {
                    callback.onFail(uploadBean.uuid, -501, "both filePath and bean.data are null.");
                }
                return;
            }
            Logger.e("UploadAndDownloadManager call uploadVideoBySignature error.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "wrong params, not support this way.");
            }
        } else {
            if (TextUtils.isEmpty(uploadBean.uuid) && TextUtils.isEmpty(uploadBean.customFileName)) {
                Logger.e("UploadAndDownloadManager both uuid and customFileName are null.");
                if (callback != null) {
                    callback.onFail(uploadBean.uuid, -501, " both uuid and customFileName are null");
                }
                return;
            }
            Logger.d("UploadAndDownloadManager uploadVideo bean.filePath = " + uploadBean.filePath);
            // Only file paths are uploaded. A bean with data but no filePath fails with "Not
            // support data array."
            if (!TextUtils.isEmpty(uploadBean.filePath)) {
                uploadVideoFromPath(context, uploadBean, callback);
            } else if (uploadBean.data != null && uploadBean.data.length > 0) {
                Logger.e("UploadAndDownloadManager uploadVideo : Not support data array.");
                if (callback != null) {
                    callback.onFail(uploadBean.uuid, -501, "Not support data array.");
                }
            } else {
                Logger.e("UploadAndDownloadManager uploadVideo : both filePath and data are empty.");
                if (callback != null) {
                    callback.onFail(uploadBean.uuid, -501, "both filePath and data are empty.");
                }
            }
        }
    }

    /**
     * 上传视频(单个视频)
     * @param context 上下文
     * @param signature 令牌信息
     * @param uploadBean 上传资源对象
     * @param callback 回调
     */
    public void uploadSignatureVideo(final Context context, final String signature,
                                     final CosUploadBean uploadBean, final ICosUploadVideoCallback callback) {
        // The inverse of uploadVideo: only signature mode is accepted, and every other combination
        // ends with -501.
        if (uploadBean == null) {
            Logger.e("UploadAndDownloadManageruploadSignatureVideo bean is null.");
            if (callback != null) {
                callback.onFail("", -501, "uploadVideo bean is null.");
            }
            return;
        }
        uploadBean.startUploadTime();
        if (context == null) {
            Logger.e("UploadAndDownloadManageruploadSignatureVideo context is null.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "context is null.");
            }
            return;
        }

        GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context.getApplicationContext());
        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager uploadSignatureVideo : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "gameUserInfo is empty.");
            }
            return;
        }

        if (!TextUtils.isEmpty(signature) && uploadBean instanceof CosUploadSignatureBean) {
            if (TextUtils.isEmpty(uploadBean.customFileName)) {
                Logger.e("UploadAndDownloadManager customFileName is null.");
                if (callback != null) {
                    callback.onFail(uploadBean.uuid, -501, "customFileName is null.");
                }
                return;
            }
            if (TextUtils.isEmpty(uploadBean.filePath)) { //  不支持data上传方式
                Logger.e("UploadAndDownloadManager  filePath is null.");
                if (callback != null) {
                    callback.onFail(uploadBean.uuid, -501, "filePath is null.");
                }
                return;
            }
            Logger.d("UploadAndDownloadManageruploadSignatureVideo start.");
            CosUploadSignatureBean cosUploadSignatureBean = (CosUploadSignatureBean) uploadBean;
            // Hands the signature bean's MD5 and length to
            // cosConfigManager.uploadVideoBySignature.
            cosConfigManager.uploadVideoBySignature(context, signature, uploadBean,
                    cosUploadSignatureBean.contentMD5, cosUploadSignatureBean.contentLength, callback);
        } else {
            Logger.e("UploadAndDownloadManager call uploadImage method error.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "wrong params, not support this way.");
            }
        }
    }

    /********************** 上传多媒体文件(图片和视频)相关功能 **********************/

    /**
     * 相册选择多个图片上传
     * @param activity 上下文
     * @param callback 回调，用于处理上传结果
     */
    public void chooseImageUpload(Activity activity, final ICosSelectImgUploadParamCallback callback) {
        // Work continues in ChooseImagePermissionCallback once the read-storage permission request
        // completes; this method only validates and asks.
        if (activity == null) {
            if (callback != null) {
                callback.onFail(-501, "activity must be not null.");
            }
            return;
        }
        Logger.d("UploadAndDownloadManager chooseImageUpload requestPermission");
        PermissionRequester.getInstance().requestReadStoragePermission(activity,
                new ChooseImagePermissionCallback(this, activity, callback));
    }

    /**
     * 上传头像
     * @param activity 上下文
     * @param callback 回调，用于处理上传结果
     */
    public void chooseAvatarUpload(Activity activity, final ICosUploadParamCallback callback) {
        if (activity == null) {
            if (callback != null) {
                callback.onFail("", -501, "activity must be not null.");
            }
            return;
        }
        // roleId is read now, before the permission prompt, and passed to
        // AvatarPermissionCallback.
        final String roleId = GameUserInfoHolder.getInstance().getGameUserInfoBean(activity.getApplicationContext()).getRoleId();
        Logger.d("UploadAndDownloadManager chooseAvatarUpload requestPermission");
        PermissionRequester.getInstance().requestReadStoragePermission(activity,
                new AvatarPermissionCallback(this, callback, roleId, activity));
    }

    /**
     * 上传视频
     * @param activity 上下文
     * @param callback 回调，用于处理上传结果
     */
    public void chooseVideoUpload(Activity activity, final ICosUploadVideoParamCallback callback) {
        if (activity == null) {
            if (callback != null) {
                callback.onFail("", -501, "activity must be not null.");
            }
            return;
        }
        Logger.d("UploadAndDownloadManager uploadVideo requestPermission");
        // The video flow continues in VideoPermissionCallback after the permission request.
        PermissionRequester.getInstance().requestReadStoragePermission(activity,
                new VideoPermissionCallback(this, callback, activity));
    }

    /**
     * 上传视频(单个视频)
     *
     * @param filePath 文件路径
     * @param callback 回调
     */
    public void uploadVideo(Context context, String filePath, final ICosUploadVideoParamCallback callback) {
        // Convenience form with business type "video" and no uuid or customFileName, so
        // uploadVideoFromPath generates both names from the roleId.
        CosUploadBean bean = new CosUploadBean.Builder().setBusinessType("video").setFilePath(filePath)
                .build();
        bean.startUploadTime();
        uploadVideoFromPath(context, bean, callback);
    }

    /**
     * 上传视频(单个视频)
     */
    public void uploadVideoFromPath(final Context context, final CosUploadBean uploadBean,
                                    final ICosUploadVideoParamCallback callback) {
        // filePath is checked before startUploadTime and context, so an empty path is reported
        // even for a bean whose other fields are invalid.
        if (TextUtils.isEmpty(uploadBean.filePath)) {
            Logger.e("UploadAndDownloadManager videoPath is empty.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "videoPath is empty.");
            }
            return;
        }
        uploadBean.startUploadTime();
        if (context == null) {
            Logger.e("UploadAndDownloadManager context is empty.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "context is empty.");
            }
            return;
        }
        if (TextUtils.isEmpty(uploadBean.businessType)) {
            Logger.d("UploadAndDownloadManager businessType is null.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "bean.businessType is null.");
            }
            return;
        }

        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context.getApplicationContext());
        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager uploadVideoFromPath : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(uploadBean.uuid, -501, "gameUserInfo is empty.");
            }
            return;
        }

        String coverUUID;
        String uuid;
        // Names are generated only when both uuid and customFileName are empty. Example: roleId
        // "r1" at 1700 gives cover "r1_1700" and video "r1_video_1700"; uuid "v9" gives "v9" and
        // "v9_coverPhoto".
        if (TextUtils.isEmpty(uploadBean.uuid) && TextUtils.isEmpty(uploadBean.customFileName)) {
            coverUUID = gameUserInfo.getRoleId() + "_" + System.currentTimeMillis();
            uuid = gameUserInfo.getRoleId() + "_video_" + System.currentTimeMillis();
        } else {
            uuid = TextUtils.isEmpty(uploadBean.uuid) ? uploadBean.customFileName : uploadBean.uuid;
            coverUUID = TextUtils.isEmpty(uploadBean.uuid) ?
                    uploadBean.customFileName + "_coverPhoto" : uploadBean.uuid + "_coverPhoto";
        }
        final String finalUUID = uuid;
        final String finalCoverUUID = coverUUID;
        Logger.d("UploadAndDownloadManager coverUuid = " + finalCoverUUID + ", uuid = " + finalUUID);

        Logger.d("UploadAndDownloadManager uploadVideoFromPath getCosUploadUrl start.");
        // Only the video name goes to VideoUploadUrlCallback. The upload continues there once the
        // upload URL is known.
        cosConfigManager.getCosUploadUrl(context, uploadBean.businessType, uploadBean.appId,
                new VideoUploadUrlCallback(this, uploadBean, callback, finalUUID, context, gameUserInfo));
    }

    /**
     * 获取文件内容的base64以及文件长度和路径
     * @param context 上下文
     * @param filePath 文件路径
     * @param uploadType 上传类型
     * @param isImage isImage
     * @param callback 回调
     */
    public void getEncryptContentWithFilePath(Context context, String filePath, String uploadType, boolean isImage,
                                              final ICosGetEncryptContentWithFilePathCallback callback) {
        // Encodes a file's content without uploading it. On success the callback gets the Base64
        // text, the length and the file path from the EncodeResult.
        if (context == null) {
            Logger.e("UploadAndDownloadManager context is empty.");
            if (callback != null) {
                callback.onFail(-501, "context is empty.");
            }
            return;
        }
        if (TextUtils.isEmpty(uploadType)) {
            Logger.d("UploadAndDownloadManager businessType is null.");
            if (callback != null) {
                callback.onFail(-501, "bean.businessType is null.");
            }
            return;
        }

        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context.getApplicationContext());
        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager getContentWithFilePath : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(-501, "gameUserInfo is empty.");
            }
            return;
        }

        // Only uid and businessType are needed to encode, so the minimal upload param is used.
        UploadRequestParam requestParam = buildUploadParam(uploadType, gameUserInfo);
        CosManager.getInstance().getFileInfo(context, requestParam, filePath,
                new CosEncodeCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // A null result object is reported as -502; CosManager failures pass their
                        // own code and message through.
                        EncodeResult encodeResult = (EncodeResult) object;
                        if (encodeResult == null) {
                            if (callback != null) {
                                callback.onFail(-502, "getContentWithData : encodeFile result is empty.");
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(encodeResult.getFileBase64(), encodeResult.getFileLength(), encodeResult.getFilePath());
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (callback != null) {
                            callback.onFail(errCode, errMsg);
                        }
                    }
                }, isImage);

    }

    /**
     * 获取数据内容的base64以及文件长度
     * @param context 上下文
     * @param data 文件内容
     * @param uploadType 上传类型
     * @param isImage isImage
     * @param callback 回调
     */
    public void getEncryptContentWithData(Context context, byte[] data, String uploadType,
                                          boolean isImage, final ICosGetEncryptContentWithDataCallback callback) {
        // Same flow as getEncryptContentWithFilePath, but the input is a byte array and the
        // success callback receives the result's bytes instead of a path.
        if (context == null) {
            Logger.e("UploadAndDownloadManager context is empty.");
            if (callback != null) {
                callback.onFail(-501, "context is empty.");
            }
            return;
        }
        if (TextUtils.isEmpty(uploadType)) {
            Logger.d("UploadAndDownloadManager businessType is null.");
            if (callback != null) {
                callback.onFail(-501, "bean.businessType is null.");
            }
            return;
        }
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context.getApplicationContext());
        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager getContentWithData : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(-501, "gameUserInfo is empty.");
            }
            return;
        }

        UploadRequestParam requestParam = buildUploadParam(uploadType, gameUserInfo);
        CosManager.getInstance().getFileInfo(context, requestParam, data,
                new CosEncodeCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        EncodeResult encodeResult = (EncodeResult) object;
                        if (encodeResult == null) {
                            if (callback != null) {
                                callback.onFail(-502, "getContentWithData : encodeFile result is empty.");
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(encodeResult.getFileBase64(), encodeResult.getFileLength(), encodeResult.getFileBytes());
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (callback != null) {
                            callback.onFail(errCode, errMsg);
                        }
                    }
                }, isImage);

    }

    /********************** 以下是下载操作 **********************/

    /**
     * 带签名的下载
     * @param context 上下文
     * @param bean 文件对象信息
     * @param bucketAcl 读写权限
     * @param signature 令牌信息
     * @param token 口令信息
     * @param callback 回调
     */
    public void downloadSignatureImage(Context context, CosDownloadBean bean, int bucketAcl, String signature, String token, ICosDownloadCallback callback) {
        // Signature-aware image download. It goes one of three ways: with a URL already set, with
        // businessType and customFileName to look up a URL, or with only a uuid resolved through
        // CosRequestQueue. Missing all three gives -501.
        if (bean == null) {
            Logger.e("UploadAndDownloadManager bean is null.");
            if (callback != null) {
                callback.onFail("", -501, "bean is null.");
            }
            return;
        }
        bean.startDownloadTime();
        // A download counts as valid when a token is present; the flag is passed to
        // ImageUrlCallback for reporting.
        final boolean isValid = !TextUtils.isEmpty(token);
        if (context == null) {
            Logger.e("UploadAndDownloadManager context is null.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "context is null.");
            }
            return;
        }
        Logger.d("UploadAndDownloadManagerdownloadSignatureImage bean.url = " + bean.url);
        if (!TextUtils.isEmpty(bean.url)) {
            Logger.d("UploadAndDownloadManagerdownloadSignatureImage bean.businessType = " + bean.businessType);
            if (!TextUtils.isEmpty(bean.businessType)) {
                // With a URL and a businessType, getDownloadUrl runs only so the path rule is
                // loaded. Both onResult and onFail ignore its outcome and download the bean's
                // existing URL.
                cosConfigManager.getDownloadUrl(context, bean.businessType, bean.customFileName, bean.pathPrefix, new CosUploadManager.DownloadUrlCallback() {
                    @Override
                    public void onResult(String url) {
                        // The path rule's cut rule overrides bean.cutRule only when non-empty, and
                        // its log flag sets whether timing is reported.
                        if (cosConfigManager != null && cosConfigManager.getPathRule(bean.businessType) != null) {
                            if (!TextUtils.isEmpty(cosConfigManager.getPathRule(bean.businessType).getCutRule())) {
                                bean.cutRule = cosConfigManager.getPathRule(bean.businessType).getCutRule();
                            }
                            bean.setEnableCalculateTime(cosConfigManager.getPathRule(bean.businessType).isEnableLog());
                        }
                        downloadImageWithSignature(context, bean, bucketAcl, signature, token, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (cosConfigManager != null && cosConfigManager.getPathRule(bean.businessType) != null) {
                            if (!TextUtils.isEmpty(cosConfigManager.getPathRule(bean.businessType).getCutRule())) {
                                bean.cutRule = cosConfigManager.getPathRule(bean.businessType).getCutRule();
                            }
                            bean.setEnableCalculateTime(cosConfigManager.getPathRule(bean.businessType).isEnableLog());
                        }
                        downloadImageWithSignature(context, bean, bucketAcl, signature, token, callback);
                    }
                });
            } else {
                // With no businessType there is no path rule to load, so the download starts at
                // once with the bean's own cutRule.
                downloadImageWithSignature(context, bean, bucketAcl, signature, token, callback);
            }
        } else {
            // Without both businessType and customFileName, only a uuid lookup is left.
            if (TextUtils.isEmpty(bean.businessType) || TextUtils.isEmpty(bean.customFileName)) {
                if (TextUtils.isEmpty(bean.uuid)) {
                    Logger.e("UploadAndDownloadManager params error : bean.url = " + bean.url +
                            ", bean.uuid = " + bean.uuid + ", bean.businessType = " + bean.businessType);
                    if (callback != null) {
                        callback.onFail(bean.uuid, -501, "params error.");
                    }
                    return;
                }
                // A one-count latch goes to ImageUrlCallback, but this method returns right after
                // queuing and does not wait on it.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                Logger.d("UploadAndDownloadManagerdownloadSignatureImage CosRequestQueue request start.");
                CosRequestQueue.getInstance().request(bean, new ImageUrlCallback(this, bean, context, bucketAcl, signature, token, callback, isValid, countDownLatch));
                return;
            }
            // Both businessType and customFileName are present, so the URL is resolved from them.
            // An empty resolved URL fails with -502.
            cosConfigManager.getDownloadUrl(context, bean.businessType, bean.customFileName, bean.pathPrefix, new CosUploadManager.DownloadUrlCallback() {
                @Override
                public void onResult(String result) {
                    if (TextUtils.isEmpty(result)) {
                        if (callback != null) {
                            callback.onFail(bean.uuid, -502, "getDownloadUrl error.");
                        }
                    } else {
                        // The resolved URL is stored on the bean so downloadImageWithSignature and
                        // the cache key use it.
                        bean.url = result;

                        if (cosConfigManager.getPathRule(bean.businessType) != null) {
                            if (!TextUtils.isEmpty(cosConfigManager.getPathRule(bean.businessType).getCutRule())) {
                                bean.cutRule = cosConfigManager.getPathRule(bean.businessType).getCutRule();
                            }
                            bean.setEnableCalculateTime(cosConfigManager.getPathRule(bean.businessType).isEnableLog());
                        }

                        downloadImageWithSignature(context, bean, bucketAcl, signature, token, callback);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    if (callback != null) {
                        callback.onFail(bean.uuid, code, msg);
                    }
                }
            });
        }
    }

    /**
     * 图片下载
     * @param context 上下文
     * @param bean 文件对象信息
     * @param callback 回调
     */
    public void downloadImage(Context context, final CosDownloadBean bean, ICosDownloadCallback callback) {
        // Anonymous download: bucketAcl 0 with empty signature and token, handled by
        // downloadSignatureImage.
        downloadSignatureImage(context, bean, 0, "", "", callback);
    }

    /**
     * 图片下载
     * @param context 上下文
     * @param bean 文件对象信息
     * @param bucketAcl 读写权限
     * @param callback 回调
     */
    public void downloadImage(Context context, final CosDownloadBean bean, int bucketAcl, ICosDownloadCallback callback) {
        // Starts with retry false, which downloadFileOrBytes reports as download type 2.
        downloadImage(context, bean, false, bucketAcl, callback);
    }

    /**
     * 图片下载
     * @param context 上下文
     * @param bean 文件对象信息
     * @param bucketAcl 读写权限
     * @param retry 决定上报的下载类型
     * @param callback 回调
     */
    public void downloadImage(Context context, final CosDownloadBean bean, final boolean retry, int bucketAcl, final ICosDownloadCallback callback) {
        // Unsigned download. Like downloadSignatureImage it takes the URL from the bean, from path
        // rules or from a uuid lookup, but it ends in downloadFileOrBytes and skips the image
        // cache.
        if (bean == null) {
            Logger.e("UploadAndDownloadManager bean is null.");
            if (callback != null) {
                callback.onFail("", -501, "bean is null.");
            }
            return;
        }
        bean.startDownloadTime();
        if (context == null) {
            Logger.e("UploadAndDownloadManager context is null.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "context is null.");
            }
            return;
        }
        Logger.d("UploadAndDownloadManager bean.url = " + bean.url);
        if (!TextUtils.isEmpty(bean.url)) {
            // Passes the caller's retry flag and bucketAcl through unchanged.
            downloadFileOrBytes(context, bean, retry, bucketAcl, callback);
        } else if (!TextUtils.isEmpty(bean.businessType) && !TextUtils.isEmpty(bean.customFileName) && GameUserInfoHolder.getInstance().getGameUserInfoBean(context) != null) {
            Logger.d("UploadAndDownloadManager downloadImage getDownloadUrl.");
            // Requires stored user info as well, otherwise it falls through to the uuid branch.
            cosConfigManager.getDownloadUrl(context, bean.businessType, bean.customFileName, bean.pathPrefix, new CosUploadManager.DownloadUrlCallback() {
                @Override
                public void onResult(String result) {
                    if (TextUtils.isEmpty(result)) {
                        if (callback != null) {
                            callback.onFail(bean.uuid, -501, "getDownloadUrl error.");
                        }
                    } else {
                        bean.url = result;
                        // 开始日志上报
                        bean.setEnableCalculateTime(cosConfigManager.getPathRule(bean.businessType).isEnableLog());
                        // Re-enters through the four-argument overload using the path rule's
                        // bucketAcl. That overload sets retry to false, and the next pass takes
                        // the URL branch because bean.url is now set.
                        UploadAndDownloadManager.this.downloadImage(context, bean, cosConfigManager.getPathRule(bean.businessType).getBucketAcl(), callback);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    if (callback != null) {
                        callback.onFail(bean.uuid, code, msg);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(bean.uuid)) {
            Logger.d("UploadAndDownloadManager getDownloadHttpEngine start. bean.uuid = " + bean.uuid);
            // Uuid lookup over HTTP. A code of 0 with a non-empty result URL stores the URL and
            // downloads with the original retry and bucketAcl.
            DownloadHttpEngine.getDownloadCall(context, bean.uuid).enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) {
                    Logger.d("UploadAndDownloadManager downloadImage getDownloadHttpEngine onResponse = " + response);
                    if (response != null && response.body() != null) {
                        if (((BaseHttpResponse) response.body()).getCode() == 0 && ((BaseHttpResponse) response.body()).getResult() != null && !TextUtils.isEmpty(((DownloadResult) ((BaseHttpResponse) response.body()).getResult()).getUrl())) {
                            bean.url = ((DownloadResult) ((BaseHttpResponse) response.body()).getResult()).getUrl();
                            downloadFileOrBytes(context, bean, retry, bucketAcl, callback);
                        } else {
                            // A response body with a non-zero code or no URL passes the server's
                            // code to the callback.
                            if (callback != null) {
                                callback.onFail(bean.uuid, ((BaseHttpResponse) response.body()).getCode(),
                                        "getDownloadHttpEngine onFail. response = " + response);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(bean.uuid, -502, "getDownloadHttpEngine result is wrong");
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {
                    // A transport failure is reported as -501 here; the token/signature overload
                    // uses -502 for the same case.
                    if (callback != null) {
                        callback.onFail(bean.uuid, -501, "params are illegal. throwable = " + throwable.getMessage());
                    }
                }
            });
        } else {
            Logger.e("UploadAndDownloadManager params are illegal.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "params are illegal.");
            }
        }
    }

    /**
     * 图片下载
     * @param token 口令签名
     * @param signature 令牌信息
     * @param bean 文件对象信息
     * @param bucketAcl 读写权限
     * @param callback 回调
     */
    public void downloadImage(Context context, String token, String signature, final CosDownloadBean bean, int bucketAcl, ICosDownloadCallback callback) {
        // Same decision tree as the retry overload, but every route ends in downloadFileFromCos
        // with this signature and token. Note the parameter order: token first, then signature.
        if (bean == null) {
            Logger.e("UploadAndDownloadManager bean is null.");
            if (callback != null) {
                callback.onFail("", -501, "bean is null.");
            }
            return;
        }
        bean.startDownloadTime();
        if (context == null) {
            Logger.e("UploadAndDownloadManager context is null.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "context is null.");
            }
            return;
        }
        Logger.d("UploadAndDownloadManager bean.url = " + bean.url);
        if (!TextUtils.isEmpty(bean.url)) {
            downloadFileFromCos(context, bean, signature, token, bucketAcl, callback);
        } else if (!TextUtils.isEmpty(bean.businessType) && !TextUtils.isEmpty(bean.customFileName) && GameUserInfoHolder.getInstance().getGameUserInfoBean(context) != null) {
            Logger.d("UploadAndDownloadManager downloadImage getDownloadUrl.");
            cosConfigManager.getDownloadUrl(context, bean.businessType, bean.customFileName, bean.pathPrefix, new CosUploadManager.DownloadUrlCallback() {
                @Override
                public void onResult(String result) {
                    if (TextUtils.isEmpty(result)) {
                        if (callback != null) {
                            callback.onFail(bean.uuid, -501, "getDownloadUrl error.");
                        }
                    } else {
                        bean.url = result;
                        // 开始日志上报
                        bean.setEnableCalculateTime(cosConfigManager.getPathRule(bean.businessType).isEnableLog());
                        // Re-enters this overload with the path rule's bucketAcl; bean.url is now
                        // set, so the next pass downloads directly.
                        UploadAndDownloadManager.this.downloadImage(context, token, signature, bean, cosConfigManager.getPathRule(bean.businessType).getBucketAcl(), callback);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    if (callback != null) {
                        callback.onFail(bean.uuid, code, msg);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(bean.uuid)) {
            Logger.d("UploadAndDownloadManager getDownloadHttpEngine start. bean.uuid = " + bean.uuid);
            DownloadHttpEngine.getDownloadCall(context, bean.uuid).enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) {
                    Logger.d("UploadAndDownloadManager downloadImage getDownloadHttpEngine onResponse = " + response);
                    if (response != null && response.body() != null) {
                        if (((BaseHttpResponse) response.body()).getCode() == 0 && ((BaseHttpResponse) response.body()).getResult() != null
                                && !TextUtils.isEmpty(((DownloadResult) ((BaseHttpResponse) response.body()).getResult()).getUrl())) {
                            bean.url = ((DownloadResult) ((BaseHttpResponse) response.body()).getResult()).getUrl();
                            downloadFileFromCos(context, bean, signature, token, bucketAcl, callback);
                        } else {
                            if (callback != null) {
                                callback.onFail(bean.uuid, ((BaseHttpResponse) response.body()).getCode(), "getDownloadHttpEngine onFail. response = " + response);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(bean.uuid, -502, "getDownloadHttpEngine result is wrong");
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {
                    Logger.e("UploadAndDownloadManager getDownloadHttpEngine onError.");
                    if (callback != null) {
                        callback.onFail(bean.uuid, -502, "getDownloadHttpEngine onError. throwable = " + throwable.getMessage());
                    }
                }
            });
        } else {
            Logger.e("UploadAndDownloadManager params are illegal.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "params are illegal.");
            }
        }
    }

    /**
     * 图片下载
     * @param signature 令牌信息
     * @param token 口令签名
     * @param bean 文件对象信息
     * @param callback 回调
     */
    public void downloadImage(Context context, String signature, String token, CosDownloadBean bean, ICosDownloadCallback callback) {
        // Parameter order here is signature then token, the opposite of the overload above. Both
        // are passed to downloadSignatureImage with bucketAcl 0.
        downloadSignatureImage(context, bean, 0, signature, token, callback);
    }

    /**
     * 按照uuid批量下载文件路径
     */
    public void downloadBatchImageByUuid(final Context context, final CosBatchDownloadBean batchBean, final ICosDownloadCallback callback) {
        // Resolves every uuid in one batch request, then downloads each returned entry separately.
        // Each uuid gets its own callback, either success or onFail.
        if (context == null) {
            if (callback != null) {
                callback.onFail("", -501, "context is null.");
            }
            return;
        }
        if (batchBean == null || batchBean.uuids == null || batchBean.uuids.size() == 0) {
            if (callback != null) {
                callback.onFail("", -501, "params error.");
            }
            return;
        }
        Logger.d("UploadAndDownloadManager downloadBatchImageByUuid bean = " + batchBean);
        DownloadHttpEngine.getBatchDownloadCall(context, batchBean.uuids).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.body() != null) {
                    // Success needs code 0 and a non-empty result list. An empty list is treated
                    // like an error and fails every uuid with the response code.
                    if (((BaseHttpResponse) response.body()).getCode() == 0
                            && ((BaseHttpResponse)response.body()).getResult() != null
                            && ((BaseHttpResponse)response.body()).getResult() != null
                            && ((List<DownloadListResult>)((BaseHttpResponse) response.body()).getResult()).size() > 0) {
                        List<DownloadListResult> list = (List<DownloadListResult>) ((BaseHttpResponse) response.body()).getResult();
                        Logger.d("UploadAndDownloadManager downloadBatchImageByUuid list.size = " + list.size());
                        for (int i = 0; i < list.size(); i++) {
                            // Removes each resolved uuid from the caller's own list, so the list
                            // is changed. List.remove drops only the first match: uuids [a, a]
                            // with response [a] leaves one a, which then fails.
                            batchBean.uuids.remove(list.get(i).getUuid());
                            CosDownloadBean downloadBean = new CosDownloadBean.Builder()
                                    .setUuid(list.get(i).getUuid())
                                    .setUrl(list.get(i).getUrl())
                                    .setBusinessType(batchBean.businessType)
                                    .build();
                            // Each resolved entry is downloaded anonymously, with bucketAcl 0, no
                            // signature and the batch's businessType.
                            downloadSignatureImage(context, downloadBean, 0, "","", callback);
                        }
                        Logger.d("UploadAndDownloadManager downloadBatchImageByUuid bean.uuids.size() = " + batchBean.uuids.size());
                        // Uuids the server did not return are left over. Example: [a, b, c] with
                        // response [a, c] downloads a and c and fails b with -502.
                        if (batchBean.uuids.size() > 0) {
                            batchOnFailCall(batchBean.uuids, -502, "can't query url by this uuid."
                                    , callback);
                        }

                    } else {
                        batchOnFailCall(batchBean.uuids, ((BaseHttpResponse) response.body()).getCode(),
                                "getBatch getDownloadHttpEngine onFail. response = " + response, callback);

                    }
                } else {
                    batchOnFailCall(batchBean.uuids, -502,
                            "getBatch getDownloadHttpEngine result is wrong", callback);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // A transport failure fails every uuid with -503.
                batchOnFailCall(batchBean.uuids, -503,
                        "getBatch interface error. msg = " + throwable.getMessage(), callback);
            }
        });
    }

    /********************** 以下是上传的子方法 **********************/

    private void uploadFileData(final Context context, final String finalUUID, final byte[] data,
                                final CosUploadBean uploadBean, final ICosUploadCallback callback) {
        // Stored user info must exist. The upload continues in DataUploadUrlCallback once the
        // upload URL for businessType and appId is fetched.
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        // Logs the array reference, not its content, before the user check.
        Logger.e("UploadAndDownloadManager CosManager uploadFile data = " + data);
        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager uploadFile : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(finalUUID, -501, "gameUserInfo is empty.");
            }
            return;
        }
        Logger.d("UploadAndDownloadManager uploadFile getCosUploadUrl data start.");
        cosConfigManager.getCosUploadUrl(context, uploadBean.businessType, uploadBean.appId,
                new DataUploadUrlCallback(this, uploadBean, callback, finalUUID, context, gameUserInfo, data));
    }

    /**
     * Path counterpart of uploadFileData; it continues in FileUploadUrlCallback.
     */
    private void uploadFile(final Context context, final String finalUUID, final String filePath,
                            final CosUploadBean uploadBean, final ICosUploadCallback callback) {
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager uploadFile : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(finalUUID, -501, "gameUserInfo is empty.");
            }
            return;
        }
        Logger.d("UploadAndDownloadManager uploadFile getCosUploadUrl filePath start.");
        // This private overload differs from the public uploadFile by its extra String filePath
        // parameter. It passes the path to FileUploadUrlCallback along with the bean, name and
        // user info.
        cosConfigManager.getCosUploadUrl(context, uploadBean.businessType, uploadBean.appId,
                new FileUploadUrlCallback(this, uploadBean, callback, finalUUID, context, gameUserInfo, filePath));
    }

    /**
     * Image data upload; it needs stored user info and continues in ImageDataUploadUrlCallback.
     */
    private void uploadImageData(final Context context, final String finalUUID, final byte[] data,
                                 final CosUploadBean uploadBean, final ICosUploadParamCallback callback) {
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        Logger.d("UploadAndDownloadManager CosManager uploadImage data = " + data);
        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager uploadImage : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(finalUUID, -501, "gameUserInfo is empty.");
            }
            return;
        }

        Logger.d("UploadAndDownloadManager CosManager uploadImage getCosUploadUrl data start.");
        // The data array travels to ImageDataUploadUrlCallback, which continues the image upload
        // once the URL is known.
        cosConfigManager.getCosUploadUrl(context, uploadBean.businessType, uploadBean.appId,
                new ImageDataUploadUrlCallback(this, uploadBean, callback, finalUUID, context, gameUserInfo, data));
    }

    /**
     * Image file upload; it needs stored user info and continues in UploadUrlCallback.
     */
    private void uploadImage(final Context context, final String finalUUID, final String filePath,
                             final CosUploadBean uploadBean, final ICosUploadParamCallback callback) {
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager uploadImage : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(finalUUID, -501, "gameUserInfo is empty.");
            }
            return;
        }
        Logger.d("UploadAndDownloadManager CosManager uploadImage getCosUploadUrl filePath start.");
        cosConfigManager.getCosUploadUrl(context, uploadBean.businessType, uploadBean.appId,
                new UploadUrlCallback(this, uploadBean, callback, finalUUID, context, gameUserInfo, filePath));
    }

    /********************** 以下是读写共用方法 **********************/

    /**
     * 获取上传的地址url
     * @param context 上下文
     * @param businessType businessType
     * @param onGetCosUploadUrlCallback 获取文件url回调
     */
    public void getUploadUrl(Context context, String businessType, final ICosGetUploadUrlCallback onGetCosUploadUrlCallback) {
        // Uses the SDK environment's appId, whereas the bean-based uploads pass each bean's own
        // appId.
        cosConfigManager.getCosUploadUrl(context, businessType, SdkEnvironment.getInstance().getAppId(), onGetCosUploadUrlCallback);
    }

    /**
     * Sends one onFail per uuid with the same code and message. An empty list sends nothing.
     */
    private void batchOnFailCall(List<String> uuids, int code, String msg, ICosDownloadCallback callback) {
        Logger.d("UploadAndDownloadManager downloadBatchImageByUuid batchOnFailCall code = " + code + ", msg = " + msg);
        for (String uuid : uuids) {
            if (callback != null) {
                callback.onFail(uuid, code, msg);
            }
        }
    }

    /********************** 以下是下载的子方法 **********************/

    private void downloadImageWithSignature(final Context context, final CosDownloadBean bean,
                                            int bucketAcl, String signature, String token, ICosDownloadCallback callback) {
        // Passing a null latch makes downloadImageUrl return without blocking.
        downloadImageUrl(null, context, bean, bucketAcl, signature, token, callback);
    }

    /**
     * 先读取图片缓存，再从COS下载图片
     */
    private void downloadImageUrl(final CountDownLatch countDownLatch, final Context context, final CosDownloadBean bean,
                                  final int bucketAcl, final String signature, final String token,
                                  final ICosDownloadCallback callback) {
        // The cache key combines URL and cut rule, so one URL with different cut rules gets
        // different entries. The cut rule is captured now for the asynchronous callbacks.
        final String key = ImageCacheManager.getInstance().buildKey(bean.url, bean.cutRule);
        final String finalCutRule = bean.cutRule;
        Logger.d("UploadAndDownloadManagerdownloadImageUrl bucketAcl bucketAcl = " + bucketAcl
                + ", key = " + key + ", finalCutRule = " + finalCutRule + ", bean.url = " + bean.url);
        final boolean isValid = !TextUtils.isEmpty(token);
        // Only bucketAcl 0 goes through ImageCacheManager.loadImage first. Its result string is
        // only logged, and the COS download then runs with bean.url; other ACLs download at once.
        if (bucketAcl == 0) {
            ImageCacheManager.getInstance().loadImage(key, bean.url, new StringCallback() {
                @Override public void onResult(final String data) {
                    Logger.d("UploadAndDownloadManager ImageCacheManager onFail. url = " + data + ", bean.url = " + bean.url);
                    downloadImageFromCos(context, key, bean.url, finalCutRule, bucketAcl,
                            bean, token, signature, callback, countDownLatch);
                }
            });
        } else {
            Logger.d("UploadAndDownloadManager bucketAcl key = " + key + ", bean.url = " + bean.url);
            downloadImageFromCos(context, key, bean.url, finalCutRule, bucketAcl,
                    bean, token, signature, callback, countDownLatch);
        }
        // With a latch, the calling thread waits up to 10 seconds for a success or failure helper
        // to count it down. A timeout is not checked, and an InterruptedException is caught so the
        // method simply returns.
        try {
            Logger.e("UploadAndDownloadManager countDownLatch await ---- thread name = "
                    + Thread.currentThread().getName());
            if (countDownLatch != null) {
                countDownLatch.await(10, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
        }
    }

    /**
     * 从COS下载图片
     */
    private void downloadImageFromCos(final Context context, final String key, String resultUrl, final String cutRule,
                                      final int bucketAcl, final CosDownloadBean bean,
                                      String token, final String signature,
                                      final ICosDownloadCallback callback,
                                      final CountDownLatch countDownLatch) {
        // Reported name order: uuid, else customFileName when the URL is empty, else the URL
        // itself.
        String finalUUID = bean.uuid;
        if (TextUtils.isEmpty(finalUUID)) {
            if (TextUtils.isEmpty(resultUrl)) {
                finalUUID = bean.customFileName;
            } else {
                finalUUID = resultUrl;
            }
        }

        final boolean isValid = !TextUtils.isEmpty(token);
        Logger.d("UploadAndDownloadManager downloadImageFromCos resultUrl = " + resultUrl + ", cutRule = " + cutRule);
        if (!TextUtils.isEmpty(resultUrl)) {
            Logger.d("UploadAndDownloadManager downloadImageFromCos resultUrl downloadBytes start. ");
            DownloadRequestParam param = null;
            // With a path rule for the business type, the full param carries its spam and default
            // pictures and apiType "photo"; otherwise apiType is "0".
            if (cosConfigManager != null && cosConfigManager.getPathRule(bean.businessType) != null) {
                Logger.d("UploadAndDownloadManager mUploadBySignature getPath bean.businessType = " + bean.businessType);
                param = buildDownloadParamFull(context, bucketAcl, bean.businessType, signature, token, bean.uniqueIdentifier,
                        cosConfigManager.getPathRule(bean.businessType).getSpamPicture(),
                        cosConfigManager.getPathRule(bean.businessType).getDefaultPicture(),
                        "photo");
            } else {
                param = buildDownloadParam(context, bucketAcl, bean.businessType, signature, token, bean.uniqueIdentifier);
            }
            // DownloadTaskCallback receives the cache key and the latch, so it can store the bytes
            // under the key and release the waiting thread.
            CosManager.getInstance().downloadBytes(context, param, resultUrl, cutRule, new DownloadTaskCallback( this, bean, finalUUID, context,  callback, isValid, countDownLatch,  key));
        } else if (!TextUtils.isEmpty(bean.businessType) && !TextUtils.isEmpty(bean.customFileName)
                && GameUserInfoHolder.getInstance().getGameUserInfoBean(context) != null) {
            Logger.d("UploadAndDownloadManager downloadImageFromCos getDownloadUrl start. ");
            // No URL but enough to resolve one: CosDownloadUrlCallback continues with the same
            // key, cut rule and latch.
            cosConfigManager.getDownloadUrl(context, bean.businessType, bean.customFileName, bean.pathPrefix, new CosDownloadUrlCallback(this,  callback,  finalUUID,  bean,  context,  bucketAcl,  signature,  token,  cutRule,  key,  isValid,  countDownLatch));
        } else {
            Logger.d("UploadAndDownloadManager CosRequestQueue both url onFail");
            // Nothing to download from. The failure helper also counts down the latch, so a
            // waiting caller is released at once instead of after 10 seconds.
            callbackOnFailCountDown(callback, bean, -503, "CosManager.downloadBytes uniFileName onFail, GameUserInfo is empty. ", isValid, countDownLatch);
        }
    }

    /**
     * Downloads with the given signature and token, skipping the image cache, either to a file or
     * as bytes. Reports use type 1.
     */
    private void downloadFileFromCos(final Context context, final CosDownloadBean bean,
                                     final String signature, final String token, final int bucketAcl,
                                     final ICosDownloadCallback callback) {
        String finalUUID = bean.uuid;
        if (TextUtils.isEmpty(finalUUID)) {
            finalUUID = bean.url;
        }
        final String finalUUIDcpon = finalUUID;
        Logger.d("UploadAndDownloadManager downloadFileFromCos finalUUID = " + finalUUID);
        // Here validity follows the signature, whereas downloadImageUrl and downloadImageFromCos
        // derive it from the token.
        final boolean isValid = !TextUtils.isEmpty(signature);
        // File mode: the local key is URL, separator, then file name. When shouldDownload returns
        // false the method returns without starting a download.
        if (bean.needFilePath) {
            final String fileName = fileCacheManager.getFileName(context, bean.filePath, bean.url);
            Logger.d("UploadAndDownloadManager downloadFileFromCos downloadFile start.");
            final String localPath = bean.url + File.separator + fileName;
            if (!fileCacheManager.shouldDownload(localPath, callback)) {
                return;
            }
            CosManager.getInstance().downloadFile(context, buildDownloadParam(context, bucketAcl, bean.businessType,
                    signature, token, bean.uniqueIdentifier), bean.url, bean.filePath, new CosTaskCallBack() {
                @Override
                public void onSuccess(Object object) {
                    final String downloadResult = (String) object;
                    Logger.d("UploadAndDownloadManager downloadFileFromCos downloadFile onSuccess. downloadResult = " + downloadResult);
                    if (!TextUtils.isEmpty(downloadResult)) {
                        Logger.d("UploadAndDownloadManager downloadFileFromCos onSuccess getData = " + downloadResult);
                        // 文件读写逻辑
                        fileCacheManager.notifySuccess(localPath, finalUUIDcpon, fileName, lock);
                        // 上报日志
                        if (bean.isEnableCalculateTime()) {
                            cosConfigManager.reportDownload(bean, 1, isValid);
                        }
                    } else {
                        // 文件读写逻辑
                        fileCacheManager.notifyFailure(localPath, finalUUIDcpon, -502, "downloadResult is wrong.");
                        // 上报日志
                        if (bean.isEnableCalculateTime()) {
                            cosConfigManager.reportDownloadError(bean, 1,
                                    isValid, -502, "downloadResult is wrong.");
                        }
                    }
                }

                @Override
                public void onFail(int code, String s) {
                    Logger.e("UploadAndDownloadManager CosManager downloadFileFromCos onFail i = " + code
                            + ", s = " + s + ", uuid = " + finalUUIDcpon);
                    // 文件读写逻辑
                    fileCacheManager.notifyFailure(localPath, finalUUIDcpon, code, "CosManager.downloadFile onFail, cos :" + s);
                    // 上报日志
                    if (bean.isEnableCalculateTime()) {
                        cosConfigManager.reportDownloadError(bean, 1, isValid, code, s);
                    }
                }

                @Override
                public void onProgress(long complete, long target) {
                    Logger.e("UploadAndDownloadManager CosManager downloadFileFromCos onProgress complete = "
                            + complete + ", target = " + target + ", uuid = " + finalUUIDcpon);
                }
            });
        } else {
            Logger.d("UploadAndDownloadManager downloadFileFromCos downloadBytes start.");
            CosManager.getInstance().downloadBytes(context, buildDownloadParam(context, bucketAcl,
                    bean.businessType, signature, token, bean.uniqueIdentifier), bean.url, "",
                    new CosTaskCallBack() {
                @Override
                public void onSuccess(Object object) {
                    final byte[] downloadBytes = (byte[]) object;
                    Logger.d("UploadAndDownloadManager downloadBytes onSuccess bytes = " + downloadBytes);
                    // A null or zero-length byte array counts as a failure with -502, even though
                    // CosManager called onSuccess.
                    if (downloadBytes != null && downloadBytes.length > 0) {
                        Logger.d("UploadAndDownloadManager downloadFileFromCos onSuccess getData = " + downloadBytes);
                        if (callback != null) {
                            callback.onSuccess(finalUUIDcpon, "", downloadBytes);
                        }
                        // 上报日志
                        if (bean.isEnableCalculateTime()) {
                            cosConfigManager.reportDownload(bean, 1, isValid);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(finalUUIDcpon, -502, "downloadResult is wrong");
                        }
                        // 上报日志
                        if (bean.isEnableCalculateTime()) {
                            cosConfigManager.reportDownloadError(bean, 1, isValid,
                                    -502, "downloadResult is wrong.");
                        }
                    }
                }

                @Override
                public void onFail(int code, String s) {
                    Logger.e("UploadAndDownloadManager CosManager downloadFileFromCos onFail i = " + code
                            + ", s = " + s + ", uuid = " + finalUUIDcpon);
                    if (callback != null) {
                        callback.onFail(finalUUIDcpon, code, "CosManager.downloadBytes onFail, cos : " + s);
                    }
                    // 上报日志
                    if (bean.isEnableCalculateTime()) {
                        cosConfigManager.reportDownloadError(bean, 1, isValid, code, s);

                    }
                }

                @Override
                public void onProgress(long complete, long target) {
                    Logger.e("UploadAndDownloadManager CosManager downloadFileFromCos onProgress complete = "
                            + complete + ", target = " + target + ", uuid = " + finalUUIDcpon);
                }
            });
        }
    }

    /**
     * Anonymous counterpart of downloadFileFromCos with empty signature and token. Reports use
     * type 3 when retry is set and 2 otherwise, always with validity false.
     */
    private void downloadFileOrBytes(final Context context, final CosDownloadBean bean,
                                     final boolean retry, final int bucketAcl, final ICosDownloadCallback callback) {
        String finalUUID = bean.uuid;
        if (TextUtils.isEmpty(finalUUID)) {
            finalUUID = bean.url;
        }
        final String finalUUIDcpon = finalUUID;
        Logger.d("UploadAndDownloadManager downloadFileFromCos finalUUID = " + finalUUID);
        if (bean.needFilePath) {
            final String fileName = fileCacheManager.getFileName(context, bean.filePath, bean.url);
            final String localPath = bean.url + File.separator + fileName;
            Logger.d("UploadAndDownloadManager downloadFileFromCos downloadFile start.");
            if (!fileCacheManager.shouldDownload(localPath, callback)) {
                return;
            }
            // Unlike downloadFileFromCos, the derived fileName is passed where that method passes
            // bean.filePath.
            CosManager.getInstance().downloadFile(context, buildDownloadParam(context, bucketAcl, bean.businessType,
                    "", "", bean.uniqueIdentifier), bean.url, fileName, new CosTaskCallBack() {
                @Override
                public void onSuccess(Object object) {
                    final String downloadResult = (String) object;
                    Logger.d("UploadAndDownloadManager downloadFileFromCos downloadFile onSuccess. downloadResult = " + downloadResult);
                    if (!TextUtils.isEmpty(downloadResult)) {
                        Logger.d("UploadAndDownloadManager downloadFileFromCos onSuccess getData = " + downloadResult);
                        // 文件读写逻辑
                        fileCacheManager.notifySuccess(localPath, finalUUIDcpon, fileName, lock);
                        // 上报日志
                        if (bean.isEnableCalculateTime()) {
                            cosConfigManager.reportDownload(bean, retry ? 3 : 2, false);
                        }
                    } else {
                        // 文件读写逻辑
                        fileCacheManager.notifyFailure(localPath, finalUUIDcpon, -502, "downloadResult is wrong.");
                        // 上报日志
                        if (bean.isEnableCalculateTime()) {
                            cosConfigManager.reportDownloadError(bean, retry ? 3 : 2,
                                    false, -502, "downloadResult is wrong.");
                        }
                    }
                }

                @Override
                public void onFail(int code, String s) {
                    Logger.e("UploadAndDownloadManager CosManager downloadFileFromCos onFail i = " + code + ", s = " + s + ", uuid = " + finalUUIDcpon);
                    // 文件读写逻辑
                    fileCacheManager.notifyFailure(localPath, finalUUIDcpon, code, "CosManager.downloadFile onFail, cos :" + s);
                    // 上报日志
                    if (bean.isEnableCalculateTime()) {
                        cosConfigManager.reportDownloadError(bean, retry ? 3 : 2, false, code, s);
                    }
                }

                @Override
                public void onProgress(long complete, long target) {
                    Logger.e("UploadAndDownloadManager CosManager downloadFileFromCos onProgress complete = " + complete + ", target = " + target + ", uuid = " + finalUUIDcpon);
                }
            });
        } else {
            Logger.d("UploadAndDownloadManager downloadFileFromCos downloadBytes start.");
            CosManager.getInstance().downloadBytes(context, buildDownloadParam(context, bucketAcl, bean.businessType, "",
                    "", bean.uniqueIdentifier), bean.url, "", new CosTaskCallBack() {
                @Override
                public void onSuccess(Object object) {
                    final byte[] downloadBytes = (byte[]) object;
                    Logger.d("UploadAndDownloadManager downloadBytes onSuccess bytes = " + downloadBytes);
                    if (downloadBytes != null && downloadBytes.length > 0) {
                        Logger.d("UploadAndDownloadManager downloadFileFromCos onSuccess getData = " + downloadBytes);
                        if (callback != null) {
                            callback.onSuccess(finalUUIDcpon, "", downloadBytes);
                        }
                        // 上报日志
                        if (bean.isEnableCalculateTime()) {
                            cosConfigManager.reportDownload(bean, retry ? 3 : 2, false);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(finalUUIDcpon, -502, "downloadResult is wrong");
                        }
                        // 上报日志
                        if (bean.isEnableCalculateTime()) {
                            cosConfigManager.reportDownloadError(bean, retry ? 3 : 2, false, -502, "downloadResult is wrong.");
                        }
                    }
                }

                @Override
                public void onFail(int code, String s) {
                    Logger.e("UploadAndDownloadManager CosManager downloadFileFromCos onFail i = " + code + ", s = " + s + ", uuid = " + finalUUIDcpon);
                    if (callback != null) {
                        callback.onFail(finalUUIDcpon, code, "CosManager.downloadBytes onFail, cos : " + s);
                    }
                    // 上报日志
                    if (bean.isEnableCalculateTime()) {
                        cosConfigManager.reportDownloadError(bean, retry ? 3 : 2, false, code, s);
                    }
                }

                @Override
                public void onProgress(long complete, long target) {
                    Logger.e("UploadAndDownloadManager CosManager downloadFileFromCos onProgress complete = " + complete + ", target = " + target + ", uuid = " + finalUUIDcpon);
                }
            });
        }
    }

    private void callbackOnSuccessCountDown(final ICosDownloadCallback callback, final CosDownloadBean bean,
                                            final String name, final byte[] bytes, final boolean isValid,
                                            final CountDownLatch countDownLatch) {
        // The callback runs later on the main thread, but the latch is counted down right away, so
        // a waiting thread may resume before onSuccess runs. The callback receives bean.uuid, not
        // any fallback name.
        SdkEnvironment.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(bean.uuid, name, bytes);
                }
            }
        });
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
        // The report happens only when the bean's timing flag is set, which the path rule's
        // isEnableLog decides in the download flows above.
        if (bean.isEnableCalculateTime()) {
            cosConfigManager.reportDownload(bean, 1, isValid);
        }
        Logger.e("UploadAndDownloadManager callbackOnSuccessCountDown countDown ---- thread name = "
                + Thread.currentThread().getName());
    }

    private void callbackOnFailCountDown(final ICosDownloadCallback callback, final CosDownloadBean bean,
                                         final int code, final String msg, final boolean isValid,
                                         final CountDownLatch countDownLatch) {
        // Same ordering as the success helper: onFail is posted to the main thread, then the latch
        // is released and the error is reported with type 1.
        SdkEnvironment.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.e("UploadAndDownloadManager onFail code = " + code + ", msg = " + msg + ", uuid = " + bean.uuid);
                if (callback != null) {
                    callback.onFail(bean.uuid, code, msg);
                }
            }
        });
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
        if (bean.isEnableCalculateTime()) {
            cosConfigManager.reportDownloadError(bean, 1, isValid, code, msg);
        }
    }

    /**
     * 图片下载（bucketAcl为0）
     */
    public void downloadImageDefaultAcl(Context context, final CosDownloadBean bean, ICosDownloadCallback callback) {
        // Delegates to the unsigned overload with bucketAcl 0, which sets retry to false.
        downloadImage(context, bean, 0, callback);
    }

    /**
     * Arguments go in the token-then-signature order of the overload it calls, so the download
     * ends in downloadFileFromCos.
     */
    public void downloadFileWithPath(Context context, final String token, final String signature, final CosDownloadBean bean, ICosDownloadCallback callback) {
        downloadImage(context, token, signature, bean, 0, callback);
    }

}
