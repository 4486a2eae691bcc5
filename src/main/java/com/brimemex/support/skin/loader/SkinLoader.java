package com.brimemex.support.skin.loader;

import android.content.Context;

/**
 * Loads a skin by name into SkinManager. loadSkin answers the skin's file path, or an empty one
 * when the skin is not there.
 */
public interface SkinLoader {
    String loadSkin(Context context, String skinName) throws Exception;

    void preload(Context context, String skinName) throws Exception;
}
