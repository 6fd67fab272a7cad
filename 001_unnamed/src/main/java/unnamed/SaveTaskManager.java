/*
 * Holds one shared instance with two lists of restored save tasks. Both add methods lock on that
 * instance and go through one helper, so a null task is dropped and a task is stored at most once
 * per list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Save-to-drive tasks restored from the database, split into the transfer list and the
 * share-copy-or-download list.
 */
public class SaveTaskManager {
    private static final SaveTaskManager INSTANCE = new SaveTaskManager();

    private final List<SaveFileItem> transferList = new ArrayList<>();

    private final List<SaveFileItem> shareCopyOrDownloadList = new ArrayList<>();

    public static SaveTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addToTransferList(SaveFileItem task, boolean atHead) {
        add(transferList, task, atHead);
    }

    public synchronized void addToShareCopyOrDownloadList(SaveFileItem task, boolean atHead) {
        add(shareCopyOrDownloadList, task, atHead);
    }

    private static void add(List<SaveFileItem> list, SaveFileItem task, boolean atHead) {
        // contains goes by SaveFileItem's equals, so a task equal to one already listed is
        // skipped; atHead does not move it forward.
        if (task == null || list.contains(task)) {
            return;
        }
        if (atHead) {
            list.add(0, task);
        } else {
            list.add(task);
        }
    }
}
