package com.brimemex.support.skin.model;

/**
 * A skinnable attribute's value: the resource type ("color", "drawable", ...) and the app's
 * resource id, which SkinManager maps to the same name in the skin.
 */
public class SkinAttrValue {
    public final String typeName;
    public final int resId;

    public SkinAttrValue(String typeName, int resId) {
        this.typeName = typeName;
        this.resId = resId;
    }
}
