package unnamed;

import com.huawei.hidisk.common.model.been.recent.QuickAccessCloudPathBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;

/**
 * Run state and cloud folder of the quick-access (per app) upload.
 */
public final class UploadSettings {
    private static final UploadSettings INSTANCE = new UploadSettings();

    private UploadSettings() {
    }

    public static UploadSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Marks the upload check as running (QuickAccessUploadCheckManager.isRunning); the upload itself
     * is marked by QuickAccessUploadManager when it starts, which queues the app while one runs.
     */
    public void setUploadRunning(boolean running) {
        QuickAccessUploadCheckManager.getInstance().setRunning(running);
    }

    /** Forgets the cloud folder cached for the app, so the next upload looks it up again. */
    public void clearFolderName(String pkgName) {
        RecentSourceListBean source = pkgName == null ? null : RecentSourceCache.getSourceMap().get(pkgName);
        QuickAccessCloudPathBean cloudPath = source == null ? null : source.getQuickAccessCloudPathBean();
        if (cloudPath != null && cloudPath.getUploadPathByRom() != null) {
            HiDiskCommonUtil.saveMainDirId(cloudPath.getUploadPathByRom(), "");
        }
    }
}
