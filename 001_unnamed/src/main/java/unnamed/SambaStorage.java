package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The samba side of the local storage: the folder under which shares are mounted (the samba
 * root), the cache where opened samba files are copied, a background queue for their cleanup,
 * and the masking of names and addresses in the log.
 */
public class SambaStorage {
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();

    private static File filesDir() {
        Context context = AppContext2.getContext();
        return context == null ? new File("/data/local/tmp") : context.getFilesDir();
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isSambaRootEnabled() {
        return true;
    }

    /** The folder under which shares are mounted. */
    public static String getSambaRootPath() {
        return new File(filesDir(), "samba").getPath();
    }

    public static boolean isSambaPath(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("/ui_smb_root") || path.startsWith(getSambaRootPath()));
    }

    /** Whether any share is mounted under the samba root. */
    public static boolean isSambaClientMounted() {
        String[] mounted = new File(getSambaRootPath()).list();
        return mounted != null && mounted.length > 0;
    }

    /** The cache of samba files opened on the device, in the app's cache folder that the file provider shares. */
    public static String getCacheFolder() {
        Context context = AppContext2.getContext();
        return new File(context == null ? filesDir() : context.getCacheDir(), "samba_cache").getPath();
    }

    public static String getCachePath() {
        return getCacheFolder();
    }

    public static boolean isCachedPath(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith(getCacheFolder());
    }

    /** Only paths outside the samba cache may be put into the recycle bin. */
    public static boolean isPathAllowed(String path) {
        return !isCachedPath(path);
    }

    public static void addTask(Runnable task) {
        QUEUE.execute(task);
    }

    public static void execute(Runnable task) {
        addTask(task);
    }

    /** Keeps the first and last character of each part and masks the rest, as "1**.1**.0.2*". */
    public static String anonymize(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean edge = i == 0 || i == text.length() - 1 || !Character.isLetterOrDigit(text.charAt(i - 1))
                    || !Character.isLetterOrDigit(text.charAt(i + 1));
            builder.append(Character.isLetterOrDigit(c) && !edge ? '*' : c);
        }
        return builder.toString();
    }

    public static String sanitize(String text) {
        return anonymize(text);
    }
}
