package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.common.presenter.interfaces.RecycleOperateListener;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskCancel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

// Database helpers for cloud file info, save-file tasks, make-up items and the recycle bin.
public class DatabaseUtil {
    private static final String DATABASE_OPERATION = "DatabaseUtil";
    private static final String DATABASE_URI_STRING = "com.huawei.hidisk.provider.DBank";

    private static final int WAIT_RECYCLER_SYNC_TIME = 500;

    private static final String RECENT_DELETE = "recent delete ";

    // Set once repeated recycled local data has been deleted without errors.
    public boolean running = false;

    public void resetCloudExistFlag() {
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "resetCloudExistFlag ContentResolver is null");
                return;
            }

            // A null selection updates every row in the table.
            ContentValues values = new ContentValues();
            values.put("isCloudExist", 1);
            cr.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, null, null);
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetCloudExistFlag runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetCloudExistFlag error: " + e.toString());
        }
    }

    /**
     * Each id is deleted on its own so one failing row does not stop the rest. Null ids are
     * skipped. folderId is added to fileIdSet only when every delete ran without an exception.
     */
    public void deleteLocalDataInCloud(ArrayList<Integer> localIdList, String folderId) {
        if (localIdList != null && localIdList.size() != 0) {
            FilesLogger.logInfo(DATABASE_OPERATION, "delete local data in cloud start, size: " + localIdList.size());
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "deleteDataByLocalId ContentResolver is null");
                return;
            }
            boolean result = true;
            for (Integer localId : localIdList) {
                if (localId != null) {
                    try {
                        FilesLogger.logDebug(DATABASE_OPERATION, "delete local repeat file in database util, localId: " + localId);
                        cr.delete(CloudFileInfoContract.CLOUD_FILE_INFO_URI, "_id = ? ", new String[]{String.valueOf(localId)});
                    } catch (RuntimeException e) {
                        result = false;
                        FilesLogger.logError(DATABASE_OPERATION, "deleteDataByLocalId runtime error: " + e.toString());
                    } catch (Exception e) {
                        result = false;
                        FilesLogger.logError(DATABASE_OPERATION, "deleteDataByLocalId error: " + e.toString());
                    }
                }
            }
            if (result && !TextUtils.isEmpty(folderId)) {
                FilesLogger.logInfo(DATABASE_OPERATION, "deleteRepeatLocalData repaired repeat folder id: " + folderId);
                fileIdSet.add(folderId);
            }
            FilesLogger.logInfo(DATABASE_OPERATION, "delete local data in cloud end.");
        }
    }

    public class IdListTask extends Task {
        public String folderId;

        public ArrayList<Integer> fileIds;

        public IdListTask(ArrayList<Integer> fileIds, String folderId) {
            super();
            this.fileIds = fileIds;
            this.folderId = folderId;
        }

        @Override
        public void call() {
            DatabaseUtil.this.deleteLocalDataInCloud(fileIds, folderId);
        }


        @Override
        public boolean syncLock() {
            return false;
        }
    }

    public static ArrayList<CloudFileInfo> cloudFileList = new ArrayList<>(100);

    public static ArrayList<CloudFileInfo> cloudFileBuffer = new ArrayList<>();

    public static final Locale englishLocale = new Locale("en");

    public HashSet<String> fileIdSet = new HashSet<>();

    public Uri insertSaveFileTaskInfo(SaveFileItem saveFileItem) {
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "insertSaveFileTaskInfo ContentResolver is null");
                return null;
            }
            return cr.insert(SaveTaskContract.contentUri, saveFileItem.toContentValues());
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "insertSaveFileTaskInfo runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "insertSaveFileTaskInfo error: " + e.toString());
        }
        return null;
    }

    /**
     * Clears the fileId and resets the upload and dirty columns. Returns 1 once the update call
     * completes, whatever the row count.
     */
    public int resetCloudFileInfo(CloudFileInfo fileModel) {
        FilesLogger.logInfo(DATABASE_OPERATION, "resetCloudFileInfo(FileModel)");
        boolean result = false;
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "resetCloudFileInfo(FileModel) ContentResolver is null");
                return 0;
            }

            ContentValues values = new ContentValues();
            values.put("fileId", "");
            values.put("opType", 1);
            values.put("opTypeV2", 1);
            values.put("uploadStatus", 0);
            values.put("isDirty", 0);
            String[] whereArgs = {fileModel.getFileId()};
            cr.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "fileId = ? ", whereArgs);
            result = true;

            if (fileModel.isSearchSdkSync()) {
                CloudUtil.changeIndexByName(fileModel.getFileId(), "searchSDK resetCloudFileInfo");
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetCloudFileInfo(FileModel) runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetCloudFileInfo(FileModel) error: " + e.toString());
        }
        return result ? 1 : 0;
    }

    /**
     * Uses the same per-row deletion as deleteLocalDataInCloud, but checks taskCancel before each
     * row. A cancel returns early without setting running, and running is only ever set to true
     * here.
     */
    public final void deleteRecycledLocalData(
            ArrayList<Integer> localIdList, TaskCancel taskCancel) {
        if (localIdList == null || localIdList.size() == 0) {
            return;
        }
        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "local data in recycle start, size: "
                + localIdList.size());
        ContentResolver cr = getContentResolver();
        if (cr == null) {
            FilesLogger.logError(DATABASE_OPERATION, RECENT_DELETE
                    + "deleteRepeatRecycledLocalData ContentResolver is null");
            return;
        }
        boolean result = true;
        for (Integer localId : localIdList) {
            if (localId != null) {
                if (isCancelled(taskCancel)) {
                    FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                            + "deleteRepeatRecycledLocalData taskCancelled");
                    return;
                }
                try {
                    FilesLogger.logDebug(DATABASE_OPERATION, RECENT_DELETE
                            + "local repeat file in recycle, localId: " + localId);
                    cr.delete(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                            "_id = ? ", new String[]{String.valueOf(localId)});
                } catch (RuntimeException e) {
                    result = false;
                    FilesLogger.logError(DATABASE_OPERATION, RECENT_DELETE
                            + "deleteDataByLocalId runtime error: " + e.toString());
                } catch (Exception e) {
                    result = false;
                    FilesLogger.logError(DATABASE_OPERATION, RECENT_DELETE
                            + "deleteDataByLocalId error: " + e.toString());
                }
            }
        }
        if (result) {
            running = true;
        }
        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                + "local data in recycle end.");
    }

    /**
     * Returns -1 for a null or empty list, 0 without a resolver, and otherwise the count from
     * bulkInsert. Exceptions from toContentValues or bulkInsert are not caught here.
     */
    public int insertSaveFileTaskItems(CopyOnWriteArrayList<SaveFileItem> saveFileItemList) {
        if (saveFileItemList == null || saveFileItemList.size() == 0) {
            return -1;
        }

        ContentResolver cr = getContentResolver();
        if (cr == null) {
            FilesLogger.logError(DATABASE_OPERATION, "insertSaveFileTaskItems ContentResolver is null");
            return 0;
        }

        int total = saveFileItemList.size();
        ContentValues[] contentValues = new ContentValues[total];
        for (int i = 0; i < total; i++) {
            contentValues[i] = saveFileItemList.get(i).toContentValues();
        }
        return cr.bulkInsert(SaveTaskContract.contentUri, contentValues);
    }

    /**
     * Same as resetCloudFileInfo, but leaves uploadStatus unchanged and does not touch the search
     * index.
     */
    public int resetCloudFileInfoBasic(CloudFileInfo fileModel) {
        FilesLogger.logInfo(DATABASE_OPERATION, "resetCloudFileInfo(FileModel)");
        boolean executeResult = false;
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "resetCloudFileInfo(FileModel) ContentResolver is null");
                return 0;
            }

            ContentValues values = new ContentValues();
            values.put("fileId", "");
            values.put("opType", 1);
            values.put("opTypeV2", 1);
            values.put("isDirty", 0);
            String[] whereArgs = {fileModel.getFileId()};
            cr.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "fileId = ? ", whereArgs);
            executeResult = true;
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetCloudFileInfo(FileModel) runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetCloudFileInfo(FileModel) error: " + e.toString());
        }
        return executeResult ? 1 : 0;
    }

    /**
     * Removes the task row, matching by taskId when one is set and by local id otherwise. Returns
     * -1 without a resolver, 0 on an exception, and 1 otherwise even if no row matched.
     */
    public int updateSaveFileTaskInfo(SaveFileItem saveTaskItem) {
        boolean resultFlag = false;
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "updateSaveFileTaskInfo ContentResolver is null");
                return -1;
            }

            if (!TextUtils.isEmpty(saveTaskItem.getTaskId())) {
                cr.delete(SaveTaskContract.contentUri, "taskId = ? ", new String[]{saveTaskItem.getTaskId()});
            } else {
                cr.delete(SaveTaskContract.contentUri, "_id = ? ", new String[]{String.valueOf(saveTaskItem.getLocalId())});
            }
            resultFlag = true;
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "updateDataInDB(fm) runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "updateDataInDB(fm) error: " + e.toString());
        }
        return resultFlag ? 1 : 0;
    }

    /**
     * Returns true only when a parent lookup was needed and failed, and in that case values is
     * left unchanged. When hasNoParentItem is true, nothing is looked up and false is returned.
     */
    public final boolean fillParentValues(boolean hasNoParentItem, CloudFileInfo childItem, ContentValues values) {
        if (!hasNoParentItem) {
            CloudFileInfo parent = findNonChildParent(childItem.getFileParent(), childItem.getFileParentLocalId());
            if (parent == null) {
                return true;
            }
            values.put("fileParent", parent.getFileId());
            values.put("_fileParentId", Integer.valueOf(parent.getLocalId()));
        }
        return false;
    }

    public int deleteMakeUpItem(MakeUpItem makeUpItem) {
        boolean result = false;
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "deletetMakeUpItem ContentResolver is null");
                return -1;
            }
            cr.delete(MakeUpInfoContract.contentUri, "fileId = ? ", new String[]{makeUpItem.getFileId()});
            result = true;
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "deletetMakeUpItem runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "deletetMakeUpItem error: " + e.toString());
        }
        return result ? 1 : 0;
    }

    /**
     * Moves children from their parent fileId to the given local parent id. The fileParent column
     * is cleared, so later lookups of these children go by local id.
     */
    public void resetFileParentId(int parentId, String parentFileId) {
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "resetFileParentId ContentResolver is null");
                return;
            }

            ContentValues values = new ContentValues();
            values.put("_fileParentId", parentId);
            values.put("fileParent", "");

            cr.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "fileParent = ? ", new String[]{parentFileId});
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetFileParentId runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetFileParentId error: " + e.toString());
        }
    }

    /**
     * Stops sync with end code 3 and, if sync is still running, waits once for 500 ms. Sync may
     * still be running when this returns.
     */
    public void endSyncForHardDelete() {
        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "markedHardDelete endSyncProcess begin.");
        getInstance().setStopped(true);
        CloudDiskSyncManager.getInstance().endSync(3);
        if (CloudDiskSyncManager.getInstance().isSyncing()) {
            SystemClock.sleep(WAIT_RECYCLER_SYNC_TIME);
        }
        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "markedHardDelete endSyncProcess end.");
    }

    /**
     * One set holds both fileIds and local ids written as strings. The local id is used only when
     * fileParent is empty, and a local id of -1 never matches.
     */
    public final boolean containsFileId(Set<String> fileIdSet, String fileParent, int parentId) {
        if (!TextUtils.isEmpty(fileParent)) {
            return fileIdSet.contains(fileParent);
        }
        return parentId != -1 && fileIdSet.contains(String.valueOf(parentId));
    }

    /**
     * Updates all rows under currentFileId in one batch first. It then walks the non-hidden child
     * items and recurses into directories. Cancellation is checked before the batch, before each
     * child and after each subdirectory, so a cancel can leave a tree partly reverted.
     */
    public final void revertChildren(ArrayList<CloudFileInfo> childFiles, FileOperateParam fileOperateParam, ContentValues values,
            String currentFileId, int localId, int uncategoryTypeFlag, boolean needCount) {
        if (fileOperateParam.isCancel()) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                    + "revertChildren directly cancel");
            return;
        }
        int updateCount = batchUpdateDataInDb(currentFileId, localId, values, 1);
        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                + "revert child update success file count: " + updateCount + ", current fileId: "
                + currentFileId);
        for (CloudFileInfo currFileModel : childFiles) {
            if (fileOperateParam.isCancel()) {
                FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                        + "revertChildren after batchUpdateDataInDbById cancel");
                break;
            }
            if (!currFileModel.isHidden() && currFileModel.isChildItem()) {
                if (currFileModel.isCloudDirectory()) {
                    String parentFileId = currFileModel.getFileId();
                    int parentLocalId = currFileModel.getLocalId();
                    ArrayList<CloudFileInfo> childFiles1 = queryRecycledFilesByParent(parentFileId,
                            parentLocalId,
                            false);
                    revertChildren(childFiles1, fileOperateParam, values,
                            currFileModel.getFileId(), currFileModel.getLocalId(),
                            uncategoryTypeFlag, needCount);
                    if (fileOperateParam.isCancel()) {
                        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                                + "revertChildren after deal directory cancel, fileName: "
                                + currFileModel.getFileName());
                        break;
                    }
                    if (currFileModel.isChildItem()) {
                        updateDataInDb(parentFileId, parentLocalId, values);
                    }
                    // Directories go only into cloudFileBuffer, while plain files go into both
                    // static lists. These lists are shared across calls and are not cleared here.
                    cloudFileBuffer.add(currFileModel);
                } else {
                    FilesLogger.logInfo(DATABASE_OPERATION,
                            "markedReverted level one child name:"
                                    + currFileModel.getFileName() + "，list size:"
                                    + cloudFileList.size());
                    cloudFileList.add(currFileModel);
                    cloudFileBuffer.add(currFileModel);
                }
                if (needCount) {
                    updateRecycleProgress(fileOperateParam, uncategoryTypeFlag, 1, true);
                    incrementFinishedCount(fileOperateParam, currFileModel);
                }
            }
        }
    }

    /**
     * Returns null for a null or empty list, a missing resolver or any exception from applyBatch,
     * so callers cannot tell these cases apart.
     */
    public ContentProviderResult[] executeApplyBatch(ArrayList<ContentProviderOperation> operations) {
        if (operations == null || operations.size() == 0) {
            FilesLogger.logInfo(DATABASE_OPERATION, "executeApplyBatch ops is null");
            return null;
        }
        ContentResolver cr = getContentResolver();
        if (cr == null) {
            FilesLogger.logError(DATABASE_OPERATION, "executeApplyBatch cr is null");
            return null;
        }
        try {
            return cr.applyBatch(DATABASE_URI_STRING, operations);
        } catch (Exception ex) {
            FilesLogger.logError(DATABASE_OPERATION, "executeApplyBatch error: " + ex.toString());
            return null;
        } finally {
            // The caller's list is always emptied here, after success, failure or an exception, so
            // the same operations cannot be applied twice from it. Copy the list first if it is
            // needed again.
            operations.clear();
        }
    }

    /**
     * Progress type 7 is sent and the success list delivered before the operate lists are cleared.
     * The report counts processList, not the lists held in param.
     */
    public final void restoreAndReport(FileOperateParam param, ArrayList<CloudFileInfo> processList,
            int categoryType, LinkedHashMap<String, String> paramMap) {
        sendRecycleProgress(param, 7, true, categoryType);
        sendSuccessList(processList, param);
        param.clearCloudOperateDirList();
        param.clearCloudOperateList();
        addOperateReportParams(processList.size(), paramMap, param);
        reportDevOps("diskRestore", "09010", paramMap);
    }

    /**
     * Returns false when files already holds the same item. Items are compared by local id when
     * cloudFile has no fileId, otherwise by fileId. Null entries are skipped, and an empty list
     * gives true.
     */
    public final boolean isNotDuplicate(CloudFileInfo cloudFile, ArrayList<CloudFileInfo> files) {
        if (TextUtils.isEmpty(cloudFile.getFileId())) {
            Iterator<CloudFileInfo> it = files.iterator();
            while (it.hasNext()) {
                CloudFileInfo file = it.next();
                if (file != null) {
                    if (cloudFile.getLocalId() == file.getLocalId()) {
                        return false;
                    }
                }
            }
        } else {
            Iterator<CloudFileInfo> it2 = files.iterator();
            while (it2.hasNext()) {
                CloudFileInfo file2 = it2.next();
                if (file2 != null) {
                    // isEqual is true when the two fileIds differ, so a matching fileId returns
                    // false.
                    boolean isEqual = cloudFile.getFileId().equals(file2.getFileId()) ? false : true;
                    if (!isEqual) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void revertNoPathFileInfo(int localId) {
        FilesLogger.logInfo(DATABASE_OPERATION, "revertNoPathFileInfo");
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "revertNoPathFileInfo ContentResolver is null");
                return;
            }

            ContentValues values = new ContentValues();
            values.put("isRecycled", 1);
            // Only the row with this local id is changed; isRecycled is set to 1 before the upload
            // status is updated.
            cr.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "_id = ? ", new String[]{String.valueOf(localId)});
            UploadDatabaseUtil.getInstance().updateStatusForNoPath(localId);
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "revertNoPathFileInfo runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "revertNoPathFileInfo error: " + e.toString());
        }
    }

    public ArrayList<CloudFileInfo> filterByFlag(ArrayList<CloudFileInfo> fileModels, int flag) {
        return (ArrayList) fileModels.stream().filter(file -> isFlagSet(flag, file)).collect(Collectors.toList());
    }

    /**
     * Walks up from the given parent to the root, which is the account id or local id 0. It
     * recurses before handling the current parent, so ancestors are handled first. A parent that
     * is among allTargetFiles and not yet in successTargetList is reverted together with its
     * children. Any other parent is recorded in checkedParentList so later calls stop there.
     */
    public final void markParentChain(String parentId, int parentLocalId, ArrayList<CloudFileInfo> allTargetFiles,
            DateTime dateTime, FileOperateParam fileOperateParam, int targetCategoryType,
            ContentValues values, Set<Integer> successTargetList, Set<String> checkedParentList) {
        if (AccountManager4.getInstance().getAccountId().equals(parentId) || parentLocalId == 0) {
            return;
        }
        if (containsFileId(checkedParentList, parentId, parentLocalId)) {
            return;
        }
        CloudFileInfo parent = TextUtils.isEmpty(parentId) ? queryFileById(String.valueOf(parentLocalId), false)
                : queryFileById(parentId, true);
        if (parent == null) {
            return;
        }
        markParentChain(parent.getFileParent(), parent.getFileParentLocalId(), allTargetFiles, dateTime,
                fileOperateParam, targetCategoryType, values, successTargetList, checkedParentList);
        boolean noDuplicate = isNotDuplicate(parent, allTargetFiles);
        if (noDuplicate || successTargetList.contains(parent.getLocalId())) {
            // Only this branch records the parent as checked. A reverted parent is tracked through
            // successTargetList instead.
            addFileIdToSet(checkedParentList, parent.getFileId(), parent.getLocalId());
        } else {
            ContentValues newValues = buildUpdateValues(dateTime, parent);
            if (parent.isCloudDirectory()) {
                ArrayList<CloudFileInfo> children = queryChildFiles(parent.getFileId(), parent.getLocalId(), false);
                revertChildren(children, fileOperateParam, values, parent.getFileId(), parent.getLocalId(), targetCategoryType, true);
            }
            int result = updateDataInDb(parent.getFileId(), parent.getLocalId(), newValues);
            if (result > 0) {
                successTargetList.add(parent.getLocalId());
            }
        }
    }

    public ArrayList<CloudFileInfo> filterAndMarkByFlag(ArrayList<CloudFileInfo> fileModels, int flag) {
        // peek resets only the items that pass the filter, as they are collected.
        return (ArrayList) fileModels.stream().filter(file -> isFlagMatch(flag, file)).peek(file -> resetTransient(file)).collect(Collectors.toList());
    }

    public final void sendRecycleProgress(FileOperateParam fileOperateParam, int messageType, boolean senReady, int categoryType) {
        // A non-current parameter is only logged. Processing continues and messages may still be
        // sent.
        if (!FileOperateParamCache.isCurrent(fileOperateParam)) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "sendRecycleProgress not rightOperateParam");
        }
        if (!fileOperateParam.isNeedShowRecycleProgress()) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "sendRecycleProgress not needShowRecycleProgress");
            return;
        }
        Handler recentlyDeletedHandler = fileOperateParam.getRecentlyDeletedHandler();
        if (recentlyDeletedHandler == null) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "sendRecycleProgress recentlyDeletedHandler is null");
            return;
        }
        int currFinishedCount = fileOperateParam.getCurrFinishedCloudCount();
        if (senReady) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                    + "sendRecycleProgress finished count: " + currFinishedCount
                    + " type: " + messageType);
            recentlyDeletedHandler.obtainMessage(messageType, fileOperateParam).sendToTarget();
        } else if (categoryType != 0 && currFinishedCount % categoryType == 0) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                    + "sendRecycleProgress count: " + currFinishedCount
                    + " type: " + messageType);
            recentlyDeletedHandler.obtainMessage(messageType, fileOperateParam).sendToTarget();
        }
    }

    /**
     * Climbs the parent chain until it reaches an item that is not a child item. The root is
     * returned as a new CloudFileInfo with the account id and local id 0, not read from the
     * database. Returns null if any ancestor cannot be found.
     */
    public final CloudFileInfo findNonChildParent(String fileParent, int parentLocalId) {
        if (AccountManager4.getInstance().getAccountId().equals(fileParent) || parentLocalId == 0) {
            CloudFileInfo fileModel = new CloudFileInfo();
            fileModel.setFileId(AccountManager4.getInstance().getAccountId());
            fileModel.setLocalId(0);
            return fileModel;
        }
        CloudFileInfo parent;
        // With no parent fileId, the parent is looked up by local id instead.
        if (TextUtils.isEmpty(fileParent)) {
            parent = queryFileById(String.valueOf(parentLocalId), false);
        } else {
            parent = queryFileById(fileParent, true);
        }
        if (parent == null) {
            return null;
        }
        if (!parent.isChildItem()) {
            return parent;
        }
        return findNonChildParent(parent.getFileParent(), parent.getFileParentLocalId());
    }

    public final void sendSuccessList(
            ArrayList<CloudFileInfo> realFileModels, FileOperateParam fileOperateParam) {
        RecycleOperateListener recycleOperateListener = fileOperateParam.getListener();
        if (recycleOperateListener == null) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "sendSuccessList recycleOperateListener is null");
            return;
        }
        if (realFileModels == null || realFileModels.isEmpty()) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "sendSuccessList realFileModels is null");
            return;
        }
        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                + "sendSuccessList realFileModels size is: " + realFileModels.size());
        FileBuckets fileBuckets = new FileBuckets();
        fileBuckets.setItems(realFileModels);
        // On cancel, clearAll is turned off before the listener receives the list.
        if (fileOperateParam.isCancel()) {
            fileOperateParam.setClearAll(false);
        }
        if (fileOperateParam.isRestore()) {
            recycleOperateListener.onRevertRecycleList(fileBuckets, false);
        } else {
            recycleOperateListener.onDeleteRecycleList(fileBuckets, false);
        }
        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "sendSuccessList end");
    }

    /**
     * Unlike findNonChildParent, this checks one level only: a parent that is itself a child item
     * gives null.
     */
    public CloudFileInfo findNonChildFile(String fileParent, int parentLocalId) {
        if (AccountManager4.getInstance().getAccountId().equals(fileParent) || parentLocalId == 0) {
            CloudFileInfo mapFromCloudFileInfo = new CloudFileInfo();
            mapFromCloudFileInfo.setFileId(AccountManager4.getInstance().getAccountId());
            mapFromCloudFileInfo.setLocalId(0);
            return mapFromCloudFileInfo;
        }
        CloudFileInfo queryFileById;
        if (TextUtils.isEmpty(fileParent)) {
            queryFileById = queryFileById(String.valueOf(parentLocalId), false);
        } else {
            queryFileById = queryFileById(fileParent, true);
        }
        if (queryFileById == null) {
            return null;
        }
        if (queryFileById.isChildItem()) {
            return null;
        }
        return queryFileById;
    }

    /**
     * values is built once and reused for every file; only opTypeV2 changes per item. The
     * timestamp is taken once in UTC, so all files in one call share it.
     */
    public final void markEachFileModel(ArrayList<? extends CloudFileInfo> realFileModels,
            ArrayList<CloudFileInfo> successList, FileOperateParam fileOperateParam,
            int uncategoryTypeFlag) {
        DateTime dateTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
        ContentValues values = new ContentValues();
        putDefaultFileValues(dateTime, values);
        for (CloudFileInfo currFileModel : realFileModels) {
            if (fileOperateParam.isCancel()) {
                FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                        + "markEachFileModel directly cancel");
                break;
            }
            currFileModel.setFlag(32);
            values.put("opTypeV2", Integer.valueOf(currFileModel.getOpType()));
            if (currFileModel.isCloudDirectory()) {
                String fileId = currFileModel.getFileId();
                int localId = currFileModel.getLocalId();
                ArrayList<CloudFileInfo> childFiles = queryRecycledFilesByParent(fileId, localId,
                        false);
                // Children of a directory are handled before the directory row itself is written.
                hardDeleteChildren(childFiles, currFileModel, fileOperateParam,
                        uncategoryTypeFlag, values);
            }
            // Non-directory rows without a fileId are deleted from the database. All others are
            // updated with values and have their change info removed.
            if (TextUtils.isEmpty(currFileModel.getFileId()) && !currFileModel.isCloudDirectory()) {
                if (fileOperateParam.isCancel()) {
                    FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                            + "markEachFileModel fileId empty cancel ");
                    // Returning here, rather than breaking, also skips the upload-task removal
                    // below for this file and stops the remaining files.
                    return;
                }
                int deleteCount = deleteDataInDb(
                        new ArrayList<>(Arrays.asList(currFileModel)), false);
                if (deleteCount > 0) {
                    successList.add(currFileModel);
                    updateRecycleProgress(fileOperateParam, uncategoryTypeFlag, 1, false);
                    incrementFinishedCount(fileOperateParam, currFileModel);
                }
            } else {
                if (fileOperateParam.isCancel()) {
                    FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                            + "markEachFileModel fileId not empty cancel");
                    return;
                }
                int updateCount = updateDataInDb(currFileModel.getFileId(),
                        currFileModel.getLocalId(), values);
                if (updateCount > 0) {
                    deleteChangeInfo(currFileModel.getFileId());
                    successList.add(currFileModel);
                    updateRecycleProgress(fileOperateParam, uncategoryTypeFlag, 1, false);
                    incrementFinishedCount(fileOperateParam, currFileModel);
                }
            }
            // The upload task is removed for every non-directory reached, whether or not the
            // database step counted a row.
            if (!currFileModel.isCloudDirectory()) {
                FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                        + "markedHardDelete delete item");
                UploadManager.getInstance().removeTaskById(currFileModel.getLocalId());
            }
        }
    }
}
