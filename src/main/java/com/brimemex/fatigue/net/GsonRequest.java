/*
 * A Volley request that sends the common request fields plus a signature as parameters and parses
 * the JSON reply into a given class with Gson. Callers fill a Builder, and build() checks that
 * every value is present, then merges the common map with the "sign" entry. On a reply, the body
 * is decoded with the charset from the headers and the send-to-receive delay is logged. An empty
 * body becomes an error with an empty message, and any parse failure becomes a ParseError.
 */
package com.brimemex.fatigue.net;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.android.volley.plus.RequestPro;
import com.android.volley.toolbox.HttpHeaderParser;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.util.FatigueLogger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用gson解析
 */
public class GsonRequest<T> extends RequestPro<T> {

    /**
     * The class Gson builds from the reply body.
     */
    private Class<T> responseClass;

    /**
     * Holds the Builder's values. Its constructor is private, so only the Builder creates one.
     */
    public static class RequestParams<T> {
        private RequestCommon common;

        private String url;
        private Response.Listener<T> listener;
        private Response.ErrorListener errorListener;
        private Class<T> responseClass;
        // POST
        private int method = 1;
        private String sign;

        private RequestParams() {
        }
    }

    public static class Builder<T> {

        private RequestParams<T> params = new RequestParams<>();


        public Builder<T> setErrorListener(Response.ErrorListener errorListener) {
            params.errorListener = errorListener;
            return this;
        }

        public Builder<T> setListener(Response.Listener<T> listener) {
            params.listener = listener;
            return this;
        }

        public Builder<T> setCommon(RequestCommon common) {
            params.common = common;
            return this;
        }


        public Builder<T> setSign(String sign) {
            params.sign = sign;
            return this;
        }


        public Builder<T> setResponseClass(Class<T> responseClass) {
            params.responseClass = responseClass;
            return this;
        }


        public Builder<T> setUrl(String url) {
            params.url = url;
            return this;
        }


        /**
         * The checks run in order, and the first missing value throws IllegalArgumentException. An
         * empty url or sign counts as missing.
         */
        public GsonRequest<T> build() {
            if(TextUtils.isEmpty(params.url)) {
                throw new IllegalArgumentException("url not set");
            }
            if(TextUtils.isEmpty(params.sign)){
                throw new IllegalArgumentException("sign not set");
            }
            if(params.listener == null) {
                throw new IllegalArgumentException("successListener not set");
            }
            if(params.errorListener == null) {
                throw new IllegalArgumentException("errorListener not set");
            }

            if(params.responseClass == null) {
                throw new IllegalArgumentException("responseClass not set");
            }
            if(params.common == null){
                throw new IllegalArgumentException("requestBody not set");
            }

            // The 11 only sets the initial capacity, and the map grows as needed.
            Map<String, String> param = new HashMap<>(11);
            param.putAll(params.common.getMap());
            // "sign" is put after the common map, so it replaces any "sign" key that map holds.
            param.put("sign", params.sign);
            return new GsonRequest<>(params.method, params.url, param, params.listener, params.errorListener, params.responseClass);
        }

    }

    private GsonRequest(int method, String url, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> responseClass) {
        super(method, url, params, listener, errorListener);
        this.responseClass = responseClass;
    }

    /**
     * 消息为空字符串的错误转换为不带消息的错误
     * @param error
     * @return
     */
    @Override
    public VolleyError parseNetworkError(VolleyError error)  {
        // Only an exactly empty message matches. Errors with a null or non-empty message go to the
        // superclass.
        if(error.getMessage() != null && "".equals(error.getMessage())){
            return new VolleyError();
        }
        return super.parseNetworkError(error);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Volley's parseCharset falls back to ISO-8859-1 when the Content-Type header names no
            // charset.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            logNetDelay(response);
            FatigueLogger.log("FatiguePlatform", "[Net] parseNetworkResponse jsonString=" + jsonString);

            // An empty body is reported as an error whose message is an empty string.
            if(TextUtils.isEmpty(jsonString)){
                return Response.error(new VolleyError(""));
            }

            return Response.success(new Gson().fromJson(jsonString, responseClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (Exception e) {
            // Bad JSON, an unknown charset and any other exception in the try block all become a
            // ParseError.
            return Response.error(new ParseError(e));
        }

    }



    /**
     * 计算网络性能指标
     * @param response
     */
    private void logNetDelay(NetworkResponse response){

        try{
            long endTime = System.currentTimeMillis();
            long startTime = 0;
            // When present, these headers carry the send and receive times in milliseconds.
            if (response.headers != null
                    && response.headers.containsKey("X-Android-Sent-Millis")
                    && response.headers.containsKey("X-Android-Received-Millis")) {

                String netReceivedTime =
                        response.headers.get("X-Android-Received-Millis");
                String netSendTime =
                        response.headers.get("X-Android-Sent-Millis");
                if (netReceivedTime != null && netSendTime != null) {
                    endTime = Long.parseLong(netReceivedTime);
                    startTime = Long.parseLong(netSendTime);
                }
            }
            // startTime stays 0 when either header is missing, and then nothing is logged.
            if (startTime == 0) {
                return;
            }
            // For example, sent at 1000 and received at 1250 gives 250 ms.
            int netDelay = (int) (endTime - startTime);
            FatigueLogger.log("FatiguePlatform", "[Net] uploadNetStatus netDelay=" + netDelay);
        }catch (Exception e){
            // A non-numeric header is caught here, so the timing log cannot break parsing.
            e.printStackTrace();
        }
    }

}
