// Stand-in for the ROM fold-screen service com.hihonor.android.fsm.HwFoldScreenManagerEx: the device does not fold.
package com.hihonor.android.fsm;

public class HwFoldScreenManagerEx {
    public static boolean isFoldable() {
        return false;
    }

    public static boolean isInwardFoldDevice() {
        return false;
    }

    public static int getFoldableState() {
        return 0;
    }

    public static int getDisplayMode() {
        return 0;
    }
}
