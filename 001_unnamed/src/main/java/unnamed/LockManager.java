/*
 * Provides named, process-wide mutual exclusion by keeping held keys in one static list, which
 * also serves as the monitor. lock waits until a key is absent and then adds it, and tryLock adds
 * it only if it is absent. awaitUnlock waits for the key to be absent without taking it. unlock
 * removes the key and wakes every waiter. No thread is recorded, so any caller can release a key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class LockManager {
    /**
     * Within this class, keys are added only after a contains check under this monitor, so a held
     * key appears once.
     */
    public static final List<String> LOCKS = new ArrayList<>();
    public static LockManager INSTANCE = new LockManager();

    public static LockManager getInstance() {
        return INSTANCE;
    }

    public void lock(String key) {
        while (true) {
            synchronized (LOCKS) {
                if (!LOCKS.contains(key)) {
                    LOCKS.add(key);
                    break;
                }
                try {
                    // The wait times out every 400 ms and re-checks the key even without notify.
                    // An interrupt is logged, the interrupt status is restored and the wait is
                    // abandoned.
                    LOCKS.wait(400L);
                } catch (InterruptedException exception) {
                    FilesLogger.warn("Lock", "lockCheck err: " + exception.toString());
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Interrupted while waiting for lock " + key,
                            exception);
                }
            }
        }
    }

    public void unlock(String key) {
        synchronized (LOCKS) {
            // Removing a key that is not held changes nothing but still wakes waiters.
            LOCKS.remove(key);
            LOCKS.notifyAll();
        }
    }

    public void awaitUnlock(String key) {
        while (true) {
            synchronized (LOCKS) {
                if (!LOCKS.contains(key)) {
                    return;
                }
                try {
                    LOCKS.wait(400L);
                } catch (InterruptedException exception) {
                    // The interrupt is logged, the interrupt status stays cleared, and the loop
                    // keeps waiting.
                    FilesLogger.debug("Lock", "lock interrupted " + exception);
                }
            }
        }
    }

    public boolean tryLock(String key) {
        synchronized (LOCKS) {
            if (LOCKS.contains(key)) {
                return false;
            }
            LOCKS.add(key);
        }
        return true;
    }
}
