/*
 * Holds the content provider URIs for the user app info table and the type-with-app-info table,
 * both under one provider authority.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Define database schema here
 *
 */
public final class AppInfoContract implements BaseColumns {
    /**
     * uri of tables
     */
    public static final Uri USER_APP_INFO_URI = Uri.parse("content://com.huawei.hidisk.provider.DBank/userAppInfo");
    public static final Uri TYPE_WITH_APP_INFO_URI = Uri.parse("content://com.huawei.hidisk.provider.DBank" +
            "/typeWithAppInfo");
}
