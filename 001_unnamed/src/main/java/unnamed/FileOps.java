package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Moves a downloaded file to its place.
 */
public class FileOps {

    /** Renames src to dst, or copies and deletes it when a rename cannot cross the file systems. */
    public static boolean moveFile(File src, File dst) {
        if (src == null || dst == null || !src.exists()) {
            return false;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        if (src.renameTo(dst)) {
            return true;
        }
        try {
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (!src.delete()) {
                FilesLogger.w("FileOps", "moveFile: source kept");
            }
            return true;
        } catch (IOException e) {
            FilesLogger.e("FileOps", "moveFile: " + e.getMessage());
            return false;
        }
    }
}
