package com.huawei.hidisk.cloud;

/**
 * Boolean resource IDs, type 0x05, 0x7F050000 to 0x7F050009. The ID is fixed, while the value may
 * vary per configuration.
 */
public final class R$bool {
   public static final int abc_action_bar_embed_tabs = 2131034112;
   public static final int abc_config_actionMenuItemAllCaps = 2131034113;
   public static final int config_lan_ltr = 2131034114;
   public static final int config_land_capable = 2131034115;
   public static final int config_locale_rtl = 2131034116;
   public static final int emui_stroke_enable = 2131034117;
   public static final int hwedittext_is_single_line = 2131034118;
   public static final int hwprogressBar_glowing_enabled = 2131034119;
   public static final int mtrl_btn_textappearance_all_caps = 2131034120;
   public static final int pay_config_land_capable = 2131034121;
}
