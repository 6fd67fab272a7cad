package unnamed;

import java.util.ArrayList;

/**
 * Base of the callbacks of a move into the safe. The safe's operation queue (FileOpManager2)
 * reports a running add (task 6) through onPaused, its file counts through onCountChanged, the
 * bytes of the current file through onFileSkipped and its end through onCheckDone or onError;
 * they reach the onAdd* steps here. Everything else is ignored.
 */
public abstract class BoxOperationCallback implements TransferCallback {

    public void onAddStart() {
    }

    public void onAddDone() {
    }

    public void onAddProgress(long process, long total, String name) {
    }

    public void onAddMultiProgress(int total, int process, int startCount) {
    }

    @Override
    public void onPaused() {
        onAddStart();
    }

    @Override
    public void onCheckDone() {
        onAddDone();
    }

    @Override
    public void onCountChanged(int param1, int param2, int param3) {
        onAddMultiProgress(param1, param2, param3);
    }

    @Override
    public void onFileSkipped(long index, long total, String name) {
        onAddProgress(index, total, name);
    }

    @Override
    public void onError(int errorResourceId) {
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onProgressChanged(int totalSize, int count) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onItemsLoaded(int param, ArrayList<FileItem> list) {
    }

    @Override
    public void onFileProgress(long index, long total, String name) {
    }

    @Override
    public void onFileSuccess(long index, long total, String name) {
    }

    @Override
    public void onFileFailed(long index, long total, String name) {
    }

    @Override
    public void onItemAdded(FileItem item) {
    }

    @Override
    public void onItemRemoved(FileItem item) {
    }

    @Override
    public void onNoSpace() {
    }

    @Override
    public void onStatusChanged(int param1, int param2, int param3) {
    }

    @Override
    public void onItemUpdated(TaskStatus item) {
    }

    @Override
    public void onItemResult(FileItem status, int param) {
    }

    @Override
    public void onMessage(String message) {
    }
}
