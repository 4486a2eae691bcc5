/*
 * Translates the cloud-gaming SDK's bridge callbacks into calls on a CloudPlayerListener,
 * user-facing tip text and analytics events. Start errors run through a first-match chain of fixed
 * codes and code lists, and afterwards every start error is reported as either a crash event or an
 * error event. Informational codes drive reconnect states, URL opening, clipboard copies and
 * super-resolution notices. The reconnecting flag links the two paths: error 6075 sets it, and
 * info 6042 reports reconnect success only while it is set. Tip texts are resource strings looked
 * up by name through the application context.
 */
package com.brimemex.cloudgame.client_player.respond;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.brimemex.cloudgame.client_player.common.CGReconnectState;
import com.brimemex.cloudgame.client_player.common.GameEvent;
import com.brimemex.cloudgame.client_player.model.CachePictureInfo;
import com.brimemex.cloudgame.client_player.model.GameStatisticBean;
import com.brimemex.cloudgame.client_player.model.RestartStatisticBean;
import com.brimemex.cloudgame.client_player.model.SuperResolutionInfo;
import com.brimemex.cloudgame.common.analytics.AnalyticsHelper;
import com.brimemex.cloudgame.common.util.AppUtil;
import com.brimemex.cloudgame.common.util.GsonUtil;
import com.brimemex.cloudgame.common.util.Logger2;
import com.brimemex.cloudgame.common.util.ResourceUtil;
import com.eldanex.bridge.listener.WLCGListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class CloudGameListener implements WLCGListener {
    /**
     * 播放状态监听器
     */
    public final CloudPlayerListener listener;
    /**
     * Holds the last statistics payload as a JSONObject; it is replaced only when both the bean
     * parse and the JSON parse in showGameStatisticsData succeed, and otherwise keeps its old
     * value.
     */
    public JSONObject gameStatisticsJson;

    public Integer[] retryErrorCodeArray = new Integer[]{6041, 6075, 6043, 1111};
    /**
     * 按崩溃事件上报的错误码
     */
    public Integer[] crashErrorCodeArray = new Integer[]{1012, 1013, 1017, 1018, 1019, 1011, 1020};

    /**
     * 显示提示的错误码
     */
    public Integer[] tipErrorCodeArray = new Integer[]{6097, 6098, 6100, 6101, 6102, 6103};

    public ArrayList<Integer> retryCodes = new ArrayList<>();
    /**
     * Codes listed here make startGameError report cloudGamingCrash instead of cloudGamingError;
     * 1020 also shows its own tip first.
     */
    public ArrayList<Integer> crashCodes = new ArrayList<>();
    /**
     * Codes answered with the formatted start-error tip; they are checked only after 6076 and
     * 6096/6108/6114/6115 have failed to match.
     */
    public ArrayList<Integer> tipCodes = new ArrayList<>();

    public final Context appContext;

    public static final String TAG = "WLPaasListener";

    /**
     * Set when start error 6075 begins a reconnect and cleared when info 6042 reports success; a
     * 6042 arriving while this is false is ignored.
     */
    public boolean reconnecting;

    public CloudGameListener(Context context, CloudPlayerListener listener) {
        // The arrays are copied into lists so membership can be tested with contains on boxed
        // Integer codes.
        Collections.addAll(retryCodes, retryErrorCodeArray);
        Collections.addAll(crashCodes, crashErrorCodeArray);
        Collections.addAll(tipCodes, tipErrorCodeArray);
        // Only the application context is kept; it serves resource lookups, analytics uploads,
        // system services and activity starts.
        appContext = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public void videoCodecError(String s) {
        Logger2.logInfo(TAG, "videoCodecError----> " + s);
    }

    @Override
    public void showGameStatisticsData(String result) {
        try {
            // The same JSON is parsed twice, into a bean for the listener and into a JSONObject
            // kept in gameStatisticsJson; a failure in either skips the listener and is only
            // printed, while the log line below still runs.
            GameStatisticBean bean = GsonUtil.fromJson2(result, GameStatisticBean.class);
            gameStatisticsJson = new JSONObject(result);
            listener.onGameStatistic(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.logInfo(TAG, "showGameStatisticsData----> " + result);
    }

    /**
     * Cursor position and cursor image callbacks are accepted and ignored.
     */
    @Override
    public void onCursorPos(int x, int y) {
    }

    @Override
    public void onCursorData(String cursorImageBase64) {
    }

    @Override
    public void startGameError(int code, String extra, String message) {
        Logger2.logInfo(TAG, "startGameError----> code" + code + " -- " + message);
        // Only the first matching branch runs, and the event report after the chain fires
        // whichever branch ran.
        if (code == 6076) {
            listener.onReconnectStateChanged(CGReconnectState.RECONNECT_FAIL, message);
        } else if (code == 6096 || code == 6108 || code == 6114 || code == 6115) {
            // Retry is enabled only for 6108; 6096, 6114 and 6115 disable it and show no tip.
            listener.setRetryEnabled(code == 6108);
        } else if (tipCodes.contains(code)) {
            // The tip template is formatted with the code as its only argument.
            String userStop = String.format(ResourceUtil.getString3(appContext, "player_tips_start_game_error"), code);
            listener.showTip(userStop);
        } else if (code == 1001) {
            listener.showLoginError(message);
        } else if (code == 1020) {
            String failure = ResourceUtil.getString3(appContext, "player_tips_start_game_2");
            listener.showTip(failure);
        } else if (code == 1110 || code == 6064) {
            String failure3 = String.format(ResourceUtil.getString3(appContext, "player_tips_start_game_3"), code);
            listener.showTip(failure3);
        } else if (code == 1112) {
            String colon4 = String.format(ResourceUtil.getString3(appContext, "player_tips_start_game_5"), code);
            listener.showTip(colon4);
        } else if (code == 6075) {
            // prepareReconnect runs before the flag is set and RECONNECTING is reported; the flag
            // lets a later info 6042 become RECONNECT_SUCCEED.
            listener.prepareReconnect();
            reconnecting = true;
            listener.onReconnectStateChanged(CGReconnectState.RECONNECTING, String.format(ResourceUtil.getString3(appContext, "player_tips_start_game_4"), code));
        } else if (code == 6041 || code == 6043 || code == 1111) {
            // These three codes get a dialog, while unmatched codes below get a tip from the same
            // template; both pass the message first and the code second.
            String failedFormat = ResourceUtil.getString3(appContext, "player_tips_start_game_high_error");
            listener.showErrorDialog(String.format(failedFormat, message, code));
        } else {
            String failedFormat1 = ResourceUtil.getString3(appContext, "player_tips_start_game_high_error");
            listener.showTip(String.format(failedFormat1, message, code));
        }

        // Crash-listed codes such as 1020 go to cloudGamingCrash and all others to
        // cloudGamingError, with the code sent as a string.
        if (crashCodes.contains(code)) {
            // 崩溃率
            reportEvent("cloudGamingCrash", "" + code, message);
        } else {
            reportEvent("cloudGamingError", "" + code, message);
        }

    }

    /**
     * Adds errorcode and message to the base map from GameEvent.createParamMap and uploads it
     * under eventName.
     */
    public final void reportEvent(String eventName, String errorCode, String eventMsg) {
        HashMap<String, String> param2 = GameEvent.createParamMap();
        param2.put("errorcode", errorCode);
        param2.put("message", eventMsg);
        AnalyticsHelper.uploadEvent(appContext, eventName, param2);
    }

    @Override
    public void showConfigView() {

    }

    /**
     * 游戏画面渲染就绪
     */
    @Override
    public void startGameScreen() {
        listener.onGameReady();
    }

    @Override
    public void onServerMessage(String[] serverInfos) {
    }

    @Override
    public void startGameInfo(int code, String message) {
        Logger2.logInfo(TAG, "startGameInfo----> code" + code + " -- " + message);
        // Codes with no branch here are only logged.
        if (code == 6079) {
            // The message is opened as a URI with ACTION_VIEW; FLAG_ACTIVITY_NEW_TASK is needed
            // because the activity is started from the application context rather than from an
            // activity.
            Uri uri = Uri.parse(message);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } else if (code == 6105) {
            // Unlike start error 6075, this reports RECONNECTING without calling prepareReconnect
            // or setting reconnecting, so a later 6042 is still ignored unless 6075 came first.
            listener.onReconnectStateChanged(CGReconnectState.RECONNECTING, String.format(ResourceUtil.getString3(appContext, "player_tips_start_game_4"), code));
        } else if (code == 6107) {
            listener.onReconnectStateChanged(CGReconnectState.RECONNECT_SUCCEED, message);
        } else if (code == 6076) {
            listener.onReconnectStateChanged(CGReconnectState.RECONNECT_FAIL, message);
        } else if (code == 6077) {
            listener.onInputForce(message);
        } else if (code == 6078) {
            CachePictureInfo cachePictureInfo = GsonUtil.fromJson2(message, CachePictureInfo.class);
            listener.onSavePicture(cachePictureInfo);
        } else if (code == 6042) {
            // Clearing the flag makes repeated 6042 messages no-ops until the next 6075.
            if (!reconnecting) {
                return;
            }
            reconnecting = false;
            listener.onReconnectStateChanged(CGReconnectState.RECONNECT_SUCCEED, message);
        } else if (code == 6134) {
            // 已复制到剪贴板
            AppUtil.copyToClipboard(appContext, message);
        } else if (code == 6089) {
            // Parse errors are printed and dropped, and a null bean is not forwarded.
            try {
                RestartStatisticBean bean = GsonUtil.fromJson2(message, RestartStatisticBean.class);
                if (bean != null) {
                    listener.onRestartStateChanged(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code == 6449) {
            SuperResolutionInfo info = GsonUtil.fromJson2(message, SuperResolutionInfo.class);
            if (info != null) {
                listener.onSupportSuperResolution(info);
            }
        }  else if(code==6450||code == 6200){
            listener.onOpenSuperResolutionFail();
        }
    }

    @Override
    public void onGameData(byte[] bytes) {
        listener.onReceiveRemoteData(bytes);
    }

    @Override
    public void onGameDataWithKey(String s, byte[] bytes) {

    }

    @Override
    public void OnGamePadVibration(int type, int left, int right) {
        Log.e(TAG, "Vibration---left=" + left + "  right=" + right);
        // Each side is scaled against 65535, and the larger share times 100 becomes the vibration
        // length in milliseconds: left 32768 and right 0 give about 0.50, so the device vibrates
        // for 50 ms. When both sides are zero, nothing vibrates.
        if (left > 0 || right > 0) {
            float percentLeft = left / 65535F;
            float percentRight = right / 65535F;
            int percentMax = (int) (Math.max(percentLeft, percentRight) * 100);
            Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(percentMax);
        }
    }
}
