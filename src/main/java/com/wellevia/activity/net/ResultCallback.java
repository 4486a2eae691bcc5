package com.wellevia.activity.net;

/**
 * Callbacks for each request.
 */
public interface ResultCallback<T> {

    /**
     * In AsyncHttpEngine, result is the response String for requests and a Bitmap for loadImage.
     */
    void onResult(T result);

    void onError(Throwable e);
}
