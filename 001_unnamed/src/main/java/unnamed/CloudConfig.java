package unnamed;

/**
 * How the cloud disk is offered in this build.
 */
public final class CloudConfig {
    private CloudConfig() {
    }

    /**
     * The cloud disk cannot be signed in to here (a restricted region or a build without cloud
     * support), so no sign-in pane is shown.
     */
    public static boolean isUnloginMode() {
        return !HiDiskCommonUtil.isCloudAvailable();
    }
}
