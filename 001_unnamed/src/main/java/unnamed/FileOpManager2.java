/*
 * Turns messages posted through MessageDispatcher into calls on one TransferCallback listener, and
 * passes file requests (submit, open, delete, move, query) to the StrongBoxManager singleton.
 * After registerListeners, the single handler receives every code in eventCodes. It switches on
 * msg.what to a static trampoline, which calls an instance method. That method unpacks msg.obj
 * and, where needed, reads the manager's current TaskStatus before choosing a listener callback.
 * The listener is the only shared callback target, and unregisterListeners clears it. Set the
 * listener and register before starting operations, or their results reach no one.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.widget.Toast;

import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;
import java.util.List;

public final class FileOpManager2 {

    /**
     * Sole callback target; every handler checks it for null, so messages that arrive while it is
     * unset are dropped silently.
     */
    public TransferCallback listener;

    public boolean stopRequested = false;

    public boolean running = false;

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance, and all listener callbacks run on that thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.what selects the decoder; for example, what 5 goes through dispatchPath and
            // handlePathMessage to listener.onMessage. Codes outside 1 to 8 fall to the default
            // Handler behaviour.
            switch (msg.what) {
                case 1:
                    FileOpManager2.dispatchTask(FileOpManager2.this, msg);
                    break;
                case 2:
                    FileOpManager2.dispatchList(FileOpManager2.this, msg);
                    break;
                case 3:
                    FileOpManager2.dispatchProgress(FileOpManager2.this, msg);
                    break;
                case 4:
                    FileOpManager2.dispatchStatus(FileOpManager2.this, msg);
                    break;
                case 5:
                    FileOpManager2.dispatchPath(FileOpManager2.this, msg);
                    break;
                case 6:
                    FileOpManager2.dispatchItemStarted(FileOpManager2.this, msg);
                    break;
                case 7:
                    FileOpManager2.dispatchItemSucceeded(FileOpManager2.this, msg);
                    break;
                case 8:
                    FileOpManager2.dispatchItemFailed(FileOpManager2.this, msg);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    // Message codes this manager listens for.
    public final static int [] eventCodes = {1, 2, 3, 4, 6, 7, 8, 5};

    public static FileOpManager2 instance;

    /**
     * Lazy singleton; synchronized so that racing first calls still create one instance.
     */
    public synchronized static FileOpManager2 getInstance() {
        if (null == instance) {
            instance = new FileOpManager2();
        }
        return instance;
    }

    public void setListenerCallback(TransferCallback listener) {
        this.listener = listener;
    }

    public TransferCallback getListener() {
        return listener;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public boolean getStopRequested() {
        return stopRequested;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean getRunning() {
        return running;
    }

    /**
     * Resets the manager's state only; the listener and the handler registrations here stay as
     * they are.
     */
    public void resetTasks() {
       StrongBoxManager.getInstance().reset();
    }

    /**
     * The same handler is registered under each code, so one instance receives all eight message
     * kinds; pair with unregisterListeners.
     */
    public void registerListeners() {
        for (int evCode : eventCodes) {
            MessageDispatcher.getInstance().registerHandler(evCode, handler);
        }
    }

    public void unregisterListeners() {
        for (int evCode : eventCodes) {
            MessageDispatcher.getInstance().unregisterHandler(evCode, handler);
        }
        // Clearing the listener means any message already queued to the handler is ignored when it
        // runs.
        this.listener = null;
    }

    /**
     * The caller's list is stored in the PathHolder as given; the return value is whatever submit
     * reports.
     */
    public int submitPaths(ArrayList<String> paths) {
        PathHolder holder = new PathHolder();
        holder.filePaths = paths;
        return StrongBoxManager.getInstance().submit(holder);
    }

    /**
     * A null or empty path is ignored and produces no callback.
     */
    public void navigateTo(String path) {
        if (path != null && !path.isEmpty()) {
            StrongBoxManager.getInstance().openPath(path);
        }
    }

    /**
     * Same route as submitPaths, after each item is reduced to its getPath string.
     */
    public int submitItems(List<FileItem> items) {
        PathHolder holder = new PathHolder();
        holder.filePaths = collectNames(items);
        return StrongBoxManager.getInstance().submit(holder);
    }

    /**
     * Ids keep list order; a null list throws NullPointerException inside collectIds.
     */
    public int deleteItems(List<FileInfo> entries) {
        return StrongBoxManager.getInstance().deleteByIds(collectIds(entries));
    }

    public int moveItems(List<FileInfo> entries, String destDir) {
        return StrongBoxManager.getInstance().moveByIds(collectIds(entries), destDir);
    }

    /**
     * -2 means a null entry, and the manager is never called; otherwise the manager's own code is
     * returned.
     */
    public int deleteItem(FileInfo entry) {
        if (null == entry) {
            return -2;
        }
        return StrongBoxManager.getInstance().deleteById(entry.getId());
    }

    public int queryItem(FileInfo entry) {
        if(null == entry) {
            return -2;
        }
        return StrongBoxManager.getInstance().queryById(entry.getId());
    }

    /**
     * Static trampolines let the anonymous Handler reach the instance methods through an explicit
     * receiver.
     */
    public static void dispatchStatus(FileOpManager2 self, Message msg) {
        self.handleStatus(msg);
    }

    public static void dispatchPath(FileOpManager2 self, Message msg) {
        self.handlePathMessage(msg);
    }

    public static void dispatchList(FileOpManager2 self, Message msg) {
        self.handleListResult(msg);
    }

    public static void dispatchTask(FileOpManager2 self, Message msg) {
        self.dispatchOpResult(msg);
    }

    public static void dispatchProgress(FileOpManager2 self, Message msg) {
        self.handleProgress(msg);
    }

    public static void dispatchItemStarted(FileOpManager2 self, Message msg) {
        self.notifyItemStarted(msg);
    }

    public static void dispatchItemSucceeded(FileOpManager2 self, Message msg) {
        self.notifyItemSucceeded(msg);
    }

    public static void dispatchItemFailed(FileOpManager2 self, Message msg) {
        self.notifyItemFailed(msg);
    }

    public final void handleListResult(Message message) {
        // Raw cast; a non-list obj throws ClassCastException. arg1 is passed through unchanged
        // with the list.
        ArrayList items = (ArrayList) message.obj;
        if (items == null) {
            return;
        }
        if (listener != null) {
            listener.onItemsLoaded(message.arg1, items);
        }
    }

    public final void handlePathMessage(Message message) {
        String text = (String) message.obj;
        if (text == null) {
            return;
        }
        if (listener != null) {
            listener.onMessage(text);
        }
    }

    /**
     * state chooses the outcome. Terminal states report only when stateCode is 0, while state 0 is
     * an intermediate step routed by info.step. For example, state 7 with stateCode 0 calls
     * onCancelled, and with stateCode 4 nothing is sent.
     */
    public final void dispatchOpResult(Message message) {
        BusinessStateInfo info = (BusinessStateInfo) message.obj;
        if (info == null) {
            return;
        }

        int errCode = info.stateCode;
        int type = info.state;
        switch (type) {
            case 10:
                notifyCheckDone(errCode);
                break;
            case 12:
                notifyQueryDone(errCode);
                break;
            case 6:
                notifyScanFinished(errCode);
                break;
            case 7:
                notifyCancelled(errCode);
                break;
            case 0:
                dispatchStep(info.step);
                break;
            default:
                break;
        }
    }

    /**
     * Any nonzero error code is swallowed, so the listener hears nothing for a failed query.
     */
    public final void notifyQueryDone(int errCode) {
        if (0 != errCode) {
            return;
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public final void notifyCheckDone(int errCode) {
        if (0 != errCode) {
            return;
        }
        if (listener != null) {
            listener.onCheckDone();
        }
    }

    /**
     * State 6 is reported to the listener as onPaused.
     */
    public final void notifyScanFinished(int errCode) {
        if (0 != errCode) {
            return;
        }
        if (listener != null) {
            listener.onPaused();
        }
    }

    public final void notifyCancelled(int errCode) {
        if (0 != errCode) {
            return;
        }
        if (listener != null) {
            listener.onCancelled();
        }
    }

    /**
     * Step 12 notifies onStarted directly; steps 7, 10 and 6 re-read the manager's current status
     * to decide between onError and success.
     */
    public final void dispatchStep(int type) {
        switch (type) {
            case 7:
                onStorageCheck();
                break;
            case 10:
                onQuotaCheck();
                break;
            case 12:
                if (listener != null) {
                    listener.onStarted();
                }
                break;
            case 6:
                handleSizeCheck();
                break;
            default:
                break;
        }
    }

    /**
     * An error is reported only when current is 1 and errorCode is nonzero, and a null snapshot
     * counts as success. For example, current 1 with errorCode 5 calls onError(5), while current 2
     * with errorCode 5 calls onFinished.
     */
    public final void onStorageCheck() {
        if (listener != null) {
            TaskStatus snapshot = StrongBoxManager.getInstance().getCurrentStatus();
            boolean isStorageError = false;
            if (snapshot != null) {
                isStorageError = 1 == snapshot.getCurrent()
                        && snapshot.getErrorCode() != 0;
            }

            if (isStorageError) {
                listener.onError(snapshot.getErrorCode());
            } else {
                listener.onFinished();
            }
        }
    }

    /**
     * Same rule as onStorageCheck, except that success calls onCheckDone.
     */
    public final void onQuotaCheck() {
        if (listener != null) {
            TaskStatus snapshot = StrongBoxManager.getInstance().getCurrentStatus();
            boolean isQuotaError = false;
            if (null != snapshot) {
                isQuotaError = (1 == snapshot.getCurrent())
                        && snapshot.getErrorCode() != 0;
            }

            if (isQuotaError) {
                listener.onError(snapshot.getErrorCode());
            } else {
                listener.onCheckDone();
            }
        }
    }

    /**
     * Same error rule as onStorageCheck. On success, onCheckDone runs before the size toast, and
     * the toast shows the limit formatted for display, such as "2.0 GB".
     */
    public final void handleSizeCheck() {
        if (listener != null) {
            TaskStatus snapshot = StrongBoxManager.getInstance().getCurrentStatus();
            boolean isSizeExceeded = false;
            if (null != snapshot) {
                isSizeExceeded = 1 == snapshot.getCurrent()
                        && snapshot.getErrorCode() != 0;
            }

            if (isSizeExceeded) {
                listener.onError(snapshot.getErrorCode());
            } else {
                listener.onCheckDone();
                // getCode is separate from getErrorCode, so a -8 code can still reach this success
                // branch when the error rule did not fire.
                Context ctx = AppManager.getInstance().getContext();

                // -8: a file was larger than the allowed size
                if (snapshot != null && snapshot.getCode() == -8) {
                    // The limit comes from AppConfig.maxSize through getSizeLimit and is shown
                    // with formatShortFileSize.
                    Toast.makeText(ctx,
                            ctx.getString(
                                    R.string.locale_file_size_exceed_2g,
                                    Formatter.formatShortFileSize(ctx,
                                            HiDiskCommonUtil.getSizeLimit(AppConfig.maxSize))),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public final void handleProgress(Message message) {
        Object state = message.obj;
        // No null check: a null obj throws NullPointerException at getType.
        TaskStatus status = (TaskStatus) state;
        int type = status.getType();

        switch (type) {
            case 6:
                if (listener != null) {
                    // The third argument is the delta; current 8 with previous 5 gives
                    // onCountChanged(8, 5, 3).
                    listener.onCountChanged(status.getCurrent(), status.getPrevious(),
                            status.getCurrent() - status.getPrevious());
                }
                break;
            case 12:
                // Type 12 is forwarded only while the safe's running task is also 12.
                if (StrongBoxManager.getInstance().getBoxStatus().state == type) {
                    if (listener != null) {
                        listener.onStatusChanged(status.getCurrent(), status.getPrevious(),
                                status.getCurrent() - status.getPrevious());
                    }
                }
                break;
            case 7:
                if (listener != null) {
                    listener.onItemUpdated(status);
                }
                break;
            default:
                break;
        }
    }

    public final void handleStatus(Message message) {
        Object item = message.obj;
        ProgressEvent event = (ProgressEvent) item;
        // State 6 means skipped, 12 failed, 7 succeeded and 10 in progress; each passes finished
        // size, total size and file name, and a null obj throws.
        int type = event.getState();
        switch (type) {
            case 6:
                if (listener != null) {
                    listener.onFileSkipped(event.getFinishedSize(), event.getTotalSize(), event.getFileName());
                }
                break;
            case 12:
                if (listener != null) {
                    listener.onFileFailed(event.getFinishedSize(), event.getTotalSize(), event.getFileName());
                }
                break;
            case 7:
                if (listener != null) {
                    listener.onFileSuccess(event.getFinishedSize(), event.getTotalSize(), event.getFileName());
                }
                break;
            case 10:
                if (listener != null) {
                    listener.onFileProgress(event.getFinishedSize(), event.getTotalSize(), event.getFileName());
                }
                break;
            default:
                break;
        }
    }

    public final void notifyItemStarted(Message message) {
        FileInfo row = (FileInfo) message.obj;
        if (row == null) {
            return;
        }
        if (listener != null) {
            // onItemResult codes: 2 for started, 0 for succeeded, 3 for failed.
            listener.onItemResult(row, 2);
        }
    }

    public final void notifyItemSucceeded(Message message) {
        FileInfo row = (FileInfo) message.obj;
        if (row == null) {
            return;
        }
        if (listener != null) {
            listener.onItemResult(row, 0);
        }
    }

    public final void notifyItemFailed(Message message) {
        FileInfo row = (FileInfo) message.obj;
        if (row == null) {
            return;
        }
        if (listener != null) {
            listener.onItemResult(row, 3);
        }
    }

    public final ArrayList<Long> collectIds(List<FileInfo> entries) {
        // One Long per entry, in order; an empty list yields an empty list.
        ArrayList<Long> ids = new ArrayList<>();
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            ids.add(Long.valueOf(entries.get(i).getId()));
        }
        return ids;
    }

    public final ArrayList<String> collectNames(List<FileItem> items) {
        // One path string per item, in list order.
        ArrayList<String> names = new ArrayList<>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            names.add(items.get(i).getPath());
        }
        return names;
    }
}
