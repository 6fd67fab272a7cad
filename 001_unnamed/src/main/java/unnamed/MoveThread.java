/*
 * Moves cloud-drive file records into a target folder, given as a path that keys the cloud file
 * cache. For each record it rewrites the parent, path and name in the local database through
 * CloudDiskService2, then marks the cache dirty and starts a sync. run totals the sizes and posts
 * texts to PasteHandler2 (50, 52, 51, and 54 on failure). It checks the target, shows a
 * notification that a Timer refreshes every second, and calls moveEachFile. Static
 * HiDiskCommonUtil flags (pasting, cloud pasting, paste canceled) are set in the constructor and
 * are read by run, moveEachFile and the timer thread.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * cut and paste thread for netdisk
 */
public class MoveThread extends StoppableThread {
    /**
     * Shared by every instance. sendNotification creates it again, with a different id, only if it
     * has become null.
     */
    public static volatile CopyAndCutProgressNotification notifier = new CopyAndCutProgressNotification(
            AppManager.getInstance()
            .getContext(), 101009, false);

    public Context context;

    public String pickPath;

    public String fileId;

    /**
     * A separate list filled from the caller's list, so later changes to the caller's list do not
     * change what is moved.
     */
    public ArrayList<CloudFileInfo> fileList;

    /**
     * The constructor sets this to true, and markFinished sets it to false only at the end of a
     * run that was not canceled.
     */
    public Boolean finished = null;

    /**
     * Counts files not moved: those skipped by the same-folder or offline check, plus those
     * rejected by the folder-depth limit.
     */
    public int errorCount;

    /**
     * Incremented for each file handed to moveFile.
     */
    public int successCount;

    public PasteHandler2 handler;

    /**
     * Built in run before the notification starts, then reused by every notification update.
     */
    public String progressMessage;

    public String totalSizeText;

    public Timer updateTimer;

    public TimerTask updateTask;

    /**
     * Period of the notification timer, in milliseconds.
     */
    public int updateInterval = 1000;

    public long startTime;

    /**
     * Passed unchanged to reportFileOperation.
     */
    public int sourceType;

    /**
     * Stays true until the first folder-depth rejection and is passed to each depth check.
     */
    public boolean firstMove = true;

    public int folderLimitCount = 0;

    /**
     * Counts the files skipped by the same-folder or offline check. It goes into the report as
     * noNetFailCount.
     */
    public int netErrorCount = 0;

    /**
     * Looked up once at construction and used only by calculateSize; a directory counts as 0 bytes
     * if it is null.
     */
    public CloudDiskService2 cloudService;

    public MoveThread(Context context, String pickPath, ArrayList<CloudFileInfo> selectedFiles,
            PasteHandler2 pasteHandler, int sourceType, boolean needUpdateNotify) {
        this.cloudService = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        this.pickPath = pickPath;
        // The target's file id comes from the cache entry for pickPath, or an empty string if
        // there is no entry.
        CloudFileInfo fileInfo = HiDiskCommonUtil.getCloudFileCache().get(pickPath);
        if (fileInfo != null) {
            this.fileId = fileInfo.getFileId();
        } else {
            this.fileId = "";
        }
        this.fileList = new ArrayList<CloudFileInfo>();
        this.fileList.addAll(selectedFiles);
        this.finished = true;
        this.handler = pasteHandler;
        this.context = context;
        this.sourceType = sourceType;

        // The inherited stopped field holds needUpdateNotify here. The timer task reads it, and
        // when it is false the task cancels the notification after each update.
        this.stopped = needUpdateNotify;//用来标记是否需要更新通知栏
        // These flags are reset and set before run starts, because the timer task and moveEachFile
        // treat "pasting and not canceled" as a live move.
        HiDiskCommonUtil.setCopyCanceled(false);
        HiDiskCommonUtil.setMoveCancel(false);
        HiDiskCommonUtil.setPasting(true);
        HiDiskCommonUtil.setCloudPasting(true);
        this.errorCount = 0;
        this.successCount = 0;
    }

    /**
     * True when both file ids are non-null and equal, or when the local ids match. Example:
     * destination localId 7 and file localId 7 give true even if the file ids differ.
     */
    public final boolean isSameFile(CloudFileInfo destination, CloudFileInfo file) {
        return (hasSameFileId(destination, file) && file.getFileId().equals(destination.getFileId())) ||
                (file.getLocalId() == destination.getLocalId());
    }

    /**
     * The first file's parent is used as the source shown in the notification. With an empty list
     * or a null pickPath, neither the notification nor the timer is started.
     */
    public final void prepareNotification(ArrayList<CloudFileInfo> files, String pickPath) {
        String fromPath = "";
        int size = 0;
        if (!HiDiskCommonUtil.isEmptyList(files)) {
            size = files.size();
            CloudFileInfo fromfile = files.get(0);
            fromPath = fromfile.getFileParent();
        }

        // 生成通知栏
        if (size != 0 && pickPath != null) {
            sendNotification(fromPath, size, pickPath);
            startUpdateNotifyTimer();
        }
    }

    /**
     * Recursive. A directory's size is the sum over the children returned by queryChildFiles for
     * its ids; a file adds its own size. Example: a folder holding files of 10 and 20 bytes and a
     * subfolder with one 5-byte file gives 35.
     */
    public final long calculateSize(CloudFileInfo fileItem) {
        long size = 0L;
        if (fileItem.isCloudDirectory()) {
            if (cloudService == null) {
                return 0L;
            }
            List<CloudFileInfo> files =
                    cloudService.queryChildFiles(fileItem.getFileId(), fileItem.getLocalId(), 1);
            for (CloudFileInfo file : files) {
                size += calculateSize(file);
            }
        } else {
            size += fileItem.getFileSize();
        }
        return size;
    }

    @Override
    public void run() {
        // Sizes are summed first so the total size text can be posted before any file moves.
        FilesLogger.logInfo("MoveThread", "batch move. list size:" + fileList.size() + " pickpath： " + pickPath);
        startTime = System.currentTimeMillis();
        long totalSize = 0L;
        for (CloudFileInfo fileInfo : fileList) {
            totalSize += calculateSize(fileInfo);
        }

        // The target is looked up again at run time, because the cache may have changed since
        // construction.
        CloudFileInfo pickFileInfo = HiDiskCommonUtil.getCloudFileCache().get(pickPath);
        // If the target is not in the cloud file map, nothing is moved and a failure message is sent.
        if (pickFileInfo == null) {
            HiDiskCommonUtil.setPasting(false);
            HiDiskCommonUtil.setCloudPasting(false);
            handler.obtainMessage(54,
                    context.getString(R.string.operate_failed)).sendToTarget();
            return;
        }

        // 更新提示框文字
        String pName = FileUtils.getFile(pickPath).getName();
        if (pName.equals("Netdisk")) {
            pName = this.context.getString(R.string.hidisk_my_drive);
        } else {
            pName = pName.replaceFirst("Netdisk", this.context.getString(R.string.hidisk_my_drive));
        }
        pName = HiDiskCommonUtil.addDoubleQuotes(pName, false);

        // 移动xxx等n个项目到“xxx” (带引号)
        progressMessage =
                this.context.getResources().getQuantityString(R.plurals.moving_process_dialog_msg_new,
                        fileList.size(),
                        fileList.size(), pName);

        // 总容量
        totalSizeText = this.context.getString(R.string.allFilesSize,
                CommonUtil.formatFileSizePrecise(this.context, totalSize));
        // 50 carries the progress text and 52 carries the total size text.
        handler.obtainMessage(50, progressMessage).sendToTarget();
        handler.obtainMessage(52, totalSizeText).sendToTarget();

        CloudDiskService2 diskService = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        // The check defaults to passing. hasDownloadedAll is asked only when the target has a
        // non-empty file id and the service exists.
        boolean caHasDownloadAll = true;
        if (!TextUtils.isEmpty(pickFileInfo.getFileId()) && diskService != null) {
            caHasDownloadAll = !TextUtils.isEmpty(pickFileInfo.getFileId()) && diskService.hasDownloadedAll(pickFileInfo
                    .getFileId());
        }
        if (caHasDownloadAll) {
            prepareNotification(fileList, pickPath);
            moveEachFile(diskService, totalSize, pickFileInfo);
            FilesLogger.logInfo("MoveThread", "move updateDb net error num： " + netErrorCount + " folder out limit num: " + folderLimitCount);
        } else {
            FilesLogger.logInfo("MoveThread", "add cloudQueryTask");
            // 操作失败
            handler.obtainMessage(54,
                    context.getString(R.string.operate_failed)).sendToTarget();
            // diskService cannot be null here, because caHasDownloadAll only becomes false inside
            // the non-null check.
            diskService.addCloudQueryTask(pickFileInfo.getFileId());
            return;
        }
        // This runs even after a cancel, so records already moved are still marked dirty,
        // reported, broadcast with code 2 and synced.
        if (diskService != null) {
            diskService.markCacheDirty();
            reportMove();
            diskService.notifyFileListChanged(2);
            diskService.reportFileOperation("netdisk_move_file", fileList, sourceType, "search");
            diskService.startSync("move");
        }

        // if clicked the operator's button , don't need the following dispose
        if (HiDiskCommonUtil.isPasteCanceled()) {
            // moveEachFile has already sent 51, cleared the pasting flags and shown the failure
            // notification on this path.
            return;
        }

        // Clearing isPasting also makes the timer task stop itself on its next tick.
        handler.obtainMessage(51, totalSize).sendToTarget();
        HiDiskCommonUtil.setPasting(false);
        HiDiskCommonUtil.setCloudPasting(false);

        // The result counts as a success only when no file failed; updateNotificationResult then
        // just cancels the notification.
        if (errorCount > 0) {
            updateNotificationResult(fileList.size(), pickPath, errorCount, false);
        } else {
            updateNotificationResult(fileList.size(), pickPath, errorCount, true);
        }

        markFinished();
    }

    /**
     * Visits every file in order and checks for a cancel before each one, so a cancel takes effect
     * between files and not during a move.
     */
    public final void moveEachFile(CloudDiskService2 diskService, long totalSize, CloudFileInfo pickFileInfo) {
        for (CloudFileInfo file : fileList) {
            if (HiDiskCommonUtil.isPasteCanceled()) {
                FilesLogger.logInfo("MoveThread", "move task cancel");
                handler.obtainMessage(51, totalSize).sendToTarget();
                HiDiskCommonUtil.setPasting(false);
                HiDiskCommonUtil.setCloudPasting(false);

                // Every file not yet moved counts as failed, both errors and files not reached.
                // Example: 5 files, 2 moved, then a cancel gives 3 failed.
                updateNotificationResult(fileList.size(), pickPath, fileList.size() - successCount, false);
                return;
            }
            // A file is skipped when it is a folder being moved into itself, or when the device is
            // offline and it is a file that is not downloaded.
            boolean isError = (file.isCloudDirectory() && isSameFile(pickFileInfo, file)) || isSkippable(file);
            if (isError) {
                netErrorCount += 1;
                errorCount += 1;
                continue;
            }
            // A rejection by the depth check is counted separately as folderLimitCount, and it
            // clears firstMove for all later checks.
            if (diskService != null && diskService.isFolderLevelOverLimit(file, pickFileInfo.getFilePath(), true, firstMove)) {
                errorCount += 1;
                folderLimitCount += 1;
                firstMove = false;
            } else {
                // 移动文件
                moveFile(file, pickFileInfo.getFilePath(), pickFileInfo.getLocalId(),
                        pickFileInfo.getFileId());
                successCount++;
            }
        }
    }

    /**
     * LinkedHashMap keeps the keys in insertion order in the report.
     */
    public final void reportMove() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("successCount", String.valueOf(successCount));
        map.put("errorCount", String.valueOf(errorCount));
        map.put("noNetFailCount", String.valueOf(netErrorCount));
        map.put("levelFailCount", String.valueOf(folderLimitCount));
        map.put("pickPath", pickPath);
        FilesLogger
                .logInfo("MoveThread", "cloud disk report disk_move start successCount:" + successCount
                        + "errorCount" + errorCount);
        AnalyticsReporter.reportEvent(0, "success", null, "diskMoveStartSync", map);
        FilesLogger.logInfo("MoveThread", "cloud disk report disk_move end");
    }

    /**
     * Shows the initial move notification. Any exception is logged and not thrown, so the move
     * goes on without a notification.
     */
    public final void sendNotification(String fromPath, int size, String pickPath) {
        Context context = AppManager.getInstance().getContext();
        try {
            if (notifier == null) {
                notifier = new CopyAndCutProgressNotification(context, 101008, false);
            }
            String title = context.getString(R.string.hidisk_my_drive) + " · "
                    + context.getString(R.string.moving);
            // Takes the text after the last '/': "/Netdisk/Docs" gives "Docs", and a path with no
            // '/' is used whole, since lastIndexOf returns -1.
            String pathToWhere = pickPath.substring(pickPath.lastIndexOf("/") + 1);
            String content;
            content = context.getResources().getQuantityString(R.plurals.path_select_title_cut, size, size)
                    + HiDiskCommonUtil.addDoubleQuotes(pathToWhere, true);

            // cancel
            notifier.cancelNotification(101012);
            notifier.cancelNotification(101011);
            notifier.setChannelId("cut");
            notifier.showMoveNotification(fromPath, content, title, progressMessage, totalSizeText);
        } catch (Exception e) {
            FilesLogger.logError("MoveThread", "sendNotification Exception:" + e.toString());
        }
    }

    /**
     * fileList is never empty once this passes the success check: an empty list gives no errors
     * and no cancel, so the get(0) calls below always have a first element.
     */
    public final void updateNotificationResult(int totalCount, String pickPath, int failedCount, boolean success) {
        if (notifier != null) {
            notifier.cancelNotifications();
        }

        //if operator all move successfully, then don't need flash the notify
        if (success) {
            return;
        }

        // "移动 n个项目 到xx( 带引号 ）"
        String pathToWhere = pickPath.substring(pickPath.lastIndexOf("/") + 1);
        // Only the first occurrence of "Netdisk" in the last segment is replaced with the drive
        // label.
        pathToWhere = pathToWhere.replaceFirst("Netdisk", context.getString(R.string.hidisk_my_drive));
        String content = context.getResources().getQuantityString(R.plurals.move_number, totalCount,
                totalCount,HiDiskCommonUtil.addDoubleQuotes(pathToWhere, true));

        String fail_title = context.getResources().getQuantityString(R.plurals.fail_title_cut, failedCount,
                                                                     failedCount);

        String fromPath = fileList.get(0).getFileParent();

        int fromId = fileList.get(0).getFileParentLocalId();

        notifier.showPasteNotification(101012, content, fail_title, fromPath,
                fromId, progressMessage, totalSizeText);
    }

    /**
     * Schedules the first update at once and then one every updateInterval ms on the Timer's own
     * thread. Each tick updates the notification while a move is live; otherwise it stops the
     * timer.
     */
    public final void startUpdateNotifyTimer() {
        try {
            updateTimer = new Timer();
            updateTask = new TimerTask() {
                @Override
                public void run() {
                    // if cancel paste or exist operator need return
                    if (!HiDiskCommonUtil.isPasteCanceled() && HiDiskCommonUtil.isPasting()) {
                        String title = context.getString(R.string.hidisk_my_drive) + " · "
                                + context.getString(R.string.moving);
                        String pathToWhere = pickPath.substring(pickPath.lastIndexOf("/") + 1);
                        // 剪切n个项目 到xx（带引号）
                        String content = context.getResources()
                                .getQuantityString(R.plurals.path_select_title_cut_new, fileList.size(),
                                        fileList.size(),
                                        HiDiskCommonUtil.addDoubleQuotes(pathToWhere, false));

                        // The timer is only started when the list is non-empty, so the first
                        // element exists.
                        String fromPath = fileList.get(0).getFileParent();

                        notifier.updateNotificationWithShare(fromPath, content, title, progressMessage, totalSizeText,
                                false, stopped, startTime);

                        if (!stopped) {
                            notifier.cancelNotifications();
                        }
                    } else {
                        FilesLogger.logInfo("MoveThread", "startUpdateNotifyTimer updatenotify stop for paste end");
                        stopUpdateNotifyTimer();
                    }

                }
            };

            // 定时更新
            updateTimer.schedule(updateTask, 0L, updateInterval);

            // if has dismiss the timer task
            if (HiDiskCommonUtil.isPasteCanceled() || !HiDiskCommonUtil.isPasting()) {
                FilesLogger.logInfo("MoveThread", "startUpdateNotifyTimer updatenotify stop");

                stopUpdateNotifyTimer();
            }
        } catch (Exception e) {
            FilesLogger.logError("MoveThread",
                    "startUpdateNotifyTimer updatenotify Exception : " + e.toString());
            // update exception
            stopUpdateNotifyTimer();
        }
    }

    /**
     * Called from both the timer thread and the move thread. Synchronizing and nulling the fields
     * makes a second call do nothing.
     */
    public final synchronized void stopUpdateNotifyTimer() {
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    /**
     * Finds a free name in the target folder by trying the original name first, then
     * generateCopyName(fileName, 1), then 2, and so on, until no record with that name exists. The
     * record is then updated under that name.
     */
    public final void moveFile(CloudFileInfo file, String toParentPath, int toParentId, String toParentFileId) {
        String fileName = file.getFileName();
        CloudDiskService2 diskService = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (diskService == null) {
            return;
        }

        // check file duplication
        int index = 1;
        boolean doCopy = false;
        do {
            String pasteFileName = fileName;
            if (doCopy) {
                pasteFileName = diskService.generateCopyName(fileName, index);
                index++;
            }

            // This local list shadows the fileList field and holds only the records in the target
            // folder with the candidate name.
            List<CloudFileInfo> fileList = diskService.queryFilesByName(toParentFileId, toParentId, pasteFileName);

            // if no file with this name exists in the target folder then update the record
            if (fileList.isEmpty()) {
                file.setFileParent(toParentFileId);
                file.setFileParentLocalId(toParentId);
                // A single UTC timestamp in RFC 3339 form goes into both the object and the
                // database row.
                DateTime time = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
                String key = null;
                // A null target path leaves the file path null instead of starting it with
                // "null/".
                if (toParentPath == null) {
                    key = null;
                } else {
                    key = toParentPath + "/" + pasteFileName;
                }
                file.setFilePath(key);
                file.setModifyTime(time.toStringRfc3339());
                file.setOpTypeV2(4);
                // As for a rename: opType 2 is what the sync's changed-file pass selects.
                if (file.getOpType() != 1 && file.getOpType() != 3) {
                    file.setOpType(2);
                }
                // set dirty
                file.setDirty(true);
                file.setFileName(pasteFileName);

                ContentValues values = new ContentValues();
                values.put("modifyTime", time.toStringRfc3339());
                values.put("opTypeV2", file.getOpTypeV2());
                values.put("fileParent", toParentFileId);
                values.put("_fileParentId", toParentId);
                values.put("isDirty", 0);
                values.put("fileName", pasteFileName);
                values.put("folder_upload", "1");
                values.put("opType", file.getOpType());

                // The row is found by both the file id and the local id.
                diskService.updateFile(file.getFileId(), file.getLocalId(), values);

                break;
            } else {
                // A name clash sets doCopy, so the loop tries the next copy name.
                doCopy = true;
            }
        } while (doCopy);
    }

    public final void markFinished() {
        finished = false;
    }

    /**
     * Returns true when both file ids are non-null; the equality itself is checked in isSameFile.
     */
    public final boolean hasSameFileId(CloudFileInfo pickFileItem, CloudFileInfo selFileItem) {
        return selFileItem.getFileId() != null && pickFileItem.getFileId() != null;
    }

    /**
     * True only when the device is offline and the item is a file that has not been downloaded;
     * folders are never skipped by this check.
     */
    public final boolean isSkippable(CloudFileInfo file) {
        boolean isOffline = !DeviceUtils.isNetworkConnected(context);
        return isOffline && !file.isCloudDirectory() && !file.isDownloaded();
    }
}
