/*
 * Moves a list of cloud-drive entries into a target folder by rewriting their local database
 * records, and reports progress and results through a message handler and a shared static
 * notification. The constructor copies the list and resets global AppUtils flags. run then sums
 * sizes, posts progress texts, may abort when the target's query is incomplete, starts the
 * notification timer via beginMove, and calls moveFiles. moveFiles sorts each item into a failure
 * bucket or the moved list, with updateMovedItem resolving name clashes and recordCachePath
 * seeding the path cache once. The counters and renamedFiles filled during the loop drive the
 * final report, notification and follow-up tasks.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.cloud.R;

import com.huawei.hidisk.common.model.been.CloudQueryTaskInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class NetDiskMoveTask extends BaseTask2 {
    /**
     * Static, so every instance shares it; sendCutNotification recreates it when it is null.
     */
    public static volatile CopyAndCutNotification notification = new CopyAndCutNotification(AppContext2.getContext(), 101009, false);
    /**
     * Both counters are subsets of errorCount: levelFailCount counts items refused by
     * CacheFileUtil.shouldSkipMove, and noNetFailCount counts the offline, self-target and
     * nested-target refusals in moveFiles.
     */
    public int levelFailCount = 0;
    public int noNetFailCount = 0;
    public ArrayList<CloudFileInfo> fileList;
    public PasteMessageHandler handler;
    public Context context;
    public int operateType;
    public String pickPath;
    public String processMessage;
    public String sizeMessage;
    public CountSizeAndNumThread countThread;
    public int successCount;
    public int errorCount;
    /**
     * Set once, from the first moved item, and handed to RenamedFilesTask at the end of run.
     */
    public String cachePath;
    public String operateTag;
    /**
     * Maps each moved item to the name it had before the move.
     */
    public HashMap<CloudFileInfo, String> renamedFiles;
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Stays true only until the first item is refused by shouldSkipMove.
     */
    public boolean firstLevelCheck;
    public DatabaseUtil dbUtil;

    public NetDiskMoveTask(Context context, String pickPath, ArrayList<CloudFileInfo> list, PasteMessageHandler handler, int operateType, String operateTag, boolean showNotification) {
        this.renamedFiles = new HashMap<>();
        this.firstLevelCheck = true;
        this.pickPath = pickPath;
        this.fileList = new ArrayList<>();
        // A null or empty list leaves fileList empty, so beginMove later shows no notification.
        if (list != null && list.size() != 0) {
            this.fileList.addAll(list);
        }
        this.dbUtil = DatabaseUtil.getInstance();
        this.handler = handler;
        this.context = context;
        this.operateType = operateType;
        this.operateTag = operateTag;
        // These flags are process-wide and isPaused is read throughout the move, so a pause left
        // over from an earlier task is cleared here.
        AppUtils.setAgreeFlag(true);
        AppUtils.setPaused(false);
        AppUtils.setSelectAll(false);
        this.successCount = 0;
        this.errorCount = 0;
        this.showNotification = showNotification;
    }

    @Override
    public void run() {
        FilesLogger.i("NetDiskMoveThread", "moveTask start. list size:" + this.fileList.size() + " pickpath： " + this.pickPath);
        // When the clear-cache flag is set, the whole batch is reported as failed and nothing is
        // moved.
        if (SpUtil.isCloudClearLocalCache()) {
            FilesLogger.i("NetDiskMoveThread", "need clear local cache");
            clearLocalCache();
            return;
        }
        Iterator<CloudFileInfo> it = this.fileList.iterator();
        long totalSize = 0;
        // Recursive sum, so folders contribute the sizes of their nested files.
        while (it.hasNext()) {
            totalSize += getTotalSize(it.next());
        }
        // Null when pickPath is not in the cache map; moveFiles then neither moves nor counts any
        // item.
        CloudFileInfo targetItem = AppUtils.getCacheMap().get(this.pickPath);
        String targetName = HiDiskCommonUtil.addDoubleQuotes(FileUtils.createFile(this.pickPath).getName().replaceFirst("Netdisk", this.context.getString(R.string.hidisk_my_drive)), false);
        this.processMessage = this.context.getResources().getQuantityString(R.plurals.moving_process_dialog_msg_new, this.fileList.size(), Integer.valueOf(this.fileList.size()), targetName);
        Context context = this.context;
        this.sizeMessage = context.getString(R.string.allFilesSize, CommonUtil.formatFileSize(context, totalSize));
        this.handler.obtainMessage(50, this.processMessage).sendToTarget();
        this.handler.obtainMessage(52, this.sizeMessage).sendToTarget();
        // While sync is not ready, a target with a cloud id needs a completed query record.
        // Otherwise code 54 is posted with the operate_failed text, a query for that id is queued,
        // and the move stops before any notification starts.
        if (!SyncStateManager.getInstance().isReady() && targetItem != null && !TextUtils.isEmpty(targetItem.getFileId())) {
            CloudQueryTaskInfo taskInfo = DatabaseUtil.getInstance().queryCloudQueryTaskInfo(targetItem.getFileId());
            if (taskInfo == null || !taskInfo.isQueryComplete()) {
                FilesLogger.i("NetDiskMoveThread", "add cloudQueryTask");
                this.handler.obtainMessage(54, this.context.getString(R.string.operate_failed)).sendToTarget();
                CloudQueryManager.getInstance().addTask(targetItem.getFileId());
                return;
            }
        }
        String path = this.pickPath;
        // Index 1 means "Netdisk" follows the first character. For example, "/Netdisk/Docs"
        // becomes "/<drive name>/Docs", and substring(1) passes "<drive name>/Docs" to beginMove.
        if (path.indexOf("Netdisk") == 1) {
            path = path.replaceFirst("Netdisk", this.context.getString(R.string.hidisk_my_drive));
        }
        beginMove(this.fileList, path.substring(1));
        // The notification and timer start before this loop so that progress is visible while it
        // runs.
        moveFiles(totalSize, targetItem);
        FilesLogger.i("NetDiskMoveThread", "move updateDb net error num： " + this.noNetFailCount + " folder out limit num: " + this.levelFailCount);
        // Recording, reporting and finishOperation run even when the loop stopped on pause; only
        // the steps after the pause check are skipped.
        LocalFileManager.getInstance().recordOperation("move");
        reportMoveStart();
        LocalFileManager.getInstance().finishOperation();
        // On pause, moveFiles has already posted its own result message and failure notification.
        if (AppUtils.isPaused()) {
            return;
        }
        Bundle bundle = new Bundle();
        // Derived as list size minus errorCount; for example, 5 items with 2 errors gives 3.
        bundle.putInt("success_count", this.fileList.size() - this.errorCount);
        bundle.putLong("totalSize", totalSize);
        this.handler.obtainMessage(55, bundle).sendToTarget();
        AppUtils.setAgreeFlag(false);
        if (this.errorCount > 0) {
            sendResultNotification(this.fileList.size(), this.pickPath, this.errorCount, false);
        } else {
            sendResultNotification(this.fileList.size(), this.pickPath, this.errorCount, true);
        }
        AppUtils.reportStatus(742);
        UBAAnalyze.b("PVF", String.valueOf(742), "1", "8");
        this.countThread = new CountSizeAndNumThread("netdisk_move_file", this.fileList, this.operateType, this.operateTag);
        TaskExecutor3.execute(this.countThread);
        // Non-empty whenever at least one item moved, because updateMovedItem records every moved
        // item.
        if (this.renamedFiles.size() > 0) {
            OperationRegistry.getInstance().register(new RenamedFilesTask(this.renamedFiles, true, this.cachePath));
        }
        FilesLogger.i("NetDiskMoveThread", "moveTask end");
    }

    /**
     * Sends the four counters and the target path as one sync event; LinkedHashMap keeps the keys
     * in insertion order.
     */
    public final void reportMoveStart() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("successCount", String.valueOf(this.successCount));
        linkedHashMap.put("errorCount", String.valueOf(this.errorCount));
        linkedHashMap.put("noNetFailCount", String.valueOf(this.noNetFailCount));
        linkedHashMap.put("levelFailCount", String.valueOf(this.levelFailCount));
        linkedHashMap.put("pickPath", this.pickPath);
        FilesLogger.i("NetDiskMoveThread", "cloud disk report disk_move start successCount:" + this.successCount + "errorCount" + this.errorCount);
        ReportUtils.reportSyncEvent(0, "success", null, "diskMoveStartSync", linkedHashMap);
        FilesLogger.i("NetDiskMoveThread", "cloud disk report disk_move end");
    }

    /**
     * Reports zero items and bytes moved, then a failure notification that counts every listed
     * file as failed.
     */
    public final void clearLocalCache() {
        Bundle bundle = new Bundle();
        bundle.putInt("success_count", 0);
        bundle.putLong("totalSize", 0L);
        this.handler.obtainMessage(55, bundle).sendToTarget();
        sendResultNotification(this.fileList.size(), this.pickPath, this.fileList.size(), false);
        AppUtils.setAgreeFlag(false);
    }

    /**
     * Schedules a refresh every 1000 ms, starting at once. Each tick rebuilds the texts while a
     * fetch runs unpaused, and otherwise stops the timer from inside its own task.
     */
    public final void startUpdateNotifyTimer() {
        try {
            this.timer = new Timer();
            this.timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (AppUtils.isFetching() && !AppUtils.isPaused()) {
                        String title = NetDiskMoveTask.this.context.getString(R.string.hidisk_my_drive) + " · " + NetDiskMoveTask.this.context.getString(R.string.moving);
                        String path = NetDiskMoveTask.this.pickPath;
                        if (path.indexOf("Netdisk") == 1) {
                            path = path.replaceFirst("Netdisk", NetDiskMoveTask.this.context.getString(R.string.hidisk_my_drive));
                        }
                        String folderName = path.substring(path.lastIndexOf("/") + 1);
                        String quantityString = NetDiskMoveTask.this.context.getResources().getQuantityString(R.plurals.path_select_title_cut_new, NetDiskMoveTask.this.fileList.size(), Integer.valueOf(NetDiskMoveTask.this.fileList.size()), HiDiskCommonUtil.addDoubleQuotes(folderName, false));
                        // On a restricted network the title drops the drive-name prefix.
                        if (NetworkUtil.isNetworkRestricted()) {
                            title = NetDiskMoveTask.this.context.getString(R.string.moving);
                        }
                        // get(0) is safe here because beginMove starts this timer only for a
                        // non-empty list.
                        NetDiskMoveTask.notification.showCompletionNotification(((CloudFileInfo) NetDiskMoveTask.this.fileList.get(0)).getFileParent(), quantityString, title, NetDiskMoveTask.this.processMessage, NetDiskMoveTask.this.sizeMessage, NetDiskMoveTask.this.showNotification);
                        // With notifications turned off, the completion call still runs, and then
                        // the progress notification is cancelled.
                        if (!NetDiskMoveTask.this.showNotification) {
                            NetDiskMoveTask.notification.cancelProgressNotification();
                            return;
                        }
                        return;
                    }
                    FilesLogger.i("NetDiskMoveThread", "startUpdateNotifyTimer updatenotify stop for paste end.");
                    NetDiskMoveTask.this.stopUpdateNotifyTimer();
                }
            };
            this.timer.schedule(this.timerTask, 0L, 1000L);
            // If the task is already paused or not fetching right after scheduling, the timer
            // stops at once instead of waiting for a tick.
            if (!AppUtils.isPaused()) {
                if (AppUtils.isFetching()) {
                    return;
                }
            }
            FilesLogger.i("NetDiskMoveThread", "startUpdateNotifyTimer updatenotify stop.");
            stopUpdateNotifyTimer();
        } catch (Exception e) {
            FilesLogger.e("NetDiskMoveThread", "startUpdateNotifyTimer updatenotify exception: " + e.toString());
            stopUpdateNotifyTimer();
        }
    }

    /**
     * Synchronized because both the timer thread and the task thread call it; nulling the fields
     * makes repeated calls no-ops.
     */
    public final synchronized void stopUpdateNotifyTimer() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Re-parents one item under the target, both in memory and in its database row, under the
     * first name that no sibling uses.
     */
    public final void updateMovedItem(CloudFileInfo item, String parentPath, int parentLocalId, String parentId) {
        String fileName = item.getFileName();
        DriveFileView driveFileView = ServiceLocator.getInstance().getService(DriveFileView.class);
        String newName = fileName;
        boolean renamed = false;
        int index = 1;
        // Try the original name first, then numbered names until no sibling has it
        while (true) {
            if (renamed) {
                // index starts at 1 and grows on each clash. If the original name and
                // resolveName(name, 1) both clash, the item ends with resolveName(name, 2).
                newName = driveFileView.resolveName(fileName, index);
                index++;
            }
            if (DatabaseUtil.getInstance().queryFilesByParentAndName(parentId, parentLocalId, newName).isEmpty()) {
                item.setFileParent(parentId);
                item.setFileParentLocalId(parentLocalId);
                // One UTC timestamp in RFC 3339 form, so the item and its row get the same modify
                // time.
                DateTime dateTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
                item.setFilePath(parentPath + "/" + newName);
                item.setModifyTime(dateTime.toStringRfc3339());
                item.setSyncState(4);
                item.setDirty(true);
                item.setFileName(newName);
                if (item.isDirectory()) {
                    // Set for directories only.
                    item.setBatchOperTime("1");
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("fileParent", parentId);
                contentValues.put("_fileParentId", Integer.valueOf(parentLocalId));
                contentValues.put("modifyTime", dateTime.toStringRfc3339());
                contentValues.put("opTypeV2", Integer.valueOf(item.getOpTypeV2()));
                contentValues.put("isDirty", (Integer) 0);
                contentValues.put("fileName", newName);
                contentValues.put("folder_upload", "1");
                contentValues.put("opType", Integer.valueOf(item.getOpType()));
                // The row is identified by both the cloud id and the local id.
                this.dbUtil.updateDataInDbWithValues(item.getFileId(), item.getLocalId(), contentValues);
                // Stored with the original name whether or not a new name was picked.
                this.renamedFiles.put(item, fileName);
                return;
            }
            renamed = true;
        }
    }

    /**
     * Builds the item's new full path and maps it to a stub of its parent, so the cache can
     * resolve that path.
     */
    public final void recordCachePath(CloudFileInfo item) {
        String fullPathWithSuffix = CloudUiUtil.getFullPathWithSuffix(item.getFileParent(), item.getFileParentLocalId(), item.getFileName());
        this.cachePath = "/" + fullPathWithSuffix;
        // For example, "/<drive name>/A/x.txt" becomes "/Netdisk/A/x.txt". replaceFirst treats the
        // pattern as a regular expression anchored at the start.
        this.cachePath = this.cachePath.replaceFirst("^/" + this.context.getResources().getString(R.string.hidisk_my_drive), "/Netdisk");
        // The stub carries only the parent's local id and cloud id.
        CloudFileInfo parentItem = new CloudFileInfo();
        parentItem.setLocalId(item.getFileParentLocalId());
        parentItem.setFileId(item.getFileParent());
        HashMap<String, CloudFileInfo> cacheMap = AppUtils.getCacheMap();
        if (cacheMap != null) {
            cacheMap.put(this.cachePath, parentItem);
            return;
        }
        // With no cache map, a new one is installed holding this entry plus a "/Netdisk" root
        // entry. That root's file id is the drive view's search keyword and its local id is 0.
        HashMap<String, CloudFileInfo> fileMap = new HashMap<>();
        fileMap.put(this.cachePath, parentItem);
        String searchKeyword = ServiceLocator.getInstance().getService(DriveFileView.class).getSearchKeyword();
        CloudFileInfo rootItem = new CloudFileInfo();
        rootItem.setFileId(searchKeyword);
        rootItem.setLocalId(0);
        fileMap.put("/Netdisk", rootItem);
        AppUtils.setFileMap(fileMap);
    }

    /**
     * An empty list or a null path returns before any notification or timer starts.
     */
    public final void beginMove(ArrayList<CloudFileInfo> list, String path) {
        int size;
        String fileParent;
        if (AppUtils.isCollectionEmpty(list)) {
            fileParent = "";
            size = 0;
        } else {
            fileParent = list.get(0).getFileParent();
            size = list.size();
        }
        if (size == 0 || path == null) {
            return;
        }
        sendCutNotification(fileParent, size, path);
        startUpdateNotifyTimer();
    }

    /**
     * The folder name is the text after the last "/"; for example, "<drive name>/Docs" gives
     * "Docs".
     */
    public final void sendCutNotification(String fileParent, int count, String path) {
        Context appContext = AppContext2.getContext();
        try {
            if (notification == null) {
                // This fallback uses a different notification id from the static initializer.
                notification = new CopyAndCutNotification(appContext, 101008, false);
            }
            String title = appContext.getString(R.string.hidisk_my_drive) + " · " + appContext.getString(R.string.moving);
            String folderName = path.substring(path.lastIndexOf("/") + 1);
            String content = appContext.getResources().getQuantityString(R.plurals.path_select_title_cut, count, Integer.valueOf(count)) + HiDiskCommonUtil.addDoubleQuotes(folderName, true);
            // Two other notification ids are dismissed before the progress notification is shown
            // on the "cut" channel.
            notification.dismissNotification(101012);
            notification.dismissNotification(101011);
            notification.setChannelId("cut");
            notification.showCopyNotification(fileParent, content, title, this.processMessage, this.sizeMessage);
        } catch (Exception e) {
            FilesLogger.e("NetDiskMoveThread", "sendNotification exception:" + e.toString());
        }
    }

    /**
     * The progress notification is always cancelled; a successful result stops there and shows
     * nothing more.
     */
    public final void sendResultNotification(int total, String path, int failCount, boolean success) {
        String displayPath = path;
        FilesLogger.i("NetDiskMoveThread", "the move status is : " + success);
        CopyAndCutNotification copyAndCutNotification = notification;
        if (copyAndCutNotification != null) {
            copyAndCutNotification.cancelProgressNotification();
        }
        if (success) {
            return;
        }
        if (displayPath.indexOf("Netdisk") == 1) {
            displayPath = displayPath.replaceFirst("Netdisk", this.context.getString(R.string.hidisk_my_drive));
        }
        String folderName = displayPath.substring(displayPath.lastIndexOf("/") + 1);
        String quantityString = this.context.getResources().getQuantityString(R.plurals.move_number, total, Integer.valueOf(total), HiDiskCommonUtil.addDoubleQuotes(folderName, false));
        String failContent = this.context.getResources().getQuantityString(R.plurals.fail_title_cut, failCount, Integer.valueOf(failCount));
        // The first list item's parent is used as the location the finished notification refers
        // to.
        String fileParent = this.fileList.get(0).getFileParent();
        int fileParentLocalId = this.fileList.get(0).getFileParentLocalId();
        notification.showFinishedNotification(101012, quantityString, failContent, fileParent, fileParentLocalId, this.processMessage, this.sizeMessage);
    }

    /**
     * Handles items in list order. Each non-null item with a non-null target ends in exactly one
     * failure bucket or in movedList.
     */
    public final void moveFiles(long totalSize, CloudFileInfo targetItem) {
        ArrayList<CloudFileInfo> movedList = new ArrayList<>();
        Iterator<CloudFileInfo> it = this.fileList.iterator();
        while (it.hasNext()) {
            CloudFileInfo item = it.next();
            // Pause is checked before each item. For example, 5 items with 2 already moved report
            // 3 failures, and the change notification at the end is skipped.
            if (AppUtils.isPaused()) {
                FilesLogger.i("NetDiskMoveThread", "move task cancel");
                // Here code 55 carries the total size as a Long, not the Bundle that run sends.
                this.handler.obtainMessage(55, Long.valueOf(totalSize)).sendToTarget();
                AppUtils.setAgreeFlag(false);
                sendResultNotification(this.fileList.size(), this.pickPath, this.fileList.size() - this.successCount, false);
                return;
            } else if (item != null && targetItem != null) {
                // isSelf means the directory is the target itself, noNetwork means an undownloaded
                // file while offline, and isInside means the target lies under the moved
                // directory.
                boolean isSelf = item.isCloudDirectory() && HiDiskCommonUtil.isSameFile(item, targetItem);
                boolean noNetwork = !item.isCloudDirectory() && !DeviceUtils.isNetworkAvailable(this.context) && !item.isDownloaded();
                boolean isInside = checkTargetExists(targetItem, item);
                if (noNetwork || isSelf || isInside) {
                    Activity currentActivity = ActivityCallbacks.getCurrentActivity();
                    // The toast appears only for the self and nested cases, on the current
                    // activity's UI thread, and only when an activity exists.
                    if ((isSelf || isInside) && currentActivity != null) {
                        currentActivity.runOnUiThread(() -> {
                            ToastHelper.showToast(this.context, R.string.not_paste_itself, 1);
                        });
                    }
                    this.noNetFailCount++;
                    this.errorCount++;
                } else if (CacheFileUtil.shouldSkipMove(item, targetItem.getFilePath(), true, this.firstLevelCheck)) {
                    this.errorCount++;
                    this.firstLevelCheck = false;
                    this.levelFailCount++;
                } else {
                    if (this.cachePath == null) {
                        recordCachePath(item);
                    }
                    // The downloaded flag is cleared before the record is rewritten.
                    item.setDownloaded(false);
                    updateMovedItem(item, targetItem.getFilePath(), targetItem.getLocalId(), targetItem.getFileId());
                    movedList.add(item);
                    this.successCount++;
                }
            }
        }
        // Reports only the items that actually moved, and only when the loop finishes without a
        // pause.
        CloudUtil.notifyFilesChanged(movedList, "searchSDK netDiskMove: " + movedList.size());
    }

    /**
     * Only a directory can contain the target. The target is reloaded from the database by cloud
     * id when it has one, otherwise by local id.
     */
    public final boolean checkTargetExists(CloudFileInfo targetItem, CloudFileInfo movedItem) {
        if (!movedItem.isCloudDirectory()) {
            return false;
        }
        CloudFileInfo target;
        if (TextUtils.isEmpty(targetItem.getFileId())) {
            target = DatabaseUtil.getInstance().getFileById(String.valueOf(targetItem.getLocalId()), false);
        } else {
            target = DatabaseUtil.getInstance().getFileById(targetItem.getFileId(), true);
        }
        if (target != null) {
            return checkParentConflict(movedItem, target, AccountManager4.getInstance().getRootId());
        }
        return false;
    }

    /**
     * Climbs one ancestor per call until it reaches the root, a missing parent, or a match. For
     * example, when moving D into D/E/F: the parent of F is E, not D, so it recurses; the parent
     * of E is D, so it returns true.
     */
    public final boolean checkParentConflict(CloudFileInfo movedItem, CloudFileInfo current, String rootId) {
        CloudFileInfo parent;
        // Reaching the root, either as the current node or as its parent, means no conflict.
        if (Objects.equals(rootId, current.getFileParent()) || Objects.equals(rootId, current.getFileId())) {
            FilesLogger.i("NetDiskMoveThread", "dest file parent is root.");
            return false;
        }
        if (TextUtils.isEmpty(current.getFileParent())) {
            parent = DatabaseUtil.getInstance().getFileById(String.valueOf(current.getFileParentLocalId()), false);
        } else {
            parent = DatabaseUtil.getInstance().getFileById(current.getFileParent(), true);
        }
        if (parent == null) {
            FilesLogger.i("NetDiskMoveThread", "parent is null.");
            return false;
        } else if (movedItem.getFileId().equals(parent.getFileId()) || movedItem.getLocalId() == parent.getLocalId()) {
            FilesLogger.i("NetDiskMoveThread", "dest file parent is equals current fileModel: " + movedItem.getFileId());
            return true;
        } else {
            return checkParentConflict(movedItem, parent, rootId);
        }
    }

    /**
     * A file gives its own size; a directory gives only the recursive sum of its children. For
     * example, a folder with 3- and 5-byte files and a subfolder holding a 2-byte file yields 10.
     */
    public final long getTotalSize(CloudFileInfo item) {
        long size = 0;
        if (item.isCloudDirectory()) {
            Iterator<CloudFileInfo> it = this.dbUtil.queryRecycledChildren(item.getFileId(), item.getLocalId(), 1, true).iterator();
            while (it.hasNext()) {
                size += getTotalSize(it.next());
            }
            return size;
        }
        return 0 + item.getFileSize();
    }
}
