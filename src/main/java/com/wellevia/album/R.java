package com.wellevia.album;

public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static final int _album_c_23333b = 0x7f050000;
        public static final int _album_c_806120 = 0x7f050001;
        public static final int _album_c_98a2a8 = 0x7f050002;
        public static final int _album_c_99e8cf94 = 0x7f050003;
        public static final int _album_c_bec8ce = 0x7f050004;
        public static final int _album_c_dce5eb = 0x7f050005;
        public static final int _album_c_e8cf94 = 0x7f050006;
        public static final int ugckit_black = 0x7f0503e5;
        public static final int ugckit_color_accent = 0x7f0503e6;
        public static final int ugckit_white = 0x7f0503e7;
        public static final int wellevia_album_tv_next_color = 0x7f050429;
    }
    public static final class drawable {
        private drawable() {}

        public static final int wellevia_album_ic_arrow = 0x7f070298;
        public static final int wellevia_album_ic_back = 0x7f070299;
        public static final int wellevia_album_ic_camera_switch = 0x7f07029a;
        public static final int wellevia_album_ic_crop = 0x7f07029b;
        public static final int wellevia_album_ic_ensure = 0x7f07029c;
        public static final int wellevia_album_ic_take_back = 0x7f07029d;
        public static final int wellevia_album_ic_take_camera = 0x7f07029e;
        public static final int wellevia_album_shape_finish = 0x7f07029f;
        public static final int wellevia_album_shape_image_selected_bg = 0x7f0702a0;
        public static final int wellevia_album_shape_preview_checked = 0x7f0702a1;
        public static final int wellevia_album_shape_seek_thumb = 0x7f0702a2;
        public static final int wellevia_album_shape_video_selected_bg = 0x7f0702a3;
        public static final int wellevia_album_tv_next_bg = 0x7f0702a4;
        public static final int wellevia_album_ugckit_ic_progress_left = 0x7f0702a5;
        public static final int wellevia_album_ugckit_ic_progress_line = 0x7f0702a6;
        public static final int wellevia_album_ugckit_ic_progress_right = 0x7f0702a7;
        public static final int wellevia_album_ugckit_icon_rotate_video_view = 0x7f0702a8;
        public static final int wellevia_album_ugckit_jointer_btn_cancel = 0x7f0702a9;
        public static final int wellevia_album_video_select = 0x7f0702aa;
    }
    public static final class id {
        private id() {}

        public static final int _album_cropView = 0x7f090016;
        public static final int _album_folder_content = 0x7f090017;
        public static final int _album_folder_layout = 0x7f090018;
        public static final int _album_folder_list_view = 0x7f090019;
        public static final int _album_iv_arrow = 0x7f09001a;
        public static final int _album_iv_back = 0x7f09001b;
        public static final int _album_iv_close = 0x7f09001c;
        public static final int _album_iv_crop = 0x7f09001d;
        public static final int _album_iv_folder_checked = 0x7f09001e;
        public static final int _album_iv_folder_img = 0x7f09001f;
        public static final int _album_iv_recordBtn = 0x7f090020;
        public static final int _album_iv_save = 0x7f090021;
        public static final int _album_iv_switch = 0x7f090022;
        public static final int _album_landscape_folder_list_view = 0x7f090023;
        public static final int _album_ly_checked = 0x7f090024;
        public static final int _album_name_layout = 0x7f090025;
        public static final int _album_photoView = 0x7f090026;
        public static final int _album_ratio_layout = 0x7f090027;
        public static final int _album_ratio_list = 0x7f090028;
        public static final int _album_select_layout = 0x7f090029;
        public static final int _album_shade = 0x7f09002a;
        public static final int _album_takePhoto = 0x7f09002b;
        public static final int _album_title_layout = 0x7f09002c;
        public static final int _album_tv_cancel = 0x7f09002d;
        public static final int _album_tv_checked = 0x7f09002e;
        public static final int _album_tv_finish = 0x7f09002f;
        public static final int _album_tv_folder_image_count = 0x7f090030;
        public static final int _album_tv_folder_name = 0x7f090031;
        public static final int _album_tv_hint = 0x7f090032;
        public static final int _album_tv_image_indicator = 0x7f090033;
        public static final int _album_tv_index = 0x7f090034;
        public static final int _album_tv_next = 0x7f090035;
        public static final int _album_tv_title = 0x7f090036;
        public static final int _album_tv_video_duration = 0x7f090037;
        public static final int _album_videoView = 0x7f090038;
        public static final int _album_view_pager = 0x7f090039;
        public static final int bottom_layout = 0x7f09008e;
        public static final int image_grid_view = 0x7f09015e;
        public static final int image_view_crop = 0x7f090160;
        public static final int iv_img = 0x7f090189;
        public static final int lyBottom = 0x7f0902b6;
        public static final int ly_head = 0x7f0902b8;
        public static final int parent = 0x7f090319;
        public static final int tv_crop_size = 0x7f09042e;
        public static final int view_overlay = 0x7f09045d;
        public static final int wellevia_album_btn_next = 0x7f090502;
        public static final int wellevia_album_btn_ok = 0x7f090503;
        public static final int wellevia_album_coverList = 0x7f090504;
        public static final int wellevia_album_cover_layout = 0x7f090505;
        public static final int wellevia_album_head = 0x7f090506;
        public static final int wellevia_album_img_cover = 0x7f090507;
        public static final int wellevia_album_iv_rotate = 0x7f090508;
        public static final int wellevia_album_joiner_iv_stop = 0x7f090509;
        public static final int wellevia_album_joiner_pb_loading = 0x7f09050a;
        public static final int wellevia_album_joiner_tv_msg = 0x7f09050b;
        public static final int wellevia_album_layout_player = 0x7f09050c;
        public static final int wellevia_album_loading_layout = 0x7f09050d;
        public static final int wellevia_album_mUGCKitVideoCut = 0x7f09050e;
        public static final int wellevia_album_page_title = 0x7f09050f;
        public static final int wellevia_album_page_title_layout = 0x7f090510;
        public static final int wellevia_album_page_title_left_group = 0x7f090511;
        public static final int wellevia_album_page_title_left_icon = 0x7f090512;
        public static final int wellevia_album_page_title_left_text = 0x7f090513;
        public static final int wellevia_album_page_title_right_group = 0x7f090514;
        public static final int wellevia_album_page_title_right_icon = 0x7f090515;
        public static final int wellevia_album_page_title_right_text = 0x7f090516;
        public static final int wellevia_album_range_slider = 0x7f090517;
        public static final int wellevia_album_recycler_view = 0x7f090518;
        public static final int wellevia_album_seekbar = 0x7f090519;
        public static final int wellevia_album_titleBar_layout = 0x7f09051a;
        public static final int wellevia_album_tvBack = 0x7f09051b;
        public static final int wellevia_album_tvSave = 0x7f09051c;
        public static final int wellevia_album_tv_choose_duration = 0x7f09051d;
        public static final int wellevia_album_tv_msg = 0x7f09051e;
        public static final int wellevia_album_tv_title = 0x7f09051f;
        public static final int wellevia_album_video_cut_layout = 0x7f090520;
        public static final int wellevia_album_video_edit_view = 0x7f090521;
        public static final int wellevia_album_video_play_layout = 0x7f090522;
    }
    public static final class layout {
        private layout() {}

        public static final int wellevia_album_activity_image_browser_layout = 0x7f0c0148;
        public static final int wellevia_album_activity_image_crop_layout = 0x7f0c0149;
        public static final int wellevia_album_activity_image_preview_layout = 0x7f0c014a;
        public static final int wellevia_album_activity_image_selector_layout = 0x7f0c014b;
        public static final int wellevia_album_activity_media_take = 0x7f0c014c;
        public static final int wellevia_album_activity_video_cover = 0x7f0c014d;
        public static final int wellevia_album_activity_video_edit = 0x7f0c014e;
        public static final int wellevia_album_folder_item = 0x7f0c014f;
        public static final int wellevia_album_image_preview_item = 0x7f0c0150;
        public static final int wellevia_album_image_selector_item = 0x7f0c0151;
        public static final int wellevia_album_item_cover = 0x7f0c0152;
        public static final int wellevia_album_landscape_folder_item = 0x7f0c0153;
        public static final int wellevia_album_ucrop_view = 0x7f0c0154;
        public static final int wellevia_album_ugckit_dialog_ugc_tip = 0x7f0c0155;
        public static final int wellevia_album_ugckit_item_edit_view = 0x7f0c0156;
        public static final int wellevia_album_ugckit_layout_joiner_progress = 0x7f0c0157;
        public static final int wellevia_album_ugckit_title_bar_layout = 0x7f0c0158;
        public static final int wellevia_album_ugckit_video_cut_kit = 0x7f0c0159;
        public static final int wellevia_album_ugckit_video_cut_layout = 0x7f0c015a;
        public static final int wellevia_album_ugckit_video_play_layout = 0x7f0c015b;
    }
    public static final class string {
        private string() {}

        public static final int ugckit_does_not_support_android_version_below_4_3 = 0x7f10041e;
        public static final int ugckit_video_cutter_activity_load_video_success_already_picked = 0x7f10041f;
        public static final int ugckit_video_cutter_activity_oncreate_an_unknown_error_occurred_the_path_cannot_be_empty = 0x7f100420;
        public static final int ugckit_video_cutter_activity_video_main_handler_edit_failed = 0x7f100421;
        public static final int ugckit_video_cutting = 0x7f100422;
        public static final int ugckit_video_editer_activity_cancel_video_generation = 0x7f100423;
    }
    public static final class style {
        private style() {}

        public static final int ALBUM_ACTIVITY_THEME = 0x7f110000;
        public static final int ALBUM_UGCKitConfirmDialogStyle = 0x7f110001;
        public static final int ALBUM_UGCKitDialogFragmentStyle = 0x7f110002;
        public static final int ALBUM_UGCKitNormalDialog = 0x7f110003;
    }
}
