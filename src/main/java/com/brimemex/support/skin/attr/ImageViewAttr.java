/*
 * Sets an ImageView's image from a skinned resource: colors become a ColorDrawable, and drawables
 * and mipmaps are loaded through SkinManager.
 */
package com.brimemex.support.skin.attr;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.model.SkinAttrValue;

public class ImageViewAttr implements SkinAttr {
  @Override public void apply(Context context, View view, SkinAttrValue mode) {
    // Other view types and other resource type names leave the view unchanged.
    if (!(view instanceof ImageView)) {
      return;
    }

    Drawable drawable = null;
    if ("color".equals(mode.typeName)) {
      // The color is resolved once here; a later skin change needs apply to run again.
      drawable = new ColorDrawable(SkinManager.getColor(context, mode.resId));
    } else if ("drawable".equals(mode.typeName) || "mipmap".equals(mode.typeName)) {
      drawable = SkinManager.getDrawable(context, mode.resId);
    }

    if (drawable != null) {
      ((ImageView) view).setImageDrawable(drawable);
    }
  }
}
