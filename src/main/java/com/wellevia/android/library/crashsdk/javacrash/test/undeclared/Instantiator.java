/*
 * Creates a ThrowingAction from a class through its no-argument constructor, first making a
 * non-public constructor accessible. Reflection failures are printed and null is returned, so
 * callers must handle null.
 */
package com.wellevia.android.library.crashsdk.javacrash.test.undeclared;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 实例化对象
 */

public class Instantiator {

    public static ThrowingAction instantiate(Class<?> clazz) {
        try {
            // Finds only a no-argument constructor; without one, NoSuchMethodException leads to
            // the null return.
            final Constructor<?> constructor = clazz.getDeclaredConstructor();
            if (!Modifier.isPublic(constructor.getModifiers())) {
                //去除访问控制检查
                AccessController.doPrivileged(new PrivilegedAction<Object>() {
                    @Override
                    public Object run() {
                        constructor.setAccessible(true);
                        return null;
                    }
                });
            }
            // A class not implementing ThrowingAction gives an uncaught ClassCastException;
            // exceptions from the constructor arrive wrapped as InvocationTargetException.
            return (ThrowingAction) constructor.newInstance();
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
