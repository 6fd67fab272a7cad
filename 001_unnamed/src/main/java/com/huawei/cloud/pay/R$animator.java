/*
 * Integer identifiers for property-animator resources, loaded with AnimatorInflater.loadAnimator
 * or, for the *_state_list_* entries, loadStateListAnimator. These are a separate resource type
 * from the view animations in R$anim, so an animator ID must not be passed to AnimationUtils. The
 * class only maps names to fixed numbers and has no logic, state or required call order.
 */
package com.huawei.cloud.pay;

/**
 * Suppresses all warnings for this constant-only class.
 */
@SuppressWarnings("all")
public final class R$animator {
    /**
     * The field holds a resource ID, not an Animator object, and it is inlined into callers at
     * build time like every constant here.
     */
    public static final int design_appbar_state_list_animator = 2130837504;
    public static final int design_fab_hide_motion_spec = 2130837505;
    public static final int design_fab_show_motion_spec = 2130837506;
    public static final int fragment_close_enter = 2130837507;
    public static final int fragment_close_exit = 2130837508;
    public static final int fragment_fade_enter = 2130837509;
    public static final int fragment_fade_exit = 2130837510;
    public static final int fragment_open_enter = 2130837511;
    public static final int fragment_open_exit = 2130837512;
    /**
     * Checkbox animators come in enter/exit and 2_on/2_off pairs, each pair being two separate
     * resources. Nothing in this class enforces that a pair is used together.
     */
    public static final int hwcheckbox_edge_anim_enter = 2130837513;
    public static final int hwcheckbox_edge_anim_exit = 2130837514;
    public static final int hwcheckbox_inner_anim_enter = 2130837515;
    public static final int hwcheckbox_inner_anim_exit = 2130837516;
    public static final int hwcheckbox_inner_bg_2_off = 2130837517;
    public static final int hwcheckbox_inner_bg_2_on = 2130837518;
    public static final int hwcheckbox_on_bg_path_enter = 2130837519;
    public static final int hwcheckbox_on_bg_path_exit = 2130837520;
    public static final int hwcheckbox_path_on_anim_exit = 2130837521;
    public static final int hwfab_close_anim_lite = 2130837522;
    public static final int hwfab_item_close_anim_lite = 2130837523;
    public static final int hwfab_item_label_close_anim_lite = 2130837524;
    public static final int hwfab_item_label_open_anim_lite = 2130837525;
    public static final int hwfab_item_open_anim_lite = 2130837526;
    public static final int hwfab_open_anim_lite = 2130837527;
    /**
     * Radio-button and switch animators have plain, _dark and _translucent variants. No selection
     * logic lives here, and each variant is a distinct constant that code must name explicitly.
     */
    public static final int hwradiobutton_bg_enter = 2130837528;
    public static final int hwradiobutton_bg_enter_dark = 2130837529;
    public static final int hwradiobutton_bg_enter_translucent = 2130837530;
    public static final int hwradiobutton_bg_exit = 2130837531;
    public static final int hwradiobutton_bg_exit_dark = 2130837532;
    public static final int hwradiobutton_bg_exit_translucent = 2130837533;
    public static final int hwradiobutton_inner_bg_2_off = 2130837534;
    public static final int hwradiobutton_inner_bg_2_off_dark = 2130837535;
    public static final int hwradiobutton_inner_bg_2_off_translucent = 2130837536;
    public static final int hwradiobutton_inner_bg_2_on = 2130837537;
    public static final int hwradiobutton_inner_bg_2_on_dark = 2130837538;
    public static final int hwradiobutton_inner_bg_2_on_translucent = 2130837539;
    public static final int hwradiobutton_scale_enter = 2130837540;
    public static final int hwradiobutton_scale_exit = 2130837541;
    public static final int hwradiobutton_touch_scale = 2130837542;
    public static final int hwswitch_track_2_off = 2130837543;
    public static final int hwswitch_track_2_off_dark = 2130837544;
    public static final int hwswitch_track_2_off_translucent = 2130837545;
    public static final int hwswitch_track_2_on = 2130837546;
    public static final int hwswitch_track_2_on_dark = 2130837547;
    public static final int hwswitch_track_2_on_translucent = 2130837548;
    /**
     * For the track border, only the _dark and _translucent variants exist, so no plain
     * hwswitch_track_border_2_on or _2_off constant is available.
     */
    public static final int hwswitch_track_border_2_off_dark = 2130837549;
    public static final int hwswitch_track_border_2_off_translucent = 2130837550;
    public static final int hwswitch_track_border_2_on_dark = 2130837551;
    public static final int hwswitch_track_border_2_on_translucent = 2130837552;
    /**
     * The value skips from 2130837552 to 2130837554, so one number in the middle of this range
     * belongs to no field.
     */
    public static final int linear_indeterminate_line1_head_interpolator = 2130837554;
    public static final int linear_indeterminate_line1_tail_interpolator = 2130837555;
    public static final int linear_indeterminate_line2_head_interpolator = 2130837556;
    public static final int linear_indeterminate_line2_tail_interpolator = 2130837557;
    /**
     * State-list animators react to view states such as pressed or enabled, and are attached
     * through a StateListAnimator, not started directly.
     */
    public static final int mtrl_btn_state_list_anim = 2130837558;
    public static final int mtrl_btn_unelevated_state_list_anim = 2130837559;
    public static final int mtrl_card_state_list_anim = 2130837560;
    public static final int mtrl_chip_state_list_anim = 2130837561;
    /**
     * The motion-spec entries describe grouped animation timings. Each one is still a single
     * resource ID.
     */
    public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 2130837562;
    public static final int mtrl_extended_fab_change_size_expand_motion_spec = 2130837563;
    public static final int mtrl_extended_fab_hide_motion_spec = 2130837564;
    public static final int mtrl_extended_fab_show_motion_spec = 2130837565;
    public static final int mtrl_extended_fab_state_list_animator = 2130837566;
    public static final int mtrl_fab_hide_motion_spec = 2130837567;
    public static final int mtrl_fab_show_motion_spec = 2130837568;
    public static final int mtrl_fab_transformation_sheet_collapse_spec = 2130837569;
    public static final int mtrl_fab_transformation_sheet_expand_spec = 2130837570;
}
