package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * Installed apps and the default app for a file type.
 */
public final class PackageUtils {
    private static final String[] VIDEO_PACKAGES = {
        "com.huawei.himovie", "com.huawei.himovie.overseas", "com.huawei.hwvplayer.youku", "com.huawei.hwvplayer"
    };

    private PackageUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return DeviceUtils.isAppInstalled(context, packageName);
    }

    /**
     * The package the user set as default for this mime type, or "" when there is none (the
     * system would ask). tag names the caller in the log.
     */
    public static String getDefaultApp(String mimeType, String tag) {
        Context context = AppManager.getInstance().getContext();
        if (context == null || mimeType == null) {
            return "";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file:///default"), mimeType);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            FilesLogger.logInfo(tag, "no default app for " + mimeType);
            return "";
        }
        return info.activityInfo.packageName;
    }

    /**
     * The first installed of the known video players, else the first of them.
     */
    public static String getDefaultVideoPackage(Context context) {
        for (String pkg : VIDEO_PACKAGES) {
            if (isAppInstalled(context, pkg)) {
                return pkg;
            }
        }
        return VIDEO_PACKAGES[0];
    }
}
