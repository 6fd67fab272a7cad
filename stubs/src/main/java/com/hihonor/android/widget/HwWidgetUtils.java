// Stand-in for the ROM widget helper com.hihonor.android.widget.HwWidgetUtils: no ROM theme is installed.
package com.hihonor.android.widget;

import android.content.Context;

public class HwWidgetUtils {
    public static boolean isHwTheme(Context context) {
        return false;
    }
}
