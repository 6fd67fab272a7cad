package com.huawei.hms.trace;

import android.content.Context;

import java.io.File;

/**
 * Whether this copy runs as an app twin (clone) or for a sub user: its data directory then lies
 * under /data/user/N with N other than 0.
 */
public final class HmsTwinsManager {
    private static final String USER_DIR = "/data/user/";

    private HmsTwinsManager() {
    }

    public static boolean isClonedOrSubuserByDir(Context context) {
        if (context == null) {
            return false;
        }
        File dataDir = context.getDataDir();
        String path = dataDir == null ? "" : dataDir.getPath();
        if (!path.startsWith(USER_DIR)) {
            return false;
        }
        String rest = path.substring(USER_DIR.length());
        int end = rest.indexOf('/');
        String user = end < 0 ? rest : rest.substring(0, end);
        return !"0".equals(user);
    }
}
