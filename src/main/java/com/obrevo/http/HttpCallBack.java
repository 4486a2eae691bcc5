package com.obrevo.http;

import okhttp3.Call;
import okhttp3.Response;

/** Outcome of one request sent through BaseHttpClient.get. */
public interface HttpCallBack {
    void onFailure(Call call, int errorCode, String message);

    void onResponse(Call call, Response response);
}
