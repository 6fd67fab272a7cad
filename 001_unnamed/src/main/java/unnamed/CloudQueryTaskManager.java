/*
 * Keeps at most four ExtrasQueryTask objects keyed by file id and hands each new one to
 * TaskScheduler3 to run. A repeat request for an id only refreshes that task's last access time. A
 * new id that arrives while four are held first cancels and drops the task with the oldest access
 * time. Every method is synchronized on the manager, so the map is only changed under its lock.
 * removeTask and cancelAllTasks take entries out again.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CloudQueryTaskManager {

    public final HashMap<String, ExtrasQueryTask> tasks = new HashMap<>();

    public CloudQueryTaskManager() {
    }

    public static CloudQueryTaskManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public synchronized void addTask(final String fileId) {
        /*
         * 已经有正在执行或等待执行的任务，更新时间并返回
         */
        if (tasks.containsKey(fileId)) {
            ExtrasQueryTask oldTask = tasks.get(fileId);
            if (oldTask != null) {
                FilesLogger.i("CloudDiskExtrasQueryManager", "cloud query task exist");
                oldTask.setLastAccessTime(System.currentTimeMillis());
                return;
            }
            // A key mapped to null counts as absent. It is dropped, and a fresh task is created
            // below.
            tasks.remove(fileId);
        }

        /*
         * 最多支持4个任务
         */
        if (tasks.size() >= 4) {
            /*
             * 移除时间最早的任务
             */
            String discardKey = "";
            // Starting at the largest value means the oldest task is always picked.
            long minTime = Long.MAX_VALUE;
            ExtrasQueryTask discardTask = null;
            for (Map.Entry<String, ExtrasQueryTask> entry : tasks.entrySet()) {
                ExtrasQueryTask task = entry.getValue();
                // A null entry is chosen as the victim at once and nothing is cancelled, since
                // there is no task to stop.
                if (task == null) {
                    discardKey = entry.getKey();
                    discardTask = null;
                    break;
                }
                if (task.getLastAccessTime() < minTime) {
                    discardKey = entry.getKey();
                    minTime = task.getLastAccessTime();
                    discardTask = task;
                }
            }

            // The evicted task is cancelled before removal. With four access times of 5, 3, 9 and
            // 7, the task at 3 goes.
            if (discardTask != null) {
                discardTask.cancel();
            }
            FilesLogger.d("CloudDiskExtrasQueryManager", "replace task: " + discardKey);
            tasks.remove(discardKey);
        }

        // The task is put in the map before it is submitted, so later calls for the same id find
        // it and only update its time.
        ExtrasQueryTask task = new ExtrasQueryTask(fileId);
        FilesLogger.d("CloudDiskExtrasQueryManager", "add task: " + fileId);
        tasks.put(fileId, task);
        TaskScheduler3.getInstance().submit(task);
    }

    /**
     * Cancels every non-null task, then empties the map so the next addTask starts from zero.
     */
    public synchronized void cancelAllTasks() {
        FilesLogger.i("CloudDiskExtrasQueryManager", "destroy");
        Collection<ExtrasQueryTask> queryTaskList = tasks.values();
        Iterator<ExtrasQueryTask> it = queryTaskList.iterator();
        while (it.hasNext()) {
            ExtrasQueryTask task = it.next();
            if (task != null) {
                task.cancel();
            }
        }
        tasks.clear();
    }

    public synchronized boolean hasTasks() {
        return !tasks.isEmpty();
    }

    /**
     * Unlike eviction and cancelAllTasks, this only drops the entry and does not call cancel.
     */
    public synchronized void removeTask(String fileId) {
        FilesLogger.d("CloudDiskExtrasQueryManager", "remove task: " + fileId);
        tasks.remove(fileId);
    }

    /**
     * The static initializer builds the instance the first time getInstance touches the holder
     * class.
     */
    public static class InstanceHolder {
        public static CloudQueryTaskManager instance;
        static {
            instance = new CloudQueryTaskManager();
        }

        public static CloudQueryTaskManager getInstance() {
            return instance;
        }
    }
}
