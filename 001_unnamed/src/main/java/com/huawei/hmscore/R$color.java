/*
 * Gives each color name a fixed int value as a compile-time constant, so the compiler copies the
 * number into any class that reads it and a changed value reaches only code compiled afterward.
 * Values rise in the order the names sort as plain character strings, not in any order of meaning,
 * and most names come as a base with _dark and _translucent forms.
 */
package com.huawei.hmscore;

public final class R$color {
    /**
     * colorAccent, colorPrimary and colorPrimaryDark take three adjacent values, 2131099917 to
     * 2131099919, the lowest in this class.
     */
    public static final int colorAccent = 2131099917;
    public static final int colorPrimary = 2131099918;
    public static final int colorPrimaryDark = 2131099919;
    /**
     * common_background, 2131099951, falls between the camel-case names and the emui_ block
     * because "com" sorts after "col" and before "emu".
     */
    public static final int common_background = 2131099951;
    /**
     * The nine emui_accent names run 2131100064 to 2131100072 in string order, so the plain name
     * comes first and emui_accent_translucent, whose suffix sorts last, comes ninth.
     */
    public static final int emui_accent = 2131100064;
    public static final int emui_accent_dark = 2131100065;
    public static final int emui_accent_inverse = 2131100066;
    public static final int emui_accent_inverse_dark = 2131100067;
    public static final int emui_accent_inverse_translucent = 2131100068;
    public static final int emui_accent_pressed = 2131100069;
    public static final int emui_accent_pressed_dark = 2131100070;
    public static final int emui_accent_pressed_translucent = 2131100071;
    public static final int emui_accent_translucent = 2131100072;
    /**
     * emui_activated and its _start and _end branches, each with _dark and _translucent forms,
     * fill 2131100073 through 2131100081; emui_activated_dark (2131100074) precedes
     * emui_activated_end (2131100075) because d sorts before e.
     */
    public static final int emui_activated = 2131100073;
    public static final int emui_activated_dark = 2131100074;
    public static final int emui_activated_end = 2131100075;
    public static final int emui_activated_end_dark = 2131100076;
    public static final int emui_activated_end_translucent = 2131100077;
    public static final int emui_activated_start = 2131100078;
    public static final int emui_activated_start_dark = 2131100079;
    public static final int emui_activated_start_translucent = 2131100080;
    public static final int emui_activated_translucent = 2131100081;
    /**
     * Six appbar background names take 2131100082 to 2131100087, and the _blur triple sits between
     * the plain name and emui_appbar_bg_dark because b sorts before d.
     */
    public static final int emui_appbar_bg = 2131100082;
    public static final int emui_appbar_bg_blur = 2131100083;
    public static final int emui_appbar_bg_blur_dark = 2131100084;
    public static final int emui_appbar_bg_blur_translucent = 2131100085;
    public static final int emui_appbar_bg_dark = 2131100086;
    public static final int emui_appbar_bg_translucent = 2131100087;
    /**
     * The appbar icon names put the _pressed triple (2131100090 to 2131100092) between the _dark
     * form (2131100089) and the _translucent form (2131100093).
     */
    public static final int emui_appbar_icon = 2131100088;
    public static final int emui_appbar_icon_dark = 2131100089;
    public static final int emui_appbar_icon_pressed = 2131100090;
    public static final int emui_appbar_icon_pressed_dark = 2131100091;
    public static final int emui_appbar_icon_pressed_translucent = 2131100092;
    public static final int emui_appbar_icon_translucent = 2131100093;
    /**
     * emui_appbar_subtitle and its two forms hold 2131100097 to 2131100099, just below the
     * emui_appbar_title entries.
     */
    public static final int emui_appbar_subtitle = 2131100097;
    public static final int emui_appbar_subtitle_dark = 2131100098;
    public static final int emui_appbar_subtitle_translucent = 2131100099;
    /**
     * The three title values are 2131100100, 2131100101 and 2131100105, so neighbors in name need
     * not be neighbors in number and one ID cannot be computed from another.
     */
    public static final int emui_appbar_title = 2131100100;
    public static final int emui_appbar_title_dark = 2131100101;
    public static final int emui_appbar_title_translucent = 2131100105;
    /**
     * The badge red triple takes 2131100107 to 2131100109.
     */
    public static final int emui_badge_red = 2131100107;
    public static final int emui_badge_red_dark = 2131100108;
    public static final int emui_badge_red_translucent = 2131100109;
    /**
     * emui_black (2131100110) stands alone with no _dark or _translucent form, as does emui_white
     * at the end of the emui_ block.
     */
    public static final int emui_black = 2131100110;
    /**
     * The bottombar icon names pair off and on states: off at 2131100129 with its forms at
     * 2131100136 and 2131100137, on at 2131100138 with its forms at 2131100145 and 2131100146.
     */
    public static final int emui_bottombar_icon_off = 2131100129;
    public static final int emui_bottombar_icon_off_dark = 2131100136;
    public static final int emui_bottombar_icon_off_translucent = 2131100137;
    public static final int emui_bottombar_icon_on = 2131100138;
    public static final int emui_bottombar_icon_on_dark = 2131100145;
    public static final int emui_bottombar_icon_on_translucent = 2131100146;
    /**
     * Bottombar text names take six adjacent values, 2131100153 to 2131100158, with _off before
     * _on because f sorts before n.
     */
    public static final int emui_bottombar_text_off = 2131100153;
    public static final int emui_bottombar_text_off_dark = 2131100154;
    public static final int emui_bottombar_text_off_translucent = 2131100155;
    public static final int emui_bottombar_text_on = 2131100156;
    public static final int emui_bottombar_text_on_dark = 2131100157;
    public static final int emui_bottombar_text_on_translucent = 2131100158;
    /**
     * emui_button_default has a _disabled branch with its own _dark and _translucent forms; string
     * order puts that branch (2131100168 to 2131100170) before emui_button_default_translucent
     * (2131100171).
     */
    public static final int emui_button_default = 2131100166;
    public static final int emui_button_default_dark = 2131100167;
    public static final int emui_button_default_disabled = 2131100168;
    public static final int emui_button_default_disabled_dark = 2131100169;
    public static final int emui_button_default_disabled_translucent = 2131100170;
    public static final int emui_button_default_translucent = 2131100171;
    /**
     * The card background triple takes 2131100179 to 2131100181.
     */
    public static final int emui_card_bg = 2131100179;
    public static final int emui_card_bg_dark = 2131100180;
    public static final int emui_card_bg_translucent = 2131100181;
    /**
     * The center color triple takes 2131100185 to 2131100187.
     */
    public static final int emui_center_color = 2131100185;
    public static final int emui_center_color_dark = 2131100186;
    public static final int emui_center_color_translucent = 2131100187;
    /**
     * emui_clickeffic_default_color and its forms hold 2131100188 to 2131100190;
     * hwclickeffic_default_color_emui near the end of the class is a separate pair with no
     * translucent form.
     */
    public static final int emui_clickeffic_default_color = 2131100188;
    public static final int emui_clickeffic_default_color_dark = 2131100189;
    public static final int emui_clickeffic_default_color_translucent = 2131100190;
    /**
     * The numbered names sort as strings, not numbers: emui_color_1 is 2131100191, emui_color_10
     * is 2131100192, emui_color_11 is 2131100195, and only then emui_color_1_dark at 2131100198,
     * since digits sort before the underscore.
     */
    public static final int emui_color_1 = 2131100191;
    public static final int emui_color_10 = 2131100192;
    public static final int emui_color_10_dark = 2131100193;
    public static final int emui_color_10_translucent = 2131100194;
    public static final int emui_color_11 = 2131100195;
    public static final int emui_color_11_dark = 2131100196;
    public static final int emui_color_11_translucent = 2131100197;
    /**
     * emui_color_1_dark and emui_color_1_translucent (2131100198, 2131100199) come after the whole
     * emui_color_10 and emui_color_11 triples for that reason.
     */
    public static final int emui_color_1_dark = 2131100198;
    public static final int emui_color_1_translucent = 2131100199;
    /**
     * From emui_color_2 to emui_color_9 each number has base, _dark and _translucent in three
     * adjacent values, starting at 2131100200 and stepping by three up to 2131100221.
     */
    public static final int emui_color_2 = 2131100200;
    public static final int emui_color_2_dark = 2131100201;
    public static final int emui_color_2_translucent = 2131100202;
    public static final int emui_color_3 = 2131100203;
    public static final int emui_color_3_dark = 2131100204;
    public static final int emui_color_3_translucent = 2131100205;
    public static final int emui_color_4 = 2131100206;
    public static final int emui_color_4_dark = 2131100207;
    public static final int emui_color_4_translucent = 2131100208;
    public static final int emui_color_5 = 2131100209;
    public static final int emui_color_5_dark = 2131100210;
    public static final int emui_color_5_translucent = 2131100211;
    public static final int emui_color_6 = 2131100212;
    public static final int emui_color_6_dark = 2131100213;
    public static final int emui_color_6_translucent = 2131100214;
    public static final int emui_color_7 = 2131100215;
    public static final int emui_color_7_dark = 2131100216;
    public static final int emui_color_7_translucent = 2131100217;
    public static final int emui_color_8 = 2131100218;
    public static final int emui_color_8_dark = 2131100219;
    public static final int emui_color_8_translucent = 2131100220;
    public static final int emui_color_9 = 2131100221;
    public static final int emui_color_9_dark = 2131100222;
    public static final int emui_color_9_translucent = 2131100223;
    /**
     * The emui_color_badge triple takes 2131100224 to 2131100226.
     */
    public static final int emui_color_badge = 2131100224;
    public static final int emui_color_badge_dark = 2131100225;
    public static final int emui_color_badge_translucent = 2131100226;
    /**
     * emui_color_bg nests a _floating triple: bg is 2131100227, bg_dark 2131100228, the floating
     * values 2131100229 to 2131100231, then bg_translucent 2131100232.
     */
    public static final int emui_color_bg = 2131100227;
    public static final int emui_color_bg_dark = 2131100228;
    public static final int emui_color_bg_floating = 2131100229;
    public static final int emui_color_bg_floating_dark = 2131100230;
    public static final int emui_color_bg_floating_translucent = 2131100231;
    public static final int emui_color_bg_translucent = 2131100232;
    /**
     * The connected triple takes 2131100233 to 2131100235, and the horizontal divider triple
     * follows at 2131100236 to 2131100238.
     */
    public static final int emui_color_connected = 2131100233;
    public static final int emui_color_connected_dark = 2131100234;
    public static final int emui_color_connected_translucent = 2131100235;
    public static final int emui_color_divider_horizontal = 2131100236;
    public static final int emui_color_divider_horizontal_dark = 2131100237;
    public static final int emui_color_divider_horizontal_translucent = 2131100238;
    /**
     * emui_color_fg (2131100239) is far from its _dark form (2131100273) because the numbered fg
     * triples sort between them.
     */
    public static final int emui_color_fg = 2131100239;
    /**
     * The numbered fg triples run from fg_3 at 2131100252 to fg_9 ending at 2131100272, each with
     * base, _dark and _translucent adjacent.
     */
    public static final int emui_color_fg_3 = 2131100252;
    public static final int emui_color_fg_3_dark = 2131100253;
    public static final int emui_color_fg_3_translucent = 2131100254;
    public static final int emui_color_fg_4 = 2131100255;
    public static final int emui_color_fg_4_dark = 2131100256;
    public static final int emui_color_fg_4_translucent = 2131100257;
    public static final int emui_color_fg_6 = 2131100261;
    public static final int emui_color_fg_6_dark = 2131100262;
    public static final int emui_color_fg_6_translucent = 2131100263;
    public static final int emui_color_fg_7 = 2131100264;
    public static final int emui_color_fg_7_dark = 2131100265;
    public static final int emui_color_fg_7_translucent = 2131100266;
    public static final int emui_color_fg_8 = 2131100267;
    public static final int emui_color_fg_8_dark = 2131100268;
    public static final int emui_color_fg_8_translucent = 2131100269;
    public static final int emui_color_fg_9 = 2131100270;
    public static final int emui_color_fg_9_dark = 2131100271;
    public static final int emui_color_fg_9_translucent = 2131100272;
    public static final int emui_color_fg_dark = 2131100273;
    /**
     * emui_color_fg_inverse nests a _disable triple between its _dark (2131100275) and
     * _translucent (2131100279) forms, and emui_color_fg_translucent (2131100280) closes the fg
     * group.
     */
    public static final int emui_color_fg_inverse = 2131100274;
    public static final int emui_color_fg_inverse_dark = 2131100275;
    public static final int emui_color_fg_inverse_disable = 2131100276;
    public static final int emui_color_fg_inverse_disable_dark = 2131100277;
    public static final int emui_color_fg_inverse_disable_translucent = 2131100278;
    public static final int emui_color_fg_inverse_translucent = 2131100279;
    public static final int emui_color_fg_translucent = 2131100280;
    /**
     * The gray names have no _dark or _translucent forms and again sort by string: gray_1 is
     * 2131100284, gray_10 2131100285, gray_2 2131100286, up to gray_9 at 2131100294.
     */
    public static final int emui_color_gray_1 = 2131100284;
    public static final int emui_color_gray_10 = 2131100285;
    public static final int emui_color_gray_2 = 2131100286;
    public static final int emui_color_gray_3 = 2131100287;
    public static final int emui_color_gray_4 = 2131100288;
    public static final int emui_color_gray_5 = 2131100289;
    public static final int emui_color_gray_6 = 2131100290;
    public static final int emui_color_gray_7 = 2131100291;
    public static final int emui_color_gray_8 = 2131100292;
    public static final int emui_color_gray_9 = 2131100294;
    /**
     * The handup triple takes 2131100295 to 2131100297, and the list divider triple follows at
     * 2131100298 to 2131100300.
     */
    public static final int emui_color_handup = 2131100295;
    public static final int emui_color_handup_dark = 2131100296;
    public static final int emui_color_handup_translucent = 2131100297;
    public static final int emui_color_list_divider = 2131100298;
    public static final int emui_color_list_divider_dark = 2131100299;
    public static final int emui_color_list_divider_translucent = 2131100300;
    /**
     * The primary, progress and secondary triples occupy 2131100301 to 2131100309 in that order.
     */
    public static final int emui_color_primary = 2131100301;
    public static final int emui_color_primary_dark = 2131100302;
    public static final int emui_color_primary_translucent = 2131100303;
    public static final int emui_color_progress = 2131100304;
    public static final int emui_color_progress_dark = 2131100305;
    public static final int emui_color_progress_translucent = 2131100306;
    public static final int emui_color_secondary = 2131100307;
    public static final int emui_color_secondary_dark = 2131100308;
    public static final int emui_color_secondary_translucent = 2131100309;
    /**
     * The spinner icon triple takes 2131100313 to 2131100315.
     */
    public static final int emui_color_spinner_icon = 2131100313;
    public static final int emui_color_spinner_icon_dark = 2131100314;
    public static final int emui_color_spinner_icon_translucent = 2131100315;
    /**
     * The subheader divider triple takes 2131100319 to 2131100321, then tertiary follows at
     * 2131100322 to 2131100324.
     */
    public static final int emui_color_subheader_divider = 2131100319;
    public static final int emui_color_subheader_divider_dark = 2131100320;
    public static final int emui_color_subheader_divider_translucent = 2131100321;
    public static final int emui_color_tertiary = 2131100322;
    public static final int emui_color_tertiary_dark = 2131100323;
    public static final int emui_color_tertiary_translucent = 2131100324;
    /**
     * Text color triples run highlight, primary, secondary, tertiary from 2131100325 to
     * 2131100336, three adjacent values each.
     */
    public static final int emui_color_text_highlight = 2131100325;
    public static final int emui_color_text_highlight_dark = 2131100326;
    public static final int emui_color_text_highlight_translucent = 2131100327;
    public static final int emui_color_text_primary = 2131100328;
    public static final int emui_color_text_primary_dark = 2131100329;
    public static final int emui_color_text_primary_translucent = 2131100330;
    public static final int emui_color_text_secondary = 2131100331;
    public static final int emui_color_text_secondary_dark = 2131100332;
    public static final int emui_color_text_secondary_translucent = 2131100333;
    public static final int emui_color_text_tertiary = 2131100334;
    public static final int emui_color_text_tertiary_dark = 2131100335;
    public static final int emui_color_text_tertiary_translucent = 2131100336;
    /**
     * tips_bg (2131100337) sorts before tooltips_bg (2131100340) since i precedes o.
     */
    public static final int emui_color_tips_bg = 2131100337;
    public static final int emui_color_tips_bg_dark = 2131100338;
    public static final int emui_color_tips_bg_translucent = 2131100339;
    public static final int emui_color_tooltips_bg = 2131100340;
    public static final int emui_color_tooltips_bg_dark = 2131100341;
    public static final int emui_color_tooltips_bg_translucent = 2131100342;
    /**
     * emui_color_warning_translucent, 2131100345, is the last emui_color_ value; emui_control_
     * names follow because "colo" sorts before "cont".
     */
    public static final int emui_color_warning = 2131100343;
    public static final int emui_color_warning_dark = 2131100344;
    public static final int emui_color_warning_translucent = 2131100345;
    /**
     * The control focused values are 2131100346, 2131100347 and 2131100351.
     */
    public static final int emui_control_focused = 2131100346;
    public static final int emui_control_focused_dark = 2131100347;
    public static final int emui_control_focused_translucent = 2131100351;
    /**
     * The control highlight triple takes 2131100352 to 2131100354.
     */
    public static final int emui_control_highlight = 2131100352;
    public static final int emui_control_highlight_dark = 2131100353;
    public static final int emui_control_highlight_translucent = 2131100354;
    /**
     * emui_control_normal has the same shape as emui_button_default: base 2131100358, _dark
     * 2131100359, a _disabled triple 2131100360 to 2131100362, then _translucent 2131100363.
     */
    public static final int emui_control_normal = 2131100358;
    public static final int emui_control_normal_dark = 2131100359;
    public static final int emui_control_normal_disabled = 2131100360;
    public static final int emui_control_normal_disabled_dark = 2131100361;
    public static final int emui_control_normal_disabled_translucent = 2131100362;
    public static final int emui_control_normal_translucent = 2131100363;
    /**
     * The dialog background triple takes 2131100367 to 2131100369.
     */
    public static final int emui_dialog_bg = 2131100367;
    public static final int emui_dialog_bg_dark = 2131100368;
    public static final int emui_dialog_bg_translucent = 2131100369;
    /**
     * The emui_end_color triple takes 2131100374 to 2131100376; emui_start_color sits far later at
     * 2131100611 because of string order.
     */
    public static final int emui_end_color = 2131100374;
    public static final int emui_end_color_dark = 2131100375;
    public static final int emui_end_color_translucent = 2131100376;
    /**
     * The fab background normal and pressed triples run 2131100377 to 2131100382, normal first.
     */
    public static final int emui_fab_bg_normal = 2131100377;
    public static final int emui_fab_bg_normal_dark = 2131100378;
    public static final int emui_fab_bg_normal_translucent = 2131100379;
    public static final int emui_fab_bg_pressed = 2131100380;
    public static final int emui_fab_bg_pressed_dark = 2131100381;
    public static final int emui_fab_bg_pressed_translucent = 2131100382;
    /**
     * emui_fab_icon wraps _end and _start triples between its _dark (2131100384) and _translucent
     * (2131100391) forms.
     */
    public static final int emui_fab_icon = 2131100383;
    public static final int emui_fab_icon_dark = 2131100384;
    public static final int emui_fab_icon_end = 2131100385;
    public static final int emui_fab_icon_end_dark = 2131100386;
    public static final int emui_fab_icon_end_translucent = 2131100387;
    public static final int emui_fab_icon_start = 2131100388;
    public static final int emui_fab_icon_start_dark = 2131100389;
    public static final int emui_fab_icon_start_translucent = 2131100390;
    public static final int emui_fab_icon_translucent = 2131100391;
    /**
     * The fab shadow _end triple takes 2131100393 to 2131100395 and the _start triple 2131100396
     * to 2131100398.
     */
    public static final int emui_fab_shadow_end = 2131100393;
    public static final int emui_fab_shadow_end_dark = 2131100394;
    public static final int emui_fab_shadow_end_translucent = 2131100395;
    public static final int emui_fab_shadow_start = 2131100396;
    public static final int emui_fab_shadow_start_dark = 2131100397;
    public static final int emui_fab_shadow_start_translucent = 2131100398;
    /**
     * Three numbered focused color triples step by three: _1 at 2131100399, _2 at 2131100402, _3
     * at 2131100405.
     */
    public static final int emui_focused_color_1 = 2131100399;
    public static final int emui_focused_color_1_dark = 2131100400;
    public static final int emui_focused_color_1_translucent = 2131100401;
    public static final int emui_focused_color_2 = 2131100402;
    public static final int emui_focused_color_2_dark = 2131100403;
    public static final int emui_focused_color_2_translucent = 2131100404;
    public static final int emui_focused_color_3 = 2131100405;
    public static final int emui_focused_color_3_dark = 2131100406;
    public static final int emui_focused_color_3_translucent = 2131100407;
    /**
     * emui_functional_blue has an _inverse triple (2131100411 to 2131100413) placed before
     * emui_functional_blue_translucent (2131100414).
     */
    public static final int emui_functional_blue = 2131100408;
    public static final int emui_functional_blue_dark = 2131100409;
    public static final int emui_functional_blue_inverse = 2131100411;
    public static final int emui_functional_blue_inverse_dark = 2131100412;
    public static final int emui_functional_blue_inverse_translucent = 2131100413;
    public static final int emui_functional_blue_translucent = 2131100414;
    /**
     * emui_functional_green, 2131100415, has no _dark or _translucent form, unlike the blue and
     * red groups around it.
     */
    public static final int emui_functional_green = 2131100415;
    /**
     * The functional red triple takes 2131100416 to 2131100418.
     */
    public static final int emui_functional_red = 2131100416;
    public static final int emui_functional_red_dark = 2131100417;
    public static final int emui_functional_red_translucent = 2131100418;
    /**
     * The list separator text triple takes 2131100443 to 2131100445.
     */
    public static final int emui_list_separator_text = 2131100443;
    public static final int emui_list_separator_text_dark = 2131100444;
    public static final int emui_list_separator_text_translucent = 2131100445;
    /**
     * The navigationbar background uses the same six-name shape as the appbar background (base,
     * _blur triple, _dark, _translucent) at 2131100510 to 2131100515.
     */
    public static final int emui_navigationbar_bg = 2131100510;
    public static final int emui_navigationbar_bg_blur = 2131100511;
    public static final int emui_navigationbar_bg_blur_dark = 2131100512;
    public static final int emui_navigationbar_bg_blur_translucent = 2131100513;
    public static final int emui_navigationbar_bg_dark = 2131100514;
    public static final int emui_navigationbar_bg_translucent = 2131100515;
    /**
     * emui_primary nests an _inverse triple (2131100527 to 2131100529), and
     * emui_primary_translucent is 2131100531.
     */
    public static final int emui_primary = 2131100525;
    public static final int emui_primary_dark = 2131100526;
    public static final int emui_primary_inverse = 2131100527;
    public static final int emui_primary_inverse_dark = 2131100528;
    public static final int emui_primary_inverse_translucent = 2131100529;
    public static final int emui_primary_translucent = 2131100531;
    /**
     * The emui_selector_ names start at 2131100539 with the button default triple.
     */
    public static final int emui_selector_button_default = 2131100539;
    public static final int emui_selector_button_default_dark = 2131100540;
    public static final int emui_selector_button_default_translucent = 2131100541;
    /**
     * The selector color triples for primary, secondary and tertiary run 2131100545 to 2131100553,
     * then selector_control_normal takes 2131100554 to 2131100556.
     */
    public static final int emui_selector_color_primary = 2131100545;
    public static final int emui_selector_color_primary_dark = 2131100546;
    public static final int emui_selector_color_primary_translucent = 2131100547;
    public static final int emui_selector_color_secondary = 2131100548;
    public static final int emui_selector_color_secondary_dark = 2131100549;
    public static final int emui_selector_color_secondary_translucent = 2131100550;
    public static final int emui_selector_color_tertiary = 2131100551;
    public static final int emui_selector_color_tertiary_dark = 2131100552;
    public static final int emui_selector_color_tertiary_translucent = 2131100553;
    public static final int emui_selector_control_normal = 2131100554;
    public static final int emui_selector_control_normal_dark = 2131100555;
    public static final int emui_selector_control_normal_translucent = 2131100556;
    /**
     * selector_text_color_highlight (2131100557) precedes selector_text_primary (2131100560)
     * because c sorts before p.
     */
    public static final int emui_selector_text_color_highlight = 2131100557;
    public static final int emui_selector_text_color_highlight_dark = 2131100558;
    public static final int emui_selector_text_color_highlight_translucent = 2131100559;
    /**
     * emui_selector_text_primary holds three nested triples, _disable_only, _inverse_disable_only
     * and _nodisable, between its _dark (2131100561) and _translucent (2131100571) forms.
     */
    public static final int emui_selector_text_primary = 2131100560;
    public static final int emui_selector_text_primary_dark = 2131100561;
    public static final int emui_selector_text_primary_disable_only = 2131100562;
    public static final int emui_selector_text_primary_disable_only_dark = 2131100563;
    public static final int emui_selector_text_primary_disable_only_translucent = 2131100564;
    public static final int emui_selector_text_primary_inverse_disable_only = 2131100565;
    public static final int emui_selector_text_primary_inverse_disable_only_dark = 2131100566;
    public static final int emui_selector_text_primary_inverse_disable_only_translucent = 2131100567;
    public static final int emui_selector_text_primary_nodisable = 2131100568;
    public static final int emui_selector_text_primary_nodisable_dark = 2131100569;
    public static final int emui_selector_text_primary_nodisable_translucent = 2131100570;
    public static final int emui_selector_text_primary_translucent = 2131100571;
    /**
     * emui_selector_text_secondary nests only a _nodisable triple (2131100574 to 2131100576), so
     * its _translucent form is 2131100577.
     */
    public static final int emui_selector_text_secondary = 2131100572;
    public static final int emui_selector_text_secondary_dark = 2131100573;
    public static final int emui_selector_text_secondary_nodisable = 2131100574;
    public static final int emui_selector_text_secondary_nodisable_dark = 2131100575;
    public static final int emui_selector_text_secondary_nodisable_translucent = 2131100576;
    public static final int emui_selector_text_secondary_translucent = 2131100577;
    /**
     * The selector text tertiary triple, 2131100578 to 2131100580, ends the selector block.
     */
    public static final int emui_selector_text_tertiary = 2131100578;
    public static final int emui_selector_text_tertiary_dark = 2131100579;
    public static final int emui_selector_text_tertiary_translucent = 2131100580;
    /**
     * The start color triple takes 2131100611 to 2131100613.
     */
    public static final int emui_start_color = 2131100611;
    public static final int emui_start_color_dark = 2131100612;
    public static final int emui_start_color_translucent = 2131100613;
    /**
     * The subtab background follows the appbar six-name pattern at 2131100615 to 2131100620.
     */
    public static final int emui_subtab_bg = 2131100615;
    public static final int emui_subtab_bg_blur = 2131100616;
    public static final int emui_subtab_bg_blur_dark = 2131100617;
    public static final int emui_subtab_bg_blur_translucent = 2131100618;
    public static final int emui_subtab_bg_dark = 2131100619;
    public static final int emui_subtab_bg_translucent = 2131100620;
    /**
     * The subtab line_on, text_off and text_on triples follow as 2131100621 to 2131100629.
     */
    public static final int emui_subtab_line_on = 2131100621;
    public static final int emui_subtab_line_on_dark = 2131100622;
    public static final int emui_subtab_line_on_translucent = 2131100623;
    public static final int emui_subtab_text_off = 2131100624;
    public static final int emui_subtab_text_off_dark = 2131100625;
    public static final int emui_subtab_text_off_translucent = 2131100626;
    public static final int emui_subtab_text_on = 2131100627;
    public static final int emui_subtab_text_on_dark = 2131100628;
    public static final int emui_subtab_text_on_translucent = 2131100629;
    /**
     * emui_text_alert_dialog_list_item_dark, 2131100642, has no base or translucent form among
     * these constants.
     */
    public static final int emui_text_alert_dialog_list_item_dark = 2131100642;
    /**
     * The text disabled triple takes 2131100644 to 2131100646, then text_highlight_inverse takes
     * 2131100647 to 2131100649.
     */
    public static final int emui_text_disabled = 2131100644;
    public static final int emui_text_disabled_dark = 2131100645;
    public static final int emui_text_disabled_translucent = 2131100646;
    public static final int emui_text_highlight_inverse = 2131100647;
    public static final int emui_text_highlight_inverse_dark = 2131100648;
    public static final int emui_text_highlight_inverse_translucent = 2131100649;
    /**
     * emui_text_hint nests an _inverse triple (2131100652 to 2131100654) before
     * emui_text_hint_translucent (2131100655).
     */
    public static final int emui_text_hint = 2131100650;
    public static final int emui_text_hint_dark = 2131100651;
    public static final int emui_text_hint_inverse = 2131100652;
    public static final int emui_text_hint_inverse_dark = 2131100653;
    public static final int emui_text_hint_inverse_translucent = 2131100654;
    public static final int emui_text_hint_translucent = 2131100655;
    /**
     * The text inverse disable values are 2131100656, 2131100657 and 2131100659.
     */
    public static final int emui_text_inverse_disable = 2131100656;
    public static final int emui_text_inverse_disable_dark = 2131100657;
    public static final int emui_text_inverse_disable_translucent = 2131100659;
    /**
     * emui_text_primary likewise nests an _inverse triple: base 2131100661, _dark 2131100662,
     * inverse 2131100663 to 2131100665, _translucent 2131100666.
     */
    public static final int emui_text_primary = 2131100661;
    public static final int emui_text_primary_dark = 2131100662;
    public static final int emui_text_primary_inverse = 2131100663;
    public static final int emui_text_primary_inverse_dark = 2131100664;
    public static final int emui_text_primary_inverse_translucent = 2131100665;
    public static final int emui_text_primary_translucent = 2131100666;
    /**
     * The secondary and tertiary inverse triples take 2131100667 to 2131100672.
     */
    public static final int emui_text_secondary_inverse = 2131100667;
    public static final int emui_text_secondary_inverse_dark = 2131100668;
    public static final int emui_text_secondary_inverse_translucent = 2131100669;
    public static final int emui_text_tertiary_inverse = 2131100670;
    public static final int emui_text_tertiary_inverse_dark = 2131100671;
    public static final int emui_text_tertiary_inverse_translucent = 2131100672;
    /**
     * The toast background triple takes 2131100674 to 2131100676.
     */
    public static final int emui_toast_bg = 2131100674;
    public static final int emui_toast_bg_dark = 2131100675;
    public static final int emui_toast_bg_translucent = 2131100676;
    /**
     * The toolbar background six-name set takes 2131100680 to 2131100685.
     */
    public static final int emui_toolbar_bg = 2131100680;
    public static final int emui_toolbar_bg_blur = 2131100681;
    public static final int emui_toolbar_bg_blur_dark = 2131100682;
    public static final int emui_toolbar_bg_blur_translucent = 2131100683;
    public static final int emui_toolbar_bg_dark = 2131100684;
    public static final int emui_toolbar_bg_translucent = 2131100685;
    /**
     * emui_toolbar_icon puts its _actived triple (2131100687 to 2131100689) between the base and
     * _dark (2131100690), and its _pressed triple (2131100691 to 2131100693) between _dark and
     * _translucent (2131100694), following string order.
     */
    public static final int emui_toolbar_icon = 2131100686;
    public static final int emui_toolbar_icon_actived = 2131100687;
    public static final int emui_toolbar_icon_actived_dark = 2131100688;
    public static final int emui_toolbar_icon_actived_translucent = 2131100689;
    public static final int emui_toolbar_icon_dark = 2131100690;
    public static final int emui_toolbar_icon_pressed = 2131100691;
    public static final int emui_toolbar_icon_pressed_dark = 2131100692;
    public static final int emui_toolbar_icon_pressed_translucent = 2131100693;
    public static final int emui_toolbar_icon_translucent = 2131100694;
    /**
     * toolbar_text follows the same layout from 2131100698 to 2131100706.
     */
    public static final int emui_toolbar_text = 2131100698;
    public static final int emui_toolbar_text_actived = 2131100699;
    public static final int emui_toolbar_text_actived_dark = 2131100700;
    public static final int emui_toolbar_text_actived_translucent = 2131100701;
    public static final int emui_toolbar_text_dark = 2131100702;
    public static final int emui_toolbar_text_pressed = 2131100703;
    public static final int emui_toolbar_text_pressed_dark = 2131100704;
    public static final int emui_toolbar_text_pressed_translucent = 2131100705;
    public static final int emui_toolbar_text_translucent = 2131100706;
    /**
     * emui_white, 2131100707, is the highest emui_ value.
     */
    public static final int emui_white = 2131100707;
    /**
     * hwclickeffic_default_color_emui and its _dark form are a pair (2131101469, 2131101470) with
     * no translucent form.
     */
    public static final int hwclickeffic_default_color_emui = 2131101469;
    public static final int hwclickeffic_default_color_emui_dark = 2131101470;
    /**
     * The four hwprogressbar colors come as base and _dark pairs: background at 2131101547 and
     * 2131101548, first_progress at 2131101550 and 2131101551, indeterminate at 2131101554 and
     * 2131101555, secondary_progress at 2131101556 and 2131101557.
     */
    public static final int hwprogressbar_background_color = 2131101547;
    public static final int hwprogressbar_background_color_dark = 2131101548;
    public static final int hwprogressbar_first_progress_color = 2131101550;
    public static final int hwprogressbar_first_progress_color_dark = 2131101551;
    public static final int hwprogressbar_indeterminate_color = 2131101554;
    public static final int hwprogressbar_indeterminate_color_dark = 2131101555;
    public static final int hwprogressbar_secondary_progress_color = 2131101556;
    public static final int hwprogressbar_secondary_progress_color_dark = 2131101557;
    /**
     * router_light_black, 2131102180, sorts last and holds the highest value in this class.
     */
    public static final int router_light_black = 2131102180;
}
