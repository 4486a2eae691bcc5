/*
 * A lazily created, process-wide singleton that forwards SDK setup and service lookup to one
 * OneNetServiceImpl. Callers use init first and obtainService afterwards, because the underlying
 * Retrofit instance only exists after init.
 */
package com.belnofen.networksdk;

import android.annotation.SuppressLint;
import android.content.Context;

import com.belnofen.networksdk.impl.OneNetServiceImpl;

public class ApiServiceManager {

    //IOneNet的实现

    IOneNet oneNet = null;

    /**
     * The holder class is loaded on first call, so the instance is created lazily and only once.
     */
    public static ApiServiceManager getInstance() {
        return ApiServiceManagerHolder.INSTANCE;
    }

    private ApiServiceManager() {
        oneNet = new OneNetServiceImpl();
    }

    public static class ApiServiceManagerHolder {

        @SuppressLint("StaticFieldLeak")
        private static final ApiServiceManager INSTANCE = new ApiServiceManager();

        private ApiServiceManagerHolder() {}
    }


    //IOnenet 工具包初始化
    public void init(Context context, InitConfig config){
        // Repeat calls only reapply the debug settings; the first call fixes the context and cache
        // choice.
        oneNet.init(context, config);
    }

    //ApiServiceManager获取对应的接口实现
    public <T> T obtainService(Class<T> clazz){
        return oneNet.obtainService(clazz);
    }
}
