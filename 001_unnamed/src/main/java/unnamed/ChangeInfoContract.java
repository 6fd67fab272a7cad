package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/** The table of drive changes noted for files. */
public final class ChangeInfoContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.hidisk.provider.DBank/changeInfo");
}
