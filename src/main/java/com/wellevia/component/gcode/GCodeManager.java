/*
 * Sends the redeem and roles requests through one shared post path and turns each reply into a
 * listener call. post builds a sorted form, adds the signature, then does the HTTP exchange on a
 * new thread for each request. The two public methods differ only in how their Result reads the
 * reply. Every outcome, early failures included, reaches the listener through the main-thread
 * handler and never on the caller's stack.
 */
package com.wellevia.component.gcode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wellevia.component.gcode.callback.OnRedeemListener;
import com.wellevia.component.gcode.callback.OnRolesListener;
import com.wellevia.component.gcode.model.RoleBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Redeem codes and roles: signed form POSTs to the URL the caller gives. The form gets gid,
 * appKey and sign = md5 of "k=v&..." (sorted, empty values left out) + appSecret. A reply
 * {"code": 0} is success; roles are its "result" array. Results come on the main thread;
 * -501 for a missing URL, -503 for a network error.
 */
public class GCodeManager {
    private static final GCodeManager INSTANCE = new GCodeManager();
    /**
     * Bound to the main looper, so every Result.done and every listener call runs on the UI
     * thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static GCodeManager getInstance() {
        return INSTANCE;
    }

    public void redeemCodeVerifyWithRoleId(Context context, String url, String gid, String appKey, String appSecret,
                                           Map<String, String> form, final OnRedeemListener listener) {
        post(url, gid, appKey, appSecret, form, new Result() {
            @Override
            public void done(int code, String msg, JSONObject reply) {
                if (listener == null) return;
                // Any nonzero code goes to onFail: the local -501 and -503, and the -502 a reply
                // gets when it has no "code".
                if (code == 0) listener.onSuccess();
                else listener.onFail(code, msg);
            }
        });
    }

    public void getRolesWithServerId(Context context, String url, String gid, String appKey, String appSecret,
                                     Map<String, String> form, final OnRolesListener listener) {
        post(url, gid, appKey, appSecret, form, new Result() {
            @Override
            public void done(int code, String msg, JSONObject reply) {
                if (listener == null) return;
                if (code != 0) {
                    listener.onFail(code, msg);
                    return;
                }
                List<RoleBean> roles = new ArrayList<>();
                // A success without a "result" array, or with non-object entries, still reports
                // success with the roles that did parse, possibly as an empty list.
                JSONArray arr = reply == null ? null : reply.optJSONArray("result");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject o = arr.optJSONObject(i);
                        if (o != null) roles.add(RoleBean.fromJson(o));
                    }
                }
                listener.onSuccess(roles);
            }
        });
    }

    interface Result {
        void done(int code, String msg, JSONObject reply);
    }

    /**
     * Example: form {a=1, b=2, c=""} with gid g and appKey k signs "a=1&appKey=k&b=2&gid=g" +
     * secret. The TreeMap sorts keys in String order, c is skipped for its empty value, and any
     * sign entry is never signed.
     */
    static String sign(Map<String, String> form, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (TextUtils.isEmpty(e.getValue()) || "sign".equals(e.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(secret == null ? "" : secret);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            // b & 0xff turns the signed byte into 0..255, so %02x always gives exactly two
            // lower-case digits.
            for (byte b : d) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            // A missing MD5 algorithm or charset leaves the signature empty instead of throwing.
            return "";
        }
    }

    private void post(final String url, String gid, String appKey, String appSecret, Map<String, String> form, final Result result) {
        if (TextUtils.isEmpty(url)) {
            main.post(() -> result.done(-501, "url is empty.", null));
            return;
        }
        // Null values are dropped, so every value sent can be URL-encoded. Empty values stay and
        // are sent, though sign leaves them out.
        final Map<String, String> all = new TreeMap<>();
        if (form != null) {
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (e.getValue() != null) all.put(e.getKey(), e.getValue());
            }
        }
        // gid and appKey replace any form entries of the same name. The signature is computed
        // before the sign entry is added, so it never covers itself.
        all.put("gid", gid == null ? "" : gid);
        all.put("appKey", appKey == null ? "" : appKey);
        all.put("sign", sign(all, appSecret));
        new Thread(() -> {
            int code;
            String msg;
            JSONObject reply = null;
            HttpURLConnection conn = null;
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> e : all.entrySet()) {
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body.toString().getBytes("UTF-8"));
                }
                // A status of 400 or above reads the error stream, so a JSON error body still
                // yields its code and message.
                InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    in.close();
                }
                // A body that is not JSON, an empty one included, throws here and ends as -503.
                reply = new JSONObject(out.toString("UTF-8"));
                // A missing "code" gives -502. The message takes "msg", then "message", else "".
                code = reply.optInt("code", -502);
                msg = reply.optString("msg", reply.optString("message"));
            } catch (Exception e) {
                code = -503;
                msg = "network error: " + e.getMessage();
            } finally {
                if (conn != null) conn.disconnect();
            }
            // Copied into final locals because the posted lambda can capture only effectively
            // final values.
            final int c = code;
            final String m = msg;
            final JSONObject r = reply;
            main.post(() -> result.done(c, m, r));
        }).start();
    }
}
