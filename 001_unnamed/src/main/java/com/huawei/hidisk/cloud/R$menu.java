package com.huawei.hidisk.cloud;

/**
 * Menu resource IDs. Each value has the form 0x7FTTEEEE: 0x7F is the app package, 0x0F is the menu
 * type, and the low 16 bits are the entry index. For example, 2131689472 is 0x7F0F0000 (entry 0),
 * and upload_pop_menu is entry 65 (0x41).
 */
public final class R$menu {
    /**
     * These are compile-time constants, so Java inlines them into every caller. If a value changes
     * here, any class not rebuilt keeps the old ID and inflates the wrong menu or fails the
     * lookup.
     */
    public static final int appeal_menu = 2131689472;
    public static final int box_file_menu = 2131689473;
    public static final int category_edit_menu = 2131689474;
    public static final int category_home_menu = 2131689475;
    public static final int category_normal = 2131689476;
    /**
     * Variant names such as the _emui305 and _emui_8x ones are separate entries with their own
     * IDs. This file does not pick between a variant and the base menu; the call site does.
     */
    public static final int category_normal_emui305 = 2131689477;
    public static final int cs_webview_menu = 2131689478;
    public static final int cs_webview_menu_emui5 = 2131689479;
    public static final int distributed_device_menu = 2131689480;
    public static final int distributed_file_viewer_menu = 2131689481;
    public static final int distributed_status_always_show = 2131689482;
    public static final int download_menu = 2131689483;
    public static final int download_pop_menu = 2131689484;
    public static final int faq_sdk_faq_web_menu = 2131689485;
    public static final int faq_sdk_help_more_menu = 2131689486;
    public static final int faq_sdk_manual_menu = 2131689487;
    public static final int faq_sdk_online_menu = 2131689488;
    public static final int feedback_sdk_problem_menu_item = 2131689489;
    public static final int file_previewer_menu = 2131689490;
    public static final int file_viewer_menu = 2131689491;
    public static final int file_viewer_recent_menu_overflow = 2131689492;
    public static final int file_viewer_samba_menu = 2131689493;
    public static final int file_viewer_space_clean = 2131689494;
    public static final int filemanager_paste_menu = 2131689495;
    public static final int filemanager_root_menu = 2131689496;
    public static final int hiad_land_page_expand_menu = 2131689497;
    public static final int hiad_land_page_menu = 2131689498;
    public static final int honor_category_normal_emui305 = 2131689499;
    public static final int honor_only_search_menu_emui305 = 2131689500;
    public static final int menu_file_selector_category = 2131689501;
    public static final int menu_file_space_clean = 2131689502;
    public static final int menu_file_view_report = 2131689503;
    public static final int menu_select_upload_path = 2131689504;
    public static final int menu_share_detail = 2131689505;
    public static final int menu_share_file_view = 2131689506;
    public static final int menu_share_manager = 2131689507;
    public static final int menu_upload_from_local = 2131689508;
    public static final int menu_upload_from_mydisk = 2131689509;
    public static final int mydisk_menu = 2131689510;
    public static final int mydisk_menu_emui305 = 2131689511;
    public static final int mydisk_menu_emui_8x = 2131689512;
    public static final int normal_status_always_show = 2131689513;
    public static final int normal_status_always_show_emui305 = 2131689514;
    public static final int online_editing_menu = 2131689515;
    public static final int only_search_menu = 2131689516;
    public static final int only_search_menu_emui305 = 2131689517;
    public static final int other_app_open = 2131689518;
    public static final int quickaccess_more_menu = 2131689519;
    public static final int quickaccess_upload_setting_menu = 2131689520;
    public static final int recent_card_menu = 2131689521;
    public static final int recent_shield_menu = 2131689522;
    public static final int recently_deleted_menu = 2131689523;
    public static final int recycle_menu = 2131689524;
    public static final int samba_file_menu = 2131689525;
    public static final int samba_file_menu_split_screen = 2131689526;
    public static final int samba_mine_device_logon_pop = 2131689527;
    public static final int samba_mine_device_pop = 2131689528;
    public static final int samba_other_device_pop = 2131689529;
    public static final int savefile_menu = 2131689530;
    public static final int savefile_pop_menu = 2131689531;
    public static final int search_menu = 2131689532;
    public static final int source_file_menu = 2131689533;
    public static final int storage_detail_menu = 2131689534;
    public static final int strongbox_root_menu = 2131689535;
    public static final int upload_menu = 2131689536;
    public static final int upload_pop_menu = 2131689537;
}
