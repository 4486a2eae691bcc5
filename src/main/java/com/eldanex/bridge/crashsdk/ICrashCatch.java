/*
 * Configuration contract for a crash-catching module. Callers pass a context to init, then set
 * version names and codes for each layer, the user, tenant and record ids, the report domain,
 * timing marks, and switches for caching, upload, forced capture and debug mode. It also receives
 * game lifecycle calls through IGameLife and node lookup start and end through IGetNode.
 */
package com.eldanex.bridge.crashsdk;

import android.content.Context;

import com.obrevo.utils.prototol.IGameLife;
import com.eldanex.bridge.IGetNode;

/**
 * 崩溃捕获模块，跟随游戏生命周期
 */
public interface ICrashCatch extends IGameLife, IGetNode {
    //进入流程进行配置
    void init(Context context);
    //配置容器层的版本名称
    void setContainerSdkVerName(String containerSdkVerName);
    //配置容器层的版本号
    void setContainerSdkVerCode(String containerSdkVerCode);
    //配置游戏层的版本名称
    void setGameSdkVerName(String gameSdkVerName);
    //配置游戏层的版本号
    void setGameSdkVerCode(String gameSdkVerCode);

    void setUserId(String userID);
    //配置上报crash的环境接口
    void setReportUrlDomain(String reportUrlDomain);

    String getEvdaToVersion();

    //开始游戏的时间点
    void setStartGameTime(long startGameTime);
    //首帧游戏画面的时间点
    void setFirstGameScreenTime(long firstGameScreenTime);
    //是否将crash数据缓存到本地
    void setCacheCrashFile(boolean cacheCrashFile);

    //是否上报crash数据
    void setCrashUpload(boolean crashUpload);
    //强制打开抓取crash开关
    void setForceOpen(boolean forceOpen);
    //是否为debug环境
    void setDebugMode(boolean debug);

    /**
     * Unlike the layer version codes above, which are strings, the crash SDK's own code is an int.
     */
    void setCrashCatchSDKVersionCode(int crashCatchSDKVersionCode);
    void setCrashCatchSDKVersion(String crashCatchSDKVersion);
    //配置崩溃捕获SDK基础版本号
    void setCrashCatchSDKBaseVersionCode(int sdkBaseVerCode);

    void setTenantId(String tenantId);
    void setRecordId(String recordId);
    void setGameSdkBaseVerCode(String gameSdkBaseVerCode);
}
