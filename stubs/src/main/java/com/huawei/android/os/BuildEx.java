// Stand-in for the maker's device SDK class com.huawei.android.os.BuildEx (device build facts).
// Answers as a device without the maker's OS extensions.
package com.huawei.android.os;

public class BuildEx {
    public static class VERSION {
        public static final int EMUI_SDK_INT = 0;
    }
}
