package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Database table information
 */
public final class MakeUpContract implements BaseColumns {

    /** 补妆信息表URI */
    public static final Uri contentUri =
            Uri.parse("content://com.huawei.hidisk.provider.DBank/makeUpInfo");

}
