/*
 * Integer identifiers for integer resources such as durations, counts and alpha levels.
 * Resources.getInteger(id) returns the configured value. The constants here are only lookup keys,
 * so a constant such as hwprogressbar_duration is not itself a number of milliseconds. The class
 * has no methods or state, and values can differ per device configuration through resource
 * qualifiers.
 */
package com.huawei.cloud.pay;

@SuppressWarnings("all")
public final class R$integer {
    /**
     * Using the ID itself as a duration would give a value over two billion instead of the
     * configured one. The value must always be resolved through getInteger first.
     */
    public static final int abc_config_activityDefaultDur = 2131492864;
    public static final int abc_config_activityShortDur = 2131492865;
    public static final int app_bar_elevation_anim_duration = 2131492866;
    public static final int bottom_sheet_slide_duration = 2131492867;
    /**
     * The value skips from 2131492868 to 2131492871, so config_tooltipAnimTime is not the entry
     * right after this one.
     */
    public static final int cancel_button_image_alpha = 2131492868;
    public static final int config_tooltipAnimTime = 2131492871;
    public static final int design_snackbar_text_max_lines = 2131492872;
    public static final int design_tab_indicator_anim_duration_ms = 2131492873;
    /**
     * The value then jumps from 2131492874 to 2131492882, leaving several numbers unused between
     * emui_device_type and hide_password_duration.
     */
    public static final int emui_device_type = 2131492874;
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
     * The hwcolumnsystem entries come in _count and _max_count pairs, one pair per kind of
     * component. Both are separate resources, and any rule linking a count to its maximum lives
     * outside this class.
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
     * hwcolumnsystem_cs_total_count has no _max_count partner, unlike the other column entries.
     */
    public static final int hwcolumnsystem_cs_total_count = 2131492926;
    public static final int hwcolumnsystem_cs_upper_large_dialog_count = 2131492927;
    public static final int hwcolumnsystem_cs_upper_large_dialog_max_count = 2131492928;
    public static final int hwcolumnsystem_cs_upper_small_dialog_count = 2131492929;
    public static final int hwcolumnsystem_cs_upper_small_dialog_max_count = 2131492930;
    /**
     * The alpha, degree and count values for the progress bar are each read separately through
     * getInteger, and this class does not tie them together.
     */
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
     * init_progress and zero_progress are separate resources, even though they sit at different
     * positions in the list.
     */
    public static final int init_progress = 2131492942;
    public static final int layout_weight = 2131492943;
    /**
     * The value skips 2131492944 before max_line and 2131492946 after it, so the neighbouring IDs
     * are not simply one apart.
     */
    public static final int max_line = 2131492945;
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
    /**
     * zero_progress is a resource ID, not the number zero, and code needs getInteger to obtain the
     * stored value.
     */
    public static final int zero_progress = 2131492959;
}
