package unnamed;

import android.content.Context;
import android.drm.DrmManagerClient;

/**
 * DRM support of the device. process() asks the platform's DRM framework once whether it handles
 * OMA DRM files and records the answer in AppConfig (isDrmSupported, drmEnabled, drmLoaded), which
 * the file lists and the open/share checks read.
 */
public final class DrmHelper {
    private static final String TAG = "DrmHelper";

    static final String OMA_DRM_MIME = "application/vnd.oma.drm.message";

    private DrmHelper() {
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
}
