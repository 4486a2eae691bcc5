/*
 * Starts a video upload once the upload path lookup answers, after checking that a path rule
 * exists and that any requested watermark is fully configured. It picks the server URL, builds the
 * watermark parameter with UploadAndDownloadManager.buildWatermarkParam and calls
 * CosManager.uploadVideo on bean.filePath with a VideoUploadTaskCallback, which reads this
 * object's fields through its parent reference. Each failure at this step is sent only to the
 * caller callback, if present.
 */
package com.wellevia.activity.cos;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.bean.open.CosUploadBean;
import com.wellevia.activity.bean.open.CosUploadPathRule;
import com.wellevia.activity.cos.callback.ICosGetUploadUrlCallback;
import com.wellevia.activity.cos.callback.ICosUploadVideoParamCallback;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.utils.Logger;
import com.wellevia.cos.api.CosManager;

/**
 * 上传视频获取上传路径回调
 */
class VideoUploadUrlCallback implements ICosGetUploadUrlCallback {
    
    /**
     * Video caller interface that receives the cover, access URL and JSON info on success; it may
     * be null, in which case failures are dropped without notice.
     */
    final ICosUploadVideoParamCallback callback;
    final CosUploadBean bean;
    final String uuid;
    final Context context;
    final GameUserInfo userInfo;
    
    final UploadAndDownloadManager manager;
    
    public VideoUploadUrlCallback(
            UploadAndDownloadManager manager,
            CosUploadBean bean,
            ICosUploadVideoParamCallback callback,
            String uuid,
            Context context,
            GameUserInfo userInfo) {
        this.manager = manager;
        this.bean = bean;
        this.callback = callback;
        this.uuid = uuid;
        this.context = context;
        this.userInfo = userInfo;
    }
    
    @Override
    public void onFail(int code, String msg) {
        if (callback != null) {
            callback.onFail(uuid, code, "CosManager.uploadVideoFromPath getCosUploadUrl onFail, msg : " + msg);
        }
    }
    
    @Override
    public void onSuccess(String url) {
        // Proceeds when either the looked-up url or bean.uploadUrl is non-empty; only when both
        // are empty does the -503 branch run.
        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(bean.uploadUrl)) {
            Logger.d("UploadAndDownloadManager uploadVideoFromPath getCosUploadUrl onSuccess. url = " + url + ", pathPrefix = " + bean.uploadUrl);
            CosUploadPathRule cosUploadPathRule = manager.getConfigManager().getPathRule(bean.businessType);
            if (cosUploadPathRule == null) {
                if (callback != null) {
                    callback.onFail(uuid, -503, "CosManager.uploadImage getCosUploadUrl cosUploadPathRule is empty. ");
                }
                return;
            }
            int isMustUpload = cosUploadPathRule.getIsMustUpload();
            boolean enableLog = cosUploadPathRule.isEnableLog() == 1;
            // True means the watermark setup is unusable: a watermark was requested but the rule
            // lacks gravity, dx, dy, dissolve or blogo. With no watermark requested the check
            // passes whatever the rule holds. Example: waterMark set and getDx empty gives true
            // and a -502 failure.
            boolean watermarkParamCheckResult;
            if (TextUtils.isEmpty(bean.waterMark)) {
                watermarkParamCheckResult = false;
            } else {
                watermarkParamCheckResult = TextUtils.isEmpty(cosUploadPathRule.getGravity())
                        || TextUtils.isEmpty(cosUploadPathRule.getDx())
                        || TextUtils.isEmpty(cosUploadPathRule.getDy())
                        || TextUtils.isEmpty(cosUploadPathRule.getDissolve())
                        || TextUtils.isEmpty(cosUploadPathRule.getBlogo());
            }
            // This return keeps the upload from starting, so no task callback exists and no error
            // report is made for this failure.
            if (watermarkParamCheckResult) {
                if (callback != null) {
                    callback.onFail(uuid, -502, "CosManager.uploadImage getCosUploadUrl waterMark. waterMark params error.");
                }
                return;
            }
            // bean.uploadUrl wins when non-empty; otherwise the url from the lookup is used.
            String serverUrl = !TextUtils.isEmpty(bean.uploadUrl) ? bean.uploadUrl : url;
            Logger.d("UploadAndDownloadManager uploadVideoFromPath uploadVideo start.");
            // The video is read from bean.filePath, not from a field of this class.
            CosManager.getInstance().uploadVideo(context,
                    UploadAndDownloadManager.getInstance().generateUploadParam(
                            bean,
                            userInfo,
                            "",
                            manager.getConfigManager().buildUrl(cosUploadPathRule.getHost(), serverUrl),
                            UploadAndDownloadManager.buildWatermarkParam(manager,
                                    bean.waterMark,
                                    bean.watermarkRuleExtend,
                                    cosUploadPathRule),
                            "",
                            0L,
                            cosUploadPathRule.getBucketAcl(),
                            cosUploadPathRule.getCloudType(),
                            manager.getConfigManager().toRuleConfig(cosUploadPathRule)
                    ),
                    bean.filePath,
                    new VideoUploadTaskCallback(this, isMustUpload, enableLog));
        } else {
            if (callback != null) {
                callback.onFail(uuid, -503, "CosManager.uploadVideoFromPath getCosUploadUrl url is empty. ");
            }
        }
    }
}
