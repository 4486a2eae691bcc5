/*
 * Initialises the game SDK, sends a signed slot-dispatch request and turns its JSON reply into a
 * GameStartCallback result. launchGame collects request fields from the session PlayerConfig plus
 * fixed values, signs them with an HMAC keyed by the client secret, and posts them asynchronously
 * as a form through OkHttp. DispatchCallback and DispatchRunnable bring the reply back to the main
 * thread, where parseLaunchResponse reports either the sdkMsg string or a failure code.
 * prepareGameBegin adjusts SDK settings and logs an analytics event.
 */
package com.brimemex.cloudgame.client_player.respond;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brimemex.cloudgame.client_player.PlayerConfig;
import com.brimemex.cloudgame.client_player.helper.UserSessionHelper;
import com.brimemex.cloudgame.common.analytics.AnalyticsHelper;
import com.brimemex.cloudgame.common.util.DigestUtil;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLaunchHelper {

    public static final String TAG = "CloudGameServiceHelper";

    /**
     * 初始化SDK
     *
     * @param context                 Application
     * @param key                     String
     * @param secret                  String
     * @param licenseKey              String
     * @param wLPluginInstallListener 插件安装监听回调器
     */
    public static void initSdk(Context context,
                               String key,
                               String secret,
                               String licenseKey,
                               WLPluginInstallListener wLPluginInstallListener) {
        // The application context is cast to Application, so it must be one; the remaining
        // arguments go straight to the SDK init.
        WLCGConfig.init(key, (Application) context.getApplicationContext(), secret, licenseKey, wLPluginInstallListener);
    }

    public static void launchGame(Context context,String userId, GameStartCallback callback) {
        // Game ID, tenant key and client secret come from the session-wide PlayerConfig, which
        // must be set before launching.
        PlayerConfig config = UserSessionHelper.getInstance().getPlayerConfig();
        Log.i(TAG, "launchGame: userId = " + userId+" gameId = "+config.getGameId());

        // 参数列表
        TreeMap<String, String> params = new TreeMap<>();
        // The TreeMap keeps keys in ascending String order, which fixes the order of both the
        // signature input and the form fields.
        params.put("userId", userId);
        params.put("tenantKey", config.getTenantKey());
        params.put("gameId", config.getGameId());
        params.put("bizData", WLCGConfig.getBizData());
        params.put("userLevel", "10");
        params.put("node", "1001021");
        params.put("resolution", "1920x1080");
        params.put("codecType", "21");
        params.put("bitRate", "4000");
        params.put("fps", "60");
        params.put("version", "1.0.3");
        params.put("clientIp", "10.12.30.145");
        // The current epoch time in milliseconds makes each request's signature input different.
        params.put("requestTime", String.valueOf(System.currentTimeMillis()));
        params.put("signMethod", "hmac");
        Log.e(TAG, "launchGame: " + params.toString());
        //获取签名Sign----------------------------------------------------------------------------------------
        // 参数排序
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        // The signature input is each key immediately followed by its value, with no separators,
        // in key order, so it begins "bitRate4000bizData" followed by the biz data. sign is not in
        // the map yet, so it is not part of its own input.
        StringBuffer signTemp = new StringBuffer();
        Map.Entry<String, String> temp;
        while (it.hasNext()) {
            temp = it.next();
            String key = temp.getKey();
            String value = temp.getValue();
            signTemp.append(key);
            signTemp.append(value);
            System.out.println(key + ":" + value);
        }
        // 生成签名
        System.out.println("signStr---> \n" + signTemp.toString());
        String secret = config.getClientSecret();
        // The UTF-8 bytes of that string are signed by DigestUtil.hmacSign with the client secret,
        // and the result is added as the sign field.
        String sign = DigestUtil.hmacSign(signTemp.toString().getBytes(StandardCharsets.UTF_8), secret);
        params.put("sign", sign);
        System.out.println("sign--->\n" + sign);
        //----------------------------------------------------------------------------------------

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        OkHttpClient client = httpBuilder.build();
        FormBody.Builder builder = new FormBody.Builder();

        // Form fields follow the same sorted order and now include sign.
        for (Map.Entry<String, String> map : params.entrySet()) {
            builder.add(map.getKey(), map.getValue());
        }

        String url = "https://jpaas-ks.vlinkcloud.net/sdk/api/dispatch_slot";

        // 生成HTTP请求
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once; the reply or the failure arrives later in DispatchCallback on
        // an OkHttp thread.
        call.enqueue(new DispatchCallback(context, callback));
    }

    /**
     * SDK使用前准备
     */
    public static void prepareGameBegin(Context context) {

        // 将接收数据线程优先级提升
        WLCGConfig.setReceiveDateTime(1);

        // 禁用自动重连服务器
        WLCGConfig.openAutoReconnectServer(false);

        AnalyticsHelper.uploadEventEmptyHint(context, "prepareCloudGamingBegin");
    }


    /**
     * 处理调度接口的返回结果
     *
     * @param json JSON
     */
    public static void handleLaunchResponse(Context context, String json, GameStartCallback callback) {
        // Delegates directly to parseLaunchResponse.
        parseLaunchResponse(context, json, callback);
    }

    /**
     * Reports onSuccess(200, sdkMsg) or onFailure with one of these: -2 for a null or empty body,
     * the server code for any code other than 200, -1 for an empty sdkMsg, or -3 for malformed
     * JSON. For example, {"code":401} yields onFailure(401, "error3"). A null callback is allowed,
     * and then only the log line remains.
     */
    public static void parseLaunchResponse(Context context, String json, GameStartCallback callback) {
        String desc = "";
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                // getInt, getJSONObject and getString throw JSONException when the field is
                // missing or has the wrong type, which ends in the -3 branch.
                int code2 = obj.getInt("code");
                Log.i(TAG, "getStarGameParames is code" + code2);
                if (code2 == 200) {
                    JSONObject data = obj.getJSONObject("data");

                    String startGameParames = data.getString("sdkMsg");
                    if (!TextUtils.isEmpty(startGameParames)) {
                        if (callback != null) {
                            callback.onSuccess(code2, startGameParames);
                        }
                    } else {
                        desc = "error4";
                        if (callback != null) {
                            callback.onFailure(-1, desc);
                        }
                        Log.e(TAG, "getStarGameParames is " + desc);
                    }

                } else {
                    desc = "error3";
                    if (callback != null) {
                        callback.onFailure(code2, desc);
                    }
                    Log.e(TAG, "getStarGameParames is " + desc);
                }
            } else {
                desc = "error2";
                if (callback != null) {
                    callback.onFailure(-2, desc);
                }
                Log.e(TAG, "getStarGameParames is " + desc);
            }
        } catch (JSONException e) {
            desc = "error1";
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(-3, desc);
            }
            Log.e(TAG, "getStarGameParames is " + desc);
        }
    }
}
