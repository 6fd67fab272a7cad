package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class DatabaseUtil {
    /**
     * Shared by all instances; markReverted clears it at the start of every run.
     */
    public static ArrayList<CloudFileInfo> cloudFileList = new ArrayList<>(100);

    public static ArrayList<CloudFileInfo> cloudFileBuffer = new ArrayList<>();

    public static final Locale ENGLISH_LOCALE = new Locale("en");

    public HashSet<String> idSet = new HashSet<>();

    public CloudFileInfo buildFileFromCursor(Cursor cursor) {
        CloudFileInfo cloudFileInfo = new CloudFileInfo();
        cloudFileInfo.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
        cloudFileInfo.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
        String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
        cloudFileInfo.setFileName(fileName);
        cloudFileInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
        cloudFileInfo.setModifyTime(cursor.getString(cursor.getColumnIndex("modifyTime")));
        cloudFileInfo.setFileParent(cursor.getString(cursor.getColumnIndex("fileParent")));
        cloudFileInfo.setFileParentLocalId(cursor.getInt(cursor.getColumnIndex("_fileParentId")));
        // A stored isDirectory value of 0 maps to a directory here; any other value is treated as
        // a file.
        cloudFileInfo.setCloudDirectory(cursor.getInt(cursor.getColumnIndex("isDirectory")) == 0);
        cloudFileInfo.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnailPath")));
        int fileCategory = cursor.getInt(cursor.getColumnIndex("fileCategory"));
        int fileType = cursor.getInt(cursor.getColumnIndex("fileType"));
        // The extension is the text after the last dot, upper-cased with an English locale so case
        // mapping does not depend on the device locale; for example "IMG_01.heic" gives "HEIC",
        // and a name with no dot yields the whole name.
        String type = fileName.substring(fileName.lastIndexOf(".") + 1).toUpperCase(new Locale("en"));
        // HEIC/HEIF 文件在分类为 6 时按文件名重新识别类型和分类
        if (("HEIC".equalsIgnoreCase(type) || "HEIF".equalsIgnoreCase(type)) && fileCategory == 6) {
            fileType = MimeTypeUtils.getFileTypeInfo(fileName, false).getFileType();
            fileCategory = FileCategory.categoryOf(fileType);
        }
        cloudFileInfo.setCloudFileType(fileType);
        cloudFileInfo.setFileCategory(fileCategory);
        cloudFileInfo.setCachePath(cursor.getString(cursor.getColumnIndex("cachePath")));
        cloudFileInfo.setFileSha256(cursor.getString(cursor.getColumnIndex("fileSha256")));
        cloudFileInfo.setFileCount(cursor.getInt(cursor.getColumnIndex("subFileNumbers")));
        cloudFileInfo.setOperation(cursor.getString(cursor.getColumnIndex("operation")));
        return cloudFileInfo;
    }

    /**
     * 硬删除待操作的云文件
     *
     * @param parentInfo not null
     */
    public void markHardDelete(FileOperateParam parentInfo) {
        FilesLogger.logInfo("DatabaseUtil", "recent delete markedHardDelete start");
        if (parentInfo.isCancel()) {
            // 取消硬删除
            FilesLogger.logInfo("DatabaseUtil", "recent delete markedHardDelete is cancel");
            return;
        }

        final ArrayList<CloudFileInfo> infoList = new ArrayList<>();
        ArrayList<CloudFileInfo> cloudOperateList = parentInfo.getCloudOperateList();
        // A null or empty list returns before any state is reset or any report is built.
        if (cloudOperateList == null || cloudOperateList.isEmpty()) {
            FilesLogger.logInfo("DatabaseUtil", "recent delete markedHardDelete models is empty");
            return;
        }

        prepareCloudOperate();

        // 组建上报信息
        int cloudStep = parentInfo.getCloudStep();
        // The data version match is case-insensitive.
        boolean isV20 = "V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion());
        // Progress counters are reset before the run so the report counts only this operation.
        parentInfo.setCurrFinishedCloudCount(0);
        parentInfo.setFinishedCloudCount(0);
        parentInfo.setV2(isV20);
        LinkedHashMap<String, String> params = buildDeleteParams(parentInfo, cloudOperateList);

        try {
            hardDeleteFiles(cloudOperateList, infoList, parentInfo, cloudStep);
        } finally {
            // The disk-side hard delete and its report run from finally, so they still happen for
            // whatever infoList collected when hardDeleteFiles throws part way.
            hardDeleteFromDisk(parentInfo, infoList, params);
        }
        FilesLogger.logInfo("DatabaseUtil", "recent delete markedHardDelete end");
    }

    public final void fillOpTypeValues(CloudFileInfo model, ContentValues contentValues) {
        // Rows whose opType is 1 are left untouched; any other value is flagged 16 and written
        // back as opType 2 together with its opTypeV2.
        if (model.getOpType() != 1) {
            model.setOpTypeFlag(16);
            contentValues.put("opType", 2);
            contentValues.put("opTypeV2", model.getOpTypeV2());
        }
    }

    /**
     * 根据文件夹父id和文件夹父本地id查询数据库
     *
     * @param parentKey 文件夹父id
     * @param parentLocalId 文件夹父本地id
     * @param isRecycled 回收状态
     * @param isNeedProjections 是否需要指定查询列
     * @return 文件夹父id和父本地id对应的文件
     */
    public ArrayList<CloudFileInfo> queryRecycledByParent(final String parentKey, final int parentLocalId, int isRecycled,
        boolean isNeedProjections) {
        String rootFolderId = AccountManager4.getInstance().getRootFolderId();
        if (TextUtils.isEmpty(parentKey)) {
            // parentKey为空时按父本地id查询
            return queryFilesInDefaultDir("_fileParentId = ? AND isRecycled = ? ",
                new String[] {String.valueOf(parentLocalId), String.valueOf(isRecycled)}, isNeedProjections);
        } else if (parentKey.equals(rootFolderId) || (parentLocalId == -1)) {
            return queryFilesInDefaultDir("fileParent = ? AND isRecycled = ? ",
                new String[] {parentKey, String.valueOf(isRecycled)}, isNeedProjections);
        } else {
            // Parentheses are needed because SQL binds AND tighter than OR; without them the
            // isRecycled filter would apply only to the _fileParentId match.
            return queryFilesInDefaultDir("( fileParent = ? OR _fileParentId = ? ) AND isRecycled = ? ",
                new String[] {parentKey, String.valueOf(parentLocalId), String.valueOf(isRecycled)}, isNeedProjections);
        }
    }

    /**
     * 恢复回收站中的云文件
     *
     * @param parentInfo 操作参数
     */
    public void markReverted(final FileOperateParam parentInfo) {
        FilesLogger.logInfo("DatabaseUtil", "recent delete markedReverted start.");
        if (parentInfo.isCancel()) {
            FilesLogger.logError("DatabaseUtil", "recent delete markedReverted is cancel");
            return;
        }

        final ArrayList<CloudFileInfo> infoList = new ArrayList<>();
        ArrayList<CloudFileInfo> cloudOperateList = parentInfo.getCloudOperateList();
        // Only a null list stops the restore; an empty list still runs and reports a result.
        if (cloudOperateList == null) {
            FilesLogger.logError("DatabaseUtil", "recent delete markedReverted files must not be null");
            return;
        }

        boolean isCloudReverted = AccountManager4.getInstance().isCloudRevertEnabled();

        DateTime utcTime;
        // The shared static lists are emptied at the start, so whatever a previous run left in
        // them is dropped; cloudFileBuffer then gathers every item handled in this run for the
        // search index update.
        if (cloudFileList != null) {
            FilesLogger.logInfo("DatabaseUtil", "markedReverted clear recentlyDeletedList");
            cloudFileList.clear();
        }
        if (cloudFileBuffer != null) {
            cloudFileBuffer.clear();
        }
        // Sized from the total count so the set rarely needs to grow.
        final Set<Integer> localIds = new HashSet<>(parentInfo.getTotalCount());
        // One UTC timestamp is taken before the loop, so every row restored in this run carries
        // the same time.
        utcTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
        ArrayList<CloudFileInfo> modelsStored = parentInfo.getCloudOperateDirList();
        boolean has = modelsStored.size() > 0;
        int cloudStep = parentInfo.getCloudStep();
        parentInfo.setFinishedCloudCount(0);
        parentInfo.setCurrFinishedCloudCount(0);

        ContentValues contentValues = recycledValues();
        final LinkedHashMap<String, String> reportParams =
                buildReportMap(parentInfo.isNeedShowRecycleProgress(), cloudOperateList.size(),
                        AccountManager4.getInstance().getDataVersion(), "markedReverted");
        reportParams.put("totalCount", String.valueOf(parentInfo.getCloudCount()));

        final ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        final ArrayList<CloudFileInfo> infoTemp = new ArrayList<>();
        final HashSet<String> dirNameList = new HashSet<>();

        int allFileCount = cloudOperateList.size();
        int unbatchedCount = 0;
        for (CloudFileInfo fileInfo : cloudOperateList) {
            if (parentInfo.isCancel()) {
                // 取消整体恢复
                FilesLogger.logInfo("DatabaseUtil", "recent delete markedReverted directly cancel");
                break;
            }
            parentInfo.setFinishedSingleDirCount(0);
            if (has) {
                revertParentDirs(fileInfo.getFileParent(), fileInfo.getFileParentLocalId(), modelsStored, utcTime,
                        parentInfo, cloudStep, contentValues, localIds, dirNameList);
            }
            ContentValues values = buildRevertValues(utcTime, fileInfo);
            cloudFileBuffer.add(fileInfo);

            // A directory whose local id is already in localIds skips the child pass and goes down
            // the batched single-row path below, the same as a plain file.
            boolean isDirectory = fileInfo.isCloudDirectory() && !localIds.contains(fileInfo.getLocalId());
            if (isDirectory) {
                revertSubFiles(queryRecycledChildren(fileInfo.getFileId(), fileInfo.getLocalId(), false), parentInfo,
                        contentValues, fileInfo.getFileId(), fileInfo.getLocalId(), cloudStep, true);
            }

            // resetFileParent is called for every item whatever the outcome; a true result only
            // triggers this log line.
            if (resetFileParent(isCloudReverted, fileInfo, values)) {
                FilesLogger.logInfo("DatabaseUtil",
                        "recent delete markedReverted resetFileParent is null, fileName: " + fileInfo.getFileName());
            }

            // Cancel is checked again after the child pass; the finished count is rolled back by
            // what this directory alone added, so progress does not count a half-restored folder.
            if (parentInfo.isCancel()) {
                FilesLogger.logInfo("DatabaseUtil", "recent delete markedReverted cancel");
                parentInfo.setFinishedCloudCount(parentInfo.getCurrFinishedCloudCount()
                        - parentInfo.getFinishedSingleDirCount());
                break;
            }

            if (isDirectory) {
                addUpdatedFile(parentInfo, infoList, cloudStep, fileInfo, values);
            } else {
                // 文件批量恢复
                boolean isEmptyFileId = TextUtils.isEmpty(fileInfo.getFileId());
                String selectCol = isEmptyFileId ? "_id = ? " : "fileId = ? ";
                String selectValue = isEmptyFileId ? String.valueOf(fileInfo.getLocalId()) : fileInfo.getFileId();
                ContentProviderOperation operation = ContentProviderOperation.newUpdate(CloudFileInfoContract.CLOUD_FILE_INFO_URI)
                        .withSelection(selectCol, new String[] {selectValue})
                        .withValues(values)
                        .build();
                contentProviderOperations.add(operation);
                infoTemp.add(fileInfo);
            }

            // Counted for every item, directory or file, and the batch helper is called after
            // every item with the running count and the total.
            ++unbatchedCount;
            executeBatchOperations(contentProviderOperations, unbatchedCount, allFileCount, parentInfo, infoList,
                    cloudStep, infoTemp);
        }

        if (cloudFileBuffer != null && !cloudFileBuffer.isEmpty()) {
            CloudUtil.changeIndexByFiles(cloudFileBuffer, "searchSDK revert size: " + cloudFileBuffer.size());
        }
        reportRevertResult(parentInfo, infoList, cloudStep, reportParams);
        FilesLogger.logInfo("DatabaseUtil", "recent delete markedReverted end.");
    }

    /**
     * 需要软删除的文件
     */
    public final void softDeleteRecursive(ArrayList<CloudFileInfo> subFileList, ArrayList<CommonFileBean> commons,
        ContentValues values, String currKey, int parentLocalId, ArrayList<String> fileIds) {
        // Rows directly under currKey are updated in one pass before recursion.
        int updateNum = batchUpdateDataInDb(currKey, parentLocalId, values, 0);
        FilesLogger.logInfo("DatabaseUtil", "recent delete soft delete update success file count: " + updateNum
                + ", current fileId: " + currKey);
        for (CloudFileInfo subFile : subFileList) {
            if (subFile.isCloudDirectory()) {
                // A directory flagged to skip is left out entirely: no recursion, no row update
                // and no entry in fileIds.
                if (subFile.shouldSkipSoftDelete()) {
                    continue;
                }

                String subKey = subFile.getFileId();
                int subLocalId = subFile.getLocalId();
                // 向下递归
                softDeleteRecursive(queryChildFiles(subKey, subLocalId, false), commons, values, subKey, subLocalId, fileIds);

                if (!subFile.isDirUpdateSkipped()) {
                    fileIds.add(subKey);
                    // 数据库更新操作
                    updateDataInDb(subKey, subLocalId, values);
                }
            } else {
                // Files are only collected into commons and fileIds here; they get no per-file
                // update call.
                commons.add(subFile);
                fileIds.add(subFile.getFileId());
            }
        }
    }

    /**
     * 根据文件夹父id和文件夹父本地id查询数据库
     *
     * @param parentKey 文件夹父id
     * @param parentId 文件夹父本地id，为-1时按parentKey查询
     */
    public ArrayList<CloudFileInfo> queryByParent(String parentKey, int parentId, boolean isNeedProjections) {
        String rootId = AccountManager4.getInstance().getRootFolderId();
        if (TextUtils.isEmpty(parentKey)) {
            // parentKey为空时按父本地id查询
            return queryFilesInDefaultDir("_fileParentId = ? ", new String[] {String.valueOf(parentId)}, isNeedProjections);
        } else if (parentKey.equals(rootId) || (parentId == -1)) {
            return queryFilesInDefaultDir("fileParent = ? ", new String[] {parentKey}, isNeedProjections);
        } else {
            return queryFilesInDefaultDir("fileParent = ? OR _fileParentId = ? ",
                    new String[] {parentKey, String.valueOf(parentId)}, isNeedProjections);
        }
    }

    /**
     * 批量将云文件标记为软删除
     *
     * @param models 待软删除的文件
     * @param recentlyTrashVos 软删除的文件集合
     */
    public void markSoftDelete(ArrayList<CloudFileInfo> models, ArrayList<CommonFileBean> recentlyTrashVos) {
        FilesLogger.logInfo("DatabaseUtil", "recent delete marked soft delete start.");
        if (models == null) {
            FilesLogger.logError("DatabaseUtil", "files must not be null");
            return;
        }
        DateTime utcTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
        // 固定变化值
        ContentValues fixedValues = new ContentValues();
        fixedValues.put("isRecycled", 0);
        final LinkedHashMap<String, String> reportParams = buildReportMap(false, models.size(),
                AccountManager4.getInstance().getDataVersion(), "markedSoftDelete");

        // 软删除更新
        final HashMap<Integer, String> cacheRenameMap = new HashMap<>(models.size());
        final ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        int modelSize = models.size();
        final ArrayList<String> changeIndexList = new ArrayList<>();
        int batchUpdateNum = 0;
        int unbatchedCount = 0;
        for (CloudFileInfo model : models) {
            ContentValues values = new ContentValues();
            fillSoftDeleteValues(utcTime, model, values, cacheRenameMap);
            if (model.isCloudDirectory()) {
                // 递归处理
                softDeleteRecursive(queryChildFiles(model.getFileId(), model.getLocalId(), false), recentlyTrashVos, fixedValues,
                        model.getFileId(), model.getLocalId(), changeIndexList);
                batchUpdateNum += updateDataInDb(model.getFileId(), model.getLocalId(), values);
            } else {
                recentlyTrashVos.add(model);
                changeIndexList.add(model.getFileId());
                // Rows without a cloud file id are matched by local _id instead; changeIndexList
                // still receives the id as it is, empty or null.
                boolean isEmptyFileId = TextUtils.isEmpty(model.getFileId());
                String selectCol = isEmptyFileId ? "_id = ? " : "fileId = ? ";
                String selectValue = isEmptyFileId ? String.valueOf(model.getLocalId()) : model.getFileId();
                ContentProviderOperation operation = ContentProviderOperation.newUpdate(CloudFileInfoContract.CLOUD_FILE_INFO_URI)
                        .withSelection(selectCol, new String[] {selectValue})
                        .withValues(values)
                        .build();
                contentProviderOperations.add(operation);
            }
            ++unbatchedCount;
            // Called once per model, including directories that add no operation; the returned
            // count is added to the directory update counts.
            batchUpdateNum += countBatchSuccess(contentProviderOperations, unbatchedCount, modelSize);
        }

        if (!changeIndexList.isEmpty()) {
            CloudUtil.changeIndexByList(changeIndexList, "searchSDK markedSoftDelete");
        }

        reportSoftDelete(models, batchUpdateNum, reportParams);

        FilesLogger.logInfo("DatabaseUtil", "recent delete marked soft delete end.");
    }

    public final void reportSoftDelete(ArrayList<CloudFileInfo> files, int batchUpdateNum, LinkedHashMap<String, String> reportParams) {
        addOperateReportParams(batchUpdateNum, reportParams, null);
        reportDevOps("diskSoftDelete", "09011", reportParams);
        reportOperationResult(files, batchUpdateNum);
    }

    /**
     * 根据文件夹父id和文件夹父本地id及回收状态查询数据库
     *
     * @param parentKey 文件夹父id
     * @param parentId 文件夹父本地id
     * @return 文件夹父id和父本地id对应的文件
     */
    public ArrayList<CloudFileInfo> queryRecycledFilesByParent(String parentKey, int parentId, int isRecycled,
        boolean isNeedProjections) {
        String rootId = AccountManager4.getInstance().getRootFolderId();
        if (TextUtils.isEmpty(parentKey)) {
            return queryFilesInRoot("_fileParentId = ? AND isRecycled = ? ",
                new String[] {String.valueOf(parentId), String.valueOf(isRecycled)}, isNeedProjections);
        } else if (parentKey.equals(rootId) || (parentId == -1)) {
            return queryFilesInRoot("fileParent = ? AND isRecycled = ? ",
                new String[] {parentKey, String.valueOf(isRecycled)}, isNeedProjections);
        } else {
            // Parentheses are needed because SQL binds AND tighter than OR; without them
            // isRecycled would filter only the _fileParentId side.
            return queryFilesInRoot("( fileParent = ? OR _fileParentId = ? ) AND isRecycled = ? ",
                new String[] {parentKey, String.valueOf(parentId), String.valueOf(isRecycled)}, isNeedProjections);
        }
    }

    public int applyBatchCount(final ArrayList<ContentProviderOperation> operations,
            final ArrayList<String> selectionArgs, ArrayList<String> fileIdList) {
        int updatedNum = 0;
        if (operations == null || operations.size() == 0) {
            return updatedNum;
        }
        ContentProviderResult[] resultArr = applyBatchOperations(operations);

        // With no results at all, every selection argument is reported as failed and zero is
        // returned.
        if (resultArr == null) {
            fileIdList.addAll(selectionArgs);
            return updatedNum;
        }

        // Results are matched to selectionArgs by index, so the two lists must be in the same
        // order; a failed result past the end of selectionArgs is counted neither as updated nor
        // as failed.
        int argsSize = selectionArgs == null ? 0 : selectionArgs.size();
        for (int i = 0; i < resultArr.length; i++) {
            ContentProviderResult result = resultArr[i];
            // Only a result with a count above zero counts as updated; a null result or a count of
            // zero is a failure.
            if (result != null && result.count != null && result.count > 0) {
                updatedNum++;
                continue;
            }
            // 更新失败的记录加入失败列表
            if (i < argsSize) {
                fileIdList.add(selectionArgs.get(i));
            }
        }

        return updatedNum;
    }

    /**
     * 统计游标中的子目录数和子文件数，相同的非空标识只统计一次
     */
    public final void fillSubCount(CloudFileInfo model, Cursor cursor) {
        int dirCount = 0;
        int fileCount = 0;
        if (cursor != null && cursor.moveToFirst()) {
            HashSet<String> countedKeys = new HashSet<>();
            do {
                boolean isDirectory = cursor.getInt(0) == 0;
                String key = cursor.getString(1);
                // Empty keys are never deduplicated, so every row with an empty key is counted; a
                // repeated non-empty key is counted once, by the type of its first row.
                if (TextUtils.isEmpty(key) || !countedKeys.contains(key)) {
                    countedKeys.add(key);
                    if (isDirectory) {
                        dirCount++;
                    } else {
                        fileCount++;
                    }
                }
            } while (cursor.moveToNext());
        }
        model.setDirCount(dirCount);
        model.setFileCount(fileCount);
        model.setSubCountReady(true);
    }

    public void updateAllOpTypes(ArrayList<CloudFileInfo> infos) {
        if (infos == null) {
            return;
        }
        int infoLength = infos.size();
        ContentResolver contentResolver = getContentResolver();
        if (contentResolver == null) {
            FilesLogger.logError("DatabaseUtil", "updateAllCloudFileOpTypes ContentResolver is null");
            return;
        }
        final ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        Uri uri = CloudFileInfoContract.CLOUD_FILE_INFO_URI;
        for (int i = 0; i < infoLength; i++) {
            CloudFileInfo fileInfo = infos.get(i);
            ContentValues values = new ContentValues();
            values.put("opTypeV2", fileInfo.getOpTypeV2());
            ContentProviderOperation operation = ContentProviderOperation.newUpdate(uri)
                    .withSelection("_id = ? ", new String[] {String.valueOf(fileInfo.getLocalId())})
                    .withValues(fileInfo.getOpTypeValues())
                    .withYieldAllowed(true)
                    .build();
            contentProviderOperations.add(operation);
        }

        try {
            contentResolver.applyBatch("com.huawei.hidisk.provider.DBank", contentProviderOperations);
        } catch (RuntimeException e) {
            FilesLogger.logError("DatabaseUtil", "updateAllCloudFileOpTypes runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("DatabaseUtil", "updateAllCloudFileOpTypes error: " + e.toString());
        } finally {
            // The list is cleared whatever happens; a failed batch is only logged and nothing
            // tells the caller.
            contentProviderOperations.clear();
        }
    }

    // 查询指定文件夹下直接删除的文件
    public final Cursor queryDirectlyRecycled(CloudFileInfo model, ContentResolver contentResolver, String[] columns) {
        String rootId = AccountManager4.getInstance().getRootFolderId();

        if (TextUtils.isEmpty(model.getFileId())) {
            return contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, columns,
                    "_fileParentId = ? AND directlyRecycled = ? ", new String[] {String.valueOf(model.getLocalId()),
                    String.valueOf(1)}, null);
        } else if (model.getFileId().equals(rootId) || (model.getLocalId() == -1)) {
            return contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, columns,
                    "fileParent = ? AND directlyRecycled = ? ",
                    new String[] {String.valueOf(model.getFileId()), String.valueOf(1)}, null);
        } else {
            // Parentheses keep the directlyRecycled condition applying to both parent matches.
            return contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, columns,
                    "directlyRecycled = ? AND (fileParent = ? OR _fileParentId = ?) ",
                    new String[] {String.valueOf(1), model.getFileId(),
                    String.valueOf(model.getLocalId())}, null);
        }
    }

    public final boolean isAppInfoExist(String appId) {
        boolean exist = false;
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("DatabaseUtil", "queryAppInfoExist ContentResolver is null");
                return false;
            }
            cursor = resolver.query(AppInfoContract.APP_INFO_URI, null, "user_app_id = ? ", new String[]{appId}, null);
            // A null cursor or an empty result both mean the app is not recorded; the cursor is
            // still closed in finally on this early return.
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            // 已存在
            exist = true;
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError("DatabaseUtil", "queryAppInfoExist runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError("DatabaseUtil", "queryAppInfoExist error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return exist;
    }

    /**
     * Returns -1 when there is no resolver or the update throws, so failure can be told apart from
     * zero matched rows.
     */
    public int updateAppInfo(String appId, ContentValues values) {
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("DatabaseUtil", "updateAppInfo ContentResolver is null");
                return -1;
            }
            return resolver.update(AppInfoContract.APP_INFO_URI, values, "user_app_id = ?", new String[]{appId});
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError("DatabaseUtil", "updateAppInfo runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError("DatabaseUtil", "updateAppInfo error: " + exception.toString());
        }
        return -1;
    }

    public final LinkedHashMap<String, String> buildReportMap(boolean isNeedShow, int size, String version, String reportTag) {
        // Insertion order is kept, so report keys always appear in the order they are added here.
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<String, String>();
        reportParams.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        reportParams.put("dataVersion", version);
        reportParams.put("count", String.valueOf(size));
        reportParams.put("fromRecentDelete", String.valueOf(isNeedShow));
        reportParams.put("from", "DatabaseUtil_" + reportTag);
        return reportParams;
    }

    public final boolean isAppInfoTypeExist(String extension, String appId) {
        boolean exist = false;
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("DatabaseUtil", "queryAppInfoTypeExist ContentResolver is null");
                return false;
            }
            cursor = resolver.query(AppInfoContract.APP_TYPE_URI, null,
                    "user_app_id = ? and file_extensions = ?",
                    new String[]{appId, extension}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            // 已存在
            exist = true;
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError("DatabaseUtil", "queryAppInfoTypeExist runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError("DatabaseUtil", "queryAppInfoTypeExist error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return exist;
    }

    /**
     * Returns 0 both when nothing matched and when the update failed.
     */
    public int updateByLocalId(int id, ContentValues values) {
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("DatabaseUtil", "updateByLocalIdWithValues ContentResolver is null");
                return 0;
            }

            return resolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "_id = ? ",
                    new String[] {String.valueOf(id)});
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError("DatabaseUtil", "updateByLocalIdWithValues runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError("DatabaseUtil", "updateByLocalIdWithValues error: " + exception.toString());
        }
        return 0;
    }

    /**
     * 根据文件夹父id或父本地id和文件名称查询数据库
     *
     * @param parentKey 文件夹父id
     * @param parentId 文件夹父本地id
     * @param fileName 文件名称
     * @return 对应的文件
     */
    public ArrayList<CloudFileInfo> queryByParentAndName(String parentKey, int parentId, final String fileName) {
        // A non-empty parentKey matches by cloud parent id only and parentId is ignored.
        if (!TextUtils.isEmpty(parentKey)) {
            return queryFilesInDefaultDir("fileParent = ? AND fileName = ? ",
                    new String[] {parentKey, fileName}, true);
        } else {
            return queryFilesInDefaultDir("_fileParentId = ? AND fileName = ? ",
                    new String[] {String.valueOf(parentId), fileName}, true);
        }
    }

    /**
     * 根据文件id查询LCD路径
     *
     * @param fileId 文件id
     * @return 文件id对应的文件的LCD路径
     */
    public String queryBigThumbnailPath(String fileId) {
        Cursor cursor = null;
        String bigThumbnailPath = null;

        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("DatabaseUtil", "queryBigThumbnailPath ContentResolver is null");
                return null;
            }
            String[] selectionArgs = new String[]{fileId};
            cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, new String[]{"lcdPath"}, "fileId = ?", selectionArgs, null);
            // Only the first matching row is read; the result stays null when there is none or the
            // query fails.
            if (cursor != null && cursor.moveToFirst()) {
                bigThumbnailPath = cursor.getString(cursor.getColumnIndex("lcdPath"));
            }
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError("DatabaseUtil", "queryBigThumbnailPath runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError("DatabaseUtil", "queryBigThumbnailPath error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return bigThumbnailPath;
    }

    /**
     * 根据_id更新cachePath的值
     *
     * @param id 文件本地id
     * @param cachePath 缓存路径
     */
    public void updateCachePath(final int id, final String cachePath) {
        // Failures are only logged; the caller gets no result.
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("DatabaseUtil", "updateCachePath ContentResolver is null");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("cachePath", cachePath);
            resolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "_id = ? ", new String[]{String.valueOf(id)});
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError("DatabaseUtil", "updateDataInDB(fm) runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError("DatabaseUtil", "updateDataInDB(fm) error: " + exception.toString());
        }
    }
}
