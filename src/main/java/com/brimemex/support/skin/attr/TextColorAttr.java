/*
 * Skins a TextView's text color from a color resource as a ColorStateList, so per-state colors
 * survive; other views and types are ignored.
 */
package com.brimemex.support.skin.attr;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.model.SkinAttrValue;

public class TextColorAttr implements SkinAttr {

  @Override public void apply(Context context, View view, SkinAttrValue mode) {
    if (!(view instanceof TextView)) {
      return;
    }

    if ("color".equals(mode.typeName)) {
      ((TextView) view).setTextColor(SkinManager.getColorStateList(context, mode.resId));
    }
  }
}
