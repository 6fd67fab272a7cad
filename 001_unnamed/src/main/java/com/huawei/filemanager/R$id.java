/*
 * Maps 443 names to fixed int identifiers, one public static final field each, with no methods, no
 * changing state and no required call order. Values start at 0x7f0a086b and rise by exactly one
 * per field in name order up to 0x7f0a0a25, so every field holds a different number. Each field is
 * a compile-time constant, so code that reads one gets the number copied into its own class file
 * when it is compiled, not read from this class at run time. Changing or renumbering a value here
 * only reaches callers once they are recompiled.
 */
package com.huawei.filemanager;

/**
 * Has no instance members, so the class is only a namespace for the constants. Because every field
 * is a constant variable, callers can use the fields as case labels in a switch, and the
 * all-distinct values keep such labels from colliding.
 */
public final class R$id {

    // 通知
    public static final int notification_background = 0x7f0a086b;
    public static final int notification_icon = 0x7f0a086c;
    public static final int notification_main_column = 0x7f0a086d;
    public static final int notification_main_column_container = 0x7f0a086e;
    public static final int notification_progressBar = 0x7f0a086f;
    public static final int notification_smallIcon = 0x7f0a0870;
    public static final int notification_subName = 0x7f0a0871;
    public static final int notification_title = 0x7f0a0872;
    /**
     * Names that share a prefix still get separate consecutive numbers: notify_tv is 0x7f0a0873
     * and notify_tv_optimize is 0x7f0a0874. No value is derived from another field's value.
     */
    public static final int notify_tv = 0x7f0a0873;
    public static final int notify_tv_optimize = 0x7f0a0874;
    public static final int nowrap = 0x7f0a0875;
    public static final int nv_progress = 0x7f0a0876;

    /**
     * The blank line above does not mark a jump in numbering. nv_progress is 0x7f0a0876 and off
     * continues at 0x7f0a0877, so blank lines in this class only group names visually.
     */
    public static final int off = 0x7f0a0877;
    public static final int off2on = 0x7f0a0878;
    public static final int on = 0x7f0a0879;
    public static final int on2off = 0x7f0a087a;

    /**
     * The numbering continues across the blank line: on2off ends the previous run at 0x7f0a087a
     * and online_view_checkbox takes 0x7f0a087b.
     */
    public static final int online_view_checkbox = 0x7f0a087b;
    public static final int online_view_select_row = 0x7f0a087c;
    public static final int online_view_tips = 0x7f0a087d;

    /**
     * Order follows raw character codes, not a case-insensitive comparison. openItem comes before
     * opendevice_all_advertisers_tv because uppercase 'I' (0x49) sorts below lowercase 'd' (0x64),
     * so openItem gets 0x7f0a087e and the opendevice names follow from 0x7f0a087f.
     */
    public static final int openItem = 0x7f0a087e;
    public static final int opendevice_all_advertisers_tv = 0x7f0a087f;
    public static final int opendevice_limit_tracking_desc_tv = 0x7f0a0880;
    public static final int opendevice_limit_tracking_switch = 0x7f0a0881;
    public static final int opendevice_limit_tracking_tv = 0x7f0a0882;
    public static final int opendevice_oaid_privacy_tv = 0x7f0a0883;
    public static final int opentype = 0x7f0a0884;
    public static final int operate_layout = 0x7f0a0885;
    public static final int operation_nonet = 0x7f0a0886;
    public static final int operator_image = 0x7f0a0887;
    public static final int operator_images_thumbs_background = 0x7f0a0888;
    public static final int operator_remark = 0x7f0a0889;
    public static final int ota_progress_text = 0x7f0a088a;
    public static final int ota_progressbar = 0x7f0a088b;
    public static final int ota_warn_text = 0x7f0a088c;
    public static final int other_layout = 0x7f0a088d;
    public static final int other_line = 0x7f0a088e;
    public static final int other_list = 0x7f0a088f;
    public static final int otherwayopen = 0x7f0a0890;
    public static final int out_axtraction_code_finish = 0x7f0a0891;
    public static final int out_extraction_code_title = 0x7f0a0892;
    public static final int outline = 0x7f0a0893;
    public static final int outward = 0x7f0a0894;
    public static final int override_all = 0x7f0a0895;
    public static final int override_cotent = 0x7f0a0896;
    public static final int override_message = 0x7f0a0897;
    public static final int overshoot = 0x7f0a0898;
    /**
     * The move from names starting with o to names starting with p leaves no gap: overshoot is
     * 0x7f0a0898 and packed is 0x7f0a0899.
     */
    public static final int packed = 0x7f0a0899;
    public static final int page_error_img = 0x7f0a089a;
    public static final int page_error_text = 0x7f0a089b;
    public static final int parallax = 0x7f0a089c;
    /**
     * A bare name sorts before its longer forms, and camel-case forms sort before underscore forms
     * because 'P' and 'R' sit below '_' (0x5f). That puts parent at 0x7f0a089d, then parentPanel,
     * parentRelative and parent_matrix at 0x7f0a08a0.
     */
    public static final int parent = 0x7f0a089d;
    public static final int parentPanel = 0x7f0a089e;
    public static final int parentRelative = 0x7f0a089f;
    public static final int parent_matrix = 0x7f0a08a0;
    public static final int part_forbidden_share_tip = 0x7f0a08a1;
    public static final int part_one = 0x7f0a08a2;
    public static final int part_two = 0x7f0a08a3;
    public static final int pass_hide_show = 0x7f0a08a4;
    public static final int pass_hide_show_layout = 0x7f0a08a5;
    public static final int pass_hide_show_pass = 0x7f0a08a6;
    public static final int pass_word_error = 0x7f0a08a7;
    public static final int password_toggle = 0x7f0a08a8;
    public static final int paste_list = 0x7f0a08a9;
    /**
     * The same ordering rule as the parent group applies here: path 0x7f0a08aa, then pathRelative
     * 0x7f0a08ab, then path_List_layout 0x7f0a08ac. The uppercase letter inside path_List_layout
     * does not move it ahead of the other underscore names, because comparison stops at the first
     * differing character, '_' against 'R'.
     */
    public static final int path = 0x7f0a08aa;
    public static final int pathRelative = 0x7f0a08ab;
    public static final int path_List_layout = 0x7f0a08ac;
    public static final int path_head_tv = 0x7f0a08ad;
    public static final int path_items_container = 0x7f0a08ae;
    public static final int path_items_filtrate_iv = 0x7f0a08af;
    public static final int path_items_scrollview = 0x7f0a08b0;
    public static final int path_msg = 0x7f0a08b1;
    public static final int path_navi_control_Layout = 0x7f0a08b2;
    public static final int pc_guide_button_center_position = 0x7f0a08b3;
    public static final int pc_icon = 0x7f0a08b4;
    public static final int pcdirectory_list = 0x7f0a08b5;
    public static final int peekHeight = 0x7f0a08b6;
    public static final int percent = 0x7f0a08b7;
    public static final int permission_detail = 0x7f0a08b8;
    public static final int permission_dialog_warning = 0x7f0a08b9;
    public static final int permission_line = 0x7f0a08ba;
    public static final int permission_text = 0x7f0a08bb;
    public static final int permission_title = 0x7f0a08bc;
    public static final int personal_header_view = 0x7f0a08bd;
    public static final int personal_nested_scroll_layout = 0x7f0a08be;
    public static final int personalization_ad_content_notch_fit = 0x7f0a08bf;
    public static final int personalization_ad_notch_fit = 0x7f0a08c0;
    public static final int personalization_ad_preference_notch_fit = 0x7f0a08c1;
    public static final int personalization_ad_switch = 0x7f0a08c2;
    public static final int personalization_dialog_close = 0x7f0a08c3;
    public static final int personalization_dialog_switch = 0x7f0a08c4;
    public static final int personalization_item = 0x7f0a08c5;
    public static final int personalization_right_arrow = 0x7f0a08c6;
    /**
     * Each field is independent. Adding a new name in the middle while keeping the one-step
     * sequence would mean shifting every later value, and any already compiled caller would keep
     * the old number it copied in.
     */
    public static final int phone = 0x7f0a08c7;
    public static final int phone_storage = 0x7f0a08c8;
    public static final int phone_text = 0x7f0a08c9;
    public static final int phonefinder_failure_retry = 0x7f0a08ca;
    public static final int pick_path_img_new = 0x7f0a08cb;
    public static final int pick_path_item_divider = 0x7f0a08cc;
    public static final int pick_path_item_load_progress = 0x7f0a08cd;
    public static final int pick_path_iterm_view = 0x7f0a08ce;
    public static final int pick_path_selector_arrow = 0x7f0a08cf;
    public static final int pick_path_selector_linear = 0x7f0a08d0;
    public static final int pick_path_selector_linear_inner = 0x7f0a08d1;
    public static final int pick_path_selector_name_new = 0x7f0a08d2;
    public static final int pickpath_item = 0x7f0a08d3;
    public static final int picture_layout = 0x7f0a08d4;
    public static final int pin = 0x7f0a08d5;
    public static final int play_speed_btn = 0x7f0a08d6;
    public static final int play_video_online_icon = 0x7f0a08d7;
    public static final int play_video_online_load_speed = 0x7f0a08d8;
    public static final int play_video_online_progressbar = 0x7f0a08d9;
    public static final int play_video_unlock = 0x7f0a08da;
    public static final int player = 0x7f0a08db;
    /**
     * The pop_menu_ names take one unbroken run from 0x7f0a08dc to 0x7f0a08f0, so a plain numeric
     * comparison of two of these values reflects only their name order.
     */
    public static final int pop_menu_cancel_offline = 0x7f0a08dc;
    public static final int pop_menu_compress = 0x7f0a08dd;
    public static final int pop_menu_copy = 0x7f0a08de;
    public static final int pop_menu_cut = 0x7f0a08df;
    public static final int pop_menu_decrypt = 0x7f0a08e0;
    public static final int pop_menu_delete = 0x7f0a08e1;
    public static final int pop_menu_detail = 0x7f0a08e2;
    public static final int pop_menu_download_button = 0x7f0a08e3;
    public static final int pop_menu_multi_select = 0x7f0a08e4;
    public static final int pop_menu_online_preview_button = 0x7f0a08e5;
    public static final int pop_menu_online_service = 0x7f0a08e6;
    public static final int pop_menu_open_file_type = 0x7f0a08e7;
    public static final int pop_menu_open_folder = 0x7f0a08e8;
    public static final int pop_menu_rename = 0x7f0a08e9;
    public static final int pop_menu_save_to = 0x7f0a08ea;
    public static final int pop_menu_set_as = 0x7f0a08eb;
    public static final int pop_menu_set_secret = 0x7f0a08ec;
    public static final int pop_menu_share = 0x7f0a08ed;
    public static final int pop_menu_share_line = 0x7f0a08ee;
    public static final int pop_menu_shortcut = 0x7f0a08ef;
    public static final int pop_menu_upload = 0x7f0a08f0;
    public static final int pop_view_layout = 0x7f0a08f1;
    public static final int popup_download_btn = 0x7f0a08f2;
    public static final int popup_icon = 0x7f0a08f3;
    public static final int popup_icon_six_elements = 0x7f0a08f4;
    public static final int position = 0x7f0a08f5;
    public static final int positive = 0x7f0a08f6;
    public static final int positive_button = 0x7f0a08f7;
    public static final int postLayout = 0x7f0a08f8;
    public static final int pps_download_btn = 0x7f0a08f9;
    public static final int pps_interstitial_view = 0x7f0a08fa;
    public static final int pps_interstitial_view_half = 0x7f0a08fb;
    public static final int pps_root_view = 0x7f0a08fc;
    public static final int preference_arrow = 0x7f0a08fd;
    public static final int preference_arrow_aging = 0x7f0a08fe;
    public static final int preference_body_layout = 0x7f0a08ff;
    /**
     * The hex digits roll over here without any break: preference_body_layout is 0x7f0a08ff
     * (decimal low part 2303) and preference_body_layout_net is 0x7f0a0900 (2304). Searching by
     * hex text needs the full number, not a shared prefix.
     */
    public static final int preference_body_layout_net = 0x7f0a0900;
    public static final int preference_radio = 0x7f0a0901;
    public static final int preference_size = 0x7f0a0902;
    public static final int preference_size_aging = 0x7f0a0903;
    public static final int preference_summary = 0x7f0a0904;
    public static final int preference_switch = 0x7f0a0905;
    public static final int preference_swith = 0x7f0a0906;
    public static final int preference_title = 0x7f0a0907;
    public static final int prefrece_row_buttom_line = 0x7f0a0908;
    public static final int preview_button_view = 0x7f0a0909;
    public static final int preview_image = 0x7f0a090a;
    public static final int preview_image_icon = 0x7f0a090b;
    public static final int preview_image_view = 0x7f0a090c;
    public static final int privacy_line = 0x7f0a090d;
    public static final int privacy_set_network = 0x7f0a090e;
    public static final int privacy_text = 0x7f0a090f;
    public static final int privacy_text_second = 0x7f0a0910;
    public static final int privacy_text_third = 0x7f0a0911;
    public static final int problem_classify_list = 0x7f0a0912;
    public static final int problem_suggest_permission_tip = 0x7f0a0913;
    public static final int problem_suggest_tv_privacy = 0x7f0a0914;
    public static final int product_suggest_permission_tip = 0x7f0a0915;
    public static final int prograss_text = 0x7f0a0916;
    /**
     * The rules for a bare prefix and for case meet again here: progress 0x7f0a0917, then
     * progressBar 0x7f0a0918, then progress_audio_loading 0x7f0a0919 and the other underscore
     * names.
     */
    public static final int progress = 0x7f0a0917;
    public static final int progressBar = 0x7f0a0918;
    public static final int progress_audio_loading = 0x7f0a0919;
    public static final int progress_bar = 0x7f0a091a;
    public static final int progress_bar_share_loading = 0x7f0a091b;
    public static final int progress_circular = 0x7f0a091c;
    public static final int progress_horizontal = 0x7f0a091d;
    /**
     * A trailing digit makes a longer name, so progress_message (0x7f0a091e) comes before
     * progress_message1 (0x7f0a091f).
     */
    public static final int progress_message = 0x7f0a091e;
    public static final int progress_message1 = 0x7f0a091f;
    public static final int progress_view = 0x7f0a0920;
    public static final int progressbar_hor = 0x7f0a0921;
    public static final int qq = 0x7f0a0922;
    public static final int qr_code = 0x7f0a0923;
    public static final int qr_code_content = 0x7f0a0924;
    public static final int qr_code_head = 0x7f0a0925;
    public static final int qr_code_img = 0x7f0a0926;
    public static final int question_img_list = 0x7f0a0927;
    public static final int quick_access = 0x7f0a0928;
    public static final int quick_access_divider = 0x7f0a0929;
    public static final int quick_access_edit = 0x7f0a092a;
    public static final int quick_access_edit_container = 0x7f0a092b;
    public static final int quick_access_grid = 0x7f0a092c;
    public static final int quick_access_guide_container = 0x7f0a092d;
    public static final int quick_access_guide_tv = 0x7f0a092e;
    public static final int quick_access_image = 0x7f0a092f;
    public static final int quick_access_layout = 0x7f0a0930;
    public static final int quick_access_more = 0x7f0a0931;
    public static final int quick_access_radiobutton = 0x7f0a0932;
    public static final int quick_access_switch = 0x7f0a0933;
    public static final int quick_access_upload_confirm = 0x7f0a0934;
    public static final int quick_access_upload_confirm_close = 0x7f0a0935;
    public static final int quick_access_upload_confirm_details = 0x7f0a0936;
    public static final int quick_access_upload_confirm_open = 0x7f0a0937;
    public static final int quick_access_upload_confirm_open_aging = 0x7f0a0938;
    public static final int quick_access_upload_confirm_scroll = 0x7f0a0939;
    public static final int quick_access_upload_confirm_title = 0x7f0a093a;
    public static final int quick_source_item = 0x7f0a093b;
    public static final int radio = 0x7f0a093c;
    public static final int random_row = 0x7f0a093d;
    public static final int random_select = 0x7f0a093e;
    public static final int ratio = 0x7f0a093f;
    public static final int recent_all = 0x7f0a0940;
    public static final int recent_card_arrow = 0x7f0a0941;
    public static final int recent_card_line = 0x7f0a0942;
    public static final int recent_card_num_layout = 0x7f0a0943;
    public static final int recent_card_other = 0x7f0a0944;
    public static final int recent_dialog = 0x7f0a0945;
    public static final int recent_empty = 0x7f0a0946;
    /**
     * Digit suffixes sort by character code, so recent_file0, recent_file1 and recent_file2 take
     * 0x7f0a0947, 0x7f0a0948 and 0x7f0a0949. The digits are part of the name only; no value is
     * computed from them.
     */
    public static final int recent_file0 = 0x7f0a0947;
    public static final int recent_file1 = 0x7f0a0948;
    public static final int recent_file2 = 0x7f0a0949;
    public static final int recent_line = 0x7f0a094a;
    public static final int recent_menu_download = 0x7f0a094b;
    public static final int recent_menu_share = 0x7f0a094c;
    public static final int recent_menu_upload = 0x7f0a094d;
    public static final int recent_picture_item0 = 0x7f0a094e;
    public static final int recent_picture_item1 = 0x7f0a094f;
    public static final int recent_recycle_contianer = 0x7f0a0950;
    public static final int recent_recycle_main_view = 0x7f0a0951;
    public static final int recent_shield_bg = 0x7f0a0952;
    public static final int recent_title = 0x7f0a0953;
    public static final int recent_title_ll = 0x7f0a0954;
    public static final int recent_viewer_fragment_container = 0x7f0a0955;
    public static final int recently_deleted_file_tip = 0x7f0a0956;
    public static final int recently_deleted_parent = 0x7f0a0957;
    public static final int recently_deleted_recyclerview = 0x7f0a0958;
    public static final int recommend_button = 0x7f0a0959;
    public static final int recommend_card_item = 0x7f0a095a;
    public static final int recommend_container = 0x7f0a095b;
    public static final int recommend_content = 0x7f0a095c;
    public static final int recommend_fragment = 0x7f0a095d;
    public static final int recommend_intrudation = 0x7f0a095e;
    public static final int recommend_item_bg = 0x7f0a095f;
    public static final int recommend_item_layout = 0x7f0a0960;
    public static final int recommend_pps = 0x7f0a0961;
    public static final int recommend_section = 0x7f0a0962;
    public static final int recommend_title = 0x7f0a0963;
    public static final int recommend_title_pps = 0x7f0a0964;
    public static final int record_underline = 0x7f0a0965;
    public static final int recover_text = 0x7f0a0966;
    public static final int recovery = 0x7f0a0967;
    public static final int rectangles = 0x7f0a0968;
    public static final int recycle_activity = 0x7f0a0969;
    public static final int recycle_details_title = 0x7f0a096a;
    public static final int recycle_file_name = 0x7f0a096b;
    public static final int recycle_file_size = 0x7f0a096c;
    public static final int recycle_fragment = 0x7f0a096d;
    public static final int recycle_listview = 0x7f0a096e;
    public static final int recycle_menu_delete_button = 0x7f0a096f;
    public static final int recycle_menu_group_multi = 0x7f0a0970;
    public static final int recycle_menu_normal_group = 0x7f0a0971;
    public static final int recycle_menu_restored_button = 0x7f0a0972;
    public static final int recycle_menu_search = 0x7f0a0973;
    public static final int recycle_path = 0x7f0a0974;
    public static final int recycle_size = 0x7f0a0975;
    public static final int recycle_time = 0x7f0a0976;
    public static final int recycled_round_progress = 0x7f0a0977;
    public static final int recycler_share_manager = 0x7f0a0978;
    public static final int recycler_view_file_clean = 0x7f0a0979;
    public static final int recycler_view_file_clean_detail = 0x7f0a097a;
    public static final int recycler_view_pc_main = 0x7f0a097b;
    /**
     * refreshBar sorts before refresh_hint for the same reason as pathRelative: 'B' (0x42) is
     * below '_' (0x5f). That gives 0x7f0a097c before 0x7f0a097d.
     */
    public static final int refreshBar = 0x7f0a097c;
    public static final int refresh_hint = 0x7f0a097d;
    public static final int refresh_layout = 0x7f0a097e;
    public static final int refresh_progressbar = 0x7f0a097f;
    public static final int refresh_result = 0x7f0a0980;
    public static final int refresh_result_info = 0x7f0a0981;
    public static final int refresh_result_text = 0x7f0a0982;
    public static final int refresh_view = 0x7f0a0983;
    public static final int rel_content = 0x7f0a0984;
    public static final int rel_file_name = 0x7f0a0985;
    public static final int rel_open_ext_service = 0x7f0a0986;
    public static final int rel_sub_info = 0x7f0a0987;
    public static final int rel_video = 0x7f0a0988;
    public static final int relativeLayout_editText = 0x7f0a0989;
    public static final int relative_actionbar = 0x7f0a098a;
    public static final int relative_deep_search = 0x7f0a098b;
    public static final int relative_margin = 0x7f0a098c;
    public static final int relolution_check_view = 0x7f0a098d;
    public static final int remain = 0x7f0a098e;
    public static final int remove_source = 0x7f0a098f;
    public static final int remove_source_aging = 0x7f0a0990;
    public static final int replay_img_failed = 0x7f0a0991;
    public static final int replay_img_item = 0x7f0a0992;
    public static final int replay_img_lsit = 0x7f0a0993;
    public static final int replay_img_progress = 0x7f0a0994;
    public static final int replay_img_success = 0x7f0a0995;
    public static final int replay_ll = 0x7f0a0996;
    public static final int replay_ll_view = 0x7f0a0997;
    public static final int replay_my_user_icon = 0x7f0a0998;
    public static final int replay_video_failed = 0x7f0a0999;
    public static final int replay_video_frame = 0x7f0a099a;
    public static final int replay_video_list = 0x7f0a099b;
    public static final int replay_video_progress = 0x7f0a099c;
    public static final int report_advertising_rb = 0x7f0a099d;
    public static final int report_fraud_rb = 0x7f0a099e;
    public static final int report_hint = 0x7f0a099f;
    public static final int report_labels_rg = 0x7f0a09a0;
    public static final int report_other_rb = 0x7f0a09a1;
    public static final int report_pornography_rb = 0x7f0a09a2;
    public static final int report_sensitive_rb = 0x7f0a09a3;
    public static final int report_sex_rb = 0x7f0a09a4;
    public static final int report_submit_btn = 0x7f0a09a5;
    public static final int report_submit_btn_layout = 0x7f0a09a6;
    public static final int report_violent_rb = 0x7f0a09a7;
    public static final int reset = 0x7f0a09a8;
    public static final int resident_menu = 0x7f0a09a9;
    public static final int resolute_file_icon = 0x7f0a09aa;
    public static final int resolute_file_icon_video = 0x7f0a09ab;
    public static final int resolute_file_info_view = 0x7f0a09ac;
    public static final int resolute_file_item_divider = 0x7f0a09ad;
    public static final int resolute_file_name = 0x7f0a09ae;
    public static final int resolute_file_subinfo = 0x7f0a09af;
    public static final int resolute_file_type_view = 0x7f0a09b0;
    public static final int resolution_view = 0x7f0a09b1;
    public static final int resoulver_grid = 0x7f0a09b2;
    public static final int restore = 0x7f0a09b3;
    public static final int result_data_view = 0x7f0a09b4;
    public static final int result_layout = 0x7f0a09b5;
    /**
     * reverseSawtooth is 0x7f0a09b6, placed between result_layout and reward_ad_attribution. The
     * comparison is decided by 'v' against 's' and 'w' at the third character, not by the capital
     * S.
     */
    public static final int reverseSawtooth = 0x7f0a09b6;
    public static final int reward_ad_attribution = 0x7f0a09b7;
    public static final int reward_ad_label = 0x7f0a09b8;
    public static final int reward_app_detail_appdesc_template = 0x7f0a09b9;
    public static final int reward_app_detail_template = 0x7f0a09ba;
    public static final int reward_close = 0x7f0a09bb;
    public static final int reward_close_container = 0x7f0a09bc;
    public static final int reward_content_area = 0x7f0a09bd;
    public static final int reward_count_down = 0x7f0a09be;
    public static final int reward_download_area = 0x7f0a09bf;
    public static final int reward_download_container = 0x7f0a09c0;
    public static final int reward_end_card_six_elements = 0x7f0a09c1;
    public static final int reward_expand_button_download_area = 0x7f0a09c2;
    public static final int reward_layout = 0x7f0a09c3;
    public static final int reward_mute_icon = 0x7f0a09c4;
    public static final int reward_progress = 0x7f0a09c5;
    public static final int reward_video_view = 0x7f0a09c6;
    public static final int reward_webview = 0x7f0a09c7;
    public static final int reward_why_this_ad = 0x7f0a09c8;
    /**
     * right takes 0x7f0a09c9, and rightToLeft (0x7f0a09ca) comes before right_arrow. The two
     * similar names rightToLeft and right_to_left are separate fields with different values,
     * 0x7f0a09ca and 0x7f0a09d1.
     */
    public static final int right = 0x7f0a09c9;
    public static final int rightToLeft = 0x7f0a09ca;
    public static final int right_arrow = 0x7f0a09cb;
    public static final int right_bar = 0x7f0a09cc;
    public static final int right_btn = 0x7f0a09cd;
    public static final int right_icon = 0x7f0a09ce;
    public static final int right_icon_shadow_area = 0x7f0a09cf;
    public static final int right_side = 0x7f0a09d0;
    public static final int right_to_left = 0x7f0a09d1;
    public static final int right_view = 0x7f0a09d2;
    public static final int rightzhageadvance = 0x7f0a09d3;
    public static final int ring_empty = 0x7f0a09d4;
    public static final int ring_red = 0x7f0a09d5;
    public static final int risk_tip = 0x7f0a09d6;
    public static final int rl_box_local_image = 0x7f0a09d7;
    public static final int rl_card_bg = 0x7f0a09d8;
    public static final int rl_card_bottom = 0x7f0a09d9;
    public static final int rl_category_item = 0x7f0a09da;
    public static final int rl_category_view = 0x7f0a09db;
    public static final int rl_collection_info_divider = 0x7f0a09dc;
    public static final int rl_content = 0x7f0a09dd;
    public static final int rl_cutout_layout = 0x7f0a09de;
    public static final int rl_description = 0x7f0a09df;
    public static final int rl_download_widget = 0x7f0a09e0;
    public static final int rl_edittext = 0x7f0a09e1;
    public static final int rl_file_state = 0x7f0a09e2;
    public static final int rl_img_failed = 0x7f0a09e3;
    public static final int rl_img_item = 0x7f0a09e4;
    public static final int rl_img_progress = 0x7f0a09e5;
    public static final int rl_main_cloud = 0x7f0a09e6;
    public static final int rl_main_collection = 0x7f0a09e7;
    public static final int rl_main_feedback = 0x7f0a09e8;
    public static final int rl_main_help = 0x7f0a09e9;
    public static final int rl_main_issue = 0x7f0a09ea;
    public static final int rl_main_message = 0x7f0a09eb;
    public static final int rl_main_private = 0x7f0a09ec;
    public static final int rl_main_setting = 0x7f0a09ed;
    public static final int rl_main_sharing_management = 0x7f0a09ee;
    public static final int rl_main_transfer = 0x7f0a09ef;
    public static final int rl_my_card_bottom = 0x7f0a09f0;
    public static final int rl_my_card_top = 0x7f0a09f1;
    public static final int rl_replay_img_failed = 0x7f0a09f2;
    public static final int rl_replay_video_frame = 0x7f0a09f3;
    public static final int rl_savefile_widget = 0x7f0a09f4;
    public static final int rl_search_delete = 0x7f0a09f5;
    public static final int rl_splash_container = 0x7f0a09f6;
    public static final int rl_submit = 0x7f0a09f7;
    public static final int rl_uploadfile = 0x7f0a09f8;
    public static final int rl_user_password = 0x7f0a09f9;
    public static final int rl_video_frame = 0x7f0a09fa;
    public static final int rl_video_progress = 0x7f0a09fb;
    public static final int root_filter_dialog = 0x7f0a09fc;
    public static final int round_percent_bar = 0x7f0a09fd;
    public static final int rounded = 0x7f0a09fe;
    /**
     * The low digits pass 0x0a00 at row_index_key, which sits one after row at 0x7f0a09ff. The
     * step is still exactly one.
     */
    public static final int row = 0x7f0a09ff;
    public static final int row_index_key = 0x7f0a0a00;
    public static final int row_reverse = 0x7f0a0a01;
    public static final int rv_appeal_record = 0x7f0a0a02;

    /**
     * The blank line above again keeps the sequence: rv_appeal_record is 0x7f0a0a02 and
     * safe_webview is 0x7f0a0a03.
     */
    public static final int safe_webview = 0x7f0a0a03;
    public static final int samba_actionbar_button = 0x7f0a0a04;
    public static final int samba_actionbar_text = 0x7f0a0a05;
    public static final int samba_logon_dialog_cancel_btn = 0x7f0a0a06;
    public static final int samba_logon_dialog_ok_btn = 0x7f0a0a07;
    public static final int samba_mine_device_pop = 0x7f0a0a08;
    public static final int samba_other_device_pop = 0x7f0a0a09;
    public static final int samba_scanning_progress = 0x7f0a0a0a;
    public static final int samba_scr = 0x7f0a0a0b;
    public static final int samba_switch = 0x7f0a0a0c;
    public static final int save_as_file_name = 0x7f0a0a0d;
    public static final int save_non_transition_alpha = 0x7f0a0a0e;
    public static final int save_overlay_view = 0x7f0a0a0f;
    public static final int save_to_gallery = 0x7f0a0a10;
    public static final int savefile_detail_listView = 0x7f0a0a11;
    public static final int savefile_image = 0x7f0a0a12;
    public static final int savefile_image_view = 0x7f0a0a13;
    public static final int savefile_item_divider = 0x7f0a0a14;
    public static final int savefile_item_info = 0x7f0a0a15;
    public static final int savefile_listView = 0x7f0a0a16;
    public static final int savefile_progress = 0x7f0a0a17;
    public static final int sawtooth = 0x7f0a0a18;
    public static final int scale = 0x7f0a0a19;
    public static final int scanLayout = 0x7f0a0a1a;
    public static final int scan_parent_view = 0x7f0a0a1b;
    public static final int scan_title = 0x7f0a0a1c;
    public static final int scan_title_landscape = 0x7f0a0a1d;
    public static final int scan_title_layout = 0x7f0a0a1e;
    /**
     * The scankit_ names follow scan_title_layout (0x7f0a0a1e) because '_' (0x5f) sorts below 'k'
     * (0x6b). The run goes from 0x7f0a0a1f to the end of the table.
     */
    public static final int scankit_back_img_in_land = 0x7f0a0a1f;
    public static final int scankit_decode = 0x7f0a0a20;
    public static final int scankit_decode_failed = 0x7f0a0a21;
    public static final int scankit_decode_succeeded = 0x7f0a0a22;
    public static final int scankit_img_btn_in_land = 0x7f0a0a23;
    public static final int scankit_launch_product_query = 0x7f0a0a24;
    /**
     * Highest value in the class. A field added after it that keeps the one-step pattern would
     * take 0x7f0a0a26.
     */
    public static final int scankit_quit = 0x7f0a0a25;
    /**
     * First entry of the run. Masking 0x7f0a0bc6 with 0xffff gives entry index 0x0bc6, which is
     * 3014. The value shifted right by 24 gives 0x7f, and (value >>> 16) & 0xff gives 0x0a; every
     * later field shares these two high bytes.
     */
    public static final int sub_land_text_desc = 0x7f0a0bc6;

    public static final int sub_linear_list_container = 0x7f0a0bc7;

    public static final int sub_right_scrollview = 0x7f0a0bc8;

    public static final int sub_setting_constraintLayout = 0x7f0a0bc9;

    public static final int sub_tab_container = 0x7f0a0bca;

    public static final int sub_tab_mask_view = 0x7f0a0bcb;

    /**
     * Names without separators still sort by character code. 'submenuarrow' lands after
     * 'sub_tab_mask_view' because 'm' (109) is greater than '_' (95), so its value 0x7f0a0bcc is
     * one above 0x7f0a0bcb.
     */
    public static final int submenuarrow = 0x7f0a0bcc;

    /**
     * A constant here only guarantees a unique number within this set. Whether a view with this id
     * exists depends on the inflated layout, and findViewById on an Activity or View returns null
     * when nothing in the hierarchy carries it, so callers must handle that result.
     */
    public static final int submit_area = 0x7f0a0bcd;

    public static final int suggest_ll = 0x7f0a0bce;

    public static final int suggest_tag_rv = 0x7f0a0bcf;

    public static final int suggest_title_tv = 0x7f0a0bd0;

    public static final int supportScrollUp = 0x7f0a0bd1;

    public static final int sure_btn = 0x7f0a0bd2;

    public static final int surfaceView = 0x7f0a0bd3;

    public static final int sv_search_actionbar = 0x7f0a0bd4;

    public static final int sv_search_history = 0x7f0a0bd5;

    public static final int swipe_click_area = 0x7f0a0bd6;

    /**
     * switchBoxClick (0x0bd7), switchText (0x0bd8) and switch_checked (0x0bd9) show the ordering
     * at a case boundary: uppercase 'B' (66) and 'T' (84) both sort before '_' (95), so the
     * camelCase names take the lower entries.
     */
    public static final int switchBoxClick = 0x7f0a0bd7;

    public static final int switchText = 0x7f0a0bd8;

    /**
     * The plain, dark and translucent checked variants are three separate ids, 0x0bd9, 0x0bda and
     * 0x0bdb, so a lookup for one never matches a view that carries another. The unchecked set
     * repeats the pattern at 0x0be5 through 0x0be7.
     */
    public static final int switch_checked = 0x7f0a0bd9;

    public static final int switch_checked_dark = 0x7f0a0bda;

    public static final int switch_checked_translucent = 0x7f0a0bdb;

    public static final int switch_linear = 0x7f0a0bdc;

    public static final int switch_nomedia_summary = 0x7f0a0bdd;

    public static final int switch_nomedia_title = 0x7f0a0bde;

    public static final int switch_normal_summary = 0x7f0a0bdf;

    public static final int switch_normal_title = 0x7f0a0be0;

    public static final int switch_settings_land_content = 0x7f0a0be1;

    public static final int switch_summary = 0x7f0a0be2;

    public static final int switch_title = 0x7f0a0be3;

    public static final int switch_title_wlan = 0x7f0a0be4;

    public static final int switch_unchecked = 0x7f0a0be5;

    public static final int switch_unchecked_dark = 0x7f0a0be6;

    public static final int switch_unchecked_translucent = 0x7f0a0be7;

    public static final int sync_switch_open_list = 0x7f0a0be8;

    public static final int system_line = 0x7f0a0be9;

    public static final int tabMode = 0x7f0a0bea;

    /**
     * The tag_ group runs from 0x0beb to 0x0bf7, thirteen consecutive values. Used as a key for
     * View.setTag(int, Object), such a value is accepted because its top byte is 0x7f. A small
     * plain integer such as 1 has a zero top byte and makes that call throw
     * IllegalArgumentException.
     */
    public static final int tag_accessibility_actions = 0x7f0a0beb;

    public static final int tag_accessibility_clickable_spans = 0x7f0a0bec;

    public static final int tag_accessibility_heading = 0x7f0a0bed;

    public static final int tag_accessibility_pane_title = 0x7f0a0bee;

    public static final int tag_on_apply_window_listener = 0x7f0a0bef;

    public static final int tag_on_receive_content_listener = 0x7f0a0bf0;

    public static final int tag_on_receive_content_mime_types = 0x7f0a0bf1;

    public static final int tag_screen_reader_focusable = 0x7f0a0bf2;

    public static final int tag_state_description = 0x7f0a0bf3;

    public static final int tag_transition_group = 0x7f0a0bf4;

    public static final int tag_unhandled_key_event_manager = 0x7f0a0bf5;

    public static final int tag_unhandled_key_listeners = 0x7f0a0bf6;

    public static final int tag_window_insets_animation_callback = 0x7f0a0bf7;

    public static final int tb_my_user_icon = 0x7f0a0bf8;

    public static final int tb_other_user_icon = 0x7f0a0bf9;

    public static final int tb_replay_icon = 0x7f0a0bfa;

    public static final int test_checkbox_android_button_tint = 0x7f0a0bfb;

    public static final int test_checkbox_app_button_tint = 0x7f0a0bfc;

    public static final int test_radiobutton_android_button_tint = 0x7f0a0bfd;

    public static final int test_radiobutton_app_button_tint = 0x7f0a0bfe;

    public static final int text = 0x7f0a0bff;

    /**
     * text holds entry 0x0bff (3071) and text1 holds the next one, 0x0c00 (3072). The increment
     * carries out of the low byte here, so any code that extracts the index must take all 16 low
     * bits, not just the last byte.
     */
    public static final int text1 = 0x7f0a0c00;

    public static final int text2 = 0x7f0a0c01;

    /**
     * textEnd, textSpacerNoButtons, textSpacerNoTitle, textStart, textTop and textView come before
     * text_access_by_share_detail because 'E', 'S', 'T' and 'V' all have codes below '_'.
     * textView_tech_detail follows textView directly because a name that is a prefix of another
     * sorts first.
     */
    public static final int textEnd = 0x7f0a0c02;

    public static final int textSpacerNoButtons = 0x7f0a0c03;

    public static final int textSpacerNoTitle = 0x7f0a0c04;

    public static final int textStart = 0x7f0a0c05;

    public static final int textTop = 0x7f0a0c06;

    /**
     * textView (0x0c07) and textview (0x0c34) differ only in the case of one letter. They are
     * still 45 entries apart and unequal, so a lookup with one never finds a view declared with
     * the other.
     */
    public static final int textView = 0x7f0a0c07;

    public static final int textView_tech_detail = 0x7f0a0c08;

    public static final int text_access_by_share_detail = 0x7f0a0c09;

    public static final int text_access_count_share_detail = 0x7f0a0c0a;

    public static final int text_audio_duration = 0x7f0a0c0b;

    public static final int text_audio_file_info = 0x7f0a0c0c;

    public static final int text_audio_name = 0x7f0a0c0d;

    public static final int text_audio_notification = 0x7f0a0c0e;

    public static final int text_audio_play_time = 0x7f0a0c0f;

    public static final int text_auth_huawei_file = 0x7f0a0c10;

    public static final int text_auth_safe_store_data = 0x7f0a0c11;

    public static final int text_auth_welcome_to = 0x7f0a0c12;

    public static final int text_block = 0x7f0a0c13;

    public static final int text_card_num = 0x7f0a0c14;

    public static final int text_content = 0x7f0a0c15;

    public static final int text_error_message_share_detail = 0x7f0a0c16;

    public static final int text_exiting_apps = 0x7f0a0c17;

    public static final int text_getting_configuration = 0x7f0a0c18;

    public static final int text_input_end_icon = 0x7f0a0c19;

    public static final int text_input_error_icon = 0x7f0a0c1a;

    public static final int text_input_start_icon = 0x7f0a0c1b;

    public static final int text_link_layout = 0x7f0a0c1c;

    public static final int text_modify_valid_time_share_detail = 0x7f0a0c1d;

    public static final int text_name_share_detail = 0x7f0a0c1e;

    public static final int text_no_media_info = 0x7f0a0c1f;

    public static final int text_no_media_name = 0x7f0a0c20;

    public static final int text_no_media_tip = 0x7f0a0c21;

    public static final int text_share_code = 0x7f0a0c22;

    public static final int text_share_code_detail = 0x7f0a0c23;

    public static final int text_share_code_title = 0x7f0a0c24;

    public static final int text_share_empty = 0x7f0a0c25;

    public static final int text_share_error = 0x7f0a0c26;

    public static final int text_share_loading_progress = 0x7f0a0c27;

    public static final int text_share_login_get_config = 0x7f0a0c28;

    public static final int text_time_share_detail = 0x7f0a0c29;

    public static final int text_unbind = 0x7f0a0c2a;

    public static final int text_valid_time_share_detail = 0x7f0a0c2b;

    public static final int text_view_cancel = 0x7f0a0c2c;

    public static final int text_view_empty = 0x7f0a0c2d;

    /**
     * The six textinput_ ids, 0x0c2e to 0x0c33, follow text_view_empty rather than sitting among
     * the text_ names, because after the shared 'text' prefix 'i' (105) sorts above '_' (95).
     */
    public static final int textinput_counter = 0x7f0a0c2e;

    public static final int textinput_error = 0x7f0a0c2f;

    public static final int textinput_helper_text = 0x7f0a0c30;

    public static final int textinput_placeholder = 0x7f0a0c31;

    public static final int textinput_prefix_text = 0x7f0a0c32;

    public static final int textinput_suffix_text = 0x7f0a0c33;

    public static final int textview = 0x7f0a0c34;

    public static final int textview_time = 0x7f0a0c35;

    public static final int thanks_container = 0x7f0a0c36;

    public static final int thanks_text = 0x7f0a0c37;

    public static final int third_app_dl_progress_text = 0x7f0a0c38;

    public static final int third_app_dl_progressbar = 0x7f0a0c39;

    public static final int third_app_warn_text = 0x7f0a0c3a;

    public static final int three = 0x7f0a0c3b;

    public static final int three_party_ad_notch_fit = 0x7f0a0c3c;

    public static final int three_party_ad_switch = 0x7f0a0c3d;

    public static final int tickRing = 0x7f0a0c3e;

    public static final int time = 0x7f0a0c3f;

    public static final int time_info = 0x7f0a0c40;

    public static final int tip = 0x7f0a0c41;

    public static final int tip_cache_from_disk = 0x7f0a0c42;

    public static final int tip_image = 0x7f0a0c43;

    public static final int tip_info = 0x7f0a0c44;

    public static final int tip_text = 0x7f0a0c45;

    public static final int tips_arrow_down = 0x7f0a0c46;

    public static final int tips_arrow_up = 0x7f0a0c47;

    public static final int tips_bg_view = 0x7f0a0c48;

    public static final int tips_get_it = 0x7f0a0c49;

    public static final int tips_txt = 0x7f0a0c4a;

    /**
     * title is a prefix of titleDividerNoCustom and title_divide, so it takes the lower entry
     * 0x0c4b. Between the two longer names, 'D' (68) sorts before '_' (95), which gives them
     * 0x0c4c and 0x0c4d.
     */
    public static final int title = 0x7f0a0c4b;

    public static final int titleDividerNoCustom = 0x7f0a0c4c;

    public static final int title_divide = 0x7f0a0c4d;

    public static final int title_layout = 0x7f0a0c4e;

    public static final int title_personalization_ad = 0x7f0a0c4f;

    public static final int title_scan = 0x7f0a0c50;

    public static final int title_scan_level_two = 0x7f0a0c51;

    public static final int title_template = 0x7f0a0c52;

    public static final int title_windows_version2 = 0x7f0a0c53;

    public static final int to_appeal = 0x7f0a0c54;

    public static final int toggle = 0x7f0a0c55;

    public static final int tool_content_layout = 0x7f0a0c56;

    public static final int tool_details = 0x7f0a0c57;

    public static final int tool_file_type_view = 0x7f0a0c58;

    public static final int tool_icon = 0x7f0a0c59;

    public static final int tool_name = 0x7f0a0c5a;

    public static final int tool_recycle_view = 0x7f0a0c5b;

    public static final int tool_single_choice = 0x7f0a0c5c;

    public static final int tool_single_item = 0x7f0a0c5d;

    /**
     * toolbar (0x0c5e) comes after all of the tool_ names, not before them, because '_' (95) sorts
     * below 'b' (98) at the fifth character.
     */
    public static final int toolbar = 0x7f0a0c5e;

    public static final int toolbar_container = 0x7f0a0c5f;

    public static final int top = 0x7f0a0c60;

    public static final int topPanel = 0x7f0a0c61;

    public static final int top_advertiser_iv = 0x7f0a0c62;

    public static final int top_advertiser_ll = 0x7f0a0c63;

    public static final int top_advertiser_view = 0x7f0a0c64;

    public static final int top_compliance_iv = 0x7f0a0c65;

    public static final int top_compliance_ll = 0x7f0a0c66;

    public static final int top_compliance_view = 0x7f0a0c67;

    public static final int top_feedback_iv = 0x7f0a0c68;

    public static final int top_feedback_ll = 0x7f0a0c69;

    public static final int top_feedback_view = 0x7f0a0c6a;

    public static final int top_icon = 0x7f0a0c6b;

    public static final int top_margin_frame = 0x7f0a0c6c;

    public static final int top_to_bottom = 0x7f0a0c6d;

    public static final int top_view = 0x7f0a0c6e;

    public static final int total_time_tv = 0x7f0a0c6f;

    public static final int touch_outside = 0x7f0a0c70;

    public static final int transfer_button_center_position = 0x7f0a0c71;

    public static final int transfer_file_icon = 0x7f0a0c72;

    public static final int transfer_file_num = 0x7f0a0c73;

    public static final int transitionToEnd = 0x7f0a0c74;

    public static final int transitionToStart = 0x7f0a0c75;

    public static final int transition_current_scene = 0x7f0a0c76;

    public static final int transition_layout_save = 0x7f0a0c77;

    public static final int transition_position = 0x7f0a0c78;

    public static final int transition_scene_layoutid_cache = 0x7f0a0c79;

    public static final int transition_transform = 0x7f0a0c7a;

    public static final int translucent = 0x7f0a0c7b;

    public static final int transparentView = 0x7f0a0c7c;

    public static final int trial_play_loading_text = 0x7f0a0c7d;

    public static final int triangle = 0x7f0a0c7e;

    /**
     * tvGuideMessage (0x0c7f) precedes the whole tv_ run that starts at 0x0c80, since 'G' (71) is
     * below '_' (95).
     */
    public static final int tvGuideMessage = 0x7f0a0c7f;

    public static final int tv_advertise = 0x7f0a0c80;

    /**
     * tv_appName (0x0c81) sorts before tv_app_games_apps (0x0c82) because 'N' (78) is below '_'
     * (95) at the point where the names diverge.
     */
    public static final int tv_appName = 0x7f0a0c81;

    public static final int tv_app_games_apps = 0x7f0a0c82;

    public static final int tv_appeal_file = 0x7f0a0c83;

    public static final int tv_appeal_reason = 0x7f0a0c84;

    public static final int tv_appeal_time = 0x7f0a0c85;

    public static final int tv_badgeView = 0x7f0a0c86;

    public static final int tv_bookmark_title = 0x7f0a0c87;

    public static final int tv_category_guide = 0x7f0a0c88;

    public static final int tv_check = 0x7f0a0c89;

    public static final int tv_check_now = 0x7f0a0c8a;

    public static final int tv_click = 0x7f0a0c8b;

    public static final int tv_cloud_file_tip = 0x7f0a0c8c;

    public static final int tv_cloud_space = 0x7f0a0c8d;

    public static final int tv_cloud_storage = 0x7f0a0c8e;

    public static final int tv_common_sub_tab = 0x7f0a0c8f;

    public static final int tv_confirm = 0x7f0a0c90;

    public static final int tv_confirm_tips = 0x7f0a0c91;

    public static final int tv_content = 0x7f0a0c92;

    public static final int tv_current_plan = 0x7f0a0c93;

    public static final int tv_developerName = 0x7f0a0c94;

    public static final int tv_device_desc = 0x7f0a0c95;

    public static final int tv_device_num = 0x7f0a0c96;

    public static final int tv_duration = 0x7f0a0c97;

    public static final int tv_evaluad_content = 0x7f0a0c98;

    public static final int tv_file_name = 0x7f0a0c99;

    public static final int tv_file_path = 0x7f0a0c9a;

    public static final int tv_file_size = 0x7f0a0c9b;

    public static final int tv_file_time = 0x7f0a0c9c;

    public static final int tv_file_type = 0x7f0a0c9d;

    public static final int tv_image_resolution = 0x7f0a0c9e;

    public static final int tv_input_content_size = 0x7f0a0c9f;

    public static final int tv_kb = 0x7f0a0ca0;

    public static final int tv_left = 0x7f0a0ca1;

    public static final int tv_local_file_tip = 0x7f0a0ca2;

    public static final int tv_logout_tip = 0x7f0a0ca3;

    public static final int tv_media_duration = 0x7f0a0ca4;

    public static final int tv_message = 0x7f0a0ca5;

    /**
     * tv_message_badgeView (0x0ca6) is distinct from tv_badgeView (0x0c86), 32 entries apart, so
     * the two badge views are addressed separately.
     */
    public static final int tv_message_badgeView = 0x7f0a0ca6;

    public static final int tv_message_desc = 0x7f0a0ca7;

    public static final int tv_message_num = 0x7f0a0ca8;

    public static final int tv_name = 0x7f0a0ca9;

    public static final int tv_netdisk_file_free = 0x7f0a0caa;

    public static final int tv_netdisk_file_remove = 0x7f0a0cab;

    public static final int tv_progress = 0x7f0a0cac;

    public static final int tv_recent_days = 0x7f0a0cad;

    public static final int tv_recent_sync_wait = 0x7f0a0cae;

    public static final int tv_record_time = 0x7f0a0caf;

    public static final int tv_record_title = 0x7f0a0cb0;

    public static final int tv_reply_content = 0x7f0a0cb1;

    public static final int tv_reply_desc = 0x7f0a0cb2;

    public static final int tv_reply_time = 0x7f0a0cb3;

    public static final int tv_right = 0x7f0a0cb4;

    public static final int tv_search_title = 0x7f0a0cb5;

    public static final int tv_selected_num = 0x7f0a0cb6;

    public static final int tv_share_count_limit = 0x7f0a0cb7;

    public static final int tv_show_record_tips = 0x7f0a0cb8;

    public static final int tv_sort_name = 0x7f0a0cb9;

    public static final int tv_sort_size = 0x7f0a0cba;

    public static final int tv_sort_time = 0x7f0a0cbb;

    public static final int tv_sort_type = 0x7f0a0cbc;

    public static final int tv_space_clean_foot = 0x7f0a0cbd;

    public static final int tv_sr_number = 0x7f0a0cbe;

    public static final int tv_title = 0x7f0a0cbf;

    public static final int tv_tryagain = 0x7f0a0cc0;

    public static final int tv_upload_info = 0x7f0a0cc1;

    public static final int tv_userName = 0x7f0a0cc2;

    public static final int tv_video_progress = 0x7f0a0cc3;

    /**
     * tvw_title (0x0cc4) follows tv_video_progress (0x0cc3) because '_' (95) sorts below 'w' (119)
     * at the third character, which places it after every tv_ name.
     */
    public static final int tvw_title = 0x7f0a0cc4;

    public static final int twist_click_area = 0x7f0a0cc5;

    public static final int txtContent = 0x7f0a0cc6;

    public static final int txt_apk = 0x7f0a0cc7;

    public static final int txt_audio = 0x7f0a0cc8;

    public static final int txt_channel = 0x7f0a0cc9;

    public static final int txt_channel_title = 0x7f0a0cca;

    public static final int txt_compress = 0x7f0a0ccb;

    public static final int txt_doc = 0x7f0a0ccc;

    public static final int txt_number = 0x7f0a0ccd;

    public static final int txt_pic = 0x7f0a0cce;

    public static final int txt_pkg = 0x7f0a0ccf;

    public static final int txt_question_type_item = 0x7f0a0cd0;

    public static final int txt_search_hint = 0x7f0a0cd1;

    public static final int txt_search_type_title = 0x7f0a0cd2;

    public static final int txt_style = 0x7f0a0cd3;

    public static final int txt_style_2 = 0x7f0a0cd4;

    public static final int txt_style_title = 0x7f0a0cd5;

    public static final int txt_summary_one = 0x7f0a0cd6;

    public static final int txt_summary_two = 0x7f0a0cd7;

    public static final int txt_tip = 0x7f0a0cd8;

    public static final int txt_title = 0x7f0a0cd9;

    public static final int txt_video = 0x7f0a0cda;

    public static final int type_ll = 0x7f0a0cdb;

    public static final int type_tag_rv = 0x7f0a0cdc;

    public static final int type_title = 0x7f0a0cdd;

    public static final int type_title_tv = 0x7f0a0cde;

    public static final int uncachedvedio_tip = 0x7f0a0cdf;

    public static final int unchecked = 0x7f0a0ce0;

    public static final int underScreenMaskView = 0x7f0a0ce1;

    public static final int underline = 0x7f0a0ce2;

    public static final int uniform = 0x7f0a0ce3;

    public static final int unlabeled = 0x7f0a0ce4;

    public static final int up = 0x7f0a0ce5;

    public static final int up_cloud_icon = 0x7f0a0ce6;

    /**
     * The update_ group spans 0x0ce7 to 0x0cfc, 22 consecutive entries (0xfc − 0xe7 = 21, plus
     * one), with no other name between them.
     */
    public static final int update_area_noti = 0x7f0a0ce7;

    public static final int update_btn = 0x7f0a0ce8;

    public static final int update_content = 0x7f0a0ce9;

    public static final int update_detail = 0x7f0a0cea;

    /**
     * update_detail (0x0cea), update_detail_message (0x0ceb) and update_details_message (0x0cec)
     * are three different ids. The first is a prefix of the others, and '_' (95) sorts below 's'
     * (115), which fixes the order of the two longer names.
     */
    public static final int update_detail_message = 0x7f0a0ceb;

    public static final int update_details_message = 0x7f0a0cec;

    public static final int update_dialog_message = 0x7f0a0ced;

    public static final int update_dialog_title = 0x7f0a0cee;

    public static final int update_guide_view = 0x7f0a0cef;

    public static final int update_message = 0x7f0a0cf0;

    public static final int update_noti = 0x7f0a0cf1;

    public static final int update_noti_layout_icon = 0x7f0a0cf2;

    /**
     * The download and upload notification text views are separate ids, 0x0cf3 and 0x0cf5, with
     * update_notification_icon at 0x0cf4 between them, since 'i' sorts between 'd' and 'u'.
     */
    public static final int update_notification_download_textview = 0x7f0a0cf3;

    public static final int update_notification_icon = 0x7f0a0cf4;

    public static final int update_notification_upload_textview = 0x7f0a0cf5;

    public static final int update_progress_noti = 0x7f0a0cf6;

    public static final int update_progressbar_current_length = 0x7f0a0cf7;

    public static final int update_progressbar_noti = 0x7f0a0cf8;

    public static final int update_size = 0x7f0a0cf9;

    public static final int update_size_id = 0x7f0a0cfa;

    public static final int update_version = 0x7f0a0cfb;

    public static final int update_version_id = 0x7f0a0cfc;

    public static final int upgrade_cloud_space_card_ll = 0x7f0a0cfd;

    public static final int upgrade_cloud_space_card_rl = 0x7f0a0cfe;

    public static final int upgrade_detail = 0x7f0a0cff;

    /**
     * upgrade_detail holds 0x0cff (3327) and upgrade_detail_tip_tv holds 0x0d00 (3328). The index
     * carries into the next byte again, so the same 16-bit masking rule applies.
     */
    public static final int upgrade_detail_tip_tv = 0x7f0a0d00;

    public static final int upgrade_later = 0x7f0a0d01;

    public static final int upgrade_right_now = 0x7f0a0d02;

    public static final int upgrade_tip_tv = 0x7f0a0d03;

    public static final int upgrade_title = 0x7f0a0d04;

    public static final int upload_area_noti = 0x7f0a0d05;

    public static final int upload_delete_task = 0x7f0a0d06;

    public static final int upload_download_upload_textview = 0x7f0a0d07;

    public static final int upload_floating_button = 0x7f0a0d08;

    public static final int upload_item_image = 0x7f0a0d09;

    public static final int upload_length = 0x7f0a0d0a;

    public static final int upload_listView = 0x7f0a0d0b;

    public static final int upload_noti_layout_icon = 0x7f0a0d0c;

    public static final int upload_progress_noti = 0x7f0a0d0d;

    public static final int upload_progressbar = 0x7f0a0d0e;

    public static final int upload_progressbar_current_length = 0x7f0a0d0f;

    public static final int upload_progressbar_noti = 0x7f0a0d10;

    public static final int upload_region = 0x7f0a0d11;

    public static final int upload_round_progress = 0x7f0a0d12;

    public static final int upload_setting_list = 0x7f0a0d13;

    public static final int upload_setting_path = 0x7f0a0d14;

    public static final int upload_setting_tips = 0x7f0a0d15;

    public static final int upload_status_tips = 0x7f0a0d16;

    public static final int upload_stop_or_continue = 0x7f0a0d17;

    /**
     * uploade_interval (0x0d18) sorts after upload_stop_or_continue because 'e' (101) is above '_'
     * (95). uploadfile_noti (0x0d19) comes next because 'f' (102) is above 'e'.
     */
    public static final int uploade_interval = 0x7f0a0d18;

    public static final int uploadfile_noti = 0x7f0a0d19;

    /**
     * Digits sort below '_', so urgency_button1 (0x0d1a) and urgency_button2 (0x0d1b) come before
     * urgency_button_layout (0x0d1c).
     */
    public static final int urgency_button1 = 0x7f0a0d1a;

    public static final int urgency_button2 = 0x7f0a0d1b;

    public static final int urgency_button_layout = 0x7f0a0d1c;

    public static final int urgency_content = 0x7f0a0d1d;

    public static final int urgency_detail = 0x7f0a0d1e;

    public static final int urgency_detail_topfit = 0x7f0a0d1f;

    public static final int urgency_knowe_more = 0x7f0a0d20;

    public static final int urgency_picture = 0x7f0a0d21;

    public static final int urgency_picture_layout = 0x7f0a0d22;

    public static final int urgency_picture_title = 0x7f0a0d23;

    public static final int usb_name = 0x7f0a0d24;

    public static final int useLogo = 0x7f0a0d25;

    public static final int used_space_progress = 0x7f0a0d26;

    public static final int user_account = 0x7f0a0d27;

    public static final int user_agreement_message = 0x7f0a0d28;

    public static final int user_head = 0x7f0a0d29;

    public static final int user_name = 0x7f0a0d2a;

    public static final int user_name_layout = 0x7f0a0d2b;

    public static final int user_nickname = 0x7f0a0d2c;

    public static final int user_password = 0x7f0a0d2d;

    /**
     * The v_ ids from 0x0d2e to 0x0d34 precede verName_tex (0x0d35), since '_' (95) sorts below
     * 'e' (101) at the second character.
     */
    public static final int v_collection_line = 0x7f0a0d2e;

    public static final int v_issue_line = 0x7f0a0d2f;

    public static final int v_margin = 0x7f0a0d30;

    public static final int v_pkg_apk = 0x7f0a0d31;

    public static final int v_private_line = 0x7f0a0d32;

    public static final int v_setting_line = 0x7f0a0d33;

    public static final int v_sharing_management_line = 0x7f0a0d34;

    public static final int verName_tex = 0x7f0a0d35;

    public static final int version = 0x7f0a0d36;

    public static final int version_layout = 0x7f0a0d37;

    public static final int version_line = 0x7f0a0d38;

    public static final int version_number = 0x7f0a0d39;

    public static final int version_textview = 0x7f0a0d3a;

    public static final int vertical_only = 0x7f0a0d3b;

    public static final int videoIv = 0x7f0a0d3c;

    public static final int video_control_view = 0x7f0a0d3d;

    public static final int video_duration = 0x7f0a0d3e;

    public static final int video_frame = 0x7f0a0d3f;

    public static final int video_line = 0x7f0a0d40;

    public static final int video_list = 0x7f0a0d41;

    public static final int video_play_speed_list = 0x7f0a0d42;

    public static final int video_play_surfaceView = 0x7f0a0d43;

    /**
     * view (0x0d44) is a prefix of every view_ name after it, so it takes the lowest entry of that
     * run.
     */
    public static final int view = 0x7f0a0d44;

    public static final int view_archive_item_divider = 0x7f0a0d45;

    public static final int view_blank = 0x7f0a0d46;

    public static final int view_bottom = 0x7f0a0d47;

    public static final int view_center = 0x7f0a0d48;

    public static final int view_file_item_divider = 0x7f0a0d49;

    public static final int view_floating_layer = 0x7f0a0d4a;

    public static final int view_image_title = 0x7f0a0d4b;

    public static final int view_link = 0x7f0a0d4c;

    public static final int view_margin = 0x7f0a0d4d;

    public static final int view_more = 0x7f0a0d4e;

    public static final int view_more_tips = 0x7f0a0d4f;

    public static final int view_offset_helper = 0x7f0a0d50;

    public static final int view_pager = 0x7f0a0d51;

    public static final int view_resource_tag = 0x7f0a0d52;

    public static final int view_share_files_container = 0x7f0a0d53;

    public static final int view_status_bar = 0x7f0a0d54;

    public static final int view_stub_quick_access_guide = 0x7f0a0d55;

    public static final int view_top = 0x7f0a0d56;

    public static final int view_transition = 0x7f0a0d57;

    public static final int view_tree_lifecycle_owner = 0x7f0a0d58;

    public static final int view_tree_saved_state_registry_owner = 0x7f0a0d59;

    public static final int view_tree_view_model_store_owner = 0x7f0a0d5a;

    public static final int view_type_switch_iv = 0x7f0a0d5b;

    /**
     * viewfinderView (0x0d5c) comes after view_type_switch_iv (0x0d5b), not among the earlier view
     * names, because 'f' (102) sorts above '_' (95).
     */
    public static final int viewfinderView = 0x7f0a0d5c;

    public static final int visible = 0x7f0a0d5d;

    public static final int visible_removing_fragment_view_tag = 0x7f0a0d5e;

    public static final int voucher_dialog_title_area = 0x7f0a0d5f;

    public static final int vp_banner = 0x7f0a0d60;

    public static final int we_chat = 0x7f0a0d61;

    /**
     * webView (0x0d62), web_progress (0x0d63) and webview (0x0d64) sort as 'V' (86) < '_' (95) <
     * 'v' (118). The two names that differ only in case are distinct ids with another id between
     * them.
     */
    public static final int webView = 0x7f0a0d62;

    public static final int web_progress = 0x7f0a0d63;

    public static final int webview = 0x7f0a0d64;

    public static final int webviewlay = 0x7f0a0d65;

    public static final int west = 0x7f0a0d66;

    public static final int white = 0x7f0a0d67;

    public static final int whole_empty_group = 0x7f0a0d68;

    public static final int whole_empty_recycle = 0x7f0a0d69;

    public static final int whole_page_ll = 0x7f0a0d6a;

    public static final int whole_page_ll_image = 0x7f0a0d6b;

    public static final int whole_page_ll_text = 0x7f0a0d6c;

    public static final int why_this_ad_btn = 0x7f0a0d6d;

    public static final int why_this_ad_line = 0x7f0a0d6e;

    public static final int why_this_ad_tv = 0x7f0a0d6f;

    public static final int window_image_content = 0x7f0a0d70;

    public static final int window_image_progress = 0x7f0a0d71;

    public static final int withText = 0x7f0a0d72;

    public static final int withinBounds = 0x7f0a0d73;

    /**
     * wrap (0x0d74) comes first as the common prefix, and wrapFirst comes before wrap_content
     * since 'F' (70) is below '_'. wrap_content_constrained follows wrap_content as its extension,
     * and wrap_reverse comes last because 'r' is above 'c'.
     */
    public static final int wrap = 0x7f0a0d74;

    public static final int wrapFirst = 0x7f0a0d75;

    public static final int wrap_content = 0x7f0a0d76;

    public static final int wrap_content_constrained = 0x7f0a0d77;

    public static final int wrap_reverse = 0x7f0a0d78;

    public static final int wvProgressbar = 0x7f0a0d79;

    /**
     * x_left and x_right (0x0d7a, 0x0d7b) come before the xheader_ and xlistview_ names, since '_'
     * (95) sorts below 'h' (104) and 'l' (108).
     */
    public static final int x_left = 0x7f0a0d7a;

    public static final int x_right = 0x7f0a0d7b;

    public static final int xheader_progressbar = 0x7f0a0d7c;

    public static final int xheader_text = 0x7f0a0d7d;

    /**
     * The five xlistview_footer_ ids, 0x0d7e to 0x0d82, precede xlistview_header_content (0x0d83)
     * because 'f' sorts before 'h'.
     */
    public static final int xlistview_footer_content = 0x7f0a0d7e;

    public static final int xlistview_footer_hint_textview = 0x7f0a0d7f;

    public static final int xlistview_footer_load = 0x7f0a0d80;

    public static final int xlistview_footer_load_text = 0x7f0a0d81;

    public static final int xlistview_footer_progressbar = 0x7f0a0d82;

    public static final int xlistview_header_content = 0x7f0a0d83;

    /**
     * Last entry, with index 0x0d84 = 3460. Subtracting the first index gives 3460 − 3014 = 446
     * steps, plus one for the first entry, which makes 447 fields with one value each and no gaps
     * or repeats in the run.
     */
    public static final int zero_corner_chip = 0x7f0a0d84;
}
