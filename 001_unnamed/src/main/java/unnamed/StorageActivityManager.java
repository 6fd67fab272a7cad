package unnamed;

import com.huawei.hidisk.view.activity.category.StorageActivity;

import java.util.LinkedList;

/**
 * StorageActivityManager is storing history activity objects.
 */
public class StorageActivityManager {
    public static StorageActivityManager INSTANCE = new StorageActivityManager();
    public static LinkedList<StorageActivity> activities = new LinkedList<StorageActivity>();

    public static StorageActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * remove activity object from the stack.
     */
    public void unregister(StorageActivity activity) {
        // Removes the first matching entry. An unknown activity is only logged.
        if (!activities.remove(activity)) {
            FilesLogger.i("StorageActivityManager", "remove activity fail");
        }
    }

    /**
     * add activity object to the stack, finishing the oldest one when four are held
     */
    public void register(StorageActivity activity) {
        // The list is static and not synchronized. The fifth register finishes and drops the
        // oldest activity, so at most four are held.
        if (activities.size() == 4) {
            StorageActivity oldActivity = activities.removeFirst();
            oldActivity.finish();
        }
        activities.add(activity);
    }
}
