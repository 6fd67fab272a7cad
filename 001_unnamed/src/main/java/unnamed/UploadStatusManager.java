package unnamed;

/**
 * Whether the current network lets an upload run: Wi-Fi always does, no network never does, and
 * on mobile data only a manual task does (automatic uploads wait for Wi-Fi). A transfer resumed
 * on mobile data asks the user first.
 */
public final class UploadStatusManager {
    private UploadStatusManager() {
    }

    public static boolean canUploadNow(boolean isAutoTask, long fileSize, int uploadType) {
        if (CommonUtil.isWifiConnected(null)) {
            return true;
        }
        if (!DeviceUtils.isNetworkConnected(AppContext2.getContext())) {
            return false;
        }
        return !isAutoTask;
    }

    public static boolean needMobilePrompt(long remainSize) {
        return remainSize > 0L && AutoUploadSettings.isMobileNetwork(null);
    }
}
