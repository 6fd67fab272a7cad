/*
 * Moves items from the recently deleted store back into their original folders on a worker, one
 * storage volume at a time. run splits operateParam's local list into mountedFileMap by the volume
 * each item's original folder starts with. restoreAllMounted then hands each group to
 * restoreFiles, which renames every item back, deletes its thumbnail, removes its database rows in
 * batches and requests a media scan. processedCount is shared by the progress messages (17 during
 * the run, 18 at the end) and by isMountedPathMissing, and restoredFiles collects every success
 * for the final message 2 and the report.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

public class RecentDeleteRestoreThread extends AsyncWorker {
    public FileOperateParam operateParam;

    /**
     * Items handled so far, and it changes only when operateParam asks for progress.
     * restoreOneFile adds countFiles minus one for a restored folder, and updateProgress adds one
     * per item while the progress manager is runnable.
     */
    public int processedCount;

    public int totalCount = 0;

    /**
     * A progress message goes out every progressStep items; initProgress sets the value.
     */
    public int progressStep = 1;

    public Handler handler;

    public boolean notifyResult;

    /**
     * Every item restored across all volume groups, in order; run sends this list in message 2 and
     * reports its size.
     */
    public ArrayList<CommonFileBean> restoredFiles = new ArrayList<>();

    /** The items to restore, by the mounted volume their original folder lies on. */
    public HashMap<String, List<FileInfo2>> mountedFileMap = new HashMap<>();

    public RecentDeleteRestoreThread(Handler handler, boolean notifyResult, FileOperateParam operateParam) {
        this.handler = handler;
        this.notifyResult = notifyResult;
        this.operateParam = operateParam;
    }

    /**
     * Counts a restored item as a folder or a file by looking at it in its new place; does nothing
     * without operateParam or a target.
     */
    public final void updateFinishedCount(File targetFile) {
        if (operateParam == null || targetFile == null) {
            return;
        }
        if (targetFile.isDirectory()) {
            operateParam.finishedLocalDirCountIncrement(1);
        } else {
            operateParam.finishedLocalFileCountIncrement(1);
        }
    }

    /**
     * Example: with progressStep 10, message 17 goes out when processedCount reaches 10, 20, 30
     * and so on; with fewer than 200 items the step is 1 and each item sends one. Requires
     * operateParam to be non-null.
     */
    public final void updateProgress() {
        if (!operateParam.isNeedShowRecycleProgress()
                || !RecentlyDeleteProgressManager.getInstance().isRunnable()) {
            return;
        }
        int count = processedCount + 1;
        processedCount = count;
        if (count % progressStep != 0) {
            return;
        }
        operateParam.setFinishedLocalCount(count);
        handler.obtainMessage(17, operateParam).sendToTarget();
    }

    /**
     * An empty path from getFileCachePath means there is no cached thumbnail; a failed delete is
     * only logged and does not stop the restore.
     */
    public final void deleteThumbnail(FileInfo2 fileCache) {
        String thumbnailPath = RecentlyDeletedUtil.getFileCachePath(fileCache);
        if (!thumbnailPath.equals("")) {
            File thumbnailFile = new File(thumbnailPath);
            if (thumbnailFile.exists()) {
                boolean deleted = thumbnailFile.delete();
                if (!deleted) {
                    FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete executeRestore delete image thumbnail file fail!");
                }
            }
        }
    }

    /**
     * Restores one volume's items in list order. Null entries and items whose recycled file is
     * gone are skipped, but when isMountedPathMissing reports true for the failing path the loop
     * ends instead and the rest of the list stays where it is. A rename that returns false is
     * reported, and its item keeps its database row.
     */
    public final void restoreFiles(List<FileInfo2> fileList) {
        ArrayList<FileInfo2> successItemList = new ArrayList<>();
        ArrayList<FileInfo2> batchDeleteList = new ArrayList<>();
        HashSet<String> parentPaths = new HashSet<>();
        int sizeRecord = fileList.size();
        for (FileInfo2 listItem : fileList) {
            if (listItem == null) {
                FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete fileCache is null");
                continue;
            }
            // Checked before each item, so a cancel or the path check stops the batch between
            // items, never in the middle of a rename.
            if (shouldStop(listItem.getFilePath())) {
                break;
            }
            File srcFile = new File(listItem.getFilePath());
            if (!srcFile.exists()) {
                FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete executeRestore srcFile is not exist");
                String srcPath = getSafePath(srcFile);
                if (isMountedPathMissing(srcPath, true)) {
                    FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete executeRestore srcFile mountedPath not exist");
                    break;
                }
                continue;
            }
            // The original folder is recreated if it was removed after the delete; if it cannot be
            // created, the item is skipped.
            File dirFile = new File(listItem.getSrcPath());
            if (!ensureDirectory(dirFile)) {
                FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete executeRestore mkDirs error");
                String mountedPath = getSafePath(dirFile);
                if (isMountedPathMissing(mountedPath, true)) {
                    FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete executeRestore mkDirs mountedPath not exist");
                    break;
                }
                continue;
            }
            File targetFile = getTargetFile(srcFile, dirFile);
            try {
                // renameTo moves the item in one step; a true result whose target cannot then be
                // found is still reported and treated as restored.
                boolean moveState = srcFile.renameTo(targetFile);
                if (moveState) {
                    if (!targetFile.exists()) {
                        LinkedHashMap<String, String> resBuilder = new LinkedHashMap<>();
                        resBuilder.put("filePath", targetFile.getPath());
                        ReportUtils.report(200, "success", "09010", "restoreLocalFileNotExist", resBuilder);
                    }
                    restoreOneFile(successItemList, batchDeleteList, parentPaths, sizeRecord, listItem, srcFile, targetFile);
                } else {
                    LinkedHashMap<String, String> resBuilder = new LinkedHashMap<>();
                    resBuilder.put("srcFilePath", srcFile.getPath());
                    ReportUtils.report(200, "success", "09010", "restoreLocalFileFail", resBuilder);
                }
            } catch (Exception e) {
                FilesLogger.logError("RecentlyDeleteRestoreThread", "recent delete executeRestore renameTo Exception:" + e.toString());
                LinkedHashMap<String, String> resBuilder = new LinkedHashMap<>();
                resBuilder.put("srcFilePath", srcFile.getPath());
                resBuilder.put("exceptionReason", e.toString());
                ReportUtils.report(200, "success", "09010", "restoreLocalFileError", resBuilder);

                // The same check as at the other failure points: only a true answer ends the loop,
                // otherwise the next item is tried.
                String failedMountedPath = getSafePath(srcFile);
                if (isMountedPathMissing(failedMountedPath, true)) {
                    FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete executeRestore renameTo mountedPath not exist");
                    break;
                }
            }
        }
        // Rows for items already moved back are removed here even when the loop broke early, so no
        // entry is left behind for a restored file.
        if (!batchDeleteList.isEmpty()) {
            RecycleDbUtil.getInstance().deleteRecycleFiles(batchDeleteList);
            batchDeleteList.clear();
        }
        RecentlyDeletedUtil.reportParentPaths(parentPaths);
        RecentlyDeletedUtil.getInstance();
        // Successful items are grouped under the keys "file" and "directory" so that the media
        // scan covers both kinds.
        HashMap<String, ArrayList<String>> groupMap = RecentlyDeletedUtil.groupPathsByType(successItemList, true);
        HiDiskCommonUtil.notifyMediaScan(groupMap.get("file"), groupMap.get("directory"), null);
    }

    /**
     * Records one successful rename. The item joins this call's success list and the run-wide
     * restoredFiles, and the canonical folder it was moved out of joins parentPaths. Its thumbnail
     * is then deleted and the item is queued for row deletion.
     */
    public final void restoreOneFile(ArrayList<FileInfo2> successItemList, ArrayList<FileInfo2> batchDeleteList, HashSet<String> parentPaths, int sizeRecord, FileInfo2 listItem, File srcFile, File targetFile) {
        // A folder stands for all its contents in progress: if countFiles gives 40, this adds 39
        // and updateProgress below adds the last one.
        if (targetFile.isDirectory() && operateParam.isNeedShowRecycleProgress()) {
            processedCount += TaskExecutor.countFiles(targetFile) - 1;
        }
        successItemList.add(listItem);
        restoredFiles.add(listItem);
        parentPaths.add(PathUtils.getCanonicalPath(srcFile.getParentFile()));
        deleteThumbnail(listItem);
        batchDeleteList.add(listItem);
        // Database rows are removed in batches. Example: a 300-item list is deleted once all 300
        // succeed; a 1,200-item list is deleted at 500 and at 1,000, and restoreFiles deletes the
        // last 200 after its loop.
        boolean reachBatchThreshold = batchDeleteList.size() >= 500 || batchDeleteList.size() == sizeRecord;
        // sizeRecord counts every entry handed to restoreFiles, including nulls and skipped items.
        // Example: with 10 entries of which one is skipped, the batch never reaches 10, so the
        // final flush in restoreFiles removes those 9 rows.
        if (reachBatchThreshold) {
            RecycleDbUtil.getInstance().deleteRecycleFiles(batchDeleteList);
            batchDeleteList.clear();
        }
        updateProgress();
        updateFinishedCount(targetFile);
    }

    /**
     * Example: 1,000 items give a step of 1,000 / 100 = 10, about 100 messages; 250 items give a
     * step of 2; 199 items keep the step at 1.
     */
    public final void initProgress() {
        if (!operateParam.isNeedShowRecycleProgress()) {
            return;
        }
        processedCount = 0;
        totalCount = RecentlyDeleteProgressManager.getTotalCount(RecentlyDeleteProgressManager.getInstance());
        progressStep = 1;
        if (totalCount >= 200) {
            progressStep = totalCount / 100;
        }
    }

    /**
     * rawPath goes to isMountedPathMissing with isFile false, and this happens before the cancel
     * flag is read.
     */
    public final boolean shouldStop(String rawPath) {
        if (isMountedPathMissing(rawPath, false)) {
            return true;
        }
        if (operateParam.isCancel()) {
            FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete executeRestore cancel");
            return true;
        }
        return false;
    }

    /**
     * An existing folder is accepted as it is; otherwise mkdirs also creates any missing parents,
     * and a false result or an exception means the item cannot be placed.
     */
    public final boolean ensureDirectory(File dirFile) {
        if (dirFile.exists()) {
            return true;
        }
        try {
            return dirFile.mkdirs();
        } catch (Exception e) {
            FilesLogger.logError("RecentlyDeleteRestoreThread", "recent delete executeRestore Exception " + e.toString());
            return false;
        }
    }

    public final void reportDevOps(int code, String status, String reportEvent, String codeText, LinkedHashMap<String, String> reportMap) {
        FilesLogger.logInfo("RecentlyDeleteRestoreThread", "DevOps report " + reportEvent + " start");
        ReportUtils.report(code, status, codeText, reportEvent, reportMap);
        FilesLogger.logInfo("RecentlyDeleteRestoreThread", "DevOps report " + reportEvent + " end");
    }

    /**
     * Without operateParam, only successCount and endTime are added.
     */
    public final void fillReportResult(int successCount, LinkedHashMap<String, String> reportMap) {
        reportMap.put("successCount", String.valueOf(successCount));
        if (operateParam != null) {
            reportMap.put("isCancel", String.valueOf(operateParam.isCancel()));
            reportMap.put("cancelTime", operateParam.getCancelTime());
            reportMap.put("totalCount", String.valueOf(operateParam.getLocalCount()));
            reportMap.put("successDirCount", String.valueOf(operateParam.getFinishedLocalDirCount()));
            reportMap.put("successFileCount", String.valueOf(operateParam.getFinishedLocalFileCount()));
        }
        reportMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
    }

    /**
     * Groups are handled in the order PathManager lists the volumes; a volume with no entry in
     * mountedFileMap, or with an empty list, is skipped.
     */
    public final void restoreAllMounted() {
        List<String> mountedPathList = PathManager.getInstance().getAllStoragePaths();
        for (int i = 0; i < mountedPathList.size(); i++) {
            String mountedPath = mountedPathList.get(i);
            List<FileInfo2> smallList = mountedFileMap.get(mountedPath);
            if (smallList == null || smallList.size() < 1) continue;
            restoreFiles(smallList);
        }
    }

    /**
     * An item goes into the list of each volume whose path its original folder starts with. An
     * item with no original folder or no matching volume lands in no list and is not restored. An
     * exception stops the split, and mountedFileMap keeps the volumes already done.
     */
    public final HashMap<String, List<FileInfo2>> splitByMountedPath() {
        List<String> mountedPaths = PathManager.getInstance().getAllStoragePaths();
        try {
            for (int i = 0; i < mountedPaths.size(); i++) {
                List<FileInfo2> smallList = new ArrayList<>();
                String mountedPath = mountedPaths.get(i);
                ListIterator<FileInfo2> iterator = operateParam.getLocalOperateList().listIterator();
                while (iterator.hasNext()) {
                    FileInfo2 curr = iterator.next();
                    String filePath = curr.getSrcPath();
                    if (filePath != null && filePath.startsWith(mountedPath)) {
                        smallList.add(curr);
                    }
                }
                mountedFileMap.put(mountedPath, smallList);
            }
        } catch (Exception e) {
            FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete splitMountedList exception:" + e.toString());
        }
        return mountedFileMap;
    }

    @Override
    public void run() {
        FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete run start");
        // A null or cancelled task returns before super.run and onTaskStart, so neither the start
        // hook nor the end hook runs for it.
        if (operateParam == null) {
            FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete run mOperateParam is null");
            return;
        }
        if (operateParam.isCancel()) {
            FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete run is cancel");
            return;
        }
        super.run();
        onTaskStart();
        initProgress();
        // With nothing to restore, the flag is still added and the task ends, but no report is
        // made and no message goes to the handler.
        if (operateParam.getLocalOperateList() == null || operateParam.getLocalOperateList().isEmpty()) {
            FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete run localOperateList is empty");
            RecentlyDeletedUtil.getInstance().addFlags(1);
            onTaskEnd();
            return;
        }
        LinkedHashMap<String, String> reportMap = buildReportMap(
                operateParam.isNeedShowRecycleProgress(),
                operateParam.getLocalOperateList().size(),
                "RecentlyDeleteRestoreThread"
        );

        // Any exception from splitting or restoring turns the report into code 201 with the
        // exception text, and the closing steps below still run.
        int code = 200;
        String msg = "success";
        try {
            splitByMountedPath();
            restoreAllMounted();
        } catch (Exception e) {
            FilesLogger.logError("RecentlyDeleteRestoreThread", "recent delete run exception:" + e.toString());
            code = 201;
            msg = e.toString();
        }
        // Message 18 carries the final processedCount, which can be above the last multiple of
        // progressStep that message 17 sent.
        if (operateParam.isNeedShowRecycleProgress()
                && RecentlyDeleteProgressManager.getInstance().isRunnable()) {
            FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete restore_state_end mCurrentNum: " + processedCount);
            operateParam.setFinishedLocalCount(processedCount);
            handler.obtainMessage(
                    18,
                    operateParam
            ).sendToTarget();
        }
        // The result goes out as message 2, with arg1 set to 1 and restoredFiles as its object.
        if (notifyResult && handler != null) {
            RecentlyDeletedUtil.getInstance().addFlags(1);
            Message message = handler.obtainMessage(2);
            message.obj = restoredFiles;
            message.arg1 = 1;
            handler.sendMessage(message);
        }
        fillReportResult(restoredFiles.size(), reportMap);
        reportDevOps(code, msg, "localRestore", "09010", reportMap);
        // The report is made before the local list is cleared and before onTaskEnd runs.
        operateParam.clearLocalOperateList();
        onTaskEnd();
        FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete run End");
    }

    /**
     * The LinkedHashMap keeps these start fields ahead of the ones fillReportResult adds later, so
     * the report lists them in that order.
     */
    public final LinkedHashMap<String, String> buildReportMap(boolean needShowProgress, int totalCount, String sourceName) {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        reportMap.put("count", String.valueOf(totalCount));
        reportMap.put("fromRecentDelete", String.valueOf(needShowProgress));
        reportMap.put("from", sourceName);
        return reportMap;
    }

    /**
     * The item's place in its original folder under its own name; a name taken there since the
     * delete gets a numbered one, so the restore does not overwrite it.
     */
    @Override
    public File getTargetFile(File srcFile, File dirFile) {
        return FileHelper.resolveTargetFile(srcFile, new File(dirFile, srcFile.getName()));
    }

    /**
     * A null file or a failed canonicalization gives "", which callers still pass on to
     * isMountedPathMissing.
     */
    public final String getSafePath(File targetFile) {
        if (targetFile == null) {
            return "";
        }
        try {
            return targetFile.getCanonicalPath();
        } catch (IOException e) {
            FilesLogger.logInfo("RecentlyDeleteRestoreThread", "recent delete getFilePath error: " + e.toString());
            return "";
        }
    }

    /**
     * The answer comes from the progress manager's onPathEvent, which also receives operateParam
     * and the current processedCount; isFile is true at the failure points in restoreFiles and
     * false in shouldStop.
     */
    public final boolean isMountedPathMissing(String targetPath, boolean isFile) {
        RecentlyDeleteProgressManager ledger = RecentlyDeleteProgressManager.getInstance();
        return ledger.onPathEvent(operateParam, targetPath, isFile, processedCount);
    }
}
