package com.brimemex.cloudgame.common.util;

import androidx.fragment.app.DialogFragment;

import java.lang.reflect.Field;

/**
 * Sets DialogFragment's private state fields (mDismissed, mShownByMe) on a dialog shown by a
 * hand-made transaction.
 */
public class DialogFragmentFields {

  public static final DialogFragmentFields instance = new DialogFragmentFields();

  public boolean setField(Object target, String name, Object value) {
    Field field = ReflectUtils.getDeclaredField(DialogFragment.class, name);
    if (field == null) {
      return false;
    }
    return ReflectUtils.forceSetField(target, field, value);
  }
}
