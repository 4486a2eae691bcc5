/*
 * Reflection helpers that fetch a declared field made accessible and write a field even when it is
 * final, reporting failure as false instead of throwing.
 */
package com.brimemex.cloudgame.common.util;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectUtils {

  public static Field getDeclaredField(@NonNull Class<?> target, String name) {
    // Returns null when the class itself declares no such field; superclasses are not searched.
    Field field = null;
    try {
      field = target.getDeclaredField(name);
      field.setAccessible(true);
    } catch (NoSuchFieldException ignored) {
    }
    return field;
  }

  public static boolean forceSetField(Object object, Field field, Object newval) {
    boolean success = true;

    try {
      if (Modifier.isFinal(field.getModifiers())) {
        // Clears the FINAL bit in the accessFlags field of the Field object, a field present on
        // the Android runtime.
        Field accessFlags = Field.class.getDeclaredField("accessFlags");
        accessFlags.setAccessible(true);
        accessFlags.setInt(field, field.getModifiers() & ~Modifier.FINAL);
      }

      if (!field.isAccessible()) {
        field.setAccessible(true);
      }

      field.set(object, newval);
    } catch (Exception e) {
      // Any failure, including a null field, is printed and reported as false.
      e.printStackTrace();
      success = false;
    }

    return success;
  }
}
