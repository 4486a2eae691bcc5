/*
 * Forwards every proxy method call to a fixed target through reflection.
 */
package com.wellevia.android.library.crashsdk.javacrash.test.undeclared;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 代理模式，用于推迟异常的抛出
 */

public class DelegatingHandler implements InvocationHandler {

    public final Object target;

    public DelegatingHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Method.invoke wraps a target's exception in InvocationTargetException; that checked
        // exception leaves the proxy, which throws UndeclaredThrowableException when the interface
        // method does not declare it.
        return method.invoke(target, args);
    }
}
