package com.obrevo.utils.prototol;

import androidx.annotation.Keep;

/**
 * @className GameActivityLifeCycleProtocol
 * @desc 和主工程通信 game Activity 生命周期同步
 */
@Keep
public interface GameActivityLifeCycleProtocol {


    /**
     * 对应 Activity 的 onStart
     */
    public void onStart();

    /**
     * 对应 Activity 的 onResume
     */
    public void onResume();

    /**
     * 对应 Activity 的 onPause
     */
    public void onPause();

    /**
     * 对应 Activity 的 onStop
     */
    public void onStop();
}
