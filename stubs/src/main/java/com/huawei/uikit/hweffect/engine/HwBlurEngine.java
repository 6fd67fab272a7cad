// Stand-in for the HUAWEI uikit blur engine (com.huawei.uikit.hweffect.engine.HwBlurEngine): no
// window blur is available, so no view ever shows it.
package com.huawei.uikit.hweffect.engine;

import android.view.View;

public class HwBlurEngine {
    private static final HwBlurEngine INSTANCE = new HwBlurEngine();

    public static HwBlurEngine getInstance() {
        return INSTANCE;
    }

    public boolean isShowHwBlur(View view) {
        return false;
    }
}
