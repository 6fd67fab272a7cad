package unnamed;

import android.os.Environment;

/**
 * File helpers of the banner and ad code.
 */
public final class FileUtils2 {
    private FileUtils2() {
    }

    /** Whether the shared storage is mounted for reading and writing. */
    public static boolean isSdCardReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
