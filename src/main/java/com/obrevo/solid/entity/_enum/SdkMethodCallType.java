package com.obrevo.solid.entity._enum;

/**
 * DES   :SDK方法的调用来源
 */
public enum SdkMethodCallType {
    /**未赋值调用*/
    NONE,
    /**app主动调用*/
    APP_CALL,
    /**sdk内部调用*/
    SDK_INNER_CALL,
    /**devInfo界面的调用*/
    DevInfoLayout_CALL,

}
