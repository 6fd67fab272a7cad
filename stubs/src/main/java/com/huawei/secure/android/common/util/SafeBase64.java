// Stand-in for the maker's secure-coding SDK class SafeBase64
// (com.huawei.secure.android.common.util): Base64 that returns empty results instead of throwing
// on bad input, done here with android.util.Base64.
package com.huawei.secure.android.common.util;

import android.util.Base64;

public class SafeBase64 {
    public static byte[] decode(String str, int flags) {
        try {
            return Base64.decode(str, flags);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    public static byte[] encode(byte[] input, int flags) {
        try {
            return Base64.encode(input, flags);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    public static String encodeToString(byte[] input, int flags) {
        try {
            return Base64.encodeToString(input, flags);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
