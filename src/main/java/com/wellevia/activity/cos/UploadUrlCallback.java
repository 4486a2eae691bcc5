/*
 * Continues an upload once the upload URL has been fetched. It checks the URL, the business type's
 * path rule and, when a watermark is requested, the rule's watermark fields, then starts the SDK
 * upload of filePath through CosManager. The upload parameters combine the bean, the user info,
 * the rule's host and bucket settings, a watermark parameter and the rule config. The SDK's events
 * go to a new UploadTaskCallback carrying the rule's mustUpload and logging flags. Each failed
 * check stops with one onFail call to the uploader's callback, if one was given.
 */
package com.wellevia.activity.cos;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.bean.open.CosUploadBean;
import com.wellevia.activity.bean.open.CosUploadPathRule;
import com.wellevia.activity.cos.callback.ICosGetUploadUrlCallback;
import com.wellevia.activity.cos.callback.ICosUploadParamCallback;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.utils.Logger;
import com.wellevia.cos.api.CosManager;

class UploadUrlCallback implements ICosGetUploadUrlCallback {
    final UploadAndDownloadManager manager;
    final CosUploadBean uploadBean;
    final ICosUploadParamCallback paramCallback;
    final String uuid;
    final Context uploadContext;
    final GameUserInfo userInfo;
    final String filePath;

    public UploadUrlCallback(UploadAndDownloadManager manager, CosUploadBean uploadBean,
                             ICosUploadParamCallback callback, String uuid, Context context, GameUserInfo userInfo,
                             String  filePath) {
        this.manager = manager;
        this.uploadBean = uploadBean;
        this.paramCallback = callback;
        this.uuid = uuid;
        this.uploadContext = context;
        this.userInfo = userInfo;
        this.filePath = filePath;
    }

    @Override
    public void onFail(int code, String errorMessage) {
        if (paramCallback != null) {
            paramCallback.onFail(uuid, code, "CosManager.uploadImage getCosUploadUrl onFail, " +
                    "msg : " + errorMessage);
        }
    }

    @Override
    public void onSuccess(String url) {
        // This fails only when both the fetched url and the bean's own uploadUrl are empty; either
        // one is enough to continue, and uploadUrl takes precedence below.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(uploadBean.uploadUrl)) {
            if (paramCallback != null) {
                paramCallback.onFail(uuid, -503,
                        "CosManager.uploadImage getCosUploadUrl url is empty. ");
            }
            return;
        }

        // pathPrefix is simply the fetched url, and it can be empty here when uploadBean.uploadUrl
        // is set.
        String pathPrefix = url;
        Logger.d("UploadAndDownloadManager uploadImage getCosUploadUrl onSuccess. url = " + url + ", pathPrefix = " +
                uploadBean.uploadUrl);
        CosUploadPathRule cosUploadPathRule = UploadAndDownloadManager.getConfigManager(manager).getPathRule(uploadBean.businessType);
        if (cosUploadPathRule == null) {
            if (paramCallback != null) {
                paramCallback.onFail(uuid, -503, "CosManager.uploadImage getCosUploadUrl " +
                        "cosUploadPathRule is empty. ");
            }
            return;
        }
        // Only the value 1 turns on the success and error reports in UploadTaskCallback.
        boolean enableLog = cosUploadPathRule.isEnableLog() == 1;

        //校验ruleConfig的水印字段
        if (!TextUtils.isEmpty(uploadBean.waterMark)) {
            if (TextUtils.isEmpty(cosUploadPathRule.getGravity())
                    || TextUtils.isEmpty(cosUploadPathRule.getDx())
                    || TextUtils.isEmpty(cosUploadPathRule.getDy())
                    || TextUtils.isEmpty(cosUploadPathRule.getDissolve())
                    || TextUtils.isEmpty(cosUploadPathRule.getBlogo())) {
                if (paramCallback != null) {
                    paramCallback.onFail(uuid, -502, "CosManager" +
                            ".uploadImage getCosUploadUrl waterMark. waterMark params error.");
                }
                return;
            }
        }

        int mustUpload = cosUploadPathRule.getIsMustUpload();
        // Example: a fetched url "imgs/a" with an empty uploadBean.uploadUrl uploads to
        // buildUrl(host, "imgs/a"); a non-empty uploadUrl replaces "imgs/a".
        String finalUrl = pathPrefix;
        if (!TextUtils.isEmpty(uploadBean.uploadUrl)) {
            finalUrl = uploadBean.uploadUrl;
        }
        Logger.d("UploadAndDownloadManager CosManager uploadImage filePath start.");
        // The config manager builds the destination URL from the rule's host and finalUrl, and the
        // rule's bucket ACL, cloud type and converted rule config are passed with it into
        // generateUploadParam.
        CosManager.getInstance().uploadImage(uploadContext,
                            UploadAndDownloadManager.getInstance().generateUploadParam(uploadBean, userInfo, "",
                                            UploadAndDownloadManager.getConfigManager(manager).buildUrl(cosUploadPathRule.getHost(), finalUrl),
                                               UploadAndDownloadManager.buildWatermarkParam(manager, uploadBean.waterMark, uploadBean.watermarkRuleExtend, cosUploadPathRule),
                                                        "", 0L, cosUploadPathRule.getBucketAcl(),
                                cosUploadPathRule.getCloudType(), UploadAndDownloadManager.getConfigManager(manager).toRuleConfig(cosUploadPathRule)
                                        ), filePath,
                                new UploadTaskCallback(this, mustUpload, enableLog)
        );
    }
}
