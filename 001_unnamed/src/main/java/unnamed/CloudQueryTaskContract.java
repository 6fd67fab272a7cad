package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/** The table of folder queries that a later page goes on with. The names below all stand for its uri. */
public final class CloudQueryTaskContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.hidisk.provider.DBank/cloudQueryTask");

    public static final Uri QUERY_TASK_URI = CONTENT_URI;

    public static final Uri CLOUD_QUERY_TASK_URI = CONTENT_URI;
}
