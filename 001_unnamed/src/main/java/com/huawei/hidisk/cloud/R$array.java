package com.huawei.hidisk.cloud;

/**
 * Array resource IDs, type 0x03: ArchiveSuffix = 2130903040 = 0x7F030000 and
 * uploadding_click_wait_menu = 2130903082 = 0x7F03002A. The ID carries no element type, so the
 * accessor used must match how each array is declared.
 */
public final class R$array {
   public static final int ArchiveSuffix = 2130903040;
   public static final int AudioSuffix = 2130903041;
   public static final int CS_account_manager_array = 2130903042;
   public static final int CS_huawei_string_array = 2130903043;
   public static final int ImageSuffix = 2130903044;
   public static final int PackageSuffix = 2130903045;
   public static final int TextSuffix = 2130903046;
   public static final int VcardSuffix = 2130903047;
   public static final int VideoSuffix = 2130903048;
   public static final int WebSuffix = 2130903049;
   /**
    * The sequence skips 2130903050, so entries cannot be located by counting from ArchiveSuffix.
    */
   public static final int browser_overflow_menu = 2130903051;
   public static final int category_extract_select_path = 2130903052;
   public static final int cers_list = 2130903053;
   public static final int compress_select_path = 2130903054;
   public static final int downloading_click_custom_menu = 2130903055;
   public static final int downloading_click_failed_menu = 2130903056;
   public static final int downloading_click_pause_menu = 2130903057;
   public static final int downloading_click_rename_menu = 2130903058;
   public static final int downloading_click_wait_menu = 2130903059;
   public static final int extract_select_path = 2130903060;
   public static final int file_move_or_copy = 2130903061;
   public static final int huawei_module_network_services = 2130903062;
   public static final int installapk_arraytype_menu = 2130903063;
   public static final int localfile_arraytype_menu = 2130903064;
   public static final int new_extract_select_path = 2130903065;
   public static final int open_file_no_type = 2130903066;
   public static final int pcdir_dir_long_click = 2130903067;
   public static final int pcdir_dir_long_click_system = 2130903068;
   public static final int pcdir_file_long_click = 2130903069;
   public static final int search_compress_select_path = 2130903070;
   public static final int shared_delete = 2130903071;
   public static final int strongbox_security_questions = 2130903072;
   public static final int strongbox_security_questions_2 = 2130903073;
   public static final int upload_file_check_type = 2130903074;
   public static final int upload_lookat = 2130903075;
   public static final int uploadding_click_choose_path_menu = 2130903076;
   public static final int uploadding_click_custom_menu = 2130903077;
   public static final int uploadding_click_failed_menu = 2130903078;
   public static final int uploadding_click_net_fake_fail_menu = 2130903079;
   public static final int uploadding_click_pause_menu = 2130903080;
   public static final int uploadding_click_rename_menu = 2130903081;
   public static final int uploadding_click_wait_menu = 2130903082;
}
