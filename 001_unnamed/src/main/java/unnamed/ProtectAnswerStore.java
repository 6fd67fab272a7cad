package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The safe's database (password, protect question and answer, file table) kept safe across an
 * upgrade: backup copies the file beside it as "<path>.bak", replacing an older copy.
 */
public final class ProtectAnswerStore {
    private static final String TAG = "ProtectAnswerStore";

    static final String BACKUP_SUFFIX = ".bak";

    private ProtectAnswerStore() {
    }

    public static boolean backup(String dbPath) {
        if (dbPath == null) {
            return false;
        }
        File source = new File(dbPath);
        if (!source.isFile()) {
            return false;
        }
        try {
            Files.copy(source.toPath(), new File(dbPath + BACKUP_SUFFIX).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | SecurityException e) {
            FilesLogger.logError(TAG, "backup failed: " + e.getMessage());
            return false;
        }
    }
}
