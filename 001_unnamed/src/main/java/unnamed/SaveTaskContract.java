package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Table saveTask of the cloud disk database.
 */
public final class SaveTaskContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.hidisk.provider.DBank/saveTask");

    public static final Uri contentUri = CONTENT_URI;

    public static final Uri SAVE_TASK_URI = CONTENT_URI;
}
