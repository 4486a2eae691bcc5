/*
 * Builds and reads small JSON result strings with code, localPath and message fields, where code
 * comes from a Constant.ExtraFileErrorState. buildStateJson wraps buildResultJson, and
 * parseLocalPath and isNormalCode read back what it produces.
 */
package com.wellevia.android.library.crashsdk.utils;

import com.wellevia.android.library.crashsdk.sys.Constant;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultJsonUtils {
    public static Locale LOCALE = Locale.US;

    public static String randomUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * A null path or message becomes an empty string, so buildResultJson(0, null, "ok") yields
     * {"code":0,"localPath":"","message":"ok"}.
     */
    public static String buildResultJson(int code, String localPath, String message) {
        JSONObject output = new JSONObject();
        try {
            output.putOpt("code", code);
            output.putOpt("localPath", localPath == null ? "" : localPath);
            output.putOpt("message", message == null ? "" : message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return output.toString();
    }

    /**
     * Returns "" both for malformed JSON and when localPath is absent.
     */
    public static String parseLocalPath(String result) {
        try {
            JSONObject output = new JSONObject(result);
            return output.optString("localPath");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String buildStateJson(String localPath, Constant.ExtraFileErrorState state) {
        return buildResultJson(state.getState(), localPath, "");
    }

    public static String buildStateJson(String localPath, Constant.ExtraFileErrorState state, String message) {
        return buildResultJson(state.getState(), localPath, message);
    }

    /**
     * Uses the US locale, so decimals print with a '.' separator.
     */
    public static String formatString(String string, Object... args) {
        return String.format(LOCALE, string, args);
    }

    /**
     * A missing code reads as 0, and malformed JSON returns false.
     */
    public static boolean isNormalCode(String result) {
        try {
            JSONObject output = new JSONObject(result);
            int code = output.optInt("code");
            return code == Constant.ExtraFileErrorState.kNormal.getState();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
