/*
 * Integer identifiers for the view-animation resources that the pay module can use, named by
 * resource name and passed to Android APIs such as AnimationUtils.loadAnimation(context, id). The
 * class holds only static final int constants, with no state or methods. Callers pass a constant
 * where the framework expects an anim resource, and the framework returns the packaged animation
 * that matches it.
 */
package com.huawei.cloud.pay;

/**
 * Suppresses every warning category for this class, so long lists of unused constants stay silent.
 */
@SuppressWarnings("all")
public final class R$anim {
    /**
     * Each value is a compile-time constant, so Java inlines it into every class that reads it.
     * After a value here changes, the code that uses it must be rebuilt or it keeps the old
     * number.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    /**
     * The tooltip pair ends at 2130771979 and the next entry starts at 2130771983. No constant
     * holds the three values in between, so an ID can never be found by adding an offset to a
     * neighbour.
     */
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int anim_bottom_in = 2130771983;
    public static final int anim_bottom_out = 2130771984;
    public static final int anim_enter = 2130771985;
    public static final int anim_left_in = 2130771986;
    public static final int anim_left_out = 2130771987;
    public static final int anim_refresh_menu = 2130771988;
    public static final int anim_right_in = 2130771989;
    public static final int anim_right_out = 2130771990;
    public static final int anim_top_in = 2130771991;
    public static final int anim_top_out = 2130771992;
    /**
     * The checkbox and radio entries each name one animated part of a control. Every part has its
     * own ID, and nothing in this class groups them together.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771993;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771994;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771995;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771996;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771997;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771998;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771999;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130772000;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772001;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772002;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772003;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772004;
    /**
     * The value jumps from 2130772004 to 2130772006 here, so the numbering in this class is
     * ascending but not contiguous.
     */
    public static final int coupon_in_bottom = 2130772006;
    public static final int coupon_out_bottom = 2130772007;
    public static final int design_bottom_sheet_slide_in = 2130772008;
    public static final int design_bottom_sheet_slide_out = 2130772009;
    public static final int design_snackbar_in = 2130772010;
    public static final int design_snackbar_out = 2130772011;
    public static final int fragment_fast_out_extra_slow_in = 2130772014;
    /**
     * The prefixes haid_ and hiad_ differ as written, and code must use the exact field name.
     */
    public static final int haid_masking_arc_zoom_in = 2130772017;
    public static final int haid_masking_fade_out = 2130772018;
    public static final int hiad_anim_stub_fade_in = 2130772019;
    public static final int hiad_anim_stub_fade_out = 2130772020;
    public static final int hiad_close = 2130772021;
    public static final int hiad_masking_hand_zoom_in = 2130772022;
    public static final int hiad_masking_hand_zoom_out = 2130772023;
    public static final int hiad_open = 2130772024;
    public static final int hwalphaindexerlistview_popup_window_hide = 2130772025;
    public static final int hwalphaindexerlistview_popup_window_show = 2130772026;
    public static final int hwalphaindexerlistview_translate_bottom2top = 2130772027;
    public static final int hwalphaindexerlistview_translate_top2bottom = 2130772028;
    public static final int hwcheckbox_fast_out_slow_in = 2130772029;
    public static final int hwdatepicker_decelerate_cubic = 2130772030;
    public static final int hwdatepicker_decelerate_quint = 2130772031;
    public static final int hwdatepicker_dialog_enter = 2130772032;
    public static final int hwdatepicker_dialog_exit = 2130772033;
    public static final int hwedittext_cycle_7 = 2130772034;
    public static final int hwedittext_shake = 2130772035;
    public static final int hwfab_close_anim = 2130772036;
    public static final int hwfab_item_close_anim = 2130772037;
    public static final int hwfab_item_label_close_anim = 2130772038;
    public static final int hwfab_item_label_open_anim = 2130772039;
    public static final int hwfab_item_open_anim = 2130772040;
    public static final int hwfab_open_anim = 2130772041;
    /**
     * The value jumps from 2130772041 to 2130772046. Any code that assumes each mtrl_ entry
     * directly follows the hwfab_ entries would get the wrong resource.
     */
    public static final int mtrl_bottom_sheet_slide_in = 2130772046;
    public static final int mtrl_bottom_sheet_slide_out = 2130772047;
    public static final int mtrl_card_lowers_interpolator = 2130772048;
}
