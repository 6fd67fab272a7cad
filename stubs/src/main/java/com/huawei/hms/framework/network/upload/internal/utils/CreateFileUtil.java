/* Stand-in for the HMS upload SDK's file helper (com.huawei.hms.framework.network.upload.internal.utils). */
package com.huawei.hms.framework.network.upload.internal.utils;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public final class CreateFileUtil {
    private CreateFileUtil() {
    }

    public static RandomAccessFile newRandomAccessFile(String path, String mode) throws FileNotFoundException {
        return new RandomAccessFile(path, mode);
    }
}
