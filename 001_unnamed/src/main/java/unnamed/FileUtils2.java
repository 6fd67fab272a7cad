package unnamed;

import android.os.Environment;

/**
 * File helpers of the banner and ad code.
 */
public final class FileUtils2 {
    private FileUtils2() {
    }

    /** Whether the shared storage is mounted for reading and writing. */
    public static boolean isSdCardReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Deletes a file or a whole folder; true when nothing is left at that path. */
    public static boolean deleteDirectory(String path) {
        return path == null || deleteRecursively(new java.io.File(path));
    }

    public static boolean deleteFile(String path) {
        return deleteDirectory(path);
    }

    private static boolean deleteRecursively(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                deleteRecursively(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /** Whether the ads SDK's host runs on this device; this build ships without it. */
    public static boolean isSupported() {
        return false;
    }

    /** Remote pages the in-app web view may open; none are configured in this build. */
    private static final String[] URL_WHITE_LIST = new String[0];

    public static String[] getUrlWhiteList() {
        return URL_WHITE_LIST.clone();
    }

    /** True when the url is a white-list entry or lies under one (the entry followed by '/', '?' or '#'). */
    public static boolean isUrlInWhiteList(String url, String[] whiteList) {
        if (url == null || whiteList == null) {
            return false;
        }
        for (String entry : whiteList) {
            if (entry == null || entry.isEmpty() || !url.startsWith(entry)) {
                continue;
            }
            if (url.length() == entry.length() || entry.endsWith("/")
                    || "/?#".indexOf(url.charAt(entry.length())) >= 0) {
                return true;
            }
        }
        return false;
    }
}
