package unnamed;

import android.text.TextUtils;

/**
 * Name and path checks for cloud file rows: names longer than 250 characters are cut, and a
 * source path is only sent when it is an absolute path.
 */
public final class FileNameUtil {
    private static final int MAX_NAME_LENGTH = 250;

    private FileNameUtil() {
    }

    public static boolean isNameTooLong(String name) {
        return name != null && name.length() > MAX_NAME_LENGTH;
    }

    public static String truncateName(String name, int maxLength) {
        if (name == null || maxLength < 0 || name.length() <= maxLength) {
            return name;
        }
        return name.substring(0, maxLength);
    }

    public static boolean isInvalidPath(String path) {
        return TextUtils.isEmpty(path) || !path.startsWith("/");
    }
}
