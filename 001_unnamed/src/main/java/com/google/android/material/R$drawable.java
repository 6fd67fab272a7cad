package com.google.android.material;

/**
 * Holds drawable resource IDs as compile-time int constants. Java inlines static final primitives
 * into every class that reads them. Editing a value here therefore has no effect on classes
 * already compiled against the old value, so they must be rebuilt together. Each value must be
 * unique within this class.
 */
public final class R$drawable {

	/**
	 * Android resource IDs pack package, type and entry into one int as 0xPPTTEEEE. Here
	 * 2131230729 is 0x7F080009: package byte 0x7F, type byte 0x08, entry 9. Every constant in this
	 * class shares the 0x7F08 upper half, so they all belong to one package and one resource type.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230729;

	public static final int abc_action_bar_item_background_material = 2131230730;

	public static final int abc_btn_borderless_material = 2131230731;

	public static final int abc_btn_check_material = 2131230732;

	public static final int abc_btn_check_material_anim = 2131230733;

	public static final int abc_btn_check_to_on_mtrl_000 = 2131230734;

	public static final int abc_btn_check_to_on_mtrl_015 = 2131230735;

	public static final int abc_btn_colored_material = 2131230736;

	public static final int abc_btn_default_mtrl_shape = 2131230737;

	public static final int abc_btn_radio_material = 2131230738;

	public static final int abc_btn_radio_material_anim = 2131230739;

	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230740;

	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230741;

	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230742;

	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230743;

	public static final int abc_cab_background_internal_bg = 2131230744;

	public static final int abc_cab_background_top_material = 2131230745;

	public static final int abc_cab_background_top_mtrl_alpha = 2131230746;

	public static final int abc_control_background_material = 2131230747;

	public static final int abc_dialog_material_background = 2131230748;

	public static final int abc_edit_text_material = 2131230749;

	public static final int abc_ic_ab_back_material = 2131230750;

	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230751;

	public static final int abc_ic_clear_material = 2131230752;

	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230753;

	public static final int abc_ic_go_search_api_material = 2131230754;

	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230755;

	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230756;

	public static final int abc_ic_menu_overflow_material = 2131230757;

	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230758;

	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230759;

	public static final int abc_ic_menu_share_mtrl_alpha = 2131230760;

	public static final int abc_ic_search_api_material = 2131230761;

	public static final int abc_ic_voice_search_api_material = 2131230762;

	public static final int abc_item_background_holo_dark = 2131230763;

	public static final int abc_item_background_holo_light = 2131230764;

	public static final int abc_list_divider_material = 2131230765;

	public static final int abc_list_divider_mtrl_alpha = 2131230766;

	public static final int abc_list_focused_holo = 2131230767;

	public static final int abc_list_longpressed_holo = 2131230768;

	public static final int abc_list_pressed_holo_dark = 2131230769;

	public static final int abc_list_pressed_holo_light = 2131230770;

	public static final int abc_list_selector_background_transition_holo_dark = 2131230771;

	public static final int abc_list_selector_background_transition_holo_light = 2131230772;

	public static final int abc_list_selector_disabled_holo_dark = 2131230773;

	public static final int abc_list_selector_disabled_holo_light = 2131230774;

	public static final int abc_list_selector_holo_dark = 2131230775;

	public static final int abc_list_selector_holo_light = 2131230776;

	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;

	public static final int abc_popup_background_mtrl_mult = 2131230778;

	public static final int abc_ratingbar_indicator_material = 2131230779;

	public static final int abc_ratingbar_material = 2131230780;

	public static final int abc_ratingbar_small_material = 2131230781;

	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;

	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;

	public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;

	public static final int abc_scrubber_track_mtrl_alpha = 2131230786;

	public static final int abc_seekbar_thumb_material = 2131230787;

	public static final int abc_seekbar_tick_mark_material = 2131230788;

	public static final int abc_seekbar_track_material = 2131230789;

	public static final int abc_spinner_mtrl_am_alpha = 2131230790;

	public static final int abc_spinner_textfield_background_material = 2131230791;

	/**
	 * The value jumps from 2131230791 to 2131230794, so IDs here are not consecutive. Never derive
	 * one drawable's ID by adding an offset to another; always use the named constant.
	 */
	public static final int abc_switch_thumb_material = 2131230794;

	public static final int abc_switch_track_mtrl_alpha = 2131230795;

	public static final int abc_tab_indicator_material = 2131230796;

	public static final int abc_tab_indicator_mtrl_alpha = 2131230797;

	public static final int abc_text_cursor_material = 2131230798;

	public static final int abc_textfield_activated_mtrl_alpha = 2131230802;

	public static final int abc_textfield_default_mtrl_alpha = 2131230803;

	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230804;

	public static final int abc_textfield_search_default_mtrl_alpha = 2131230805;

	public static final int abc_textfield_search_material = 2131230806;

	public static final int abc_vector_test = 2131230807;

	/**
	 * Names and values both ascend through the class, but the gaps widen. This ID is 23 above the
	 * one before it, which is why position in the list cannot stand in for an entry index.
	 */
	public static final int avd_hide_password = 2131230832;

	public static final int avd_show_password = 2131230833;

	public static final int btn_checkbox_checked_mtrl = 2131230881;

	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230882;

	public static final int btn_checkbox_unchecked_mtrl = 2131230883;

	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230884;

	public static final int btn_radio_off_mtrl = 2131230891;

	public static final int btn_radio_off_to_on_mtrl_animation = 2131230892;

	public static final int btn_radio_on_mtrl = 2131230893;

	public static final int btn_radio_on_to_off_mtrl_animation = 2131230894;

	/**
	 * This value is more than 140 above the previous constant. It is another break in numbering
	 * that the ordering of names does not reveal.
	 */
	public static final int design_bottom_navigation_item_background = 2131231041;

	public static final int design_fab_background = 2131231042;

	public static final int design_ic_visibility = 2131231043;

	public static final int design_ic_visibility_off = 2131231044;

	public static final int design_password_eye = 2131231045;

	public static final int design_snackbar_background = 2131231046;

	public static final int ic_clock_black_24dp = 2131232833;

	public static final int ic_keyboard_black_24dp = 2131232997;

	public static final int ic_mtrl_checked_circle = 2131233019;

	public static final int ic_mtrl_chip_checked_black = 2131233020;

	public static final int ic_mtrl_chip_checked_circle = 2131233021;

	public static final int ic_mtrl_chip_close_circle = 2131233022;

	public static final int material_cursor_drawable = 2131233148;

	public static final int material_ic_calendar_black_24dp = 2131233149;

	public static final int material_ic_clear_black_24dp = 2131233150;

	public static final int material_ic_edit_black_24dp = 2131233151;

	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131233152;

	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131233153;

	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131233154;

	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131233155;

	public static final int material_ic_menu_arrow_down_black_24dp = 2131233156;

	public static final int material_ic_menu_arrow_up_black_24dp = 2131233157;

	public static final int mtrl_dialog_background = 2131233199;

	public static final int mtrl_dropdown_arrow = 2131233200;

	public static final int mtrl_ic_arrow_drop_down = 2131233201;

	public static final int mtrl_ic_arrow_drop_up = 2131233202;

	public static final int mtrl_ic_cancel = 2131233203;

	public static final int mtrl_ic_error = 2131233204;

	public static final int mtrl_popupmenu_background = 2131233205;

	public static final int mtrl_popupmenu_background_dark = 2131233206;

	public static final int mtrl_tabs_default_indicator = 2131233207;

	public static final int navigation_empty_icon = 2131233210;

	public static final int notification_action_background = 2131233212;

	public static final int notification_bg = 2131233214;

	public static final int notification_bg_low = 2131233215;

	public static final int notification_bg_low_normal = 2131233216;

	public static final int notification_bg_low_pressed = 2131233217;

	public static final int notification_bg_normal = 2131233218;

	public static final int notification_bg_normal_pressed = 2131233219;

	public static final int notification_icon_background = 2131233220;

	public static final int notification_template_icon_bg = 2131233221;

	public static final int notification_template_icon_low_bg = 2131233222;

	public static final int notification_tile_bg = 2131233223;

	public static final int notify_panel_notification_icon_bg = 2131233224;

	public static final int test_custom_background = 2131233455;

	public static final int tooltip_frame_dark = 2131233505;

	/**
	 * The highest ID here is 2131233506, which is 0x7F080AE2, entry 2786 under the same package
	 * and type bytes. It still fits the 16-bit entry field, whose maximum is 65535.
	 */
	public static final int tooltip_frame_light = 2131233506;

	/**
	 * The private constructor keeps this constants-only holder from being instantiated.
	 */
	private R$drawable() {
	}
}
