/*
 * Rebuilds the list of cloud save-file tasks. runTask may first reload them from the local
 * database, then mergeData pages through cloud tasks via DriveExpand, overlays local running,
 * deleted and downloaded state, and sorts each task into the lists and maps below. Those are
 * handed to TaskDbManager and written back to the local tables. The handler gets what=1 before a
 * local reload and what=2 when items are available. TaskDbManager's query-running flag covers the
 * whole run; the finally block always starts the save task, refreshes the UI and reports the
 * counters and timings, even after an error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.cloud.drive.expand.model.CloudTask;
import com.huawei.hidisk.cloud.drive.expand.model.CloudTaskList;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SaveFileQueryTask implements TaskObject {
    private static final String TAG = "QuerySaveFileTask";

    private static final int ERROR_LOAD_DATA = 5;

    /**
     * Non-finished tasks of taskType 2; normalTasks holds non-finished tasks of any other type,
     * and waitingTasks holds tasks with status 0.
     */
    public CopyOnWriteArrayList<CloudTaskInfo> specialTasks = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList<CloudTaskInfo> normalTasks = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList<CloudTaskInfo> waitingTasks = new CopyOnWriteArrayList<>();

    /**
     * Task ids with status 1, 2 or 5; failedTaskMap holds ids with status 3 or 4.
     */
    public ConcurrentHashMap<String, CloudTaskInfo> runningTaskMap = new ConcurrentHashMap<>();

    public ConcurrentHashMap<String, CloudTaskInfo> failedTaskMap = new ConcurrentHashMap<>();

    /**
     * Counts every task returned by the cloud, including ones later skipped as invalid or deleted.
     */
    public int allNums = 0;

    public int finishNums = 0;

    public int runNums = 0;

    public int failNums = 0;

    public int pauseNums = 0;

    // start time
    public long loadStartTime = 0;

    // query time
    public long queryStartTime = 0;

    /**
     * reportStatistics subtracts these timestamps pairwise; a timestamp whose step is never
     * reached stays 0.
     */
    public long queryEndTime = 0;

    public long updateEndTime = 0;

    /**
     * 0 when all went well; ERROR_LOAD_DATA comes from the local load or runTask, 3 from
     * mergeData, and the last failure wins.
     */
    public int errorCode = 0;

    public String errorMessage;

    public WeakReference<Handler> handlerRef;

    /**
     * Filled by buildWhereClause before the local query; both stay null when no type filter
     * applies.
     */
    public String whereClause = null;

    public String[] whereArgs = null;

    public SaveFileQueryTask(Handler handler) {
        this.handlerRef = new WeakReference<>(handler);
    }

    @Override
    public void runTask() {
        try {
            loadStartTime = System.currentTimeMillis();
            TaskDbManager.getInstance().setQueryRunning(true);
            FilesLogger.i(TAG, "runTask start.");
            // The local reload is skipped when TaskDbManager already holds transfer items or the
            // app is busy; mergeData runs in either case.
            if (!TaskDbManager.getInstance().hasTransferItems() && !AppUtils.isBusy()) {
                loadDataFromLocal();
            }
            mergeData();
            FilesLogger.i(TAG, "runTask end.");
        } catch (Exception e) {
            FilesLogger.e(TAG, "runTask error: " + e.toString());
            errorCode = ERROR_LOAD_DATA;
            errorMessage = e.toString();
        } finally {
            TaskDbManager.getInstance().setQueryRunning(false);
            // Runs after the flag is cleared, so the save task starts with the query marked as
            // finished.
            TaskDbManager.getInstance().startSaveFileTask();
            notifyResult(false);
            TaskDbManager.getInstance().refreshSaveFileUI();
            reportStatistics();
        }

    }

    @Override
    public void onCancelTask() {
        FilesLogger.i(TAG, "onCancelTask");
    }

    public final void loadDataFromLocal() {
        try {
            FilesLogger.i(TAG, "loadDataFromLocal");
            // what=1 goes out before TaskDbManager is cleared and reloaded.
            notifyResult(true);

            TaskDbManager.getInstance().clearAll();
            buildWhereClause();
            // The return value is unused; the hasTransferItems check that follows decides whether
            // what=2 is sent.
            DatabaseUtil.getInstance()
                    .querySaveFileTasks(whereClause, whereArgs, "createTime desc");

            if (TaskDbManager.getInstance().hasTransferItems()) {
                notifyResult(false);
            }
            TaskDbManager.getInstance().refreshSaveFileUI();
        } catch (Exception e) {
            FilesLogger.e(TAG, "loadDataFromLocal error: " + e.toString());
            errorCode = ERROR_LOAD_DATA;
            errorMessage = e.toString();
        }
    }

    public final void mergeData() {
        try {
            // True until the collected lists have been handed to TaskDbManager; this keeps that
            // hand-over to a single time, either after the first suitable page or after paging
            // ends.
            boolean isClear = true;
            queryStartTime = System.currentTimeMillis();
            HashMap<String, CloudTaskInfo> runningMap = TaskDbManager.getInstance()
                    .getWaitingAndRunningSaveMap();
            HashMap<String, CloudTaskInfo> deleteTaskMap = TaskDbManager.getInstance()
                    .getDeleteWaitingAndRunningMap();
            HashMap<String, CloudTaskInfo> downloadTaskMap = TaskDbManager.getInstance()
                    .getFilteredTransferMap();
            DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();

            if (driveExpand != null) {
                List<CloudTask> cloudTasks;
                DriveExpand.CloudTasks.List request = driveExpand.cloudTasks()
                        .list("cursor,taskList");

                // set query pagesize
                request.setPageSize(100);
                request.setOrderBy("createdTime desc");
                setQueryFilter(request);

                String cursor;
                do {
                    // A busy app aborts mid-paging, before the database rewrite, leaving
                    // queryEndTime at 0.
                    if (AppUtils.isBusy()) {
                        return;
                    }
                    CloudTaskList cloudTaskList = new SyncDriveRequest<>(request).execute();
                    cloudTasks = cloudTaskList.getTaskList();
                    cursor = cloudTaskList.getCursor();
                    request.setCursor(cursor);
                    allNums += cloudTasks.size();
                    FilesLogger.i(TAG, "query list size: " + cloudTasks.size());
                    for (CloudTask task : cloudTasks) {
                        CloudTaskInfo info = convertTask(task);
                        if (info != null && !TextUtils.isEmpty(info.getTaskId())) {
                            // Tasks deleted locally are dropped even if the cloud still lists
                            // them.
                            if (deleteTaskMap.containsKey(info.getTaskId())) {
                                continue;
                            }
                            // For non-finished tasks also known locally, local status and progress
                            // win; for example, cloud status 3 with local status 1 and progress 40
                            // yields 1 and 40, so the task lands in runningTaskMap.
                            if (runningMap.containsKey(info.getTaskId())
                                    && info.getTaskStatus() != 0) {
                                CloudTaskInfo runningTaskInfo = runningMap.get(info.getTaskId());
                                info.setTaskStatus(runningTaskInfo.getTaskStatus());
                                info.setProgress(runningTaskInfo.getProgress());
                            }
                            if (downloadTaskMap.containsKey(info.getTaskId())) {
                                CloudTaskInfo downloadTaskInfo = downloadTaskMap.get(info.getTaskId());
                                info.setThumbnailPath(downloadTaskInfo.getThumbnailPath());
                            }

                            TaskDbManager.getInstance().mergeExistingTaskState(info);

                            classifyTask(info);
                        }
                    }
                    // Hands over the lists collected so far once, on the first page where
                    // TaskDbManager has no transfer items and the app is not busy.
                    if (!TaskDbManager.getInstance().hasTransferItems() && isClear
                            && !AppUtils.isBusy()) {
                        TaskDbManager.getInstance().clearQueryAndTransferLists();
                        TaskDbManager.getInstance()
                                .setTransferLists(specialTasks, normalTasks, waitingTasks,
                                        runningTaskMap, failedTaskMap);
                        if (TaskDbManager.getInstance().hasTransferItems()) {
                            notifyResult(false);
                        }
                        isClear = false;
                    }
                    TaskDbManager.getInstance().refreshSaveFileUI();
                } while (!TextUtils.isEmpty(cursor));

                queryEndTime = System.currentTimeMillis();

                runningMap.clear();
                deleteTaskMap.clear();
                if (AppUtils.isBusy()) {
                    return;
                }
                // If no page qualified for the hand-over, the complete lists are handed over now.
                if (isClear) {
                    TaskDbManager.getInstance().clearQueryAndTransferLists();
                    TaskDbManager.getInstance()
                            .setTransferLists(specialTasks, normalTasks, waitingTasks,
                                    runningTaskMap, failedTaskMap);
                }
                // Both tables are emptied and then refilled from the three lists; only waiting
                // tasks have their attachments stored as items.
                DatabaseUtil.getInstance().deleteAllSaveFileTaskItemRecord();
                DatabaseUtil.getInstance().deleteAllSaveFileItemRecord();

                // Insert special files list into the table
                DatabaseUtil.getInstance().insertSaveFileTasks(specialTasks);

                // Insert normal files list into the table
                DatabaseUtil.getInstance().insertSaveFileTasks(normalTasks);

                // Insert waiting files list into the table
                DatabaseUtil.getInstance().insertSaveFileTasks(waitingTasks);

                for (CloudTaskInfo info : waitingTasks) {
                    ArrayList<Attachment2> items = info.getAttachments();
                    if (items == null || items.size() == 0) {
                        continue;
                    }
                    DatabaseUtil.getInstance().insertSaveFileItems(items);
                }
            } else {
                FilesLogger.e(TAG, "DriveExpand is NULL.");
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "mergeData error: " + e.toString());
            errorCode = 3;
            errorMessage = e.toString();
        } finally {
            updateEndTime = System.currentTimeMillis();
        }
    }

    /**
     * Filters the local query to taskType 2 when only smart save is enabled, and to taskType 1
     * when only photo cloud sync is enabled; with both on or both off there is no filter.
     */
    public final void buildWhereClause() {
        if (!TaskExecutor3.isPhotoCloudSyncEnabled() && TaskExecutor3.isSmartSaveEnabled()) {
            whereClause = "taskType = ?";
            whereArgs = new String[]{String.valueOf(2)};
        } else if (TaskExecutor3.isPhotoCloudSyncEnabled() && !TaskExecutor3.isSmartSaveEnabled()) {
            whereClause = "taskType = ?";
            whereArgs = new String[]{String.valueOf(1)};
        } else {
            whereClause = null;
            whereArgs = null;
        }
    }

    /**
     * runNums counts every call with status 1, 2 or 5, even for ids already mapped; remove(taskId,
     * info) deletes an entry only if its value equals info.
     */
    public final void updateRunningTask(int status, String taskId, CloudTaskInfo info) {
        if (status == 1 || status == 5 || status == 2) {
            runNums++;
            if (!runningTaskMap.containsKey(taskId)) {
                runningTaskMap.put(taskId, info);
            }
        } else if (runningTaskMap.containsKey(taskId)) {
            runningTaskMap.remove(taskId, info);
        }
    }

    /**
     * Channel 4 is always excluded. Both features on gives taskType 1 or 2, photo sync alone gives
     * 1, and every other case, including both off, gives 2.
     */
    public final void setQueryFilter(DriveExpand.CloudTasks.List request) {
        if (TaskExecutor3.isPhotoCloudSyncEnabled() && TaskExecutor3.isSmartSaveEnabled()) {
            request.setQueryParam("channel != 4 and ( taskType = 1 or taskType = 2 )");
        } else if (TaskExecutor3.isPhotoCloudSyncEnabled()) {
            request.setQueryParam("channel != 4 and taskType = 1");
        } else {
            request.setQueryParam("channel != 4 and taskType = 2");
        }
    }

    /**
     * Status 0 goes only to waitingTasks and increments finishNums; other statuses are split by
     * type and then update the running and failed maps.
     */
    public final void classifyTask(CloudTaskInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getTaskId())) {
            if (info.getTaskStatus() == 0) {
                waitingTasks.add(info);
                finishNums++;
            } else {
                if (info.getTaskType() == 2) {
                    specialTasks.add(info);
                } else {
                    normalTasks.add(info);
                }
                int status = info.getTaskStatus();
                String taskId = info.getTaskId();
                updateRunningTask(status, taskId, info);
                updateFailedTask(status, taskId, info);
            }
        }
    }

    /**
     * Status 3 counts as paused and status 4 as failed, and both keep the task in failedTaskMap;
     * any other status removes an entry equal to info.
     */
    public final void updateFailedTask(int status, String taskId, CloudTaskInfo info) {
        if (status == 3) {
            pauseNums++;
            if (!failedTaskMap.containsKey(taskId)) {
                failedTaskMap.put(taskId, info);
            }
        } else if (status == 4) {
            failNums++;
            if (!failedTaskMap.containsKey(taskId)) {
                failedTaskMap.put(taskId, info);
            }
        } else if (failedTaskMap.containsKey(taskId)) {
            failedTaskMap.remove(taskId, info);
        }
    }

    /**
     * Returns null for a null task or a null taskType, and mergeData then skips the task;
     * otherwise TaskDbManager fills a new CloudTaskInfo.
     */
    public final CloudTaskInfo convertTask(CloudTask task) {
        if (task == null) {
            return null;
        }
        if (task.getTaskType() == null) {
            FilesLogger.i(TAG, "taskType is not right");
            return null;
        }
        CloudTaskInfo info = new CloudTaskInfo();
        TaskDbManager.getInstance().transferCloudTaskToModel(task, info, false);
        return info;
    }

    /**
     * Durations are differences of the timestamps; for example, load 1000, query start 1300, query
     * end 2100 and update end 2400 give load_time 300, query_time 800 and update_db_time 300.
     */
    public final void reportStatistics() {
        long loadDataTime = queryStartTime - loadStartTime;
        long queryDataTime = queryEndTime - queryStartTime;
        long updateDbTime = updateEndTime - queryEndTime;
        FilesLogger.i(TAG,
                " runNum: " + runNums + " failNum: " + failNums + " pauseNum: " + pauseNums);
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("all_nums", String.valueOf(allNums));
        mapValue.put("run_nums", String.valueOf(runNums));
        mapValue.put("fail_nums", String.valueOf(failNums));
        mapValue.put("pause_nums", String.valueOf(pauseNums));
        mapValue.put("finsh_nums", String.valueOf(finishNums));
        mapValue.put("load_time", String.valueOf(loadDataTime));
        mapValue.put("query_time", String.valueOf(queryDataTime));
        mapValue.put("update_db_time", String.valueOf(updateDbTime));
        ReportUtils.reportEvent(errorCode, errorMessage, null, "savefile_task_query_all",
                mapValue);
    }

    /**
     * Sends what=1 when isCleanDb is true and what=2 otherwise; the message is dropped once the
     * handler has been collected.
     */
    public final void notifyResult(boolean isCleanDb) {
        Handler handler = (handlerRef == null) ? null : handlerRef.get();
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = isCleanDb ? 1 : 2;
            handler.sendMessage(msg);
        }
    }
}
