// Stand-in for the ROM widget helper huawei.android.widget.HwWidgetUtils: no ROM theme is installed.
package huawei.android.widget;

import android.content.Context;

public class HwWidgetUtils {
    public static boolean isHwTheme(Context context) {
        return false;
    }
}
