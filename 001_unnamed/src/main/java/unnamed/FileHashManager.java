package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * Display names of files that a paste reads from or writes to a remote place (the cloud disk or
 * a network share), where the device path of the file means nothing to the user: a remote file
 * shows by its name, a file pasted into a cloud folder by that folder's path and its name.
 */
public final class FileHashManager {
    private static final FileHashManager INSTANCE = new FileHashManager();

    private FileHashManager() {
    }

    public static FileHashManager getInstance() {
        return INSTANCE;
    }

    public String getRemoteDisplayPath(String path) {
        return TextUtils.isEmpty(path) ? path : new File(path).getName();
    }

    public String getCloudDisplayPath(String targetId, String currentPath, String filePath) {
        String name = getRemoteDisplayPath(filePath);
        if (TextUtils.isEmpty(currentPath)) {
            return name;
        }
        return currentPath.endsWith(File.separator) ? currentPath + name : currentPath + File.separator + name;
    }

    /** The hash of the file at path (a file being cached from a share), or null if unreadable. */
    public String computeHash(String path) {
        return HashUtils.sha256(path);
    }
}
