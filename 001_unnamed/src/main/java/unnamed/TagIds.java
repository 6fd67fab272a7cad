/*
 * Exposes two view-tag resource ids from the common R class as constants.
 */
package unnamed;

import com.huawei.hidisk.common.R;

public class TagIds {
    public static final int convertViewPositionTag = R.id.Convertview_Position_Tag;
    public static final int dragFileTag = R.id.Drag_File_Tag;
}
