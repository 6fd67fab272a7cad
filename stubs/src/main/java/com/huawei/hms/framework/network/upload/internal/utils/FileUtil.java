/* Stand-in for the HMS upload SDK's file helper (com.huawei.hms.framework.network.upload.internal.utils). */
package com.huawei.hms.framework.network.upload.internal.utils;

import java.io.Closeable;
import java.io.IOException;

public final class FileUtil {
    private FileUtil() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            HiAppLog.e("FileUtil", "close failed: " + e.getMessage());
        }
    }
}
