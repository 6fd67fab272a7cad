/*
 * Runs one request against a cloud save-file task, with the request picked by requestType: create,
 * update with an action, delete with or without files, or a status query. Each request builds a
 * call on the DriveExpand that runTask gets, runs it synchronously, copies the result into the
 * SaveFileItem, and updates SaveFileCloudManager's lists and the database. A finally block then
 * asks the manager to run its next queued tasks of the same kind. The deal* methods map failures
 * to fail codes and item status 4. Update and query outcomes are reported as analytics events. The
 * helpers dereference saveFileTaskItem directly and rely on runTask's null check having passed.
 */
package unnamed;

import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.cloud.drive.expand.model.CloudTask;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;

/**
 * Task to handle save file tasks
 *
 */
public class SaveFileTask implements TaskObject {
    /**
     * Within this class, operationType is only written to the log. The request that runs is chosen
     * from requestType alone.
     */
    public int operationType;
    public int requestType;
    public SaveFileItem saveFileTaskItem;

    /**
     * SaveFileTask constructor
     *
     * @param operationType task operation type.
     * @param requestType task request type.
     * @param item save file task item.
     */
    public SaveFileTask(int operationType, int requestType, SaveFileItem item) {
        this.operationType = operationType;
        this.saveFileTaskItem = item;
        this.requestType = requestType;
    }

    /**
     * Exceptions that escape doTask are caught and logged, so the task runner never sees them. The
     * finally block still runs after the early returns for a null DriveExpand.
     */
    @Override
    public void runTask() {
        try {
            if (saveFileTaskItem == null) {
                FilesLogger.e("SaveFileTask", "saveFileTaskItem is null.");
                return;
            }
            FilesLogger.i("SaveFileTask", "runTask start. operationType: " + operationType + " requestType: " + requestType
                    + " taskName: " + saveFileTaskItem.getTaskName());

            DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.e("SaveFileTask", "DriveExpand is NULL.");
                return;
            }
            doTask(driveExpand);
            FilesLogger.i("SaveFileTask", "runTask end.");
        } catch (Exception ex) {
            FilesLogger.i("SaveFileTask", "runTask error: " + ex.toString());
        } finally {
            if (saveFileTaskItem != null) {
                // The status is read after the request has updated the item. A status of 0 then
                // starts a cloud sync with argument 1, and every run with an item stamps the last
                // run time.
                if (saveFileTaskItem.getTaskStatus() == 0) {
                    CloudSyncOperator.getInstance().startSync(1);
                }
                saveFileTaskItem.setLastRunTime(System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onCancelTask() {
        FilesLogger.i("SaveFileTask", "onCancel.");
    }

    public final void doTask(DriveExpand driveExpand) {
        // requestType 1 creates the task, 2, 3 and 4 update it with the actions "retry", "resume"
        // and "pause", 5 deletes the task only, 6 deletes it with its files, and 7 queries it. Any
        // other value is only logged.
        switch (requestType) {
            case 1:
                doCreateTask(driveExpand);
                break;

            case 2:
                doUpdateTask(driveExpand, "retry");
                break;

            case 3:
                doUpdateTask(driveExpand, "resume");
                break;

            case 4:
                doUpdateTask(driveExpand, "pause");
                break;

            case 5:
                doDeleteTask(driveExpand, false);
                break;

            case 6:
                doDeleteTask(driveExpand, true);
                break;

            case 7:
                doGetTask(driveExpand);
                break;

            default:
                FilesLogger.i("SaveFileTask", "doTask operationType: ");
                break;
        }
    }

    /**
     * Returns true, after stopping the item and saving it, only in two cases: task type 2 with
     * HTTP 400 and code "4002", or task type 1 with HTTP 403 and code "4959". The caller then
     * skips the retrying path in dealUpdateException.
     */
    public final boolean handleNonRetryableError(Exception ex) {
        boolean isUnsupportedFile = (saveFileTaskItem.getTaskType() == 2
                && CloudUtil.isErrorCodeMatchHttp(HttpURLConnection.HTTP_BAD_REQUEST, "4002", ex));
        boolean isPeerFileChange = (saveFileTaskItem.getTaskType() == 1
                && CloudUtil.isErrorCodeMatchHttp(HttpURLConnection.HTTP_FORBIDDEN, "4959", ex));
        if (isUnsupportedFile || isPeerFileChange) {
            SaveFileCloudManager.getInstance().stopSaveFile(saveFileTaskItem);
            DatabaseUtil.getInstance().updateSaveFileTaskInfo(saveFileTaskItem);
            return true;
        }
        return false;
    }

    public final void doCreateTask(DriveExpand driveExpand) {
        try {
            FilesLogger.i("SaveFileTask", "doCreateTask");
            SaveFileCloudManager.getInstance().createCloudTask(driveExpand, saveFileTaskItem);
        } catch (Exception ex) {
            // Any creation failure cancels the item with fail code "5003". No HTTP code is
            // inspected here.
            dealCreateException(ex);
        } finally {
            // This runs on success and failure alike, so one failed creation never stalls the
            // create queue.
            SaveFileCloudManager.getInstance().executeSaveFileTasks();
        }
    }

    public final void dealCreateException(Exception ex) {
        FilesLogger.e("SaveFileTask", "dealCreateException: " + ex.toString());
        saveFileTaskItem.setFailCode("5003");
        SaveFileCloudManager.getInstance().setTransferCancelled(saveFileTaskItem);
        DatabaseUtil.getInstance().updateSaveFileTaskInfo(saveFileTaskItem);
    }

    /**
     * A failed delete still drops the item from the delete list and the database, so the local
     * record goes away even when the server call did not succeed.
     */
    public final void dealDeleteRecordException(Exception ex) {
        FilesLogger.e("SaveFileTask", "dealDeleteRecordException: " + ex.toString());
        SaveFileCloudManager.getInstance().removeFromDeleteRunList(saveFileTaskItem);
        DatabaseUtil.getInstance().deleteSaveFileTaskInfo(saveFileTaskItem);
    }

    /**
     * On success, the server's view of the task is copied into the item, the item is stopped and
     * saved, and the event reports result 0 with "success". On any exception, the event reports
     * result 3 with the exception text.
     */
    public final void doUpdateTask(DriveExpand driveExpand, String action) {
        int result = 0;
        String message = "success";
        try {
            FilesLogger.i("SaveFileTask", "doUpdateTask");
            String fields = HiDiskCommonUtil.getTaskFields(saveFileTaskItem.getTaskType(), true);
            DriveExpand.CloudTasks.Update update = driveExpand.cloudTasks().update(saveFileTaskItem.getTaskId(), fields);
            update.setAction(action);
            CloudTask task = new SyncDriveRequest<>(update).execute();
            SaveFileCloudManager.getInstance().transferCloudTaskToModel(task, saveFileTaskItem, true);
            SaveFileCloudManager.getInstance().stopSaveFile(saveFileTaskItem);
            DatabaseUtil.getInstance().updateSaveFileTaskInfo(saveFileTaskItem);

        } catch (Exception ex) {
            FilesLogger.e("SaveFileTask", "dealUpdateException: " + ex.toString());
            result = 3;
            message = ex.toString();
            // Errors that cannot be retried are settled by handleNonRetryableError. All other
            // errors go through dealUpdateException, which pauses and retries.
            if (!handleNonRetryableError(ex)) {
                dealUpdateException(ex);
            }
        } finally {
            SaveFileCloudManager.getInstance().executeSaveFileTasks();
            // The update event runs after the next queued task has been triggered.
            // reportUpdateEvent sends it only while the item asks for update reporting.
            reportUpdateEvent(result, message);
        }
    }

    /**
     * Order matters here. The two HTTP 404 codes, or else "5001", set a first fail code, and
     * dealServerException may then overwrite it. For example, HTTP 503 leaves "5001" with status
     * 4, and a type-2 task that gets HTTP 403 with code "4944" ends with "26004944". The item is
     * paused and saved before retryFailedItem is asked to run it again.
     */
    public final void dealUpdateException(Exception ex) {
        if (CloudUtil.isErrorCodeMatchHttp(HttpURLConnection.HTTP_NOT_FOUND, "26084041", ex)) {
            saveFileTaskItem.setFailCode("5004");
        } else if (CloudUtil.isErrorCodeMatchHttp(HttpURLConnection.HTTP_NOT_FOUND, "26004041", ex)) {
            saveFileTaskItem.setFailCode("26001012");
        } else {
            saveFileTaskItem.setFailCode("5001");
        }
        dealServerException(ex);
        SaveFileCloudManager.getInstance().pauseItem(saveFileTaskItem);
        DatabaseUtil.getInstance().updateSaveFileTaskInfo(saveFileTaskItem);

        // 重试
        SaveFileCloudManager.getInstance().retryFailedItem(saveFileTaskItem);
    }

    /**
     * The first fetch asks for the narrower field set. Only a status of 0 or 4 triggers a second
     * fetch with all fields, whose result replaces the first one. For any other status, the narrow
     * result is copied into the item as it is.
     */
    public final void doGetTask(DriveExpand driveExpand) {
        int result = 0;
        String message = "success";
        try {
            FilesLogger.i("SaveFileTask", "doGetTask");
            String milestoneFields = HiDiskCommonUtil.getTaskFields(saveFileTaskItem.getTaskType(), false);
            DriveExpand.CloudTasks.Get get = driveExpand.cloudTasks().get(saveFileTaskItem.getTaskId(), milestoneFields);
            CloudTask task = new SyncDriveRequest<>(get).execute();

            if ((task.getStatus() == 0) || (task.getStatus() == 4)) {
                String allFields = HiDiskCommonUtil.getTaskFields(saveFileTaskItem.getTaskType(), true);
                DriveExpand.CloudTasks.Get getAll = driveExpand.cloudTasks().get(saveFileTaskItem.getTaskId(), allFields);
                task = new SyncDriveRequest<>(getAll).execute();
            }
            SaveFileCloudManager.getInstance().transferCloudTaskToModel(task, saveFileTaskItem, true);
            FilesLogger.i("SaveFileTask", "doGetTask status: " + saveFileTaskItem.getTaskStatus() + " failCode: "
                    + saveFileTaskItem.getFailCode() + " saveNums" + saveFileTaskItem.getFileCount());
            SaveFileCloudManager.getInstance().moveToTransferList(saveFileTaskItem);
            DatabaseUtil.getInstance().updateSaveFileTaskInfo(saveFileTaskItem);

            // The success event and the retry request both come after the item has been moved to
            // the transfer list and saved, so they see the updated status and fail code.
            reportSuccessResult();
            SaveFileCloudManager.getInstance().retryFailedItem(saveFileTaskItem);
        } catch (Exception ex) {
            result = 3;
            message = ex.toString();
            dealGetTaskException(ex);
        } finally {
            // Both run even after a failure. reportQueryEvent clears its flag, so each item
            // reports its query at most once.
            SaveFileCloudManager.getInstance().executeQueryTasks();
            reportQueryEvent(result, message);
        }
    }

    public final void dealGetTaskException(Exception ex) {
        FilesLogger.e("SaveFileTask", "dealGetTaskException: " + ex.toString());

        // Only the two HTTP 404 codes change the fail code and set status 4 here. Any other error
        // keeps its earlier fail code unless dealServerException sets one, and the item is still
        // moved and saved.
        if (CloudUtil.isErrorCodeMatchHttp(HttpURLConnection.HTTP_NOT_FOUND, "26084041", ex)) {
            saveFileTaskItem.setFailCode("5004");
            SaveFileCloudManager.getInstance().setItemStatus(
                    saveFileTaskItem, 4);
        } else if (CloudUtil.isErrorCodeMatchHttp(HttpURLConnection.HTTP_NOT_FOUND, "26004041", ex)) {
            saveFileTaskItem.setFailCode("26001012");
            SaveFileCloudManager.getInstance().setItemStatus(
                    saveFileTaskItem, 4);
        }
        dealServerException(ex);
        SaveFileCloudManager.getInstance().moveToTransferList(saveFileTaskItem);
        DatabaseUtil.getInstance().updateSaveFileTaskInfo(saveFileTaskItem);
    }

    /**
     * On success, the local record is removed only after the server delete returns. includeFiles
     * is passed to the server call unchanged.
     */
    public final void doDeleteTask(DriveExpand driveExpand, boolean includeFiles) {
        try {
            FilesLogger.i("SaveFileTask", "doDeleteTask: " + saveFileTaskItem.getTaskName());
            DriveExpand.CloudTasks.Delete delete = driveExpand.cloudTasks().delete(saveFileTaskItem.getTaskId());
            delete.setIncludeFiles(includeFiles);
            new SyncDriveRequest<>(delete).execute();

            SaveFileCloudManager.getInstance().removeFromDeleteRunList(saveFileTaskItem);
            DatabaseUtil.getInstance().deleteSaveFileTaskInfo(saveFileTaskItem);
        } catch (Exception ex) {
            dealDeleteRecordException(ex);
        } finally {
            SaveFileCloudManager.getInstance().executeDeleteTasks();
        }
    }

    /**
     * HTTP 503 always sets status 4 with fail code "5001". For other errors, task type 1 returns
     * with nothing changed, and other task types go on to the specific-code table.
     */
    public final void dealServerException(Exception ex) {
        if (CloudUtil.isErrorCodeInHttp(HttpURLConnection.HTTP_UNAVAILABLE, ex)) {
            SaveFileCloudManager.getInstance().setItemStatus(
                    saveFileTaskItem, 4);
            saveFileTaskItem.setFailCode("5001");
        } else {
            if (saveFileTaskItem.getTaskType() == 1) {
                return;
            }

            dealSpecificErrorCodes(ex);
        }
    }

    /**
     * Maps five HTTP 403 or 404 error codes to status 4 and a fail code. The first match wins, and
     * an error matching none of them leaves the item as it was.
     */
    public final void dealSpecificErrorCodes(Exception ex) {
    	if (CloudUtil.isErrorCodeMatchHttp(HttpURLConnection.HTTP_FORBIDDEN, "4944", ex)) {
            SaveFileCloudManager.getInstance().setItemStatus(
                    saveFileTaskItem, 4);
            saveFileTaskItem.setFailCode("26004944");
        } else if (CloudUtil.isErrorCodeMatchHttp(HttpURLConnection.HTTP_FORBIDDEN, "4942", ex)) {
            SaveFileCloudManager.getInstance().setItemStatus(
                    saveFileTaskItem, 4);
            saveFileTaskItem.setFailCode("26084942");
        } else if (CloudUtil.isErrorCodeMatchHttp(HttpURLConnection.HTTP_NOT_FOUND, "4045", ex)) {
            SaveFileCloudManager.getInstance().setItemStatus(
                    saveFileTaskItem, 4);
            saveFileTaskItem.setFailCode("26084045");
        } else if (CloudUtil.isErrorCodeMatchHttp(HttpURLConnection.HTTP_NOT_FOUND, "4050", ex)) {
            SaveFileCloudManager.getInstance().setItemStatus(
                    saveFileTaskItem, 4);
            saveFileTaskItem.setFailCode("26084050");
        } else if (CloudUtil.isErrorCodeMatchHttp(HttpURLConnection.HTTP_FORBIDDEN, "4943", ex)) {
            SaveFileCloudManager.getInstance().setItemStatus(
                    saveFileTaskItem, 4);
            saveFileTaskItem.setFailCode("26084943");

        }
    }

    /**
     * A LinkedHashMap keeps the fields in the order they are inserted here, and every value is
     * turned into a string before it is added.
     */
    public final void reportTaskEvent(int result, String message, String eventId) {
        LinkedHashMap<String, String> eventInfo = new LinkedHashMap<>();
        eventInfo.put("task_id", saveFileTaskItem.getTaskId());
        eventInfo.put("task_name", saveFileTaskItem.getTaskName());
        eventInfo.put("parent_name", saveFileTaskItem.getParentName());
        eventInfo.put("parent_id", saveFileTaskItem.getParentId());
        eventInfo.put("fileCount", String.valueOf(saveFileTaskItem.getFileCount()));
        eventInfo.put("task_status", String.valueOf(saveFileTaskItem.getTaskStatus()));
        eventInfo.put("task_channel", String.valueOf(saveFileTaskItem.getTaskChannel()));
        eventInfo.put("failure_code", saveFileTaskItem.getFailCode());
        eventInfo.put("request_type", String.valueOf(requestType));
        AnalyticsReporter.reportEvent(result, message, null, eventId, eventInfo);
    }

    public final void reportQueryEvent(int result, String message) {
        if (!saveFileTaskItem.isNeedReportQuery()) {
            return;
        }
        // The flag is cleared before the report is sent, so a later query of the same item does
        // not report again.
        saveFileTaskItem.setNeedReportQuery(false);
        reportTaskEvent(result, message, "savefile_task_query");
    }

    /**
     * Unlike reportQueryEvent, this leaves the flag set, so every update of a flagged item reports
     * again.
     */
    public final void reportUpdateEvent(int result, String message) {
        if (!saveFileTaskItem.isNeedReportUpdate()) {
            return;
        }
        reportTaskEvent(result, message, "savefile_task_update");
    }

    /**
     * Reports HTTP 200 "success" only when the status is 0 or 4 and update reporting is still
     * requested.
     */
    public final void reportSuccessResult() {
        if ((saveFileTaskItem.getTaskStatus() != 0)
                && (saveFileTaskItem.getTaskStatus() != 4)) {
            return;
        }

        if (!saveFileTaskItem.isNeedReportUpdate()) {
            return;
        }

        reportTaskEvent(HttpURLConnection.HTTP_OK, "success", "savefile_task_update_result");
    }
}
