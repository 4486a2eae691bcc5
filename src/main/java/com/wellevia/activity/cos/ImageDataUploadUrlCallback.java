/*
 * Receives the upload URL for an image held in memory and starts the COS upload. In order, it
 * checks the URL, looks up the path rule for the bean's business type and checks the watermark
 * settings. It then builds the upload parameters through the manager and config manager and
 * uploads the bytes with an UploadImageTaskCallback, which carries the rule's mustUpload and log
 * flags. UploadImageTaskCallback and UploadCheckResultCallback later read this object's manager,
 * bean, callback and uuid to report the final outcome.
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

class ImageDataUploadUrlCallback implements ICosGetUploadUrlCallback {

    final UploadAndDownloadManager manager;
    final CosUploadBean bean;
    final ICosUploadParamCallback callback;
    final String uuid;
    final Context context;
    final GameUserInfo info;
    final byte[] bytes;

    public ImageDataUploadUrlCallback(UploadAndDownloadManager manager, CosUploadBean bean, ICosUploadParamCallback callback, String uuid, Context context, GameUserInfo info, byte[] bytes) {
        this.manager = manager;
        this.bean = bean;
        this.callback = callback;
        this.uuid = uuid;
        this.context = context;
        this.info = info;
        this.bytes = bytes;
    }

    @Override
    public void onSuccess(String url) {
        // The upload goes ahead if either the fetched url or bean.uploadUrl is non-empty; -503 is
        // reported only when both are empty.
        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(this.bean.uploadUrl)) {
            String finalUrl = url;
            Logger.d("UploadAndDownloadManager uploadImage getCosUploadUrl onSuccess. url = " + url + ", pathPrefix = " + this.bean.uploadUrl);
            CosUploadPathRule cosUploadPathRule = UploadAndDownloadManager.getConfigManager(this.manager).getPathRule(this.bean.businessType);
            if (cosUploadPathRule == null) {
                if (this.callback != null) {
                    this.callback.onFail(this.uuid, -503, "CosManager.uploadImage getCosUploadUrl cosUploadPathRule is empty. ");
                }

            } else {
                int isEnableLog = cosUploadPathRule.isEnableLog();
                // Reporting is on only when isEnableLog is exactly 1. Any other value turns off
                // the upload reports in UploadImageTaskCallback.
                boolean isLog = isEnableLog == 1;
                // && binds tighter than ||. So the upload goes ahead when the bean has no
                // watermark, or when the rule's gravity, dx, dy, dissolve and blogo are all
                // non-empty. For example, a watermark with an empty dy fails with -502.
                if (TextUtils.isEmpty(this.bean.waterMark) || !TextUtils.isEmpty(cosUploadPathRule.getGravity()) && !TextUtils.isEmpty(cosUploadPathRule.getDx()) && !TextUtils.isEmpty(cosUploadPathRule.getDy()) && !TextUtils.isEmpty(cosUploadPathRule.getDissolve()) && !TextUtils.isEmpty(cosUploadPathRule.getBlogo())) {

                    int mustUpload = cosUploadPathRule.getIsMustUpload();

                    String host = cosUploadPathRule.getHost();

                    // a path prefix given in the bean takes precedence over the fetched url
                    if (!TextUtils.isEmpty(this.bean.uploadUrl)) {
                        finalUrl = this.bean.uploadUrl;
                    }

                    Logger.d("UploadAndDownloadManager CosManager uploadImage data start.");
                    // buildUrl joins the rule's host with the chosen URL. The parameters also take
                    // the watermark parameter, the rule's bucket ACL and cloud type, and the rule
                    // turned into a config by toRuleConfig. The other slots get empty strings and
                    // 0.
                    CosManager.getInstance().uploadImage(this.context,
                            UploadAndDownloadManager.getInstance().generateUploadParam(this.bean,
                                    this.info, "",
                                    UploadAndDownloadManager.getConfigManager(this.manager).buildUrl(host, finalUrl),
                                    UploadAndDownloadManager.buildWatermarkParam(this.manager, this.bean.waterMark, this.bean.watermarkRuleExtend, cosUploadPathRule), "", (long) 0, cosUploadPathRule.getBucketAcl(), cosUploadPathRule.getCloudType(), UploadAndDownloadManager.getConfigManager(this.manager).toRuleConfig(cosUploadPathRule)),
                            this.bytes, new UploadImageTaskCallback(this, mustUpload, isLog));
                } else {
                    if (this.callback != null) {
                        this.callback.onFail(this.uuid, -502, "CosManager.uploadImage getCosUploadUrl waterMark. waterMark params error.");
                    }
                }
            }
        } else {
            if (this.callback != null) {
                this.callback.onFail(this.uuid, -503, "CosManager.uploadImage getCosUploadUrl url is empty. ");
            }

        }
    }

    @Override
    public void onFail(int code, String msg) {
        // The URL service's error code goes through unchanged; only the message gets a prefix.
        if (this.callback != null) {
            this.callback.onFail(this.uuid, code, "CosManager.uploadImage getCosUploadUrl onFail, msg : " + msg);
        }
    }
}
