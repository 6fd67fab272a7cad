package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/** The table of save-file tasks. The names below all stand for its uri. */
public final class SaveTaskContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.hidisk.provider.DBank/saveFileTaskInfo");

    public static final Uri contentUri = CONTENT_URI;

    public static final Uri SAVE_TASK_URI = CONTENT_URI;
}
