/*
 * Handles the answer of the request that resolves a download URL. A non-empty result is stored in
 * downloadBean.url, and the config manager is asked for the download URL, with a CutRuleCallback
 * continuing the chain. An empty result or a network error ends the download with a failure. This
 * callback keeps every argument the later steps need, including the keys and download type, so
 * CutRuleCallback can pass them on to downloadSignatureImage2.
 */
package com.wellevia.activity.cos;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.bean.open.CosDownloadBean;
import com.wellevia.activity.cos.callback.ICosDownloadCallback;
import com.wellevia.activity.net.CosRequestQueue;
import com.wellevia.activity.utils.Logger;

import java.util.concurrent.CountDownLatch;

class ImageUrlCallback implements CosRequestQueue.RequestCallback {
    final UploadAndDownloadManager manager;
    final CosDownloadBean downloadBean;
    final Context appContext;
    final int downloadType;
    final String accessKey;
    final String secretKey;
    final ICosDownloadCallback callback;
    final boolean releaseLatch;
    final CountDownLatch latch;

    public ImageUrlCallback(UploadAndDownloadManager manager, CosDownloadBean downloadBean, Context appContext,
                            int downloadType, String accessKey, String secretKey, ICosDownloadCallback callback,
                            boolean releaseLatch, CountDownLatch latch) {
        this.manager = manager;
        this.downloadBean = downloadBean;
        this.appContext = appContext;
        this.downloadType = downloadType;
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.callback = callback;
        this.releaseLatch = releaseLatch;
        this.latch = latch;
    }

    @Override
    public void onError(Throwable throwable) {
        // A network error reports -503, a different code from the -502 used when the server
        // answers without a URL.
        UploadAndDownloadManager.callbackOnFail(manager, callback, downloadBean, -503,
               "network request error",
               releaseLatch, latch);
    }

    @Override
    public void onSuccess(String result) {
        Logger.d("UploadAndDownloadManager ImageCacheManager onSuccess. result = " + result);
        if (!TextUtils.isEmpty(result)) {
            // The bean is changed in place, so later steps and anyone holding the same bean object
            // see the resolved URL.
            downloadBean.url = result;
            UploadAndDownloadManager.getConfigManager(manager).getDownloadUrl(appContext, downloadBean.businessType,
                                                                downloadBean.customFileName, downloadBean.pathPrefix,
                                                                new CutRuleCallback(this));
        } else {
        UploadAndDownloadManager.callbackOnFail(manager, callback, downloadBean, -502,
               "uuid: can't get url from server",
               releaseLatch, latch);
        }

    }
}
