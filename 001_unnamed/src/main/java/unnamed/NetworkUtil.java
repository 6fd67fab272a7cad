package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for data read from the network and the configs it delivers.
 */
public class NetworkUtil {
    /**
     * The stream's bytes as UTF-8 text; a failed read gives what was read so far.
     */
    public static String readToString(InputStream inputStream) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            while ((n = inputStream.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        } catch (IOException e) {
            FilesLogger.e("NetworkUtil", "readToString error: " + e.getMessage());
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Null-safe string equality: two nulls are equal.
     */
    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Whether the device runs Android 11 (R) or later.
     */
    public static boolean isRVersion() {
        return AndroidVersions.isAndroid11OrLater();
    }

    /**
     * A folder path as the media tables hold it: one separator between parts, ending with one.
     */
    public static String formatPath(String path) {
        String formatted = path.replaceAll("/+", "/");
        return formatted.endsWith("/") ? formatted : formatted + "/";
    }

    /** Other apps' Android/data folders are closed to this app (Android 11 and later). */
    public static boolean isExtDataRestricted() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R;
    }

    /**
     * The tag under which the action bar keeps the view of the named icon: the icon's name.
     */
    public static String getIconName(String name) {
        return name;
    }
}
