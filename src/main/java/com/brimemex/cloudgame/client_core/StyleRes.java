package com.brimemex.cloudgame.client_core;

/**
 * Ids of this package's styles, as aapt gives them in R.
 */
public final class StyleRes {
    private StyleRes() {
    }

    public static final int CloudGame_Full_DialogFragment_Dimen_Style = R.style.CloudGame_Full_DialogFragment_Dimen_Style;
    public static final int CloudGame_Full_DialogFragment_Style = R.style.CloudGame_Full_DialogFragment_Style;
}
