/*
 * Sets a ProgressBar's indeterminate drawable from a skinned color, wrapped in a ColorDrawable, or
 * from a skinned drawable resource.
 */
package com.brimemex.support.skin.attr;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.model.SkinAttrValue;

public class IndeterminateDrawableAttr implements SkinAttr {
  @Override
  public void apply(Context context, View view, SkinAttrValue mode) {
    // Views that are not ProgressBars, and unknown type names including mipmap, are ignored.
    if (!(view instanceof ProgressBar)) {
      return;
    }

    ProgressBar bar = (ProgressBar) view;

    Drawable drawable = null;
    if ("color".equals(mode.typeName)) {
      drawable = new ColorDrawable(SkinManager.getColor(context, mode.resId));
    } else if ("drawable".equals(mode.typeName)) {
      drawable = SkinManager.getDrawable(context, mode.resId);
    }

    // Skipped when no branch matched, which leaves the current drawable in place.
    if (drawable != null) {
      bar.setIndeterminateDrawable(drawable);
    }
  }
}
