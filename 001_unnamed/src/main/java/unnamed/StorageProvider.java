package unnamed;

import android.content.Context;

/**
 * Storage side of the cloud manager that reacts to the storage being unmounted.
 */
public interface StorageProvider {
    void handleStorageUnmounted(Context context);
}
