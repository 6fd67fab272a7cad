package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * _ID comes from BaseColumns; rows are addressed under CONTENT_URI.
 */
public final class UploadItemColumns implements BaseColumns {

    /**
     * Content uri of the upload item table.
     */
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.huawei.hidisk.provider.DBank"
                    + "/uploaditem");
}
