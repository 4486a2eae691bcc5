/*
 * Wraps a Volley queue and turns a RequestCommon into a signed GsonRequest. initQueue must create
 * the queue before sendRequest is called. sendRequest stamps the time, adds the device fields,
 * signs the complete map, and enqueues one attempt with a 10-second timeout. Subclasses override
 * the signing, the common fields or the whole send.
 */
package com.brimemex.fatigue.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.util.ContextChecker;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.SignUtil;
import com.wellevia.cloud.info.DeviceInfo;

import javax.net.ssl.SSLSocketFactory;

/**
 * @property: 网络请求基类
 */
public class NetDownloader{

    /**
     * 超时时间
     */
    private int timeoutMs = 10000;

    /**
     * volley 请求队列类
     */
    protected RequestQueue requestQueue;



    /**
     * Leaves requestQueue null, so initQueue must be called before sending.
     */
    public NetDownloader(){

    }

    public NetDownloader(Context context){
        initQueue(context);
    }


    public NetDownloader initQueue(Context context){
        // A repeat call keeps the existing queue. If creation failed earlier, the queue is still
        // null and this call tries again.
        if(requestQueue == null){
            FatigueLogger.log("FatiguePlatform", "NetDownloader do init");
            // The UrlRewriter is null and the platform's default SSL socket factory is used.
            HurlStack hurlStack = new HurlStack(null, (SSLSocketFactory) SSLSocketFactory.getDefault());
            try {
                // The application context is used so the queue does not hold a shorter-lived
                // context. On an exception or an OutOfMemoryError, the stack trace is printed and
                // the queue stays null.
                requestQueue = Volley.newRequestQueue(context.getApplicationContext(), hurlStack);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e){
                e.printStackTrace();
            }
        }else{
            FatigueLogger.log("FatiguePlatform", "NetDownloader has init");
        }
        return this;
    }

    /**
     * 根据业务需要，子类需要重写
     * @param common
     * @param sign_key
     * @return
     */
    public String signParams(RequestCommon common, String sign_key) {
        return SignUtil.sign(sign_key, common.getMap());
    }

    public void stopQueue(){
        if(requestQueue != null){
            requestQueue.stop();
        }
    }

    public void startQueue(){
        if(requestQueue != null){
            requestQueue.start();
        }
    }

    /**
     * 发送请求，根据业务需要，子类需要重写
     * @param context 上下文
     * @param url 请求URL
     * @param requestBody 请求body
     * @param sign_key 签名字符串
     * @param responseClass 解析类
     * @param listener 成功的回调
     * @param errorListener 失败的回调
     */
    public <T> void sendRequest(Context context, String url,
                                                             RequestCommon requestBody,
                                                             String sign_key,
                                                             Class<T> responseClass,
                                                             Response.Listener<T> listener,
                                                             Response.ErrorListener errorListener) {

        // The timestamp and the common fields are set before signing, so the signature covers
        // them.
        requestBody.setTimestamp(String.valueOf(System.currentTimeMillis()));
        addCommonParams(requestBody, context);
        String sign = signParams(requestBody, sign_key);
        Request request = new GsonRequest.Builder<T>()
                .setUrl(url)
                .setCommon(requestBody)
                .setSign(sign)
                .setListener(listener)
                .setErrorListener(errorListener)
                .setResponseClass(responseClass).build();
        // Zero retries with a backoff of 1 gives a single attempt that waits up to timeoutMs.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1f));
        requestQueue.add(request);

    }

    public void addCommonParams(RequestCommon requestBody, Context context) {
        // A platform value of 0 is sent as 1.
        requestBody.setPlatformId(DeviceInfo.getPlatformOS() == 0 ? 1 : DeviceInfo.getPlatformOS());
        String ndid = ContextChecker.getNdid(context);
        requestBody.setNdid(ndid);
        // The same ndid is sent as both ndid and udid.
        requestBody.setUdid(ndid);
        String os = Build.BRAND;
        if(TextUtils.isEmpty(os)){
            os = Build.HARDWARE;
        }
        // The brand is used first, then the hardware name, then "unknown".
        requestBody.setDeviceName(TextUtils.isEmpty(os) ? "unknown" : os);

    }


}
