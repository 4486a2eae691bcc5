/*
 * Wraps the COS upload and download manager behind one singleton that must be initialized before
 * use. init checks that the CosManager class can be loaded, then configures CosManager with the
 * app id, key and optional limits. It records the result in mIsInit, along with the SDK type, the
 * channel and a per-appId signature map. The transfer methods check both mIsInit and ActivitySDK's
 * own init flag and report -500 through the callback when either is false. Most signed and content
 * calls also report -501 for an empty signature, data or path; otherwise each call goes to
 * UploadAndDownloadManager. Unsigned single uploads may first re-point SdkEnvironment and
 * CosManager at another app id, using the stored signature map.
 */
package com.wellevia.activity.open.sub;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.bean.open.CosBatchDownloadBean;
import com.wellevia.activity.bean.open.CosDownloadBean;
import com.wellevia.activity.bean.open.CosUploadBean;
import com.wellevia.activity.bean.open.CosUploadImageResult;
import com.wellevia.activity.bean.open.CosUploadSignatureBean;
import com.wellevia.activity.cache.ImageCacheManager;
import com.wellevia.activity.cos.UploadAndDownloadManager;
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
import com.wellevia.activity.manager.DebugModeManager;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.utils.Logger;
import com.wellevia.cos.api.CosManager;
import com.wellevia.cos.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: cos相关api封装类
 */
public class CosAPI {

    /**
     * Set only by init. While it is false, each guarded method fails with -500, except
     * cancelDownloadTask, which does nothing.
     */
    private boolean mIsInit = false;
    /**
     * mSDKType and mChannelType are saved by init so that checkSupportAppId can rebuild
     * SdkEnvironment and AppConfig with the same SDK type and channel.
     */
    private int mSDKType = 0;
    private int mChannelType = 0;
    /**
     * Maps an appId to a signature, taken from init's localMap. While it is null,
     * checkSupportAppId never switches apps.
     */
    private Map<String, String> mSignature = null;


    private CosAPI() {
    }

    /**
     * 静态初始化真正维护单例对象
     */
    public static class CosApiHolder {
        /**
         * Created on first access through the holder class, as in ConfigAPI, so getInstance needs
         * no locking.
         */
        public static final CosAPI INSTANCE = new CosAPI();

        private CosApiHolder() {
        }
    }

    /**
     * 获取单例对象
     */
    public static CosAPI getInstance() {
        return CosApiHolder.INSTANCE;
    }

    /**
     * appId与当前全局配置不同时，用本地内置signature重新初始化
     */
    private void checkSupportAppId(Context context, String appId) {
        // Without an appId or a context there is nothing to switch to, and the current
        // configuration stays in place.
        if (TextUtils.isEmpty(appId) || context == null) {
            return;
        }
        // A matching appId is a no-op, and a switch needs a non-empty stored signature for the new
        // appId; without one the upload runs under the current config. Example: current "A", bean
        // "B", map {"B": "s"}: SdkEnvironment is re-initialized with "B" and "s" as its key, then
        // CosManager gets AppConfig("B", "s", mSDKType).
        if (!TextUtils.equals(SdkEnvironment.getInstance().getAppId(), appId)) {
            if (mSignature != null && !TextUtils.isEmpty(mSignature.get(appId))) {
                SdkEnvironment.getInstance().init(context, appId, mSignature.get(appId), mSDKType, mChannelType);
            } else {
                return;
            }
            // Nothing switches back afterwards, so later calls also run under the new appId.
            AppConfig appConfig = new AppConfig(appId, mSignature.get(appId), mSDKType);
            CosManager.getInstance().initAppConfig(context, appConfig);
        }
    }

    private void setLogDebug(Context context) {
        // Only turns CosManager logging on, never off. It does so only when init succeeded,
        // ActivitySDK is initialized and DebugModeManager allows debug for this context.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            boolean isDebug = DebugModeManager.getInstance().isDebugAllowed(context);
            if (isDebug) {
                CosManager.getInstance().setLogDebug(true);
            }
        }
    }

    /**
     * 取消下载任务
     * @param taskId
     */
    public void cancelDownloadTask(String taskId) {
        // Unlike the other guards, this one reports nothing; the cancel request is simply dropped.
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            return;
        }
        CosManager.getInstance().cancelDownloadCall(taskId);
    }

    /**
     * 选择图片
     * @param activity
     * @param callback
     */
    public void chooseAvatarUpload(Activity activity, ICosUploadParamCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        UploadAndDownloadManager.getInstance().chooseAvatarUpload(activity, callback);
    }

    /**
     * 选择图片上传
     * @param activity
     * @param callback
     */
    public void chooseImageUpload(Activity activity, ICosSelectImgUploadParamCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail(-500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        UploadAndDownloadManager.getInstance().chooseImageUpload(activity, callback);
    }

    /**
     * 选择视频上传
     * @param activity
     * @param callback
     */
    public void chooseVideoUpload(Activity activity, ICosUploadVideoParamCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        UploadAndDownloadManager.getInstance().chooseVideoUpload(activity, callback);
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // No init guard: the image cache is cleared even before init.
        ImageCacheManager.getInstance().clearCache();
    }

    /**
     * 根据uuid批量下载文件
     * @param context
     * @param bean
     * @param callback
     */
    public void downloadBatchImageByUuid(Context context, CosBatchDownloadBean bean, ICosDownloadCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        UploadAndDownloadManager.getInstance().downloadBatchImageByUuid(context, bean, callback);
    }

    /**
     * 根据CosDownloadBean下载文件
     * @param context
     * @param cosBean
     * @param callback
     */
    public void downloadFile(Context context, CosDownloadBean cosBean, ICosDownloadCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        // Calls the same manager method name as downloadImage, but with an extra 0 argument, which
        // selects a different overload.
        UploadAndDownloadManager.getInstance().downloadImage(context, cosBean, 0, callback);
    }

    /**
     * 根据CosDownloadBean下载图片
     * @param context
     * @param cosBean 下载cos bean对象
     * @param callback 下载结果回调
     */
    public void downloadImage(Context context, CosDownloadBean cosBean, ICosDownloadCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        UploadAndDownloadManager.getInstance().downloadImage(context, cosBean, callback);
    }

    /**
     * 下载签名文件
     * @param context
     * @param cosMsg
     * @param signature 签名
     * @param bean
     * @param callback
     */
    public void downloadSignatureFile(Context context, String cosMsg, String signature, CosDownloadBean bean, ICosDownloadCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        // The signature is checked only for emptiness before it is passed on together with cosMsg.
        if (TextUtils.isEmpty(signature)) {
            if (callback != null) {
                callback.onFail("", -501, "CosAPI CosManager : signature is empty.");
            }
            return;
        }
        UploadAndDownloadManager.getInstance().downloadImage(context, cosMsg, signature, bean, 0,callback);
    }

    /**
     * 下载签名图片
     * @param context
     * @param cosMsg
     * @param signature 签名
     * @param cosBean 下载的cos msg对象
     * @param callback 下载结果回调
     */
    public void downloadSignatureImage(Context context, String cosMsg, String signature, CosDownloadBean cosBean, ICosDownloadCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        if (TextUtils.isEmpty(signature)) {
            if (callback != null) {
                callback.onFail("", -501, "CosAPI CosManager : signature is empty.");
            }
            return;
        }
        UploadAndDownloadManager.getInstance().downloadImage(context, cosMsg, signature, cosBean, callback);
    }

    /**
     * 下载签名视频
     * @param context
     * @param cosMsg
     * @param signature 签名
     * @param cosBean
     * @param callback
     */
    public void downloadSignatureVideo(Context context, String cosMsg, String signature, CosDownloadBean cosBean, ICosDownloadCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        if (TextUtils.isEmpty(signature)) {
            if (callback != null) {
                callback.onFail("", -501, "CosAPI CosManager : signature is empty.");
            }
            return;
        }
        // Signed videos go through downloadFileWithPath rather than downloadImage.
        UploadAndDownloadManager.getInstance().downloadFileWithPath(context, cosMsg, signature, cosBean, callback);
    }

    /**
     * 根据CosDownloadBean下载视频
     * @param context
     * @param cosBean
     * @param callback
     */
    public void downloadVideo(Context context, CosDownloadBean cosBean, ICosDownloadCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        // Unsigned videos use downloadImageDefaultAcl, not the path used for signed videos.
        UploadAndDownloadManager.getInstance().downloadImageDefaultAcl(context, cosBean, callback);
    }

    /**
     * 获取加密内容
     * @param context
     * @param data
     * @param cosMsg
     * @param isEncrypt true: 图片内容加密 false: 不加密
     * @param callback
     */
    public void getContentWithData(Context context, byte[] data, String cosMsg, boolean isEncrypt, ICosGetEncryptContentWithDataCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail(-500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        if ((null == data || data.length == 0) && callback != null) {
            callback.onFail(-501, "getEncryptContentWithData : data is empty.");
            return;
        }
        UploadAndDownloadManager.getInstance().getEncryptContentWithData(context, data, cosMsg, isEncrypt, callback);
    }

    /**
     * 获取加密内容
     * @param context
     * @param filePath 文件路径
     * @param cosMsg
     * @param isEncrypt true: 图片内容加密 false: 不加密
     * @param callback
     */
    public void getContentWithFilePath(Context context, String filePath, String cosMsg, boolean isEncrypt, ICosGetEncryptContentWithFilePathCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail(-500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        if (TextUtils.isEmpty(filePath) && callback != null) {
            callback.onFail(-501, "getContentWithFilePath : filePath is empty.");
            return;
        }
        UploadAndDownloadManager.getInstance().getEncryptContentWithFilePath(context, filePath, cosMsg, isEncrypt, callback);
    }

    /**
     * 获取cos上传url
     * @param context
     * @param cosMsg
     * @param callback
     */
    public void getCosUploadUrl(Context context, String cosMsg, ICosGetUploadUrlCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail(-500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        UploadAndDownloadManager.getInstance().getUploadUrl(context, cosMsg, callback);
    }

    /**
     * 初始化CosAPI
     * @param context 上下文
     * @param appId cos appId
     * @param appKey cos appKey
     * @param sType SDK类型
     * @param cType 渠道id
     * @param domain cos资源地址域名
     * @param checkDomain cos校验域名
     * @param imageMaxSize 图片资源最大大小
     * @param videoMaxSize 视频资源最大大小
     * @param fileMaxSize 文件资源最大大小
     * @param fullChannelId 完整渠道id
     * @param mediaId cos mediaId
     * @param localMap 本地内置signature，按appId索引
     */
    public void init(Context context, String appId, String appKey, int sType, int cType, String domain,
                     String checkDomain, int imageMaxSize, int videoMaxSize, int fileMaxSize,
                     String fullChannelId, String mediaId, Map<String, String> localMap) {
        try {
            // If the CosManager class cannot be loaded, init returns before storing anything, so
            // mIsInit stays false and every guarded call fails with -500.
            Class.forName("com.wellevia.cos.api.CosManager");
        } catch (Exception e) {
            return;
        }
        // Stored before CosManager is configured and whatever the outcome, because
        // checkSupportAppId reuses them later.
        mSDKType = sType;
        mSignature = localMap;
        mChannelType = cType;
        AppConfig appConfig = new AppConfig(appId, appKey, sType);
        Logger.d(" CosAPI AppConfig appId = " + appId + ", sdkType = " + sType);
        // A false result from initAppConfig still counts as success when CosManager.isInitSDK
        // reports true, so a repeated init can keep mIsInit true.
        mIsInit = CosManager.getInstance().initAppConfig(context, appConfig)
                || CosManager.getInstance().isInitSDK();
        Logger.d(" CosAPI init mIsInit = " + mIsInit);
        // Each optional setting below is applied only when it is given, meaning a non-empty string
        // or a size above zero, so 0 or empty leaves that setting untouched. They are applied even
        // when mIsInit is false.
        Logger.d(" CosAPI init domain = " + domain + ", checkDomain = " + checkDomain);
        // 设置资源域名
        if (!TextUtils.isEmpty(domain)) {
            CosManager.getInstance().setDomain(domain);
        }
        // 设置上传图片最大的尺寸
        if (imageMaxSize > 0) {
            CosManager.getInstance().setImageMaxSize(imageMaxSize);
        }
        // 设置上传视频最大的尺寸
        if (videoMaxSize > 0) {
            CosManager.getInstance().setVideoMaxSize(videoMaxSize);
        }
        // 设置上传文件最大的尺寸
        if (fileMaxSize > 0) {
            CosManager.getInstance().setFileMaxSize(fileMaxSize);
        }
        // 设置渠道
        if (!TextUtils.isEmpty(fullChannelId)) {
            CosManager.getInstance().setFullChannelId(fullChannelId);
        }
        // 设置媒体业务Id
        if (!TextUtils.isEmpty(mediaId)) {
            CosManager.getInstance().setFullMediaId(mediaId);
        }
        if (!TextUtils.isEmpty(checkDomain)) {
            CosManager.getInstance().setCheckDomain(checkDomain);
        }
        // Runs last so that it reads the mIsInit value just computed.
        setLogDebug(context);
    }

    /**
     * 设置当前游戏的语言
     * @param language 当前游戏的语言
     */
    public void setGameLanguage(String language) {
        Logger.d("[setGameLanguage] CosAPI language = " + language);
        // Empty or null values are never forwarded. This method has no init guard.
        if (!TextUtils.isEmpty(language)) {
            CosManager.getInstance().setGameLanguage(language);
        }
    }

    /**
     * 上传文件
     * @param context
     * @param uploadBean CosUploadBean类型的url相关数据
     * @param callback  上传回调
     */
    public void uploadFile(Context context, CosUploadBean uploadBean, ICosUploadCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        // Only unsigned uploads with a non-null bean run checkSupportAppId, which may
        // re-initialize SdkEnvironment and CosManager for the bean's appId before the upload
        // starts.
        if (uploadBean != null) {
            checkSupportAppId(context, uploadBean.appId);
        }
        // The empty string fills the argument slot that uploadSignatureFile fills with its
        // signature.
        UploadAndDownloadManager.getInstance().uploadFile(context, "", uploadBean, callback);
    }

    /**
     * 从活动上下文开启上传
     * @param context 上下文
     * @param uploadBean CosUploadBean类型的url相关数据
     * @param callback 上传回调
     */
    public void uploadImage(Context context, CosUploadBean uploadBean, ICosUploadParamCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        if (uploadBean != null) {
            checkSupportAppId(context, uploadBean.appId);
        }
        UploadAndDownloadManager.getInstance().uploadImage(context, "", uploadBean, callback);
    }

    /**
     * 多张图片上传
     * @param context 上下文
     * @param uploadBeans CosUploadBean集合
     * @param callback 上传回调
     */
    public void uploadImageList(Context context, List<CosUploadBean> uploadBeans, ICosUploadImageListCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                // Failure is reported through onResult, with one entry per bean, each carrying
                // code -500. Example: three beans give a list of three results.
                List<CosUploadImageResult> resultList = new ArrayList<>();
                for (CosUploadBean uploadBeantmp : uploadBeans) {
                    CosUploadImageResult resultBean = new CosUploadImageResult();
                    resultBean.setCode(-500);
                    resultBean.setMsg("CosAPI CosManager initialized failed");
                    resultList.add(resultBean);
                }
                callback.onResult(resultList);
            }
            return;
        }
        // Unlike the single-item uploads, no appId check runs for the list.
        UploadAndDownloadManager.getInstance().uploadMultiImageList(context, "", uploadBeans, callback);
    }

    /**
     * 从路径上传文件
     * @param context 上下文
     * @param signature 签名
     * @param uploadBean CosUploadBean类型的url相关数据
     * @param callback 上传回调
     */
    public void uploadSignatureFile(Context context, String signature, CosUploadSignatureBean uploadBean, ICosUploadCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        if (TextUtils.isEmpty(signature)) {
            if (callback != null) {
                callback.onFail("", -501, "CosAPI CosManager : signature is empty.");
            }
            return;
        }
        // Passes the signature into the same manager uploadFile that unsigned uploadFile calls
        // with "".
        UploadAndDownloadManager.getInstance().uploadFile(context, signature, uploadBean, callback);
    }

    /**
     * 从路径开始上传图片
     * @param context 上下文
     * @param signature 签名
     * @param uploadBean CosUploadBean类型的url相关数据
     * @param callback 上传图片结果回调
     */
    public void uploadSignatureImage(Context context, String signature, CosUploadSignatureBean uploadBean, ICosUploadCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        if (TextUtils.isEmpty(signature)) {
            if (callback != null) {
                callback.onFail("", -501, "CosAPI CosManager : signature is empty.");
            }
            return;
        }
        // Signed images go to the manager's uploadSignatureFile, while this class's
        // uploadSignatureFile uses the manager's uploadFile.
        UploadAndDownloadManager.getInstance().uploadSignatureFile(context, signature, uploadBean, callback);
    }

    /**
     * 从路径上传视频
     * @param context 上下文
     * @param signature 签名
     * @param uploadBean CosUploadBean类型的url相关数据
     * @param callback 上传视频结果回调
     */
    public void uploadSignatureVideo(Context context, String signature, CosUploadSignatureBean uploadBean, ICosUploadVideoCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        if (TextUtils.isEmpty(signature)) {
            if (callback != null) {
                callback.onFail("", -501, "CosAPI CosManager : signature is empty.");
            }
            return;
        }
        // Same guards as the other signed uploads, and no appId check runs.
        UploadAndDownloadManager.getInstance().uploadSignatureVideo(context, signature, uploadBean, callback);
    }

    /**
     * 从活动上下文开启上传视频
     * @param context 上下文
     * @param uploadBean CosUploadBean类型的url相关数据
     * @param callback 上传回调
     */
    public void uploadVideo(Context context, CosUploadBean uploadBean, ICosUploadVideoParamCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        if (uploadBean != null) {
            // Same appId check as uploadFile and uploadImage, applied before the video upload.
            checkSupportAppId(context, uploadBean.appId);
        }
        UploadAndDownloadManager.getInstance().uploadVideo(context, "", uploadBean, callback);
    }

    /**
     * 视频地址上传
     * @param context 上下文
     * @param cosMsg
     * @param callback 上传回调
     */
    public void videoUploadFromPath(Context context, String cosMsg, ICosUploadVideoParamCallback callback) {
        if (!mIsInit || !ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail("", -500, "CosAPI CosManager initialized failed");
            }
            return;
        }
        // Passes cosMsg to a different uploadVideo overload that takes no bean, so no appId check
        // runs.
        UploadAndDownloadManager.getInstance().uploadVideo(context, cosMsg, callback);
    }
}
