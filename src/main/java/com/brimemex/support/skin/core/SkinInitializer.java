package com.brimemex.support.skin.core;

import android.content.Context;

import com.brimemex.support.skin.SkinManager;

/**
 * Starts the skin state: SkinManager begins on the app's own resources.
 */
public final class SkinInitializer {
    private static final SkinInitializer INSTANCE = new SkinInitializer();

    private SkinInitializer() {
    }

    public static SkinInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        SkinManager.getInstance().restoreDefault();
    }
}
