/*
 * Runs one lookup on a worker and reports each outcome to a Handler as a message whose what code
 * names the case. runTask picks the path from taskType. Type 3 checks a single file through
 * checkLocalFile, which falls back to queryFileExists on the cloud drive when the local database
 * has no row. Other types load a save task through querySaveFiles. resultCode and resultMessage
 * record the outcome along the way; together with the counts set by filterList, they go to
 * analytics in runTask's finally block, after the handler message.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.cloud.drive.expand.model.CloudTask;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class SaveFileQueryInsertTask implements TaskObject {
    private static final String TAG = "SaveFileQueryInsertTask";

    /**
     * Sent as the message object for failure and fallback results; stays empty unless setFilePath
     * is called before runTask.
     */
    public String filePath = "";

    /**
     * Starts as success and is overwritten by failing or notable branches; only the report methods
     * read it.
     */
    public int resultCode = 0;
    public String resultMessage = "success";

    /**
     * Set by filterList: totalNums is the list size before filtering and finishNums the entries
     * with a file id. Both stay 0 for type 3 tasks and feed reportOpenTask.
     */
    public int totalNums = 0;
    public int finishNums = 0;

    public int taskType;

    /**
     * May be null, in which case sendResult drops every message.
     */
    public Handler handler;

    /**
     * Holds a file id for type 3 tasks and a save task id otherwise.
     */
    public String queryId;

    public SaveFileQueryInsertTask(int taskType, String queryId, Handler handler) {
        this.taskType = taskType;
        this.handler = handler;
        this.queryId = queryId;
    }

    @Override
    public void onCancelTask() {
        FilesLogger.logInfo(TAG, "onCancel.");
    }

    @Override
    public void runTask() {
        try {
            FilesLogger.logInfo(TAG, "runTask start." + taskType + queryId);
            // task type 3 checks a single saved file, any other type queries the save task
            if (3 == taskType) {
                checkLocalFile();
                return;
            } else {
                querySaveFiles();
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "runTask error: " + e.toString());
            sendResult(4, 0, 0, filePath);
        } finally {
            if (3 == taskType) {
                reportOpenFile();
            } else {
                reportOpenTask();
            }
        }
    }

    /**
     * Keeps the entries with a non-empty file id and sorts them by their natural order; a null
     * list returns an empty one and leaves the counters alone. Example: 5 entries, 2 of them
     * without ids, give totalNums 5 and finishNums 3.
     */
    public final ArrayList<SaveFileInfo> filterList(ArrayList<SaveFileInfo> list) {
        ArrayList<SaveFileInfo> items = new ArrayList<SaveFileInfo>();
        if (list == null) {
            return items;
        }
        for (SaveFileInfo item : list) {
            if (!TextUtils.isEmpty(item.getFileId())) {
                items.add(item);
            }
        }
        totalNums = list.size();
        finishNums = items.size();
        Collections.sort(items);
        FilesLogger.logInfo(TAG, "fileterList list size: " + items.size());
        return items;
    }

    /**
     * Checks the local row in order. No row falls back to the cloud query, and a recycled row
     * sends what 6. A missing parent list, or a first parent id different from the account root
     * id, sends what 4 and starts a sync. An empty root id sends what 4 without a sync. Otherwise
     * what 5 carries the file info.
     */
    public final void checkLocalFile() {
        String query = "fileId = ?";
        String[] param = {queryId};
        ArrayList<CloudFileInfo> list = DatabaseUtil.getInstance().queryFilesInDefaultDir(query, param, false);
        if (list.size() == 0) {
            queryFileExists();
            return;
        }
        CloudFileInfo fileInfo = list.get(0);
        if (fileInfo.isRecycled()) {
            resultCode = 5;
            resultMessage = "file local delete";
            sendResult(6, 0, 0, null);
            return;
        }
        String queryCloudFile = "fileId = ?";
        String[] cloudParam = {fileInfo.getFileId()};

        ArrayList<String> listPath = DatabaseUtil.getInstance().queryCloudFileParentIdList(queryCloudFile,
                cloudParam);
        if (listPath.size() == 0) {
            // Here the message goes out before resultCode and resultMessage are set; the report in
            // runTask still sees the new values because it runs afterwards.
            sendResult(4, 0, 0, filePath);
            resultCode = 5;
            resultMessage = "path not exist";
            CloudSyncOperator.getInstance().startSync(1);
            return;
        }
        String rootId = AccountManager4.getInstance().getRootId();
        if (TextUtils.isEmpty(rootId)) {
            resultCode = 5;
            resultMessage = "rootid is null";
            sendResult(4, 0, 0, filePath);
            return;
        }
        if (!rootId.equals(listPath.get(0))) {
            resultCode = 5;
            resultMessage = "path not exist";
            sendResult(4, 0, 0, filePath);
            CloudSyncOperator.getInstance().startSync(1);
            return;
        }
        sendResult(5, 0, 0, fileInfo);
    }

    /**
     * Fetches the file's metadata from the cloud drive with a fixed field list and a synchronous
     * request. A null result or a recycled file sends what 6; a live file sends what 4 with
     * filePath and starts a sync. A 404 error with code 4041 also sends what 6, and any other
     * error sends what 4. resultCode stays 0 for answered cases and becomes 5 or 3 for a missing
     * client or an error.
     */
    public final void queryFileExists() {
        try {
            FilesLogger.logInfo(TAG, "queryFileIsExist");
            Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.logInfo(TAG, "drive is null.");
                resultCode = 5;
                resultMessage = "drive is null";
                sendResult(4, 0, 0, filePath);
                return;
            }
            Drive.Files files = driveExpand.files();
            Drive.Files.Get get = files.get(queryId);
            get = get.setFields("id,fileName,editedTime,recycledTime,createdTime,parentFolder,mimeType,recycled,"
                    + "directlyRecycled,onLineViewLink,smallThumbnailDownloadLink,version,contentVersion,size,sha256,"
                    + "md5,properties,attributes,operatedByMe,isRiskFile");
            SyncDriveRequest<File> syncDriveRequest = new SyncDriveRequest<File>(get);
            File fileData = syncDriveRequest.execute();
            if (fileData == null) {
                FilesLogger.logInfo(TAG, "queryFileIsExist file is null. ");
                resultCode = 0;
                resultMessage = "file is null";
                sendResult(6, 0, 0, null);
                return;
            }
            CloudFileInfo cloudFileInfo = ConflictChecker.toFileModel(fileData);
            if (cloudFileInfo.isRecycled()) {
                FilesLogger.logInfo(TAG, "queryFileIsExist file is recycle ");
                resultCode = 0;
                resultMessage = "file is delete";
                sendResult(6, 0, 0, null);
            } else {
                FilesLogger.logInfo(TAG, "queryFileIsExist end");
                resultCode = 0;
                resultMessage = "file is exist";
                sendResult(4, 0, 0, filePath);
                CloudSyncOperator.getInstance().startSync(1);
            }
        } catch (Exception e) {
            FilesLogger.logInfo(TAG, "queryFileIsExist error: " + e.toString());
            resultCode = 3;
            resultMessage = e.toString();
            if (CloudUtil.isErrorCodeMatchHttp(404, "4041", e)) {
                sendResult(6, 0, 0, null);
            } else {
                sendResult(4, 0, 0, filePath);
            }
        }
    }

    /**
     * Prefers the file list SaveFileCloudManager already holds for this task id. Only when that
     * item is absent or its list is empty does it fetch the task from the cloud and convert it
     * into a fresh item. Both success paths send what 3 with the filtered list. A 404 with code
     * 4041 sends what 7; other errors and a missing client send what 8 with filePath.
     */
    public final void querySaveFiles() {
        try {
            FilesLogger.logInfo(TAG, "querySaveFileTask");
            SaveFileItem item = SaveFileCloudManager.getInstance().getItemFromTransferByTaskId(queryId);
            if (item != null) {
                ArrayList<SaveFileInfo> fileList = item.getFileList();
                if (fileList != null && fileList.size() != 0) {
                    sendResult(3, 0, 0, filterList(fileList));
                    return;
                }
            }
            DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.logError(TAG, "DriveExpand is NULL.");
                resultCode = 5;
                resultMessage = "drive is null";
                // Reported to the handler like any other non-404 error.
                sendResult(8, 0, 0, filePath);
                return;
            }
            DriveExpand.CloudTasks.Get get = driveExpand.cloudTasks().get(queryId,
                    "channel,id,createdTime,name,failureCause,failureCode,refreshInterval,status,taskType,"
                            + "sharecopyDetails,downloadDetails");
            CloudTask task = new SyncDriveRequest<CloudTask>(get).execute();
            item = new SaveFileItem();
            SaveFileCloudManager.getInstance().transferCloudTaskToModel(task, item, true);

            ArrayList<SaveFileInfo> list = item.getFileList();
            FilesLogger.logInfo(TAG, "querySaveFileTask list size: " + list.size());

            sendResult(3, 0, 0, filterList(list));
        } catch (Exception e) {
            FilesLogger.logInfo(TAG, "querySaveFileTask error: " + e.toString());
            resultCode = 3;
            resultMessage = e.toString();
            if (CloudUtil.isErrorCodeMatchHttp(404, "4041", e)) {
                sendResult(7, 0, 0, null);
            } else {
                sendResult(8, 0, 0, filePath);
            }
        }
    }

    /**
     * obtainMessage fills a pooled message with the given fields and sendMessage queues it on the
     * handler's thread, so the receiver gets results asynchronously.
     */
    public final void sendResult(int what, int arg1, int arg2, Object obj) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
        }
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Sends the task outcome, both counts and the query id to analytics under the
     * savefile_open_task event.
     */
    public void reportOpenTask() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("all_nums", String.valueOf(totalNums));
        map.put("finsh_nums", String.valueOf(finishNums));
        map.put("query_id", queryId);
        AnalyticsReporter.report(resultCode, resultMessage, null,
                "savefile_open_task", map);
    }

    /**
     * Sends the single-file outcome with the query id to analytics under the savefile_open_file
     * event.
     */
    public void reportOpenFile() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("query_id", queryId);
        AnalyticsReporter.report(resultCode, resultMessage, null,
                "savefile_open_file", map);
    }
}
