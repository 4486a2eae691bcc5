/*
 * Collects the host's configuration into a single WLCGSetting, which getWLCGSetting hands out as
 * the same live object, so setters called later still show through to whoever holds it. Some
 * options go to typed fields of WLCGSetting, and the rest go into its values store under fixed
 * string keys via put. The two callbacks are only kept in public fields for other code to read.
 */
package com.obrevo.bussiness.config.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.eldanex.bridge.entity.AudioChannelTypeEnum;
import com.eldanex.bridge.entity.WLCGSetting;
import com.obrevo.bussiness.config.service.WLCGSettingProtocol;
import com.obrevo.solid.callback.ActiveSetInGameIngCallback;
import com.obrevo.solid.callback.SdkDotCallback;
import com.obrevo.utils.log.WLLog;

import org.json.JSONException;

/**
 * Keeps the settings the host app passes through WLCGConfig in one WLCGSetting. The package name
 * defaults to the app's own.
 */
public class WLCGSettingImpl implements WLCGSettingProtocol {
    private static final String TAG = "WLCGSettingImpl";
    /**
     * Created once and never replaced, which is what lets getWLCGSetting return it without
     * copying.
     */
    private final WLCGSetting setting = new WLCGSetting();
    public SdkDotCallback dotCallback;
    public ActiveSetInGameIngCallback activeSetCallback;

    @Override
    public void init(Context context) {
        // Only an empty name is filled in, so a name set before init survives; a later
        // setAppPackageName still overwrites it.
        if (TextUtils.isEmpty(setting.getAppPackageName())) {
            setting.setAppPackageName(context.getPackageName());
        }
    }

    @Override
    public WLCGSetting getWLCGSetting() {
        return setting;
    }

    /**
     * A failed put is logged and swallowed; the caller never sees the JSONException.
     */
    private void put(String key, Object value) {
        try {
            setting.values.put(key, value);
        } catch (JSONException e) {
            WLLog.e(TAG, "setting " + key, e);
        }
    }

    @Override
    public void setDecodeFailedTime(int time) {
        put("decodeFailedTime", time);
    }

    @Override
    public void setAppDeviceId(String appDeviceId) {
        setting.setAppDeviceId(appDeviceId);
    }

    @Override
    public void setAppPackageName(String appPackageName) {
        setting.setAppPackageName(appPackageName);
    }

    @Override
    public void setAudioChannelTypeEnum(AudioChannelTypeEnum audioChannelTypeEnum) {
        // Stored as the constant's name string; name() is called directly, so a null argument is
        // not allowed.
        put("audioChannelType", audioChannelTypeEnum.name());
    }

    @Override
    public void setPluginAutoUpdate(boolean pluginAutoUpdate) {
        setting.setPluginAutoUpdate(pluginAutoUpdate);
    }

    @Override
    public void setAppEnv(String appEnv) {
        setting.setAppEnv(appEnv);
    }

    @Override
    public void setMicroterminalInfo(String microterminalInfo) {
        put("microterminalInfo", microterminalInfo);
    }

    @Override
    public void setUA(String ua) {
        put("ua", ua);
    }

    @Override
    public void setOAID(String oaid) {
        put("oaid", oaid);
    }

    @Override
    public void setDotCallback(SdkDotCallback callback) {
        // Only stored; nothing in this class invokes it.
        dotCallback = callback;
    }

    @Override
    public void setReceiveDataTime(int time) {
        put("receiveDataTime", time);
    }

    @Override
    public void setActiveSetCallback(ActiveSetInGameIngCallback activeSetCallback) {
        this.activeSetCallback = activeSetCallback;
    }

    @Override
    public void handleMuteButton(boolean isOpen) {
        put("mute", isOpen);
    }

    @Override
    public void gameScreenAdaptation(boolean hardwareOpen) {
        put("gameScreenAdaptation", hardwareOpen);
    }

    @Override
    public void openAutoReconnectServer(boolean isOpen, int autoReconnectMaxCount, int autoReconnectTimeout) {
        // Each key is put separately, so one failing put does not stop the other two; calling
        // again overwrites all three.
        put("autoReconnect", isOpen);
        put("autoReconnectMaxCount", autoReconnectMaxCount);
        put("autoReconnectTimeout", autoReconnectTimeout);
    }

    @Override
    public void openDebug(boolean isOpen, int logType) {
        // The flag and the log type are stored together under two keys, each overwriting any
        // earlier value.
        put("debug", isOpen);
        put("logType", logType);
    }

    @Override
    public void openWechatGamepad(boolean open) {
        put("wechatGamepad", open);
    }

    @Override
    public void openVibration(boolean isOnVibration) {
        put("vibration", isOnVibration);
    }

    @Override
    public void openSensor(boolean isOnSensor) {
        put("sensor", isOnSensor);
    }

    @Override
    public void setDeviceType(int gotDeviceType) {
        put("deviceType", gotDeviceType);
    }

    @Override
    public void setGamepadUserIndex(int userIndex) {
        put("gamepadUserIndex", userIndex);
    }
}
