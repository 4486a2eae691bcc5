/*
 * Default base for a main channel adapter. Most methods delegate to the OneSDKCore singleton for
 * configuration, login state, account and order data. The channel-specific hooks are no-ops or
 * return neutral values, and subclasses override what their channel supports. The short
 * commonCallFunction and commonIsSupportFunction forms forward to the deprecated full forms. Those
 * full forms do nothing or return false here, so overriding them changes the behaviour of both
 * forms. The role-submission methods finish at once by calling the completion callback.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKAccount;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKLifecycleAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannelUserInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKIdentification;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.param.Param;

import java.util.HashMap;

public abstract class OneSDKChannelBase extends OneSDKLifecycleAPI
        implements IChannel, IOneSDKDev, IProguard {

    @Override
    public void commonCallFunction(String functionName, OneSDKParam params,
                                   IOneSDKListener... oneSDKListeners) {
        // Passes null for channelName and parameterTypes, so an override of the full form must
        // accept null for both.
        commonCallFunction(null, functionName, null, params, oneSDKListeners);
    }

    @Deprecated
    @Override
    public void commonCallFunction(String channelName, String functionName,
                                   Class[] parameterTypes, OneSDKParam params,
                                   IOneSDKListener ...oneSDKListeners) {}

    @Override
    public boolean commonIsSupportFunction(String functionName) {
        return commonIsSupportFunction(null, functionName);
    }

    @Deprecated
    @Override
    public boolean commonIsSupportFunction(String channelName, String functionName) {
        // Default: no common function is supported, whatever name is asked.
        return false;
    }

    /***
     * sdk初始化配置
     * @return
     */
    public HashMap<String, Param> getInitConfig() {
        return OneSDKCore.getInstance().getInitConfig();
    }

    /***
     * 登录配置
     * @return
     */
    public HashMap<String, Param> getLoginConfig() {
        return OneSDKCore.getInstance().getLoginConfig();
    }

    /***
     * sdk登录配置版本
     * @return
     */
    public String getLoginSchemeVersion() {
        // Empty string is the default version. It is the same for the pay scheme below.
        return "";
    }

    /***
     * sdk支付配置
     * @return
     */
    public HashMap<String, Param> getPayConfig() {
        return OneSDKCore.getInstance().getPayConfig();
    }

    /***
     * sdk支付配置版本
     * @return
     */
    public String getPaySchemeVersion() {
        return "";
    }

    @Override
    public int getMainChannelId() {
        // Defaults to this channel's own id, so a main channel reports itself as the main channel.
        return getChannelId();
    }

    /***
     * 服务器分配的渠道包Id
     * @return
     */
    public final int onesdkGetSubchannelId() {
        // final, so subclasses cannot replace it. It always returns the core's cps id.
        return OneSDKCore.getInstance().getCpsId();
    }

    /***
     * OneSDK是否初始化完成
     * @return
     */
    public boolean onesdkIsHasInit() {
        return OneSDKCore.getInstance().checkInitDone();
    }

    /***
     * OneSDK是否登录完成
     * @return
     */
    public boolean onesdkIsHasLogin() {
        return OneSDKCore.getInstance().isLoggedIn();
    }

    /***
     * 注销成功后的回调
     */
    public void onesdkChannelLogoutSuccess() {
        // A channel calls this when its own logout finishes, so that the core completes its logout
        // state.
        OneSDKCore.getInstance().completeLogout();
    }

    /***
     * 注销失败后的回调
     * @param errorMsg
     */
    public void onesdkChannelLogoutFailed(String errorMsg) {
        OneSDKCore.getInstance().notifyLogoutFailed(errorMsg);
    }

    /***
     * 提交新的渠道用户数据
     * @param channelUserInfo
     */
    public void onesdkUploadChannelUserInfo(OneSDKChannelUserInfo channelUserInfo) {
        OneSDKCore.getInstance().submitChannelUserInfo(channelUserInfo);
    }

    /***
     * sdk Debug模式是否打开
     * @return
     */
    public boolean isDebug() {
        return OneSDKCore.getInstance().isDebug();
    }

    /***
     * 渠道用户信息，默认为空
     * @return
     */
    @Deprecated
    public OneSDKChannelUserInfo getChannelUserInfo() {
        // Returns null, so callers of this deprecated accessor must handle a null result.
        return null;
    }

    /***
     * sdk当前登录账户
     * @return
     */
    public OneSDKAccount getAccount() {
        return OneSDKCore.getInstance().getAccount();
    }

    /***
     * sdk当前session OneSDKOrderId
     * @return
     */
    public String getOneSDKOrderId() {
        // Reads the order id from the core's current order info, so it reflects the order the core
        // holds at the moment of the call.
        return OneSDKCore.getInstance().getOrderInfo().getOrderId();
    }

    /***
     * 获取用户的唯一标识
     *
     * @return
     */
    public OneSDKIdentification getChannelIdentification() {
        // Returns a new, empty identification on each call. Channels that can identify users
        // override it.
        return new OneSDKIdentification();
    }

    /**
     * The three float view hooks do nothing by default.
     */
    public void showFloatViewImpl() {}

    public void dismissFloatViewImpl() {}

    public void destroyFloatViewImpl() {}

    @Deprecated
    public boolean closeCrashHandler() {
        return false;
    }

    /***
     * 渠道网络超时时间，默认为-1
     *
     * @return
     */
    public int getChannelNetworkTimeout() {
        return -1;
    }

    /***
     * 获取当前Activity
     * @return
     */
    public Activity getActivity() {
        // Returns the game activity that OneSDKContext holds, not one supplied by the channel.
        return OneSDKContext.getGameActivity();
    }

    /***
     * OneSDK登录接口
     * @param activity
     * @param params
     * @param loginListener
     */
    public void loginOneSDK(Activity activity, BaseLoginParams params, IOneSDKChannelLogin loginListener) {
        // Login runs through the core, which reports its outcome to loginListener.
        OneSDKCore.getInstance().loginWithParams(activity, params, loginListener);
    }

    /***
     * 提交角色的新建信息
     * @param userInfo
     * @param callback
     */
    public void submitCreateRoleUserinfo(final OneSDKUserInfo userInfo, final IOneSDKAPICallback.ICompleteCallback callback) {
        // Calls onComplete at once without reading userInfo, so the role flow keeps going when a
        // channel does not override it. callback must not be null. The same holds for the three
        // submit methods below.
        callback.onComplete();
    }

    /***
     * 提交角色的进入服务器信息
     * @param userInfo
     * @param callback
     */
    public void submitEnterServerUserinfo(final OneSDKUserInfo userInfo, final IOneSDKAPICallback.ICompleteCallback callback) {
        callback.onComplete();
    }

    /***
     * 提交角色的等级提升信息
     * @param userInfo
     * @param callback
     */
    public void submitLevelUpUserinfo(final OneSDKUserInfo userInfo, final IOneSDKAPICallback.ICompleteCallback callback) {
        callback.onComplete();
    }

    /***
     * 提交角色的退出服务器信息
     * @param userInfo
     * @param callback
     */
    public void submitExitServerUserinfo(final OneSDKUserInfo userInfo, final IOneSDKAPICallback.ICompleteCallback callback) {
        callback.onComplete();
    }

    /**
     * OneSDKLifecycleAPI 的声明周期方法的 MainChannel 实现
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults, IOneSDKAPICallback.ICompleteCallback finishCallback) {
        // Only hands the result to the lifecycle base. It stays here as an override point for
        // channels.
        super.onRequestPermissionsResult(
                requestCode, permissions, grantResults, finishCallback);
    }

    @Override
    public OneSDKDevFacade initOneSDKDevFacade() {
        // Every channel gets the same shared facade instance.
        return OneSDKDevFacade.INSTANCE;
    }
}
