package unnamed;

import android.content.Context;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.io.File;

/**
 * The queues of {@link FileDeleter} under the names the thumbnail and list helpers use.
 */
public class ThreadPoolHelper extends FileDeleter {
    public static void executeIconTask(Runnable runnable) {
        executeIcon(runnable);
    }

    public static void executeThumbnailTask(Runnable runnable) {
        executeLocal(runnable);
    }

    public static void executeRemoteTask(Runnable runnable) {
        executeRemote(runnable);
    }

    public static void executeInfoTask(Runnable runnable) {
        execute(runnable);
    }

    public static void executeSambaTask(Runnable runnable) {
        executeSamba(runnable);
    }

    public static void executeSambaApkTask(Runnable runnable) {
        executeApk(runnable);
    }

    public static void executeSizeTask(Runnable runnable) {
        executeTag(runnable);
    }

    public static void executeDurationTask(Runnable runnable) {
        executeDuration(runnable);
    }

    /**
     * Reads a local media file's play time into the item; the item keeps 0 when it cannot be read.
     */
    public static void loadDuration(FileInfo2 fileItem) {
        Context context = AppManager.getInstance().getContext();
        if (fileItem == null || context == null || fileItem.getFilePath() == null) {
            return;
        }
        fileItem.setDuration(StorageFileHelper.getMediaDuration(context, new File(fileItem.getFilePath())));
    }

    /** Cancels the queued and running transfer tasks (they run on TaskScheduler3). */
    public static void cancelAllTasks() {
        TaskScheduler3.getInstance().clearTasks();
    }

    public static void clearTasks() {
        TaskScheduler3.getInstance().clearTasks();
    }

    /** Runs a task object on the shared executor (CategoryCountTask's query). */
    public static void execute(TaskObject task) {
        execute(() -> {
            try {
                task.runTask();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }
}
