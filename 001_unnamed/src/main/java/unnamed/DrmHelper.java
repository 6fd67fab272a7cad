package unnamed;

/**
 * DRM state of the app's files.
 */
public class DrmHelper {
    private static final String TAG = "DrmHelper";

    /** Whether the platform's DRM client is there; without it no file is treated as DRM. */
    public static volatile boolean drmLoaded = false;

    /**
     * Looks once for the platform's DRM client. Runs on the app's work handler at start.
     */
    public static void process() {
        try {
            Class.forName("android.drm.DrmManagerClient");
            drmLoaded = true;
        } catch (ClassNotFoundException e) {
            FilesLogger.w(TAG, "no drm client");
            drmLoaded = false;
        }
    }
}
