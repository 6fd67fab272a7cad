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
}
