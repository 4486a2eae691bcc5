/*
 * Builds the SDK's signed service calls. service() caches one Retrofit IActServiceInterface per
 * normalised base URL; each call method fills a parameter map, signed() adds appId, uid, channel,
 * t and a sign over all values, and headers() adds X-Client-Data when an app context exists. Most
 * methods only return the Call for the caller to run; checkUploadResult enqueues its own and maps
 * the reply to an ApiCallback. momentService and sign expose the same cache and signing to
 * WPGameMoments.
 */
package com.wellevia.activity.net;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.bean.BaseHttpResponse;
import com.wellevia.activity.bean.open.AlbumLicenseResult;
import com.wellevia.activity.bean.open.CosUploadPathRule;
import com.wellevia.activity.bean.open.DebugLogUploadPathRule;
import com.wellevia.activity.bean.open.DownloadListResult;
import com.wellevia.activity.bean.open.DownloadResult;
import com.wellevia.activity.bean.open.GMEAudioConfig;
import com.wellevia.activity.bean.open.GMECheckTextResult;
import com.wellevia.activity.manager.DomainManager;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.utils.HashUtils;
import com.wellevia.activity.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Calls of the storage, voice and licence services (IActServiceInterface) on the hosts from
 * DomainManager. Every call carries appId, uid, t and sign (md5 of the values sorted by key,
 * then the app secret) as form fields, and the X-Client-Data header.
 */
public class DownloadHttpEngine {
    /** The asset lookup address of CosRequestQueue. */
    public static String downloadUrl = "";
    /**
     * Empty means appId() falls back to SdkEnvironment's app id.
     */
    private static String appId = "";
    /**
     * Keyed by base URL with a trailing slash; only touched inside the synchronized service().
     */
    private static final Map<String, IActServiceInterface> services = new HashMap<>();

    public static void setAppId(String id) {
        // null is stored as "" so appId() falls back to SdkEnvironment.
        appId = id == null ? "" : id;
    }

    static String appId() {
        return TextUtils.isEmpty(appId) ? SdkEnvironment.getInstance().getAppId() : appId;
    }

    /**
     * synchronized so two threads asking for a new host don't both build and store a client.
     */
    static synchronized IActServiceInterface service(String host) {
        String base = TextUtils.isEmpty(host) ? "http://127.0.0.1/" : (host.endsWith("/") ? host : host + "/");
        IActServiceInterface s = services.get(base);
        if (s == null) {
            // Each host gets its own client with 10-second connect, read and write timeouts and
            // the logging interceptor.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(new ActServiceInterceptor())
                    .build();
            s = new Retrofit.Builder().baseUrl(base).client(client)
                    .addConverterFactory(GsonConverterFactory.create()).build()
                    .create(IActServiceInterface.class);
            services.put(base, s);
        }
        return s;
    }

    /**
     * Without an app context the map is empty and the call goes out without X-Client-Data.
     */
    static Map<String, String> headers() {
        Map<String, String> h = new HashMap<>();
        Context context = SdkEnvironment.getInstance().getAppContext();
        if (context != null) {
            h.put("X-Client-Data", com.wellevia.activity.models.ClientHeaderProvider.getInstance()
                    .buildClientData(context, "", "").toString());
        }
        return h;
    }

    /** Adds appId, uid, channel and t, then the sign over all of them. */
    static Map<String, String> signed(Map<String, String> params, String appIdValue) {
        // An empty appIdValue falls back to appId(), and from there to SdkEnvironment.
        params.put("appId", TextUtils.isEmpty(appIdValue) ? appId() : appIdValue);
        Context context = SdkEnvironment.getInstance().getAppContext();
        // The uid comes from GameUserInfoHolder and replaces any uid already in params; it is ""
        // when there is no context or user.
        GameUserInfo user = context == null ? null : GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        params.put("uid", user == null || user.getUid() == null ? "" : user.getUid());
        // channel carries the SDK environment's version code as text.
        params.put("channel", String.valueOf(SdkEnvironment.getInstance().getVersionCode()));
        // t in milliseconds makes each call's sign differ.
        params.put("t", String.valueOf(System.currentTimeMillis()));
        // sign must come last so it covers every field above; the caller's map is changed and
        // returned.
        params.put("sign", sign(params));
        return params;
    }

    /**
     * Values are joined in key order with no separators, null as "", then the app secret, and the
     * whole is hashed; e.g. appId 7, channel 3, t 100, uid u1 hashes "73100u1" plus the secret.
     * Any old "sign" key is left out.
     */
    static String sign(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String v = params.get(k);
            sb.append(v == null ? "" : v);
        }
        sb.append(SdkEnvironment.getInstance().getAppSecret());
        return HashUtils.hashString(sb.toString());
    }

    /**
     * The storage service on DomainManager's COS host, which most calls here use.
     */
    private static IActServiceInterface cos() {
        return service(DomainManager.getInstance().getCosHost());
    }

    /**
     * A null businessType is sent as "" so the key is always signed.
     */
    public static Call<BaseHttpResponse<CosUploadPathRule>> getUploadPathRule(String businessType, String appIdValue) {
        Map<String, String> p = new HashMap<>();
        p.put("businessType", businessType == null ? "" : businessType);
        return cos().cosPathRule(headers(), signed(p, appIdValue));
    }

    public static Call<BaseHttpResponse<DebugLogUploadPathRule>> requestPathRule(String businessType, String appIdValue) {
        Map<String, String> p = new HashMap<>();
        p.put("businessType", businessType == null ? "" : businessType);
        return cos().debugPathRule(headers(), signed(p, appIdValue));
    }

    /** Registers an uploaded file's address under its uuid. */
    public static Call<BaseHttpResponse<Object>> getUploadHttpEngine(Context context, String uuid, String url,
                                                                      String businessType, String appIdValue) {
        // context is unused; null uuid, url and businessType are sent as "".
        Map<String, String> p = new HashMap<>();
        p.put("uuid", uuid == null ? "" : uuid);
        p.put("url", url == null ? "" : url);
        p.put("businessType", businessType == null ? "" : businessType);
        return cos().uploadAssetPut(headers(), signed(p, appIdValue));
    }

    /** Registers an uploaded file's address after the server's content check. */
    public static Call<BaseHttpResponse<Object>> putAndCheckAsset(Context context, String uuid, String url,
                                                                   String businessType, String appIdValue, String extend) {
        Map<String, String> p = new HashMap<>();
        p.put("uuid", uuid == null ? "" : uuid);
        p.put("url", url == null ? "" : url);
        p.put("businessType", businessType == null ? "" : businessType);
        p.put("extend", extend == null ? "" : extend);
        return service(DomainManager.getInstance().getCosHost()).putAndCheck(headers(), signed(p, appIdValue));
    }

    /** The content check of an upload; code 0 passes (onSuccess(msg, url)). */
    public static void checkUploadResult(String uuid, final String url, String businessType, String appIdValue,
                                         final ApiCallback callback) {
        // extend is always empty on this path.
        putAndCheckAsset(SdkEnvironment.getInstance().getAppContext(), uuid, url, businessType, appIdValue, "")
                .enqueue(new Callback<BaseHttpResponse<Object>>() {
                    @Override
                    public void onResponse(Call<BaseHttpResponse<Object>> call, Response<BaseHttpResponse<Object>> response) {
                        // Without a callback the reply is dropped.
                        if (callback == null) return;
                        BaseHttpResponse<Object> body = response == null ? null : response.body();
                        if (body != null && body.getCode() == 0) {
                            // onSuccess gets the url passed in, not one from the reply.
                            callback.onSuccess(body.getMsg(), url);
                        } else {
                            // No body means -502; otherwise the server's code and message pass
                            // through.
                            callback.onFail(body == null ? -502 : body.getCode(),
                                    body == null ? "check upload result failed." : body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseHttpResponse<Object>> call, Throwable t) {
                        Logger.e("checkUploadResult " + t.getMessage());
                        // Network or conversion errors map to -503 and are also logged.
                        if (callback != null) callback.onFail(-503, t.getMessage());
                    }
                });
    }

    public static Call<BaseHttpResponse<DownloadResult>> getDownloadCall(Context context, String uuid) {
        Map<String, String> p = new HashMap<>();
        p.put("uuid", uuid == null ? "" : uuid);
        // An empty appIdValue, so the appId() fallback always applies.
        return cos().uploadAssetGet(headers(), signed(p, ""));
    }

    public static Call<BaseHttpResponse<List<DownloadListResult>>> getBatchDownloadCall(Context context, List<String> uuids) {
        Map<String, String> p = new HashMap<>();
        // uuids go as one comma-joined string, e.g. [a, b] becomes "a,b"; a null list becomes "".
        p.put("uuids", uuids == null ? "" : TextUtils.join(",", uuids));
        return cos().assetGetBath(headers(), signed(p, ""));
    }

    /** The audit of a recorded voice URL. */
    public static Call<BaseHttpResponse<GMECheckTextResult>> checkRecognizeUrl(String roleId, String url) {
        Map<String, String> p = new HashMap<>();
        p.put("roleId", roleId == null ? "" : roleId);
        p.put("url", url == null ? "" : url);
        // Voice calls go to the GME download host, not the COS host.
        return service(DomainManager.getInstance().getGmeDownloadHost()).checkGMEUrl(headers(), signed(p, ""));
    }

    public static Call<BaseHttpResponse<AlbumLicenseResult>> getAlbumLicense(String type) {
        Map<String, String> p = new HashMap<>();
        p.put("type", type == null ? "" : type);
        return cos().tencentLicense(headers(), signed(p, ""));
    }

    /** The voice engine's config for the player. */
    public static Call<BaseHttpResponse<GMEAudioConfig>> getGMEConfig(String roleId) {
        Map<String, String> p = new HashMap<>();
        p.put("roleId", roleId == null ? "" : roleId);
        // Same voice host as checkRecognizeUrl, with only roleId besides the signed fields.
        return service(DomainManager.getInstance().getGmeDownloadHost()).initGMEConfig(headers(), signed(p, ""));
    }

    /** The services on the moments host. */
    public static IActServiceInterface momentService(String host) {
        // Shares the per-host cache, so repeated moments calls reuse one client.
        return service(host);
    }

    /** Signed form fields for another service (moments): appId, uid, channel, t and sign. */
    public static Map<String, String> sign(Map<String, String> params, String appIdValue) {
        // Public entry to signed(): it changes and returns the given map.
        return signed(params, appIdValue);
    }
}
