package com.brimemex.support.skin.loader;

import android.content.Context;

import com.brimemex.support.skin.SkinManager;

/**
 * The app's own resources: resets SkinManager to them and answers the app's package path.
 */
public class DefaultSkinLoader implements SkinLoader {
    @Override
    public String loadSkin(Context context, String skinName) {
        SkinManager.getInstance().reset(this);
        return context.getPackageCodePath();
    }

    @Override
    public void preload(Context context, String skinName) {
    }
}
