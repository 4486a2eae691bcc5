// Stand-in for the cloud-game plug-in package "wl_game" (WLCGGame: the stream renderer and the
// game's server), loaded from the asset wl_game.apk. A loopback: it keeps every call it gets in
// `calls`, echoes data sent to the game back through the game listener, shows a plain view as the
// stream, and answers node requests with a local node
// and node lists with the local app server's nodes.
package wlplugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.WLCGGameHandle;
import com.eldanex.bridge.entity.MeasureSpeedConfigEnum;
import com.eldanex.bridge.entity.StartGameEntity;
import com.eldanex.bridge.listener.CheckPlayPerformanceListener;
import com.eldanex.bridge.listener.DownloadWithPlayListener;
import com.eldanex.bridge.listener.IWeChatFunCallback;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;
import com.obrevo.solid.abs.IWeChatFactor;
import com.obrevo.solid.callback.UploadCallback;
import com.obrevo.solid.callback.WLCGStreamListener;
import com.obrevo.solid.callback.WLCGToastCallback;
import com.obrevo.solid.entity.GenericMethodEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WLGamePlugin implements WLCGGameHandle, WLCGGame {

    public static final String NODE = "{\"nodeId\":\"local\",\"host\":\"127.0.0.1\"}";
    /** The node list in the shape its caller parses: the local app server's nodes local-1, local-2. */
    public static final String NODE_LIST = "{\"nodeResult\":[{\"nodeId\":\"local-1\",\"nodeName\":\"local-1\",\"pingResult\":\"1\"},"
            + "{\"nodeId\":\"local-2\",\"nodeName\":\"local-2\",\"pingResult\":\"1\"}],\"bandwidth\":0}";

    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public Context context;
    public WLCGListener gameListener;
    public WLCGStreamListener streamListener;
    public WLCGToastCallback toastCallback;
    public View streamView;
    private WLCGGame game = this;

    private void call(String text) {
        calls.add(text);
    }

    // WLCGGameHandle / WLCGPluginInfo
    @Override
    public WLCGGame getWLCGGame() {
        return game;
    }

    @Override
    public void setWLCGGame(WLCGGame wlcgGame) {
        game = wlcgGame;
    }

    @Override
    public String getBasePluginAssetsName() {
        return "wl_game.apk";
    }

    @Override
    public int getPluginBaseVersionCode() {
        return 2016000;
    }

    @Override
    public int getPluginVersionCode() {
        return 2016000;
    }

    @Override
    public String getPluginVersion() {
        return "2.16.0";
    }

    @Override
    public String getPluginName() {
        return "wl_game";
    }

    // WLCGGame
    @Override
    public void init(String appId, Context context, String token, String userId) {
        this.context = context;
        call("init:" + appId + "," + token + "," + userId);
    }

    @Override
    public void getNode(String url, MeasureSpeedConfigEnum measureSpeedConfig, boolean withCache, ResultCallBackListener listener) {
        call("getNode:" + url);
        listener.success(NODE);
    }

    @Override
    public void getNode(String url, ResultCallBackListener listener) {
        call("getNode:" + url);
        listener.success(NODE);
    }

    @Override
    public void getNode(ResultCallBackListener listener) {
        call("getNode");
        listener.success(NODE);
    }

    @Override
    public void getNodeList(ResultCallBackListener listener) {
        call("getNodeList");
        listener.success(NODE_LIST);
    }

    @Override
    public void getNodeList(String url, ResultCallBackListener listener) {
        call("getNodeList:" + url);
        listener.success(NODE_LIST);
    }

    @Override
    public void startGame(Activity parentActivity, FrameLayout videoViewLayout, StartGameEntity startGameEntity, WLCGListener gameListener) {
        call("startGame");
        this.gameListener = gameListener;
        streamView = new View(parentActivity);
        streamView.setBackgroundColor(Color.BLACK);
        videoViewLayout.addView(streamView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        gameListener.startGameInfo(0, "connected");
        gameListener.startGameScreen();
        if (streamListener != null) {
            streamListener.onConnectState(1, "");
            streamListener.onFirstFrame(0);
        }
    }

    @Override
    public void reStartGame() {
        call("reStartGame");
        if (streamListener != null) {
            streamListener.onGameRestart(0, "");
        }
    }

    @Override
    public void exitGame(boolean prompt) {
        call("exitGame:" + prompt);
        if (streamView != null && streamView.getParent() instanceof FrameLayout) {
            ((FrameLayout) streamView.getParent()).removeView(streamView);
        }
        streamView = null;
    }

    @Override
    public void reconnectServer() {
        call("reconnectServer");
    }

    @Override
    public void onPause() {
        call("onPause");
    }

    @Override
    public void onResume() {
        call("onResume");
    }

    @Override
    public void defaultOnKeyDown(int keyCode, KeyEvent event) {
        call("keyDown:" + keyCode);
    }

    @Override
    public void defaultOnKeyUp(int keyCode, KeyEvent event) {
        call("keyUp:" + keyCode);
    }

    @Override
    public void defaultOnGenericMotionEvent(MotionEvent event) {
        call("motion:" + event.getAction());
    }

    @Override
    public void onMouseEvent(int eventType, int mouseKey, float x, float y, float hScrollUnit, float vScrollUnit) {
        call("mouse:" + eventType + "," + mouseKey);
    }

    @Override
    public void onKeyBoardEvent(int keyCode, int eventType) {
        call("keyboard:" + keyCode + "," + eventType);
    }

    @Override
    public void onCustomTouchEvent(MotionEvent event) {
        call("touch:" + event.getAction());
    }

    @Override
    public void setGameResolution(int width, int height) {
        call("resolution:" + width + "x" + height);
        if (streamListener != null) {
            streamListener.onResolution(0, width, height);
        }
    }

    @Override
    public void setFps(int fps) {
        call("fps:" + fps);
    }

    @Override
    public void setBitrateRange(int maxBitrate, int minBitrate) {
        call("bitrateRange:max=" + maxBitrate + ",min=" + minBitrate);
    }

    @Override
    public void sendMSGToGame(String message) {
        call("msg:" + message);
        if (gameListener != null) {
            gameListener.onServerMessage(new String[]{message});
        }
    }

    @Override
    public void setBitrateGear(int bitrateGear) {
        call("bitrateGear:" + bitrateGear);
    }

    @Override
    public void sendDataToGame(byte[] data, int indexType) {
        call("data:" + data.length);
        if (gameListener != null) {
            gameListener.onGameData(data);
        }
    }

    @Override
    public void sendDataToGameWithKey(String key, byte[] data, int indexType) {
        call("dataWithKey:" + key);
        if (gameListener != null) {
            gameListener.onGameDataWithKey(key, data);
        }
    }

    @Override
    public void sendHighFqDataToGame(String key, byte[] data, int indexType) {
        call("highFq:" + key);
        if (gameListener != null) {
            gameListener.onGameDataWithKey(key, data);
        }
    }

    @Override
    public void setSimpleSdkListenerOrAbility(Object listener) {
        call("listener:" + listener.getClass().getSimpleName());
        if (listener instanceof WLCGStreamListener) {
            streamListener = (WLCGStreamListener) listener;
        }
    }

    @Override
    public void onGamePadAxis(int index, int type, int axisIndex, int value, int keycode) {
        call("padAxis:" + index + "," + type + "," + axisIndex + "," + value + "," + keycode);
    }

    @Override
    public void onGamePadButton(int type, int keyCode, int action, int playerIndex) {
        call("padButton:" + type + "," + keyCode + "," + action + "," + playerIndex);
    }

    @Override
    public void onRemoteControllButton(int keyCode, int action) {
        call("remote:" + keyCode + "," + action);
    }

    @Override
    public void genericMethod(GenericMethodEnum method, String param) {
        call("generic:" + method.name() + ":" + param);
    }

    @Override
    public void onCustomMouseEvent(int mouseKey, int eventType, int xUnit, int yUnit) {
        call("customMouse:" + mouseKey + "," + eventType);
    }

    @Override
    public void setDownloadWithPlay(DownloadWithPlayListener listener) {
        call("downloadWithPlay");
        listener.suggestSpeed(0);
    }

    @Override
    public void downloadFile(String url) {
        call("downloadFile:" + url);
    }

    @Override
    public void cancelDownloadFile(String type) {
        call("cancelDownloadFile:" + type);
    }

    @Override
    public void sendAudioPCMDataToGame(short[] pcmData) {
        call("pcm:" + pcmData.length);
    }

    @Override
    public void setToastCallback(WLCGToastCallback callback) {
        toastCallback = callback;
    }

    @Override
    public void switchAudioChannel(boolean isRemoteAudio, int dataType, int channelType) {
        call("audioChannel:" + isRemoteAudio + "," + dataType + "," + channelType);
    }

    @Override
    public void sendStrToClipboard(String text) {
        call("clipboard:" + text);
        if (streamListener != null) {
            streamListener.onReceiveRemoteClipBoardData(text);
        }
    }

    @Override
    public void setWeChatFunCallback(IWeChatFactor feature, IWeChatFunCallback callback) {
        call("weChatFunCallback");
    }

    @Override
    public void keepAliveForGame() {
        call("keepAlive");
    }

    @Override
    public String getBizData() {
        return "{\"plugin\":\"wl_game\",\"version\":2016000}";
    }

    @Override
    public void uploadFile(String cacheFilePath, String taskName, UploadCallback uploadCallback) {
        call("uploadFile:" + taskName);
        uploadCallback.progress("100");
        uploadCallback.result("{\"taskName\":\"" + taskName + "\",\"code\":0}");
    }

    @Override
    public void cancelUploadFile(String taskName) {
        call("cancelUploadFile:" + taskName);
    }

    @Override
    public void setCameraEncodeConfig(String config) {
        call("cameraConfig:" + config);
    }

    @Override
    public void sendCameraEncodeStream(byte[] buffer) {
        call("camera:" + buffer.length);
    }

    @Override
    public void checkHevcPlayPerformance(Activity parentActivity, boolean noStep, CheckPlayPerformanceListener listener) {
        call("checkHevc");
        listener.onPlayStart();
        listener.onPlayEnd(true, "");
    }

    @Override
    public void reportToPaasInPlugin(int type, String message) {
        call("report:" + type + ":" + message);
    }
}
