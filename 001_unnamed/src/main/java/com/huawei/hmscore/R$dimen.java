/*
 * Gives each dimension name a fixed int value as a compile-time constant that the compiler copies
 * into code reading it, so callers must be recompiled to see a change. Values follow the string
 * order of the names, which often differs from any order of size or rank.
 */
package com.huawei.hmscore;

public final class R$dimen {
    /**
     * The download_bar values run 2131165918 to 2131165921, with _height first because "height"
     * sorts before "item".
     */
    public static final int download_bar_height = 2131165918;
    public static final int download_bar_item_icon_size = 2131165919;
    public static final int download_bar_item_min_text = 2131165920;
    public static final int download_bar_item_text = 2131165921;
    /**
     * The corner radius names run 2131166052 to 2131166078 in string order, so size words are
     * scattered: _large is 2131166065, _small 2131166071, _xlarge 2131166077, _xsmal 2131166078,
     * and no size can be read from an ID.
     */
    public static final int emui_corner_radius_badge = 2131166052;
    public static final int emui_corner_radius_banner = 2131166053;
    public static final int emui_corner_radius_button = 2131166055;
    public static final int emui_corner_radius_button_small = 2131166056;
    public static final int emui_corner_radius_card = 2131166057;
    public static final int emui_corner_radius_checkbox = 2131166058;
    public static final int emui_corner_radius_chips = 2131166059;
    public static final int emui_corner_radius_clicked = 2131166060;
    public static final int emui_corner_radius_dialog = 2131166061;
    public static final int emui_corner_radius_grid = 2131166062;
    public static final int emui_corner_radius_icon = 2131166063;
    public static final int emui_corner_radius_inputbox = 2131166064;
    public static final int emui_corner_radius_large = 2131166065;
    public static final int emui_corner_radius_mark = 2131166066;
    public static final int emui_corner_radius_mediums = 2131166067;
    public static final int emui_corner_radius_notification = 2131166068;
    public static final int emui_corner_radius_popwindow = 2131166069;
    public static final int emui_corner_radius_progressbar = 2131166070;
    public static final int emui_corner_radius_small = 2131166071;
    public static final int emui_corner_radius_subtab = 2131166072;
    public static final int emui_corner_radius_switchbar = 2131166073;
    public static final int emui_corner_radius_toast = 2131166074;
    public static final int emui_corner_radius_toggle = 2131166075;
    public static final int emui_corner_radius_tooltips = 2131166076;
    public static final int emui_corner_radius_xlarge = 2131166077;
    public static final int emui_corner_radius_xsmal = 2131166078;
    /**
     * The emui_dimens_card values end, middle and start take 2131166079 to 2131166081.
     */
    public static final int emui_dimens_card_end = 2131166079;
    public static final int emui_dimens_card_middle = 2131166080;
    public static final int emui_dimens_card_start = 2131166081;
    /**
     * The emui_dimens_default set runs 2131166082 to 2131166086, bottom_fixed first.
     */
    public static final int emui_dimens_default_bottom_fixed = 2131166082;
    public static final int emui_dimens_default_bottom_flexible = 2131166083;
    public static final int emui_dimens_default_end = 2131166084;
    public static final int emui_dimens_default_start = 2131166085;
    public static final int emui_dimens_default_top = 2131166086;
    /**
     * The dialog bottom, end and start values take 2131166087 to 2131166089.
     */
    public static final int emui_dimens_dialog_bottom = 2131166087;
    public static final int emui_dimens_dialog_end = 2131166088;
    public static final int emui_dimens_dialog_start = 2131166089;
    /**
     * The element horizontal and vertical pairs take 2131166090 to 2131166093, large before
     * middle.
     */
    public static final int emui_dimens_element_horizontal_large = 2131166090;
    public static final int emui_dimens_element_horizontal_middle = 2131166091;
    public static final int emui_dimens_element_vertical_large = 2131166092;
    public static final int emui_dimens_element_vertical_middle = 2131166093;
    /**
     * The max and notification end and start pairs take 2131166094 to 2131166097.
     */
    public static final int emui_dimens_max_end = 2131166094;
    public static final int emui_dimens_max_start = 2131166095;
    public static final int emui_dimens_notification_end = 2131166096;
    public static final int emui_dimens_notification_start = 2131166097;
    public static final int emui_dimens_text_horizontal = 2131166098;
    /**
     * The text margin names sort fifth, fourth, primary, secondary, tertiary (2131166099 to
     * 2131166103), so ID order is not rank order.
     */
    public static final int emui_dimens_text_margin_fifth = 2131166099;
    public static final int emui_dimens_text_margin_fourth = 2131166100;
    public static final int emui_dimens_text_margin_primary = 2131166101;
    public static final int emui_dimens_text_margin_secondary = 2131166102;
    public static final int emui_dimens_text_margin_tertiary = 2131166103;
    public static final int emui_dimens_text_vertical = 2131166104;
    /**
     * The _alpha names come in base, _dark, _translucent triples like the color constants, for
     * example emui_disabled_alpha at 2131166105 to 2131166107 and emui_divider_alpha at 2131166108
     * to 2131166110.
     */
    public static final int emui_disabled_alpha = 2131166105;
    public static final int emui_disabled_alpha_dark = 2131166106;
    public static final int emui_disabled_alpha_translucent = 2131166107;
    public static final int emui_divider_alpha = 2131166108;
    public static final int emui_divider_alpha_dark = 2131166109;
    public static final int emui_divider_alpha_translucent = 2131166110;
    public static final int emui_highlight_bg_alpha = 2131166117;
    public static final int emui_highlight_bg_alpha_dark = 2131166118;
    public static final int emui_highlight_bg_alpha_translucent = 2131166119;
    /**
     * The two divider heights, 2131166120 and 2131166121, share their name stems with
     * R$drawable.emui_horizontal_bolded_divider and emui_horizontal_divider but hold different
     * values in a different class.
     */
    public static final int emui_horizontal_bolded_divider_height = 2131166120;
    public static final int emui_horizontal_divider_height = 2131166121;
    /**
     * The emui_master names run 2131166122 to 2131166133: body, caption and display by number,
     * then subtitle and the two titles.
     */
    public static final int emui_master_body_1 = 2131166122;
    public static final int emui_master_body_2 = 2131166123;
    public static final int emui_master_caption_1 = 2131166124;
    public static final int emui_master_caption_2 = 2131166125;
    public static final int emui_master_display_1 = 2131166126;
    public static final int emui_master_display_2 = 2131166127;
    public static final int emui_master_display_3 = 2131166128;
    public static final int emui_master_display_4 = 2131166129;
    public static final int emui_master_display_5 = 2131166130;
    public static final int emui_master_subtitle = 2131166131;
    public static final int emui_master_title_1 = 2131166132;
    public static final int emui_master_title_2 = 2131166133;
    /**
     * The normal_bg_alpha triple takes 2131166139 to 2131166141, and primary_content_alpha takes
     * 2131166147 to 2131166149.
     */
    public static final int emui_normal_bg_alpha = 2131166139;
    public static final int emui_normal_bg_alpha_dark = 2131166140;
    public static final int emui_normal_bg_alpha_translucent = 2131166141;
    public static final int emui_primary_content_alpha = 2131166147;
    public static final int emui_primary_content_alpha_dark = 2131166148;
    public static final int emui_primary_content_alpha_translucent = 2131166149;
    /**
     * The secondary (2131166163 to 2131166165) and tertiary (2131166166 to 2131166168) content
     * alpha triples sit next to each other.
     */
    public static final int emui_secondary_content_alpha = 2131166163;
    public static final int emui_secondary_content_alpha_dark = 2131166164;
    public static final int emui_secondary_content_alpha_translucent = 2131166165;
    public static final int emui_tertiary_content_alpha = 2131166166;
    public static final int emui_tertiary_content_alpha_dark = 2131166167;
    public static final int emui_tertiary_content_alpha_translucent = 2131166168;
    /**
     * Text sizes sort by string, so emui_text_size_caption (2131166177) precedes
     * emui_text_size_caption1 (2131166178) and headline8 (2131166193) follows headline7
     * (2131166189).
     */
    public static final int emui_text_size_body1 = 2131166169;
    public static final int emui_text_size_body2 = 2131166170;
    public static final int emui_text_size_body3 = 2131166173;
    public static final int emui_text_size_button1 = 2131166174;
    public static final int emui_text_size_button2 = 2131166175;
    public static final int emui_text_size_caption = 2131166177;
    public static final int emui_text_size_caption1 = 2131166178;
    public static final int emui_text_size_chart1 = 2131166180;
    public static final int emui_text_size_headline1 = 2131166182;
    public static final int emui_text_size_headline2 = 2131166183;
    public static final int emui_text_size_headline3 = 2131166184;
    public static final int emui_text_size_headline4 = 2131166185;
    public static final int emui_text_size_headline5 = 2131166186;
    public static final int emui_text_size_headline6 = 2131166187;
    public static final int emui_text_size_headline7 = 2131166189;
    public static final int emui_text_size_headline8 = 2131166193;
    /**
     * The overline, space_large, space_short and three subtitle sizes close the text size set at
     * 2131166201.
     */
    public static final int emui_text_size_overline = 2131166196;
    public static final int emui_text_size_space_large = 2131166197;
    public static final int emui_text_size_space_short = 2131166198;
    public static final int emui_text_size_subtitle1 = 2131166199;
    public static final int emui_text_size_subtitle2 = 2131166200;
    public static final int emui_text_size_subtitle3 = 2131166201;
    /**
     * The tips_bg_alpha triple takes 2131166203 to 2131166205.
     */
    public static final int emui_tips_bg_alpha = 2131166203;
    public static final int emui_tips_bg_alpha_dark = 2131166204;
    public static final int emui_tips_bg_alpha_translucent = 2131166205;
    /**
     * The hwclickeffic values, 2131166698 to 2131166702, have no _dark or _translucent forms, and
     * hwclickeffic_other_alpha_emui sorts after the four default entries.
     */
    public static final int hwclickeffic_default_alpha_emui = 2131166698;
    public static final int hwclickeffic_default_corner_radius_emui = 2131166699;
    public static final int hwclickeffic_default_max_rec_scale_emui = 2131166700;
    public static final int hwclickeffic_default_min_rec_scale_emui = 2131166701;
    public static final int hwclickeffic_other_alpha_emui = 2131166702;
    public static final int hwcommon_focused_path_padding = 2131166739;
    /**
     * The hwprogressbar sizes run 2131166838 to 2131166847 in the order default, large, max, min,
     * progress, small.
     */
    public static final int hwprogressbar_default_min_width_height = 2131166838;
    public static final int hwprogressbar_large_min_width_height = 2131166839;
    public static final int hwprogressbar_max_height = 2131166840;
    public static final int hwprogressbar_min_height = 2131166841;
    public static final int hwprogressbar_progress_height = 2131166843;
    public static final int hwprogressbar_small_min_width_height = 2131166847;
    /**
     * linespacing l, m and s take 2131166996 to 2131166998 in letter order.
     */
    public static final int linespacing_l = 2131166996;
    public static final int linespacing_m = 2131166997;
    public static final int linespacing_s = 2131166998;
    /**
     * margin_xl (2131167077) lands between margin_s (2131167074) and margin_xs (2131167078),
     * because xl and xs sort after s, so ID order does not follow size.
     */
    public static final int margin_l = 2131167071;
    public static final int margin_m = 2131167072;
    public static final int margin_s = 2131167074;
    public static final int margin_xl = 2131167077;
    public static final int margin_xs = 2131167078;
    /**
     * padding follows the margin scheme: l is 2131167391, m 2131167393, s 2131167394, xl
     * 2131167395, xs 2131167396.
     */
    public static final int padding_l = 2131167391;
    public static final int padding_m = 2131167393;
    public static final int padding_s = 2131167394;
    public static final int padding_xl = 2131167395;
    public static final int padding_xs = 2131167396;
    /**
     * radius l, m and s take 2131167443 to 2131167445 and are the highest values in this class.
     */
    public static final int radius_l = 2131167443;
    public static final int radius_m = 2131167444;
    public static final int radius_s = 2131167445;
}
