/*
 * Keeps two independent batches of downloads, save-as and offline-cache tasks, each as a master
 * list, success, fail and cancel sublists, and running totals of file size and downloaded bytes,
 * and turns them into progress and summary notifications. Callers first insert a task with
 * addDownloadTask or its wrappers, because the sublists accept only tasks already in the matching
 * master list. Save-as lists match tasks by equals, cache lists mostly by fileId through
 * findSameTask. A summary refresh posts a delayed main-thread refresh, shows the summary once,
 * then clears that batch so the next batch starts from zero.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.cloud.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 下载通知栏管理类
 */
public class DownloadNotificationManager {
    /**
     * Created eagerly when the class loads, so the constructor reads the application context at
     * that moment.
     */
    private final static DownloadNotificationManager instance = new DownloadNotificationManager();

    private static final String TAG = "DownloadNotificationManager";

    /**
     * Delay in milliseconds before the handler refreshes a notification after its summary is
     * handled.
     */
    private static final int PROGRESS_DELAY = 1200;

    /**
     * 另存为任务类型
     */
    private static final int OPERATION_SAVE_AS = 7;

    /**
     * 离线缓存任务类型
     */
    private static final int OPERATION_CACHE = 3;

    /**
     * Message codes for NotificationHandler, one per batch, so each batch's refreshes are
     * deduplicated separately.
     */
    private static final int MESSAGE_SAVE_REFRESH = 1;

    private static final int MESSAGE_CACHE_REFRESH = 2;

    /**
     * Sum of getItemSize over the save-as master list; together with saveDownloadedFileSize it
     * gives the percent shown.
     */
    private long saveTotalFileSize = 0;

    /**
     * Starts as the sum of each task's getFileDownlen at insertion, then changes through
     * addDownloadedFileSize and setDownloadedFileSize.
     */
    private long saveDownloadedFileSize = 0;

    private long cacheTotalFileSize = 0;

    private long cacheDownloadedFileSize = 0;

    /**
     * Bound to the main looper, so refresh calls on the notifications run on the main thread
     * whichever thread posted them.
     */
    private Handler handler = new NotificationHandler(Looper.getMainLooper());
    /**
     * main context；
     */
    private Context context;

    /**
     * 下载通知
     */
    private DownloadNotification saveNotification;

    /**
     * Created lazily on the first cache progress call; the change and refresh paths check it for
     * null before using it.
     */
    private DownloadNotification cacheNotification;

    /**
     * 在主线程上刷新通知
     */
    private class NotificationHandler extends Handler {
        public NotificationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_SAVE_REFRESH:
                    // Drops further queued messages with the same code, so a burst of delayed
                    // refreshes collapses into one refresh.
                    removeMessages(MESSAGE_SAVE_REFRESH);
                    saveNotification.refresh();
                    break;
                case MESSAGE_CACHE_REFRESH:
                    removeMessages(MESSAGE_CACHE_REFRESH);
                    cacheNotification.refresh();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 另存为进度的通知 ，原始数据
     */
    private ArrayList<DownloadItem2> saveAllTasks = new ArrayList<DownloadItem2>();

    /**
     * 另存为下载成功的
     */
    private ArrayList<DownloadItem2> saveSuccessTasks = new ArrayList<DownloadItem2>();

    /**
     * 另存为下载失败的
     */
    private ArrayList<DownloadItem2> saveFailTasks = new ArrayList<DownloadItem2>();

    /**
     * 另存为下载取消的
     */
    private ArrayList<DownloadItem2> saveCancelTasks = new ArrayList<DownloadItem2>();

    /**
     * 离线缓存下载，原始数据
     */
    private ArrayList<DownloadItem2> cacheAllTasks = new ArrayList<DownloadItem2>();

    /**
     * 离线缓存下载成功的
     */
    private ArrayList<DownloadItem2> cacheSuccessTasks = new ArrayList<DownloadItem2>();

    /**
     * 离线缓存下载失败的
     */
    private ArrayList<DownloadItem2> cacheFailTasks = new ArrayList<DownloadItem2>();

    /**
     * Cache tasks cancelled or paused in this batch; addFailTask skips a task found here by
     * fileId.
     */
    private ArrayList<DownloadItem2> cacheCancelTasks = new ArrayList<DownloadItem2>();

    private DownloadNotificationManager() {
        context = AppContext2.getContext();
    }

    public static DownloadNotificationManager getInstance() {
        return instance;
    }

    /**
     * 重置任务
     */
    public void resetAllTasks() {
        clearCacheTasks();
        clearSaveTasks();

    }

    /**
     * 清空缓存相关任务
     */
    public void clearCacheTasks() {
        cacheAllTasks.clear();
        cacheSuccessTasks.clear();
        cacheFailTasks.clear();
        cacheCancelTasks.clear();

        //重置大小,防止算错
        cacheTotalFileSize = 0;
        cacheDownloadedFileSize = 0;
    }

    /**
     * 清除另存为任务；
     */
    public void clearSaveTasks() {

        saveAllTasks.clear();
        saveSuccessTasks.clear();
        saveFailTasks.clear();
        saveCancelTasks.clear();
        //重置大小,防止算错
        saveTotalFileSize = 0;
        saveDownloadedFileSize = 0;

    }

    /**
     * 添加下载成功任务
     *
     * @param item 任务
     */
    public void addSuccessTask(DownloadItem2 item) {
        if (item == null) {
            // Null tasks are only logged; nothing changes.
            FilesLogger.logInfo(TAG, "addSuccessTask item is null");
            return;
        }
        // Types other than save-as and cache are ignored; the task is recorded only if it is
        // already in the master list and not yet in the success list.
        if (item.operationType == OPERATION_SAVE_AS) {
            addSaveTaskToList(saveSuccessTasks, item);
        } else if (item.operationType == OPERATION_CACHE) {
            addCacheTaskToList(cacheSuccessTasks, item);
        }
    }

    /**
     * 添加下载取消任务
     *
     * @param item 任务
     */
    public void addCancelTask(DownloadItem2 item) {
        if (item == null) {
            FilesLogger.logInfo(TAG, "addCancelTask item is null");
            return;
        }

        // A task already in the success or fail list keeps that state instead of also being marked
        // cancelled.
        if (item.operationType == OPERATION_SAVE_AS) {
            addSaveCancelTask(item);

        } else if (item.operationType == OPERATION_CACHE) {
            addCacheCancelTask(item);
        }
    }

    /**
     * 从下载任务列表移除指定下载任务，并更新大小
     *
     * @param item 移除的文件项
     */
    public void removeDownloadTask(DownloadItem2 item) {
        if (item == null) {
            FilesLogger.logInfo(TAG, "removeDownloadTask item is null");
            return;
        }
        // Save-as removal is refused for a task that already succeeded or failed; cache removal
        // has no such check.
        if (item.operationType == OPERATION_SAVE_AS) {
            removeSaveTask(item);
        } else if (item.operationType == OPERATION_CACHE) {
            removeCacheTask(item);
        }
    }

    /**
     * 从失败下载任务列表移除指定下载任务
     *
     * @param item 移除的文件项
     */
    public void removeFailTask(DownloadItem2 item) {
        if (item == null) {
            FilesLogger.logInfo(TAG, "removeFailTask item is null");
            return;
        }
        // Both branches match by equals here, unlike most cache lookups, which compare fileId.
        if (item.operationType == OPERATION_SAVE_AS) {
            saveFailTasks.remove(item);
        } else if (item.operationType == OPERATION_CACHE) {
            cacheFailTasks.remove(item);
        }
    }

    /**
     * 从下载任务列表移除指定下载任务，并更新大小
     *
     * @param item 移除的文件项
     */
    private void removeSaveTask(DownloadItem2 item) {

        // A settled task stays in its lists, so the counts in progress and summary texts still
        // include it.
        if (saveSuccessTasks.contains(item)) {
            return;
        }

        if (saveFailTasks.contains(item)) {
            return;
        }

        // Stops if the task was never inserted, so totals are not reduced for an unknown task.
        if (!saveAllTasks.remove(item)) {
            return;
        }
        saveCancelTasks.remove(item);

        long length = item.getItemSize();

        // Subtraction is clamped at zero: a total of 100 and an item of 150 gives 0, not -50.
        if (saveTotalFileSize >= length) {
            saveTotalFileSize = saveTotalFileSize - length;
        } else {
            // 异常处理，防止数字溢出
            saveTotalFileSize = 0;
        }

        // The downloaded total is reduced by the task's getFileDownlen at removal time, clamped
        // the same way.
        length = item.getFileDownlen();
        if (saveDownloadedFileSize >= length) {
            saveDownloadedFileSize = saveDownloadedFileSize - length;
        } else {
            // 异常处理，防止数字溢出
            saveDownloadedFileSize = 0;
        }
    }

    /**
     * 从下载任务列表移除指定下载任务，并更新大小
     *
     * @param item 移除的文件项
     */
    private void removeCacheTask(DownloadItem2 item) {
        // The master list is matched by equals, then any cancel entry with the same fileId is
        // removed; remove(null) removes nothing because the cache lists never receive null.
        if (cacheAllTasks.remove(item) == false) {
            return;
        }
        cacheCancelTasks.remove(findSameTask(cacheCancelTasks, item));

        long length = item.getItemSize();
        if (cacheTotalFileSize >= length) {
            cacheTotalFileSize = cacheTotalFileSize - length;
        } else {
            // 异常处理，防止数字溢出
            cacheTotalFileSize = 0;
        }
        FilesLogger
                .logInfo(TAG, "removeCacheTask mCacheTotalFileSize = "
                        + cacheTotalFileSize);

        length = item.getFileDownlen();
        if (cacheDownloadedFileSize >= length) {
            cacheDownloadedFileSize = cacheDownloadedFileSize - length;
        } else {
            // 异常处理，防止数字溢出
            cacheDownloadedFileSize = 0;
        }

        FilesLogger.logInfo(TAG, "removeCacheTask mCacheDownloadedFileSize = "
                + cacheDownloadedFileSize);
    }

    /**
     * 插入下载任务
     *
     * @param index index
     * @param item  下载任务；
     */
    public void addDownloadTask(int index, DownloadItem2 item) {
        if (item == null) {
            FilesLogger.logInfo(TAG, "addDownloadTask item is null");
            return;
        }
        // An index in 0..size inserts there; anything else, such as the -1 from
        // appendDownloadTask, appends.
        if (item.operationType == OPERATION_SAVE_AS) {
            addSaveTaskToAllList(index, item);

        } else if (item.operationType == OPERATION_CACHE) {
            addCacheTaskToAllList(index, item);

        }
    }

    /**
     * 追加下载任务
     *
     * @param item 下载任务
     */
    public void appendDownloadTask(DownloadItem2 item) {
        addDownloadTask(-1, item);
    }

    /**
     * 添加下载失败任务
     *
     * @param item 任务
     */
    public void addFailTask(DownloadItem2 item) {
        if (item == null) {
            FilesLogger.logInfo(TAG, "addFailTask item is null");
            return;
        }

        if (item.operationType == OPERATION_SAVE_AS) {
            // A cancelled task is not also counted as failed; save-as checks this by equals, cache
            // by fileId.
            if (!saveCancelTasks.contains(item)) {
                addSaveTaskToList(saveFailTasks, item);
            }
        } else if (item.operationType == OPERATION_CACHE) {

            if (findSameTask(cacheCancelTasks, item) == null) {
                addCacheTaskToList(cacheFailTasks, item);
            }

        }
    }

    /**
     * 列表中是否包含同一下载任务
     *
     * @param taskList 任务列表
     * @param task     下载任务
     * @return 下载任务
     */
    private DownloadItem2 findSameTask(ArrayList<DownloadItem2> taskList,
                                     DownloadItem2 task) {
        // Linear scan by fileId; null entries are skipped, and TextUtils.equals treats two null
        // fileIds as equal, so a task without fileId matches the first entry that also lacks one.
        if (task == null) {
            return null;
        }
        DownloadItem2 cloudTask = null;
        Iterator<DownloadItem2> iter = taskList.iterator();
        while (iter.hasNext()) {
            cloudTask = iter.next();
            if (cloudTask == null) {
                continue;
            }
            if (TextUtils.equals(task.fileId, cloudTask.fileId)) {
                return cloudTask;
            }
        }
        return null;
    }


    private boolean addSaveTaskToList(ArrayList<DownloadItem2> taskList,
                                      DownloadItem2 task) {

        // Returns true only when the task was added; duplicates and tasks outside the save-as
        // master list are rejected.
        if (taskList.contains(task)) {
            return false;
        }

        // 不在下载任务列表中的，不添加
        if (saveAllTasks.contains(task)) {

            taskList.add(task);
            return true;
        }
        return false;
    }

    private void addSaveCancelTask(DownloadItem2 item) {

        if (saveSuccessTasks.contains(item)) {
            return;
        }
        if (saveFailTasks.contains(item)) {
            return;
        }

        addSaveTaskToList(saveCancelTasks, item);

    }

    private boolean addCacheTaskToList(ArrayList<DownloadItem2> taskList,
                                       DownloadItem2 task) {

        // Same rule as addSaveTaskToList but keyed on fileId, so a different object with the same
        // fileId counts as already present.
        if (findSameTask(taskList, task) != null) {
            return false;
        }

        // 不在下载任务列表中的，不添加
        if (findSameTask(cacheAllTasks, task) != null) {

            taskList.add(task);
            return true;
        }
        return false;
    }


    private void addCacheCancelTask(DownloadItem2 item) {
        // The success and fail checks use fileId as well, so any entry with the same fileId blocks
        // the cancel.
        if (findSameTask(cacheSuccessTasks, item) != null) {
            return;
        }
        if (findSameTask(cacheFailTasks, item) != null) {
            return;
        }

        addCacheTaskToList(cacheCancelTasks, item);
    }


    private void addSaveTaskToAllList(int index, DownloadItem2 item) {
        if (item == null) {
            FilesLogger.logInfo(TAG, "addSaveTaskToAllList item is null");
            return;
        }

        //不可以查fileId，fileId有可能为空
        if (saveAllTasks.contains(item)) {
            return;
        }

        if (index >= 0 && index <= saveAllTasks.size()) {
            saveAllTasks.add(index, item);
        } else {
            saveAllTasks.add(item);
        }

        // Totals grow only for a new task; a duplicate returns above without changing them.
        saveTotalFileSize += item.getItemSize();
        saveDownloadedFileSize += item.getFileDownlen();
        // 记录当前项的初始下载长度
        long dlSize = item.getFileDownlen();
        item.setStartTime(dlSize);
    }

    private void addCacheTaskToAllList(int index, DownloadItem2 item) {
        if (item == null) {
            FilesLogger.logInfo(TAG, "addCacheTaskToAllList item is null");
            return;
        }

        DownloadItem2 downItem = null;

        // A task with the same fileId already in the batch is taken out of the cancel list, so
        // re-adding it makes it pending again, and it is neither inserted nor counted a second
        // time.
        downItem = findSameTask(cacheAllTasks, item);
        if (downItem != null) {
            FilesLogger.logInfo(TAG, "addCacheTaskToAllList this item exits");
            cacheCancelTasks.remove(downItem);
        }

        boolean insertSucess = false;
        if (downItem == null) {
            if (index >= 0 && index <= cacheAllTasks.size()) {
                cacheAllTasks.add(index, item);
                insertSucess = true;
            } else {
                cacheAllTasks.add(item);
                insertSucess = true;
            }
        }

        if (insertSucess) {
            cacheTotalFileSize += item.getItemSize();
            cacheDownloadedFileSize += item.getFileDownlen();

            FilesLogger.logDebug(TAG, "addCacheTaskToAllList length = " + item.getItemSize()
                    + ",mCacheTotalFileSize = " + cacheTotalFileSize
                    + "downloadLength = " + item.getFileDownlen() + ",mCacheDownloadedFileSize = "
                    + cacheDownloadedFileSize);

            // 记录当前项的初始下载长度
            long dlSize = item.getFileDownlen();
            item.setStartTime(dlSize);
        }
    }

    /**
     * 发送下载进度通知；
     *
     * @param item         下载任务
     * @param downloadSize 下载成功的大小；
     */
    public void sendProgressNotification(DownloadItem2 item,
                                         int downloadSize) {
        // Does nothing unless LoginStatusUtil reports all logged in, as do changeNotification, the
        // refresh methods and cancelNotifications.
        if (!LoginStatusUtil.isAllLoggedIn()) {
            return;
        }
        if (item == null) {
            FilesLogger.logInfo(TAG, "sendProgressNotification item is null");
            return;
        }
        // 另存为任务单独处理
        if (item.operationType == OPERATION_SAVE_AS) {
            showSaveProgress(item, downloadSize);
        } else {
            showCacheProgress(item, downloadSize);
        }
    }

    /**
     * 显示另存为进度通知；
     *
     * @param progress 位置
     * @param item     下载任务
     */
    public void showSaveProgress(DownloadItem2 item, int progress) {
        // An empty batch shows nothing.
        int saveTotal = saveAllTasks.size();
        if (saveTotal == 0) {
            FilesLogger.logDebug(TAG, "has no save as item");
            return;
        }

        if (saveNotification == null) {
            saveNotification = new DownloadNotification(context, 10101);
        }
        // The id is set again on every call, replacing the one passed at construction.
        saveNotification.setNotificationId(10105);

        String fileNameStr = buildNotificationContent(item, true, true);

        // The count shown adds finished tasks to the caller's value and is capped at the batch
        // size: 2 passed with 3 successes in a batch of 4 gives 5, shown as 4.
        progress = progress + saveSuccessTasks.size();
        if (progress > saveTotal) {
            progress = saveTotal;
        }
        String downloading = CommonUtil.getPairString(context,
                R.string.netdisk_notification_progress_count,
                progress, saveTotal);

        //文件大小
        int percent = CloudUtil.calcPercent(saveDownloadedFileSize, saveTotalFileSize);
        // While no builder exists the notification is shown fresh with its type set; afterwards
        // only its text, percent and count are updated.
        if (saveNotification.getBuilder() == null) {
            saveNotification.setType(DownloadNotification.NotificationType.SAVE_AS);
            saveNotification.showProgress(fileNameStr, downloading, percent);
        } else {
            saveNotification.updateProgress(fileNameStr, percent, downloading);
        }
    }

    /**
     * 通知栏摘要刷新
     */
    private void refreshSaveNotificationSummary() {
        if (saveNotification == null) {
            return;
        }
        // 延时刷新通知
        handler.sendEmptyMessageDelayed(MESSAGE_SAVE_REFRESH, PROGRESS_DELAY);

        int num = saveAllTasks.size();

        //有任务，并且摘要通知未显示
        boolean needSummary = num > 0 && saveNotification.getSummaryBuilder() == null;

        // The summary is shown once per notification: if a summary builder already exists nothing
        // new is shown, but the batch is still cleared below.
        if (needSummary) {
            if (num > 0) {

                // The title names the last task in the master list, using the finished wording
                // (isProgressing false).
                String title = buildNotificationContent(saveAllTasks.get(num - 1), true, false);
                String content = buildSummaryContent(saveSuccessTasks.size(),
                        saveFailTasks.size(), saveCancelTasks.size(), true);
                saveNotification.showSummary(10105, title, content);

            }
        }

        // Clearing after the summary empties the lists and totals, so later counts start over; the
        // refresh posted above still runs after the delay.
        clearSaveTasks();


    }

    /**
     * 显示缓存进度通知；
     *
     * @param progress 位置
     * @param item     下载任务
     */
    public void showCacheProgress(DownloadItem2 item, int progress) {

        int cacheTotal = cacheAllTasks.size();
        if (cacheTotal == 0) {
            FilesLogger.logDebug(TAG, "has no save as item");
            return;
        }

        if (cacheNotification == null) {
            cacheNotification = new DownloadNotification(context, 10107);
        }
        // 更改通知id
        cacheNotification.setNotificationId(10108);

        String fileNameStr = buildNotificationContent(item, false, true);

        // Same counting as the save-as path, capped at the cache batch size below.
        progress = progress + cacheSuccessTasks.size();


        //防止加完任务后，progress出错
        if (progress > cacheTotal) {
            progress = cacheTotal;
        }
        String downloading = CommonUtil.getPairString(context,
                R.string.netdisk_notification_progress_count,
                progress, cacheTotal);

        //文件大小
        int percent = CloudUtil.calcPercent(cacheDownloadedFileSize, cacheTotalFileSize);
        if (cacheNotification.getBuilder() == null) {
            cacheNotification.setType(DownloadNotification.NotificationType.CACHE);
            cacheNotification.showProgress(fileNameStr, downloading, percent);
        } else {
            cacheNotification.updateProgress(fileNameStr, percent, downloading);
        }
    }

    /**
     * 通知栏摘要刷新
     */
    private void refreshCacheNotificationSummary() {
        if (cacheNotification == null) {
            return;
        }
        // 延时刷新通知
        handler.sendEmptyMessageDelayed(MESSAGE_CACHE_REFRESH, PROGRESS_DELAY);
        int num = cacheAllTasks.size();
        FilesLogger.logDebug(TAG, "clearNotification totalCount = " + num);

        //有任务，并且摘要通知未显示
        boolean needSummary = num > 0 && cacheNotification.getSummaryBuilder() == null;

        if (needSummary) {
            if (num > 0) {
                String title = buildNotificationContent(cacheAllTasks.get(num - 1), false, false);
                String content = buildSummaryContent(cacheSuccessTasks.size(),
                        cacheFailTasks.size(), cacheCancelTasks.size(), false);
                cacheNotification.showSummary(10108, title, content);
            }
        }

        // As in the save-as path, the batch is emptied once the summary is handled.
        clearCacheTasks();

    }

    /**
     * 改变下载通知栏
     *
     * @param downloadCount 下载成功的个数
     * @param downloadSize  下载成功的大小
     * @param item          改变的下载项
     */
    public void changeNotification(int downloadCount, int downloadSize, DownloadItem2 item) {
        if (!LoginStatusUtil.isAllLoggedIn()) {
            return;
        }
        if (item == null) {
            FilesLogger.logInfo(TAG, "changeNotification item is null");
            return;
        }
        // Only save-as and cache types are handled; other types are ignored.
        if (item.operationType == OPERATION_SAVE_AS) {
            changeSaveNotification(downloadCount, downloadSize, item);
        } else if (item.operationType == OPERATION_CACHE) {
            changeCacheNotification(downloadCount, downloadSize, item);
        }
    }

    /**
     * 批量通知栏
     */
    public void refreshNotifications() {
        if (!LoginStatusUtil.isAllLoggedIn()) {
            return;
        }
        refreshSaveNotificationSummary();
        refreshCacheNotificationSummary();
    }

    /**
     * Refreshes and clears only the chosen batch.
     */
    public void refreshNotification(boolean isSave) {
        if (!LoginStatusUtil.isAllLoggedIn()) {
            return;
        }
        if (isSave) {
            refreshSaveNotificationSummary();
        } else {
            refreshCacheNotificationSummary();
        }
    }


    /**
     * 改变另存为通知
     *
     * @param downloadCount 下载成功的个数
     * @param downloadSize  下载成功的大小
     * @param item          改变的下载项
     */
    private void changeSaveNotification(int downloadCount, int downloadSize, DownloadItem2 item) {
        // Before any save-as notification exists, the first call shows a progress notification
        // instead, with downloadCount as the progress value.
        if (saveNotification == null) {
            showSaveProgress(item, downloadCount);
        } else {
            // 所有任务完毕，显示最后一条记录；
            if (downloadCount == 0 && downloadSize == 0) {
                // Both values zero is the end signal: the summary replaces the progress text and
                // the batch is cleared.
                refreshSaveNotificationSummary();
                return;
            }

            String fileNameStr = buildNotificationContent(item, true, true);

            // Capped at the master list size, as in showSaveProgress.
            downloadCount = downloadCount + saveSuccessTasks.size();
            int totalCount = saveAllTasks.size();

            FilesLogger.logInfo(TAG, "changeSaveNotification downloadCount = "
                    + downloadCount + "totalCount = " + totalCount);
            if (downloadCount > totalCount) {
                downloadCount = totalCount;
            }
            String downloadProgressCount = CommonUtil.getPairString(context,
                    R.string.netdisk_notification_progress_count,
                    downloadCount, totalCount);

            //文件大小
            int percent = CloudUtil.calcPercent(saveDownloadedFileSize, saveTotalFileSize);
            saveNotification.updateProgress(fileNameStr, percent,
                    downloadProgressCount);
        }
    }

    /**
     * 改变离线缓存通知
     *
     * @param downloadCount 下载成功的个数
     * @param downloadSize  下载成功的大小
     * @param item          改变的下载项
     */
    private void changeCacheNotification(int downloadCount, int downloadSize, DownloadItem2 item) {
        // Mirrors changeSaveNotification for the cache batch.
        if (cacheNotification == null) {
            showCacheProgress(item, downloadCount);
        } else {
            // 所有任务完毕，显示最后一条记录；
            if (downloadCount == 0 && downloadSize == 0) {
                refreshCacheNotificationSummary();
                return;
            }

            String fileNameStr = buildNotificationContent(item, false, true);

            downloadCount = downloadCount + cacheSuccessTasks.size();
            int totalCount = cacheAllTasks.size();

            FilesLogger.logInfo(TAG, "changeCacheNotification downloadCount = "
                    + downloadCount + "totalCount = " + totalCount);
            if (downloadCount > totalCount) {
                downloadCount = totalCount;
            }
            String downloadProgressCount = CommonUtil.getPairString(context,
                    R.string.netdisk_notification_progress_count,
                    downloadCount, totalCount);

            //文件大小
            int percent = CloudUtil.calcPercent(cacheDownloadedFileSize, cacheTotalFileSize);
            if (cacheNotification == null) {
                cacheNotification = new DownloadNotification(context, 10107);
            }
            cacheNotification.updateProgress(fileNameStr, percent,
                    downloadProgressCount);
        }
    }


    /**
     * 取消通知栏
     */
    public void cancelNotifications() {
        // Cancels the visible notifications only; task lists and totals are kept.
        if (!LoginStatusUtil.isAllLoggedIn()) {
            return;
        }

        if (saveNotification != null) {
            saveNotification.cancel();
        }

        if (cacheNotification != null) {
            cacheNotification.cancel();
        }
    }


    /**
     * 添加所有项为取消任务；
     */
    public void addAllTasksToCancelList() {

        // Each task not already in the success or fail list goes to the cancel list, so afterwards
        // every master-list task has a matching entry in some sublist.
        if (saveAllTasks != null) {
            for (DownloadItem2 item : saveAllTasks) {
                addSaveCancelTask(item);
            }
        }

        if (cacheAllTasks != null) {
            for (DownloadItem2 item : cacheAllTasks) {
                addCacheCancelTask(item);
            }
        }
    }

    /**
     * 判断所有任务是否结束；
     *
     * @param isSave 是否是另存为
     * @return 所有任务是否结束；
     */
    public boolean areAllTasksSettled(boolean isSave) {
        if (isSave) {
            // Compares counts, not membership: 5 tasks with 3 succeeded, 1 failed and 1 cancelled
            // gives true; an empty batch gives 0 == 0, true, as right after a summary refresh.
            return saveAllTasks.size()
                    == (saveSuccessTasks.size() + saveFailTasks.size() + saveCancelTasks.size());
        }

        return cacheAllTasks.size() == (cacheSuccessTasks.size() + cacheFailTasks.size()
                + cacheCancelTasks.size());
    }

    /**
     * 得到当前状态下的任务数目；
     */
    public int getTaskCount(boolean isSave) {
        if (isSave) {
            // Counts every task inserted in the current batch, settled or not.
            return saveAllTasks.size();
        }

        return cacheAllTasks.size();
    }

    /**
     * Overwrites the downloaded total used for the percent; nothing checks it against the size
     * total.
     */
    public void setDownloadedFileSize(long size, boolean isSave) {
        if (isSave) {
            this.saveDownloadedFileSize = size;
        } else {
            this.cacheDownloadedFileSize = size;
        }
    }

    /**
     * Adds size to the running downloaded total of the chosen batch.
     */
    public void addDownloadedFileSize(long size, boolean isSave) {
        if (isSave) {
            this.saveDownloadedFileSize += size;
        } else {
            this.cacheDownloadedFileSize += size;
        }
    }

    /**
     * 构造通知内容；
     *
     * @param item         下载任务
     * @param isSave       是否是另存为；
     * @param isProgressing 是否处于进度状态；
     * @return 通知内容
     */
    private String buildNotificationContent(DownloadItem2 item, boolean isSave,
                                            boolean isProgressing) {
        // Returns null when there is no context or task, or when the batch is empty.
        if (context == null || item == null) {
            return null;
        }

        int totalCount = isSave ? saveAllTasks.size() : cacheAllTasks.size();
        if (totalCount <= 0) {
            return null;
        }

        String content = null;
        String fileName = item.itemName;
        String savePath = getParentDirName(item.savePath);
        // 内容
        if (totalCount > 1) {
            // With more than one task the plural resource is chosen by the batch size, which is
            // also passed as an argument; save-as texts add the parent folder name, cache texts do
            // not.
            Resources res = context.getResources();
            if (res == null) {
                return null;
            }
            if (isSave) {
                content = res.getQuantityString(
                        isProgressing ? R.plurals.netdisk_downloading_save_notification_content_multi
                                : R.plurals.netdisk_download_save_notification_content_multi,
                        totalCount, fileName,
                        totalCount, savePath);

            } else {
                content = res.getQuantityString(
                        isProgressing
                                ? R.plurals.netdisk_downloading_cache_notification_content_multi
                                : R.plurals.netdisk_download_cache_notification_content_multi,
                        totalCount, fileName,
                        totalCount);
            }
        } else {
            if (isSave) {
                content = context.getString(
                        isProgressing
                                ? R.string.netdisk_downloading_save_notification_content_single
                                : R.string.netdisk_download_save_notification_content_single,
                        fileName, savePath);

            } else {
                content = context.getString(
                        isProgressing
                                ? R.string.netdisk_downloading_cache_notification_content_single
                                : R.string.netdisk_download_cache_notification_content_single,
                        fileName);
            }
        }
        return content;
    }

    /**
     * 构造摘要内容；
     *
     * @param isSave 是否是另存为；
     * @return 摘要内容
     */
    private String buildSummaryContent(int downloadedCount, int failCount, int cancelCount,
                                       boolean isSave) {
        if (context == null) {
            return null;
        }
        String content = null;
        Resources res = context.getResources();
        if (res == null) {
            return null;
        }
        // Picks the text by counts: any success goes to buildDownloadedSummary; otherwise
        // failures, with a cancel fragment if some were cancelled; otherwise cancels only. All
        // three at zero leaves the result null. Example: 0, 2, 1 gives the no-success text for 2
        // failures with a one-cancel fragment.
        if (downloadedCount > 0) {
            content = buildDownloadedSummary(res, downloadedCount, failCount, cancelCount, isSave);
        } else if (failCount > 0) {
            // 成功为0，部分失败
            if (cancelCount > 0) {
                String cancelContent = res.getQuantityString(
                        R.plurals.netdisk_notification_content_cancel, cancelCount, cancelCount);
                content = res.getQuantityString(
                        isSave
                                ? R.plurals.netdisk_downloaded_save_notification_content_no_success
                                : R.plurals.netdisk_downloaded_cache_notification_no_success,
                        failCount, failCount, cancelContent);

            } else {
                // 成功为0，全部失败
                content = res.getQuantityString(
                        isSave
                                ? R.plurals.netdisk_downloaded_save_notification_content_all_fail
                                : R.plurals.netdisk_downloaded_cache_notification_all_fail,
                        failCount, failCount);
            }
        } else {
            if (cancelCount > 0) {
                // 成功为0，全部取消
                content = res.getQuantityString(
                        isSave
                                ? R.plurals.netdisk_downloaded_save_notification_content_all_cancel
                                : R.plurals.netdisk_downloaded_cache_notification_all_cancel,
                        cancelCount, cancelCount);
            }
        }
        return content;
    }

    /**
     * 构造成功下载的摘要；
     *
     * @param res            Resources
     * @param downloadCount  下载成功数量
     * @param notDownloadNum 下载失败的数量
     * @param cancelCount    取消的数量
     * @param isSave         是否是另存为
     * @return 成功下载的摘要；
     */
    private String buildDownloadedSummary(Resources res, int downloadCount,
                                          int notDownloadNum, int cancelCount, boolean isSave) {
        // The cancel fragment is built up front even when cancelCount is 0, but it is used only
        // when some tasks were cancelled.
        String summary = null;
        // 部分成功，部分取消
        String cancelContent = res.getQuantityString(
                R.plurals.netdisk_notification_content_cancel, cancelCount, cancelCount);
        String notDownloadContent;
        // Failed tasks add a fail fragment, joined with the cancel fragment when there are
        // cancels, into the partial-success text.
        if (notDownloadNum > 0) {
            // 部分成功，部分失败
            if (cancelCount > 0) {
                notDownloadContent = res.getQuantityString(
                        R.plurals.netdisk_notification_content_fail_and_cancel, notDownloadNum,
                        notDownloadNum, cancelContent);
            } else {
                notDownloadContent = res.getQuantityString(
                        R.plurals.netdisk_notification_content_fail, notDownloadNum, notDownloadNum);
            }
            summary = res.getQuantityString(
                    isSave
                            ? R.plurals.netdisk_downloaded_save_notification_content_success
                            : R.plurals.netdisk_downloaded_cache_notification_success,
                    downloadCount, downloadCount, notDownloadContent);
        } else {
            // 全部成功，部分取消
            if (cancelCount > 0) {
                summary = res.getQuantityString(
                        isSave
                                ? R.plurals.netdisk_downloaded_save_notification_content_success
                                : R.plurals.netdisk_downloaded_cache_notification_success,
                        downloadCount, downloadCount, cancelContent);
            } else {
                // 全部成功
                summary = res.getQuantityString(
                        isSave
                                ?R.plurals.netdisk_downloaded_save_notification_content_all_success
                                : R.plurals.netdisk_downloaded_cache_notification_all_success,
                        downloadCount, downloadCount);
            }
        }
        return summary;
    }

    /**
     * 根据全路径得到文件夹的名称；
     *
     * @param fullPath 全路径
     * @return 文件夹名称；
     */
    private String getParentDirName(String fullPath) {
        if (fullPath == null) {
            return "";
        }
        // The path is first turned into its display form, then the name of the folder holding the
        // file is cut out.
        fullPath = PathManager.getInstance().getDisplayPathName(fullPath);
        String dirName = "";
        String splitChar = File.separator;
        // Example: /a/b/c.txt gives /a/b, then b. A path with no separator, or only a leading one,
        // gives an empty string; /b/c.txt keeps /b because its only remaining separator is at
        // index 0.
        int endIndex = fullPath.lastIndexOf(splitChar);
        if (endIndex > 0) {
            dirName = fullPath.substring(0, endIndex);
            int startIndex = dirName.lastIndexOf(splitChar);
            if (startIndex > 0 && ++startIndex < dirName.length()) {
                dirName = dirName.substring(startIndex);
            }
        }
        return dirName;
    }

    // The names by which the download list (DownloadManager) reports to the notifications.

    public void insertDownloadTask(int index, DownloadItem2 item) {
        addDownloadTask(index, item);
    }

    public void onTaskStarted(DownloadItem2 item, int downloadingCount) {
        sendProgressNotification(item, downloadingCount);
    }

    public void showProgress(int downloadingCount, int waitingCount, DownloadItem2 item) {
        // The waiting count lands in changeNotification's downloadSize parameter, so zero
        // downloading and zero waiting means the batch is done.
        changeNotification(downloadingCount, waitingCount, item);
    }

    public void onTaskFailed(DownloadItem2 item) {
        addFailTask(item);
    }

    /** A paused task is settled for this batch, like a cancelled one. */
    public void onTaskPaused(DownloadItem2 item) {
        addCancelTask(item);
    }

    /** A resumed task runs again, so it no longer counts as failed or cancelled. */
    public void onTaskResumed(DownloadItem2 item) {
        // Save-as cancel entries are removed by equals, cache ones by fileId, matching how each
        // batch looks tasks up.
        removeFailTask(item);
        if (item != null) {
            if (item.operationType == OPERATION_SAVE_AS) {
                saveCancelTasks.remove(item);
            } else if (item.operationType == OPERATION_CACHE) {
                cacheCancelTasks.remove(findSameTask(cacheCancelTasks, item));
            }
        }
    }

    public boolean isAllFinished(boolean isSave) {
        return areAllTasksSettled(isSave);
    }

    /**
     * Shows the summary for one batch and clears it.
     */
    public void showCompleted(boolean isSave) {
        refreshNotification(isSave);
    }

    public void updateNotification() {
        refreshNotifications();
    }

    public void setDownloadedSize(long size, boolean isSave) {
        setDownloadedFileSize(size, isSave);
    }

    public void addDownloadedSize(long size, boolean isSave) {
        addDownloadedFileSize(size, isSave);
    }

    /**
     * Empties both batches but leaves any shown notification in place.
     */
    public void clearAll() {
        resetAllTasks();
    }
}
