/*
 * Holds six xml int values as compile-time constants; settings_search_items_9 (2132082708) sorts
 * before settings_search_items_search (2132082709) because digits precede letters.
 */
package com.huawei.hmscore;

public final class R$xml {
    public static final int hms_settings_search_items = 2132082699;
    public static final int hw_location_injected_settings = 2132082700;
    public static final int kit_install_file_path = 2132082701;
    public static final int settings_search_items = 2132082707;
    public static final int settings_search_items_9 = 2132082708;
    public static final int settings_search_items_search = 2132082709;
}
