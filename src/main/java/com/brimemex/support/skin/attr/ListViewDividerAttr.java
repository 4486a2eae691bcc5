/*
 * Skins a ListView divider from a color or drawable resource.
 */
package com.brimemex.support.skin.attr;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.model.SkinAttrValue;

public class ListViewDividerAttr implements SkinAttr {
  @Override public void apply(Context context, View view, SkinAttrValue mode) {
    if (!(view instanceof ListView)) {
      return;
    }
    ListView listView = (ListView) view;
    if ("color".equals(mode.typeName)) {
      // setDivider resets the height to the drawable's intrinsic height, which a ColorDrawable
      // lacks, so the old height is saved and restored; the drawable branch keeps the new
      // drawable's own height.
      int height = listView.getDividerHeight();
      listView.setDivider(new ColorDrawable(SkinManager.getColor(context, mode.resId)));
      listView.setDividerHeight(height);
    } else if ("drawable".equals(mode.typeName)) {
      listView.setDivider(SkinManager.getDrawable(context, mode.resId));
    }
  }
}
