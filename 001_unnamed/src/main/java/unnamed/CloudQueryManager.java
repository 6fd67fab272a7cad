/*
 * Tracks cloud-disk extras query tasks by key, submitting each new task to TaskScheduler and
 * keeping it in a map that the synchronized methods share on the instance monitor. addTask
 * refreshes the timestamp of an existing task rather than starting a second query for the same
 * key. When four or more entries are tracked, addTask first evicts a null entry or else cancels
 * the task with the smallest timestamp. removeTask only drops the entry, while destroy cancels
 * every tracked task and then clears the map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * a query manager for extra info of cloud disk files
 *
 */
public class CloudQueryManager {
    private static final String TAG = "CloudDiskExtrasQueryManager";

    private static final int MAX_REQUEST_NUM = 4;

    /**
     * A key may map to null; addTask and the eviction loop both treat such an entry as stale
     * rather than as a running task.
     */
    public final HashMap<String, CloudExtrasQueryTask> tasks;

    public CloudQueryManager() {
        tasks = new HashMap<String, CloudExtrasQueryTask>();
    }

    /**
     * instance
     *
     * @return CloudQueryManager
     */
    public static CloudQueryManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * destroy manager
     */
    public synchronized void destroy() {
        FilesLogger.i(TAG, "destroy");
        for (CancellableTask request : tasks.values()) {
            if (request != null) {
                request.cancel();
            }
        }
        tasks.clear();
    }

    /**
     * has task
     *
     * @return true if has task
     */
    public synchronized boolean hasTasks() {
        return !tasks.isEmpty();
    }

    /**
     * add a task
     *
     * @param taskKey task key
     */
    public synchronized void addTask(final String taskKey) {
        // A non-null task for the key is kept and only its timestamp is renewed, so it counts as
        // recent for eviction; a key mapped to null is removed and re-created below.
        if (tasks.containsKey(taskKey)) {
            CancellableTask request = tasks.get(taskKey);
            if (request != null) {
                FilesLogger.i(TAG, "cloud query task exist");
                request.setTimestamp(System.currentTimeMillis());
                return;
            }
            tasks.remove(taskKey);
        }

        // Example: with keys a, b, c, d at timestamps 5, 3, 9, 7, the loop picks b, cancels it and
        // removes it. A null value ends the search at once and is removed without any cancel call.
        if (tasks.size() >= MAX_REQUEST_NUM) {
            // evict an empty entry, or else the task with the oldest timestamp
            String minTime = "";
            CancellableTask oldest = null;
            long timestamp = Long.MAX_VALUE;
            for (Map.Entry<String, CloudExtrasQueryTask> tmp : tasks.entrySet()) {
                CancellableTask t = tmp.getValue();
                if (t == null) {
                    minTime = tmp.getKey();
                    oldest = t;
                    break;
                } else if (t.getTimestamp() < timestamp) {
                    minTime = tmp.getKey();
                    timestamp = t.getTimestamp();
                    oldest = t;
                }
            }
            if (oldest != null) {
                oldest.cancel();
            }
            FilesLogger.d(TAG, "replace task: " + minTime);
            tasks.remove(minTime);
        }
        // The task is put in the map before submission, so repeated addTask calls and hasTasks see
        // it even if the scheduler has not run it yet.
        final CloudExtrasQueryTask task = new CloudExtrasQueryTask(taskKey);
        FilesLogger.d(TAG, "add task: " + taskKey);
        tasks.put(taskKey, task);
        TaskScheduler.getInstance().submit(task);
    }

    /**
     * remove task
     *
     * @param taskKey key
     */
    public synchronized void removeTask(String taskKey) {
        // Only unmaps the key; unlike destroy, the task is not cancelled here.
        FilesLogger.d(TAG, "remove task: " + taskKey);
        tasks.remove(taskKey);
    }

    /**
     * The shared instance is created when this holder class is first used.
     */
    public static class SingletonHolder {
        public static CloudQueryManager instance = new CloudQueryManager();

        public static CloudQueryManager getInstance() {
            return instance;
        }
    }
}
