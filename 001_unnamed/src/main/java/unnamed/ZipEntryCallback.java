/*
 * Two callbacks, each given a LifecycleListener, for before and after an entry.
 */
package unnamed;

public interface ZipEntryCallback {
    void onBeforeEntry(LifecycleListener entry);

    void onAfterEntry(LifecycleListener entry);
}
