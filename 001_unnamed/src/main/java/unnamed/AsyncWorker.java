package unnamed;

/**
 * A recycle-bin job on its own thread (restore, insert, delete for good). Between onTaskStart and
 * onTaskEnd the progress manager counts the local side as running, so the recycle screen shows
 * its progress.
 */
public class AsyncWorker extends FileTaskThread {
    public void onTaskStart() {
        RecentlyDeleteProgressManager.getInstance().setLocalOperateStatus(ThreadState.RUNNABLE);
    }

    public void onTaskEnd() {
        RecentlyDeleteProgressManager.getInstance().setLocalOperateStatus(ThreadState.TERMINATED);
    }
}
