/*
 * Maps each string resource name in the com.huawei.filemanager package to the int id that Android
 * resource lookup, for example Context.getString(int), uses to fetch the localized text. The class
 * holds no methods and no mutable state, only public static final int fields. Java treats these as
 * constant variables, so any class that reads one embeds the number when it is built. Changing a
 * value here without rebuilding every reader leaves those readers with the old id. Ids rise by one
 * per field in the sorted order of the names, with two skips, so callers should name a field
 * rather than do arithmetic on ids.
 */
package com.huawei.filemanager;

// String resource ids.
public final class R$string {
    /**
     * Lowest id in this list, 2131430151. Each following field is one higher unless a skip is
     * noted, so strongbox_exit_content_switch is 2131430152 and strongbox_exit_title is
     * 2131430153. The number is only a key for resource lookup. Storing it or comparing it across
     * builds ties that data to this exact numbering.
     */
    public final static int strongbox_exit_content = 2131430151 ;
    public final static int strongbox_exit_content_switch = 2131430152 ;
    public final static int strongbox_exit_title = 2131430153 ;
    public final static int strongbox_face_dialog_info = 2131430154 ;
    /**
     * The _new variant is a separate resource with its own id, 2131430155, one above
     * strongbox_face_dialog_info. Nothing in this class links the two. Code that switches between
     * the old and new wording must pick the field itself, because the id of one cannot be used to
     * reach the other.
     */
    public final static int strongbox_face_dialog_info_new = 2131430155 ;
    public final static int strongbox_face_dialog_title = 2131430156 ;
    public final static int strongbox_face_finger_info = 2131430157 ;
    public final static int strongbox_face_finger_state_ok = 2131430158 ;
    /**
     * strongbox_face_finger_state_ok is 2131430158 and this _new variant is 2131430159. Both are
     * plain constants. The pairing is only a naming pattern, and no lookup derives one from the
     * other.
     */
    public final static int strongbox_face_finger_state_ok_new = 2131430159 ;
    public final static int strongbox_face_info = 2131430160 ;
    public final static int strongbox_face_ok_state = 2131430161 ;
    public final static int strongbox_face_state_fail = 2131430162 ;
    public final static int strongbox_face_state_no_data = 2131430163 ;
    public final static int strongbox_face_state_ok = 2131430164 ;
    public final static int strongbox_face_state_ok_new = 2131430165 ;
    public final static int strongbox_face_state_recognizing = 2131430166 ;
    public final static int strongbox_faq_page_title = 2131430167 ;
    public final static int strongbox_fingerprint_auth_retry = 2131430168 ;
    public final static int strongbox_forget_password = 2131430169 ;
    public final static int strongbox_forget_password_new = 2131430170 ;
    public final static int strongbox_forget_password_todo = 2131430171 ;
    public final static int strongbox_help = 2131430172 ;
    /**
     * The help body texts content1 to content4 hold 2131430173 to 2131430176, with content4_new at
     * 2131430177. The titles start only after that block, at 2131430178. Numbered names here do
     * not guarantee that a title id and a content id sit at a fixed distance, so a loop over help
     * pages should use an explicit array of these fields.
     */
    public final static int strongbox_help_content1 = 2131430173 ;
    public final static int strongbox_help_content2 = 2131430174 ;
    public final static int strongbox_help_content3 = 2131430175 ;
    public final static int strongbox_help_content4 = 2131430176 ;
    public final static int strongbox_help_content4_new = 2131430177 ;
    public final static int strongbox_help_title1 = 2131430178 ;
    public final static int strongbox_help_title2 = 2131430179 ;
    public final static int strongbox_help_title3 = 2131430180 ;
    public final static int strongbox_help_title4 = 2131430181 ;
    public final static int strongbox_help_title4_new = 2131430182 ;
    public final static int strongbox_in_use_toast = 2131430183 ;
    public final static int strongbox_input_passwd = 2131430184 ;
    public final static int strongbox_input_passwd_confirm = 2131430185 ;
    public final static int strongbox_input_password = 2131430186 ;
    public final static int strongbox_input_security = 2131430187 ;
    public final static int strongbox_input_security_new = 2131430188 ;
    public final static int strongbox_login = 2131430189 ;
    public final static int strongbox_login_by_passwd = 2131430190 ;
    public final static int strongbox_modify_pass = 2131430191 ;
    public final static int strongbox_modify_pass_success = 2131430192 ;
    public final static int strongbox_modify_question = 2131430193 ;
    public final static int strongbox_move_default_path = 2131430194 ;
    public final static int strongbox_move_file_to_box = 2131430195 ;
    public final static int strongbox_move_file_to_box_startup = 2131430196 ;
    public final static int strongbox_move_select_path = 2131430197 ;
    public final static int strongbox_move_select_path_moveout = 2131430198 ;
    public final static int strongbox_move_title = 2131430199 ;
    public final static int strongbox_new_pass_set = 2131430200 ;
    public final static int strongbox_no_sdcard = 2131430201 ;
    public final static int strongbox_no_sdcard_new = 2131430202 ;
    public final static int strongbox_not_support_usbfile = 2131430203 ;
    public final static int strongbox_old_pass = 2131430204 ;
    public final static int strongbox_old_pass_new = 2131430205 ;
    public final static int strongbox_old_pass_title = 2131430206 ;
    public final static int strongbox_open_fail_update = 2131430207 ;
    public final static int strongbox_open_fail_update_oversea = 2131430208 ;
    public final static int strongbox_open_faile_message = 2131430209 ;
    public final static int strongbox_original_path = 2131430210 ;
    public final static int strongbox_pass_set = 2131430211 ;
    /**
     * The mismatch, length and input-error messages are separate ids, 2131430212 through
     * 2131430223, interleaved by name order. Picking a message means naming the exact field that
     * fits the failed check. A change in sort position, for example after a rename, would renumber
     * everything that follows.
     */
    public final static int strongbox_password_dismatch = 2131430212 ;
    public final static int strongbox_password_length_error = 2131430213 ;
    public final static int strongbox_password_length_error_new = 2131430214 ;
    public final static int strongbox_password_min_length_error = 2131430215 ;
    public final static int strongbox_password_not_match = 2131430216 ;
    public final static int strongbox_password_settings = 2131430217 ;
    public final static int strongbox_password_settings_new = 2131430218 ;
    public final static int strongbox_password_tips = 2131430219 ;
    public final static int strongbox_prompt_add_file = 2131430220 ;
    public final static int strongbox_pwd_err_tip = 2131430221 ;
    public final static int strongbox_pwd_input_error = 2131430222 ;
    public final static int strongbox_pwd_length_error = 2131430223 ;
    public final static int strongbox_pwd_simple_dlg_title = 2131430224 ;
    public final static int strongbox_pwd_simple_dlg_txt = 2131430225 ;
    public final static int strongbox_pwd_tip = 2131430226 ;
    public final static int strongbox_pwd_tip_new = 2131430227 ;
    public final static int strongbox_question_error = 2131430228 ;
    public final static int strongbox_recover_file = 2131430229 ;
    public final static int strongbox_remove_account = 2131430230 ;
    public final static int strongbox_remove_fingerprint = 2131430231 ;
    public final static int strongbox_remove_fingerprint_account = 2131430232 ;
    public final static int strongbox_reset_pass_success = 2131430233 ;
    public final static int strongbox_reset_question_success = 2131430234 ;
    public final static int strongbox_security_answer_empty = 2131430235 ;
    public final static int strongbox_security_next = 2131430236 ;
    public final static int strongbox_security_pre = 2131430237 ;
    public final static int strongbox_security_ques_reset = 2131430238 ;
    public final static int strongbox_security_ques_set = 2131430239 ;
    public final static int strongbox_security_ques_set_info = 2131430240 ;
    public final static int strongbox_security_ques_warning_tip = 2131430241 ;
    /**
     * Name order is character by character, so numbered questions do not follow numeric order.
     * question_1 is 2131430242, question_10 is 2131430243 and question_100 is 2131430244.
     * question_2 appears only at 2131430250. Adding n to the id of question_1 therefore does not
     * yield question_(n+1). For example, 2131430242 + 1 is question_10, not question_2.
     */
    public final static int strongbox_security_question_1 = 2131430242 ;
    public final static int strongbox_security_question_10 = 2131430243 ;
    /**
     * question_100 sorts between question_10 and question_11 because '0' precedes '1' as a
     * character. That is why its id, 2131430244, sits between 2131430243 and 2131430245.
     */
    public final static int strongbox_security_question_100 = 2131430244 ;
    public final static int strongbox_security_question_11 = 2131430245 ;
    public final static int strongbox_security_question_12 = 2131430246 ;
    public final static int strongbox_security_question_13 = 2131430247 ;
    public final static int strongbox_security_question_14 = 2131430248 ;
    public final static int strongbox_security_question_15 = 2131430249 ;
    public final static int strongbox_security_question_2 = 2131430250 ;
    /**
     * The sub-numbered questions 2_1 through 2_5 take 2131430251 to 2131430255. They fall right
     * after question_2 (2131430250) and before question_3 (2131430256), because '_' sorts after
     * the end of the shorter name "question_2". Code cycling through top-level questions must skip
     * this block.
     */
    public final static int strongbox_security_question_2_1 = 2131430251 ;
    public final static int strongbox_security_question_2_2 = 2131430252 ;
    public final static int strongbox_security_question_2_3 = 2131430253 ;
    public final static int strongbox_security_question_2_4 = 2131430254 ;
    public final static int strongbox_security_question_2_5 = 2131430255 ;
    public final static int strongbox_security_question_3 = 2131430256 ;
    public final static int strongbox_security_question_4 = 2131430257 ;
    public final static int strongbox_security_question_5 = 2131430258 ;
    public final static int strongbox_security_question_6 = 2131430259 ;
    public final static int strongbox_security_question_7 = 2131430260 ;
    public final static int strongbox_security_question_8 = 2131430261 ;
    public final static int strongbox_security_question_9 = 2131430262 ;
    public final static int strongbox_select = 2131430263 ;
    public final static int strongbox_set_new_pass = 2131430264 ;
    public final static int strongbox_set_pass = 2131430265 ;
    public final static int strongbox_set_security = 2131430266 ;
    public final static int strongbox_setting = 2131430267 ;
    public final static int strongbox_setting_advance = 2131430268 ;
    public final static int strongbox_setting_change = 2131430269 ;
    public final static int strongbox_setting_location = 2131430270 ;
    /**
     * strongbox_show_pass and strongbox_soft_version are unrelated texts with adjacent ids,
     * 2131430271 and 2131430272. Adjacency here reflects only alphabetical placement.
     */
    public final static int strongbox_show_pass = 2131430271 ;
    public final static int strongbox_soft_version = 2131430272 ;
    public final static int strongbox_startup = 2131430273 ;
    public final static int strongbox_startup_actionbar_title = 2131430274 ;
    public final static int strongbox_startup_enable = 2131430275 ;
    public final static int strongbox_startup_guide_content = 2131430276 ;
    public final static int strongbox_startup_setting_password = 2131430277 ;
    public final static int strongbox_startup_setting_password_new = 2131430278 ;
    public final static int strongbox_switch = 2131430279 ;
    public final static int strongbox_try_again = 2131430280 ;
    public final static int strongbox_unbind_account = 2131430281 ;
    public final static int strongbox_unbind_account_success = 2131430282 ;
    public final static int strongbox_unbind_account_tip = 2131430283 ;
    public final static int strongbox_unbind_face = 2131430284 ;
    public final static int strongbox_unbind_face_account = 2131430285 ;
    public final static int strongbox_unbind_face_finger = 2131430286 ;
    public final static int strongbox_unbind_face_finger_account = 2131430287 ;
    public final static int strongbox_verify_by_account_error = 2131430288 ;
    public final static int strongbox_verify_huawei_account = 2131430289 ;
    public final static int strongbox_verify_pass = 2131430290 ;
    public final static int strongbox_wait_fingerprint_auth = 2131430291 ;
    /**
     * Field names must be referenced exactly as spelled here. Another spelling is a different
     * identifier and fails to compile.
     */
    public final static int suggetion_activity = 2131430292 ;
    public final static int suggetion_activity_new = 2131430293 ;
    public final static int summary_mobile_network_sync = 2131430294 ;
    public final static int support_argeement = 2131430295 ;
    public final static int support_argeement_configuration_detail = 2131430296 ;
    /**
     * switch_state_off (2131430297) precedes switch_state_on (2131430298) only because "off" sorts
     * before "on". A boolean must be mapped to one field or the other explicitly, not added to the
     * off id.
     */
    public final static int switch_state_off = 2131430297 ;
    public final static int switch_state_on = 2131430298 ;
    public final static int sync_data_merge_btn_confirm = 2131430299 ;
    public final static int sync_error = 2131430300 ;
    public final static int system_category = 2131430301 ;
    public final static int system_error_unable_preview = 2131430302 ;
    public final static int system_file_delete_fail = 2131430303 ;
    public final static int system_file_moved_fail = 2131430304 ;
    public final static int system_files_not_suppprt = 2131430305 ;
    public final static int system_folder_not_operational = 2131430306 ;
    /**
     * The tab_create_ entries run from 2131430307 to 2131430319 in name order, so take_photo
     * variants and upload variants interleave by name, not by menu position. A menu that lists
     * them must keep its own order of fields.
     */
    public final static int tab_create_dir = 2131430307 ;
    public final static int tab_create_docx = 2131430308 ;
    public final static int tab_create_excel = 2131430309 ;
    public final static int tab_create_link_dump = 2131430310 ;
    public final static int tab_create_pptx = 2131430311 ;
    public final static int tab_create_take_photo = 2131430312 ;
    public final static int tab_create_take_photo_upload = 2131430313 ;
    public final static int tab_create_title = 2131430314 ;
    public final static int tab_create_upload = 2131430315 ;
    public final static int tab_create_upload_audio = 2131430316 ;
    public final static int tab_create_upload_document = 2131430317 ;
    public final static int tab_create_upload_image = 2131430318 ;
    public final static int tab_create_upload_video = 2131430319 ;
    public final static int tab_internal_progress = 2131430320 ;
    public final static int tab_item_application = 2131430321 ;
    public final static int tab_item_bookmarks = 2131430322 ;
    public final static int tab_item_netdisk = 2131430323 ;
    public final static int tab_item_phone = 2131430324 ;
    public final static int tab_item_recent = 2131430325 ;
    public final static int tab_item_sdcard = 2131430326 ;
    public final static int tab_item_sdcard_new = 2131430327 ;
    public final static int tab_item_usb = 2131430328 ;
    public final static int tab_upload_title = 2131430329 ;
    public final static int take_photo = 2131430330 ;
    public final static int talk_pick_path_head_icon_disabled_tip = 2131430331 ;
    public final static int talk_pick_path_head_icon_normal_tip = 2131430332 ;
    public final static int talk_recycle_item_can_dragged = 2131430333 ;
    public final static int talk_recycle_item_drag_to_column = 2131430334 ;
    public final static int talk_recycle_item_drag_to_line_column = 2131430335 ;
    public final static int talk_recycle_item_dragged = 2131430336 ;
    public final static int talk_recycle_item_dragged_to_column = 2131430337 ;
    public final static int talk_recycle_item_dragged_to_line_column = 2131430338 ;
    public final static int talkback_image = 2131430339 ;
    /**
     * Each talkback ascending and descending pair is adjacent, for example name_asc 2131430340 and
     * name_desc 2131430341. This holds only because "asc" sorts before "desc". The name_sort_,
     * net_disk_, size_ and time_ groups each have their own pair, so a sort-direction announcement
     * must pick the group and the direction by field.
     */
    public final static int talkback_name_asc = 2131430340 ;
    public final static int talkback_name_desc = 2131430341 ;
    public final static int talkback_name_sort_asc = 2131430342 ;
    public final static int talkback_name_sort_desc = 2131430343 ;
    public final static int talkback_net_disk_name_asc = 2131430344 ;
    public final static int talkback_net_disk_name_desc = 2131430345 ;
    public final static int talkback_net_disk_size_asc = 2131430346 ;
    public final static int talkback_net_disk_size_desc = 2131430347 ;
    public final static int talkback_net_disk_time_asc = 2131430348 ;
    public final static int talkback_net_disk_time_desc = 2131430349 ;
    public final static int talkback_net_disk_type_selected = 2131430350 ;
    public final static int talkback_newversion_introduction = 2131430351 ;
    public final static int talkback_pc_guide = 2131430352 ;
    public final static int talkback_size_asc = 2131430353 ;
    public final static int talkback_size_desc = 2131430354 ;
    public final static int talkback_size_sort_asc = 2131430355 ;
    public final static int talkback_size_sort_desc = 2131430356 ;
    /**
     * time_asc (2131430357) and time_sort_asc (2131430359) are distinct resources two ids apart,
     * with time_desc between them. Mixing up the plain and _sort_ forms yields a different
     * announcement, not an error.
     */
    public final static int talkback_time_asc = 2131430357 ;
    public final static int talkback_time_desc = 2131430358 ;
    public final static int talkback_time_sort_asc = 2131430359 ;
    public final static int talkback_time_sort_desc = 2131430360 ;
    public final static int talkback_type_sort_checked = 2131430361 ;
    public final static int talkback_upward_navigation = 2131430362 ;
    public final static int talkback_video = 2131430363 ;
    public final static int target_folder_limited = 2131430364 ;
    public final static int task_pause_prompt_message = 2131430365 ;
    public final static int task_pause_prompt_negative_button = 2131430366 ;
    public final static int task_pause_prompt_positive_button = 2131430367 ;
    /**
     * ten holds the resource id 2131430368, not the value 10. Likewise three is 2131430377, two is
     * 2131430410 and zero is 2131430550. The number words are scattered by name order, so no
     * arithmetic on these ids relates them to their numeric meaning. The text must be fetched
     * through resource lookup.
     */
    public final static int ten = 2131430368 ;
    public final static int terms_title = 2131430369 ;
    public final static int text_guide_file_save = 2131430370 ;
    public final static int text_guide_file_status_description = 2131430371 ;
    public final static int text_guide_link_share = 2131430372 ;
    public final static int the_external_storage_device_has_been_removed = 2131430373 ;
    public final static int the_file_override = 2131430374 ;
    public final static int the_folder_override = 2131430375 ;
    public final static int third_tab_name = 2131430376 ;
    public final static int three = 2131430377 ;
    public final static int three_party_ad = 2131430378 ;
    public final static int three_party_ad_content = 2131430379 ;
    public final static int tiger = 2131430380 ;
    /**
     * time_format (2131430381) and time_format_12 (2131430382) are separate ids. Choosing between
     * them is left to the caller, and this class holds no rule for it.
     */
    public final static int time_format = 2131430381 ;
    public final static int time_format_12 = 2131430382 ;
    public final static int time_updated = 2131430383 ;
    public final static int time_updated_on = 2131430384 ;
    public final static int tip_delete_all_download1 = 2131430385 ;
    public final static int tip_delete_all_download2 = 2131430386 ;
    public final static int tip_delete_all_upload1 = 2131430387 ;
    public final static int tip_delete_all_upload2 = 2131430388 ;
    public final static int tip_mobile_message = 2131430389 ;
    public final static int tip_refreshed = 2131430390 ;
    public final static int tip_refreshing = 2131430391 ;
    public final static int tip_rename_input_error = 2131430392 ;
    public final static int tip_wifi_message = 2131430393 ;
    public final static int tip_wifi_transfer_message = 2131430394 ;
    public final static int tip_wlan_message = 2131430395 ;
    public final static int tip_wlan_transfer_message = 2131430396 ;
    public final static int title_activity_main = 2131430397 ;
    public final static int title_activity_package_info = 2131430398 ;
    public final static int title_activity_recycle = 2131430399 ;
    public final static int title_activity_strong_box_related_finger = 2131430400 ;
    public final static int title_activity_strong_box_setting_security = 2131430401 ;
    public final static int title_error = 2131430402 ;
    public final static int title_guide_file_status_description = 2131430403 ;
    public final static int title_open_to = 2131430404 ;
    public final static int title_searching = 2131430405 ;
    public final static int title_system_file = 2131430406 ;
    public final static int to_appeal = 2131430407 ;
    /**
     * The sequence jumps from 2131430408 here to 2131430410 for two. No field in this class holds
     * 2131430409, so counting fields from a known id and adding that count gives the wrong answer
     * past this point.
     */
    public final static int toast_fold_not_support_modify = 2131430408 ;
    /**
     * First id after the skip, 2131430410. A count from strongbox_exit_content (2131430151) down
     * to this field would be off by one.
     */
    public final static int two = 2131430410 ;
    public final static int two_file_types_forbidden_share = 2131430411 ;
    public final static int unable_share = 2131430412 ;
    public final static int uninstall_loading = 2131430413 ;
    public final static int unknown = 2131430414 ;
    public final static int unknown_error_occurred = 2131430415 ;
    public final static int unlogin = 2131430416 ;
    public final static int unsupported_type_new_new = 2131430417 ;
    public final static int up_arrow = 2131430418 ;
    /**
     * updateLater sorts before the update_ names because uppercase 'L' precedes '_' in character
     * order, which places it at 2131430419. It is a different resource from update_later
     * (2131430438) and update_later_new (2131430439), so all three need separate references.
     */
    public final static int updateLater = 2131430419 ;
    public final static int updateNow = 2131430420 ;
    public final static int update_app_name = 2131430421 ;
    public final static int update_cancel_now = 2131430422 ;
    public final static int update_check_tips = 2131430423 ;
    public final static int update_choose = 2131430424 ;
    public final static int update_details = 2131430425 ;
    public final static int update_downing = 2131430426 ;
    public final static int update_download_getting_size = 2131430427 ;
    public final static int update_download_progress = 2131430428 ;
    public final static int update_downloading = 2131430429 ;
    public final static int update_end_operate = 2131430430 ;
    public final static int update_error_message = 2131430431 ;
    public final static int update_error_title = 2131430432 ;
    public final static int update_fail_retry = 2131430433 ;
    public final static int update_file_error_message = 2131430434 ;
    public final static int update_imei_permission = 2131430435 ;
    public final static int update_installing = 2131430436 ;
    public final static int update_installing_tips = 2131430437 ;
    public final static int update_later = 2131430438 ;
    public final static int update_later_new = 2131430439 ;
    public final static int update_market_server_error = 2131430440 ;
    public final static int update_now = 2131430441 ;
    public final static int update_ok = 2131430442 ;
    public final static int update_remind = 2131430443 ;
    /**
     * update_session_id is 2131430444. The next field, update_space_not_enough, is 2131430446, the
     * second skip in this list. Below this line the offset between field position and id grows to
     * two.
     */
    public final static int update_session_id = 2131430444 ;
    /**
     * Ids from here on sit two above what a plain count from the first field would give. For
     * example, zhi_zi at the end is 2131430563, while a count of fields alone would reach
     * 2131430561.
     */
    public final static int update_space_not_enough = 2131430446 ;
    public final static int update_sure_stop_downloading = 2131430447 ;
    public final static int update_updating = 2131430448 ;
    public final static int update_version_updating = 2131430449 ;
    public final static int updating = 2131430450 ;
    public final static int updating_service = 2131430451 ;
    public final static int upfile_name_too_long = 2131430452 ;
    public final static int upgrade_cloud_member_flag = 2131430453 ;
    public final static int upgrade_cloud_space = 2131430454 ;
    public final static int upgrade_cloud_space_copy_msg = 2131430455 ;
    public final static int upgrade_cloud_space_msg = 2131430456 ;
    public final static int upgrade_cloud_space_tip = 2131430457 ;
    public final static int upgrade_cloud_storage = 2131430458 ;
    public final static int upload = 2131430459 ;
    /**
     * upload_allupload through uploads cover 2131430460 to 2131430487. Status texts such as
     * upload_pause, upload_resume and upload_waiting are ordinary entries in this run. A
     * transfer-state display must map each state to its field itself.
     */
    public final static int upload_allupload = 2131430460 ;
    public final static int upload_and_down = 2131430461 ;
    public final static int upload_background = 2131430462 ;
    public final static int upload_continue = 2131430463 ;
    public final static int upload_error = 2131430464 ;
    public final static int upload_file_contains_illegal_characters = 2131430465 ;
    public final static int upload_file_contains_illegal_information = 2131430466 ;
    public final static int upload_file_to_netdisk = 2131430467 ;
    public final static int upload_files = 2131430468 ;
    public final static int upload_folder_error = 2131430469 ;
    public final static int upload_init = 2131430470 ;
    public final static int upload_mobile_title = 2131430471 ;
    public final static int upload_new = 2131430472 ;
    public final static int upload_no_record = 2131430473 ;
    public final static int upload_pause = 2131430474 ;
    public final static int upload_progress_message_msg = 2131430475 ;
    public final static int upload_resume = 2131430476 ;
    public final static int upload_task_success_message_msg = 2131430477 ;
    public final static int upload_type_file = 2131430478 ;
    public final static int upload_waiting = 2131430479 ;
    public final static int upload_wifi_info = 2131430480 ;
    public final static int upload_wifi_info_simple = 2131430481 ;
    public final static int upload_wifi_info_simple_message = 2131430482 ;
    public final static int upload_wlan_info = 2131430483 ;
    public final static int upload_wlan_info_simple = 2131430484 ;
    public final static int upload_wlan_info_simple_message = 2131430485 ;
    /**
     * uploadoad_waiting (2131430486) and upload_waiting (2131430479) are different fields with
     * different ids. Code must use whichever name it was built against, since each resolves to its
     * own resource.
     */
    public final static int uploadoad_waiting = 2131430486 ;
    public final static int uploads = 2131430487 ;
    /**
     * The upsdk_ block runs contiguously from 2131430488 to 2131430509 with no other names mixed
     * in. Code reading these fields still reaches each by name, and no constant here marks where
     * the block starts or ends.
     */
    public final static int upsdk_app_download_info_new = 2131430488 ;
    public final static int upsdk_app_download_installing = 2131430489 ;
    public final static int upsdk_app_size = 2131430490 ;
    public final static int upsdk_app_version = 2131430491 ;
    public final static int upsdk_appstore_install = 2131430492 ;
    public final static int upsdk_cancel = 2131430493 ;
    public final static int upsdk_checking_update_prompt = 2131430494 ;
    public final static int upsdk_choice_update = 2131430495 ;
    public final static int upsdk_detail = 2131430496 ;
    public final static int upsdk_getting_message_fail_prompt_toast = 2131430497 ;
    public final static int upsdk_mobile_dld_warn = 2131430498 ;
    public final static int upsdk_no_available_network_prompt_toast = 2131430499 ;
    public final static int upsdk_ota_app_name = 2131430500 ;
    public final static int upsdk_ota_cancel = 2131430501 ;
    public final static int upsdk_ota_force_cancel_new = 2131430502 ;
    public final static int upsdk_ota_notify_updatebtn = 2131430503 ;
    /**
     * upsdk_ota_title (2131430504) and upsdk_storage_utils (2131430505) have adjacent ids only
     * because of name order.
     */
    public final static int upsdk_ota_title = 2131430504 ;
    public final static int upsdk_storage_utils = 2131430505 ;
    public final static int upsdk_third_app_dl_cancel_download_prompt_ex = 2131430506 ;
    public final static int upsdk_third_app_dl_install_failed = 2131430507 ;
    public final static int upsdk_third_app_dl_sure_cancel_download = 2131430508 ;
    public final static int upsdk_update_check_no_new_version = 2131430509 ;
    public final static int url_invalid = 2131430510 ;
    public final static int use_network_tip = 2131430511 ;
    public final static int use_network_tip_btn_nouse = 2131430512 ;
    public final static int use_network_tip_btn_use = 2131430513 ;
    public final static int user_agreement = 2131430514 ;
    public final static int user_behavior_standard = 2131430515 ;
    public final static int user_behavior_standard_tip = 2131430516 ;
    public final static int user_permission_know = 2131430517 ;
    public final static int user_permission_ok = 2131430518 ;
    public final static int user_share_behavior_standard_tip = 2131430519 ;
    public final static int using = 2131430520 ;
    public final static int valid_date = 2131430521 ;
    public final static int vedio_online_play = 2131430522 ;
    public final static int video_category = 2131430523 ;
    public final static int video_format_not_support_play_online = 2131430524 ;
    public final static int video_play_not_smooth = 2131430525 ;
    public final static int video_play_speed = 2131430526 ;
    public final static int view_forbidden_share_file_type = 2131430527 ;
    public final static int view_link = 2131430528 ;
    public final static int view_support_share_file_type = 2131430529 ;
    public final static int waiting = 2131430530 ;
    public final static int warning_prompt = 2131430531 ;
    public final static int warning_title = 2131430532 ;
    public final static int wechat_cache = 2131430533 ;
    public final static int wechat_not_install = 2131430534 ;
    public final static int week_sunday = 2131430535 ;
    public final static int which_application = 2131430536 ;
    public final static int whole_page_create_upload_image = 2131430537 ;
    public final static int whole_page_create_upload_video = 2131430538 ;
    public final static int why_see_this_ad = 2131430539 ;
    /**
     * The wifi_ and wlan_ messages are parallel but separate ids, for example wifi_disconnect
     * 2131430540 and wlan_disconnect 2131430545. Showing one wording instead of the other means
     * choosing the field explicitly, because the ids are not a fixed distance apart for every
     * pair.
     */
    public final static int wifi_disconnect = 2131430540 ;
    public final static int wifi_not_open = 2131430541 ;
    public final static int wifi_transfer_message = 2131430542 ;
    /**
     * windows_version1 (2131430543) and windows_version2 (2131430544) are separate resources, not
     * one formatted with a number.
     */
    public final static int windows_version1 = 2131430543 ;
    public final static int windows_version2 = 2131430544 ;
    public final static int wlan_disconnect = 2131430545 ;
    public final static int wlan_transfer_message = 2131430546 ;
    public final static int year_view = 2131430547 ;
    public final static int year_view_title = 2131430548 ;
    public final static int yesterday = 2131430549 ;
    /**
     * zero is the resource id 2131430550, which is never 0. A check such as id == 0 meant to catch
     * a missing resource never matches this field.
     */
    public final static int zero = 2131430550 ;
    public final static int zhengyue = 2131430551 ;
    /**
     * zhi_chen through zhi_zi are twelve consecutive ids, 2131430552 to 2131430563, ordered
     * alphabetically by suffix. Code that needs them in any other sequence must keep its own array
     * of these fields rather than add an index to zhi_chen.
     */
    public final static int zhi_chen = 2131430552 ;
    public final static int zhi_chu = 2131430553 ;
    public final static int zhi_hai = 2131430554 ;
    public final static int zhi_mao = 2131430555 ;
    public final static int zhi_shen = 2131430556 ;
    public final static int zhi_si = 2131430557 ;
    public final static int zhi_wei = 2131430558 ;
    public final static int zhi_wu = 2131430559 ;
    public final static int zhi_xu = 2131430560 ;
    public final static int zhi_yin = 2131430561 ;
    public final static int zhi_you = 2131430562 ;
    /**
     * Highest id in the class, 2131430563. Resolving it requires the same resource table the rest
     * of the list was built with.
     */
    public final static int zhi_zi = 2131430563 ;
}
