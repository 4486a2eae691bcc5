/*
 * Completes the step after the download URL lookup. It copies the business type's cut rule and
 * logging flag from the config manager's path rule onto the download bean, then starts the signed
 * download through downloadSignatureImage2. onFail and onResult take this same route, so a failed
 * lookup still goes on to the download with the bean as it stands. All state comes from the
 * ImageUrlCallback that created this callback.
 */
package com.wellevia.activity.cos;

import android.text.TextUtils;

class CutRuleCallback implements CosUploadManager.DownloadUrlCallback {
    final ImageUrlCallback imageUrlCallback;

    public CutRuleCallback(ImageUrlCallback imageUrlCallback) {
        this.imageUrlCallback = imageUrlCallback;
    }

    @Override
    public void onFail(int code, String errorMessage) {
        // When the business type has no path rule, cutRule and the timing flag on the bean are
        // left untouched.
        if (UploadAndDownloadManager.getConfigManager(imageUrlCallback.manager).getPathRule(imageUrlCallback.downloadBean.businessType) !=
                null) {
            // An empty cut rule in the config does not overwrite whatever cutRule the bean already
            // holds.
            if (!TextUtils.isEmpty(UploadAndDownloadManager.getConfigManager(imageUrlCallback.manager)
                    .getPathRule(imageUrlCallback.downloadBean.businessType).getCutRule())) {
                imageUrlCallback.downloadBean.cutRule = UploadAndDownloadManager.getConfigManager(imageUrlCallback.manager)
                        .getPathRule(imageUrlCallback.downloadBean.businessType).getCutRule();
            }
            imageUrlCallback.downloadBean.setEnableCalculateTime(
                    UploadAndDownloadManager.getConfigManager(imageUrlCallback.manager)
                    .getPathRule(imageUrlCallback.downloadBean.businessType).isEnableLog());
        }
        UploadAndDownloadManager.downloadSignatureImage2(imageUrlCallback.manager,
                imageUrlCallback.appContext, imageUrlCallback.downloadBean, imageUrlCallback.downloadType,
                imageUrlCallback.accessKey, imageUrlCallback.secretKey, imageUrlCallback.callback);
    }

    /**
     * The result string is not read here; downloadSignatureImage2 receives the bean carrying the
     * url that ImageUrlCallback stored on it.
     */
    @Override
    public void onResult(String result) {
        if (UploadAndDownloadManager.getConfigManager(imageUrlCallback.manager).getPathRule(imageUrlCallback.downloadBean.businessType) !=
                null) {
            if (!TextUtils.isEmpty(UploadAndDownloadManager.getConfigManager(imageUrlCallback.manager)
                    .getPathRule(imageUrlCallback.downloadBean.businessType).getCutRule())) {
                imageUrlCallback.downloadBean.cutRule = UploadAndDownloadManager.getConfigManager(imageUrlCallback.manager)
                        .getPathRule(imageUrlCallback.downloadBean.businessType).getCutRule();
            }
            imageUrlCallback.downloadBean.setEnableCalculateTime(
                    UploadAndDownloadManager.getConfigManager(imageUrlCallback.manager)
                    .getPathRule(imageUrlCallback.downloadBean.businessType).isEnableLog());
        }
        UploadAndDownloadManager.downloadSignatureImage2(imageUrlCallback.manager,
                imageUrlCallback.appContext, imageUrlCallback.downloadBean, imageUrlCallback.downloadType,
                imageUrlCallback.accessKey, imageUrlCallback.secretKey, imageUrlCallback.callback);
    }
}
