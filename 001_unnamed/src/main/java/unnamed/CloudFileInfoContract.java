package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Database table contracts.
 */

public final class CloudFileInfoContract implements BaseColumns {
    /**
     * Content URI of the cloudFileInfo table. BaseColumns brings in the _ID and _COUNT column
     * names.
     */
    public static final Uri CLOUD_FILE_INFO_URI = Uri.parse("content://com.huawei.hidisk.provider.DBank/cloudFileInfo");

    /** Fills what a new row needs besides the file's own fields: its sort name. */
    public static void prepareFileInfo(CloudFileInfo info) {
        if (info != null && android.text.TextUtils.isEmpty(info.getNameForSort()) && info.getFileName() != null) {
            info.setNameForSort(info.getFileName().toLowerCase(java.util.Locale.ENGLISH));
        }
    }
}
