/*
 * Hands out API implementations only after initOneSDKAPI has registered a game Activity. The
 * singleton is found by reflection through its static GETINSTANCE method and wrapped in a dynamic
 * proxy with an ApiInvocationHandler. If that step fails, the bare singleton is returned instead.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.exception.ChannelException;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public enum OneSDKManagerAPI implements IProguard {

    INSTANCE;

    private IOneSDKAPI getOneSDKAPI(Class classType) {
        IOneSDKAPI api = null;
        try {
            Class<?> clazz = Class.forName(classType.getName());
            Method method = clazz.getDeclaredMethod("GETINSTANCE");
            api = (IOneSDKAPI) method.invoke(null);
            // The proxy implements only the interfaces the concrete class declares directly. For
            // OneSDKAPIAdvanced that is IOneSDKAPIAdvanced, which the cast in getOneSDKAPIAdvanced
            // depends on. Every call builds a new proxy around the same singleton.
            api = (IOneSDKAPI) Proxy.newProxyInstance(api.getClass().getClassLoader(), api.getClass().getInterfaces(),
                    new ApiInvocationHandler(api));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reflection or proxying fails, the singleton comes back without the invocation
        // handler.
        if (api == null) {
            try {
                if (classType == OneSDKAPIAdvanced.class) {
                    return OneSDKAPIAdvanced.GETINSTANCE();
                }
                return DefaultOneSDKAPI.GETINSTANCE();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return api;
    }

    private IOneSDKAPI oneSDKAPIFactory(OneSDKAPIType type) {
        if (!OneSDKContext.isRegisterActivity()) {
            // This check runs before any reflection. Calling a getter before initOneSDKAPI always
            // throws.
            throw new ChannelException("initOneSDKAPI's activity is null");
        }
        return getOneSDKAPI(type.getClazz());
    }

    public IOneSDKAPI getOneSDKAPI() {
        return oneSDKAPIFactory(OneSDKAPIType.DefaultAPI);
    }

    /**
     * {@link #getOneSDKAPIAdvanced()} 代替该方法
     */
    @Deprecated
    public IOneSDKAPI getOneSDKAPI(OneSDKAPIType type) {
        return oneSDKAPIFactory(type);
    }

    public IOneSDKAPIAdvanced getOneSDKAPIAdvanced() {
        return (IOneSDKAPIAdvanced) oneSDKAPIFactory(OneSDKAPIType.AdvancedAPI);
    }

    public void initOneSDKAPI(Activity activity) {
        LogUtil.checkDebugFile();
        LogUtil.logGameUsedMethod("initOneSDKAPI");
        // Calling this again replaces the registered Activity, and passing null makes every getter
        // throw again.
        OneSDKContext.setGameActivity(activity);
    }
}
