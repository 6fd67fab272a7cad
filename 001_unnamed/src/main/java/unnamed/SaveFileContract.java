package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Table saveFile of the cloud disk database.
 */
public final class SaveFileContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.hidisk.provider.DBank/saveFile");

    public static final Uri contentUri = CONTENT_URI;
}
