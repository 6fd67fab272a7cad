/*
 * Keeps one shared list of sync conflicts, guarded by the instance's monitor, and a volatile
 * resolving flag that canStartUpdate negates. Setting or adding conflicts recomputes the flag from
 * the list, while setEnabled and reset write it directly without taking the lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the sync conflicts waiting for the user. While conflicts are being resolved no batch
 * update is started.
 */
public class ConflictManager {
    private static final ConflictManager INSTANCE = new ConflictManager();

    private final List<CloudFileInfo> conflictList = new ArrayList<>();

    private volatile boolean resolving;

    public static ConflictManager getInstance() {
        return INSTANCE;
    }

    public boolean isResolving() {
        return resolving;
    }

    public boolean canStartUpdate() {
        return !resolving;
    }

    public void setEnabled(boolean enabled) {
        resolving = enabled;
    }

    public void reset() {
        resolving = false;
    }

    public synchronized void setConflictList(List<CloudFileInfo> list) {
        conflictList.clear();
        addConflictList(list);
    }

    public synchronized void addConflictList(List<CloudFileInfo> list) {
        if (list != null) {
            conflictList.addAll(list);
        }
        // The flag comes from the whole list, not from list. Adding null to two pending conflicts
        // keeps it true, and setConflictList(null) leaves it false.
        resolving = !conflictList.isEmpty();
    }

    public synchronized void clearConflicts() {
        conflictList.clear();
    }
}
