/*
 * Holds the integer handles for string resources of the router package, laid out like the Android
 * generated R class, whose nested string class compiles to R$string. Every member is a public
 * static final int with a constant initializer, so the class keeps no mutable state and its fields
 * can be read in any order. The platform's lookups, such as Resources.getString, take one of these
 * ints and return the text for the current locale. The text itself is never stored here. Because
 * each field is a compile-time constant, javac copies its value into every class that reads it, so
 * a changed number only reaches callers that are recompiled.
 */
package com.huawei.hicloud.router;

/**
 * The class is final and holds only constant variables. By the Java rules, reading a constant
 * variable does not start class initialization, so using any field here has no load-time side
 * effects. The lowest value is 2131427336 and the highest is 2131429726, a spread of 2390. All
 * values are positive and below Integer.MAX_VALUE (2147483647), so they fit an int without
 * wrapping and compare correctly with signed comparison.
 */
public final class R$string {
    /**
     * The first three fields sit in a lower range than the rest and are not declared in numeric
     * order (2131427346, 2131427348, then 2131427336). Declaration order has no effect on a
     * constant's value or on lookup. permission_storage_reason_tips is not the same entry as
     * permission_storage_reason further down (2131429508). The two are 2162 apart and each selects
     * its own text, so swapping them changes what the user reads.
     */
    public static final int permission_storage_reason_tips = 2131427346;
    /**
     * permission_app_list_reason (2131427348) and permission_app_list_title (2131429503) share a
     * prefix but are unrelated numbers. Referring to one when the other is meant still compiles,
     * because both are plain ints, so only a runtime check of the shown text would catch the
     * mix-up.
     */
    public static final int permission_app_list_reason = 2131427348;
    /**
     * permission_reason_camera_tips holds 2131427336, the smallest value in the class. It differs
     * from permission_reason_camera (2131429507), so the suffix alone decides which text is
     * fetched.
     */
    public static final int permission_reason_camera_tips = 2131427336;

    /**
     * A contiguous run starts here. Each field is exactly one above the line before, from
     * 2131429302 up to notification_set at 2131429393, which makes 92 values with no holes. Every
     * value in the class is distinct, so any set of these fields can serve together as case labels
     * in a switch without a duplicate-label compile error.
     */
    public static final int netdisk_downloading_cache_notification_content_single=2131429302;
    public static final int netdisk_downloading_notification_title=2131429303;
    public static final int netdisk_downloading_save_notification_content_single=2131429304;
    public static final int netdisk_file_remove_all_new=2131429305;
    public static final int netdisk_file_remove_content=2131429306;
    public static final int netdisk_file_remove_select_all=2131429307;
    public static final int netdisk_file_remove_select_all_new=2131429308;
    /**
     * The suffixed names new1, new2 and new3 are three independent constants (2131429309,
     * 2131429310 and 2131429311). Nothing in this class ties them together or picks between them.
     * Apart from sitting next to each other, they share no relation the compiler knows about.
     */
    public static final int netdisk_file_remove_select_all_new1=2131429309;
    public static final int netdisk_file_remove_select_all_new2=2131429310;
    public static final int netdisk_file_remove_select_all_new3=2131429311;
    /**
     * The _old and _new endings, as in netdisk_file_remove_select_all_old (2131429312) and
     * netdisk_file_remove_select_all_new (2131429308), mark separate entries. Neither replaces the
     * other at the type level: both stay referable, and both resolve to distinct numbers.
     */
    public static final int netdisk_file_remove_select_all_old=2131429312;
    public static final int netdisk_file_remove_select_one=2131429313;
    public static final int netdisk_file_remove_select_one_new=2131429314;
    public static final int netdisk_file_remove_select_one_old=2131429315;
    public static final int netdisk_imei_permission=2131429316;
    public static final int netdisk_imei_permission_new=2131429317;
    public static final int netdisk_input_invalid=2131429318;
    public static final int netdisk_move_state_recycle_unenable=2131429319;
    public static final int netdisk_notification_content_with_number=2131429320;
    public static final int netdisk_notification_progress_count=2131429321;
    public static final int netdisk_online_editable=2131429322;
    public static final int netdisk_recently_deleted=2131429323;
    public static final int netdisk_space_not_enough=2131429324;
    public static final int netdisk_space_not_enough_new=2131429325;
    /**
     * netdisk_space_not_enough, netdisk_space_not_enough_new and netdisk_space_not_enough_new_new
     * are three ids in a row (2131429324, 2131429325 and 2131429326). Each repeated _new is part
     * of the identifier as it stands, and the exact spelling must be matched when the field is
     * referenced.
     */
    public static final int netdisk_space_not_enough_new_new=2131429326;
    public static final int netdisk_upload_notification_content_single=2131429327;
    public static final int netdisk_uploaded_notification_content=2131429328;
    public static final int netdisk_uploaded_notification_content_all_cancel=2131429329;
    public static final int netdisk_uploaded_notification_content_all_fail=2131429330;
    public static final int netdisk_uploaded_notification_content_all_success=2131429331;
    public static final int netdisk_uploaded_notification_content_no_cancel=2131429332;
    public static final int netdisk_uploaded_notification_content_no_fail=2131429333;
    public static final int netdisk_uploaded_notification_content_no_success=2131429334;
    public static final int netdisk_uploaded_notification_title_multi=2131429335;
    public static final int netdisk_uploaded_notification_title_single=2131429336;
    public static final int netdisk_uploading_notification_content_single=2131429337;
    public static final int netdisk_uploading_notification_title=2131429338;
    public static final int network_anomaly=2131429339;
    public static final int network_anomaly_wlan=2131429340;
    public static final int network_busy=2131429341;
    public static final int network_disconnected=2131429342;
    public static final int network_exception_create_share_link_failed=2131429343;
    public static final int network_neighbor=2131429344;
    public static final int network_not_connected=2131429345;
    public static final int network_poor_again_later=2131429346;
    public static final int network_unavailable=2131429347;
    /**
     * Despite the domain wording, these two fields (2131429348 and 2131429349) are string resource
     * handles like every other member. Any host name lives in the resource text, not in this
     * class, so reading the int gives no address.
     */
    public static final int networkkit_dnkeeper_domain=2131429348;
    public static final int networkkit_httpdns_domain=2131429349;
    public static final int new_auto_upload_change_account=2131429350;
    public static final int new_folder=2131429351;
    public static final int new_folder_name=2131429352;
    public static final int new_folder_name_default=2131429353;
    public static final int new_message=2131429354;
    public static final int next_step=2131429355;
    public static final int nick_name=2131429356;
    /**
     * A field's name gives it no numeric meaning. nine holds 2131429357, not 9, and one further
     * down holds 2131429403, not 1. Arithmetic on these fields works on the resource handles, not
     * on the words in their names.
     */
    public static final int nine=2131429357;
    public static final int no=2131429358;
    public static final int no_appeal_record=2131429359;
    public static final int no_bookmark=2131429360;
    public static final int no_browser_tips=2131429361;
    public static final int no_card=2131429362;
    public static final int no_checked=2131429363;
    public static final int no_favorite=2131429364;
    public static final int no_favorite_file=2131429365;
    public static final int no_favorite_file_2=2131429366;
    public static final int no_file=2131429367;
    public static final int no_file_need_to_upload=2131429368;
    public static final int no_found_samba_device=2131429369;
    public static final int no_host_device=2131429370;
    public static final int no_installation_package=2131429371;
    public static final int no_ip_device=2131429372;
    public static final int no_logged_samba_can_selecte=2131429373;
    public static final int no_neighbor=2131429374;
    public static final int no_new_samba_device=2131429375;
    public static final int no_other_files=2131429376;
    public static final int no_premission_access_path=2131429377;
    public static final int no_preview=2131429378;
    public static final int no_recent=2131429379;
    public static final int no_recent_file=2131429380;
    public static final int no_shield_source=2131429381;
    public static final int no_task_record=2131429382;
    public static final int not_deal_cloud_file_network_disconnected=2131429383;
    public static final int not_enough_space=2131429384;
    public static final int not_found_available_app=2131429385;
    public static final int not_interested=2131429386;
    public static final int not_paste_itself=2131429387;
    public static final int not_remind=2131429388;
    public static final int not_selected=2131429389;
    public static final int not_support_cloud_favorate=2131429390;
    public static final int not_support_share_type=2131429391;
    public static final int notification_ringtone=2131429392;
    public static final int notification_set=2131429393;
    /**
     * The first gap appears here. notification_set is 2131429393 and novice_guide_online_play is
     * 2131429395, a step of 2, so no field holds 2131429394. Because the numbering has holes, one
     * id cannot be computed by adding an offset to another. Each field has to be named directly.
     */
    public static final int novice_guide_online_play=2131429395;
    public static final int novice_guide_play_audio_video=2131429396;
    public static final int novice_guide_video_click_play=2131429397;
    public static final int novice_guide_video_touch_play=2131429398;
    public static final int novice_guide_view_compress_file=2131429399;
    public static final int novice_guide_view_without_decompress=2131429400;
    public static final int oem_name=2131429401;
    public static final int once=2131429402;
    public static final int one=2131429403;
    public static final int one_file_types_forbidden_share=2131429404;
    public static final int open=2131429405;
    public static final int open_album_data_sync=2131429406;
    public static final int open_download_location=2131429407;
    public static final int open_failure_msg=2131429408;
    public static final int open_file_type=2131429409;
    public static final int open_phonefinder_failure_retry=2131429410;
    public static final int open_phonefinder_failure_retry_later=2131429411;
    public static final int opendevice_ad_privacy_statement=2131429412;
    public static final int opendevice_all_advertisers=2131429413;
    public static final int opendevice_hw_ad_service_new=2131429414;
    public static final int opendevice_item_reset_ad_des_new=2131429415;
    public static final int opendevice_limit_ad_tracking=2131429416;
    public static final int opendevice_network_no_available=2131429417;
    public static final int opendevice_privacy_desc=2131429418;
    public static final int opendevice_setting_network=2131429419;
    public static final int opendevice_title_oaid=2131429420;
    public static final int openfile_sdcard_lowmemory=2131429421;
    public static final int openfile_sdcard_no=2131429422;
    public static final int operate_failed=2131429423;
    public static final int operation_skip=2131429424;
    public static final int operation_stop=2131429425;
    /**
     * A gap of 4 follows operation_stop (2131429425): other_app is 2131429429, so 2131429426 to
     * 2131429428 are not declared. From other_app the run is contiguous again through
     * overide_src_folder_tip at 2131429454, 26 fields in all.
     */
    public static final int other_app=2131429429;
    public static final int other_app_open=2131429430;
    public static final int other_device_disconnected=2131429431;
    public static final int other_device_no_file=2131429432;
    public static final int other_file_types_forbidden_share=2131429433;
    public static final int other_notify_name=2131429434;
    public static final int other_position=2131429435;
    public static final int other_samba=2131429436;
    public static final int over_write=2131429437;
    public static final int over_write_all=2131429438;
    public static final int over_write_msg=2131429439;
    /**
     * Two spellings sit side by side, overid_ (2131429440 and 2131429441) and overide_ (2131429442
     * through 2131429454). Java identifiers must match character for character, so a reference
     * with the other spelling fails to compile rather than falling back to a near match.
     */
    public static final int overid_file_tile=2131429440;
    public static final int overid_folder_tile=2131429441;
    public static final int overide_all=2131429442;
    public static final int overide_button_drump=2131429443;
    public static final int overide_button_remain=2131429444;
    public static final int overide_create_time=2131429445;
    public static final int overide_dest_file_tip=2131429446;
    public static final int overide_dest_folder_tip=2131429447;
    public static final int overide_file_msg=2131429448;
    public static final int overide_folder_msg=2131429449;
    public static final int overide_modify_time=2131429450;
    public static final int overide_src_file_subinfo=2131429451;
    public static final int overide_src_file_tip=2131429452;
    public static final int overide_src_folder_subinfo=2131429453;
    public static final int overide_src_folder_tip=2131429454;
    /**
     * page opens the last and longest run at 2131429466, 12 above overide_src_folder_tip
     * (2131429454). From here each field rises by exactly one up to the final member at
     * 2131429726, making 261 values in a row.
     */
    public static final int page=2131429466;
    public static final int parent_dir_not_exit=2131429467;
    public static final int partial_not_share=2131429468;
    public static final int password=2131429469;
    public static final int password_check_failed_excess_msg=2131429470;
    public static final int password_toggle_content_description=2131429471;
    public static final int paste=2131429472;
    public static final int paste_bluetooth_fold=2131429473;
    public static final int paste_cancle_notify_toast=2131429474;
    public static final int paste_conflict_diglog_btn_cancel=2131429475;
    public static final int paste_conflict_diglog_btn_message=2131429476;
    public static final int paste_conflict_diglog_btn_ok=2131429477;
    public static final int paste_fails_permission_denied=2131429478;
    public static final int paste_notify_name=2131429479;
    public static final int paste_ok=2131429480;
    /**
     * pasteing (2131429481) and pasting (2131429482) differ by one letter and by one in value.
     * They are separate entries, so changing which one a caller names changes the text fetched,
     * even though both compile.
     */
    public static final int pasteing=2131429481;
    public static final int pasting=2131429482;
    public static final int path=2131429483;
    public static final int path_new=2131429484;
    public static final int path_password_eye=2131429485;
    public static final int path_password_eye_mask_strike_through=2131429486;
    public static final int path_password_eye_mask_visible=2131429487;
    public static final int path_password_strike_through=2131429488;
    public static final int pause_all=2131429489;
    public static final int pausing=2131429490;
    public static final int pcdir_delete_file_error=2131429491;
    public static final int pcdir_file_down_waiting=2131429492;
    public static final int pcdir_file_open_error_sure=2131429493;
    public static final int pcdir_makedir_default_name=2131429494;
    public static final int pcdir_makedir_fail=2131429495;
    public static final int pcdir_makedir_name_null=2131429496;
    public static final int pcdir_menu_makedir=2131429497;
    public static final int pcdir_upload_file_length_error=2131429498;
    public static final int pcdir_upload_file_length_error_1=2131429499;
    public static final int pcdir_upload_file_length_error_2=2131429500;
    public static final int permanently_banned_message=2131429501;
    public static final int permanently_blocked_message=2131429502;
    public static final int permission_app_list_title=2131429503;
    public static final int permission_instruction=2131429504;
    public static final int permission_operation=2131429505;
    public static final int permission_phone_state_reason=2131429506;
    public static final int permission_reason_camera=2131429507;
    /**
     * This is the counterpart of permission_storage_reason_tips near the top: 2131429508 against
     * 2131427346. The nearby permission_ fields from 2131429501 to 2131429510 are consecutive, so
     * their values follow declaration order here, unlike the first three fields.
     */
    public static final int permission_storage_reason=2131429508;
    public static final int permission_tips_quit=2131429509;
    public static final int permission_title=2131429510;
    public static final int personalization_dialog_button_content=2131429511;
    public static final int personalization_dialog_content=2131429512;
    public static final int personalization_dialog_title=2131429513;
    public static final int phone=2131429514;
    public static final int phone_ringtone=2131429515;
    public static final int phone_ringtone_sim1=2131429516;
    public static final int phone_ringtone_sim2=2131429517;
    public static final int phone_storage_info=2131429518;
    public static final int pie_available=2131429519;
    public static final int pie_cloud_space_fail=2131429520;
    public static final int pie_cloud_space_full=2131429521;
    public static final int pie_cloud_space_loading=2131429522;
    public static final int pie_cloud_space_will_full=2131429523;
    public static final int pie_local_storage=2131429524;
    /**
     * Short everyday names such as pig (2131429525) and rabbit (2131429578, further down) are
     * ordinary string handles like the rest. Their values follow the same ascending sequence as
     * their neighbours and carry no extra meaning in code.
     */
    public static final int pig=2131429525;
    public static final int play_continue=2131429526;
    public static final int play_pause=2131429527;
    public static final int play_right_now=2131429528;
    public static final int play_video_by_mobile_network=2131429529;
    public static final int play_video_error=2131429530;
    public static final int player_local_host=2131429531;
    public static final int playing_by_mobile_network=2131429532;
    public static final int playing_by_wifi=2131429533;
    public static final int playing_by_wlan=2131429534;
    public static final int playing_games=2131429535;
    public static final int please_input_share_code_hint=2131429536;
    public static final int pls_select_upload_file=2131429537;
    public static final int plugin_loading_tips=2131429538;
    /**
     * The capital L in policy_License_message is part of the identifier. Because Java is
     * case-sensitive, a lower-case spelling names no field here and fails at compile time.
     */
    public static final int policy_License_message=2131429539;
    public static final int policy_message_content=2131429540;
    public static final int policy_message_content_new=2131429541;
    public static final int prepare_upload=2131429542;
    public static final int privacy_content_first=2131429543;
    public static final int privacy_content_first_ink=2131429544;
    public static final int privacy_content_second=2131429545;
    public static final int privacy_content_second_ink=2131429546;
    public static final int privacy_content_second_new=2131429547;
    public static final int privacy_content_third=2131429548;
    public static final int privacy_content_third_ink=2131429549;
    public static final int privacy_dialog_content_first=2131429550;
    public static final int privacy_dialog_content_first_ink=2131429551;
    public static final int privacy_dialog_content_third=2131429552;
    public static final int privacy_dialog_content_third_ink=2131429553;
    public static final int privacy_value_added_services=2131429554;
    public static final int progress_message=2131429555;
    public static final int prohibited_spread_illegal_content=2131429556;
    public static final int push_cat_body=2131429557;
    public static final int push_cat_head=2131429558;
    public static final int pwd_displayed=2131429559;
    public static final int pwd_hidden=2131429560;
    public static final int pwd_hidden_or_display=2131429561;
    public static final int q1_terms_CBG_privacy=2131429562;
    public static final int q1_terms_file_privacy=2131429563;
    public static final int qq_not_install=2131429564;
    public static final int qr_code_saved_gallery=2131429565;
    public static final int quick_access_download_files=2131429566;
    public static final int quick_access_edited_images=2131429567;
    public static final int quick_access_saved_images=2131429568;
    public static final int quick_access_saved_videos=2131429569;
    public static final int quick_access_sent_images=2131429570;
    public static final int quick_access_sent_images_new=2131429571;
    public static final int quick_access_sent_videos=2131429572;
    public static final int quick_access_taked_images=2131429573;
    public static final int quick_access_taked_photo=2131429574;
    public static final int quick_access_taked_videos=2131429575;
    public static final int quick_access_title=2131429576;
    public static final int quickaccess_topping_tips=2131429577;
    public static final int rabbit=2131429578;
    public static final int random_generate_share_code=2131429579;
    public static final int real_name_authentication_tip=2131429580;
    public static final int reason_install_failed=2131429581;
    public static final int receiver_input_share_code_error_tips=2131429582;
    public static final int receiver_input_share_code_error_tips_input_again=2131429583;
    public static final int recent=2131429584;
    /**
     * The recent_app_ family runs from 2131429585 to 2131429662, which makes 78 consecutive
     * constants. Case after the prefix varies and is significant, and names built from the same
     * words in another order are distinct fields with distinct values.
     */
    public static final int recent_app_115pan=2131429585;
    public static final int recent_app_360browser=2131429586;
    public static final int recent_app_360download=2131429587;
    public static final int recent_app_360pan=2131429588;
    public static final int recent_app_Alipay=2131429589;
    public static final int recent_app_Autohome=2131429590;
    public static final int recent_app_Autonavi=2131429591;
    public static final int recent_app_BaiduMap=2131429592;
    public static final int recent_app_Baofeng=2131429593;
    public static final int recent_app_Camera=2131429594;
    public static final int recent_app_Contacts360=2131429595;
    public static final int recent_app_Download360=2131429596;
    public static final int recent_app_Duokan=2131429597;
    public static final int recent_app_Duomi=2131429598;
    public static final int recent_app_Estrongs=2131429599;
    public static final int recent_app_HiMovie=2131429600;
    public static final int recent_app_HuaweiSns=2131429601;
    public static final int recent_app_HwBone=2131429602;
    public static final int recent_app_HwBrower=2131429603;
    public static final int recent_app_HwVplayer=2131429604;
    public static final int recent_app_HwWallet=2131429605;
    public static final int recent_app_Kingsoft=2131429606;
    public static final int recent_app_Kugou=2131429607;
    public static final int recent_app_Lovebizhi=2131429608;
    public static final int recent_app_Moji=2131429609;
    public static final int recent_app_PhoneRecorder=2131429610;
    public static final int recent_app_PhoneService=2131429611;
    public static final int recent_app_QQMusic=2131429612;
    public static final int recent_app_QQPim=2131429613;
    public static final int recent_app_QQSecure=2131429614;
    public static final int recent_app_Skytone=2131429615;
    public static final int recent_app_Taobao=2131429616;
    public static final int recent_app_Wandoujia=2131429617;
    public static final int recent_app_WeLink=2131429618;
    public static final int recent_app_Yun115=2131429619;
    public static final int recent_app_Yun360=2131429620;
    public static final int recent_app_Zaker=2131429621;
    public static final int recent_app_Zapya=2131429622;
    public static final int recent_app_Zhihu=2131429623;
    public static final int recent_app_androiddesk=2131429624;
    public static final int recent_app_backup=2131429625;
    public static final int recent_app_baidu=2131429626;
    public static final int recent_app_bdcloud=2131429627;
    public static final int recent_app_bluetooth=2131429628;
    public static final int recent_app_brower=2131429629;
    public static final int recent_app_download=2131429630;
    public static final int recent_app_email=2131429631;
    public static final int recent_app_filemanager=2131429632;
    public static final int recent_app_honorreader=2131429633;
    public static final int recent_app_huaweiShare=2131429634;
    public static final int recent_app_huaweishare_in_honor=2131429635;
    public static final int recent_app_hwreader=2131429636;
    public static final int recent_app_hwsocial=2131429637;
    public static final int recent_app_ireader=2131429638;
    public static final int recent_app_lbbrower=2131429639;
    public static final int recent_app_lockscreen=2131429640;
    public static final int recent_app_magazineUnlock=2131429641;
    public static final int recent_app_micromsg=2131429642;
    public static final int recent_app_music=2131429643;
    public static final int recent_app_nfc=2131429644;
    public static final int recent_app_office=2131429645;
    public static final int recent_app_phoneclone=2131429646;
    public static final int recent_app_phoneserver=2131429647;
    public static final int recent_app_qq=2131429648;
    public static final int recent_app_qqbrower=2131429649;
    public static final int recent_app_quickshare=2131429650;
    public static final int recent_app_recedor=2131429651;
    public static final int recent_app_recommend=2131429652;
    /**
     * recent_app_screen_shot (2131429653) and recent_app_screen_shot_unexpected (2131429654) are
     * adjacent but independent. The longer name is not derived from the shorter one by any rule in
     * this class.
     */
    public static final int recent_app_screen_shot=2131429653;
    public static final int recent_app_screen_shot_unexpected=2131429654;
    public static final int recent_app_smarthome=2131429655;
    public static final int recent_app_theme=2131429656;
    public static final int recent_app_toutiao=2131429657;
    public static final int recent_app_uc=2131429658;
    public static final int recent_app_video=2131429659;
    public static final int recent_app_weibo=2131429660;
    /**
     * recent_app_wfdft (2131429661) and recent_app_wfdft_local (2131429662) close the recent_app_
     * family. The next field, recent_blank at 2131429663, continues the count without a gap.
     */
    public static final int recent_app_wfdft=2131429661;
    public static final int recent_app_wfdft_local=2131429662;
    public static final int recent_blank=2131429663;
    public static final int recent_card_title=2131429664;
    public static final int recent_clear_all=2131429665;
    public static final int recent_collapse=2131429666;
    public static final int recent_delete_notify_name=2131429667;
    public static final int recent_ext_service_button=2131429668;
    public static final int recent_ext_service_label=2131429669;
    public static final int recent_guide_dialog_msg=2131429670;
    public static final int recent_guide_more=2131429671;
    public static final int recent_guide_title=2131429672;
    public static final int recent_item_title=2131429673;
    public static final int recent_load_end=2131429674;
    public static final int recent_loading=2131429675;
    public static final int recent_loading_timeout_hint=2131429676;
    public static final int recent_more=2131429677;
    public static final int recent_no_file=2131429678;
    public static final int recent_no_find=2131429679;
    /**
     * recent_recovery_dialog_text_1 carries a numeric suffix, but no _2 or other sibling is
     * declared. The suffix is part of the name only and does not index into anything.
     */
    public static final int recent_recovery_dialog_text_1=2131429680;
    public static final int recent_refresh=2131429681;
    public static final int recent_scan=2131429682;
    public static final int recent_shield=2131429683;
    public static final int recent_shield_title=2131429684;
    public static final int recent_subtitle=2131429685;
    public static final int recently_deleted_cloud_dialog_tip=2131429686;
    public static final int recently_deleted_dialog_clear_all_title=2131429687;
    public static final int recently_deleted_dialog_tip=2131429688;
    public static final int recently_deleted_is_null=2131429689;
    public static final int recently_deleted_tip=2131429690;
    public static final int recommend_app_introduction=2131429691;
    public static final int recommend_app_permission=2131429692;
    public static final int recommend_app_privacy=2131429693;
    public static final int recovered_second_line_msg=2131429694;
    public static final int recovery=2131429695;
    /**
     * The recycle_ fields from 2131429696 to 2131429706 are consecutive. Like every other member,
     * each is a separate compile-time constant, so the group cannot be iterated from this class
     * except by naming each field.
     */
    public static final int recycle=2131429696;
    public static final int recycle_delete_time=2131429697;
    public static final int recycle_no_remove=2131429698;
    public static final int recycle_permanently_remove_select_all=2131429699;
    public static final int recycle_reduction=2131429700;
    public static final int recycle_remove_completely=2131429701;
    public static final int recycle_restore_result=2131429702;
    public static final int recycle_restore_success=2131429703;
    public static final int recycle_to=2131429704;
    public static final int recycle_unable_delete=2131429705;
    public static final int recycle_unable_restore=2131429706;
    public static final int redownload_file=2131429707;
    public static final int redownload_file_error=2131429708;
    public static final int redownload_file_tip=2131429709;
    public static final int refresh=2131429710;
    public static final int refresh_timeout_toast=2131429711;
    public static final int remember_password=2131429712;
    public static final int remove_sd_card_warning=2131429713;
    public static final int rename=2131429714;
    public static final int renamefile_fail=2131429715;
    public static final int renaming=2131429716;
    public static final int report_content_by_email=2131429717;
    public static final int report_email_hint=2131429718;
    public static final int report_item_advertising=2131429719;
    public static final int report_item_child_abuse=2131429720;
    public static final int report_item_drug=2131429721;
    public static final int report_item_fraud=2131429722;
    public static final int report_item_graphic_violation=2131429723;
    public static final int report_item_obscene_porn=2131429724;
    public static final int report_item_other=2131429725;
    /**
     * report_item_politically_sensitive holds 2131429726, the largest value in the class and the
     * end of the contiguous run that began at page. Within the report_item_ group, names appear in
     * alphabetical order and values rise by one per line.
     */
    public static final int report_item_politically_sensitive=2131429726;
}
