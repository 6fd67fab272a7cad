package com.huawei.hidisk.cloud;

/**
 * Integer resource IDs, package 0x7f and type 0x0c. For example, abc_config_activityDefaultDur =
 * 2131492864 = 0x7F0C0000 and zero_progress = 2131492959 = 0x7F0C005F, which is entry 95.
 */
public final class R$integer {
   /**
    * Each field holds the resource ID, not the integer itself. For example, hwprogressbar_duration
    * is 2131492934 whatever value it names. Read it with Resources.getInteger(id) before using it
    * as a count or a length. The fields are compile-time constants inlined by javac, so callers
    * must be rebuilt whenever these numbers change.
    */
   public static final int abc_config_activityDefaultDur = 2131492864;
   public static final int abc_config_activityShortDur = 2131492865;
   public static final int app_bar_elevation_anim_duration = 2131492866;
   public static final int bottom_sheet_slide_duration = 2131492867;
   public static final int cancel_button_image_alpha = 2131492868;
   public static final int category_main_grid_weight = 2131492869;
   public static final int category_main_storage_weight = 2131492870;
   public static final int config_tooltipAnimTime = 2131492871;
   public static final int design_snackbar_text_max_lines = 2131492872;
   public static final int design_tab_indicator_anim_duration_ms = 2131492873;
   public static final int emui_device_type = 2131492874;
   public static final int face_animation_duration = 2131492875;
   public static final int face_detected_duration = 2131492876;
   public static final int face_detecting_duration = 2131492877;
   public static final int face_detecting_startoff_first_duration = 2131492878;
   public static final int face_detecting_startoff_second_duration = 2131492879;
   public static final int face_detecting_startoff_third_duration = 2131492880;
   public static final int face_deteted_startoff_duration = 2131492881;
   public static final int hide_password_duration = 2131492882;
   public static final int hwanimations_hover_animation_duration = 2131492883;
   public static final int hwbottomnavigationview_blur_type_with_dark_mask = 2131492884;
   public static final int hwbottomnavigationview_blur_type_with_gray_mask = 2131492885;
   public static final int hwbottomnavigationview_icon_anim_duration = 2131492886;
   public static final int hwbottomnavigationview_item_land_textsize = 2131492887;
   public static final int hwbottomnavigationview_item_min_textsize = 2131492888;
   public static final int hwbottomnavigationview_space_thread = 2131492889;
   public static final int hwbottomnavigationview_text_stepgranularity = 2131492890;
   public static final int hwbutton_single_line = 2131492891;
   public static final int hwcheckbox_animation_duration = 2131492892;
   public static final int hwcheckbox_inner_animation_duration = 2131492893;
   /**
    * Each hwcolumnsystem_cs_*_count has a paired *_max_count with its own ID. They are two
    * distinct resources, and reading one never yields the other.
    */
   public static final int hwcolumnsystem_cs_bottomsheet_count = 2131492894;
   public static final int hwcolumnsystem_cs_bottomsheet_max_count = 2131492895;
   public static final int hwcolumnsystem_cs_bubble_count = 2131492896;
   public static final int hwcolumnsystem_cs_bubble_max_count = 2131492897;
   public static final int hwcolumnsystem_cs_button_count = 2131492898;
   public static final int hwcolumnsystem_cs_button_max_count = 2131492899;
   public static final int hwcolumnsystem_cs_card_button_count = 2131492900;
   public static final int hwcolumnsystem_cs_card_button_max_count = 2131492901;
   public static final int hwcolumnsystem_cs_card_count = 2131492902;
   public static final int hwcolumnsystem_cs_card_double_button_count = 2131492903;
   public static final int hwcolumnsystem_cs_card_double_button_max_count = 2131492904;
   public static final int hwcolumnsystem_cs_card_max_count = 2131492905;
   public static final int hwcolumnsystem_cs_content_count = 2131492906;
   public static final int hwcolumnsystem_cs_content_max_count = 2131492907;
   public static final int hwcolumnsystem_cs_double_button_count = 2131492908;
   public static final int hwcolumnsystem_cs_double_button_max_count = 2131492909;
   public static final int hwcolumnsystem_cs_large_bottomtab_count = 2131492910;
   public static final int hwcolumnsystem_cs_large_bottomtab_max_count = 2131492911;
   public static final int hwcolumnsystem_cs_large_toolbar_count = 2131492912;
   public static final int hwcolumnsystem_cs_large_toolbar_max_count = 2131492913;
   public static final int hwcolumnsystem_cs_lower_large_dialog_count = 2131492914;
   public static final int hwcolumnsystem_cs_lower_large_dialog_max_count = 2131492915;
   public static final int hwcolumnsystem_cs_lower_small_dialog_count = 2131492916;
   public static final int hwcolumnsystem_cs_lower_small_dialog_max_count = 2131492917;
   public static final int hwcolumnsystem_cs_menu_count = 2131492918;
   public static final int hwcolumnsystem_cs_menu_max_count = 2131492919;
   public static final int hwcolumnsystem_cs_small_bottomtab_count = 2131492920;
   public static final int hwcolumnsystem_cs_small_bottomtab_max_count = 2131492921;
   public static final int hwcolumnsystem_cs_small_toolbar_count = 2131492922;
   public static final int hwcolumnsystem_cs_small_toolbar_max_count = 2131492923;
   public static final int hwcolumnsystem_cs_toast_count = 2131492924;
   public static final int hwcolumnsystem_cs_toast_max_count = 2131492925;
   /**
    * IDs here follow name order: total_count sits between the toast and upper_large_dialog pairs.
    * Adding or renaming a resource can therefore shift every later ID, so these numbers must come
    * from the build and never be typed in by hand.
    */
   public static final int hwcolumnsystem_cs_total_count = 2131492926;
   public static final int hwcolumnsystem_cs_upper_large_dialog_count = 2131492927;
   public static final int hwcolumnsystem_cs_upper_large_dialog_max_count = 2131492928;
   public static final int hwcolumnsystem_cs_upper_small_dialog_count = 2131492929;
   public static final int hwcolumnsystem_cs_upper_small_dialog_max_count = 2131492930;
   public static final int hwprogressbar_background_ring_alpha = 2131492931;
   public static final int hwprogressbar_comet_range_degrees = 2131492932;
   public static final int hwprogressbar_comet_tail_count = 2131492933;
   public static final int hwprogressbar_duration = 2131492934;
   public static final int hwprogressbar_ring_alpha = 2131492935;
   public static final int hwradiobutton_animation_duration = 2131492936;
   public static final int hwradiobutton_touch_scale_duration = 2131492937;
   public static final int hwsubtab_bg_blur_type = 2131492938;
   public static final int hwswitch_animation_duration = 2131492939;
   public static final int hwswitch_inner_2_l_duration = 2131492940;
   public static final int hwswitch_inner_2_r_duration = 2131492941;
   /**
    * init_progress (0x7F0C004E) and zero_progress (0x7F0C005F) are separate entries. Neither
    * constant is itself a progress amount.
    */
   public static final int init_progress = 2131492942;
   public static final int layout_weight = 2131492943;
   public static final int local_grid_numColumns = 2131492944;
   public static final int max_line = 2131492945;
   public static final int max_number_show = 2131492946;
   public static final int mtrl_badge_max_character_count = 2131492947;
   public static final int mtrl_btn_anim_delay_ms = 2131492948;
   public static final int mtrl_btn_anim_duration_ms = 2131492949;
   public static final int mtrl_calendar_header_orientation = 2131492950;
   public static final int mtrl_calendar_selection_text_lines = 2131492951;
   public static final int mtrl_calendar_year_selector_span = 2131492952;
   public static final int mtrl_card_anim_delay_ms = 2131492953;
   public static final int mtrl_card_anim_duration_ms = 2131492954;
   public static final int mtrl_chip_anim_duration = 2131492955;
   public static final int mtrl_tab_indicator_anim_duration_ms = 2131492956;
   public static final int show_password_duration = 2131492957;
   public static final int status_bar_notification_info_maxnum = 2131492958;
   public static final int zero_progress = 2131492959;
}
