// Stand-in for the vendor fingerprint extension (com.hihonor.android.hardware.fingerprint.FingerprintManagerEx) that only the
// maker's devices have: no under-screen or dual sensor, and an empty sensor rectangle.
package com.hihonor.android.hardware.fingerprint;

public class FingerprintManagerEx {
    public static boolean hasFingerprintInScreen() {
        return false;
    }

    public static boolean isSupportDualFingerprint() {
        return false;
    }

    public static int[] getHardwarePosition() {
        return new int[4];
    }
}
