/*
 * Waits until a task controller stops running, then moves files from a shared input queue into a
 * shared result queue as FileInfo2 entries. runTask chooses between two paths: a batched path that
 * skips missing files and keeps polling for late arrivals, and a single drain. The cancelled flag,
 * set by onCancelTask, stops both paths at their next check and leaves unprocessed files queued.
 * The running flag is cleared when the task ends or is interrupted, and isEnabled reports it.
 */
package unnamed;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.io.File;
import java.util.Queue;

public class SearchBatchThread extends BaseThread implements TaskObject {

    public final Queue<File> fileQueue;
    public TaskController taskController = null;
    public final Queue<FileInfo2> fileListQueue;

    public SearchBatchThread(String name, Queue<File> fileQueue, TaskObject[] taskObjects,
        Queue<FileInfo2> fileListQueue) {
        super(name);
        this.fileQueue = fileQueue;
        this.fileListQueue = fileListQueue;
        // The first task object must be the controller this thread waits on; any other type fails
        // the cast, and an empty array fails the index.
        this.taskController = (TaskController) taskObjects[0];
    }

    @Override
    public boolean isEnabled() {
        return this.running;
    }

    /**
     * Converts every queued file without checking that it exists and without marking it as coming
     * from search.
     */
    public final void drainFileQueue() {
        while (!this.fileQueue.isEmpty()) {
            if (this.cancelled) {
                return;
            }
            File file = this.fileQueue.remove();
            this.fileListQueue.add(FileBeanConverter.fromPath(file.getPath()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCancelTask() {
        this.cancelled = true;
        FilesLogger.w("SearchBatchThread", "task is canceled,running is " + isEnabled());
    }

    /**
     * Waits while the task controller is running, then turns the queued files into file beans
     * and adds them to the result queue.
     */
    @Override
    public void runTask() {
        // Polls every 10 ms so that conversion starts only after the controller stops; an
        // interrupt ends the task with nothing converted.
        while (this.taskController.isRunning()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                this.running = false;
                return;
            }
        }
        // With search targets the batched, filtered path runs; otherwise the queue is emptied
        // once.
        if (!this.searchTargets.isEmpty()) {
            searchInBatches();
        } else {
            drainFileQueue();
        }
        this.running = false;
    }

    /**
     * Drains the file queue up to ten times, pausing 10 ms between rounds. Files that no longer
     * exist are skipped.
     */
    public void searchInBatches() {
        int i = 0;

        // Ten rounds, each ending with a 10 ms sleep, keep taking files that arrive after the
        // queue first empties, for at least 100 ms of pauses in total.
        int index = 10;

        while (i < index) {
            if (this.cancelled) {
                return;
            }
            while (!this.fileQueue.isEmpty()) {
                if (this.cancelled) {
                    return;
                }
                try {
                    File file = this.fileQueue.remove();
                    if (file == null) {
                        continue;
                    } else if (!file.exists()) {
                        continue;
                    } else {
                        FileInfo2 standardData = FileBeanConverter.fromPath(file.getPath());
                        standardData.setFromSearch(true);
                        this.fileListQueue.add(standardData);
                    }
                } catch (Exception e) {
                    FilesLogger.e("SearchBatchThread", e.toString());
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                this.running = false;
                return;
            }
            i++;
        }
    }
}
