/*
 * Moves a batch of cloud-drive items into a target folder as a task, updating local records and
 * reporting progress to a handler and to notifications. run sums the batch size and checks the
 * target with isValid. startMove then posts a notification and starts a once-a-second refresh
 * timer, and moveFiles walks the list, counting each item as a failure or renaming and recording
 * it through moveFileTo. The success, error, network and folder-limit counters are shared fields
 * that reportMoveStart and sendMoveResult read afterwards. Global flags in AppUtils and
 * HiDiskCommonUtil are set in the constructor and reset when the batch ends or is paused.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class FileMoveTask extends BaseTask2 {
    /**
     * Shared by every instance and created at class load with id 101009; sendNotification
     * recreates it with id 101008 if it is ever null.
     */
    private static volatile CopyAndCutProgressNotification notifier =
        new CopyAndCutProgressNotification(AppManager.getInstance().getContext(), 101009,
            false);

    /**
     * Batch counters: each item handled in moveFiles adds to successCount or errorCount, and each
     * error also adds to netErrorCount or folderLimitCount.
     */
    private  int successCount;
    private  int errorCount = 0;
    /**
     * Period in milliseconds of the notification refresh timer.
     */
    private  int updateInterval = 1000;
    private  int sourceType = 0;
    private Timer updateTimer;
    TimerTask updateTask;
    private int netErrorCount = 0;
    /**
     * Passed to matchItem and cleared after the first item that hits the folder limit, so only the
     * first such call sees true.
     */
    private boolean firstPaste = true;
    private int folderLimitCount = 0;
    private ArrayList<CloudFileInfo> fileList;
    private String pickPath;
    private PasteHandler handler;
    private Context context;
    private String progressMessage;
    private String totalSizeText;
    private DriveFileView cloudService = ServiceLocator.getInstance()
        .getService(DriveFileView.class);

    /**
     * Copies the incoming list into a new list, so later adds or removes on the caller's list
     * don't change the batch. It also sets the global flags that the timer and moveFiles read: not
     * paused, agree flag on and scanning on.
     */
    public FileMoveTask(Context context, String pickPath, ArrayList<CloudFileInfo> list,
        PasteHandler handler, int sourceType, boolean notificationEnabled) {
        this.pickPath = pickPath;
        CloudFileInfo pickItem = (CloudFileInfo) AppUtils.getCacheMap().get(pickPath);
        if(pickItem != null) {
            pickItem.getFileId();
        }
        this.fileList = new ArrayList<>();
        this.fileList.addAll(list);
        Boolean.valueOf(true);
        this.handler = handler;
        this.context = context;
        this.sourceType = sourceType;
        this.notificationEnabled = notificationEnabled;
        AppUtils.setPaused(false);
        AppUtils.setSelectAll(false);
        AppUtils.setAgreeFlag(true);
        HiDiskCommonUtil.setScanning(true);
        this.errorCount = 0;
        this.successCount = 0;
    }

    @Override
    public void run() {
        FilesLogger.info("MoveThread", "batch move. list size:" + this.fileList.size() + " pickpath： " + this.pickPath);

        long totalSize = 0L;

        // Directories are sized recursively through calculateSize, so totalSize covers everything
        // beneath them.
        Iterator iterator1 = this.fileList.iterator();
        while (iterator1.hasNext()) {
            CloudFileInfo cloudFileItem = (CloudFileInfo) iterator1.next();
            totalSize += calculateSize(cloudFileItem);
        }

        CloudFileInfo cloudFileItem = (CloudFileInfo) AppUtils.getCacheMap().get(this.pickPath);

        // Without a cached entry for the target path the task ends here, before any handler
        // message is sent or any flag is reset.
        if(cloudFileItem == null){
            return;
        }
        String name = FileUtils.create(this.pickPath).getName();
        // The root folder name is shown as the localized drive name; deeper paths only get their
        // first "Netdisk" replaced.
        if (name.equals("Netdisk")) {
            name = this.context.getString(R.string.hidisk_my_drive);
        } else {
            name = name.replaceFirst("Netdisk", context.getString(R.string.hidisk_my_drive));
        }

        name = HiDiskCommonUtil.addDoubleQuotes(name, false);
        this.progressMessage = context.getResources().getQuantityString(R.plurals.moving_process_dialog_msg_new, fileList.size(), this.fileList.size(), name);
        this.totalSizeText = this.context.getString(R.string.allFilesSize, CommonUtil.formatFileSize(this.context, totalSize));

        // Codes 50 and 52 carry the progress text and the total-size text; the notifications reuse
        // the same strings through the fields.
        this.handler.obtainMessage(50, this.progressMessage).sendToTarget();
        this.handler.obtainMessage(52, this.totalSizeText).sendToTarget();

        DriveFileView drivefileview = ServiceLocator.getInstance().getService(DriveFileView.class);

        // Only targets with a file id are checked. If the service reports the id as not valid,
        // code 54 with a failure text goes to the handler and the id is passed to setKeyword
        // before returning.
        if (!TextUtils.isEmpty(cloudFileItem.getFileId()) && drivefileview != null) {
            boolean itemDeleted = true;

            if (!TextUtils.isEmpty(cloudFileItem.getFileId()) && drivefileview.isValid(cloudFileItem.getFileId())) {
                itemDeleted = false;
            }
            if (itemDeleted) {
                FilesLogger.info("MoveThread", "add cloudQueryTask");
                this.handler.obtainMessage(54, this.context.getString(R.string.operate_failed)).sendToTarget();
                drivefileview.setKeyword(cloudFileItem.getFileId());
                return;
            }
        }

        // startMove has to run before moveFiles so the notification and timer are live while items
        // are processed; the timer stops itself once fetching ends or a pause is seen.
        startMove(this.fileList, this.pickPath);
        this.moveFiles(drivefileview, totalSize, cloudFileItem);

        FilesLogger.info("MoveThread", "move updateDb net error num： " + this.netErrorCount + " folder out limit num: " + folderLimitCount);
        // Reporting happens after moveFiles, so the counters sent are the totals of this pass, and
        // the whole list goes to sendItems even if some items failed.
        if (drivefileview != null) {
            drivefileview.showLoading();

            this.reportMoveStart();
            drivefileview.setFilter(2);

            drivefileview.sendItems("netdisk_move_file", this.fileList, this.sourceType, "search");
            drivefileview.evictCache("move");
        }

        // A pause seen inside moveFiles has already sent code 51 and the failure result, so
        // returning here keeps them from being sent twice.
        if (AppUtils.isPaused()) {

            return;
        } else {

            handler.obtainMessage(51, Long.valueOf(totalSize)).sendToTarget();
            AppUtils.setAgreeFlag(false);
            HiDiskCommonUtil.setScanning(false);
            // The batch counts as successful only when no item failed; in that case sendMoveResult
            // just cancels the notifications.
            if (this.errorCount > 0) {
                this.sendMoveResult(this.fileList.size(), this.pickPath, this.errorCount, false);
            } else {
                this.sendMoveResult(this.fileList.size(), this.pickPath, this.errorCount, true);
            }
            clearState();
        }
    }

    private boolean hasFileIds(CloudFileInfo item, CloudFileInfo pickItem) {
        return pickItem.getFileId() != null && item.getFileId() != null;
    }

    /**
     * The task runs at once and then every updateInterval ms on the Timer's own thread. While not
     * paused and fetching it refreshes the progress notification; otherwise it stops the timer
     * from inside the task. fileList.get(0) is reached only after startMove has confirmed a
     * non-empty list.
     */
    private void startUpdateNotifyTimer() {
        try {
            this.updateTimer = new Timer();
            this.updateTask = new TimerTask() {
                @Override
                public void run() {
                    if ((!AppUtils.isPaused()) && (AppUtils.isFetching())) {
                        String notifyTitle = context.getString(R.string.hidisk_my_drive) + " · " + context.getString(R.string.moving);
                        String pickName = pickPath.substring(pickPath.lastIndexOf("/") + 1);
                        String notifyContent = context.getResources().getQuantityString(R.plurals.path_select_title_cut_new, fileList.size(), fileList.size(),
                            HiDiskCommonUtil.addDoubleQuotes(pickName, false));
                        notifier.showPasteProgress(fileList.get(0).getFileParent(), notifyContent,
                            notifyTitle, progressMessage, totalSizeText, false, notificationEnabled);
                        // With notifications disabled, the refresh is still posted and then
                        // cancelled straight away.
                        if (!notificationEnabled) {
                            notifier.cancelAll();
                        }
                    } else {
                        FilesLogger.info("MoveThread", "startUpdateNotifyTimer updatenotify stop for paste end");
                        stopUpdateTimer();
                    }
                }
            };
            this.updateTimer.schedule(this.updateTask, 0L, updateInterval);
            // The flags are checked once right after scheduling, so a batch that is already paused
            // or not fetching doesn't keep a timer alive.
            if ((AppUtils.isPaused()) || (!AppUtils.isFetching())) {
                FilesLogger.info("MoveThread", "startUpdateNotifyTimer updatenotify stop");
                stopUpdateTimer();
            }
        } catch (Exception exception) {
            FilesLogger.error("MoveThread", "startUpdateNotifyTimer updatenotify Exception : " + exception.toString());
            stopUpdateTimer();
        }
    }

    /**
     * Synchronized because it is called from both the task's thread and the timer thread; the
     * fields are nulled so a second call does nothing.
     */
    private synchronized void stopUpdateTimer() {
        if (this.updateTask != null) {
            this.updateTask.cancel();
            this.updateTask = null;
        }
        if (this.updateTimer != null) {
            this.updateTimer.cancel();
            this.updateTimer = null;
        }
    }

    /**
     * Returns true, which moveFiles counts as a network failure, only when the network is down and
     * the item is a plain file that isn't downloaded; directories and downloaded files never fail
     * here.
     */
    private boolean canMove(CloudFileInfo item) {
        return (!DeviceUtils.isNetworkAvailable(this.context)) && (!item.isCloudDirectory()) && (!item.isDownloaded());
    }

    private void clearState() {
        Boolean.valueOf(false);
    }

    /**
     * Sends the four counters and the target path as strings in a LinkedHashMap, which keeps them
     * in insertion order.
     */
    private void reportMoveStart() {
        LinkedHashMap reportMap = new LinkedHashMap();
        reportMap.put("successCount", String.valueOf(this.successCount));
        reportMap.put("errorCount", String.valueOf(this.errorCount));
        reportMap.put("noNetFailCount", String.valueOf(this.netErrorCount));
        reportMap.put("levelFailCount", String.valueOf(this.folderLimitCount));
        reportMap.put("pickPath", this.pickPath);
        FilesLogger.info("MoveThread", "cloud disk report disk_move start" + "successCount:" + this.successCount + "errorCount" + this.errorCount);
        ReportUtils.report(0, "success", null, "diskMoveStartSync", reportMap);
        FilesLogger.info("MoveThread", "cloud disk report disk_move end");
    }

    /**
     * Finds a free name in the target folder, then updates the item in memory and writes the same
     * fields through insertRecord, keyed by the item's file id and local id. If the service is
     * missing it returns without changing anything.
     */
    private void moveFileTo(CloudFileInfo item, String targetPath, int targetId, String targetFileId) {
        String itemName = item.getFileName();
        String targetName = itemName;
        int count = 1;
        int used = 0;
        DriveFileView drivefileview = ServiceLocator.getInstance().getService(DriveFileView.class);
        if(drivefileview == null){
            return;
        }
        // look for a name that is not yet taken in the target folder
        do {
            String resolved = targetName;
            // The first pass tries the item's own name; each later pass asks resolveName for
            // variant 1, 2, 3 and so on. For example, if "a.txt" and variant 1 are both taken, the
            // third query uses resolveName("a.txt", 2). The loop ends only when a query comes back
            // empty.
            if (used != 0) {
                resolved = drivefileview.resolveName(itemName, count);
                count += 1;
            }
            used = 1;
            if (drivefileview.queryItemsByName(targetFileId,targetId, resolved).isEmpty()) {
                item.setFileParent(targetFileId);
                item.setFileParentLocalId(targetId);
                // The modify time is formatted as an RFC 3339 string in UTC, and the same value
                // goes to the item and to the database values.
                DateTime nowTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
                // The path is joined with a separator and the resolved name. A null target path
                // leaves the item's path null.
                if (targetPath == null) {
                    targetPath = null;
                } else {
                    targetPath = targetPath + "/" + resolved;
                }
                item.setFilePath(targetPath);
                item.setModifyTime(nowTime.toStringRfc3339());
                // opTypeV2 is set here before values reads it back from the item, so both carry 4.
                item.setOpTypeV2(4);
                item.setFolderUpload(true);
                item.setFileName(resolved);

                // Only the fields listed here are written to the record; the file path is updated
                // on the item alone.
                ContentValues values = new ContentValues();
                values.put("modifyTime", nowTime.toStringRfc3339());
                values.put("opTypeV2", Integer.valueOf(item.getOpTypeV2()));
                values.put("fileParent", targetFileId);
                values.put("_fileParentId", targetId);
                values.put("isDirty", 0);
                values.put("fileName", resolved);
                values.put("folder_upload", "1");
                values.put("opType", Integer.valueOf(item.getOpType()));

                drivefileview.insertRecord(item.getFileId(), item.getLocalId(), values);
                break;
            }
        } while (true);
    }


    /**
     * Needs a non-empty list and a non-null target; otherwise no notification or timer is started.
     * The first item's parent is used as the notification's folder.
     */
    private void startMove(ArrayList<CloudFileInfo> list, String targetPath) {
        int size = 0;
        String fileParent = "";
        if (!AppUtils.isCollectionEmpty(list)) {
            size = list.size();
            fileParent = list.get(0).getFileParent();
        }
        if ((size == 0) || (targetPath == null)) {
            return;
        }
        sendNotification(fileParent, size, targetPath);
        startUpdateNotifyTimer();
    }

    /**
     * Any exception while building or posting the notification is logged and swallowed, so the
     * move itself still goes on.
     */
    private void sendNotification(String fileParent, int count, String targetPath) {
        Context appContext = AppManager.getInstance().getContext();
        try {
            if (notifier == null) {
                notifier = new CopyAndCutProgressNotification(appContext, 101008, false);
            }
            String title = appContext.getString(R.string.hidisk_my_drive) + " · " +
                appContext.getString(R.string.moving);
            // lastIndexOf returns -1 when there is no "/", so the whole path is then used as the
            // name.
            String targetName = targetPath.substring(targetPath.lastIndexOf("/") + 1);
            String countText = appContext.getResources().getQuantityString(R.plurals.path_select_title_cut,
                count, Integer.valueOf(count));
            String content = countText + HiDiskCommonUtil.addDoubleQuotes(targetName, true);
            // Clears the completion notification 101012 that sendMoveResult shows, and 101011,
            // before the progress notification appears.
            notifier.cancelNotification(101012);
            notifier.cancelNotification(101011);
            notifier.setChannelId("cut");
            notifier.showTransferNotification(fileParent, content, title, this.progressMessage, this.totalSizeText);
        } catch (Exception exception) {
            FilesLogger.error("MoveThread", "sendNotification Exception:" + exception.toString());
        }
    }

    /**
     * Processes items in list order and checks the pause flag before each one, so a pause takes
     * effect between items and never partway through one.
     */
    private void moveFiles(DriveFileView driveFileView, long size, CloudFileInfo pickItem) {
        boolean netFailed;
        boolean limitReached;
        Iterator<CloudFileInfo> iterator = this.fileList.iterator();
        while (iterator.hasNext()) {
            CloudFileInfo fileItem = iterator.next();
            // On a pause this method ends the batch itself and counts every item that didn't
            // succeed as failed. For example, 10 items with 3 successes report 7 failures.
            if (AppUtils.isPaused()) {
                FilesLogger.info("MoveThread", "move task cancel");
                this.handler.obtainMessage(51, Long.valueOf(size)).sendToTarget();
                AppUtils.setAgreeFlag(false);
                HiDiskCommonUtil.setScanning(false);
                this.sendMoveResult(this.fileList.size(), this.pickPath,
                    this.fileList.size() - this.successCount, false);
                return;
            } else {
                // A directory that is the target folder itself is counted as a network failure and
                // is never moved.
                if ((fileItem.isCloudDirectory()) && (isSameCloudItem(pickItem, fileItem))) {
                    netFailed = true;
                } else {
                    netFailed = this.canMove(fileItem);
                }
                if (netFailed) {
                    this.netErrorCount += 1;
                    this.errorCount += 1;
                } else {
                    limitReached = false;
                    // Without a service, limitReached stays false and the item goes on to
                    // moveFileTo.
                    if(driveFileView != null){
                        limitReached=driveFileView.matchItem(fileItem,pickItem.getFilePath(),true,this.firstPaste);
                    }
                    if (limitReached) {
                        this.errorCount += 1;
                        this.folderLimitCount += 1;
                        this.firstPaste = false;
                    } else {
                        moveFileTo(fileItem, pickItem.getFilePath(), pickItem.getLocalId(), pickItem.getFileId());
                        this.successCount += 1;
                    }
                }
            }
        }
    }

    /**
     * Matches on equal file ids when both are non-null; otherwise it matches on equal local ids,
     * which also covers two set ids that differ. Both comparisons are symmetric, so the order in
     * which moveFiles passes the two items doesn't change the result.
     */
    private boolean isSameCloudItem(CloudFileInfo item, CloudFileInfo pickItem) {
        boolean sameCloudItem;
        if ((hasFileIds(item, pickItem)) && (pickItem.getFileId().equals(item.getFileId()))) {
            sameCloudItem = true;
        } else if (pickItem.getLocalId() == item.getLocalId()) {
            sameCloudItem = true;
        } else {
            sameCloudItem = false;
        }
        return sameCloudItem;
    }

    /**
     * Plain files return their own size, and directories sum calculateSize over the children from
     * queryItemsPage, recursing into subfolders. For example, a folder holding 100- and 200-byte
     * files plus a subfolder with one 50-byte file gives 350. A missing service makes a directory
     * count as 0.
     */
    private long calculateSize(CloudFileInfo item) {
        long size = 0L;
        if (!item.isCloudDirectory()) {
            size = item.getFileSize() + 0L;
        } else {
            DriveFileView drivefileview = this.cloudService;
            if (drivefileview == null) {
                return 0L;
            }
            Iterator iterator = drivefileview.queryItemsPage(item.getFileId(), item.getLocalId(), 1).iterator();
            while (iterator.hasNext()) {
                CloudFileInfo cloudFileItem = (CloudFileInfo) iterator.next();
                size += calculateSize(cloudFileItem);
            }
        }

        return size;
    }

    /**
     * Cancels all notifications first in every case. Only on failure does it build the move and
     * failure texts and show completion notification 101012, pointing at the first item's parent
     * folder.
     */
    private void sendMoveResult(int totalCount, String targetPath, int failCount, boolean success) {
        if (notifier != null) {
            notifier.cancelAll();
        }
        if (success) {
            return;
        }
        String targetName = targetPath.substring(targetPath.lastIndexOf("/") + 1);
        targetName = targetName.replaceFirst("Netdisk", this.context.getString(R.string.hidisk_my_drive));
        String moveText = this.context.getResources().getQuantityString(R.plurals.move_number,
            totalCount, Integer.valueOf(totalCount), HiDiskCommonUtil.addDoubleQuotes(targetName, true));
        String failText = this.context.getResources().getQuantityString(R.plurals.fail_title_cut,
            failCount, Integer.valueOf(failCount));
        String fileParent = this.fileList.get(0).getFileParent();
        int localId = this.fileList.get(0).getFileParentLocalId();
        notifier.showPasteCompleteNotification(101012, moveText, failText, fileParent,
            localId, this.progressMessage, this.totalSizeText);
    }
}
