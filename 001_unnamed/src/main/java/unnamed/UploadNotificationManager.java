/*
 * Tracks uploads for one shared progress notification. allTasks is the master list, and
 * uploadingTasks, failedTasks and pendingTasks are sublists that moveTask fills only with members
 * of allTasks, with no duplicates. finishTask adds to uploadingTasks, and sendFinish counts that
 * list as successes. totalSize sums file sizes and progressBytes sums uploaded bytes; together
 * they give the notification's percent. The forwarding methods at the end feed this bookkeeping,
 * and updateNotification shows or advances the notification until sendFinish posts the result and
 * resets all state.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hidisk.cloud.R;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadNotificationManager {
    /**
     * Delay in milliseconds before UploadHandler clears the notification after sendFinish.
     */
    private static final int NOTIFICATION_STAY_TIME = 200;

    public static final UploadNotificationManager INSTANCE =
            new UploadNotificationManager();

    /**
     * Sum of getFileSize over the tracked tasks; removeTask lowers it, clamped at 0.
     */
    public long totalSize = 0;

    /**
     * Starts with each added task's upload length, grows through addProgress, and finishTask
     * raises a finished task's share to its full size.
     */
    public long progressBytes = 0;

    /**
     * Bound to the main looper, so the delayed clearing runs on the main thread.
     */
    public UploadHandler handler = new UploadHandler(Looper.getMainLooper());

    /**
     * 任务总队列
     */
    public ArrayList<FileUploadInfo> allTasks = new ArrayList<>();

    public ArrayList<FileUploadInfo> uploadingTasks = new ArrayList<>();

    /**
     * 上传失败的任务
     */
    public ArrayList<FileUploadInfo> failedTasks = new ArrayList<>();

    public ArrayList<FileUploadInfo> pendingTasks = new ArrayList<>();

    /**
     * Created by showNotification on first use and null until then.
     */
    public NotificationHelper notifier;

    public Context context = AppContext2.getContext();

    /**
     * get instance
     */
    public static UploadNotificationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Lets the inner UploadHandler reach the shared notifier.
     */
    public static NotificationHelper getNotifier(UploadNotificationManager manager) {
        return manager.notifier;
    }

    /**
     * Moves every task that is neither finished nor failed into pendingTasks while iterating a
     * copy of allTasks; moveTask skips tasks that are already pending.
     */
    public void queueAll() {
        if (null == allTasks) {
            return;
        }
        CopyOnWriteArrayList<FileUploadInfo> copyList = new CopyOnWriteArrayList<>(allTasks);
        for (FileUploadInfo fileUploadInfo : copyList) {
            if (!uploadingTasks.contains(fileUploadInfo) &&
                !failedTasks.contains(fileUploadInfo)) {
                moveTask(pendingTasks, fileUploadInfo);
            }
        }
    }

    /**
     * Same rule as queueAll for one task: finished or failed tasks are not queued.
     */
    public void queueTask(FileUploadInfo fileUploadInfo) {
        if (!uploadingTasks.contains(fileUploadInfo)
                && !failedTasks.contains(fileUploadInfo)) {
            moveTask(pendingTasks, fileUploadInfo);
        }
    }

    public void finishTask(FileUploadInfo fileUploadInfo) {
        boolean flag = moveTask(uploadingTasks, fileUploadInfo);
        // Adjusts bytes only when the task newly entered uploadingTasks. Its uploaded length
        // is replaced by the file size: 300 - 100 + 500 gives 700.
        if (flag) {
            progressBytes = progressBytes - fileUploadInfo.getUploadLength()
                    + fileUploadInfo.getFileSize();
        }
    }

    public void addTaskIfAbsent(FileUploadInfo fileUploadInfo) {
        addTask(true, -1, fileUploadInfo);
    }

    public void addTaskWithCheck(boolean checkDuplicated,
                                 FileUploadInfo fileUploadInfo) {
        addTask(checkDuplicated, -1, fileUploadInfo);
    }

    public void addTask(boolean checkDuplicated, int position,
                        FileUploadInfo fileUploadInfo) {
        // Auto tasks are never tracked, so they never appear in counts, bytes or notifications.
        if (fileUploadInfo.isAuto()) {
            return;
        }

        if (checkDuplicated && allTasks.contains(fileUploadInfo)) {
            return;
        }

        // An out-of-range position appends. Example: with 3 tasks, position -1 or 5 appends,
        // position 3 also lands last, and position 0 inserts first.
        if (position < 0 || position > allTasks.size()) {
            allTasks.add(fileUploadInfo);
        } else {
            allTasks.add(position, fileUploadInfo);
        }

        // Both counters grow for every added entry, including a repeat added while checkDuplicated
        // is false.
        totalSize += fileUploadInfo.getFileSize();
        progressBytes += fileUploadInfo.getUploadLength();
    }

    public boolean moveTask(ArrayList<FileUploadInfo> changeTasks,
                            FileUploadInfo fileUploadInfo) {
        // Returns true only on a new addition: false if the task is already in the target list or
        // is not in allTasks. It does not check the other sublists.
        if (changeTasks.contains(fileUploadInfo)) {
            return false;
        }

        if (allTasks.contains(fileUploadInfo)) {
            changeTasks.add(fileUploadInfo);
            return true;
        }
        return false;
    }

    public void addFailed(FileUploadInfo fileUploadInfo) {
        moveTask(failedTasks, fileUploadInfo);
    }

    public void removeFailed(FileUploadInfo fileUploadInfo) {
        // Only the failed mark is dropped; the task stays in allTasks.
        failedTasks.remove(fileUploadInfo);
    }

    public void addProgress(long totalSizeIncrement) {
        progressBytes += totalSizeIncrement;
    }

    public void refreshNotification(int size, int errorNum) {
        // The first task in allTasks supplies the title; an empty list shows nothing.
        CopyOnWriteArrayList<FileUploadInfo> copyList = new CopyOnWriteArrayList<>(allTasks);
        if (copyList.size() <= 0) {
            return;
        }
        FileUploadInfo fileUploadInfo = copyList.get(0);
        updateNotification(size, errorNum, fileUploadInfo);
    }

    public void updateNotification(int size, int errorNum, FileUploadInfo fileUploadInfo) {
        FilesLogger.logDebug("UploadNotificationManager",
                "changeNotification");

        // Nothing happens unless every account is logged in, and auto tasks never drive the
        // notification.
        if (!LoginStatusUtil.isAllLoggedIn() || fileUploadInfo.isAuto()) {
            return;
        }

        // The first call creates the notification through showNotification, which does not use
        // errorNum.
        if (null == notifier) {
            showNotification(fileUploadInfo, size);
        } else {
            // Finishes only when no running count is given, no errors are given, and every task
            // sits in a sublist.
            if (size <= 0 && errorNum <= 0 && isAllDone()) {
                FilesLogger.logInfo("UploadNotificationManager",
                        "changeNotification12 clearUploadData"); // 如果已经全部完成
                sendFinish();
                return;
            }
            String title = buildContentText(fileUploadInfo, true, allTasks.size());

            // This local totalSize is a task count and shadows the byte field used for the
            // percent. Example: 2 finished plus size 3 gives 5, which is shown as 4 of 4 tasks.
            int progressSize = uploadingTasks.size() + size;
            int totalSize = allTasks.size();
            FilesLogger.logInfo("UploadNotificationManager",
                    "changeNotification uploadCount = " + progressSize
                            + ", totalCount = " + totalSize);
            if (progressSize > totalSize) {
                progressSize = totalSize;
            }

            String text = CommonUtil.getPairString(context,
                    R.string.netdisk_notification_progress_count,
                    progressSize, totalSize);

            int process = CloudUtil.calcPercent(progressBytes, this.totalSize);
            // Any earlier finish notification is cancelled before the progress notification is
            // updated.
            notifier.cancelFinishNotification(10104);
            notifier.updateProgressNotification(title, process, text);
        }
    }

    public void clearAll() {
        // Resets every list and both byte counters, so the next added task starts a fresh total.
        allTasks.clear();
        uploadingTasks.clear();
        failedTasks.clear();
        pendingTasks.clear();
        totalSize = 0;
        progressBytes = 0;
    }

    /**
     * total is successes, error is failures and abort is cancellations. Returns null without a
     * context or resources, or when all three are 0. Example: 0, 2, 1 gives the no-success text
     * for 2 failures with the phrase for 1 cancelled embedded.
     */
    public final String buildSummaryText(int total, int error, int abort) {
        if (null == context) {
            return null;
        }

        Resources res = context.getResources();
        if (null == res) {
            return null;
        }

        String text = null;
        if (total > 0) {
            text = buildProgressText(res, total, error, abort);
        } else if (error > 0) {
            if (abort > 0) {
                String taskAbortStr = res.getQuantityString(
                        R.plurals.netdisk_notification_content_cancel, abort,
                        abort);
                text = res.
                        getQuantityString(
                                R.plurals
                                        .netdisk_uploaded_notification_content_no_success,
                                error, error, taskAbortStr);
            } else {
                text = res.getQuantityString(
                        R.plurals
                                .netdisk_uploaded_notification_content_all_fail,
                        error, error);
            }
        } else if (abort > 0) {
            text = res.getQuantityString(
                    R.plurals
                            .netdisk_uploaded_notification_content_all_cancel,
                    abort, abort);
        }
        return text;
    }

    /**
     * Produces the success text for total, with a nested phrase that is either a failure phrase
     * (itself holding the cancel phrase when abort is positive), the cancel phrase alone, or
     * nothing. The cancel phrase is built even for abort 0 but is used only when abort is
     * positive.
     */
    public final String buildProgressText(Resources res, int total, int error, int abort) {
        String taskAbortStr = res.getQuantityString(
                R.plurals.netdisk_notification_content_cancel, abort, abort);
        String text = null;
        if (error > 0) {
            String taskErrorStr = null;
            if (abort > 0) {
                taskErrorStr = res.getQuantityString(R.plurals
                        .netdisk_notification_content_fail_and_cancel, error,
                        error, taskAbortStr);
            } else {
                taskErrorStr = res.getQuantityString(
                        R.plurals.netdisk_notification_content_fail, error,
                        error);
            }
            text = res.getQuantityString(
                    R.plurals.netdisk_uploaded_notification_content_success,
                    total, total, taskErrorStr);
        } else {
            if (abort > 0) {
                text = res.getQuantityString(
                        R.plurals
                                .netdisk_uploaded_notification_content_success,
                        total, total, taskAbortStr);
            } else {
                text = res.getQuantityString(
                        R.plurals
                                .netdisk_uploaded_notification_content_all_success,
                        total, total);
            }
        }
        return text;
    }

    public final String buildContentText(FileUploadInfo fileUploadInfo,
                                         boolean isUploading, int total) {
        // Returns null for a missing context or task, or a non-positive count.
        if (null == context || null == fileUploadInfo || 0 >= total) {
            return null;
        }

        String fileName = fileUploadInfo.getFileName();
        String title = null;
        // More than one task gives a plural string with the file name and the count; otherwise the
        // single-file string is used. isUploading picks the in-progress wording over the finished
        // wording.
        if (total > 1) {
            Resources res = context.getResources();
            if (null == res) {
                return null;
            }
            int notification = R.plurals.netdisk_uploaded_notification_content_multi;
            if (isUploading) {
                notification = R.plurals.netdisk_uploading_notification_content_multi;
            }
            title = res.getQuantityString(notification, total, fileName, total);
        } else {
            int notification = R.string.netdisk_upload_notification_content_single;
            if (isUploading) {
                notification = R.string.netdisk_uploading_notification_content_single;
            }

            title = context.getString(notification, fileName);
        }
        return title;
    }

    /**
     * is all done
     *
     * @return done flag
     */
    public boolean isAllDone() {
        // Compares counts only: true when the sublists together hold as many entries as allTasks,
        // and also true for an empty allTasks. A task held in two sublists counts twice.
        return allTasks.size() <= uploadingTasks.size() + failedTasks.size()
                + pendingTasks.size();
    }

    public void removeTask(FileUploadInfo fileUploadInfo) {
        // The removed task also leaves the sublists. Both counters are clamped at zero.
        if (allTasks.remove(fileUploadInfo)) {
            uploadingTasks.remove(fileUploadInfo);
            failedTasks.remove(fileUploadInfo);
            pendingTasks.remove(fileUploadInfo);
            long fileSize = fileUploadInfo.getFileSize();
            // Example: totalSize 300 and a 500-byte file leave 0 rather than a negative value.
            if (totalSize >= fileSize) {
                totalSize -= fileSize;
            } else {
                totalSize = 0;
            }

            long uploadLength = fileUploadInfo.getUploadLength();
            // Subtracts the uploaded length, as finishTask does.
            if (progressBytes >= uploadLength) {
                progressBytes -= uploadLength;
            } else {
                progressBytes = 0;
            }
        }
    }

    /**
     * send finish notification
     */
    public void sendFinish() {
        FilesLogger.logDebug("UploadNotificationManager",
                "sendFinishNotification");
        if (!LoginStatusUtil.isAllLoggedIn() || null == notifier) {
            return;
        }
        // The clear message is queued before the state reset and fires 200 ms later on the main
        // thread.
        handler.sendEmptyMessageDelayed(1, NOTIFICATION_STAY_TIME);
        int size = allTasks.size();
        boolean needClear = false;
        // A finish notification is built only when tasks remain and the notifier has no
        // notificationBuilder.
        if (size <= 0) {
            needClear = true;
        } else {
            if (null != notifier.notificationBuilder) {
                needClear = true;
            }
        }

        if (!needClear) {
            // The last task gives the file name and the sublist sum gives the count. The summary
            // maps uploadingTasks to successes, failedTasks to errors and pendingTasks to
            // cancellations.
            FileUploadInfo fileUploadInfo = allTasks.get(size - 1);
            int total = uploadingTasks.size() + failedTasks.size() + pendingTasks.size();
            FilesLogger.logInfo("UploadNotificationManager",
                    "size: " + size
                            + "upload" + size);
            String title = buildContentText(fileUploadInfo, false,
                    total);
            String text = buildSummaryText(
                    uploadingTasks.size(), failedTasks.size(), pendingTasks.size());
            notifier.showFinishNotification(10104, title, text);
        }

        FilesLogger.logInfo("UploadNotificationManager",
                "sendFinishNotification clearUploadData");
        // State is reset whether or not a finish notification was shown.
        clearAll();
    }

    /**
     * show notification
     */
    public void showNotification(FileUploadInfo fileUploadInfo, int count) {
        if (!LoginStatusUtil.isAllLoggedIn() || fileUploadInfo.isAuto()) {
            return;
        }

        if (null == notifier) {
            // Created once with id 10102 and reused for later updates.
            notifier = new NotificationHelper(context,
                    10102);
        }
        notifier.cancelFinishNotification(10104);
        String title = buildContentText(fileUploadInfo, true, allTasks.size());
        // Finished tasks plus the caller's running count, capped at the total task count.
        int uploadCount = uploadingTasks.size() + count;
        int totalCount = allTasks.size();
        if (uploadCount > totalCount) {
            uploadCount = totalCount;
        }

        String text = CommonUtil.getPairString(context,
                R.string.netdisk_notification_progress_count,
                uploadCount, totalCount);

        int process = CloudUtil.calcPercent(progressBytes, totalSize);
        // The first time, shows a new upload-type progress notification; after that, the existing
        // one is updated.
        if (null == notifier.getProgressNotification()) {
            notifier.setTransferType(NotificationHelper.TransferType.UPLOAD);
            notifier.showProgressNotification(title, text, process);
        } else {
            notifier.updateProgressNotification(title, process, text);
        }
    }

    // The names by which the upload list (UploadManager) reports to the notification.

    public void onTaskAdded(FileUploadInfo fileUploadInfo) {
        addTaskIfAbsent(fileUploadInfo);
    }

    public void addWaitItem(boolean checkDuplicated, FileUploadInfo fileUploadInfo) {
        addTaskWithCheck(checkDuplicated, fileUploadInfo);
    }

    public void addWaitItemAt(boolean checkDuplicated, int position, FileUploadInfo fileUploadInfo) {
        addTask(checkDuplicated, position, fileUploadInfo);
    }

    public void addUploadedSize(long delta) {
        addProgress(delta);
    }

    public void onTaskStarted(FileUploadInfo fileUploadInfo, int uploadingCount) {
        // errorNum is the current failed count, so a start report never triggers finish while
        // failures are recorded.
        updateNotification(uploadingCount, failedTasks.size(), fileUploadInfo);
    }

    public void onTaskFinished(FileUploadInfo fileUploadInfo) {
        finishTask(fileUploadInfo);
    }

    public void onTaskFailed(FileUploadInfo fileUploadInfo) {
        addFailed(fileUploadInfo);
    }

    public void onTaskResumed(FileUploadInfo fileUploadInfo) {
        // A resumed task leaves both the failed and the pending lists but stays in allTasks.
        removeFailed(fileUploadInfo);
        pendingTasks.remove(fileUploadInfo);
    }

    public void onTaskPaused(FileUploadInfo fileUploadInfo) {
        // A paused task goes to pendingTasks unless it is finished or failed.
        queueTask(fileUploadInfo);
    }

    public void onTaskDeleted(FileUploadInfo fileUploadInfo) {
        removeTask(fileUploadInfo);
    }

    public void showCount(int size, int errorNum) {
        refreshNotification(size, errorNum);
    }

    public void showProgress(int size, int errorNum, FileUploadInfo fileUploadInfo) {
        updateNotification(size, errorNum, fileUploadInfo);
    }

    public boolean isUploadFinish() {
        return isAllDone();
    }

    public void clearNotificationData() {
        clearAll();
    }

    /** Takes the progress notification away. */
    public void cancelNotification() {
        if (notifier != null) {
            notifier.cancelProgressNotification();
        }
    }

    /**
     * Handles only what 1. sendFinish posts that message only after checking that notifier is
     * non-null, and the field is never reset to null here.
     */
    public class UploadHandler extends Handler {
        public UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Drops any further queued clear messages before clearing the notification.
                removeMessages(1);
                getNotifier(UploadNotificationManager.this)
                        .clearNotification();
            }
        }
    }
}
