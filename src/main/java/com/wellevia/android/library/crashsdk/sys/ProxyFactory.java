package com.wellevia.android.library.crashsdk.sys;

import com.wellevia.android.library.crashsdk.log.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Builds a handler with its no-argument constructor and wraps it in a dynamic proxy that logs
 * each call and hands back the handler's own exception. A handler that cannot be built throws
 * IllegalStateException.
 */
public class ProxyFactory implements ProxyCreator {

    private static final Logger LOG = Logger.newLogger("CrashSDK.ProxyFactory");

    @Override
    public CrashHandler createProxy(Class<? extends CrashHandler> handlerClass) {
        final CrashHandler target;
        try {
            target = handlerClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + handlerClass.getName(), e);
        }
        return (CrashHandler) Proxy.newProxyInstance(handlerClass.getClassLoader(),
                new Class[]{CrashHandler.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        LOG.debug(target.getClass().getSimpleName() + "." + method.getName());
                        try {
                            return method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
    }
}
