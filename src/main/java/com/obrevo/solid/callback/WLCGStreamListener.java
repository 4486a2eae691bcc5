package com.obrevo.solid.callback;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 * 云游流回调接口
 */
@Keep
public interface WLCGStreamListener {
    /**
     * 渲染首帧事件
     *
     * @see FrameType
     */
    void onFirstFrame(@FrameType int type);

    /**
     * 解码失败
     */
    void onDecodeFail(@FrameType int type, int errorCode, @NotNull String errorMsg);

    /**
     * 网络质量变化
     */
    void onNetworkQuality(@NotNull String networkQuality);

    /**
     * 连接状态回调
     *
     * @see ConnectStateType
     */
    void onConnectState(@ConnectStateType int type, @NotNull String extraData);

    /**
     * 实时流采集数据
     */
    void onStreamStatisticsData(@NotNull String data);

    /**
     * 实时流游戏启动失败
     */
    void onStartGameFail(int code, @NotNull String errorMsg);

    /**
     * 实时流游戏退出
     */
    void onRemoteExit(int code, @NotNull String errorMsg);

    /**
     * 实时流画面方向变化回调接口
     *
     * @see OrientationType
     */
    void onRemoteOrientationChange(@OrientationType @NotNull String orientation);

    /**
     * 实时流分辨率变化回调接口
     *
     * @see ResolutionType
     */
    void onResolution(@ResolutionType int type, int width, int height);

    /**
     * 云机剪贴板数据回调
     */
    void onReceiveRemoteClipBoardData(@NotNull String clipData);

    /**
     * 游戏重启回调
     *
     * @param type      重启策略类型
     * @param extraData 重启原因数据
     */
    void onGameRestart(@GameRestartType int type, @NotNull String extraData);

    /**
     * 新流扩展数据
     *
     * @param type      扩展数据类型
     * @param extraData 扩展数据JSON
     */
    void onStreamExtraData(@StreamExtraDataType int type, @NotNull String extraData);

    /**
     * 回调类型
     */
    @kotlin.annotation.Retention(AnnotationRetention.BINARY)
    @Retention(RetentionPolicy.CLASS)
    @interface FrameType {
    }

    /**
     * 连接类型
     */
    @kotlin.annotation.Retention(AnnotationRetention.BINARY)
    @Retention(RetentionPolicy.CLASS)
    @interface ConnectStateType {
    }

    /**
     * 画面方向类型
     */
    @kotlin.annotation.Retention(AnnotationRetention.BINARY)
    @Retention(RetentionPolicy.CLASS)
    @interface OrientationType {
    }

    /**
     * 分辨率变化类型
     */
    @kotlin.annotation.Retention(AnnotationRetention.BINARY)
    @Retention(RetentionPolicy.CLASS)
    @interface ResolutionType {
    }

    /**
     * 游戏重启类型
     */
    @kotlin.annotation.Retention(AnnotationRetention.BINARY)
    @Retention(RetentionPolicy.CLASS)
    @interface GameRestartType {
    }

    /**
     * 新流扩展数据类型
     */
    @kotlin.annotation.Retention(AnnotationRetention.BINARY)
    @Retention(RetentionPolicy.CLASS)
    @interface StreamExtraDataType {
    }
}
