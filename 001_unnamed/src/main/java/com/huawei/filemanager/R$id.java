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
}
