/*
 * Names layout resource ids in one place; each constant copies the R.layout int for the layout
 * file of the same name, which is the value an inflater or setContentView expects.
 */
package com.brimemex.cloudgame.client_core;

/**
 * Ids of this package's layouts, as aapt gives them in R.
 */
public final class LayoutIds {
    /**
     * Private constructor: the class is a holder of static ids and is never instantiated.
     */
    private LayoutIds() {
    }

    /**
     * A layout renamed or deleted in the resources removes its R.layout field, so the matching
     * line here stops compiling rather than failing at runtime.
     */
    public static final int activity_home = R.layout.activity_home;
    public static final int adapter_item_drawer_net = R.layout.adapter_item_drawer_net;
    public static final int adapter_item_drawer_resolution_or_frame = R.layout.adapter_item_drawer_resolution_or_frame;
    public static final int adapter_item_net = R.layout.adapter_item_net;
    public static final int adapter_item_resolution_or_frame = R.layout.adapter_item_resolution_or_frame;
    public static final int cg_dialog_queuing = R.layout.cg_dialog_queuing;
    public static final int fragment_cloud_game_store = R.layout.fragment_cloud_game_store;
    public static final int fragment_cloud_store = R.layout.fragment_cloud_store;
    public static final int fragment_expenses_record = R.layout.fragment_expenses_record;
    public static final int fragment_game_store = R.layout.fragment_game_store;
    public static final int fragment_pay_duration = R.layout.fragment_pay_duration;
    public static final int item_pay_monthly_card = R.layout.item_pay_monthly_card;
    public static final int view_setting_drawer = R.layout.view_setting_drawer;
}
