package com.obrevo.bussiness.config.service

import android.content.Context
import androidx.annotation.Keep
import com.obrevo.solid.callback.ActiveSetInGameIngCallback
import com.obrevo.solid.callback.SdkDotCallback
import com.eldanex.bridge.entity.AudioChannelTypeEnum
import com.eldanex.bridge.entity.WLCGSetting
import org.json.JSONException

@Keep
interface WLCGSettingProtocol {


    fun init(context: Context)

    fun getWLCGSetting(): WLCGSetting

    @Deprecated("目前没什么用了，该配置从租户配置中获取，默认3")
    @Throws(JSONException::class)
    fun setDecodeFailedTime(time: Int)

    /**
     * 设备分配id
     * @param apdeviceId
     */
    fun setAppDeviceId(apdeviceId: String)


    /**
     * 设置应用的包名
     * @param appPackageName
     */
    fun setAppPackageName(appPackageName: String)

    /**
     * 设置音频模式
     *
     * @param audioChannelTypeEnum
     * @throws JSONException
     */
    @Throws(JSONException::class)
    fun setAudioChannelTypeEnum(audioChannelTypeEnum: AudioChannelTypeEnum)

    /**
     * 设置插件自动更新
     *
     * @param pluginAutoUpdate 是否需要自动更新
     */
    fun setPluginAutoUpdate(pluginAutoUpdate: Boolean)


    /**
     * 设置云端环境
     *
     * @param appEnv 环境
     */
    fun setAppEnv(appEnv: String)

    /**
     *微端ID
     */
    fun setMicroterminalInfo(microterminalInfo:String)

    /**
     * Deprecated with an empty message: calls still compile, only with a warning, and no
     * replacement is named.
     */
    @Deprecated("")
    fun setUA(ua: String)

    /**
     * 设置OAID
     *
     * @param oaid 开放匿名设备标识符（OAID）
     *
     */
    @Deprecated("")
    fun setOAID(oaid: String)

    /**
     * 获取到SDK提供的埋点信息
     *
     * @param callback
     */
    fun setDotCallback(callback: SdkDotCallback)



    /**
     * 配置receiveData事件监听的周期时长
     */
    fun setReceiveDataTime(time: Int)

    /**
     * 设置游戏进行中的激活回调
     *
     * @param activeSetCallback
     */
    fun setActiveSetCallback(activeSetCallback: ActiveSetInGameIngCallback)

    @Throws(JSONException::class)
    fun handleMuteButton(isOpen: Boolean)

    /**
     * 设置游戏画面适配
     */
    @Throws(JSONException::class)
    fun gameScreenAdaptation(hardwareOpen: Boolean)

    /**
     * 设置自动重连服务器
     *
     * @param isOpen     true为重连。false为断开不重连
     * @param autoReconnectMaxCount   最大重连次数，默认10次
     * @param autoReconnectTimeout 重连超时时间，默认5000
     */
    fun openAutoReconnectServer(
        isOpen: Boolean,
        autoReconnectMaxCount: Int = 10,
        autoReconnectTimeout: Int = 5000
    )

    /**
     * 开启调试
     *
     * @param isOpen  是否开启
     * @param logType 日志类型
     *
     *
     * @throws JSONException
     */
    @Throws(JSONException::class)
    fun openDebug(isOpen: Boolean, logType: Int)


    /**
     * 是否要开启微信手柄游戏适配
     *
     * @param open 是否开启
     * @throws JSONException
     */
    @Throws(JSONException::class)
    fun openWechatGamepad(open: Boolean)


    /**
     * 是否开启震动回传
     */
    @Throws(JSONException::class)
    fun openVibration(isOnVibration: Boolean)

    /**
     * 是否开启感应
     */
    @Throws(JSONException::class)
    fun openSensor(isOnSensor: Boolean)

    /**
     * Like setUA and setOAID, this is deprecated without a named replacement.
     */
    @Deprecated("")
    fun setDeviceType(gotDeviceType: Int)

    /**
     * 设置手柄用户索引
     */
    fun setGamepadUserIndex(userIndex: Int)
}
