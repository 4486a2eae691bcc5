/*
 * Holds the endpoint, app key and response type. execute hands them, with the subclass's
 * parameters, to a NetDownloader whose listeners route the parsed answer to onSuccess and failures
 * to onError. getRequestCommon is read on every execute, so a subclass that rebuilds its
 * parameters between calls sends the new ones.
 */
package com.brimemex.fatigue.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.net.NetDownloader;

/**
 * One signed POST of the extension APIs: the subclass gives the parameters and handles the
 * parsed answer or the error. requestQueue is the sender; a subclass may set its own.
 */
public abstract class BaseRequest<T> {
    protected final Context context;
    protected final String appKey;
    protected final String url;
    protected final Class<T> responseClass;
    protected NetDownloader requestQueue;

    public BaseRequest(Context context, String appKey, String url, Class<T> responseClass) {
        this.context = context;
        this.appKey = appKey;
        this.url = url;
        this.responseClass = responseClass;
    }

    public abstract RequestCommon getRequestCommon();

    public abstract void onSuccess(T response);

    public abstract void onError(VolleyError error);

    /**
     * The sender is made on first use and kept, so later executes of the same request reuse it; a
     * sender that a subclass set beforehand is left in place.
     */
    public void execute() {
        if (requestQueue == null) {
            requestQueue = new NetDownloader(context);
        }
        // Both listeners only forward; all handling lives in the subclass's onSuccess and onError.
        requestQueue.sendRequest(context, url, getRequestCommon(), appKey, responseClass,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onError(error);
                    }
                });
    }
}
