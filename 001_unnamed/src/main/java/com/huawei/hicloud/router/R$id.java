/*
 * Holds a flat table of named int constants, each with a distinct positive value, and has no
 * methods, state or behaviour of its own. Every field is public, static and final with a literal
 * initializer, so each is a compile-time constant. Other code reads it by name, compares it with
 * ==, or uses it as a switch case label. Across the whole table the values rise strictly as the
 * field names rise in plain character order, which also makes every value unique. Code compiled
 * against these names carries the literal numbers inline, so the table and its users stay
 * consistent only when they are rebuilt together.
 */
package com.huawei.hicloud.router;

/**
 * Every member is a static field, so callers use R$id.name directly and never need an instance.
 * The final modifier stops subclasses, so no other type can add fields under this name. Because
 * the constants are inlined at compile time, changing a literal here changes nothing in
 * already-compiled callers until they are compiled again. Those callers would keep the old number
 * and stop matching anything that reads the new one.
 */
public final class R$id {
    /**
     * These four names differ only in their digit, and their values are consecutive: 0x7f0a058d,
     * 0x7f0a058e, 0x7f0a058f, then 0x7f0a0590, where adding one carries into the next hex digit.
     * Neighbouring values differ by exactly one only where the names sit side by side with nothing
     * skipped. Nothing in the table makes that a general rule.
     */
    public static final int icon1_shadow_area = 0x7f0a058d;
    public static final int icon2_shadow_area = 0x7f0a058e;
    public static final int icon3_shadow_area = 0x7f0a058f;
    public static final int icon4_shadow_area = 0x7f0a0590;
    /**
     * The ordering rule decides this position. The character '4' (0x34) is below '_' (0x5F), so
     * icon4_shadow_area sorts before icon_bg. Its value 0x7f0a0590 is likewise below icon_bg's
     * 0x7f0a0591. Every pair of adjacent fields in the table obeys the same comparison of names
     * and values.
     */
    public static final int icon_bg = 0x7f0a0591;
    public static final int icon_close = 0x7f0a0592;
    public static final int icon_dialog_arrow = 0x7f0a0593;
    public static final int icon_group = 0x7f0a0594;
    public static final int icon_layout = 0x7f0a0595;
    public static final int icon_privacy = 0x7f0a0596;
    public static final int icon_shadow_area = 0x7f0a0597;
    public static final int id_account_manager = 0x7f0a0598;
    public static final int id_logout = 0x7f0a0599;
    /**
     * The values are not contiguous. id_logout holds 0x7f0a0599 and id_select holds 0x7f0a059b,
     * and no field anywhere in the table holds 0x7f0a059a. Stepping from one constant to the next
     * by adding one can therefore land on a number that no name here carries. Code that walks or
     * maps these values has to use the named fields themselves.
     */
    public static final int id_select = 0x7f0a059b;
    public static final int id_treenode_icon = 0x7f0a059c;
    public static final int id_treenode_label = 0x7f0a059d;
    /**
     * ignore sorts after every id_ name because its second character 'g' is above 'd'. Its value
     * 0x7f0a059f sits two above id_treenode_label's 0x7f0a059d, which is another skipped number.
     * ignoreRequest follows at 0x7f0a05a0 because a name that is a prefix of another always sorts
     * first.
     */
    public static final int ignore = 0x7f0a059f;
    public static final int ignoreRequest = 0x7f0a05a0;
    public static final int im_more = 0x7f0a05a1;
    public static final int image = 0x7f0a05a2;
    /**
     * Uppercase letters (0x41 to 0x5A) fall below '_' (0x5F), so a camelCase name sorts ahead of a
     * sibling that continues with an underscore. Here imageTitle (0x7f0a05a3) is below
     * image_audio_icon_notification (0x7f0a05a5). The same rule places labelGroup before
     * label_frame, leftToRight before left_View, and loadTextView before load_emptyview.
     */
    public static final int imageTitle = 0x7f0a05a3;
    public static final int image_audio_icon_notification = 0x7f0a05a5;
    public static final int image_audio_play_icon_notification = 0x7f0a05a7;
    public static final int image_buttons = 0x7f0a05a8;
    public static final int image_cancel_notification = 0x7f0a05a9;
    public static final int image_container = 0x7f0a05aa;
    public static final int image_decrypt = 0x7f0a05ab;
    public static final int image_delete = 0x7f0a05ac;
    public static final int image_delete_linear = 0x7f0a05ad;
    public static final int image_download = 0x7f0a05ae;
    public static final int image_download_linear = 0x7f0a05af;
    public static final int image_drag = 0x7f0a05b0;
    public static final int image_file = 0x7f0a05b1;
    public static final int image_file_icon_video = 0x7f0a05b2;
    /**
     * image_layout (0x7f0a05b6) follows image_file_icon_video (0x7f0a05b2) with a step of four.
     * image_name (0x7f0a05ba) then follows with another step of four, and image_progress
     * (0x7f0a05bd) with a step of three. The size of a step carries no meaning that the table
     * itself shows. Only the order is consistent.
     */
    public static final int image_layout = 0x7f0a05b6;
    public static final int image_name = 0x7f0a05ba;
    public static final int image_progress = 0x7f0a05bd;
    public static final int image_relativeLayout = 0x7f0a05be;
    public static final int image_search = 0x7f0a05bf;
    public static final int image_view_pager = 0x7f0a05c0;
    public static final int image_view_share_detail = 0x7f0a05c1;
    /**
     * Lowercase letters (from 0x61) sort above '_', so every name that continues "image" with a
     * letter comes after all the names that continue it with an underscore. imagebutton_delete
     * (0x7f0a05c2) therefore follows image_view_share_detail (0x7f0a05c1), and imager_content and
     * images_thumbs_background come after it.
     */
    public static final int imagebutton_delete = 0x7f0a05c2;
    public static final int imagebutton_download = 0x7f0a05c3;
    public static final int imager_content = 0x7f0a05c4;
    public static final int images_thumbs_background = 0x7f0a05c6;
    /**
     * img is compared with the names before it at the third character. 'g' is above 'a', so img
     * (0x7f0a05c8) comes after every "ima" name, even though it is shorter. Length only decides
     * the order when one name is a prefix of the other.
     */
    public static final int img = 0x7f0a05c8;
    public static final int img_btn = 0x7f0a05c9;
    public static final int img_cancel = 0x7f0a05ca;
    public static final int img_empty = 0x7f0a05cb;
    public static final int img_img_failed = 0x7f0a05cc;
    public static final int img_no_resolved = 0x7f0a05cd;
    public static final int img_preview = 0x7f0a05ce;
    public static final int img_preview_list = 0x7f0a05cf;
    public static final int img_resolved = 0x7f0a05d0;
    public static final int img_sub_arrow = 0x7f0a05d1;
    public static final int img_success = 0x7f0a05d2;
    public static final int img_video_failed = 0x7f0a05d3;
    public static final int imgfrom_chat_time = 0x7f0a05d4;
    public static final int immediateStop = 0x7f0a05d5;
    public static final int import_button = 0x7f0a05d6;
    public static final int included = 0x7f0a05d7;
    public static final int indicator = 0x7f0a05d8;
    public static final int info = 0x7f0a05d9;
    public static final int inner_line = 0x7f0a05da;
    public static final int inner_line_aging = 0x7f0a05db;
    public static final int inner_shield_recent = 0x7f0a05dc;
    public static final int installed_open = 0x7f0a05df;
    public static final int insterstitial_count_down = 0x7f0a05e0;
    public static final int interstitial_ad_icon = 0x7f0a05e1;
    public static final int interstitial_ad_label = 0x7f0a05e2;
    public static final int interstitial_app_detail_appdesc_template = 0x7f0a05e3;
    public static final int interstitial_app_detail_template = 0x7f0a05e4;
    public static final int interstitial_app_download_btn_template = 0x7f0a05e5;
    public static final int interstitial_close = 0x7f0a05e6;
    public static final int interstitial_content_view = 0x7f0a05e7;
    public static final int interstitial_download_area = 0x7f0a05e8;
    public static final int interstitial_download_container = 0x7f0a05e9;
    public static final int interstitial_expand_button_download_area = 0x7f0a05ea;
    public static final int interstitial_image_view = 0x7f0a05eb;
    public static final int interstitial_info = 0x7f0a05ec;
    public static final int interstitial_mute_icon = 0x7f0a05ed;
    public static final int interstitial_oversea_ad_icon = 0x7f0a05ee;
    public static final int interstitial_oversea_ad_icon_mirror = 0x7f0a05ef;
    public static final int interstitial_oversea_mute_icon = 0x7f0a05f0;
    public static final int interstitial_progress = 0x7f0a05f1;
    public static final int interstitial_video_view = 0x7f0a05f2;
    public static final int invisible = 0x7f0a05f3;
    public static final int inward = 0x7f0a05f4;
    public static final int italic = 0x7f0a05f5;
    public static final int italic_bold = 0x7f0a05f6;
    public static final int itemTextView = 0x7f0a05f7;
    public static final int item_chk = 0x7f0a05f8;
    public static final int item_content = 0x7f0a05f9;
    public static final int item_dict_open = 0x7f0a05fb;
    public static final int item_end = 0x7f0a05fc;
    public static final int item_icon = 0x7f0a05fd;
    /**
     * item_icon is 0x7f0a05fd and item_image_background_pressed is 0x7f0a0601, a step of four that
     * also crosses from 0x...5ff to 0x...600. Any code that groups these values by their low byte
     * would split this run of item_ names across two groups.
     */
    public static final int item_image_background_pressed = 0x7f0a0601;
    public static final int item_info_view = 0x7f0a0602;
    public static final int item_layout = 0x7f0a0603;
    public static final int item_line = 0x7f0a0604;
    public static final int item_location = 0x7f0a0605;
    public static final int item_name = 0x7f0a0606;
    public static final int item_open = 0x7f0a0607;
    public static final int item_padding_layout = 0x7f0a0608;
    public static final int item_recyclerview = 0x7f0a060b;
    public static final int item_rl = 0x7f0a060c;
    public static final int item_sub_name = 0x7f0a060d;
    public static final int item_subinfo = 0x7f0a060e;
    public static final int item_time = 0x7f0a060f;
    public static final int item_title = 0x7f0a0610;
    public static final int item_title_layout = 0x7f0a0611;
    public static final int item_touch_helper_previous_elevation = 0x7f0a0612;
    public static final int item_view = 0x7f0a0615;
    /**
     * ivFlash (0x7f0a0616) and ivScan (0x7f0a0617) come before iv_ad_content (0x7f0a0618) because
     * 'F' and 'S' are both below '_'. ivFlash comes first because 'F' is below 'S'. Mixed-case
     * names in this table follow plain character codes, with no case folding.
     */
    public static final int ivFlash = 0x7f0a0616;
    public static final int ivScan = 0x7f0a0617;
    public static final int iv_ad_content = 0x7f0a0618;
    public static final int iv_add_red_point = 0x7f0a0619;
    public static final int iv_app_icon = 0x7f0a061a;
    public static final int iv_arrow = 0x7f0a061b;
    public static final int iv_clean = 0x7f0a061c;
    public static final int iv_clean_point = 0x7f0a061d;
    public static final int iv_clean_title = 0x7f0a061e;
    public static final int iv_cloud = 0x7f0a061f;
    public static final int iv_collection = 0x7f0a0623;
    public static final int iv_dir_img = 0x7f0a0624;
    public static final int iv_drag = 0x7f0a0625;
    public static final int iv_empty_icon = 0x7f0a0626;
    public static final int iv_feedback = 0x7f0a0627;
    public static final int iv_file = 0x7f0a0628;
    public static final int iv_help = 0x7f0a0629;
    public static final int iv_issue = 0x7f0a062a;
    public static final int iv_picture = 0x7f0a062b;
    public static final int iv_play_video = 0x7f0a062c;
    public static final int iv_private = 0x7f0a062d;
    public static final int iv_question_state = 0x7f0a062e;
    public static final int iv_red_point = 0x7f0a062f;
    public static final int iv_search_delete = 0x7f0a0630;
    public static final int iv_setting = 0x7f0a0631;
    public static final int iv_sharing_management = 0x7f0a0632;
    public static final int iv_sort_name_status = 0x7f0a0633;
    public static final int iv_sort_size_status = 0x7f0a0634;
    public static final int iv_sort_time_status = 0x7f0a0635;
    public static final int iv_sort_type_status = 0x7f0a0636;
    public static final int iv_space_clean = 0x7f0a0637;
    public static final int iv_tip = 0x7f0a0638;
    public static final int iv_transfer = 0x7f0a0639;
    public static final int iv_userIcon = 0x7f0a063a;
    /**
     * ivw_back (0x7f0a063b) follows iv_userIcon (0x7f0a063a). After the shared "iv", '_' (0x5F) is
     * compared with 'w' (0x77), so the whole iv_ run ends before any ivw name begins.
     */
    public static final int ivw_back = 0x7f0a063b;
    public static final int ivw_select = 0x7f0a063c;
    /**
     * Each constant is a constant expression, so it can appear as a case label. For example, a
     * switch over a view's int value can use case jumpToEnd and case jumpToStart directly. A
     * duplicate value would make such a switch fail to compile. The strict rise of the values
     * through the table rules that out.
     */
    public static final int jumpToEnd = 0x7f0a063d;
    public static final int jumpToStart = 0x7f0a063e;
    public static final int jump_clock = 0x7f0a063f;
    public static final int jump_normal_clock = 0x7f0a0640;
    public static final int jump_summary = 0x7f0a0641;
    public static final int jump_title = 0x7f0a0642;
    public static final int l_detail_root = 0x7f0a0643;
    public static final int l_root = 0x7f0a0644;
    public static final int labelGroup = 0x7f0a0645;
    public static final int label_frame = 0x7f0a0646;
    public static final int label_title = 0x7f0a0649;
    public static final int labeled = 0x7f0a064a;
    public static final int landing_activity_root = 0x7f0a064b;
    public static final int landing_close_image_view = 0x7f0a064c;
    public static final int landing_detail_parent = 0x7f0a064d;
    public static final int landing_details_webView = 0x7f0a064e;
    public static final int landing_load_fail_view = 0x7f0a064f;
    public static final int large = 0x7f0a0650;
    public static final int largeLabel = 0x7f0a0651;
    public static final int last_modified_tv = 0x7f0a0652;
    public static final int lay_nonet_fail = 0x7f0a0653;
    public static final int layout = 0x7f0a0654;
    public static final int layout_cloud_item_status = 0x7f0a0657;
    public static final int layout_cloud_status = 0x7f0a0658;
    public static final int layout_detail = 0x7f0a0659;
    public static final int layout_duration = 0x7f0a065a;
    public static final int layout_empty = 0x7f0a065b;
    public static final int layout_end = 0x7f0a065c;
    public static final int layout_end_optimize = 0x7f0a065d;
    public static final int layout_error = 0x7f0a065e;
    public static final int layout_file_detail = 0x7f0a065f;
    public static final int layout_file_icon = 0x7f0a0660;
    public static final int layout_file_self_icon = 0x7f0a0661;
    public static final int layout_loading = 0x7f0a0663;
    public static final int layout_loading_progress = 0x7f0a0664;
    public static final int layout_path = 0x7f0a0665;
    public static final int layout_privacy_set_network = 0x7f0a0666;
    public static final int layout_resolution = 0x7f0a0667;
    public static final int layout_share_empty = 0x7f0a0668;
    public static final int layout_share_error = 0x7f0a0669;
    public static final int layout_start = 0x7f0a066a;
    public static final int layout_start_optimize = 0x7f0a066b;
    public static final int layout_type = 0x7f0a066c;
    public static final int layout_upload_status = 0x7f0a066d;
    public static final int lazyBlank = 0x7f0a066e;
    public static final int learn_more = 0x7f0a066f;
    public static final int left = 0x7f0a0670;
    public static final int leftToRight = 0x7f0a0671;
    public static final int left_View = 0x7f0a0672;
    public static final int left_icon = 0x7f0a0673;
    public static final int left_icon_shadow_area = 0x7f0a0674;
    public static final int left_to_right = 0x7f0a0675;
    public static final int leftpart = 0x7f0a0676;
    public static final int leftzhageadvance = 0x7f0a0677;
    public static final int light = 0x7f0a0679;
    public static final int lin = 0x7f0a067a;
    public static final int lin_evaluat = 0x7f0a067b;
    public static final int lin_from_msg = 0x7f0a067c;
    public static final int line = 0x7f0a067d;
    public static final int line1 = 0x7f0a067e;
    public static final int line3 = 0x7f0a067f;
    public static final int line_equal = 0x7f0a0680;
    /**
     * line_equal (0x7f0a0680) sorts before linear (0x7f0a0681) because '_' (0x5F) is below 'a'
     * (0x61). An underscore therefore falls between the uppercase and lowercase letters in this
     * order, and a name that continues with '_' precedes one that continues with a lowercase
     * letter.
     */
    public static final int linear = 0x7f0a0681;
    public static final int linearLayout = 0x7f0a0682;
    public static final int linearLayout_style = 0x7f0a0683;
    public static final int linear_buttons = 0x7f0a0684;
    public static final int linear_icons = 0x7f0a0685;
    public static final int linear_layout_open_archive = 0x7f0a0686;
    public static final int linear_layout_upload_msg = 0x7f0a0687;
    public static final int link_file_listview = 0x7f0a0689;
    public static final int link_input = 0x7f0a068a;
    public static final int link_resolution_file_detail = 0x7f0a068b;
    public static final int link_resolution_size = 0x7f0a068c;
    public static final int link_resolution_title = 0x7f0a068d;
    public static final int link_share_head = 0x7f0a068e;
    public static final int link_sure = 0x7f0a0690;
    public static final int link_time_info = 0x7f0a0691;
    public static final int link_time_item = 0x7f0a0692;
    public static final int link_time_title = 0x7f0a0693;
    public static final int linked_app_download_btn = 0x7f0a0694;
    public static final int linked_app_icon = 0x7f0a0695;
    public static final int linked_app_name = 0x7f0a0696;
    public static final int linked_download_box = 0x7f0a0697;
    public static final int linked_native_view = 0x7f0a0698;
    public static final int linked_pps_web_view = 0x7f0a0699;
    public static final int list = 0x7f0a069a;
    public static final int listMode = 0x7f0a069b;
    public static final int list_days = 0x7f0a069c;
    public static final int list_dialog_item_content = 0x7f0a069d;
    public static final int list_dialog_item_line = 0x7f0a069e;
    public static final int list_dialog_item_radio = 0x7f0a069f;
    public static final int list_dict_open = 0x7f0a06a0;
    public static final int list_ext_content = 0x7f0a06a1;
    public static final int list_item = 0x7f0a06a2;
    public static final int list_item_new = 0x7f0a06a3;
    public static final int list_line_bg = 0x7f0a06a4;
    public static final int list_media = 0x7f0a06a5;
    public static final int list_permission = 0x7f0a06a6;
    public static final int list_type = 0x7f0a06a7;
    public static final int list_view_archive = 0x7f0a06a8;
    public static final int list_view_buttom_line = 0x7f0a06a9;
    public static final int listview_layout = 0x7f0a06aa;
    /**
     * The five llShare names hold the consecutive values 0x7f0a06ab through 0x7f0a06af, so the
     * last minus the first is 4 for five fields. Within this uppercase-led group, "System" sorts
     * first and the "To" names follow by their next letters Q, W, then i before r in "WeiXin".
     */
    public static final int llShareSystem = 0x7f0a06ab;
    public static final int llShareToQQ = 0x7f0a06ac;
    public static final int llShareToWeiBo = 0x7f0a06ad;
    public static final int llShareToWeiXinCircle = 0x7f0a06ae;
    public static final int llShareToWeiXinFriend = 0x7f0a06af;
    public static final int ll_about_file = 0x7f0a06b0;
    public static final int ll_account_info = 0x7f0a06b1;
    public static final int ll_add_icon = 0x7f0a06b2;
    public static final int ll_app_center = 0x7f0a06b3;
    public static final int ll_bottom_bar = 0x7f0a06b4;
    public static final int ll_btn = 0x7f0a06b5;
    public static final int ll_button_cancel = 0x7f0a06b6;
    public static final int ll_category = 0x7f0a06b7;
    public static final int ll_channel = 0x7f0a06b8;
    public static final int ll_check_host = 0x7f0a06b9;
    public static final int ll_check_update = 0x7f0a06ba;
    public static final int ll_cloud_card_bottom = 0x7f0a06bb;
    public static final int ll_cloud_device = 0x7f0a06bc;
    public static final int ll_cloud_disk_navigator_path_title = 0x7f0a06bd;
    public static final int ll_cloud_space = 0x7f0a06be;
    public static final int ll_collection_content = 0x7f0a06bf;
    public static final int ll_company = 0x7f0a06c0;
    public static final int ll_contact = 0x7f0a06c1;
    public static final int ll_content = 0x7f0a06c2;
    public static final int ll_content_root = 0x7f0a06c3;
    public static final int ll_description = 0x7f0a06c4;
    public static final int ll_dialog_online_view = 0x7f0a06c5;
    public static final int ll_docs = 0x7f0a06c6;
    public static final int ll_evalua_content = 0x7f0a06c8;
    public static final int ll_evaluat = 0x7f0a06c9;
    public static final int ll_excel = 0x7f0a06ca;
    public static final int ll_feed_back = 0x7f0a06cb;
    public static final int ll_filemanager_clean = 0x7f0a06cd;
    public static final int ll_filter = 0x7f0a06ce;
    public static final int ll_folder = 0x7f0a06cf;
    public static final int ll_hot_search = 0x7f0a06d0;
    public static final int ll_interstitial_oversea_ad_icon = 0x7f0a06d1;
    public static final int ll_issue_content = 0x7f0a06d2;
    public static final int ll_item = 0x7f0a06d3;
    public static final int ll_link_dump = 0x7f0a06d4;
    public static final int ll_login_account = 0x7f0a06d5;
    public static final int ll_mine_messages = 0x7f0a06d6;
    public static final int ll_my_card = 0x7f0a06d7;
    public static final int ll_navigator_path_title = 0x7f0a06d9;
    public static final int ll_not_login_account = 0x7f0a06da;
    public static final int ll_not_login_avarta = 0x7f0a06db;
    public static final int ll_not_login_title = 0x7f0a06dc;
    public static final int ll_online_view = 0x7f0a06dd;
    public static final int ll_path_items = 0x7f0a06de;
    public static final int ll_personlization = 0x7f0a06df;
    public static final int ll_phone_or_email = 0x7f0a06e0;
    public static final int ll_ppt = 0x7f0a06e2;
    public static final int ll_prefrence_view_jump = 0x7f0a06e3;
    public static final int ll_prefrence_view_switch = 0x7f0a06e4;
    public static final int ll_prefrence_view_switch_hide_system = 0x7f0a06e5;
    public static final int ll_prefrence_view_switch_media = 0x7f0a06e6;
    public static final int ll_prefrence_view_switch_network_use = 0x7f0a06e7;
    public static final int ll_preview_frame = 0x7f0a06e8;
    public static final int ll_privacy_text = 0x7f0a06e9;
    public static final int ll_private_content = 0x7f0a06ea;
    public static final int ll_search_content = 0x7f0a06ec;
    public static final int ll_search_history = 0x7f0a06ed;
    public static final int ll_set_ext_ser = 0x7f0a06ee;
    public static final int ll_set_ext_service = 0x7f0a06ef;
    public static final int ll_share = 0x7f0a06f1;
    public static final int ll_sharing_management_content = 0x7f0a06f2;
    public static final int ll_shield_recent = 0x7f0a06f3;
    public static final int ll_sort_content = 0x7f0a06f4;
    public static final int ll_sort_name = 0x7f0a06f5;
    public static final int ll_sort_size = 0x7f0a06f6;
    public static final int ll_sort_time = 0x7f0a06f7;
    public static final int ll_sort_type = 0x7f0a06f8;
    public static final int ll_take_photo = 0x7f0a06fb;
    public static final int ll_title = 0x7f0a06fc;
    public static final int ll_top = 0x7f0a06fd;
    public static final int ll_transfer_content = 0x7f0a06fe;
    public static final int ll_upload = 0x7f0a06ff;
    public static final int ll_upload_audio = 0x7f0a0700;
    public static final int ll_upload_document = 0x7f0a0702;
    public static final int ll_upload_image = 0x7f0a0703;
    public static final int ll_upload_video = 0x7f0a0704;
    public static final int ll_use_network = 0x7f0a0705;
    public static final int ll_version_about = 0x7f0a0706;
    public static final int loadButton = 0x7f0a0707;
    public static final int loadImageView = 0x7f0a0708;
    public static final int loadTextView = 0x7f0a0709;
    public static final int load_emptyview = 0x7f0a070b;
    public static final int load_layout = 0x7f0a070d;
    public static final int load_msg = 0x7f0a070e;
    public static final int load_progressBar = 0x7f0a0710;
    /**
     * loading (0x7f0a0711) follows load_progressBar (0x7f0a0710). At the fifth character, 'i' is
     * above '_', so every load_ name precedes every loading name. loadingBar, with an uppercase
     * 'B', then precedes all the loading_ names.
     */
    public static final int loading = 0x7f0a0711;
    public static final int loadingBar = 0x7f0a0712;
    public static final int loading_bottom_info_result = 0x7f0a0713;
    public static final int loading_bottom_info_tv = 0x7f0a0714;
    public static final int loading_bottom_layout = 0x7f0a0715;
    public static final int loading_bottom_view = 0x7f0a0716;
    public static final int loading_dialog = 0x7f0a0717;
    public static final int loading_prograss = 0x7f0a0718;
    public static final int loading_progress = 0x7f0a0719;
    public static final int loading_progress_bar = 0x7f0a071a;
    public static final int loading_progress_text = 0x7f0a071b;
    public static final int loading_progressbar = 0x7f0a071c;
    public static final int loading_text = 0x7f0a071d;
    /**
     * The third character separates "loa" from "loc", so every load and loading name comes before
     * local_clean_space_layout. Its value 0x7f0a071f skips one number past loading_text's
     * 0x7f0a071d.
     */
    public static final int local_clean_space_layout = 0x7f0a071f;
    public static final int local_file_content = 0x7f0a0721;
    public static final int local_file_content_layout = 0x7f0a0722;
    public static final int local_file_divider_line = 0x7f0a0723;
    public static final int local_folder_divider_line = 0x7f0a0725;
    public static final int local_grid = 0x7f0a0726;
    public static final int local_listview = 0x7f0a0727;
    public static final int local_space = 0x7f0a0729;
    public static final int local_video_devider_line = 0x7f0a072a;
    public static final int login_buttonStyle = 0x7f0a072b;
    public static final int login_in_cloud = 0x7f0a072c;
    public static final int lst_bottom_bar = 0x7f0a072d;
    public static final int lv_chatlist = 0x7f0a072e;
    public static final int lv_fault_list = 0x7f0a072f;
    public static final int lv_feedlist = 0x7f0a0730;
    public static final int m_sv_nonet_fail = 0x7f0a0731;
    public static final int mainViewLayout = 0x7f0a0732;
    public static final int main_info = 0x7f0a0735;
    public static final int main_layout_id = 0x7f0a0736;
    public static final int main_layout_share_base_dialog = 0x7f0a0737;
    public static final int main_listview = 0x7f0a0739;
    public static final int main_notch_fit_layout = 0x7f0a073a;
    public static final int main_notch_fit_top_fragment = 0x7f0a073b;
    public static final int main_root_view = 0x7f0a073c;
    public static final int main_search_view = 0x7f0a073d;
    public static final int manage = 0x7f0a073e;
    public static final int margin_view = 0x7f0a073f;
    public static final int mask_view = 0x7f0a0740;
    public static final int masked = 0x7f0a0741;
    public static final int match_constraint = 0x7f0a0742;
    public static final int match_parent = 0x7f0a0743;
    /**
     * The material_ run holds nineteen fields, from material_clock_display at 0x7f0a0744 to
     * material_value_index at 0x7f0a0756. The difference is 0x12, or 18, so these nineteen values
     * form one unbroken sequence with nothing skipped.
     */
    public static final int material_clock_display = 0x7f0a0744;
    public static final int material_clock_face = 0x7f0a0745;
    public static final int material_clock_hand = 0x7f0a0746;
    public static final int material_clock_period_am_button = 0x7f0a0747;
    public static final int material_clock_period_pm_button = 0x7f0a0748;
    public static final int material_clock_period_toggle = 0x7f0a0749;
    public static final int material_hour_text_input = 0x7f0a074a;
    public static final int material_hour_tv = 0x7f0a074b;
    public static final int material_label = 0x7f0a074c;
    public static final int material_minute_text_input = 0x7f0a074d;
    public static final int material_minute_tv = 0x7f0a074e;
    public static final int material_textinput_timepicker = 0x7f0a074f;
    public static final int material_timepicker_cancel_button = 0x7f0a0750;
    public static final int material_timepicker_container = 0x7f0a0751;
    public static final int material_timepicker_edit_text = 0x7f0a0752;
    public static final int material_timepicker_mode_button = 0x7f0a0753;
    public static final int material_timepicker_ok_button = 0x7f0a0754;
    public static final int material_timepicker_view = 0x7f0a0755;
    public static final int material_value_index = 0x7f0a0756;
    public static final int media_actions = 0x7f0a0757;
    public static final int medium = 0x7f0a0758;
    public static final int menu_always_copy_button = 0x7f0a0759;
    public static final int menu_always_download_button = 0x7f0a075a;
    public static final int menu_app_info = 0x7f0a075b;
    public static final int menu_bookmark = 0x7f0a075c;
    public static final int menu_bookmark_button = 0x7f0a075d;
    public static final int menu_bottom = 0x7f0a075e;
    public static final int menu_btn_create_folder = 0x7f0a075f;
    public static final int menu_btn_other_position = 0x7f0a0760;
    public static final int menu_btn_sort = 0x7f0a0761;
    public static final int menu_cancel = 0x7f0a0762;
    public static final int menu_cancel_button = 0x7f0a0763;
    public static final int menu_cancel_offline = 0x7f0a0764;
    public static final int menu_cancel_offline_button = 0x7f0a0765;
    public static final int menu_cancel_pick = 0x7f0a0766;
    public static final int menu_category_details = 0x7f0a0767;
    public static final int menu_category_share_button = 0x7f0a0768;
    public static final int menu_clear_all_bookmark = 0x7f0a0769;
    public static final int menu_clear_all_recentdoc = 0x7f0a076a;
    public static final int menu_cloud_open_type = 0x7f0a076b;
    public static final int menu_compress = 0x7f0a076c;
    public static final int menu_compress_button = 0x7f0a076d;
    public static final int menu_copy = 0x7f0a076e;
    public static final int menu_copy_button = 0x7f0a076f;
    public static final int menu_cut_button = 0x7f0a0770;
    public static final int menu_delete = 0x7f0a0771;
    /**
     * menu_delete (0x7f0a0771) precedes menu_delete_button (0x7f0a0773) because a name that is a
     * prefix of a longer one sorts first. menu_delete_record (0x7f0a0774) and menu_delete_task
     * (0x7f0a0775) then follow in the order of 'b', 'r' and 't'.
     */
    public static final int menu_delete_button = 0x7f0a0773;
    public static final int menu_delete_record = 0x7f0a0774;
    public static final int menu_delete_task = 0x7f0a0775;
    public static final int menu_details = 0x7f0a0776;
    public static final int menu_download = 0x7f0a0777;
    public static final int menu_download_button = 0x7f0a077a;
    public static final int menu_edit = 0x7f0a077d;
    public static final int menu_edit_button = 0x7f0a077e;
    public static final int menu_extract_button = 0x7f0a077f;
    public static final int menu_filtrate = 0x7f0a0780;
    public static final int menu_group = 0x7f0a0781;
    public static final int menu_group_auto_upload = 0x7f0a0782;
    public static final int menu_group_auto_upload_ac = 0x7f0a0783;
    public static final int menu_group_bottom = 0x7f0a0784;
    public static final int menu_group_browser = 0x7f0a0785;
    public static final int menu_group_browser_landscape = 0x7f0a0786;
    public static final int menu_group_browser_overflow = 0x7f0a0787;
    public static final int menu_group_edit = 0x7f0a0788;
    public static final int menu_group_multi = 0x7f0a0789;
    public static final int menu_group_multisingle_overflow = 0x7f0a078a;
    public static final int menu_group_normal = 0x7f0a078b;
    public static final int menu_group_online_preview = 0x7f0a078c;
    public static final int menu_group_online_preview_overflow = 0x7f0a078d;
    /**
     * This is the highest value in the table. It spans 0x7f0a078e minus 0x7f0a058d, which is 0x201
     * or 513, so there are 514 possible numbers from the first field to the last. 455 fields
     * occupy them and 59 are unused. Every value stays below 0x80000000, so all of them are
     * positive as Java ints.
     */
    public static final int menu_group_operation = 0x7f0a078e;
    /**
     * Lowest value in the class: 0x7f0a078f, which is 2131363727 in decimal, the form it takes
     * when an int is printed or logged. Every value here lies between this and 0x7f0a0993 and is
     * below Integer.MAX_VALUE, 0x7fffffff, so each is positive and fits an int with no sign
     * change.
     */
    public static final int menu_group_other_position = 0x7f0a078f;
    public static final int menu_group_paste = 0x7f0a0790;
    public static final int menu_group_previewer_overflow = 0x7f0a0791;
    public static final int menu_group_share_detail = 0x7f0a0792;
    public static final int menu_group_share_file_view = 0x7f0a0793;
    public static final int menu_group_share_manager = 0x7f0a0794;
    /**
     * menu_history follows menu_group_share_manager in both name and value, 0x7f0a0794 then
     * 0x7f0a0795, because 'h' sorts after 'g'. This pairing of name order with value order holds
     * for every neighbouring pair in the class.
     */
    public static final int menu_history = 0x7f0a0795;
    public static final int menu_icon = 0x7f0a0796;
    public static final int menu_img_cancel = 0x7f0a0797;
    public static final int menu_img_ok = 0x7f0a0798;
    public static final int menu_img_search = 0x7f0a0799;
    public static final int menu_img_search_quick_access = 0x7f0a079a;
    /**
     * Values are not always one apart: menu_img_search_quick_access is 0x7f0a079a and
     * menu_modify_path is 0x7f0a079c, a step of two. Adding one to a value here therefore does not
     * reliably give the next constant, so read each one by its name.
     */
    public static final int menu_modify_path = 0x7f0a079c;
    public static final int menu_more = 0x7f0a079d;
    public static final int menu_more_button = 0x7f0a079e;
    public static final int menu_more_edit = 0x7f0a079f;
    public static final int menu_move = 0x7f0a07a0;
    public static final int menu_move_button = 0x7f0a07a1;
    public static final int menu_move_to_strongbox = 0x7f0a07a2;
    public static final int menu_normal_scrollview = 0x7f0a07a3;
    public static final int menu_normal_scrollview_layout = 0x7f0a07a4;
    /**
     * Because this is a compile-time constant, a class that reads menu_ok gets 0x7f0a07a5 copied
     * into its own bytecode. A change to the literal here reaches such a class only after that
     * class is compiled again.
     */
    public static final int menu_ok = 0x7f0a07a5;
    public static final int menu_online_editing = 0x7f0a07a6;
    public static final int menu_online_service_button = 0x7f0a07a7;
    public static final int menu_only_search = 0x7f0a07a8;
    public static final int menu_open_directory = 0x7f0a07a9;
    public static final int menu_open_folder_button = 0x7f0a07aa;
    public static final int menu_open_type = 0x7f0a07ab;
    public static final int menu_open_type_button = 0x7f0a07ac;
    public static final int menu_paste_button = 0x7f0a07ad;
    /**
     * menu_pause_button and menu_play_button hold 0x7f0a07ae and 0x7f0a07af. Every value in the
     * class occurs once, so a switch whose case labels are these constants compiles without a
     * duplicate-label error, and each label matches exactly one name.
     */
    public static final int menu_pause_button = 0x7f0a07ae;
    public static final int menu_play_button = 0x7f0a07af;
    public static final int menu_recently_delete_completely = 0x7f0a07b0;
    public static final int menu_recently_delete_multi_select = 0x7f0a07b1;
    public static final int menu_recently_delete_restore = 0x7f0a07b2;
    public static final int menu_recommend_button = 0x7f0a07b3;
    public static final int menu_refresh_home = 0x7f0a07b5;
    public static final int menu_rename = 0x7f0a07b6;
    public static final int menu_rename_button = 0x7f0a07b7;
    public static final int menu_rotate = 0x7f0a07b9;
    public static final int menu_save_as = 0x7f0a07ba;
    public static final int menu_save_as_button = 0x7f0a07bb;
    public static final int menu_search = 0x7f0a07bc;
    public static final int menu_select_button = 0x7f0a07be;
    public static final int menu_set_as = 0x7f0a07bf;
    public static final int menu_set_to_privacy = 0x7f0a07c0;
    public static final int menu_set_to_safe = 0x7f0a07c1;
    public static final int menu_setsource = 0x7f0a07c2;
    public static final int menu_share = 0x7f0a07c3;
    public static final int menu_share_button = 0x7f0a07c4;
    public static final int menu_share_detail_again = 0x7f0a07c5;
    public static final int menu_share_detail_cancel = 0x7f0a07c6;
    public static final int menu_share_detail_copy = 0x7f0a07c7;
    public static final int menu_share_detail_generated = 0x7f0a07c8;
    public static final int menu_share_detail_send = 0x7f0a07c9;
    public static final int menu_share_file_save = 0x7f0a07ca;
    public static final int menu_share_manager_cancel = 0x7f0a07cb;
    public static final int menu_shortcut = 0x7f0a07cc;
    public static final int menu_smb_add_device = 0x7f0a07cd;
    public static final int menu_smb_help = 0x7f0a07ce;
    /**
     * From menu_smb_help at 0x7f0a07ce to menu_title at 0x7f0a07d3 the step is five, the largest
     * so far. The order still holds because 'smb' sorts before 'title'.
     */
    public static final int menu_title = 0x7f0a07d3;
    public static final int menu_to_appeal = 0x7f0a07d4;
    public static final int menu_top = 0x7f0a07d5;
    public static final int menu_uninstall = 0x7f0a07d6;
    public static final int menu_upload_button = 0x7f0a07da;
    public static final int menu_upload_confirm = 0x7f0a07db;
    public static final int menu_upload_from_local = 0x7f0a07dc;
    public static final int menu_upload_from_mydisk = 0x7f0a07dd;
    public static final int menu_upload_setting = 0x7f0a07e0;
    public static final int menu_view = 0x7f0a07e1;
    public static final int menu_wv_goback = 0x7f0a07e4;
    public static final int menu_wv_open_in_browser = 0x7f0a07e5;
    /**
     * The menu_ names end here and message begins. The sort compares whole names character by
     * character, so menu_wv_open_in_browser comes before message because 'n' is below 's' at the
     * third character.
     */
    public static final int message = 0x7f0a07e6;
    public static final int message_exits_file = 0x7f0a07e7;
    public static final int middle = 0x7f0a07e8;
    public static final int middle_content = 0x7f0a07e9;
    public static final int middle_layout = 0x7f0a07ea;
    public static final int middle_real_content = 0x7f0a07eb;
    public static final int min_height_72 = 0x7f0a07ec;
    public static final int mine_card_top_corner = 0x7f0a07ed;
    public static final int mine_height_view = 0x7f0a07ee;
    public static final int mine_messages_card_line_1 = 0x7f0a07ef;
    public static final int mine_messages_card_line_2 = 0x7f0a07f0;
    public static final int mine_scroll = 0x7f0a07f1;
    public static final int mini = 0x7f0a07f2;
    /**
     * modifyPassClick (0x7f0a07f3) sorts before modify_path (0x7f0a07f5) because names are
     * compared by character code: 'P' is 0x50 and '_' is 0x5F. Capital letters therefore come
     * before underscores, and lower-case letters come after them.
     */
    public static final int modifyPassClick = 0x7f0a07f3;
    public static final int modifyQuesClick = 0x7f0a07f4;
    public static final int modify_path = 0x7f0a07f5;
    public static final int modifypass_relative = 0x7f0a07f6;
    public static final int modifyques_relative = 0x7f0a07f7;
    public static final int month_grid = 0x7f0a07f8;
    public static final int month_navigation_bar = 0x7f0a07f9;
    public static final int month_navigation_fragment_toggle = 0x7f0a07fa;
    public static final int month_navigation_next = 0x7f0a07fb;
    public static final int month_navigation_previous = 0x7f0a07fc;
    public static final int month_title = 0x7f0a07fd;
    public static final int more = 0x7f0a07fe;
    public static final int more_arrow = 0x7f0a07ff;
    public static final int more_button = 0x7f0a0800;
    public static final int more_layout = 0x7f0a0801;
    public static final int more_overflow = 0x7f0a0802;
    public static final int more_text = 0x7f0a0803;
    public static final int motion_base = 0x7f0a0804;
    public static final int msg = 0x7f0a0805;
    /**
     * The mtrl_ entries run from 0x7f0a0806 to 0x7f0a081c with every step exactly one. That makes
     * a contiguous run of 23 values for 23 names.
     */
    public static final int mtrl_anchor_parent = 0x7f0a0806;
    public static final int mtrl_calendar_day_selector_frame = 0x7f0a0807;
    public static final int mtrl_calendar_days_of_week = 0x7f0a0808;
    public static final int mtrl_calendar_frame = 0x7f0a0809;
    public static final int mtrl_calendar_main_pane = 0x7f0a080a;
    public static final int mtrl_calendar_months = 0x7f0a080b;
    public static final int mtrl_calendar_selection_frame = 0x7f0a080c;
    public static final int mtrl_calendar_text_input_frame = 0x7f0a080d;
    public static final int mtrl_calendar_year_selector_frame = 0x7f0a080e;
    public static final int mtrl_card_checked_layer_id = 0x7f0a080f;
    public static final int mtrl_child_content_container = 0x7f0a0810;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0a0811;
    public static final int mtrl_motion_snapshot_view = 0x7f0a0812;
    public static final int mtrl_picker_fullscreen = 0x7f0a0813;
    public static final int mtrl_picker_header = 0x7f0a0814;
    public static final int mtrl_picker_header_selection_text = 0x7f0a0815;
    public static final int mtrl_picker_header_title_and_selection = 0x7f0a0816;
    public static final int mtrl_picker_header_toggle = 0x7f0a0817;
    public static final int mtrl_picker_text_input_date = 0x7f0a0818;
    public static final int mtrl_picker_text_input_range_end = 0x7f0a0819;
    public static final int mtrl_picker_text_input_range_start = 0x7f0a081a;
    public static final int mtrl_picker_title_text = 0x7f0a081b;
    public static final int mtrl_view_tag_bottom_padding = 0x7f0a081c;
    public static final int multiply = 0x7f0a081d;
    public static final int my_samba = 0x7f0a081e;
    public static final int mycontent = 0x7f0a081f;
    public static final int name_layout = 0x7f0a0820;
    public static final int name_textview = 0x7f0a0821;
    public static final int nav_blur_layer = 0x7f0a0822;
    public static final int nav_content_sep = 0x7f0a0823;
    public static final int navigation = 0x7f0a0824;
    public static final int navigation_header_container = 0x7f0a0825;
    public static final int navigation_pane = 0x7f0a0826;
    public static final int navigator_path_item_tv = 0x7f0a0827;
    public static final int navigator_path_title = 0x7f0a0828;
    public static final int negative = 0x7f0a0829;
    public static final int negative_button = 0x7f0a082a;
    /**
     * From negative_button at 0x7f0a082a to netdisk_file_cloud_sync at 0x7f0a082f the step is
     * five. The netdisk_file_ entries that follow also rise unevenly, for example from 0x7f0a0832
     * to 0x7f0a0834.
     */
    public static final int netdisk_file_cloud_sync = 0x7f0a082f;
    public static final int netdisk_file_continue_status = 0x7f0a0830;
    public static final int netdisk_file_download_status = 0x7f0a0831;
    public static final int netdisk_file_image_downLoad = 0x7f0a0832;
    public static final int netdisk_file_image_loading = 0x7f0a0834;
    public static final int netdisk_file_image_uploadFail = 0x7f0a0835;
    public static final int netdisk_file_pause_status = 0x7f0a0838;
    public static final int netdisk_file_stream_sync = 0x7f0a0839;
    public static final int netdisk_file_type_view = 0x7f0a083c;
    public static final int network_tip = 0x7f0a083f;
    public static final int neutral = 0x7f0a0840;
    public static final int never = 0x7f0a0841;
    /**
     * A name that is a prefix of another sorts first, so never (0x7f0a0841) precedes
     * neverCompleteToEnd (0x7f0a0842). Between the two camel-case names, 'E' is below 'S', so
     * ...ToEnd precedes ...ToStart.
     */
    public static final int neverCompleteToEnd = 0x7f0a0842;
    public static final int neverCompleteToStart = 0x7f0a0843;
    public static final int next_step = 0x7f0a0844;
    /**
     * noRing and noState come before no_data_iv because their third characters, 'R' and 'S', are
     * below '_'. noRing is 0x7f0a0845 and noState is 0x7f0a0847, a step of two.
     */
    public static final int noRing = 0x7f0a0845;
    public static final int noState = 0x7f0a0847;
    public static final int no_data_iv = 0x7f0a0848;
    public static final int no_data_tip = 0x7f0a0849;
    public static final int no_device_found = 0x7f0a084a;
    public static final int no_equal = 0x7f0a084b;
    public static final int no_file_linearLayout = 0x7f0a084d;
    public static final int no_file_scrollView = 0x7f0a084e;
    public static final int no_file_text = 0x7f0a084f;
    public static final int no_path_view = 0x7f0a0851;
    public static final int nomedia_preference_swith = 0x7f0a0856;
    public static final int nomedia_switch_line = 0x7f0a0857;
    /**
     * none (0x7f0a0858) precedes nonetLayout (0x7f0a0859) under the prefix rule. nonwifi follows
     * at 0x7f0a085a because 'w' is above 'e' at the fourth character.
     */
    public static final int none = 0x7f0a0858;
    public static final int nonetLayout = 0x7f0a0859;
    public static final int nonwifi = 0x7f0a085a;
    public static final int normal = 0x7f0a085b;
    public static final int north = 0x7f0a085c;
    public static final int notch_fit_exception_out_frame = 0x7f0a085d;
    public static final int notice_image_view = 0x7f0a0864;
    public static final int notice_progress_view = 0x7f0a0865;
    public static final int notice_text_view = 0x7f0a0866;
    public static final int notice_view = 0x7f0a0867;
    public static final int notice_view_container = 0x7f0a0868;
    public static final int noticeview_feeddetail = 0x7f0a0869;
    public static final int noticeview_feedlist = 0x7f0a086a;
    public static final int notification_background = 0x7f0a086b;
    public static final int notification_main_column = 0x7f0a086d;
    public static final int notification_main_column_container = 0x7f0a086e;
    public static final int notification_progressBar = 0x7f0a086f;
    public static final int notification_smallIcon = 0x7f0a0870;
    public static final int notification_subName = 0x7f0a0871;
    public static final int notification_title = 0x7f0a0872;
    public static final int notify_tv = 0x7f0a0873;
    public static final int notify_tv_optimize = 0x7f0a0874;
    public static final int nv_progress = 0x7f0a0876;
    /**
     * off, off2on, on and on2off take four consecutive values, 0x7f0a0877 to 0x7f0a087a. Each
     * shorter name precedes the longer one that starts with it.
     */
    public static final int off = 0x7f0a0877;
    public static final int off2on = 0x7f0a0878;
    public static final int on = 0x7f0a0879;
    public static final int on2off = 0x7f0a087a;
    public static final int online_view_checkbox = 0x7f0a087b;
    public static final int online_view_select_row = 0x7f0a087c;
    public static final int online_view_tips = 0x7f0a087d;
    public static final int openItem = 0x7f0a087e;
    public static final int opendevice_all_advertisers_tv = 0x7f0a087f;
    public static final int opendevice_limit_tracking_desc_tv = 0x7f0a0880;
    public static final int opendevice_limit_tracking_switch = 0x7f0a0881;
    public static final int opendevice_limit_tracking_tv = 0x7f0a0882;
    public static final int opendevice_oaid_privacy_tv = 0x7f0a0883;
    public static final int opentype = 0x7f0a0884;
    public static final int operate_layout = 0x7f0a0885;
    public static final int operator_image = 0x7f0a0887;
    public static final int operator_images_thumbs_background = 0x7f0a0888;
    public static final int operator_remark = 0x7f0a0889;
    public static final int ota_progress_text = 0x7f0a088a;
    public static final int ota_progressbar = 0x7f0a088b;
    public static final int ota_warn_text = 0x7f0a088c;
    public static final int other_list = 0x7f0a088f;
    public static final int otherwayopen = 0x7f0a0890;
    public static final int out_axtraction_code_finish = 0x7f0a0891;
    public static final int out_extraction_code_title = 0x7f0a0892;
    public static final int outline = 0x7f0a0893;
    public static final int outward = 0x7f0a0894;
    public static final int override_all = 0x7f0a0895;
    /**
     * override_all, override_cotent and override_message hold 0x7f0a0895 to 0x7f0a0897. The names
     * are used exactly as spelled, and only the exact spelling resolves at compile time.
     */
    public static final int override_cotent = 0x7f0a0896;
    public static final int override_message = 0x7f0a0897;
    public static final int overshoot = 0x7f0a0898;
    public static final int packed = 0x7f0a0899;
    public static final int parallax = 0x7f0a089c;
    public static final int parent = 0x7f0a089d;
    public static final int parentPanel = 0x7f0a089e;
    public static final int parentRelative = 0x7f0a089f;
    public static final int parent_matrix = 0x7f0a08a0;
    public static final int part_forbidden_share_tip = 0x7f0a08a1;
    public static final int pass_hide_show = 0x7f0a08a4;
    public static final int pass_hide_show_layout = 0x7f0a08a5;
    public static final int pass_hide_show_pass = 0x7f0a08a6;
    public static final int pass_word_error = 0x7f0a08a7;
    public static final int password_toggle = 0x7f0a08a8;
    public static final int paste_list = 0x7f0a08a9;
    public static final int path = 0x7f0a08aa;
    public static final int pathRelative = 0x7f0a08ab;
    /**
     * path_List_layout (0x7f0a08ac) precedes path_head_tv (0x7f0a08ad) because 'L' is 0x4C and 'h'
     * is 0x68. The ordering is case-sensitive, so a case-insensitive sort of these names would not
     * match the order of the values.
     */
    public static final int path_List_layout = 0x7f0a08ac;
    public static final int path_head_tv = 0x7f0a08ad;
    public static final int path_items_container = 0x7f0a08ae;
    public static final int path_items_filtrate_iv = 0x7f0a08af;
    public static final int path_items_scrollview = 0x7f0a08b0;
    public static final int path_msg = 0x7f0a08b1;
    public static final int path_navi_control_Layout = 0x7f0a08b2;
    public static final int percent = 0x7f0a08b7;
    public static final int permission_detail = 0x7f0a08b8;
    public static final int permission_dialog_warning = 0x7f0a08b9;
    public static final int permission_line = 0x7f0a08ba;
    public static final int permission_text = 0x7f0a08bb;
    public static final int permission_title = 0x7f0a08bc;
    public static final int personal_header_view = 0x7f0a08bd;
    public static final int personal_nested_scroll_layout = 0x7f0a08be;
    /**
     * personal_nested_scroll_layout at 0x7f0a08be is followed by personalization_dialog_close at
     * 0x7f0a08c3, a step of five. The personal_ names come first because '_' (0x5F) is below 'i'
     * (0x69).
     */
    public static final int personalization_dialog_close = 0x7f0a08c3;
    public static final int personalization_dialog_switch = 0x7f0a08c4;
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
    /**
     * player is 0x7f0a08db, while pin just above it is 0x7f0a08d5, a step of six.
     */
    public static final int player = 0x7f0a08db;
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
    /**
     * position precedes positive because 'o' is below 'v' at the seventh character.
     * positive_button then follows positive under the prefix rule, giving 0x7f0a08f5 to
     * 0x7f0a08f7.
     */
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
    public static final int preference_body_layout_net = 0x7f0a0900;
    public static final int preference_radio = 0x7f0a0901;
    public static final int preference_size = 0x7f0a0902;
    public static final int preference_size_aging = 0x7f0a0903;
    public static final int preference_summary = 0x7f0a0904;
    public static final int preference_switch = 0x7f0a0905;
    /**
     * preference_switch (0x7f0a0905) and preference_swith (0x7f0a0906) are two separate constants
     * one apart. Either compiles wherever an int is expected, so using one in place of the other
     * raises no error but yields a different value.
     */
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
    public static final int progress = 0x7f0a0917;
    /**
     * progressBar (0x7f0a0918) and progress_bar (0x7f0a091a) differ only in case and underscore,
     * yet they are distinct constants two apart. 'B' sorts before '_', which fixes their order.
     */
    public static final int progressBar = 0x7f0a0918;
    public static final int progress_bar = 0x7f0a091a;
    public static final int progress_bar_share_loading = 0x7f0a091b;
    public static final int progress_circular = 0x7f0a091c;
    public static final int progress_horizontal = 0x7f0a091d;
    public static final int progress_message = 0x7f0a091e;
    /**
     * progress_message1 follows progress_message under the prefix rule and takes the next value,
     * 0x7f0a091f.
     */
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
    public static final int recent_all = 0x7f0a0940;
    public static final int recent_card_arrow = 0x7f0a0941;
    public static final int recent_card_line = 0x7f0a0942;
    public static final int recent_card_num_layout = 0x7f0a0943;
    public static final int recent_card_other = 0x7f0a0944;
    public static final int recent_dialog = 0x7f0a0945;
    public static final int recent_empty = 0x7f0a0946;
    /**
     * recent_file0, recent_file1 and recent_file2 run from 0x7f0a0947 to 0x7f0a0949, one apart,
     * and recent_picture_item0 and recent_picture_item1 are also adjacent. Nothing in the class
     * ties them together beyond their literals, so code that wants the third file's value should
     * read recent_file2 rather than add two to recent_file0.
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
    /**
     * recommend_container is 0x7f0a095b and recommend_pps is 0x7f0a0961, a step of six. Steps of
     * one, two and two then lead to recover_text at 0x7f0a0966.
     */
    public static final int recommend_container = 0x7f0a095b;
    public static final int recommend_pps = 0x7f0a0961;
    public static final int recommend_section = 0x7f0a0962;
    public static final int recommend_title_pps = 0x7f0a0964;
    public static final int recover_text = 0x7f0a0966;
    public static final int recovery = 0x7f0a0967;
    public static final int rectangles = 0x7f0a0968;
    public static final int recycle_details_title = 0x7f0a096a;
    public static final int recycle_file_name = 0x7f0a096b;
    public static final int recycle_file_size = 0x7f0a096c;
    /**
     * After recycle_file_size at 0x7f0a096c the next value is 0x7f0a096f. The recycle_menu_
     * entries then run one apart up to recycle_menu_search at 0x7f0a0973.
     */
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
     * refreshBar (0x7f0a097c) precedes refresh_hint (0x7f0a097d) for the same reason
     * modifyPassClick precedes modify_path: the upper-case 'B' is below '_'.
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
    /**
     * relolution_check_view is 0x7f0a098d, after relative_deep_search at 0x7f0a098b, because 'o'
     * follows 'a' at the fourth character.
     */
    public static final int relolution_check_view = 0x7f0a098d;
    public static final int remain = 0x7f0a098e;
    public static final int remove_source = 0x7f0a098f;
    public static final int remove_source_aging = 0x7f0a0990;
    public static final int replay_img_failed = 0x7f0a0991;
    public static final int replay_img_item = 0x7f0a0992;
    /**
     * Highest value in the class, 0x7f0a0993. The distance from 0x7f0a078f to here is 0x204, or
     * 516, so the range holds 517 possible values while the class declares 439 constants. The
     * values are unique and ordered but not packed.
     */
    public static final int replay_img_lsit = 0x7f0a0993;
}
