/*
 * Volley request for form-encoded calls, created only through the nested Builder. Its parameters
 * are sent as form fields via getParams. The response body is decoded to text and parsed with
 * JsonUtils into the configured class. Any decoding or parsing failure becomes a ParseError, which
 * Volley passes to the error listener.
 */
package com.brimemex.onesdk.onesdkcore.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * POST of the /newapi endpoints: the signed parameters go as a form, the JSON answer is parsed
 * into the response class (exposed fields only).
 */
public class ApiRequest extends Request<Object> {
    private final Map<String, String> params;
    private final Class responseClass;
    private final Response.Listener listener;

    /**
     * Private, so instances come only from Builder.build(), where the method defaults to POST.
     * setShouldCache(false) sends every call to the network, so no cached answer is ever replayed.
     */
    private ApiRequest(Builder builder) {
        super(builder.method, builder.url, builder.errorListener);
        this.params = builder.params;
        this.responseClass = builder.responseClass;
        this.listener = builder.listener;
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset is read from the Content-Type header and falls back to UTF-8 when the
            // header names none.
            String text = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(JsonUtils.fromJson(text, responseClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any exception here is turned into a ParseError and not thrown, including one from
            // JsonUtils on malformed JSON.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(Object response) {
        // With no listener set, the parsed result is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public static class Builder {
        private int method = Method.POST;
        private String url;
        private final Map<String, String> params = new HashMap<>();
        private Response.Listener listener;
        private Response.ErrorListener errorListener;
        private Class responseClass;

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Each value is stringified and null becomes "", so {"uid":null,"time":5} gives uid="" and
         * time="5". Calling params twice merges the maps, and later keys overwrite earlier ones. A
         * null map is ignored.
         */
        public Builder params(Map<String, Object> map) {
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    params.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
                }
            }
            return this;
        }

        public Builder listener(Response.Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder errorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder responseClass(Class responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(this);
        }
    }
}
