package unnamed;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The paths of files that the app keeps records for. A paste moves a record along with its file
 * (a folder's records move with it); a paste onto a share drops the record's path.
 */
public class FileManagerService {
    private static final FileManagerService INSTANCE = new FileManagerService();

    private final Set<String> records = ConcurrentHashMap.newKeySet();

    public static FileManagerService getInstance() {
        return INSTANCE;
    }

    public boolean isRecorded(File file) {
        return file != null && records.contains(file.getPath());
    }

    /** Moves the record of path to newPath; a null newPath drops it. */
    public void updateRecordPath(String path, String newPath) {
        if (path != null && records.remove(path) && newPath != null) {
            records.add(newPath);
        }
    }

    public void moveRecord(File src, File dest) {
        if (src == null || dest == null) {
            return;
        }
        String prefix = src.getPath() + File.separator;
        for (String path : records) {
            if (path.equals(src.getPath())) {
                updateRecordPath(path, dest.getPath());
            } else if (path.startsWith(prefix)) {
                updateRecordPath(path, dest.getPath() + File.separator + path.substring(prefix.length()));
            }
        }
    }
}
