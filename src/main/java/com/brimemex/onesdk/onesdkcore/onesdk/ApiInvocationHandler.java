package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Proxy handler of the game-facing API: logs each method the game calls, then calls it on the
 * real instance and rethrows what it throws.
 */
public class ApiInvocationHandler implements InvocationHandler {
    private final IOneSDKAPI target;

    public ApiInvocationHandler(IOneSDKAPI target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        LogUtil.logGameUsedMethod(method.getName());
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() == null ? e : e.getCause();
        }
    }
}
