/*
 * Skins an AbsListView's selector: a color resource becomes a ColorDrawable, and a drawable
 * resource is loaded through SkinManager, with skin-package values preferred.
 */
package com.brimemex.support.skin.attr;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.model.SkinAttrValue;

public class AbsListViewSelectorAttr implements SkinAttr {
  @Override public void apply(Context context, View view, SkinAttrValue mode) {
    // Views of other types, and type names other than color and drawable, are left unchanged.
    if (!(view instanceof AbsListView)) {
      return;
    }

    Drawable drawable = null;
    if ("color".equals(mode.typeName)) {
      drawable = new ColorDrawable(SkinManager.getColor(context, mode.resId));
    } else if ("drawable".equals(mode.typeName)) {
      drawable = SkinManager.getDrawable(context, mode.resId);
    }

    if (drawable != null) {
      ((AbsListView) view).setSelector(drawable);
    }
  }
}
