/*
 * Holds the content URI of the download list table, whose columns come from BaseColumns.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/** The download list table. */
public final class DownloadItemContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.hidisk.provider.DBank/downloadlist");
}
