/*
 * Resolves a file's canonical path, turning a null file or an IOException into a logged empty
 * string, so callers such as VideoThumbnailMapper can build paths without handling exceptions.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import unnamed.FilesLogger;

import java.io.File;
import java.io.IOException;

/**
 *
 * 文件操作相关工具类
 */
public class FileUtils {

    /**
     * 安全获取文件规范路径，失败时返回空字符串
     */
    public static String getCanonicalPathOrEmpty(File f) {
        if (f == null) {
            return "";
        }
        String path = "";
        try {
            path = f.getCanonicalPath();
        } catch (IOException e) {
            FilesLogger.e("FileUtils", "getCanonicalPath error " + e.getMessage());
        }
        return path;
    }
}
