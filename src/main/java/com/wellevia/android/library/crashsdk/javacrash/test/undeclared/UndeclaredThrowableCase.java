/*
 * Calls a divide-by-zero action through a dynamic proxy, so the reflection-wrapped
 * ArithmeticException surfaces as UndeclaredThrowableException.
 */
package com.wellevia.android.library.crashsdk.javacrash.test.undeclared;

import com.wellevia.android.library.crashsdk.javacrash.test.CrashCase;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * 未申明异常处理
 */

public class UndeclaredThrowableCase implements CrashCase {

    @Override
    public void test() {
        // A null result from instantiate makes the getClass calls below throw
        // NullPointerException.
        ThrowingAction action = Instantiator.instantiate(DivideByZeroAction.class);
        InvocationHandler handler = new DelegatingHandler(action);
        // The proxy implements the interfaces DivideByZeroAction declares directly, here
        // ThrowingAction, using that class's loader.
        ThrowingAction proxy = (ThrowingAction) Proxy.newProxyInstance(action.getClass().getClassLoader(),
                action.getClass().getInterfaces(), handler);
        proxy.execute();
    }
}
