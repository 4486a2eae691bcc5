/*
 * Gives other code one place to read this package's string resource ids. Each public constant
 * takes its value from the R.string field of the same name. The values are plain ints, so a caller
 * resolves the text itself, for example through Context.getString, and that text follows the
 * device's locale and configuration like any other resource.
 */
package com.brimemex.cloudgame.client_core;

/**
 * Ids of this package's strings, as aapt gives them in R.
 */
public final class StringRes {
    /**
     * The private constructor stops instances from being made; the class only carries static
     * fields.
     */
    private StringRes() {
    }

    /**
     * Constants are kept in alphabetical order of name, whatever their prefix, so a new one goes
     * in at its sorted place. Each constant keeps its resource's exact name, so renaming a
     * resource means renaming the constant here too, or the build fails on the missing R field.
     */
    public static final int cd_drawer_status_monthly_card_free = R.string.cd_drawer_status_monthly_card_free;
    public static final int cg_center_uid = R.string.cg_center_uid;
    public static final int cg_confirm_logout_game = R.string.cg_confirm_logout_game;
    public static final int cg_content_exit_queue = R.string.cg_content_exit_queue;
    public static final int cg_content_switch_node = R.string.cg_content_switch_node;
    public static final int cg_create_card = R.string.cg_create_card;
    public static final int cg_crowed = R.string.cg_crowed;
    public static final int cg_daily_login_rewards = R.string.cg_daily_login_rewards;
    public static final int cg_date_hour_minute = R.string.cg_date_hour_minute;
    public static final int cg_date_minute = R.string.cg_date_minute;
    public static final int cg_delay_colon = R.string.cg_delay_colon;
    public static final int cg_dialog_before_enter_game_hint = R.string.cg_dialog_before_enter_game_hint;
    public static final int cg_dialog_before_enter_game_message = R.string.cg_dialog_before_enter_game_message;
    public static final int cg_dialog_before_enter_game_negative = R.string.cg_dialog_before_enter_game_negative;
    public static final int cg_dialog_before_enter_game_positive = R.string.cg_dialog_before_enter_game_positive;
    public static final int cg_dialog_before_enter_game_title = R.string.cg_dialog_before_enter_game_title;
    public static final int cg_dialog_no_duration_title = R.string.cg_dialog_no_duration_title;
    public static final int cg_dialog_prompt_title = R.string.cg_dialog_prompt_title;
    public static final int cg_dialog_to_recharge = R.string.cg_dialog_to_recharge;
    public static final int cg_dialog_vip_before_enter_game_message = R.string.cg_dialog_vip_before_enter_game_message;
    public static final int cg_drawer_status_monthly_card_opened = R.string.cg_drawer_status_monthly_card_opened;
    public static final int cg_drawer_uid = R.string.cg_drawer_uid;
    public static final int cg_first_game_login_rewards = R.string.cg_first_game_login_rewards;
    public static final int cg_free_duration_max_limit = R.string.cg_free_duration_max_limit;
    public static final int cg_full = R.string.cg_full;
    public static final int cg_game_store_empty_hint = R.string.cg_game_store_empty_hint;
    public static final int cg_good = R.string.cg_good;
    public static final int cg_launch_monthly_card_remain = R.string.cg_launch_monthly_card_remain;
    public static final int cg_no = R.string.cg_no;
    public static final int cg_no_activated = R.string.cg_no_activated;
    public static final int cg_pay_protocol_pay_agreement = R.string.cg_pay_protocol_pay_agreement;
    public static final int cg_pay_protocol_prefix = R.string.cg_pay_protocol_prefix;
    public static final int cg_queuing = R.string.cg_queuing;
    public static final int cg_queuing_position_prefix = R.string.cg_queuing_position_prefix;
    public static final int cg_queuing_position_suffix = R.string.cg_queuing_position_suffix;
    public static final int cg_queuing_vip = R.string.cg_queuing_vip;
    public static final int cg_queuing_waiting_time = R.string.cg_queuing_waiting_time;
    public static final int cg_renew = R.string.cg_renew;
    public static final int cg_tab_cloud_store = R.string.cg_tab_cloud_store;
    public static final int cg_tab_game_store = R.string.cg_tab_game_store;
    public static final int cg_tips_buy_monthly_card = R.string.cg_tips_buy_monthly_card;
    public static final int cg_tips_duration_time = R.string.cg_tips_duration_time;
    public static final int cg_tips_get_node_error = R.string.cg_tips_get_node_error;
    public static final int cg_tips_monthly_card_efficient = R.string.cg_tips_monthly_card_efficient;
    public static final int cg_tips_network_error = R.string.cg_tips_network_error;
    public static final int cg_tips_pay_monthly_card_activated = R.string.cg_tips_pay_monthly_card_activated;
    public static final int cg_tips_pay_monthly_card_not_activated = R.string.cg_tips_pay_monthly_card_not_activated;
    public static final int cg_tips_queuing_fail = R.string.cg_tips_queuing_fail;
    public static final int cg_tips_remain_time_help_content = R.string.cg_tips_remain_time_help_content;
    public static final int cg_tips_remain_time_help_title = R.string.cg_tips_remain_time_help_title;
    public static final int cg_yes = R.string.cg_yes;
    public static final int cloud_game_cancel = R.string.cloud_game_cancel;
    public static final int cloud_game_confirm = R.string.cloud_game_confirm;
    /**
     * These two ids are string resources like the rest, so their values ship in the app's
     * resources and are read by id in the same way.
     */
    public static final int one_sdk_app_appkey = R.string.one_sdk_app_appkey;
    public static final int one_sdk_app_id = R.string.one_sdk_app_id;
}
