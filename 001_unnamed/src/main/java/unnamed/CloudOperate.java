package unnamed;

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
import com.huawei.hidisk.common.model.share.ErrorDetail;
import com.huawei.hidisk.common.model.share.ErrorResponse;
import com.huawei.hidisk.common.model.share.TasksCreate;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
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

/**
 * One shared instance is reached through getInstance(), and the static nested tasks call
 * getInstance() for everything they do. So startCursor, resultList and updateSyncRunning act as
 * process-wide state, even though the public constructor would allow other instances.
 */
public class CloudOperate {
    /**
     * Shared pool behind executeInfoTask. It is created on first use and created again after a
     * shutdown; both steps run under that method's class-level lock.
     */
    public static ThreadPoolExecutor executor;

    /**
     * Base cursor attached to moved-folder updates, and to recycled-folder updates on data version
     * V2.0. dealModifiedDirectories seeds it before those phases. doUpdateForDirectory then
     * overwrites it after every success whose response carries a new cursor, so each later request
     * uses the newest value.
     */
    public String startCursor;

    /**
     * Guard for BatchUpdateTask. The task claims it with compareAndSet(false, true), so a second
     * task that starts while one is running logs and returns. The flag is released in that task's
     * finally block.
     */
    public AtomicBoolean updateSyncRunning = new AtomicBoolean(false);

    /**
     * The most recently scheduled batch update task. startBatchUpdate cancels it before replacing
     * it, which sets the old task's cancelled flag so its next checkUpdateCanceled throws.
     */
    public BatchUpdateTask batchUpdateTask;

    /**
     * Bound to the main looper. startSync posts delayed empty messages here with the sync type as
     * the message code.
     */
    public SyncStartHandler mainHandler = new SyncStartHandler(Looper.getMainLooper());

    /**
     * Collects the models copied in the current batchCopyFromCloudToCloud run, filled by
     * BatchCopyCallback through saveCopiedFile. The run returns this same list object, and the
     * next copy run clears it.
     */
    public ArrayList<CloudFileInfo> resultList = new ArrayList<>();

    /**
     * Looked up once, when the instance is built. ConflictChecker.isNetDiskFragment uses it to
     * choose between showing a conflict through the observer (in-app dialog path) and posting a
     * notification.
     */
    public FragmentHost fragment = ServiceLocator.getInstance().get(FragmentHost.class);

    /**
     * Reused by getRootFolder, which rewrites its id, local id and name on every call, so all
     * callers share one object.
     */
    public CloudFileInfo rootFolder = new CloudFileInfo();

    public CloudOperate() {
    }

    /**
     * Reports a mkdir or rename as result 0 "success", with the file name as the only extra field.
     * The event type is passed in as typeName ("diskMkdir" or "diskRename").
     */
    private static void reportMkdirOrRename(String typeName, String fileName) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("fileName", fileName);
        FilesLogger.info("CloudOperate", "cloud disk report mkdirOrRename start");
        ReportUtils.report(0, "success", null, typeName, map);
        FilesLogger.info("CloudOperate", "cloud disk report mkdirOrRename end");
    }

    /**
     * True when another local row has the same cloud parent id and the same name. The check
     * excludes the model's own row by _id, so a record never clashes with itself.
     */
    private static boolean isNameTakenByOther(CloudFileInfo fileModel) {
        String whereClause = "fileParent = ? and fileName = ? and _id != ?";
        String[] whereArgs = {fileModel.getFileParent(), fileModel.getFileName(), String.valueOf(fileModel.getLocalId())};
        return !DatabaseUtil.getInstance().queryFilesWithSelection(whereClause, whereArgs, false).isEmpty();
    }

    /**
     * Returns the instance InstanceHolder creates when that class is first loaded.
     */
    public static CloudOperate getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Does nothing while a conflict is being resolved. Otherwise, only when the current host is
     * the net-disk list, it records conflict type 5 and pushes it to observers. In any other host
     * no signal is sent.
     */
    public void checkConflictAndNotify() {
        if (ConflictManager.getInstance().isResolving()) {
            return;
        }
        if (ConflictChecker.isNetDiskFragment(fragment)) {
            ConflictStrategyManager.getInstance().setCurrentConflictType(5);
            CloudDiskObserverManager.getInstance().notifyConflictType(5);
        }
    }

    /**
     * Synchronized, so cancelling the previous task and scheduling the new one happen as one step.
     * No two callers can each keep a live task. When ConflictManager refuses to start an update,
     * only a log line is written.
     */
    public synchronized void startBatchUpdate() {
        if (ConflictManager.getInstance().canStartUpdate()) {
            if (batchUpdateTask != null) {
                batchUpdateTask.cancel();
            }
            batchUpdateTask = new BatchUpdateTask();
            TaskScheduler3.getInstance().schedule(batchUpdateTask, false);
        } else {
            FilesLogger.info("CloudOperate", "conflicted, ignore BatchUpdateTask");
        }
    }

    /**
     * Runs the grade query on the shared pool; the result ends up in AccountManager2 (see
     * QueryUserGradeTask).
     */
    public void queryUserGrade() {
        executeInfoTask(new QueryUserGradeTask());
    }

    /**
     * Returns the name up to its last dot. Examples: "report.docx" gives "report", "a.b.c" gives
     * "a.b", a name without a dot is returned unchanged, and ".profile" gives "". A null name
     * returns "".
     */
    private String stripExtension(final String fileName) {
        String result = "";
        if (fileName == null) {
            return result;
        }
        // Check if there is no "." occurs in the fileName
        if (!fileName.contains(".")) {
            return fileName;
        }
        // Obtain file name without suffix
        int index = fileName.lastIndexOf(".");
        int length = fileName.length();
        if (index < 0 || length < index + 1) {
            return result;
        }
        return fileName.substring(0, index);
    }

    /**
     * Holds the shared instance in a static field. It is built when this holder class is first
     * used and can be reassigned, since the field is public and not final.
     */
    public static class InstanceHolder {
        public static CloudOperate INSTANCE = new CloudOperate();

        public static CloudOperate get() {
            return INSTANCE;
        }
    }

    /**
     * Runs the four folder phases in a fixed order: restore, rename, move, recycle. It returns the
     * sum of their success counts. The first two phases run before the cursor is chosen. A success
     * in either of them, or preSyncDirCount > 0, on data version V2.0 sets needAllSync; the move
     * and recycle phases then call ConflictChecker.restartSync instead of pushing their lists.
     * CloudException from any phase propagates.
     */
    public int dealModifiedDirectories(AtomicBoolean cancelIndicar, HashSet<String> idSetInDB,
                                       HashMap<String, CloudFileInfo> recycleList, int preSyncDirCount,
                                       String originTempCursor) throws CloudException {
        ConflictManager.getInstance().setEnabled(false);
        int successNum = 0;
        boolean needAllSync = false;
        successNum += dealRestoredModifiedDirectories(cancelIndicar);
        successNum += dealRenamedModifiedDirectories(cancelIndicar);
        // Example: one renamed folder pushed (successNum 1) on a V2.0 account sets needAllSync. A
        // single moved or recycled folder waiting after that then triggers a restart of the whole
        // sync.
        if (successNum > 0 || preSyncDirCount > 0) {
            FilesLogger.info("CloudOperate", "restoredDirectories and renamedDirectories successNum: " +
                    successNum + ", preSyncDirCount: " + preSyncDirCount);
            if ("V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion())) {
                needAllSync = true;
            }
        }
        // A caller-supplied cursor always wins. Without one, the cursor kept from an earlier run
        // stays, and only a null field is loaded from the stored start cursor. This happens before
        // the move phase because MovedDirCallback sends startCursor as the base cursor.
        if (originTempCursor == null) {
            if (startCursor == null) {
                startCursor = AccountManager4.getInstance().getStartCursor();
            }
        } else {
            startCursor = originTempCursor;
        }
        // Each folder update in these phases can replace startCursor with the cursor returned in
        // its response, so the order of the folders inside a phase (modifyTime ascending) decides
        // which cursor each request carries.
        successNum += dealMovedModifiedDirectories(cancelIndicar, needAllSync);
        successNum += dealRecycledModifiedDirectories(cancelIndicar, needAllSync, idSetInDB, recycleList);
        // When conflict resolution became active during the run, the manager is switched off again
        // and the visible cloud-disk list is redrawn.
        if (ConflictManager.getInstance().isResolving()) {
            ConflictManager.getInstance().setEnabled(false);
            refreshCloudDiskUi();
        }
        FilesLogger.info("CloudOperate", "dealModifiedDirectories successNum: " + successNum);
        return successNum;
    }

    /**
     * Reattaches restored files whose parent folder is gone locally (see
     * resetRestoredFileParents). It then sends them as one batched update with operation type 6
     * and returns how many succeeded. An empty list still reaches batchUpdateFromCloudToCloud,
     * which queues nothing and returns.
     */
    public int dealRestoredModifiedFiles(ArrayList<CloudFileInfo> restoredFileList,
                                         AtomicBoolean cancelIndicar) throws CloudException {
        // A one-element array so the callback object can increment a count this method reads after
        // the batch has run.
        int[] successNum = {0};
        FilesLogger.info("CloudOperate", "dealRestoredModifiedFiles restoredFileList: " + restoredFileList.size());
        if (restoredFileList.size() > 0) {
            resetRestoredFileParents(restoredFileList);
        }
        UpdateCallback updateCallback = new RestoreFileCallback(successNum);
        getInstance().batchUpdateFromCloudToCloud(restoredFileList, cancelIndicar, updateCallback, 6);
        return successNum[0];
    }

    /**
     * Applies only when the account's data version is V2.0; otherwise only the start and end logs
     * are written. Each restored file whose parent is not found locally is put under a parent
     * rebuilt from its source path. After the loop, the parents that had to be made are created in
     * the cloud. Files are changed both in the database and in memory, so the caller's later batch
     * sends the new parents.
     */
    public void resetRestoredFileParents(ArrayList<CloudFileInfo> restoredFileList) {
        FilesLogger.info("CloudOperate", "deal restore modified files reset file parent start: " + restoredFileList.size());
        if ("V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion())) {
            // Shared by every resetChildParent call; each call overwrites both keys it uses, so
            // nothing from an earlier file leaks into the next write.
            ContentValues values = new ContentValues();
            CloudFileInfo rootFolder = getRootFolder();
            HashMap<String, CloudFileInfo> missingList = new HashMap<>();
            // Local ids of parents already known to be missing. Siblings of a file seen earlier
            // skip the database lookup and go straight to reattachment.
            Set<Integer> set = new HashSet<>(restoredFileList.size());
            int forCount = 0;
            boolean needNotify = false;
            for (CloudFileInfo fileModel : restoredFileList) {
                ++forCount;
                // Once the first orphan has been found, observers are told again at every 500th
                // file and at the last file. Example: 1200 files with the first orphan at file 10
                // give notifications at files 10, 500, 1000 and 1200.
                if (needNotify && (forCount % 500 == 0 || forCount == restoredFileList.size())) {
                    FilesLogger.info("CloudOperate", "resetFileParent count: " + forCount);
                    CloudDiskObserverManager.getInstance().notifyCloudDiskChanged();
                }
                if (set.contains(fileModel.getFileParentLocalId())) {
                    resetChildParent(values, rootFolder, missingList, fileModel);
                    continue;
                }
                // A parent counts as missing when neither its cloud id nor its local id yields a
                // row through getFileInfoOrRoot.
                if (DatabaseUtil.getInstance().getFileInfoOrRoot(fileModel.getFileParent(),
                        fileModel.getFileParentLocalId()) == null) {
                    FilesLogger.info("CloudOperate", "resetFileParent found a file no parent");
                    // Record the parent folder.
                    set.add(fileModel.getFileParentLocalId());
                    resetChildParent(values, rootFolder, missingList, fileModel);
                    CloudDiskObserverManager.getInstance().notifyCloudDiskChanged();
                    needNotify = true;
                }
            }
            // Create the missing parent directories in the cloud.
            if (missingList.size() > 0) {
                FilesLogger.info("CloudOperate", "sync revert create directory start.");
                // Created once and shared by every creation below, so a folder visited while
                // creating one missing parent is treated as already visited for the next.
                ArrayList<String> recursionList = new ArrayList<>();
                Collection<CloudFileInfo> valueList = missingList.values();
                for (CloudFileInfo fileModel : valueList) {
                    // Recycled entries and null values are skipped, so only live rebuilt folders
                    // are created in the cloud.
                    if (fileModel == null || fileModel.isRecycled()) {
                        continue;
                    }
                    recursionList.add(String.valueOf(fileModel.getLocalId()));
                    try {
                        // A failure is logged and the loop goes on, so one parent that cannot be
                        // created does not stop the others; the affected files keep only their
                        // local parent id.
                        getInstance().checkAndCreateDirectory(fileModel, recursionList);
                    } catch (CloudException cexception) {
                        FilesLogger.error("CloudOperate", "deal create directory error:" + cexception.toString());
                    }
                }
                FilesLogger.info("CloudOperate", "sync revert create directory end.");
            }
        }
        FilesLogger.info("CloudOperate", "deal restore modified files reset file parent end: " + restoredFileList.size());
    }

    /**
     * Starts CloudDiskService with an explicit intent. A missing application context returns
     * quietly, and any exception from startService is logged instead of thrown.
     */
    public void startCloudDiskService() {
        try {
            FilesLogger.info("CloudOperate", "start all sync service");
            Context context = AppContext2.getContext();
            if (context == null) {
                return;
            }
            Intent serviceIntent = new Intent(context, CloudDiskService.class);
            context.startService(serviceIntent);
        } catch (Exception e) {
            FilesLogger.info("CloudOperate", "startCloudDiskService error: " + e.toString());
        }
    }

    /**
     * Posts a CreateDriveTask to the scheduler; the caller gets no result.
     */
    public void createTask() {
        CreateDriveTask createTask = new CreateDriveTask();
        TaskScheduler3.getInstance().post(createTask);
    }

    /**
     * Asks the drive for a task of type "v2Cut". When that is refused with 403/4031, it reads
     * dataVersion back from the about endpoint and stores it. If the stored version now counts as
     * new, it broadcasts that the migrate dialog should close. All failures are logged and
     * swallowed.
     */
    public static class CreateDriveTask extends FixedModeItem {
        @Override
        public void call() throws CloudException {
            DriveExpand expand = null;
            try {
                expand = DriveExpandBuilderManager.getInstance().getDriveExpand();
                if (expand == null) {
                    FilesLogger.error("CloudOperate", "drive expand is null");
                    return;
                }
                // Common headers are set before execute so this request carries the same headers
                // as the other drive calls.
                AbstractClientRequest request = expand.tasks().create(new TasksCreate().setType("v2Cut"));
                DriveUtil.setCommonHeaders(request.getHeaders());
                request.execute();
            } catch (IOException ex) {
                FilesLogger.error("CloudOperate", "CreateTask exception : " + ex.toString());
                // Only the 403/4031 refusal leads to the version refresh; every other IOException
                // ends with the log line above.
                if (CloudUtil.isErrorCodeMatchHttp(403, "4031", ex)) {
                    try {
                        Drive.About about = expand.about();
                        // Requests only the dataVersion, folderLevel and status fields. The
                        // response is read as About, and its dataVersion entry is turned into a
                        // String, so a missing entry becomes "null".
                        String dataVersion = String.valueOf(((About) new SyncDriveRequest(about.get()
                                .setFields("dataVersion,folderLevel,status"), true).execute()).get("dataVersion"));
                        AccountManager4.getInstance().setDataVersion(dataVersion);
                        // isNewDataVersion reads the version just stored, so the broadcast
                        // reflects the refreshed value.
                        if (AccountManager4.getInstance().isNewDataVersion()) {
                            Intent intent = new Intent();
                            intent.setAction("com.huawei.hidisk.action.CLOUD_DISMISS_MIGRATE_DIALOG");
                            LocalBroadcastHelper.getInstance(AppContext2.getContext()).sendBroadcast(intent);
                        }
                    } catch (Exception aboutEx) {
                        FilesLogger.error("CloudOperate", "get about exception : " + aboutEx.toString());
                    }
                }
            } catch (Exception ex) {
                FilesLogger.error("CloudOperate", "CreateTask exception : " + ex.toString());
            }
        }
    }

    /**
     * Returns false only for a null handler, in which case nothing runs. Otherwise MakeDirTask is
     * queued on the shared pool and true is returned before the folder exists. The outcome reaches
     * the handler later.
     */
    public boolean makeDirAsync(String parentId, int parentLocalId, String fileName, Handler handler) {
        if (handler == null) {
            return false;
        }
        executeInfoTask(new MakeDirTask(parentId, parentLocalId, fileName, handler));
        return true;
    }

    public AtomicBoolean getUpdateSyncRunning() {
        return updateSyncRunning;
    }

    public void notifyFileApp(String fileId) {
        NotifyFileAppTask notifyTask = new NotifyFileAppTask(fileId);
        TaskScheduler3.getInstance().schedule(notifyTask, true);
    }

    // Task executor
    public static synchronized Runnable executeInfoTask(Runnable task) {
        // Creating and submitting run under the class lock, so two callers cannot each build a
        // pool. Any exception, including a rejected submit, is logged, and the task is still
        // returned to the caller.
        try {
            if (executor == null || executor.isShutdown()) {
                // Core and maximum size are both 5, so at most five tasks run at once. The
                // LinkedBlockingQueue is unbounded, so extra tasks wait in order instead of being
                // rejected.
                int corePoolSize = 5;
                int maximumPoolSize = 5;
                long keepAliveTime = 10;
                TimeUnit unit = TimeUnit.SECONDS;
                executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                        new LinkedBlockingQueue<Runnable>());
            }
            executor.execute(task);
        } catch (Exception ex) {
            FilesLogger.error("CloudOperate", "executeInfoThread error: " + ex.toString());
        }
        return task;
    }

    /**
     * Scheduled by notifyFileApp; the file id it carries is passed as the reason text of
     * notifyFaRefresh.
     */
    public class NotifyFileAppTask extends FixedModeItem {

        public String fileId;

        public NotifyFileAppTask(String fileId) {
            this.fileId = fileId;
        }

        @Override
        public void call() {
            notifyFaRefresh(fileId);
        }

    }

    /**
     * Moves the whole quota query to the shared pool; queryCloudSpaceInfo reports to the handler,
     * which may be null.
     */
    public void queryCloudSpaceAsync(final Handler handler) {
        executeInfoTask(() -> queryCloudSpaceInfo(handler));
    }

    /**
     * Reads the recent-file provider row by row and keeps only the first three entries, logging
     * each kept name. Returns null when the content resolver is missing, and a possibly empty list
     * on any read error. The cursor is closed in finally on every path.
     */
    public ArrayList<CloudFileInfo> queryRecentCloudFiles() {
        Cursor cursor = null;
        ArrayList recentFileList = new ArrayList<>(10);
        try {
            ContentResolver cResolver = AppContext2.getContext().getContentResolver();
            if (cResolver == null) {
                FilesLogger.error("CloudOperate", "queryCloudFileInfo ContentResolver is null");
                return null;
            }
            Uri itemUri = Uri.parse("content://com.huawei.hidisk.provider.cloudDiskProvider/queryCloudRecentFile");
            cursor = cResolver.query(itemUri, null, null, null, null);
            // Reading goes on past the third row; later rows are read from the cursor but not
            // stored.
            while (null != cursor && cursor.moveToNext()) {
                CommonFileBean fileModel = DatabaseUtil.getInstance().readFileFromCursor(cursor);
                if (recentFileList.size() < 3) {
                    FilesLogger.debug("CloudOperate", "recent cloud file name: " + fileModel.getFileName());
                    recentFileList.add(fileModel);
                }
            }
        } catch (Exception ex) {
            FilesLogger.error("CloudOperate", "queryCloudRecentFile error: " + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recentFileList;
    }

    /**
     * Finds the visible cloud list and refreshes it in one of two hosts: the split FileManager
     * screen, matched by class name, or a CloudDiskActivity. MyNetDiskListFragment is refreshed
     * with refreshList(false) and CloudDiskFragment with refreshList(). Any other activity or
     * fragment is left alone.
     */
    public void refreshCloudDiskUi() {
        FilesLogger.info("CloudOperate", "refreshCloudDiskUI start.");
        Activity activity = ActivityCallbacks.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The split screen is matched by class name rather than by type, and this branch returns
        // before the end log.
        if ("com.huawei.hidisk.filemanager.FileManager".equals(activity.getClass().getName())) {
            FilesLogger.info("CloudOperate", "refresh split right fragment.");
            Fragment cFragment = CloudUiUtil.getCloudDiskFragment(activity);
            if (cFragment instanceof MyNetDiskListFragment) {
                ((MyNetDiskListFragment) cFragment).refreshList(false);
            } else if (cFragment instanceof CloudDiskFragment) {
                ((CloudDiskFragment) cFragment).refreshList();
            }
            return;
        }
        if (activity instanceof CloudDiskActivity) {
            FilesLogger.info("CloudOperate", "refresh cloud disk activity.");
            Fragment cFragment = ((CloudDiskActivity) activity).getCurrentFragment();
            if (cFragment instanceof MyNetDiskListFragment) {
                ((MyNetDiskListFragment) cFragment).refreshList(false);
            } else if (cFragment instanceof CloudDiskFragment) {
                ((CloudDiskFragment) cFragment).refreshList();
            }
        }
        FilesLogger.info("CloudOperate", "refreshCloudDiskUI end.");
    }

    /**
     * On the shared pool, always reports status 48. It also reports 37 when the folder at
     * currentPath/currentDepID has no children. Each status is sent to both ReportUtils-style
     * status reporting and UBAAnalyze.
     */
    public void updateCacheAndReport(final String currentPath, final int currentDepID) {
        executeInfoTask(() -> {
            AppUtils.reportStatus(48);
            UBAAnalyze.reportCount("PVF", String.valueOf(48), "1", "8");
            int countNum = DatabaseUtil.getInstance().countSubFile(currentPath, currentDepID);
            if (countNum == 0) {
                AppUtils.reportStatus(37);
                UBAAnalyze.reportCount("PVF", String.valueOf(37), "1", "8");
            }
        });
    }

    /**
     * Logs the step and lets ConflictChecker.checkLogin decide whether the sync may go on; that
     * check is what makes the callers below throw CloudException.
     */
    private void checkSyncTaskCmd(String cmd) throws CloudException {
        FilesLogger.info("CloudOperate", "sync task, cmd: " + cmd);
        ConflictChecker.checkLogin(cmd);
    }

    // Finds or creates the cloud directory of the given local directory, creating missing parents first.
    public String checkAndCreateDirectory(CloudFileInfo item, ArrayList<String> uplist) throws CloudException {
        // Returns the cloud id for a local folder, creating it and any missing ancestors. Example:
        // folder C whose parent B has no cloud id and sits under A, which has one. C's row has no
        // id and no cloud parent, so B is loaded, recorded in uplist, and found without an id. The
        // method recurses for B: B's parent A has an id, so B is created under A. C is then
        // created under B's new id. A local parent id of 0 means the drive root.
        checkSyncTaskCmd("checkAndCreateDirectory");
        FilesLogger.debug("CloudOperate", "checkAndCreateDirectory: " + item.getFileName());
        String fileId = null;
        String parentId = null;
        // The row is read again by local id rather than trusting item, because an earlier call in
        // the same run may already have given it a cloud id.
        CloudFileInfo dirModel = DatabaseUtil.getInstance().queryFileById(String.valueOf(item.getLocalId()), false);
        if (dirModel == null) {
            FilesLogger.error("CloudOperate", "getDirectory return null");
            throw new CloudException(6, "sync abort for getDirectory return null", "checkAndCreateDirectory");
        }
        // An existing cloud id means nothing to create; the id is returned without any network
        // call.
        fileId = dirModel.getFileId();
        if (!TextUtils.isEmpty(fileId)) {
            FilesLogger.info("CloudOperate", "file id exist");
            return fileId;
        }
        // A cloud parent id already on the row is used as is, without checking that the parent
        // exists. createDirectory resets it to the root when the drive rejects it.
        parentId = dirModel.getFileParent();
        if (!TextUtils.isEmpty(parentId)) {
            return createDirectory(dirModel, parentId);
        }
        if (dirModel.getFileParentLocalId() == 0) {
            parentId = AccountManager4.getInstance().getRootFileId();
            return createDirectory(dirModel, parentId);
        }
        // Get the parent directory information object.
        CloudFileInfo parentModel = DatabaseUtil.getInstance().queryFileById(String.valueOf(dirModel.getFileParentLocalId()), false);
        if (parentModel == null) {
            FilesLogger.error("CloudOperate", "getParent return null");
            return null;
        }
        // Anti-recursive parent id.
        if (uplist.contains(String.valueOf(parentModel.getLocalId()))) {
            // Returns null instead of throwing, so a parent cycle only skips this folder and does
            // not stop the whole creation run.
            FilesLogger.error("CloudOperate", "checkAndCreateDirectory, parent id in recursionList");
            return null;
        }
        // Remember the visited parent to stop recursion loops.
        uplist.add(String.valueOf(parentModel.getLocalId()));
        parentId = parentModel.getFileId();
        if (!TextUtils.isEmpty(parentId)) {
            return createDirectory(dirModel, parentId);
        }
        // If Parent ID not obtained recursive backtrace, depth traceability.
        parentId = checkAndCreateDirectory(parentModel, uplist);
        // A null parentId from the recursion makes createDirectory mark the folder as failed
        // (status 7) and return null.
        return createDirectory(dirModel, parentId);
    }

    // Call the interface to create cloud directory
    private String createDirectory(CloudFileInfo dir, String parentId) throws CloudException {
        // Login is checked again here because createDirectory is also reached from
        // resetRestoredFileParents without passing the check above.
        checkSyncTaskCmd("createDirectory");
        Drive drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
        if (drive == null) {
            FilesLogger.error("CloudOperate", "init driveExpand null");
            throw new CloudException(2, "init driveExpand null", "getDriveExpand");
        }
        // An empty parent id is not sent to the drive; observers get status 7 for the folder and
        // null is returned.
        if (TextUtils.isEmpty(parentId)) {
            FilesLogger.error("CloudOperate", "createDirectory fail because of parentId empty");
            CloudDiskObserverManager.getInstance().notifyFileStatus(dir, 7);
            return null;
        }
        // Folders without a modify time get the current UTC time in RFC 3339 form, which becomes
        // the editedTime of the created folder.
        if (TextUtils.isEmpty(dir.getModifyTime())) {
            dir.setModifyTime(new DateTime(new Date(), TimeZone.getTimeZone("UTC")).toStringRfc3339());
        }
        try {
            // An invalid session token stops creation with code 1102. That exception is rethrown
            // unchanged by the CloudException handler below.
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "createDirectory st invalid.", "checkStStatusBackground");
            }
            // The parent is set before the rename check so the name is compared within the folder
            // it will be created in.
            dir.setFileParent(parentId);
            // The folder name conflicts, which needs to be renamed.
            ConflictChecker.renameOnConflict(dir, null, true);

            // Every created folder carries the fixed app setting appProperties=property.
            Map<String, String> appProperties = new HashMap<String, String>();
            appProperties.put("appProperties", "property");

            // Folders are sent with size 0, hash strings "0" and the folder MIME type. They are
            // marked recycled only when the local row is both recycled and pending upload.
            File dirFile = new File();
            dirFile.setFileName(dir.getFileName())
                    .setAppSettings(appProperties)
                    .setSize(0L)
                    .setSha256("0")
                    .set("md5", "0")
                    .setEditedTime(new DateTime(dir.getModifyTime()))
                    .setMimeType("application/vnd.huawei-apps.folder")
                    .setRecycled(dir.isRecycled() && dir.isCloudPending());
            ArrayList<String> parentIds = new ArrayList<String>();
            parentIds.add(parentId);
            dirFile.setParentFolder(parentIds);

            // Extra fields go only to accounts on the new data version. batchOperTime is sent only
            // when it is exactly "1"; operateType is sent when it is not -1.
            String batchOperTime = dir.getBatchOperTime();
            if (AccountManager4.getInstance().isNewDataVersion()) {
                if ("1".equals(batchOperTime)) {
                    Map<String, Object> attributes = new HashMap<>();
                    attributes.put("batchOperTime", "1");
                    dirFile.put("attributes", attributes);
                }
                FilesLogger.debug("CloudOperate", "createDirectory dir.getOperationType() = " + dir.getOperationType());
                if (dir.getOperationType() != -1) {
                    Map<String, Object> attributes = new HashMap<String, Object>();
                    attributes.put("operateType", dir.getOperationType());
                    dirFile.put("operation", attributes);
                }
            }
            // The field list asks the drive to echo back id, name, parent, recycle state and
            // version data; the lines below copy what they need from it.
            Drive.Files.Create createDir = drive.files().create(dirFile)
                    .setFields("id,fileName,editedTime,recycledTime,createdTime,parentFolder,mimeType,recycled,directlyRecycled,onLineViewLink,smallThumbnailDownloadLink,version,contentVersion,size,sha256,md5,properties,attributes,operatedByMe,isRiskFile");
            createDir.getHeaders().set("x-hw-options", "implicitlyRecycle");
            // SyncDriveRequest runs the create and returns the created File; any failure is
            // handled by the two catch blocks below.
            File file = new SyncDriveRequest<>(createDir, true).execute();
            FilesLogger.debug("CloudOperate", "createDirectory result: " + file.toString());
            // The in-memory row becomes a clean, newly created folder with the cloud id, recycle
            // flags and final name from the response. The response name can differ from the one
            // sent, for instance when the drive renamed it.
            dir.setNewlyCreated(true);
            dir.setDirty(false);
            dir.refreshStatus();
            dir.setFileId(file.getId());
            dir.setDirectlyRecycled(file.getDirectlyRecycled() == null ? false : file.getDirectlyRecycled().booleanValue());
            dir.setRecycled(file.getRecycled() == null ? false : file.getRecycled().booleanValue());
            if (!TextUtils.isEmpty(file.getFileName())) {
                dir.setFileName(file.getFileName());
            }
            dir.setNameForSort(AppUtils.getSortName(dir.getFileName()));
            // The write is filtered on local id, opType 1, isDirectory 0 (the value this class
            // uses for folder rows), isDirty 0 and the local parent id. A row changed locally
            // while the request was in flight no longer matches and is left as it is.
            String[] args = new String[2];
            args[0] = String.valueOf(dir.getLocalId());
            args[1] = String.valueOf(dir.getFileParentLocalId());
            FilesLogger.info("CloudOperate", "searchSDK updateCloudFileInfo createDirectory");
            DatabaseUtil.getInstance().updateCloudFileInfo(dir,
                    "_id = ? and opType = 1 and isDirectory = 0 and isDirty = 0 and _fileParentId = ?", args);
            // Rows that point at this folder by local id are linked to the new cloud id.
            DatabaseUtil.getInstance().updateLocalIdByFileId(dir.getLocalId(), file.getId());
            CloudDiskObserverManager.getInstance().onDirectoryCreated(dir);
            CloudUiUtil.putName(dir);
            return file.getId();
        } catch (CloudException cexception) {
            FilesLogger.error("CloudOperate", "createDirectory cexception: " + cexception.toString());
            throw cexception;
        } catch (Exception ex) {
            FilesLogger.error("CloudOperate", "createDirectory exception: " + ex.toString());
            CloudDiskObserverManager.getInstance().notifyFileStatus(dir, 7);
            // Non-HTTP failures, such as I/O errors, become CloudException code 3 and stop the
            // caller. HTTP failures return null, so the caller moves on to the next folder.
            if (!(ex instanceof HttpResponseException)) {
                throw new CloudException(3, ex.toString(), "createDirectory");
            }
            // For 404/4041 or 400/4009 the stored parent is replaced by the root id in the
            // database. The next attempt then creates the folder at the root instead of failing on
            // the same parent.
            boolean hasReset = CloudUtil.isErrorCodeMatchHttp(404, "4041", ex)
                    || CloudUtil.isErrorCodeMatchHttp(400, "4009", ex);
            if (hasReset) {
                FilesLogger.warn("CloudOperate", "parentId is invalid, reset it");
                dir.setFileParent(AccountManager4.getInstance().getRootFileId());
                DatabaseUtil.getInstance().updateFile(dir);
            }
            return null;
        }
    }

    /**
     * Creates, in database order, every local folder row that has no cloud id, opType 1 and
     * isDirty 0. Each new cloud id is added to idList and recorded as a fully queried folder. The
     * returned count includes folders whose creation returned null; only skipped items are left
     * out.
     */
    public int dealCreatedDirectories(ArrayList<String> idList) throws CloudException {
        int successNum = 0;
        // isDirectory = 0 selects folder rows here, the same value createDirectory filters on.
        String selection = "isDirectory = 0 and (fileId is null or fileId = '') and opType = 1 and isDirty = 0";
        ArrayList<CloudFileInfo> dirList = DatabaseUtil.getInstance().queryFilesWithSelection(selection, null, false);
        for (CloudFileInfo dirItem : dirList) {
            // Folder has been reported and moved in recycle bin, which does not need to be reported again.
            if (dirItem == null || dirItem.isRecycled() && DatabaseUtil.getInstance().isDbBusy()) {
                continue;
            }
            // Each folder starts its own visited list, seeded with its local id, so a cycle back
            // to itself stops the ancestor walk.
            ArrayList<String> recursionList = new ArrayList<>();
            recursionList.add(String.valueOf(dirItem.getLocalId()));
            // A CloudException, such as a failed login check or a token problem, ends the whole
            // loop and reaches the caller.
            String dirId = checkAndCreateDirectory(dirItem, recursionList);
            if (!TextUtils.isEmpty(dirId)) {
                idList.add(dirId);
                insertEmptyQueryTask(dirId);
            }
            successNum++;
        }
        FilesLogger.info("CloudOperate", "dealCreatedDirectories successCount: " + successNum);
        return successNum;
    }

    // Directly insert a query the task.
    private void insertEmptyQueryTask(String dirId) {
        // Only non-empty ids are recorded, and nothing is written while a sync is running.
        if (TextUtils.isEmpty(dirId)) {
            return;
        }
        if (CloudDiskSyncManager.getInstance().isSyncing()) {
            return;
        }
        // An empty next cursor plus the complete flag records the new folder as fully listed,
        // which is right for a folder that was just created empty.
        CloudQueryTaskInfo taskInfo = new CloudQueryTaskInfo();
        taskInfo.setFolderId(dirId);
        taskInfo.setNextCursor("");
        taskInfo.setIsQueryComplete(true);
        DatabaseUtil.getInstance().insertCloudQueryTask(taskInfo);
    }

    /**
     * Selects folder rows with a cloud id, opType 2, isDirty 0 and isRecycled = 1, oldest modify
     * time first. It keeps those carrying flag bit 16 (the bit RestoreDirCallback clears) and
     * reattaches orphans. It then pushes them with operation type 6, updating parent folders
     * first.
     */
    public int dealRestoredModifiedDirectories(AtomicBoolean cancelIndicar) throws CloudException {
        String selection = "isDirectory = 0 and fileId is not null and fileId != '' and opType = 2 and isDirty = 0 and isRecycled = 1";
        ArrayList<CloudFileInfo> dirList = DatabaseUtil.getInstance().queryCloudFileInfo(selection, null, "modifyTime asc", false, false);
        // filterByFlag is applied after the query, so the database returns every matching modified
        // folder and the flag filter runs in memory.
        ArrayList<CloudFileInfo> restoredDirList = DatabaseUtil.getInstance().filterByFlag(dirList, 16);
        if (restoredDirList.size() > 0) {
            resetRestoredFileParents(restoredDirList);
        }
        FilesLogger.info("CloudOperate", "dealRestoredModifiedDirectories restoredDirList: " + restoredDirList.size());
        int[] successNum = new int[1];
        successNum[0] = 0;
        UpdateCallback updateCallback = new RestoreDirCallback(successNum);
        // needUpdateParent is true, so each folder's modified ancestors are pushed before the
        // folder itself (see updateParentDir).
        updateModifiedDirectories(restoredDirList, true, cancelIndicar, updateCallback, 6);
        return successNum[0];
    }

    /**
     * Same row filter as the other folder phases, with no recycle condition. Keeps folders
     * carrying flag bit 2, the bit RenameDirCallback clears, and pushes only their names with
     * operation type 8.
     */
    public int dealRenamedModifiedDirectories(AtomicBoolean cancelIndicar) throws CloudException {
        String selection = "isDirectory = 0 and fileId is not null and fileId != '' and opType = 2 and isDirty = 0";

        ArrayList<CloudFileInfo> dirList = DatabaseUtil.getInstance().queryCloudFileInfo(selection, null, "modifyTime asc", false, false);
        // Without a recycle condition in the query, renamed folders in either recycle state are
        // included.
        ArrayList<CloudFileInfo> renamedDirList = DatabaseUtil.getInstance().filterByFlag(dirList, 2);
        FilesLogger.info("CloudOperate", "dealRenamedModifiedDirectories renamedDirList: " + renamedDirList.size());
        int[] successNum = new int[1];
        successNum[0] = 0;
        UpdateCallback updateCallback = new RenameDirCallback(successNum);
        updateModifiedDirectories(renamedDirList, true, cancelIndicar, updateCallback, 8);
        return successNum[0];
    }

    /**
     * Keeps modified folders carrying flag bit 4, the bit MovedDirCallback clears, and pushes
     * their new parent with operation type 7. When needAllSync is set and there is anything to
     * move, the whole sync is restarted instead.
     */
    public int dealMovedModifiedDirectories(AtomicBoolean cancelIndicar, boolean needAllSync) throws CloudException {
        int successNum = 0;
        String selection = "isDirectory = 0 and fileId is not null and fileId != '' and opType = 2 and isDirty = 0";
        ArrayList<CloudFileInfo> dirList = DatabaseUtil.getInstance().queryCloudFileInfo(selection, null, "modifyTime asc", false, false);
        ArrayList<CloudFileInfo> movedDirList = DatabaseUtil.getInstance().filterByFlag(dirList, 4);
        FilesLogger.info("CloudOperate", "dealMovedModifiedDirectories movedDirList: " + movedDirList.size());
        // restartSync is called only when there is at least one moved folder, so an empty phase
        // never forces a restart.
        if (!AppUtils.isCollectionEmpty(movedDirList) && needAllSync) {
            // restartSync does not return normally
            ConflictChecker.restartSync();
            throw null;
        }
        int[] movedDirSuccessNum = new int[1];
        movedDirSuccessNum[0] = 0;
        UpdateCallback movedDirCallback = new MovedDirCallback(movedDirSuccessNum);
        // MovedDirCallback also sets the base cursor from startCursor, which is why
        // dealModifiedDirectories fixes the cursor before this call.
        updateModifiedDirectories(movedDirList, true, cancelIndicar, movedDirCallback, 7);
        successNum += movedDirSuccessNum[0];
        return successNum;
    }

    /**
     * Handles folders carrying flag bit 16 in rows filtered with isRecycled = 0. Folders that
     * collide with cloud changes the caller already saw (idSetInDB, recycleList) are held for a
     * user choice. The rest are pushed with operation type 5 and without updating parents. Both
     * stored soft-delete strategies of type 2 are cleared afterwards, so a choice applies only to
     * this run.
     */
    public int dealRecycledModifiedDirectories(AtomicBoolean cancelIndicar, boolean needAllSync,
                                               HashSet<String> idSetInDB, HashMap<String, CloudFileInfo> recycleList)
            throws CloudException {
        String selection = "isDirectory = 0 and fileId is not null and fileId != '' and opType = 2 and isDirty = 0 and isRecycled = 0";
        ArrayList<CloudFileInfo> dirList = DatabaseUtil.getInstance().queryCloudFileInfo(selection, null, "modifyTime asc", false, false);
        ArrayList<CloudFileInfo> recycledDirList = DatabaseUtil.getInstance().filterByFlag(dirList, 16);
        FilesLogger.info("CloudOperate", "dealRecycledModifiedDirectories recycledDirList: " + recycledDirList.size());
        if (!AppUtils.isCollectionEmpty(recycledDirList) && needAllSync) {
            // restartSync does not return normally
            ConflictChecker.restartSync();
            throw null;
        }

        // The soft delete check process is added.
        ArrayList<CloudFileInfo> finishedDirList = filterConflictingDirs(idSetInDB, recycleList, recycledDirList);

        int[] successNum = new int[1];
        successNum[0] = 0;
        UpdateCallback updateCallback = new RecycledDirCallback(successNum);
        // needUpdateParent is false here, unlike the other phases, so ancestors are not pushed
        // first for recycled folders.
        updateModifiedDirectories(finishedDirList, false, cancelIndicar, updateCallback, 5);
        // Cleared even when nothing was pushed, so strategies chosen in this run never carry over
        // to the next one.
        ConflictStrategyManager.getInstance().clearSoftDeleteByType(2);
        ConflictStrategyManager.getInstance().clearDefaultStrategyByType(2);

        return successNum[0];
    }

    /**
     * Decides which recycled folders may be pushed. Without recycleList or idSetInDB, every folder
     * passes. Otherwise, folders whose cloud id is in the parent set built from idSetInDB are
     * classified. Conflicting ones are resolved by stored or newly asked strategies, and those
     * whose strategy keeps the cloud version are fetched into local rows instead of being pushed.
     */
    private ArrayList<CloudFileInfo> filterConflictingDirs(HashSet<String> idSetInDB, HashMap<String, CloudFileInfo> recycleList,
                                                           ArrayList<CloudFileInfo> recycledList) throws CloudException {
        ArrayList<CloudFileInfo> largeConflictList = new ArrayList<>();
        ArrayList<CloudFileInfo> finishedDirList = new ArrayList<>();
        HashSet<String> parentSet = new HashSet<>();
        ArrayList<CloudFileInfo> softDeleteConfListDir = new ArrayList<>();
        HashMap<String, List<String>> parentMap = new HashMap<>();
        if (recycleList != null && idSetInDB != null) {
            // An empty idSetInDB leaves the parent set empty, so every folder goes straight to the
            // finished list. parentMap is filled by collectParentSet and read by classifyDirChange
            // as parent id to child ids.
            parentSet = idSetInDB.isEmpty() ? parentSet : ConflictChecker.collectParentSet(idSetInDB, parentMap);
            for (CloudFileInfo item : recycledList) {
                if (item == null) {
                    continue;
                }
                if (parentSet.contains(item.getFileId())) {
                    classifyDirChange(recycleList, finishedDirList, largeConflictList, parentMap, item);
                } else {
                    finishedDirList.add(item);
                }
            }
            boolean isShow = false;
            // isShow records whether any row was changed from the cloud or any conflict was
            // handled, so the list is redrawn only then.
            if (largeConflictList.size() > 0) {
                resolveRecycleConflicts(largeConflictList, finishedDirList, softDeleteConfListDir);
                isShow = true;
            }
            // batchGetCloudFileModel with type 2 sends folders to BatchRevertDirCallback, which
            // handles them per folder; the returned list is not used here.
            if (softDeleteConfListDir.size() > 0) {
                batchGetCloudFileModel(softDeleteConfListDir, 2);
                softDeleteConfListDir.clear();
                isShow = true;
            }
            if (isShow) {
                refreshCloudDiskUi();
            }
        } else {
            // Without conflict data every recycled folder is pushed as it is.
            finishedDirList.addAll(recycledList);
        }
        return finishedDirList;
    }

    /**
     * A folder with its own entry in recycleList is judged by that entry. Otherwise it is in
     * conflict only if one of its children (from parentMap) has an entry that differs from the
     * cloud. Children without an entry, or a folder with no child list at all, do not make a
     * conflict.
     */
    private void classifyDirChange(HashMap<String, CloudFileInfo> recycleList, ArrayList<CloudFileInfo> finishedDirList,
                                   ArrayList<CloudFileInfo> largeConflictList, HashMap<String, List<String>> parentMap,
                                   CloudFileInfo item) {
        CloudFileInfo localFile = recycleList.get(item.getFileId());
        if (localFile != null) {
            classifyDirBySoftDelete(largeConflictList, finishedDirList, item, localFile);
        } else {
            List<String> children = parentMap.get(item.getFileId());
            boolean isChildConflict = false;
            if (!AppUtils.isCollectionEmpty(children)) {
                for (String childId : children) {
                    CloudFileInfo model = recycleList.get(childId);
                    if (model != null && !model.isSameAsCloud()) {
                        isChildConflict = true;
                        break;
                    }
                }
            }
            if (isChildConflict) {
                FilesLogger.debug("CloudOperate", "soft delete dir is conflicting.");
                largeConflictList.add(item);
            } else {
                FilesLogger.debug("CloudOperate", "cloud file and local file attribute is same.");
                finishedDirList.add(item);
            }
        }
    }

    /**
     * A local entry that is itself recycled takes the pushed item's local fields and is saved. The
     * item is then added to neither list, so it is not pushed. An entry equal to the cloud lets
     * the push go on; any other entry is a conflict.
     */
    private void classifyDirBySoftDelete(ArrayList<CloudFileInfo> largeConflictList, ArrayList<CloudFileInfo> finishedDirList,
                                         CloudFileInfo item, CloudFileInfo localFile) {
        if (localFile.isRecycled()) {
            copyLocalFields(localFile, item);
            DatabaseUtil.getInstance().updateFile(localFile);
        } else if (localFile.isSameAsCloud()) {
            FilesLogger.debug("CloudOperate", "cloud dir and local dir attribute is same.");
            finishedDirList.add(item);
        } else {
            FilesLogger.debug("CloudOperate", "cloud dir and local dir is conflicting.");
            largeConflictList.add(item);
        }
    }

    /**
     * Copies local-only state (local id, counts, dirty and new flags, opType, cache, hash and
     * paths) from source onto target. It sets the local parent id to -1, the value this class
     * writes when the local parent has not been looked up.
     */
    private void copyLocalFields(CloudFileInfo target, CloudFileInfo source) {
        target.setLocalId(source.getLocalId());
        target.setFileParentLocalId(-1);
        target.setDirCount(source.getDirCount());
        target.setFileCount(source.getFileCount());
        target.setDirty(source.isDirty());
        target.setNewlyCreated(source.isNewlyCreated());
        target.setOpType(source.getOpType());
        target.setCachePath(source.getCachePath());
        target.setSha256Cache(source.getSha256Cache());
        target.setLocalFilePath(source.getLocalFilePath());
        target.setThumbnailPath(source.getThumbnailPath());
    }

    /**
     * First applies any strategy already stored for each folder. The rest are asked of the user:
     * one latch per round, shown as a dialog on the net-disk list or otherwise as a notification.
     * After each answer the rounds repeat until the list is empty. Strategies 1 and 2 empty the
     * list in one round; 4 and 5 take only the first folder.
     */
    private void resolveRecycleConflicts(ArrayList<CloudFileInfo> largeConflictList, ArrayList<CloudFileInfo> finishedDirList,
                                         ArrayList<CloudFileInfo> softDeleteConfListDir) throws CloudException {
        ArrayList<CloudFileInfo> remainRecycleConflictList = new ArrayList<CloudFileInfo>();
        // A stored strategy lets a folder be settled without asking; getSoftDeleteStrategy returns
        // null when none is stored for that id.
        for (CloudFileInfo item : largeConflictList) {
            Integer softDeleteStrategy = ConflictStrategyManager.getInstance().getSoftDeleteStrategy(item.getFileId());
            if (softDeleteStrategy == null) {
                remainRecycleConflictList.add(item);
                continue;
            }
            classifyBySoftDeleteStrategy(finishedDirList, softDeleteConfListDir, softDeleteStrategy, item);
        }
        if (remainRecycleConflictList.isEmpty()) {
            FilesLogger.info("CloudOperate", "remainRecycleConflictList is empty.");
            return;
        }
        FilesLogger.info("CloudOperate", "begin set new DefaultStrategy.");
        // Each round clears the previous default strategy before waiting, so a value left over
        // from an earlier round is never applied.
        while (remainRecycleConflictList.size() > 0) {
            ConflictStrategyManager.getInstance().clearDefaultStrategyByType(2);
            // Block counting.
            CountDownLatch latch = ConflictStrategyManager.getInstance().getLatchByType(2);
            // A latch still counting at this point only produces a warning; it is replaced by a
            // new latch below.
            if (latch != null && latch.getCount() > 0) {
                FilesLogger.warn("CloudOperate", "last dir soft delete count down invalid");
            }
            // The new latch is created before the dialog or notification is shown, so a quick
            // answer cannot count down a latch the thread is not waiting on.
            latch = ConflictStrategyManager.getInstance().initCountDownLatchByType(2);
            ConflictStrategyManager.getInstance().setCurrentConflictType(2);
            ConflictManager.getInstance().reset();
            ConflictManager.getInstance().setConflictList(remainRecycleConflictList);
            String message = EventCodeMapper.getEventCode("09004");
            LinkedHashMap<String, String> infoMap = new LinkedHashMap<String, String>();
            infoMap.put("size", String.valueOf(remainRecycleConflictList.size()));
            // The report text differs between the two paths so the dialog and notification cases
            // can be told apart in reports.
            if (ConflictChecker.isNetDiskFragment(fragment)) {
                ReportUtils.report(200, "checkDirSoftDeleteByStrategy dialog", message,
                        "cloudDiskSyncConflict", infoMap);
                CloudDiskObserverManager.getInstance().notifyConflictType(2);
            } else {
                ReportUtils.report(200, "checkDirSoftDeleteByStrategy notification", message,
                        "cloudDiskSyncConflict", infoMap);
                ConflictNotificationManager.getInstance().showConflict(remainRecycleConflictList, 2);
            }
            // The current thread waits until a strategy is chosen.
            try {
                // Blocks this sync thread until the chosen strategy is set and the latch counted
                // down elsewhere. An interrupt clears the conflict type, lists and notification
                // and ends the sync with code 3.
                latch.await();
            } catch (Exception ex) {
                FilesLogger.error("CloudOperate", "notify dir soft delete conflict await " + ex.toString());
                ConflictStrategyManager.getInstance().setCurrentConflictType(0);
                ConflictManager.getInstance().reset();
                ConflictManager.getInstance().clearConflicts();
                ConflictNotificationManager.getInstance().clearConflict(1010105);
                throw new CloudException(3, ex.toString(), "notify dir soft delete conflict await");
            }
            // A logout while waiting ends the sync with code 1 instead of applying the answer.
            if (!CloudSyncState.isLoggedIn()) {
                FilesLogger.error("CloudOperate", "cloud drive not login");
                throw new CloudException(1, "cloud drive not login", "checkDirSoftDeleteByStrategy");
            }
            // The chosen value is recorded per folder id first, then acted on; a null here would
            // fail at strategy.intValue() in applyConflictStrategy.
            Integer strategy = ConflictStrategyManager.getInstance().getDefaultStrategyByType(2);
            infoMap.put("dirSoftDeleteStrategy", String.valueOf(strategy));
            ReportUtils.report(200, "checkDirSoftDeleteByStrategy strategy", message,
                    "cloudDiskSyncConflict", infoMap);
            // applyConflictStrategy stores the choice per folder for later runs;
            // applyDirSoftDeleteStrategy moves folders out of the waiting list, which is what ends
            // the loop.
            applyConflictStrategy(remainRecycleConflictList, strategy);
            applyDirSoftDeleteStrategy(remainRecycleConflictList, finishedDirList, softDeleteConfListDir, strategy);
        }
        ConflictManager.getInstance().reset();
    }

    /**
     * Strategy 1 fetches every waiting folder from the cloud (type 2), and strategy 2 pushes them
     * all. Strategy 4 fetches only the first folder and strategy 5 pushes only the first. Example:
     * with three folders and answer 4, one is fetched and two are asked about again. Any other
     * value leaves the list unchanged, so the caller asks again.
     */
    private void applyDirSoftDeleteStrategy(ArrayList<CloudFileInfo> fileList, ArrayList<CloudFileInfo> finishedDirList,
                                            ArrayList<CloudFileInfo> softDeleteConfListDir, Integer strategy)
            throws CloudException {
        if (strategy.intValue() == 1) {
            batchGetCloudFileModel(fileList, 2);
            fileList.clear();
        } else if (strategy.intValue() == 2) {
            finishedDirList.addAll(fileList);
            fileList.clear();
        } else if (strategy.intValue() == 4) {
            CloudFileInfo softDeleteListDir = fileList.get(0);
            softDeleteConfListDir.add(softDeleteListDir);
            fileList.remove(softDeleteListDir);
        } else if (strategy.intValue() == 5) {
            CloudFileInfo finishedDir = fileList.get(0);
            finishedDirList.add(finishedDir);
            fileList.remove(finishedDir);
        }
    }

    /**
     * Stored strategies 1 and 4 send the folder to the cloud-fetch list, and 2 and 5 to the push
     * list. Any other stored value only logs a warning, and the folder is then neither pushed nor
     * fetched.
     */
    private void classifyBySoftDeleteStrategy(ArrayList<CloudFileInfo> finishedDirList,
                                              ArrayList<CloudFileInfo> softDeleteConfListDir, Integer softDeleteStrategy,
                                              CloudFileInfo item) {
        if (softDeleteStrategy.intValue() == 1 || softDeleteStrategy.intValue() == 4) {
            softDeleteConfListDir.add(item);
        } else if (softDeleteStrategy.intValue() == 2 || softDeleteStrategy.intValue() == 5) {
            finishedDirList.add(item);
        } else {
            FilesLogger.warn("CloudOperate", "softDeleteStrategy type is error:" + softDeleteStrategy);
        }
    }

    /**
     * Routes one failed item of a batched file update, testing in order: 409/4090 conflict,
     * 403/4949 recycle refusal, 412/4121 stale record, name conflict, and 404/4041 or 400/4009
     * parent errors. Each branch either fills a conflict list for the caller, rewrites the local
     * row, or retries once. Unhandled errors mark the file failed (status 7).
     */
    public void dealBatchModifiedFileAttr(JsonError error, CloudFileInfo fileModel, String fileName,
                                           List<CloudFileInfo> conflictFileList, List<CloudFileInfo> conflictRecycledList,
                                           ArrayList<CloudFileInfo> conflictParentList) {
        try {
            // A 409/4090 only adds recycled files with the delete-conflict bit to
            // conflictFileList; other files are just logged.
            if (isConflictError409(error)) {
                checkForbiddenDirOrFile(fileModel, conflictFileList);
            } else if (isForbidden4949Json(error)) {
                checkForbiddenInRecycle(fileModel, conflictRecycledList);
            } else if (resetFileModelByErrorCode(error.toString(), fileModel)) {
                FilesLogger.info("CloudOperate", "reset fileModel success");
            } else if (ConflictChecker.isConflictError(error)) {
                fileModel.setFileName(fileName);
                renameOnLocalConflict(fileModel);
                FilesLogger.info("CloudOperate", "rename success, retry");
                if (doUpdateForFileAttr(fileModel) != 0) {
                    CloudDiskObserverManager.getInstance().notifyFileStatus(fileModel, 7);
                }
            } else if (resetParentOnJsonError(error, fileModel, conflictParentList, conflictRecycledList)) {
                FilesLogger.info("CloudOperate", "reset parentId success, retry");
            } else {
                FilesLogger.error("CloudOperate", "dealBatchModifiedFilesAttr fail");
                CloudUtil.handleMigratedSync(error.toString(), true);
                CloudDiskObserverManager.getInstance().notifyFileStatus(fileModel, 7);
            }
        } catch (CloudException cexception) {
            FilesLogger.error("CloudOperate", "dealBatchModifiedFilesAttr fail exception");
            CloudUtil.handleMigratedSync(error.toString(), true);
            if (cexception.getCode() != 431 && cexception.getCode() != 1102 && cexception.getCode() != 1102) {
                CloudDiskObserverManager.getInstance().notifyFileStatus(fileModel, 7);
            } else {
                CloudDiskObserverManager.getInstance().notifyFileStatus(fileModel, 7);
            }
        }
    }

    /**
     * Posts a task that loads every appeal page and sends message 21 with the list, or 22 on
     * failure. Codes 1102 and 431 suppress the message entirely. A null handler means the result
     * is only logged.
     */
    public void queryAppealInfo(final String fileIds, final String queryContext, final Handler handler) {
        FilesLogger.info("CloudOperate", "queryAppealInfo");
        TaskScheduler3.getInstance().post(new FixedModeItem() {
            @Override
            public void call() {
                Message message = Message.obtain();
                boolean isMigrating = false;
                try {
                    message.obj = queryAppealInfoList(fileIds, queryContext);
                    FilesLogger.debug("CloudOperate", "queryAppealInfo  =" + String.valueOf(message.obj));
                    message.what = 21;
                } catch (IOException ex) {
                    FilesLogger.error("CloudOperate", "queryAppealInfo IOException: " + ex.toString());
                    message.what = 22;
                } catch (CloudException cex) {
                    // These two codes come from the token or migration paths, so the UI gets no
                    // failure message for them.
                    if (cex.getCode() == 1102 || cex.getCode() == 431) {
                        isMigrating = true;
                    }
                    FilesLogger.error("CloudOperate", "queryAppealInfo CException: " + cex.toString());
                    message.what = 22;
                } finally {
                    if (!isMigrating && handler != null) {
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Builds a one-record appeal for a single file and posts it. An empty file id or reason
     * returns quietly with no handler message. The created time is UTC with milliseconds and a
     * literal Z suffix, and the user id comes from AccountManager2.
     */
    public void createFileAppealInfo(final String fileId, final int scene, final String reason, Handler handler) {
        FilesLogger.info("CloudOperate", "createFileAppealInfo");
        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(reason)) {
            FilesLogger.info("CloudOperate", "createFileAppealInfo the param is empty");
            return;
        }
        RecordList recordList = new RecordList();
        recordList.setFileId(fileId);
        recordList.setScene(scene);
        recordList.setReason(reason);
        FileAppealRequest request = new FileAppealRequest();
        // The pattern writes a literal 'Z', so the time zone must be set to UTC, as the next line
        // does, for the suffix to be true.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        request.setCreatedTime(dateFormat.format(new Date()));
        request.setUserId(AccountManager2.getInstance().getUserId());
        ArrayList<RecordList> recordLists = new ArrayList<>();
        recordLists.add(recordList);
        request.setRecordList(recordLists);
        CreateFileAppealTask task = new CreateFileAppealTask(request, handler);
        TaskScheduler3.getInstance().post(task);
    }

    /**
     * Requires both type and reason; otherwise it returns before any task is posted, and the
     * handler hears nothing.
     */
    public void createAccountAppealInfo(final String type, final String reason, Handler handler) {
        FilesLogger.info("CloudOperate", "createAccountAppealInfo");
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(reason)) {
            FilesLogger.info("CloudOperate", "createAccountAppealInfo the param is empty");
            return;
        }
        AccountAppealRequest request = new AccountAppealRequest();
        request.setReason(reason);
        request.setType(type);
        CreateAccountAppealTask task = new CreateAccountAppealTask(request, handler);
        TaskScheduler3.getInstance().post(task);
    }

    /**
     * Skips empty and protected paths. Only a regular file that exists is deleted; a failed delete
     * is logged, not thrown.
     */
    private void deleteLocalFile(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        if (HiDiskCommonUtil.isProtectedPath(localPath)) {
            return;
        }
        java.io.File localFile = FileUtils.getFile(localPath);
        if (localFile.isFile() && localFile.exists() && !localFile.delete()) {
            FilesLogger.error("CloudOperate", "deleteFile fail");
        }
    }

    /**
     * Reports and returns for a null model. When the model lacks a cloud id, it is resolved
     * through the short link stored as its file path. If that yields nothing, it reports a failure
     * and returns without a handler message. Otherwise OnlineViewTask is posted with the shared
     * report map.
     */
    public void queryOnlineViewLink(CloudFileInfo fileModel, Handler handler, CloudOperateCallback callback, boolean fromShare) {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<String, String>();
        reportMap.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        if (fileModel == null) {
            FilesLogger.info("CloudOperate", "edit doc dealOnlineViewLink the fileModel is empty");
            reportMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
            ReportUtils.report(2, "fileModel is null", EventCodeMapper.getEventCode("09005"), "queryOnLineViewLink", reportMap);
            return;
        }
        reportMap.put("fileName", fileModel.getFileName());
        // getFileIdByShortLink runs on the calling thread; both its failure types are logged and
        // handled by the empty-id check that follows.
        if (TextUtils.isEmpty(fileModel.getFileId())) {
            try {
                fileModel.setFileId(CloudDriveRequests.getInstance().getFileIdByShortLink(fileModel.getFilePath()));
            } catch (CloudException ex) {
                FilesLogger.error("CloudOperate", "edit doc dealOnlineViewLink get fileId error: " + ex.toString());
            } catch (IOException ex) {
                FilesLogger.error("CloudOperate", "edit doc dealOnlineViewLink get fileId io error: " + ex.toString());
            }
            if (TextUtils.isEmpty(fileModel.getFileId())) {
                reportMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                ReportUtils.report(2, "fileModel's file id is empty", EventCodeMapper.getEventCode("09005"), "queryOnLineViewLink", reportMap);
                FilesLogger.info("CloudOperate", "edit doc dealOnlineViewLink the fileId is empty");
                return;
            }
        }
        // reportMap already holds startTime and fileName; the task adds its own timings and
        // reports once at the end.
        OnlineViewTask onlineViewTask = new OnlineViewTask(fileModel, fileModel.getFileId(), handler, callback, reportMap, fromShare);
        TaskScheduler3.getInstance().post(onlineViewTask);
    }

    /**
     * Posts QueryFileInfoTask, which refreshes the local row by localId from the cloud. An empty
     * id is only logged.
     */
    public void updateFileInfo(String fileId, int localId) {
        if (TextUtils.isEmpty(fileId)) {
            FilesLogger.info("CloudOperate", "edit doc updateFileInfo the fileId is empty");
            return;
        }
        CloudOperate.QueryFileInfoTask queryFileInfoTask = new CloudOperate.QueryFileInfoTask(fileId, localId);
        TaskScheduler3.getInstance().post(queryFileInfoTask);
    }

    /**
     * Requests the quota summary and details, stores the drive's used space, then saves total,
     * used, free and upload-limit values. The values go to SizeLimitConfig and the "init_client"
     * preferences. Message 1012 signals success. A CloudException sends 505 with arg1 1012 and the
     * error text. Every early return sends no message.
     */
    public void queryCloudSpaceInfo(Handler handler) {
        try {
            String[] fields = {"quota.summary", "quota.details"};
            QuotaRequest quotaRequest = new QuotaRequest(ServiceHandle.CLOUDDRIVE, null);
            String quotaResponse = quotaRequest.getQuotaInfo(fields);
            // Gson returns null for an empty or null response body, which ends the method without
            // a message.
            QuotaInfoRsp rsp = new Gson().fromJson(quotaResponse, QuotaInfoRsp.class);
            if (rsp == null) {
                return;
            }
            FullQuotaInfo fullQuotaInfo = rsp.getRetBody();
            if (null == fullQuotaInfo) {
                FilesLogger.error("CloudOperate", "getCloudSpaceInfo fullQuotaInfo is null");
                return;
            }
            List<UsedSpaceInfo> usedInfos = fullQuotaInfo.getUsedInfos();
            if (usedInfos == null || usedInfos.isEmpty()) {
                return;
            }
            for (UsedSpaceInfo usedInfo : usedInfos) {
                // A null entry ends the whole method, even if a "drive" entry comes later, and
                // nothing is saved.
                if (usedInfo == null) {
                    return;
                }
                if ("drive".equals(usedInfo.getKey())) {
                    String quotaDetailType = fullQuotaInfo.getRetType();
                    if (TextUtils.isEmpty(quotaDetailType)) {
                        FilesLogger.error("CloudOperate", "getCloudSpaceInfo quotaDetailType is null");
                        return;
                    }
                    // "val" means the used size is in the response itself. "url" means a second
                    // request to that address (queryUsedQuota), which stores -1 if that request
                    // fails. Any other type leaves the drive value unchanged.
                    if (quotaDetailType.equals("val")) {
                        SizeLimitConfig.setDriveUsed(usedInfo.getUsed());
                        FilesLogger.debug("CloudOperate", "cloud disk used space val : " + usedInfo.getUsed());
                    } else if (quotaDetailType.equals("url")) {
                        long drive = queryUsedQuota(usedInfo.getUrl());
                        SizeLimitConfig.setDriveUsed(drive);
                        FilesLogger.debug("CloudOperate", "cloud disk used space url : " + drive);
                    }
                    break;
                }
            }
            // Runs whether or not a "drive" entry was found, so total and free space are refreshed
            // either way.
            saveQuotaInfo(fullQuotaInfo);
            SharedPreferences spref = PrefsUtil.getPreferences(AppContext2.getContext(), "init_client");
            if (null == spref) {
                FilesLogger.error("CloudOperate", "putCloudSpaceToSP mSharedPreferences null");
                return;
            }
            SharedPreferences.Editor spe;
            spe = spref.edit();
            spe.putLong("spacecapacity", SizeLimitConfig.getSpaceCapacity());
            spe.putLong("usedspacecapacity", SizeLimitConfig.getUsedSpace());
            spe.putLong("freespacecapacity", SizeLimitConfig.getFreeSpace());
            spe.putLong("fileuploadsize", SizeLimitConfig.getFileUploadSize());
            spe.putLong("module_cloud_disk_used", SizeLimitConfig.getModuleUsed());
            // commit writes synchronously on this worker thread before the handler is told.
            spe.commit();
            if (null != handler) {
                handler.sendEmptyMessage(1012);
            }
        } catch (CloudException ce) {
            FilesLogger.error("CloudOperate", "getCloudSpaceInfo error: " + ce.toString());
            if (null != handler) {
                handler.sendMessage(handler.obtainMessage(505, 1012, 0, ce.toString()));
            }
        }
    }

    /**
     * Copies total, used and upload limit into SizeLimitConfig and derives free space. Example:
     * total 100 and used 120 give remain -20, stored as 0. Missing quota objects leave the earlier
     * values unchanged.
     */
    private void saveQuotaInfo(FullQuotaInfo fullQuotaInfo) {
        QuotaInfo quotaInfo = fullQuotaInfo.getQuotaInfo();
        if (quotaInfo != null) {
            QuotaSpaceInfo quotaSpaceInfo = quotaInfo.getQuotaSpaceInfo();
            if (quotaSpaceInfo != null) {
                long used = quotaSpaceInfo.getUsed();
                long total = quotaSpaceInfo.getTotal();
                long fileUploadSize = quotaInfo.getFileUploadSize();
                SizeLimitConfig.setSpaceCapacity(total);
                SizeLimitConfig.setUsedSpace(used);
                long remain = total - used;
                if (remain < 0) {
                    remain = 0;
                }
                SizeLimitConfig.setFreeSpace(remain);
                SizeLimitConfig.setFileUploadSize(fileUploadSize);
            }
        }
    }

    /**
     * Opens the online editor activity for a cloud file. A null file, a null activity or an empty
     * link is reported as failure 2, and nothing is started. On launch, result 1 is reported; a
     * missing activity reports 2 with the exception text. The edit operation is reported in both
     * cases.
     */
    public void openOnlineEdit(File file, Activity context, boolean fromShare, int localId) {
        String urlStr;
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<String, String>();
        reportMap.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        if (file == null) {
            FilesLogger.error("CloudOperate", "edit doc file is null!");
            reportOnlineEditFail(reportMap, 2, "file is null");
            return;
        }
        reportMap.put("fileName", file.getFileName());
        if (context == null) {
            FilesLogger.error("CloudOperate", "edit doc activity is null!");
            reportOnlineEditFail(reportMap, 2, "activity is null");
            return;
        }
        urlStr = file.getOnLineViewLink();
        if (TextUtils.isEmpty(urlStr)) {
            FilesLogger.error("CloudOperate", "edit doc " + file.getId() + "'s onLineViewLink is empty!");
            reportOnlineEditFail(reportMap, 2, "onLineViewLink is empty");
            return;
        }
        // The source marker is appended as an extra query parameter, so the link is expected to
        // carry a query string already.
        urlStr += "&source=files";
        int resultCode = 2;
        String resultMsg;
        Intent intent = new Intent();
        // An explicit component, so only that editor activity can receive the link and ids.
        intent.setComponent(new ComponentName("com.huawei.filemanager",
                "com.huawei.hidisk.view.activity.onlineedit.OnlineEditingActivity"));
        intent.putExtra("fileId", file.getId());
        intent.putExtra("localId", localId);
        intent.putExtra("url", urlStr);
        intent.putExtra("fileName", stripExtension(file.getFileName()));
        intent.putExtra("is_from_share", fromShare);
        // Paste and cut progress extras are copied only for shared files; see copyPasteCutExtras.
        copyPasteCutExtras(intent, context, fromShare);
        FilesLogger.info("CloudOperate", "edit doc open file: " + file.getFileName());
        try {
            // Request code 5028 lets the caller recognise the editor's result in onActivityResult.
            context.startActivityForResult(intent, 5028);
            resultCode = 1;
            resultMsg = "success";
        } catch (ActivityNotFoundException ex) {
            FilesLogger.error("CloudOperate", "edit doc start OnlineEditingActivity failed.");
            resultMsg = ex.toString();
        }
        // Reached on both outcomes, so every attempt that gets this far is reported once with its
        // end time.
        reportMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        ReportUtils.report(resultCode, resultMsg, EventCodeMapper.getEventCode("09005"), "onlineEditJumpToWebView", reportMap);
        HiDiskCommonUtil.reportEditDocOperation(138, file.getFileName(), file.getSize());
    }

    // Passes the paste/cut notification extras of the calling activity on to the online editor.
    private void copyPasteCutExtras(Intent intent, Activity activity, boolean fromShare) {
        // Copies nothing unless the file came from a share and the source intent's flag extra
        // equals its own key. Missing extras fall back to isEnd true, dialog_style 0 and
        // currProgress 0. HiCloudSafeIntent reads the source intent.
        if (fromShare && intent != null && activity != null) {
            Intent sourceIntent = activity.getIntent();
            SafeIntent safeIntent = new HiCloudSafeIntent(sourceIntent);
            String notifyFlag = safeIntent.getStringExtra("key_from_pastecut_notify");
            if ("key_from_pastecut_notify".equals(notifyFlag)) {
                boolean isEnd = safeIntent.getBooleanExtra("isEnd_in_copyAndCut", true);
                String firstLineMsg = safeIntent.getStringExtra("firstLineMsg");
                String secondLineMsg = safeIntent.getStringExtra("secondLineMsg");
                int dialogStyle = safeIntent.getIntExtra("dialog_style", 0);
                int currProgress = safeIntent.getIntExtra("currProgress", 0);
                intent.putExtra("key_from_pastecut_notify", notifyFlag);
                intent.putExtra("isEnd_in_copyAndCut", isEnd);
                intent.putExtra("firstLineMsg", firstLineMsg);
                intent.putExtra("secondLineMsg", secondLineMsg);
                intent.putExtra("dialog_style", dialogStyle);
                intent.putExtra("currProgress", currProgress);
            }
        }
    }

    /**
     * Adds the end time and reports a failed jump to the editor with the given code and text.
     */
    private void reportOnlineEditFail(LinkedHashMap<String, String> reportMap, int errorCode, String desp) {
        reportMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        ReportUtils.report(errorCode, desp, EventCodeMapper.getEventCode("09005"), "onlineEditJumpToWebView", reportMap);
    }

    /**
     * Sends message 11 after a successful create and 12 on an I/O or cloud error. When no user
     * drive client is available, nothing is sent to the drive, and the handler still receives the
     * message with what left at 0. Codes 1102 and 431 suppress the message.
     */
    public static class CreateFileAppealTask extends FixedModeItem {
        public FileAppealRequest request;
        public Handler handler;

        public CreateFileAppealTask(FileAppealRequest request, Handler handler) {
            this.request = request;
            this.handler = handler;
        }

        @Override
        public void call() {
            boolean isMigrating = false;
            Message message = Message.obtain();
            try {
                // The session token is checked first; an invalid token becomes code 1102, which
                // suppresses the handler message.
                if (CloudUtil.checkStStatusBackground("appealToClick")) {
                    throw new CloudException(1102, "CreateFileAppealInfoTask st invalid.", "checkStStatusBackground");
                }
                DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getUserDriveExpand();
                if (driveExpand != null) {
                    DriveExpand.Appeal.CreateFileAppealInfo appealCreate = driveExpand.appeal().createFileAppealInfo(this.request);
                    appealCreate.setDatabase(10781986).setKind("File");
                    new SyncDriveRequest<>(appealCreate).execute();
                    message.what = 11;
                    FilesLogger.info("CloudOperate", "CreateFileAppealInfoTask: success");
                }
            } catch (IOException ex) {
                message.what = 12;
                FilesLogger.error("CloudOperate", "CreateFileAppealInfoTask IOException:" + ex.toString());
            } catch (CloudException cex) {
                // Only these two codes count as migrating and silence the handler; any other code
                // still reports 12.
                if (cex.getCode() == 1102 || cex.getCode() == 431) {
                    isMigrating = true;
                }
                message.what = 12;
                FilesLogger.error("CloudOperate", "CreateFileAppealInfoTask CException:" + cex.toString());
            } finally {
                if (!isMigrating && this.handler != null) {
                    this.handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Same pattern as the file appeal, with messages 13 for success and 14 for failure. A 403/4978
     * from either the HTTP call or the cloud layer gives 15 instead. A missing client sends what
     * 0.
     */
    public static class CreateAccountAppealTask extends FixedModeItem {
        public AccountAppealRequest request;
        public Handler handler;

        public CreateAccountAppealTask(AccountAppealRequest request, Handler handler) {
            this.request = request;
            this.handler = handler;
        }

        @Override
        public void call() {
            boolean isMigrating = false;
            Message message = Message.obtain();
            try {
                if (CloudUtil.checkStStatusBackground("appealToClick")) {
                    FilesLogger.info("CloudOperate", "CreateAccountAppealInfoTask st invalid.");
                    throw new CloudException(1102, "CreateAccountAppealInfoTask st invalid.",
                            "checkStStatusBackground");
                }
                DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getUserDriveExpand();
                if (driveExpand != null) {
                    DriveExpand.Appeal.CreateAccountAppealInfo appealCreate = driveExpand.appeal().createAccountAppealInfo(this.request);
                    new SyncDriveRequest<>(appealCreate).execute();
                    message.what = 13;
                    FilesLogger.info("CloudOperate", "CreateAccountAppealInfoTask: success");
                }
            } catch (IOException ex) {
                // Both catch blocks test the same status and code pair, so 15 is chosen whichever
                // layer reports the error.
                if (CloudUtil.isErrorCodeMatchHttp(403, "4978", ex)) {
                    message.what = 15;
                } else {
                    message.what = 14;
                }
                FilesLogger.error("CloudOperate", "CreateAccountAppealInfoTask IOException:" + ex.toString());
            } catch (CloudException cex) {
                if (cex.getCode() == 1102 || cex.getCode() == 431) {
                    isMigrating = true;
                }
                if (CloudUtil.isErrorCodeMatch(403, "4978", cex)) {
                    message.what = 15;
                } else {
                    message.what = 14;
                }
                FilesLogger.error("CloudOperate", "CreateAccountAppealInfoTask CException:" + cex.toString());
            } finally {
                if (!isMigrating && this.handler != null) {
                    this.handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Loads every page of appeal records into one list, skipping null entries. The first request
     * goes out with a null cursor, and each response's next cursor feeds the next request until it
     * is empty. Returns null when no user drive client exists and throws 1102 for an invalid
     * token.
     */
    public List<Appeals> queryAppealInfoList(String fileId, String queryCursor) throws CloudException, IOException {
        List<Appeals> appealsList = new ArrayList<>();
        if (CloudUtil.checkStStatusBackground("appealRecordShow")) {
            FilesLogger.error("CloudOperate", "queryAppealInfoList st invalid.");
            throw new CloudException(1102, "queryAppealInfoList st invalid.", "checkStStatusBackground");
        }
        DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getUserDriveExpand();
        String cursor = null;
        if (driveExpand == null) {
            FilesLogger.error("CloudOperate", "queryAppealInfoList driveExpand is null.");
            return null;
        }
        DriveExpand.Appeal.AppealInfo appeal = driveExpand.appeal().getAppealInfo();
        // The same request object is reused for every page; only the cursor changes between loops,
        // while the id and form are set again each time.
        do {
            appeal.setCursor(cursor);
            appeal.setQueryParam(fileId);
            appeal.setForm(queryCursor);
            AppealRecord appealRecord = new SyncDriveRequest<>(appeal).execute();
            if (null != appealRecord) {
                List<Appeals> infoList = appealRecord.getAppealsList();
                if (null != infoList) {
                    for (Appeals appealInfo : infoList) {
                        if (null == appealInfo) {
                            continue;
                        }
                        appealsList.add(appealInfo);
                    }
                }
                cursor = appealRecord.getNextCursor();
            }
        } while (!TextUtils.isEmpty(cursor));
        return appealsList;
    }

    /**
     * Loads a file's online view link with a 7-second watchdog. Message 34 carries the File and
     * local id for the editor. Failures fall back to a locally cached copy, send message 35 or 49,
     * or do nothing once the watchdog has fired. A single report is made in finally with the
     * outcome and where the file was opened from.
     */
    public static class OnlineViewTask extends FixedModeItem {
        /**
         * Starts true. Each finishing path sets it to elapsed > 7000 ms, so a query that ends in
         * time makes it false and the watchdog stays silent. A slow query finds the watchdog has
         * already reported.
         */
        public volatile boolean withinTimeout = true;
        /**
         * Written by both the worker thread and the watchdog on the main thread, hence volatile;
         * the final report reads the last value.
         */
        public volatile int resultCode = 1;
        public volatile String resultMsg = "success";
        public CloudFileInfo fileModel;
        public String fileId;
        public Handler handler;
        public CloudOperateCallback callback;
        public LinkedHashMap<String, String> reportMap;
        public boolean fromShare;

        public OnlineViewTask(CloudFileInfo file, String fileId, Handler handler,
                              CloudOperateCallback callback, LinkedHashMap<String, String> reportMap, boolean fromShare) {
            this.fileModel = file;
            this.fileId = fileId;
            this.handler = handler;
            this.callback = callback;
            this.reportMap = reportMap;
            this.fromShare = fromShare;
        }

        @Override
        public void call() {
            FilesLogger.info("CloudOperate", "edit doc start execute OnlineViewTask and the fileId is: " + fileId);
            reportMap.put("onlineViewTaskStartTime", HiDiskCommonUtil.getCurrentTimeText());
            String fileFrom = "none";
            long start = System.currentTimeMillis();
            // The watchdog runs on the main looper after 7000 ms. It reports "network poor" with
            // result 5 only while withinTimeout is still true, that is, while the query has not
            // yet finished.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (withinTimeout) {
                    FilesLogger.info("CloudOperate", "edit doc network poor");
                    ToastHelper.show(R.string.network_poor_again_later, 0);
                    resultCode = 5;
                    resultMsg = "network poor";
                    reportMap.put("network_timeout", String.valueOf(true));
                    reportMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                    ReportUtils.report(resultCode, resultMsg,
                            EventCodeMapper.getEventCode("09005"), "queryOnLineViewLink", reportMap);
                    release();
                }
            }, 7000L);
            try {
                if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                    resultCode = 3;
                    resultMsg = "CheckStStatusBackground OnlineViewTask st invalid.";
                    throw new CloudException(1102, "OnlineViewTask st invalid.", "checkStStatusBackground");
                }
                Drive drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
                // The timer restarts after the token check and client lookup, so only the file
                // query itself counts toward the 7000 ms.
                start = System.currentTimeMillis();
                if (drive == null) {
                    resultCode = 2;
                    resultMsg = "DriveExpand is null";
                    FilesLogger.warn("CloudOperate", "edit doc Get drive null");
                    return;
                }
                FilesLogger.info("CloudOperate", "edit doc start query the file: " + fileId);
                reportMap.put("queryOnLineViewLinkStartTime", HiDiskCommonUtil.getCurrentTimeText());
                File fileInfo = new SyncDriveRequest<>(drive.files().get(fileId)
                        .setFields("id,fileName,editedTime,recycledTime,createdTime,parentFolder,mimeType,recycled,directlyRecycled,onLineViewLink,smallThumbnailDownloadLink,version,contentVersion,size,sha256,md5,properties,permissions,isRiskFile"))
                        .execute();
                reportMap.put("queryOnLineViewLinkEndTime", HiDiskCommonUtil.getCurrentTimeText());
                long cost = System.currentTimeMillis() - start;
                FilesLogger.info("CloudOperate", "edit doc end query the file: " + fileId + ", total time is: " + cost + "ms");
                // Example: a query taking 8200 ms sets the flag true and returns here, because the
                // watchdog fired at 7000 ms and already reported. A 3000 ms query sets it false
                // and carries on.
                withinTimeout = cost > 7000L;
                if (withinTimeout) {
                    FilesLogger.info("CloudOperate", "edit doc query time out");
                    return;
                } else if (fileInfo == null) {
                    resultCode = 2;
                    resultMsg = "query file return is null";
                    FilesLogger.error("CloudOperate", "edit doc query the file: " + fileId + " return empty");
                    return;
                } else if (TextUtils.isEmpty(fileInfo.getOnLineViewLink())) {
                    FilesLogger.error("CloudOperate", "edit doc query the file: " + fileId + " onLineViewLink is empty");
                    resultCode = 2;
                    resultMsg = "query file OnLineViewLink return is empty";
                    DebugLog.report(fileInfo.getFileName() + " OnLineViewLink is empty", "10007");
                    if (callback != null) {
                        FilesLogger.info("CloudOperate", "edit doc openLocalFile: " + fileInfo.getFileName());
                        fileFrom = "local";
                        callback.openLocalFile();
                    }
                    return;
                } else {
                    // Message 34 goes to the handler; msg.obj is the fetched File and arg1 the
                    // local id the caller passed in the model.
                    fileFrom = "online";
                    Message msg = new Message();
                    msg.what = 34;
                    msg.obj = fileInfo;
                    msg.arg1 = fileModel.getLocalId();
                    handler.sendMessage(msg);
                }
            } catch (CloudException cexception) {
                long cost = System.currentTimeMillis() - start;
                FilesLogger.error("CloudOperate", "edit doc fail query the file: " + fileId +
                        ", total time is: " + cost + "ms, error: " + cexception.toString());
                // The same timeout rule as the success path: past 7000 ms the watchdog has already
                // reported, so nothing more is sent.
                withinTimeout = cost > 7000L;
                if (withinTimeout) {
                    FilesLogger.info("CloudOperate", "edit doc query time out");
                    return;
                }
                Message message = new Message();
                resultCode = cexception.getCode();
                resultMsg = cexception.toString();
                // Shared files always get message 49. Otherwise a cached copy is opened if the
                // callback and cache allow it, and only then does the handler get error message
                // 35.
                if (fromShare) {
                    handleCexError(cexception);
                } else if (callback != null && CloudCacheManager.getInstance().hasCache(fileModel)) {
                    FilesLogger.info("CloudOperate", "edit doc openLocalFile");
                    fileFrom = "local";
                    callback.openLocalFile();
                } else {
                    message.what = 35;
                    message.arg1 = cexception.getCode();
                    message.obj = cexception.getMessage();
                    handler.sendMessage(message);
                }
            } catch (IOException ex) {
                long cost = System.currentTimeMillis() - start;
                FilesLogger.error("CloudOperate", "edit doc fail query the file: " + fileId +
                        ", total time is: " + cost + "ms, error: " + ex.toString());
                withinTimeout = cost > 7000L;
                if (withinTimeout) {
                    FilesLogger.info("CloudOperate", "edit doc query time out");
                    return;
                }
                resultCode = 4;
                resultMsg = ex.toString();
                // For shared files every HTTP or I/O failure is turned into message 49, and the
                // method stops here.
                if (handleShareLinkError(ex)) {
                    return;
                }
                if (callback != null && CloudCacheManager.getInstance().hasCache(fileModel)) {
                    FilesLogger.info("CloudOperate", "edit doc openLocalFile");
                    fileFrom = "local";
                    callback.openLocalFile();
                    return;
                }
                // The returned HTTP status, or 4 for non-HTTP errors, replaces the result code
                // written to the final report.
                resultCode = handleIoError(ex);
            } finally {
                reportMap.put("openFileType", fileFrom);
                reportMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                ReportUtils.report(resultCode, resultMsg,
                        EventCodeMapper.getEventCode("09005"), "queryOnLineViewLink", reportMap);
            }
        }

        /**
         * Sends message 35. An HTTP error carries its status in arg1 and its response body in obj;
         * other errors carry only their text. Returns the status, or 4 for non-HTTP errors.
         */
        private int handleIoError(IOException ex) {
            Message message = new Message();
            message.what = 35;
            int type;
            if (ex instanceof HttpResponseException) {
                HttpResponseException ire = (HttpResponseException) ex;
                type = ire.getStatusCode();
                message.arg1 = ire.getStatusCode();
                message.obj = ire.getContent();
            } else {
                message.obj = ex.toString();
                type = 4;
            }
            handler.sendMessage(message);
            return type;
        }

        /**
         * Message 49 with arg1 1021 for codes 1102 and 431, and 1009 for any other cloud error.
         */
        private void handleCexError(CloudException cexception) {
            Message message = new Message();
            message.what = 49;
            if (cexception.getCode() != 1102 && cexception.getCode() != 431) {
                message.arg1 = 1009;
            } else {
                message.arg1 = 1021;
            }
            handler.sendMessage(message);
        }

        /**
         * Returns false only for non-shared files. Otherwise it always sends message 49 and
         * returns true, with arg1 chosen by error: 404/4041 gives 3, 403/4942 and 403/4035 give 0,
         * 403/4944 gives 1019, and anything else 1009.
         */
        private boolean handleShareLinkError(Exception ex) {
            if (!fromShare) {
                return false;
            }
            Message message = new Message();
            message.what = 49;
            if (CloudUtil.isErrorCodeMatchHttp(404, "4041", ex)) {
                FilesLogger.info("CloudOperate", "procShareLinkFileException file not exist");
                message.arg1 = 3;
                handler.sendMessage(message);
            } else if (CloudUtil.isErrorCodeMatchHttp(403, "4942", ex)) {
                FilesLogger.info("CloudOperate", "procShareLinkFileException share invalid");
                message.arg1 = 0;
                handler.sendMessage(message);
            } else if (CloudUtil.isErrorCodeMatchHttp(403, "4035", ex)) {
                FilesLogger.info("CloudOperate", "procShareLinkFileException share invalid");
                message.arg1 = 0;
                handler.sendMessage(message);
            } else if (CloudUtil.isErrorCodeMatchHttp(403, "4944", ex)) {
                FilesLogger.info("CloudOperate", "procShareLinkFileException share invalid");
                message.arg1 = 1019;
                handler.sendMessage(message);
            } else {
                FilesLogger.info("CloudOperate", "procShareLinkFileException share invalid");
                message.arg1 = 1009;
                handler.sendMessage(message);
            }
            return true;
        }
    }

    /**
     * Renames a file or folder on the drive when online, then saves the model and starts a sync.
     * Offline, the rename is only saved locally and marked dirty for a later sync. The handler
     * always gets message 23 followed by 200 carrying the model, arg1 1107 and arg2 set to 1, 1108
     * or 55.
     */
    public static class RenameCloudFileTask implements Runnable {
        public boolean succeeded = false;
        public Handler handler;
        public String newName;
        public CloudFileInfo fileModel;

        public RenameCloudFileTask(Handler handler, String newName,
                                   CloudFileInfo fileModel) {
            this.handler = handler;
            // The name is normalised once, when the task is built, so the value logged, sent and
            // saved is the same.
            this.newName = HiDiskCommonUtil.formatFileName(newName);
            this.fileModel = fileModel;
        }

        /**
         * Clears the rename flag of the file after the cloud rename succeeded.
         *
         * @param fileModel file model in local DB.
         */
        private void markRenamedState(CloudFileInfo fileModel) {
            ArrayList<CloudFileInfo> itemList = DatabaseUtil.getInstance().queryFilesWithSelection(
                    "fileId = ? ", new String[]{fileModel.getFileId()}, false);
            int localFlags = fileModel.getFlags();
            // The flags stored in the database row with this file id are used when present,
            // because they may hold changes made after the model was read. Bit 2 is then cleared.
            // Example: stored flags 6 become 4; the model is marked clean only when
            // ValueUtil.isCloudFlagSet accepts what remains.
            fileModel.setFlags((itemList != null && itemList.size() > 0 ? itemList.get(0).getFlags() : localFlags) & ~2);
            if (ValueUtil.isCloudFlagSet(fileModel.getFlags())) {
                fileModel.setDirty(false);
                fileModel.refreshStatus();
            }
        }

        @Override
        public void run() {
            FilesLogger.info("CloudOperate", "RenameFileTask start: " + newName);
            // When the local cache must be cleared first, result 55 is sent and nothing is renamed
            // or saved.
            if (SpUtil.isCloudClearLocalCache()) {
                FilesLogger.info("CloudOperate", "need clear local cache");
                sendResult(55);
                return;
            }
            String oldName = fileModel.getFileName();
            DateTime modifyTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
            // The parent path is looked up by the file's own id and local id and the new name
            // appended, giving the model's new path.
            String parentPath = CloudUiUtil.queryName(fileModel.getFileId(), fileModel.getLocalId()); // Query by file Id
            fileModel.setFilePath(parentPath + newName);
            fileModel.setFileName(newName);
            fileModel.setModifyTime(modifyTime.toStringRfc3339());
            // Directory types 1 and 3 are kept; every other type becomes 2 after a rename.
            if (fileModel.getDirectoryType() != 1 && fileModel.getDirectoryType() != 3) {
                fileModel.setDirectoryType(2);
            }
            fileModel.setDirty(true);
            fileModel.setNameForSort(AppUtils.getSortName(newName));
            // New-data-version accounts also record operation type 8 and whether the device is a
            // pad or a phone.
            if (AccountManager4.getInstance().isNewDataVersion()) {
                fileModel.setOperationType(8);
                fileModel.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
            }
            // Folders get batchOperTime "1", which the update paths send as a batch attribute.
            if (fileModel.isDirectory()) {
                fileModel.setBatchOperTime("1");
            }
            Context context = AppContext2.getContext();
            boolean isSucceeded = false;
            // Offline, isSucceeded stays false and the code goes on to save the dirty model, so
            // the rename is pushed by a later sync.
            if (DeviceUtils.isNetworkConnected(context)) {
                isSucceeded = CloudDriveRequests.getInstance().renameCloudFile(fileModel);
                FilesLogger.info("CloudOperate", "renameCloudFile is isSucceeded = " + isSucceeded);
                if (isSucceeded) {
                    reportMkdirOrRename("diskRename", newName);
                    SyncScheduler.getInstance().notifyChange("update", "properties");
                } else {
                    // The drive refused the rename (e.g. the name is taken): nothing is saved and
                    // the listed item gets its old name back.
                    fileModel.setFileName(oldName);
                    fileModel.setFilePath(parentPath + oldName);
                    fileModel.setNameForSort(AppUtils.getSortName(oldName));
                    sendResult(1108);
                    return;
                }
            }
            // Only a rename confirmed by the drive clears the rename bit; an offline rename keeps
            // it for the sync.
            if (isSucceeded) {
                markRenamedState(fileModel);
            }
            // Runs for both the confirmed and the offline case; a failed database write leaves
            // succeeded false and the finally block reports 1108.
            try {
                DatabaseUtil.getInstance().updateFile(fileModel);
                succeeded = true;
                getInstance().notifyFaRefresh("rename");
                getInstance().startSync(2);
                CloudUiUtil.putName(fileModel);
                // The old name and the updated model are registered as a pair with
                // OperationRegistry.
                OperationRegistry.getInstance().setOperation(new PairNode(oldName, fileModel));
            } catch (RuntimeException ex) {
                FilesLogger.error("CloudOperate", "rename task error resulting in updateDataInDb runtime error:" + ex.toString());
            } catch (Exception ex) {
                FilesLogger.error("CloudOperate", "rename task error resulting updateDataInDb error" + ex.toString());
            } finally {
                // The handler always gets a result: 1 if the row was saved, 1108 otherwise.
                sendResult(succeeded ? 1 : 1108);
            }
            FilesLogger.info("CloudOperate", "RenameFileTask end");
        }

        /**
         * Message 23 is always sent before the result, then 200 with the model, arg1 1107 and arg2
         * the given code.
         */
        private void sendResult(int errorNumber) {
            handler.sendEmptyMessage(23);
            Message result = handler.obtainMessage(200, fileModel);
            result.arg1 = 1107;
            result.arg2 = errorNumber;
            handler.sendMessage(result);
        }
    }

    /**
     * Renames only the local record and starts a sync; the drive is not contacted here. The
     * handler always gets message 23 and then 200 with arg2 1 when the row was saved and 1108 when
     * it was not.
     */
    public static class RenameLocalFileTask implements Runnable {
        public boolean succeeded = false;
        public Handler handler;
        public String newName;
        public CloudFileInfo fileModel;

        public RenameLocalFileTask(Handler handler, String newName,
                                   CloudFileInfo fileModel) {
            this.handler = handler;
            this.newName = newName;
            this.fileModel = fileModel;
        }

        @Override
        public void run() {
            DateTime modifyTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
            // An empty parent is looked up and written back as the file parent before the new path
            // is built from it.
            String parentPath = fileModel.getFileParent();
            if (TextUtils.isEmpty(parentPath)) {
                parentPath = CloudUiUtil.queryName(fileModel.getFileId(), fileModel.getLocalId());
                fileModel.setFileParent(parentPath);
            }
            fileModel.setFilePath(parentPath + newName);
            fileModel.setFileName(newName);
            fileModel.setModifyTime(modifyTime.toStringRfc3339());
            if (fileModel.getDirectoryType() != 1 && fileModel.getDirectoryType() != 3) {
                fileModel.setDirectoryType(2);
            }
            fileModel.setDirty(true);
            fileModel.setNameForSort(AppUtils.getSortName(newName));
            // succeeded is set only after updateFile returns, so any exception from the database
            // leaves it false.
            try {
                DatabaseUtil.getInstance().updateFile(fileModel);
                succeeded = true;
                getInstance().startSync(2);
                CloudUiUtil.putName(fileModel);
            } catch (RuntimeException ex) {
                FilesLogger.error("CloudOperate", "rename task error resulting in updateDataInDb runtime error:" + ex.toString());
            } catch (Exception ex) {
                FilesLogger.error("CloudOperate", "rename task error resulting updateDataInDb error" + ex.toString());
            } finally {
                // In finally, so the handler hears back even when saving fails.
                handler.sendEmptyMessage(23);
                Message result = handler.obtainMessage(200, fileModel);
                result.arg1 = 1107;
                result.arg2 = succeeded ? 1 : 1108;
                handler.sendMessage(result);
            }
        }
    }

    /**
     * Returns false, and queues nothing, only for a null handler; otherwise the rename runs on the
     * shared pool.
     */
    public boolean renameCloudAsync(Handler handler, String newName,
                                     CloudFileInfo fileModel) {
        if (handler == null) {
            return false;
        }
        executeInfoTask(new RenameCloudFileTask(handler, newName, fileModel));
        return true;
    }

    /**
     * Same contract as renameCloudAsync, for a rename that stays local.
     */
    public boolean renameLocalAsync(Handler handler, String newName,
                                     CloudFileInfo fileModel) {
        if (handler == null) {
            return false;
        }
        executeInfoTask(new RenameLocalFileTask(handler, newName, fileModel));
        return true;
    }

    /**
     * Copies files in the cloud in batches of 20 and returns the copies made, as local rows
     * inserted by BatchCopyCallback. Files without a cloud id are skipped. A cancel or stop
     * request returns the copies made so far. Without a drive client, null is returned. Any
     * exception is logged, and the partial result is returned.
     */
    public ArrayList<CloudFileInfo> batchCopyFromCloudToCloud
            (ArrayList<CloudFileInfo> fileModelList, boolean editedTime) {
        DriveExpand drive;
        try {
            drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
        } catch (CloudException ex) {
            FilesLogger.error("CloudOperate", "batchCopyFromCloudToCloud mDriveExpand is null:" + ex.getMessage());
            return null;
        }
        if (null == drive) {
            FilesLogger.error("CloudOperate", "batchCopyFromCloudToCloud mDriveExpand is null!");
            return null;
        }
        // The shared result list is cleared first, so the list returned by the previous call is
        // emptied too.
        resultList.clear();
        BatchRequest batch = drive.batch();
        int fileCount = fileModelList.size();
        ArrayList<CloudFileInfo> dealModelList = new ArrayList<>();
        try {
            new AppStatusCallback().start();
            int dealCount = 0;
            for (CloudFileInfo fileModel : fileModelList) {
                // Skipped files lower fileCount so the last, partly filled batch still reaches the
                // count that triggers execution.
                if (TextUtils.isEmpty(fileModel.getFileId())) {
                    FilesLogger.info("CloudOperate", "fileModel fileId isNull:" + fileModel.getFileName());
                    fileCount--;
                    continue;
                }
                // Checked before every file, so a cancel takes effect within one file; requests
                // already queued in the current batch are dropped with it.
                boolean isCancel = HiDiskCommonUtil.isCopyCanceled() || HiDiskCommonUtil.isCopyStopped();
                if (isCancel) {
                    AppUtils.setAgreeFlag(false);
                    FilesLogger.error("CloudOperate", "batchCopyFromCloudToCloud task is cancel!");
                    return resultList;
                }
                // The file is added to the pending list before the rename check, so it is compared
                // against the other files of the same batch as well.
                dealModelList.add(fileModel);
                ConflictChecker.renameOnConflictKeepRecycled(fileModel, dealModelList, false);
                File file = new File();
                file.setFileName(fileModel.getFileName());
                ArrayList<String> parentFolder = new ArrayList<>();
                parentFolder.add(fileModel.getFileParent());
                file.setParentFolder(parentFolder);
                // With editedTime set, every copy is stamped with the current UTC time; otherwise
                // the drive decides the copy's edited time.
                if (editedTime) {
                    file.setEditedTime(new DateTime(new Date(), TimeZone.getTimeZone("UTC")));
                }
                String batchOperTime = fileModel.getBatchOperTime();
                if (AccountManager4.getInstance().isNewDataVersion()) {
                    if (!TextUtils.isEmpty(batchOperTime)) {
                        Map<String, Object> attributes = new HashMap<>();
                        attributes.put("batchOperTime", batchOperTime);
                        file.put("attributes", attributes);
                    }
                    FilesLogger.debug("CloudOperate", "batchCopyFromCloudToCloud fileModel.getOperationType() = " + fileModel.getOperationType());
                    if (fileModel.getOperationType() != -1) {
                        Map<String, Object> attributes = new HashMap<String, Object>();
                        attributes.put("operateType", fileModel.getOperationType());
                        file.set("operation", attributes);
                    }
                }
                Drive.Files.Copy copyRequest = drive.files().copy(fileModel.getFileId(), file)
                        .setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile");
                DriveUtil.setCommonHeaders(copyRequest.getHeaders());
                // Each request gets its own callback bound to the model, which on success turns
                // that model into the inserted copy.
                copyRequest.queue(batch, new BatchCopyCallback(fileModel));
                dealCount++;
                // Runs after every 20th queued copy and after the last one. Example: 45 files
                // execute at 20, 40 and 45. A fresh batch object is started after each execute.
                if (dealCount % 20 == 0 || fileCount == dealCount) {
                    FilesLogger.debug("CloudOperate", "batch execute dealCount:" + dealCount + "fileTotalCount" + fileCount);
                    dealModelList.clear();
                    if (batch.size() > 0) {
                        batch.execute();
                        batch = drive.batch();
                    }
                }
            }
        } catch (Exception ex) {
            FilesLogger.error("CloudOperate", "batchCopyFromCloudToCloud exception: " + ex.toString());
        }
        return resultList;
    }

    /**
     * Pushes all pending folder changes and then all pending file changes. Then it starts a sync
     * of type 2, or of type 5 when the push ended with error code 9. cancel() sets a flag that the
     * push loops check before each request or batch and that ends them with a CloudException.
     */
    public class BatchUpdateTask extends FixedModeItem {
        public AtomicBoolean cancelled = new AtomicBoolean(false);

        public BatchUpdateTask() {
        }

        /**
         * The flag is set before the scheduler's cancel, so a running call stops at its next
         * checkUpdateCanceled even if the scheduler cannot interrupt it.
         */
        @Override
        public boolean cancel() {
            this.cancelled.set(true);
            return super.cancel();
        }

        @Override
        public void call() {
            FilesLogger.info("CloudOperate", "batchUpdateTask start.");
            AssetModeUtil.setLastUpdateTime(0L);
            boolean isUploadOnly = false;
            // Only one batch update runs at a time per instance; a second one returns without
            // touching the flag.
            if (!CloudOperate.this.updateSyncRunning.compareAndSet(false, true)) {
                FilesLogger.warn("CloudOperate", "uploadSync is running");
                return;
            }
            try {
                // Folders go first, so new parents exist in the cloud before files are moved into
                // them.
                boolean foldersUpdated = dealBatchUpdateFolders();
                boolean filesUpdated = dealBatchUpdateFiles();
                if (foldersUpdated || filesUpdated) {
                    SyncScheduler.getInstance().notifyChange("update", "properties");
                }
                FilesLogger.info("CloudOperate", "batchUpdateTask end.");
            } catch (CloudException cexception) {
                FilesLogger.error("CloudOperate", "procBatchUpdate exception: " + cexception.toString());
                // Code 9 starts sync type 5 and suppresses the usual type-2 sync in finally; every
                // other CloudException only logs.
                if (9 == cexception.getCode()) {
                    isUploadOnly = true;
                    CloudDiskSyncManager.getInstance().startSync(5);
                }
            } finally {
                // Released in finally, so a failed run never blocks later batch updates.
                CloudOperate.this.updateSyncRunning.set(false);
                FilesLogger.info("CloudOperate", "batch update task finally, set isModifySyncRunning false: " +
                        CloudOperate.this.updateSyncRunning);
                if (!isUploadOnly) {
                    CloudOperate.getInstance().startSync(2);
                }
            }
        }

        /**
         * Reads modified file rows (isDirectory = 1), oldest first, and splits them by recycle
         * state. Bit 16 therefore means a restore for live rows and a recycle for recycled rows.
         * The phases run in order: restore, rename, move, recycle. Returns true when any update
         * succeeded.
         */
        private boolean dealBatchUpdateFiles() throws CloudException {
            String selection = "isDirectory = 1 and fileId is not null and fileId != '' and opType = 2 and isDirty = 0";
            ArrayList<CloudFileInfo> fileList = DatabaseUtil.getInstance().queryCloudFileInfo(
                    selection, null, "modifyTime asc", false, false);
            FilesLogger.info("CloudOperate", "procBatchUpdateFile begin. fileList.size = " + fileList.size());
            ArrayList<CloudFileInfo> normalFileList = new ArrayList<>();
            ArrayList<CloudFileInfo> recycledFileList = new ArrayList<>();
            // isRecycled here is the model's state as read from the database, which decides
            // whether bit 16 is pushed as a restore or as a recycle.
            for (CloudFileInfo fileModel : fileList) {
                if (fileModel.isRecycled()) {
                    recycledFileList.add(fileModel);
                } else {
                    normalFileList.add(fileModel);
                }
            }
            int successNum = 0;
            // Restores come only from rows that are not recycled, while renames and moves are
            // taken from the full list.
            ArrayList<CloudFileInfo> restoredFileList = DatabaseUtil.getInstance().
                    filterByFlag(normalFileList, 16);
            successNum += dealRestoredModifiedFiles(restoredFileList, cancelled);
            ArrayList<CloudFileInfo> renamedFileList =
                    DatabaseUtil.getInstance().filterByFlag(fileList, 2);
            successNum += dealRenamedModifiedFiles(renamedFileList, cancelled);
            // filterByFlag2 rather than filterByFlag is used for the move bit.
            ArrayList<CloudFileInfo> movedFileList =
                    DatabaseUtil.getInstance().filterByFlag2(fileList, 4);
            successNum += dealMovedModifiedFiles(movedFileList, cancelled);
            // Recycled rows with bit 16 are pushed last, after renames and moves of the same rows.
            ArrayList<CloudFileInfo> recycledList =
                    DatabaseUtil.getInstance().filterByFlag(recycledFileList, 16);
            successNum += dealRecycledModifiedFiles(recycledList, cancelled);
            FilesLogger.info("CloudOperate", "procBatchUpdateFile end. successNum:" + successNum);
            return successNum > 0;
        }

        /**
         * Passes null conflict inputs and no cursor, so dealModifiedDirectories uses the stored
         * cursor and pushes recycled folders without the soft-delete checks.
         */
        private boolean dealBatchUpdateFolders() throws CloudException {
            FilesLogger.info("CloudOperate", "procBatchUpdateFolder begin");
            int successNum = getInstance().dealModifiedDirectories(cancelled, null, null, 0, null);
            FilesLogger.info("CloudOperate", "procBatchUpdateFolder end");
            return successNum > 0;
        }
    }

    /**
     * Replaces the local record with the cloud copy and keeps local state. Local parent id 0 is
     * used when the cloud parent is the drive root, otherwise the local id of that folder. A move
     * conflict is shown to the user. When the cloud copy cannot be fetched, the record is left
     * as it is.
     */
    private void resetCloudFileParent(CloudFileInfo fileModel) throws CloudException {
        FilesLogger.info("CloudOperate", "reset cloud file parent start.");
        CloudFileInfo localModel = getCloudFileModel(fileModel.getFileId());
        if (localModel == null) {
            return;
        }
        copyLocalFields(localModel, fileModel);
        if (AccountManager4.getInstance().getRootFileId().equals(localModel.getFileParent())) {
            localModel.setFileParentLocalId(0);
        } else {
            CommonFileBean dirModel = DatabaseUtil.getInstance().queryFileById(localModel.getFileParent(), true);
            if (dirModel != null) {
                localModel.setFileParentLocalId(dirModel.getLocalId());
            }
        }
        DatabaseUtil.getInstance().updateFile(localModel);
        // Show UI update notification.
        if (ValueUtil.isMoveConflict(fileModel.getFlags())) {
            FilesLogger.info("CloudOperate", "show move type conflict file notification: " + fileModel.getFileName());
            ArrayList<CloudFileInfo> list = new ArrayList<>();
            list.add(localModel);
            if (list.size() > 0) {
                ConflictManager.getInstance().addConflictList(list);
                String message = EventCodeMapper.getEventCode("09004");
                LinkedHashMap<String, String> infoMap = new LinkedHashMap<String, String>();
                infoMap.put("size", String.valueOf(list.size()));
                ReportUtils.report(200, "resetCloudFileParent notification", message,
                        "cloudDiskSyncConflict", infoMap);
                ConflictNotificationManager.getInstance().showConflict(list, 1);
                refreshCloudDiskUi();
            }
        }
        FilesLogger.info("CloudOperate", "reset cloud file parent end.");
    }

    /**
     * Types 1 and 4 start at once. Any other type is delayed until the configured waiting time has
     * passed since the last sync, and a null parameter map means no delay. Example: waiting time
     * 10000 ms and a sync 3000 ms ago post the type after 7000 ms on mainHandler.
     */
    public void startSync(int syncType) {
        FilesLogger.info("CloudOperate", "start sync and type is " + syncType);
        if (syncType != 1 && syncType != 4) {
            long currentTime = System.currentTimeMillis();
            long lastSyncTime = AccountManager4.getInstance().getLastSyncTime();
            HiCloudSysParamMap paramMap = HiCloudConfig.getInstance().getSysParamMap();
            long syncWaitingTime;
            if (paramMap != null) {
                syncWaitingTime = paramMap.getSyncWaitingTime();
            } else {
                syncWaitingTime = 0L;
            }
            long syncInterval = currentTime - lastSyncTime;
            FilesLogger.info("CloudOperate", "startSync: syncInterval = " + syncInterval + ", syncWaitingTime = " + syncWaitingTime);
            // An interval of zero or less, as when the stored time is ahead of the clock, starts
            // the sync at once instead of waiting.
            if (syncInterval > 0L && syncInterval < syncWaitingTime) {
                mainHandler.sendEmptyMessageDelayed(syncType, syncWaitingTime - syncInterval);
            } else {
                CloudDiskSyncManager.getInstance().startSync(syncType);
            }
        } else {
            CloudDiskSyncManager.getInstance().startSync(syncType);
        }
    }

    /**
     * Fetches the used size from the given address. Returns -1 for an empty address, a request or
     * parse failure, or a response whose retCode is not 0.
     */
    public final long queryUsedQuota(String url) {
        long used = -1L;
        if (TextUtils.isEmpty(url)) {
            FilesLogger.error("CloudOperate", "moduleName null");
            return -1L;
        }
        try {
            FilesLogger.info("CloudOperate", "moduleName=" + url);
            String response = new QuotaRequest(ServiceHandle.CLOUDMORE, null).getUsedInfo(url);
            QuotaUsedInfoRsp rsp = new Gson().fromJson(response, QuotaUsedInfoRsp.class);
            if (rsp != null && rsp.getRetCode() == 0) {
                used = rsp.getUsed();
            }
        } catch (Exception ex) {
            FilesLogger.error("CloudOperate", "get quotaUsedInfo exception:" + ex.toString() + ", url=" + url);
        }
        return used;
    }

    /**
     * Marks the copy clean and not cached and takes its sort name and modify time from the drive's
     * response. It then inserts it as a new row and adds it to resultList. The model already holds
     * the copy's new cloud id, set by BatchCopyCallback.
     */
    private void saveCopiedFile(CloudFileInfo fileModel, File file) {
        fileModel.setDirty(false);
        fileModel.setCachePath(null);
        fileModel.setDownloaded(false);
        fileModel.setNameForSort(file.getFileName());
        fileModel.refreshStatus();
        if (file.getEditedTime() != null) {
            fileModel.setModifyTime(file.getEditedTime().toStringRfc3339());
        }
        ConflictChecker.insertFile(fileModel);
        resultList.add(fileModel);
    }

    /**
     * Writes isRecycled = 1 and an empty recycledTime to the folder's children, and then through
     * revertChildUpdate into deeper folders.
     */
    public void recycleChildren(CloudFileInfo fileModel) {
        ContentValues values = new ContentValues();
        values.put("isRecycled", Integer.valueOf(1));
        values.put("recycledTime", "");
        String fileId = fileModel.getFileId();
        int localId = fileModel.getLocalId();
        revertChildUpdate(DatabaseUtil.getInstance().queryChildFiles(fileId, localId, false), values, fileId, localId);
    }

    /**
     * Reports the online-service click with the common parameters for the current user, once to
     * ReportUtils and once to UBAAnalyze.
     */
    public void reportClickOnlineService() {
        LinkedHashMap<String, String> map = ReportUtils.buildCommonParams(AccountManager2.getInstance().getUserId());
        ReportUtils.report("filemanager_click_online_service", map);
        UBAAnalyze.reportEvent("PVF", "filemanager_click_online_service", "1", "61", map);
    }

    /**
     * Same event pattern as above, with tool id, tool name and language added.
     */
    public void reportClickOnlineServiceTool(String toolId, String toolName) {
        LinkedHashMap<String, String> map = ReportUtils.buildCommonParams(AccountManager2.getInstance().getUserId());
        map.put("toolId", toolId);
        map.put("toolName", toolName);
        map.put("language", LocaleUtil.getLanguage());
        ReportUtils.report("filemanager_click_online_service_tool", map);
        UBAAnalyze.reportEvent("PVF", "filemanager_click_online_service_tool", "1", "61", map);
    }

    // Returns 2 when the user is real-name verified, 3 when not, 1 when the state is unknown.
    public int queryRealNameStatus(String userId) {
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
                    // Only a realName of 1 counts as verified. A user without the field fails
                    // inside this block, and like every other failure it ends in the catch and
                    // returns 1.
                    if (user.getRealName().intValue() == 1) {
                        return 2;
                    }
                    return 3;
                }
            }
        } catch (Exception ex) {
            FilesLogger.error("CloudOperate", "realName exception" + ex);
        }
        return 1;
    }

    /**
     * True only when there is no sync risk, the token is valid, and no start cursor is stored. Any
     * exception while checking returns false.
     */
    public boolean checkIsNeedAllSync() {
        try {
            FilesLogger.info("CloudOperate", "checkIsNeedAllSync");
            AccountManager4 versionManager = AccountManager4.getInstance();
            if (AccountManager4.getInstance().isSyncRisk()) {
                FilesLogger.info("CloudOperate", "sync risk, no need all sync service.");
                return false;
            }
            if (AccountManager4.getInstance().isStInvalid()) {
                FilesLogger.info("CloudOperate", "st invalid, no need all sync service.");
                return false;
            }
            if (TextUtils.isEmpty(versionManager.getStartCursor())) {
                FilesLogger.info("CloudOperate", "changes_startCursor is null, force comparison");
                return true;
            }
        } catch (Exception ex) {
            FilesLogger.info("CloudOperate", "checkNeedAllSync error: " + ex.toString());
        }
        return false;
    }

    /**
     * Tells the package named in these checks to refresh, by calling "notify_refresh_cloud" on its
     * content provider. It does nothing when the context is missing, the terms are not agreed, or
     * the package is absent or disabled. Exceptions are logged, and the client is closed in
     * finally.
     */
    public void notifyFaRefresh(String reason) {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.info("CloudOperate", "notify fa context is null");
            return;
        }
        if (!AppManager.getInstance().isTermsAgreed()) {
            FilesLogger.info("CloudOperate", "notify fa not agreed terms");
            return;
        }
        if (!DeviceUtils.isAppInstalled(context, "com.huawei.hidisk.fa")) {
            FilesLogger.info("CloudOperate", "notify fa not exist: " + reason);
            return;
        }
        if (!DeviceUtils.isAppEnabled(context, "com.huawei.hidisk.fa")) {
            FilesLogger.info("CloudOperate", "notify fa not enable: " + reason);
            return;
        }
        FilesLogger.info("CloudOperate", "notify fa exist and enable: " + reason);
        ContentProviderClient client = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                FilesLogger.info("CloudOperate", "notify fa contentResolver is null.");
                return;
            }
            // The unstable client keeps a crash of the other process from taking this process
            // down; it still has to be closed.
            client = contentResolver.acquireUnstableContentProviderClient(FileManagerConstants.fileManagerAuthority);
            if (client == null) {
                FilesLogger.info("CloudOperate", "notify fa client is null.");
                return;
            }
            client.call("notify_refresh_cloud", null, null);
        } catch (Exception ex) {
            FilesLogger.info("CloudOperate", "notify fa exception: " + ex.toString());
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    /**
     * Pushes the names of the given files as one batched update with operation type 8, and returns
     * how many succeeded.
     */
    public final int dealRenamedModifiedFiles(ArrayList<CloudFileInfo> renamedFileList, AtomicBoolean cancelIndicar)
            throws CloudException {
        int[] successNum = {0};
        FilesLogger.info("CloudOperate", "dealRenamedModifiedFiles renamedFileList: " + renamedFileList.size());
        getInstance().batchUpdateFromCloudToCloud(renamedFileList, cancelIndicar, new RenameFileCallback(successNum), 8);
        return successNum[0];
    }

    /**
     * Matches HTTP 409 with error code 4090.
     */
    public final boolean isConflictException(Exception ex) {
        return CloudUtil.isErrorCodeMatchHttp(409, "4090", ex);
    }

    /**
     * Pushes recycle state and parent for each file with operation type 5. The anonymous callback
     * clears bit 16 and sends the stored cloud version as base version when it is positive.
     */
    public final int dealRecycledModifiedFiles(ArrayList<CloudFileInfo> recycledFileList, AtomicBoolean cancelIndicar)
            throws CloudException {
        int[] successNum = {0};
        FilesLogger.info("CloudOperate", "dealRecycledModifiedFiles recycledFileList: " + recycledFileList.size());
        getInstance().batchUpdateFromCloudToCloud(recycledFileList, cancelIndicar, new UpdateCallback() {
            @Override
            public File createUpdateFile(CloudFileInfo fileModel) {
                File file = new File();
                ConflictChecker.fillRecycleFile(fileModel, file, "recycle update files");
                ArrayList<String> parentFolder = new ArrayList<>();
                parentFolder.add(fileModel.getFileParent());
                file.setParentFolder(parentFolder);
                return file;
            }

            @Override
            public void onUpdateSuccess(CloudFileInfo fileModel) {
                // 0x10 is bit 16, the same bit that selected these files in dealBatchUpdateFiles.
                fileModel.setFlags(fileModel.getFlags() & ~0x10);
                if (ValueUtil.isCloudFlagSet(fileModel.getFlags())) {
                    fileModel.setDirty(false);
                    fileModel.refreshStatus();
                }
                successNum[0]++;
            }

            @Override
            public void setRequestOptions(CloudFileInfo fileModel, Drive.Files.Update update) {
                // A version of 0 or below, such as the -1 stored when the drive gave none, sends
                // no base version.
                long cloudVersion = fileModel.getCloudVersion();
                if (cloudVersion > 0L) {
                    update.setBaseVersion(cloudVersion);
                }
            }
        }, 5);
        return successNum[0];
    }

    /**
     * Pushes one file's name, edited time, recycle state and parent, and saves the response into
     * the row. Returns 0 on success. It returns 1 when the token is invalid, the parent cannot be
     * resolved, no drive client exists, or the request fails; failures are logged, not thrown.
     */
    public final int doUpdateForFileAttr(CloudFileInfo fileModel) {
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "doUpdateForFileAttr st invalid.", "checkStStatusBackground");
            }
            ConflictChecker.renameOnConflict(fileModel, null, true);
            File file = new File();
            file.setFileName(fileModel.getFileName()).setDescription("update file")
                    .setEditedTime(new DateTime(fileModel.getModifyTime())).setRecycled(fileModel.isRecycled());
            // A missing cloud parent is taken from the local parent row. A parent without a cloud
            // id stops the update, since the request needs a parent id.
            if (TextUtils.isEmpty(fileModel.getFileParent())) {
                CloudFileInfo parentModel = DatabaseUtil.getInstance().queryFileById(
                        String.valueOf(fileModel.getFileParentLocalId()), false);
                if (parentModel == null || TextUtils.isEmpty(parentModel.getFileId())) {
                    FilesLogger.error("CloudOperate", "doUpdateForFileAttr fail, parent is invalid");
                    return 1;
                }
                fileModel.setFileParent(parentModel.getFileId());
            }
            Drive drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (drive == null) {
                FilesLogger.error("CloudOperate", "doUpdateForFileAttr mDriveExpand is null!");
                return 1;
            }
            boolean isRecycled = fileModel.isRecycled();
            // The add and remove parent settings go with every attribute update, together with the
            // field list whose values are copied back below.
            Drive.Files.Update update = drive.files().update(fileModel.getFileId(), file)
                    .setAddParentFolder(fileModel.getFileParent()).setRemoveParentFolder("default")
                    .setFields("id,fileName,editedTime,recycledTime,createdTime,parentFolder,mimeType,recycled,directlyRecycled,onLineViewLink,smallThumbnailDownloadLink,version,contentVersion,size,sha256,md5,properties,attributes,operatedByMe,isRiskFile");
            DriveUtil.setHeaderOptions(update.getHeaders(), fileModel);
            File result = new SyncDriveRequest<>(update, true).execute();
            FilesLogger.debug("CloudOperate", "update file result: " + result.toString());
            fileModel.setDirty(false);
            fileModel.refreshStatus();
            if (!TextUtils.isEmpty(result.getFileName())) {
                fileModel.setFileName(result.getFileName());
            }
            fileModel.setNameForSort(AppUtils.getSortName(fileModel.getFileName()));
            fileModel.setCloudVersion(result.getVersion() == null ? -1L : result.getVersion().longValue());
            fileModel.setRecycled(result.getRecycled() == null ? false : result.getRecycled().booleanValue());
            fileModel.setDirectlyRecycled(result.getDirectlyRecycled() == null ? false : result.getDirectlyRecycled().booleanValue());
            // The write only matches a row that still has the parent, recycle value and modify
            // time it had before the request. A change made meanwhile is not overwritten; the
            // recycle filter value is 0 when the model was recycled and 1 otherwise.
            String[] args = {fileModel.getFileId(), String.valueOf(fileModel.getFileParentLocalId()),
                    String.valueOf(isRecycled ? 0 : 1), fileModel.getModifyTime()};
            fileModel.setModifying(false);
            DatabaseUtil.getInstance().updateCloudFileInfo(fileModel,
                    "fileId = ? and opType = 2 and isDirectory = 1 and isDirty = 0 and _fileParentId = ? and isRecycled = ? and modifyTime = ?",
                    args);
            CloudDiskObserverManager.getInstance().notifyFileStatus(fileModel, 1);
            return 0;
        } catch (CloudException cexception) {
            FilesLogger.error("CloudOperate", "doUpdateForDirectory cexception: " + cexception.toString());
            return 1;
        } catch (Exception ex) {
            FilesLogger.error("CloudOperate", "doUpdateForFileAttr exception: " + ex.toString());
            return 1;
        }
    }

    /**
     * Cloud folders first have their children rewritten by recycleChildren. The cloud model then
     * takes the local row's local fields and is saved in its place.
     */
    public void replaceWithCloudModel(CloudFileInfo cloudModel, CloudFileInfo localModel) {
        if (cloudModel.isCloudDirectory()) {
            recycleChildren(localModel);
        }
        copyLocalFields(cloudModel, localModel);
        DatabaseUtil.getInstance().updateFile(cloudModel);
    }

    /**
     * Strategies 1 and 2 are stored for every folder in the list, and 4 and 5 only for the first.
     * Other values store nothing.
     */
    private void applyConflictStrategy(ArrayList<CloudFileInfo> fileList, Integer strategy) {
        if (strategy.intValue() != 1 && strategy.intValue() != 2) {
            if (strategy.intValue() == 4 || strategy.intValue() == 5) {
                ConflictStrategyManager.getInstance().addSoftDeleteStrategy(fileList.get(0).getFileId(), strategy.intValue());
            }
        } else {
            for (CloudFileInfo fileModel : fileList) {
                ConflictStrategyManager.getInstance().addSoftDeleteStrategy(fileModel.getFileId(), strategy.intValue());
            }
        }
    }

    /**
     * Shows a short toast for a failed file query, using an activity string. A 404 body whose
     * first error code ends in 4041 shows the "file does not exist" text; every other case shows
     * the generic system error text, never the raw message. A non-String obj or an empty message
     * shows nothing.
     */
    public void procQueryFileFailed(Activity activity, Message message) {
        if (message == null) {
            FilesLogger.info("CloudOperate", "edit doc procQueryFilefailed msg is null");
            return;
        }
        Object payload = message.obj;
        if (payload instanceof String) {
            String errorMsg = (String) payload;
            if (activity != null && !TextUtils.isEmpty(errorMsg)) {
                String toastMsg;
                if (404 == message.arg1) {
                    // Parses the JSON error body and takes the first detail's error code. Any
                    // missing level, or a parse that gives null, yields "".
                    String errorCode = Optional.ofNullable((ErrorResponse) CommonUtil.fromJson(errorMsg, ErrorResponse.class))
                            .map(ErrorResponse::getError).map(error -> error.getErrorDetail())
                            .map(details -> details.get(0)).map(ErrorDetail::getErrorCode).orElse("");
                    // Only the last four characters are compared. Example: a code of eight
                    // characters ending in 4041 compares as "4041".
                    if (!TextUtils.isEmpty(errorCode) && errorCode.length() > 4) {
                        errorCode = errorCode.substring(errorCode.length() - 4);
                    }
                    if (!TextUtils.isEmpty(errorCode) && "4041".equals(errorCode)) {
                        toastMsg = activity.getString(R.string.cloud_disk_online_view_file_not_exist);
                    } else {
                        toastMsg = errorMsg;
                    }
                } else {
                    toastMsg = errorMsg;
                }
                // Every path except the 4041 one sets toastMsg to errorMsg, so the generic text is
                // chosen for all of them.
                Toast.makeText(activity,
                        toastMsg.equals(errorMsg) ? activity.getString(R.string.cloud_disk_system_error_unable_online_view)
                        : toastMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the cloud copies of folders the drive refused to move while in the recycle bin (type
     * 1). When any come back, it lists them as conflicts, reports them, posts a notification and
     * redraws the list.
     */
    private void checkUpdateDirForbidden(ArrayList<CloudFileInfo> forbiddenList) throws CloudException {
        ArrayList<CloudFileInfo> conflictList = batchGetCloudFileModel(forbiddenList, 1);
        if (conflictList != null && conflictList.size() > 0) {
            ConflictManager.getInstance().addConflictList(conflictList);
            String message = EventCodeMapper.getEventCode("09004");
            LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();
            infoMap.put("size", String.valueOf(conflictList.size()));
            ReportUtils.report(200, "checkUpdateDirForbidden notification", message, "cloudDiskSyncConflict", infoMap);
            ConflictNotificationManager.getInstance().showConflict(conflictList, 1);
            refreshCloudDiskUi();
        }
    }

    /**
     * Always returns the same object, rewritten each time with the stored root id, local id 0 and
     * the localised root name. The name is kept from the previous call when no context is
     * available.
     */
    public CloudFileInfo getRootFolder() {
        rootFolder.setFileId(AccountManager4.getInstance().getRootFileId());
        rootFolder.setLocalId(0);
        Context context = AppContext2.getContext();
        if (context != null && context.getResources() != null) {
            rootFolder.setFileName(context.getResources().getString(R.string.hidisk_my_drive));
        }
        return rootFolder;
    }

    /**
     * On V2.0 accounts it only logs and leaves the row for a later retry. Otherwise it reads the
     * cloud copy and writes its parent into the local row. The local parent id becomes 0 when that
     * parent is the drive root and -1 otherwise.
     */
    private void dealRestoreForbidden(CloudFileInfo fileModel) {
        if ("V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion())) {
            FilesLogger.warn("CloudOperate", "dealRestoreForbidden v2, wait to retry");
        } else {
            CommonFileBean cloudModel = null;
            try {
                cloudModel = getCloudFileModel(fileModel.getFileId());
            } catch (CloudException cexception) {
                FilesLogger.error("CloudOperate", "check restore get cloud error: " + cexception.toString());
            }
            if (cloudModel == null) {
                FilesLogger.warn("CloudOperate", "dealRestoreForbidden failed, wait to retry");
            } else {
                ContentValues values = new ContentValues();
                if (AccountManager4.getInstance().getRootFileId().equals(cloudModel.getFileParent())) {
                    values.put("_fileParentId", Integer.valueOf(0));
                } else {
                    values.put("_fileParentId", Integer.valueOf(-1));
                }
                values.put("fileParent", cloudModel.getFileParent());
                DatabaseUtil.getInstance().updateByFileId(fileModel.getFileId(), fileModel.getLocalId(), values);
            }
        }
    }

    /**
     * Fetches one file from the drive and converts it to a model. Returns null for an empty id, a
     * missing client, or a non-Cloud failure. CloudException, including 1102 for an invalid token,
     * is rethrown.
     */
    public CloudFileInfo getCloudFileModel(String fileId) throws CloudException {
        CloudFileInfo cloudModel = null;
        if (TextUtils.isEmpty(fileId)) {
            FilesLogger.warn("CloudOperate", "getCloudFileModel, fileId is empty");
            return null;
        }
        if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
            throw new CloudException(1102, "getCloudFileModel st invalid.", "checkStStatusBackground");
        }
        Drive drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
        if (drive == null) {
            FilesLogger.error("CloudOperate", "getCloudFileModel mDriveExpand is null!");
            return null;
        }
        try {
            cloudModel = ConflictChecker.toFileModel((File) new SyncDriveRequest(drive.files().get(fileId)
                    .setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile"),
                    true).execute());
        } catch (CloudException cexception) {
            FilesLogger.error("CloudOperate", "doUpdateForDirectory cexception: " + cexception.toString());
            throw cexception;
        } catch (Exception ex) {
            FilesLogger.error("CloudOperate", "getCloudFileModel exception: " + ex.toString());
        }
        return cloudModel;
    }

    /**
     * A move-conflict file is added to the list for later notification. A delete-conflict file
     * that is not recycled has its parent restored from the cloud. Anything else is only logged.
     */
    private void checkForbiddenInRecycle(CloudFileInfo fileModel, List<CloudFileInfo> forbiddenList) {
        if (ValueUtil.isMoveConflict(fileModel.getFlags())) {
            FilesLogger.debug("CloudOperate", "check move forbidden in recycle: " + fileModel.getFileId());
            forbiddenList.add(fileModel);
        } else if (ValueUtil.isDeleteConflict(fileModel.getFlags()) && !fileModel.isRecycled()) {
            dealRestoreForbidden(fileModel);
        } else {
            FilesLogger.debug("CloudOperate", "check other forbidden in recycle: " + fileModel.getFileId());
        }
    }

    /**
     * Handles three error families: 404/4041, 400/4009 and the parent-ring pair 403/4036 and
     * 400/4002. A parent ring adopts the cloud parent and is saved at once. A missing cloud
     * parent, or a cloud file and parent that are both recycled while the local copy is not, are
     * handled by updateFileParent. Returns true whenever the caller should retry, including on
     * V2.0 where updateFileParent only logs.
     */
    private boolean resetParentIdOnError(Exception ex, CloudFileInfo fileModel) throws CloudException {
        boolean notFound = CloudUtil.isErrorCodeMatchHttp(404, "4041", ex);
        boolean invalidParam = CloudUtil.isErrorCodeMatchHttp(400, "4009", ex);
        // The two codes are treated alike: the local parent is replaced by the one the drive has.
        boolean parentRing = CloudUtil.isErrorCodeMatchHttp(403, "4036", ex)
                || CloudUtil.isErrorCodeMatchHttp(400, "4002", ex);
        if (!notFound && !invalidParam && !parentRing) {
            return false;
        }
        CloudFileInfo parentModel = getCloudFileModel(fileModel.getFileParent());
        CloudFileInfo cloudModel = getCloudFileModel(fileModel.getFileId());
        boolean isV2 = "V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion());
        if (cloudModel == null) {
            return false;
        }
        // The local parent id is 0 for the drive root, the matching local row's id when one
        // exists, and otherwise left as it was.
        if (parentRing) {
            if (AccountManager4.getInstance().getRootFileId().equals(cloudModel.getFileParent())) {
                fileModel.setFileParentLocalId(0);
            } else {
                CommonFileBean parentBean = DatabaseUtil.getInstance().queryFileById(cloudModel.getFileParent(), true);
                if (parentBean != null) {
                    fileModel.setFileParentLocalId(parentBean.getLocalId());
                }
            }
            fileModel.setFileParent(cloudModel.getFileParent());
            DatabaseUtil.getInstance().updateFile(fileModel);
            FilesLogger.info("CloudOperate", "need reset parentId, parent dir ring, error code: 4036.");
            return true;
        }
        // Both cloud reads happen before this point, so a missing parent is known before the
        // recycled-state test below.
        if (parentModel == null) {
            updateFileParent(fileModel, cloudModel, isV2);
            return true;
        }
        // Example: the local file is live but the drive already has it and its parent in the
        // recycle bin; the cloud parent is adopted.
        if (!fileModel.isRecycled() && cloudModel.isRecycled() && parentModel.isRecycled()) {
            updateFileParent(fileModel, cloudModel, isV2);
            return true;
        }
        return false;
    }

    /**
     * Matches a batched error body with status 409 and code 4090.
     */
    private boolean isConflictError409(JsonError error) {
        return CloudUtil.isSpecifiedErrorJson(409, "4090", error);
    }

    /**
     * Matches HTTP 403 with error code 4949.
     */
    public final boolean isForbiddenInRecycle(Exception ex) {
        return CloudUtil.isErrorCodeMatchHttp(403, "4949", ex);
    }

    /**
     * Throws CloudException code 1 as soon as the cancel flag is set, so a cancelled run stops at
     * the next check instead of sending more requests.
     */
    private void checkUpdateCanceled(String cmd, AtomicBoolean cancelIndicar) throws CloudException {
        FilesLogger.info("CloudOperate", "update sync task, cmd: " + cmd + ", isUpdateSyncTaskCanceled: " + cancelIndicar.get());
        if (cancelIndicar.get()) {
            FilesLogger.error("CloudOperate", "update cancel sync task, cmd: " + cmd);
            throw new CloudException(1, "update cancel sync task", cmd);
        }
    }

    /**
     * Pushes the new parent of each moved file with operation type 7. The callback clears bit 4
     * and sets the x-hw-options header to "recycle".
     */
    public final int dealMovedModifiedFiles(ArrayList<CloudFileInfo> movedFileList, AtomicBoolean cancelIndicar)
            throws CloudException {
        int[] successNum = {0};
        FilesLogger.info("CloudOperate", "dealMovedModifiedFiles movedFileList: " + movedFileList.size());
        getInstance().batchUpdateFromCloudToCloud(movedFileList, cancelIndicar, new UpdateCallback() {
            @Override
            public File createUpdateFile(CloudFileInfo fileModel) {
                File file = new File();
                ArrayList<String> parentFolder = new ArrayList<>();
                parentFolder.add(fileModel.getFileParent());
                file.setParentFolder(parentFolder).setDescription("path updated");
                return file;
            }

            @Override
            public void onUpdateSuccess(CloudFileInfo fileModel) {
                fileModel.setFlags(fileModel.getFlags() & ~4);
                if (ValueUtil.isCloudFlagSet(fileModel.getFlags())) {
                    fileModel.setDirty(false);
                    fileModel.refreshStatus();
                }
                successNum[0]++;
            }

            @Override
            public void setRequestOptions(CloudFileInfo fileModel, Drive.Files.Update update) {
                // This callback sets no base cursor, unlike MovedDirCallback for folders.
                update.getHeaders().set("x-hw-options", "recycle");
            }
        }, 7);
        return successNum[0];
    }

    /**
     * Finds or builds the parent from the file's source path, points the database row at it, and
     * updates the in-memory model. The model keeps only the parent's local id, because a rebuilt
     * parent may not exist in the cloud yet.
     */
    private void resetChildParent(ContentValues values, CloudFileInfo rootFolder, HashMap<String, CloudFileInfo> missingList,
                                  CloudFileInfo fileModel) {
        CloudFileInfo parentDir = createMissingFatherDirectory(fileModel, rootFolder, missingList);
        values.put("fileParent", parentDir.getFileId());
        values.put("_fileParentId", Integer.valueOf(parentDir.getLocalId()));
        DatabaseUtil.getInstance().updateByFileId(fileModel.getFileId(), fileModel.getLocalId(), values);
        // The cloud parent is cleared in memory even when parentDir has a cloud id; only the
        // database row holds it.
        fileModel.setFileParent(null);
        fileModel.setFileParentLocalId(parentDir.getLocalId());
    }

    /**
     * Writes values to the direct children with one updateChildren call and logs how many rows
     * changed. It then recurses into child folders that are not pending and not modified,
     * rewriting each of their subtrees the same way.
     */
    private void revertChildUpdate(ArrayList<CloudFileInfo> childList, ContentValues values, String fileId, int localId) {
        FilesLogger.info("CloudOperate", "revert child update success file count: "
                + DatabaseUtil.getInstance().updateChildren(fileId, localId, values, 1) + ", current fileId: " + fileId);
        for (CloudFileInfo child : childList) {
            // Modified or pending subfolders are skipped, so local changes inside them keep their
            // own state.
            if (child.isCloudDirectory() && !child.isCloudPending() && !child.isModified()) {
                String childId = child.getFileId();
                int childLocalId = child.getLocalId();
                revertChildUpdate(DatabaseUtil.getInstance().queryChildFiles(childId, childLocalId, false), values,
                        child.getFileId(), child.getLocalId());
                if (child.isRecycled()) {
                    DatabaseUtil.getInstance().updateByFileId(childId, childLocalId, values);
                }
            }
        }
    }

    /**
     * Pushes each modified folder through doUpdateForDirectory, optionally after its ancestors.
     * Error codes 2 and 3 get one retry without further retries. Folders refused for being in the
     * recycle bin are collected and reported together at the end. Returns true when at least one
     * folder succeeded.
     */
    public final boolean updateModifiedDirectories(ArrayList<CloudFileInfo> dirList, boolean needUpdateParent,
                                                   AtomicBoolean cancelIndicar, UpdateCallback updateCallback,
                                                   int operateType) throws CloudException {
        ArrayList<CloudFileInfo> forbiddenList = new ArrayList<>();
        boolean hasSuccess = false;
        for (CloudFileInfo dir : dirList) {
            if (dir == null) {
                continue;
            }
            checkUpdateCanceled("dealModifiedDirectories", cancelIndicar);
            // The row is read again by cloud id because an earlier push in the same run may have
            // changed it. A missing row stops the whole sync with code 6.
            CloudFileInfo dirModel = DatabaseUtil.getInstance().queryFileById(dir.getFileId(), true);
            if (dirModel == null) {
                FilesLogger.error("CloudOperate", "getModifiedDirectory return null");
                throw new CloudException(6, "sync abort for getModifiedDirectory return null", "dealModifiedDirectories");
            }
            // Folders whose pending change was already handled, for example as an ancestor of an
            // earlier folder, are skipped.
            if (!dirModel.isModified()) {
                continue;
            }
            // fillFileParent fills the cloud parent id; a folder still without one cannot be sent
            // and is skipped.
            ConflictChecker.fillFileParent(dirModel);
            if (TextUtils.isEmpty(dirModel.getFileParent())) {
                FilesLogger.error("CloudOperate", "parent id is empty: " + dirModel.getFileId());
                continue;
            }
            // When an ancestor fails, the folder is reset from its cloud copy instead of being
            // pushed under a parent the drive does not know.
            if (needUpdateParent) {
                ArrayList<String> recursionList = new ArrayList<>();
                recursionList.add(dirModel.getFileId());
                if (!updateParentDir(dirModel.getFileParent(), recursionList, forbiddenList, updateCallback, operateType)) {
                    FilesLogger.error("CloudOperate", "update parent fail");
                    resetCloudFileParent(dirModel);
                    continue;
                }
            }
            // 0 means success. 2 and 3 mean the parent or the name was fixed locally and one more
            // attempt may work. Every other code marks the folder failed.
            int result = doUpdateForDirectory(dirModel, true, forbiddenList, updateCallback, operateType);
            if (result != 0) {
                if (result != 2 && result != 3) {
                    CloudDiskObserverManager.getInstance().notifyFileStatus(dirModel, 7);
                    continue;
                }
                // The retry passes needRetry false, so a second name or parent error cannot ask
                // for a third attempt.
                if (doUpdateForDirectory(dirModel, false, forbiddenList, updateCallback, operateType) != 0) {
                    CloudDiskObserverManager.getInstance().notifyFileStatus(dirModel, 7);
                    continue;
                }
            }
            hasSuccess = true;
        }
        // Refused folders are handled once, after the loop, so a single notification covers them
        // all.
        checkUpdateDirForbidden(forbiddenList);
        return hasSuccess;
    }

    /**
     * Walks up from parentId to the drive root and pushes each modified ancestor, top-most first,
     * with the same callback and operation type. Example: for C under B under A, the recursion
     * reaches the root, then pushes A and then B. It returns false on a missing row, a missing or
     * self-referencing parent, a cycle, or a failed push.
     */
    private boolean updateParentDir(String parentId, ArrayList<String> recursionList, ArrayList<CloudFileInfo> forbiddenList,
                                    UpdateCallback updateCallback, int operateType) throws CloudException {
        // The root needs no push and ends the recursion successfully.
        if (AccountManager4.getInstance().getRootFileId().equals(parentId)) {
            return true;
        }
        CloudFileInfo parentModel = DatabaseUtil.getInstance().queryFileById(parentId, true);
        if (parentModel == null) {
            FilesLogger.error("CloudOperate", "updateParentDir, parent is null");
            return false;
        }
        ConflictChecker.fillFileParent(parentModel);
        if (TextUtils.isEmpty(parentModel.getFileParent())) {
            FilesLogger.error("CloudOperate", "updateParentDir, parent id is empty");
            return false;
        }
        // A folder that names itself as its parent would recurse forever, so it fails here.
        if (parentModel.getFileParent().equals(parentModel.getFileId())) {
            FilesLogger.error("CloudOperate", "updateParentDir, parent id is invalid");
            return false;
        }
        // recursionList holds every id seen so far on this walk, starting with the folder being
        // pushed, so any cycle ends with false.
        if (recursionList.contains(parentModel.getFileId())) {
            FilesLogger.error("CloudOperate", "updateParentDir, parent id in recursionList");
            return false;
        }
        recursionList.add(parentModel.getFileId());
        // The ancestor's own parent is pushed before it, so the drive always gets the top-most
        // changes first.
        if (!updateParentDir(parentModel.getFileParent(), recursionList, forbiddenList, updateCallback, operateType)) {
            FilesLogger.error("CloudOperate", "updateParentDir, update parent fail");
            return false;
        }
        // An unmodified ancestor needs no request but still counts as present.
        if (!parentModel.isModified()) {
            return true;
        }
        FilesLogger.info("CloudOperate", "updateParentDir");
        int result = doUpdateForDirectory(parentModel, true, forbiddenList, updateCallback, operateType);
        if (result == 0) {
            return true;
        }
        if (result != 2 && result != 3) {
            CloudDiskObserverManager.getInstance().notifyFileStatus(parentModel, 7);
            return false;
        }
        if (doUpdateForDirectory(parentModel, false, forbiddenList, updateCallback, operateType) == 0) {
            return true;
        }
        CloudDiskObserverManager.getInstance().notifyFileStatus(parentModel, 7);
        return false;
    }

    // Returns 0 on success, 1 on failure, 2 or 3 when a retry is needed, 4 on a soft delete conflict.
    private int doUpdateForDirectory(CloudFileInfo dir, boolean needRetry, ArrayList<CloudFileInfo> forbiddenList,
                                     UpdateCallback updateCallback, int operateType) throws CloudException {
        // A missing client is fatal for the run: code 2 stops the sync instead of marking single
        // folders as failed.
        Drive drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
        if (drive == null) {
            FilesLogger.error("CloudOperate", "init driveExpand null");
            throw new CloudException(2, "init driveExpand null", "getDriveExpand");
        }
        // Name, recycle state and local parent are saved before the request. The name may be
        // changed by the rename check, and the other two go into the database filter so that only
        // an untouched row is overwritten.
        String fileName = dir.getFileName();
        boolean isRecycled = dir.isRecycled();
        int fileParentLocalId = dir.getFileParentLocalId();
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "doUpdateForDirectory st invalid.", "checkStStatusBackground");
            }
            // A local name clash is resolved before the body is built, so the callback sends the
            // final name.
            ConflictChecker.renameOnConflict(dir, null, true);
            // The callback decides what the update carries: name, parent, recycle state, or a mix.
            File file = updateCallback.createUpdateFile(dir);
            file.setEditedTime(new DateTime(dir.getModifyTime()));
            String batchOperTime = dir.getBatchOperTime();
            if (AccountManager4.getInstance().isNewDataVersion()) {
                if ("1".equals(batchOperTime)) {
                    Map<String, Object> attributes = new HashMap<>();
                    attributes.put("batchOperTime", "1");
                    file.put("attributes", attributes);
                }
                FilesLogger.debug("CloudOperate", "doUpdateForDirectory dir.getOperationType() = " + dir.getOperationType());
                // The operation type comes from the phase, not from the folder, so every folder in
                // a phase is sent with the same type.
                if (operateType != -1) {
                    Map<String, Object> operation = new HashMap<>();
                    operation.put("operateType", operateType);
                    file.put("operation", operation);
                }
            }
            Drive.Files.Update update = drive.files().update(dir.getFileId(), file)
                    .setFields("id,fileName,editedTime,recycledTime,createdTime,parentFolder,mimeType,recycled,directlyRecycled,onLineViewLink,smallThumbnailDownloadLink,version,contentVersion,size,sha256,md5,properties,attributes,operatedByMe,isRiskFile");
            DriveUtil.setHeaderOptions(update.getHeaders(), dir);
            // Runs after DriveUtil.setHeaderOptions, so a header the callback sets or removes is
            // applied on top of those options.
            updateCallback.setRequestOptions(dir, update);
            ConflictChecker.prepareUpdate(file, update);
            File result = new SyncDriveRequest<>(update, true).execute();
            FilesLogger.debug("CloudOperate", "update folder result: " + result.toString());
            // A new cursor from this response becomes the base cursor for the next folder update
            // in the run.
            String newStartCursor = DriveUtil.getNewStartCursor(update.getLastResponseHeaders());
            if (!TextUtils.isEmpty(newStartCursor)) {
                startCursor = newStartCursor;
            }
            // The callback clears the folder's flag bit and counts the success before the response
            // values are copied in.
            updateCallback.onUpdateSuccess(dir);
            if (!TextUtils.isEmpty(result.getFileName())) {
                dir.setFileName(result.getFileName());
            }
            dir.setSrcPath(ConflictChecker.getSrcPath(result));
            dir.setNameForSort(AppUtils.getSortName(dir.getFileName()));
            // With the delete-conflict bit set, the local recycle state is kept instead of the
            // drive's.
            if (!ValueUtil.isDeleteConflict(dir.getFlags())) {
                dir.setRecycled(result.getRecycled() == null ? false : result.getRecycled().booleanValue());
                dir.setDirectlyRecycled(result.getDirectlyRecycled() == null ? false : result.getDirectlyRecycled().booleanValue());
            }
            ConflictChecker.copyCloudAttributes(result, dir);
            // Takes the first parent from the response. When it differs from the stored one, the
            // local parent id is set to -1 to be resolved later.
            updateParentFromCloud(dir, result);
            // The filter values are the ones captured before the request: cloud id, old local
            // parent, 0 or 1 for the old recycle state, and the modify time.
            String[] args = {dir.getFileId(), String.valueOf(fileParentLocalId), String.valueOf(isRecycled ? 0 : 1),
                    dir.getModifyTime()};
            dir.setModifying(false);
            DatabaseUtil.getInstance().updateCloudFileInfo(dir,
                    "fileId = ? and opType = 2 and isDirectory = 0 and isDirty = 0 and _fileParentId = ? and isRecycled = ? and modifyTime = ?",
                    args);
            CloudDiskObserverManager.getInstance().notifyFileStatus(dir, 1);
            return 0;
        } catch (CloudException cexception) {
            FilesLogger.error("CloudOperate", "doUpdateForDirectory cexception: " + cexception.toString());
            throw cexception;
        } catch (Exception ex) {
            FilesLogger.error("CloudOperate", "doUpdateForDirectory exception: " + ex.toString());
            // Non-HTTP failures become code 3 and stop the run; HTTP failures are sorted into
            // result codes by handleDirUpdateError.
            if (!(ex instanceof HttpResponseException)) {
                throw new CloudException(3, ex.toString(), "doUpdateForDirectory");
            }
            return handleDirUpdateError(dir, needRetry, forbiddenList, fileName, ex);
        }
    }

    /**
     * Only a non-empty first parent that differs from the stored one is adopted; the local parent
     * id then becomes -1, since the new parent has not been looked up.
     */
    public void updateParentFromCloud(CloudFileInfo fileModel, File file) {
        if (file.getParentFolder() != null && file.getParentFolder().size() > 0) {
            String parentId = file.getParentFolder().get(0);
            if (!TextUtils.isEmpty(parentId) && !parentId.equals(fileModel.getFileParent())) {
                fileModel.setFileParent(parentId);
                fileModel.setFileParentLocalId(-1);
            }
        }
    }

    /**
     * Sorts an HTTP error from a folder update. A 409/4090 conflict returns 1, or restarts the
     * sync for recycled delete conflicts and for move conflicts. A 403/4949 refusal queues move
     * conflicts or restores the parent and returns 1. A 409/4093 soft-delete conflict returns 4
     * after queueing or fetching the folder. Anything else goes to retryDirUpdate.
     */
    private int handleDirUpdateError(CloudFileInfo dir, boolean needRetry, ArrayList<CloudFileInfo> forbiddenList,
                                     String fileName, Exception ex) throws CloudException {
        // A delete conflict on a folder that is not recycled returns 1 without any resolution.
        if (isConflictException(ex)) {
            if (ValueUtil.isDeleteConflict(dir.getFlags())) {
                FilesLogger.debug("CloudOperate", "update dir fail for soft deleting conflict, fileId: " + dir.getFileId());
                if (dir.isRecycled()) {
                    // restartSync does not return normally
                    ConflictChecker.restartSync();
                    throw null;
                }
                FilesLogger.debug("CloudOperate", "revert dir does not require conflict resolution: " + dir.getFileId());
            } else if (ValueUtil.isMoveConflict(dir.getFlags())) {
                FilesLogger.debug("CloudOperate", "update dir fail for moving conflict, fileId: " + dir.getFileId());
                // restartSync does not return normally
                ConflictChecker.restartSync();
                throw null;
            }
            return 1;
        }
        // Move conflicts wait in forbiddenList for the end of the phase; a restore refused on a
        // live folder has its parent taken from the cloud copy.
        if (isForbiddenInRecycle(ex)) {
            if (ValueUtil.isMoveConflict(dir.getFlags())) {
                FilesLogger.debug("CloudOperate", "update dir fail for moving forbidden in recycle, fileId: " + dir.getFileId());
                forbiddenList.add(dir);
            } else if (ValueUtil.isDeleteConflict(dir.getFlags()) && !dir.isRecycled()) {
                dealRestoreForbidden(dir);
            }
            return 1;
        }
        // Observers are told first. A move conflict joins the refused list, and any other folder
        // is fetched from the cloud with type 2, so the folder's revert is handled per folder.
        if (isSoftDeleteConflict(ex)) {
            getInstance().checkConflictAndNotify();
            if (ValueUtil.isMoveConflict(dir.getFlags())) {
                forbiddenList.add(dir);
            } else {
                List<CloudFileInfo> softDeleteList = new ArrayList<>();
                softDeleteList.add(dir);
                batchGetCloudFileModel(softDeleteList, 2);
            }
            return 4;
        }
        // Only errors not matched above reach the retry logic.
        return retryDirUpdate(dir, needRetry, fileName, ex);
    }

    /**
     * Tries three local repairs in order. A 412/4121 replaces the row with the cloud version and
     * counts as success (0). A name clash renames locally (3). A parent error resets the parent
     * (2). The last two apply only while needRetry is true. Everything else, including a
     * CloudException during a repair, returns 1.
     */
    private int retryDirUpdate(CloudFileInfo dir, boolean needRetry, String fileName, Exception ex) {
        try {
            // The cast to HttpResponseException inside resetFileModelOnError is only reached for
            // HTTP errors, since doUpdateForDirectory filters out the others.
            if (getInstance().resetFileModelOnError(ex, dir)) {
                FilesLogger.info("CloudOperate", "reset fileModel success");
                return 0;
            }
            // The name captured before the request is restored first, so the "(n)" suffix is added
            // to the name the user chose.
            if (needRetry && ConflictChecker.isNameConflict(ex)) {
                dir.setFileName(fileName);
                renameOnLocalConflict(dir);
                FilesLogger.info("CloudOperate", "rename success, retry");
                return 3;
            }
            // resetParentIdOnError reads the drive, so this branch may make two more requests
            // before the retry.
            if (needRetry && getInstance().resetParentIdOnError(ex, dir)) {
                FilesLogger.info("CloudOperate", "reset parentId success, retry");
                return 2;
            }
            FilesLogger.error("CloudOperate", "doUpdateForDirectory fail");
            return 1;
        } catch (CloudException cexception) {
            FilesLogger.error("CloudOperate", "doUpdateForDirectory fail");
            return 1;
        }
    }

    /**
     * Queues one update per file with a cloud id and a resolvable parent, and sends them in
     * batches. Each batch is sent only after a cancel check. Conflicts collected by the callbacks
     * are handled after the loop. Returns true on a full pass and false for a missing client or an
     * HTTP failure. Other failures become code 3 or are rethrown.
     */
    public final boolean batchUpdateFromCloudToCloud(ArrayList<CloudFileInfo> fileList, AtomicBoolean cancelIndicar,
                                                     UpdateCallback updateCallback, int operateType) throws CloudException {
        boolean result;
        try {
            // Synchronized lists, because batch callbacks add to them. The hard-delete list is a
            // plain ArrayList handed to the same callbacks.
            List<CloudFileInfo> softDeleteConflictList = Collections.synchronizedList(new ArrayList<>());
            List<CloudFileInfo> moveConflictList = Collections.synchronizedList(new ArrayList<>());
            ArrayList<CloudFileInfo> moveHardDeleteConflictList = new ArrayList<>();
            new AppStatusCallback().start();
            DriveExpand drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (drive == null) {
                FilesLogger.error("CloudOperate", "batchUpdateFromCloudToCloud mDriveExpand is null!");
                return false;
            }
            BatchRequest batch = drive.batch();
            int fileCount = fileList.size();
            int dealCount = 0;
            for (CloudFileInfo fileModel : fileList) {
                // Null models and models without a cloud id only lower fileCount, so batch sizing
                // stays correct.
                if (fileModel != null && !TextUtils.isEmpty(fileModel.getFileId())) {
                    ConflictChecker.fillFileParent(fileModel);
                    if (TextUtils.isEmpty(fileModel.getFileParent())) {
                        fileCount--;
                    } else {
                        String fileName = fileModel.getFileName();
                        // Live files are checked for name clashes and keep the phase type, except
                        // that type 5 becomes 6. Recycled files turn type 6 into 5 and otherwise
                        // keep it. Example: a live file in a type-5 call is sent as 6.
                        int requestType = 6;
                        if (!fileModel.isRecycled()) {
                            ConflictChecker.renameOnConflict(fileModel, null, true);
                            if (operateType != 5) {
                                requestType = operateType;
                            }
                        } else if (operateType == 6) {
                            requestType = 5;
                        } else {
                            requestType = operateType;
                        }
                        File file = updateCallback.createUpdateFile(fileModel);
                        if (requestType != -1) {
                            Map<String, Object> operation = new HashMap<>();
                            operation.put("operateType", requestType);
                            file.put("operation", operation);
                        }
                        file.setEditedTime(new DateTime(fileModel.getModifyTime()));
                        Drive.Files.Update update = drive.files().update(fileModel.getFileId(), file)
                                .setFields("id,fileName,editedTime,recycledTime,createdTime,parentFolder,mimeType,recycled,directlyRecycled,onLineViewLink,smallThumbnailDownloadLink,version,contentVersion,size,sha256,md5,properties,attributes,operatedByMe,isRiskFile");
                        DriveUtil.setHeaderOptions(update.getHeaders(), fileModel);
                        ConflictChecker.prepareUpdate(file, update);
                        DriveUtil.setCommonHeaders(update.getHeaders());
                        updateCallback.setRequestOptions(fileModel, update);
                        // operateType is overwritten with this file's type, so the next file's
                        // choice starts from it. Example: a call with 5 sends a live first file as
                        // 6, and a recycled second file as 5 because the value is now 6.
                        operateType = requestType;
                        update.queue(batch, new BatchUpdateFileCallback(fileModel, fileName, softDeleteConflictList,
                                moveConflictList, moveHardDeleteConflictList, updateCallback, operateType));
                        dealCount++;
                    }
                } else {
                    fileCount--;
                }
                // The cancel check runs only right before a send, so a cancel stops the next batch
                // from going out, not the queued requests.
                if (DriveUtil.isBatchFullFilled(20, fileCount, dealCount, batch.size())) {
                    checkUpdateCanceled("batchUpdateFromCloudToCloud", cancelIndicar);
                    batch.execute();
                    batch = drive.batch();
                }
            }
            // Conflicts are handled once per call, after every batch has run.
            checkUpdateFileConflict(softDeleteConflictList, moveConflictList, moveHardDeleteConflictList);
            result = true;
        } catch (CloudException cexception) {
            throw cexception;
        } catch (Exception ex) {
            FilesLogger.error("CloudOperate", "batchUpdateFromCloudToCloud exception: " + ex.toString());
            // An HTTP failure of the whole batch returns false; anything else becomes
            // CloudException code 3.
            if (!(ex instanceof HttpResponseException)) {
                throw new CloudException(3, ex.toString(), "batchUpdateFromCloudToCloud");
            }
            result = false;
        }
        return result;
    }

    /**
     * Fetches cloud copies of move-conflict files (type 1) and lists them as conflicts with one
     * notification. It then shows the hard-delete conflicts as they are, and passes soft-delete
     * conflicts to the strategy flow, which may block for a user choice. Refreshes the list when
     * anything was shown.
     */
    public void checkUpdateFileConflict(List<CloudFileInfo> softDeleteConflictList, List<CloudFileInfo> moveConflictList,
                                        ArrayList<CloudFileInfo> moveHardDeleteConflictList) throws CloudException {
        FilesLogger.info("CloudOperate", "check update file conflict start." + softDeleteConflictList.size() + ","
                + moveConflictList.size() + ","
                + (moveHardDeleteConflictList != null ? String.valueOf(moveHardDeleteConflictList.size())
                : "moveHardDeleteConflictList is null"));
        boolean needRefresh = false;
        // batchGetCloudFileModel returns null when no client is available, so the results are
        // null-checked before use.
        ArrayList<CloudFileInfo> moveList = batchGetCloudFileModel(moveConflictList, 1);
        if (moveList != null && moveList.size() > 0) {
            ConflictManager.getInstance().addConflictList(moveList);
            String message = EventCodeMapper.getEventCode("09004");
            LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();
            infoMap.put("size", String.valueOf(moveList.size()));
            ReportUtils.report(200, "checkUpdateFileConflict notification", message, "cloudDiskSyncConflict", infoMap);
            ConflictNotificationManager.getInstance().showConflict(moveList, 1);
            needRefresh = true;
        }
        // Hard-delete conflicts are shown without a fresh fetch from the drive.
        if (moveHardDeleteConflictList != null && moveHardDeleteConflictList.size() > 0) {
            ConflictManager.getInstance().addConflictList(moveHardDeleteConflictList);
            ConflictNotificationManager.getInstance().showConflict(moveHardDeleteConflictList, 1);
            needRefresh = true;
        }
        // Type 2 sends cloud folders to BatchRevertDirCallback, so only files come back in this
        // list.
        ArrayList<CloudFileInfo> softDeleteList = batchGetCloudFileModel(softDeleteConflictList, 2);
        if (softDeleteList != null && softDeleteList.size() > 0) {
            checkFileSoftDeleteByStrategy(softDeleteList);
            needRefresh = true;
        }
        if (needRefresh) {
            refreshCloudDiskUi();
        }
        FilesLogger.info("CloudOperate", "check update file conflict end.");
    }

    /**
     * Applies the stored default strategy when there is one, and otherwise asks the user and waits
     * on a new latch, then calls itself to apply the answer. Strategies 1 and 2 settle the whole
     * list; 4 and 5 settle only the first file, and the method recurses until the list is empty.
     * An interrupt or a logout while waiting throws.
     */
    private void checkFileSoftDeleteByStrategy(ArrayList<CloudFileInfo> fileList) throws CloudException {
        String message = EventCodeMapper.getEventCode("09004");
        LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();
        infoMap.put("size", String.valueOf(fileList.size()));
        // A non-null default means the user already answered; it is cleared after use, so every
        // later round asks again.
        Integer strategy = ConflictStrategyManager.getInstance().getDefaultStrategyByType(2);
        if (strategy == null) {
            CountDownLatch latch = ConflictStrategyManager.getInstance().getLatchByType(2);
            if (latch != null && latch.getCount() > 0L) {
                FilesLogger.warn("CloudOperate", "last file soft delete count down invalid");
            }
            CountDownLatch newLatch = ConflictStrategyManager.getInstance().initCountDownLatchByType(2);
            ConflictStrategyManager.getInstance().setCurrentConflictType(2);
            ConflictManager.getInstance().reset();
            ConflictManager.getInstance().setConflictList(fileList);
            if (ConflictChecker.isNetDiskFragment(fragment)) {
                ReportUtils.report(200, "checkFileSoftDeleteByStrategy dialog", message, "cloudDiskSyncConflict", infoMap);
                CloudDiskObserverManager.getInstance().notifyConflictType(2);
            } else {
                ReportUtils.report(200, "checkFileSoftDeleteByStrategy notification", message, "cloudDiskSyncConflict", infoMap);
                ConflictNotificationManager.getInstance().showConflict(fileList, 2);
            }
            try {
                // Blocks the sync thread until the chosen strategy is stored and the latch counted
                // down elsewhere.
                newLatch.await();
            } catch (Exception ex) {
                FilesLogger.error("CloudOperate", "notify file soft delete conflict await " + ex.toString());
                ConflictStrategyManager.getInstance().setCurrentConflictType(0);
                ConflictManager.getInstance().reset();
                ConflictManager.getInstance().clearConflicts();
                ConflictNotificationManager.getInstance().clearConflict(1010105);
                throw new CloudException(3, ex.toString(), "notify file soft delete conflict await");
            }
            if (!CloudSyncState.isLoggedIn()) {
                FilesLogger.error("CloudOperate", "cloud drive not login");
                throw new CloudException(1, "cloud drive not login", "checkFileSoftDeleteByStrategy");
            }
            // The recursive call finds the stored strategy and applies it. When it returns, the
            // list size check below runs as well.
            checkFileSoftDeleteByStrategy(fileList);
        } else {
            infoMap.put("fileSoftDeleteStrategy", String.valueOf(strategy));
            ReportUtils.report(200, "checkFileSoftDeleteByStrategy strategy", message, "cloudDiskSyncConflict", infoMap);
            applySoftDeleteStrategy(fileList, strategy);
            ConflictStrategyManager.getInstance().clearDefaultStrategyByType(2);
        }
        // An empty list ends the flow and resets the conflict manager; otherwise another round is
        // started.
        if (fileList.size() > 0) {
            checkFileSoftDeleteByStrategy(fileList);
        } else {
            ConflictManager.getInstance().reset();
        }
    }

    /**
     * Strategy 1 saves the given models, which in this flow are the cloud copies. Strategy 2 marks
     * them recycled, directly recycled and dirty with modify state 2 and flags 16, which sends
     * them again as recycles. Strategies 4 and 5 do the same for the first file only, and other
     * values leave the list unchanged.
     */
    private void applySoftDeleteStrategy(ArrayList<CloudFileInfo> fileList, Integer strategy) {
        int strategyValue = strategy;
        if (strategyValue == 1) {
            for (CloudFileInfo fileModel : fileList) {
                DatabaseUtil.getInstance().updateFile(fileModel);
            }
            fileList.clear();
        } else if (strategyValue == 2) {
            for (CloudFileInfo fileModel : fileList) {
                fileModel.setRecycled(true);
                fileModel.setDirectlyRecycled(true);
                fileModel.setDirty(true);
                fileModel.setModifyState(2);
                fileModel.setFlags(16);
                DatabaseUtil.getInstance().updateFile(fileModel);
            }
            fileList.clear();
        } else if (strategyValue == 4) {
            CloudFileInfo fileModel = fileList.get(0);
            DatabaseUtil.getInstance().updateFile(fileModel);
            fileList.remove(fileModel);
        } else if (strategyValue == 5) {
            CloudFileInfo fileModel = fileList.get(0);
            fileModel.setRecycled(true);
            fileModel.setDirectlyRecycled(true);
            fileModel.setDirty(true);
            fileModel.setModifyState(2);
            fileModel.setFlags(16);
            DatabaseUtil.getInstance().updateFile(fileModel);
            fileList.remove(fileModel);
        }
    }

    /**
     * A 409 on a file only counts as a conflict when the file has the delete-conflict bit and is
     * recycled; the other cases are logged.
     */
    private void checkForbiddenDirOrFile(CloudFileInfo fileModel, List<CloudFileInfo> conflictList) {
        FilesLogger.debug("CloudOperate", "update file fail, conflict fileId: " + fileModel.getFileId());
        if (ValueUtil.isDeleteConflict(fileModel.getFlags())) {
            if (fileModel.isRecycled()) {
                conflictList.add(fileModel);
            } else {
                FilesLogger.debug("CloudOperate", "revert file does not require conflict resolution: " + fileModel.getFileId());
            }
        } else {
            FilesLogger.debug("CloudOperate", "check file conflict in unknown scenario.");
        }
    }

    /**
     * On V2.0 accounts it only logs, leaving the row as it is. Otherwise it takes the cloud parent
     * and sets the local parent id to 0 for the drive root or -1 for any other parent, then saves.
     */
    private void updateFileParent(CloudFileInfo fileModel, CloudFileInfo cloudModel, boolean isV2) {
        if (isV2) {
            FilesLogger.warn("CloudOperate", "update file parent in v2, wait to retry");
        } else {
            FilesLogger.warn("CloudOperate", "update file parent in v1, wait to retry");
            if (AccountManager4.getInstance().getRootFileId().equals(cloudModel.getFileParent())) {
                fileModel.setFileParentLocalId(0);
            } else {
                fileModel.setFileParentLocalId(-1);
            }
            fileModel.setFileParent(cloudModel.getFileParent());
            DatabaseUtil.getInstance().updateFile(fileModel);
        }
    }

    /**
     * The batch counterpart of resetParentIdOnError for 404/4041 and 400/4009 bodies. When the
     * drive no longer has the file, a move conflict goes to conflictParentList and false is
     * returned. When the parent is gone, a move conflict goes to conflictRecycledList and the
     * parent is reset. A live local file whose cloud copy and parent are both recycled also has
     * its parent reset.
     */
    private boolean resetParentOnJsonError(JsonError error, CloudFileInfo fileModel,
                                           ArrayList<CloudFileInfo> conflictParentList,
                                           List<CloudFileInfo> conflictRecycledList) throws CloudException {
        if (!CloudUtil.isSpecifiedErrorJson(404, "4041", error) && !CloudUtil.isSpecifiedErrorJson(400, "4009", error)) {
            return false;
        }
        CloudFileInfo parentModel = getCloudFileModel(fileModel.getFileParent());
        CloudFileInfo cloudModel = getCloudFileModel(fileModel.getFileId());
        boolean isV2 = "V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion());
        if (cloudModel == null) {
            if (ValueUtil.isMoveConflict(fileModel.getFlags())) {
                conflictParentList.add(fileModel);
            }
            return false;
        }
        if (parentModel == null) {
            if (ValueUtil.isMoveConflict(fileModel.getFlags())) {
                conflictRecycledList.add(fileModel);
            }
            updateFileParent(fileModel, cloudModel, isV2);
            return true;
        }
        if (!fileModel.isRecycled() && cloudModel.isRecycled() && parentModel.isRecycled()) {
            updateFileParent(fileModel, cloudModel, isV2);
            return true;
        }
        return false;
    }

    /**
     * Finds or builds the local folder chain named by the file's source path, under rootModel, and
     * returns the deepest folder. Example: "/A/B" splits to "", "A", "B". With A present and B
     * missing, B is inserted under A, cached for that path and returned. Blank paths, and paths
     * whose last folder has no cloud id and local id 0, return the root. Synchronized, so two
     * callers cannot insert the same chain twice.
     */
    public synchronized CloudFileInfo createMissingFatherDirectory(CloudFileInfo fileModel, CloudFileInfo rootModel,
                                                                   HashMap<String, CloudFileInfo> missingList) {
        FilesLogger.info("CloudOperate", "createMissingFatherDirectory begin.");
        String srcPath = fileModel.getSrcPath();
        if (!HiDiskCommonUtil.isBlankPath(srcPath)) {
            FilesLogger.info("CloudOperate", "srcPath: " + srcPath);
            // A path already handled in this run reuses the folder built for it, so siblings share
            // one rebuilt parent.
            if (missingList != null && missingList.containsKey(srcPath)) {
                CloudFileInfo parentDir = missingList.get(srcPath);
                if (parentDir != null) {
                    FilesLogger.info("CloudOperate",
                            "create missing directory end, return fileModel in map, parentDir fileId: " + parentDir.getFileId()
                            + ", localId: " + parentDir.getLocalId());
                    return parentDir;
                }
            } else {
                // Index 0 is never matched, so for a path such as "/A/B" the empty leading segment
                // is dropped.
                String[] dirNames = srcPath.split("/");
                ArrayList<CloudFileInfo> dirList = new ArrayList<>();
                dirList.add(rootModel);
                if (dirNames.length > 0) {
                    queryMissingDirIndex(rootModel.getFileId(), rootModel.getLocalId(), dirNames, 1, dirList);
                    CloudFileInfo lastDir = dirList.get(dirList.size() - 1);
                    int size = dirList.size();
                    // Fewer folders than segments means part of the chain is missing; only that
                    // case creates rows and caches the result.
                    if (size < dirNames.length) {
                        insertMissingDirs(dirList, dirNames, size, lastDir.getFileId(), lastDir.getLocalId());
                        CloudFileInfo fatherDir = dirList.get(dirList.size() - 1);
                        FilesLogger.info("CloudOperate",
                                "create missing directory end, get father file localId: " + fatherDir.getLocalId());
                        missingList.put(srcPath, fatherDir);
                        return fatherDir;
                    }
                    // A full chain found in the database is returned when its last folder has a
                    // cloud id or a positive local id; otherwise the root is used.
                    if (lastDir.getFileId() != null || lastDir.getLocalId() > 0) {
                        FilesLogger.info("CloudOperate",
                                "create missing directory end, return grand fileId: " + lastDir.getFileId() + ", localId: "
                                + lastDir.getLocalId());
                        return lastDir;
                    }
                }
            }
        }
        FilesLogger.info("CloudOperate", "create missing directory end, return root fileId: " + rootModel.getFileId());
        return rootModel;
    }

    /**
     * Depth-first match of one name per level. Children are rows whose cloud or local parent
     * matches and whose isRecycled column is 1. Matched folders are appended to dirList, and the
     * walk stops at the first level with no match.
     */
    private void queryMissingDirIndex(String parentId, int parentLocalId, String[] dirNames, int index,
                                      ArrayList<CloudFileInfo> dirList) {
        if (index < dirNames.length) {
            ArrayList<CloudFileInfo> children = DatabaseUtil.getInstance().queryCloudFileInfo(
                    "(fileParent = ? or _fileParentId = ?) and isRecycled = 1",
                    new String[]{parentId, String.valueOf(parentLocalId)}, null, false, false);
            for (CloudFileInfo child : children) {
                if (child.getFileName().equals(dirNames[index])) {
                    FilesLogger.info("CloudOperate", "queryMissingDirIndex fileName: " + dirNames[index]);
                    dirList.add(child);
                    queryMissingDirIndex(child.getFileId(), child.getLocalId(), dirNames, index + 1, dirList);
                    return;
                }
            }
        }
    }

    /**
     * Inserts one local folder per remaining segment, each new and dirty with operation type 1 and
     * batchOperTime "1". It takes the local id from the insert URI and appends each folder to
     * dirList. Only the first inserted folder gets a cloud parent id; deeper ones link to their
     * parent by local id only.
     */
    private void insertMissingDirs(ArrayList<CloudFileInfo> dirList, String[] dirNames, int index, String parentId,
                                   int parentLocalId) {
        if (index < dirNames.length) {
            FilesLogger.info("CloudOperate", "insert file model in local, fileName: " + dirNames[index]);
            CloudFileInfo dir = new CloudFileInfo();
            dir.setFileName(dirNames[index]);
            dir.setFileSize(0L);
            dir.setCachePath(null);
            dir.setCloudDirectory(true);
            dir.setRecycled(false);
            dir.setDirty(true);
            dir.setDirectoryType(1);
            dir.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
            dir.setOperationType(1);
            dir.setFileParentLocalId(parentLocalId);
            if (parentId != null) {
                dir.setFileParent(parentId);
            }
            dir.setDownloaded(false);
            dir.setModifyTime(new DateTime(new Date(), TimeZone.getTimeZone("UTC")).toStringRfc3339());
            dir.setBatchOperTime("1");
            Uri uri = ConflictChecker.insertFile(dir);
            if (uri != null) {
                CloudUiUtil.updateLocalIdFromUri(dir, uri);
            }
            dirList.add(dir);
            // The child is linked to the just-inserted folder's local id. When the insert returned
            // no URI, that id stays whatever the new model started with.
            insertMissingDirs(dirList, dirNames, index + 1, null, dir.getLocalId());
        }
    }

    /**
     * Fetches the cloud copies of the given files in batches of 20. In type 2, folders are handed
     * to BatchRevertDirCallback; everything else goes through BatchGetCallback, which adds to the
     * returned list. Returns null when no client exists. An I/O error becomes code 3 and stops the
     * fetch.
     */
    public ArrayList<CloudFileInfo> batchGetCloudFileModel(List<CloudFileInfo> fileList, int type) throws CloudException {
        ArrayList<CloudFileInfo> cloudList = new ArrayList<>();
        int size = fileList.size();
        DriveExpand drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
        if (drive == null) {
            FilesLogger.error("CloudOperate", "batchUpdateFromCloudToCloud mDriveExpand is null!");
            return null;
        }
        BatchRequest batch = drive.batch();
        int dealCount = 0;
        for (CloudFileInfo fileModel : fileList) {
            try {
                Drive.Files.Get get = drive.files().get(fileModel.getFileId())
                        .setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile");
                DriveUtil.setCommonHeaders(get.getHeaders());
                // Folders in type 2 are settled inside their own callback, so they never appear in
                // the returned list.
                if (fileModel.isCloudDirectory() && type == 2) {
                    get.queue(batch, new BatchRevertDirCallback(fileModel));
                } else {
                    get.queue(batch, new BatchGetCallback(fileModel, cloudList, type));
                }
                dealCount++;
                // The login is checked right before each send. Example: 45 files are sent at 20,
                // 40 and 45.
                if ((dealCount % 20 == 0 || size == dealCount) && batch.size() > 0) {
                    ConflictChecker.checkLogin("batchGetCloudFileModel");
                    batch.execute();
                    batch = drive.batch();
                }
            } catch (IOException ex) {
                FilesLogger.error("CloudOperate", "batchGetCloudFileModel error: " + ex.toString());
                throw new CloudException(3, ex.toString(), "batchGetCloudFileModel");
            }
        }
        return cloudList;
    }

    /**
     * Renames only when the file has a cloud parent and another row under it has the same name.
     * The new name is saved right away so the retry sends it.
     */
    private void renameOnLocalConflict(CloudFileInfo fileModel) {
        if (fileModel != null && !TextUtils.isEmpty(fileModel.getFileParent()) && isNameTakenByOther(fileModel)) {
            renameWithIndex(fileModel, 1);
            DatabaseUtil.getInstance().updateFile(fileModel);
        }
    }

    // Appends "(index)" before the extension until the name is unique.
    private void renameWithIndex(CloudFileInfo fileModel, int index) {
        // Example: "a.txt" becomes "a(1).txt". If that is taken, index 2 cuts at the last "(" and
        // gives "a(2).txt". "notes" becomes "notes(1)".
        String fileName = fileModel.getFileName();
        int dotIndex = fileName.lastIndexOf('.');
        String baseName;
        String extension;
        // A dot at position 0 does not count as an extension, so ".bashrc" becomes ".bashrc(1)".
        if (dotIndex > 0) {
            baseName = fileName.substring(0, dotIndex);
            extension = fileName.substring(dotIndex);
        } else {
            extension = "";
            baseName = fileName;
        }
        fileModel.setFileName((index > 1 ? fileName.substring(0, fileName.lastIndexOf("(")) : baseName)
                + "(" + index + ")" + extension);
        // Recursion continues until no other row under the parent has the name; each step makes
        // one database query.
        if (isNameTakenByOther(fileModel)) {
            renameWithIndex(fileModel, index + 1);
        }
    }

    /**
     * Reads the "error" object from the HTTP response body and passes it on. An empty body returns
     * false. ex must be an HttpResponseException.
     */
    private boolean resetFileModelOnError(Exception ex, CloudFileInfo fileModel) throws CloudException {
        HttpResponseException responseException = (HttpResponseException) ex;
        if (TextUtils.isEmpty(responseException.getContent())) {
            return false;
        }
        return resetFileModelByErrorCode(JsonUtil.getString(responseException.getContent(), "error"), fileModel);
    }

    /**
     * Matches HTTP 409 with error code 4093.
     */
    public final boolean isSoftDeleteConflict(Exception ex) {
        return CloudUtil.isErrorCodeMatchHttp(409, "4093", ex);
    }

    /**
     * Matches a batched error body with status 403 and code 4949.
     */
    private boolean isForbidden4949Json(JsonError error) {
        return CloudUtil.isSpecifiedErrorJson(403, "4949", error);
    }

    /**
     * Acts only on JSON errors with code 412 whose first detail's error code ends in 4121. It
     * fetches the cloud copy, carries over the local state, clears cached files when the content
     * version differs, and saves. Returns true only when the row was replaced; a missing cloud
     * copy returns false.
     */
    private boolean resetFileModelByErrorCode(String error, CloudFileInfo fileModel) throws CloudException {
        if (TextUtils.isEmpty(error)) {
            return false;
        }
        if (JsonUtil.getInt(error, "code") != 412) {
            return false;
        }
        JSONArray errorDetail = JsonUtil.getJsonArray(error, "errorDetail");
        if (errorDetail != null && errorDetail.optJSONObject(0) != null) {
            String errorCode = JsonUtil.getString(errorDetail.optJSONObject(0).toString(), "errorCode");
            // Only the last four characters are compared; a code of four or fewer characters is
            // compared whole.
            if ("4121".equals(errorCode.length() > 4 ? errorCode.substring(errorCode.length() - 4) : errorCode)) {
                CloudFileInfo cloudModel = getCloudFileModel(fileModel.getFileId());
                if (cloudModel == null) {
                    return false;
                }
                cloudModel.setLocalId(fileModel.getLocalId());
                cloudModel.setFileParentLocalId(-1);
                cloudModel.setDirCount(fileModel.getDirCount());
                cloudModel.setFileCount(fileModel.getFileCount());
                cloudModel.setDirty(fileModel.isDirty());
                cloudModel.setNewlyCreated(fileModel.isNewlyCreated());
                cloudModel.setOpType(fileModel.getOpType());
                cloudModel.setCachePath(fileModel.getCachePath());
                cloudModel.setSha256Cache(fileModel.getSha256Cache());
                cloudModel.setLocalFilePath(fileModel.getLocalFilePath());
                cloudModel.setThumbnailPath(fileModel.getThumbnailPath());
                // When content changed, the cached copy, local file and thumbnail are deleted and
                // their columns cleared. The next open then downloads fresh content.
                if (ConflictChecker.isContentChanged(fileModel.getContentVersion(), cloudModel.getContentVersion())) {
                    if (!TextUtils.isEmpty(cloudModel.getCachePath())) {
                        deleteLocalFile(cloudModel.getCachePath());
                    }
                    if (!TextUtils.isEmpty(cloudModel.getLocalFilePath())) {
                        deleteLocalFile(cloudModel.getLocalFilePath());
                    }
                    deleteLocalFile(cloudModel.getThumbnailPath());
                    cloudModel.setCacheState(-1);
                    cloudModel.setCachePath("");
                    cloudModel.setSha256Cache("");
                    cloudModel.setLocalFilePath("");
                    cloudModel.setThumbnailPath("");
                }
                DatabaseUtil.getInstance().updateFile(cloudModel);
                return true;
            }
        }
        return false;
    }

    /**
     * Queries the user's grade rights and stores the grade code in AccountManager2. Null rights
     * and CloudException are logged and leave the stored code unchanged.
     */
    public static class QueryUserGradeTask implements Runnable {
        @Override
        public void run() {
            try {
                MemGradeRights memGradeRights = new UserGradeRequest("07027").query().getMemGradeRights();
                if (memGradeRights == null) {
                    FilesLogger.error("CloudOperate", "query user grade fail. grade right is null.");
                    return;
                }
                String gradeCode = memGradeRights.getGradeCode();
                AccountManager2.getInstance().setGradeCode(gradeCode);
                FilesLogger.info("CloudOperate", "query user grade right : " + gradeCode);
            } catch (CloudException cexception) {
                FilesLogger.error("CloudOperate", " QueryUserGradeRight errpr");
            }
        }
    }

    /**
     * Refreshes one local row, chosen by local id, with the cloud file's name, size, times,
     * hashes, versions, operation, device and risk values. It broadcasts the new title and, when
     * the file is recycled or pending, an "other delete" event. A 404/4041 from either failure
     * type also broadcasts the delete event.
     */
    public static class QueryFileInfoTask extends FixedModeItem {
        public String fileId;
        public int localId;

        public QueryFileInfoTask(String fileId, int localId) {
            this.fileId = fileId;
            this.localId = localId;
        }

        /**
         * Only 404/4041 counts as the file having been deleted elsewhere; every other failure is
         * just logged.
         */
        private void notifyFileDeleted(Exception ex) {
            if (CloudUtil.isErrorCodeMatchHttp(404, "4041", ex)) {
                Intent intent = new Intent("online_editing_other_delete");
                LocalBroadcastHelper.getInstance(AppContext2.getContext()).sendBroadcast(intent);
            }
        }

        @Override
        public void call() {
            FilesLogger.info("CloudOperate", "edit doc QueryFileInfoTask start and the fileId is: " + fileId);
            long start = System.currentTimeMillis();
            try {
                Drive drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
                if (drive == null) {
                    FilesLogger.warn("CloudOperate", "edit doc QueryFileInfoTask Get drive null");
                    return;
                }
                File file = new SyncDriveRequest<>(drive.files().get(fileId)
                        .setFields("id,fileName,editedTime,recycledTime,createdTime,parentFolder,mimeType,recycled,directlyRecycled,onLineViewLink,smallThumbnailDownloadLink,version,contentVersion,size,sha256,md5,properties,attributes,operatedByMe,isRiskFile"))
                        .execute();
                FilesLogger.info("CloudOperate",
                        "edit doc QueryFileInfoTask end query the file: " + fileId + ", total time is: "
                        + (System.currentTimeMillis() - start) + "ms");
                if (file == null) {
                    FilesLogger.info("CloudOperate", "edit doc QueryFileInfoTask query the file: " + fileId + ", drive return is null");
                    return;
                }
                FilesLogger.info("CloudOperate", "edit doc QueryFileInfoTask edit time is: " + file.getEditedTime());
                CloudFileInfo fileModel = ConflictChecker.toFileModel(file);
                FilesLogger.info("CloudOperate", "edit doc QueryFileInfoTask modifyTime time is: " + fileModel.getModifyTime());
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
                // Matched by local id alone, so the row is refreshed even if its cloud id changed.
                int updateResult = DatabaseUtil.getInstance().updateByLocalId(localId, values);
                String cloudFileId = fileModel.getFileId();
                // The search index is updated only when exactly one row changed and the cloud id
                // is present.
                if (updateResult == 1 && !TextUtils.isEmpty(cloudFileId)) {
                    CloudUtil.changeIndexByFile(fileModel, "searchSDK online edit update");
                }
                FilesLogger.info("CloudOperate", "edit doc QueryFileInfoTask update result is: " + updateResult);
                LocalBroadcastHelper broadcastHelper = LocalBroadcastHelper.getInstance(AppContext2.getContext());
                if (broadcastHelper != null) {
                    SafeIntent intent = new SafeIntent(new Intent("refresh_online_view_title"));
                    intent.putExtra("title", fileModel.getFileName());
                    intent.putExtra("fileId", fileId);
                    broadcastHelper.sendBroadcast(intent);
                }
                // A recycled or pending file counts as deleted for the open editor, even though
                // the query succeeded.
                if (fileModel.isRecycled() || fileModel.isCloudPending()) {
                    FilesLogger.info("CloudOperate", "edit doc QueryFileInfoTask recycle: " + fileModel.isRecycled() + ","
                            + fileModel.isCloudPending());
                    Intent intent = new Intent("online_editing_other_delete");
                    LocalBroadcastHelper.getInstance(AppContext2.getContext()).sendBroadcast(intent);
                }
            } catch (CloudException cexception) {
                notifyFileDeleted(cexception);
                FilesLogger.error("CloudOperate",
                        "edit doc QueryFileInfoTask fail query the file: " + fileId + ", total time is: "
                        + (System.currentTimeMillis() - start) + "ms, CException error: " + cexception.toString());
            } catch (IOException ex) {
                notifyFileDeleted(ex);
                FilesLogger.error("CloudOperate",
                        "edit doc QueryFileInfoTask fail query the file: " + fileId + ", total time is: "
                        + (System.currentTimeMillis() - start) + "ms, IOException error: " + ex.toString());
            }
        }
    }

    /**
     * Handles one queued copy. Success moves the new cloud id, name, versions, recycle flags and
     * risk flag into the model, then inserts it and adds it to the shared result list. Failure
     * records a copy error type for three known codes and starts a token check on 401.
     */
    public class BatchCopyCallback extends JsonBatchCallback<File> {
        public CloudFileInfo fileModel;

        public BatchCopyCallback(CloudFileInfo fileModel) {
            this.fileModel = fileModel;
        }

        /**
         * getVersion may be null; the cloud version is then left as it was, while the content
         * version is always copied.
         */
        @Override
        public void onSuccess(File file, HttpHeaders headers) {
            FilesLogger.debug("BatchCopyCallback", "onSuccess: " + fileModel.getFileName());
            fileModel.setFileId(file.getId());
            fileModel.setFileName(file.getFileName());
            if (file.getVersion() != null) {
                fileModel.setCloudVersion(file.getVersion());
            }
            fileModel.setContentVersion(file.getContentVersion());
            fileModel.setDirectlyRecycled(file.getDirectlyRecycled() == null ? false : file.getDirectlyRecycled().booleanValue());
            fileModel.setRecycled(file.getRecycled() != null ? file.getRecycled().booleanValue() : false);
            Object riskFlag = file.get("isRiskFile");
            if (riskFlag instanceof Boolean) {
                fileModel.setRiskFile((Boolean) riskFlag);
            }
            saveCopiedFile(fileModel, file);
        }

        /**
         * A null error body is only logged. Codes 400/4002, 403/4936 and 403/4039 set copy error
         * types 2, 4 and 1.
         */
        @Override
        public void onFailure(JsonError error, HttpHeaders headers) {
            if (error == null) {
                FilesLogger.error("BatchCopyCallback", "onFailure with null JsonError");
                return;
            }
            if (CloudUtil.isSpecifiedErrorJson(400, "4002", error)) {
                HiDiskCommonUtil.setCopyErrorType(2);
            }
            if (CloudUtil.isSpecifiedErrorJson(403, "4936", error)) {
                HiDiskCommonUtil.setCopyErrorType(4);
            }
            if (CloudUtil.isSpecifiedErrorJson(403, "4039", error)) {
                HiDiskCommonUtil.setCopyErrorType(1);
            }
            FilesLogger.error("BatchCopyCallback", "onFailure: " + error.toString());
            CloudUtil.handleMigratedSync(error.toString(), false);
            // A 401 starts one token check, unless a check is already running or the token is
            // already known to be invalid.
            if (CloudUtil.isSpecifiedErrorJson(401, "0401", error) || error.getCode() == 401) {
                if (TokenManager.getInstance().isProcessing()) {
                    FilesLogger.error("BatchCopyCallback", "BatchCopyCallback checkStInvalid is processing, return");
                    return;
                }
                if (CloudUtil.isStInvalidInBackground(false, "netDiskBatchCopy")) {
                    FilesLogger.error("BatchCopyCallback", "BatchCopyCallback already st invalid, return ");
                    return;
                }
                try {
                    TokenManager.getInstance().checkStInvalid("netDiskBatchCopy");
                } catch (CloudException cexception) {
                    FilesLogger.error("BatchCopyCallback", "BatchCopyCallback checkStInvalid exception " + cexception.getMessage());
                }
            }
        }
    }

    /**
     * Sends recycle data and the parent for a folder, clears bit 16 on success and counts it. On
     * V2.0 accounts the shared startCursor goes with the request as base cursor.
     */
    public class RecycledDirCallback implements UpdateCallback {
        public final int[] successNum;

        public RecycledDirCallback(int[] successNum) {
            this.successNum = successNum;
        }

        @Override
        public File createUpdateFile(CloudFileInfo fileModel) {
            File file = new File();
            ConflictChecker.fillRecycleFile(fileModel, file, "recycle update directories");
            ArrayList<String> parentFolder = new ArrayList<>();
            parentFolder.add(fileModel.getFileParent());
            file.setParentFolder(parentFolder);
            return file;
        }

        @Override
        public void onUpdateSuccess(CloudFileInfo fileModel) {
            fileModel.setFlags(fileModel.getFlags() & ~0x10);
            if (ValueUtil.isCloudFlagSet(fileModel.getFlags())) {
                fileModel.setDirty(false);
                fileModel.refreshStatus();
            }
            successNum[0]++;
        }

        /**
         * Reads startCursor when the request is built, so it gets the cursor left by the previous
         * successful folder update.
         */
        @Override
        public void setRequestOptions(CloudFileInfo fileModel, Drive.Files.Update update) {
            if ("V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion())) {
                update.setBaseCursor(startCursor);
            }
        }
    }

    /**
     * Sends the new parent of a moved folder, clears bit 4 on success and counts it. Every request
     * carries the x-hw-options header "recycle" and the current startCursor as base cursor.
     */
    public class MovedDirCallback implements UpdateCallback {
        public final int[] successNum;

        public MovedDirCallback(int[] successNum) {
            this.successNum = successNum;
        }

        @Override
        public File createUpdateFile(CloudFileInfo fileModel) {
            File file = new File();
            ArrayList<String> parentFolder = new ArrayList<>();
            parentFolder.add(fileModel.getFileParent());
            file.setParentFolder(parentFolder).setDescription("path updated");
            return file;
        }

        @Override
        public void onUpdateSuccess(CloudFileInfo fileModel) {
            fileModel.setFlags(fileModel.getFlags() & ~4);
            if (ValueUtil.isCloudFlagSet(fileModel.getFlags())) {
                fileModel.setDirty(false);
                fileModel.refreshStatus();
            }
            successNum[0]++;
        }

        /**
         * Sets startCursor for every account version, unlike RecycledDirCallback, which sets it on
         * V2.0 only.
         */
        @Override
        public void setRequestOptions(CloudFileInfo fileModel, Drive.Files.Update update) {
            update.getHeaders().set("x-hw-options", "recycle");
            update.setBaseCursor(startCursor);
        }
    }

    /**
     * Sends only the folder's name, clears bit 2 on success and counts it; no extra request
     * options.
     */
    public static class RenameDirCallback implements UpdateCallback {
        public final int[] successNum;

        public RenameDirCallback(int[] successNum) {
            this.successNum = successNum;
        }

        @Override
        public File createUpdateFile(CloudFileInfo fileModel) {
            File file = new File();
            file.setFileName(fileModel.getFileName()).setDescription("rename updated");
            return file;
        }

        @Override
        public void onUpdateSuccess(CloudFileInfo fileModel) {
            fileModel.setFlags(fileModel.getFlags() & ~2);
            if (ValueUtil.isCloudFlagSet(fileModel.getFlags())) {
                fileModel.setDirty(false);
                fileModel.refreshStatus();
            }
            successNum[0]++;
        }

        @Override
        public void setRequestOptions(CloudFileInfo fileModel, Drive.Files.Update update) {
        }
    }

    /**
     * Sends the parent and recycled=false for a folder, clears bit 16 on success and counts it. On
     * V2.0 accounts the x-hw-options header is removed; on other versions it is set to "recycle".
     */
    public static class RestoreDirCallback implements UpdateCallback {
        public final int[] successNum;

        public RestoreDirCallback(int[] successNum) {
            this.successNum = successNum;
        }

        @Override
        public File createUpdateFile(CloudFileInfo fileModel) {
            File file = new File();
            ArrayList<String> parentFolder = new ArrayList<>();
            parentFolder.add(fileModel.getFileParent());
            file.setParentFolder(parentFolder);
            file.setRecycled(false).setDescription("restore updated");
            return file;
        }

        @Override
        public void onUpdateSuccess(CloudFileInfo fileModel) {
            fileModel.setFlags(fileModel.getFlags() & ~0x10);
            if (ValueUtil.isCloudFlagSet(fileModel.getFlags())) {
                fileModel.setDirty(false);
                fileModel.refreshStatus();
            }
            successNum[0]++;
        }

        /**
         * Runs after DriveUtil.setHeaderOptions, which is where a header to remove can come from.
         */
        @Override
        public void setRequestOptions(CloudFileInfo fileModel, Drive.Files.Update update) {
            if ("V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion())) {
                update.getHeaders().remove("x-hw-options");
            } else {
                update.getHeaders().set("x-hw-options", "recycle");
            }
        }
    }

    /**
     * The file counterpart of RenameDirCallback: only the name is sent, bit 2 is cleared on
     * success and the success is counted.
     */
    public static class RenameFileCallback implements UpdateCallback {
        public final int[] successNum;

        public RenameFileCallback(int[] successNum) {
            this.successNum = successNum;
        }

        @Override
        public File createUpdateFile(CloudFileInfo fileModel) {
            File file = new File();
            file.setFileName(fileModel.getFileName()).setDescription("rename updated");
            return file;
        }

        @Override
        public void onUpdateSuccess(CloudFileInfo fileModel) {
            fileModel.setFlags(fileModel.getFlags() & ~2);
            if (ValueUtil.isCloudFlagSet(fileModel.getFlags())) {
                fileModel.setDirty(false);
                fileModel.refreshStatus();
            }
            successNum[0]++;
        }

        @Override
        public void setRequestOptions(CloudFileInfo fileModel, Drive.Files.Update update) {
        }
    }

    /**
     * The file counterpart of RestoreDirCallback, with the same body, flag clearing and
     * version-dependent header handling.
     */
    public static class RestoreFileCallback implements UpdateCallback {
        public final int[] successNum;

        public RestoreFileCallback(int[] successNum) {
            this.successNum = successNum;
        }

        @Override
        public File createUpdateFile(CloudFileInfo fileModel) {
            File file = new File();
            ArrayList<String> parentFolder = new ArrayList<>();
            parentFolder.add(fileModel.getFileParent());
            file.setParentFolder(parentFolder);
            file.setRecycled(false).setDescription("restore updated");
            return file;
        }

        @Override
        public void onUpdateSuccess(CloudFileInfo fileModel) {
            fileModel.setFlags(fileModel.getFlags() & ~0x10);
            if (ValueUtil.isCloudFlagSet(fileModel.getFlags())) {
                fileModel.setDirty(false);
                fileModel.refreshStatus();
            }
            successNum[0]++;
        }

        @Override
        public void setRequestOptions(CloudFileInfo fileModel, Drive.Files.Update update) {
            if ("V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion())) {
                update.getHeaders().remove("x-hw-options");
            } else {
                update.getHeaders().set("x-hw-options", "recycle");
            }
        }
    }

    /**
     * Creates a folder on the drive when online and then inserts it locally. Offline, the local
     * row is inserted dirty without a cloud id for a later sync. A folder-level error, a name the
     * drive reports as taken, or a returned folder that is already listed ends the task without a
     * row or handler message. Otherwise the handler gets message 200 with arg1 10001.
     */
    public static class MakeDirTask implements Runnable {
        public String fileName;
        public String parentId;
        public int parentLocalId;
        public Handler handler;

        public MakeDirTask(String parentId, int parentLocalId, String fileName, Handler handler) {
            this.fileName = HiDiskCommonUtil.formatFileName(fileName);
            this.parentId = parentId;
            this.parentLocalId = parentLocalId;
            this.handler = handler;
        }

        @Override
        public void run() {
            FilesLogger.info("CloudOperate", "MakeDirTask task start.");
            Context context = AppContext2.getContext();
            String id = null;
            DateTime editedTime = null;
            Boolean recycled = null;
            Boolean directlyRecycled = null;
            // Offline, the whole drive block is skipped and the folder is recorded only locally.
            if (DeviceUtils.isNetworkConnected(context)) {
                CloudFileInfo parentModel = new CloudFileInfo();
                parentModel.setFileId(parentId);
                Object retObject = CloudDriveRequests.getInstance().createFolder(fileName, parentModel, true);
                // A String result is an error text. Texts other than the two checked here fall
                // through, and a local folder without a cloud id is still inserted.
                if (retObject instanceof String) {
                    FilesLogger.info("CloudOperate", "make dir task retObject instanceof string.");
                    if (CommonUtil.isFolderLevelExceeded((String) retObject)) {
                        FilesLogger.info("CloudOperate", "make dir task retObject folder level exceeds.");
                        return;
                    }
                    // The name is taken on the drive (403/4932): the user is told, no row is made.
                    if (((String) retObject).endsWith("4932")) {
                        ToastHelper.showToast(R.string.dest_same_dir, 0);
                        return;
                    }
                } else if (retObject instanceof File) {
                    FilesLogger.info("CloudOperate", "make dir task retObject instanceof file.");
                    File file = (File) retObject;
                    // A folder listed already is the one the drive's refusal of the taken name found.
                    if (DatabaseUtil.getInstance().queryFileById(file.getId(), true) != null) {
                        ToastHelper.showToast(R.string.dest_same_dir, 0);
                        return;
                    }
                    id = file.getId();
                    editedTime = file.getEditedTime();
                    if (!TextUtils.isEmpty(file.getFileName())) {
                        fileName = file.getFileName();
                    }
                    recycled = file.getRecycled();
                    directlyRecycled = file.getDirectlyRecycled();
                }
                // Reported as a mkdir even when the drive call returned an unhandled error text.
                reportMkdirOrRename("diskMkdir", fileName);
            }
            // The new row is built the same way in every case; the branches below only differ on
            // whether a cloud id came back.
            CloudFileInfo dir = new CloudFileInfo();
            dir.setFileName(fileName);
            dir.setFileSize(0L);
            DateTime now = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
            dir.setModifyTime(editedTime != null ? editedTime.toStringRfc3339() : now.toStringRfc3339());
            dir.setFileParent(parentId);
            dir.setFileId(id);
            dir.setFileParentLocalId(parentLocalId);
            dir.setCloudDirectory(true);
            dir.setRecycled(false);
            dir.setCloudFileType(0);
            dir.setFileCategory(7);
            dir.setDirectoryType(1);
            dir.setBatchOperTime("1");
            if (AccountManager4.getInstance().isNewDataVersion()) {
                dir.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
                dir.setOperationType(1);
            }
            dir.setDirty(true);
            // With a cloud id, the row is clean, takes the drive's recycle flags, and is recorded
            // as a fully listed empty folder. Without one, the name is checked for local clashes,
            // since no drive check has happened.
            if (!TextUtils.isEmpty(id)) {
                dir.refreshStatus();
                dir.setDirty(false);
                dir.setRecycled(recycled == null ? false : recycled.booleanValue());
                dir.setDirectlyRecycled(directlyRecycled == null ? false : directlyRecycled.booleanValue());
                CloudQueryTaskInfo taskInfo = new CloudQueryTaskInfo();
                taskInfo.setFolderId(id);
                taskInfo.setNextCursor("");
                taskInfo.setIsQueryComplete(true);
                DatabaseUtil.getInstance().insertCloudQueryTask(taskInfo);
            } else {
                ConflictChecker.renameOnConflict(dir, null, true);
            }
            // startSync and the local id update happen only when the insert returned a URI; the
            // handler is told in either case.
            Uri uri = ConflictChecker.insertFile(dir);
            if (uri != null) {
                getInstance().startSync(2);
                CloudUiUtil.updateLocalIdFromUri(dir, uri);
            }
            getInstance().notifyFaRefresh("makeDir");
            // Message 200 with arg1 10001 signals that the folder task finished.
            handler.sendMessage(handler.obtainMessage(200, 10001, 0));
            if (!TextUtils.isEmpty(id)) {
                CloudUtil.changeIndexByFile(dir, "searchSDK makeDirTask");
            }
            // Connectivity is checked again, so a connection lost during the task skips the change
            // notice.
            if (DeviceUtils.isNetworkConnected(context)) {
                SyncScheduler.getInstance().notifyChange("add", "parents");
            }
            FilesLogger.info("CloudOperate", "MakeDirTask task end.");
        }
    }
}
