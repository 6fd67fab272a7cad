/*
 * Holds a flat table of named int constants, one per string, which other code passes where a
 * string identifier is expected instead of spelling out the text. The class has no methods and no
 * state. Each field is public static final and set from a hexadecimal literal, so javac copies the
 * value into every class that reads it. Editing a value here has no effect on callers that are
 * already compiled until they are rebuilt. Names run in ASCII order and the values rise by one in
 * step with them, apart from the few breaks noted below.
 */
package com.huawei.hicloud.router;

/**
 * String resource identifiers.
 */
public final class R$string {
    /**
     * The range starts at 0x7f0b033f and rises by one per field. For example, expanded on the next
     * line is 0x7f0b0340, so a field's value can be checked by counting from a neighbour, except
     * across the breaks marked further down.
     */
    public static final int exit_account=0x7f0b033f;
    /**
     * Every field is final and initialized from a literal, so each is a compile-time constant that
     * can serve as a case label in a switch. javac rejects two case labels with the same value,
     * which would expose two names sharing one identifier.
     */
    public static final int expanded=0x7f0b0340;
    public static final int exposed_dropdown_menu_content_description=0x7f0b0341;
    public static final int extract_conflict_diglog_btn_message=0x7f0b0342;
    public static final int extract_done=0x7f0b0343;
    public static final int extract_file=0x7f0b0344;
    /**
     * extract_secondLine_msg and extract_second_line_msg differ only in spelling but hold
     * different values, 0x7f0b0345 against 0x7f0b0346. Code must reference the one it means,
     * because swapping them still compiles and only changes which string is looked up.
     */
    public static final int extract_secondLine_msg=0x7f0b0345;
    public static final int extract_second_line_msg=0x7f0b0346;
    public static final int extract_to=0x7f0b0347;
    public static final int extracting=0x7f0b0348;
    public static final int fab_transformation_scrim_behavior=0x7f0b0349;
    public static final int fab_transformation_sheet_behavior=0x7f0b034a;
    public static final int faq_nomore_data=0x7f0b034b;
    /**
     * The faq_sdk_ fields form one contiguous block from 0x7f0b034c to 0x7f0b038b. Because the
     * names are sorted, every name with that prefix falls inside the block and no other name does.
     */
    public static final int faq_sdk_category_activity_title=0x7f0b034c;
    public static final int faq_sdk_common_cancel=0x7f0b034d;
    public static final int faq_sdk_common_load_data_error_text_try_again_toast=0x7f0b034e;
    public static final int faq_sdk_common_loading=0x7f0b034f;
    public static final int faq_sdk_common_network_setting=0x7f0b0350;
    public static final int faq_sdk_common_no=0x7f0b0351;
    public static final int faq_sdk_common_server_disconnected=0x7f0b0352;
    public static final int faq_sdk_common_server_disconnected_toast=0x7f0b0353;
    public static final int faq_sdk_common_set_network=0x7f0b0354;
    /**
     * faq_sdk_common_yes (0x7f0b0355) and feedback_sdk_common_yes (0x7f0b03ad) share a suffix but
     * not a value. Since both are plain ints, passing one where the other was meant still
     * compiles, so the prefix is the only thing that separates them.
     */
    public static final int faq_sdk_common_yes=0x7f0b0355;
    public static final int faq_sdk_contact_btn=0x7f0b0356;
    public static final int faq_sdk_contact_label=0x7f0b0357;
    public static final int faq_sdk_data_empty_label=0x7f0b0358;
    public static final int faq_sdk_data_error_text=0x7f0b0359;
    public static final int faq_sdk_data_error_toast=0x7f0b035a;
    public static final int faq_sdk_dislike_btn=0x7f0b035b;
    public static final int faq_sdk_feed_back=0x7f0b035c;
    public static final int faq_sdk_feed_back_introduce_label=0x7f0b035d;
    public static final int faq_sdk_feed_back_introduce_label_no_contact=0x7f0b035e;
    public static final int faq_sdk_feedback=0x7f0b035f;
    public static final int faq_sdk_feedback_back=0x7f0b0360;
    public static final int faq_sdk_fill_dialog_ok=0x7f0b0361;
    public static final int faq_sdk_goto_feedback=0x7f0b0362;
    public static final int faq_sdk_helpless_reason=0x7f0b0363;
    public static final int faq_sdk_hint_search_key=0x7f0b0364;
    public static final int faq_sdk_hint_search_main_key=0x7f0b0365;
    public static final int faq_sdk_hot_issues=0x7f0b0366;
    public static final int faq_sdk_init_failed=0x7f0b0367;
    public static final int faq_sdk_input_text_count=0x7f0b0368;
    public static final int faq_sdk_item_error=0x7f0b0369;
    public static final int faq_sdk_like_btn=0x7f0b036a;
    public static final int faq_sdk_load_data_empty_search=0x7f0b036b;
    public static final int faq_sdk_manual_detail_share=0x7f0b036c;
    public static final int faq_sdk_menu_feedback=0x7f0b036d;
    public static final int faq_sdk_menu_online_service=0x7f0b036e;
    public static final int faq_sdk_more=0x7f0b036f;
    public static final int faq_sdk_no_feedback_module=0x7f0b0370;
    public static final int faq_sdk_no_network_toast=0x7f0b0371;
    public static final int faq_sdk_online_introduce=0x7f0b0372;
    public static final int faq_sdk_problem_other=0x7f0b0373;
    public static final int faq_sdk_problem_solve_text=0x7f0b0374;
    public static final int faq_sdk_problem_type=0x7f0b0375;
    public static final int faq_sdk_question=0x7f0b0376;
    public static final int faq_sdk_related_faqs=0x7f0b0377;
    public static final int faq_sdk_search_clean_up=0x7f0b0378;
    public static final int faq_sdk_search_clear=0x7f0b0379;
    public static final int faq_sdk_search_hint=0x7f0b037a;
    public static final int faq_sdk_search_history_title=0x7f0b037b;
    public static final int faq_sdk_search_hot_title=0x7f0b037c;
    public static final int faq_sdk_search_input_nothing_toast=0x7f0b037d;
    public static final int faq_sdk_search_input_word_limits=0x7f0b037e;
    public static final int faq_sdk_search_title=0x7f0b037f;
    public static final int faq_sdk_service_help_prepare=0x7f0b0380;
    public static final int faq_sdk_shareto=0x7f0b0381;
    public static final int faq_sdk_sina_weibo=0x7f0b0382;
    public static final int faq_sdk_sina_weibo_environment_error=0x7f0b0383;
    public static final int faq_sdk_sina_weibo_uninstall=0x7f0b0384;
    public static final int faq_sdk_submit=0x7f0b0385;
    public static final int faq_sdk_tell_me_tip=0x7f0b0386;
    public static final int faq_sdk_thank_you_feedback=0x7f0b0387;
    public static final int faq_sdk_upload_log=0x7f0b0388;
    public static final int faq_sdk_wx_friend=0x7f0b0389;
    public static final int faq_sdk_wx_timeline=0x7f0b038a;
    public static final int faq_sdk_wx_uninstall=0x7f0b038b;
    public static final int fast_or_back_forward_tip=0x7f0b038c;
    /**
     * The fastapp_ fields run from 0x7f0b038d to 0x7f0b0395 and are followed directly by the
     * fastview_sdk_ fields, because fasta sorts before fastv.
     */
    public static final int fastapp_dl_cancel_download_prompt_ex=0x7f0b038d;
    public static final int fastapp_dl_install_failed=0x7f0b038e;
    public static final int fastapp_dl_installing=0x7f0b038f;
    public static final int fastapp_dl_sure_cancel_download=0x7f0b0390;
    public static final int fastapp_exit_cancel=0x7f0b0391;
    /**
     * fastapp_guide_download_apk and fastapp_guide_download_apk_v2 are separate constants one
     * apart (0x7f0b0392 and 0x7f0b0393). The _v2 suffix selects a different identifier, not a
     * newer value for the same one. The same holds for the fastview_sdk_fastapp_noopen_msg pair at
     * 0x7f0b0397 and 0x7f0b0398.
     */
    public static final int fastapp_guide_download_apk=0x7f0b0392;
    public static final int fastapp_guide_download_apk_v2=0x7f0b0393;
    public static final int fastapp_guide_download_next_step=0x7f0b0394;
    public static final int fastapp_no_network=0x7f0b0395;
    public static final int fastview_sdk_fastapp_aidl_confirm=0x7f0b0396;
    public static final int fastview_sdk_fastapp_noopen_msg=0x7f0b0397;
    public static final int fastview_sdk_fastapp_noopen_msg_v2=0x7f0b0398;
    public static final int favorite_file_is_removed=0x7f0b0399;
    /**
     * With its doubled c, this name sorts ahead of the whole feedback_sdk_ block and takes
     * 0x7f0b039a. It is distinct from feedback_sdk_submit_successs (0x7f0b03e5) and from
     * feedback_sdk_commit_successs (0x7f0b03a0), and each of these must be referenced exactly as
     * spelled.
     */
    public static final int feedbacck_sdk_submit_success=0x7f0b039a;
    /**
     * The feedback_sdk_ block runs without gaps from 0x7f0b039b to 0x7f0b0402. Its _common_
     * entries come first because c sorts before the other initials used in the block.
     */
    public static final int feedback_sdk_already_known=0x7f0b039b;
    public static final int feedback_sdk_appupdate3_continue=0x7f0b039c;
    public static final int feedback_sdk_back=0x7f0b039d;
    public static final int feedback_sdk_bad=0x7f0b039e;
    public static final int feedback_sdk_channel=0x7f0b039f;
    public static final int feedback_sdk_commit_successs=0x7f0b03a0;
    public static final int feedback_sdk_common_cancel=0x7f0b03a1;
    public static final int feedback_sdk_common_commite=0x7f0b03a2;
    public static final int feedback_sdk_common_conform=0x7f0b03a3;
    public static final int feedback_sdk_common_in_submission=0x7f0b03a4;
    public static final int feedback_sdk_common_loading=0x7f0b03a5;
    public static final int feedback_sdk_common_network_setting=0x7f0b03a6;
    public static final int feedback_sdk_common_no=0x7f0b03a7;
    public static final int feedback_sdk_common_over=0x7f0b03a8;
    public static final int feedback_sdk_common_server_disconnected_toast=0x7f0b03a9;
    public static final int feedback_sdk_common_set_network=0x7f0b03aa;
    public static final int feedback_sdk_common_solved=0x7f0b03ab;
    public static final int feedback_sdk_common_unsolved=0x7f0b03ac;
    public static final int feedback_sdk_common_yes=0x7f0b03ad;
    public static final int feedback_sdk_contact_fill_city=0x7f0b03ae;
    public static final int feedback_sdk_dealwith=0x7f0b03af;
    public static final int feedback_sdk_delete=0x7f0b03b0;
    public static final int feedback_sdk_des_suggest=0x7f0b03b1;
    public static final int feedback_sdk_desc=0x7f0b03b2;
    public static final int feedback_sdk_desc_numb=0x7f0b03b3;
    public static final int feedback_sdk_download_flow=0x7f0b03b4;
    /**
     * feedback_sdk_download_flow and its _zh form are separate identifiers one apart. The same
     * pairing recurs with feedback_sdk_upload_flow at 0x7f0b03f1 and its _zh form at 0x7f0b03f3.
     * There, feedback_sdk_upload_flow_tips takes 0x7f0b03f2 between them because t sorts before z.
     */
    public static final int feedback_sdk_download_flow_zh=0x7f0b03b5;
    public static final int feedback_sdk_empty_text=0x7f0b03b6;
    public static final int feedback_sdk_error_file_type=0x7f0b03b7;
    public static final int feedback_sdk_error_no_video_activity=0x7f0b03b8;
    public static final int feedback_sdk_error_type_conflict=0x7f0b03b9;
    public static final int feedback_sdk_feedback_desc_hint=0x7f0b03ba;
    public static final int feedback_sdk_feedback_failed=0x7f0b03bb;
    public static final int feedback_sdk_go_to_setting=0x7f0b03bc;
    public static final int feedback_sdk_good=0x7f0b03bd;
    public static final int feedback_sdk_image_type_error_tip=0x7f0b03be;
    public static final int feedback_sdk_inconsistent=0x7f0b03bf;
    public static final int feedback_sdk_init_failed=0x7f0b03c0;
    public static final int feedback_sdk_lapsed=0x7f0b03c1;
    public static final int feedback_sdk_longtime=0x7f0b03c2;
    public static final int feedback_sdk_my_permission_reason_storage=0x7f0b03c3;
    public static final int feedback_sdk_no_feedback_module=0x7f0b03c4;
    public static final int feedback_sdk_no_network=0x7f0b03c5;
    public static final int feedback_sdk_no_network_toast=0x7f0b03c6;
    public static final int feedback_sdk_nomore_data=0x7f0b03c7;
    public static final int feedback_sdk_number=0x7f0b03c8;
    public static final int feedback_sdk_open=0x7f0b03c9;
    public static final int feedback_sdk_permission_dialog_title=0x7f0b03ca;
    public static final int feedback_sdk_problem_choose_question_type=0x7f0b03cb;
    public static final int feedback_sdk_problem_contact_type=0x7f0b03cc;
    public static final int feedback_sdk_problem_input_number=0x7f0b03cd;
    public static final int feedback_sdk_problem_phone_email=0x7f0b03ce;
    public static final int feedback_sdk_problem_please_check_phone_email_formatted=0x7f0b03cf;
    public static final int feedback_sdk_problem_question_info=0x7f0b03d0;
    public static final int feedback_sdk_problem_question_info_advice=0x7f0b03d1;
    public static final int feedback_sdk_problem_suggestion=0x7f0b03d2;
    public static final int feedback_sdk_problem_type=0x7f0b03d3;
    public static final int feedback_sdk_product_suggest=0x7f0b03d4;
    public static final int feedback_sdk_question=0x7f0b03d5;
    public static final int feedback_sdk_question_continue_btn=0x7f0b03d6;
    public static final int feedback_sdk_question_detail_title=0x7f0b03d7;
    public static final int feedback_sdk_question_details_evalua_no=0x7f0b03d8;
    public static final int feedback_sdk_question_details_evalua_yes=0x7f0b03d9;
    public static final int feedback_sdk_question_details_state_no=0x7f0b03da;
    public static final int feedback_sdk_question_history_title=0x7f0b03db;
    public static final int feedback_sdk_question_replied_no=0x7f0b03dc;
    public static final int feedback_sdk_question_replied_ok=0x7f0b03dd;
    public static final int feedback_sdk_question_state_no=0x7f0b03de;
    public static final int feedback_sdk_question_state_yes=0x7f0b03df;
    public static final int feedback_sdk_service_help_prepare=0x7f0b03e0;
    public static final int feedback_sdk_setting_dialog_content=0x7f0b03e1;
    public static final int feedback_sdk_setting_dialog_title=0x7f0b03e2;
    public static final int feedback_sdk_submit=0x7f0b03e3;
    public static final int feedback_sdk_submit_repeated=0x7f0b03e4;
    public static final int feedback_sdk_submit_successs=0x7f0b03e5;
    public static final int feedback_sdk_tips_continue_edit=0x7f0b03e6;
    public static final int feedback_sdk_tips_continue_to_submit=0x7f0b03e7;
    public static final int feedback_sdk_tips_msg=0x7f0b03e8;
    public static final int feedback_sdk_tips_save_edit=0x7f0b03e9;
    public static final int feedback_sdk_tips_upload_waiting_or_exit=0x7f0b03ea;
    public static final int feedback_sdk_tips_upload_waiting_or_exit_new=0x7f0b03eb;
    public static final int feedback_sdk_toast=0x7f0b03ec;
    public static final int feedback_sdk_try=0x7f0b03ed;
    public static final int feedback_sdk_updata=0x7f0b03ee;
    public static final int feedback_sdk_upload_attachment=0x7f0b03ef;
    public static final int feedback_sdk_upload_count_remind=0x7f0b03f0;
    public static final int feedback_sdk_upload_flow=0x7f0b03f1;
    public static final int feedback_sdk_upload_flow_tips=0x7f0b03f2;
    public static final int feedback_sdk_upload_flow_zh=0x7f0b03f3;
    public static final int feedback_sdk_upload_image_remind=0x7f0b03f4;
    public static final int feedback_sdk_upload_log_hint=0x7f0b03f5;
    public static final int feedback_sdk_upload_log_tip=0x7f0b03f6;
    public static final int feedback_sdk_upload_media_remind=0x7f0b03f7;
    public static final int feedback_sdk_upload_video_count_remind=0x7f0b03f8;
    public static final int feedback_sdk_upload_video_remind=0x7f0b03f9;
    public static final int feedback_sdk_uploadfile_des=0x7f0b03fa;
    public static final int feedback_sdk_uploadfile_des_title=0x7f0b03fb;
    public static final int feedback_sdk_uploadfile_dialog=0x7f0b03fc;
    public static final int feedback_sdk_uploadfile_title=0x7f0b03fd;
    /**
     * Underscore has a lower code than any lowercase letter. That is why
     * feedback_sdk_zipcompress_again and _btn (0x7f0b03fe, 0x7f0b03ff) come before
     * feedback_sdk_zipcompressfailed, zipcompressing and zipcompresssuccess, which take 0x7f0b0400
     * to 0x7f0b0402.
     */
    public static final int feedback_sdk_zipcompress_again=0x7f0b03fe;
    public static final int feedback_sdk_zipcompress_btn=0x7f0b03ff;
    public static final int feedback_sdk_zipcompressfailed=0x7f0b0400;
    public static final int feedback_sdk_zipcompressing=0x7f0b0401;
    public static final int feedback_sdk_zipcompresssuccess=0x7f0b0402;
    public static final int feedback_sorry=0x7f0b0403;
    /**
     * Uppercase C has a lower code than underscore, so fileCount_exceed sorts before every file_
     * name. It takes 0x7f0b0404, directly after feedback_sorry at 0x7f0b0403.
     */
    public static final int fileCount_exceed=0x7f0b0404;
    public static final int file_against_rule=0x7f0b0405;
    public static final int file_cannot_be_copied=0x7f0b0406;
    public static final int file_category_others=0x7f0b0407;
    public static final int file_delete_contact_sender=0x7f0b0408;
    public static final int file_deleted=0x7f0b0409;
    public static final int file_deleted_error=0x7f0b040a;
    public static final int file_forbidden_share=0x7f0b040b;
    public static final int file_from=0x7f0b040c;
    public static final int file_from_the_netdisk=0x7f0b040d;
    public static final int file_from_the_sd=0x7f0b040e;
    public static final int file_from_the_udisk=0x7f0b040f;
    public static final int file_info_modify_time=0x7f0b0410;
    /**
     * file_info_modify_time (0x7f0b0410) and file_info_modify_time_new (0x7f0b0411) are
     * independent constants. Code choosing between them must name the one it wants, because
     * nothing links a base name to its _new form.
     */
    public static final int file_info_modify_time_new=0x7f0b0411;
    public static final int file_info_name=0x7f0b0412;
    public static final int file_info_size=0x7f0b0413;
    public static final int file_info_type=0x7f0b0414;
    public static final int file_isDownloaded=0x7f0b0415;
    public static final int file_name1=0x7f0b0416;
    public static final int file_name3=0x7f0b0417;
    public static final int file_name_exist=0x7f0b0418;
    public static final int file_name_forbidden=0x7f0b0419;
    public static final int file_name_illegal_tip=0x7f0b041a;
    public static final int file_name_out_limit=0x7f0b041b;
    public static final int file_no_exist_delete=0x7f0b041c;
    public static final int file_no_exist_delete_favorite=0x7f0b041d;
    public static final int file_not_exist=0x7f0b041e;
    public static final int file_not_exist_create_link_failed=0x7f0b041f;
    public static final int file_not_exist_generate_qr_code_failed=0x7f0b0420;
    public static final int file_not_exist_to_open=0x7f0b0421;
    public static final int file_not_exist_update_link_failed=0x7f0b0422;
    public static final int file_not_exist_upload_fail=0x7f0b0423;
    public static final int file_operation_exception=0x7f0b0424;
    public static final int file_operation_exception_two=0x7f0b0425;
    public static final int file_preview_title=0x7f0b0426;
    public static final int file_renamed_error=0x7f0b0427;
    public static final int file_renamed_success=0x7f0b0428;
    public static final int file_save=0x7f0b0429;
    public static final int file_save_detail=0x7f0b042a;
    /**
     * The value jumps from 0x7f0b042a on file_save_detail to 0x7f0b042c here, so no field of this
     * class holds 0x7f0b042b. Counting from a neighbour across this point is off by one unless the
     * skip is taken into account.
     */
    public static final int file_services=0x7f0b042c;
    public static final int file_services_app_list=0x7f0b042d;
    public static final int file_services_call_access=0x7f0b042e;
    public static final int file_services_content=0x7f0b042f;
    /**
     * Spelled-out numbers sort alphabetically, so file_services_content_four (0x7f0b0430) comes
     * before one, three and two at 0x7f0b0431 to 0x7f0b0433. The values do not follow the
     * numbering written in the names.
     */
    public static final int file_services_content_four=0x7f0b0430;
    public static final int file_services_content_one=0x7f0b0431;
    public static final int file_services_content_three=0x7f0b0432;
    public static final int file_services_content_two=0x7f0b0433;
    /**
     * file_services_content_two and its suffixed forms _new, _update and _update_new hold four
     * consecutive values, 0x7f0b0433 to 0x7f0b0436. Each is a separate identifier, not a version
     * of the same one.
     */
    public static final int file_services_content_two_new=0x7f0b0434;
    public static final int file_services_content_two_update=0x7f0b0435;
    public static final int file_services_content_two_update_new=0x7f0b0436;
    public static final int file_services_dialog_confirm=0x7f0b0437;
    public static final int file_services_dialog_local=0x7f0b0438;
    public static final int file_services_dialog_subtitle=0x7f0b0439;
    public static final int file_services_explain=0x7f0b043a;
    public static final int file_services_internet_access=0x7f0b043b;
    public static final int file_services_privacy_content=0x7f0b043c;
    public static final int file_services_privacy_content1=0x7f0b043d;
    public static final int file_services_privacy_content2=0x7f0b043e;
    public static final int file_services_privacy_content3=0x7f0b043f;
    /**
     * Each _global name sits directly after its base name. For example, privacy_content3 is
     * 0x7f0b043f and privacy_content3_global is 0x7f0b0440. That puts content4 at 0x7f0b0441
     * instead of directly after content3.
     */
    public static final int file_services_privacy_content3_global=0x7f0b0440;
    public static final int file_services_privacy_content4=0x7f0b0441;
    public static final int file_services_privacy_content4_global=0x7f0b0442;
    public static final int file_services_storage_access=0x7f0b0443;
    public static final int file_services_storage_access_new=0x7f0b0444;
    public static final int file_services_title=0x7f0b0445;
    public static final int file_setdownloaede=0x7f0b0446;
    public static final int file_setdownloaede_detail=0x7f0b0447;
    public static final int file_size_exceed_2g=0x7f0b0448;
    public static final int file_sync_copy_src_file_not_exists=0x7f0b0449;
    public static final int file_sync_failed=0x7f0b044a;
    public static final int file_sync_processing=0x7f0b044b;
    public static final int file_sync_space_error=0x7f0b044c;
    public static final int file_sync_waiting=0x7f0b044d;
    public static final int file_that_cannot_be_cut=0x7f0b044e;
    public static final int file_under_review=0x7f0b044f;
    public static final int file_undo_download=0x7f0b0450;
    public static final int file_uploading=0x7f0b0451;
    public static final int file_view_status=0x7f0b0452;
    public static final int file_view_status_detail=0x7f0b0453;
    public static final int file_viewer_detail_name=0x7f0b0454;
    public static final int file_viewer_detail_size=0x7f0b0455;
    public static final int file_viewer_detail_type=0x7f0b0456;
    public static final int file_violation_download_prohibited=0x7f0b0457;
    /**
     * This field holds 0x7f0b0000, the lowest value in the class, and is the only one whose value
     * does not match its sorted position. The run around it continues unbroken, from 0x7f0b0457 on
     * the line above to 0x7f0b0458 on the line below.
     */
    public static final int filemanager_name=0x7f0b0000;
    public static final int filemanager_other_device=0x7f0b0458;
    public static final int filename_contains_illegal_characters=0x7f0b0459;
    /**
     * files sorts after filemanager_ and filename_ because s follows m and n. As a bare word it
     * also comes before every files_ name, which takes the values from 0x7f0b045b onward.
     */
    public static final int files=0x7f0b045a;
    public static final int files_camera_permission_tips1=0x7f0b045b;
    public static final int files_cannot_copied=0x7f0b045c;
    public static final int files_folders=0x7f0b045d;
    public static final int files_folders_string=0x7f0b045e;
    public static final int files_permission_instruction=0x7f0b045f;
    public static final int files_privicy=0x7f0b0460;
    public static final int files_service_agree_confirm=0x7f0b0461;
    public static final int files_service_agree_confirm_new=0x7f0b0462;
    public static final int files_service_change_details=0x7f0b0463;
    public static final int files_service_privacy_statement=0x7f0b0464;
    public static final int files_service_terms_disagree=0x7f0b0465;
    public static final int files_service_terms_update=0x7f0b0466;
    public static final int files_service_terms_update_content=0x7f0b0467;
    public static final int files_service_terms_update_new=0x7f0b0468;
    public static final int files_storage_deny_permission_tips=0x7f0b0469;
    public static final int files_storage_deny_permission_tips_new=0x7f0b046a;
    public static final int files_that_cannot_be_cut=0x7f0b046b;
    public static final int fill_link_info=0x7f0b046c;
    public static final int fill_link_tip=0x7f0b046d;
    public static final int fill_link_tip_new=0x7f0b046e;
    /**
     * Numeric suffixes are part of each name. filter_video_suggestion1 through
     * filter_video_suggestion4 hold consecutive values 0x7f0b047c to 0x7f0b047f. Code that reaches
     * a later one by adding an offset to suggestion1 depends on that layout, which holds only
     * while no other name sorts between them.
     */
    public static final int filter_audio_suggestion1=0x7f0b046f;
    public static final int filter_audio_suggestion2=0x7f0b0470;
    public static final int filter_audio_type_title=0x7f0b0471;
    public static final int filter_compress_type_title=0x7f0b0472;
    public static final int filter_document_suggestion1=0x7f0b0473;
    public static final int filter_document_suggestion2=0x7f0b0474;
    public static final int filter_document_suggestion3=0x7f0b0475;
    public static final int filter_document_type_title=0x7f0b0476;
    public static final int filter_image_types_title=0x7f0b0477;
    public static final int filter_size_picture=0x7f0b0478;
    public static final int filter_size_picture_detail_dialog=0x7f0b0479;
    public static final int filter_size_picture_detail_info=0x7f0b047a;
    public static final int filter_suggestion_title=0x7f0b047b;
    public static final int filter_video_suggestion1=0x7f0b047c;
    public static final int filter_video_suggestion2=0x7f0b047d;
    public static final int filter_video_suggestion3=0x7f0b047e;
    public static final int filter_video_suggestion4=0x7f0b047f;
    public static final int filter_video_types_title=0x7f0b0480;
    public static final int filtrate=0x7f0b0481;
    public static final int find_file_failed=0x7f0b0482;
    public static final int find_no_file=0x7f0b0483;
    public static final int fingerprint_button=0x7f0b0484;
    /**
     * five and four are identifiers like the rest, not the numbers their names spell. Their
     * values, 0x7f0b0485 and 0x7f0b0493, are also not adjacent, because thirteen other names sort
     * between them.
     */
    public static final int five=0x7f0b0485;
    public static final int fm_select_filesize=0x7f0b0486;
    public static final int folder_deleted_error=0x7f0b0487;
    public static final int folder_existed=0x7f0b0488;
    public static final int folder_info_include=0x7f0b0489;
    public static final int folder_info_name=0x7f0b048a;
    public static final int folder_info_size=0x7f0b048b;
    public static final int folder_info_time=0x7f0b048c;
    public static final int folder_no_content=0x7f0b048d;
    public static final int folder_renamed_error=0x7f0b048e;
    public static final int folder_renamed_success=0x7f0b048f;
    public static final int folders=0x7f0b0490;
    public static final int folders_files=0x7f0b0491;
    public static final int folders_files_string=0x7f0b0492;
    public static final int four=0x7f0b0493;
    public static final int four_tab_name=0x7f0b0494;
    public static final int fragment_privacy_first=0x7f0b0495;
    public static final int free_member_tip=0x7f0b0496;
    public static final int from_friend_share=0x7f0b0497;
    public static final int from_who_share=0x7f0b0498;
    public static final int ftp_service_opened=0x7f0b0499;
    public static final int function_item_stop_btn=0x7f0b049a;
    public static final int function_not_available=0x7f0b049b;
    public static final int gallery_main_other_describe_msg=0x7f0b049c;
    public static final int gallery_main_release_space_msg=0x7f0b049d;
    /**
     * The ten gan_ fields hold consecutive values from 0x7f0b049e to 0x7f0b04a7, in alphabetical
     * order of their suffixes. Code that needs them in any other sequence has to list the names
     * explicitly instead of iterating over the values.
     */
    public static final int gan_bing=0x7f0b049e;
    public static final int gan_ding=0x7f0b049f;
    public static final int gan_gen=0x7f0b04a0;
    public static final int gan_gui=0x7f0b04a1;
    public static final int gan_ji=0x7f0b04a2;
    public static final int gan_jia=0x7f0b04a3;
    public static final int gan_ren=0x7f0b04a4;
    public static final int gan_wu=0x7f0b04a5;
    public static final int gan_xin=0x7f0b04a6;
    public static final int gan_yi=0x7f0b04a7;
    /**
     * generate_qr_code_failed_try_later (0x7f0b04a8) is a separate constant from
     * file_not_exist_generate_qr_code_failed (0x7f0b0420) above. The shared wording in the names
     * does not make them interchangeable.
     */
    public static final int generate_qr_code_failed_try_later=0x7f0b04a8;
    public static final int generating_qr_code=0x7f0b04a9;
    public static final int get_cloud_space=0x7f0b04aa;
    public static final int get_cloud_space_error=0x7f0b04ab;
    public static final int get_detail=0x7f0b04ac;
    public static final int get_net_resoucese_failed=0x7f0b04ad;
    public static final int get_preview_image_error=0x7f0b04ae;
    public static final int get_storage=0x7f0b04af;
    public static final int get_user_error=0x7f0b04b0;
    public static final int getting_configuration=0x7f0b04b1;
    public static final int getting_file=0x7f0b04b2;
    public static final int gmail_selected_files=0x7f0b04b3;
    public static final int go_appeal=0x7f0b04b4;
    public static final int grid_view=0x7f0b04b5;
    /**
     * Within the haid_ block, uppercase T sorts before underscore. As a result,
     * haid_h5_content_serverTv (0x7f0b04b8) comes before haid_h5_content_server_CN (0x7f0b04b9),
     * and that in turn comes before haid_h5_content_server_CNTv.
     */
    public static final int haid_complain_h5_server=0x7f0b04b6;
    public static final int haid_h5_content_server=0x7f0b04b7;
    public static final int haid_h5_content_serverTv=0x7f0b04b8;
    public static final int haid_h5_content_server_CN=0x7f0b04b9;
    /**
     * This is the last and highest value in the class. A new field must take a value different
     * from every value above it, because code that receives a plain int cannot tell apart two
     * names that share one.
     */
    public static final int haid_h5_content_server_CNTv=0x7f0b04ba;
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
