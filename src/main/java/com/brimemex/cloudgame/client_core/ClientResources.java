/*
 * Groups twelve int constants whose values run consecutively upward by one. As static final
 * compile-time constants, they are copied into the code that uses them, so changing a value only
 * takes effect in callers that are recompiled.
 */
package com.brimemex.cloudgame.client_core;

public final class ClientResources {
    public static final int abc_action_bar_embed_tabs = 2130968576;
    public static final int abc_config_actionMenuItemAllCaps = 2130968577;
    public static final int cg_show_activity_entry = 2130968578;
    public static final int cg_show_feedback = 2130968579;
    public static final int cg_show_scan_code_entry = 2130968580;
    public static final int enable_system_alarm_service_default = 2130968581;
    public static final int enable_system_foreground_service_default = 2130968582;
    public static final int enable_system_job_service_default = 2130968583;
    public static final int mock_ali_logic_runnable = 2130968584;
    public static final int mtrl_btn_textappearance_all_caps = 2130968585;
    public static final int user_cloud_game_store = 2130968586;
    public static final int workmanager_test_configuration = 2130968587;
}
