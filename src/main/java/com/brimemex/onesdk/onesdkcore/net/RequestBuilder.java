/*
 * Fluent builder whose setters only record values. build() serializes the body to JSON once. It
 * then wraps everything in an anonymous Volley Request that sends that JSON and parses the reply
 * into responseClass with JsonUtils. Unlike ApiRequest, caching is controlled by the caller and
 * defaults to false.
 */
package com.brimemex.onesdk.onesdkcore.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * Builds the POST of the /sdkapi endpoints: the body is the request bean as JSON (exposed fields
 * only), the answer is parsed into the response class the same way.
 */
public class RequestBuilder {
    private int method = Request.Method.POST;
    private String url;
    private boolean shouldCache;
    private Object body;
    private Class bodyClass;
    private Response.Listener listener;
    private Response.ErrorListener errorListener;
    private Class responseClass;

    public RequestBuilder setMethod(int method) {
        this.method = method;
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public RequestBuilder setBody(Object body) {
        this.body = body;
        return this;
    }

    public RequestBuilder setBodyClass(Class bodyClass) {
        this.bodyClass = bodyClass;
        return this;
    }

    public RequestBuilder setListener(Response.Listener listener) {
        this.listener = listener;
        return this;
    }

    public RequestBuilder setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public RequestBuilder setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
        return this;
    }

    public Request build() {
        // The body is serialized at build time, so changes made to it afterwards are not sent.
        // When bodyClass is set, it is the type handed to JsonUtils in place of the runtime class.
        // A null body sends an empty body.
        final String json = body == null ? "" : JsonUtils.toJson(body, bodyClass == null ? body.getClass() : bodyClass);
        // These values are copied into finals so the request keeps what was set at build(). Setter
        // calls on this builder after build() do not affect it.
        final Class resultClass = responseClass;
        final Response.Listener resultListener = listener;
        Request<Object> request = new Request<Object>(method, url, errorListener) {
            @Override
            public String getBodyContentType() {
                // Declares the body as JSON, overriding Volley's default form content type.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                try {
                    return json.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Java requires every platform to support UTF-8, so this fallback to the
                    // default charset is not reached in practice.
                    return json.getBytes();
                }
            }

            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset comes from the response headers, with UTF-8 as the default.
                    String text = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    Object parsed = JsonUtils.fromJson(text, resultClass);
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    // Decoding or parsing failures reach the error listener as a ParseError.
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void deliverResponse(Object response) {
                if (resultListener != null) {
                    resultListener.onResponse(response);
                }
            }
        };
        // Caching stays off unless setShouldCache(true) was called.
        request.setShouldCache(shouldCache);
        return request;
    }
}
