/*
 * Gives every string resource of this app a named int identifier, so callers hand a field such as
 * CS_retry to an Android lookup like Context.getString(int) instead of writing the raw number.
 * There are no methods and no state that changes. Each of the 850 fields is a public static final
 * int with a literal initializer, which makes it a compile-time constant that javac copies into
 * every class that reads it. Names appear in character-code order and the values rise strictly
 * along that order, so no two fields share a value.
 */
package com.huawei.hicloud.sync;

/**
 * Final and without a declared constructor, so it cannot be subclassed but still gets Java's
 * implicit public no-argument constructor; an instance would carry nothing, since every member is
 * static. Reading a field never triggers initialization of this class, because constant variables
 * are resolved at compile time. For the same reason, a changed value reaches only classes compiled
 * after the change, while older class files keep the old number.
 */
public final class R$string {
    /**
     * The smallest value in the class. The largest, zhi_zi, is 2131430563, so the values span
     * 2131430563 - 2131427338 = 3225 steps, or 3226 possible numbers. Only 850 of them are used,
     * so the other 2376 numbers in that range match no field here, and a number taken from inside
     * the range is not guaranteed to equal any constant.
     */
    public static final int CS_ERR_for_cannot_conn_service = 2131427338;
    public static final int CS_ERR_for_unable_get_data = 2131427339;
    public static final int CS_area_not_support_service = 2131427340;
    public static final int CS_back = 2131427341;
    public static final int CS_bind_devices_excess = 2131427342;
    /**
     * The value jumps from 2131427342 on the previous field to 2131427353 here, a step of 11, so
     * neighbours in this list do not differ by a fixed amount. Adding an offset to one identifier
     * to get another, for example CS_bind_devices_excess + 1 = 2131427343, can yield a number that
     * no field holds.
     */
    public static final int CS_email_already_verified = 2131427353;
    public static final int CS_go_settings = 2131427354;
    public static final int CS_install = 2131427355;
    public static final int CS_logout_apps = 2131427356;
    public static final int CS_network_connect_error = 2131427357;
    public static final int CS_next = 2131427358;
    public static final int CS_no_network_content = 2131427359;
    public static final int CS_overload_message = 2131427360;
    public static final int CS_permission_warning_tip = 2131427361;
    public static final int CS_read_phone_state_permission = 2131427362;
    /**
     * CS_retry (2131427363) is one of several retry constants with separate values: retry is
     * 2131429752 and hms_retry is 2131428931. Each is an independent int, so passing one where
     * another was meant selects a different resource even though the names look alike, and the
     * compiler cannot catch the swap.
     */
    public static final int CS_retry = 2131427363;
    public static final int CS_server_unavailable_title = 2131427364;
    public static final int CS_sim_card_unavailable = 2131427365;
    public static final int CS_system_error_tip = 2131427366;
    public static final int CS_title_tips = 2131427367;
    public static final int CS_waiting_progress_message = 2131427368;
    public static final int CS_webview_copy_link = 2131427369;
    public static final int CS_webview_goback = 2131427370;
    public static final int CS_webview_open_in_browser = 2131427371;
    public static final int CS_webview_toast_copy_done = 2131427372;
    /**
     * CloudSetting_take_picture comes after all CS_ names because the ordering compares character
     * codes and does not ignore case. The second characters are 'S' (83) in CS_ and 'l' (108)
     * here, so every CS_ name comes first. The same rule puts every name that starts with an
     * uppercase letter ahead of every lowercase one, which is why abc_ follows
     * NoUpdateFound_20160113.
     */
    public static final int CloudSetting_take_picture = 2131427373;
    /**
     * HiCloud_app_name (2131427376) is distinct from app_name (2131427498), hmscore_app_name
     * (2131428939) and update_app_name (2131430421); none of these numbers is derived from
     * another. The step of 3 from the previous field (2131427373) is one more place where
     * consecutive fields do not hold consecutive values.
     */
    public static final int HiCloud_app_name = 2131427376;
    public static final int NoUpdateFound_20160113 = 2131427377;
    /**
     * The abc_ fields form an unbroken run: 27 names from here to abc_toolbar_collapse_description
     * take every value from 2131427379 to 2131427405. The run is only a property of the current
     * values and not a rule this class enforces, so no code should index into it by position.
     */
    public static final int abc_action_bar_home_description = 2131427379;
    public static final int abc_action_bar_up_description = 2131427380;
    public static final int abc_action_menu_overflow_description = 2131427381;
    public static final int abc_action_mode_done = 2131427382;
    public static final int abc_activity_chooser_view_see_all = 2131427383;
    public static final int abc_activitychooserview_choose_application = 2131427384;
    public static final int abc_capital_off = 2131427385;
    public static final int abc_capital_on = 2131427386;
    public static final int abc_menu_alt_shortcut_label = 2131427387;
    public static final int abc_menu_ctrl_shortcut_label = 2131427388;
    public static final int abc_menu_delete_shortcut_label = 2131427389;
    public static final int abc_menu_enter_shortcut_label = 2131427390;
    public static final int abc_menu_function_shortcut_label = 2131427391;
    public static final int abc_menu_meta_shortcut_label = 2131427392;
    public static final int abc_menu_shift_shortcut_label = 2131427393;
    public static final int abc_menu_space_shortcut_label = 2131427394;
    public static final int abc_menu_sym_shortcut_label = 2131427395;
    public static final int abc_prepend_shortcut_label = 2131427396;
    public static final int abc_search_hint = 2131427397;
    public static final int abc_searchview_description_clear = 2131427398;
    public static final int abc_searchview_description_query = 2131427399;
    public static final int abc_searchview_description_search = 2131427400;
    public static final int abc_searchview_description_submit = 2131427401;
    public static final int abc_searchview_description_voice = 2131427402;
    public static final int abc_shareactionprovider_share_with = 2131427403;
    public static final int abc_shareactionprovider_share_with_application = 2131427404;
    public static final int abc_toolbar_collapse_description = 2131427405;
    /**
     * After abc_toolbar_collapse_description at 2131427405 the values resume here at 2131427413, a
     * step of 8, so a new name prefix does not start at a predictable number.
     */
    public static final int account_cancel = 2131427413;
    public static final int account_exception_create_share_link_failed = 2131427414;
    public static final int account_inconsistent_alert = 2131427415;
    /**
     * account_inconsistent_alert is 2131427415 and this field is 2131427417, so 2131427416 lies
     * inside the account_ family yet matches no field. Even a single family's values can have
     * holes.
     */
    public static final int account_inconsistent_btn_ok = 2131427417;
    public static final int account_logout = 2131427418;
    public static final int account_manager = 2131427419;
    public static final int ag_sdk_cbg_root = 2131427455;
    public static final int alert = 2131427468;
    public static final int alert_net_disconnect = 2131427469;
    public static final int alert_net_disconnect_new = 2131427471;
    public static final int alert_net_disconnect_try_again = 2131427472;
    public static final int app_cancel_download = 2131427482;
    /**
     * app_name sits at 2131427498, 16 above app_cancel_download (2131427482), which comes first
     * because 'c' sorts before 'n'. appbar_scrolling_view_behavior follows at 2131427503 because
     * in "app_" against "appb" the '_' (95) sorts before 'b' (98).
     */
    public static final int app_name = 2131427498;
    public static final int appbar_scrolling_view_behavior = 2131427503;
    public static final int backup_about_version = 2131427565;
    public static final int backup_conditon_lock = 2131427566;
    public static final int backup_music = 2131427567;
    public static final int beta_message = 2131427569;
    public static final int beta_message_pad = 2131427570;
    public static final int beta_message_password = 2131427571;
    public static final int beta_ok = 2131427572;
    public static final int beta_title = 2131427573;
    public static final int blocked_for_hours_message = 2131427582;
    public static final int bottom_sheet_behavior = 2131427583;
    public static final int bottomsheet_action_expand_halfway = 2131427584;
    /**
     * The bare name cancel (2131427634) is one of many cancel constants with their own values.
     * Among them are account_cancel 2131427413, cs_cancel 2131427961, hms_cancel 2131428913,
     * menu_cancel 2131429163 and upsdk_cancel 2131430493. They are plain ints, so nothing at
     * compile time stops one from being passed where another was meant.
     */
    public static final int cancel = 2131427634;
    public static final int cattle = 2131427678;
    public static final int character_counter_content_description = 2131427681;
    public static final int character_counter_overflowed_content_description = 2131427682;
    public static final int character_counter_pattern = 2131427683;
    public static final int chicken = 2131427688;
    public static final int china_lunar_frist_day_of_mouth = 2131427689;
    public static final int chinese_chu = 2131427690;
    public static final int chinese_month = 2131427691;
    /**
     * chinese_month1 directly follows chinese_month because a name that is a prefix of another
     * sorts first; the pair holds 2131427691 and 2131427692. The same pattern repeats for
     * chinese_thirty, chinese_twenty and chinese_year with their 1 forms, and each pair differs by
     * exactly 1.
     */
    public static final int chinese_month1 = 2131427692;
    public static final int chinese_thirty = 2131427693;
    public static final int chinese_thirty1 = 2131427694;
    public static final int chinese_twenty = 2131427695;
    public static final int chinese_twenty1 = 2131427696;
    public static final int chinese_year = 2131427697;
    public static final int chinese_year1 = 2131427698;
    public static final int chip_text = 2131427699;
    public static final int clear_text_end_icon_content_description = 2131427714;
    public static final int cloud_disk_copying = 2131427732;
    public static final int cloud_disk_functions = 2131427757;
    public static final int cloud_disk_online_service = 2131427767;
    /**
     * The four cloudbackup_Emotion_ units are ordered by letter, G, K, M, T, and hold 2131427882,
     * 2131427883, 2131427884 and 2131427886, with 2131427885 unused. That order is alphabetical
     * and not by size, so comparing these identifiers cannot rank the units; the KB field is
     * numerically above the GB field.
     */
    public static final int cloudbackup_Emotion_GB = 2131427882;
    public static final int cloudbackup_Emotion_KB = 2131427883;
    public static final int cloudbackup_Emotion_MB = 2131427884;
    public static final int cloudbackup_Emotion_TB = 2131427886;
    /**
     * cloudbackup_backupmedia_tip (2131427887) follows all cloudbackup_Emotion_ fields because
     * uppercase 'E' (69) sorts before lowercase 'b' (98), even though 'b' comes earlier in the
     * alphabet.
     */
    public static final int cloudbackup_backupmedia_tip = 2131427887;
    public static final int cloudbackup_btn_cancel = 2131427888;
    public static final int collection_info = 2131427905;
    public static final int common_btn_close = 2131427906;
    public static final int common_negative = 2131427907;
    public static final int common_positive = 2131427908;
    public static final int conform = 2131427925;
    public static final int create_shortcut_deny_permission_tips = 2131427959;
    /**
     * The lowercase cs_ fields start here at 2131427961, far from the uppercase CS_ fields at
     * 2131427338 to 2131427372, because all uppercase names sort first. Java identifiers are
     * case-sensitive, so cs_confirm and any CS_ field are unrelated constants, and no CS_cancel
     * exists alongside cs_cancel.
     */
    public static final int cs_cancel = 2131427961;
    public static final int cs_check_failure = 2131427962;
    public static final int cs_checking = 2131427963;
    public static final int cs_confirm = 2131427964;
    public static final int cs_download_failure = 2131427965;
    public static final int cs_download_no_space = 2131427966;
    public static final int cs_download_retry = 2131427967;
    public static final int cs_downloading_new = 2131427968;
    public static final int cs_update_message_new = 2131427969;
    public static final int cs_update_title = 2131427970;
    /**
     * current_country_not_support_service (2131427972) and CS_area_not_support_service
     * (2131427340) share a name ending but are separate identifiers 632 apart; choosing between
     * them is up to each caller.
     */
    public static final int current_country_not_support_service = 2131427972;
    public static final int customer_phone = 2131427977;
    public static final int customer_service_phone = 2131427978;
    public static final int day_view = 2131427983;
    public static final int dialog_button_done_new = 2131428024;
    public static final int discard_label = 2131428033;
    public static final int dog = 2131428064;
    public static final int dongyue = 2131428065;
    public static final int dongyue1 = 2131428066;
    public static final int download_market_app_fail = 2131428084;
    public static final int download_market_installing = 2131428085;
    public static final int download_name = 2131428089;
    public static final int dragon = 2131428113;
    /**
     * durationformatlong (2131428132) precedes durationformatshort (2131428133) because 'l' sorts
     * before 's'. They are separate identifiers, so a caller picks the long or short form by
     * naming the field explicitly.
     */
    public static final int durationformatlong = 2131428132;
    public static final int durationformatshort = 2131428133;
    public static final int eight = 2131428135;
    public static final int emui_text_font_family_medium = 2131428137;
    public static final int emui_text_font_family_regular = 2131428138;
    public static final int error_icon_content_description = 2131428152;
    public static final int exposed_dropdown_menu_content_description = 2131428161;
    public static final int fab_transformation_scrim_behavior = 2131428169;
    public static final int fab_transformation_sheet_behavior = 2131428170;
    public static final int faq_nomore_data = 2131428171;
    /**
     * From here the 64 faq_sdk_ fields run without a gap from 2131428172 to faq_sdk_wx_uninstall
     * at 2131428235. faq_nomore_data (2131428171), just before them, is not a faq_sdk_ name, but
     * it takes the next lower value because 'n' sorts before 's'.
     */
    public static final int faq_sdk_category_activity_title = 2131428172;
    public static final int faq_sdk_common_cancel = 2131428173;
    public static final int faq_sdk_common_load_data_error_text_try_again_toast = 2131428174;
    public static final int faq_sdk_common_loading = 2131428175;
    public static final int faq_sdk_common_network_setting = 2131428176;
    public static final int faq_sdk_common_no = 2131428177;
    public static final int faq_sdk_common_server_disconnected = 2131428178;
    public static final int faq_sdk_common_server_disconnected_toast = 2131428179;
    public static final int faq_sdk_common_set_network = 2131428180;
    public static final int faq_sdk_common_yes = 2131428181;
    public static final int faq_sdk_contact_btn = 2131428182;
    public static final int faq_sdk_contact_label = 2131428183;
    public static final int faq_sdk_data_empty_label = 2131428184;
    public static final int faq_sdk_data_error_text = 2131428185;
    public static final int faq_sdk_data_error_toast = 2131428186;
    public static final int faq_sdk_dislike_btn = 2131428187;
    public static final int faq_sdk_feed_back = 2131428188;
    public static final int faq_sdk_feed_back_introduce_label = 2131428189;
    public static final int faq_sdk_feed_back_introduce_label_no_contact = 2131428190;
    public static final int faq_sdk_feedback = 2131428191;
    public static final int faq_sdk_feedback_back = 2131428192;
    public static final int faq_sdk_fill_dialog_ok = 2131428193;
    public static final int faq_sdk_goto_feedback = 2131428194;
    public static final int faq_sdk_helpless_reason = 2131428195;
    public static final int faq_sdk_hint_search_key = 2131428196;
    public static final int faq_sdk_hint_search_main_key = 2131428197;
    public static final int faq_sdk_hot_issues = 2131428198;
    public static final int faq_sdk_init_failed = 2131428199;
    public static final int faq_sdk_input_text_count = 2131428200;
    public static final int faq_sdk_item_error = 2131428201;
    public static final int faq_sdk_like_btn = 2131428202;
    public static final int faq_sdk_load_data_empty_search = 2131428203;
    public static final int faq_sdk_manual_detail_share = 2131428204;
    public static final int faq_sdk_menu_feedback = 2131428205;
    public static final int faq_sdk_menu_online_service = 2131428206;
    public static final int faq_sdk_more = 2131428207;
    public static final int faq_sdk_no_feedback_module = 2131428208;
    public static final int faq_sdk_no_network_toast = 2131428209;
    public static final int faq_sdk_online_introduce = 2131428210;
    public static final int faq_sdk_problem_other = 2131428211;
    public static final int faq_sdk_problem_solve_text = 2131428212;
    public static final int faq_sdk_problem_type = 2131428213;
    public static final int faq_sdk_question = 2131428214;
    public static final int faq_sdk_related_faqs = 2131428215;
    public static final int faq_sdk_search_clean_up = 2131428216;
    public static final int faq_sdk_search_clear = 2131428217;
    public static final int faq_sdk_search_hint = 2131428218;
    public static final int faq_sdk_search_history_title = 2131428219;
    public static final int faq_sdk_search_hot_title = 2131428220;
    public static final int faq_sdk_search_input_nothing_toast = 2131428221;
    public static final int faq_sdk_search_input_word_limits = 2131428222;
    public static final int faq_sdk_search_title = 2131428223;
    public static final int faq_sdk_service_help_prepare = 2131428224;
    public static final int faq_sdk_shareto = 2131428225;
    public static final int faq_sdk_sina_weibo = 2131428226;
    public static final int faq_sdk_sina_weibo_environment_error = 2131428227;
    public static final int faq_sdk_sina_weibo_uninstall = 2131428228;
    public static final int faq_sdk_submit = 2131428229;
    public static final int faq_sdk_tell_me_tip = 2131428230;
    public static final int faq_sdk_thank_you_feedback = 2131428231;
    public static final int faq_sdk_upload_log = 2131428232;
    public static final int faq_sdk_wx_friend = 2131428233;
    public static final int faq_sdk_wx_timeline = 2131428234;
    public static final int faq_sdk_wx_uninstall = 2131428235;
    /**
     * After faq_sdk_wx_uninstall (2131428235) this field is 2131428237, so 2131428236 is unused
     * between the two families.
     */
    public static final int fastapp_dl_cancel_download_prompt_ex = 2131428237;
    public static final int fastapp_dl_install_failed = 2131428238;
    public static final int fastapp_dl_installing = 2131428239;
    public static final int fastapp_dl_sure_cancel_download = 2131428240;
    public static final int fastapp_exit_cancel = 2131428241;
    public static final int fastapp_guide_download_apk = 2131428242;
    public static final int fastapp_guide_download_apk_v2 = 2131428243;
    public static final int fastapp_guide_download_next_step = 2131428244;
    public static final int fastapp_no_network = 2131428245;
    public static final int fastview_sdk_fastapp_aidl_confirm = 2131428246;
    public static final int fastview_sdk_fastapp_noopen_msg = 2131428247;
    public static final int fastview_sdk_fastapp_noopen_msg_v2 = 2131428248;
    /**
     * feedbacck_sdk_submit_success (2131428250) stands apart from the feedback_sdk_ run because
     * its eighth character is 'c', which sorts before the 'k' of feedback. It therefore comes
     * before feedback_sdk_already_known instead of sitting among the other submit entries such as
     * feedback_sdk_submit_successs.
     */
    public static final int feedbacck_sdk_submit_success = 2131428250;
    /**
     * The feedback_sdk_ family is one unbroken run of 104 fields, from 2131428251 here to
     * feedback_sdk_zipcompresssuccess at 2131428354.
     */
    public static final int feedback_sdk_already_known = 2131428251;
    public static final int feedback_sdk_appupdate3_continue = 2131428252;
    public static final int feedback_sdk_back = 2131428253;
    public static final int feedback_sdk_bad = 2131428254;
    public static final int feedback_sdk_channel = 2131428255;
    public static final int feedback_sdk_commit_successs = 2131428256;
    public static final int feedback_sdk_common_cancel = 2131428257;
    public static final int feedback_sdk_common_commite = 2131428258;
    public static final int feedback_sdk_common_conform = 2131428259;
    public static final int feedback_sdk_common_in_submission = 2131428260;
    public static final int feedback_sdk_common_loading = 2131428261;
    public static final int feedback_sdk_common_network_setting = 2131428262;
    public static final int feedback_sdk_common_no = 2131428263;
    public static final int feedback_sdk_common_over = 2131428264;
    public static final int feedback_sdk_common_server_disconnected_toast = 2131428265;
    public static final int feedback_sdk_common_set_network = 2131428266;
    public static final int feedback_sdk_common_solved = 2131428267;
    public static final int feedback_sdk_common_unsolved = 2131428268;
    public static final int feedback_sdk_common_yes = 2131428269;
    public static final int feedback_sdk_contact_fill_city = 2131428270;
    public static final int feedback_sdk_dealwith = 2131428271;
    public static final int feedback_sdk_delete = 2131428272;
    public static final int feedback_sdk_des_suggest = 2131428273;
    public static final int feedback_sdk_desc = 2131428274;
    public static final int feedback_sdk_desc_numb = 2131428275;
    /**
     * feedback_sdk_download_flow (2131428276) and its _zh form (2131428277) are adjacent because
     * nothing sorts between them. feedback_sdk_upload_flow further on is different, because a
     * _tips name lands between the base name and its _zh form.
     */
    public static final int feedback_sdk_download_flow = 2131428276;
    public static final int feedback_sdk_download_flow_zh = 2131428277;
    public static final int feedback_sdk_empty_text = 2131428278;
    public static final int feedback_sdk_error_file_type = 2131428279;
    public static final int feedback_sdk_error_no_video_activity = 2131428280;
    public static final int feedback_sdk_error_type_conflict = 2131428281;
    public static final int feedback_sdk_feedback_desc_hint = 2131428282;
    public static final int feedback_sdk_feedback_failed = 2131428283;
    public static final int feedback_sdk_go_to_setting = 2131428284;
    public static final int feedback_sdk_good = 2131428285;
    public static final int feedback_sdk_image_type_error_tip = 2131428286;
    public static final int feedback_sdk_inconsistent = 2131428287;
    public static final int feedback_sdk_init_failed = 2131428288;
    public static final int feedback_sdk_lapsed = 2131428289;
    public static final int feedback_sdk_longtime = 2131428290;
    public static final int feedback_sdk_my_permission_reason_storage = 2131428291;
    public static final int feedback_sdk_no_feedback_module = 2131428292;
    public static final int feedback_sdk_no_network = 2131428293;
    public static final int feedback_sdk_no_network_toast = 2131428294;
    public static final int feedback_sdk_nomore_data = 2131428295;
    public static final int feedback_sdk_number = 2131428296;
    public static final int feedback_sdk_open = 2131428297;
    public static final int feedback_sdk_permission_dialog_title = 2131428298;
    public static final int feedback_sdk_problem_choose_question_type = 2131428299;
    public static final int feedback_sdk_problem_contact_type = 2131428300;
    public static final int feedback_sdk_problem_input_number = 2131428301;
    public static final int feedback_sdk_problem_phone_email = 2131428302;
    public static final int feedback_sdk_problem_please_check_phone_email_formatted = 2131428303;
    public static final int feedback_sdk_problem_question_info = 2131428304;
    public static final int feedback_sdk_problem_question_info_advice = 2131428305;
    public static final int feedback_sdk_problem_suggestion = 2131428306;
    public static final int feedback_sdk_problem_type = 2131428307;
    public static final int feedback_sdk_product_suggest = 2131428308;
    public static final int feedback_sdk_question = 2131428309;
    public static final int feedback_sdk_question_continue_btn = 2131428310;
    public static final int feedback_sdk_question_detail_title = 2131428311;
    public static final int feedback_sdk_question_details_evalua_no = 2131428312;
    public static final int feedback_sdk_question_details_evalua_yes = 2131428313;
    public static final int feedback_sdk_question_details_state_no = 2131428314;
    public static final int feedback_sdk_question_history_title = 2131428315;
    public static final int feedback_sdk_question_replied_no = 2131428316;
    public static final int feedback_sdk_question_replied_ok = 2131428317;
    public static final int feedback_sdk_question_state_no = 2131428318;
    public static final int feedback_sdk_question_state_yes = 2131428319;
    public static final int feedback_sdk_service_help_prepare = 2131428320;
    public static final int feedback_sdk_setting_dialog_content = 2131428321;
    public static final int feedback_sdk_setting_dialog_title = 2131428322;
    public static final int feedback_sdk_submit = 2131428323;
    public static final int feedback_sdk_submit_repeated = 2131428324;
    public static final int feedback_sdk_submit_successs = 2131428325;
    public static final int feedback_sdk_tips_continue_edit = 2131428326;
    public static final int feedback_sdk_tips_continue_to_submit = 2131428327;
    public static final int feedback_sdk_tips_msg = 2131428328;
    public static final int feedback_sdk_tips_save_edit = 2131428329;
    public static final int feedback_sdk_tips_upload_waiting_or_exit = 2131428330;
    public static final int feedback_sdk_tips_upload_waiting_or_exit_new = 2131428331;
    public static final int feedback_sdk_toast = 2131428332;
    public static final int feedback_sdk_try = 2131428333;
    public static final int feedback_sdk_updata = 2131428334;
    public static final int feedback_sdk_upload_attachment = 2131428335;
    public static final int feedback_sdk_upload_count_remind = 2131428336;
    /**
     * feedback_sdk_upload_flow is 2131428337 and feedback_sdk_upload_flow_zh is 2131428339.
     * feedback_sdk_upload_flow_tips sits between them at 2131428338 because 't' sorts before 'z'.
     * A base name and its _zh form are therefore not always one apart, so an offset of 1 cannot
     * turn one into the other.
     */
    public static final int feedback_sdk_upload_flow = 2131428337;
    public static final int feedback_sdk_upload_flow_tips = 2131428338;
    public static final int feedback_sdk_upload_flow_zh = 2131428339;
    public static final int feedback_sdk_upload_image_remind = 2131428340;
    public static final int feedback_sdk_upload_log_hint = 2131428341;
    public static final int feedback_sdk_upload_log_tip = 2131428342;
    public static final int feedback_sdk_upload_media_remind = 2131428343;
    public static final int feedback_sdk_upload_video_count_remind = 2131428344;
    public static final int feedback_sdk_upload_video_remind = 2131428345;
    public static final int feedback_sdk_uploadfile_des = 2131428346;
    public static final int feedback_sdk_uploadfile_des_title = 2131428347;
    public static final int feedback_sdk_uploadfile_dialog = 2131428348;
    public static final int feedback_sdk_uploadfile_title = 2131428349;
    public static final int feedback_sdk_zipcompress_again = 2131428350;
    public static final int feedback_sdk_zipcompress_btn = 2131428351;
    public static final int feedback_sdk_zipcompressfailed = 2131428352;
    public static final int feedback_sdk_zipcompressing = 2131428353;
    public static final int feedback_sdk_zipcompresssuccess = 2131428354;
    /**
     * The previous field ends the feedback_sdk_ run at 2131428354 and this one is 2131428457, a
     * step of 103, one of the wider holes in the numbering.
     */
    public static final int files_storage_deny_permission_tips = 2131428457;
    public static final int files_storage_deny_permission_tips_new = 2131428458;
    public static final int five = 2131428485;
    public static final int four = 2131428499;
    /**
     * The ten gan_ fields hold 2131428510 to 2131428519 in alphabetical order of their suffixes,
     * so their values follow that order and nothing else. Any other ordering a caller needs must
     * come from the caller's own table.
     */
    public static final int gan_bing = 2131428510;
    public static final int gan_ding = 2131428511;
    public static final int gan_gen = 2131428512;
    public static final int gan_gui = 2131428513;
    public static final int gan_ji = 2131428514;
    public static final int gan_jia = 2131428515;
    public static final int gan_ren = 2131428516;
    public static final int gan_wu = 2131428517;
    public static final int gan_xin = 2131428518;
    public static final int gan_yi = 2131428519;
    public static final int get_preview_image_error = 2131428526;
    public static final int getting_configuration = 2131428529;
    public static final int haid_complain_h5_server = 2131428534;
    /**
     * Here every name that also exists with a Tv suffix has its Tv form exactly one higher,
     * because the longer name sorts right after it. haid_h5_content_server is 2131428535 and
     * haid_h5_content_serverTv is 2131428536, and the _CN, _EU, _HK and _RU forms follow the same
     * pattern from 2131428537 to 2131428544.
     */
    public static final int haid_h5_content_server = 2131428535;
    public static final int haid_h5_content_serverTv = 2131428536;
    public static final int haid_h5_content_server_CN = 2131428537;
    public static final int haid_h5_content_server_CNTv = 2131428538;
    public static final int haid_h5_content_server_EU = 2131428539;
    public static final int haid_h5_content_server_EUTv = 2131428540;
    public static final int haid_h5_content_server_HK = 2131428541;
    public static final int haid_h5_content_server_HKTv = 2131428542;
    public static final int haid_h5_content_server_RU = 2131428543;
    public static final int haid_h5_content_server_RUTv = 2131428544;
    public static final int haid_third_ad_info = 2131428545;
    public static final int haid_third_ad_infoTv = 2131428546;
    public static final int has_new_version = 2131428547;
    /**
     * From this field through hicloud_storage_permission_tips the values run without a gap: 142
     * fields cover 2131428549 to 2131428690. Of these, the 138 hiad_ fields take 2131428549 to
     * 2131428686.
     */
    public static final int hiad_acd_backup_sig = 2131428549;
    public static final int hiad_acd_server_sig = 2131428550;
    public static final int hiad_ad_label = 2131428551;
    public static final int hiad_ad_label_new = 2131428552;
    public static final int hiad_adxServer = 2131428553;
    public static final int hiad_adxServerTv = 2131428554;
    public static final int hiad_analyticsServer = 2131428555;
    public static final int hiad_analyticsServerTv = 2131428556;
    public static final int hiad_appDataServer = 2131428557;
    /**
     * hiad_appInsListConfigServer (2131428558) sits between hiad_appDataServer (2131428557) and
     * hiad_app_allow_continue_btn (2131428559) because 'D' (68) < 'I' (73) < '_' (95). Underscores
     * sort after uppercase letters but before lowercase ones.
     */
    public static final int hiad_appInsListConfigServer = 2131428558;
    public static final int hiad_app_allow_continue_btn = 2131428559;
    public static final int hiad_app_allow_continue_install = 2131428560;
    public static final int hiad_app_allow_dont_remind_again = 2131428561;
    public static final int hiad_app_allow_install_pure = 2131428562;
    public static final int hiad_app_allow_install_pure_t = 2131428563;
    public static final int hiad_app_allow_permi = 2131428564;
    public static final int hiad_app_allow_permi_t = 2131428565;
    public static final int hiad_app_allow_pure_mode = 2131428566;
    public static final int hiad_app_allow_pure_mode_t = 2131428567;
    public static final int hiad_app_detail_version = 2131428568;
    public static final int hiad_app_permission = 2131428569;
    public static final int hiad_app_preorder = 2131428570;
    public static final int hiad_app_preordered = 2131428571;
    public static final int hiad_back_skip_tv = 2131428572;
    public static final int hiad_calender_add = 2131428573;
    public static final int hiad_calender_already_appoint = 2131428574;
    public static final int hiad_calender_appoint_dialog_message = 2131428575;
    public static final int hiad_calender_appoint_failed = 2131428576;
    public static final int hiad_calender_appoint_success = 2131428577;
    public static final int hiad_calender_cancel_dialog_message = 2131428578;
    public static final int hiad_calender_cancel_failed = 2131428579;
    public static final int hiad_calender_cancel_success = 2131428580;
    public static final int hiad_calender_delete = 2131428581;
    public static final int hiad_calender_description_new = 2131428582;
    public static final int hiad_calender_dialog = 2131428583;
    public static final int hiad_calender_permission_appoint_message = 2131428584;
    public static final int hiad_calender_permission_cancel_message = 2131428585;
    public static final int hiad_calender_permission_dialog = 2131428586;
    public static final int hiad_calender_set = 2131428587;
    public static final int hiad_choices_ad_closed = 2131428588;
    public static final int hiad_choices_ad_no_interest = 2131428589;
    public static final int hiad_choices_hide = 2131428590;
    public static final int hiad_choices_whythisad = 2131428591;
    public static final int hiad_click_open = 2131428592;
    public static final int hiad_click_to_try_again = 2131428593;
    public static final int hiad_configServer = 2131428594;
    public static final int hiad_configServerTv = 2131428595;
    public static final int hiad_confirm_download_app = 2131428596;
    public static final int hiad_consentConfigServer = 2131428597;
    public static final int hiad_consume_data_to_play_video = 2131428598;
    public static final int hiad_consume_data_to_play_video_no_data_size = 2131428599;
    public static final int hiad_consuming_data_to_play_video = 2131428600;
    public static final int hiad_content_server_sig = 2131428601;
    public static final int hiad_continue_download_new = 2131428602;
    public static final int hiad_continue_to_play = 2131428603;
    public static final int hiad_copy_link = 2131428604;
    public static final int hiad_data_size_prompt = 2131428605;
    public static final int hiad_default_app_name = 2131428606;
    public static final int hiad_default_skip_text = 2131428607;
    public static final int hiad_default_skip_text_time = 2131428608;
    public static final int hiad_detail = 2131428609;
    public static final int hiad_detail_download_now = 2131428610;
    public static final int hiad_dialog_accept = 2131428611;
    public static final int hiad_dialog_allow = 2131428612;
    public static final int hiad_dialog_cancel = 2131428613;
    public static final int hiad_dialog_close = 2131428614;
    public static final int hiad_dialog_reject = 2131428615;
    public static final int hiad_dialog_title_tip = 2131428616;
    public static final int hiad_dnkeeperServer = 2131428617;
    public static final int hiad_download_app_via_mobile_data = 2131428618;
    public static final int hiad_download_download = 2131428619;
    public static final int hiad_download_downloading = 2131428620;
    public static final int hiad_download_failed_toast_content = 2131428621;
    public static final int hiad_download_file_corrupted = 2131428622;
    public static final int hiad_download_file_not_exist = 2131428623;
    public static final int hiad_download_install = 2131428624;
    public static final int hiad_download_installing = 2131428625;
    public static final int hiad_download_no_space = 2131428626;
    public static final int hiad_download_open = 2131428627;
    public static final int hiad_download_resume = 2131428628;
    public static final int hiad_download_retry_toast_content = 2131428629;
    public static final int hiad_download_use_mobile_network = 2131428630;
    public static final int hiad_download_use_mobile_network_zh = 2131428631;
    public static final int hiad_eventServer = 2131428632;
    public static final int hiad_eventServerTv = 2131428633;
    public static final int hiad_feedback_had_feedback = 2131428634;
    public static final int hiad_feedback_reduce_such_content = 2131428635;
    public static final int hiad_feedback_think_of_this_ad = 2131428636;
    public static final int hiad_installed_and_play_now = 2131428637;
    public static final int hiad_installed_description = 2131428638;
    public static final int hiad_introductory = 2131428639;
    public static final int hiad_jump_desc = 2131428640;
    /**
     * hiad_kitConfigServerTv (2131428641) has no partner without the Tv suffix in this class. It
     * differs from hiad_configServer and hiad_configServerTv, which hold 2131428594 and 2131428595
     * as a pair.
     */
    public static final int hiad_kitConfigServerTv = 2131428641;
    public static final int hiad_landing_page_open_app = 2131428642;
    public static final int hiad_link_already_copied = 2131428643;
    public static final int hiad_loading_tips = 2131428644;
    public static final int hiad_mobile_download_prompt = 2131428645;
    public static final int hiad_net_error = 2131428646;
    public static final int hiad_network_disconnect_to_try = 2131428647;
    public static final int hiad_network_error = 2131428648;
    public static final int hiad_network_no_available = 2131428649;
    public static final int hiad_no_more_remind = 2131428650;
    public static final int hiad_non_wifi_download_prompt = 2131428651;
    public static final int hiad_non_wifi_download_prompt_zh = 2131428652;
    public static final int hiad_open_in_browser = 2131428653;
    public static final int hiad_page_load_failed = 2131428654;
    public static final int hiad_permissionServer = 2131428655;
    public static final int hiad_permission_dialog_title = 2131428656;
    public static final int hiad_pps_sdk_report_data_server_sig = 2131428657;
    public static final int hiad_ppskit_config_server_sig = 2131428658;
    /**
     * hiad_prepare_download is 2131428659, its _title form is 2131428660 and its _zh form is
     * 2131428661. As with the feedback upload flow fields, a _title name sorting before _zh puts
     * two steps between the base name and its _zh form.
     */
    public static final int hiad_prepare_download = 2131428659;
    public static final int hiad_prepare_download_title = 2131428660;
    public static final int hiad_prepare_download_zh = 2131428661;
    public static final int hiad_privacyPath = 2131428662;
    public static final int hiad_privacyPathTv = 2131428663;
    public static final int hiad_privacyServer = 2131428664;
    public static final int hiad_privacyServerTv = 2131428665;
    public static final int hiad_privacy_policy = 2131428666;
    public static final int hiad_refresh = 2131428667;
    public static final int hiad_reminder_app_over_size = 2131428668;
    public static final int hiad_reward_abort_download = 2131428669;
    public static final int hiad_reward_app_developer = 2131428670;
    public static final int hiad_reward_awarded_success = 2131428671;
    public static final int hiad_reward_close_dialog_close = 2131428672;
    public static final int hiad_reward_close_dialog_continue = 2131428673;
    public static final int hiad_sdk_server_sig = 2131428674;
    public static final int hiad_splash_pro_desc = 2131428675;
    /**
     * hiad_str_2 (2131428676) and identifier_hiad_str_2 (2131428987) are separate constants 311
     * apart, as are hiad_str_3 (2131428677) and identifier_hiad_str_3 (2131428988). Sharing a name
     * fragment creates no link between their values.
     */
    public static final int hiad_str_2 = 2131428676;
    public static final int hiad_str_3 = 2131428677;
    public static final int hiad_swipe_screen = 2131428678;
    public static final int hiad_swipe_screen_click = 2131428679;
    public static final int hiad_thirdPrivacyOverseaPath = 2131428680;
    public static final int hiad_thirdPrivacyOverseaPathTv = 2131428681;
    public static final int hiad_third_party_page_hint = 2131428682;
    public static final int hiad_twist_screen = 2131428683;
    public static final int hiad_twist_screen_click = 2131428684;
    public static final int hiad_whether_download = 2131428685;
    public static final int hiad_xrkit_install_nag = 2131428686;
    public static final int hicloud_set_authority = 2131428687;
    public static final int hicloud_storage_deny_permission_tips = 2131428688;
    public static final int hicloud_storage_permission = 2131428689;
    public static final int hicloud_storage_permission_tips = 2131428690;
    public static final int hide_bottom_view_on_scroll_behavior = 2131428694;
    /**
     * hidisk_hwcloud_email_address_for_feedback is 2131428783, 89 above
     * hide_bottom_view_on_scroll_behavior (2131428694). The field holds only an identifier, so the
     * text it selects is read through Resources at runtime and never appears in this class.
     */
    public static final int hidisk_hwcloud_email_address_for_feedback = 2131428783;
    public static final int hifeedback_email_content = 2131428890;
    public static final int hifeedback_email_content_prompt = 2131428891;
    public static final int hifeedback_email_content_prompt1 = 2131428892;
    public static final int hifeedback_email_content_prompt2 = 2131428893;
    public static final int hifeedback_email_content_prompt3 = 2131428894;
    public static final int hifeedback_email_title = 2131428895;
    /**
     * The 30 hms_ fields run unbroken from 2131428909 to hms_update_title at 2131428938.
     * hmscore_app_name follows at 2131428939 because '_' (95) sorts before 'c' (99), which places
     * every hms_ name ahead of hmscore_.
     */
    public static final int hms_abort = 2131428909;
    public static final int hms_abort_message = 2131428910;
    public static final int hms_bindfaildlg_message = 2131428911;
    public static final int hms_bindfaildlg_title = 2131428912;
    public static final int hms_cancel = 2131428913;
    public static final int hms_cancel_after_cancel = 2131428914;
    public static final int hms_cancel_install_message = 2131428915;
    public static final int hms_check_failure = 2131428916;
    public static final int hms_checking = 2131428917;
    public static final int hms_confirm = 2131428918;
    public static final int hms_download_failure = 2131428919;
    public static final int hms_download_no_space = 2131428920;
    public static final int hms_download_retry = 2131428921;
    public static final int hms_downloading_loading = 2131428922;
    public static final int hms_install = 2131428923;
    public static final int hms_install_after_cancel = 2131428924;
    public static final int hms_install_message = 2131428925;
    public static final int hms_is_spoof = 2131428926;
    public static final int hms_location_injector_service = 2131428927;
    public static final int hms_push_channel = 2131428928;
    public static final int hms_push_google = 2131428929;
    public static final int hms_push_vmall = 2131428930;
    public static final int hms_retry = 2131428931;
    public static final int hms_spoof_hints = 2131428932;
    public static final int hms_update = 2131428933;
    public static final int hms_update_continue = 2131428934;
    public static final int hms_update_message = 2131428935;
    public static final int hms_update_message_new = 2131428936;
    public static final int hms_update_nettype = 2131428937;
    public static final int hms_update_title = 2131428938;
    public static final int hmscore_app_name = 2131428939;
    public static final int horse = 2131428944;
    public static final int huawei_ad = 2131428945;
    public static final int huawei_ad_content = 2131428946;
    public static final int huawei_ad_content_full = 2131428947;
    public static final int huaweicloud_camera = 2131428949;
    public static final int huaweicloud_privacy_notice_content = 2131428950;
    public static final int hwadvancednumberpicker_increment_scroll_action = 2131428955;
    public static final int hwadvancednumberpicker_increment_scroll_mode = 2131428956;
    public static final int hwalphaindexerlistview_label = 2131428957;
    public static final int hwalphaindexerlistview_text_medium = 2131428958;
    public static final int hwalphaindexerlistview_text_regular = 2131428959;
    public static final int hwbottomnavigationview_access_ability_message_text = 2131428960;
    /**
     * From hwedittext_count_msg here through identifier_hiad_str_3 the values are unbroken. The 27
     * fields cover 2131428962 to 2131428988, including the 14 hwid_ fields from 2131428964 to
     * 2131428977, while 2131428961 just before this field is unused.
     */
    public static final int hwedittext_count_msg = 2131428962;
    public static final int hwedittext_font_family = 2131428963;
    public static final int hwid_huawei_login_button_text = 2131428964;
    public static final int hwid_string_camera_permission_description_640 = 2131428965;
    public static final int hwid_string_choose_from_gallery = 2131428966;
    public static final int hwid_string_not_support_split = 2131428967;
    public static final int hwid_string_permission_and = 2131428968;
    public static final int hwid_string_permission_camera = 2131428969;
    public static final int hwid_string_permission_ok_640 = 2131428970;
    public static final int hwid_string_permission_show = 2131428971;
    public static final int hwid_string_permission_storage = 2131428972;
    public static final int hwid_string_permission_tip_640 = 2131428973;
    public static final int hwid_string_permission_use_appeal = 2131428974;
    public static final int hwid_string_pic_permission_and_520 = 2131428975;
    public static final int hwid_string_pic_permission_show_520 = 2131428976;
    public static final int hwid_string_storage_permission_description_640 = 2131428977;
    public static final int hwnumberpicker_change1 = 2131428978;
    public static final int hwnumberpicker_change2 = 2131428979;
    public static final int hwnumberpicker_change3 = 2131428980;
    public static final int hwnumberpicker_change4 = 2131428981;
    public static final int hwnumberpicker_change5 = 2131428982;
    public static final int hwnumberpicker_change6 = 2131428983;
    public static final int hwswitch_capital_off = 2131428984;
    public static final int hwswitch_capital_on = 2131428985;
    public static final int icon_content_description = 2131428986;
    public static final int identifier_hiad_str_2 = 2131428987;
    public static final int identifier_hiad_str_3 = 2131428988;
    public static final int item_view_role_description = 2131429014;
    /**
     * The 34 jian_ fields run from 2131429016 to 2131429049. Several repeat a bare name found
     * elsewhere, such as jian_cattle here and cattle at 2131427678, or jian_one at 2131429027 and
     * one at 2131429403. The prefix puts them in a separate block, so their values have no fixed
     * relation to those of the bare names.
     */
    public static final int jian_cattle = 2131429016;
    public static final int jian_chicken = 2131429017;
    public static final int jian_dog = 2131429018;
    public static final int jian_dragon = 2131429019;
    public static final int jian_eight = 2131429020;
    public static final int jian_five = 2131429021;
    public static final int jian_four = 2131429022;
    public static final int jian_horse = 2131429023;
    public static final int jian_monkey = 2131429024;
    public static final int jian_mouse = 2131429025;
    public static final int jian_nine = 2131429026;
    public static final int jian_one = 2131429027;
    public static final int jian_pig = 2131429028;
    public static final int jian_rabbit = 2131429029;
    public static final int jian_seven = 2131429030;
    public static final int jian_sheep = 2131429031;
    public static final int jian_six = 2131429032;
    public static final int jian_snake = 2131429033;
    public static final int jian_ten = 2131429034;
    public static final int jian_three = 2131429035;
    public static final int jian_tiger = 2131429036;
    public static final int jian_two = 2131429037;
    public static final int jian_zhi_chen = 2131429038;
    public static final int jian_zhi_chu = 2131429039;
    public static final int jian_zhi_hai = 2131429040;
    public static final int jian_zhi_mao = 2131429041;
    public static final int jian_zhi_shen = 2131429042;
    public static final int jian_zhi_si = 2131429043;
    public static final int jian_zhi_wei = 2131429044;
    public static final int jian_zhi_wu = 2131429045;
    public static final int jian_zhi_xu = 2131429046;
    public static final int jian_zhi_yin = 2131429047;
    public static final int jian_zhi_you = 2131429048;
    public static final int jian_zhi_zi = 2131429049;
    public static final int jssdk_loading = 2131429050;
    public static final int jssdk_no_net_event_info = 2131429051;
    public static final int jssdk_no_network_connection_prompt = 2131429052;
    public static final int jssdk_permission_allow = 2131429053;
    public static final int jssdk_permission_forbidden = 2131429054;
    public static final int jssdk_permission_location_msg = 2131429055;
    public static final int jssdk_permission_location_title = 2131429056;
    public static final int jssdk_share = 2131429057;
    public static final int just_updated = 2131429060;
    public static final int k3_config = 2131429061;
    /**
     * la_yue (2131429062) and layue (2131429065) are distinct fields. '_' (95) sorts before 'y'
     * (121), so both la_yue forms come first. The unused values 2131429064 and 2131429067 sit on
     * either side of the layue pair.
     */
    public static final int la_yue = 2131429062;
    public static final int la_yue1 = 2131429063;
    public static final int layue = 2131429065;
    public static final int layue1 = 2131429066;
    public static final int learn_more_recommend_rule_link = 2131429068;
    public static final int low_version_prompt = 2131429130;
    /**
     * lunar_calendar and lunar_month (2131429132, 2131429133) come before lunarcalendar
     * (2131429134) because '_' sorts before any lowercase letter. The three are unrelated ints
     * even where the words overlap.
     */
    public static final int lunar_calendar = 2131429132;
    public static final int lunar_month = 2131429133;
    public static final int lunarcalendar = 2131429134;
    public static final int main_yesterday = 2131429136;
    /**
     * The 15 material_ fields run from 2131429141 to 2131429155 without a gap.
     */
    public static final int material_clock_display_divider = 2131429141;
    public static final int material_clock_toggle_content_description = 2131429142;
    public static final int material_hour_selection = 2131429143;
    public static final int material_hour_suffix = 2131429144;
    public static final int material_minute_selection = 2131429145;
    public static final int material_minute_suffix = 2131429146;
    public static final int material_slider_range_end = 2131429147;
    public static final int material_slider_range_start = 2131429148;
    public static final int material_timepicker_am = 2131429149;
    public static final int material_timepicker_clock_mode_description = 2131429150;
    public static final int material_timepicker_hour = 2131429151;
    public static final int material_timepicker_minute = 2131429152;
    public static final int material_timepicker_pm = 2131429153;
    public static final int material_timepicker_select_time = 2131429154;
    public static final int material_timepicker_text_input_mode_description = 2131429155;
    public static final int menu_cancel = 2131429163;
    public static final int menu_detail = 2131429175;
    public static final int menu_ok = 2131429188;
    public static final int menu_size = 2131429204;
    public static final int monkey = 2131429226;
    public static final int moreversion_new1 = 2131429227;
    public static final int mouse = 2131429228;
    /**
     * The 35 mtrl_ fields run without a gap from 2131429240 to
     * mtrl_picker_toggle_to_year_selection at 2131429274.
     */
    public static final int mtrl_badge_numberless_content_description = 2131429240;
    public static final int mtrl_chip_close_icon_content_description = 2131429241;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131429242;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131429243;
    public static final int mtrl_picker_a11y_next_month = 2131429244;
    public static final int mtrl_picker_a11y_prev_month = 2131429245;
    public static final int mtrl_picker_announce_current_selection = 2131429246;
    public static final int mtrl_picker_cancel = 2131429247;
    public static final int mtrl_picker_confirm = 2131429248;
    public static final int mtrl_picker_date_header_selected = 2131429249;
    public static final int mtrl_picker_date_header_title = 2131429250;
    public static final int mtrl_picker_date_header_unselected = 2131429251;
    public static final int mtrl_picker_day_of_week_column_header = 2131429252;
    public static final int mtrl_picker_invalid_format = 2131429253;
    public static final int mtrl_picker_invalid_format_example = 2131429254;
    public static final int mtrl_picker_invalid_format_use = 2131429255;
    public static final int mtrl_picker_invalid_range = 2131429256;
    public static final int mtrl_picker_navigate_to_year_description = 2131429257;
    public static final int mtrl_picker_out_of_range = 2131429258;
    public static final int mtrl_picker_range_header_only_end_selected = 2131429259;
    public static final int mtrl_picker_range_header_only_start_selected = 2131429260;
    public static final int mtrl_picker_range_header_selected = 2131429261;
    public static final int mtrl_picker_range_header_title = 2131429262;
    public static final int mtrl_picker_range_header_unselected = 2131429263;
    public static final int mtrl_picker_save = 2131429264;
    public static final int mtrl_picker_text_input_date_hint = 2131429265;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131429266;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131429267;
    public static final int mtrl_picker_text_input_day_abbr = 2131429268;
    public static final int mtrl_picker_text_input_month_abbr = 2131429269;
    public static final int mtrl_picker_text_input_year_abbr = 2131429270;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131429271;
    public static final int mtrl_picker_toggle_to_day_selection = 2131429272;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131429273;
    public static final int mtrl_picker_toggle_to_year_selection = 2131429274;
    /**
     * network_busy is 2131429341, 67 above the last mtrl_ field at 2131429274. network_unavailable
     * follows at 2131429347, six higher, and networkkit_dnkeeper_domain comes at 2131429348
     * because network_ names sort ahead of networkkit_.
     */
    public static final int network_busy = 2131429341;
    public static final int network_unavailable = 2131429347;
    public static final int networkkit_dnkeeper_domain = 2131429348;
    public static final int networkkit_httpdns_domain = 2131429349;
    public static final int new_message = 2131429354;
    public static final int nine = 2131429357;
    public static final int no_browser_tips = 2131429361;
    /**
     * The number-word fields are ordered by spelling, not by quantity: zero 2131430550, one
     * 2131429403, two 2131430410, three 2131430377, four 2131428499, five 2131428485, six
     * 2131430005, seven 2131429951, eight 2131428135, nine 2131429357, ten 2131430368. Turning a
     * digit into one of these identifiers therefore needs an explicit lookup, because arithmetic
     * on the digit cannot reach them.
     */
    public static final int one = 2131429403;
    public static final int open_phonefinder_failure_retry = 2131429410;
    public static final int open_phonefinder_failure_retry_later = 2131429411;
    public static final int opendevice_ad_privacy_statement = 2131429412;
    public static final int opendevice_all_advertisers = 2131429413;
    public static final int opendevice_hw_ad_service_new = 2131429414;
    public static final int opendevice_item_reset_ad_des_new = 2131429415;
    public static final int opendevice_limit_ad_tracking = 2131429416;
    public static final int opendevice_network_no_available = 2131429417;
    public static final int opendevice_privacy_desc = 2131429418;
    public static final int opendevice_setting_network = 2131429419;
    public static final int opendevice_title_oaid = 2131429420;
    public static final int other_app = 2131429429;
    public static final int other_notify_name = 2131429434;
    public static final int page = 2131429466;
    public static final int password_toggle_content_description = 2131429471;
    public static final int path_password_eye = 2131429485;
    public static final int path_password_eye_mask_strike_through = 2131429486;
    public static final int path_password_eye_mask_visible = 2131429487;
    public static final int path_password_strike_through = 2131429488;
    public static final int permanently_banned_message = 2131429501;
    public static final int permission_tips_quit = 2131429509;
    public static final int personalization_dialog_button_content = 2131429511;
    public static final int personalization_dialog_content = 2131429512;
    public static final int personalization_dialog_title = 2131429513;
    public static final int pig = 2131429525;
    public static final int player_local_host = 2131429531;
    public static final int privacy_content_second = 2131429545;
    public static final int privacy_content_second_ink = 2131429546;
    public static final int privacy_content_second_new = 2131429547;
    public static final int privacy_value_added_services = 2131429554;
    public static final int push_cat_body = 2131429557;
    public static final int push_cat_head = 2131429558;
    public static final int rabbit = 2131429578;
    public static final int reason_install_failed = 2131429581;
    /**
     * retry is 2131429752, 171 above reason_install_failed (2131429581), so even alphabetically
     * close names can sit far apart numerically.
     */
    public static final int retry = 2131429752;
    public static final int root_alert_go_on = 2131429768;
    public static final int root_alert_msg1 = 2131429769;
    public static final int root_alert_not_use = 2131429770;
    /**
     * run (2131429771), run1 (2131429772), run_yue (2131429773) and run_yue1 (2131429774) sort in
     * that order because '1' (49) comes before '_' (95). run1 therefore sits between run and
     * run_yue and not after run_yue.
     */
    public static final int run = 2131429771;
    public static final int run1 = 2131429772;
    public static final int run_yue = 2131429773;
    public static final int run_yue1 = 2131429774;
    public static final int scankit_confirm = 2131429831;
    public static final int scankit_light = 2131429832;
    public static final int scankit_light_off = 2131429833;
    public static final int scankit_no_code_tip = 2131429834;
    public static final int scankit_scan_tip = 2131429835;
    public static final int scankit_talkback_back = 2131429836;
    public static final int scankit_talkback_photo = 2131429837;
    public static final int scankit_title = 2131429838;
    public static final int scankit_title_all = 2131429839;
    public static final int scankit_title_all_level_two = 2131429840;
    public static final int scankit_title_qr = 2131429841;
    public static final int scankit_title_qr_level_two = 2131429842;
    public static final int search_menu_title = 2131429854;
    public static final int second_data_center_terms_description_4 = 2131429868;
    public static final int server_error_later_try_again = 2131429882;
    public static final int set_net = 2131429891;
    public static final int set_permission = 2131429892;
    public static final int setting_personalization = 2131429926;
    public static final int setting_personalization_ad = 2131429927;
    public static final int setting_personalization_ad_content = 2131429928;
    public static final int setting_personalization_ad_preference = 2131429929;
    public static final int seven = 2131429951;
    public static final int share_control_dialog_got = 2131429961;
    public static final int share_control_dialog_help = 2131429962;
    public static final int sheep = 2131429992;
    public static final int six = 2131430005;
    public static final int snake = 2131430008;
    public static final int space_not_enough = 2131430040;
    /**
     * spec_ip_0, spec_ip_1 and spec_ip_2 hold 2131430041, 2131430042 and 2131430043, so for these
     * three the suffix digit equals the value minus 2131430041. The class does not guarantee that
     * relation.
     */
    public static final int spec_ip_0 = 2131430041;
    public static final int spec_ip_1 = 2131430042;
    public static final int spec_ip_2 = 2131430043;
    /**
     * The st_tips_ family is not contiguous. Its nine fields hold 2131430050, 2131430052,
     * 2131430053, 2131430054, 2131430055, 2131430057, 2131430059, 2131430061 and 2131430062, which
     * leaves 2131430051, 2131430056, 2131430058 and 2131430060 unused inside the family.
     */
    public static final int st_tips_dialog_cancel_confirm_content = 2131430050;
    public static final int st_tips_dialog_cancel_negative = 2131430052;
    public static final int st_tips_dialog_cancel_positive = 2131430053;
    public static final int st_tips_dialog_cancel_title = 2131430054;
    public static final int st_tips_dialog_content_st_invalid = 2131430055;
    public static final int st_tips_dialog_title = 2131430057;
    public static final int st_tips_notification_st_invalid = 2131430059;
    public static final int st_tips_notification_title = 2131430061;
    public static final int st_tips_relogin = 2131430062;
    /**
     * status_bar_notification_info_overflow (2131430066) follows the st_tips_ fields because "st_"
     * sorts before "sta": '_' (95) is lower than 'a' (97).
     */
    public static final int status_bar_notification_info_overflow = 2131430066;
    /**
     * sync_data_merge_btn_confirm is 2131430299, 233 above the previous field's 2131430066, the
     * widest step between neighbouring fields in the class. sync_error follows at 2131430300.
     */
    public static final int sync_data_merge_btn_confirm = 2131430299;
    public static final int sync_error = 2131430300;
    public static final int ten = 2131430368;
    public static final int three = 2131430377;
    public static final int three_party_ad = 2131430378;
    public static final int three_party_ad_content = 2131430379;
    public static final int tiger = 2131430380;
    public static final int time_updated = 2131430383;
    public static final int time_updated_on = 2131430384;
    public static final int two = 2131430410;
    /**
     * updateLater (2131430419) and updateNow (2131430420) come before update_app_name (2131430421)
     * because uppercase 'L' (76) and 'N' (78) sort below '_' (95).
     */
    public static final int updateLater = 2131430419;
    public static final int updateNow = 2131430420;
    public static final int update_app_name = 2131430421;
    public static final int update_cancel_now = 2131430422;
    public static final int update_check_tips = 2131430423;
    public static final int update_choose = 2131430424;
    public static final int update_details = 2131430425;
    public static final int update_download_getting_size = 2131430427;
    public static final int update_download_progress = 2131430428;
    public static final int update_downloading = 2131430429;
    public static final int update_end_operate = 2131430430;
    public static final int update_error_title = 2131430432;
    public static final int update_fail_retry = 2131430433;
    public static final int update_installing = 2131430436;
    public static final int update_installing_tips = 2131430437;
    public static final int update_later_new = 2131430439;
    public static final int update_market_server_error = 2131430440;
    public static final int update_remind = 2131430443;
    public static final int update_space_not_enough = 2131430446;
    public static final int update_sure_stop_downloading = 2131430447;
    public static final int update_version_updating = 2131430449;
    /**
     * The 22 upsdk_ fields run unbroken from 2131430488 to upsdk_update_check_no_new_version at
     * 2131430509. The first of them is 39 above update_version_updating at 2131430449.
     */
    public static final int upsdk_app_download_info_new = 2131430488;
    public static final int upsdk_app_download_installing = 2131430489;
    public static final int upsdk_app_size = 2131430490;
    public static final int upsdk_app_version = 2131430491;
    public static final int upsdk_appstore_install = 2131430492;
    public static final int upsdk_cancel = 2131430493;
    public static final int upsdk_checking_update_prompt = 2131430494;
    public static final int upsdk_choice_update = 2131430495;
    public static final int upsdk_detail = 2131430496;
    public static final int upsdk_getting_message_fail_prompt_toast = 2131430497;
    public static final int upsdk_mobile_dld_warn = 2131430498;
    public static final int upsdk_no_available_network_prompt_toast = 2131430499;
    public static final int upsdk_ota_app_name = 2131430500;
    public static final int upsdk_ota_cancel = 2131430501;
    public static final int upsdk_ota_force_cancel_new = 2131430502;
    public static final int upsdk_ota_notify_updatebtn = 2131430503;
    public static final int upsdk_ota_title = 2131430504;
    public static final int upsdk_storage_utils = 2131430505;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131430506;
    public static final int upsdk_third_app_dl_install_failed = 2131430507;
    public static final int upsdk_third_app_dl_sure_cancel_download = 2131430508;
    public static final int upsdk_update_check_no_new_version = 2131430509;
    /**
     * week_sunday (2131430535) is the only week_ field in this class, so no other weekday
     * identifier can be reached from it.
     */
    public static final int week_sunday = 2131430535;
    public static final int year_view = 2131430547;
    public static final int year_view_title = 2131430548;
    /**
     * The last 14 fields, from zero through zhi_zi, are unbroken from 2131430550 to 2131430563.
     * zhengyue (2131430551) comes before the zhi_ names because 'e' sorts before 'i'.
     */
    public static final int zero = 2131430550;
    public static final int zhengyue = 2131430551;
    /**
     * The twelve zhi_ fields, 2131430552 to 2131430563, mirror the twelve jian_zhi_ fields at
     * 2131429038 to 2131429049. They have the same suffixes in the same order, and each zhi_ value
     * is exactly 1514 above its jian_zhi_ counterpart, a relation that holds only for the values
     * shown and is not enforced.
     */
    public static final int zhi_chen = 2131430552;
    public static final int zhi_chu = 2131430553;
    public static final int zhi_hai = 2131430554;
    public static final int zhi_mao = 2131430555;
    public static final int zhi_shen = 2131430556;
    public static final int zhi_si = 2131430557;
    public static final int zhi_wei = 2131430558;
    public static final int zhi_wu = 2131430559;
    public static final int zhi_xu = 2131430560;
    public static final int zhi_yin = 2131430561;
    public static final int zhi_you = 2131430562;
    /**
     * The largest value in the class. It is 16053084 below Integer.MAX_VALUE (2147483647), and all
     * values are positive, so 0 or any negative int never equals a field here.
     */
    public static final int zhi_zi = 2131430563;
}
