/*
 * Fetches a tenant's device hardware-decode whitelist over HTTP and keeps the text in local
 * storage. requestDeviceDecodeWhiteList checks its inputs, hands any cached list to the listener,
 * builds a primary and a backup URL, and calls request. On success, request delivers and caches
 * the fresh text; on failure, it may resend to the backup URL. The listener, retry helper and
 * backup URL are instance fields that every call overwrites. The listener can be notified twice
 * per call: once from the cache and once from the network.
 */
package com.obrevo.bussiness.config.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.obrevo.bussiness.config.service.WLCGPingConfigProtocol;
import com.obrevo.http.HttpRequestFactory;
import com.obrevo.http.ResponseSuccessFulCallback;
import com.obrevo.solid.entity.constant.WLCGSDKUrlConstant;
import com.obrevo.storage.StorageProtol;
import com.obrevo.storage.WLStorageFactory;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.WLCGTryAgainUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.bridge.listener.DeviceDecodeWhiteListListener;

import java.util.List;

import okhttp3.Call;

public class WLCGPingConfigImpl implements WLCGPingConfigProtocol {

    private final String TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("PingConfig");

    private DeviceDecodeWhiteListListener mWhiteListListener;
    private WLCGTryAgainUtils mWLCGTryAgainUtils;
    private String sdkWitheUrl;
    private String sdkWitheUrlBack;

    /**
     * 获取配置sdk白名单的url
     *
     * @return
     */
    private String getSdkWitheUrl(String baseUrl, String tenantKeyNew) {
        // The URL is the base, then /sdkwhite/, the signed tenant key, .html and a timestamp
        // query; for example, base B and key S give B/sdkwhite/S.html?ts=<current millis>. The
        // backup builder below forms the same pattern from its own base.
        String url = baseUrl + "/sdkwhite/" + tenantKeyNew + ".html";
        //加一个时间戳用于防缓存
        return url + "?ts=" + System.currentTimeMillis();
    }

    /**
     * 获取备份配置sdk白名单的url
     *
     * @return
     */
    private String getSdkWitheUrlBack(String baseUrl, String tenantKeyNew) {
        String url = baseUrl + "/sdkwhite/" + tenantKeyNew + ".html";
        //加一个时间戳用于防缓存
        return url + "?ts=" + System.currentTimeMillis();
    }

    /**
     * 请求
     */
    private void request(final Context application, String url) {
        HttpRequestFactory.INSTANCE.getDefaultTimeoutHttpRequest()
                .get(url, new ResponseSuccessFulCallback() {
                    @Override
                    public void onCallbackSuccess(Call call, String result) {
                        WLLog.d(TAG, "requestDeviceDecodeWhiteList end!");
                        // The listener gets the fresh text before it is saved, under the same
                        // storage name and key that requestDeviceDecodeWhiteList reads as its
                        // cache.
                        mWhiteListListener.onSuccess(result);
                        //保存起来
                        StorageProtol mProtocol = WLStorageFactory.getInstance().getStorageProtocol(application, "wl_hotfix_sdk");
                        if (mProtocol != null) {
                            mProtocol.save(DEVICE_DECODE_WHITE_LIST, result);
                        } else {
                            WLLog.w(TAG, "WLCGStoreProtocol is null,do not save this white list");
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // The retry passes back through this same callback, so a failure on the
                        // backup URL asks the retry helper again before the error is logged.
                        if (mWLCGTryAgainUtils.canTryAgain()) {
                            WLLog.d(TAG, "will retry");
                            mWLCGTryAgainUtils.doTryAgain();
                            //备份地址重试一次
                            request(application, sdkWitheUrlBack);
                        } else {
                            WLLog.e(TAG, "requestDeviceDecodeWhiteList fail code=" + errorCode + " msg=" + errorMsg);
                        }
                    }
                });
    }

    @Override
    public void requestDeviceDecodeWhiteList(final Context application, String tenantKey, DeviceDecodeWhiteListListener listener) {
        WLLog.d(TAG, "start requestDeviceDecodeWhiteList!");
        if (application == null) {
            WLLog.e(TAG, "Application is null!!");
            return;
        }
        if (TextUtils.isEmpty(tenantKey)) {
            WLLog.e(TAG, "tenantKey is empty!!");
            return;
        }
        if (listener == null) {
            WLLog.e(TAG, "DeviceDecodeWhiteListListener is null!!");
            return;
        } else {
            mWhiteListListener = listener;
        }
        // A new helper on every call resets the retry budget for this request chain; it is created
        // with a count of 1.
        mWLCGTryAgainUtils = new WLCGTryAgainUtils("WLCGPingConfig", 1);
        //先返回缓存的。
        StorageProtol mProtocol = WLStorageFactory.getInstance().getStorageProtocol(application, "wl_hotfix_sdk");
        if (mProtocol != null) {
            String deviceDecodeWhiteList = mProtocol.getString(DEVICE_DECODE_WHITE_LIST);
            if (!TextUtils.isEmpty(deviceDecodeWhiteList)) {
                mWhiteListListener.onSuccess(deviceDecodeWhiteList);
                WLLog.w(TAG, "get cached device decode white list success");
            }
        } else {
            WLLog.w(TAG, "WLCGStoreProtocol is null");
        }
        // The tenant key is not put in the URL directly; the file name is the MD5 of the key
        // followed by "Android".
        String sign = WLCGSignUtils.md5FromContent(tenantKey + "Android");
        List<String> urls = WLCGConfigUtils.randomUrl(WLCGSDKUrlConstant.PING_URL, WLCGSDKUrlConstant.PING_URL_BACKUP);
        // The first entry of the returned list is the primary base and the second is the backup.
        sdkWitheUrl = getSdkWitheUrl(urls.get(0), sign);
        sdkWitheUrlBack = getSdkWitheUrlBack(urls.get(1), sign);
        request(application, sdkWitheUrl);
    }
}
