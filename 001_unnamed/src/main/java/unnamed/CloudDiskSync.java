/*
 * Runs one cloud-drive sync pass for each message handled on a dedicated handler thread. Each pass
 * reads server metadata and the root id, then pulls remote state into the local database by a full
 * listing, a forced comparison or the incremental change feed. It subscribes for push from the
 * resulting cursor, then sends local folder creations, attribute edits, deletions and uploads
 * back, mostly as batched requests. Cursors are saved through syncPreferences after every page, so
 * an interrupted run resumes, while syncCursor and deleteCursor carry the live position from the
 * download phase into the upload phase. Failures travel as CloudException codes: 9 requeues the
 * sync with a growing delay, 5 can start a forced comparison, and any other outcome is reported
 * and finished by syncComplete.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.db.bean.HiCloudSysParamMap;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.cloud.base.batch.BatchRequest;
import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.About;
import com.huawei.cloud.services.drive.model.Change;
import com.huawei.cloud.services.drive.model.ChangeList;
import com.huawei.cloud.services.drive.model.Channel;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.model.FileList;
import com.huawei.cloud.services.drive.model.StartCursor;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.expand.CloudDriveAtomicBatch;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.MediaDownloader;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.cloud.drive.expand.util.DriveUtil;
import com.huawei.hidisk.cloud.sync.CloudDiskService;
import com.huawei.hms.aaid.HmsInstanceId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudDiskSync
{
  private static final String TAG = "CloudDiskSyncHandler";

  /**
   * True from startSync until syncComplete; a code-9 restart leaves it set because syncComplete is
   * skipped on that path.
   */
  public boolean syncing;

  /**
   * Scene number of the current run, reused by restartSync, by the code-5 retry in syncComplete
   * and by UploadSyncTask when it starts a follow-up sync.
   */
  public int syncType;

  /**
   * Cursor sent as the base for directory deletions; seeded from syncCursor in doUploadSync and
   * advanced after every executed atomic batch or single delete that returns a new cursor.
   */
  public String deleteCursor;

  /**
   * Handler bound to the HandlerThread created in the constructor; every sync message is processed
   * on that one thread, so runs never overlap there.
   */
  public Handler handler;

  public DriveExpand driveExpand;

  /**
   * Change-feed position reached by the download phase; subscribe, the modified-directory pass and
   * deleteCursor all read it, and doUploadSync saves it as the change cursor.
   */
  public String syncCursor;

  /**
   * Passed to CloudDiskUtil.isNetDiskFragment to choose between a conflict dialog and a
   * notification.
   */
  public CloudService promptSettings = ServiceLocator.getInstance().getService(CloudService.class);

  public String traceId;

  public SyncCallback syncCallback;

  /**
   * Set by endSync and cleared by startSync; checkCancelled reads it between steps and turns it
   * into CloudException code 1.
   */
  public AtomicBoolean cancelled = new AtomicBoolean(false);

  /**
   * Guard shared by doUploadSync's folder-creation phase and UploadSyncTask, so the two never
   * create folders at the same time.
   */
  public AtomicBoolean uploadRunning = new AtomicBoolean(false);

  /**
   * True only for scene 3; reportDirSyncStats reports the run's counters only when it is set.
   */
  public boolean forceSync;

  /**
   * Same singleton as AccountManager4.getInstance(); holds every persisted cursor, the root id,
   * data version and the force-comparison flag.
   */
  public AccountManager4 syncPreferences;

  /**
   * Counters for the current run; putSyncCounts copies them into the report and resetSyncStats
   * zeroes them after a successful pass.
   */
  public int syncCount;

  public int syncSuccessCount;

  public int addCount;

  public int addSuccessCount;

  public int deleteCount;

  public int deleteSuccessCount;

  /**
   * User id captured at the start of syncCloudDisk; thumbnail downloads stop as soon as the
   * logged-in user differs from it.
   */
  public String account;

  /**
   * Number of file deletions queued by batchDeleteFiles in this pass; it counts queued requests,
   * not confirmed ones.
   */
  public int deletedFileCount = 0;

  /**
   * Ids handed to dealModifiedDirectories and updateCloudFileData and read by
   * collectDeleteConflicts; cleared in syncComplete. Its emptiness also gates the restartCount
   * reset after a directory delete.
   */
  public HashSet<String> pendingDeleteIds = new HashSet();

  /**
   * Per-run cache passed into the change processing and the modified-directory pass; cleared in
   * syncComplete.
   */
  public HashMap<String, CloudFileInfo> fileCache = new HashMap();

  /**
   * In data versions other than V2.0, the parent ids of files from the last batch delete;
   * collectDeletedDirectories routes directories found here to the revert-or-delete decision
   * instead of plain deletion.
   */
  public HashSet<String> revertDirIds = new HashSet();

  /**
   * Number of code-9 restarts in a row; it sets the restart delay and the limit checked by
   * canRestartSync, and it is zeroed by syncComplete or by a successful directory delete once
   * pendingDeleteIds is empty.
   */
  public int restartCount = 0;

  /**
   * Allows only one automatic force-comparison retry after a code-5 failure; syncComplete clears
   * it when it starts that retry.
   */
  public boolean cursorValid = true;

  /**
   * Directory deletes counted by batchDeleteDirectories and deleteLocalDirectories, reset at the
   * start of dealDeletedDirectories and reported there.
   */
  public int dirSuccessCount = 0;

  /**
   * Looper-bound handler; message 1000 starts a sync pass with arg1 as the scene, and any other
   * message is ignored.
   */
  public class SyncMessageHandler extends Handler
  {
    public SyncMessageHandler(Looper looper)
    {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg)
    {
      int what = msg.what;
      switch (what)
      {
      case 1000:
        doSyncCloudDisk(msg);
        break;
      default:
      }
    }

    /**
     * Wraps one sync pass and maps its outcome to an error code for the report. The code starts at
     * 8 and becomes 0 only once login and the clear-cache check pass, so "not logged in" and
     * "clear local data not finish" are both reported as 8 without calling syncCloudDisk. Example:
     * a CloudException with code 9 when restartCount is 2 passes canRestartSync, so restartCount
     * becomes 3 and the same scene is requeued. Nothing is reported and syncComplete is not
     * called, so the pass stays open for the retry.
     */
    private void doSyncCloudDisk(Message msg)
    {
      String errorMessage = "success";
      String otherErrorCode = "";
      LinkedHashMap<String, String> analyticsMap = new LinkedHashMap();
      int errorCode = 8;
      try
      {
        analyticsMap.put("syncStartTime", HiDiskCommonUtil.getCurrentTimeText());
        // While the clear-local-cache flag set by checkOtherError for 4977 is still on, every sync
        // is refused here until that flag is cleared.
        if (AccountManager4.getInstance().isLogin())
        {
          if (SpUtil.isCloudClearLocalCache())
          {
            errorMessage = "clear local data not finish";
            FilesLogger.logError("CloudDiskSyncHandler", errorMessage);
            CloudDiskObserverManager.getInstance().onSyncFailed(null);
          }
          else
          {
            errorCode = 0;
            syncCloudDisk(analyticsMap, msg.arg1);
          }
        }
        else
        {
          FilesLogger.logError("CloudDiskSyncHandler", "cloud drive not login.");
          errorMessage = "cloud drive not login.";
        }
      }
      catch (CloudException ce)
      {
        errorCode = ce.getErrorCode();
        errorMessage = ce.toString();
        // Turns a restart request into a terminal failure once canRestartSync refuses, for example
        // after five restarts (restartCount 4) or when no change cursor exists yet.
        if ((errorCode == 9) && (!canRestartSync(restartCount)))
        {
          errorCode = 10;
        }
        if (errorCode == 9)
        {
          restartCount += 1;
          restartSync();
        }
        else
        {
          FilesLogger.logError("CloudDiskSyncHandler", new StringBuilder().append("cloud disk sync exception: ").append(ce.toString()).toString());
          CloudDiskObserverManager.getInstance().onSyncFailed(null);
        }
        // May replace the numeric code in the report with the server's own error code string for
        // the 4933 and 4977 cases.
        otherErrorCode = checkOtherError(ce);
      }
      catch (Exception e)
      {
        FilesLogger.logError("CloudDiskSyncHandler", new StringBuilder().append("cloud disk sync exception: ").append(e.toString()).toString());
        CloudDiskObserverManager.getInstance().onSyncFailed(null);
        errorMessage = e.toString();
        errorCode = 8;
      }
      finally
      {
          // A code-9 restart skips reporting and cleanup because the requeued message continues
          // the same run; reporting here would end it early.
          if (errorCode != 9)
          {
        	  analyticsMap.put("syncScene", String.valueOf(msg.arg1));
        	  analyticsMap.put("dataVersion", AccountManager4.getInstance().getDataVersion());

        	  analyticsMap.put("syncEndTime", HiDiskCommonUtil.getCurrentTimeText());

        	  analyticsMap.put("net_type", String.valueOf(DeviceUtils.getNetworkType(AppContext2.getContext())));

        	  String errorCodeStr;

        	  if (TextUtils.isEmpty(otherErrorCode)) {
        		  errorCodeStr = String.valueOf(errorCode);

        	  }else{
        			 errorCodeStr = otherErrorCode;
        	  }

    		  // otherErrorCode, when present, takes priority over the numeric code in the report,
    		  // while syncComplete still receives the numeric code.
    		  CloudDiskSync.this.reportSyncResult(errorCodeStr, errorMessage, CloudDiskSync.this.traceId, "syncComplete", analyticsMap);

    		  CloudDiskSync.this.syncComplete(errorCode);
          }
      }
    }
  }

  /**
   * Main sequence of one pass; every step throws CloudException to abort, leaving later steps
   * undone and the persisted cursors where the last completed page put them. Scene 6 skips the
   * access check and scene 3 forces refresh. Error 431 while building the drive client becomes
   * code 7; any other failure to build it becomes code 2.
   */
  public final void syncCloudDisk(LinkedHashMap<String, String> analyticsMap, int syncScene)
    throws CloudException
  {
    // Scene 6 is the one scene allowed to run while the access check fails; UploadSyncTask falls
    // back to it for that reason.
    if ((syncScene != 6) && (!HiDiskCommonUtil.checkAccess()))
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "extService is closed,so stop sync!!");
      return;
    }
    this.account = AccountManager4.getInstance().getUserId();
    CloudUtil.setForceRefresh(syncScene == 3);
    checkKeyParamHeader(syncScene);
    this.traceId = EventCodeMapper.createTraceId("09004");
    FilesLogger.logInfo("CloudDiskSyncHandler", "syncCloudDisk, traceID: " + this.traceId);
    CloudDiskObserverManager.getInstance().onSyncStart();
    try
    {
      this.driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
    }
    catch (CloudException e)
    {
      if (e.getErrorCode() == 431) {
        throw new CloudException(7, "init driveExpand null", "getDriveExpand");
      }
      FilesLogger.logError("CloudDiskSyncHandler", "init driveExpand null:" + e.getMessage());
      throw new CloudException(2, "init driveExpand null", "getDriveExpand");
    }
    if (this.driveExpand == null)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "init driveExpand null");
      throw new CloudException(2, "init driveExpand null", "getDriveExpand");
    }
    // fetchAbout runs first because it stores the data version that the later "V2.0" checks
    // throughout the pass read.
    fetchAbout();
    // A changed root id throws code 5 here, before any download, after the local databases have
    // been rewritten and force comparison requested.
    checkRootFileId();
    analyticsMap.put("downloadSyncStartTime", HiDiskCommonUtil.getCurrentTimeText());
    // Download runs before subscribe and the upload phase because both read syncCursor, which
    // downloadSync sets.
    downloadSync();
    analyticsMap.put("downloadSyncEndTime", HiDiskCommonUtil.getCurrentTimeText());
    downloadAllSmallThumbnails();
    CloudDiskObserverManager.getInstance().onDownloadSyncEnd();
    subscribe();
    analyticsMap.put("uploadSyncStartTime", HiDiskCommonUtil.getCurrentTimeText());
    // Local changes are pushed only when no conflicts are waiting in ConflictClipboard, so
    // unresolved conflicts are not overwritten.
    if (ConflictClipboard.getInstance().isConflictListsEmpty()) {
      doUploadSync();
    } else {
      FilesLogger.logInfo("CloudDiskSyncHandler", "conflicted, ignore uploadSync");
    }
    analyticsMap.put("uploadSyncEndTime", HiDiskCommonUtil.getCurrentTimeText());
    AccountManager4.getInstance().setLastSyncTime(System.currentTimeMillis());
    CloudDiskObserverManager.getInstance().onSyncEnd(this.syncType);
    // Timestamps and counters are recorded only on this success path; any exception above skips
    // them.
    saveSyncTimestamp();
    putSyncCounts(analyticsMap);
    resetSyncStats();
    CloudSyncOperator.getInstance().notifyFileAssistant("syncDisk");
  }

  /**
   * Pushes local changes in a fixed order: new folders, then attribute edits and delete conflicts,
   * then file deletes and directory deletes, then the change cursor is saved, then content
   * modifications and new files are uploaded. Folders go first so that children created inside
   * them have a cloud parent. Each of the first two phases takes its own atomic flag and throws
   * code 1 if another run already holds it. Both flags are released in finally blocks, so a
   * failure does not leave them held.
   */
  public final void doUploadSync()
    throws CloudException
  {
    int preSyncDirCount = 0;
    int preSyncFileCount = 0;
    ArrayList<CloudFileInfo> deletedDirectoryFileInfoList = new ArrayList();
    boolean isV2 = false;
    if (!this.uploadRunning.compareAndSet(false, true))
    {
      FilesLogger.logWarn("CloudDiskSyncHandler", "doUploadSync is running");
      throw new CloudException(1, "doUploadSync is running", "uploadSync");
    }
    try
    {
      checkCancelled("dealCreatedDirectories");
      ArrayList<String> folderIdList = new ArrayList();
      // folderIdList is filled by dealCreatedDirectories and not read afterwards; only the
      // returned count is kept.
      preSyncDirCount = CloudSyncOperator.getInstance().dealCreatedDirectories(folderIdList);
      folderIdList.clear();
    }
    finally
    {
      this.uploadRunning.set(false);
    }
    if (!CloudSyncOperator.getInstance().getModifyRunningFlagValue().compareAndSet(false, true))
    {
      FilesLogger.logWarn("CloudDiskSyncHandler", "BatchUpdateTask is running");
      throw new CloudException(1, "BatchUpdateTask is running", "uploadSync");
    }
    try
    {
      checkCancelled("dealModifiedDirectories");
      // Receives the number of folders just created and the current syncCursor; pendingDeleteIds
      // and fileCache carry state from the download phase into this call.
      preSyncFileCount = CloudSyncOperator.getInstance().dealModifiedDirectories(this.cancelled, this.pendingDeleteIds, this.fileCache, preSyncDirCount, this.syncCursor);
      preSyncFileCount += dealBatchModifiedFilesAttr();
      // Directory deletions are collected while the modify flag is still held, but carried out
      // later, after file deletes.
      collectDeleteConflicts(deletedDirectoryFileInfoList);
    }
    finally
    {
      CloudSyncOperator.getInstance().getModifyRunningFlagValue().set(false);
      FilesLogger.logInfo("CloudDiskSyncHandler", "uploadSync isModifySyncRunning set false: " + CloudSyncOperator.getInstance().getModifyRunningFlagValue());
    }
    preSyncFileCount += dealBatchDeletedFiles();
    // The data version is read only when this pass pushed something; otherwise isV2 stays false
    // and dealDeletedDirectories skips its restart call.
    if ((preSyncFileCount > 0) || (preSyncDirCount > 0))
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "preSyncFileCount: " + preSyncFileCount + ", preSyncDirCount: " + preSyncDirCount);
      isV2 = "V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion());
    }
    // Directory deletions start from the cursor reached by the download phase and advance it
    // themselves.
    this.deleteCursor = this.syncCursor;
    dealDeletedDirectories(deletedDirectoryFileInfoList, isV2);
    // syncCursor, not deleteCursor, is saved, so the position reached by directory deletes is not
    // stored as the change cursor.
    syncPreferences.setChangeCursor(this.syncCursor);
    dealModifiedFiles();
    dealCreatedFiles();
    UploadManager.getInstance().startWaitingTasksHandler();
    DownloadManager.getInstance().startWaitingTasks();
  }

  /**
   * Deletes local-only-deleted directories in the cloud. It expands each queued directory into
   * itself plus all nested subdirectories, deepest first, then deletes them as atomic batches in
   * V2.0 or one request at a time otherwise. Example: A contains B contains C, so tempChildList is
   * [C, B, A], so children go before parents. A report is sent only when something was deleted or
   * found.
   */
  public final void dealDeletedDirectories(ArrayList<CloudFileInfo> deletedDirectoryFileInfoList, boolean isV2)
    throws CloudException
  {
    checkCancelled("dealDeletedDirectories");
     this.dirSuccessCount = 0;
    ArrayList<CloudFileInfo> waitDeleteList = new ArrayList();
    collectDeletedDirectories(deletedDirectoryFileInfoList, waitDeleteList);
    if (isV2) {
      // In V2.0, when this pass already pushed folder or file changes, a sync restart is requested
      // before the directory deletes.
      CloudDiskUtil.restartSyncCloudDisk();
    }
    FilesLogger.logInfo("CloudDiskSyncHandler", "waitDeleteList: " + waitDeleteList.size());
    ArrayList<CloudFileInfo> tempChildList = new ArrayList();
    for (CloudFileInfo dirFileInfo : waitDeleteList)
    {
      if (dirFileInfo == null) {
        continue;
      }
      ArrayList<String> searchList = new ArrayList();
      // Each walk starts with its own visited list holding the root directory, which stops cycles
      // in parent links.
      searchList.add(String.valueOf(dirFileInfo.getLocalId()));
      checkAndDeleteLocalDirectory(dirFileInfo, searchList, tempChildList);
    }
    if ("V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion())) {
      batchDeleteDirectories(tempChildList);
    } else {
      deleteLocalDirectories(tempChildList, false);
    }
    // Cleared even when no directory was deleted, ending whatever directory-deletion state
    // ConflictClipboard was holding.
    ConflictClipboard.getInstance().setDirDeleting(false);
    if (this.dirSuccessCount > 0 || tempChildList.size() > 0)
    {
      LinkedHashMap<String, String> analyticsMap = new LinkedHashMap();
      analyticsMap.put("waitDeleteDirCount", String.valueOf(waitDeleteList.size()));
      analyticsMap.put("dirTotalCount", String.valueOf(tempChildList.size()));
      analyticsMap.put("dirSuccessCount", String.valueOf(this.dirSuccessCount));
      ReportUtils.reportResult(0, "success", this.traceId, "localDeleteDirToCloud", analyticsMap);
    }
  }

  /**
   * Rows with a fileId and opType 3 that are not dirty or uploading are handed to the upload
   * manager; cancellation is checked only when there is work.
   */
  public final void dealModifiedFiles()
    throws CloudException
  {
    String selection = "isDirectory = 1 and fileId is not null and fileId != '' and opType = 3 and isDirty = 0 and uploadStatus = 0";
    ArrayList<CloudFileInfo> waitUpdateList = DatabaseUtil.getInstance().queryFilesInDefaultDir(selection, null, false);
    if (!waitUpdateList.isEmpty())
    {
      checkCancelled("dealModifiedFiles");
      UploadManager.getInstance().syncUpload(waitUpdateList, false);
    }
  }

  /**
   * Pushes attribute-only edits (opType 2) in modifyTime order, split by flag bits: 16 on entries
   * that are not recycled means restore, 2 means rename, 4 means move, 16 on recycled entries
   * means recycle. One row can be in several passes; each callback clears only its own bit.
   * Batches are queued to BatchTaskManager, and waitBatchTasks blocks until they finish before the
   * conflict check reads the shared lists. HTTP errors end this step quietly, any other non-Cloud
   * exception becomes code 3, and the count returned is the number of successful callbacks.
   */
  public final int dealBatchModifiedFilesAttr()
    throws CloudException
  {
    String selection = "isDirectory = 1 and fileId is not null and fileId != '' and opType = 2 and isDirty = 0";
    ArrayList<CloudFileInfo> waitUpdateList = DatabaseUtil.getInstance().queryFiles(selection, null, "modifyTime asc", false, false);
    if (HiDiskCommonUtil.isEmpty(waitUpdateList)) {
      return 0;
    }
    int successNum = 0;
    // Synchronized because batch callbacks may add to these lists from other threads while this
    // method waits.
    List<CloudFileInfo> modifiedFileList = Collections.synchronizedList(new ArrayList());
    List<CloudFileInfo> modifiedDirList = Collections.synchronizedList(new ArrayList());
    ArrayList<CloudFileInfo> updateSyncFailedList = new ArrayList();
    try
    {
      final SyncSession session = new SyncSession();
      session.checkWritable();
      ArrayList<CloudFileInfo> recycledFileList = new ArrayList();
      ArrayList<CloudFileInfo> updateRecycledFileList = new ArrayList();
      // recycledFileList collects entries whose isRecycled is false and feeds the restore pass;
      // updateRecycledFileList collects the recycled ones for the recycle pass.
      for (CloudFileInfo fileInfo : waitUpdateList) {
        if (fileInfo.isRecycled()) {
          updateRecycledFileList.add(fileInfo);
        } else {
          recycledFileList.add(fileInfo);
        }
      }
      successNum = dealRestoredModifiedFiles(DatabaseUtil.getInstance().filterByFlag(recycledFileList, 16), modifiedFileList, modifiedDirList, updateSyncFailedList);
      successNum += dealRenamedModifiedFiles(DatabaseUtil.getInstance().filterByFlag(waitUpdateList, 2), modifiedFileList, modifiedDirList, updateSyncFailedList);
      successNum += dealMovedModifiedFiles(DatabaseUtil.getInstance().filterByFlag(waitUpdateList, 4), modifiedFileList, modifiedDirList, updateSyncFailedList);
      successNum += dealRecycledModifiedFiles(DatabaseUtil.getInstance().filterByFlag(updateRecycledFileList, 16), modifiedFileList, modifiedDirList, updateSyncFailedList);
      FilesLogger.logInfo("CloudDiskSyncHandler", "procBatchUpdateFile end. successNum: " + successNum);
      reportLocalUpdateCount(successNum);
      // Must come before checkUpdateFileConflict, which reads the lists filled by the queued batch
      // callbacks.
      waitBatchTasks();
      CloudSyncOperator.getInstance().checkUpdateFileConflict(modifiedFileList, modifiedDirList, updateSyncFailedList);
    }
    catch (CloudException ce)
    {
      throw ce;
    }
    catch (Exception e)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "dealBatchModifiedFilesAttr exception: " + e.toString());
      if (!(e instanceof HttpResponseException)) {
        throw new CloudException(3, e.toString(), "dealBatchModifiedFilesAttr");
      }
    }
    return successNum;
  }

  /**
   * Polls every second with no time limit, so the sync thread stays here until every queued batch
   * request is drained.
   */
  public final void waitBatchTasks()
  {
    while (BatchTaskManager.getInstance().hasRequests())
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "waiting batch task");
      SystemClock.sleep(1000L);
    }
  }

  public final void reportLocalUpdateCount(int successNum)
  {
    if (successNum > 0)
    {
      LinkedHashMap<String, String> analyticsMap = new LinkedHashMap();
      analyticsMap.put("updateCount", String.valueOf(successNum));
      ReportUtils.reportResult(0, "success", this.traceId, "localUpdateToCloud", analyticsMap);
    }
  }

  /**
   * Restore pass: parents are reset first so the update body built by RestoredUpdateCallback
   * carries a valid parent. Operation type 6 is sent unless an entry turns out to be recycled. The
   * one-element array lets the callback count successes.
   */
  public final int dealRestoredModifiedFiles(ArrayList<CloudFileInfo> restoredFileList, List<CloudFileInfo> modifiedFileList, List<CloudFileInfo> modifiedDirList, ArrayList<CloudFileInfo> updateSyncFailedList)
    throws CloudException, IOException
  {
    final int[] successNum = {0};
    FilesLogger.logInfo("CloudDiskSyncHandler", "dealRestoredModifiedFiles restoredFileList: " + restoredFileList.size());
    if (restoredFileList.size() > 0) {
      CloudSyncOperator.getInstance().resetRestoredFileParents(restoredFileList);
    }
    batchUpdateFiles(restoredFileList, modifiedFileList, modifiedDirList, updateSyncFailedList, new RestoredUpdateCallback(successNum), 6);

    return successNum[0];
  }

  /**
   * Recycle pass with operation type 5; the callback clears bit 16 and sends a base version when
   * one is known.
   */
  public final int dealRecycledModifiedFiles(ArrayList<CloudFileInfo> recycledFileList, List<CloudFileInfo> modifiedFileList, List<CloudFileInfo> modifiedDirList, ArrayList<CloudFileInfo> updateSyncFailedList)
    throws CloudException, IOException
  {
    final int[] successNum = {0};
    FilesLogger.logInfo("CloudDiskSyncHandler", "dealRecycledModifiedFiles recycledFileList: " + recycledFileList.size());
    batchUpdateFiles(recycledFileList, modifiedFileList, modifiedDirList, updateSyncFailedList, new RecycledUpdateCallback(successNum), 5);
    return successNum[0];
  }

  /**
   * Rename pass with operation type 8; the body carries only the new name.
   */
  public final int dealRenamedModifiedFiles(ArrayList<CloudFileInfo> renamedFileList, List<CloudFileInfo> modifiedFileList, List<CloudFileInfo> modifiedDirList, ArrayList<CloudFileInfo> updateSyncFailedList)
    throws CloudException, IOException
  {
    final int[] renamedSuccessNum = {0};
    FilesLogger.logInfo("CloudDiskSyncHandler", "dealRenamedModifiedFiles renamedFileList: " + renamedFileList.size());
    batchUpdateFiles(renamedFileList, modifiedFileList, modifiedDirList, updateSyncFailedList, new RenamedUpdateCallback(renamedSuccessNum), 8);
    return renamedSuccessNum[0];
  }

  /**
   * Move pass with operation type 7; the body carries only the new parent.
   */
  public final int dealMovedModifiedFiles(ArrayList<CloudFileInfo> movedFileList, List<CloudFileInfo> modifiedFileList, List<CloudFileInfo> modifiedDirList, ArrayList<CloudFileInfo> updateSyncFailedList)
    throws CloudException, IOException
  {
    final int[] movedSuccessNum = {0};
    FilesLogger.logInfo("CloudDiskSyncHandler", "dealMovedModifiedFiles movedFileList: " + movedFileList.size());
    batchUpdateFiles(movedFileList, modifiedFileList, modifiedDirList, updateSyncFailedList, new MovedUpdateCallback(movedSuccessNum), 7);
    return movedSuccessNum[0];
  }

  /**
   * Uploads rows with opType 1 that have no fileId yet and are neither dirty nor uploading;
   * cancellation is checked only when there is work.
   */
  public final void dealCreatedFiles()
    throws CloudException
  {
    String selection = "isDirectory = 1 and (fileId is null or fileId = '') and opType = 1 and isDirty = 0 and uploadStatus = 0";
    ArrayList<CloudFileInfo> waitUpdateList = DatabaseUtil.getInstance().queryFilesInDefaultDir(selection, null, false);
    if (!waitUpdateList.isEmpty())
    {
      checkCancelled("dealCreatedFiles");
      UploadManager.getInstance().syncUpload(waitUpdateList, false);
    }
  }

  /**
   * Deletes cloud files for rows with a fileId and opType 4 that are not dirty or recycled. The
   * list returned from the batch delete goes to the hard-delete conflict check, and in data
   * versions other than V2.0 its parents become revertDirIds. Entries that end up in
   * deleteSyncFailedList, whether added by the delete callbacks or by the conflict handling, get a
   * second delete batch with no failure list. Returns deletedFileCount, the number of requests
   * queued across both passes.
   */
  public final int dealBatchDeletedFiles()
    throws CloudException
  {
    checkCancelled("dealBatchDeletedFiles");
    String selection = "isDirectory = 1 and fileId is not null and fileId != '' and opType = 4 and isDirty = 0 and isRecycled = 0";
    ArrayList<CloudFileInfo> waitDeleteList = DatabaseUtil.getInstance().queryFilesInDefaultDir(selection, null, false);
    if (HiDiskCommonUtil.isEmpty(waitDeleteList)) {
      return 0;
    }
    ArrayList<CloudFileInfo> deleteSyncFailedList = new ArrayList();
    this.deletedFileCount = 0;
    ArrayList<CloudFileInfo> deleteFileList = batchDeleteFiles(waitDeleteList, deleteSyncFailedList);
    // Here the version comes from syncPreferences, the same AccountManager4 instance the other
    // checks use.
    boolean isV2 = "V2.0".equalsIgnoreCase(this.syncPreferences.getDataVersion());
    if (!isV2)
    {
      this.revertDirIds.clear();
      this.revertDirIds = CloudDiskUtil.getParentSet(deleteFileList);
    }
    FilesLogger.logInfo("CloudDiskSyncHandler", "deleteFailedList: " + deleteFileList.size());
    checkFileHardDeleteConflict(deleteFileList, deleteSyncFailedList);
    if (!deleteSyncFailedList.isEmpty()) {
      batchDeleteFiles(deleteSyncFailedList, null);
    }
    if (this.deletedFileCount > 0)
    {
      LinkedHashMap<String, String> analyticsMap = new LinkedHashMap();
      analyticsMap.put("deleteCount", String.valueOf(this.deletedFileCount));
      ReportUtils.reportResult(0, "success", this.traceId, "localDeleteToCloud", analyticsMap);
    }
    return this.deletedFileCount;
  }

  /**
   * Queues one conditional delete per entry and executes the batch every 20 queued requests or
   * when the last usable entry is queued. Example: 45 entries with 3 lacking a fileId gives count
   * 42, so batches run at 20, 40 and 42. The callback fills the returned list and
   * deleteFailedList. An HTTP error returns what has been collected so far, cancellation is
   * rethrown, and any other error becomes code 3.
   */
  public final ArrayList<CloudFileInfo> batchDeleteFiles(ArrayList<CloudFileInfo> waitDeleteList, ArrayList<CloudFileInfo> deleteFailedList)
    throws CloudException
  {
    ArrayList<CloudFileInfo> deleteFileList = new ArrayList();
    BatchRequest batch = this.driveExpand.batch();
    int count = waitDeleteList.size();
    try
    {
      final SyncSession session = new SyncSession();
      session.checkWritable();
      int needSyncCount = 0;

      for (CloudFileInfo deleteFileInfo : waitDeleteList)
      {
        if ((deleteFileInfo != null) && (!TextUtils.isEmpty(deleteFileInfo.getFileId())))
        {
          long version = deleteFileInfo.getCloudVersion();
          Drive.Files.Delete deleteRequest = this.driveExpand.files().delete(deleteFileInfo.getFileId());
          // A positive cloud version is sent as the base version so the server can reject the
          // delete if the file changed since it was last synced.
          if (version > 0L) {
            deleteRequest.setBaseVersion(Long.valueOf(version));
          }

          DriveUtil.setHeaderOptions(deleteRequest.getHeaders(), deleteFileInfo);
          DriveUtil.setCommonHeaders(deleteRequest.getHeaders(), deleteFileInfo.isAutoUpload());
          deleteRequest.queue(batch, new DeleteFileCallback(deleteFileInfo, deleteFileList, deleteFailedList));
          needSyncCount++;
          this.deletedFileCount += 1;
        }
        else
        {
          count--;
        }
        // batch.size() > 0 stops an empty batch from running, for example right after a flush or
        // when the first entries are all skipped.
        if (((needSyncCount % 20 == 0) || (count == needSyncCount)) && (batch.size() > 0))
        {
          checkCancelled("dealBatchDeletedFiles");
          batch.execute();
          batch = this.driveExpand.batch();
        }
      }
    }
    catch (CloudException ce)
    {
      throw ce;
    }
    catch (Exception e)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "dealBatchDeletedFiles exception: " + e.toString());
      if ((e instanceof HttpResponseException)) {
        return deleteFileList;
      }
      throw new CloudException(3, e.toString(), "dealBatchDeletedFiles");
    }
    return deleteFileList;
  }

  /**
   * Keeps only entries whose database row still has opType 4. In V2.0 all of them are queued for
   * deletion; otherwise directories whose fileId is in revertDirIds are held back. A default
   * strategy of 1 for type 3 reverts the held-back ones, and any other strategy, including none,
   * queues them for deletion too.
   */
  public final void collectDeletedDirectories(ArrayList<CloudFileInfo> waitDeleteList, ArrayList<CloudFileInfo> waitDeleteDirList)
    throws CloudException
  {
    ArrayList<CloudFileInfo> dirNeedOpenConflictList = new ArrayList();
    boolean isV2 = "V2.0".equalsIgnoreCase(this.syncPreferences.getDataVersion());

    for (CloudFileInfo deleteItem : waitDeleteList)
    {
      if (deleteItem != null)
      {
        CloudFileInfo waitFileInfo = DatabaseUtil.getInstance().queryFileById(String.valueOf(deleteItem.getLocalId()), false);
        if ((waitFileInfo != null) && (waitFileInfo.getOpType() == 4)) {
          if (isV2)
          {
            waitDeleteDirList.add(deleteItem);
          }
          else if (this.revertDirIds.contains(deleteItem.getFileId()))
          {
            FilesLogger.logInfo("CloudDiskSyncHandler", "add dir to revert hard delete in v1.");
            dirNeedOpenConflictList.add(deleteItem);
          }
          else
          {
            FilesLogger.logInfo("CloudDiskSyncHandler", "add dir to wait delete list in v1.");
            waitDeleteDirList.add(deleteItem);
          }
        }
      }
    }
    Integer strategy = ConflictStrategyManager.getInstance().getDefaultStrategyByType(3);
    if ((strategy != null) && (strategy == 1)) {
      revertHardDeleteDir(dirNeedOpenConflictList);
    } else {
      FilesLogger.logInfo("CloudDiskSyncHandler", "no hard delete strategy.");
      waitDeleteDirList.addAll(dirNeedOpenConflictList);
    }
  }

  /**
   * Restores directories whose deletion conflicts with cloud content: each directory's subtree is
   * walked children-first, each level fetching its children from the cloud. The directory itself
   * is fetched last with the other roots. findDirList collects everything already handled, so a
   * directory reached twice is fetched only once.
   */
  public final void revertHardDeleteDir(ArrayList<CloudFileInfo> dirHardDeleteConflictList)
    throws CloudException
  {
    checkCancelled("revertHardDeleteDir: " + dirHardDeleteConflictList.size());
    ArrayList<CloudFileInfo> findDirList = new ArrayList();
    ArrayList<CloudFileInfo> notFindDirList = new ArrayList();

    for (CloudFileInfo dirFileInfo : dirHardDeleteConflictList) {
      if ((dirFileInfo != null) && (!containsLocalId(dirFileInfo, findDirList)))
      {
        ArrayList<String> searchList = new ArrayList();
        searchList.add(String.valueOf(dirFileInfo.getLocalId()));
        ArrayList<CloudFileInfo> waitOperateList;
        // A directory without a fileId is looked up by local id; otherwise its children are found
        // by parent fileId with -1 for the local id.
        if (TextUtils.isEmpty(dirFileInfo.getFileId()))
        {
          waitOperateList = DatabaseUtil.getInstance().queryChildFiles(null, dirFileInfo.getLocalId(), false);
        }
        else
        {
          waitOperateList = DatabaseUtil.getInstance().queryChildFiles(dirFileInfo.getFileId(), -1, false);
        }
        if (!waitOperateList.isEmpty()) {
          revertChildrenInHardDeleteDir(waitOperateList, findDirList, searchList);
        }
        notFindDirList.add(dirFileInfo);
      }
    }
    checkAndGetFromCloud(notFindDirList, findDirList);
  }

  /**
   * Recursive helper for revertHardDeleteDir; ignored entries are skipped, and recursionList stops
   * a cycle from recursing forever. Example: if a child's local id is already in the list, only an
   * error is logged and that branch is not followed.
   */
  public final void revertChildrenInHardDeleteDir(ArrayList<CloudFileInfo> childFileList, ArrayList<CloudFileInfo> findDirList, ArrayList<String> recursionList)
    throws CloudException
  {
    checkCancelled("revertChildrenInHardDeleteDir: " + childFileList.size());
    ArrayList<CloudFileInfo> needOpenConflictList = new ArrayList();

    for (CloudFileInfo fileInfo : childFileList) {
      if ((fileInfo != null) && (!fileInfo.isIgnored()) && (!containsLocalId(fileInfo, findDirList)))
      {
        if (recursionList.contains(String.valueOf(fileInfo.getLocalId())))
        {
          FilesLogger.logError("CloudDiskSyncHandler", "revertChildrenInHardDeleteDir, child id in recursionList");
        }
        else
        {
          recursionList.add(String.valueOf(fileInfo.getLocalId()));
          ArrayList<CloudFileInfo> waitOperateList;
          if (TextUtils.isEmpty(fileInfo.getFileId()))
          {
            waitOperateList = DatabaseUtil.getInstance().queryChildFiles(null, fileInfo.getLocalId(), false);
          }
          else
          {
            waitOperateList = DatabaseUtil.getInstance().queryChildFiles(fileInfo.getFileId(), -1, false);
          }
          if (!waitOperateList.isEmpty()) {
            revertChildrenInHardDeleteDir(waitOperateList, findDirList, recursionList);
          }
          needOpenConflictList.add(fileInfo);
        }
      }
    }
    checkAndGetFromCloud(needOpenConflictList, findDirList);
  }

  /**
   * Splits opType 4 rows with isDirectory = 0 into plain deletes and conflicts: a row is a
   * conflict when its fileId is among the changed parents derived from pendingDeleteIds. With no
   * default strategy for type 4 the user is asked and the sync blocks. Strategy 1 reverts the
   * conflicting directories, and any other value deletes them anyway.
   */
  public final void collectDeleteConflicts(ArrayList<CloudFileInfo> waitDeleteList)
    throws CloudException
  {
    String selection = "isDirectory = 0 and opType = 4 and isDirty = 0 and isRecycled = 0";
    ArrayList<CloudFileInfo> deleteList = DatabaseUtil.getInstance().queryFiles(selection, null, "modifyTime asc", false, false);
    if (deleteList.isEmpty()) {
      return;
    }
    HashSet<String> existDirSet = CloudDiskUtil.getChangedParentSet(this.pendingDeleteIds, null);
    ArrayList<CloudFileInfo> deleteConflictList = new ArrayList();
    for (CloudFileInfo deleteFileInfo : deleteList)
    {
      if (deleteFileInfo == null) {
        continue;
      }
      if (existDirSet.contains(deleteFileInfo.getFileId())) {
        deleteConflictList.add(deleteFileInfo);
      } else {
        waitDeleteList.add(deleteFileInfo);
      }
    }
    FilesLogger.logInfo("CloudDiskSyncHandler", "waitDeleteList: " + waitDeleteList.size() + ", deleteConflictList: " + deleteConflictList.size());
    if (deleteConflictList.size() > 0)
    {
      Integer strategy = ConflictStrategyManager.getInstance().getDefaultStrategyByType(4);
      if (strategy == null) {
        resolveDirHardDeleteConflict(deleteConflictList, waitDeleteList);
      } else if (strategy == 1) {
        revertHardDeleteDir(deleteConflictList);
      } else {
        waitDeleteList.addAll(deleteConflictList);
      }
    }
  }

  /**
   * Post-order walk: child directories are added to result before their parent, so deletes run
   * bottom-up. Non-directory children are only marked as visited. A directory already in result is
   * skipped, which also covers a nested directory that was queued separately.
   */
  public final void checkAndDeleteLocalDirectory(CloudFileInfo dirFileInfo, ArrayList<String> parentList, ArrayList<CloudFileInfo> result)
    throws CloudException
  {
    checkCancelled("checkAndDeleteLocalDirectory");
    FilesLogger.logDebug("CloudDiskSyncHandler", "checkAndDeleteLocalDirectory: " + dirFileInfo.getFileName());
    if (containsLocalId(dirFileInfo, result)) {
      return;
    }
    ArrayList<CloudFileInfo> waitDeleteList;
    if (TextUtils.isEmpty(dirFileInfo.getFileId()))
    {
      waitDeleteList = DatabaseUtil.getInstance().queryChildFiles(null, dirFileInfo.getLocalId(), false);
    }
    else
    {
      waitDeleteList = DatabaseUtil.getInstance().queryChildFiles(dirFileInfo.getFileId(), -1, false);
    }
    if (!waitDeleteList.isEmpty()) {
      for (CloudFileInfo fileInfo : waitDeleteList) {
        if ((fileInfo != null) && (!fileInfo.isIgnored())) {
          if (parentList.contains(String.valueOf(fileInfo.getLocalId())))
          {
            FilesLogger.logError("CloudDiskSyncHandler", "checkAndDeleteLocalDirectory, child id in recursionList");
          }
          else
          {
            parentList.add(String.valueOf(fileInfo.getLocalId()));
            if (fileInfo.isCloudDirectory()) {
              checkAndDeleteLocalDirectory(fileInfo, parentList, result);
            }
          }
        }
      }
    }
    result.add(dirFileInfo);
  }

  /**
   * Fetches cloud copies of the given entries in batches of up to 20 and records each one in
   * revertList. Entries without a fileId are removed from the local database instead. Example:
   * entries [a, b (no id), c] make count 2 after b, and the get for c makes operateCount 2, so one
   * batch of two gets runs. IO errors become code 3.
   */
  public final void checkAndGetFromCloud(ArrayList<CloudFileInfo> hardDeleteConflictList, ArrayList<CloudFileInfo> revertList)
    throws CloudException
  {
    FilesLogger.logInfo("CloudDiskSyncHandler", "checkAndGetFromCloud: " + hardDeleteConflictList.size());
    ArrayList<CloudFileInfo> addList = new ArrayList();
    int count = hardDeleteConflictList.size();
    BatchRequest batch = this.driveExpand.batch();
    try {
      int operateCount = 0;
      for (CloudFileInfo deleteFileInfo : hardDeleteConflictList) {
        if ((deleteFileInfo != null) && (!containsLocalId(deleteFileInfo, revertList)))
        {
          if (!TextUtils.isEmpty(deleteFileInfo.getFileId()))
          {
            Drive.Files.Get get = this.driveExpand.files().get(deleteFileInfo.getFileId()).setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe");
            DriveUtil.setCommonHeaders(get.getHeaders());
            get.queue(batch, new BatchGetCallback(deleteFileInfo, addList, 4, -1));
            revertList.add(deleteFileInfo);
            operateCount++;
          }
          else
          {
            DatabaseUtil.getInstance().deleteDataInDb(new ArrayList(Collections.singletonList(deleteFileInfo)), true);
            revertList.add(deleteFileInfo);
            count--;
          }
        }
        else {
          count--;
        }
        if (((operateCount % 20 == 0) || (count == operateCount)) && (batch.size() > 0))
        {
          // Login is checked right before each network batch so a logout stops the loop before
          // more requests go out.
          CloudDiskUtil.checkLogin("checkAndGetFromCloud");
          batch.execute();
          batch = this.driveExpand.batch();
        }
      }
    }
    catch (IOException e)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "checkAndGetFromCloud exception: " + e.toString());
      throw new CloudException(3, e.toString(), "checkAndGetFromCloud");
    }
  }

  /**
   * V2.0 directory deletes in atomic batches based on deleteCursor; auto-upload is taken from the
   * first entry for every batch. Local rows are deleted only after their batch executes, and the
   * new cursor becomes the base for the next batch. A restart-type HTTP error throws code 9. Any
   * other HTTP error retries the unconfirmed entries one by one with a base cursor. A
   * CloudException, including cancellation, is only logged, so the method returns normally.
   */
  public final void batchDeleteDirectories(ArrayList<CloudFileInfo> waitDeleteList)
    throws CloudException
  {
    if ((waitDeleteList == null) || (waitDeleteList.isEmpty()))
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "batchDeleteDirectory no delete list");
      return;
    }
    // Assumes the list is non-empty, which the check above guarantees.
    CloudFileInfo controlFileInfo = waitDeleteList.get(0);
    boolean autoUpload = controlFileInfo.isAutoUpload();
    CloudDriveAtomicBatch batch = this.driveExpand.cloudDriveAtomicBatch(this.deleteCursor, null, autoUpload);
    ArrayList<CloudFileInfo> successDeleteList = new ArrayList();
    int count = waitDeleteList.size();
    try {
      final SyncSession session = new SyncSession();
      session.checkWritable();
      int needSyncCount = 0;
      for (CloudFileInfo dirFileInfo : waitDeleteList) {
        if (dirFileInfo != null)
        {
          if (!TextUtils.isEmpty(dirFileInfo.getFileId()))
          {
            DriveExpand.FilesExpand.Delete delete = this.driveExpand.filesExpand().deleteFile(dirFileInfo.getFileId());
            DriveUtil.setCommonHeaders(delete.getHeaders());
            DriveUtil.setHeaderOptions(delete.getHeaders(), dirFileInfo);
            delete.queue(batch, new BatchDeleteDirCallback(dirFileInfo));
            // Added before the batch runs; these rows are removed locally only after execute
            // succeeds, or retried singly if it throws an HTTP error.
            successDeleteList.add(dirFileInfo);
            this.dirSuccessCount += 1;
            needSyncCount++;
          }
          else
          {
            ArrayList<CloudFileInfo> deleteDirConflictFileList = new ArrayList();
            deleteDirConflictFileList.add(dirFileInfo);
            DatabaseUtil.getInstance().deleteDataInDb(deleteDirConflictFileList, true);
            count--;
          }
        }
        else {
          count--;
        }
        if (((needSyncCount % 20 == 0) || (count == needSyncCount)) && (batch.size() > 0))
        {
          checkCancelled("batchDeleteDirectory");
          batch.execute();
          this.deleteCursor = batch.getNewCursor();
          batch = this.driveExpand.cloudDriveAtomicBatch(this.deleteCursor, null, autoUpload);
          DatabaseUtil.getInstance().deleteDataInDb(successDeleteList, true);
          // A successful delete with nothing left pending ends the current run of restarts, so the
          // next restart starts again at the shortest delay.
          if ((this.restartCount > 0) && (this.pendingDeleteIds.size() == 0))
          {
            FilesLogger.logInfo("CloudDiskSyncHandler", "batch delete restart count reset.");
            this.restartCount = 0;
          }
          successDeleteList.clear();
        }
      }
      if (needSyncCount > 0)
      {
        LinkedHashMap<String, String> analyticsMap = new LinkedHashMap();
        analyticsMap.put("dirCount", String.valueOf(needSyncCount));
        ReportUtils.reportResult(0, "success", this.traceId, "localDeleteDirToCloud", analyticsMap);
      }
    }
    catch (HttpResponseException e)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "http response exception: " + e.toString());
      if (CloudDiskUtil.isRestartException(e)) {
        throw new CloudException(9, "restart sync", "restartSyncCloudDisk");
      }
      deleteLocalDirectories(successDeleteList, true);
    }
    catch (CloudException ce)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "batchDeleteDirectory CException: " + ce.toString());
    }
    catch (Exception e)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "batchDeleteDirectory exception: " + e.toString());
      if (!(e instanceof HttpResponseException)) {
        throw new CloudException(3, e.toString(), "batchDeleteDirectory");
      }
    }
  }

  /**
   * Fetches the cloud metadata of every entry in batches of 20; the callback puts the results into
   * the returned list, tagged with the operation type and subtype. Every entry must have a fileId,
   * because no entry is skipped and the flush rule counts all of them. IO errors become code 3.
   */
  public final ArrayList<CloudFileInfo> batchGetFromCloud(ArrayList<CloudFileInfo> filterList, int operateType, int operateSubType)
    throws CloudException
  {
    ArrayList<CloudFileInfo> cloudFiles = new ArrayList();

    int count = filterList.size();
    BatchRequest batch = this.driveExpand.batch();
    try {
      int needSyncCount = 0;
      for (CloudFileInfo fileInfo : filterList) {
        Drive.Files.Get get = this.driveExpand.files().get(fileInfo.getFileId()).setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe");
        DriveUtil.setCommonHeaders(get.getHeaders());
        get.queue(batch, new BatchGetCallback(fileInfo, cloudFiles, operateType, operateSubType));
        needSyncCount++;
        if (((needSyncCount % 20 == 0) || (count == needSyncCount)) && (batch.size() > 0))
        {
          CloudDiskUtil.checkLogin("batchGetFromCloud");
          batch.execute();
          batch = this.driveExpand.batch();
        }
      }
    }
    catch (IOException e)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "batchGetFromCloud exception: " + e.toString());
      throw new CloudException(3, e.toString(), "batchGetFromCloud");
    }
    FilesLogger.logInfo("CloudDiskSyncHandler", "cloudFiles: " + cloudFiles.size() + ", operateType: " + operateType);
    return cloudFiles;
  }

  /**
   * Deletes directories one request at a time, optionally conditioned on deleteCursor, and moves
   * deleteCursor forward from each response header. Cancellation is checked before each entry and
   * propagates. A restart-type HTTP error requests a sync restart and moves on. Error 409/4093
   * reverts the directory as a hard-delete conflict, and 404/4041 or 400/4002 remove the local
   * row. Other HTTP errors leave the row, and any non-HTTP error becomes code 3.
   */
  public final void deleteLocalDirectories(ArrayList<CloudFileInfo> waitDeleteList, boolean needBaseCursor)
    throws CloudException
  {
    for (CloudFileInfo dirFileInfo : waitDeleteList) {
      checkCancelled("deleteLocalDirectory");
      if (!TextUtils.isEmpty(dirFileInfo.getFileId()))
      {
        boolean needDelete = false;
        try
        {
          final SyncSession session = new SyncSession();
          session.checkWritable();
          Drive.Files.Delete delete = this.driveExpand.files().delete(dirFileInfo.getFileId());
          if (needBaseCursor) {
            delete.setBaseCursor(this.deleteCursor);
          }
          DriveUtil.setHeaderOptions(delete.getHeaders(), dirFileInfo);
          new SyncDriveRequest(delete).execute();
          String newCursor = DriveUtil.getNewStartCursor(delete.getLastResponseHeaders());
          if (!TextUtils.isEmpty(newCursor)) {
            // An empty header leaves deleteCursor unchanged, so the next delete reuses the
            // previous base.
            this.deleteCursor = newCursor;
          }
          FilesLogger.logDebug("CloudDiskSyncHandler", "delete local directory result: " + delete.toString());
          ArrayList<CloudFileInfo> deleteDirConflictFileList = new ArrayList();
          deleteDirConflictFileList.add(dirFileInfo);
          DatabaseUtil.getInstance().deleteDataInDb(deleteDirConflictFileList, true);
          this.dirSuccessCount += 1;
          if ((this.restartCount > 0) && (this.pendingDeleteIds.size() == 0))
          {
            FilesLogger.logInfo("CloudDiskSyncHandler", "single delete restart count reset.");
            this.restartCount = 0;
          }
        }
        catch (Exception e)
        {
          FilesLogger.logError("CloudDiskSyncHandler", "deleteLocalDirectory exception: " + e.toString());
          if ((e instanceof HttpResponseException))
          {
            if (CloudDiskUtil.isRestartException(e))
            {
              CloudDiskUtil.restartSyncCloudDisk();
              continue;
            }
            if (CloudUtil.isErrorCodeMatchHttp(409, "4093", e))
            {
              CloudSyncOperator.getInstance().onDirHardDeleteConflict();
              ArrayList<CloudFileInfo> dirNeedOpenConflictList = new ArrayList();
              dirNeedOpenConflictList.add(dirFileInfo);
              revertHardDeleteDir(dirNeedOpenConflictList);
            }
            if ((CloudUtil.isErrorCodeMatchHttp(404, "4041", e)) ||
              (CloudUtil.isErrorCodeMatchHttp(400, "4002", e))) {
              needDelete = true;
            }
            if (needDelete)
            {
              FilesLogger.logInfo("CloudDiskSyncHandler", "needDelete");
              ArrayList<CloudFileInfo> deleteDirFileList = new ArrayList();
              deleteDirFileList.add(dirFileInfo);
              DatabaseUtil.getInstance().deleteDataInDb(deleteDirFileList, true);
            }
          }
          else
          {
            throw new CloudException(3, e.toString(), "deleteLocalDirectory");
          }
        }
      }
    }
  }

  /**
   * Applies a cloud-side delete to the local row with the given file id and appends that row's
   * fileId to deletedFileList. A directory is kept when it or any descendant is dirty, unless the
   * row itself is already opType 4. In that case it is only marked dirty and not cloud-existing. A
   * file is kept when it is dirty with an existing cache file and is not opType 4. Its row is
   * updated only when it is not queued for upload and is still dirty in the database. Otherwise
   * the cache, local and thumbnail files are removed along with the row.
   */
  public final void deleteCloudFileData(String cloudFileId, ArrayList<String> deletedFileList)
  {
    CloudFileInfo deleteFileInfo = DatabaseUtil.getInstance().queryFileById(cloudFileId, true);
    if (deleteFileInfo == null) {
      return;
    }
    if (deletedFileList != null) {
      deletedFileList.add(deleteFileInfo.getFileId());
    }
    if (deleteFileInfo.isCloudDirectory())
    {
      ArrayList<String> busyList = new ArrayList();
      busyList.add(String.valueOf(deleteFileInfo.getLocalId()));

      boolean canNotDelete = checkChildDirty(deleteFileInfo, busyList);
      if ((canNotDelete) && (deleteFileInfo.getOpType() != 4))
      {
        FilesLogger.logInfo("CloudDiskSyncHandler", "can't delete for dir is dirty");
        DatabaseUtil.getInstance().updateDirtyDirectory(deleteFileInfo.getLocalId(), deleteFileInfo.getFileId());
        deleteFileInfo.setCloudExist(false);
        DatabaseUtil.getInstance().updateFile(deleteFileInfo);
        deleteSuccessCount += 1;
        return;
      }
      FilesLogger.logDebug("CloudDiskSyncHandler", "delete dir: " + deleteFileInfo.getFileName());
      ArrayList<CloudFileInfo> deleteDirFileList = new ArrayList();
      deleteFileInfo.setCloudExist(false);
      deleteDirFileList.add(deleteFileInfo);
      DatabaseUtil.getInstance().deleteDataInDb(deleteDirFileList, false);
      deleteSuccessCount += 1;
    }
    else
    {
      boolean canNotDelete = (deleteFileInfo.isDirty()) && (!TextUtils.isEmpty(deleteFileInfo.getCachePath())) &&
        (FileUtils.getFile(deleteFileInfo.getCachePath()).exists());
      if ((canNotDelete) && (deleteFileInfo.getOpType() != 4))
      {
        FilesLogger.logInfo("CloudDiskSyncHandler", "can't delete for file is dirty");
        if (!UploadDatabaseUtil.getInstance().isInUploadList(deleteFileInfo.getLocalId()))
        {
          CloudFileInfo fileInfo = DatabaseUtil.getInstance().queryFileById(String.valueOf(deleteFileInfo.getLocalId()), false);
          if ((fileInfo != null) && (fileInfo.isDirty()))
          {
            deleteFileInfo.setCloudExist(false);
            DatabaseUtil.getInstance().updateFile(deleteFileInfo);
            deleteSuccessCount += 1;
          }
        }
      }
      else
      {
        FilesLogger.logDebug("CloudDiskSyncHandler", "delete file: " + deleteFileInfo.getFileName());
        deleteLocalFile(deleteFileInfo.getCachePath());
        deleteLocalFile(deleteFileInfo.getLocalPath());
        deleteLocalFile(deleteFileInfo.getThumbnailPath());
        ArrayList<CloudFileInfo> deleteFileList = new ArrayList();
        deleteFileList.add(deleteFileInfo);
        DatabaseUtil.getInstance().deleteDataInDb(deleteFileList, false);
        deleteSuccessCount += 1;
      }
    }
  }

  /**
   * Removes one regular file; empty, invalid or directory paths are left untouched and a failed
   * delete is only logged.
   */
  public final void deleteLocalFile(String filePath)
  {
    if (TextUtils.isEmpty(filePath)) {
      return;
    }
    if (HiDiskCommonUtil.isInvalidPath(filePath)) {
      return;
    }
    java.io.File file = FileUtils.getFile(filePath);
    if (file.isFile()) {
      if (file.exists())
      {
        boolean result = file.delete();
        if (!result) {
          FilesLogger.logError("CloudDiskSyncHandler", "deleteFile fail");
        }
      }
    }
  }

  /**
   * Queues small-thumbnail downloads only on Wi-Fi and only while the user that started this sync
   * is still logged in. Candidates are rows with a fileId, not opType 4, no thumbnail path and
   * file category 0 or 2.
   */
  public final void downloadAllSmallThumbnails()
  {
    if (!CommonUtil.isWifiConnected(AppContext2.getContext()))
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "not wifi,downloadAllSmallThumbnail return");
      return;
    }
    if (!AccountManager4.getInstance().isLogin())
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "downloadAllSmallThumbnail account is not login");
      return;
    }
    if (!TextUtils.equals(this.account, AccountManager4.getInstance().getUserId()))
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "downloadAllSmallThumbnail account is not match");
      return;
    }
    String selection = "isDirectory = 1 and fileId is not null and fileId != '' and opType != 4 and (thumbnailPath is null or thumbnailPath = '') and (fileCategory is 2 or fileCategory is 0)";
    ArrayList<CloudFileInfo> smallThumbnailFiles = DatabaseUtil.getInstance().queryFilesInDefaultDir(selection, null, false);
    DownloadThumbnailTask mDownloadThumbnailTask = new DownloadThumbnailTask(smallThumbnailFiles, MediaDownloader.DownloadType.SMALL_THUMBNAIL);
    TaskScheduler3.getInstance().submit(mDownloadThumbnailTask, true);
  }

  /**
   * Background task carrying a file list and thumbnail size to downloadThumbnails.
   */
  public class DownloadThumbnailTask extends TaskType
  {
    public ArrayList<CloudFileInfo> files;

    public MediaDownloader.DownloadType downloadType;

    public DownloadThumbnailTask(ArrayList<CloudFileInfo> files, MediaDownloader.DownloadType downloadType)
    {
      this.files = files;
      this.downloadType = downloadType;
    }

    @Override
    public TaskType.ItemType getEnum()
    {
      return TaskType.ItemType.CLOUD_DISK_SUBMIT_BITMAP;
    }

    @Override
    public void call()
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "DownloadThumbnailTask run ,list is : " + this.files.size());
      CloudDiskSync.this.downloadThumbnails(this.files, this.downloadType);
      FilesLogger.logInfo("CloudDiskSyncHandler", "DownloadThumbnailTask end");
    }
  }

  /**
   * Downloads thumbnails one after another on the calling thread. Logout ends the loop with break
   * and an account switch with return; both stop all remaining downloads. Entries missing a fileId
   * or name are skipped.
   */
  public final void downloadThumbnails(ArrayList<CloudFileInfo> fileModelList, MediaDownloader.DownloadType downloadType)
  {
    if (fileModelList == null) {
      return;
    }
    for (CloudFileInfo fileInfo : fileModelList)
    {
      if (!AccountManager4.getInstance().isLogin())
      {
        FilesLogger.logInfo("CloudDiskSyncHandler", "downloadThumbnail account is not login");
        break;
      }
      if (!TextUtils.equals(this.account, AccountManager4.getInstance().getUserId()))
      {
        FilesLogger.logInfo("CloudDiskSyncHandler", "downloadThumbnail account is not match");
        return;
      }
      if ((fileInfo == null) || (TextUtils.isEmpty(fileInfo.getFileId())) || (TextUtils.isEmpty(fileInfo.getFileName()))) {
        continue;
      }
      ThumbnailDownloadTask mThumbnailDownloadTask = new ThumbnailDownloadTask(fileInfo, null, downloadType, true);
      mThumbnailDownloadTask.run();
    }
  }

  /**
   * Runs on the handler thread, so the sleep blocks it: restartCount 1 to 4 waits 5, 10, 15 and 20
   * seconds. The requeued message is handled only after the current one returns.
   */
  public final void restartSync()
  {
    FilesLogger.logInfo("CloudDiskSyncHandler", "restartSync");
    SystemClock.sleep(this.restartCount * 5000L);
    Message msg = this.handler.obtainMessage();
    msg.what = 1000;
    msg.arg1 = this.syncType;
    this.handler.sendMessage(msg);
  }

  /**
   * count is restartCount before it is incremented, so values 0 to 3 allow four restarts in a row.
   * A restart also needs a login, an existing change cursor and no cancellation.
   */
  public final boolean canRestartSync(int count)
  {
    if (!AccountManager4.getInstance().isLogin()) {
      return false;
    }
    if (!hasChangeCursor()) {
      return false;
    }
    if (this.cancelled.get()) {
      return false;
    }
    return count <= 3;
  }

  /**
   * Handles two server errors that need account reactivation: 403/4933 runs the activation task,
   * and 403/4977 also sets the clear-local-cache flag, which blocks later syncs until it is
   * cleared. Both return the parsed server code for the report; any other error returns an empty
   * string.
   */
  public final String checkOtherError(CloudException ce)
  {
    String errorCode = "";
    if (CloudUtil.isErrorCodeMatch(403, "4933", ce))
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "checkOtherError refresh");
      Bundle mBundle = new Bundle();
      mBundle.putString("taskStartChannel", "from_cloud_activate");
      mBundle.putInt("fromMigration", 1);
      CloudActivateTask mCloudActivateTask = new CloudActivateTask(mBundle, false);
      mCloudActivateTask.execute();
      errorCode = CloudUtil.parseErrorCodeFromException(ce);
    } else if(CloudUtil.isErrorCodeMatch(403, "4977", ce)) {
    	FilesLogger.logInfo("CloudDiskSyncHandler", "checkOtherError clea local data");
    	SpUtil.setCloudClearLocalCache(true);
    	Bundle mBundle = new Bundle();
        mBundle.putString("taskStartChannel", "from_cloud_activate");
        mBundle.putInt("fromMigration", 1);
        CloudActivateTask mCloudActivateTask = new CloudActivateTask(mBundle, true);
        mCloudActivateTask.execute();
        errorCode = CloudUtil.parseErrorCodeFromException(ce);
    }
    return errorCode;
  }

  /**
   * Sends the end-of-sync analytics event; a missing trace id, as when the pass failed before
   * syncCloudDisk created one, is replaced by a fresh one.
   */
  public final void reportSyncResult(String errorCode, String errorMsg, String traceId, String path, LinkedHashMap<String, String> analyticsMap)
  {
    FilesLogger.logInfo("CloudDiskSyncHandler", "syncCloudDisk, reportSyncNow start.");
    ReportEvent event = new ReportEvent();
    event.setAppName("com.huawei.hidisk\001_syncdisk");
    if (TextUtils.isEmpty(traceId)) {
      traceId = EventCodeMapper.createTraceId("09004");
    }
    event.setTraceId(traceId);
    event.setEventId("09004");
    event.setReturnCode(errorCode);
    event.setMessage(errorMsg);
    event.setOperation(path);
    event.setUserId(AccountManager4.getInstance().getUserId());
    AnalyticsReporter.sendEventWithParams(event, analyticsMap, true);
  }

  /**
   * Ends a run: per-run caches, the restart counter, the trace id and the drive client are dropped
   * and the sync service is stopped. Default conflict strategies are cleared only after a
   * successful run, so a user's choice still applies to any retry after a failure. A code-5
   * failure starts one more sync with force comparison enabled, as long as cursorValid is still
   * true.
   */
  public final void syncComplete(int errorCode)
  {
    FilesLogger.logInfo("CloudDiskSyncHandler", "syncComplete code: " + String.valueOf(errorCode));
    if (errorCode == 0) {
      ConflictStrategyManager.getInstance().clearDefaultStrategies();
    }
    this.fileCache.clear();
    this.pendingDeleteIds.clear();
    this.restartCount = 0;
    this.traceId = null;
    this.driveExpand = null;
    this.syncing = false;
    this.syncCallback.onSyncFinished();
    Context mContext = AppContext2.getContext();
    if (mContext != null)
    {
      Intent intent = new Intent(mContext, CloudDiskService.class);
      mContext.stopService(intent);
    }
    if ((errorCode == 5) && (this.cursorValid))
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "downloadSync cursor invalid");
      this.cursorValid = false;
      AccountManager4.getInstance().setForceComparison(true);
      CloudSyncOperator.getInstance().startSync(this.syncType);
    }
  }

  /**
   * Chooses how to pull remote state. A requested force comparison wins. With no change cursor, a
   * full listing runs, starting fresh when no full-sync start cursor is stored or resuming from
   * the saved page cursor otherwise. With a change cursor, the change feed is read, resuming from
   * the break cursor if one was saved.
   */
  public final void downloadSync()
    throws CloudException
  {
    checkCancelled("downloadSync");
    LinkedHashMap<String, String> analyticsMap;
    if (this.syncPreferences.isForceComparison())
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "force comparison requested");
      analyticsMap = new LinkedHashMap();
      analyticsMap.put("comparisonRequested", Boolean.toString(true));
      ReportUtils.reportResult(0, "success", this.traceId, "forceComparison", analyticsMap);
      forceComparison();
    }
    else if (TextUtils.isEmpty(this.syncPreferences.getChangeCursor()))
    {
      if (TextUtils.isEmpty(this.syncPreferences.getSyncAllStartCursor()))
      {
        FilesLogger.logInfo("CloudDiskSyncHandler", "downloadSync sync all from beginning");
        // A fresh full listing first empties the local database, since every row is rebuilt from
        // the listing.
        DatabaseUtil.getInstance().clearAll();

        // The start cursor is taken before listing, so changes made while pages are read are
        // replayed later from this cursor by the change feed.
        this.syncPreferences.setSyncAllStartCursor(getStartCursor());
        this.syncPreferences.setSyncAllNextCursor(null);
        getPageListForSyncAll(null, "syncAll");
        this.syncPreferences.onSyncAllComplete();

        // After the listing completes, the saved start cursor becomes the change cursor, and the
        // full-sync cursors are cleared so the next sync takes the change-feed branch.
        this.syncPreferences.setChangeCursor(this.syncPreferences.getSyncAllStartCursor());
        this.syncCursor = this.syncPreferences.getSyncAllStartCursor();

        this.syncPreferences.setSyncAllStartCursor(null);
        this.syncPreferences.setSyncAllNextCursor(null);
        this.syncPreferences.setBaseCursor(this.syncPreferences.getChangeCursor());
      }
      else
      {
        FilesLogger.logInfo("CloudDiskSyncHandler", "downloadSync sync all from nextCursor");

        getPageListForSyncAll(this.syncPreferences.getSyncAllNextCursor(), "syncAllBreak");
        this.syncPreferences.onSyncAllComplete();

        this.syncPreferences.setChangeCursor(this.syncPreferences.getSyncAllStartCursor());
        this.syncCursor = this.syncPreferences.getSyncAllStartCursor();

        this.syncPreferences.setSyncAllStartCursor(null);
        this.syncPreferences.setSyncAllNextCursor(null);
        this.syncPreferences.setBaseCursor(this.syncPreferences.getChangeCursor());
      }
    }
    else
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "downloadSync sync change");
      try
      {
        String beginCursor = this.syncPreferences.getChangeBreakCursor();
        if (TextUtils.isEmpty(beginCursor)) {
          getPageListForSyncChanged(null, "syncChange");
        } else {
          getPageListForSyncChanged(beginCursor, "syncChangeBreak");
        }
        // Cleared only after every page succeeds; an exception keeps the break cursor so the next
        // run resumes there.
        this.syncPreferences.setChangeBreakCursor(null);

        // Runs only in the change-feed branch and may set the force-comparison flag for a later
        // sync.
        checkCloudFiles();
      }
      catch (CloudException ce)
      {
        FilesLogger.logInfo("CloudDiskSyncHandler", "getPageListForSyncChanged excepiton: " + ce.toString());
        throw ce;
      }
    }
  }

  /**
   * Rebuilds local state against a full cloud listing. Cloud-exist flags are reset, every cloud
   * file is listed page by page, changes since the start cursor are replayed, and rows still
   * flagged cloud-existing are then removed. A saved compare cursor resumes an interrupted
   * listing. A cursor-invalid failure clears the compare cursors and throws code 5. Any other
   * failure is only logged and leaves the force flag set, so the next sync runs this again.
   */
  public final void forceComparison()
    throws CloudException
  {
    FilesLogger.logWarn("CloudDiskSyncHandler", "forceComparison");
    boolean resetCache = false;
    try
    {
      if (TextUtils.isEmpty(this.syncPreferences.getCompareStartCursor()))
      {
        FilesLogger.logInfo("CloudDiskSyncHandler", "forceComparison from beginning");

        DatabaseUtil.getInstance().resetCloudExistFlag();

        // Taken before listing, like the full-sync start cursor, so changes made during the
        // listing are replayed by getPageListForSyncChanged.
        this.syncPreferences.setCompareStartCursor(getStartCursor());
        this.syncPreferences.setCompareNextCursor(null);

        forceCompareByPage(null);

        this.syncPreferences.setChangeCursor(this.syncPreferences.getCompareStartCursor());
        this.syncCursor = this.syncPreferences.getCompareStartCursor();

        getPageListForSyncChanged(null, "syncChange");
        // Must follow both the listing and the change replay, otherwise rows for files seen only
        // in the change feed would still carry the cloud-exist flag.
        clearInvalidCloudData();

        this.syncPreferences.onSyncAllComplete();

        this.syncPreferences.setCompareStartCursor(null);
        this.syncPreferences.setCompareNextCursor(null);
        this.syncPreferences.setBaseCursor(this.syncCursor);
      }
      else
      {
        FilesLogger.logInfo("CloudDiskSyncHandler", "forceComparison from nextCursor");

        forceCompareByPage(this.syncPreferences.getCompareNextCursor());

        this.syncPreferences.setChangeCursor(this.syncPreferences.getCompareStartCursor());
        this.syncCursor = this.syncPreferences.getCompareStartCursor();
        getPageListForSyncChanged(null, "syncChange");
        clearInvalidCloudData();

        this.syncPreferences.onSyncAllComplete();

        this.syncPreferences.setCompareStartCursor(null);
        this.syncPreferences.setCompareNextCursor(null);
        this.syncPreferences.setBaseCursor(this.syncCursor);
      }
      this.syncPreferences.setForceComparison(false);
    }
    catch (Exception e)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "forceComparison error: " + e.toString());
      if (e instanceof CloudException) {
        resetCache = ((CloudException)e).getErrorCode() == 5;
      } else {
        resetCache = isCursorInvalid(e);
      }
      if (resetCache)
      {
        FilesLogger.logError("CloudDiskSyncHandler", "cursor invalid, reset comparison cache");
        this.syncPreferences.setCompareStartCursor(null);
        this.syncPreferences.setCompareNextCursor(null);
        throw new CloudException(5, "filelist cursor invalid", "forceComparison");
      }
    }
  }

  /**
   * 410/4100 and 400/4002 are the HTTP errors treated as a stale cursor, which callers map to code
   * 5.
   */
  public final boolean isCursorInvalid(Exception exception)
  {
    return (CloudUtil.isErrorCodeMatchHttp(410, "4100", exception)) ||
      (CloudUtil.isErrorCodeMatchHttp(400, "4002", exception));
  }

  /**
   * Reads the full listing 100 files per page, writes each page to the database, reports it and
   * saves the next page cursor before reading more. Before each page it waits in 5-second steps
   * while query tasks or uploads are active. Cache and large-thumbnail downloads are deferred
   * until the last page. Cursor-invalid errors become code 5, other non-Cloud errors code 3.
   */
  public final void getPageListForSyncAll(String beginCursor, String syncType)
    throws CloudException
  {
    FilesLogger.logInfo("CloudDiskSyncHandler", "searchSDK getPageListForSyncAll start");
    ArrayList<CloudFileInfo> queryResultList = new ArrayList();
    ArrayList<CloudFileInfo> pictureChangedList = new ArrayList();
    try
    {
      final SyncSession session = new SyncSession();
      session.checkReadable();
      Drive.Files.List listRequest = this.driveExpand.files().list();
      String cursor = beginCursor;
      while (true)
      {
        checkCancelled("getPageListForSyncAll");
        while ((CloudQueryTaskManager.getInstance().hasTasks()) || (UploadManager.getInstance().getUploadingTransferItems().size() > 0))
        {
          FilesLogger.logInfo("CloudDiskSyncHandler", "waiting query task");
          SystemClock.sleep(5000L);
        }
        FileList result = (FileList)new SyncDriveRequest(true, listRequest.setCursor(cursor).setPageSize(Integer.valueOf(100)).setFields("nextCursor,files/id,files/fileName,files/editedTime,files/recycledTime,files/parentFolder,files/mimeType,files/recycled,files/directlyRecycled,files/version,files/contentVersion,files/size,files/sha256,files/md5,files/properties,files/attributes,files/operatedByMe,files/isRiskFile"), true).execute();

        FilesLogger.logDebug("CloudDiskSyncHandler", "getPageListForSyncAll FileList result: " + result.toString());

        List<File> resultFileList = result.getFiles();
        ArrayList<CloudFileInfo> updateRecycleCloudFileInfo = new ArrayList();
        ArrayList<CloudFileInfo> updateRecycleSyncCloudFileInfo = new ArrayList();
        int recycleFileCount = 0;
        if (resultFileList != null)
        {
          FilesLogger.logInfo("CloudDiskSyncHandler", "cloudFileList size: " + resultFileList.size());
          this.syncCount += resultFileList.size();
          for (File resultFile : resultFileList) {
            if (resultFile != null)
            {
              CloudFileInfo cloudFileInfo = CloudDiskUtil.toFileData(resultFile);
              // Every returned file goes to insertOrUpdate, and only the non-recycled ones are
              // also passed to updateRecycleFiles; recycled ones are only counted.
              updateRecycleSyncCloudFileInfo.add(cloudFileInfo);
              syncSuccessCount += 1;
              if (cloudFileInfo.isRecycled())
              {
                recycleFileCount++;
              }
              else
              {
                updateRecycleCloudFileInfo.add(cloudFileInfo);
              }
            }
          }
        }
        boolean isInsert = CloudDiskUtil.insertOrUpdateCloudFileList(updateRecycleSyncCloudFileInfo, pictureChangedList, queryResultList, false, new ArrayList(), new ArrayList());

        LinkedHashMap<String, String> analyticsMap = new LinkedHashMap();
        analyticsMap.put("beginCursor", cursor);
        analyticsMap.put("nextCursor", result.getNextCursor());
        analyticsMap.put("isInsert", Boolean.toString(isInsert));
        analyticsMap.put("count", String.valueOf(updateRecycleSyncCloudFileInfo.size()));
        analyticsMap.put("recycleFileCount", String.valueOf(recycleFileCount));

        ReportUtils.reportResult(0, "success", this.traceId, syncType, analyticsMap);

        cursor = result.getNextCursor();
        // An empty next cursor is not saved, so after the last page the stored cursor still points
        // at the last full page until downloadSync clears it.
        if (!TextUtils.isEmpty(cursor)) {
          this.syncPreferences.setSyncAllNextCursor(cursor);
        }
        CloudUtil.updateRecycleFiles(updateRecycleCloudFileInfo, this.traceId);
        if (TextUtils.isEmpty(cursor))
        {
          FilesLogger.logInfo("CloudDiskSyncHandler", "searchSDK start update fileModelList getPageListForSyncAll");
          if (!queryResultList.isEmpty()) {
            DownloadManager.getInstance().syncDownloadFileCache(queryResultList);
          }
          if (!pictureChangedList.isEmpty()) {
            downloadThumbnails(pictureChangedList, MediaDownloader.DownloadType.LARGE_THUMBNAIL);
          }
          break;
        }
      }
    }
    catch (CloudException ce)
    {
      throw ce;
    }
    catch (Exception e)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "getPageListForSyncAll exception: " + e.toString());
      if (isCursorInvalid(e)) {
        throw new CloudException(5, "filelist cursor invalid", "getPageListForSyncAll");
      }
      throw new CloudException(3, e.toString(), "getPageListForSyncAll");
    }
    FilesLogger.logInfo("CloudDiskSyncHandler", "searchSDK getPageListForSyncAll end");
  }

  /**
   * Reads the change feed from beginCursor or, when it is empty, from the stored change cursor. On
   * every page with a next cursor, syncCursor, the change cursor and the break cursor all move
   * forward, so an interrupted run loses at most one page. After the last page, newStartCursor,
   * when present, becomes both the change cursor and the break cursor. Cursor-invalid HTTP errors
   * are reported with the server code and become code 5; other errors are reported as 3.
   */
  public final void getPageListForSyncChanged(String beginCursor, String syncType)
    throws CloudException
  {
    String cursor = beginCursor;
    try
    {
      FilesLogger.logDebug("CloudDiskSyncHandler", "nextCursor = " + beginCursor + ",syncType = " + syncType);
      checkStStatus("getPageListForSyncChanged");
      if (TextUtils.isEmpty(beginCursor)) {
        cursor = this.syncPreferences.getChangeCursor();
      }
      this.syncCursor = cursor;
      ArrayList<CloudFileInfo> queryResultList = new ArrayList();
      ArrayList<CloudFileInfo> pictureChangedList = new ArrayList();
      boolean isV2 = "V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion());

      // Declared outside the page loop, so each page report carries the running total of deletions
      // rather than that page's count.
      int deleteCount = 0;
      while (true)
      {
        checkCancelled("getPageListForSyncChanged");
        Drive.Changes.List list = this.driveExpand.changes().list(cursor);
        String fields = getChangeFields();
        ChangeList result = (ChangeList)new SyncDriveRequest(true, list.setPageSize(Integer.valueOf(100)).setFields(fields), true).execute();

        FilesLogger.logDebug("CloudDiskSyncHandler", "ChangeList result: " + result.toString());

        List<Change> cloudFileList = result.getChanges();
        int changeSize = 0;
        // Per-page counters in CloudDiskUtil are reset here and read by reportSyncChangedPage
        // after the page.
        CloudDiskUtil.resetCounters();
        if (cloudFileList != null)
        {
          changeSize = cloudFileList.size();
          FilesLogger.logInfo("CloudDiskSyncHandler", "ChangeList size: " + changeSize);

          this.syncCount += cloudFileList.size();
          // Deletes and adds done by processChange on this page are found by the difference of the
          // running totals before and after the loop.
          int pageDeleteStart = this.deleteSuccessCount;
          int pageAddStart = this.addSuccessCount;
          ArrayList<CloudFileInfo> updateRecycleCloudFileInfo = new ArrayList();
          ArrayList<String> updateRecycleSyncDeleteCloudFileInfo = new ArrayList();
          for (Change change : cloudFileList)
          {
            if (change == null) {
              continue;
            }
            boolean deleted = processChange(queryResultList, pictureChangedList, change, isV2, true, updateRecycleCloudFileInfo, updateRecycleSyncDeleteCloudFileInfo);
            if (deleted) {
              deleteCount++;
            }
            // Recycled files' ids go to the delete-side list and the others to the update list;
            // both reach updateRecycleChanges only when at least one is non-empty.
            if ((change.getFile() != null))
            {
              CloudFileInfo cloudFileInfo = CloudDiskUtil.toFileData(change.getFile());
              if (cloudFileInfo.isRecycled()) {
                updateRecycleSyncDeleteCloudFileInfo.add(cloudFileInfo.getFileId());
              } else {
                updateRecycleCloudFileInfo.add(cloudFileInfo);
              }
            }
          }
          if ((!updateRecycleCloudFileInfo.isEmpty()) || (!updateRecycleSyncDeleteCloudFileInfo.isEmpty())) {
            CloudUtil.updateRecycleChanges(updateRecycleCloudFileInfo, updateRecycleSyncDeleteCloudFileInfo, this.traceId);
          }
          this.syncSuccessCount += (this.deleteSuccessCount - pageDeleteStart) + (this.addSuccessCount - pageAddStart);
        }
        reportSyncChangedPage(cursor, deleteCount, result, changeSize, syncType);

        cursor = result.getNextCursor();

        if (!TextUtils.isEmpty(cursor))
        {
          this.syncCursor = cursor;
          this.syncPreferences.setChangeBreakCursor(cursor);
          this.syncPreferences.setChangeCursor(this.syncCursor);
          continue;
        }
        if (!TextUtils.isEmpty(result.getNewStartCursor()))
        {
          this.syncCursor = result.getNewStartCursor();
          this.syncPreferences.setChangeBreakCursor(this.syncCursor);

          this.syncPreferences.setChangeCursor(this.syncCursor);
        }
        downloadFileCacheAndThumbnails(queryResultList, pictureChangedList);
        return;
      }
    }
    catch (CloudException ce)
    {
      LinkedHashMap<String, String> analyticsMap = new LinkedHashMap();
      analyticsMap.put("beginCursor", cursor);
      ReportUtils.reportResult(3, ce.toString(), this.traceId, syncType, analyticsMap);
      throw ce;
    }
    catch (Exception e)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "getPageListForSyncChanged exception: " + e.toString());
      LinkedHashMap<String, String> analyticsMap = new LinkedHashMap();
      analyticsMap.put("beginCursor", cursor);
      if (isCursorInvalid(e))
      {
        ReportUtils.reportHttpResult(CloudUtil.parseErrorCodeFromHttpEx(e), e.toString(), this.traceId, syncType, analyticsMap);
        throw new CloudException(5, "change cursor invalid", "getPageListForSyncChanged");
      }
      ReportUtils.reportResult(3, e.toString(), this.traceId, syncType, analyticsMap);
      throw new CloudException(3, e.toString(), "getPageListForSyncChanged");
    }
  }

  /**
   * Cache and large-thumbnail downloads collected over all pages run once, after the change feed
   * has been fully read.
   */
  public final void downloadFileCacheAndThumbnails(ArrayList<CloudFileInfo> queryResultList, ArrayList<CloudFileInfo> pictureChangedList)
  {
    if (!queryResultList.isEmpty())
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "syncDownloadFileCache size: " + queryResultList.size());
      DownloadManager.getInstance().syncDownloadFileCache(queryResultList);
    }
    if (!pictureChangedList.isEmpty())
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "downloadThumbnail size: " + pictureChangedList.size());
      downloadThumbnails(pictureChangedList, MediaDownloader.DownloadType.LARGE_THUMBNAIL);
    }
  }

  /**
   * Extra fields (appId, device, attributes, operatedByMe) are requested only when the stored
   * version equals "V2.0" exactly; this check uses equals, unlike the equalsIgnoreCase checks
   * elsewhere.
   */
  public final String getChangeFields()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("newStartCursor,nextCursor,changes/deleted,changes/fileId,changes/changeType,changes/file/id,changes/file/fileName,changes/file/editedTime,changes/file/recycledTime,changes/file/parentFolder,changes/file/mimeType,changes/file/recycled,changes/file/directlyRecycled,changes/file/version,changes/file/contentVersion,changes/file/size,changes/file/sha256,changes/file/md5,changes/file/properties,changes/file/isRiskFile");
    if ("V2.0".equals(this.syncPreferences.getDataVersion()))
    {
      builder.append(",changes/appId,changes/device,changes/attributes,changes/file/operatedByMe");
    }
    return builder.toString();
  }

  /**
   * Applies one change to the database. A deletion with a fileId goes to deleteCloudFileData and
   * returns true. A deletion without a fileId only bumps the deleteCount field. Otherwise the file
   * is converted, decorated with device and attribute data and written. Listeners are notified
   * only for V2.0 changes that did not come from this device. An insert counts toward addCount and
   * addSuccessCount, anything else toward syncSuccessCount.
   */
  public final boolean processChange(ArrayList<CloudFileInfo> queryResultList, ArrayList<CloudFileInfo> pictureChangedList, Change change, boolean isV2, boolean doSync, ArrayList<CloudFileInfo> updateSyncCloudFileInfo, ArrayList<String> updateSyncDeleteCloudFileInfo)
  {
    if ((change.getDeleted() != null) && (change.getDeleted()))
    {
      deleteCount += 1;
      if (!TextUtils.isEmpty(change.getFileId()))
      {
        FilesLogger.logInfo("CloudDiskSyncHandler", "deleteCloudFileData");
        deleteCloudFileData(change.getFileId(), updateSyncDeleteCloudFileInfo);
        updateSyncDeleteCloudFileInfo.add(change.getFileId());
        return true;
      }
    }
    else if (change.getFile() != null)
    {
      CloudFileInfo cloudFileInfo = CloudDiskUtil.toFileData(change.getFile());
      applyChangeAttributes(change, cloudFileInfo);
      boolean notifyChange = (isV2) && (!isLocalDeviceChange(change));
      // Cleared before writing, so a row seen in the change feed is not picked up by
      // clearInvalidCloudData during a forced comparison.
      cloudFileInfo.setCloudExist(false);
      boolean isInsert = CloudDiskUtil.updateCloudFileData(cloudFileInfo, pictureChangedList, queryResultList, true, false, notifyChange, this.fileCache, this.pendingDeleteIds, doSync, updateSyncCloudFileInfo, updateSyncDeleteCloudFileInfo);
      if (isInsert)
      {
        addCount += 1;
        addSuccessCount += 1;
      }
      else
      {
        syncSuccessCount += 1;
      }
    }
    return false;
  }

  /**
   * Copies the "dc" key of the device JSON into the device category, and batchOperTime and
   * autoUpload from the attributes map. Values of the wrong type are ignored, and invalid device
   * JSON is only logged.
   */
  public final void applyChangeAttributes(Change change, CloudFileInfo cloudFile)
  {
    try
    {
      Object deviceObj = change.get("device");
      if ((deviceObj instanceof String))
      {
        JSONObject deviceJson = new JSONObject((String)deviceObj);
        if (deviceJson.has("dc")) {
          cloudFile.setDeviceCategory(deviceJson.getString("dc"));
        }
      }
    }
    catch (JSONException e)
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "json error: " + e.toString());
    }
    if (change.get("attributes") != null)
    {
      Object attributes = change.get("attributes");
      if ((attributes instanceof Map))
      {
        Map attributeMap = (Map)attributes;
        if ((attributeMap.get("batchOperTime") instanceof String)) {
          cloudFile.setBatchOperTime((String)attributeMap.get("batchOperTime"));
        }
        if ((attributeMap.get("autoUpload") instanceof Boolean)) {
          cloudFile.setAutoUpload(((Boolean)attributeMap.get("autoUpload")).booleanValue());
        }
      }
    }
  }

  /**
   * Asks the server for the current change cursor; an empty answer is logged but still returned,
   * so callers may store an empty cursor. Non-Cloud errors become code 3.
   */
  public final String getStartCursor()
    throws CloudException
  {
    checkCancelled("getStartCursor");
    try
    {
      checkStStatus("getStartCursor");
      Drive.Changes.GetStartCursor list = this.driveExpand.changes().getStartCursor();
      StartCursor result = (StartCursor)new SyncDriveRequest(list, true).execute();
      FilesLogger.logInfo("CloudDiskSyncHandler", "startCursor: " + result.toString());
      if (TextUtils.isEmpty(result.getStartCursor())) {
        FilesLogger.logWarn("CloudDiskSyncHandler", "getStartCursor invalid");
      }
      return result.getStartCursor();
    }
    catch (CloudException ce)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "getStartCursor exception: " + ce.toString());
      throw ce;
    }
    catch (Exception e)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "getStartCursor exception: " + e.toString());
      throw new CloudException(3, e.toString(), "getStartCursor");
    }
  }

  /**
   * Registers a push channel from syncCursor. The push token comes from preferences or is
   * requested when none is stored, and the subscription expiry defaults to 168 hours unless server
   * parameters say otherwise. Example: 168 * 60 * 60 * 1000 adds 604,800,000 ms to the current
   * time. An empty token skips the subscription, and non-Cloud errors are only logged so the sync
   * continues to the upload phase.
   */
  public final void subscribe()
    throws CloudException
  {
    checkCancelled("subscribe");
    try
    {
      checkStStatus("subscribe");

      String pushToken = this.syncPreferences.getPushToken();
      if (TextUtils.isEmpty(pushToken))
      {
        HmsInstanceId.getInstance(AppContext2.getContext()).getId();
        pushToken = HmsInstanceId.getInstance(AppContext2.getContext()).getToken(DeviceUtils.getMetaData("com.huawei.hms.client.appid", "YOUR_APP_ID"), "HCM");
      }
      if (TextUtils.isEmpty(pushToken))
      {
        FilesLogger.logError("CloudDiskSyncHandler", "get push token empty");
        return;
      }
      int subscribePeriod = 168;
      HiCloudSysParamMap pCloudSysParamMap = HiCloudConfig.getInstance().getSysParamMap();
      if (null != pCloudSysParamMap)
      {
         subscribePeriod = pCloudSysParamMap.getDriveSubscribePeriod();
      }

      Channel requestBody = new Channel();
      requestBody.setId(ChannelIdEncoder.encode(AccountManager3.getInstance().getDeviceUuid() + "YOUR_APP_ID"));
      requestBody.set("pushToken", pushToken);
      requestBody.setType("push");
      requestBody.set("signVersion", Integer.valueOf(2));

      long expTime = System.currentTimeMillis() + subscribePeriod * 60L * 60L * 1000L;

      requestBody.setExpirationTime(Long.valueOf(expTime));

      Drive.Changes.Subscribe subscribe = this.driveExpand.changes().subscribe(this.syncCursor, requestBody);
      Channel channel = (Channel)new SyncDriveRequest(true, subscribe, true).execute();
      FilesLogger.logDebug("CloudDiskSyncHandler", "channel: " + channel.toString());
    }
    catch (CloudException ce)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "subscribe cexception: " + ce.toString());
      throw ce;
    }
    catch (Exception e)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "subscribe exception: " + e.toString());
    }
  }

  /**
   * True only when the change carries this app's id and its device JSON holds, under this device's
   * key, either the device id or the device UUID. Missing fields or invalid JSON give false, which
   * makes processChange notify listeners about the change.
   */
  public final boolean isLocalDeviceChange(Change change)
  {
    String appId = null;
    if ((change.get("appId") instanceof String)) {
      appId = (String)change.get("appId");
    }
    if ((!TextUtils.isEmpty(appId)) && ("YOUR_APP_ID".equals(appId)))
    {
      String device = null;
      if ((change.get("device") instanceof String)) {
        device = (String)change.get("device");
      }
      if (TextUtils.isEmpty(device)) {
        return false;
      }
      try
      {
        JSONObject deviceJson = new JSONObject(device);
        String deviceId = deviceJson.optString(AccountManager3.getInstance().getDeviceKey());
        if (!TextUtils.isEmpty(deviceId)) {
          return (deviceId.equals(AccountManager3.getInstance().getDeviceId())) || (deviceId.equals(AccountManager3.getInstance().getDeviceUuid()));
        }
      }
      catch (JSONException e) {}
      return false;
    }
    return false;
  }

  /**
   * checkStStatusBackground returning true means the session is invalid, and that becomes
   * CloudException 1102 naming the operation.
   */
  public final void checkStStatus(String operation)
    throws CloudException
  {
    if (CloudUtil.checkStStatusBackground("netDiskSyncTask")) {
      throw new CloudException(1102, operation + " st invalid.", "checkStStatusBackground");
    }
  }

  /**
   * Compares the cloud root id with the cached one. The first sync just caches it. A different id
   * rewrites the root id in both local databases, requests force comparison, stores the new id and
   * throws code 5, which lets syncComplete start the comparison sync. An empty answer or any
   * non-Cloud error is code 3.
   */
  public final void checkRootFileId()
    throws CloudException
  {
    checkCancelled("checkRootFileId");
    try
    {
      checkStStatus("checkRootFileId");

      Drive.Files.Get rootGet = this.driveExpand.files().get("root").setFields("id");
      File rootFile = (File)new SyncDriveRequest(true, rootGet, true).execute();
      if ((rootFile == null) || (TextUtils.isEmpty(rootFile.getId())))
      {
        FilesLogger.logError("CloudDiskSyncHandler", "checkRootFileId return empty");
        throw new CloudException(3, "root file id empty", "checkRootFileId");
      }
      FilesLogger.logInfo("CloudDiskSyncHandler", "checkRootFileId cloud root id: " + rootFile.getId());
      String localGlobalRootId = this.syncPreferences.getRootFileId();
      FilesLogger.logInfo("CloudDiskSyncHandler", "checkRootFileId local root id: " + localGlobalRootId);
      if (TextUtils.isEmpty(localGlobalRootId))
      {
        FilesLogger.logInfo("CloudDiskSyncHandler", "need cache root file id");
        this.syncPreferences.setRootFileId(rootFile.getId());
      }
      else
      {
        if (!localGlobalRootId.equals(rootFile.getId()))
        {
          CloudDiskObserverManager.getInstance().notifyIdChanged(localGlobalRootId, rootFile.getId());

          FilesLogger.logWarn("CloudDiskSyncHandler", "need update root file id");
          DatabaseUtil.getInstance().updateRootFileId(localGlobalRootId, rootFile.getId());
          UploadDatabaseUtil.getInstance().updateRootFileId(localGlobalRootId, rootFile.getId());
          this.syncPreferences.setForceComparison(true);
          this.syncPreferences.setRootFileId(rootFile.getId());
          throw new CloudException(5, "need update root file id", "checkRootFileId");
        }
        FilesLogger.logInfo("CloudDiskSyncHandler", "already cache root file id");
      }
    }
    catch (CloudException ce)
    {
      throw ce;
    }
    catch (Exception e)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "checkRootFileId exception: " + e.toString());
      throw new CloudException(3, e.toString(), "checkRootFileId");
    }
  }

  /**
   * Reads folderLevel and dataVersion; String.valueOf turns a missing value into the text "null",
   * which is then stored as the data version. The folder level goes into the init_client
   * preferences and the data version into AccountManager4.
   */
  public final void fetchAbout()
    throws CloudException
  {
    LinkedHashMap<String, String> analyticsMap = new LinkedHashMap();
    try
    {
      checkStStatus("getAbout");
      Drive.About about = this.driveExpand.about();
      About result = (About)new SyncDriveRequest(true, about.get().setFields("dataVersion,folderLevel,status"), true).execute();

      String folderLevelStr = String.valueOf(result.get("folderLevel"));
      String dataVersionStr = String.valueOf(result.get("dataVersion"));

      SharedPreferences preferences = PrefsUtil.getSharedPreferences(AppContext2.getContext(), "init_client");
      if (preferences != null)
      {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("cloud_disk_folder_level", NumberParser.parseInt(folderLevelStr));
        editor.commit();
      }
      AccountManager4.getInstance().setDataVersion(dataVersionStr);

      FilesLogger.logInfo("CloudDiskSyncHandler", "folderLevelStr: " + folderLevelStr + " dataVersionStr: " + dataVersionStr);

      analyticsMap.put("dataVersionStr", dataVersionStr);
      ReportUtils.reportResult(0, "success", this.traceId, "getAbout", analyticsMap);
    }
    catch (CloudException ce)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "getAbout cexception: " + ce.toString());
      throw ce;
    }
    catch (Exception e)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "getAbout exception: " + e.toString());
      throw new CloudException(3, e.toString(), "getAbout");
    }
  }

  /**
   * Detects an empty local tree while the cloud root still has content and, if so, sets the
   * force-comparison flag for a later sync. It checks one local child of the root against one page
   * of cloud children. The check runs at most once per configured period, and every failure is
   * only logged.
   */
  public final void checkCloudFiles()
  {
    if (!canForceComparison())
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "checkCloudFiles can not force comparison");
      return;
    }
    String rootFileId = this.syncPreferences.getRootFileId();
    ArrayList<CloudFileInfo> cloudFileInfo = DatabaseUtil.getInstance().queryChildrenByPage(rootFileId, 0, 1, false);
    if ((cloudFileInfo != null) && (cloudFileInfo.size() > 0))
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "checkCloudFiles cloudFileInfo has data.");
      return;
    }
    try
    {
      Drive mDriveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
      if (mDriveExpand == null)
      {
        FilesLogger.logError("CloudDiskSyncHandler", "checkCloudFiles init driveExpand null");
        return;
      }
      Drive.Files.List list = mDriveExpand.files().list();
      StringBuilder sbString = new StringBuilder();
      sbString.append("'");
      sbString.append(rootFileId);
      sbString.append("'");
      sbString.append(" in parentFolder");
      FileList result = (FileList)new SyncDriveRequest(list.setCursor(null).setPageSize(Integer.valueOf(100)).setFields("nextCursor,files/id").setQueryParam(sbString.toString())).execute();
      FilesLogger.logDebug("CloudDiskSyncHandler", "checkCloudFiles file list result: " + result.toString());
      List<File> cloudFileList = result.getFiles();
      if ((cloudFileList == null) || (cloudFileList.size() == 0))
      {
        FilesLogger.logInfo("CloudDiskSyncHandler", "checkCloudFiles cloudFileList is null");
        return;
      }
      FilesLogger.logInfo("CloudDiskSyncHandler", "checkCloudFiles cloudFileList size: " + cloudFileList.size());
      this.syncPreferences.setForceComparison(true);
      reportCloudDataConflict();
    }
    catch (CloudException ce)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "checkCloudFiles cexception: " + ce.toString());
    }
    catch (Exception e)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "checkCloudFiles exception: " + e.toString());
    }
  }

  /**
   * Allows a comparison only when the switch is on, the period in hours is positive and that many
   * hours have passed since the last one. Example: a 24-hour period needs 86,400,000 ms since the
   * last time. Returning true records the current time, so the period restarts even if
   * checkCloudFiles then finds local data.
   */
  public final boolean canForceComparison()
  {
    if (!FileDeleter.isForceComparisonEnabled())
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "checkCloudFiles force comparison switch close");
      return false;
    }
    int forceComparisonPeriod = FileDeleter.getForceComparisonPeriod();
    if (forceComparisonPeriod <= 0)
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "checkCloudFiles force comparison period <= 0 ");
      return false;
    }
    long lastTime = SpUtil.getLastForceComparisonTime();
    long currentTime = System.currentTimeMillis();
    // period is in hours; computed as long so large periods do not overflow
    if (currentTime - lastTime < forceComparisonPeriod * 60L * 60L * 1000L)
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "checkCloudFiles force comparison period is not due time");
      return false;
    }
    SpUtil.setLastForceComparisonTime(currentTime);
    return true;
  }

  public final void reportCloudDataConflict()
  {
    ReportEvent event = new ReportEvent();
    event.setTraceId(EventCodeMapper.createTraceId("09004"));
    event.setEventId("09004");
    event.setAppName("com.huawei.hidisk\001_syncdisk");
    event.setUserId(AccountManager4.getInstance().getUserId());
    event.setOperation("forceComparisonWithoutData");
    event.setReturnCode("0");
    event.setMessage("cloud has data, but local no data");
    AnalyticsReporter.sendEvent(event);
  }

  /**
   * Lists every cloud file 100 per page and writes each through updateCloudFileData in comparison
   * mode, saving the next page cursor after every page. It waits in 5-second steps while query
   * tasks run, reports per-page insert counts and defers downloads to the last page.
   * Cursor-invalid errors become code 5, other non-Cloud errors code 3; every failure is reported
   * with the cursor reached.
   */
  public final void forceCompareByPage(String beginCursor)
    throws CloudException
  {
    ArrayList<CloudFileInfo> queryResultList = new ArrayList();
    ArrayList<CloudFileInfo> pictureChangedList = new ArrayList();
    String cursor = beginCursor;
    try
    {
      checkStStatus("forceCompareByPage");
      final Drive.Files.List opener = this.driveExpand.files().list();
      while (true)
      {
        // The insert counter is reset per page so reportForceCompareInsert reports only that
        // page's inserts.
        CloudDiskUtil.resetInsertRecycledCount();
        checkCancelled("forceCompareByPage");
        while (CloudQueryTaskManager.getInstance().hasTasks())
        {
          FilesLogger.logInfo("CloudDiskSyncHandler", "waiting query task");
          SystemClock.sleep(5000L);
        }
        FileList result = (FileList)new SyncDriveRequest(opener
            .setCursor(cursor)
            .setPageSize(Integer.valueOf(100))
            .setFields("nextCursor,files/id,files/fileName,files/editedTime,files/recycledTime,files/parentFolder,files/mimeType,files/recycled,files/directlyRecycled,files/version,files/contentVersion,files/size,files/sha256,files/md5,files/properties,files/attributes,files/operatedByMe,files/isRiskFile"),
          true)
          .execute();

        FilesLogger.logDebug("CloudDiskSyncHandler", "forceCompareByPage FileList result: " + result.toString());

        List<File> resultFileList = result.getFiles();
        if (resultFileList != null)
        {
          FilesLogger.logInfo("CloudDiskSyncHandler", "cloudFileList size: " + resultFileList.size());
          ArrayList<CloudFileInfo> updateRecycleCloudFileInfo = new ArrayList();
          ArrayList<String> updateRecycleSyncDeleteCloudFileInfo = new ArrayList();
          for (File resultFile : resultFileList) {
            if (resultFile != null)
            {
              CloudFileInfo cloudFileInfo = CloudDiskUtil.toFileData(resultFile);
              CloudDiskUtil.updateCloudFileData(cloudFileInfo, pictureChangedList, queryResultList, false, true, false, null, null, false, updateRecycleCloudFileInfo, updateRecycleSyncDeleteCloudFileInfo);
            }
          }
        }
        cursor = result.getNextCursor();
        if (!TextUtils.isEmpty(cursor)) {
          this.syncPreferences.setCompareNextCursor(cursor);
        }
        reportForceCompareInsert(cursor);
        if (TextUtils.isEmpty(cursor))
        {
          if (!queryResultList.isEmpty()) {
            DownloadManager.getInstance().syncDownloadFileCache(queryResultList);
          }
          if (!pictureChangedList.isEmpty()) {
            downloadThumbnails(pictureChangedList, MediaDownloader.DownloadType.LARGE_THUMBNAIL);
          }
          return;
        }
      }
    }
    catch (CloudException ce)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "forceCompareByPage nextCursor: " + cursor + " CException: " + ce.toString());
      LinkedHashMap<String, String> analyticsMap = new LinkedHashMap();
      analyticsMap.put("nextCursor", cursor);
      ReportUtils.reportResult(ce.getErrorCode(), ce.toString(), this.traceId, "forceCompareByPage", analyticsMap);
      throw ce;
    }
    catch (Exception e)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "forceCompareByPage nextCursor: " + cursor + " exception: " + e.toString());
      LinkedHashMap<String, String> analyticsMap = new LinkedHashMap();
      analyticsMap.put("nextCursor", cursor);
      if (isCursorInvalid(e))
      {
        ReportUtils.reportHttpResult(CloudUtil.parseErrorCodeFromHttpEx(e), e.toString(), this.traceId, "forceCompareByPage", analyticsMap);
        throw new CloudException(5, e.toString(), "forceCompareByPage");
      }
      ReportUtils.reportResult(8, e.toString(), this.traceId, "forceCompareByPage", analyticsMap);
      throw new CloudException(3, e.toString(), "forceCompareByPage");
    }
  }

  /**
   * Reports the page's insert count from CloudDiskUtil only when it is positive.
   */
  public final void reportForceCompareInsert(String nextCursor)
  {
    int forceCompareInsertCount = CloudDiskUtil.getInsertRecycledCount();
    if (forceCompareInsertCount > 0)
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "forceCompareInsertCount: " + forceCompareInsertCount);
      LinkedHashMap<String, String> analyticsMap = new LinkedHashMap();
      analyticsMap.put("nextCursor", nextCursor);
      analyticsMap.put("forceCompareInsertCount", String.valueOf(forceCompareInsertCount));
      ReportUtils.reportResult(0, "success", this.traceId, "forceCompareInsertByPage", analyticsMap);
    }
  }

  /**
   * In scene 6, while the access check fails and the header parameter is not yet set, a background
   * header check is submitted when the feature is enabled.
   */
  public final void checkKeyParamHeader(int syncScene)
  {
    if ((syncScene == 6) && (!HiDiskCommonUtil.checkAccess()) && (!SpUtil.isHeaderParam(false)) && (AppManager.getInstance().isKeyParamCheckEnabled()))
    {
      FilesLogger.logInfo("CloudDiskSyncHandler", "execute KeyParamHeaderCheckTask");
      KeyParamHeaderCheckTask mKeyParamHeaderCheckTask = new KeyParamHeaderCheckTask();
      TaskScheduler3.getInstance().submit(mKeyParamHeaderCheckTask, true);
    }
  }

  public final void putSyncCounts(LinkedHashMap<String, String> analyticsMap)
  {
    analyticsMap.put("deleteCount", String.valueOf(this.deleteCount));
    analyticsMap.put("deleteSuccessCount", String.valueOf(this.deleteSuccessCount));
    analyticsMap.put("addCount", String.valueOf(this.addCount));
    analyticsMap.put("addSuccessCount", String.valueOf(this.addSuccessCount));
    analyticsMap.put("syncCount", String.valueOf(this.syncCount));
    analyticsMap.put("syncSuccessCount", String.valueOf(this.syncSuccessCount));
  }

  /**
   * Sends one report per change page; a next cursor of "0" is reported under a separate operation
   * name instead of the sync type.
   */
  public final void reportSyncChangedPage(String beginCursor, int deleteCount, ChangeList result, int changeSize, String syncType)
  {
    LinkedHashMap<String, String> analyticsMap = new LinkedHashMap();
    analyticsMap.put("beginCursor", beginCursor);
    analyticsMap.put("nextCursor", result.getNextCursor());
    analyticsMap.put("newStartCursor", result.getNewStartCursor());
    analyticsMap.put("syncInsertCount", String.valueOf(CloudDiskUtil.getInsertCount()));
    analyticsMap.put("syncUpdateCount", String.valueOf(CloudDiskUtil.getUpdateCount()));
    analyticsMap.put("syncErrorCount", String.valueOf(CloudDiskUtil.getErrorCount()));
    analyticsMap.put("syncDropCount", String.valueOf(CloudDiskUtil.getAbandonPushCount()));
    analyticsMap.put("syncDiscardDirCount", String.valueOf(CloudDiskUtil.getDiscardPushCount()));
    analyticsMap.put("changeCount", String.valueOf(changeSize));
    analyticsMap.put("deleteCount", String.valueOf(deleteCount));
    if ("0".equals(result.getNextCursor())) {
      ReportUtils.reportResult(0, "success", this.traceId, "syncChangedCursorError", analyticsMap);
    } else {
      ReportUtils.reportResult(0, "success", this.traceId, syncType, analyticsMap);
    }
  }

  /**
   * Depth-first search that returns true as soon as the directory or any descendant is dirty.
   * busyList holds the local ids already visited, so a cycle is logged and not followed again.
   */
  public final boolean checkChildDirty(CloudFileInfo dirFileInfo, ArrayList<String> busyList)
  {
    FilesLogger.logDebug("CloudDiskSyncHandler", "checkChildDirty: " + dirFileInfo.getFileName());
    if (dirFileInfo.isDirty()) {
      return true;
    }
    ArrayList<CloudFileInfo> childList;
    if (TextUtils.isEmpty(dirFileInfo.getFileId()))
    {
      childList = DatabaseUtil.getInstance().queryChildFiles(null, dirFileInfo.getLocalId(), false);
    }
    else
    {
      childList = DatabaseUtil.getInstance().queryChildFiles(dirFileInfo.getFileId(), -1, false);
    }
    if (!childList.isEmpty()) {
      for (CloudFileInfo childFileInfo : childList)
      {
        if (childFileInfo == null) {
          continue;
        }
        if (busyList.contains(String.valueOf(childFileInfo.getLocalId()))) {
          FilesLogger.logError("CloudDiskSyncHandler", "checkChildDirty, child id in recursionList");
        } else {
          busyList.add(String.valueOf(childFileInfo.getLocalId()));
          boolean isDirectoryDirty = checkChildDirty(childFileInfo, busyList);
          if (isDirectoryDirty) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Asks the user how to handle directory hard-delete conflicts and blocks the sync thread on a
   * new latch until another component counts it down. A dialog is used when the drive screen is
   * showing and a notification otherwise. An interrupted wait clears the prompt and throws code 3,
   * and a logout during the wait throws code 1. Strategy 1 reverts the directories; any other
   * choice queues them for deletion.
   */
  public final void resolveDirHardDeleteConflict(ArrayList<CloudFileInfo> hardDeleteConflictList, ArrayList<CloudFileInfo> waitDeleteList)
    throws CloudException
  {
    CountDownLatch lastCountDownLatch = ConflictStrategyManager.getInstance().getLatchByType(4);
    // A latch from an earlier prompt still open is only logged before a new one replaces it.
    if ((lastCountDownLatch != null) && (lastCountDownLatch.getCount() > 0L)) {
      FilesLogger.logWarn("CloudDiskSyncHandler", "last dir hard delete count down invalid");
    }
    CountDownLatch countDownLatch = ConflictStrategyManager.getInstance().initCountDownLatchByType(4);
    ConflictStrategyManager.getInstance().setCurrentConflictType(4);
    LinkedHashMap<String, String> analyticsMap = new LinkedHashMap();
    analyticsMap.put("size", String.valueOf(hardDeleteConflictList.size()));
    if (CloudDiskUtil.isNetDiskFragment(this.promptSettings))
    {
      ReportUtils.reportResult(200, "checkDirHardDeleteConflict dialog", this.traceId, "cloudDiskSyncConflict", analyticsMap);

      CloudDiskObserverManager.getInstance().showConflictDialog(4);
    }
    else
    {
      ReportUtils.reportResult(200, "checkDirHardDeleteConflict notification", this.traceId, "cloudDiskSyncConflict", analyticsMap);

      ConflictNotificationManager.getInstance().showHardDelete(4);
    }
    try
    {
      countDownLatch.await();
    }
    catch (Exception esp)
    {
      FilesLogger.logError("CloudDiskSyncHandler", "notify dir hard delete conflict await await " + esp.toString());
      ConflictStrategyManager.getInstance().setCurrentConflictType(0);
      ConflictClipboard.getInstance().cancelDirHardDeleteDialog();
      ConflictNotificationManager.getInstance().clearConflict(1010108);
      throw new CloudException(3, esp.toString(), "notify dir hard delete conflict await await");
    }
    if (!LoginStatusUtil.isAllLoggedIn())
    {
      FilesLogger.logError("CloudDiskSyncHandler", "cloud drive not login");
      throw new CloudException(1, "cloud drive not login", "checkDirHardDeleteConflict");
    }
    Integer strategy = ConflictStrategyManager.getInstance().getDefaultStrategyByType(4);
    analyticsMap.put("dirHardDeleteStrategy", String.valueOf(strategy));
    ReportUtils.reportResult(200, "checkDirHardDeleteConflict strategy", this.traceId, "cloudDiskSyncConflict", analyticsMap);
    if (strategy == 1) {
      revertHardDeleteDir(hardDeleteConflictList);
    } else {
      waitDeleteList.addAll(hardDeleteConflictList);
    }
  }

  /**
   * Strategies 1 and 2 fetch the conflicting files from the cloud with the strategy as subtype and
   * add the results to openPageList. Any other value does nothing.
   */
  public final void dealFileHardDelete(ArrayList<CloudFileInfo> deleteList, ArrayList<CloudFileInfo> openPageList, Integer strategy)
    throws CloudException
  {
    if ((strategy == 1) || (strategy == 2))
    {
      ArrayList<CloudFileInfo> conflictList = batchGetFromCloud(deleteList, 3, strategy.intValue());

      openPageList.addAll(conflictList);
    }
  }

  /**
   * Runs the file hard-delete prompt for type 3 when no default strategy exists, blocking on a
   * latch like the directory version. The conflicting files are parked in ConflictClipboard during
   * the wait. With a default strategy already set, the user is not asked again. An empty
   * deleteList does nothing but clear the parked conflicts.
   */
  public final void checkFileHardDeleteConflict(ArrayList<CloudFileInfo> deleteList, ArrayList<CloudFileInfo> openPageList)
    throws CloudException
  {
    if (deleteList.size() > 0)
    {
      LinkedHashMap<String, String> analyticsMap = new LinkedHashMap();
      analyticsMap.put("size", String.valueOf(deleteList.size()));
      Integer strategy = ConflictStrategyManager.getInstance().getDefaultStrategyByType(3);
      if (strategy == null)
      {
        CountDownLatch lastCountDownLatch = ConflictStrategyManager.getInstance().getLatchByType(3);
        if ((lastCountDownLatch != null) && (lastCountDownLatch.getCount() > 0L)) {
          FilesLogger.logWarn("CloudDiskSyncHandler", "last file hard delete count down invalid");
        }
        CountDownLatch countDownLatch = ConflictStrategyManager.getInstance().initCountDownLatchByType(3);
        ConflictStrategyManager.getInstance().setCurrentConflictType(3);

        ConflictClipboard.getInstance().clearHardDeleteConflicts();
        ConflictClipboard.getInstance().addHardDeleteConflicts(deleteList);
        if (CloudDiskUtil.isNetDiskFragment(this.promptSettings))
        {
          ReportUtils.reportResult(200, "checkFileHardDeleteConflict dialog", this.traceId, "cloudDiskSyncConflict", analyticsMap);

          CloudDiskObserverManager.getInstance().showConflictDialog(3);
        }
        else
        {
          ReportUtils.reportResult(200, "checkFileHardDeleteConflict notification", this.traceId, "cloudDiskSyncConflict", analyticsMap);

          ConflictNotificationManager.getInstance().showConflict(deleteList, 3);
        }
        try
        {
          countDownLatch.await();
        }
        catch (Exception esp)
        {
          FilesLogger.logError("CloudDiskSyncHandler", "notify file hard delete conflict await " + esp.toString());
          ConflictStrategyManager.getInstance().setCurrentConflictType(0);
          ConflictClipboard.getInstance().clearHardDeleteConflicts();
          ConflictClipboard.getInstance().cancelHardDeleteDialog();

          ConflictNotificationManager.getInstance().clearConflict(1010107);

          throw new CloudException(3, esp.toString(), "notify file hard delete conflict await");
        }
        if (!LoginStatusUtil.isAllLoggedIn())
        {
          FilesLogger.logError("CloudDiskSyncHandler", "cloud drive not login");
          throw new CloudException(1, "cloud drive not login", "checkFileHardDeleteConflict");
        }
        strategy = ConflictStrategyManager.getInstance().getDefaultStrategyByType(3);
      }
      analyticsMap.put("fileHardDeleteStrategy", String.valueOf(strategy));

      ReportUtils.reportResult(200, "checkFileHardDeleteConflict strategy", this.traceId, "cloudDiskSyncConflict", analyticsMap);

      dealFileHardDelete(deleteList, openPageList, strategy);
    }
    ConflictClipboard.getInstance().clearHardDeleteConflicts();
  }

  /**
   * Reports totals only for scene 3 runs with at least one item. Example: syncCount 100 and
   * syncSuccessCount 105 are clamped to 100, so the failure count is 0. Both counters are zeroed
   * either way.
   */
  public final void reportDirSyncStats()
  {
    if ((this.forceSync) && (this.syncCount > 0))
    {
      LinkedHashMap<String, String> saveMap = new LinkedHashMap();
      saveMap.put("operation_all_count", String.valueOf(this.syncCount));
      if (this.syncSuccessCount > this.syncCount) {
        this.syncSuccessCount = this.syncCount;
      }
      saveMap.put("operation_success_count", String.valueOf(this.syncSuccessCount));
      saveMap.put("operation_fail_count", String.valueOf(this.syncCount - this.syncSuccessCount));
      HiDiskCommonUtil.reportEvent(751, saveMap);
      UBAAnalyze.G("PVF", String.valueOf(751), "1", "8", saveMap);
    }
    this.syncCount = 0;
    this.syncSuccessCount = 0;
  }

  /**
   * Reports CloudDiskUtil's delete counter as both total and success count, then zeroes it and
   * this class's delete counters.
   */
  public final void dealDeleteSyncStats()
  {
    int deleteCount = CloudDiskUtil.getDeleteCount();
    if (deleteCount > 0)
    {
      LinkedHashMap<String, String> deleteMap = new LinkedHashMap();
      deleteMap.put("operation_all_count", String.valueOf(CloudDiskUtil.getDeleteCount()));
      deleteMap.put("operation_success_count", String.valueOf(CloudDiskUtil.getDeleteCount()));
      HiDiskCommonUtil.reportEvent(747, deleteMap);
      UBAAnalyze.G("PVF", String.valueOf(747), "1", "8", deleteMap);
      CloudDiskUtil.setDeleteCount(0);
      CloudDiskUtil.setDeleteCount(0);
    }
    this.deleteSuccessCount = 0;
    this.deleteCount = 0;
  }

  /**
   * Reports upload totals when anything was added, then zeroes both counters.
   */
  public final void reportUploadStats()
  {
    if (this.addCount > 0)
    {
      LinkedHashMap<String, String> uploadMap = new LinkedHashMap();
      uploadMap.put("operation_all_count", String.valueOf(this.addCount));
      uploadMap.put("operation_success_count", String.valueOf(this.addSuccessCount));
      HiDiskCommonUtil.reportEvent(746, uploadMap);
      UBAAnalyze.G("PVF", String.valueOf(746), "1", "8", uploadMap);
    }
    this.addCount = 0;
    this.addSuccessCount = 0;
  }

  /**
   * Reports and zeroes all run counters; called only at the end of a successful pass, after
   * putSyncCounts has copied them.
   */
  public final void resetSyncStats()
  {
    reportDirSyncStats();
    reportUploadStats();
    dealDeleteSyncStats();
  }

  /**
   * Linear scan comparing local ids, so each call costs one pass over the list; null entries are
   * skipped.
   */
  public final boolean containsLocalId(CloudFileInfo cloudFileInfo, ArrayList<CloudFileInfo> allFileList)
  {
    Iterator fileIterator = allFileList.iterator();
    while (fileIterator.hasNext())
    {
      CloudFileInfo tempFileInfo = (CloudFileInfo)fileIterator.next();
      if ((tempFileInfo != null) && (cloudFileInfo.getLocalId() == tempFileInfo.getLocalId())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Logs every step name and throws code 1 once cancellation is requested, which the handler
   * reports as a failure.
   */
  public final void checkCancelled(String step)
    throws CloudException
  {
    FilesLogger.logInfo("CloudDiskSyncHandler", "sync task, cmd: " + step);
    if (this.cancelled.get())
    {
      FilesLogger.logError("CloudDiskSyncHandler", "cancel sync task, cmd: " + step);
      throw new CloudException(1, "cancel sync task", step);
    }
  }

  /**
   * Deletes rows still flagged cloud-existing after a forced comparison. A directory with any
   * dirty descendant is kept and marked dirty. A file is deleted when it is not dirty or has no
   * cache path, without checking whether the cache file exists. A dirty file is kept, and its row
   * is updated only when it is not queued for upload and is still dirty in the database.
   */
  public final void clearInvalidCloudData()
  {
    FilesLogger.logInfo("CloudDiskSyncHandler", "clearInvalidCloudData");
    String selection = "fileId is not null and fileId != '' and isCloudExist = 1";
    ArrayList<CloudFileInfo> deleteDirFileList = DatabaseUtil.getInstance().queryFilesInDefaultDir(selection, null, false);
    for (CloudFileInfo deleteFileInfo : deleteDirFileList)
    {
      if (deleteFileInfo == null) {
        continue;
      }
      ArrayList<CloudFileInfo> deleteFileList;
      if (deleteFileInfo.isCloudDirectory())
      {
        ArrayList<String> busyList = new ArrayList();
        busyList.add(String.valueOf(deleteFileInfo.getLocalId()));

        boolean canNotDelete = checkChildDirty(deleteFileInfo, busyList);
        if (canNotDelete)
        {
          FilesLogger.logInfo("CloudDiskSyncHandler", "can't delete for dir is dirty");
          DatabaseUtil.getInstance().updateDirtyDirectory(deleteFileInfo.getLocalId(), deleteFileInfo.getFileId());
          DatabaseUtil.getInstance().updateFile(deleteFileInfo);
        }
        else
        {
          FilesLogger.logDebug("CloudDiskSyncHandler", "delete dir: " + deleteFileInfo.getFileName());
          deleteFileList = new ArrayList();
          deleteFileList.add(deleteFileInfo);
          DatabaseUtil.getInstance().deleteDataInDb(deleteFileList, true);
        }
      }
      else if ((!deleteFileInfo.isDirty()) || (TextUtils.isEmpty(deleteFileInfo.getCachePath())))
      {
        FilesLogger.logDebug("CloudDiskSyncHandler", "delete file: " + deleteFileInfo.getFileName());
        deleteLocalFile(deleteFileInfo.getCachePath());
        deleteLocalFile(deleteFileInfo.getLocalPath());
        deleteLocalFile(deleteFileInfo.getThumbnailPath());
        deleteFileList = new ArrayList();
        deleteFileList.add(deleteFileInfo);
         DatabaseUtil.getInstance().deleteDataInDb(deleteFileList, true);
      }
      else
      {
        FilesLogger.logInfo("CloudDiskSyncHandler", "can't delete for file is dirty");
        if (!UploadDatabaseUtil.getInstance().isInUploadList(deleteFileInfo.getLocalId()))
        {
          CloudFileInfo fileInfo = DatabaseUtil.getInstance().queryFileById(String.valueOf(deleteFileInfo.getLocalId()), false);
          if ((fileInfo != null) && (fileInfo.isDirty())) {
            DatabaseUtil.getInstance().updateFile(deleteFileInfo);
          }
        }
      }
    }
  }

  @SuppressLint("ApplySharedPref")
  public final void saveSyncTimestamp()
  {
    CloudSyncOperator.getInstance().saveSyncTime(System.currentTimeMillis());
  }

  /**
   * Starts the handler thread that every sync message runs on and binds the preference store and
   * completion callback.
   */
  public CloudDiskSync(SyncCallback syncCallback)
  {
    HandlerThread thread = new HandlerThread("CloudDiskSyncHandler");
    thread.start();
    this.handler = new SyncMessageHandler(thread.getLooper());
    this.syncPreferences = AccountManager4.getInstance();
    this.syncCallback = syncCallback;
  }

  public boolean isSyncing()
  {
    return this.syncing;
  }

  /**
   * Resets cancellation and records the scene before posting, so the handler thread sees the new
   * state; a request made during a running sync is queued behind it.
   */
  public void startSync(int syncScene)
  {
    FilesLogger.logInfo("CloudDiskSyncHandler", "startSync");
    this.syncing = true;
    this.cancelled.set(false);
    this.forceSync = (syncScene == 3);
    this.syncType = syncScene;
    Message msg = this.handler.obtainMessage();
    msg.what = 1000;
    msg.arg1 = syncScene;
    this.handler.sendMessage(msg);
  }

  /**
   * Only raises the flag; the running pass stops at its next checkCancelled call, or when
   * canRestartSync refuses a restart.
   */
  public void endSync()
  {
    FilesLogger.logInfo("CloudDiskSyncHandler", "endSync");
    this.cancelled.set(true);
  }

  /**
   * force is not read; every call submits one upload task.
   */
  public void onUploadRequested(int force)
  {
    submitUploadTask();
  }

  public final void submitUploadTask()
  {
    UploadSyncTask uploadSyncTask = new UploadSyncTask();
    TaskScheduler3.getInstance().execute(uploadSyncTask);
  }

  public AtomicBoolean getUploadRunning()
  {
    return this.uploadRunning;
  }

  /**
   * Creates pending folders in the cloud outside a full sync, then starts a full sync. It returns
   * at once if uploadRunning is already set. The drive client is built only when none is cached,
   * and a failure to build it ends the task quietly. When the access check fails the follow-up
   * sync uses scene 6, the scene that skips that check.
   */
  public class UploadSyncTask extends Task
  {
    public UploadSyncTask() {}

    @Override
    public void call()
    {
    	FilesLogger.logInfo(TAG, "UploadSyncTask");
        if (!uploadRunning.compareAndSet(false, true))
        {
          FilesLogger.logWarn("CloudDiskSyncHandler", "uploadSync is running");
          return;
        }
        try
        {
          FilesLogger.logInfo("CloudDiskSyncHandler", "begin create folder to cloud.");
          if (driveExpand == null) {
            try
            {
              driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            }
            catch (CloudException ce)
            {
              return;
            }
          }
          if (driveExpand == null)
          {
            FilesLogger.logError("CloudDiskSyncHandler", "init driveExpand null");
          }
          else
          {
            ArrayList<String> folderIdList = new ArrayList();
            CloudSyncOperator.getInstance().dealCreatedDirectories(folderIdList);
            UploadManager.getInstance().startWaitingTasksHandler();
            FilesLogger.logInfo("CloudDiskSyncHandler", "end create folder to cloud.");
            if (HiDiskCommonUtil.checkAccess()) {
              CloudSyncOperator.getInstance().startSync(syncType);
            } else {
              CloudSyncOperator.getInstance().startSync(6);
            }
          }
        }
        catch (CloudException ce)
        {
          FilesLogger.logInfo("CloudDiskSyncHandler", "UploadSyncTask error: " + ce.toString());
        }
        finally
        {
          uploadRunning.set(false);
        }
      }
   }

  public int getSyncType()
  {
    return this.syncType;
  }

  public boolean hasChangeCursor()
  {
    return !TextUtils.isEmpty(this.syncPreferences.getChangeCursor());
  }

  /**
   * Update callback for restores: the body moves the file back to its parent and marks it not
   * recycled. In V2.0 the options header is removed, otherwise it is set to recycle.
   */
  public static class RestoredUpdateCallback
    implements BatchUpdateCallback
  {
    public final int[] counter;

    public RestoredUpdateCallback(int[] counter)
    {
      this.counter = counter;
    }

    @Override
    public void onUpdateSuccess(CloudFileInfo updateFileInfo)
    {
      int opType = updateFileInfo.getModifyFlags();
      // Clears only bit 16. Example: flags 18 (restore plus rename) become 2, so the row stays
      // dirty until the rename callback clears bit 2 too.
      updateFileInfo.setModifyFlags(opType & ~0x10);
      if (ConflictCommonUtil.isModifyDone(updateFileInfo.getModifyFlags()))
      {
        updateFileInfo.setDirty(false);
        updateFileInfo.resetOpType();
      }
      this.counter[0] += 1;
    }

    @Override
    public File buildUpdateFile(CloudFileInfo updateFileInfo)
    {
      File body = new File();
      ArrayList<String> parentIds = new ArrayList();
      parentIds.add(updateFileInfo.getFileParent());
      body.setParentFolder(parentIds);
      body.setRecycled(Boolean.valueOf(false)).setDescription("restore updated");
      return body;
    }

    @Override
    public void beforeUpdate(CloudFileInfo updateFileInfo, Drive.Files.Update update)
    {
      if ("V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion())) {
        update.getHeaders().remove("x-hw-options");
      } else {
        update.getHeaders().set("x-hw-options", "recycle");
      }
    }
  }

  /**
   * Update callback for moves: the body carries the new parent and the options header is set to
   * recycle.
   */
  public static class MovedUpdateCallback
    implements BatchUpdateCallback
  {
    public final int[] counter;

    public MovedUpdateCallback(int[] counter)
    {
      this.counter = counter;
    }

    @Override
    public void onUpdateSuccess(CloudFileInfo updateFileInfo)
    {
      int opType = updateFileInfo.getModifyFlags();
      // The mask clears bit 4 and keeps the others; the row is reset only when isModifyDone
      // accepts the remaining flags.
      updateFileInfo.setModifyFlags(opType & 0xFFFFFFFB);
      if (ConflictCommonUtil.isModifyDone(updateFileInfo.getModifyFlags()))
      {
        updateFileInfo.setDirty(false);
        updateFileInfo.resetOpType();
      }
      this.counter[0] += 1;
    }

    @Override
    public File buildUpdateFile(CloudFileInfo updateFileInfo)
    {
      File body = new File();
      ArrayList<String> parentIds = new ArrayList();
      parentIds.add(updateFileInfo.getFileParent());
      body.setParentFolder(parentIds).setDescription("path updated");
      return body;
    }

    @Override
    public void beforeUpdate(CloudFileInfo updateFileInfo, Drive.Files.Update update)
    {
      update.getHeaders().set("x-hw-options", "recycle");
    }
  }

  /**
   * Update callback for recycling: the body comes from setUpdateFile plus the parent, and a known
   * cloud version is sent as the base version.
   */
  public static class RecycledUpdateCallback
    implements BatchUpdateCallback
  {
    public final int[] counter;

    public RecycledUpdateCallback(int[] counter)
    {
      this.counter = counter;
    }

    @Override
    public void onUpdateSuccess(CloudFileInfo updateFileInfo)
    {
      int opType = updateFileInfo.getModifyFlags();
      // The mask clears bit 16, the same bit the restore callback clears.
      updateFileInfo.setModifyFlags(opType & 0xFFFFFFEF);
      if (ConflictCommonUtil.isModifyDone(updateFileInfo.getModifyFlags()))
      {
        updateFileInfo.setDirty(false);
        updateFileInfo.resetOpType();
      }
      this.counter[0] += 1;
    }

    @Override
    public File buildUpdateFile(CloudFileInfo updateFileInfo)
    {
      File body = new File();
      CloudDiskUtil.setUpdateFile(updateFileInfo, body, "recycle update files");

      ArrayList<String> parentIds = new ArrayList();
      parentIds.add(updateFileInfo.getFileParent());
      body.setParentFolder(parentIds);
      return body;
    }

    @Override
    public void beforeUpdate(CloudFileInfo updateFileInfo, Drive.Files.Update update)
    {
      long cloudVersion = updateFileInfo.getCloudVersion();
      if (cloudVersion > 0L) {
        update.setBaseVersion(Long.valueOf(cloudVersion));
      }
    }
  }

  /**
   * Update callback for renames: the body carries only the new file name and no extra headers are
   * set.
   */
  public static class RenamedUpdateCallback
    implements BatchUpdateCallback
  {
    public final int[] counter;

    public RenamedUpdateCallback(int[] counter)
    {
      this.counter = counter;
    }

    @Override
    public void onUpdateSuccess(CloudFileInfo updateFileInfo)
    {
      int opType = updateFileInfo.getModifyFlags();
      // The mask clears bit 2, the rename bit used by dealRenamedModifiedFiles.
      updateFileInfo.setModifyFlags(opType & 0xFFFFFFFD);
      if (ConflictCommonUtil.isModifyDone(updateFileInfo.getModifyFlags()))
      {
        updateFileInfo.setDirty(false);
        updateFileInfo.resetOpType();
      }
      this.counter[0] += 1;
    }

    @Override
    public File buildUpdateFile(CloudFileInfo updateFileInfo)
    {
      File body = new File();
      body.setFileName(updateFileInfo.getFileName()).setDescription("rename updated");
      return body;
    }

    @Override
    public void beforeUpdate(CloudFileInfo updateFileInfo, Drive.Files.Update update) {}
  }

  /**
   * Builds one update request per entry with a fileId and a parent (after checkFileParent), and
   * queues full batches to BatchTaskManager instead of executing them here. Operation types 5 and
   * 6 swap to match the entry: 5 becomes 6 for a file that is not recycled, and 6 becomes 5 for a
   * recycled one. The edit time is always sent from modifyTime, and the callback adds its own body
   * fields and headers.
   */
  public final void batchUpdateFiles(ArrayList<CloudFileInfo> filterList, List<CloudFileInfo> modifiedFileList, List<CloudFileInfo> modifiedDirList, ArrayList<CloudFileInfo> updateSyncFailedList, BatchUpdateCallback callback, int baseOperateType)
    throws CloudException, IOException
  {
    BatchRequest batch = this.driveExpand.batch();
    int count = filterList.size();
    int needSyncCount = 0;
    for (CloudFileInfo fileInfo : filterList) {
      if ((fileInfo != null) && (!TextUtils.isEmpty(fileInfo.getFileId())))
      {
        CloudDiskUtil.checkFileParent(fileInfo);
        if (!TextUtils.isEmpty(fileInfo.getFileParent()))
        {
          // Read before handleDuplicateFile runs, so the result callback receives the name as it
          // was before that call.
          String oldFileName = fileInfo.getFileName();
          int currentOperateType = baseOperateType;
          if (!fileInfo.isRecycled())
          {
            CloudDiskUtil.handleDuplicateFile(fileInfo, null, true);
            if (baseOperateType == 5) {
              currentOperateType = 6;
            }
          }
          else if (baseOperateType == 6)
          {
            currentOperateType = 5;
          }
          File body = callback.buildUpdateFile(fileInfo);
          // -1 leaves out the operation map entirely; the callers here always pass 5, 6, 7 or 8.
          if (currentOperateType != -1)
          {
            Map<String, Object> operationMap = new HashMap();
            operationMap.put("operateType", Integer.valueOf(currentOperateType));
            body.put("operation", operationMap);
          }
          body.setEditedTime(new DateTime(fileInfo.getModifyTime()));
          Drive.Files.Update update = this.driveExpand.files().update(fileInfo.getFileId(), body).setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe");
          DriveUtil.setHeaderOptions(update.getHeaders(), fileInfo);
          DriveUtil.setCommonHeaders(update.getHeaders());
          CloudDiskUtil.setAddParentUpdate(body, update);
          callback.beforeUpdate(fileInfo, update);
          update.queue(batch, new BatchUpdateFileCallback(
            fileInfo, oldFileName, modifiedFileList, modifiedDirList, updateSyncFailedList, callback, currentOperateType));
          needSyncCount++;
        }
        else
        {
          count--;
        }
      }
      else
      {
        count--;
      }
      // Batches go to BatchTaskManager, which runs them asynchronously; waitBatchTasks in
      // dealBatchModifiedFilesAttr waits for them to finish.
      if (DriveUtil.isBatchFullFilled(20, count, needSyncCount, batch.size()))
      {
        checkCancelled("dealBatchModifiedFilesAttr");
        BatchTaskManager.getInstance().addRequest(batch);

        batch = this.driveExpand.batch();
      }
    }
  }
}
