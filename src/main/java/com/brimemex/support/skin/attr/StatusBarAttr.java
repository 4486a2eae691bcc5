/*
 * Colors the status bar of the window that owns the given view, which must be that window's decor
 * view.
 */
package com.brimemex.support.skin.attr;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.model.SkinAttrValue;
import com.brimemex.support.skin.util.ReflectUtils;

public class StatusBarAttr implements SkinAttr {
  @Override public void apply(Context context, View view, SkinAttrValue mode) {
    Window window;
    // Above API 23 the window comes from ReflectUtils.getFieldValue with the field name mWindow;
    // older versions use ReflectUtils.getWindow.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
      window = (Window) ReflectUtils.getFieldValue(view, "mWindow");
    } else {
      window = (Window) ReflectUtils.getWindow(view);
    }
    if (window == null) {
      // Unlike the other attributes, a wrong view throws here instead of being skipped.
      throw new IllegalArgumentException("view is not a DecorView, cannot get the window");
    }
    if ("color".equals(mode.typeName)) {
      window.setStatusBarColor(SkinManager.getColor(context, mode.resId));
    }
  }
}
