package com.huawei.hms.fwkcom.utils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Path and small file helpers.
 */
public final class FileUtil {
    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    public static boolean existFile(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Replaces the file's content with the given text, creating its directory if needed.
     */
    public static boolean writeFile(String content, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Logger.w(TAG, "cannot create " + parent.getPath());
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Logger.w(TAG, "writeFile failed: " + e.getMessage());
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * The path without its last section: "/data/app/a/base.apk" gives "/data/app/a".
     */
    public static String trimLastSection(String path) {
        int index = path.lastIndexOf(File.separatorChar);
        return index < 0 ? "" : path.substring(0, index);
    }

    /**
     * The last section of a path without its extension: "/data/app/a/base.apk" gives "base".
     */
    public static String getLastSectionName(String path) {
        String name = path.substring(path.lastIndexOf(File.separatorChar) + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
