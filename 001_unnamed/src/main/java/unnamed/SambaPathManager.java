/*
 * Creates one shared instance on first use that turns mount nodes and file paths into folders
 * under the samba root and into display text. Server folders are the root plus a node name. Titles
 * and detail paths start from the localized network-neighbor string, and getDisplayPath swaps a
 * root prefix for a display prefix.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hidisk.common.R;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

public final class SambaPathManager {

    /**
     * Guards only the first creation. Because mInstance is volatile, later calls skip the lock
     * once an instance is visible, and the finally block releases the lock even if construction
     * throws.
     */
    public static final ReentrantLock INSTANCE_LOCK = new ReentrantLock();

    public static volatile SambaPathManager mInstance = null;

    public static SambaPathManager getInstance() {
        if (mInstance == null) {
            INSTANCE_LOCK.lock();
            try {
                if (mInstance == null) {
                    FilesLogger.i("SambaPathManager", "getInstatnce-mInstance new");
                    mInstance = new SambaPathManager();
                }
            } finally {
                INSTANCE_LOCK.unlock();
            }
        }
        FilesLogger.i("SambaPathManager", "getInstatnce");
        return mInstance;
    }

    /**
     * Example: root /r and a node named srv give /r/srv; a null node gives the root itself.
     */
    public File getSmbServerPath(MountNode currentDir) {
        File sambaPath;
        if (null == currentDir) {
            FilesLogger.i("SambaPathManager", "getSmbServerPath-return sambaroot");
            sambaPath = new File(SambaStorage.getSambaRootPath());
        } else {
            String serverName = currentDir.getName();
            FilesLogger.i("SambaPathManager", "getSmbServerPath-serverName:" + serverName);
            sambaPath = new File(SambaStorage.getSambaRootPath() + "/" + serverName);
        }

        return sambaPath;
    }

    /**
     * A null folder gives an empty string. The root marker path /ui_smb_root gives the localized
     * neighbor name, and any other folder gives its last path segment.
     */
    public String getDisplayTitle(File folderpath) {
        if (null == folderpath) {
            FilesLogger.i("SambaPathManager", "getDisplayTitle-folderPath is null");
            return "";
        } else {
            String path = FilePathUtils.getFilePath(folderpath);
            Context context = AppManager.getInstance().getContext();
            if (path.equals("/ui_smb_root")) {
                return context.getResources().getString(R.string.network_neighbor);
            } else {
                return folderpath.getName();
            }
        }
    }

    /**
     * Example: a node named share with parent srv and root path /m/share, given /m/share/docs,
     * builds neighbor/srv/share/docs before the RTL conversion.
     */
    public String getDetailPath(String filepath) {
        Context context = AppManager.getInstance().getContext();
        FilesLogger.i("SambaPathManager", "getDetailPath-SambaFileManager.getInstatnce().getCurrFolder");
        MountNode currentDir = ErrorCodeUtils.getInstance().getMountNode(filepath);
        StringBuilder sb = new StringBuilder();
        sb.append(context.getResources().getString(R.string.network_neighbor));
        sb.append(File.separator);
        if (null != currentDir && null != currentDir.getParent()) {
            sb.append(currentDir.getParent().getName());
            sb.append(File.separator);
        }
        if (null != currentDir) {
            sb.append(currentDir.getName());
        }
        // An empty path returns only the neighbor, parent and node names; a path outside the
        // node's root path adds nothing after them either.
        if (TextUtils.isEmpty(filepath)) {
            FilesLogger.i("SambaPathManager", "getDetailPath-filepath is empty");
            return HiDiskCommonUtil.toRtlPath(AppManager.getInstance().getContext(),
                sb.toString());
        }
        if (null != currentDir) {
            String rootPath = currentDir.getRootPath();
            if (!TextUtils.isEmpty(rootPath)) {
                if (filepath.startsWith(rootPath)) {
                    String realtivePath = filepath.substring(rootPath.length());
                    sb.append(realtivePath);
                }
            }
        }
        return HiDiskCommonUtil.toRtlPath(AppManager.getInstance().getContext(),
            sb.toString());
    }

    public String getDisplayPath(String rootpath, String displaypath, String filepath) {
        // Any empty argument returns filepath unchanged, including when filepath itself is null or
        // empty.
        if (TextUtils.isEmpty(rootpath) || TextUtils.isEmpty(displaypath)
                || TextUtils.isEmpty(filepath)) {
            FilesLogger.i("SambaPathManager", "getDisplayPath-path is empty");
            return filepath;
        }
        FilesLogger.i("SambaPathManager",
            "getDisplayPath-rootpath:" + rootpath + "-filepath:" + filepath + "-displaypath:"
                + displaypath);
        // The prefix match works on characters, not path segments, so with /r mapped to /d the
        // path /rx also becomes /dx.
        if (filepath.startsWith(rootpath)) {
            // Only the leading prefix is swapped: with "/r" to "/d", "/r/x" gives "/d/x".
            return displaypath + filepath.substring(rootpath.length());
        } else {
            return filepath;
        }
    }

    public File getServerPath(MountNode currentDir) {
        File sambaPath;
        // Only SERVER nodes map to a server folder, and the new server name wins when it is
        // non-empty: old name old, new name fresh, root /r gives /r/fresh. Null nodes and other
        // node types fall back to the root.
        if (null != currentDir && currentDir.getType() == MountNode.EntryType.SERVER) {
            String serverNameNew = currentDir.getNewServerName();
            String serverName = currentDir.getName();
            if (!TextUtils.isEmpty(serverNameNew)) {
                serverName = serverNameNew;
            }
            FilesLogger.i("SambaPathManager", "getSmbServerPath-serverName:" + serverName);
            sambaPath = new File(SambaStorage.getSambaRootPath() + "/" + serverName);
        } else {
            FilesLogger.i("SambaPathManager", "getSmbServerPath-return sambaroot");
            sambaPath = new File(SambaStorage.getSambaRootPath());
        }

        return sambaPath;
    }
}
