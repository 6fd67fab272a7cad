package unnamed;

import android.content.Context;

/**
 * The browse settings the listings read: whether hidden (dot) files show (preference
 * "MyPrefsFile"/"show_system_file", off by default) and whether small images are left out
 * ("image_filter_size"/"image_custom_size" above 0). Hidden files are not in the media tables,
 * so while they show, media queries go through the files table.
 */
public class CacheUtil {
    private static Context context() {
        return AppContext2.getContext();
    }

    public static boolean isShowHiddenFiles() {
        Context context = context();
        return context != null
                && PrefsUtil.getSharedPreferences(context, "MyPrefsFile").getBoolean("show_system_file", false);
    }

    public static boolean isSystemVisible() {
        return isShowHiddenFiles();
    }

    public static boolean isHiddenAllowed() {
        return isShowHiddenFiles();
    }

    public static boolean isHiddenAccessAllowed() {
        return isShowHiddenFiles();
    }

    public static boolean isAccessAllowed() {
        return isShowHiddenFiles();
    }

    public static boolean shouldShowHiddenFiles() {
        return isShowHiddenFiles();
    }

    public static boolean shouldIncludeHiddenFiles() {
        return isShowHiddenFiles();
    }

    public static boolean shouldUseFilesUri() {
        return isShowHiddenFiles();
    }

    public static boolean isMinSizeRequired() {
        Context context = context();
        return context != null
                && PrefsUtil.getSharedPreferences(context, "image_filter_size").getInt("image_custom_size", 0) > 0;
    }
}
