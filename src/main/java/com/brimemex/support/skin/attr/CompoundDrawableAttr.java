/*
 * Replaces a TextView's left compound drawable with the skinned drawable or mipmap resource.
 */
package com.brimemex.support.skin.attr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.model.SkinAttrValue;

public class CompoundDrawableAttr implements SkinAttr {
  @Override
  public void apply(Context context, View view, SkinAttrValue mode) {
    // Views that are not TextViews are ignored.
    if (!(view instanceof TextView)) {
      return;
    }

    TextView textView = (TextView) view;

    Drawable drawable = null;
    if ("drawable".equals(mode.typeName) || "mipmap".equals(mode.typeName)) {
      drawable = SkinManager.getDrawable(context, mode.resId);
    }

    if (drawable != null) {
      // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set first; the
      // top, right and bottom slots are set to null.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      //set drawable left
      textView.setCompoundDrawables(drawable, null, null, null);
    }
  }
}
