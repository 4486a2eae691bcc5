package com.brimemex.cloudgame.client_core;

/**
 * Ids of this package's drawables, as aapt gives them in R.
 */
public final class DrawableRes {
    private DrawableRes() {
    }

    public static final int cg_ic_float_menu = R.drawable.cg_ic_float_menu;
    public static final int cg_ic_net_delay_green = R.drawable.cg_ic_net_delay_green;
    public static final int cg_ic_net_delay_red = R.drawable.cg_ic_net_delay_red;
    public static final int cg_ic_net_delay_yellow = R.drawable.cg_ic_net_delay_yellow;
}
