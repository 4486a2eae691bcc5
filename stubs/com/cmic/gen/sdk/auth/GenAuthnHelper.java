// Stand-in for the CMCC one-click login SDK (com.cmic.gen.sdk), which no Maven registry serves.
// Own code with only the members this project calls. There is no carrier here, so no auth page
// is ever shown and quitting one does nothing; the phone-number and login requests answer the
// listener with a failure.
package com.cmic.gen.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class GenAuthnHelper {
    private static GenAuthnHelper instance;

    private GenAuthnHelper() {
    }

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GenAuthnHelper();
        }
        return instance;
    }

    /** The request's time limit in ms; nothing here waits, so it is only kept. */
    private long overTime = 8000;

    public void quitAuthActivity() {
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public void getPhoneInfo(String appId, String appKey, GenTokenListener listener, int requestCode) {
        answerNoCarrier(listener, requestCode);
    }

    public void loginAuth(String appId, String appKey, GenTokenListener listener, int requestCode) {
        answerNoCarrier(listener, requestCode);
    }

    private void answerNoCarrier(GenTokenListener listener, int requestCode) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "200010");
            result.put("desc", "no carrier network");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onGetTokenComplete(requestCode, result);
    }
}
