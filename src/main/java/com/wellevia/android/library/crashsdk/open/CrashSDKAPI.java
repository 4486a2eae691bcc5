/*
 * Public entry point of the crash SDK, exposed as a single-instance enum; many methods forward
 * straight to CrashCore.INSTANCE, so this layer mostly validates input. Initialization resolves
 * credentials in stages: first an appId/appKey pair from a config block (the cloud block when
 * running as a cloud game), then the shared SDK info when that block is empty, and finally the
 * caller's arguments. A configured core domain can override the strategy's domain. Every failure
 * path reports through the listener on the main thread and returns before CrashCore.init runs; the
 * extra-info methods shorten oversized text before forwarding it.
 */
package com.wellevia.android.library.crashsdk.open;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.android.library.crashsdk.javacrash.test.JavaCrashExample;
import com.wellevia.android.library.crashsdk.log.Logger;
import com.wellevia.android.library.crashsdk.nativecrash.NativeCrashExample;
import com.wellevia.android.library.crashsdk.net.NetCoreAPI;
import com.wellevia.android.library.crashsdk.sys.Constant;
import com.wellevia.android.library.crashsdk.sys.CrashCore;
import com.wellevia.android.library.crashsdk.utils.DeviceHelper;
import com.wellevia.android.library.crashsdk.utils.ResultJsonUtils;
import com.wellevia.sdkinfosync.SDKInfoSyncAPI;

/**
 * CrashSDK对外的全部API
 */
public enum CrashSDKAPI {
    INSTANCE;

    /*
     * sdk配置文件 ini
     */
    /**
     * key值 crash sdk
     */
    private static final String CRASH_SDK = "crashSdk";

    /**
     * key值 crash sdk of cloud
     */
    private static final String CRASH_SDK_CLOUD = "crashSdkCloud";

    /**
     * sdk配置文件 ini, appId的key值
     */
    private static final String CRASH_APP_ID = "appId";

    /**
     * sdk配置文件 ini, appKey的key值
     */
    private static final String CRASH_APP_KEY = "appKey";

    /**
     * sdk配置文件 ini, domain的key值
     */
    private static final String CRASH_CORE_DOMAIN = "coreDomain";

    /**
     * 校验配置是否合法, 如果配置文件中有appId或者appKey值, 必须二者符合条件才可以
     *
     * @param appId   appId 唯一id
     * @param appKey  appKey 唯一appKey
     * @return 是否合法, true 合法, false不合法
     */
    private boolean isValid(String appId, String appKey) {
       // A pair is accepted only when both values are non-empty or both are empty. For example,
       // appId "a" with an empty appKey is rejected, while two empty values pass and mean the
       // source is not configured.
       return (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) || (TextUtils.isEmpty(appId) && TextUtils.isEmpty(appKey));
    }

    /**
     * 安全过滤业务方传进来的参数
     *
     * @param token 原始参数值
     * @return 如果是空, 返回"", 否则去除首尾空格返回
     */
    private String safeTrim(String token) {
        // Turns null into the empty string and trims spaces, so the isEmpty and isValid checks
        // below never see null, and values made only of whitespace count as empty.
        return token == null ? "" : token.trim();
    }

    /**
     * 初始化SDK
     *
     * @param context 必填项，不能为null
     * @param appId   appId(配置文件中有值时以配置文件为准)
     * @param appKey  appKey(配置文件中有值时以配置文件为准)
     * @param net     网络实现（必填项）
     * @param listener 初始化结果回调
     */
    public void initCrashSDK(Context context, String appId, String appKey, NetCoreAPI.Net net,
                             ICrashInitListener listener) {
        // Builds a strategy carrying only the caller's credentials and hands off to the full
        // overload, which may still replace appId/appKey with values from the config file.
        UserStrategy.Builder builder = new UserStrategy.Builder();
        builder.appid(appId).appkey(appKey);
        initCrashSDK(context, appId, appKey, net, builder.build(), listener);
    }

    /**
     * 初始化SDK
     *
     * @param context       Context 必填项，不能为null
     * @param appId         appId(配置文件中有值时以配置文件为准)
     * @param appKey        appKey(配置文件中有值时以配置文件为准)
     * @param net           网络实现（必填项）
     * @param userStrategy  存储/上报等策略配置
     * @param listener      初始化的监听器
     */
    public void initCrashSDK(Context context, String appId, String appKey, NetCoreAPI.Net net,
                             UserStrategy userStrategy, ICrashInitListener listener) {

        // A null context is reported with RESULT_PARAMS_MISSING before any config read, since
        // every config lookup below needs it.
        if (context == null) {
            CrashCore.INSTANCE.callbackInMainThread(listener,
                    CrashSDKResultCode.RESULT_PARAMS_MISSING,
                    "Context is null");
            return;
        }
        // Rejected here because the strategy is rebuilt through newBuilder further down.
        if (userStrategy == null) {
            CrashCore.INSTANCE.callbackInMainThread(listener,
                    CrashSDKResultCode.RESULT_PARAMS_MISSING,
                    "userStrategy is null");
            return;
        }

        // 云游戏读取crashSdkCloud区块
        String sdkBlock;
        // Picks which config block supplies the credentials; the core domain lookup below always
        // reads the regular crashSdk block, whatever is chosen here.
        if (DeviceHelper.isCloudGame()) {
            sdkBlock = CRASH_SDK_CLOUD;
        } else {
            sdkBlock = CRASH_SDK;
        }

        // 第一阶段, 从sdkBlock读取appId/appKey
        String sdkBlockAppId = safeTrim(SDKInfoSyncAPI.ConfigFile.getSDKParam(context, sdkBlock, CRASH_APP_ID));
        String sdkBlockAppKey = safeTrim(SDKInfoSyncAPI.ConfigFile.getSDKParam(context, sdkBlock, CRASH_APP_KEY));

        // A half-filled block, with only one of the two keys set, aborts with
        // RESULT_INVALID_CONFIG_PARAM; a fully empty block passes and falls through to the shared
        // SDK info.
        if (!isValid(sdkBlockAppId, sdkBlockAppKey)) {
            CrashCore.INSTANCE.callbackInMainThread(listener,
                    CrashSDKResultCode.RESULT_INVALID_CONFIG_PARAM,
                    "invalid appId and appKey from " + sdkBlock + " block!");
            return;
        }

        // 第二阶段, 从区块SDKINFO读取appId/appKey
        if (TextUtils.isEmpty(sdkBlockAppId)) {
            // Reached only when the block had no appId, and therefore, by isValid, no appKey
            // either; both values are replaced from the shared SDK info.
            sdkBlockAppId = safeTrim(SDKInfoSyncAPI.getAppId(context));
            sdkBlockAppKey = safeTrim(SDKInfoSyncAPI.getAppKey(context));

            // The fallback pair must obey the same both-or-neither rule.
            if (!isValid(sdkBlockAppId, sdkBlockAppKey)) {
                CrashCore.INSTANCE.callbackInMainThread(listener,
                        CrashSDKResultCode.RESULT_INVALID_CONFIG_PARAM,
                        "invalid oneAppId and oneAppKey!");
                return;
            }
        }

        // 配置文件中appId和appKey的值优先级最高, 有配置则使用此处的配置
        if (!TextUtils.isEmpty(sdkBlockAppId)) {
            // Whichever config source yielded a non-empty pair overrides the caller's arguments;
            // the passed appId/appKey survive only when both config sources are empty.
            appId = sdkBlockAppId;
            appKey = sdkBlockAppKey;
        }

        // 如果有配置的coreServer域名, 则使用的此处的域名
        String[] coreDomainList = SDKInfoSyncAPI.ConfigFile.getSDKParamArray(context,
                CRASH_SDK,
                CRASH_CORE_DOMAIN);
        // Only the first configured domain is used, and only when it is non-empty; an empty array
        // leaves the strategy's domain untouched.
        if (coreDomainList.length > 0 && !TextUtils.isEmpty(coreDomainList[0])) {
            // newBuilder receives the already resolved appId/appKey, so the rebuilt strategy
            // matches the credentials that init will use.
            userStrategy = userStrategy.newBuilder(appId, appKey).domain(coreDomainList[0]).build();
        }

        // Checked after config resolution, so empty caller arguments are acceptable when a config
        // source supplied the pair.
        if (TextUtils.isEmpty(appId)) {
            CrashCore.INSTANCE.callbackInMainThread(listener,
                    CrashSDKResultCode.RESULT_PARAMS_MISSING,
                    "appId is null");
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            CrashCore.INSTANCE.callbackInMainThread(listener,
                    CrashSDKResultCode.RESULT_PARAMS_MISSING,
                    "appKey is null");
            return;
        }
        // net is validated after the credentials, so a credential problem is reported in
        // preference to a missing net.
        if (net == null) {
            CrashCore.INSTANCE.callbackInMainThread(listener,
                    CrashSDKResultCode.RESULT_PARAMS_MISSING,
                    "net is null");
            return;
        }

        // This final rebuild makes the strategy handed to init carry the resolved credentials even
        // when no domain override took place.
        userStrategy = userStrategy.newBuilder(appId,appKey).build();
        // The application context is passed on instead of the caller's context, so CrashCore keeps
        // a process-wide context.
        CrashCore.INSTANCE.init(context.getApplicationContext(), net, userStrategy, listener);
    }

    /**
     * 卸载SDK
     */
    public void unInstallCrashSDK() {
        CrashCore.INSTANCE.unInstallCrashSDK();
    }

    /**
     * 设置用户名
     *
     * @param userId 用户名 (唯一键值)
     */
    public void setUserID(String userId) {
        CrashCore.INSTANCE.setUserID(userId);
    }

    /**
     * 设置角色ID
     *
     * @param roleId 角色ID
     */
    public void setRoleID(String roleId) {
        CrashCore.INSTANCE.setRoleID(roleId);
    }

    /**
     * 设置Tag的值(比如1.0.0)
     *
     * @param tag tag值
     */
    public void setTagVersion(String tag) {
        CrashCore.INSTANCE.setTagVersion(tag);
    }

    /**
     * 设置热修版本号
     *
     * @param hotfixVersion 热修版本号
     */
    public void setHotfixVersion(String hotfixVersion) {
        CrashCore.INSTANCE.setHotfixVersion(hotfixVersion);
    }

    /**
     * 添加自定义信息
     *
     * @param key   自定义信息的key
     * @param info  自定义信息的内容
     * @return 添加是否成功
     */
    public boolean addExtraInfo(String key, String info) {
        // Keys must be 1 to 50 characters long; a rejected key returns false without reaching
        // CrashCore.
        if (TextUtils.isEmpty(key) || key.length() > 50) {
            return false;
        } else {
            String fixedInfo = info;
            // Values over 200 characters are cut to 197 and given "..." to make exactly 200; a
            // 250-character value, for example, becomes its first 197 characters plus the
            // ellipsis. A null info is forwarded as null.
            if (info != null && info.length() > 200) {
                fixedInfo =  info.substring(0, 200 - 3).concat("...");
            }

            return CrashCore.INSTANCE.addExtraInfo(key, fixedInfo);
        }
    }

    /**
     * 获取自定义信息
     * @return  自定义信息的json格式
     */
    public String getExtraInfo() {
        return CrashCore.INSTANCE.getExtraInfo();
    }

    /**
     * 开发者上报自定义信息
     *
     * @param extraString 开发者自定义信息
     *                    提示: 超出长度, 只保留前面部分数据
     */
    @Deprecated
    public void reportExtraInfo(String extraString) {
        String tempExtra = extraString;
        // Unlike addExtraInfo, this keeps the first 2048 characters and then appends "...", so a
        // shortened result is 2051 characters long.
        if (extraString != null && extraString.length() > 2048) {
            tempExtra = extraString.substring(0, 2048) + "...";
        }

        CrashCore.INSTANCE.reportExtraInfo(tempExtra);
    }

    /**
     * 开发者上报自定义文件
     *
     * @param extraFilePath     开发者自定义的文件路径
     * @param isSubExtraFile    开发者上报自定义文件的类型（true：子文件; false：标准文件）
     */
    public void reportExtraFile(String extraFilePath, boolean isSubExtraFile) {
        // The state JSON is built only on the first call, from the first path; later calls change
        // the path and flag but keep that earlier state.
        if (CrashCore.INSTANCE.extraFileState == null) {
            CrashCore.INSTANCE.extraFileState = ResultJsonUtils
                    .buildStateJson(extraFilePath, Constant.ExtraFileErrorState.kNormal);
        }
        // Path and sub-file flag are stored directly on CrashCore fields; nothing here checks that
        // the path exists.
        CrashCore.INSTANCE.extraFilePath = extraFilePath;
        CrashCore.INSTANCE.isSubExtraFile = isSubExtraFile;
    }

    /**
     * 暂停ANR监控
     */
    public void pauseBlockCheck() {
        CrashCore.INSTANCE.pauseBlockCheck();
    }

    /**
     * 恢复ANR监控
     */
    public void resumeBlockCheck() {
        CrashCore.INSTANCE.resumeBlockCheck();
    }

    /**
     * 是否是Debug模式
     *
     * @return true Debug模式, false 非Debug模式
     */
    public boolean isDebug() {
        // Reads Logger's global flag, so it reflects changes made through Logger directly.
        return Logger.isDebugEnabled();
    }

    /**
     * 设置Debug模式
     *
     * @param debug true debug模式, false 非debug模式
     */
    private void setDebug(boolean debug) {
        // Private, so callers outside this enum cannot switch debug mode through it.
        Logger.setDebugEnabled(debug);
    }

    /**
     * 开始PSO监控
     */
    public synchronized void startPSOTracking() {
        // The four PSO methods are synchronized on the single enum instance, so start, end, check
        // and reset calls from different threads run one at a time.
        CrashCore.INSTANCE.startPSOTracking();
    }

    /**
     * 结束PSO监控
     */
    public synchronized void endPSOTracking() {
        CrashCore.INSTANCE.endPSOTracking();
    }

    /**
     * 判断游戏PSO是否崩溃
     * @param context   上下文
     *
     * @return true 游戏PSO崩溃，false 游戏PSO未崩溃
     */
    public synchronized boolean hasPSOCrashed(Context context) {
        return CrashCore.INSTANCE.hasPSOCrashed(context);
    }

    /**
     * 重置游戏PSO崩溃标志位
     *
     * @param context   上下文
     *
     * @return true 成功，false 失败
     */
    public synchronized boolean resetPSOCrashFlag(Context context) {
        return CrashCore.INSTANCE.resetPSOCrashFlag(context);
    }

    /**********************************************
     * 测试接口【供开发者集成测试使用】
     **********************************************/

    /**
     * 测试Java层崩溃(自动触发一种崩溃)
     */
    public void testJavaCrash() {
        // Every test helper posts its crash to the main thread's looper, the Java and native ones
        // after 5000 ms, so these calls return before anything fails.
        TestJavaAPI.crash();
    }

    /**
     * 测试Java层崩溃
     *
     * @param type 具体类型
     */
    public void testJavaCrash(JavaCrashExample.JavaCrashType type) {
        TestJavaAPI.crash(type);
    }

    /**
     * 测试Native层崩溃(自动触发一种崩溃)
     */
    public void testNativeCrash() {
        TestNativeAPI.crash();
    }

    /**
     * 测试Native层崩溃
     *
     * @param type 具体类型
     */
    public void testNativeCrash(NativeCrashExample.NativeCrashType type) {
        TestNativeAPI.crash(type);
    }

    /**
     * 测试ANR崩溃
     */
    public void testANRCrash() {
        TestAnrAPI.crash();
    }
}
