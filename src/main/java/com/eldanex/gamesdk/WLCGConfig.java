/*
 * Gives host apps one static entry point for a cloud game session, and forwards every request to
 * the CloudGameService singleton. Most calls check isGameReady. When the game plugin is loaded
 * they call instance.game directly. When it is not, file, codec, camera, node, start and callback
 * requests are wrapped in a task and offered to pluginHost so they run once the plugin is ready,
 * while input, streaming and tuning calls are dropped. Settings go to a WLCGSettingProtocol
 * fetched from WLCGProtocolService and become no-ops when that service is absent. Newer features
 * travel as named generic methods with a string or JSON argument. startGame and exitGame bracket a
 * session by notifying the crash plugin, the lifecycle listener and the broadcast receiver.
 */
package com.eldanex.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;


import app.plugin.callbacks.ResultCallbackDelegate;
import app.plugin.callbacks.GameListenerDelegate;

import app.plugin.update.GameLifecycleListener;

import tasks.OptimalNodeTask;
import tasks.HevcPlayPerformanceTask;
import tasks.StartGameTask;
import tasks.CameraEncodeStreamTask;
import tasks.CameraEncodeConfigTask;
import tasks.DownloadFileTask;
import tasks.WeChatFunCallbackTask;
import tasks.NodeListTask;
import tasks.NodeTask;
import tasks.GameNodeTask;
import tasks.DownloadWithPlayTask;
import tasks.GameNodeListTask;
import tasks.MediaCodecTypeReportTask;
import tasks.CancelUploadFileTask;
import tasks.CancelDownloadFileTask;
import tasks.BitrateRangeTask;
import tasks.UploadFileTask;

import plugin.update.ServerUrlConfig;
import plugin.update.StorageConfig;

import game.plugin.GamePluginManager;

import com.obrevo.solid.entity.constant.WLCGSDKReportCode;
import com.obrevo.bussiness.config.service.DeviceWhiteProtocol;
import com.obrevo.bussiness.config.service.HandleBroadcastReceiverProtocol;
import com.obrevo.bussiness.config.service.WLCGSettingProtocol;
import com.obrevo.solid.abs.IWeChatFactor;
import com.obrevo.solid.callback.UploadCallback;
import com.obrevo.solid.callback.WLCGAudioListener;
import com.obrevo.solid.callback.WLCGChannelListener;
import com.obrevo.solid.callback.WLCGFileAbility;
import com.obrevo.solid.callback.WLCGLocalAbility;
import com.obrevo.solid.callback.WLCGSrsListener;
import com.obrevo.solid.callback.WLCGStreamListener;
import com.obrevo.solid.callback.WLCGToastCallback;
import com.obrevo.solid.callback.WLCGVideoListener;
import com.obrevo.solid.entity.GenericMethodEnum;
import com.obrevo.solid.entity._enum.CMDEnum;
import com.obrevo.solid.entity._enum.CodecTypeEnum;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGDeviceUtil;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.bridge.IGetNode;
import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.bridge.entity.AudioChannelTypeEnum;
import com.eldanex.bridge.entity.ConnectTypeEnum;
import com.eldanex.bridge.entity.MeasureSpeedConfigEnum;
import com.eldanex.bridge.entity.StartGameEntity;
import com.eldanex.bridge.listener.CheckPlayPerformanceListener;
import com.eldanex.bridge.listener.DownloadWithPlayListener;
import com.eldanex.bridge.listener.IWeChatFunCallback;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WLCGConfig {

    static {
        // Builds the plugin log tag once, when the class loads, so it exists before any static
        // method here can run.
        WLCGTAGUtils.INSTANCE.buildPluginLogTAG("WLCGConfig");
    }

    /**
     * Cancels a download by file id. If the plugin is not ready, the cancel is kept as a
     * CancelDownloadFileTask on pluginHost instead of being dropped, so it still applies after the
     * plugin loads.
     */
    public static void cancelDownloadFile(String fileId) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.cancelDownloadFile(fileId);
        } else {
            // plugin not loaded yet: run once it is ready
            CancelDownloadFileTask task = new CancelDownloadFileTask(instance, fileId);
            instance.pluginHost.offerTask(task);
        }
    }

    /**
     * Same ready-or-queue pattern as cancelDownloadFile, using a CancelUploadFileTask that carries
     * the same fileId.
     */
    public static void cancelUploadFile(String fileId) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.cancelUploadFile(fileId);
        } else {
            CancelUploadFileTask task = new CancelUploadFileTask(instance, fileId);
            instance.pluginHost.offerTask(task);
        }
    }


    /**
     * The activity, flag and listener are stored in the queued HevcPlayPerformanceTask when the
     * plugin is not ready, so the activity stays referenced until that task runs.
     */
    public static void checkHevcPlayPerformance(Activity activity, boolean needCheckHevcDecoding, CheckPlayPerformanceListener listener) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.checkHevcPlayPerformance(activity, needCheckHevcDecoding, listener);
        } else {
            HevcPlayPerformanceTask task = new HevcPlayPerformanceTask(instance, activity, needCheckHevcDecoding, listener);
            instance.pluginHost.offerTask(task);
        }
    }

    /**
     * Parameterless commands go through callGenericMethod with an empty string argument, and
     * closeCloudIme is one of them.
     */
    public static void closeCloudIme() {
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.closeCloudIme, "");
    }

    public static void cloudLogin(String param) {
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.cloudLogin, param);
    }


    /**
     * Input forwarding is never queued. Any motion event that arrives before the plugin is ready
     * is lost, and the key handlers below behave the same way.
     */
    public static void defaultOnGenericMotionEvent(MotionEvent motionEvent) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.defaultOnGenericMotionEvent(motionEvent);
        }
    }

    public static void defaultOnKeyDown(int keyCode, KeyEvent event) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.defaultOnKeyDown(keyCode, event);
        }
    }

    public static void defaultOnKeyUp(int keyCode, KeyEvent event) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.defaultOnKeyUp(keyCode, event);
        }
    }

    /**
     * The params string is passed through unparsed, so its format is whatever the plugin's
     * defineVibrationStrength expects.
     */
    public static final void defineVibrationStrength(String params) {
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.defineVibrationStrength, params);
    }

    /**
     * Downloads requested before the plugin loads are held as DownloadFileTask entries rather than
     * lost.
     */
    public static void downloadFile(String fileId) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.downloadFile(fileId);
        } else {
            DownloadFileTask task = new DownloadFileTask(instance, fileId);
            instance.pluginHost.offerTask(task);
        }
    }


    /**
     * Shorthand for exitGame(true).
     */
    public static void exitGame() {
        exitGame(true);
    }

    /**
     * Tears down a session in a fixed order. pluginHost and crashConfig are told first, then the
     * game if it is ready, then any GameLifecycleListener. The host and crash steps run even if
     * the game never became ready.
     */
    public static void exitGame(boolean exitGameCallback) {
        CloudGameService instance = CloudGameService.getInstance();
        instance.pluginHost.onGameExit(exitGameCallback);
        instance.crashConfig.onGameExit(exitGameCallback);
        if (instance.isGameReady(null)) {
            instance.game.exitGame(exitGameCallback);
        }
        GameLifecycleListener lifecycleListener = WLCGProtocolService.getService(GameLifecycleListener.class);
        if (lifecycleListener != null) {
            lifecycleListener.onGameExit(exitGameCallback);
        }
        // After this, a missing-parameter failure in startGame is not reported to any stream
        // listener until setWLCGStreamListener registers a new one.
        instance.streamListener = null;
        // Undoes the receiver registration that startGame makes against instance.application. The
        // step is skipped when no HandleBroadcastReceiverProtocol service is registered.
        HandleBroadcastReceiverProtocol receiverProtocol = WLCGProtocolService.getService(HandleBroadcastReceiverProtocol.class);
        if (receiverProtocol != null) {
            receiverProtocol.unRegister(instance.application);
        }
    }

    /**
     * Sends the FULL_STEAM_SCREEN command as a JSON object with a single "cmd" key through the
     * executeCmd generic method. killGame and reStartSteam build the same shape with their own
     * command.
     */
    public static final void fullSteamScreen() {
        CloudGameService instance = CloudGameService.getInstance();
        JSONObject object = new JSONObject();
        try {
            object.put("cmd", CMDEnum.FULL_STEAM_SCREEN.callCmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.callGenericMethod(GenericMethodEnum.executeCmd, object.toString());
    }

    /**
     * Returns the plugin's biz data when the game is ready. Before that, it falls back to device
     * info from WLCGDeviceUtil, serialised to a JSON string with WLCGGsonUtils.
     */
    public static String getBizData() {
        CloudGameService instance = CloudGameService.getInstance();
        String bizData;
        if (instance.isGameReady(null)) {
            bizData = instance.game.getBizData();
        } else {
            String tag = CloudGameService.logTag;
            // The warning marks that the caller received device info instead of plugin biz data.
            WLLog.w(tag, "call getBizData return getDeviceInfo!!!");
            WLLog.v(tag, "containerSDKVersionName:5160-20260804");
            Application application = instance.application;
            bizData = WLCGGsonUtils.toJSONString(WLCGDeviceUtil.INSTANCE.getDeviceInfo(application, "container_5160-20260804"));
        }
        return bizData;
    }

    /**
     * Reads baseVerCode straight from pluginHost.config, with no readiness check.
     */
    public static int getGamePluginSDKBaseVersionCode() {
        return CloudGameService.getInstance().pluginHost.config.baseVerCode;
    }

    public static String getGamePluginSDKVersion() {
        return CloudGameService.getInstance().pluginHost.getPluginSdkVersion();
    }

    /**
     * Returns -1 when pluginHost has no gameHandle, so callers can tell "no plugin info" apart
     * from any real version code.
     */
    public static int getGamePluginSDKVersionCode() {
        WLCGPluginInfo pluginInfo = CloudGameService.getInstance().pluginHost.gameHandle;
        int pluginVersionCode;
        if (pluginInfo != null) {
            pluginVersionCode = pluginInfo.getPluginVersionCode();
        } else {
            pluginVersionCode = -1;
        }
        WLLog.v(GamePluginManager.logTag, "gamePluginVersionCode:" + pluginVersionCode);
        return pluginVersionCode;
    }

    /**
     * The codec comes from the DeviceWhiteProtocol service and falls back to CodecTypeEnum.H264
     * when no such service exists. The returned int is the chosen enum's value field.
     */
    public static int getMediaCodecType() {
        CloudGameService instance = CloudGameService.getInstance();
        DeviceWhiteProtocol deviceWhiteProtocol = WLCGProtocolService.getService(DeviceWhiteProtocol.class);
        int value = (deviceWhiteProtocol != null ? deviceWhiteProtocol.getCodecType() : CodecTypeEnum.H264).value;
        String report = "getMediaCodecType=" + value;
        // The choice is also reported as "getMediaCodecType=" plus the value. When the plugin is
        // not ready that report waits in a queued task, but the value is returned immediately in
        // both cases.
        if (instance.isGameReady(null)) {
            instance.game.reportToPaasInPlugin(WLCGSDKReportCode.DOT_GET_MEDIA_CODEC_TYPE, report);
        } else {
            MediaCodecTypeReportTask task = new MediaCodecTypeReportTask(instance, report);
            instance.pluginHost.offerTask(task);
        }
        return value;
    }

    /**
     * Deprecated node lookup without a game id. When not ready it does two things with the same
     * listener: it queues an OptimalNodeTask, and it calls onGamePluginNotReady under the name
     * "getOptimalNode".
     */
    @Deprecated
    public static void getNode(ResultCallBackListener listener) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(listener)) {
            instance.game.getNode(listener);
        } else {
            OptimalNodeTask task = new OptimalNodeTask(instance, listener);
            instance.pluginHost.offerTask(task);
            instance.onGamePluginNotReady("getOptimalNode", listener);
        }
    }

    /**
     * Deprecated lookup by game id. The not-ready path queues a GameNodeTask and reports under
     * "getOptimalNodeByGameId".
     */
    @Deprecated
    public static void getNode(String gameId, ResultCallBackListener listener) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(listener)) {
            instance.game.getNode(gameId, listener);
        } else {
            GameNodeTask task = new GameNodeTask(instance, gameId, listener);
            instance.pluginHost.offerTask(task);
            instance.onGamePluginNotReady("getOptimalNodeByGameId", listener);
        }
    }

    /**
     * measureSpeedConfig and previewTesting are carried unchanged into the queued NodeTask. The
     * not-ready report reuses the "getOptimalNode" name of the id-less form, so the two cannot be
     * told apart by that name.
     */
    public static void getNode(String gameId, MeasureSpeedConfigEnum measureSpeedConfig, boolean previewTesting, ResultCallBackListener listener) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(listener)) {
            instance.game.getNode(gameId, measureSpeedConfig, previewTesting, listener);
        } else {
            NodeTask task = new NodeTask(instance, gameId, measureSpeedConfig, previewTesting, listener);
            instance.pluginHost.offerTask(task);
            instance.onGamePluginNotReady("getOptimalNode", listener);
        }
    }

    /**
     * The listener is wrapped in a ResultCallbackDelegate first. The plugin call, the queued task
     * and the not-ready report therefore all receive the delegate, not the raw listener.
     */
    @Deprecated
    public static void getNodeList(ResultCallBackListener listener) {
        CloudGameService instance = CloudGameService.getInstance();
        ResultCallbackDelegate callbackDelegate = new ResultCallbackDelegate(listener);
        // When crashConfig has a getNode hook, it is told a node fetch started before readiness is
        // checked. The start is signalled even if the fetch is only queued.
        IGetNode getNodeCallback = instance.crashConfig.getNode;
        if (getNodeCallback != null) {
            getNodeCallback.callGetNodeStart();
        }
        if (instance.isGameReady(callbackDelegate)) {
            instance.game.getNodeList(callbackDelegate);
        } else {
            NodeListTask task = new NodeListTask(instance, callbackDelegate);
            instance.pluginHost.offerTask(task);
            instance.onGamePluginNotReady("getNodeList", callbackDelegate);
        }
    }

    /**
     * Readiness is checked with null here, and the raw listener goes to both the GameNodeListTask
     * and the not-ready report under "getNodeListByGameId".
     */
    @Deprecated
    public static void getNodeList(String gameId, ResultCallBackListener listener) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.getNodeList(gameId, listener);
        } else {
            GameNodeListTask task = new GameNodeListTask(instance, gameId, listener);
            instance.pluginHost.offerTask(task);
            instance.onGamePluginNotReady("getNodeListByGameId", listener);
        }
    }


    /**
     * Returns the container version name as a hard-coded literal. The same literal appears in
     * getBizData's fallback log and device-info call, so a version change has to touch all of
     * them.
     */
    public static String getSDKVersion() {
        WLLog.v(CloudGameService.logTag, "containerSDKVersionName:5160-20260804");
        return "5160-20260804";
    }

    /**
     * Returns the hard-coded container version code and logs it on every call.
     */
    public static int getSDKVersionCode() {
        WLLog.v(CloudGameService.logTag, "containerSDKVersionCode:5160");
        return 5160;
    }


    /**
     * Mute handling goes through WLCGSettingProtocol like the other setting calls. Without that
     * service the call does nothing, and JSONException is declared only because the protocol
     * method can throw it.
     */
    public static void handleMuteButton(boolean status) throws JSONException {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.handleMuteButton(status);
        }
    }

    /**
     * Wraps both ids in JSON for the ignoreDeviceInput generic method. For example, deviceType 1
     * and deviceId 7 are sent as {"deviceType":1,"deviceId":7}.
     */
    public static void ignoreDeviceInput(int deviceType, int deviceId) {
        JSONObject object = new JSONObject();
        try {
            object.put("deviceType", deviceType);
            object.put("deviceId", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.ignoreDeviceInput, object.toString());
    }

    /**
     * All setup, including storing the Application that startGame later requires, is delegated to
     * CloudGameService.init with the arguments unchanged.
     */
    public static void init(String appkey, Application app, String appDeviceId, String appEnv, WLPluginInstallListener listener) {
        CloudGameService.getInstance().init(appkey, app, appDeviceId, appEnv, listener);
    }

    /**
     * Passes caller-built params to the initSR generic method. openSuperResolution uses the same
     * method name but builds its own JSON.
     */
    public static void initSuperResolution(String params) {
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.initSR, params);
    }

    /**
     * Keep-alive is sent only while the game is ready and is silently skipped otherwise.
     */
    public static void keepAliveForGame() {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.keepAliveForGame();
        }
    }

    /**
     * Sends the KILL_GAME command in the same {"cmd": ...} form used by fullSteamScreen, through
     * executeCmd.
     */
    public static final void killGame() {
        CloudGameService instance = CloudGameService.getInstance();
        JSONObject object = new JSONObject();
        try {
            object.put("cmd", CMDEnum.KILL_GAME.callCmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.callGenericMethod(GenericMethodEnum.executeCmd, object.toString());
    }

    /**
     * Deprecated raw mouse event, forwarded with arguments in the same order and dropped when the
     * plugin is not ready.
     */
    @Deprecated
    public static void onCustomMouseEvent(int type, int value, int x, int y) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.onCustomMouseEvent(type, value, x, y);
        }
    }

    /**
     * Touch events are forwarded only while ready. Events that arrive earlier are lost rather than
     * queued.
     */
    public static void onCustomTouchEvent(MotionEvent motionEvent) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.onCustomTouchEvent(motionEvent);
        }
    }

    /**
     * The trailing argument is fixed at 2 for every axis event sent from here, and onGamePadButton
     * appends the same constant.
     */
    public static void onGamePadAxis(int leftX, int leftY, int rightX, int rightY) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.onGamePadAxis(leftX, leftY, rightX, rightY, 2);
        }
    }

    /**
     * Button code, action and pad index pass through unchanged, with the fixed trailing 2.
     */
    public static void onGamePadButton(int buttonKeyCode, int action, int index) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.onGamePadButton(buttonKeyCode, action, index, 2);
        }
    }

    /**
     * Keyboard events, like other input, are not queued before the plugin is ready.
     */
    public static void onKeyBoardEvent(int keyCode, int keyText) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.onKeyBoardEvent(keyCode, keyText);
        }
    }

    /**
     * The argument order changes on the way through. game.onMouseEvent receives the two gesture
     * scales before the two scroll values, so scrollX lands in its fifth slot; any signature
     * change must keep this mapping.
     */
    public static void onMouseEventKeyCode(int posX, int posY, float scrollX, float scrollY, float vGestScale, float hGestScale) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.onMouseEvent(posX, posY, vGestScale, hGestScale, scrollX, scrollY);
        }
    }

    /**
     * Pause first notifies crashConfig whether or not the game is ready, then the game, then the
     * lifecycle listener. onResume follows the same order.
     */
    public static void onPause() {
        CloudGameService instance = CloudGameService.getInstance();
        instance.crashConfig.onGamePause();
        if (instance.isGameReady(null)) {
            instance.game.onPause();
        }
        GameLifecycleListener lifecycleListener = WLCGProtocolService.getService(GameLifecycleListener.class);
        if (lifecycleListener != null) {
            lifecycleListener.onGamePause();
        }
    }

    public static void onRemoteControllButton(int keyCode, int action) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.onRemoteControllButton(keyCode, action);
        }
    }

    /**
     * Mirrors onPause for resume, with crashConfig first, then the game when ready, then the
     * lifecycle listener.
     */
    public static void onResume() {
        CloudGameService instance = CloudGameService.getInstance();
        instance.crashConfig.onGameResume();
        if (instance.isGameReady(null)) {
            instance.game.onResume();
        }
        GameLifecycleListener lifecycleListener = WLCGProtocolService.getService(GameLifecycleListener.class);
        if (lifecycleListener != null) {
            lifecycleListener.onGameResume();
        }
    }

    ////默认10次，5000毫秒
    public static void openAutoReconnectServer(boolean isOpen) {
        openAutoReconnectServer(isOpen, 10, 5000);
    }

    /**
     * Both limits reach the setting protocol unchecked, so values such as 0 or negatives are
     * passed on as given.
     */
    public static void openAutoReconnectServer(boolean isOpen, int countLimit, int timeLimit) {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.openAutoReconnectServer(isOpen, countLimit, timeLimit);
        }
    }

    ////是否调试
    public static void openDebug(boolean isOpen, int volume) throws JSONException {
        // The volume travels alongside the debug flag. The call is a no-op when no
        // WLCGSettingProtocol service is registered.
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.openDebug(isOpen, volume);
        }
    }

    /**
     * Puts the type and level into one JSON object for the openEnhance generic method. For
     * example, openEnhance(1, 3) sends {"enhance":1,"colorEnhanceLevel":3}.
     */
    public static void openEnhance(int enhanceType, int value) {
        JSONObject object = new JSONObject();
        try {
            object.put("enhance", enhanceType);
            object.put("colorEnhanceLevel", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.openEnhance, object.toString());
    }

    /**
     * The sensor switch goes to the setting protocol and has no effect without it.
     */
    public static void openSensor(boolean isOpen) throws JSONException {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.openSensor(isOpen);
        }
    }

    /**
     * The vibration switch has the same no-op behaviour when the setting protocol is absent.
     */
    public static void openVibration(boolean isOpen) throws JSONException {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.openVibration(isOpen);
        }
    }

    /**
     * The gamepad switch is likewise skipped when no WLCGSettingProtocol is registered.
     */
    public static void openWechatGamepad(boolean isOpen) throws JSONException {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.openWechatGamepad(isOpen);
        }
    }

    /**
     * Sends an empty argument and returns nothing. The query therefore yields no value to the
     * caller here.
     */
    public static void queryImeInputStatus() {
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.queryImeInputStatus, "");
    }

    /**
     * A restart is only issued while the game is ready, and is not queued otherwise.
     */
    public static void reStartGame() {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.reStartGame();
        }
    }

    /**
     * Sends the RESTART_STEAM command in the shared {"cmd": ...} form through executeCmd.
     */
    public static final void reStartSteam() {
        CloudGameService instance = CloudGameService.getInstance();
        JSONObject object = new JSONObject();
        try {
            object.put("cmd", CMDEnum.RESTART_STEAM.callCmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.callGenericMethod(GenericMethodEnum.executeCmd, object.toString());
    }

    /**
     * A parameterless generic method that sends an empty string argument.
     */
    public static final void recognizeQRCode() {
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.recognizeQRCode, "");
    }

    /**
     * Reconnection is requested only when the game is ready. Automatic reconnection is configured
     * separately through openAutoReconnectServer.
     */
    public static void reconnectServer() {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.reconnectServer();
        }
    }

    /**
     * The boolean is converted with String.valueOf, so the plugin receives the text "true" or
     * "false".
     */
    public static void sdkListenIme(boolean flag) {
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.sdkListenIme, String.valueOf(flag));
    }

    /**
     * The action id is sent as its decimal string; for example, 6 becomes "6".
     */
    public static void sendActionId2CloudIme(int actionId) {
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.sendActionId2CloudIme, String.valueOf(actionId));
    }

    /**
     * 音频数据
     */
    public static void sendAudioPCMDataToGame(short[] data) {
        // PCM samples that arrive while the game is not ready are discarded.
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.sendAudioPCMDataToGame(data);
        }
    }

    /**
     * Each call made before the plugin is ready creates its own CameraEncodeStreamTask holding
     * that byte array. The arrays stay referenced until the queued tasks run.
     */
    public static void sendCameraEncodeStream(byte[] data) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.sendCameraEncodeStream(data);
        } else {
            CameraEncodeStreamTask task = new CameraEncodeStreamTask(instance, data);
            instance.pluginHost.offerTask(task);
        }
    }

    /**
     * length is logged on every call and passed unchanged. Nothing here compares it with
     * bytes.length.
     */
    public static void sendDataToGame(byte[] bytes, int length) {
        CloudGameService instance = CloudGameService.getInstance();
        WLLog.d(CloudGameService.logTag, "sendDataToGame length=" + length);
        if (instance.isGameReady(null)) {
            instance.game.sendDataToGame(bytes, length);
        }
    }

    /**
     * The key, data and length are forwarded only when ready and are dropped otherwise.
     */
    public static void sendDataToGameWithKey(String key, byte[] data, int length) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.sendDataToGameWithKey(key, data, length);
        }
    }

    /**
     * High-frequency data follows the same drop-when-not-ready rule, with no queueing.
     */
    public static void sendHighFqDataToGame(String key, byte[] data, int length) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.sendHighFqDataToGame(key, data, length);
        }
    }

    /**
     * Text messages are forwarded only while the game is ready.
     */
    public static void sendMSGToGame(String text) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.sendMSGToGame(text);
        }
    }

    /**
     * Clipboard text is forwarded only while the game is ready.
     */
    public static void sendStrToClipboard(String text) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.sendStrToClipboard(text);
        }
    }


    //设置内部的AppDeviceId
    public static void setAppDeviceId(String appDeviceId) {
        // Stored through the setting protocol, and skipped when that service is not registered.
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.setAppDeviceId(appDeviceId);
        }
    }

    //app渠道
    public static void setAppEnv(String appEnv) {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.setAppEnv(appEnv);
        }
    }

    /**
     * The package name goes to the setting protocol unchanged and is skipped without it.
     */
    public static void setAppPackageName(String appPackageName) {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.setAppPackageName(appPackageName);
        }
    }

    /**
     * Hands the enum to setAudioChannelTypeEnum on the setting protocol. JSONException is declared
     * for that call.
     */
    public static void setAudioChannelType(AudioChannelTypeEnum audioChannelTypeEnum) throws JSONException {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.setAudioChannelTypeEnum(audioChannelTypeEnum);
        }
    }

    /**
     * The gear is dropped when the game is not ready, unlike setBitrateRange, which queues.
     */
    public static void setBitrateGear(int level) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.setBitrateGear(level);
        }
    }

    /**
     * A range set before the plugin loads is kept in a queued BitrateRangeTask, so it still takes
     * effect later.
     */
    public static void setBitrateRange(int minBitrate, int maxBitrate) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.setBitrateRange(maxBitrate, minBitrate);
        } else {
            BitrateRangeTask task = new BitrateRangeTask(instance, minBitrate, maxBitrate);
            instance.pluginHost.offerTask(task);
        }
    }

    /** Upper end of the bitrate range chosen in the settings drawer; autoBitrateAdjust applies it. */
    private static int drawerMaxBitrate;

    /**
     * The settings drawer sets a resolution as setBitrate(definition) then
     * autoBitrateAdjust(adjust), the same pair CloudGameActivity passes to setBitrateRange.
     */
    public static void setBitrate(int maxBitrate) {
        // Only stores the value. Nothing reaches the game until autoBitrateAdjust pairs it with a
        // minimum.
        drawerMaxBitrate = maxBitrate;
    }

    /**
     * Pairs the stored maximum with the given minimum. For example, setBitrate(8000) then
     * autoBitrateAdjust(2000) calls setBitrateRange(2000, 8000). Without an earlier setBitrate,
     * the maximum is the field's default of 0.
     */
    public static void autoBitrateAdjust(int minBitrate) {
        setBitrateRange(minBitrate, drawerMaxBitrate);
    }

    /** Sends {"enableSuperResolution":1} or 0, the key the game reports its super-resolution state with. */
    public static void openSuperResolution(boolean isOpen) {
        JSONObject object = new JSONObject();
        try {
            object.put("enableSuperResolution", isOpen ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Goes out under the initSR generic method, the same one initSuperResolution uses, but
        // carries this method's own JSON.
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.initSR, object.toString());
    }

    /**
     * A camera config given before the plugin loads is held in a CameraEncodeConfigTask.
     */
    public static void setCameraEncodeConfig(String cameraConfig) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.setCameraEncodeConfig(cameraConfig);
        } else {
            CameraEncodeConfigTask task = new CameraEncodeConfigTask(instance, cameraConfig);
            instance.pluginHost.offerTask(task);
        }
    }

    /**
     * The ratio is sent as the float's string form; for example, 0.4f becomes "0.4".
     */
    public static void setCloudImeHeightRatio(float heightRatio) {
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.setCloudImeHeightRatio, String.valueOf(heightRatio));
    }

    /**
     * Deprecated device type setting, passed to the setting protocol when present.
     */
    @Deprecated
    public static void setDeviceType(int deviceType) {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.setDeviceType(deviceType);
        }
    }

    /**
     * The listener is queued in a DownloadWithPlayTask when the plugin is not ready, so
     * registering it early is not lost.
     */
    public static void setDownloadWithPlay(DownloadWithPlayListener listener) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.setDownloadWithPlay(listener);
        } else {
            DownloadWithPlayTask task = new DownloadWithPlayTask(instance, listener);
            instance.pluginHost.offerTask(task);
        }
    }

    /**
     * The frame rate is applied only while the game is ready and is not queued.
     */
    public static void setFps(int fps) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.setFps(fps);
        }
    }

    /**
     * GPS params are passed as-is to the setGPSData generic method.
     */
    public static void setGPSData(String params) {
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.setGPSData, params);
    }

    /**
     * The setter name changes case on the protocol side (setGamepadUserIndex); the value passes
     * through unchanged.
     */
    public static void setGamePadUserIndex(int gamepadUserIndex) {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.setGamepadUserIndex(gamepadUserIndex);
        }
    }

    /**
     * Width and height are forwarded only when ready, so a resolution set earlier has no effect.
     */
    public static void setGameResolution(int width, int height) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.setGameResolution(width, height);
        }
    }

    /**
     * Forwards to gameScreenAdaptation on the setting protocol, which declares JSONException.
     */
    public static void setGameScreenAdaptation(boolean isOpen) throws JSONException {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.gameScreenAdaptation(isOpen);
        }
    }

    /**
     * The info string goes to the setting protocol unparsed.
     */
    public static void setMicroterminalInfo(String microterminalInfo) {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.setMicroterminalInfo(microterminalInfo);
        }
    }

    /**
     * Deprecated setting passed through to the protocol when it is registered.
     */
    @Deprecated
    public static void setOAID(String oaid) {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.setOAID(oaid);
        }
    }

    /**
     * The auto-update flag is held by the setting protocol and ignored when that service is
     * missing.
     */
    public static void setPluginAutoUpdate(boolean isAuto) {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.setPluginAutoUpdate(isAuto);
        }
    }

    /**
     * Forwards to the protocol's setReceiveDataTime, whose name differs from this method's.
     */
    public static void setReceiveDateTime(int receiveDateTimeMainLoop) {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.setReceiveDataTime(receiveDateTimeMainLoop);
        }
    }

    /**
     * The strategy is sent as its decimal string.
     */
    public static void setStreamStrategy(int strategy) {
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.setStreamStrategy, String.valueOf(strategy));
    }

    /**
     * Stores the callback directly on the service with no readiness check. A later call, including
     * one with null, replaces it.
     */
    public static final void setToastCallback(WLCGToastCallback toastCallback) {
        CloudGameService.getInstance().toastCallback = toastCallback;
    }

    @Deprecated
    public static void setUA(String ua) {
        WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (settingProtocol != null) {
            settingProtocol.setUA(ua);
        }
    }

    /**
     * Each listener setter calls the CloudGameService.setListener overload that matches this
     * wrapper's parameter type.
     */
    public static void setWLCGAudioListener(WLCGAudioListener listener) {
        CloudGameService.getInstance().setListener(listener);
    }

    public static void setWLCGChannelListener(WLCGChannelListener listener) {
        CloudGameService.getInstance().setListener(listener);
    }

    public static void setWLCGFileAbility(WLCGFileAbility listener) {
        CloudGameService.getInstance().setListener(listener);
    }

    /**
     * The stored stream listener also receives startGame's missing-parameter failures, and
     * exitGame clears it.
     */
    public static void setWLCGStreamListener(WLCGStreamListener listener) {
        CloudGameService.getInstance().setListener(listener);
    }


    public static void setWLCGLocalAbility(WLCGLocalAbility listener) {
        CloudGameService.getInstance().setListener(listener);
    }

    public static void setWLCGSrsListener(WLCGSrsListener listener) {
        CloudGameService.getInstance().setListener(listener);
    }

    public static void setWLCGVideoListener(WLCGVideoListener listener) {
        CloudGameService.getInstance().setListener(listener);
    }

    /**
     * The factor and callback are kept in a WeChatFunCallbackTask when the plugin is not ready.
     */
    public static void setWeChatFunCallback(IWeChatFactor iWeChatFactor, IWeChatFunCallback listener) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.setWeChatFunCallback(iWeChatFactor, listener);
        } else {
            WeChatFunCallbackTask task = new WeChatFunCallbackTask(instance, iWeChatFactor, listener);
            instance.pluginHost.offerTask(task);
        }
    }

    /**
     * Control UI params are passed unparsed to the showOrHideControlUI generic method.
     */
    public static final void showOrHideControlUI(String params) {
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.showOrHideControlUI, params);
    }


    /**
     * Starts a session. It first decodes auth data from sdkMsg to set report URLs and save game
     * params, then starts or queues the game. Finally it notifies crash, lifecycle and receiver
     * hooks, or, if required arguments are missing, reports which ones.
     */
    public static void startGame(final Activity activity, final FrameLayout frameLayout, StartGameEntity startGameEntity, WLCGListener listener) {
        CloudGameService instance = CloudGameService.getInstance();
        // The caller's listener is wrapped once, and this delegate serves both the start path and
        // the missing-parameter error.
        GameListenerDelegate listenerDelegate = new GameListenerDelegate(listener);
        // The application, activity, frameLayout, the entity and its sdkMsg must all be non-null
        // to start; otherwise control goes to the error report.
        if (instance.application != null && activity != null && frameLayout != null && startGameEntity != null && startGameEntity.getSdkMsg() != null) {
            try {
                String sdkMsg = startGameEntity.getSdkMsg();
                // sdkMsg is parsed as JSON, its "auth" string is decrypted, and the result is
                // turned into a map. Any failure here is caught below, and the start then
                // continues without URLs or saved params.
                Map<String, String> authData = WLCGCommonUtils.getDataToMap(WLCGSignUtils.decryptByAES(new JSONObject(sdkMsg)
                        .getString("auth"), null, 2, 0));
                // When this entry is non-empty it becomes the base for both report URLs. For
                // example, a base of H gives sdkUrl "H/collect/mb/sdk" and producerUrl
                // "H/collect/mb/producer".
                String collectHost = authData.get("l");
                if (!TextUtils.isEmpty(collectHost)) {
                    ServerUrlConfig urlConfig = WLCGProtocolService.getService(ServerUrlConfig.class);
                    if (urlConfig != null) {
                        urlConfig.sdkUrl = collectHost + "/collect/mb/sdk";
                        urlConfig.producerUrl = collectHost + "/collect/mb/producer";
                    } else {
                        WLLog.e(CloudGameService.logTag, "startGame WLCGUrlProtocol is null");
                    }
                }
                // Game params are saved with the WEB_TRANSPORT connect value only when a
                // StorageConfig service is registered; otherwise only a warning is logged.
                if (WLCGProtocolService.getService(StorageConfig.class) != null) {
                    instance.saveGameParams(authData, ConnectTypeEnum.WEB_TRANSPORT.value);
                } else {
                    WLLog.w(CloudGameService.storeLogTag, "save userId StoreProtocol is null!!!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The same ready-or-queue pattern as the node calls: a queued StartGameTask plus a
            // not-ready report under "startGame".
            if (instance.isGameReady(listenerDelegate)) {
                instance.game.startGame(activity, frameLayout, startGameEntity, listenerDelegate);
            } else {
                StartGameTask task = new StartGameTask(instance, activity, frameLayout, startGameEntity, listenerDelegate);
                instance.pluginHost.offerTask(task);
                instance.onGamePluginNotReady("startGame", listenerDelegate);
            }
            // The crash loader and lifecycle listener are told about the start whether it ran now
            // or was queued. They get instance.gameScheme, set by saveGameParams from "schemeType".
            instance.crashConfig.onGameStart(instance.gameScheme);
            GameLifecycleListener lifecycleListener = WLCGProtocolService.getService(GameLifecycleListener.class);
            if (lifecycleListener != null) {
                lifecycleListener.onGameStart(instance.gameScheme);
            }
            // Registers instance.broadcastReceiverCallback against the application. exitGame
            // undoes this registration.
            HandleBroadcastReceiverProtocol receiverProtocol = WLCGProtocolService.getService(HandleBroadcastReceiverProtocol.class);
            if (receiverProtocol != null) {
                receiverProtocol.register(instance.application, instance.broadcastReceiverCallback);
            }
        } else {
            // report which of the required arguments are missing
            JSONObject object = new JSONObject();
            try {
                // Each missing argument adds a key with the text "null". For example, a null
                // activity and frameLayout produce {"activity":"null","frameLayout":"null"}.
                if (instance.application == null) {
                    object.put("application", "null");
                }
                if (activity == null) {
                    object.put("activity", "null");
                }
                if (frameLayout == null) {
                    object.put("frameLayout", "null");
                }
                if (startGameEntity == null) {
                    object.put("startGameEntity", "null");
                } else if (startGameEntity.sdkMsg == null) {
                    object.put("sdkMsg", "null");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The failure goes to the listener with code STRAT_GAME_PARAMS_MISSING and "CUS001",
            // and to the stream listener only if one is set.
            listenerDelegate.startGameError(WLCGSDKReportCode.STRAT_GAME_PARAMS_MISSING, "CUS001", object.toString());
            WLCGStreamListener streamListener = instance.streamListener;
            if (streamListener != null) {
                streamListener.onStartGameFail(WLCGSDKReportCode.STRAT_GAME_PARAMS_MISSING, object.toString());
            }
        }
    }


    /**
     * Audio channel switches are forwarded only while ready and are not queued.
     */
    public static void switchAudioChannel(boolean isOpen, int audioType, int value) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.switchAudioChannel(isOpen, audioType, value);
        }
    }

    /**
     * Caller params are passed unparsed to the switchImeInputStatus generic method.
     */
    public static void switchImeInputStatus(String params) {
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.switchImeInputStatus, params);
    }

    /**
     * A parameterless generic method that sends an empty string argument.
     */
    public static final void switchSteamAccount() {
        CloudGameService.getInstance().callGenericMethod(GenericMethodEnum.switchSteamAccount, "");
    }

    /**
     * Routes an update by plugin name: "wl_catchcrash" goes to crashConfig, "wl_game" goes to
     * pluginHost, and any other name is ignored without calling the listener. getPluginName must
     * not return null, since equals is called on it.
     */
    public static void updatePlugin(WLUpdateBase updateBase, WLPluginUpdateListener listener) {
        CloudGameService instance = CloudGameService.getInstance();
        String pluginName = updateBase.getPluginName();
        if (!pluginName.equals("wl_catchcrash")) {
            if (pluginName.equals("wl_game")) {
                instance.pluginHost.updatePlugin(updateBase, listener, null);
            }
        } else {
            instance.crashConfig.updatePlugin(updateBase, listener, null);
        }
    }

    /**
     * The path, id and callback are kept in an UploadFileTask when the plugin is not ready, so an
     * early upload still starts later.
     */
    public static void uploadFile(String localPath, String fileId, UploadCallback uploadCallback) {
        CloudGameService instance = CloudGameService.getInstance();
        if (instance.isGameReady(null)) {
            instance.game.uploadFile(localPath, fileId, uploadCallback);
        } else {
            UploadFileTask task = new UploadFileTask(instance, localPath, fileId, uploadCallback);
            instance.pluginHost.offerTask(task);
        }
    }

}
