package com.eldanex.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.obrevo.solid.abs.IWeChatFactor;
import com.obrevo.solid.callback.UploadCallback;
import com.obrevo.solid.callback.WLCGToastCallback;
import com.obrevo.solid.entity.GenericMethodEnum;
import com.eldanex.bridge.entity.MeasureSpeedConfigEnum;
import com.eldanex.bridge.entity.StartGameEntity;
import com.eldanex.bridge.listener.CheckPlayPerformanceListener;
import com.eldanex.bridge.listener.DownloadWithPlayListener;
import com.eldanex.bridge.listener.IWeChatFunCallback;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;

/**
 * Entry point for a cloud game session: setup, node lookup, start and exit, input forwarding and
 * data pass-through.
 */
public interface WLCGGame {
    /**
     * 初始化
     * @param appId 轻游戏app_id（必填）
     * @param context 安卓环境上下文（必填）
     * @param token 轻游戏token，SDK鉴权使用（必填）
     * @param userId 用户ID，用户的唯一标识，用于SDK鉴权使用
     */
    void init(String appId, Context context, String token, String userId);

    /***
     * 获取节点服务
     * @param url pair串
     * @param measureSpeedConfig 测速配置
     * @param withCache 是否启用缓存
     * @param resultCallBackListener 回调，返回节点串
     */
    void getNode(String url, MeasureSpeedConfigEnum measureSpeedConfig, boolean withCache, ResultCallBackListener resultCallBackListener);
    /**
     * @param url pair串
     * @param resultCallBackListener 回调，返回节点列表
     */
    @Deprecated
    void getNode(String url, ResultCallBackListener resultCallBackListener);
    /**
     * @param resultCallBackListener 回调，返回节点列表
     */
    @Deprecated
    void getNode(ResultCallBackListener resultCallBackListener);

    /**
     * Deprecated, like the other overloads that take no speed-test config or cache flag.
     */
    @Deprecated
    void getNodeList(ResultCallBackListener resultCallBackListener);

    /**
     * 获取pair串匹配的服务节点列表
     * @param resultCallBackListener 回调，返回节点列表
     */
    @Deprecated
    void getNodeList(String url, ResultCallBackListener resultCallBackListener);

    /**
     * 开启游戏
     * @param parentActivity
     * @param videoViewLayout 设置视频画面的父容器
     * @param startGameEntity 开启游戏需要携带参数
     * @param gameListener 游戏状态回调监听
     */
    void startGame(Activity parentActivity, FrameLayout videoViewLayout, StartGameEntity startGameEntity, WLCGListener gameListener);

    /**
     * 重新开始游戏
     */
    void reStartGame();
    /**
     * 用户手动断开，退出游戏
     **/
    void exitGame(boolean prompt);

    /**
     * 重连服务器
     */
    void reconnectServer();

    /***
     * 暂停
     */
    void onPause();

    /***
     *  恢复
     */
    void onResume();
    /**
     * Forwards Android key events as received, unlike onKeyBoardEvent, whose codes the caller
     * defines.
     */
    void defaultOnKeyDown(int keyCode, KeyEvent event);

    void defaultOnKeyUp(int keyCode, KeyEvent event);

    /**
     * Forwards an Android generic motion event as received.
     */
    void defaultOnGenericMotionEvent(MotionEvent event);
    /**
     * 发送鼠标的event事件 （与规定终端约定好消息体）
     * @param eventType    调用方定义
     * @param mouseKey     调用方定义
     * @param x            相对x
     * @param y            相对y
     * @param hScrollUnit  调用方定义
     * @param vScrollUnit  调用方定义
     */
    void onMouseEvent(int eventType, int mouseKey, float x, float y, float hScrollUnit, float vScrollUnit);

    /**
     * 发送键盘event事件 （与规定终端约定好消息体）
     * @param keyCode            调用方定义
     * @param eventType     调用方定义
     */
    void onKeyBoardEvent(int keyCode, int eventType);

    /**
     * 发送触摸event事件
     * @param event            调用方定义
     */
    void onCustomTouchEvent(MotionEvent event);
    /**
     * 设置游戏画面的分辨率
     * @param width 宽
     * @param height 高
     */
    void setGameResolution(int width, int height);

    /**
     * 设置游戏画面的帧率
     * @param fps 帧率数值
     */
    void setFps(int fps);

    /**
     * 码率范围设置
     * @param maxBitrate 最大码率
     * @param minBitrate 最小码率
     */
    void setBitrateRange(int maxBitrate, int minBitrate);

    /**
     * 发送 自定义消息到云端
     * @param message 自定义消息
     */
    void sendMSGToGame (String message);

    /**
     * 设置码率档位
     * @param bitrateGear 码率档位
     */
    void setBitrateGear(int bitrateGear);

    /**
     * 透传数据给游戏
     * @param data 数据原文
     * @param indexType 自定义的数据类型
     */
    void sendDataToGame (byte[] data, int indexType);

    /**
     * 透传带键的数据给游戏
     * @param data 数据原文
     * @param key 数据对应的键
     * @param indexType 自定义的数据类型
     */
    void sendDataToGameWithKey (String key, byte[] data, int indexType);

    /**
     * 透传高频率的数据给游戏，带键值
     * @param key
     * @param data
     * @param indexType
     */
    void sendHighFqDataToGame (String key, byte[] data, int indexType);


    /**
     * Takes Object, so the argument's type is not checked at compile time.
     */
    void setSimpleSdkListenerOrAbility(Object simpleSdkCallBackListener);

    /**
     * Index comes first here, while onGamePadButton takes playerIndex last.
     */
    void onGamePadAxis(int index, int type, int axisIndex, int value, int keycode);

    void onGamePadButton(int type, int keyCode, int action, int playerIndex);

    void onRemoteControllButton(int keyCode, int action);

    /**
     * One entry point for several operations chosen by method; param is always a String.
     */
    void genericMethod(GenericMethodEnum method, String param);
    /**
     * Deprecated; onMouseEvent takes float coordinates and scroll units, with eventType before
     * mouseKey.
     */
    @Deprecated
    void onCustomMouseEvent(int mouseKey, int eventType, int xUnit, int yUnit);
    /**
     * 设置边下边玩监听
     * @param downloadWithPlayCallBackListener
     */
    void setDownloadWithPlay(DownloadWithPlayListener downloadWithPlayCallBackListener);

    /**
     * 下载文件
     * @param url 下载地址
     */
    void downloadFile(String url);
    /**
     * Takes a type, not the url given to downloadFile.
     */
    void cancelDownloadFile(String type);
    /**
     * PCM samples as 16-bit shorts.
     */
    void sendAudioPCMDataToGame(short[] pcmData);
    void setToastCallback(WLCGToastCallback callback);
    void switchAudioChannel(boolean isRemoteAudio, int dataType, int channelType);

    void sendStrToClipboard(String text);
    /**
     * 微信的功能
     * @param feature 功能特性
     * @param iWeChatFunCallback 回调
     */
    void setWeChatFunCallback(IWeChatFactor feature, IWeChatFunCallback iWeChatFunCallback);
    void keepAliveForGame();

    String getBizData();

    /**
     * taskName names the upload; cancelUploadFile takes the same name to stop it.
     */
    void uploadFile(String cacheFilePath, String taskName, UploadCallback uploadCallback);

    void cancelUploadFile(String taskName);
    /**
     * Config is a String; the stream then goes through sendCameraEncodeStream as raw bytes.
     */
    void setCameraEncodeConfig(String config);

    void sendCameraEncodeStream(byte[] buffer);

    /**
     * The result arrives through the listener, not a return value.
     */
    void checkHevcPlayPerformance(Activity parentActivity, boolean noStep, CheckPlayPerformanceListener listener);
    /**
     * type is a plain int code sent with the message.
     */
    void reportToPaasInPlugin(int type,  String message);

}
