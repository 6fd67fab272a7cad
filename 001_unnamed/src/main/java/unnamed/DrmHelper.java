package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.drm.DrmManagerClient;
import android.drm.DrmStore;

import com.huawei.hidisk.common.model.been.CommonFileBean;

/**
 * DRM support of the device. process() asks the platform's DRM framework once whether it handles
 * OMA DRM files and records the answer in AppConfig (isDrmSupported, drmEnabled, drmLoaded), which
 * the file lists and the open/share checks read.
 */
public final class DrmHelper {
    private static final String TAG = "DrmHelper";

    static final String OMA_DRM_MIME = "application/vnd.oma.drm.message";

    private static final DrmHelper INSTANCE = new DrmHelper();

    private DrmHelper() {
    }

    public static DrmHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The rights the platform's DRM framework holds for the file, or null for a file that is not
     * DRM content or when the framework fails.
     */
    public ContentValues getRightInfo(String path) {
        if (!isDrmFile(path)) {
            return null;
        }
        DrmManagerClient client = null;
        try {
            client = new DrmManagerClient(AppContext2.getContext());
            return client.getConstraints(path, DrmStore.Action.DEFAULT);
        } catch (RuntimeException | LinkageError e) {
            FilesLogger.logWarn(TAG, "getRightInfo failed: " + e.getMessage());
            return null;
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    /** Whether the rights of the DRM file at path are valid now. */
    public boolean isRightAvailable(String path) {
        DrmManagerClient client = null;
        try {
            client = new DrmManagerClient(AppContext2.getContext());
            return client.checkRightsStatus(path) == DrmStore.RightsStatus.RIGHTS_VALID;
        } catch (RuntimeException | LinkageError e) {
            FilesLogger.logWarn(TAG, "isRightAvailable failed: " + e.getMessage());
            return false;
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    public static void process() {
        Context context = AppContext2.getContext();
        boolean supported = false;
        if (context != null) {
            DrmManagerClient client = null;
            try {
                client = new DrmManagerClient(context);
                supported = client.canHandle("", OMA_DRM_MIME);
            } catch (RuntimeException | LinkageError e) {
                FilesLogger.logWarn(TAG, "drm framework not available: " + e.getMessage());
            } finally {
                if (client != null) {
                    client.close();
                }
            }
        }
        AppConfig.isDrmSupported = supported;
        AppConfig.drmEnabled = supported;
        AppConfig.drmLoaded = true;
        FilesLogger.logInfo(TAG, "drm supported: " + supported);
    }

    /**
     * Whether the platform's DRM framework takes the file as protected content. Always false while
     * DRM is off.
     */
    public static boolean isDrmFile(String path) {
        if (!AppConfig.drmEnabled || path == null) {
            return false;
        }
        DrmManagerClient client = null;
        try {
            client = new DrmManagerClient(AppContext2.getContext());
            return client.canHandle(path, null);
        } catch (RuntimeException | LinkageError e) {
            FilesLogger.logWarn(TAG, "isDrmFile failed: " + e.getMessage());
            return false;
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    /**
     * A file may be sent on unless it is DRM content whose rights forbid passing it on.
     */
    public static boolean canForward(String path) {
        if (!isDrmFile(path)) {
            return true;
        }
        DrmManagerClient client = null;
        try {
            client = new DrmManagerClient(AppContext2.getContext());
            return client.checkRightsStatus(path, DrmStore.Action.TRANSFER) == DrmStore.RightsStatus.RIGHTS_VALID;
        } catch (RuntimeException | LinkageError e) {
            FilesLogger.logWarn(TAG, "canForward failed: " + e.getMessage());
            return false;
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    /**
     * Fills the file's DRM fields: whether it is DRM content, its original MIME type and whether
     * its rights allow it to be shown.
     */
    public static void checkDrm(CommonFileBean file) {
        if (file == null) {
            return;
        }
        String path = file.getFilePath();
        if (!file.isFile() || !isDrmFile(path)) {
            file.mIsDrm = false;
            return;
        }
        file.mIsDrm = true;
        DrmManagerClient client = null;
        try {
            client = new DrmManagerClient(AppContext2.getContext());
            file.mDrmMimeType = client.getOriginalMimeType(path);
            file.mIsAvailable = client.checkRightsStatus(path) == DrmStore.RightsStatus.RIGHTS_VALID;
        } catch (RuntimeException | LinkageError e) {
            FilesLogger.logWarn(TAG, "checkDrm failed: " + e.getMessage());
            file.mIsAvailable = false;
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    public static void applyDrmState(CommonFileBean file) {
        checkDrm(file);
    }

    public static void applyDrmInfo(CommonFileBean file) {
        checkDrm(file);
    }

    public static void processDrm(CommonFileBean file) {
        checkDrm(file);
    }

    public static void refreshDrmInfo(CommonFileBean file) {
        checkDrm(file);
    }

    public static void updateDrmInfo(CommonFileBean file) {
        checkDrm(file);
    }
}
