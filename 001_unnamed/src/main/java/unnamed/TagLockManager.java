/*
 * Provides named in-process locks: a name is held while it sits in the static LOCK_LIST, and that
 * list's monitor guards every access. Locks are not tied to a thread, so any thread may unlock a
 * name, and a thread that locks the same name twice waits.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TagLockManager {
    public final static List<String> LOCK_LIST = new ArrayList<>();
    public static TagLockManager INSTANCE = new TagLockManager();

    public static TagLockManager getInstance() {
        return INSTANCE;
    }

    /**
     * Never blocks: takes the name and returns true if it is free, and returns false if it is
     * held.
     */
    public boolean tryLock(String obj) {
        synchronized (LOCK_LIST) {
            if (!LOCK_LIST.contains(obj)) {
                LOCK_LIST.add(obj);
                return true;
            }
        }
        return false;
    }

    /**
     * Waits up to 400 ms per round, and unlock's notifyAll ends a wait early. An interrupt is
     * logged and the loop continues, so this returns only once the name is taken.
     */
    public void lock(String lockObject) {
        do {
            synchronized (LOCK_LIST) {
                if (!LOCK_LIST.contains(lockObject)) {
                    LOCK_LIST.add(lockObject);
                    return;
                }
                try {
                    LOCK_LIST.wait(400);
                } catch (InterruptedException e) {
                    FilesLogger.warn("Lock", "lockCheck err: " + e.toString());
                }
            }
        } while (true);
    }

    /**
     * Removes one occurrence and wakes every waiter in lock and awaitUnlock.
     */
    public void unlock(String lockObject) {
        synchronized (LOCK_LIST) {
            LOCK_LIST.remove(lockObject);
            LOCK_LIST.notifyAll();
        }
    }

    /**
     * Waits like lock but returns once the name is free, without taking it.
     */
    public void awaitUnlock(String lockObject) {
        do {
            synchronized (LOCK_LIST) {
                if (!LOCK_LIST.contains(lockObject)) {
                    return;
                }
                try {
                    LOCK_LIST.wait(400);
                } catch (InterruptedException e) {
                    FilesLogger.debug("Lock", "lock interrupted " + e);
                }
            }
        } while (true);
    }
}
