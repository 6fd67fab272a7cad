package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

/**
 * The save-a-share queues of TaskSubmitManager under the names the save-file manager uses: deletes
 * and retries, status queries, and the create/update tasks, each with its running limit.
 */
public class NetCheckUtil extends TaskSubmitManager {
    public static TaskHandle submitTask(TaskObject task) {
        return executeDeleteSaveFile(task);
    }

    public static TaskHandle submitQueryTask(TaskObject task) {
        return executeQuerySaveFile(task);
    }

    public static TaskHandle submitSaveFileTask(TaskObject task) {
        return executeShareUpload(task);
    }

    public static boolean canSubmitDelete(int running) {
        return running < 3;
    }

    public static boolean canSubmitSave(int running) {
        return isWithinShareLimit(running + 1);
    }

    public static boolean canSubmitQuery(int running) {
        return running < 3;
    }
}
