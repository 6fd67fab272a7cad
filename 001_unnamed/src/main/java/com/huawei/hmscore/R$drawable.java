/*
 * Gives each drawable name a fixed int value as a compile-time constant, which the compiler copies
 * into code that reads it.
 */
package com.huawei.hmscore;

public final class R$drawable {
    /**
     * The eight divider names pair each base with a _dark form at 2131231072 to 2131231079, and
     * the bolded ones sort first because b precedes d.
     */
    public static final int emui_horizontal_bolded_divider = 2131231072;
    public static final int emui_horizontal_bolded_divider_dark = 2131231073;
    public static final int emui_horizontal_bolded_divider_no_padding = 2131231074;
    public static final int emui_horizontal_bolded_divider_no_padding_dark = 2131231075;
    public static final int emui_horizontal_divider = 2131231076;
    public static final int emui_horizontal_divider_dark = 2131231077;
    public static final int emui_horizontal_divider_nopadding = 2131231078;
    public static final int emui_horizontal_divider_nopadding_dark = 2131231079;
    public static final int hwprogressbar_bg_emui = 2131232403;
    public static final int hwprogressbar_horizontal_emui = 2131232406;
    public static final int hwprogressbar_horizontal_emui_dark = 2131232407;
    public static final int hwprogressbar_primary_emui = 2131232410;
    public static final int hwprogressbar_secondary_emui = 2131232414;
    /**
     * ic_fido, ic_hms and ic_location_hms take 2131232794, 2131232802 and 2131232844 in string
     * order.
     */
    public static final int ic_fido = 2131232794;
    public static final int ic_hms = 2131232802;
    public static final int ic_location_hms = 2131232844;
    public static final int update_notification_icon = 2131233334;
}
