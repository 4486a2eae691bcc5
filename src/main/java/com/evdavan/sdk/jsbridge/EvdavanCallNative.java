/*
 * Bridges a WebView page to native HTTP. The page calls postMessage with a JSON request, and
 * requests of type "ajax" are run by an AjaxTask through ApiClient. The server reply, paired with
 * the request's callbackId, goes to the JsCallActionCallback so the page can match it to its call.
 * Any other request type is only logged.
 */
package com.evdavan.sdk.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.evdavan.pay.task.AsyncTaskBase;
import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.JsonHelper;
import com.evdavan.sdk.bean.JsCallRequest;
import com.evdavan.sdk.bean.JsCallResponse;
import com.evdavan.sdk.util.LogUtil2;

import java.lang.ref.WeakReference;
import java.util.Map;

public class EvdavanCallNative implements Proguard{

    private static final String TAG = "EvdavanCallNative";
    /**
     * Weak so the bridge does not keep the context alive; get() may return null by the time a task
     * runs, and that null is passed to ApiClient unchanged.
     */
    private final WeakReference<Context> mWefContext;

    private final JsCallActionCallback mOnJsCallActionCallback;

    public EvdavanCallNative(Context context, JsCallActionCallback callback) {
        mWefContext = new WeakReference<>(context);
        mOnJsCallActionCallback = callback;
    }

    @JavascriptInterface
    public void postMessage(String param) {
        LogUtil2.debug(TAG, "postMessage: "+param);

        try {
            JsCallRequest request = JsonHelper.fromJson(param, JsCallRequest.class);

            // Parse failures and unknown types never reach JavaScript: errors are caught below and
            // only logged, so the page gets no callback for them.
            switch (request.getType()) {
                case "ajax":
                    new AjaxTask().execute(request);
                    break;
                default:
                    LogUtil2.warn(TAG, "jsCall type: "+request.getType());
                    break;
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, "jsCall fail: ", e);
        }
    }

    public class AjaxTask extends AsyncTaskBase<JsCallRequest, Void, JsCallResponse> {

        private AjaxTask() {}

        @Override
        public JsCallResponse doInBackground(JsCallRequest... requests) {
            ApiClient client = new ApiClient(mWefContext.get());

            JsCallRequest request = requests[0];

            String method = request.getMethod();
            String urlString = request.getUrl();
            Map<String, String> params = request.getParams();

            // Any method other than "POST" keeps the GET default, so "PUT", for example, is sent
            // with flag 0 just like GET, while POST gets flag 1.
            boolean doPost = false;

            if (method.equals("GET")) {
                doPost = false;
            } else if (method.equals("POST")) {
                doPost = true;
            }

            String m = client.requestWithServer(urlString, (short) (doPost?1:0), params);

            JsCallResponse response = JsCallResponse.create(request.getCallbackId(), m);
            return response;
        }

        @Override
        public void onPostExecute(JsCallResponse response) {
            super.onPostExecute(response);

            // The callback is optional; with none set, the server reply is dropped.
            if (mOnJsCallActionCallback != null) {
                mOnJsCallActionCallback.onJsCallAction(response.callbackId, response.data);
            }
        }
    }
}
