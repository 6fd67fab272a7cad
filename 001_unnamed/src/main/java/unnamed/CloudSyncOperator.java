package unnamed;

import com.huawei.hidisk.common.model.share.ErrorDetail;
import com.huawei.hidisk.common.model.share.ErrorInfo;
import com.huawei.hidisk.common.model.share.ErrorResponse;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.android.hicloud.commonlib.db.bean.HiCloudSysParamMap;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.android.hicloud.commonlib.space.FullQuotaInfo;
import com.huawei.android.hicloud.commonlib.space.QuotaInfoRsp;
import com.huawei.android.hicloud.commonlib.space.QuotaUsedInfoRsp;
import com.huawei.android.hicloud.commonlib.space.UsedSpaceInfo;
import com.huawei.cloud.base.batch.BatchRequest;
import com.huawei.cloud.base.batch.json.JsonBatchCallback;
import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.cloud.base.json.JsonError;
import com.huawei.cloud.base.services.AbstractClientRequest;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.About;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.hicloud.base.bean.QuotaInfo;
import com.huawei.hicloud.base.bean.QuotaSpaceInfo;
import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hicloud.request.basic.bean.MemGradeRights;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.cloud.drive.expand.model.User;
import com.huawei.hidisk.cloud.drive.expand.util.DriveUtil;
import com.huawei.hidisk.cloud.sync.CloudDiskService;
import com.huawei.hidisk.cloud.view.activity.CloudDiskActivity;
import com.huawei.hidisk.cloud.view.fragment.CloudDiskFragment;
import com.huawei.hidisk.cloud.view.fragment.MyNetDiskListFragment;
import com.huawei.hidisk.common.model.been.CloudQueryTaskInfo;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.extensions.AccountAppealRequest;
import com.huawei.hidisk.common.model.been.extensions.AppealRecord;
import com.huawei.hidisk.common.model.been.extensions.Appeals;
import com.huawei.hidisk.common.model.been.extensions.FileAppealRequest;
import com.huawei.hidisk.common.model.been.extensions.RecordList;
import com.huawei.hidisk.common.model.been.onlineedit.CloudOperateCallback;
import com.huawei.hidisk.common.model.share.TasksCreate;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class CloudSyncOperator {
    /**
     * Created lazily by submitTask and shared by every instance: five core and five maximum
     * threads, a 10-second keep-alive and an unbounded LinkedBlockingQueue, so extra work waits in
     * the queue rather than being rejected while the pool is running.
     */
    public static ThreadPoolExecutor executor;

    /**
     * Looked up once when the class loads. It is passed to CloudDiskUtil.isNetDiskFragment to
     * choose between an in-app conflict dialog and a notification. QueryUserGradeTask null-checks
     * it and then uses it to refresh grade and space info.
     */
    public static CloudService driveApi = ServiceLocator.getInstance().getService(CloudService.class);

    /**
     * The latest task handed out by startBatchUpdate, kept so that the next call can cancel it
     * before submitting a replacement.
     */
    public BatchUpdateTask batchUpdateTask;

    /**
     * Base cursor sent with directory move updates and, on V2.0 data, with directory recycle
     * updates. dealModifiedDirectories seeds it from its argument or the account manager.
     * doUpdateDirectory replaces it with any new cursor found in a successful update's response
     * headers, so each later update in the same run carries the newest cursor.
     */
    public String startCursor;

    /**
     * Keeps batch updates of this instance from overlapping: BatchUpdateTask.call sets it with
     * compareAndSet(false, true), returns at once when it was already set, and clears it in its
     * finally block.
     */
    public AtomicBoolean isModifySyncRunning = new AtomicBoolean(false);

    /**
     * Bound to the main looper; startSync posts a deferred sync type here as the message what,
     * with a delay.
     */
    public SyncStartHandler handler = new SyncStartHandler(Looper.getMainLooper());

    /**
     * Result list of batchCopyFromCloudToCloud: cleared at the start of each copy run and filled
     * by BatchCopyCallback.onSuccess through updateFromCloudFile.
     */
    public ArrayList<CloudFileInfo> copiedFileList = new ArrayList<>();

    /**
     * Single reused object; getRootFileModel overwrites its id, local id and name on every call,
     * so all callers share the same instance.
     */
    public CloudFileInfo rootFileModel = new CloudFileInfo();

    public CloudSyncOperator() {
    }

    /**
     * Counter 48 and its analytics event are reported on every call; counter 37 follows only when
     * the database holds no row for this fileId and localId. Because of the database query,
     * reportPvfEventAsync runs this on the pool.
     */
    public static void reportPvfEvent(String fileId, int localId) {
        HiDiskCommonUtil.reportCounter(48);
        UBAAnalyze.onEvent("PVF", String.valueOf(48), "1", "8");
        if (DatabaseUtil.getInstance().queryFileCount(fileId, localId) == 0) {
            HiDiskCommonUtil.reportCounter(37);
            UBAAnalyze.onEvent("PVF", String.valueOf(37), "1", "8");
        }
    }

    /**
     * Reports with result code 0, message "success" and no event code, carrying only the file
     * name; the caller's eventName ("diskRename" or "diskMkdir" in the tasks below) tells the
     * operations apart.
     */
    public static void reportMkdirOrRename(String eventName, String fileName) {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("fileName", fileName);
        FilesLogger.logInfo("CloudOperate", "cloud disk report mkdirOrRename start");
        ReportUtils.report(0, "success", null, eventName, reportMap);
        FilesLogger.logInfo("CloudOperate", "cloud disk report mkdirOrRename end");
    }

    /**
     * Synchronized on the class so that two callers cannot both see a missing or shut-down pool
     * and each create one. Any exception from creating the pool or from execute is logged, not
     * thrown, and the runnable is returned either way, so the result does not tell a caller
     * whether it was accepted.
     */
    public static synchronized Runnable submitTask(Runnable runnable) {
        try {
            ThreadPoolExecutor current = executor;
            if (current == null || current.isShutdown()) {
                executor = new ThreadPoolExecutor(5, 5, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            }
            executor.execute(runnable);
        } catch (Exception e) {
            FilesLogger.logError("CloudOperate", "executeInfoThread error: " + e.toString());
        }
        return runnable;
    }

    /**
     * True when the default directory holds another row with the same parent id and name;
     * excluding the model's own _id keeps a saved row from matching itself. renameWithSuffix calls
     * this after each candidate name.
     */
    public static boolean isNameDuplicated(CloudFileInfo fileModel) {
        return !DatabaseUtil.getInstance()
                .queryFilesInDefaultDir("fileParent = ? and fileName = ? and _id != ?",
                        new String[]{fileModel.getFileParent(), fileModel.getFileName(),
                                String.valueOf(fileModel.getLocalId())}, false).isEmpty();
    }

    /**
     * Cancellation is checked only where this is called: before each directory in
     * dealModifiedDirectoryList and before each batch is sent, so a request already sent still
     * completes. The thrown error code 1 ends the whole run up to BatchUpdateTask.call.
     */
    public final void checkSyncCancel(String cmd, AtomicBoolean isCanceled) throws CloudException {
        FilesLogger.logInfo("CloudOperate", "update sync task, cmd: " + cmd + ", isUpdateSyncTaskCanceled: " + isCanceled.get());
        if (isCanceled.get()) {
            FilesLogger.logError("CloudOperate", "update cancel sync task, cmd: " + cmd);
            throw new CloudException(1, "update cancel sync task", cmd);
        }
    }

    /**
     * Carries the local-only bookkeeping (local id, child counts, cache path and version, download
     * and thumbnail state, link and thumbnail paths) from the database model onto a model fetched
     * from the cloud. Writing the cloud model back therefore keeps the local cache state. The
     * parent local id is set to -1, the value updateFileParent also uses for a parent other than
     * the root; callers that can resolve it overwrite it afterwards.
     */
    public final void copyFileFields(CloudFileInfo target, CloudFileInfo source) {
        target.setLocalId(source.getLocalId());
        target.setFileParentLocalId(-1);
        target.setDirCount(source.getDirCount());
        target.setFileCount(source.getFileCount());
        target.setCacheTime(source.getCacheTime());
        target.setDownloadState(source.getDownloadState());
        target.setThumbnailStatus(source.getThumbnailState());
        target.setCachePath(source.getCachePath());
        target.setCacheVersion(source.getCacheVersion());
        target.setSoftLinkPath(source.getSoftLinkPath());
        target.setThumbnailPath(source.getThumbnailPath());
    }

    /**
     * Returns false only when there is no handler to report to; otherwise the work runs on the
     * pool and its outcome arrives as a message on the handler.
     */
    public boolean makeDirectory(String parentId, int parentLocalId, String dirName, Handler handler) {
        if (handler == null) {
            return false;
        }
        submitTask(new MakeDirTask(parentId, parentLocalId, dirName, handler));
        return true;
    }

    /**
     * For a directory, the children are first marked as not recycled. Then the cloud model takes
     * over the local bookkeeping and replaces the row.
     */
    public void replaceWithCloudFile(CloudFileInfo cloudFile, CloudFileInfo localFile) {
        if (cloudFile.isCloudDirectory()) {
            restoreChildren(localFile);
        }
        copyFileFields(cloudFile, localFile);
        DatabaseUtil.getInstance().updateFile(cloudFile);
    }

    /**
     * The cast assumes an HttpResponseException; on the path through doUpdateDirectory, every
     * other exception type has already been turned into a CloudException. An empty body has no
     * error object to inspect, so nothing is reset.
     */
    public final boolean resetConflictFileByException(Exception exception, CloudFileInfo fileModel) throws CloudException {
        HttpResponseException responseException = (HttpResponseException) exception;
        if (TextUtils.isEmpty(responseException.getContent())) {
            return false;
        }
        return resetConflictFile(JsonParser2.getJsonString(responseException.getContent(), "error"), fileModel);
    }

    /**
     * Both type and reason must be non-empty; otherwise only a log line is written and the handler
     * receives nothing.
     */
    public void createAccountAppeal(String type, String reason, Handler handler) {
        FilesLogger.logInfo("CloudOperate", "createAccountAppealInfo");
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(reason)) {
            AccountAppealRequest request = new AccountAppealRequest();
            request.setReason(reason);
            request.setType(type);
            CreateAccountAppealTask task = new CreateAccountAppealTask(request, handler);
            TaskScheduler3.getInstance().submit(task);
            return;
        }
        FilesLogger.logInfo("CloudOperate", "createAccountAppealInfo the param is empty");
    }

    /**
     * Acts only on an error object with code 412 whose first errorDetail entry has an errorCode
     * ending in 4121. For example, "xx4121" is cut to its last four characters and matches, while
     * code 412 with any other detail returns false. On a match the cloud copy replaces the local
     * row with the local bookkeeping carried over, and true means the row was rewritten.
     * getCloudFileModel can throw a CloudException, which propagates.
     */
    public final boolean resetConflictFile(String error, CloudFileInfo fileModel) throws CloudException {
        if (TextUtils.isEmpty(error)) {
            return false;
        }
        if (JsonParser2.getJsonInt(error, "code") != 412) {
            return false;
        }
        JSONArray errorDetail = JsonParser2.getJsonArray(error, "errorDetail");
        if (errorDetail != null && errorDetail.optJSONObject(0) != null) {
            String errorCode = JsonParser2.getJsonString(errorDetail.optJSONObject(0).toString(), "errorCode");
            // only the last four digits identify the error
            if ("4121".equals(errorCode.length() > 4 ? errorCode.substring(errorCode.length() - 4) : errorCode)) {
                // A null result (empty id, no Drive client or a failed fetch) leaves the row as it
                // is and returns false.
                CloudFileInfo cloudFileModel = getCloudFileModel(fileModel.getFileId());
                if (cloudFileModel == null) {
                    return false;
                }
                // These copies match copyFileFields field for field.
                cloudFileModel.setLocalId(fileModel.getLocalId());
                cloudFileModel.setFileParentLocalId(-1);
                cloudFileModel.setDirCount(fileModel.getDirCount());
                cloudFileModel.setFileCount(fileModel.getFileCount());
                cloudFileModel.setCacheTime(fileModel.getCacheTime());
                cloudFileModel.setDownloadState(fileModel.getDownloadState());
                cloudFileModel.setThumbnailStatus(fileModel.getThumbnailState());
                cloudFileModel.setCachePath(fileModel.getCachePath());
                cloudFileModel.setCacheVersion(fileModel.getCacheVersion());
                cloudFileModel.setSoftLinkPath(fileModel.getSoftLinkPath());
                cloudFileModel.setThumbnailPath(fileModel.getThumbnailPath());
                // When the content version differs, the cached copy, soft link and thumbnail
                // belong to the old content. Those files are deleted, their paths cleared and the
                // download state set to -1 before the row is saved.
                if (CloudDiskUtil.isDifferentString(fileModel.getContentVersion(), cloudFileModel.getContentVersion())) {
                    if (!TextUtils.isEmpty(cloudFileModel.getCachePath())) {
                        deleteLocalFile(cloudFileModel.getCachePath());
                    }
                    if (!TextUtils.isEmpty(cloudFileModel.getSoftLinkPath())) {
                        deleteLocalFile(cloudFileModel.getSoftLinkPath());
                    }
                    // No emptiness check here because deleteLocalFile itself returns on an empty
                    // path.
                    deleteLocalFile(cloudFileModel.getThumbnailPath());
                    cloudFileModel.setDownloadState(-1);
                    cloudFileModel.setCachePath("");
                    cloudFileModel.setCacheVersion("");
                    cloudFileModel.setSoftLinkPath("");
                    cloudFileModel.setThumbnailPath("");
                }
                DatabaseUtil.getInstance().updateFile(cloudFileModel);
                return true;
            }
        }
        return false;
    }

    /**
     * Writes a query-task record for the folder with an empty next cursor and the complete flag
     * set; an empty id is ignored.
     */
    public final void markFolderQueryComplete(String folderId) {
        if (TextUtils.isEmpty(folderId)) {
            return;
        }
        // Skipped while CloudDiskSyncManager reports a running sync.
        if (!CloudDiskSyncManager.getInstance().isSyncing()) {
            CloudQueryTaskInfo info = new CloudQueryTaskInfo();
            info.setFolderId(folderId);
            info.setNextCursor("");
            info.setIsQueryComplete(true);
            DatabaseUtil.getInstance().insertCloudQueryTaskInfo(info);
        }
    }

    /**
     * Handles a 404/4041 or 400/4009 error from a batch file update by comparing the local model
     * with fresh cloud copies of the file and of its recorded parent, both fetched before any
     * check. A missing cloud file returns false, after queuing the model on hardDeleteList when it
     * carries the move bit. The model adopts the cloud's parent and true is returned in two cases:
     * the cloud parent is missing, or the cloud file and parent are both recycled while the local
     * file is not. handleBatchModifiedFileAttr passes its forbidden list as moveConflictList.
     */
    public final boolean handleParentNotFound(JsonError jsonError, CloudFileInfo fileModel, ArrayList<CloudFileInfo> hardDeleteList,
            List<CloudFileInfo> moveConflictList) throws CloudException {
        if (!CloudUtil.isSpecifiedErrorJson(404, "4041", jsonError) && !CloudUtil.isSpecifiedErrorJson(400, "4009", jsonError)) {
            return false;
        }
        CloudFileInfo cloudParent = getCloudFileModel(fileModel.getFileParent());
        CloudFileInfo cloudFile = getCloudFileModel(fileModel.getFileId());
        // Decides inside updateFileParent whether the row is rewritten; only data versions other
        // than V2.0 rewrite it.
        boolean isV2 = "V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion());
        if (cloudFile == null) {
            if (ConflictCommonUtil.hasMoveFlag(fileModel.getModifyFlag())) {
                hardDeleteList.add(fileModel);
            }
            return false;
        }
        if (cloudParent == null) {
            if (ConflictCommonUtil.hasMoveFlag(fileModel.getModifyFlag())) {
                moveConflictList.add(fileModel);
            }
            updateFileParent(fileModel, cloudFile, isV2);
            return true;
        }
        if (!fileModel.isRecycled() && cloudFile.isRecycled() && cloudParent.isRecycled()) {
            updateFileParent(fileModel, cloudFile, isV2);
            return true;
        }
        return false;
    }

    /**
     * Creates one directory in the cloud under parentId, marks the local row as created and
     * returns the new cloud id, or null when that fails. A missing Drive client or a non-HTTP
     * failure throws; an HTTP failure returns null. A 404/4041 or 400/4009 reply also resets the
     * row's parent to the root id, so a later checkAndCreateDirectory call uses the root as
     * parent.
     */
    public final String createDirectory(CloudFileInfo dir, String parentId) throws CloudException {
        // Login check before any work; it may throw and stop the caller's loop.
        checkSyncTask("createDirectory");
        Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
        if (driveExpand == null) {
            FilesLogger.logError("CloudOperate", "init driveExpand null");
            throw new CloudException(2, "init driveExpand null", "getDriveExpand");
        }
        // With no parent id the directory is flagged with state 7 and skipped; a null returned
        // from creating the parent in checkAndCreateDirectory ends here as well.
        if (TextUtils.isEmpty(parentId)) {
            FilesLogger.logError("CloudOperate", "createDirectory fail because of parentId empty");
            CloudDiskObserverManager.getInstance().updateState(dir, 7);
            return null;
        }
        // editedTime is built from this value below, so a missing time is filled with the current
        // UTC time in RFC 3339 form.
        if (TextUtils.isEmpty(dir.getModifyTime())) {
            dir.setModifyTime(new DateTime(new Date(), TimeZone.getTimeZone("UTC")).toStringRfc3339());
        }
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "createDirectory st invalid.", "checkStStatusBackground");
            }
            // Set on the model first because the database update below writes the model, parent id
            // included.
            dir.setFileParent(parentId);
            CloudDiskUtil.handleDuplicateFile(dir, null, true);
            Map<String, String> appSettings = new HashMap<>();
            appSettings.put("appProperties", "property");
            File file = new File();
            // A folder is sent with size 0 and "0" for both hashes under the folder MIME type. It
            // is sent as recycled only when it is both recycled and directly recycled.
            file.setFileName(dir.getFileName()).setAppSettings(appSettings).setSize(0L).setSha256("0").set("md5", "0")
                    .setEditedTime(new DateTime(dir.getModifyTime())).setMimeType("application/vnd.huawei-apps.folder")
                    .setRecycled(dir.isRecycled() && dir.isDirectlyRecycled());
            ArrayList<String> parentFolders = new ArrayList<>();
            parentFolders.add(parentId);
            file.setParentFolder(parentFolders);
            String batchOperTime = dir.getBatchOperTime();
            // Both extras are added only for the new data version: the batchOperTime attribute
            // when the model's value is exactly "1", and the operation type whenever it is not -1.
            if (AccountManager4.getInstance().isNewDataVersion()) {
                if ("1".equals(batchOperTime)) {
                    Map<String, Object> attributes = new HashMap<>();
                    attributes.put("batchOperTime", "1");
                    file.put("attributes", attributes);
                }
                FilesLogger.logDebug("CloudOperate", "createDirectory dir.getOperationType() = " + dir.getOperationType());
                if (dir.getOperationType() != -1) {
                    Map<String, Object> operation = new HashMap<>();
                    operation.put("operateType", dir.getOperationType());
                    file.put("operation", operation);
                }
            }
            Drive.Files.Create create = driveExpand.files().create(file)
                    .setFields("id,fileName,editedTime,recycledTime,createdTime,parentFolder,mimeType,recycled,directlyRecycled,onLineViewLink,smallThumbnailDownloadLink,version,contentVersion,size,sha256,md5,properties,attributes,operatedByMe,isRiskFile");
            create.getHeaders().set("x-hw-options", "implicitlyRecycle");
            File createdFile = new SyncDriveRequest<>(create, true).execute();
            FilesLogger.logDebug("CloudOperate", "createDirectory result: " + createdFile.toString());
            // The model now follows the server: no longer dirty, operation cleared, cloud id and
            // recycle flags taken from the response, and the server's name used when one came
            // back; nameForSort is recomputed from the final name.
            dir.setCreated(true);
            dir.setDirty(false);
            dir.clearOperation();
            dir.setFileId(createdFile.getId());
            dir.setDirectlyRecycled(createdFile.getDirectlyRecycled() == null ? false : createdFile.getDirectlyRecycled().booleanValue());
            dir.setRecycled(createdFile.getRecycled() == null ? false : createdFile.getRecycled().booleanValue());
            if (!TextUtils.isEmpty(createdFile.getFileName())) {
                dir.setFileName(createdFile.getFileName());
            }
            dir.setNameForSort(HiDiskCommonUtil.transliterateName(dir.getFileName()));
            String[] whereArgs = {String.valueOf(dir.getLocalId()), String.valueOf(dir.getFileParentLocalId())};
            FilesLogger.logInfo("CloudOperate", "searchSDK updateCloudFileInfo createDirectory");
            // The where clause repeats the conditions the row was selected with in
            // dealCreatedDirectories (opType 1, isDirectory 0, isDirty 0), plus its _id and parent
            // local id, so a row that was changed or moved meanwhile is not overwritten.
            DatabaseUtil.getInstance().updateCloudFileInfo(dir,
                    "_id = ? and opType = 1 and isDirectory = 0 and isDirty = 0 and _fileParentId = ?", whereArgs);
            // Gives task rows stored under this local id the new cloud id, then notifies observers
            // and caches the name.
            DatabaseUtil.getInstance().updateTaskFileId(dir.getLocalId(), createdFile.getId());
            CloudDiskObserverManager.getInstance().onDirectoryCreated(dir);
            CloudUiUtil.putName(dir);
            return createdFile.getId();
        } catch (CloudException e) {
            FilesLogger.logError("CloudOperate", "createDirectory cexception: " + e.toString());
            throw e;
        } catch (Exception e) {
            FilesLogger.logError("CloudOperate", "createDirectory exception: " + e.toString());
            CloudDiskObserverManager.getInstance().updateState(dir, 7);
            // Only HTTP replies are handled here; anything else becomes error 3, which ends the
            // caller's run.
            if (!(e instanceof HttpResponseException)) {
                throw new CloudException(3, e.toString(), "createDirectory");
            }
            // The log calls this case an invalid parent. The row's parent is reset to the root id
            // and saved, and null is still returned for this attempt.
            if (CloudUtil.isErrorCodeMatchHttp(404, "4041", e) || CloudUtil.isErrorCodeMatchHttp(400, "4009", e)) {
                FilesLogger.logWarn("CloudOperate", "parentId is invalid, reset it");
                dir.setFileParent(AccountManager4.getInstance().getRootId());
                DatabaseUtil.getInstance().updateFile(dir);
            }
            return null;
        }
    }

    /**
     * Works like handleParentNotFound, but for an exception from doUpdateDirectory, and with one
     * more case, 403/4036 or 400/4002, which the log calls a parent directory ring. In that case
     * the model adopts the cloud's parent id and is saved. Its local parent id becomes 0 for the
     * root, or the local id of the matching row when one exists. The other cases follow
     * handleParentNotFound without its lists, and true lets handleDirUpdateFail return 2 for a
     * retry.
     */
    public final boolean handleParentInvalid(Exception exception, CloudFileInfo fileModel) throws CloudException {
        boolean isNotFound = CloudUtil.isErrorCodeMatchHttp(404, "4041", exception);
        boolean isParentInvalid = CloudUtil.isErrorCodeMatchHttp(400, "4009", exception);
        boolean isParentRing = CloudUtil.isErrorCodeMatchHttp(403, "4036", exception)
                || CloudUtil.isErrorCodeMatchHttp(400, "4002", exception);
        if (!isNotFound && !isParentInvalid && !isParentRing) {
            return false;
        }
        CloudFileInfo cloudParent = getCloudFileModel(fileModel.getFileParent());
        CloudFileInfo cloudFile = getCloudFileModel(fileModel.getFileId());
        boolean isV2 = "V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion());
        if (cloudFile == null) {
            return false;
        }
        if (isParentRing) {
            if (AccountManager4.getInstance().getRootId().equals(cloudFile.getFileParent())) {
                fileModel.setFileParentLocalId(0);
            } else {
                CommonFileBean parentBean = DatabaseUtil.getInstance().queryFileById(cloudFile.getFileParent(), true);
                if (parentBean != null) {
                    fileModel.setFileParentLocalId(parentBean.getLocalId());
                }
            }
            fileModel.setFileParent(cloudFile.getFileParent());
            DatabaseUtil.getInstance().updateFile(fileModel);
            FilesLogger.logInfo("CloudOperate", "need reset parentId, parent dir ring, error code: 4036.");
            return true;
        }
        if (cloudParent == null) {
            updateFileParent(fileModel, cloudFile, isV2);
            return true;
        }
        if (!fileModel.isRecycled() && cloudFile.isRecycled() && cloudParent.isRecycled()) {
            updateFileParent(fileModel, cloudFile, isV2);
            return true;
        }
        return false;
    }

    /**
     * Builds a one-record appeal for the file, stamped with the current UTC time in
     * yyyy-MM-dd'T'HH:mm:ss.SSS'Z' form. The formatter is created per call because
     * SimpleDateFormat is not thread-safe. Only fileId and reason must be non-empty; scene is
     * passed through unchecked.
     */
    public void createFileAppeal(String fileId, int scene, String reason, Handler handler) {
        FilesLogger.logInfo("CloudOperate", "createFileAppealInfo");
        if (!TextUtils.isEmpty(fileId) && !TextUtils.isEmpty(reason)) {
            RecordList recordList = new RecordList();
            recordList.setFileId(fileId);
            recordList.setScene(scene);
            recordList.setReason(reason);
            FileAppealRequest request = new FileAppealRequest();
            SimpleDateFormat createdTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            createdTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            request.setCreatedTime(createdTimeFormat.format(new Date()));
            request.setUserId(AccountManager4.getInstance().getUserId());
            ArrayList<RecordList> recordLists = new ArrayList<>();
            recordLists.add(recordList);
            request.setRecordList(recordLists);
            CreateFileAppealTask task = new CreateFileAppealTask(request, handler);
            TaskScheduler3.getInstance().submit(task);
            return;
        }
        FilesLogger.logInfo("CloudOperate", "createFileAppealInfo the param is empty");
    }

    /**
     * Tells a companion file-assistant package to refresh its cloud view by calling the provider
     * method "notify_refresh_cloud". Each precondition (context, terms agreed, package installed,
     * package enabled) returns early with a log line naming the scene. The call crosses processes
     * synchronously, which is why notifyFileAssistantAsync exists; exceptions are logged and
     * swallowed.
     */
    public void notifyFileAssistant(String scene) {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.logInfo("CloudOperate", "notify fa context is null");
            return;
        }
        if (!AppManager.getInstance().isTermsAgreed()) {
            FilesLogger.logInfo("CloudOperate", "notify fa not agreed terms");
            return;
        }
        if (!DeviceUtils.isAppInstalled(context, "com.huawei.hidisk.fa")) {
            FilesLogger.logInfo("CloudOperate", "notify fa not exist: " + scene);
            return;
        }
        if (!DeviceUtils.isAppEnabled(context, "com.huawei.hidisk.fa")) {
            FilesLogger.logInfo("CloudOperate", "notify fa not enable: " + scene);
            return;
        }
        FilesLogger.logInfo("CloudOperate", "notify fa exist and enable: " + scene);
        ContentProviderClient client = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logInfo("CloudOperate", "notify fa contentResolver is null.");
                return;
            }
            // An unstable client keeps the death of the provider's process from taking this
            // process down with it. The client must be closed, which the finally block does.
            client = contentResolver.acquireUnstableContentProviderClient(FileManagerConstants.fileManagerAuthority);
            if (client == null) {
                FilesLogger.logInfo("CloudOperate", "notify fa client is null.");
                return;
            }
            client.call("notify_refresh_cloud", null, null);
        } catch (Exception e) {
            FilesLogger.logInfo("CloudOperate", "notify fa exception: " + e.toString());
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    /**
     * Recursively inserts local rows for names[index] onward, each a child of the previous one.
     * The first row gets the cloud parent id passed in; each later one is linked only by the local
     * id of the row just inserted, since none has a cloud id yet. The rows are dirty with opType
     * 1, and resetRestoredFileParents later creates them in the cloud. Example: names ["", "a",
     * "b", "c"] with dirList [root, a] starts at index 2, inserts b under a's cloud id and then c
     * under b's local id, leaving [root, a, b, c].
     */
    public final void insertMissingDirectories(ArrayList<CloudFileInfo> dirList, String[] names, int index, String parentId,
            int parentLocalId) {
        if (index < names.length) {
            FilesLogger.logInfo("CloudOperate", "insert file model in local, fileName: " + names[index]);
            CloudFileInfo dir = new CloudFileInfo();
            dir.setFileName(names[index]);
            dir.setFileSize(0L);
            dir.setCachePath(null);
            dir.setCloudDirectory(true);
            dir.setRecycled(false);
            dir.setDirty(true);
            dir.setOpType(1);
            dir.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
            dir.setOperationType(1);
            dir.setFileParentLocalId(parentLocalId);
            if (parentId != null) {
                dir.setFileParent(parentId);
            }
            dir.setDownloaded(false);
            dir.setModifyTime(new DateTime(new Date(), TimeZone.getTimeZone("UTC")).toStringRfc3339());
            dir.setBatchOperTime("1");
            Uri uri = CloudDiskUtil.insertCloudFileIfAbsent(dir);
            // The local id is taken from the returned URI only when the insert returned one.
            if (uri != null) {
                CloudUiUtil.updateLocalIdFromUri(dir, uri);
            }
            dirList.add(dir);
            insertMissingDirectories(dirList, names, index + 1, null, dir.getLocalId());
        }
    }

    /**
     * Runs notifyFileAssistant through TaskScheduler3.submitExclusive so the caller does not wait
     * for the provider call.
     */
    public void notifyFileAssistantAsync(String scene) {
        NotifyFileAssistantTask task = new NotifyFileAssistantTask(scene);
        TaskScheduler3.getInstance().submitExclusive(task, true);
    }

    /**
     * Finds or makes the local parent directory for a restored item from its srcPath, such as
     * "/a/b". The path is split on '/', so index 0 is the empty segment before the leading slash
     * and lines up with rootDir at position 0 of dirList. Existing non-recycled rows are matched
     * segment by segment from index 1, and any missing tail is inserted, returned and cached in
     * parentMap under the path. An empty path, or a fully matched path whose last entry has
     * neither a cloud id nor a positive local id, yields rootDir. Synchronized so that two threads
     * cannot run the lookup and insert at once.
     */
    public synchronized CloudFileInfo createMissingParentDirectory(CloudFileInfo fileModel, CloudFileInfo rootDir,
            HashMap<String, CloudFileInfo> parentMap) {
        FilesLogger.logInfo("CloudOperate", "createMissingFatherDirectory begin.");
        String srcPath = fileModel.getSrcPath();
        if (!HiDiskCommonUtil.isEmptyPath(srcPath)) {
            FilesLogger.logInfo("CloudOperate", "srcPath: " + srcPath);
            // A cached path returns its directory at once; a key cached with a null value skips
            // the split and falls through to rootDir.
            if (parentMap != null && parentMap.containsKey(srcPath)) {
                CloudFileInfo cachedParent = parentMap.get(srcPath);
                if (cachedParent != null) {
                    FilesLogger.logInfo("CloudOperate",
                            "create missing directory end, return fileModel in map, parentDir fileId: "
                                    + cachedParent.getFileId() + ", localId: " + cachedParent.getLocalId());
                    return cachedParent;
                }
            } else {
                String[] names = srcPath.split("/");
                ArrayList<CloudFileInfo> dirList = new ArrayList<>();
                dirList.add(rootDir);
                if (names.length > 0) {
                    // Fills dirList with existing directories matching the segments in order,
                    // stopping at the first one that is missing.
                    queryMissingDirectories(rootDir.getFileId(), rootDir.getLocalId(), names, 1, dirList);
                    CloudFileInfo lastDir = dirList.get(dirList.size() - 1);
                    int size = dirList.size();
                    // Example: names ["", "a", "b"] has length 3. If only "a" exists, dirList is
                    // [root, a] of size 2, so names[2] is inserted under a and the new "b" is
                    // cached and returned. If "b" also exists, the size is 3 and the existing "b"
                    // is returned without being cached.
                    if (size < names.length) {
                        insertMissingDirectories(dirList, names, size, lastDir.getFileId(), lastDir.getLocalId());
                        CloudFileInfo parentDir = dirList.get(dirList.size() - 1);
                        FilesLogger.logInfo("CloudOperate",
                                "create missing directory end, get father file localId: " + parentDir.getLocalId());
                        parentMap.put(srcPath, parentDir);
                        return parentDir;
                    }
                    if (lastDir.getFileId() != null || lastDir.getLocalId() > 0) {
                        FilesLogger.logInfo("CloudOperate",
                                "create missing directory end, return grand fileId: " + lastDir.getFileId() + ", localId: "
                                        + lastDir.getLocalId());
                        return lastDir;
                    }
                }
            }
        }
        FilesLogger.logInfo("CloudOperate", "create missing directory end, return root fileId: " + rootDir.getFileId());
        return rootDir;
    }

    /**
     * Opens the file's online view link in the editing activity and reports the jump with result 1
     * on launch or 2 on any failure. The link gets "&source=files" appended, the name is sent
     * without its extension, and share-originated launches also carry the paste/cut progress
     * extras. The activity is started for result with request code 5028, which the caller's
     * onActivityResult must match. File-open counter 138 is reported after every launch attempt
     * that got past the checks.
     */
    public void startOnlineEdit(File file, Activity activity, boolean isFromShare, int localId) {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        int resultCode = 2;
        if (file == null) {
            FilesLogger.logError("CloudOperate", "edit doc file is null!");
            reportOnlineEditJump(reportMap, 2, "file is null");
            return;
        }
        reportMap.put("fileName", file.getFileName());
        if (activity == null) {
            FilesLogger.logError("CloudOperate", "edit doc activity is null!");
            reportOnlineEditJump(reportMap, 2, "activity is null");
            return;
        }
        String onLineViewLink = file.getOnLineViewLink();
        if (TextUtils.isEmpty(onLineViewLink)) {
            FilesLogger.logError("CloudOperate", "edit doc " + file.getId() + "'s onLineViewLink is empty!");
            reportOnlineEditJump(reportMap, 2, "onLineViewLink is empty");
            return;
        }
        String url = onLineViewLink + "&source=files";
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.filemanager",
                "com.huawei.hidisk.view.activity.onlineedit.OnlineEditingActivity"));
        intent.putExtra("fileId", file.getId());
        intent.putExtra("localId", localId);
        intent.putExtra("url", url);
        intent.putExtra("fileName", getNameWithoutExtension(file.getFileName()));
        intent.putExtra("is_from_share", isFromShare);
        putPasteCutExtras(intent, activity, isFromShare);
        FilesLogger.logInfo("CloudOperate", "edit doc open file: " + file.getFileName());
        String resultMessage;
        try {
            activity.startActivityForResult(intent, 5028);
            resultCode = 1;
            resultMessage = "success";
        } catch (ActivityNotFoundException e) {
            FilesLogger.logError("CloudOperate", "edit doc start OnlineEditingActivity failed.");
            resultMessage = e.toString();
        }
        reportMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        ReportUtils.report(resultCode, resultMessage, EventCodeMapper.getEventCode("09005"), "onlineEditJumpToWebView", reportMap);
        HiDiskCommonUtil.reportFileOpen(138, file.getFileName(), null);
    }

    /**
     * Uploads local directories that have no cloud id yet: rows with isDirectory 0, an empty
     * fileId, opType 1 and isDirty 0, skipping recycled ones while the recycle bin is hidden. Each
     * goes through checkAndCreateDirectory with a recursion list seeded with its own local id, so
     * a parent chain that loops back is cut off. New ids are added to createdIds and marked query
     * complete. The returned count covers every directory handed to checkAndCreateDirectory.
     */
    public int dealCreatedDirectories(ArrayList<String> createdIds) throws CloudException {
        DatabaseUtil dbManager = DatabaseUtil.getInstance();
        int successCount = 0;
        for (CloudFileInfo dir : dbManager.queryFilesInDefaultDir(
                "isDirectory = 0 and (fileId is null or fileId = '') and opType = 1 and isDirty = 0", null, false)) {
            if (dir == null || dir.isRecycled() && DatabaseUtil.getInstance().isRecycleHidden()) {
                continue;
            }
            ArrayList<String> recursionList = new ArrayList<>();
            recursionList.add(String.valueOf(dir.getLocalId()));
            String fileId = checkAndCreateDirectory(dir, recursionList);
            if (!TextUtils.isEmpty(fileId)) {
                createdIds.add(fileId);
                markFolderQueryComplete(fileId);
            }
            successCount++;
        }
        FilesLogger.logInfo("CloudOperate", "dealCreatedDirectories successCount: " + successCount);
        return successCount;
    }

    /**
     * Does nothing while conflict lists are pending. Otherwise it cancels the previous task, which
     * sets that task's flag so its loops stop at their next cancel check, and submits a new one
     * exclusively. The isModifySyncRunning guard still keeps the new task from overlapping one
     * that is mid-run.
     */
    public synchronized void startBatchUpdate() {
        if (ConflictClipboard.getInstance().isConflictListsEmpty()) {
            BatchUpdateTask lastTask = batchUpdateTask;
            if (lastTask != null) {
                lastTask.cancel();
            }
            BatchUpdateTask task = batchUpdateTask = new BatchUpdateTask();
            TaskScheduler3.getInstance().submitExclusive(task, false);
        } else {
            FilesLogger.logInfo("CloudOperate", "conflicted, ignore BatchUpdateTask");
        }
    }

    /**
     * Applies a soft-delete strategy to the cloud versions of files whose pending recycle
     * conflicted. Strategies 1 and 4 write the cloud version as given. Strategies 2 and 5 mark the
     * file recycled, dirty, conflict type 2 and modifyFlag exactly 16, so it is pushed as a
     * recycle again. Strategies 1 and 2 cover the whole list and empty it; 4 and 5 cover only the
     * first file and remove it, so checkFileSoftDelete asks again for the rest. Any other value
     * leaves the list untouched.
     */
    public final void handleFileSoftDelete(ArrayList<CloudFileInfo> fileList, Integer strategy) {
        int intValue = strategy;
        if (intValue != 1) {
            if (intValue != 2) {
                if (intValue != 4) {
                    if (intValue == 5) {
                        CloudFileInfo fileModel = fileList.get(0);
                        fileModel.setRecycled(true);
                        fileModel.setDirectlyRecycled(true);
                        fileModel.setDirty(true);
                        fileModel.setConflictType(2);
                        fileModel.setModifyFlag(16);
                        DatabaseUtil.getInstance().updateFile(fileModel);
                        fileList.remove(fileModel);
                    }
                } else {
                    CloudFileInfo fileModel = fileList.get(0);
                    DatabaseUtil.getInstance().updateFile(fileModel);
                    fileList.remove(fileModel);
                }
            } else {
                for (CloudFileInfo fileModel : fileList) {
                    fileModel.setRecycled(true);
                    fileModel.setDirectlyRecycled(true);
                    fileModel.setDirty(true);
                    fileModel.setConflictType(2);
                    fileModel.setModifyFlag(16);
                    DatabaseUtil.getInstance().updateFile(fileModel);
                }
                fileList.clear();
            }
        } else {
            for (CloudFileInfo fileModel : fileList) {
                DatabaseUtil.getInstance().updateFile(fileModel);
            }
            fileList.clear();
        }
    }

    /**
     * Shows a toast for a failed file query, with the error text in message.obj and the status in
     * arg1. Only a 404 whose first errorDetail code ends in 4041 gets the file-not-exist text.
     * Every other case shows the generic system-error text, because a toastText equal to content
     * is swapped for it, so raw error content is never displayed.
     */
    public void procQueryFileFailed(Activity activity, Message message) {
        if (message == null) {
            FilesLogger.logInfo("CloudOperate", "edit doc procQueryFilefailed msg is null");
            return;
        }
        Object payload = message.obj;
        if (payload instanceof String) {
            String content = (String) payload;
            if (activity != null && !TextUtils.isEmpty(content)) {
                String toastText;
                if (404 == message.arg1) {
                    // Each Optional step tolerates a null, and the empty-list filter keeps
                    // getFirstErrorDetail from reading index 0 of an empty list.
                    String errorCode = Optional.ofNullable((ErrorResponse) CommonUtil.fromJson(content, ErrorResponse.class))
                            .map(ErrorResponse::getError).map(ErrorInfo::getErrorDetail)
                            .filter(list -> !list.isEmpty())
                            .map(list -> getFirstErrorDetail(list)).map(ErrorDetail::getErrorCode).orElse("");
                    // Codes longer than four characters keep only their last four, as in
                    // resetConflictFile.
                    if (!TextUtils.isEmpty(errorCode) && errorCode.length() > 4) {
                        errorCode = errorCode.substring(errorCode.length() - 4);
                    }
                    if (!TextUtils.isEmpty(errorCode) && "4041".equals(errorCode)) {
                        toastText = activity.getString(R.string.cloud_disk_online_view_file_not_exist);
                    } else {
                        toastText = content;
                    }
                } else {
                    toastText = content;
                }
                Toast.makeText(activity,
                        toastText.equals(content) ? activity.getString(R.string.cloud_disk_system_error_unable_online_view)
                                : toastText, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Forwards the paste/cut progress extras (end flag, two message lines, dialog style, progress)
     * from the current activity's intent to the editing intent. This happens only for share
     * launches whose intent carries "key_from_pastecut_notify" with that same string as its value.
     */
    public final void putPasteCutExtras(Intent intent, Activity activity, boolean isFromShare) {
        if (isFromShare && intent != null && activity != null) {
            Intent activityIntent = activity.getIntent();
            SafeIntent safeIntent = new HiCloudSafeIntent(activityIntent);
            String fromNotify = safeIntent.getStringExtra("key_from_pastecut_notify");
            if ("key_from_pastecut_notify".equals(fromNotify)) {
                boolean isEnd = safeIntent.getBooleanExtra("isEnd_in_copyAndCut", true);
                String firstLineMsg = safeIntent.getStringExtra("firstLineMsg");
                String secondLineMsg = safeIntent.getStringExtra("secondLineMsg");
                int dialogStyle = safeIntent.getIntExtra("dialog_style", 0);
                int currProgress = safeIntent.getIntExtra("currProgress", 0);
                intent.putExtra("key_from_pastecut_notify", fromNotify);
                intent.putExtra("isEnd_in_copyAndCut", isEnd);
                intent.putExtra("firstLineMsg", firstLineMsg);
                intent.putExtra("secondLineMsg", secondLineMsg);
                intent.putExtra("dialog_style", dialogStyle);
                intent.putExtra("currProgress", currProgress);
            }
        }
    }

    /**
     * Runs queryAppealList on the task scheduler and posts the result. Success sends what 21 with
     * the list, which is null when no user Drive client exists; an IO or cloud error sends what
     * 22. Errors 1102 and 431 send no message at all, so the handler gets nothing in that case.
     */
    public void queryAppealInfo(final String queryParam, final String form, final Handler handler) {
        FilesLogger.logInfo("CloudOperate", "queryAppealInfo");
        TaskScheduler3.getInstance().submit(new Task() {
            @Override
            public void call() {
                Message message = Message.obtain();
                boolean isStInvalid = false;
                try {
                    message.obj = CloudSyncOperator.this.queryAppealList(queryParam, form);
                    FilesLogger.logDebug("CloudOperate", "queryAppealInfo  =" + message.obj);
                    message.what = 21;
                } catch (IOException e) {
                    FilesLogger.logError("CloudOperate", "queryAppealInfo IOException: " + e.toString());
                    message.what = 22;
                } catch (CloudException e) {
                    if (e.getErrorCode() == 1102 || e.getErrorCode() == 431) {
                        isStInvalid = true;
                    }
                    FilesLogger.logError("CloudOperate", "queryAppealInfo CException: " + e.toString());
                    message.what = 22;
                } finally {
                    if (!isStInvalid && handler != null) {
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Shows the type-5 conflict dialog when the link-save mark is not set and the net-disk
     * fragment is current. dealModifiedDirectories clears that mark at its start and refreshes the
     * UI at its end if it was set during the run.
     */
    public void checkPendingSync() {
        if (!ConflictClipboard.getInstance().isLinkSaveShown() && CloudDiskUtil.isNetDiskFragment(driveApi)) {
            ConflictStrategyManager.getInstance().setCurrentConflictType(5);
            CloudDiskObserverManager.getInstance().showConflictDialog(5);
        }
    }

    /**
     * Reads every page of appeal records, passing the previous page's nextCursor until it comes
     * back empty; the first request goes out with a null cursor. Null entries are dropped. Returns
     * null instead of a list when no user Drive client is available, and throws error 1102 when
     * checkStStatusBackground reports true.
     */
    public List<Appeals> queryAppealList(String queryParam, String form) throws CloudException, IOException {
        List<Appeals> appealList = new ArrayList<>();
        if (CloudUtil.checkStStatusBackground("appealRecordShow")) {
            FilesLogger.logError("CloudOperate", "queryAppealInfoList st invalid.");
            throw new CloudException(1102, "queryAppealInfoList st invalid.", "checkStStatusBackground");
        }
        DriveExpand userDriveExpand = DriveExpandBuilderManager.getInstance().getUserDriveExpand();
        String cursor = null;
        if (userDriveExpand == null) {
            FilesLogger.logError("CloudOperate", "queryAppealInfoList driveExpand is null.");
            return null;
        }
        DriveExpand.Appeal.AppealInfo appealInfo = userDriveExpand.appeal().getAppealInfo();
        do {
            appealInfo.setCursor(cursor);
            appealInfo.setQueryParam(queryParam);
            appealInfo.setForm(form);
            AppealRecord record = new SyncDriveRequest<>(appealInfo).execute();
            if (record != null) {
                List<Appeals> appealsList = record.getAppealsList();
                if (appealsList != null) {
                    for (Appeals appeals : appealsList) {
                        if (appeals == null) {
                            continue;
                        }
                        appealList.add(appeals);
                    }
                }
                cursor = record.getNextCursor();
            }
        } while (!TextUtils.isEmpty(cursor));
        return appealList;
    }

    /**
     * Runs the four directory passes in a fixed order: restored and renamed first, then moved and
     * recycled. needRestart is true only on V2.0 data when the first two passes succeeded for
     * something or preSyncDirCount is positive. When it is set and they have work, the move and
     * recycle passes restart the cloud-disk sync. Example: preSyncDirCount 0 with no restored or
     * renamed directory gives needRestart false. Returns the sum of the four pass counts.
     */
    public int dealModifiedDirectories(AtomicBoolean isCanceled, HashSet<String> changedSet, HashMap<String, CloudFileInfo> cloudMap,
            int preSyncDirCount, String newStartCursor) throws CloudException {
        // Cleared here so that the check at the end sees only marks set during this run.
        ConflictClipboard.getInstance().setLinkSaveShown(false);
        int successNum = dealRestoredModifiedDirectories(isCanceled) + dealRenamedModifiedDirectories(isCanceled);
        boolean needRestart;
        if (successNum > 0 || preSyncDirCount > 0) {
            FilesLogger.logInfo("CloudOperate",
                    "restoredDirectories and renamedDirectories successNum: " + successNum + ", preSyncDirCount: " + preSyncDirCount);
            needRestart = "V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion());
        } else {
            needRestart = false;
        }
        // An explicit cursor wins. Otherwise the current one is kept, including any captured from
        // update responses during the restore and rename passes, and a null value is loaded from
        // the account manager.
        if (newStartCursor == null) {
            if (startCursor == null) {
                startCursor = AccountManager4.getInstance().getStartCursor();
            }
        } else {
            startCursor = newStartCursor;
        }
        int totalNum = successNum + dealMovedModifiedDirectories(isCanceled, needRestart)
                + dealRecycledModifiedDirectories(isCanceled, needRestart, changedSet, cloudMap);
        if (ConflictClipboard.getInstance().isLinkSaveShown()) {
            ConflictClipboard.getInstance().setLinkSaveShown(false);
            refreshCloudDiskUI();
        }
        FilesLogger.logInfo("CloudOperate", "dealModifiedDirectories successNum: " + totalNum);
        return totalNum;
    }

    /**
     * Returns up to three recent cloud files read from the provider's recent-file URI; the cursor
     * is read to the end, but rows after the third are discarded. Returns null when there is no
     * content resolver, and whatever was gathered when an exception occurs. The cursor is closed
     * in every case.
     */
    public ArrayList<CloudFileInfo> queryCloudRecentFiles() {
        ArrayList recentList = new ArrayList<>(10);
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppContext2.getContext().getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError("CloudOperate", "queryCloudFileInfo ContentResolver is null");
                return null;
            }
            cursor = contentResolver.query(Uri.parse("content://com.huawei.hidisk.provider.cloudDiskProvider/queryCloudRecentFile"),
                    null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                CommonFileBean bean = DatabaseUtil.getInstance().buildFileFromCursor(cursor);
                if (recentList.size() < 3) {
                    FilesLogger.logDebug("CloudOperate", "recent cloud file name: " + bean.getFileName());
                    recentList.add(bean);
                }
            }
        } catch (Exception e) {
            FilesLogger.logError("CloudOperate", "queryCloudRecentFile error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recentList;
    }

    /**
     * Pushes one kind of directory change for each entry in dirList. Each row is re-read by cloud
     * id so its current state is used, and a missing row aborts the sync with error 6; rows no
     * longer dirty or without a parent id are skipped. With updateParent set, dirty ancestors go
     * first, and a failure there resets the row to its cloud parent instead. doUpdateDirectory
     * results 2 and 3 (parent reset, renamed) get exactly one more try with retries disabled; any
     * other non-zero result, or a failed retry, sets state 7. Returns whether at least one
     * directory ended with result 0.
     */
    public final boolean dealModifiedDirectoryList(ArrayList<CloudFileInfo> dirList, boolean updateParent, AtomicBoolean isCanceled,
            BatchUpdateCallback callback, int operateType) throws CloudException {
        ArrayList<CloudFileInfo> forbiddenList = new ArrayList<>();
        boolean updated = false;
        for (CloudFileInfo dir : dirList) {
            if (dir == null) {
                continue;
            }
            checkSyncCancel("dealModifiedDirectories", isCanceled);
            CloudFileInfo localDir = DatabaseUtil.getInstance().queryFileById(dir.getFileId(), true);
            if (localDir == null) {
                FilesLogger.logError("CloudOperate", "getModifiedDirectory return null");
                throw new CloudException(6, "sync abort for getModifiedDirectory return null", "dealModifiedDirectories");
            }
            if (!localDir.isDirty()) {
                continue;
            }
            CloudDiskUtil.checkFileParent(localDir);
            if (TextUtils.isEmpty(localDir.getFileParent())) {
                FilesLogger.logError("CloudOperate", "parent id is empty: " + localDir.getFileId());
                continue;
            }
            if (updateParent) {
                // The recursion list starts with this directory's id so that an ancestor chain
                // leading back to it is rejected.
                ArrayList<String> recursionList = new ArrayList<>();
                recursionList.add(localDir.getFileId());
                if (!updateParentDir(localDir.getFileParent(), recursionList, forbiddenList, callback, operateType)) {
                    FilesLogger.logError("CloudOperate", "update parent fail");
                    resetCloudFileParent(localDir);
                    continue;
                }
            }
            int result = doUpdateDirectory(localDir, true, forbiddenList, callback, operateType);
            if (result != 0) {
                if (result != 2 && result != 3) {
                    CloudDiskObserverManager.getInstance().updateState(localDir, 7);
                    continue;
                }
                if (doUpdateDirectory(localDir, false, forbiddenList, callback, operateType) != 0) {
                    CloudDiskObserverManager.getInstance().updateState(localDir, 7);
                    continue;
                }
            }
            updated = true;
        }
        // Runs even when no move was forbidden; batchGetCloudFileModel then sends nothing and no
        // notification is shown.
        checkUpdateDirForbidden(forbiddenList);
        return updated;
    }

    /**
     * Matches names[index] against not-recycled children of the given parent, found by cloud
     * parent id or local parent id, and recurses into the first match. isRecycled = 1 is the
     * stored value for a not-recycled row, as restoreChildren writes it. The search stops at the
     * first segment with no match, leaving the matched prefix in dirList; among duplicate names,
     * the first row returned wins.
     */
    public final void queryMissingDirectories(String parentId, int parentLocalId, String[] names, int index,
            ArrayList<CloudFileInfo> dirList) {
        if (index < names.length) {
            for (CloudFileInfo dir : DatabaseUtil.getInstance()
                    .queryFiles("(fileParent = ? or _fileParentId = ?) and isRecycled = 1",
                            new String[]{parentId, String.valueOf(parentLocalId)}, null, false, false)) {
                if (dir.getFileName().equals(names[index])) {
                    FilesLogger.logInfo("CloudOperate", "queryMissingDirIndex fileName: " + names[index]);
                    dirList.add(dir);
                    queryMissingDirectories(dir.getFileId(), dir.getLocalId(), names, index + 1, dirList);
                    return;
                }
            }
        }
    }

    /**
     * Pushes directories whose rows carry modifyFlag bit 4 (moved), oldest modifyTime first, with
     * dirty ancestors pushed first and operate type 7. When needRestart is set, the sync restart
     * is requested before any update is sent.
     */
    public final int dealMovedModifiedDirectories(AtomicBoolean isCanceled, boolean needRestart) throws CloudException {
        ArrayList<CloudFileInfo> modifiedList = DatabaseUtil.getInstance()
                .queryFiles("isDirectory = 0 and fileId is not null and fileId != '' and opType = 2 and isDirty = 0", null,
                        "modifyTime asc", false, false);
        ArrayList<CloudFileInfo> movedDirList = DatabaseUtil.getInstance().filterByFlag(modifiedList, 4);
        FilesLogger.logInfo("CloudOperate", "dealMovedModifiedDirectories movedDirList: " + movedDirList.size());
        if (!HiDiskCommonUtil.isEmpty(movedDirList) && needRestart) {
            CloudDiskUtil.restartSyncCloudDisk();
        }
        int[] successCount = {0};
        dealModifiedDirectoryList(movedDirList, true, isCanceled, new MoveDirUpdateCallback(successCount), 7);
        return successCount[0];
    }

    public void queryUserGrade() {
        submitTask(new QueryUserGradeTask());
    }

    /**
     * Pushes moved files in batches with operate type 7. On success bit 4 is cleared, and dirty
     * state and operation are cleared once no modify bits remain. The body carries only the new
     * parent and a description, and each request sets the "recycle" option header. Returns how
     * many files succeeded.
     */
    public final int dealMovedModifiedFiles(ArrayList<CloudFileInfo> movedFileList, AtomicBoolean isCanceled) throws CloudException {
        int[] successCount = {0};
        FilesLogger.logInfo("CloudOperate", "dealMovedModifiedFiles movedFileList: " + movedFileList.size());
        getInstance().batchUpdateFromCloudToCloud(movedFileList, isCanceled, new BatchUpdateCallback() {
            @Override
            public void onUpdateSuccess(CloudFileInfo fileModel) {
                fileModel.setModifyFlag(fileModel.getModifyFlag() & ~4);
                if (ConflictCommonUtil.isModifyDone(fileModel.getModifyFlag())) {
                    fileModel.setDirty(false);
                    fileModel.clearOperation();
                }
                successCount[0]++;
            }

            @Override
            public File buildUpdateFile(CloudFileInfo fileModel) {
                File file = new File();
                ArrayList<String> parentFolders = new ArrayList<>();
                parentFolders.add(fileModel.getFileParent());
                file.setParentFolder(parentFolders).setDescription("path updated");
                return file;
            }

            @Override
            public void beforeUpdate(CloudFileInfo fileModel, Drive.Files.Update update) {
                update.getHeaders().set("x-hw-options", "recycle");
            }
        }, 7);
        return successCount[0];
    }

    /**
     * Refreshes the cloud-disk list in whichever screen is on top. The main file-manager activity
     * (matched by class name) refreshes its split-view fragment, and CloudDiskActivity refreshes
     * its current fragment. Any other top activity, or none, leaves the UI as it is.
     */
    public void refreshCloudDiskUI() {
        FilesLogger.logInfo("CloudOperate", "refreshCloudDiskUI start.");
        Activity activity = ActivityCallbacks.getTopActivity();
        if (activity == null) {
            return;
        }
        if ("com.huawei.hidisk.filemanager.FileManager".equals(activity.getClass().getName())) {
            FilesLogger.logInfo("CloudOperate", "refresh split right fragment.");
            Fragment fragment = CloudUiUtil.getCloudDiskFragment(activity);
            if (fragment instanceof MyNetDiskListFragment) {
                ((MyNetDiskListFragment) fragment).refreshList(false);
            } else if (fragment instanceof CloudDiskFragment) {
                ((CloudDiskFragment) fragment).refreshData();
            }
            return;
        }
        if (activity instanceof CloudDiskActivity) {
            FilesLogger.logInfo("CloudOperate", "refresh cloud disk activity.");
            Fragment fragment = ((CloudDiskActivity) activity).getCurrentFragment();
            if (fragment instanceof MyNetDiskListFragment) {
                ((MyNetDiskListFragment) fragment).refreshList(false);
            } else if (fragment instanceof CloudDiskFragment) {
                ((CloudDiskFragment) fragment).refreshData();
            }
        }
        FilesLogger.logInfo("CloudOperate", "refreshCloudDiskUI end.");
    }

    /**
     * Prepares an online-view query and hands it to OnlineViewTask, which sends the outcome to the
     * handler or callback and finishes the report. A null model, or a model whose id is still
     * empty after a lookup by path, is reported with result 2 and dropped. A successful lookup
     * stores the id on the model.
     */
    public void queryOnLineViewLink(CloudFileInfo fileModel, Handler handler, CloudOperateCallback callback, boolean isShareLink) {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        if (fileModel == null) {
            FilesLogger.logInfo("CloudOperate", "edit doc dealOnlineViewLink the fileModel is empty");
            reportMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
            ReportUtils.report(2, "fileModel is null", EventCodeMapper.getEventCode("09005"), "queryOnLineViewLink", reportMap);
            return;
        }
        reportMap.put("fileName", fileModel.getFileName());
        if (TextUtils.isEmpty(fileModel.getFileId())) {
            try {
                fileModel.setFileId(DriveCloudRequest.getInstance().getFileIdByPath(fileModel.getFilePath()));
            } catch (CloudException e) {
                FilesLogger.logError("CloudOperate", "edit doc dealOnlineViewLink get fileId error: " + e.toString());
            } catch (IOException e) {
                FilesLogger.logError("CloudOperate", "edit doc dealOnlineViewLink get fileId io error: " + e.toString());
            }
            if (TextUtils.isEmpty(fileModel.getFileId())) {
                reportMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                ReportUtils.report(2, "fileModel's file id is empty", EventCodeMapper.getEventCode("09005"), "queryOnLineViewLink", reportMap);
                FilesLogger.logInfo("CloudOperate", "edit doc dealOnlineViewLink the fileId is empty");
                return;
            }
        }
        OnlineViewTask task = new OnlineViewTask(fileModel, fileModel.getFileId(), handler, callback, reportMap, isShareLink);
        TaskScheduler3.getInstance().submit(task);
    }

    /**
     * Drops the text after the last dot: "a.b.txt" gives "a.b", "name" gives "name", ".profile"
     * gives "", and null gives "".
     */
    public final String getNameWithoutExtension(String fileName) {
        String emptyName = "";
        if (fileName == null) {
            return "";
        }
        if (!fileName.contains(".")) {
            return fileName;
        }
        int lastIndexOf = fileName.lastIndexOf(".");
        int length = fileName.length();
        return lastIndexOf >= 0 && length >= lastIndexOf + 1 ? fileName.substring(0, lastIndexOf) : emptyName;
    }

    /**
     * Pushes directories whose rows carry bit 16 and are stored as recycled (isRecycled = 0),
     * oldest first, with operate type 5 and without pushing ancestors. Before anything is sent,
     * filterRecycledDirectories holds back directories that changed in the cloud and may wait for
     * the user's choice. Afterwards the stored per-item and default soft-delete strategies of type
     * 2 are cleared, so choices made in this run do not carry into the next one.
     */
    public final int dealRecycledModifiedDirectories(AtomicBoolean isCanceled, boolean needRestart, HashSet<String> changedSet,
            HashMap<String, CloudFileInfo> cloudMap) throws CloudException {
        ArrayList<CloudFileInfo> modifiedList = DatabaseUtil.getInstance()
                .queryFiles("isDirectory = 0 and fileId is not null and fileId != '' and opType = 2 and isDirty = 0 and isRecycled = 0",
                        null, "modifyTime asc", false, false);
        ArrayList<CloudFileInfo> recycledDirList = DatabaseUtil.getInstance().filterByFlag(modifiedList, 16);
        FilesLogger.logInfo("CloudOperate", "dealRecycledModifiedDirectories recycledDirList: " + recycledDirList.size());
        if (!HiDiskCommonUtil.isEmpty(recycledDirList) && needRestart) {
            CloudDiskUtil.restartSyncCloudDisk();
        }
        ArrayList<CloudFileInfo> filteredList = filterRecycledDirectories(changedSet, cloudMap, recycledDirList);
        int[] successCount = {0};
        dealModifiedDirectoryList(filteredList, false, isCanceled, new RecycleDirUpdateCallback(successCount), 5);
        ConflictStrategyManager.getInstance().clearSoftDeleteByType(2);
        ConflictStrategyManager.getInstance().clearDefaultStrategyByType(2);
        return successCount[0];
    }

    /**
     * Returns false only when there is no handler; otherwise RenameFileTask runs on the pool and
     * reports through the handler.
     */
    public boolean renameFile(Handler handler, String newName, CloudFileInfo fileModel) {
        if (handler == null) {
            return false;
        }
        submitTask(new RenameFileTask(handler, newName, fileModel));
        return true;
    }

    /**
     * Pushes files with a pending recycle (procBatchUpdateFile passes recycled rows) with operate
     * type 5; batchUpdateFromCloudToCloud turns that into 6 for a file no longer recycled. On
     * success bit 16 is cleared, and dirty state and operation are cleared once no bits remain.
     * The body comes from CloudDiskUtil.setUpdateFile plus the parent, and the stored cloud
     * version is sent as base version only when it is positive.
     */
    public final int dealRecycledModifiedFiles(ArrayList<CloudFileInfo> recycledFileList, AtomicBoolean isCanceled) throws CloudException {
        int[] successCount = {0};
        FilesLogger.logInfo("CloudOperate", "dealRecycledModifiedFiles recycledFileList: " + recycledFileList.size());
        getInstance().batchUpdateFromCloudToCloud(recycledFileList, isCanceled, new BatchUpdateCallback() {
            @Override
            public void onUpdateSuccess(CloudFileInfo fileModel) {
                fileModel.setModifyFlag(fileModel.getModifyFlag() & ~0x10);
                if (ConflictCommonUtil.isModifyDone(fileModel.getModifyFlag())) {
                    fileModel.setDirty(false);
                    fileModel.clearOperation();
                }
                successCount[0]++;
            }

            @Override
            public File buildUpdateFile(CloudFileInfo fileModel) {
                File file = new File();
                CloudDiskUtil.setUpdateFile(fileModel, file, "recycle update files");
                ArrayList<String> parentFolders = new ArrayList<>();
                parentFolders.add(fileModel.getFileParent());
                file.setParentFolder(parentFolders);
                return file;
            }

            @Override
            public void beforeUpdate(CloudFileInfo fileModel, Drive.Files.Update update) {
                long cloudVersion = fileModel.getCloudVersion();
                if (cloudVersion > 0L) {
                    update.setBaseVersion(cloudVersion);
                }
            }
        }, 5);
        return successCount[0];
    }

    /**
     * Appends "(n)" before the extension and raises n until isNameDuplicated is false:
     * "report.pdf" becomes "report(1).pdf", then "report(2).pdf". For n above 1 the base is
     * everything before the last '(' of the current name, which drops the previous suffix. The
     * extension starts at the last dot, and a dot at position 0 counts as no extension, so ".env"
     * becomes ".env(1)". Each step queries the database, and the caller saves the final name.
     */
    public final void renameWithSuffix(CloudFileInfo fileModel, int suffix) {
        String fileName = fileModel.getFileName();
        // 46 is the character code of '.'.
        int lastIndexOf = fileName.lastIndexOf(46);
        String baseName;
        String extension;
        if (lastIndexOf > 0) {
            baseName = fileName.substring(0, lastIndexOf);
            extension = fileName.substring(lastIndexOf);
        } else {
            extension = "";
            baseName = fileName;
        }
        fileModel.setFileName((suffix > 1 ? fileName.substring(0, fileName.lastIndexOf("(")) : baseName) + "(" + suffix + ")" + extension);
        if (isNameDuplicated(fileModel)) {
            renameWithSuffix(fileModel, suffix + 1);
        }
    }

    /**
     * Pushes directories whose rows carry bit 2 (renamed), oldest first, with dirty ancestors
     * first and operate type 8.
     */
    public final int dealRenamedModifiedDirectories(AtomicBoolean isCanceled) throws CloudException {
        ArrayList<CloudFileInfo> modifiedList = DatabaseUtil.getInstance()
                .queryFiles("isDirectory = 0 and fileId is not null and fileId != '' and opType = 2 and isDirty = 0", null,
                        "modifyTime asc", false, false);
        ArrayList<CloudFileInfo> renamedDirList = DatabaseUtil.getInstance().filterByFlag(modifiedList, 2);
        FilesLogger.logInfo("CloudOperate", "dealRenamedModifiedDirectories renamedDirList: " + renamedDirList.size());
        int[] successCount = {0};
        dealModifiedDirectoryList(renamedDirList, true, isCanceled, new RenameDirUpdateCallback(successCount), 8);
        return successCount[0];
    }

    /**
     * Pushes renamed files in batches with operate type 8; the callback sends only the name and
     * clears bit 2 on success.
     */
    public final int dealRenamedModifiedFiles(ArrayList<CloudFileInfo> renamedFileList, AtomicBoolean isCanceled) throws CloudException {
        int[] successCount = {0};
        FilesLogger.logInfo("CloudOperate", "dealRenamedModifiedFiles renamedFileList: " + renamedFileList.size());
        getInstance().batchUpdateFromCloudToCloud(renamedFileList, isCanceled, new RenameFileUpdateCallback(successCount), 8);
        return successCount[0];
    }

    /**
     * Adds the end time and reports the online-edit jump under event code 09005.
     */
    public final void reportOnlineEditJump(LinkedHashMap<String, String> reportMap, int resultCode, String resultMessage) {
        reportMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        ReportUtils.report(resultCode, resultMessage, EventCodeMapper.getEventCode("09005"), "onlineEditJumpToWebView", reportMap);
    }

    /**
     * Handles an item whose restore was refused with 403/4949. On V2.0 data the row is left for a
     * later retry. Otherwise the cloud copy is fetched and only the row's parent columns are
     * rewritten: fileParent gets the cloud's parent id and _fileParentId gets 0 for the root or -1
     * for any other parent. A failed fetch is logged and also leaves the row for a retry.
     */
    public final void dealRestoreForbidden(CloudFileInfo fileModel) {
        if ("V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion())) {
            FilesLogger.logWarn("CloudOperate", "dealRestoreForbidden v2, wait to retry");
        } else {
            CommonFileBean cloudBean;
            try {
                cloudBean = getCloudFileModel(fileModel.getFileId());
            } catch (CloudException e) {
                FilesLogger.logError("CloudOperate", "check restore get cloud error: " + e.toString());
                cloudBean = null;
            }
            if (cloudBean == null) {
                FilesLogger.logWarn("CloudOperate", "dealRestoreForbidden failed, wait to retry");
            } else {
                ContentValues values = new ContentValues();
                if (AccountManager4.getInstance().getRootId().equals(cloudBean.getFileParent())) {
                    values.put("_fileParentId", Integer.valueOf(0));
                } else {
                    values.put("_fileParentId", Integer.valueOf(-1));
                }
                values.put("fileParent", cloudBean.getFileParent());
                DatabaseUtil.getInstance().updateDataInDb(fileModel.getFileId(), fileModel.getLocalId(), values);
            }
        }
    }

    public void reportOnlineService() {
        LinkedHashMap<String, String> reportMap = ReportUtils.buildCommonParams(AccountManager4.getInstance().getUserId());
        ReportUtils.report("filemanager_click_online_service", reportMap);
        UBAAnalyze.onEventWithParams("PVF", "filemanager_click_online_service", "1", "61", reportMap);
    }

    /**
     * Pushes directories whose rows carry bit 16 and are stored as not recycled (isRecycled = 1),
     * which is how a pending restore looks here. On V2.0 data, resetRestoredFileParents first
     * re-links any whose parent row is gone; then each directory is pushed after its dirty
     * ancestors, with operate type 6.
     */
    public final int dealRestoredModifiedDirectories(AtomicBoolean isCanceled) throws CloudException {
        ArrayList<CloudFileInfo> modifiedList = DatabaseUtil.getInstance()
                .queryFiles("isDirectory = 0 and fileId is not null and fileId != '' and opType = 2 and isDirty = 0 and isRecycled = 1",
                        null, "modifyTime asc", false, false);
        ArrayList<CloudFileInfo> restoredDirList = DatabaseUtil.getInstance().filterByFlag(modifiedList, 16);
        if (restoredDirList.size() > 0) {
            resetRestoredFileParents(restoredDirList);
        }
        FilesLogger.logInfo("CloudOperate", "dealRestoredModifiedDirectories restoredDirList: " + restoredDirList.size());
        int[] successCount = {0};
        dealModifiedDirectoryList(restoredDirList, true, isCanceled, new RestoreDirUpdateCallback(successCount), 6);
        return successCount[0];
    }

    public void reportOnlineServiceTool(String toolId, String toolName) {
        LinkedHashMap<String, String> reportMap = ReportUtils.buildCommonParams(AccountManager4.getInstance().getUserId());
        reportMap.put("toolId", toolId);
        reportMap.put("toolName", toolName);
        reportMap.put("language", LocaleUtil.getLanguage());
        ReportUtils.report("filemanager_click_online_service_tool", reportMap);
        UBAAnalyze.onEventWithParams("PVF", "filemanager_click_online_service_tool", "1", "61", reportMap);
    }

    /**
     * Same steps as the directory restore pass, but batched: parents are re-linked first on V2.0
     * data, then the files are pushed with operate type 6, and RestoreFileUpdateCallback clears
     * bit 16 on success.
     */
    public int dealRestoredModifiedFiles(ArrayList<CloudFileInfo> restoredFileList, AtomicBoolean isCanceled) throws CloudException {
        int[] successCount = {0};
        FilesLogger.logInfo("CloudOperate", "dealRestoredModifiedFiles restoredFileList: " + restoredFileList.size());
        if (restoredFileList.size() > 0) {
            resetRestoredFileParents(restoredFileList);
        }
        getInstance().batchUpdateFromCloudToCloud(restoredFileList, isCanceled, new RestoreFileUpdateCallback(successCount), 6);
        return successCount[0];
    }

    public void reportPvfEventAsync(String fileId, int localId) {
        submitTask(() -> reportPvfEvent(fileId, localId));
    }

    /**
     * Deletes the single regular file at path. Empty or invalid paths and directories are ignored,
     * and a failed delete is only logged.
     */
    public final void deleteLocalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (HiDiskCommonUtil.isInvalidPath(path)) {
            return;
        }
        java.io.File file = FileUtils.getFile(path);
        if (file.isFile() && file.exists() && !file.delete()) {
            FilesLogger.logError("CloudOperate", "deleteFile fail");
        }
    }

    /**
     * Returns the used size read from the module's usage URL, or -1 when the URL is empty, the
     * request or parsing fails, or retCode is not 0.
     */
    public final long getUsedQuota(String url) {
        boolean empty = TextUtils.isEmpty(url);
        long used = -1L;
        if (empty) {
            FilesLogger.logError("CloudOperate", "moduleName null");
            return -1L;
        }
        try {
            FilesLogger.logInfo("CloudOperate", "moduleName=" + url);
            String response = new QuotaRequest(ServiceHandle.CLOUDMORE, null).getUsedInfo(url);
            QuotaUsedInfoRsp rsp = new Gson().fromJson(response, QuotaUsedInfoRsp.class);
            if (rsp != null && rsp.getRetCode() == 0) {
                used = rsp.getUsed();
            }
        } catch (Exception e) {
            FilesLogger.logError("CloudOperate", "get quotaUsedInfo exception:" + e.toString() + ", url=" + url);
        }
        return used;
    }

    /**
     * Returns 0 on success, 1 on failure, 2 after resetting the parent, 3 after renaming and 4 for a conflict.
     */
    public final int doUpdateDirectory(CloudFileInfo dir, boolean canRetry, ArrayList<CloudFileInfo> forbiddenList,
            BatchUpdateCallback callback, int operateType) throws CloudException {
        // A missing client is error 2, which ends the caller's run.
        Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
        if (driveExpand == null) {
            FilesLogger.logError("CloudOperate", "init driveExpand null");
            throw new CloudException(2, "init driveExpand null", "getDriveExpand");
        }
        // Name, recycled state and parent local id are captured before the request, because
        // onUpdateSuccess and the response handling below change the model. The last two form the
        // where clause that finds the row in its pre-update state. The name is what
        // handleDirUpdateFail restores before trying a suffixed rename.
        String fileName = dir.getFileName();
        boolean isRecycled = dir.isRecycled();
        int fileParentLocalId = dir.getFileParentLocalId();
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "doUpdateForDirectory st invalid.", "checkStStatusBackground");
            }
            CloudDiskUtil.handleDuplicateFile(dir, null, true);
            // The callback decides what the update changes (name, parent or recycled state); the
            // local modify time is then sent as the edited time.
            File file = callback.buildUpdateFile(dir);
            file.setEditedTime(new DateTime(dir.getModifyTime()));
            String batchOperTime = dir.getBatchOperTime();
            if (AccountManager4.getInstance().isNewDataVersion()) {
                if ("1".equals(batchOperTime)) {
                    Map<String, Object> attributes = new HashMap<>();
                    attributes.put("batchOperTime", "1");
                    file.put("attributes", attributes);
                }
                FilesLogger.logDebug("CloudOperate", "doUpdateForDirectory dir.getOperationType() = " + dir.getOperationType());
                // The operation uses the pass's operateType, not the directory's own operation
                // type that the log line above prints.
                if (operateType != -1) {
                    Map<String, Object> operation = new HashMap<>();
                    operation.put("operateType", operateType);
                    file.put("operation", operation);
                }
            }
            Drive.Files.Update update = driveExpand.files().update(dir.getFileId(), file)
                    .setFields("id,fileName,editedTime,recycledTime,createdTime,parentFolder,mimeType,recycled,directlyRecycled,onLineViewLink,smallThumbnailDownloadLink,version,contentVersion,size,sha256,md5,properties,attributes,operatedByMe,isRiskFile");
            // Order matters: the model's default option headers are set first, then the callback
            // may override them (the restore callbacks remove or replace "x-hw-options"), and then
            // CloudDiskUtil.setAddParentUpdate adjusts the request from the body.
            DriveUtil.setHeaderOptions(update.getHeaders(), dir);
            callback.beforeUpdate(dir, update);
            CloudDiskUtil.setAddParentUpdate(file, update);
            File updatedFile = new SyncDriveRequest<>(update, true).execute();
            FilesLogger.logDebug("CloudOperate", "update folder result: " + updatedFile.toString());
            // A non-empty cursor from the response headers becomes the base cursor for the next
            // move or recycle update.
            String newStartCursor = DriveUtil.getNewStartCursor(update.getLastResponseHeaders());
            if (!TextUtils.isEmpty(newStartCursor)) {
                startCursor = newStartCursor;
            }
            // Called before the row is written so that the cleared bit and the dirty state are
            // saved with the rest.
            callback.onUpdateSuccess(dir);
            if (!TextUtils.isEmpty(updatedFile.getFileName())) {
                dir.setFileName(updatedFile.getFileName());
            }
            dir.setSrcPath(CloudDiskUtil.getSrcPath(updatedFile));
            dir.setNameForSort(HiDiskCommonUtil.transliterateName(dir.getFileName()));
            // Recycle state is taken from the server only when no recycle bit remains after
            // onUpdateSuccess; a recycle or restore still pending keeps the local value for its
            // own pass.
            if (!ConflictCommonUtil.hasRecycleFlag(dir.getModifyFlag())) {
                dir.setRecycled(updatedFile.getRecycled() == null ? false : updatedFile.getRecycled().booleanValue());
                dir.setDirectlyRecycled(updatedFile.getDirectlyRecycled() == null ? false : updatedFile.getDirectlyRecycled().booleanValue());
            }
            CloudDiskUtil.fillAttributes(updatedFile, dir);
            setParentFromFile(dir, updatedFile);
            // isRecycled is stored inverted (0 for recycled), and modifyTime must still match, so
            // a row edited again while the request was running keeps its pending state for the
            // next pass. Example: a directory captured as recycled matches isRecycled = "0".
            String[] whereArgs = {dir.getFileId(), String.valueOf(fileParentLocalId), String.valueOf(isRecycled ? 0 : 1),
                    dir.getModifyTime()};
            dir.setModifyChecking(false);
            DatabaseUtil.getInstance().updateCloudFileInfo(dir,
                    "fileId = ? and opType = 2 and isDirectory = 0 and isDirty = 0 and _fileParentId = ? and isRecycled = ? and modifyTime = ?",
                    whereArgs);
            CloudDiskObserverManager.getInstance().updateState(dir, 1);
            return 0;
        } catch (CloudException e) {
            FilesLogger.logError("CloudOperate", "doUpdateForDirectory cexception: " + e.toString());
            throw e;
        } catch (Exception e) {
            FilesLogger.logError("CloudOperate", "doUpdateForDirectory exception: " + e.toString());
            // Anything but an HTTP reply becomes error 3, which ends the caller's run.
            if (!(e instanceof HttpResponseException)) {
                throw new CloudException(3, e.toString(), "doUpdateForDirectory");
            }
            return handleDirUpdateError(dir, canRetry, forbiddenList, fileName, e);
        }
    }

    /**
     * Gives up a local change that could not be pushed: the cloud copy replaces the row with the
     * local bookkeeping kept. Its local parent id becomes 0 for the root or the matching row's
     * local id, and stays at -1 from copyFileFields when no row matches. If the local change
     * included a move, a move conflict is recorded and notified with the cloud version and the UI
     * is refreshed. A missing cloud copy leaves the row unchanged.
     */
    public final void resetCloudFileParent(CloudFileInfo fileModel) throws CloudException {
        FilesLogger.logInfo("CloudOperate", "reset cloud file parent start.");
        CloudFileInfo cloudFileModel = getCloudFileModel(fileModel.getFileId());
        if (cloudFileModel == null) {
            FilesLogger.logError("CloudOperate", "reset cloud file parent, cloud file is null");
            return;
        }
        copyFileFields(cloudFileModel, fileModel);
        if (AccountManager4.getInstance().getRootId().equals(cloudFileModel.getFileParent())) {
            cloudFileModel.setFileParentLocalId(0);
        } else {
            CommonFileBean parentBean = DatabaseUtil.getInstance().queryFileById(cloudFileModel.getFileParent(), true);
            if (parentBean != null) {
                cloudFileModel.setFileParentLocalId(parentBean.getLocalId());
            }
        }
        DatabaseUtil.getInstance().updateFile(cloudFileModel);
        if (ConflictCommonUtil.hasMoveFlag(fileModel.getModifyFlag())) {
            FilesLogger.logInfo("CloudOperate", "show move type conflict file notification: " + fileModel.getFileName());
            ArrayList<CloudFileInfo> conflictList = new ArrayList<>();
            conflictList.add(cloudFileModel);
            if (conflictList.size() > 0) {
                ConflictClipboard.getInstance().addMoveConflicts(conflictList);
                String eventCode = EventCodeMapper.getEventCode("09004");
                LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
                reportMap.put("size", String.valueOf(conflictList.size()));
                ReportUtils.report(200, "resetCloudFileParent notification", eventCode, "cloudDiskSyncConflict", reportMap);
                ConflictNotificationManager.getInstance().showConflict(conflictList, 1);
                refreshCloudDiskUI();
            }
        }
        FilesLogger.logInfo("CloudOperate", "reset cloud file parent end.");
    }

    /**
     * Retries one file's update with its full attributes (name, edited time, recycled state,
     * parent) and returns 0 on success or 1 on any failure, never throwing. A missing parent id is
     * filled from the parent row found by local id, and a parent without a cloud id fails the
     * retry. The request adds the file to its parent and removes the parent "default". The row is
     * rewritten only while it still matches its pre-update state, with isDirectory = 1 for files
     * and isRecycled inverted as in doUpdateDirectory.
     */
    public final int doUpdateFileAttr(CloudFileInfo fileModel) {
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "doUpdateForFileAttr st invalid.", "checkStStatusBackground");
            }
            CloudDiskUtil.handleDuplicateFile(fileModel, null, true);
            File file = new File();
            file.setFileName(fileModel.getFileName()).setDescription("update file")
                    .setEditedTime(new DateTime(fileModel.getModifyTime())).setRecycled(fileModel.isRecycled());
            if (TextUtils.isEmpty(fileModel.getFileParent())) {
                CloudFileInfo parent = DatabaseUtil.getInstance().queryFileById(String.valueOf(fileModel.getFileParentLocalId()), false);
                if (parent == null || TextUtils.isEmpty(parent.getFileId())) {
                    FilesLogger.logError("CloudOperate", "doUpdateForFileAttr fail, parent is invalid");
                    return 1;
                }
                fileModel.setFileParent(parent.getFileId());
            }
            Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.logError("CloudOperate", "doUpdateForFileAttr mDriveExpand is null!");
                return 1;
            }
            boolean isRecycled = fileModel.isRecycled();
            Drive.Files.Update update = driveExpand.files().update(fileModel.getFileId(), file)
                    .setAddParentFolder(fileModel.getFileParent()).setRemoveParentFolder("default")
                    .setFields("id,fileName,editedTime,recycledTime,createdTime,parentFolder,mimeType,recycled,directlyRecycled,onLineViewLink,smallThumbnailDownloadLink,version,contentVersion,size,sha256,md5,properties,attributes,operatedByMe,isRiskFile");
            DriveUtil.setHeaderOptions(update.getHeaders(), fileModel);
            File updatedFile = new SyncDriveRequest<>(update, true).execute();
            FilesLogger.logDebug("CloudOperate", "update file result: " + updatedFile.toString());
            fileModel.setDirty(false);
            fileModel.clearOperation();
            if (!TextUtils.isEmpty(updatedFile.getFileName())) {
                fileModel.setFileName(updatedFile.getFileName());
            }
            fileModel.setNameForSort(HiDiskCommonUtil.transliterateName(fileModel.getFileName()));
            // A missing version becomes -1, which the recycle pass does not send as base version
            // because it only sends positive values.
            fileModel.setCloudVersion(updatedFile.getVersion() == null ? -1L : updatedFile.getVersion().longValue());
            fileModel.setRecycled(updatedFile.getRecycled() == null ? false : updatedFile.getRecycled().booleanValue());
            fileModel.setDirectlyRecycled(updatedFile.getDirectlyRecycled() == null ? false : updatedFile.getDirectlyRecycled().booleanValue());
            String[] whereArgs = {fileModel.getFileId(), String.valueOf(fileModel.getFileParentLocalId()),
                    String.valueOf(isRecycled ? 0 : 1), fileModel.getModifyTime()};
            fileModel.setModifyChecking(false);
            DatabaseUtil.getInstance().updateCloudFileInfo(fileModel,
                    "fileId = ? and opType = 2 and isDirectory = 1 and isDirty = 0 and _fileParentId = ? and isRecycled = ? and modifyTime = ?",
                    whereArgs);
            CloudDiskObserverManager.getInstance().updateState(fileModel, 1);
            return 0;
        } catch (CloudException e) {
            FilesLogger.logError("CloudOperate", "doUpdateForDirectory cexception: " + e.toString());
            return 1;
        } catch (Exception e) {
            FilesLogger.logError("CloudOperate", "doUpdateForFileAttr exception: " + e.toString());
            return 1;
        }
    }

    /**
     * On V2.0 data, re-links restored items whose parent row no longer exists: each gets a parent
     * rebuilt from its srcPath by createMissingParentDirectory, and parent local ids already known
     * to be missing skip the database check. Progress is refreshed when a missing parent is found
     * and, once one has been, at every 500th item and at the last; with 1200 items and an early
     * gap, that is at 500, 1000 and 1200. Newly inserted parents that are not recycled are then
     * created in the cloud, and a failure is logged without stopping the rest. Other data versions
     * only log.
     */
    public void resetRestoredFileParents(ArrayList<CloudFileInfo> restoredList) {
        FilesLogger.logInfo("CloudOperate", "deal restore modified files reset file parent start: " + restoredList.size());
        if ("V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion())) {
            ContentValues values = new ContentValues();
            CloudFileInfo rootModel = getRootFileModel();
            // Shared with createMissingParentDirectory as its srcPath cache, so items under the
            // same path reuse one parent directory.
            HashMap<String, CloudFileInfo> createdParents = new HashMap<>();
            Set<Integer> missingParentIds = new HashSet<>(restoredList.size());
            int count = 0;
            boolean foundMissingParent = false;
            for (CloudFileInfo fileModel : restoredList) {
                count++;
                if (foundMissingParent && (count % 500 == 0 || count == restoredList.size())) {
                    FilesLogger.logInfo("CloudOperate", "resetFileParent count: " + count);
                    CloudDiskObserverManager.getInstance().refreshProgress();
                }
                if (missingParentIds.contains(fileModel.getFileParentLocalId())) {
                    resetFileParent(values, rootModel, createdParents, fileModel);
                    continue;
                }
                if (DatabaseUtil.getInstance().findNonChildFile(fileModel.getFileParent(), fileModel.getFileParentLocalId()) == null) {
                    FilesLogger.logInfo("CloudOperate", "resetFileParent found a file no parent");
                    missingParentIds.add(fileModel.getFileParentLocalId());
                    resetFileParent(values, rootModel, createdParents, fileModel);
                    CloudDiskObserverManager.getInstance().refreshProgress();
                    foundMissingParent = true;
                }
            }
            if (createdParents.size() > 0) {
                FilesLogger.logInfo("CloudOperate", "sync revert create directory start.");
                ArrayList<String> recursionList = new ArrayList<>();
                for (CloudFileInfo dir : createdParents.values()) {
                    if (dir != null && !dir.isRecycled()) {
                        recursionList.clear();
                        recursionList.add(String.valueOf(dir.getLocalId()));
                        try {
                            getInstance().checkAndCreateDirectory(dir, recursionList);
                        } catch (CloudException e) {
                            FilesLogger.logError("CloudOperate", "deal create directory error:" + e.toString());
                        }
                    }
                }
                FilesLogger.logInfo("CloudOperate", "sync revert create directory end.");
            }
        }
        FilesLogger.logInfo("CloudOperate", "deal restore modified files reset file parent end: " + restoredList.size());
    }

    /**
     * Points one item at the parent derived from its srcPath, writing fileParent and _fileParentId
     * to the database. In memory the cloud parent id is cleared and only the local parent id kept,
     * since the parent may be a newly inserted row with no cloud id yet.
     */
    public final void resetFileParent(ContentValues values, CloudFileInfo rootModel, HashMap<String, CloudFileInfo> createdParents,
            CloudFileInfo fileModel) {
        CloudFileInfo parentDir = createMissingParentDirectory(fileModel, rootModel, createdParents);
        values.put("fileParent", parentDir.getFileId());
        values.put("_fileParentId", Integer.valueOf(parentDir.getLocalId()));
        DatabaseUtil.getInstance().updateDataInDb(fileModel.getFileId(), fileModel.getLocalId(), values);
        fileModel.setFileParent(null);
        fileModel.setFileParentLocalId(parentDir.getLocalId());
    }

    /**
     * Applies the user's strategy to the remaining recycle-conflict directories. Strategy 1
     * fetches cloud versions for all of them with type 2, which uses BatchRevertDirCallback for
     * directories, and drops them from pushing. Strategy 2 moves all of them to the recycle list
     * to be pushed. Strategy 4 sends only the first to keepCloudList, and strategy 5 sends only
     * the first to the recycle list. With 4 or 5 one directory leaves per call, so
     * checkRecycleConflict prompts again for the rest.
     */
    public final void applyDirConflictStrategy(ArrayList<CloudFileInfo> conflictList, ArrayList<CloudFileInfo> recycleList,
            ArrayList<CloudFileInfo> keepCloudList, Integer strategy) throws CloudException {
        if (strategy.intValue() == 1) {
            batchGetCloudFileModel(conflictList, 2);
            conflictList.clear();
        } else if (strategy.intValue() == 2) {
            recycleList.addAll(conflictList);
            conflictList.clear();
        } else if (strategy.intValue() == 4) {
            CloudFileInfo fileModel = conflictList.get(0);
            keepCloudList.add(fileModel);
            conflictList.remove(fileModel);
        } else if (strategy.intValue() == 5) {
            CloudFileInfo fileModel = conflictList.get(0);
            recycleList.add(fileModel);
            conflictList.remove(fileModel);
        }
    }

    public boolean renameFolderAsync(Handler handler, String newName, CloudFileInfo fileModel) {
        if (handler == null) {
            return false;
        }
        submitTask(new RenameFolderTask(handler, newName, fileModel));
        return true;
    }

    /**
     * Applies a strategy stored earlier for this item: 1 and 4 keep the cloud version, 2 and 5
     * push the recycle. Any other value is logged and the item goes into neither list.
     */
    public final void dispatchSoftDelete(ArrayList<CloudFileInfo> recycleList, ArrayList<CloudFileInfo> keepCloudList, Integer strategy,
            CloudFileInfo fileModel) {
        if (strategy.intValue() != 1 && strategy.intValue() != 4) {
            if (strategy.intValue() != 2 && strategy.intValue() != 5) {
                FilesLogger.logWarn("CloudOperate", "softDeleteStrategy type is error:" + strategy);
            } else {
                recycleList.add(fileModel);
            }
        } else {
            keepCloudList.add(fileModel);
        }
    }

    /**
     * Writes values to the children of parentId, then descends into each child directory that is
     * neither directly recycled nor dirty. Directories recycled on their own, those with pending
     * local changes, and everything below them are left alone. children is the list the caller
     * read before this call's bulk update, so a child's isRecycled reflects the state before it; a
     * recycled one also gets its own row rewritten.
     */
    public final void restoreChildrenRecursively(ArrayList<CloudFileInfo> children, ContentValues values, String parentId,
            int parentLocalId) {
        FilesLogger.logInfo("CloudOperate",
                "revert child update success file count: "
                        + DatabaseUtil.getInstance().batchUpdateDataInDb(parentId, parentLocalId, values, 1)
                        + ", current fileId: " + parentId);
        for (CloudFileInfo child : children) {
            if (child.isCloudDirectory() && !child.isDirectlyRecycled() && !child.isDirty()) {
                String fileId = child.getFileId();
                int localId = child.getLocalId();
                restoreChildrenRecursively(DatabaseUtil.getInstance().queryChildFiles(fileId, localId, false), values,
                        child.getFileId(), child.getLocalId());
                if (child.isRecycled()) {
                    DatabaseUtil.getInstance().updateDataInDb(fileId, localId, values);
                }
            }
        }
    }

    /**
     * Fetches one item from the cloud and converts it to a model. Returns null for an empty id, a
     * missing client, or any failure other than a CloudException, an HTTP error reply included, so
     * callers read null as "not available". A CloudException propagates, including the 1102 thrown
     * when checkStStatusBackground reports true.
     */
    public CloudFileInfo getCloudFileModel(String fileId) throws CloudException {
        boolean empty = TextUtils.isEmpty(fileId);
        CloudFileInfo cloudFileModel = null;
        if (empty) {
            FilesLogger.logWarn("CloudOperate", "getCloudFileModel, fileId is empty");
            return null;
        }
        if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
            throw new CloudException(1102, "getCloudFileModel st invalid.", "checkStStatusBackground");
        }
        Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
        if (driveExpand == null) {
            FilesLogger.logError("CloudOperate", "getCloudFileModel mDriveExpand is null!");
            return null;
        }
        try {
            cloudFileModel = CloudDiskUtil.toFileData(new SyncDriveRequest<>(driveExpand.files().get(fileId)
                    .setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile"),
                    true).execute());
        } catch (CloudException e) {
            FilesLogger.logError("CloudOperate", "doUpdateForDirectory cexception: " + e.toString());
            throw e;
        } catch (Exception e) {
            FilesLogger.logError("CloudOperate", "getCloudFileModel exception: " + e.toString());
        }
        return cloudFileModel;
    }

    /**
     * Marks the whole subtree of dir as not recycled: isRecycled 1 is the stored value for a
     * not-recycled row, and the recycled time is blanked.
     */
    public void restoreChildren(CloudFileInfo dir) {
        ContentValues values = new ContentValues();
        values.put("isRecycled", Integer.valueOf(1));
        values.put("recycledTime", "");
        String fileId = dir.getFileId();
        int localId = dir.getLocalId();
        restoreChildrenRecursively(DatabaseUtil.getInstance().queryChildFiles(fileId, localId, false), values, fileId, localId);
    }

    /**
     * Refreshes quota figures and caches them in the "init_client" preferences. The first
     * used-space entry keyed "drive" sets the module usage, directly for retType "val" or through
     * getUsedQuota for retType "url" (which may give -1); a null entry before it ends the method
     * without saving. saveQuotaInfo then sets the totals, and commit writes them synchronously
     * before message 1012 is sent. A CloudException sends message 505 with arg1 1012 and the error
     * text; a null response is dropped without a message.
     */
    public void getCloudSpaceInfo(Handler handler) {
        try {
            String[] quotaKeys = {"quota.summary", "quota.details"};
            String response = new QuotaRequest(ServiceHandle.CLOUDDRIVE, null).getQuotaInfo(quotaKeys);
            QuotaInfoRsp rsp = new Gson().fromJson(response, QuotaInfoRsp.class);
            if (rsp == null) {
                return;
            }
            FullQuotaInfo retBody = rsp.getRetBody();
            if (retBody == null) {
                FilesLogger.logError("CloudOperate", "getCloudSpaceInfo fullQuotaInfo is null");
                return;
            }
            List<UsedSpaceInfo> usedInfos = retBody.getUsedInfos();
            if (usedInfos == null || usedInfos.isEmpty()) {
                return;
            }
            for (UsedSpaceInfo info : usedInfos) {
                if (info == null) {
                    return;
                }
                if (!"drive".equals(info.getKey())) {
                    continue;
                }
                String retType = retBody.getRetType();
                if (TextUtils.isEmpty(retType)) {
                    FilesLogger.logError("CloudOperate", "getCloudSpaceInfo quotaDetailType is null");
                    return;
                }
                if (retType.equals("val")) {
                    SizeLimitConfig.setModuleUsed(info.getUsed());
                    FilesLogger.logDebug("CloudOperate", "cloud disk used space val : " + info.getUsed());
                } else if (retType.equals("url")) {
                    long used = getUsedQuota(info.getUrl());
                    SizeLimitConfig.setModuleUsed(used);
                    FilesLogger.logDebug("CloudOperate", "cloud disk used space url : " + used);
                }
                break;
            }
            saveQuotaInfo(retBody);
            SharedPreferences preferences = PrefsUtil.getPreferences(AppContext2.getContext(), "init_client");
            if (preferences == null) {
                FilesLogger.logError("CloudOperate", "putCloudSpaceToSP mSharedPreferences null");
                return;
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("spacecapacity", SizeLimitConfig.getTotalSpace());
            editor.putLong("usedspacecapacity", SizeLimitConfig.getUsedSpace());
            editor.putLong("freespacecapacity", SizeLimitConfig.getFreeSpace());
            editor.putLong("fileuploadsize", SizeLimitConfig.getUploadSizeLimit());
            editor.putLong("module_cloud_disk_used", SizeLimitConfig.getModuleUsed());
            editor.commit();
            if (handler != null) {
                handler.sendEmptyMessage(1012);
            }
        } catch (CloudException e) {
            FilesLogger.logError("CloudOperate", "getCloudSpaceInfo error: " + e.toString());
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(505, 1012, 0, e.toString()));
            }
        }
    }

    /**
     * Stores the chosen strategy per item id so that later lookups in checkRecycleConflict apply
     * it without asking. Strategies 1 and 2 cover every item in the list, and 4 and 5 only the
     * first, matching how applyDirConflictStrategy consumes them. The entries last until
     * dealRecycledModifiedDirectories clears them.
     */
    public final void dispatchConflictStrategy(ArrayList<CloudFileInfo> conflictList, Integer strategy) {
        if (strategy.intValue() != 1 && strategy.intValue() != 2) {
            if (strategy.intValue() == 4 || strategy.intValue() == 5) {
                ConflictStrategyManager.getInstance().addSoftDeleteStrategy(conflictList.get(0).getFileId(), strategy);
            }
        } else {
            for (CloudFileInfo fileModel : conflictList) {
                ConflictStrategyManager.getInstance().addSoftDeleteStrategy(fileModel.getFileId(), strategy);
            }
        }
    }

    /**
     * Starts CloudDiskService when an application context exists; failures are only logged.
     */
    public void startCloudDiskService() {
        try {
            FilesLogger.logInfo("CloudOperate", "start all sync service");
            Context context = AppContext2.getContext();
            if (context != null) {
                context.startService(new Intent(context, CloudDiskService.class));
            }
        } catch (Exception e) {
            FilesLogger.logInfo("CloudOperate", "startCloudDiskService error: " + e.toString());
        }
    }

    /**
     * Types 1 and 4 start at once. Any other type waits until syncWaitingTime has passed since the
     * last sync: with a waiting time of 3000 ms and a last sync 1000 ms ago, the type is posted to
     * handler with a 2000 ms delay. A zero or negative interval, a missing parameter map (waiting
     * time 0) or an interval past the waiting time starts the sync immediately.
     */
    public void startSync(int syncType) {
        FilesLogger.logInfo("CloudOperate", "start sync and type is " + syncType);
        if (syncType != 1 && syncType != 4) {
            long currentTimeMillis = System.currentTimeMillis();
            long lastSyncTime = AccountManager4.getInstance().getLastSyncTime();
            HiCloudSysParamMap paramMap = HiCloudConfig.getInstance().getSysParamMap();
            long syncWaitingTime;
            if (paramMap != null) {
                syncWaitingTime = paramMap.getSyncWaitingTime();
            } else {
                syncWaitingTime = 0L;
            }
            long syncInterval = currentTimeMillis - lastSyncTime;
            FilesLogger.logInfo("CloudOperate", "startSync: syncInterval = " + syncInterval + ", syncWaitingTime = " + syncWaitingTime);
            if (syncInterval > 0L && syncInterval < syncWaitingTime) {
                handler.sendEmptyMessageDelayed(syncType, syncWaitingTime - syncInterval);
            } else {
                CloudDiskSyncManager.getInstance().startSync(syncType);
            }
        } else {
            CloudDiskSyncManager.getInstance().startSync(syncType);
        }
    }

    /**
     * Local id 0 marks the root, matching the _fileParentId 0 written for children of the root
     * elsewhere in this class.
     */
    public CloudFileInfo getRootFileModel() {
        rootFileModel.setFileId(AccountManager4.getInstance().getRootId());
        rootFileModel.setLocalId(0);
        Context context = AppContext2.getContext();
        if (context != null && context.getResources() != null) {
            rootFileModel.setFileName(context.getResources().getString(R.string.hidisk_my_drive));
        }
        return rootFileModel;
    }

    public void createTaskJob() {
        CreateTaskJob task = new CreateTaskJob();
        TaskScheduler3.getInstance().submit(task);
    }

    /**
     * Free space is total minus used, floored at 0: a total of 100 with 120 used stores 0. Nothing
     * changes when the quota or space info is missing.
     */
    public final void saveQuotaInfo(FullQuotaInfo fullQuotaInfo) {
        QuotaInfo quotaInfo = fullQuotaInfo.getQuotaInfo();
        if (quotaInfo != null) {
            QuotaSpaceInfo quotaSpaceInfo = quotaInfo.getQuotaSpaceInfo();
            if (quotaSpaceInfo != null) {
                long used = quotaSpaceInfo.getUsed();
                long total = quotaSpaceInfo.getTotal();
                long fileUploadSize = quotaInfo.getFileUploadSize();
                SizeLimitConfig.setTotalSpace(total);
                SizeLimitConfig.setUsedSpace(used);
                long free = total - used;
                SizeLimitConfig.setFreeSpace(free < 0L ? 0L : free);
                SizeLimitConfig.setUploadSizeLimit(fileUploadSize);
            }
        }
    }

    /**
     * Records one successful batch copy. The new row is clean, has no cached content and is not
     * downloaded, and its modify time is the server's edited time when one is given. It is
     * inserted if absent and appended to copiedFileList.
     */
    public final void updateFromCloudFile(CloudFileInfo fileModel, File file) {
        fileModel.setDirty(false);
        fileModel.setCachePath(null);
        fileModel.setDownloaded(false);
        fileModel.setNameForSort(file.getFileName());
        fileModel.clearOperation();
        if (file.getEditedTime() != null) {
            fileModel.setModifyTime(file.getEditedTime().toStringRfc3339());
        }
        CloudDiskUtil.insertCloudFileIfAbsent(fileModel);
        copiedFileList.add(fileModel);
    }

    /**
     * Copies files within the cloud in batches of 20 and returns the copies collected by
     * BatchCopyCallback. Files without a cloud id are skipped and taken off size so the last
     * partial batch is still recognised. A copy or cut cancel stops at the next file, resets the
     * copy-canceled flag and returns the copies made so far; an exception is logged and also
     * returns the partial list. Returns null when no Drive client is available.
     */
    public ArrayList<CloudFileInfo> batchCopyFromCloudToCloud(ArrayList<CloudFileInfo> fileList, boolean updateEditedTime) {
        DriveExpand driveExpand;
        try {
            driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
        } catch (CloudException e) {
            FilesLogger.logError("CloudOperate", "batchCopyFromCloudToCloud mDriveExpand is null:" + e.getMessage());
            return null;
        }
        if (driveExpand == null) {
            FilesLogger.logError("CloudOperate", "batchCopyFromCloudToCloud mDriveExpand is null!");
            return null;
        }
        // Cleared per run, so the returned list holds only this run's copies.
        copiedFileList.clear();
        BatchRequest request = driveExpand.batch();
        int size = fileList.size();
        ArrayList<CloudFileInfo> batchList = new ArrayList<>();
        try {
            new AppStatusCallback().start();
            Iterator<CloudFileInfo> iterator = fileList.iterator();
            int dealCount = 0;
            while (iterator.hasNext()) {
                CloudFileInfo fileModel = iterator.next();
                if (TextUtils.isEmpty(fileModel.getFileId())) {
                    FilesLogger.logInfo("CloudOperate", "fileModel fileId isNull:" + fileModel.getFileName());
                    size--;
                    continue;
                }
                if (HiDiskCommonUtil.isCopyCanceled() || HiDiskCommonUtil.isCutCanceled()) {
                    HiDiskCommonUtil.setCopyCanceled(false);
                    FilesLogger.logError("CloudOperate", "batchCopyFromCloudToCloud task is cancel!");
                    return copiedFileList;
                }
                // batchList holds the files queued in the current batch and is passed to
                // handleDuplicateFile; it is emptied at each flush.
                batchList.add(fileModel);
                CloudDiskUtil.handleDuplicateFile(fileModel, batchList, false);
                File file = new File();
                file.setFileName(fileModel.getFileName());
                ArrayList<String> parentFolders = new ArrayList<>();
                parentFolders.add(fileModel.getFileParent());
                file.setParentFolder(parentFolders);
                // When set, the copy's edited time is the current UTC time.
                if (updateEditedTime) {
                    file.setEditedTime(new DateTime(new Date(), TimeZone.getTimeZone("UTC")));
                }
                String batchOperTime = fileModel.getBatchOperTime();
                if (AccountManager4.getInstance().isNewDataVersion()) {
                    if (!TextUtils.isEmpty(batchOperTime)) {
                        Map<String, Object> attributes = new HashMap<>();
                        attributes.put("batchOperTime", batchOperTime);
                        file.put("attributes", attributes);
                    }
                    FilesLogger.logDebug("CloudOperate",
                            "batchCopyFromCloudToCloud fileModel.getOperationType() = " + fileModel.getOperationType());
                    if (fileModel.getOperationType() != -1) {
                        Map<String, Object> operation = new HashMap<>();
                        operation.put("operateType", fileModel.getOperationType());
                        file.set("operation", operation);
                    }
                }
                Drive.Files.Copy copy = driveExpand.files().copy(fileModel.getFileId(), file)
                        .setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile");
                DriveUtil.setCommonHeaders(copy.getHeaders());
                copy.queue(request, new BatchCopyCallback(fileModel));
                dealCount++;
                // Example: 45 files whose 2 id-less entries come early give size 43 and flushes
                // after the 20th, 40th and 43rd copy.
                if (dealCount % 20 != 0 && size != dealCount) {
                    continue;
                }
                FilesLogger.logDebug("CloudOperate", "batch execute dealCount:" + dealCount + "fileTotalCount" + size);
                batchList.clear();
                if (request.size() > 0) {
                    request.execute();
                    request = driveExpand.batch();
                }
            }
            // Sends a batch left over when skipped files come last: with the 2 id-less files at
            // the end, size is still 45 when the 43rd copy is queued, so that batch goes out here.
            if (request.size() > 0) {
                request.execute();
            }
        } catch (Exception e) {
            FilesLogger.logError("CloudOperate", "batchCopyFromCloudToCloud exception: " + e.toString());
        }
        return copiedFileList;
    }

    public void getCloudSpaceInfoAsync(Handler handler) {
        submitTask(() -> getCloudSpaceInfo(handler));
    }

    public void updateFileInfo(String fileId, int localId) {
        if (TextUtils.isEmpty(fileId)) {
            FilesLogger.logInfo("CloudOperate", "edit doc updateFileInfo the fileId is empty");
            return;
        }
        QueryFileInfoTask task = new QueryFileInfoTask(fileId, localId);
        TaskScheduler3.getInstance().submit(task);
    }

    /**
     * Fetches cloud versions for fileList in batches of 20, checking login before each batch. With
     * type 2, directories get BatchRevertDirCallback; every other entry gets BatchGetCallback,
     * which is handed resultList and type. An IOException becomes error 3 and aborts the rest.
     * Returns null when no Drive client is available and an empty list when fileList is empty.
     */
    public ArrayList<CloudFileInfo> batchGetCloudFileModel(List<CloudFileInfo> fileList, int type) throws CloudException {
        ArrayList<CloudFileInfo> resultList = new ArrayList<>();
        int size = fileList.size();
        DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
        if (driveExpand == null) {
            FilesLogger.logError("CloudOperate", "batchUpdateFromCloudToCloud mDriveExpand is null!");
            return null;
        }
        BatchRequest request = driveExpand.batch();
        int dealCount = 0;
        for (CloudFileInfo fileModel : fileList) {
            try {
                Drive.Files.Get get = driveExpand.files().get(fileModel.getFileId())
                        .setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile");
                DriveUtil.setCommonHeaders(get.getHeaders());
                if (fileModel.isCloudDirectory() && type == 2) {
                    get.queue(request, new BatchRevertDirCallback(fileModel));
                } else {
                    get.queue(request, new BatchGetCallback(fileModel, resultList, type));
                }
                dealCount++;
                // The size == dealCount test sends the final partial batch; every entry is
                // counted, so the test is met on the last one.
                if ((dealCount % 20 == 0 || size == dealCount) && request.size() > 0) {
                    CloudDiskUtil.checkLogin("batchGetCloudFileModel");
                    request.execute();
                    request = driveExpand.batch();
                }
            } catch (IOException e) {
                FilesLogger.logError("CloudOperate", "batchGetCloudFileModel error: " + e.toString());
                throw new CloudException(3, e.toString(), "batchGetCloudFileModel");
            }
        }
        return resultList;
    }

    /**
     * Splits the pending recycled directories into those to push now and those to hold back.
     * Without cloudMap or changedSet, as when BatchUpdateTask runs, every directory is pushed.
     * Otherwise a directory among the changed parents is checked by dealConflictDir. Conflicts go
     * through checkRecycleConflict, which may block for the user's choice, and directories the
     * user keeps from the cloud have their cloud versions fetched with type 2. The UI is refreshed
     * when either step ran.
     */
    public final ArrayList<CloudFileInfo> filterRecycledDirectories(HashSet<String> changedSet, HashMap<String, CloudFileInfo> cloudMap,
            ArrayList<CloudFileInfo> recycledDirList) throws CloudException {
        ArrayList<CloudFileInfo> conflictList = new ArrayList<>();
        ArrayList<CloudFileInfo> resultList = new ArrayList<>();
        HashSet<String> emptySet = new HashSet<>();
        ArrayList<CloudFileInfo> keepCloudList = new ArrayList<>();
        HashMap<String, List<String>> childMap = new HashMap<>();
        if (cloudMap != null && changedSet != null) {
            // getChangedParentSet also fills childMap, which dealConflictDir reads for a
            // directory's child ids.
            HashSet<String> changedParentSet = !changedSet.isEmpty() ? CloudDiskUtil.getChangedParentSet(changedSet, childMap) : emptySet;
            for (CloudFileInfo dir : recycledDirList) {
                if (dir == null) {
                    continue;
                }
                if (changedParentSet.contains(dir.getFileId())) {
                    dealConflictDir(cloudMap, conflictList, resultList, childMap, dir);
                    continue;
                }
                resultList.add(dir);
            }
            boolean needRefresh = false;
            if (conflictList.size() > 0) {
                checkRecycleConflict(conflictList, resultList, keepCloudList);
                needRefresh = true;
            }
            if (keepCloudList.size() > 0) {
                batchGetCloudFileModel(keepCloudList, 2);
                keepCloudList.clear();
                needRefresh = true;
            }
            if (needRefresh) {
                refreshCloudDiskUI();
            }
            return resultList;
        }
        resultList.addAll(recycledDirList);
        return resultList;
    }

    /**
     * Outside V2.0 data, the model adopts the cloud's parent id, with local parent id 0 for the
     * root and -1 otherwise, and is saved. On V2.0 the row is left unchanged for a later retry.
     */
    public final void updateFileParent(CloudFileInfo fileModel, CloudFileInfo cloudFile, boolean isV2) {
        if (isV2) {
            FilesLogger.logWarn("CloudOperate", "update file parent in v2, wait to retry");
        } else {
            FilesLogger.logWarn("CloudOperate", "update file parent in v1, wait to retry");
            if (AccountManager4.getInstance().getRootId().equals(cloudFile.getFileParent())) {
                fileModel.setFileParentLocalId(0);
            } else {
                fileModel.setFileParentLocalId(-1);
            }
            fileModel.setFileParent(cloudFile.getFileParent());
            DatabaseUtil.getInstance().updateFile(fileModel);
        }
    }

    /**
     * Sorts one failed batch file update by error; the first match wins. 409/4090 collects a
     * recycle conflict, 403/4949 handles a forbidden move or restore, and a 412/4121 reply resets
     * the row from the cloud. Any other forbidden reply restores the name captured before the
     * request, adds a "(n)" suffix if it clashes and retries once through doUpdateFileAttr. A
     * missing or invalid parent adopts the cloud's parent. Anything else, and any CloudException
     * on the way, ends in state 7 after the migrated-sync handling.
     */
    public void handleBatchModifiedFileAttr(JsonError jsonError, CloudFileInfo fileModel, String fileName, List<CloudFileInfo> conflictList,
            List<CloudFileInfo> forbiddenList, ArrayList<CloudFileInfo> hardDeleteList) {
        try {
            if (isConflict4090(jsonError)) {
                handleFileConflict(fileModel, conflictList);
            } else if (isForbidden4949(jsonError)) {
                handleMoveForbidden(fileModel, forbiddenList);
            } else if (resetConflictFile(jsonError.toString(), fileModel)) {
                FilesLogger.logInfo("CloudOperate", "reset fileModel success");
            } else if (CloudDiskUtil.isForbiddenJsonError(jsonError)) {
                fileModel.setFileName(fileName);
                renameWithSuffixIfExists(fileModel);
                FilesLogger.logInfo("CloudOperate", "rename success, retry");
                if (doUpdateFileAttr(fileModel) != 0) {
                    CloudDiskObserverManager.getInstance().updateState(fileModel, 7);
                }
            } else if (handleParentNotFound(jsonError, fileModel, hardDeleteList, forbiddenList)) {
                FilesLogger.logInfo("CloudOperate", "reset parentId success, retry");
            } else {
                FilesLogger.logError("CloudOperate", "dealBatchModifiedFilesAttr fail");
                CloudUtil.handleMigratedSync(jsonError.toString(), true);
                CloudDiskObserverManager.getInstance().updateState(fileModel, 7);
            }
        } catch (CloudException e) {
            FilesLogger.logError("CloudOperate", "dealBatchModifiedFilesAttr fail exception");
            CloudUtil.handleMigratedSync(jsonError.toString(), true);
            if (e.getErrorCode() != 431 && e.getErrorCode() != 1102 && e.getErrorCode() != 1102) {
                CloudDiskObserverManager.getInstance().updateState(fileModel, 7);
            } else {
                CloudDiskObserverManager.getInstance().updateState(fileModel, 7);
            }
        }
    }

    /**
     * Maps a failed directory update to a result for dealModifiedDirectoryList. 409/4090 restarts
     * the sync for a recycle of a still-recycled directory or for a move, and returns 1. 403/4949
     * collects a move as forbidden or hands a restore to dealRestoreForbidden, and returns 1.
     * 409/4093 shows the pending-sync dialog, collects a move as forbidden or fetches the cloud
     * version of anything else with type 2, and returns 4. Every other reply goes to
     * handleDirUpdateFail.
     */
    public final int handleDirUpdateError(CloudFileInfo dir, boolean canRetry, ArrayList<CloudFileInfo> forbiddenList, String fileName,
            Exception exception) throws CloudException {
        if (isConflict4090Exception(exception)) {
            if (ConflictCommonUtil.hasRecycleFlag(dir.getModifyFlag())) {
                FilesLogger.logDebug("CloudOperate", "update dir fail for soft deleting conflict, fileId: " + dir.getFileId());
                if (dir.isRecycled()) {
                    CloudDiskUtil.restartSyncCloudDisk();
                } else {
                    FilesLogger.logDebug("CloudOperate", "revert dir does not require conflict resolution: " + dir.getFileId());
                }
            } else if (ConflictCommonUtil.hasMoveFlag(dir.getModifyFlag())) {
                FilesLogger.logDebug("CloudOperate", "update dir fail for moving conflict, fileId: " + dir.getFileId());
                CloudDiskUtil.restartSyncCloudDisk();
            }
            return 1;
        }
        if (isForbidden4949Exception(exception)) {
            if (ConflictCommonUtil.hasMoveFlag(dir.getModifyFlag())) {
                FilesLogger.logDebug("CloudOperate", "update dir fail for moving forbidden in recycle, fileId: " + dir.getFileId());
                forbiddenList.add(dir);
            } else if (ConflictCommonUtil.hasRecycleFlag(dir.getModifyFlag()) && !dir.isRecycled()) {
                dealRestoreForbidden(dir);
            }
            return 1;
        }
        if (isConflict4093(exception)) {
            getInstance().checkPendingSync();
            if (ConflictCommonUtil.hasMoveFlag(dir.getModifyFlag())) {
                forbiddenList.add(dir);
            } else {
                List<CloudFileInfo> revertList = new ArrayList<>();
                revertList.add(dir);
                batchGetCloudFileModel(revertList, 2);
            }
            return 4;
        }
        return handleDirUpdateFail(dir, canRetry, fileName, exception);
    }

    /**
     * Pushes the dirty ancestors of a directory, root side first: the call recurses up to the root
     * id before updating anything, so for root > A > B it updates A and then B. It fails on a
     * missing row, an empty parent id, a row that is its own parent, or an id already in
     * recursionList (a loop). Ancestors use the caller's callback and operate type and the same
     * single-retry rule as dealModifiedDirectoryList; a clean ancestor counts as done.
     */
    public final boolean updateParentDir(String parentId, ArrayList<String> recursionList, ArrayList<CloudFileInfo> forbiddenList,
            BatchUpdateCallback callback, int operateType) throws CloudException {
        if (AccountManager4.getInstance().getRootId().equals(parentId)) {
            return true;
        }
        CloudFileInfo parent = DatabaseUtil.getInstance().queryFileById(parentId, true);
        if (parent == null) {
            FilesLogger.logError("CloudOperate", "updateParentDir, parent is null");
            return false;
        }
        CloudDiskUtil.checkFileParent(parent);
        if (TextUtils.isEmpty(parent.getFileParent())) {
            FilesLogger.logError("CloudOperate", "updateParentDir, parent id is empty");
            return false;
        }
        if (parent.getFileParent().equals(parent.getFileId())) {
            FilesLogger.logError("CloudOperate", "updateParentDir, parent id is invalid");
            return false;
        }
        if (recursionList.contains(parent.getFileId())) {
            FilesLogger.logError("CloudOperate", "updateParentDir, parent id in recursionList");
            return false;
        }
        recursionList.add(parent.getFileId());
        if (!updateParentDir(parent.getFileParent(), recursionList, forbiddenList, callback, operateType)) {
            FilesLogger.logError("CloudOperate", "updateParentDir, update parent fail");
            return false;
        }
        if (!parent.isDirty()) {
            return true;
        }
        FilesLogger.logInfo("CloudOperate", "updateParentDir");
        int result = doUpdateDirectory(parent, true, forbiddenList, callback, operateType);
        if (result == 0) {
            return true;
        }
        if (result != 2 && result != 3) {
            CloudDiskObserverManager.getInstance().updateState(parent, 7);
            return false;
        }
        if (doUpdateDirectory(parent, false, forbiddenList, callback, operateType) == 0) {
            return true;
        }
        CloudDiskObserverManager.getInstance().updateState(parent, 7);
        return false;
    }

    /**
     * Pushes files in batches sized through DriveUtil.isBatchFullFilled with 20, then resolves the
     * collected conflicts through checkUpdateFileConflict. Files without an id, or without a
     * parent after CloudDiskUtil.checkFileParent, are skipped and taken off size.
     * BatchUpdateFileCallback gets the name captured before handleDuplicateFile, the lists to fill
     * and the callback. The batch check runs after every element, skipped ones included, and
     * cancellation is checked just before each send. Returns true, or false on an HTTP exception;
     * a CloudException, cancellation included, propagates, and other exceptions become error 3.
     */
    public final boolean batchUpdateFromCloudToCloud(ArrayList<CloudFileInfo> fileList, AtomicBoolean isCanceled,
            BatchUpdateCallback callback, int operateType) throws CloudException {
        boolean result;
        try {
            List<CloudFileInfo> conflictList = Collections.synchronizedList(new ArrayList<>());
            List<CloudFileInfo> forbiddenList = Collections.synchronizedList(new ArrayList<>());
            ArrayList<CloudFileInfo> moveHardDeleteConflictList = new ArrayList<>();
            new AppStatusCallback().start();
            DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.logError("CloudOperate", "batchUpdateFromCloudToCloud mDriveExpand is null!");
                return false;
            }
            BatchRequest request = driveExpand.batch();
            int size = fileList.size();
            Iterator<CloudFileInfo> iterator = fileList.iterator();
            int dealCount = 0;
            while (iterator.hasNext()) {
                CloudFileInfo fileModel = iterator.next();
                if (fileModel != null && !TextUtils.isEmpty(fileModel.getFileId())) {
                    CloudDiskUtil.checkFileParent(fileModel);
                    if (TextUtils.isEmpty(fileModel.getFileParent())) {
                        size--;
                    } else {
                        String fileName = fileModel.getFileName();
                        boolean isRecycled = fileModel.isRecycled();
                        // a recycle request on a file that is no longer recycled becomes a restore, and the reverse
                        int fileOperateType = 6;
                        // Example: operateType 5 on a file that is not recycled sends 6,
                        // operateType 6 on a recycled file sends 5, and operateType 8 is sent
                        // unchanged in both cases.
                        if (!isRecycled) {
                            // Only files that are not recycled go through handleDuplicateFile.
                            CloudDiskUtil.handleDuplicateFile(fileModel, null, true);
                            if (operateType != 5) {
                                fileOperateType = operateType;
                            }
                        } else if (operateType == 6) {
                            fileOperateType = 5;
                        } else {
                            fileOperateType = operateType;
                        }
                        File file = callback.buildUpdateFile(fileModel);
                        if (fileOperateType != -1) {
                            Map<String, Object> operation = new HashMap<>();
                            operation.put("operateType", fileOperateType);
                            file.put("operation", operation);
                        }
                        // The local modify time is sent as the edited time, after the callback has
                        // built the body.
                        file.setEditedTime(new DateTime(fileModel.getModifyTime()));
                        Drive.Files.Update update = driveExpand.files().update(fileModel.getFileId(), file)
                                .setFields("id,fileName,editedTime,recycledTime,createdTime,parentFolder,mimeType,recycled,directlyRecycled,onLineViewLink,smallThumbnailDownloadLink,version,contentVersion,size,sha256,md5,properties,attributes,operatedByMe,isRiskFile");
                        // Header order matters: the model's option headers come first, then the
                        // parent update and common headers, then the callback's beforeUpdate,
                        // which may change or remove them.
                        DriveUtil.setHeaderOptions(update.getHeaders(), fileModel);
                        CloudDiskUtil.setAddParentUpdate(file, update);
                        DriveUtil.setCommonHeaders(update.getHeaders());
                        callback.beforeUpdate(fileModel, update);
                        update.queue(request, new BatchUpdateFileCallback(fileModel, fileName, conflictList, forbiddenList,
                                moveHardDeleteConflictList, callback, fileOperateType));
                        dealCount++;
                    }
                } else {
                    size--;
                }
                if (DriveUtil.isBatchFullFilled(20, size, dealCount, request.size())) {
                    checkSyncCancel("batchUpdateFromCloudToCloud", isCanceled);
                    request.execute();
                    request = driveExpand.batch();
                }
            }
            // Runs once after the loop, with the lists collected across all batches.
            checkUpdateFileConflict(conflictList, forbiddenList, moveHardDeleteConflictList);
            result = true;
        } catch (CloudException e) {
            throw e;
        } catch (Exception e) {
            FilesLogger.logError("CloudOperate", "batchUpdateFromCloudToCloud exception: " + e.toString());
            if (!(e instanceof HttpResponseException)) {
                throw new CloudException(3, e.toString(), "batchUpdateFromCloudToCloud");
            }
            result = false;
        }
        return result;
    }

    /**
     * Decides whether one recycled directory under a changed parent conflicts. If the cloud entry
     * for the directory itself is known, dealDirConflict decides. Otherwise any changed child
     * whose cloud entry differs from the local one makes it a conflict, and with no such child it
     * is pushed.
     */
    public final void dealConflictDir(HashMap<String, CloudFileInfo> cloudMap, ArrayList<CloudFileInfo> conflictList,
            ArrayList<CloudFileInfo> resultList, HashMap<String, List<String>> childMap, CloudFileInfo dir) {
        CloudFileInfo cloudDir = cloudMap.get(dir.getFileId());
        if (cloudDir != null) {
            dealDirConflict(conflictList, resultList, dir, cloudDir);
        } else {
            List<String> childIds = childMap.get(dir.getFileId());
            boolean isConflicting = false;
            if (!HiDiskCommonUtil.isEmpty(childIds)) {
                for (String childId : childIds) {
                    CloudFileInfo cloudChild = cloudMap.get(childId);
                    if (cloudChild != null && !cloudChild.isSameAsLocal()) {
                        isConflicting = true;
                        break;
                    }
                }
            }
            if (isConflicting) {
                FilesLogger.logDebug("CloudOperate", "soft delete dir is conflicting.");
                conflictList.add(dir);
            } else {
                FilesLogger.logDebug("CloudOperate", "cloud file and local file attribute is same.");
                resultList.add(dir);
            }
        }
    }

    /**
     * Returns the cloud id of a local directory, creating it and any uncreated ancestors first.
     * The row is re-read by local id, and a missing row aborts the sync with error 6. The parent
     * comes from the row's cloud parent id, then from a local parent id of 0 meaning the root,
     * then from the parent row, which is created first when it has no cloud id. A missing parent
     * row, or one already in recursionList, returns null. Example: for B under A under root with
     * neither created, A is created under the root and then B under A's new id.
     */
    public String checkAndCreateDirectory(CloudFileInfo dir, ArrayList<String> recursionList) throws CloudException {
        checkSyncTask("checkAndCreateDirectory");
        FilesLogger.logDebug("CloudOperate", "checkAndCreateDirectory: " + dir.getFileName());
        CloudFileInfo localDir = DatabaseUtil.getInstance().queryFileById(String.valueOf(dir.getLocalId()), false);
        if (localDir == null) {
            FilesLogger.logError("CloudOperate", "getDirectory return null");
            throw new CloudException(6, "sync abort for getDirectory return null", "checkAndCreateDirectory");
        }
        if (!TextUtils.isEmpty(localDir.getFileId())) {
            FilesLogger.logInfo("CloudOperate", "file id exist");
            return localDir.getFileId();
        }
        if (!TextUtils.isEmpty(localDir.getFileParent())) {
            return createDirectory(localDir, localDir.getFileParent());
        }
        if (localDir.getFileParentLocalId() == 0) {
            return createDirectory(localDir, AccountManager4.getInstance().getRootId());
        }
        CloudFileInfo parent = DatabaseUtil.getInstance().queryFileById(String.valueOf(localDir.getFileParentLocalId()), false);
        if (parent == null) {
            FilesLogger.logError("CloudOperate", "getParent return null");
            return null;
        }
        if (recursionList.contains(String.valueOf(parent.getLocalId()))) {
            FilesLogger.logError("CloudOperate", "checkAndCreateDirectory, parent id in recursionList");
            return null;
        }
        recursionList.add(String.valueOf(parent.getLocalId()));
        if (!TextUtils.isEmpty(parent.getFileId())) {
            return createDirectory(localDir, parent.getFileId());
        }
        return createDirectory(localDir, checkAndCreateDirectory(parent, recursionList));
    }

    /**
     * A directory already recycled in the cloud takes the cloud version with local bookkeeping and
     * goes into neither list. One whose cloud attributes match the local ones is pushed; any other
     * is a conflict.
     */
    public final void dealDirConflict(ArrayList<CloudFileInfo> conflictList, ArrayList<CloudFileInfo> resultList, CloudFileInfo dir,
            CloudFileInfo cloudDir) {
        if (cloudDir.isRecycled()) {
            copyFileFields(cloudDir, dir);
            DatabaseUtil.getInstance().updateFile(cloudDir);
        } else if (cloudDir.isSameAsLocal()) {
            FilesLogger.logDebug("CloudOperate", "cloud dir and local dir attribute is same.");
            resultList.add(dir);
        } else {
            FilesLogger.logDebug("CloudOperate", "cloud dir and local dir is conflicting.");
            conflictList.add(dir);
        }
    }

    /**
     * Resolves recycle conflicts for directories. A strategy stored earlier for a directory is
     * applied without asking. For the rest, each round resets the default strategy, shows a dialog
     * when the net-disk fragment is current or a notification otherwise, and blocks this thread on
     * a new CountDownLatch until the UI counts it down. An interrupted wait clears the conflict UI
     * and throws error 3, and a logout during the wait throws error 1. Otherwise the chosen
     * strategy is stored and applied, and rounds repeat until no directory remains.
     */
    public final void checkRecycleConflict(ArrayList<CloudFileInfo> conflictList, ArrayList<CloudFileInfo> recycleList,
            ArrayList<CloudFileInfo> keepCloudList) throws CloudException {
        ArrayList<CloudFileInfo> remainList = new ArrayList<>();
        for (CloudFileInfo dir : conflictList) {
            Integer strategy = ConflictStrategyManager.getInstance().getSoftDeleteStrategy(dir.getFileId());
            if (strategy == null) {
                remainList.add(dir);
                continue;
            }
            dispatchSoftDelete(recycleList, keepCloudList, strategy, dir);
        }
        if (remainList.isEmpty()) {
            FilesLogger.logInfo("CloudOperate", "remainRecycleConflictList is empty.");
            return;
        }
        FilesLogger.logInfo("CloudOperate", "begin set new DefaultStrategy.");
        while (remainList.size() > 0) {
            ConflictStrategyManager.getInstance().clearDefaultStrategyByType(2);
            CountDownLatch lastLatch = ConflictStrategyManager.getInstance().getLatchByType(2);
            if (lastLatch != null && lastLatch.getCount() > 0L) {
                FilesLogger.logWarn("CloudOperate", "last dir soft delete count down invalid");
            }
            CountDownLatch latch = ConflictStrategyManager.getInstance().initCountDownLatchByType(2);
            ConflictStrategyManager.getInstance().setCurrentConflictType(2);
            ConflictClipboard.getInstance().clearSoftDeleteConflicts();
            ConflictClipboard.getInstance().addSoftDeleteConflicts(remainList);
            String eventCode = EventCodeMapper.getEventCode("09004");
            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            reportMap.put("size", String.valueOf(remainList.size()));
            if (CloudDiskUtil.isNetDiskFragment(driveApi)) {
                ReportUtils.report(200, "checkDirSoftDeleteByStrategy dialog", eventCode, "cloudDiskSyncConflict", reportMap);
                CloudDiskObserverManager.getInstance().showConflictDialog(2);
            } else {
                ReportUtils.report(200, "checkDirSoftDeleteByStrategy notification", eventCode, "cloudDiskSyncConflict", reportMap);
                ConflictNotificationManager.getInstance().showConflict(remainList, 2);
            }
            try {
                latch.await();
            } catch (Exception e) {
                FilesLogger.logError("CloudOperate", "notify dir soft delete conflict await " + e.toString());
                ConflictStrategyManager.getInstance().setCurrentConflictType(0);
                ConflictClipboard.getInstance().clearSoftDeleteConflicts();
                ConflictClipboard.getInstance().cancelSoftDeleteDialog();
                ConflictNotificationManager.getInstance().clearConflict(1010105);
                throw new CloudException(3, e.toString(), "notify dir soft delete conflict await");
            }
            if (!LoginStatusUtil.isLoggedIn()) {
                FilesLogger.logError("CloudOperate", "cloud drive not login");
                throw new CloudException(1, "cloud drive not login", "checkDirSoftDeleteByStrategy");
            }
            Integer strategy = ConflictStrategyManager.getInstance().getDefaultStrategyByType(2);
            reportMap.put("dirSoftDeleteStrategy", String.valueOf(strategy));
            ReportUtils.report(200, "checkDirSoftDeleteByStrategy strategy", eventCode, "cloudDiskSyncConflict", reportMap);
            dispatchConflictStrategy(remainList, strategy);
            applyDirConflictStrategy(remainList, recycleList, keepCloudList, strategy);
        }
        ConflictClipboard.getInstance().clearSoftDeleteConflicts();
    }

    /**
     * Last step for a failed directory update. It returns 0 when the row was reset from a 412/4121
     * cloud copy, 3 after a suffix rename for a forbidden reply, and 2 after a parent reset; the
     * last two only when retries are allowed. It returns 1 otherwise, and also when a
     * CloudException occurs on the way.
     */
    public final int handleDirUpdateFail(CloudFileInfo dir, boolean canRetry, String fileName, Exception exception) {
        try {
            if (getInstance().resetConflictFileByException(exception, dir)) {
                FilesLogger.logInfo("CloudOperate", "reset fileModel success");
                return 0;
            }
            // The name captured before the request is restored first, so the suffix is computed
            // from it.
            if (canRetry && CloudDiskUtil.isForbiddenException(exception)) {
                dir.setFileName(fileName);
                renameWithSuffixIfExists(dir);
                FilesLogger.logInfo("CloudOperate", "rename success, retry");
                return 3;
            }
            if (canRetry && getInstance().handleParentInvalid(exception, dir)) {
                FilesLogger.logInfo("CloudOperate", "reset parentId success, retry");
                return 2;
            }
            FilesLogger.logError("CloudOperate", "doUpdateForDirectory fail");
            return 1;
        } catch (CloudException e) {
            FilesLogger.logError("CloudOperate", "doUpdateForDirectory fail");
            return 1;
        }
    }

    /**
     * Takes the first parent id from the response; when it differs from the stored one, the model
     * adopts it and its local parent id is reset to -1.
     */
    public void setParentFromFile(CloudFileInfo fileModel, File file) {
        if (file.getParentFolder() != null && file.getParentFolder().size() > 0) {
            String parentId = file.getParentFolder().get(0);
            if (!TextUtils.isEmpty(parentId) && !parentId.equals(fileModel.getFileParent())) {
                fileModel.setFileParent(parentId);
                fileModel.setFileParentLocalId(-1);
            }
        }
    }

    /**
     * Only a file whose pending recycle hit a conflict and which is still recycled is collected
     * for the soft-delete prompt; a restore conflict and any other change are only logged.
     */
    public final void handleFileConflict(CloudFileInfo fileModel, List<CloudFileInfo> conflictList) {
        FilesLogger.logDebug("CloudOperate", "update file fail, conflict fileId: " + fileModel.getFileId());
        if (ConflictCommonUtil.hasRecycleFlag(fileModel.getModifyFlag())) {
            if (fileModel.isRecycled()) {
                conflictList.add(fileModel);
            } else {
                FilesLogger.logDebug("CloudOperate", "revert file does not require conflict resolution: " + fileModel.getFileId());
            }
        } else {
            FilesLogger.logDebug("CloudOperate", "check file conflict in unknown scenario.");
        }
    }

    /**
     * A directory deleted here was changed in the cloud meanwhile (409/4093); the sync restores it
     * from the cloud, this notes the conflict.
     */
    public void onDirHardDeleteConflict() {
        FilesLogger.logInfo("CloudOperate", "directory hard delete conflict, restored from the cloud");
    }

    /**
     * Keeps the time the last sync finished.
     */
    public void saveSyncTime(long time) {
        AccountManager4.getInstance().setLastSyncTime(time);
    }

    public final boolean isConflict4093(Exception exception) {
        return CloudUtil.isErrorCodeMatchHttp(409, "4093", exception);
    }

    /**
     * Resolves recycle conflicts for files, given their cloud versions. Without a default strategy
     * of type 2, it shows the prompt, blocks on a new latch until the UI counts it down, and calls
     * itself to apply the choice; an interrupted wait and a logout throw as in
     * checkRecycleConflict. With a strategy, it applies it through handleFileSoftDelete and clears
     * it, so the next round asks again. It recurses while files remain: for three files and
     * strategy 4, the first keeps its cloud version and the user is asked again about the other
     * two.
     */
    public final void checkFileSoftDelete(ArrayList<CloudFileInfo> fileList) throws CloudException {
        String eventCode = EventCodeMapper.getEventCode("09004");
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("size", String.valueOf(fileList.size()));
        Integer strategy = ConflictStrategyManager.getInstance().getDefaultStrategyByType(2);
        if (strategy == null) {
            CountDownLatch lastLatch = ConflictStrategyManager.getInstance().getLatchByType(2);
            if (lastLatch != null && lastLatch.getCount() > 0L) {
                FilesLogger.logWarn("CloudOperate", "last file soft delete count down invalid");
            }
            CountDownLatch latch = ConflictStrategyManager.getInstance().initCountDownLatchByType(2);
            ConflictStrategyManager.getInstance().setCurrentConflictType(2);
            ConflictClipboard.getInstance().clearSoftDeleteConflicts();
            ConflictClipboard.getInstance().addSoftDeleteConflicts(fileList);
            if (CloudDiskUtil.isNetDiskFragment(driveApi)) {
                ReportUtils.report(200, "checkFileSoftDeleteByStrategy dialog", eventCode, "cloudDiskSyncConflict", reportMap);
                CloudDiskObserverManager.getInstance().showConflictDialog(2);
            } else {
                ReportUtils.report(200, "checkFileSoftDeleteByStrategy notification", eventCode, "cloudDiskSyncConflict", reportMap);
                ConflictNotificationManager.getInstance().showConflict(fileList, 2);
            }
            try {
                latch.await();
            } catch (Exception e) {
                FilesLogger.logError("CloudOperate", "notify file soft delete conflict await " + e.toString());
                ConflictStrategyManager.getInstance().setCurrentConflictType(0);
                ConflictClipboard.getInstance().clearSoftDeleteConflicts();
                ConflictClipboard.getInstance().cancelSoftDeleteDialog();
                ConflictNotificationManager.getInstance().clearConflict(1010105);
                throw new CloudException(3, e.toString(), "notify file soft delete conflict await");
            }
            if (!LoginStatusUtil.isLoggedIn()) {
                FilesLogger.logError("CloudOperate", "cloud drive not login");
                throw new CloudException(1, "cloud drive not login", "checkFileSoftDeleteByStrategy");
            }
            checkFileSoftDelete(fileList);
        } else {
            reportMap.put("fileSoftDeleteStrategy", String.valueOf(strategy));
            ReportUtils.report(200, "checkFileSoftDeleteByStrategy strategy", eventCode, "cloudDiskSyncConflict", reportMap);
            handleFileSoftDelete(fileList, strategy);
            ConflictStrategyManager.getInstance().clearDefaultStrategyByType(2);
        }
        if (fileList.size() > 0) {
            checkFileSoftDelete(fileList);
        } else {
            ConflictClipboard.getInstance().clearSoftDeleteConflicts();
        }
    }

    public final boolean isForbidden4949(JsonError jsonError) {
        return CloudUtil.isSpecifiedErrorJson(403, "4949", jsonError);
    }

    /**
     * Mirrors the 403/4949 branch of handleDirUpdateError for batch files. A move is collected for
     * the move-conflict notice, a restore of an item no longer recycled goes to
     * dealRestoreForbidden, and anything else is logged.
     */
    public final void handleMoveForbidden(CloudFileInfo fileModel, List<CloudFileInfo> forbiddenList) {
        if (ConflictCommonUtil.hasMoveFlag(fileModel.getModifyFlag())) {
            FilesLogger.logDebug("CloudOperate", "check move forbidden in recycle: " + fileModel.getFileId());
            forbiddenList.add(fileModel);
        } else if (ConflictCommonUtil.hasRecycleFlag(fileModel.getModifyFlag()) && !fileModel.isRecycled()) {
            dealRestoreForbidden(fileModel);
        } else {
            FilesLogger.logDebug("CloudOperate", "check other forbidden in recycle: " + fileModel.getFileId());
        }
    }

    public final boolean isForbidden4949Exception(Exception exception) {
        return CloudUtil.isErrorCodeMatchHttp(403, "4949", exception);
    }

    /**
     * True only when the stored start cursor is empty and neither sync risk nor st invalid is set;
     * any exception gives false.
     */
    public boolean checkIsNeedAllSync() {
        try {
            FilesLogger.logInfo("CloudOperate", "checkIsNeedAllSync");
            AccountManager4 config = AccountManager4.getInstance();
            if (AccountManager4.getInstance().isSyncRisk()) {
                FilesLogger.logInfo("CloudOperate", "sync risk, no need all sync service.");
                return false;
            }
            if (AccountManager4.getInstance().isStInvalid()) {
                FilesLogger.logInfo("CloudOperate", "st invalid, no need all sync service.");
                return false;
            }
            if (TextUtils.isEmpty(config.getStartCursor())) {
                FilesLogger.logInfo("CloudOperate", "changes_startCursor is null, force comparison");
                return true;
            }
        } catch (Exception e) {
            FilesLogger.logInfo("CloudOperate", "checkNeedAllSync error: " + e.toString());
        }
        return false;
    }

    /**
     * Looks up the real-name status of userId. It returns 2 when the server reports realName 1 and
     * 3 for any other value. It returns 1 when st is invalid, no user client exists, no user comes
     * back or any exception occurs, a null realName included.
     */
    public int checkRealName(String userId) {
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "CheckShareLinkFileTask st invalid.", "checkStStatusBackground");
            }
            DriveExpand userDriveExpand = DriveExpandBuilderManager.getInstance().getUserDriveExpand();
            if (userDriveExpand != null) {
                DriveExpand.Objects.GetUser getUser = userDriveExpand.objects().getUser();
                getUser.addHeader("userId", userId);
                getUser.setFields("realName");
                User user = new SyncDriveRequest<>(getUser).execute();
                if (user != null) {
                    if (user.getRealName().intValue() == 1) {
                        return 2;
                    }
                    return 3;
                }
            }
        } catch (Exception e) {
            FilesLogger.logError("CloudOperate", "realName exception" + e);
        }
        return 1;
    }

    /**
     * Needs a parent id because the duplicate check is scoped to the parent; a renamed model is
     * saved at once.
     */
    public final void renameWithSuffixIfExists(CloudFileInfo fileModel) {
        if (fileModel != null && !TextUtils.isEmpty(fileModel.getFileParent()) && isNameDuplicated(fileModel)) {
            renameWithSuffix(fileModel, 1);
            DatabaseUtil.getInstance().updateFile(fileModel);
        }
    }

    public final boolean isConflict4090(JsonError jsonError) {
        return CloudUtil.isSpecifiedErrorJson(409, "4090", jsonError);
    }

    /**
     * Login check through CloudDiskUtil.checkLogin, which may throw and stop the caller.
     */
    public final void checkSyncTask(String cmd) throws CloudException {
        FilesLogger.logInfo("CloudOperate", "sync task, cmd: " + cmd);
        CloudDiskUtil.checkLogin(cmd);
    }

    public final boolean isConflict4090Exception(Exception exception) {
        return CloudUtil.isErrorCodeMatchHttp(409, "4090", exception);
    }

    /**
     * Turns directories whose move was forbidden into move conflicts shown with their cloud
     * versions; nothing is shown when the fetch returns no entries.
     */
    public final void checkUpdateDirForbidden(ArrayList<CloudFileInfo> forbiddenList) throws CloudException {
        ArrayList<CloudFileInfo> cloudList = batchGetCloudFileModel(forbiddenList, 1);
        if (cloudList != null && cloudList.size() > 0) {
            ConflictClipboard.getInstance().addMoveConflicts(cloudList);
            String eventCode = EventCodeMapper.getEventCode("09004");
            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            reportMap.put("size", String.valueOf(cloudList.size()));
            ReportUtils.report(200, "checkUpdateDirForbidden notification", eventCode, "cloudDiskSyncConflict", reportMap);
            ConflictNotificationManager.getInstance().showConflict(cloudList, 1);
            refreshCloudDiskUI();
        }
    }

    /**
     * Reports what the batch file updates collected. Forbidden moves become move conflicts with
     * their cloud versions, hard-delete move conflicts are added as they are, and recycle
     * conflicts are fetched from the cloud and resolved through checkFileSoftDelete, which may
     * block for the user. The UI is refreshed when recycle conflicts were resolved or any
     * notification was shown.
     */
    public void checkUpdateFileConflict(List<CloudFileInfo> conflictList, List<CloudFileInfo> forbiddenList,
            ArrayList<CloudFileInfo> moveHardDeleteConflictList) throws CloudException {
        FilesLogger.logInfo("CloudOperate",
                "check update file conflict start." + conflictList.size() + "," + forbiddenList.size() + ","
                        + (moveHardDeleteConflictList != null ? (Object) Integer.valueOf(moveHardDeleteConflictList.size())
                        : "moveHardDeleteConflictList is null"));
        boolean needRefresh = true;
        ArrayList<CloudFileInfo> forbiddenCloudList = batchGetCloudFileModel(forbiddenList, 1);
        boolean hasNotification;
        if (forbiddenCloudList != null && forbiddenCloudList.size() > 0) {
            ConflictClipboard.getInstance().addMoveConflicts(forbiddenCloudList);
            String eventCode = EventCodeMapper.getEventCode("09004");
            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            reportMap.put("size", String.valueOf(forbiddenCloudList.size()));
            ReportUtils.report(200, "checkUpdateFileConflict notification", eventCode, "cloudDiskSyncConflict", reportMap);
            ConflictNotificationManager.getInstance().showConflict(forbiddenCloudList, 1);
            hasNotification = true;
        } else {
            hasNotification = false;
        }
        if (moveHardDeleteConflictList != null && moveHardDeleteConflictList.size() > 0) {
            ConflictClipboard.getInstance().addMoveConflicts(moveHardDeleteConflictList);
            ConflictNotificationManager.getInstance().showConflict(moveHardDeleteConflictList, 1);
            hasNotification = true;
        }
        ArrayList<CloudFileInfo> conflictCloudList = batchGetCloudFileModel(conflictList, 2);
        if (conflictCloudList != null && conflictCloudList.size() > 0) {
            checkFileSoftDelete(conflictCloudList);
        } else {
            needRefresh = hasNotification;
        }
        if (needRefresh) {
            refreshCloudDiskUI();
        }
        FilesLogger.logInfo("CloudOperate", "check update file conflict end.");
    }

    public static CloudService getDriveApi() {
        return driveApi;
    }

    /**
     * Static accessor the inner callbacks use to read startCursor as each request is built.
     */
    public static String getStartCursor(CloudSyncOperator operator) {
        return operator.startCursor;
    }

    public static void reportDiskOperation(String eventName, String fileName) {
        reportMkdirOrRename(eventName, fileName);
    }

    public static void applyCloudFileUpdate(CloudSyncOperator operator, CloudFileInfo fileModel, File file) {
        operator.updateFromCloudFile(fileModel, file);
    }

    public static AtomicBoolean getModifyRunningFlag(CloudSyncOperator operator) {
        return operator.isModifySyncRunning;
    }

    /**
     * Returns the object InstanceHolder creates when it is first loaded; a CloudSyncOperator built
     * with new has its own startCursor and running flag.
     */
    public static CloudSyncOperator getInstance() {
        return InstanceHolder.getInstance();
    }

    /** Sets (or with null drops) the listener that the upload callbacks report to. */
    public void setUploadListener(com.huawei.hidisk.common.presenter.interfaces.UploadProgressListener listener) {
        UploadCallback.setProgressListener(listener);
    }

    public static int dealRenamedFilesStatic(CloudSyncOperator operator, ArrayList<CloudFileInfo> fileList, AtomicBoolean isCanceled)
            throws CloudException {
        return operator.dealRenamedModifiedFiles(fileList, isCanceled);
    }

    public static int dealMovedFilesStatic(CloudSyncOperator operator, ArrayList<CloudFileInfo> fileList, AtomicBoolean isCanceled)
            throws CloudException {
        return operator.dealMovedModifiedFiles(fileList, isCanceled);
    }

    public static int dealRestoredFilesStatic(CloudSyncOperator operator, ArrayList<CloudFileInfo> fileList, AtomicBoolean isCanceled)
            throws CloudException {
        return operator.dealRecycledModifiedFiles(fileList, isCanceled);
    }

    /**
     * Callers filter out an empty list first.
     */
    public static ErrorDetail getFirstErrorDetail(List list) {
        return (ErrorDetail) list.get(0);
    }

    public AtomicBoolean getModifyRunningFlagValue() {
        return isModifySyncRunning;
    }

    /**
     * Files an account appeal and posts what 13 on success, 15 for a 403/4978 reply and 14 for
     * other failures. Errors 1102 and 431 send nothing, and without a user client the message goes
     * out with what 0.
     */
    public static class CreateAccountAppealTask extends Task {
        public AccountAppealRequest request;
        public Handler handler;

        public CreateAccountAppealTask(AccountAppealRequest request, Handler handler) {
            this.request = request;
            this.handler = handler;
        }

        @Override
        public void call() {
            Message message = Message.obtain();
            boolean isStInvalid = false;
            try {
                if (CloudUtil.checkStStatusBackground("appealToClick")) {
                    FilesLogger.logInfo("CloudOperate", "CreateAccountAppealInfoTask st invalid.");
                    throw new CloudException(1102, "CreateAccountAppealInfoTask st invalid.", "checkStStatusBackground");
                }
                DriveExpand userDriveExpand = DriveExpandBuilderManager.getInstance().getUserDriveExpand();
                if (userDriveExpand != null) {
                    DriveExpand.Appeal.CreateAccountAppealInfo info = userDriveExpand.appeal().createAccountAppealInfo(request);
                    new SyncDriveRequest<>(info).execute();
                    message.what = 13;
                    FilesLogger.logInfo("CloudOperate", "CreateAccountAppealInfoTask: success");
                }
            } catch (IOException e) {
                if (CloudUtil.isErrorCodeMatchHttp(403, "4978", e)) {
                    message.what = 15;
                } else {
                    message.what = 14;
                }
                FilesLogger.logError("CloudOperate", "CreateAccountAppealInfoTask IOException:" + e.toString());
            } catch (CloudException e) {
                if (e.getErrorCode() == 1102 || e.getErrorCode() == 431) {
                    isStInvalid = true;
                }
                if (CloudUtil.isErrorCodeMatch(403, "4978", e)) {
                    message.what = 15;
                } else {
                    message.what = 14;
                }
                FilesLogger.logError("CloudOperate", "CreateAccountAppealInfoTask CException:" + e.toString());
            } finally {
                if (!isStInvalid && handler != null) {
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Files a file appeal and posts what 11 on success or 12 on failure. Errors 1102 and 431 send
     * nothing, and without a user client what stays 0.
     */
    public static class CreateFileAppealTask extends Task {
        public FileAppealRequest request;
        public Handler handler;

        public CreateFileAppealTask(FileAppealRequest request, Handler handler) {
            this.request = request;
            this.handler = handler;
        }

        @Override
        public void call() {
            Message message = Message.obtain();
            boolean isStInvalid = false;
            try {
                if (CloudUtil.checkStStatusBackground("appealToClick")) {
                    throw new CloudException(1102, "CreateFileAppealInfoTask st invalid.", "checkStStatusBackground");
                }
                DriveExpand userDriveExpand = DriveExpandBuilderManager.getInstance().getUserDriveExpand();
                if (userDriveExpand != null) {
                    DriveExpand.Appeal.CreateFileAppealInfo info = userDriveExpand.appeal().createFileAppealInfo(request);
                    info.setDatabase(10781986).setKind("File");
                    new SyncDriveRequest<>(info).execute();
                    message.what = 11;
                    FilesLogger.logInfo("CloudOperate", "CreateFileAppealInfoTask: success");
                }
            } catch (IOException e) {
                message.what = 12;
                FilesLogger.logError("CloudOperate", "CreateFileAppealInfoTask IOException:" + e.toString());
            } catch (CloudException e) {
                if (e.getErrorCode() == 1102 || e.getErrorCode() == 431) {
                    isStInvalid = true;
                }
                message.what = 12;
                FilesLogger.logError("CloudOperate", "CreateFileAppealInfoTask CException:" + e.toString());
            } finally {
                if (!isStInvalid && handler != null) {
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * The path field carries the scene name passed to notifyFileAssistant.
     */
    public class NotifyFileAssistantTask extends Task {
        public String path;

        public NotifyFileAssistantTask(String path) {
            this.path = path;
        }

        @Override
        public void call() {
            CloudSyncOperator.this.notifyFileAssistant(path);
        }
    }

    /**
     * Recycle pass for directories: clears bit 16 on success, and dirty state and operation once
     * no bits remain. On V2.0 data the base cursor is read from startCursor as each request is
     * built, so it includes cursors from earlier responses in the run.
     */
    public class RecycleDirUpdateCallback implements BatchUpdateCallback {
        public final int[] successCount;

        public RecycleDirUpdateCallback(int[] successCount) {
            this.successCount = successCount;
        }

        @Override
        public void onUpdateSuccess(CloudFileInfo fileModel) {
            fileModel.setModifyFlag(fileModel.getModifyFlag() & ~0x10);
            if (ConflictCommonUtil.isModifyDone(fileModel.getModifyFlag())) {
                fileModel.setDirty(false);
                fileModel.clearOperation();
            }
            successCount[0]++;
        }

        @Override
        public File buildUpdateFile(CloudFileInfo fileModel) {
            File file = new File();
            CloudDiskUtil.setUpdateFile(fileModel, file, "recycle update directories");
            ArrayList<String> parentFolders = new ArrayList<>();
            parentFolders.add(fileModel.getFileParent());
            file.setParentFolder(parentFolders);
            return file;
        }

        @Override
        public void beforeUpdate(CloudFileInfo fileModel, Drive.Files.Update update) {
            if ("V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion())) {
                update.setBaseCursor(CloudSyncOperator.getStartCursor(CloudSyncOperator.this));
            }
        }
    }

    /**
     * Move pass for directories: clears bit 4 on success, sends only the new parent, sets the
     * "recycle" option header and sends startCursor as base cursor on every request.
     */
    public class MoveDirUpdateCallback implements BatchUpdateCallback {
        public final int[] successCount;

        public MoveDirUpdateCallback(int[] successCount) {
            this.successCount = successCount;
        }

        @Override
        public void onUpdateSuccess(CloudFileInfo fileModel) {
            fileModel.setModifyFlag(fileModel.getModifyFlag() & ~4);
            if (ConflictCommonUtil.isModifyDone(fileModel.getModifyFlag())) {
                fileModel.setDirty(false);
                fileModel.clearOperation();
            }
            successCount[0]++;
        }

        @Override
        public File buildUpdateFile(CloudFileInfo fileModel) {
            File file = new File();
            ArrayList<String> parentFolders = new ArrayList<>();
            parentFolders.add(fileModel.getFileParent());
            file.setParentFolder(parentFolders).setDescription("path updated");
            return file;
        }

        @Override
        public void beforeUpdate(CloudFileInfo fileModel, Drive.Files.Update update) {
            update.getHeaders().set("x-hw-options", "recycle");
            update.setBaseCursor(CloudSyncOperator.getStartCursor(CloudSyncOperator.this));
        }
    }

    /**
     * Creates a server task of type "v2Cut". A 403/4031 reply re-reads dataVersion from the about
     * endpoint. When the account is then on the new data version, it broadcasts the action that
     * dismisses the migrate dialog. Other failures are only logged.
     */
    public static class CreateTaskJob extends Task {
        public CreateTaskJob() {
        }

        @Override
        public void call() throws CloudException {
            DriveExpand expand = null;
            try {
                expand = DriveExpandBuilderManager.getInstance().getDriveExpand();
                if (expand == null) {
                    FilesLogger.logError("CloudOperate", "drive expand is null");
                    return;
                }
                AbstractClientRequest request = expand.tasks().create(new TasksCreate().setType("v2Cut"));
                DriveUtil.setCommonHeaders(request.getHeaders());
                request.execute();
            } catch (IOException e) {
                FilesLogger.logError("CloudOperate", "CreateTask exception : " + e.toString());
                if (CloudUtil.isErrorCodeMatchHttp(403, "4031", e)) {
                    try {
                        Drive.About about = expand.about();
                        String dataVersion = String.valueOf(((About) new SyncDriveRequest(about.get()
                                .setFields("dataVersion,folderLevel,status"), true).execute()).get("dataVersion"));
                        AccountManager4.getInstance().setDataVersion(dataVersion);
                        if (AccountManager4.getInstance().isNewDataVersion()) {
                            Intent intent = new Intent();
                            intent.setAction("com.huawei.hidisk.action.CLOUD_DISMISS_MIGRATE_DIALOG");
                            LocalBroadcastManager.getInstance(AppContext2.getContext()).sendBroadcast(intent);
                        }
                    } catch (Exception aboutException) {
                        FilesLogger.logError("CloudOperate", "get about exception : " + aboutException.toString());
                    }
                }
            } catch (Exception e) {
                FilesLogger.logError("CloudOperate", "CreateTask exception : " + e.toString());
            }
        }
    }

    /**
     * Queries the member grade and stores the new grade code. A changed code refreshes grade and
     * space info while logged in and broadcasts the grade-change action. Only a CloudException is
     * caught.
     */
    public static class QueryUserGradeTask implements Runnable {
        public QueryUserGradeTask() {
        }

        @Override
        public void run() {
            try {
                MemGradeRights memGradeRights = new UserGradeRequest("07027").query().getMemGradeRights();
                if (memGradeRights == null) {
                    FilesLogger.logError("CloudOperate", "query user grade fail. grade right is null.");
                    return;
                }
                String gradeCode = memGradeRights.getGradeCode();
                String oldGradeCode = AccountManager4.getInstance().getGradeCode();
                AccountManager4.getInstance().setGradeCode(gradeCode);
                boolean gradeChanged = !gradeCode.equals(oldGradeCode);
                if (AccountManager4.getInstance().isLogin() && gradeChanged && CloudSyncOperator.getDriveApi() != null) {
                    CloudSyncOperator.getDriveApi().refreshGradeInfo();
                    CloudSyncOperator.getDriveApi().refreshSpaceInfo();
                }
                if (gradeChanged && AppManager.getInstance().getContext() != null) {
                    SafeIntent intent = new SafeIntent(new Intent("com.huawei.hicloud.action.GRADE_CODE_CHANGED"));
                    LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
                }
                FilesLogger.logInfo("CloudOperate", "query user grade right : " + gradeCode + " userGradeCodeChanged = " + gradeChanged);
            } catch (CloudException e) {
                FilesLogger.logError("CloudOperate", " QueryUserGradeRight errpr");
            }
        }
    }

    /**
     * Refreshes the local row of a file after online editing. Selected columns from the cloud copy
     * are written by local id, the search index is updated when exactly one row changed, and the
     * viewer title is refreshed by broadcast. A recycled file, or a 404/4041 reply, broadcasts
     * "online_editing_other_delete".
     */
    public static class QueryFileInfoTask extends Task {
        public String fileId;
        public int localId;

        public QueryFileInfoTask(String fileId, int localId) {
            this.fileId = fileId;
            this.localId = localId;
        }

        public final void notifyDeletedIfNotExist(Exception exception) {
            if (CloudUtil.isErrorCodeMatchHttp(404, "4041", exception)) {
                Intent intent = new Intent("online_editing_other_delete");
                LocalBroadcastManager.getInstance(AppContext2.getContext()).sendBroadcast(intent);
            }
        }

        @Override
        public void call() {
            FilesLogger.logInfo("CloudOperate", "edit doc QueryFileInfoTask start and the fileId is: " + fileId);
            long startTime = System.currentTimeMillis();
            try {
                Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
                if (driveExpand == null) {
                    FilesLogger.logWarn("CloudOperate", "edit doc QueryFileInfoTask Get drive null");
                    return;
                }
                File file = new SyncDriveRequest<>(driveExpand.files().get(fileId)
                        .setFields("id,fileName,editedTime,recycledTime,createdTime,parentFolder,mimeType,recycled,directlyRecycled,onLineViewLink,smallThumbnailDownloadLink,version,contentVersion,size,sha256,md5,properties,attributes,operatedByMe,isRiskFile"))
                        .execute();
                FilesLogger.logInfo("CloudOperate",
                        "edit doc QueryFileInfoTask end query the file: " + fileId + ", total time is: "
                                + (System.currentTimeMillis() - startTime) + "ms");
                if (file == null) {
                    FilesLogger.logInfo("CloudOperate", "edit doc QueryFileInfoTask query the file: " + fileId + ", drive return is null");
                    return;
                }
                FilesLogger.logInfo("CloudOperate", "edit doc QueryFileInfoTask edit time is: " + file.getEditedTime());
                CloudFileInfo fileModel = CloudDiskUtil.toFileData(file);
                FilesLogger.logInfo("CloudOperate", "edit doc QueryFileInfoTask modifyTime time is: " + fileModel.getModifyTime());
                ContentValues values = new ContentValues();
                values.put("fileName", fileModel.getFileName());
                values.put("fileSize", Long.valueOf(fileModel.getFileSize()));
                values.put("modifyTime", fileModel.getModifyTime());
                values.put("fileSha256", fileModel.getFileSHA256());
                values.put("fileMd5", fileModel.getFileMD5());
                values.put("contentVersion", fileModel.getContentVersion());
                values.put("version", Long.valueOf(fileModel.getCloudVersion()));
                values.put("operation_type", Integer.valueOf(fileModel.getOperationType()));
                values.put("device_category", fileModel.getDeviceCategory());
                values.put("isRiskFile", Integer.valueOf(fileModel.isRiskFile() ? 1 : 0));
                int updateCount = DatabaseUtil.getInstance().updateByLocalId(localId, values);
                String modelFileId = fileModel.getFileId();
                if (updateCount == 1 && !TextUtils.isEmpty(modelFileId)) {
                    CloudUtil.changeIndexByFile(fileModel, "searchSDK online edit update");
                }
                FilesLogger.logInfo("CloudOperate", "edit doc QueryFileInfoTask update result is: " + updateCount);
                LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(AppContext2.getContext());
                if (broadcastHelper != null) {
                    SafeIntent intent = new SafeIntent(new Intent("refresh_online_view_title"));
                    intent.putExtra("title", fileModel.getFileName());
                    intent.putExtra("fileId", fileId);
                    broadcastHelper.sendBroadcast(intent);
                }
                if (fileModel.isRecycled() || fileModel.isDirectlyRecycled()) {
                    FilesLogger.logInfo("CloudOperate",
                            "edit doc QueryFileInfoTask recycle: " + fileModel.isRecycled() + "," + fileModel.isDirectlyRecycled());
                    Intent intent = new Intent("online_editing_other_delete");
                    LocalBroadcastManager.getInstance(AppContext2.getContext()).sendBroadcast(intent);
                }
            } catch (CloudException e) {
                notifyDeletedIfNotExist(e);
                FilesLogger.logError("CloudOperate",
                        "edit doc QueryFileInfoTask fail query the file: " + fileId + ", total time is: "
                                + (System.currentTimeMillis() - startTime) + "ms, CException error: " + e.toString());
            } catch (IOException e) {
                notifyDeletedIfNotExist(e);
                FilesLogger.logError("CloudOperate",
                        "edit doc QueryFileInfoTask fail query the file: " + fileId + ", total time is: "
                                + (System.currentTimeMillis() - startTime) + "ms, IOException error: " + e.toString());
            }
        }
    }

    /**
     * Runs one local-to-cloud push of pending directory and file changes under the
     * isModifySyncRunning guard.
     */
    public class BatchUpdateTask extends Task {
        public AtomicBoolean isCancelled = new AtomicBoolean(false);

        public BatchUpdateTask() {
        }

        /**
         * Pushes pending file changes (isDirectory = 1, opType 2), oldest first, in four passes
         * built from one query. Restores come from not-recycled rows with bit 16, renames from
         * rows with bit 2, moves from filterByFlagExact on 4, and recycles from recycled rows with
         * bit 16. A file with several bits appears in several lists; each pass clears its own bit,
         * and the row turns clean once none remain. Returns whether any file succeeded in any
         * pass.
         */
        public final boolean procBatchUpdateFile() throws CloudException {
            ArrayList<CloudFileInfo> fileList = DatabaseUtil.getInstance()
                    .queryFiles("isDirectory = 1 and fileId is not null and fileId != '' and opType = 2 and isDirty = 0", null,
                            "modifyTime asc", false, false);
            FilesLogger.logInfo("CloudOperate", "procBatchUpdateFile begin. fileList.size = " + fileList.size());
            ArrayList<CloudFileInfo> notRecycledList = new ArrayList<>();
            ArrayList<CloudFileInfo> recycledList = new ArrayList<>();
            for (CloudFileInfo fileModel : fileList) {
                if (fileModel.isRecycled()) {
                    recycledList.add(fileModel);
                    continue;
                }
                notRecycledList.add(fileModel);
            }
            ArrayList<CloudFileInfo> restoredList = DatabaseUtil.getInstance().filterByFlag(notRecycledList, 16);
            int successNum = CloudSyncOperator.this.dealRestoredModifiedFiles(restoredList, isCancelled);
            ArrayList<CloudFileInfo> renamedList = DatabaseUtil.getInstance().filterByFlag(fileList, 2);
            successNum += CloudSyncOperator.dealRenamedFilesStatic(CloudSyncOperator.this, renamedList, isCancelled);
            ArrayList<CloudFileInfo> movedList = DatabaseUtil.getInstance().filterByFlagExact(fileList, 4);
            successNum += CloudSyncOperator.dealMovedFilesStatic(CloudSyncOperator.this, movedList, isCancelled);
            ArrayList<CloudFileInfo> recycleModifiedList = DatabaseUtil.getInstance().filterByFlag(recycledList, 16);
            successNum += CloudSyncOperator.dealRestoredFilesStatic(CloudSyncOperator.this, recycleModifiedList, isCancelled);
            FilesLogger.logInfo("CloudOperate", "procBatchUpdateFile end. successNum:" + successNum);
            return successNum > 0;
        }

        public final boolean procBatchUpdateFolder() throws CloudException {
            FilesLogger.logInfo("CloudOperate", "procBatchUpdateFolder begin");
            // Null maps make the recycle pass push every directory without the conflict check; the
            // pre-sync count is 0 and no cursor is given.
            int successNum = CloudSyncOperator.getInstance().dealModifiedDirectories(isCancelled, null, null, 0, null);
            FilesLogger.logInfo("CloudOperate", "procBatchUpdateFolder end");
            return successNum > 0;
        }

        /**
         * Sets the last update time to 0, takes the guard or returns, pushes folders before files,
         * and notifies a property change when anything was pushed. Error 9 starts sync type 5 and
         * skips the usual type-2 sync. Any other CloudException, cancellation included, is logged,
         * and the type-2 sync still starts in finally, where the guard is also released.
         */
        @Override
        public void call() {
            FilesLogger.logInfo("CloudOperate", "batchUpdateTask start.");
            AssetModeUtil.setLastUpdateTime(0L);
            AtomicBoolean runningFlag = CloudSyncOperator.getModifyRunningFlag(CloudSyncOperator.this);
            boolean needSync = true;
            if (!runningFlag.compareAndSet(false, true)) {
                FilesLogger.logWarn("CloudOperate", "uploadSync is running");
                return;
            }
            try {
                boolean folderUpdated = procBatchUpdateFolder();
                boolean fileUpdated = procBatchUpdateFile();
                if (folderUpdated || fileUpdated) {
                    SyncScheduler.getInstance().notifyChange("update", "properties");
                }
                FilesLogger.logInfo("CloudOperate", "batchUpdateTask end.");
            } catch (CloudException e) {
                FilesLogger.logError("CloudOperate", "procBatchUpdate exception: " + e.toString());
                if (9 == e.getErrorCode()) {
                    needSync = false;
                    CloudDiskSyncManager.getInstance().startSync(5);
                }
            } finally {
                CloudSyncOperator.getModifyRunningFlag(CloudSyncOperator.this).set(false);
                FilesLogger.logInfo("CloudOperate",
                        "batch update task finally, set isModifySyncRunning false: " + CloudSyncOperator.getModifyRunningFlag(CloudSyncOperator.this));
                if (needSync) {
                    CloudSyncOperator.getInstance().startSync(2);
                }
            }
        }

        /**
         * The flag makes checkSyncCancel throw at the task's next cancel point.
         */
        @Override
        public boolean cancel() {
            isCancelled.set(true);
            return super.cancel();
        }
    }

    /**
     * Per-file result of a batch copy. Success copies the new id, name, versions, recycle flags
     * and risk flag into the model and records it. Failure maps 400/4002, 403/4936, 403/4039 and
     * 403/4988 to copy error codes 2, 4, 1 and 5, and the last also refreshes grade and space
     * info. A 401 triggers an st check unless one is in progress or st is already invalid.
     */
    public class BatchCopyCallback extends JsonBatchCallback<File> {
        public CloudFileInfo fileModel;

        public BatchCopyCallback(CloudFileInfo fileModel) {
            this.fileModel = fileModel;
        }

        @Override
        public void onSuccess(File file, HttpHeaders headers) {
            FilesLogger.logDebug("BatchCopyCallback", "onSuccess: " + fileModel.getFileName());
            fileModel.setFileId(file.getId());
            fileModel.setFileName(file.getFileName());
            if (file.getVersion() != null) {
                fileModel.setCloudVersion(file.getVersion());
            }
            fileModel.setContentVersion(file.getContentVersion());
            fileModel.setDirectlyRecycled(file.getDirectlyRecycled() == null ? false : file.getDirectlyRecycled().booleanValue());
            fileModel.setRecycled(file.getRecycled() != null ? file.getRecycled().booleanValue() : false);
            Object isRiskFile = file.get("isRiskFile");
            if (isRiskFile instanceof Boolean) {
                fileModel.setRiskFile((Boolean) isRiskFile);
            }
            CloudSyncOperator.applyCloudFileUpdate(CloudSyncOperator.this, fileModel, file);
        }

        @Override
        public void onFailure(JsonError jsonError, HttpHeaders headers) {
            if (jsonError == null) {
                FilesLogger.logError("BatchCopyCallback", "onFailure with null JsonError");
                return;
            }
            if (CloudUtil.isSpecifiedErrorJson(400, "4002", jsonError)) {
                HiDiskCommonUtil.setCopyErrorCode(2);
            }
            if (CloudUtil.isSpecifiedErrorJson(403, "4936", jsonError)) {
                HiDiskCommonUtil.setCopyErrorCode(4);
            }
            if (CloudUtil.isSpecifiedErrorJson(403, "4039", jsonError)) {
                HiDiskCommonUtil.setCopyErrorCode(1);
            }
            if (CloudUtil.isSpecifiedErrorJson(403, "4988", jsonError)) {
                HiDiskCommonUtil.setCopyErrorCode(5);
                CloudSyncOperator.getInstance().queryUserGrade();
                CloudSyncOperator.getInstance().getCloudSpaceInfoAsync(UpgradeDialogHelper.getMainHandler());
            }
            FilesLogger.logError("BatchCopyCallback", "onFailure: " + jsonError.toString());
            CloudUtil.handleMigratedSync(jsonError.toString(), false);
            if (CloudUtil.isSpecifiedErrorJson(401, "0401", jsonError) || jsonError.getCode() == 401) {
                if (TokenManager.getInstance().isChecking()) {
                    FilesLogger.logError("BatchCopyCallback", "BatchCopyCallback checkStInvalid is processing, return");
                    return;
                }
                if (CloudUtil.isStInvalidInBackground(false, "netDiskBatchCopy")) {
                    FilesLogger.logError("BatchCopyCallback", "BatchCopyCallback already st invalid, return ");
                    return;
                }
                try {
                    TokenManager.getInstance().checkStInvalid("netDiskBatchCopy");
                } catch (CloudException e) {
                    FilesLogger.logError("BatchCopyCallback", "BatchCopyCallback checkStInvalid exception " + e.getMessage());
                }
            }
        }
    }

    /**
     * Rename pass for directories: clears bit 2 on success and sends only the new name, with no
     * extra headers.
     */
    public static class RenameDirUpdateCallback implements BatchUpdateCallback {
        public final int[] successCount;

        public RenameDirUpdateCallback(int[] successCount) {
            this.successCount = successCount;
        }

        @Override
        public void onUpdateSuccess(CloudFileInfo fileModel) {
            fileModel.setModifyFlag(fileModel.getModifyFlag() & ~2);
            if (ConflictCommonUtil.isModifyDone(fileModel.getModifyFlag())) {
                fileModel.setDirty(false);
                fileModel.clearOperation();
            }
            successCount[0]++;
        }

        @Override
        public File buildUpdateFile(CloudFileInfo fileModel) {
            File file = new File();
            file.setFileName(fileModel.getFileName()).setDescription("rename updated");
            return file;
        }

        @Override
        public void beforeUpdate(CloudFileInfo fileModel, Drive.Files.Update update) {
        }
    }

    /**
     * Restore pass for directories: clears bit 16 and sends the parent with recycled false. On
     * V2.0 data it removes the "x-hw-options" header set earlier; older data versions force it to
     * "recycle".
     */
    public static class RestoreDirUpdateCallback implements BatchUpdateCallback {
        public final int[] successCount;

        public RestoreDirUpdateCallback(int[] successCount) {
            this.successCount = successCount;
        }

        @Override
        public void onUpdateSuccess(CloudFileInfo fileModel) {
            fileModel.setModifyFlag(fileModel.getModifyFlag() & ~0x10);
            if (ConflictCommonUtil.isModifyDone(fileModel.getModifyFlag())) {
                fileModel.setDirty(false);
                fileModel.clearOperation();
            }
            successCount[0]++;
        }

        @Override
        public File buildUpdateFile(CloudFileInfo fileModel) {
            File file = new File();
            ArrayList<String> parentFolders = new ArrayList<>();
            parentFolders.add(fileModel.getFileParent());
            file.setParentFolder(parentFolders);
            file.setRecycled(Boolean.FALSE).setDescription("restore updated");
            return file;
        }

        @Override
        public void beforeUpdate(CloudFileInfo fileModel, Drive.Files.Update update) {
            if ("V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion())) {
                update.getHeaders().remove("x-hw-options");
            } else {
                update.getHeaders().set("x-hw-options", "recycle");
            }
        }
    }

    /**
     * Rename pass for files, with the same effect as RenameDirUpdateCallback.
     */
    public static class RenameFileUpdateCallback implements BatchUpdateCallback {
        public final int[] successCount;

        public RenameFileUpdateCallback(int[] successCount) {
            this.successCount = successCount;
        }

        @Override
        public void onUpdateSuccess(CloudFileInfo fileModel) {
            fileModel.setModifyFlag(fileModel.getModifyFlag() & ~2);
            if (ConflictCommonUtil.isModifyDone(fileModel.getModifyFlag())) {
                fileModel.setDirty(false);
                fileModel.clearOperation();
            }
            successCount[0]++;
        }

        @Override
        public File buildUpdateFile(CloudFileInfo fileModel) {
            File file = new File();
            file.setFileName(fileModel.getFileName()).setDescription("rename updated");
            return file;
        }

        @Override
        public void beforeUpdate(CloudFileInfo fileModel, Drive.Files.Update update) {
        }
    }

    /**
     * Restore pass for files, with the same effect as RestoreDirUpdateCallback.
     */
    public static class RestoreFileUpdateCallback implements BatchUpdateCallback {
        public final int[] successCount;

        public RestoreFileUpdateCallback(int[] successCount) {
            this.successCount = successCount;
        }

        @Override
        public void onUpdateSuccess(CloudFileInfo fileModel) {
            fileModel.setModifyFlag(fileModel.getModifyFlag() & ~0x10);
            if (ConflictCommonUtil.isModifyDone(fileModel.getModifyFlag())) {
                fileModel.setDirty(false);
                fileModel.clearOperation();
            }
            successCount[0]++;
        }

        @Override
        public File buildUpdateFile(CloudFileInfo fileModel) {
            File file = new File();
            ArrayList<String> parentFolders = new ArrayList<>();
            parentFolders.add(fileModel.getFileParent());
            file.setParentFolder(parentFolders);
            file.setRecycled(Boolean.FALSE).setDescription("restore updated");
            return file;
        }

        @Override
        public void beforeUpdate(CloudFileInfo fileModel, Drive.Files.Update update) {
            if ("V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion())) {
                update.getHeaders().remove("x-hw-options");
            } else {
                update.getHeaders().set("x-hw-options", "recycle");
            }
        }
    }

    /**
     * Renames a directory locally: the row gets the new name, path and current UTC modify time,
     * becomes dirty and a type-2 sync is started. The handler gets what 23, then what 200 with
     * arg1 1107 and arg2 1 on success or 1108 when the save failed.
     */
    public static class RenameFolderTask implements Runnable {
        public boolean isUpdated = false;
        public Handler handler;
        public String newName;
        public CloudFileInfo fileModel;

        public RenameFolderTask(Handler handler, String newName, CloudFileInfo fileModel) {
            this.handler = handler;
            this.newName = newName;
            this.fileModel = fileModel;
        }

        @Override
        public void run() {
            DateTime time = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
            String fileParent = fileModel.getFileParent();
            if (TextUtils.isEmpty(fileParent)) {
                fileParent = CloudUiUtil.getFullPath(fileModel.getFileId(), fileModel.getLocalId());
                fileModel.setFileParent(fileParent);
            }
            // The path is the parent string with newName appended directly, with no separator
            // added.
            fileModel.setFilePath(fileParent + newName);
            fileModel.setFileName(newName);
            fileModel.setModifyTime(time.toStringRfc3339());
            if (fileModel.getOpType() != 1 && fileModel.getOpType() != 3) {
                fileModel.setOpType(2);
            }
            fileModel.setDirty(true);
            fileModel.setNameForSort(HiDiskCommonUtil.transliterateName(newName));
            try {
                DatabaseUtil.getInstance().updateFile(fileModel);
                isUpdated = true;
                CloudSyncOperator.getInstance().startSync(2);
                CloudUiUtil.putName(fileModel);
            } catch (RuntimeException e) {
                FilesLogger.logError("CloudOperate", "rename task error resulting in updateDataInDb runtime error:" + e.toString());
            } catch (Exception e) {
                FilesLogger.logError("CloudOperate", "rename task error resulting updateDataInDb error" + e.toString());
            } finally {
                handler.sendEmptyMessage(23);
                Message message = handler.obtainMessage(200, fileModel);
                message.arg1 = 1107;
                message.arg2 = isUpdated ? 1 : 1108;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Queries a file's online-view link on a scheduler thread while a main-thread timer watches
     * for a slow reply, then routes the outcome to the handler, the local-open callback, or the
     * share-link error messages, and reports it.
     */
    public static class OnlineViewTask extends Task {
        /** Stops the task: a timed-out online view gives up its query. */
        public void release() {
            cancel();
        }

        /**
         * Starts true so that the delayed tip fires if the query has not finished; call sets it
         * from the measured time, and a value above 7000 ms makes call return without messaging
         * the handler. Volatile because the main-thread timer reads it.
         */
        public volatile boolean isTimeout = true;
        /**
         * Result code and message reported in finally; showNetworkPoorTip also writes them from
         * the main thread.
         */
        public volatile int resultCode = 1;
        public volatile String resultMessage = "success";
        public CloudFileInfo fileModel;
        public String fileId;
        public Handler handler;
        public CloudOperateCallback callback;
        public LinkedHashMap<String, String> reportMap;
        public boolean isShareLink;

        public OnlineViewTask(CloudFileInfo fileModel, String fileId, Handler handler, CloudOperateCallback callback,
                LinkedHashMap<String, String> reportMap, boolean isShareLink) {
            this.fileModel = fileModel;
            this.fileId = fileId;
            this.handler = handler;
            this.callback = callback;
            this.reportMap = reportMap;
            this.isShareLink = isShareLink;
        }

        /**
         * Runs on the main thread 7 seconds after call starts. If the query is still pending, it
         * shows the poor-network toast, reports result 5 and cancels the task.
         */
        private void showNetworkPoorTip() {
            if (isTimeout) {
                FilesLogger.logInfo("CloudOperate", "edit doc network poor");
                ToastHelper.show(R.string.network_poor_again_later, Toast.LENGTH_SHORT);
                resultCode = 5;
                resultMessage = "network poor";
                reportMap.put("network_timeout", String.valueOf(true));
                reportMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                ReportUtils.report(resultCode, resultMessage, EventCodeMapper.getEventCode("09005"), "queryOnLineViewLink", reportMap);
                release();
            }
        }

        /**
         * Sends what 35 with the HTTP status in arg1 and the body as obj for an HTTP error; any
         * other IOException sends its text with arg1 0. Returns the status, or 4 for a non-HTTP
         * error, as the report's result code.
         */
        public final int procNetworkFailure(IOException exception) {
            Message message = new Message();
            message.what = 35;
            int statusCode;
            if (exception instanceof HttpResponseException) {
                HttpResponseException responseException = (HttpResponseException) exception;
                statusCode = responseException.getStatusCode();
                message.arg1 = responseException.getStatusCode();
                message.obj = responseException.getContent();
            } else {
                message.obj = exception.toString();
                statusCode = 4;
            }
            handler.sendMessage(message);
            return statusCode;
        }

        /**
         * A link sends what 34 with the file and local id, and an empty link opens the local copy
         * when there is a callback. A CloudException goes to sendQueryShareLinkError for share
         * links, to the local copy when a callback and a cache exist, and otherwise to what 35. An
         * IOException goes through procShareLinkFileException, the local copy, or
         * procNetworkFailure. A path measured above 7000 ms returns quietly, and finally reports
         * in every case.
         */
        @Override
        public void call() {
            String openFileType = "none";
            FilesLogger.logInfo("CloudOperate", "edit doc start execute OnlineViewTask and the fileId is: " + fileId);
            reportMap.put("onlineViewTaskStartTime", HiDiskCommonUtil.getCurrentTimeText());
            long startTime = System.currentTimeMillis();
            // shows a hint if the query below has not finished in time
            new Handler(Looper.getMainLooper()).postDelayed(() -> showNetworkPoorTip(), 7000L);
            try {
                if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                    resultCode = 3;
                    resultMessage = "CheckStStatusBackground OnlineViewTask st invalid.";
                    throw new CloudException(1102, "OnlineViewTask st invalid.", "checkStStatusBackground");
                }
                Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
                // Restarted so that the elapsed time covers only the query below.
                startTime = System.currentTimeMillis();
                if (driveExpand == null) {
                    isTimeout = false;
                    resultCode = 2;
                    resultMessage = "DriveExpand is null";
                    FilesLogger.logWarn("CloudOperate", "edit doc Get drive null");
                    return;
                }
                FilesLogger.logInfo("CloudOperate", "edit doc start query the file: " + fileId);
                reportMap.put("queryOnLineViewLinkStartTime", HiDiskCommonUtil.getCurrentTimeText());
                File file = new SyncDriveRequest<>(driveExpand.files().get(fileId)
                        .setFields("id,fileName,editedTime,recycledTime,createdTime,parentFolder,mimeType,recycled,directlyRecycled,onLineViewLink,smallThumbnailDownloadLink,version,contentVersion,size,sha256,md5,properties,permissions,isRiskFile"))
                        .execute();
                reportMap.put("queryOnLineViewLinkEndTime", HiDiskCommonUtil.getCurrentTimeText());
                long elapsed = System.currentTimeMillis() - startTime;
                FilesLogger.logInfo("CloudOperate", "edit doc end query the file: " + fileId + ", total time is: " + elapsed + "ms");
                isTimeout = elapsed > 7000L;
                if (isTimeout) {
                    FilesLogger.logInfo("CloudOperate", "edit doc query time out");
                    return;
                }
                if (file == null) {
                    resultCode = 2;
                    resultMessage = "query file return is null";
                    FilesLogger.logError("CloudOperate", "edit doc query the file: " + fileId + " return empty");
                    return;
                }
                if (!TextUtils.isEmpty(file.getOnLineViewLink())) {
                    openFileType = "online";
                    Message message = new Message();
                    message.what = 34;
                    message.obj = file;
                    message.arg1 = fileModel.getLocalId();
                    handler.sendMessage(message);
                    return;
                }
                FilesLogger.logError("CloudOperate", "edit doc query the file: " + fileId + " onLineViewLink is empty");
                resultCode = 2;
                resultMessage = "query file OnLineViewLink return is empty";
                DebugLog.report(file.getFileName() + " OnLineViewLink is empty", "10007");
                if (callback != null) {
                    FilesLogger.logInfo("CloudOperate", "edit doc openLocalFile: " + file.getFileName());
                    openFileType = "local";
                    callback.openLocalFile();
                }
            } catch (CloudException e) {
                long elapsed = System.currentTimeMillis() - startTime;
                FilesLogger.logError("CloudOperate",
                        "edit doc fail query the file: " + fileId + ", total time is: " + elapsed + "ms, error: " + e.toString());
                isTimeout = elapsed > 7000L;
                if (isTimeout) {
                    FilesLogger.logInfo("CloudOperate", "edit doc query time out");
                    return;
                }
                Message message = new Message();
                resultCode = e.getErrorCode();
                resultMessage = e.toString();
                if (isShareLink) {
                    sendQueryShareLinkError(e);
                    return;
                }
                if (callback == null || !CloudCacheManager.getInstance().hasCache(fileModel)) {
                    message.what = 35;
                    message.arg1 = e.getErrorCode();
                    message.obj = e.getMessage();
                    handler.sendMessage(message);
                    return;
                }
                FilesLogger.logInfo("CloudOperate", "edit doc openLocalFile");
                openFileType = "local";
                callback.openLocalFile();
            } catch (IOException e) {
                long elapsed = System.currentTimeMillis() - startTime;
                FilesLogger.logError("CloudOperate",
                        "edit doc fail query the file: " + fileId + ", total time is: " + elapsed + "ms, error: " + e.toString());
                isTimeout = elapsed > 7000L;
                if (isTimeout) {
                    FilesLogger.logInfo("CloudOperate", "edit doc query time out");
                    return;
                }
                resultCode = 4;
                resultMessage = e.toString();
                if (procShareLinkFileException(e)) {
                    return;
                }
                if (callback != null && CloudCacheManager.getInstance().hasCache(fileModel)) {
                    FilesLogger.logInfo("CloudOperate", "edit doc openLocalFile");
                    openFileType = "local";
                    callback.openLocalFile();
                } else {
                    resultCode = procNetworkFailure(e);
                }
            } finally {
                reportMap.put("openFileType", openFileType);
                reportMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                ReportUtils.report(resultCode, resultMessage, EventCodeMapper.getEventCode("09005"), "queryOnLineViewLink", reportMap);
            }
        }

        /**
         * Share-link error for the handler: what 49 with arg1 1021 for errors 1102 and 431, and
         * 1009 otherwise.
         */
        public final void sendQueryShareLinkError(CloudException exception) {
            Message message = new Message();
            message.what = 49;
            if (exception.getErrorCode() != 1102 && exception.getErrorCode() != 431) {
                message.arg1 = 1009;
            } else {
                message.arg1 = 1021;
            }
            handler.sendMessage(message);
        }

        /**
         * For share links only: maps 404/4041 to arg1 3, 403/4942 and 403/4035 to 0, 403/4944 to
         * 1019 and anything else to 1009. It sends what 49 and returns true so the caller stops
         * there.
         */
        public final boolean procShareLinkFileException(Exception exception) {
            if (!isShareLink) {
                return false;
            }
            Message message = new Message();
            message.what = 49;
            if (CloudUtil.isErrorCodeMatchHttp(404, "4041", exception)) {
                FilesLogger.logInfo("CloudOperate", "procShareLinkFileException file not exist");
                message.arg1 = 3;
                handler.sendMessage(message);
            } else if (CloudUtil.isErrorCodeMatchHttp(403, "4942", exception)) {
                FilesLogger.logInfo("CloudOperate", "procShareLinkFileException share invalid");
                message.arg1 = 0;
                handler.sendMessage(message);
            } else if (CloudUtil.isErrorCodeMatchHttp(403, "4035", exception)) {
                FilesLogger.logInfo("CloudOperate", "procShareLinkFileException share invalid");
                message.arg1 = 0;
                handler.sendMessage(message);
            } else if (CloudUtil.isErrorCodeMatchHttp(403, "4944", exception)) {
                FilesLogger.logInfo("CloudOperate", "procShareLinkFileException share invalid");
                message.arg1 = 1019;
                handler.sendMessage(message);
            } else {
                FilesLogger.logInfo("CloudOperate", "procShareLinkFileException share invalid");
                message.arg1 = 1009;
                handler.sendMessage(message);
            }
            return true;
        }
    }

    /**
     * Renames a file or folder. The local model is updated, then, when online, the item is renamed
     * directly in the cloud, and on success the rename bit is cleared. The row is saved in every
     * case and a type-2 sync started; offline, it stays dirty for that sync. The handler gets what
     * 23 and then what 200 with arg1 1107 and arg2 1, 1108 when the save failed, or 55 when the
     * local cache must be cleared first.
     */
    public static class RenameFileTask implements Runnable {
        public boolean isUpdated = false;
        public Handler handler;
        public String newName;
        public CloudFileInfo fileModel;

        public RenameFileTask(Handler handler, String newName, CloudFileInfo fileModel) {
            this.handler = handler;
            this.newName = HiDiskCommonUtil.formatFileName(newName);
            this.fileModel = fileModel;
        }

        public final void sendResult(int result) {
            handler.sendEmptyMessage(23);
            Message message = handler.obtainMessage(200, fileModel);
            message.arg1 = 1107;
            message.arg2 = result;
            handler.sendMessage(message);
        }

        /**
         * Reads the flag from the stored row, which may hold bits set after this model was loaded,
         * and clears bit 2. A stored 6 becomes 4 and the row stays dirty; a stored 2 becomes 0 and
         * the row turns clean.
         */
        public final void clearRenameFlag(CloudFileInfo renamedFile) {
            ArrayList<CloudFileInfo> dbList = DatabaseUtil.getInstance()
                    .queryFilesInDefaultDir("fileId = ? ", new String[]{renamedFile.getFileId()}, false);
            int modifyFlag = renamedFile.getModifyFlag();
            renamedFile.setModifyFlag((dbList != null && dbList.size() > 0 ? dbList.get(0).getModifyFlag() : modifyFlag) & ~2);
            if (ConflictCommonUtil.isModifyDone(renamedFile.getModifyFlag())) {
                renamedFile.setDirty(false);
                renamedFile.clearOperation();
            }
        }

        @Override
        public void run() {
            FilesLogger.logInfo("CloudOperate", "RenameFileTask start: " + newName);
            if (SpUtil.isCloudClearLocalCache()) {
                FilesLogger.logInfo("CloudOperate", "need clear local cache");
                sendResult(55);
                return;
            }
            String oldFileName = fileModel.getFileName();
            DateTime time = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
            String parentPath = CloudUiUtil.getFullPath(fileModel.getFileId(), fileModel.getLocalId());
            fileModel.setFilePath(parentPath + newName);
            fileModel.setFileName(newName);
            fileModel.setModifyTime(time.toStringRfc3339());
            // Rows in opType 1 or 3 keep it, and any other becomes 2, the state the modified-item
            // passes select.
            if (fileModel.getOpType() != 1 && fileModel.getOpType() != 3) {
                fileModel.setOpType(2);
            }
            fileModel.setDirty(true);
            fileModel.setNameForSort(HiDiskCommonUtil.transliterateName(newName));
            if (AccountManager4.getInstance().isNewDataVersion()) {
                fileModel.setOperationType(8);
                fileModel.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
            }
            if (fileModel.isDirectory()) {
                fileModel.setBatchOperTime("1");
            }
            boolean isSucceeded;
            if (DeviceUtils.isNetworkAvailable(AppContext2.getContext())) {
                isSucceeded = DriveCloudRequest.getInstance().renameCloudFile(fileModel);
                FilesLogger.logInfo("CloudOperate", "renameCloudFile is isSucceeded = " + isSucceeded);
                if (isSucceeded) {
                    CloudSyncOperator.reportDiskOperation("diskRename", newName);
                    SyncScheduler.getInstance().notifyChange("update", "properties");
                }
            } else {
                isSucceeded = false;
            }
            if (isSucceeded) {
                clearRenameFlag(fileModel);
            }
            try {
                DatabaseUtil.getInstance().updateFile(fileModel);
                isUpdated = true;
                CloudSyncOperator.getInstance().notifyFileAssistant("rename");
                CloudSyncOperator.getInstance().startSync(2);
                CloudUiUtil.putName(fileModel);
                EventBus.getDefault().post(new RenameEvent(oldFileName, fileModel));
            } catch (RuntimeException e) {
                FilesLogger.logError("CloudOperate", "rename task error resulting in updateDataInDb runtime error:" + e.toString());
            } catch (Exception e) {
                FilesLogger.logError("CloudOperate", "rename task error resulting updateDataInDb error" + e.toString());
            } finally {
                sendResult(isUpdated ? 1 : 1108);
            }
            FilesLogger.logInfo("CloudOperate", "RenameFileTask end");
        }
    }

    /**
     * Creates a folder. When online, it is created in the cloud first and the local row is built
     * from the reply; otherwise the row is left for a later sync to create. A
     * folder-level-exceeded reply stops the task with no local row and no handler message.
     * Otherwise the handler receives what 200 with arg1 10001 once the row is handled.
     */
    public static class MakeDirTask implements Runnable {
        public String dirName;
        public String parentId;
        public int parentLocalId;
        public Handler handler;

        public MakeDirTask(String parentId, int parentLocalId, String dirName, Handler handler) {
            this.dirName = HiDiskCommonUtil.formatFileName(dirName);
            this.parentId = parentId;
            this.parentLocalId = parentLocalId;
            this.handler = handler;
        }

        @Override
        public void run() {
            FilesLogger.logInfo("CloudOperate", "MakeDirTask task start.");
            Context context = AppContext2.getContext();
            String createdId = null;
            DateTime editedTime = null;
            Boolean recycled = null;
            Boolean directlyRecycled = null;
            if (DeviceUtils.isNetworkAvailable(context)) {
                CloudFileInfo parent = new CloudFileInfo();
                parent.setFileId(parentId);
                Object retObject = DriveCloudRequest.getInstance().createDriveFolder(dirName, parent, true);
                if (retObject instanceof String) {
                    FilesLogger.logInfo("CloudOperate", "make dir task retObject instanceof string.");
                    if (CommonUtil.isFolderLevelExceeded((String) retObject)) {
                        FilesLogger.logInfo("CloudOperate", "make dir task retObject folder level exceeds.");
                        return;
                    }
                } else if (retObject instanceof File) {
                    FilesLogger.logInfo("CloudOperate", "make dir task retObject instanceof file.");
                    File file = (File) retObject;
                    createdId = file.getId();
                    editedTime = file.getEditedTime();
                    if (!TextUtils.isEmpty(file.getFileName())) {
                        dirName = file.getFileName();
                    }
                    recycled = file.getRecycled();
                    directlyRecycled = file.getDirectlyRecycled();
                }
                CloudSyncOperator.reportDiskOperation("diskMkdir", dirName);
            }
            CloudFileInfo dir = new CloudFileInfo();
            dir.setFileName(dirName);
            dir.setFileSize(0L);
            DateTime time = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
            dir.setModifyTime(editedTime != null ? editedTime.toStringRfc3339() : time.toStringRfc3339());
            dir.setFileParent(parentId);
            dir.setFileId(createdId);
            dir.setFileParentLocalId(parentLocalId);
            dir.setCloudDirectory(true);
            dir.setRecycled(false);
            dir.setCloudFileType(0);
            dir.setFileCategory(7);
            dir.setOpType(1);
            dir.setBatchOperTime("1");
            if (AccountManager4.getInstance().isNewDataVersion()) {
                dir.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
                dir.setOperationType(1);
            }
            dir.setDirty(true);
            // With a cloud id, the row is clean and its query is recorded as complete, as
            // markFolderQueryComplete does. Without one, it stays dirty with opType 1 and its name
            // is checked for duplicates locally.
            if (!TextUtils.isEmpty(createdId)) {
                dir.clearOperation();
                dir.setDirty(false);
                dir.setRecycled(recycled == null ? false : recycled.booleanValue());
                dir.setDirectlyRecycled(directlyRecycled == null ? false : directlyRecycled.booleanValue());
                CloudQueryTaskInfo info = new CloudQueryTaskInfo();
                info.setFolderId(createdId);
                info.setNextCursor("");
                info.setIsQueryComplete(true);
                DatabaseUtil.getInstance().insertCloudQueryTaskInfo(info);
            } else {
                CloudDiskUtil.handleDuplicateFile(dir, null, true);
            }
            // A sync is started only when a row was actually inserted.
            Uri uri = CloudDiskUtil.insertCloudFileIfAbsent(dir);
            if (uri != null) {
                CloudSyncOperator.getInstance().startSync(2);
                CloudUiUtil.updateLocalIdFromUri(dir, uri);
            }
            CloudSyncOperator.getInstance().notifyFileAssistant("makeDir");
            Handler resultHandler = handler;
            resultHandler.sendMessage(resultHandler.obtainMessage(200, 10001, 0));
            if (!TextUtils.isEmpty(createdId)) {
                CloudUtil.changeIndexByFile(dir, "searchSDK makeDirTask");
            }
            if (DeviceUtils.isNetworkAvailable(context)) {
                SyncScheduler.getInstance().notifyChange("add", "parents");
            }
            FilesLogger.logInfo("CloudOperate", "MakeDirTask task end.");
        }
    }

    /**
     * Holder whose static field creates the shared instance when the holder class is first used.
     */
    public static class InstanceHolder {
        public static CloudSyncOperator instance = new CloudSyncOperator();

        public static CloudSyncOperator getInstance() {
            return instance;
        }
    }
}
