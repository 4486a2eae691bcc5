/*
 * Catalogues the string commands exchanged with the server, each entry pairing callCmd, the text
 * sent out, with resultCmd, the text expected back. An empty string marks a direction with no
 * name: entries such as JANK_AND_BIG_JANK only have a result name and are receive-only, while
 * entries such as SET_FPS only send. Some entries use one text for both sides, and some texts are
 * shared by several entries, as UploadFileResult is by UPLOAD_FILE_WITH_PART and
 * UPLOAD_FILE_WITH_PART_QUERY. A search over values() by string can therefore hit more than one
 * constant, and one that stops at the first match returns the earlier declaration.
 */
package com.obrevo.solid.entity._enum;

/**
 * DES:CMD命令的定义
 */
public enum CMDEnum {
    /**
     * av 阈值
     */
    @Deprecated
    AV_THRESHOLD("av_threshold", ""),
    /**
     * 开启音频输入
     */
    AUDIO_INPUT_OPEN("audio_input_open", ""),
    /**
     * 关闭音频输入
     */
    AUDIO_INPUT_CLOSE("audio_input_close", ""),
    /**
     * 剪切板
     */
    CLIPBOARD("ClipBoard", ""),
    /**
     * 设置帧率
     */
    SET_FPS("SetFps", ""),
    /**
     * 设置光标模式
     */
    SET_CURSOR_MODE("SetCursorMode", ""),
    /**
     * 状态同步
     */
    STATE_SYNC("StateSync", ""),
    /**
     * 设置视频码率分级
     */
    SET_VIDEO_BITRATE_GEAR("SetVideoBitrateGear", ""),
    /**
     * 重置视频码率
     */
    RESET_VIDEO_BITRATE("resetVideoBitrate", ""),
    /**
     * 设置服务器能否自动调整码率
     */
    AUTO_BITRATE_ADJUST("autoBitrateAdjust", ""),
    /**
     * 认证
     */
    @Deprecated
    AUTH("Auth", ""),
    /**
     * 认证扩展
     */
    @Deprecated
    AUTH_EX("AuthEx", ""),
    /**
     * 认证V2
     */
    AUTH_V2("authV2", ""),
    /**
     * 初始化
     */
    INIT_CLIENT("initClient", ""),
    /**
     * 停止游戏
     */
    STOP_GAME("stopGame", ""),
    /**
     * 释放
     */
    RELEASE("release", ""),
    /**
     * 音频采样
     */
    AUDIO_SIMPLE_RATE("audioSimpleRate", ""),
    /**
     * 发送连接密钥
     */
    CHANNEL_ENCRYPT("ChannelEncrypt", ""),
    /**
     * 音频发送buffer大小
     */
    AUDIO_BUFFER_LEN("audio_buffer_len", ""),
    /**
     * RestartGame
     */
    RESTART_GAME("RestartGame", "RestartGame"),
    /**
     * ConsultState
     */
    CONSULT_AUDIO_VIDEO_STATE("ConsultState", "ServerState"),
    /**
     * TRANS_USE_PROTOBUF
     */
    TRANS_USE_PROTOBUF("intercept_app", "intercept_app"),
    /**
     * JankAndBigJank
     */
    JANK_AND_BIG_JANK("", "JankAndBigJank"),
    /**
     * JankAndBigJank升级版
     */
    JANK_AND_BIG_JANK_EX("", "JankAndBigJankEx"),
    /**
     * UDPRateStatistics
     */
    UDP_RATE_STATISTICS("", "UDPRateStatistics"),
    /**
     * 设置视频编码器编码选择
     */
    SET_VIDEO_ENCODER_MODE("SetVideoEncoderMode", ""),
    /**
     * X86游戏重启
     */
    @Deprecated
    X86_GAME_RESTART("", "GameRestart"),
    /**
     * X86游戏重启升级
     */
    X86_GAME_RESTART_V2("", "GameRestartV2"),
    /**
     * 游戏状态同步
     */
    GameState("", "GameState"),
    /**
     * 游戏退出
     */
    @Deprecated
    GAME_EXIT("", "GameExit"),
    /**
     * 游戏退出,带错误码
     */
    GAME_EXIT_V2("", "GameExitV2"),
    /**
     * 下线
     */
    @Deprecated
    OFFLINE("", "Offline"),
    /**
     * 下线,带错误码和错误信息
     */
    OFFLINE_V2("", "OfflineV2"),
    /**
     * 微端
     */
    MICRO_TERMINAL("Microterminal", ""),
    /**
     * 设置游戏分辨率
     */
    SetGameResolution("SetGameResolution", ""),
    /**
     * 设备摄像头信息
     */
    CAMERA_CMD("SetCameraParameters", "CAMERA_STATUS"),
    /**
     * 设备状态
     */
    DeviceStatus("DeviceData", "DeviceStatus"),
    /**
     * 设置密度
     */
    SetDPI("SetDPI", ""),
    /**
     * 输入法
     */
    LocalIm("LocalIm", ""),
    /**
     * GS版本号
     */
    GSServerVersion("", "GSServerVersion"),
    /**
     * 设置视频的宽高
     */
    ReSize("ResizeTexture", "ResizeTexture"),

    /**************************************************超分视频的宽高上报****************************************************************/
    /**
     * 服务端上报的视频宽高
     */
    SuperResolutionInfo("", "SuperResolutionInfo"),
    /**
     * opengl的宽高
     */
    RenderInfo("", "RenderInfo"),
    /**
     * 解码器获取到的宽高
     */
    DecodecInfo("", "DecodecInfo"),

    /**
     * 分辨率变化
     */
    ResolutionChanged("", "ResolutionChanged"),
    /**
     * 当前超分渲染的状态
     */
    SuperResolutionStatus("", "SuperResolutionStatus"),
    /**
     * 初始化openglES 出错
     */
    initOpenGlError("", "initOpenGlError"),
    /**
     * app的超分开关
     */
    SuperResolutionSwitch("SuperResolutionSwitch", ""),
    /**
     * APP侧确定的编码方式
     */
    InitCodecType("InitCodecType", ""),
    /**
     * 丢帧统计
     */
    @Deprecated
    DropFrameStatistics("", "DropFrameStatistics"),
    /**
     * 本地开始游戏
     */
    LocalStartGame("localStartGame", ""),
    /**
     * gs服务端向客户端发送的消息
     */
    SwapGsInfo("", "swap_gs_info"),
    /**
     * 请求关键帧
     */
    RequestIFrame("ReauestIFrame", ""),
    /**
     * 云游戏截屏文件传输
     */
    CLOUD_GAME_SCREENSHOT_PATH("TransferFile", "TransferFileResult"),
    /**
     * 取消文件传输
     */
    TRANSFER_FILE_CANCEL("TransferFileCancel", ""),
    /**
     * 数据传输管道状态
     */
    PIPE_STATE("", "PipeState"),
    /**
     * 游戏信息
     */
    GameInfo("", "game_info"),
    /**
     * SDK上传文件
     */
    SDK_UPLOAD_FILE("DOWNLOAD_FILE", "DOWNLOAD_FILE"),

    /**
     * 上传文件分片式
     */
    UPLOAD_FILE_WITH_PART("UploadFile", "UploadFileResult"),
    /**
     * 取消文件上传
     */
    UPLOAD_FILE_WITH_PART_CANCEL("UploadFileCancel", ""),

    /**
     * 上传文件结果查询
     */
    UPLOAD_FILE_WITH_PART_QUERY("UploadFileResult", "UploadFileResult"),

    /*******************************************************泛型配置策略*******************************************************************/
    /**
     * 流策略和分辨率配置的CMD参数
     */
    setStreamStrategy("SetAllocateMode", ""),

    /**
     * PaaS下发的消息
     */
    MSG_FROM_PAAS("MsgFromPaasConfirm", "MsgFromPaas"),
    /**
     * 音频播放模式
     */
    AUDIO_PLAY_MODE("audio_play_mode", ""),

    /**
     * 结束平台游戏
     */
    KILL_GAME("KillPlatformGame", ""),

    /**
     * Send-only: the result text is empty, so no reply name is paired with this command.
     */
    RESTART_STEAM("RestartSteam", ""),
    /**
     * Also send-only; the wire text differs from the constant's name(), so string comparisons must
     * use callCmd.
     */
    FULL_STEAM_SCREEN("SetSteamFullScreen", ""),
    /**
     * 执行命令
     */
    EXEC_COMMAND("ExecCommand", ""),
    /**
     * Receive-only: callCmd is empty, so this name only ever shows up as a result.
     */
    PLAYER_STATE_CHANGED("", "PlayerStateChanged"),
    /**
     * RTC sdp透传
     */
    RTC_SDP_PASS("", "RtcSdpPass"),
    /**
     * 认证管理 - 扫码登录服务端应答
     */
    QR_LOGIN_ACK("qr_login_ack", ""),
    /**
     * 认证管理 - 通知游戏认证信息是否有效
     */
    QR_DETECT_REQUEST("qr_detect_request", ""),
    /**
     * Receive-only; constants here mix naming styles (NotifyEvent, GameState, ReSize), so the Java
     * names follow no single pattern and only callCmd and resultCmd hold the wire text.
     */
    NotifyEvent("", "NotifyEvent"),

    /**
     * 输入法状态同步
     */
    imeSwitch("ime_switch", "ime_switch");

    /**
     * Outgoing text, empty for commands the client never sends; it mixes styles such as
     * audio_input_open, SetFps and authV2 and is stored exactly as given.
     */
    public final String callCmd;
    /**
     * Incoming reply or event text, empty when no reply is named; it can equal callCmd
     * (RestartGame, ime_switch) or differ from it (ConsultState is answered by ServerState).
     */
    public final String resultCmd;

    /**
     * Runs once per constant when the enum loads; both fields are final Strings, so the table
     * cannot change at run time.
     */
    CMDEnum(String callCmd, String resultCmd) {
        this.callCmd = callCmd;
        this.resultCmd = resultCmd;
    }
}
