/*
 * Callback that receives an ActiveSetInGameingEnum value with a JSONObject payload, both declared
 * non-null.
 */
package com.obrevo.solid.callback;

import com.obrevo.solid.entity.ActiveSetInGameingEnum;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 游戏中主动设置回调
 */
public interface ActiveSetInGameIngCallback {
    void callback(@NotNull ActiveSetInGameingEnum activeSetInGameingEnum, @NotNull JSONObject jsonObject);
}
