package com.obrevo.solid.entity;

/**
 * DES   :泛型支持的系统方法的定义
 */
public enum GenericMethodEnum {
    /**
     * 初始化超分
     */
    initSR,
    /**
     * 超分设置
     */
    openEnhance,
    /**
     * 设置GPS的值
     */
    setGPSData,
    /**
     * 设置虚拟输入法的高度占比
     */
    setCloudImeHeightRatio,
    /**
     * 向IME发送动作消息
     */
    sendActionId2CloudIme,
    /**
     * 设置是否屏蔽虚拟输入法
     */
    closeCloudIme,
    /**
     * SDK监听输入法
     */
    sdkListenIme,
    /**
     * 忽略设备的输入
     */
    ignoreDeviceInput,
    /**
     * sdk信息上报
     */
    reportSdkInfo,
    /**
     * 配置流策略和分辨率
     */
    setStreamStrategy,
    /**
     * 执行sdk内部的cmd命令
     */
    executeCmd,
    /**
     * 震动强度的定义数据
     */
    defineVibrationStrength,
    /**
     * 更新音频播放模式
     */
    updateAudioRingMode,
    /**
     * 云端登录
     */
    cloudLogin,
    /**
     * 控制UI显示或者隐藏
     */
    showOrHideControlUI,
    /**
     * 二维码识别
     */
    recognizeQRCode,
    /**
     * 主动切换账号
     */
    switchSteamAccount,
    /**
     * 查询输入法状态
     */
    queryImeInputStatus,
    /**
     * 切换输入法状态
     */
    switchImeInputStatus,
}
