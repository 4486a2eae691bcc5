/*
 * Collects view ids from R.id under one class, each constant copying the int assigned to the id of
 * the same name. Code that looks up views can use these names instead of R.id directly, and both
 * give the same value, since each field here is only initialised from R.
 */
package com.brimemex.cloudgame.client_core;

/**
 * Ids of this package's view ids, as aapt gives them in R.
 */
public final class IdRes {
    /**
     * The private constructor keeps the class from being created; it exists only for its static
     * fields.
     */
    private IdRes() {
    }

    /**
     * Names match the R.id fields exactly, mixing snake_case and camelCase as the layouts declare
     * them; an id renamed in XML must be renamed here too, or this line no longer compiles.
     */
    public static final int container_view = R.id.container_view;
    public static final int dataEmptyLayout = R.id.dataEmptyLayout;
    public static final int enhancementSwitch = R.id.enhancementSwitch;
    public static final int frameListView = R.id.frameListView;
    public static final int image_delay = R.id.image_delay;
    public static final int image_setting_download = R.id.image_setting_download;
    public static final int ivShowVip = R.id.ivShowVip;
    public static final int iv_back = R.id.iv_back;
    public static final int iv_help = R.id.iv_help;
    public static final int layout_go_back = R.id.layout_go_back;
    public static final int lyNetItem = R.id.lyNetItem;
    public static final int materialHeader = R.id.materialHeader;
    public static final int netStateListView = R.id.netStateListView;
    public static final int recyclerView = R.id.recyclerView;
    public static final int resolutionListView = R.id.resolutionListView;
    public static final int rlEnhancement = R.id.rlEnhancement;
    public static final int smartRefresh = R.id.smartRefresh;
    public static final int startSwitch = R.id.startSwitch;
    public static final int switch720p = R.id.switch720p;
    public static final int tvNode = R.id.tvNode;
    public static final int tvRechargeTimeRechargePay = R.id.tvRechargeTimeRechargePay;
    public static final int tvRechargeTimeRemain = R.id.tvRechargeTimeRemain;
    public static final int tvTipsTimeConsuming = R.id.tvTipsTimeConsuming;
    public static final int tv_amount = R.id.tv_amount;
    public static final int tv_amount_desc = R.id.tv_amount_desc;
    public static final int tv_monthly_card_status = R.id.tv_monthly_card_status;
    public static final int tv_time = R.id.tv_time;
    public static final int txCurrentTimeState = R.id.txCurrentTimeState;
    public static final int txDelay = R.id.txDelay;
    public static final int txDescText = R.id.txDescText;
    public static final int txFreeTimeRemain = R.id.txFreeTimeRemain;
    /**
     * Several of these ids, such as txShowText and frameListView, also appear in R2.Id; every copy
     * reads the same R.id field, so they compare equal.
     */
    public static final int txPassId = R.id.txPassId;
    public static final int txShowText = R.id.txShowText;
}
