/*
 * Receives the download URL for a COS object and starts the byte download. It carries the full
 * context of one request: manager, caller callback, bean, context, type, folder, prefix, download
 * and cache keys, and a latch with its release flag. The later stages, CosDownloadTaskCallback and
 * then possibly CosDownloadCacheCallback, read that context back through their reference chain.
 * Every failure here goes through the manager's callbackOnFail with the same latch arguments.
 */
package com.wellevia.activity.cos;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.bean.open.CosDownloadBean;
import com.wellevia.activity.cos.callback.ICosDownloadCallback;
import com.wellevia.activity.utils.Logger;
import com.wellevia.cos.api.CosManager;
import com.wellevia.cos.api.request.DownloadRequestParam;

import java.util.concurrent.CountDownLatch;

class CosDownloadUrlCallback implements CosUploadManager.DownloadUrlCallback {

    final UploadAndDownloadManager manager;
    final ICosDownloadCallback downloadCallback;
    final String uuid;
    final CosDownloadBean downloadBean;
    final Context appContext;
    final int downloadType;
    final String folder;
    final String prefix;
    /**
     * downloadKey is passed to CosManager.downloadBytes. cacheKey is used later to store the
     * result in ImageCacheManager.
     */
    final String downloadKey;
    final String cacheKey;
    /**
     * These two are not used here. They are passed to every callbackOnSuccess and callbackOnFail
     * call along the chain.
     */
    final boolean releaseLatch;
    final CountDownLatch latch;

    public CosDownloadUrlCallback(UploadAndDownloadManager manager, ICosDownloadCallback downloadCallback, String uuid, CosDownloadBean downloadBean, Context appContext, int downloadType, String folder, String prefix, String downloadKey, String cacheKey, boolean releaseLatch, CountDownLatch latch) {
        this.manager = manager;
        this.downloadCallback = downloadCallback;
        this.uuid = uuid;
        this.downloadBean = downloadBean;
        this.appContext = appContext;
        this.downloadType = downloadType;
        this.folder = folder;
        this.prefix = prefix;
        this.downloadKey = downloadKey;
        this.cacheKey = cacheKey;
        this.releaseLatch = releaseLatch;
        this.latch = latch;
    }

    @Override
    public void onFail(int code, String msg) {
        // The URL service's code and message are passed on unchanged.
        UploadAndDownloadManager.callbackOnFail(manager, this.downloadCallback, this.downloadBean, code, msg, this.releaseLatch, this.latch);
    }

    @Override
    public void onResult(String downloadUrl) {
        // An empty or null URL is reported as -501, and no download starts.
        if (TextUtils.isEmpty(downloadUrl)) {
            UploadAndDownloadManager.callbackOnFail(manager, this.downloadCallback, this.downloadBean, -501, "getDownloadUrl error.", this.releaseLatch, this.latch);
        } else {
            Logger.d("UploadAndDownloadManager downloadImageFromCos businessType downloadBytes start. ");

            DownloadRequestParam param;

            // If the config manager has a path rule for the bean's business type, the full builder
            // is used. It adds the rule's spam and default picture values and the fixed "photo"
            // argument. With no config manager or no rule, the shorter builder is used with the
            // same base fields.
            if (UploadAndDownloadManager.getConfigManager(manager) != null && UploadAndDownloadManager.getConfigManager(manager).getPathRule(this.downloadBean.businessType) != null) {
                Logger.d("UploadAndDownloadManager mUploadBySignature getPath bean.businessType = " + this.downloadBean.businessType);
                param = UploadAndDownloadManager.buildDownloadParamFull(manager,
                        this.appContext,
                        this.downloadType,
                        this.downloadBean.businessType,
                        this.folder,
                        this.prefix,
                        this.downloadBean.uniqueIdentifier,
                        UploadAndDownloadManager.getConfigManager(manager).getPathRule(this.downloadBean.businessType).getSpamPicture(),
                        UploadAndDownloadManager.getConfigManager(manager).getPathRule(this.downloadBean.businessType).getDefaultPicture(),
                        "photo");
            } else {
                param = UploadAndDownloadManager.buildDownloadParam(manager,
                        this.appContext, this.downloadType,
                        this.downloadBean.businessType,
                        this.folder,
                        this.prefix,
                        this.downloadBean.uniqueIdentifier);
            }

            // The download uses both the fetched URL and downloadKey. Its result comes back to
            // CosDownloadTaskCallback, which reads this object's fields.
            CosManager.getInstance().downloadBytes(this.appContext, param, downloadUrl, this.downloadKey, new CosDownloadTaskCallback(this));
        }
    }
}
