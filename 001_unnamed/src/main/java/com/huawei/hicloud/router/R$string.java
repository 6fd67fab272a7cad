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

}
