/*
 * Walks from the object's runtime class up through each superclass, so that private and inherited
 * members are found. The first class declaring the name wins, so a member in a subclass shadows
 * one in a parent. When no class declares it, a NoSuchFieldException or NoSuchMethodException
 * naming the runtime class is thrown.
 */
package com.obrevo.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/** Finds a field or method on an object's class or any superclass and makes it accessible. */
public class WLCGShareReflectUtil {

    public static Field findField(Object instance, String name) throws NoSuchFieldException {
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    public static Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                // Parameter types must match exactly, so passing String.class does not find a
                // method that takes Object.
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException("Method " + name + Arrays.toString(parameterTypes) + " not found in " + instance.getClass());
    }
}
