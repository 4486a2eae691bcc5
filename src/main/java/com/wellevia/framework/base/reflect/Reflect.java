package com.wellevia.framework.base.reflect;

import java.lang.reflect.Method;

/**
 * Reflection helpers.
 */
public class Reflect {

    /**
     * Calls a public static method; every failure, including an exception thrown by the method
     * itself (as InvocationTargetException), comes back as a ReflectException.
     */
    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes,
                                            Object[] args) {
        try {
            Method method = clazz.getMethod(methodName, parameterTypes);
            return method.invoke(null, args);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }
}
