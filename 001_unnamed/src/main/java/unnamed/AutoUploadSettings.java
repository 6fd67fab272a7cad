package unnamed;

import android.content.Context;

/**
 * Network checks for uploads (a null context stands for the application context), the one-batch
 * "upload over mobile data" flag, and the size text of the upload size prompt.
 */
public final class AutoUploadSettings {
    private static volatile int uploadMobileFlag;

    private AutoUploadSettings() {
    }

    public static boolean isWifiConnected(Context context) {
        return CommonUtil.isWifiConnected(context);
    }

    public static boolean isMobileConnected(Context context) {
        return CommonUtil.isNetworkConnected(context);
    }

    public static boolean isMobileNetwork(Context context) {
        return NetworkUtils.isMobileNetwork(context == null ? AppContext2.getContext() : context);
    }

    public static int getUploadMobileFlag() {
        return uploadMobileFlag;
    }

    public static void setUploadMobileFlag(int flag) {
        uploadMobileFlag = flag;
    }

    public static String formatSize(Context context, long size) {
        return CommonUtil.formatSize(context, size);
    }
}
