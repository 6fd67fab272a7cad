/*
 * Integer identifiers for boolean resources. Resources.getBoolean(id) returns the configured true
 * or false value, which can differ by device configuration.
 */
package com.huawei.cloud.pay;

@SuppressWarnings("all")
public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int emui_stroke_enable = 2131034117;
    public static final int hwedittext_is_single_line = 2131034118;
    public static final int hwprogressBar_glowing_enabled = 2131034119;
    public static final int mtrl_btn_textappearance_all_caps = 2131034120;
    /**
     * The constant is only the lookup key, and reading it directly as a flag would treat a large
     * non-zero ID as the setting.
     */
    public static final int pay_config_land_capable = 2131034121;
}
