/*
 * Gives this package's colour resource ids fixed names in one class; each constant is set from the
 * matching R.color field, so it holds the same int, and a colour removed from the resources stops
 * this class compiling.
 */
package com.brimemex.cloudgame.client_core;

/**
 * Ids of this package's colours, as aapt gives them in R.
 */
public final class ColorRes {
    /**
     * Private so the class cannot be instantiated; only its static ids are used.
     */
    private ColorRes() {
    }

    public static final int cg_drawer_game_time_high_text_color = R.color.cg_drawer_game_time_high_text_color;
    public static final int cg_game_store_empty_text_color = R.color.cg_game_store_empty_text_color;
    public static final int cg_net_delay_green_color = R.color.cg_net_delay_green_color;
    public static final int cg_net_delay_red_color = R.color.cg_net_delay_red_color;
    public static final int cg_net_delay_yellow_color = R.color.cg_net_delay_yellow_color;
    public static final int cg_pay_cloud_store_top_info_highlight_text_color = R.color.cg_pay_cloud_store_top_info_highlight_text_color;
    public static final int cg_pay_protocol_agreement_text_color = R.color.cg_pay_protocol_agreement_text_color;
    public static final int cg_queuing_content_highlight_text_color = R.color.cg_queuing_content_highlight_text_color;
}
