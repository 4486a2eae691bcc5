/*
 * Maps scheme strings to three enum constants. create returns UNKNOW_GAME_SCHEME for any string
 * that matches no constant, including null.
 */
package com.obrevo.utils.prototol;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public enum GameSchemeEnum {

    UNKNOW_GAME_SCHEME("unknow_game"),//未知
    ARM_GAME("arm_ks"),
    X86_GAME("x86");

    private final String schemeType;

    GameSchemeEnum(String type) {
        this.schemeType = type;
    }

    /**
     * Linear scan using TextUtils.equals, which is case sensitive: "x86" gives X86_GAME, while
     * "X86" or null give UNKNOW_GAME_SCHEME.
     */
    public static GameSchemeEnum create(String type) {
        for (GameSchemeEnum gameType : GameSchemeEnum.values()) {
            if (TextUtils.equals(gameType.schemeType, type)) {
                return gameType;
            }
        }
        return UNKNOW_GAME_SCHEME;
    }

    public String getSchemeType() {
        if (null != schemeType) {
            return schemeType;
        } else {
            return "";
        }
    }
}
