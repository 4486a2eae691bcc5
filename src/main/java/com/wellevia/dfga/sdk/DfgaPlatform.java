/*
 * Exposes the SDK's public API as a single enum instance that guards calls to the real
 * implementation. When the enum is first initialized, the constructor wraps a DfgaPlatformDelegate
 * in a dynamic proxy that logs each method name and its arguments and then forwards the call. Most
 * API methods here call that proxy inside a try block and, on an exception, report it through
 * ErrorReporter with the method name, a numeric code and a map built from the call's arguments,
 * instead of letting it reach the caller. initAppInfo and updateDfgaConfig check for a null
 * context before delegating. getDeviceInfo also posts an event when key device fields come back
 * empty.
 */
package com.wellevia.dfga.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.wellevia.dfga.sdk.bean.EmulatorInfo;
import com.wellevia.dfga.sdk.core.generate.EventManager;
import com.wellevia.dfga.sdk.manager.ErrorReporter;
import com.wellevia.dfga.sdk.utils.ExceptionUtils;
import com.wellevia.dfga.sdk.utils.IProguard;
import com.wellevia.dfga.sdk.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 点金服务开放的平台类，所有开放的方法都在此处调用
 */

public enum DfgaPlatform implements DfgaApi, IProguard {
    /***
     * 枚举实现的单实例模式
     */
    INSTANCE;

    /**
     * 需要跟踪的方法名
     */
    private String[] keys = new String[]{"uploadEvent", "uploadEventWithoutTaskId"};
    /**
     * Field initializers run in declaration order, so this line depends on keys being assigned
     * above it. If it were moved first, Arrays.asList would receive a null array and
     * initialization of the enum would fail.
     */
    private HashSet<String> keysTobeTracked = new HashSet<>(Arrays.asList(keys));
    private String[] keysExtract = new String[]{"appList", "appIns", "appUnins"};
    /**
     * Public and mutable. Because the enum has a single constant, this set is one shared instance
     * for the whole process, and code outside the enum can add or remove names.
     */
    public HashSet<String> keysTobeExtract = new HashSet<>(Arrays.asList(keysExtract));

    private static final String TAG = "---DfgaPlatform---";
    /**
     * DfgaApi 的真实实现，此处使用了代理模式，每次调用都会记录日志
     */
    private DfgaApi mDelegate;


    /**
     * Runs once, when the enum class is initialized. Every later call through INSTANCE or
     * getInstance() therefore uses the same proxy and the same DfgaPlatformDelegate object.
     */
    DfgaPlatform() {
        mDelegate = getDelegateInstance(new DfgaPlatformDelegate());
    }

    /**
     * Builds a runtime implementation of DfgaApi. Every interface call on it enters invoke below,
     * so the logging applies to all delegate methods without any per-method code.
     */
    private DfgaApi getDelegateInstance(final DfgaApi delegate) {
        return (DfgaApi) (Proxy.newProxyInstance(DfgaPlatform.class.getClassLoader(),
                new Class[]{DfgaApi.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // For methods with no parameters, such as isInit, args is null and
                        // Arrays.toString prints "null". Map arguments are printed with their full
                        // contents.
                        Logger.d(TAG + "invoke method: " + method.getName() + "     {args: " + Arrays.toString(args) + "}");
                        // Method.invoke wraps any exception thrown by the delegate in an
                        // InvocationTargetException. The exception caught by the methods of this
                        // enum is therefore a wrapper, and the original is found in its cause
                        // chain.
                        return method.invoke(delegate, args);
                    }
                }));
    }

    /**
     * Returns the same constant as INSTANCE, for callers that prefer a getter.
     */
    public static DfgaPlatform getInstance() {
        return INSTANCE;
    }

    /**
     * 获取点金平台的相关信息
     *
     * @param context 环境上下文
     * @return 出错时返回空的 map
     */
    @Override
    public HashMap<String, String> getDeviceInfo(Context context) {
        HashMap<String, String> deviceInfo;
        try {
            // When the call succeeds, this is the map produced by the delegate.
            deviceInfo = mDelegate.getDeviceInfo(context);
        } catch (Exception e) {
            // On failure the method falls back to an empty map, so callers receive an empty map
            // rather than an exception. The failure is reported under code 2000 with no extra map.
            deviceInfo = new HashMap<>();
            ErrorReporter.reportExceptionDetail(context, "getDeviceInfo",
                    "", 2000, e, null);
        }

        //上报关键参数信息
        if (checkDeviceInfo(deviceInfo)) {
            // Reached whenever checkDeviceInfo finds a missing field. This includes the failure
            // path above: an empty map has no "ndid" entry, so the failure also produces this
            // event.
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("isInit", String.valueOf(isInit()));
            eventParams.put("deviceInfo", deviceInfo.toString());
            // Sends the current isInit() result together with the whole map as text, so the event
            // shows whether the missing fields came with an SDK that had not been initialized.
            EventManager.getInstance().postEvent(context, -100, "2000",
                            "[1]getDevice device info must not be null", eventParams);
        }

        return deviceInfo;
    }

    /**
     * 初始化点金SDK
     *
     * @param context    上下文，尽量使用 ApplicationContext
     * @param dfgaConfig 点金服务的基础信息
     */
    @Override
    public void initAppInfo(Context context, DfgaConfig dfgaConfig) {
        // The check sits outside the try block, so a null context reaches the caller as an
        // exception. Otherwise the catch would hand the same null context to ErrorReporter.
        if (context == null) {
            throw new NullPointerException("DfgaPlatform initAppInfo: context is null!!!");
        }
        try {
            mDelegate.initAppInfo(context, dfgaConfig);
        } catch (Exception e) {
            ErrorReporter.reportExceptionDetail(context, "initAppInfo",
                    "", 1000, e, null);
        }
    }

    /**
     * 便捷模拟器判断接口
     *
     * @param context Android 的上下文
     */
    @Override
    public EmulatorInfo identifyAndroidEmulator(Context context) {
        try {
            return mDelegate.identifyAndroidEmulator(context);
        } catch (Exception e) {
            HashMap<String, String> additionalInfo = new HashMap<>();
            ErrorReporter.reportExceptionDetail(context.getApplicationContext(), "identifyAndroidEmulator",
                    "", 2010, e, additionalInfo);
        }
        // Reached only after a failure has been reported. Callers must handle a null EmulatorInfo.
        return null;
    }

    @Override
    public void identifyAndroidEmulator(Context context, IDfgaCommonCallback<EmulatorInfo> callback) {
        try {
            // Only exceptions thrown synchronously by this call are caught here. Whether and when
            // the callback runs is up to the delegate.
            mDelegate.identifyAndroidEmulator(context, callback);
        } catch (Exception e) {
            HashMap<String, String> additionalInfo = new HashMap<>();
            ErrorReporter.reportExceptionDetail(context.getApplicationContext(), "identifyAndroidEmulator",
                    "", 2010, e, additionalInfo);
        }
    }


    /**
     * 更新设备信息
     *
     * @param context      Android 上下文
     * @param map 待添加的其他附加数据
     */
    @Override
    public void addExtraDeviceInfo(Context context, Map<String, String> map) {
        try {
            mDelegate.addExtraDeviceInfo(context, map);
        } catch (Exception e) {
            HashMap<String, String> additionalInfo = new HashMap<>();
            // Reported under the generic code 2010, which several methods share. The method-name
            // string is what tells these reports apart.
            ErrorReporter.reportExceptionDetail(context.getApplicationContext(), "addExtraDeviceInfo",
                "", 2010, e, additionalInfo);
        }
    }

    /**
     * 查询SDK是否已被完全初始化
     * @return true 表示已完成初始化，出错时返回 false
     */
    @Override
    public boolean hasFinishedInit() {
        try {
            boolean hasFinishedInit = mDelegate.hasFinishedInit();
            if(!hasFinishedInit){
                ExceptionUtils.getStackTraceInfo();
                Log.w(TAG,"DfgaPlatform has still not finished init");
            }
            // A false result is also logged as a warning, so repeated polling before
            // initialization produces one log line per call.
            return hasFinishedInit;
        } catch (Exception e) {
            // A failure here is only printed to the stack trace, not sent to ErrorReporter, and
            // the method answers false, the same as "not finished".
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isInit() {
        try {
            boolean init = mDelegate.isInit();
            if(!init){
                // Appends the caller's stack trace to the warning, so the log shows which call
                // site used the SDK before initAppInfo.
                Log.w(TAG,"DfgaPlatform not yet call initAppInfo before call"+ExceptionUtils.getStackTraceInfo());
            }
            return init;
        } catch (Exception e) {
            // As in hasFinishedInit, an exception is printed rather than reported, and the result
            // is false.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 上传通用事件
     *
     * @param context 环境上下文
     * @param taskId  任务id
     * @param key     业务标签
     * @param map     子参数
     */
    @Override
    public void uploadEvent(Context context, int taskId, String key, Map<String, String> map) {
        try {
            mDelegate.uploadEvent(context, taskId, key, map);
        } catch (Exception e) {
            // When the caller supplied a map, that same map object is modified in place: "tid" and
            // "k" are added to it. For example, taskId 7 and key "login" put tid="7" and k="login"
            // into the caller's map. A fresh map is used only when map is null.
            Map<String, String> additionalInfo = map == null ? new HashMap<>() : map;
            additionalInfo.put("tid", String.valueOf(taskId));
            additionalInfo.put("k", key);
            ErrorReporter.reportExceptionDetail(context, "uploadEvent",
                    String.valueOf(taskId), 1001, e, additionalInfo);
        }
    }

    /**
     * 上传通用事件
     *
     * @param context   环境上下文
     * @param taskId    任务id
     * @param key       业务标签
     * @param map       子参数
     * @param eventFlag 离线上报执行标记
     */
    @Override
    public void uploadEvent(Context context, int taskId, String key, Map<String, String> map, int eventFlag) {
        try {
            mDelegate.uploadEvent(context, taskId, key, map, eventFlag);
        } catch (Exception e) {
            // Same reporting as the four-argument version. The eventFlag value does not appear in
            // the report.
            Map<String, String> additionalInfo = map == null ? new HashMap<>() : map;
            additionalInfo.put("tid", String.valueOf(taskId));
            additionalInfo.put("k", key);
            ErrorReporter.reportExceptionDetail(context, "uploadEvent",
                    String.valueOf(taskId), 1001, e, additionalInfo);
        }
    }

    /**
     * 上传通用事件
     *
     * @param context 环境上下文
     * @param key     业务标签
     * @param map     子参数
     */
    @Override
    @Deprecated
    public void uploadEventWithoutTaskId(Context context, String key, Map<String, String> map) {
        try {
            mDelegate.uploadEventWithoutTaskId(context, key, map);
        } catch (Exception e) {
            Map<String, String> additionalInfo = map == null ? new HashMap<>() : map;
            // -1 fills both the tid entry and the report id when no task id exists. The report
            // name is still "uploadEvent", so only that -1 tells these reports apart from the
            // task-id variants.
            additionalInfo.put("tid", String.valueOf(-1));
            additionalInfo.put("k", key);
            ErrorReporter.reportExceptionDetail(context, "uploadEvent",
                    String.valueOf(-1), 1001, e, additionalInfo);
        }
    }


    /**
     * 上传通用事件
     *
     * @param context   环境上下文
     * @param key       业务标签
     * @param map       子参数
     * @param eventFlag 离线上报执行标记
     */
    @Override
    @Deprecated
    public void uploadEventWithoutTaskId(Context context, String key, Map<String, String> map, int eventFlag) {
        try {
            mDelegate.uploadEventWithoutTaskId(context, key, map, eventFlag);
        } catch (Exception e) {
            Map<String, String> additionalInfo = map == null ? new HashMap<>() : map;
            additionalInfo.put("tid", String.valueOf(-1));
            additionalInfo.put("k", key);
            ErrorReporter.reportExceptionDetail(context, "uploadEvent",
                    String.valueOf(-1), 1001, e, additionalInfo);
        }
    }


    /**
     * 上传网络访问请求的response回复码捕获信息
     *
     * @param url             请求的url
     * @param responseCode    回复码
     * @param responseDelay   响应的耗时
     * @param invalidResponse 附加参数
     */
    @Override
    public void uploadNetCorrect(Context context, int taskId, String url, String responseCode, int responseDelay, Map<String, String> invalidResponse) {
        try {
            mDelegate.uploadNetCorrect(context, taskId, url, responseCode, responseDelay, invalidResponse);
        } catch (Exception e) {
            // Modifies the caller's invalidResponse map in place when it is non-null. url,
            // responseCode and the delay are recorded under the short keys "url", "rc" and "d",
            // and the delay is stored as text, for example 350 becomes "350".
            Map<String, String> additionalInfo = invalidResponse == null ? new HashMap<>() : invalidResponse;
            additionalInfo.put("tid", String.valueOf(taskId));
            additionalInfo.put("url", url);
            additionalInfo.put("rc", responseCode);
            additionalInfo.put("d", String.valueOf(responseDelay));
            ErrorReporter.reportExceptionDetail(context, "uploadNetCorrect",
                    String.valueOf(taskId), 1002, e, additionalInfo);
        }
    }


    /**
     * 上传网络访问请求的response回复码捕获信息（不带任务id）
     *
     * @param url             请求的url
     * @param responseCode    回复码
     * @param responseDelay   响应的耗时
     * @param invalidResponse 附加参数
     */
    @Override
    @Deprecated
    public void uploadNetCorrectWithoutTaskId(Context context, String url, String responseCode, int responseDelay, Map<String, String> invalidResponse) {
        try {
            mDelegate.uploadNetCorrectWithoutTaskId(context, url, responseCode, responseDelay, invalidResponse);
        } catch (Exception e) {
            // Same keys as uploadNetCorrect, with tid and report id fixed at -1.
            Map<String, String> additionalInfo = invalidResponse == null ? new HashMap<>() : invalidResponse;
            additionalInfo.put("tid", String.valueOf(-1));
            additionalInfo.put("url", url);
            additionalInfo.put("rc", responseCode);
            additionalInfo.put("d", String.valueOf(responseDelay));
            ErrorReporter.reportExceptionDetail(context, "uploadNetCorrect",
                    String.valueOf(-1), 1002, e, additionalInfo);
        }
    }


    /**
     * 上传网络访问请求的response异常捕获信息
     *
     * @param url             请求的url
     * @param responseCode    回复码
     * @param errorCode       错误码
     * @param errorLocation   错误位置
     * @param errorDesc       错误详情
     * @param invalidResponse 附加参数
     */
    @Override
    public void uploadNetError(Context context, int taskId, String url, String responseCode, String errorCode, String errorLocation, String errorDesc, Map<String, String> invalidResponse) {
        try {
            mDelegate.uploadNetError(context, taskId, url, responseCode, errorCode, errorLocation, errorDesc, invalidResponse);
        } catch (Exception e) {
            // Like the other upload methods, it writes into the caller's invalidResponse map when
            // one is given. Error code, location and description go under "ec", "l" and "lv", and
            // the report uses code 1003.
            Map<String, String> additionalInfo = invalidResponse == null ? new HashMap<>() : invalidResponse;
            additionalInfo.put("tid", String.valueOf(taskId));
            additionalInfo.put("url", url);
            additionalInfo.put("rc", responseCode);
            additionalInfo.put("ec", errorCode);
            additionalInfo.put("l", errorLocation);
            additionalInfo.put("lv", errorDesc);
            ErrorReporter.reportExceptionDetail(context, "uploadNetError",
                    String.valueOf(taskId), 1003, e, additionalInfo);
        }
    }


    /**
     * 上传网络访问请求的response异常捕获信息（不带任务id）
     *
     * @param url             请求的url
     * @param responseCode    回复码
     * @param errorCode       错误码
     * @param errorLocation   错误位置
     * @param errorDesc       错误详情
     * @param invalidResponse 附加参数
     */
    @Override
    @Deprecated
    public void uploadNetErrorWithoutTaskId(Context context, String url, String responseCode, String errorCode, String errorLocation, String errorDesc, Map<String, String> invalidResponse) {
        try {
            mDelegate.uploadNetErrorWithoutTaskId(context, url, responseCode, errorCode, errorLocation, errorDesc,invalidResponse);
        } catch (Exception e) {
            // Same keys and code as uploadNetError, with -1 standing in for the task id.
            Map<String, String> additionalInfo = invalidResponse == null ? new HashMap<>() : invalidResponse;
            additionalInfo.put("tid", String.valueOf(-1));
            additionalInfo.put("url", url);
            additionalInfo.put("rc", responseCode);
            additionalInfo.put("ec", errorCode);
            additionalInfo.put("l", errorLocation);
            additionalInfo.put("lv", errorDesc);
            ErrorReporter.reportExceptionDetail(context, "uploadNetError",
                    String.valueOf(-1), 1003, e, additionalInfo);
        }
    }


    /**
     * 切换到游戏内场景
     *
     * @param scene    当前场景描述
     * @param sceneId  当前场景ID
     * @param invalidResponse 附加参数
     */
    @Override
    public void enterGameScene(Context context, int taskId, String scene, int sceneId, Map<String, String> invalidResponse) {
        try {
            mDelegate.enterGameScene(context, taskId, scene, sceneId, invalidResponse);
        }catch (Exception e){
            // Unlike the upload methods, this builds a new map and records only the scene.
            // invalidResponse, taskId and sceneId are left out of the report, and the caller's map
            // is never touched.
            Map<String, String> additionalInfo = new HashMap<>();
            additionalInfo.put("scene", scene);
            ErrorReporter.reportExceptionDetail(context.getApplicationContext(), "enterGameScene",
                    "", 2010, e, additionalInfo);
        }
    }

    /**
     * 退出游戏内场景
     */
    @Override
    public void exitGameScene(Context context, int taskId) {
        try {
            mDelegate.exitGameScene(context, taskId);
        }catch (Exception e){
            HashMap<String, String> additionalInfo = new HashMap<>();
            // Uses the application context for the report, so the context passed in must not be
            // null even on this failure path.
            ErrorReporter.reportExceptionDetail(context.getApplicationContext(), "exitGameScene",
                    "", 2010, e, additionalInfo);
        }
    }

    /**
     * 上传游戏登录失败的异常信息
     */
    @Override
    public void gameLoginError(Context context, int taskId, String data, String errorCode, String errorMessage) {
        try {
            mDelegate.gameLoginError(context, taskId, data, errorCode, errorMessage);
        }catch (Exception e){
            // A fresh map is used here, so the caller's arguments are only copied into the report
            // and never altered.
            Map<String, String> additionalInfo = new HashMap<>();
            additionalInfo.put("tid", String.valueOf(taskId));
            additionalInfo.put("d", data);
            additionalInfo.put("ec", errorCode);
            additionalInfo.put("em", errorMessage);
            ErrorReporter.reportExceptionDetail(context, "gameLoginError",
                    String.valueOf(taskId), 1005, e, additionalInfo);
        }
    }

    /**
     * 上传更新热更包资源失败的异常信息
     */
    @Override
    public void gameUpdateError(Context context, int taskId, String url, String errorCode, String errorMessage) {
        try {
            mDelegate.gameUpdateError(context, taskId, url, errorCode, errorMessage);
        }catch (Exception e){
            // Same structure as gameLoginError but reported under code 1014, with the download url
            // under "url".
            Map<String, String> additionalInfo = new HashMap<>();
            additionalInfo.put("tid", String.valueOf(taskId));
            additionalInfo.put("url", url);
            additionalInfo.put("ec", errorCode);
            additionalInfo.put("em", errorMessage);
            ErrorReporter.reportExceptionDetail(context, "gameUpdateError",
                    String.valueOf(taskId), 1014, e, additionalInfo);
        }
    }

    /**
     * 设置cpu相关信息
     *
     * @param cpuInfo cpu相关信息
     */
    @Override
    public void setCpuInfo(Context context, String cpuInfo) {
        try {
            mDelegate.setCpuInfo(context, cpuInfo);
        }catch (Exception e){
            // The only setter that also prints the stack trace. Its report shares code 1015 with
            // setGpuInfo, and the "cpuInfo" key and method name separate the two.
            e.printStackTrace();
            Map<String, String> additionalInfo = new HashMap<>();
            additionalInfo.put("cpuInfo", cpuInfo);
            ErrorReporter.reportExceptionDetail(context, "setCpuInfo",
                    "", 1015, e, additionalInfo);

        }
    }

    /**
     * 设置gpu相关信息
     *
     * @param gpuInfo gpu相关信息
     */
    @Override
    public void setGpuInfo(Context context, String gpuInfo) {
        try {
            mDelegate.setGpuInfo(context, gpuInfo);
        }catch (Exception e){
            Map<String, String> additionalInfo = new HashMap<>();
            additionalInfo.put("gpuInfo", gpuInfo);
            ErrorReporter.reportExceptionDetail(context, "setGpuInfo",
                    "", 1015, e, additionalInfo);
        }
    }

    /**
     * 设置游戏语言
     */
    @Override
    public void setGameLanguage(Context context, String language) {
        try {
            mDelegate.setGameLanguage(context, language);
        }catch (Exception e){
            // Neither the language nor the timezone values are included in the report; only the
            // method name and the generic code 2010 identify it.
            HashMap<String, String> additionalInfo = new HashMap<>();
            ErrorReporter.reportExceptionDetail(context.getApplicationContext(), "setGameLanguage",
                    "", 2010, e, additionalInfo);
        }
    }

    /**
     * 设置游戏服务器时区
     */
    @Override
    public void setGameServerTimezone(Context context, String timezoneName, String timezoneOffset) {
        try {
            mDelegate.setGameServerTimezone(context, timezoneName, timezoneOffset);
        }catch (Exception e){
            HashMap<String, String> additionalInfo = new HashMap<>();
            ErrorReporter.reportExceptionDetail(context.getApplicationContext(), "setGameServerTimezone",
                    "", 2010, e, additionalInfo);
        }
    }

    /**
     * 停止上报
     *
     * @param ifStopReporting 是否停止上报，true表示停止上报，false表示继续上报
     */
    @Override
    public void stopReporting(Context context, boolean ifStopReporting) {
        try {
            mDelegate.stopReporting(context, ifStopReporting);
        }catch (Exception e){
            Map<String, String> additionalInfo = new HashMap<>();
            // The requested flag is recorded as "true" or "false", so a report shows which
            // direction of the switch failed.
            additionalInfo.put("ifStopReporting", String.valueOf(ifStopReporting));
            ErrorReporter.reportExceptionDetail(context, "stopReporting",
                    "", 1021, e, additionalInfo);
        }
    }

    /**
     * 用户开启了隐私模式，不采集信息
     */
    @Override
    public void openPrivacyModel(Context context) {
        try {
            mDelegate.openPrivacyModel(context);
        }catch (Exception e){
            HashMap<String, String> additionalInfo = new HashMap<>();
            ErrorReporter.reportExceptionDetail(context, "openPrivacyModel",
                    "", 2010, e, additionalInfo);
        }
    }

    /**
     * 停止数据采集
     */
    @Override
    public void disableDataCollect(Context context) {
        try {
            mDelegate.disableDataCollect(context);
        }catch (Exception e){
            // disableDataCollect and enableDataCollect use separate codes, 1022 and 1023, so
            // reports show which switch failed without any extra data.
            ErrorReporter.reportExceptionDetail(context, "disableDataCollect",
                    "", 1022, e, new HashMap<>());
        }
    }

    /**
     * 启用数据采集
     */
    @Override
    public void enableDataCollect(Context context) {
        try {
            mDelegate.enableDataCollect(context);
        }catch (Exception e){
            ErrorReporter.reportExceptionDetail(context, "enableDataCollect",
                    "", 1023, e,new HashMap<>());
        }
    }

    /**
     * 热重启
     */
    @Override
    public void onRestart(Context context) {
        try {
            mDelegate.onRestart(context);
        }catch (Exception e){
            // The report for onRestart, like dispose, passes null instead of a map.
            ErrorReporter.reportExceptionDetail(context, "onRestart",
                    "", 2008, e,null);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void dispose(Context context) {
        try {
            mDelegate.dispose(context);
        }catch (Exception e){
            ErrorReporter.reportExceptionDetail(context, "dispose",
                    "", 1007, e,null);
        }
    }

    /**
     * 动态修改点金服务配置
     *
     * @param dfgaConfig 新的配置
     */
    @Override
    public void updateDfgaConfig(Context context, DfgaConfig dfgaConfig) {
        // Same null-context guard as initAppInfo, applied before the new config reaches the
        // delegate.
        if (context == null) {
            throw new NullPointerException("DfgaPlatform updateDfgaConfig: context is null!!!");
        }
        try {
            mDelegate.updateDfgaConfig(context, dfgaConfig);
        } catch (Exception e) {
            ErrorReporter.reportExceptionDetail(context, "updateDfgaConfig",
                    "", 2010, e, null);
        }
    }

    /**
     * 检查设备信息是否完整
     *
     * @return 有任一关键字段为空时返回 true
     */
    private boolean checkDeviceInfo(HashMap<String, String> map) {
        // TextUtils.isEmpty treats a missing key, a null value and "" alike. For example, a map
        // whose "dmd" entry is "" makes the method return true even if every other field is
        // filled. An empty map returns true at the first check.
        String deviceId = map.get("ndid");
        String deviceModel = map.get("dmd");
        String deviceResolution = map.get("dss");
        String manufacturer = map.get("mmr");
        String networkType = map.get("dtp");
        return TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceModel) || TextUtils.isEmpty(deviceResolution) || TextUtils.isEmpty(manufacturer) || TextUtils.isEmpty(networkType);
    }

    /**
     * 设置 Application，用于注册 Activity 生命周期回调
     *
     * @param application 应用的 Application
     */
    @Override
    public void setApplication(Application application) {
        try {
            mDelegate.setApplication(application);
        } catch (Exception e) {
            HashMap<String, String> additionalInfo = new HashMap<>();
            // Reported under the name "registerActivityLifecycleCallback" rather than
            // "setApplication", so that string is the one to search for in error reports. A null
            // application makes this line itself throw.
            ErrorReporter.reportExceptionDetail(application.getApplicationContext(), "registerActivityLifecycleCallback",
                "", 2010, e, additionalInfo);
        }
    }

}
