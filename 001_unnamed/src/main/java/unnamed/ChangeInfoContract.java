package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Table changeInfo of the cloud disk database.
 */
public final class ChangeInfoContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.hidisk.provider.DBank/changeInfo");
}
