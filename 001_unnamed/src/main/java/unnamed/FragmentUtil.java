package unnamed;

import android.app.Activity;
import android.app.Fragment;

/**
 * The cloud disk list that an activity shows (for refreshes after a transfer) and size texts of
 * the transfer lists.
 */
public final class FragmentUtil {
    private FragmentUtil() {
    }

    public static Fragment getCurrentFragment(Activity activity) {
        return CloudUiUtil.getCloudDiskFragment(activity);
    }

    public static String formatSize(long size) {
        return FormatUtils.formatFileSize(size);
    }
}
