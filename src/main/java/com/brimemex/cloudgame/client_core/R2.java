/*
 * Groups resource ids into nested holder classes by kind (drawables, view ids, layouts, strings
 * and colours), each field copied from the R field of the same name. Two naming styles sit side by
 * side: capitalised holders (Drawable, Id, Layout, StringRes) and lowercase ones (drawable, id,
 * layout, color) that mirror R's own nested names. The same resource may be listed in more than
 * one holder; every copy reads the same R field, so the ints are equal and either can be used.
 */
package com.brimemex.cloudgame.client_core;

/**
 * Second holder of this package's resource ids, grouped by type; every value is the id aapt gives
 * the resource in R.
 */
public final class R2 {
    /**
     * Neither the outer class nor any nested holder can be instantiated; each has a private
     * constructor and is used only through its static fields.
     */
    private R2() {
    }

    /**
     * Holds drawable ids; cg_ic_float_menu here and in R2.drawable below both read
     * R.drawable.cg_ic_float_menu, so R2.Drawable.cg_ic_float_menu equals
     * R2.drawable.cg_ic_float_menu.
     */
    public static final class Drawable {
        private Drawable() {
        }

        public static final int cg_ic_float_menu = R.drawable.cg_ic_float_menu;
    }

    /**
     * View ids under a capitalised name; Java names are case-sensitive, so Id and the lowercase id
     * class further down are separate classes with separate, partly overlapping field sets.
     */
    public static final class Id {
        private Id() {
        }

        /**
         * btnReceive is also declared in R2.id; both read R.id.btnReceive, so a lookup with either
         * finds the same view.
         */
        public static final int btnReceive = R.id.btnReceive;
        public static final int fl_title_bar = R.id.fl_title_bar;
        public static final int frameListView = R.id.frameListView;
        /**
         * ivBack and iv_back are different R.id fields and so name different ids, despite the
         * similar names.
         */
        public static final int ivBack = R.id.ivBack;
        public static final int ivSplash = R.id.ivSplash;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_float_menu = R.id.iv_float_menu;
        public static final int iv_tab_bg = R.id.iv_tab_bg;
        public static final int layoutLoginFreeTips = R.id.layoutLoginFreeTips;
        public static final int lyNetItem = R.id.lyNetItem;
        public static final int netStateListView = R.id.netStateListView;
        public static final int resolutionListView = R.id.resolutionListView;
        public static final int rv_account_manage = R.id.rv_account_manage;
        public static final int startSwitch = R.id.startSwitch;
        public static final int switch720p = R.id.switch720p;
        public static final int tabLayout = R.id.tabLayout;
        public static final int tl_tabLayout = R.id.tl_tabLayout;
        public static final int tv1 = R.id.tv1;
        public static final int tv2 = R.id.tv2;
        public static final int tv720p = R.id.tv720p;
        public static final int tvEnv = R.id.tvEnv;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_float_menu_message = R.id.tv_float_menu_message;
        public static final int tv_source = R.id.tv_source;
        public static final int txDescText = R.id.txDescText;
        public static final int txShowText = R.id.txShowText;
        public static final int viewPager = R.id.viewPager;
    }

    /**
     * Layout ids under a capitalised holder; activity_home and adapter_item_drawer_net also sit in
     * LayoutIds, and each copy equals its R.layout value.
     */
    public static final class Layout {
        private Layout() {
        }

        public static final int activity_account_manage = R.layout.activity_account_manage;
        public static final int activity_cloud_game = R.layout.activity_cloud_game;
        public static final int activity_expenses_record = R.layout.activity_expenses_record;
        public static final int activity_home = R.layout.activity_home;
        public static final int activity_setting = R.layout.activity_setting;
        public static final int adapter_item_drawer_net = R.layout.adapter_item_drawer_net;
        public static final int cg_item_message = R.layout.cg_item_message;
        public static final int layout_float_menu = R.layout.layout_float_menu;
    }

    /**
     * String resource ids, not the strings themselves: each int must be resolved through
     * Resources, for example with getString, to obtain the text, which then follows the device
     * locale.
     */
    public static final class StringRes {
        private StringRes() {
        }

        public static final int cg_complete = R.string.cg_complete;
        public static final int cg_dialog_before_enter_game_negative = R.string.cg_dialog_before_enter_game_negative;
        public static final int cg_expired = R.string.cg_expired;
        public static final int cg_receive = R.string.cg_receive;
        public static final int cg_received = R.string.cg_received;
        /**
         * Adding a string to this holder needs only a line of the same form; the name must match
         * the string's name attribute in XML so that R.string has that field.
         */
        public static final int cg_tips_network_error = R.string.cg_tips_network_error;
    }

    /**
     * The lowercase holders from here on follow R's own nested-class names, so R2.color.x reads
     * like R.color.x; this one has a single colour id.
     */
    public static final class color {
        private color() {
        }

        /**
         * This is a resource id read from R.color; passing it where a colour value, rather than an
         * id, is expected would use the id number itself as a colour.
         */
        public static final int cg_expenses_refresh_color = R.color.cg_expenses_refresh_color;
    }

    /**
     * Duplicates R2.Drawable: same field name, same R.drawable source, same value.
     */
    public static final class drawable {
        private drawable() {
        }

        public static final int cg_ic_float_menu = R.drawable.cg_ic_float_menu;
    }

    /**
     * The larger id holder; it shares several names with R2.Id above (btnReceive, iv_float_menu,
     * tv_content, tv_date, tv_source, tv_float_menu_message), and each shared pair is equal.
     */
    public static final class id {
        private id() {
        }

        /**
         * Entries run in ASCII order, where uppercase letters sort before the underscore, so tvUid
         * precedes tv_amount; the order has no effect on the values.
         */
        public static final int avatar = R.id.avatar;
        public static final int btnNegative = R.id.btnNegative;
        public static final int btnPositive = R.id.btnPositive;
        public static final int btnReceive = R.id.btnReceive;
        public static final int btnRecharge = R.id.btnRecharge;
        public static final int btnRenew = R.id.btnRenew;
        public static final int btnStartGame = R.id.btnStartGame;
        public static final int buttonLayout = R.id.buttonLayout;
        public static final int content = R.id.content;
        public static final int contentScrollView = R.id.contentScrollView;
        public static final int freeTimeHour = R.id.freeTimeHour;
        public static final int freeTimeHourUnit = R.id.freeTimeHourUnit;
        public static final int freeTimeMinute = R.id.freeTimeMinute;
        public static final int freeTimeMinuteUnit = R.id.freeTimeMinuteUnit;
        public static final int ivAccountManage = R.id.ivAccountManage;
        public static final int ivBackground = R.id.ivBackground;
        public static final int ivDownload = R.id.ivDownload;
        public static final int ivLogout = R.id.ivLogout;
        public static final int ivMessage = R.id.ivMessage;
        public static final int ivRemainingTimeTips = R.id.ivRemainingTimeTips;
        public static final int ivScanCode = R.id.ivScanCode;
        public static final int ivSetting = R.id.ivSetting;
        public static final int ivShowActivity = R.id.ivShowActivity;
        public static final int iv_empty_data = R.id.iv_empty_data;
        public static final int iv_expenses_free_duration = R.id.iv_expenses_free_duration;
        public static final int iv_expenses_recharge_duration = R.id.iv_expenses_recharge_duration;
        public static final int iv_expenses_type = R.id.iv_expenses_type;
        public static final int iv_float_menu = R.id.iv_float_menu;
        public static final int iv_give_days = R.id.iv_give_days;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_no_purchase = R.id.iv_no_purchase;
        public static final int iv_product = R.id.iv_product;
        public static final int iv_selected = R.id.iv_selected;
        public static final int layoutCtrl = R.id.layoutCtrl;
        public static final int llDesc = R.id.llDesc;
        public static final int llFreeTime = R.id.llFreeTime;
        public static final int llMonthlyCardDes = R.id.llMonthlyCardDes;
        public static final int llPaidTime = R.id.llPaidTime;
        public static final int ll_expenses_detail = R.id.ll_expenses_detail;
        public static final int monthlyCardStatus = R.id.monthlyCardStatus;
        public static final int monthlyCardTitle = R.id.monthlyCardTitle;
        public static final int negative = R.id.negative;
        public static final int negative_layout = R.id.negative_layout;
        public static final int network_status_bar = R.id.network_status_bar;
        public static final int paidTimeHour = R.id.paidTimeHour;
        public static final int paidTimeHourUnit = R.id.paidTimeHourUnit;
        public static final int paidTimeMinute = R.id.paidTimeMinute;
        public static final int paidTimeMinuteUnit = R.id.paidTimeMinuteUnit;
        public static final int positive = R.id.positive;
        public static final int positive_layout = R.id.positive_layout;
        /**
         * progressBar and progress_bar are two distinct R.id fields with different ids, so a view
         * found by one is not found by the other.
         */
        public static final int progressBar = R.id.progressBar;
        public static final int progressLayout = R.id.progressLayout;
        public static final int progress_bar = R.id.progress_bar;
        public static final int title = R.id.title;
        public static final int tvBackground = R.id.tvBackground;
        public static final int tvContent = R.id.tvContent;
        public static final int tvFreeTipsDesc = R.id.tvFreeTipsDesc;
        public static final int tvFreeTipsMinute = R.id.tvFreeTipsMinute;
        public static final int tvHint = R.id.tvHint;
        public static final int tvLaunchHint = R.id.tvLaunchHint;
        public static final int tvLoadingText = R.id.tvLoadingText;
        public static final int tvProgress = R.id.tvProgress;
        public static final int tvRemainingTime = R.id.tvRemainingTime;
        public static final int tvTitle = R.id.tvTitle;
        public static final int tvUid = R.id.tvUid;
        public static final int tv_amount = R.id.tv_amount;
        public static final int tv_amount_desc = R.id.tv_amount_desc;
        public static final int tv_amount_unit = R.id.tv_amount_unit;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_empty_data = R.id.tv_empty_data;
        public static final int tv_error = R.id.tv_error;
        public static final int tv_expenses_date = R.id.tv_expenses_date;
        public static final int tv_expenses_date_content = R.id.tv_expenses_date_content;
        public static final int tv_expenses_date_title = R.id.tv_expenses_date_title;
        public static final int tv_expenses_desc = R.id.tv_expenses_desc;
        public static final int tv_expenses_free_duration = R.id.tv_expenses_free_duration;
        public static final int tv_expenses_recharge_duration = R.id.tv_expenses_recharge_duration;
        public static final int tv_expenses_title = R.id.tv_expenses_title;
        public static final int tv_float_menu_message = R.id.tv_float_menu_message;
        public static final int tv_source = R.id.tv_source;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_type_name = R.id.tv_type_name;
    }

    /**
     * Layout ids again in lowercase form; activity_expenses_record, cg_item_message and
     * layout_float_menu also appear in R2.Layout, item_pay_monthly_card appears in LayoutIds, and
     * each shares its value with those copies.
     */
    public static final class layout {
        private layout() {
        }

        public static final int activity_expenses_record = R.layout.activity_expenses_record;
        public static final int cg_fragment_update = R.layout.cg_fragment_update;
        public static final int cg_item_expenses_consume_record = R.layout.cg_item_expenses_consume_record;
        public static final int cg_item_expenses_record = R.layout.cg_item_expenses_record;
        public static final int cg_item_load_state_footer = R.layout.cg_item_load_state_footer;
        public static final int cg_item_message = R.layout.cg_item_message;
        public static final int cg_item_pay_type = R.layout.cg_item_pay_type;
        public static final int dialog_mobile_data = R.layout.dialog_mobile_data;
        public static final int fragment_expenses_record_paging = R.layout.fragment_expenses_record_paging;
        public static final int item_game_store_product = R.layout.item_game_store_product;
        public static final int item_pay_charge_duration = R.layout.item_pay_charge_duration;
        public static final int item_pay_monthly_card = R.layout.item_pay_monthly_card;
        public static final int layout_cloud_game = R.layout.layout_cloud_game;
        public static final int layout_float_menu = R.layout.layout_float_menu;
        public static final int layout_launch = R.layout.layout_launch;
        public static final int layout_launch_ctrl = R.layout.layout_launch_ctrl;
        public static final int layout_list_data_empty = R.layout.layout_list_data_empty;
        public static final int layout_login_free = R.layout.layout_login_free;
        /**
         * Adding a layout means a new XML file plus a line here of the same form, placed to keep
         * the list sorted.
         */
        public static final int layout_start_loading = R.layout.layout_start_loading;
    }
}
