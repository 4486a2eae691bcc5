/*
 * Serves the JavaScript side of a slider captcha page: postMessage parses each JSON request and
 * dispatches on its type. "getInitData" answers the page with the captcha init data in a code-0
 * response, posted through the main-thread Handler. "verifyFinish" converts the request params
 * into a CaptchaVerifyResult for the callback, and "ticketInvalid" just notifies it. Unknown types
 * and parse errors are only logged.
 */
package com.evdavan.sdk.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.api.JsonHelper;
import com.evdavan.sdk.bean.CaptchaInitData;
import com.evdavan.sdk.bean.CaptchaVerifyResult;
import com.evdavan.sdk.bean.JsCallRequest;
import com.evdavan.sdk.bean.JsCallResponse;
import com.evdavan.sdk.util.LogUtil2;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SliderCaptchaCallNative implements Proguard{

    /**
     * Adds the two events the page can report beyond data replies to the plain reply callback.
     */
    public interface SliderCaptchaCallback extends JsCallActionCallback {
        void onVerifyFinish(CaptchaVerifyResult captchaVerifyResult);

        void onTicketInvalid();
    }

    private static final String TAG = "SliderCaptcha";
    private final WeakReference<Context> mWefContext;

    private final CaptchaInitData mCaptchaInitData;

    private final SliderCaptchaCallback mOnJsCallActionCallback;

    /**
     * Bound to the main looper so replies to the page are delivered on the UI thread.
     */
    private final Handler mHandler;

    /**
     * The callback is used without null checks in every branch, so it must be non-null as
     * annotated.
     */
    public SliderCaptchaCallNative(Context context, CaptchaInitData captchaInitData, @NonNull SliderCaptchaCallback callback) {
        mHandler = new Handler(Looper.getMainLooper());
        mWefContext = new WeakReference<>(context);
        mCaptchaInitData = captchaInitData;
        mOnJsCallActionCallback = callback;
    }

    @JavascriptInterface
    public void postMessage(String param) {
        LogUtil2.debug(TAG, "postMessage: " + param);

        try {
            JsCallRequest request = JsonHelper.fromJson(param, JsCallRequest.class);

            switch (request.getType()) {
                case "getInitData":
                    processGetInitData(request);
                    break;
                case "verifyFinish":
                    processVerifyFinish(request);
                    break;
                case "ticketInvalid":
                    processTicketInvalid();
                    break;
                default:
                    LogUtil2.warn(TAG, "unsupported jsCall type: " + request.getType());
                    break;
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, "jsCall fail: ", e);
        }
    }


    private void processGetInitData(final JsCallRequest request) {
        final JsCallResponse.Builder builder = new JsCallResponse.Builder<CaptchaInitData>();
        builder.setCode(0);
        builder.setData(mCaptchaInitData);
        LogUtil2.debug(TAG, "processGetInitData: " + JsonHelper.toJson(builder));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnJsCallActionCallback.onJsCallAction(request.getCallbackId(), JsonHelper.toJson(builder));
            }
        });

    }

    /**
     * Unlike getInitData, this and processVerifyFinish call the callback directly on the thread
     * that invoked postMessage, which for a JavascriptInterface method is not the main thread.
     */
    private void processTicketInvalid() {
        mOnJsCallActionCallback.onTicketInvalid();
    }

    private void processVerifyFinish(JsCallRequest request) {
        Map map = request.getParams();
        JsonHelper.toJson(map);

        // Serializing the params map to JSON and parsing it back as CaptchaVerifyResult turns the
        // untyped map into the typed result object.
        CaptchaVerifyResult captchaVerifyResult = JsonHelper.fromJson(JsonHelper.toJson(map), CaptchaVerifyResult.class);
        mOnJsCallActionCallback.onVerifyFinish(captchaVerifyResult);
    }


}
