/*
 * Sets any View's background from a skinned color or drawable resource; other resource types are
 * ignored.
 */
package com.brimemex.support.skin.attr;

import android.content.Context;
import android.view.View;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.model.SkinAttrValue;

public class BackgroundAttr implements SkinAttr {
  @Override public void apply(Context context, View view, SkinAttrValue mode) {
    if ("color".equals(mode.typeName)) {
      // There is no view type check, so this works on every View.
      view.setBackgroundColor(SkinManager.getColor(context, mode.resId));
    } else if ("drawable".equals(mode.typeName)) {
      view.setBackground(SkinManager.getDrawable(context, mode.resId));
    }
  }
}
