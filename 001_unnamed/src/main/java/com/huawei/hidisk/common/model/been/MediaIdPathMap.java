package com.huawei.hidisk.common.model.been;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The paths of the recent files by their media store id, shared by the recent queries: filled
 * while the recent items are read, then used to find a file's path by its id.
 */
public class MediaIdPathMap {
    private static final ConcurrentHashMap<Integer, String> PATHS = new ConcurrentHashMap<>();

    public static void addMediaIdAndPath(int id, String path) {
        if (path != null) {
            PATHS.put(id, path);
        }
    }

    public static String getPathById(int id) {
        return PATHS.get(id);
    }

    public static int getMediaIdPathSize() {
        return PATHS.size();
    }
}
