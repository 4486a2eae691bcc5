/*
 * Continues a file-path upload once the upload path lookup answers: it resolves the path rule for
 * the bean's businessType, picks the server URL and hands the file at filePath to
 * CosManager.uploadFile with a FileUploadTaskCallback. Its fields hold the request state that the
 * task callback later reads through its parent reference. Errors at this stage reach only the
 * caller callback, without the error report the task callback makes.
 */
package com.wellevia.activity.cos;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.bean.open.CosUploadBean;
import com.wellevia.activity.bean.open.CosUploadPathRule;
import com.wellevia.activity.cos.callback.ICosGetUploadUrlCallback;
import com.wellevia.activity.cos.callback.ICosUploadCallback;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.utils.Logger;
import com.wellevia.cos.api.CosManager;

/**
 * 上传文件获取上传路径回调
 */
class FileUploadUrlCallback implements ICosGetUploadUrlCallback {
    
    final ICosUploadCallback callback;
    final CosUploadBean bean;
    final String uuid;
    final Context context;
    final GameUserInfo userInfo;
    /**
     * Passed unchanged to uploadFile; this class does not check that the path exists.
     */
    final String filePath;
    
    final UploadAndDownloadManager manager;
    
    public FileUploadUrlCallback(
            UploadAndDownloadManager manager,
            CosUploadBean bean,
            ICosUploadCallback callback,
            String uuid,
            Context context,
            GameUserInfo userInfo,
            String filePath) {
        this.manager = manager;
        this.bean = bean;
        this.callback = callback;
        this.uuid = uuid;
        this.context = context;
        this.userInfo = userInfo;
        this.filePath = filePath;
    }
    
    @Override
    public void onFail(int code, String msg) {
        if (callback != null) {
            callback.onFail(uuid, code, "CosManager.uploadFile getCosUploadUrl onFail, msg : " + msg);
        }
    }
    
    @Override
    public void onSuccess(String url) {
        // The step proceeds if either url or bean.uploadUrl is non-empty; when both are empty the
        // final else reports -503.
        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(bean.uploadUrl)) {
            Logger.d("UploadAndDownloadManager uploadFile getCosUploadUrl onSuccess. url = " + url + ", pathPrefix = " + bean.uploadUrl);
            CosUploadPathRule cosUploadPathRule = manager.getConfigManager().getPathRule(bean.businessType);
            if (cosUploadPathRule == null) {
                if (callback != null) {
                    callback.onFail(uuid, -503, "CosManager.uploadImage getCosUploadUrl cosUploadPathRule is empty. ");
                }
                return;
            }
            // isEnableLog must equal exactly 1 to turn on reporting in the task callback; any
            // other value turns it off.
            int isMustUpload = cosUploadPathRule.getIsMustUpload();
            boolean enableLog = cosUploadPathRule.isEnableLog() == 1;
            // Example: with bean.uploadUrl empty and url non-empty, url is used; with both set,
            // bean.uploadUrl is used.
            String serverUrl = !TextUtils.isEmpty(bean.uploadUrl) ? bean.uploadUrl : url;
            Logger.d("UploadAndDownloadManager uploadFile filePath start.");
            // The generated parameters leave the watermark and several string arguments empty and
            // the long at 0, unlike the video path, which passes a watermark.
            CosManager.getInstance().uploadFile(context,
                    UploadAndDownloadManager.getInstance().generateUploadParam(
                            bean,
                            userInfo,
                            "",
                            manager.getConfigManager().buildUrl(cosUploadPathRule.getHost(), serverUrl),
                            "",
                            "",
                            0L,
                            cosUploadPathRule.getBucketAcl(),
                            cosUploadPathRule.getCloudType(),
                            manager.getConfigManager().toRuleConfig(cosUploadPathRule)
                    ),
                    filePath,
                    new FileUploadTaskCallback(this, isMustUpload, enableLog));
            
        } else {
            if (callback != null) {
                callback.onFail(uuid, -503, "CosManager.uploadFile getCosUploadUrl url is empty. ");
            }
        }
    }
}
