/*
 * Skins a TextView's hint color from a color resource.
 */
package com.brimemex.support.skin.attr;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.model.SkinAttrValue;

public class HintColorAttr implements SkinAttr {

  @Override public void apply(Context context, View view, SkinAttrValue mode) {
    if (!(view instanceof TextView)) {
      return;
    }

    TextView textView = (TextView) view;

    if ("color".equals(mode.typeName)) {
      // A ColorStateList, rather than a single int, keeps per-state hint colors, e.g. disabled
      // versus enabled.
      textView.setHintTextColor(SkinManager.getColorStateList(context, mode.resId));
    }
  }
}
