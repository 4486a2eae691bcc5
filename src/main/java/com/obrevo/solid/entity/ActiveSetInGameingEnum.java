package com.obrevo.solid.entity;

/**
 * DES   :对应 app可以主动控制的数据类型
 */
public enum ActiveSetInGameingEnum {
    /**
     * The app may set each of these data types itself during a session.
     */
    openSensor,
    handleMuteButton,
}
