package com.huawei.hms.fwkcom.utils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Closing streams and deleting files without throwing.
 */
public final class IOUtils {
    private static final String TAG = "IOUtils";

    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger.w(TAG, "close failed: " + e.getMessage());
        }
    }

    /**
     * True when the file is gone afterwards: deleted now or never there.
     */
    public static boolean deleteFileIfExisted(File file) {
        return file == null || !file.exists() || file.delete();
    }
}
