package com.brimemex.support.skin.attr;

import android.content.Context;
import android.view.View;

import com.brimemex.support.skin.model.SkinAttrValue;

/**
 * Applies one skinnable attribute to a view from the current skin.
 */
public interface SkinAttr {
    void apply(Context context, View view, SkinAttrValue mode);
}
