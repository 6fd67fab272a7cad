/*
 * Collects Closeables that are in use so each can be closed individually with free, or all at once
 * with release. Close failures are logged, not thrown, so one failing close never stops the
 * others.
 */
package common;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open install sessions and streams so that release() can close what is still held.
 */
public final class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();
    private final List<Closeable> held = new ArrayList<>();

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void hold(Closeable closeable) {
        held.add(closeable);
    }

    /**
     * Closes the object even if it was never held; remove then simply finds nothing.
     */
    public synchronized void free(Closeable closeable) {
        held.remove(closeable);
        close(closeable);
    }

    /**
     * Closes in the order held and then empties the list, so a second release does nothing.
     */
    public synchronized void release() {
        for (Closeable closeable : held) {
            close(closeable);
        }
        held.clear();
    }

    private static void close(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception e) {
            Logger.error("ResourceManager", "close error: " + e.toString());
        }
    }
}
