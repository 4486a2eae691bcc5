/*
 * Handles the HTTP response for the plugin version list. A successful body is decrypted with the
 * tenant key, parsed into PluginUpdateBean items and passed to the request's
 * PluginUpdateListCallback. A failed call is retried through the request's retryUtils; once
 * retries run out, a failure record is reported and the list callback receives null.
 */
package plugin.update;

import app.plugin.callbacks.PluginMarker;
import updatereport.PluginUpdateReporter;

import com.obrevo.http.ResponseSuccessFulCallback;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.network.NetworkFactory;
import com.eldanex.gamesdk.entity.PluginDownloadResult;
import com.eldanex.gamesdk.entity.PluginUpdateBean;

import java.util.List;

import okhttp3.Call;

/**
 * 热更新列表回调
 */
public final class PluginVersionListCallback extends ResponseSuccessFulCallback {
    /** 本次热更新请求url */
    public final String url;
    public final PluginVersionListRequest request;

    public PluginVersionListCallback(PluginVersionListRequest request, final String url) {
        this.request = request;
        this.url = url;
    }

    @Override
    public final void onCallbackSuccess(Call call, String requestResult) {
        // Errors in decryption, parsing or handling all end in handleVersionList(null), so the
        // receiver sees the same null as for a network failure.
        try {
            // 解密后转换为对象
            requestResult = WLCGSignUtils.decryptByAES(requestResult, request.tenantKey, 8, 0);
            WLLog.debug_d(request.logTag, "获取到的热更新任务信息: " + requestResult);
            List<PluginUpdateBean> updateBeanList = WLCGGsonUtils.parseArray(requestResult, PluginUpdateBean.class);
            //接收与处理任务更新
            ((PluginUpdateListCallback) request.callback).handleVersionList(updateBeanList);
        } catch (Exception e) {
            //解析失败则返回空结果
            WLLog.e(request.logTag, "parse String has exception:\n" + WLCGCommonUtils.getStackFromException(e));
            ((PluginUpdateListCallback) request.callback).handleVersionList(null);
        }
    }

    @Override
    public final void onFail(int code, String message) {
        //支持重试则重试
        if (request.retryUtils.canTryAgain()) {
            request.retryUtils.doTryAgain();
            RetryRequestTask runnable = new RetryRequestTask(this);
            /*
             * 有网立即重试，没网延迟5秒重试
             */
            if (NetworkFactory.getInstance().isNetworkConnected()) {
                WLLog.i(request.logTag, "will retry request,current retry count = " + request.retryUtils.getCurrentTryCount());
                // With a connection the retry runs synchronously on the current thread; without
                // one it is posted with a 5000 ms delay.
                runnable.run();
            } else {
                WLLog.i(request.logTag, "network is not connected,will retry request after 5000ms,current retry count = " + request.retryUtils.getCurrentTryCount());
                WLCGConfigUtils.postDelay(runnable, 5_000L);
            }
            return;
        }
        //封装失败结果
        PluginDownloadResult pluginDownloadResult = new PluginDownloadResult();
        pluginDownloadResult.setPluginName(request.pluginInfo.getPluginName());
        // url is the primary ping URL captured when the request was made, so the message names
        // that address.
        pluginDownloadResult.setMessage("get plugin version list[" + url + "]failed，code=" + code + ",message=" + message);
        pluginDownloadResult.setUpdateBase(null);
        pluginDownloadResult.setRetryDownloadCount(request.retryUtils.getCurrentTryCount());
        // The statistics record, shared with the request, gets the failure state and a JSON copy
        // of pluginDownloadResult as its msg before it is reported.
        request.updateAction.setUploadState(2);
        request.updateAction.setMsg(WLCGGsonUtils.toJSONString(pluginDownloadResult));
        //发送埋点
        PluginUpdateReporter.reportUpdateAction(request.context, request.updateAction,
                false, true);
        //向接收者返回空结果
        PluginMarker callback = request.callback;
        if (callback != null) {
            ((PluginUpdateListCallback) callback).handleVersionList(null);
        }
    }
}
