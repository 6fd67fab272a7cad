// Stand-in for the HUAWEI uikit column grid (com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem):
// a phone's 4-column grid over the screen width, 16dp margins and 16dp gutters.
package com.huawei.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class HwColumnSystem {
    private static final int COLUMNS = 4;

    private final DisplayMetrics metrics;

    public HwColumnSystem(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int getTotalColumnCount() {
        return COLUMNS;
    }

    public int getGutter() {
        return (int) (16 * metrics.density);
    }

    public float getColumnWidth(int count) {
        float margin = 16 * metrics.density;
        float column = (metrics.widthPixels - 2 * margin - (COLUMNS - 1) * getGutter()) / COLUMNS;
        return count * column + (count - 1) * getGutter();
    }
}
