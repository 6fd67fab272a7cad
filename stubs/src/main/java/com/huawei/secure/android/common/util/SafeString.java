/* Stand-in for the maker's secure SDK string helper (SafeString): substring that answers "" instead of throwing on bad bounds. */
package com.huawei.secure.android.common.util;

public final class SafeString {
    private SafeString() {
    }

    public static String substring(String text, int start, int end) {
        if (text == null || start < 0 || end > text.length() || start > end) {
            return "";
        }
        return text.substring(start, end);
    }
}
