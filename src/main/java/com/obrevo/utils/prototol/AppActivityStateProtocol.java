package com.obrevo.utils.prototol;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * @className AppActivityStateProtocol
 */
@Keep
public interface AppActivityStateProtocol {


    @Keep
    boolean isInMultiWindowMode();


    /**
     * 注册监听
     * @param context
     */
    void register(Context context);

    /**
     * 注销监听
     * @param context
     */
    void unRegister(Context context);
}
