package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import com.huawei.hidisk.cloud.presenter.provider.DBankDBHelper;
import com.huawei.hidisk.common.model.been.extensions.LocalAppInfo;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskCancel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;

public class DatabaseUtil {
    private static final String TAG = "DatabaseUtil";

    /**
     * english locale
     */
    public static final Locale englishLocale = new Locale("en");

    /**
     * cloud file info list
     */
    public static ArrayList<CloudFileInfo> cloudFileList = new ArrayList<>(100);

    public boolean running = false;

    /**
     * isStopped reads this flag. Volatile makes a stop set on one thread visible to a worker
     * thread.
     */
    public volatile boolean running2 = false;

    public HashSet<String> fileIdSet = new HashSet<String>();


    public boolean isStopped() {
        return running2;
    }

    public void setStopped(boolean status) {
        this.running2 = status;
    }

    /**
     * A null task counts as not cancelled.
     */
    public final boolean isCancelled(TaskCancel task) {
        return task != null && task.isTaskCancelled();
    }

    /**
     * True only for status 4 while the task is not cancelled. A null task counts as not cancelled.
     */
    private boolean isCancelledFolder(TaskCancel taskRecycleDataClearCase, CloudFileInfo info) {
        return (info.getStatus() == 4) && !isCancelled(taskRecycleDataClearCase);
    }

    private void hardDeleteWithCancel(ArrayList list, TaskCancel task) {
        hardDeleteIds(list, task);
    }

    /**
     * Holds the ids and folder id so that deleteByIds runs when call() is invoked. syncLock always
     * returns false.
     */
    public class IdListTask extends Task{

        public ArrayList<Integer> fileIds;
        public String folderId;
        public IdListTask(ArrayList<Integer> fileIds, String folderId){
            this.fileIds = fileIds;
            this.folderId = folderId;
        }

        @Override
        public void call() {
            deleteByIds(fileIds, folderId);
        }

        @Override
        public boolean syncLock() {
            return false;
        }
    }

    public static ArrayList<CloudFileInfo> getCloudFileList() {
        return cloudFileList;
    }
    /**
     * Runs updateFileWithResolver on the given file with the shared ContentResolver.
     *
     * @param cloudFileInfo          cloudFileInfo
     * @return false when there is no ContentResolver or an error occurred
     */
    public boolean updateFile(CloudFileInfo cloudFileInfo) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "countSubFile ContentResolver is null");
                return false;
            }
            // Any exception from the update is logged and turned into false.
            updateFileWithResolver(cloudFileInfo, contentResolver);
            return true;
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "countSubFile runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "countSubFile error: " + e.toString());
        }
        return false;
    }
    /**
     * 获取该级目录下所有上传来的文件
     *
     * @param fileParent fileParentId
     * @return preFileId的HashSet集合对象
     */
    public HashSet<String> getUploadCreateFileIds(String fileParent) {
        Cursor cursor = null;
        HashSet<String> preFileIds = new HashSet<>();
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "getUploadCreateFileId ContentResolver is null");
                return preFileIds;
            }
            String[] columns = {"preFileId"};
            String selection = "(file_create_type = 1) AND (fileParent = ? )";
            // String.valueOf on a null parent yields the text "null", so a null parent matches
            // rows whose fileParent is that text, not SQL NULL rows.
            String[] selectionArgs = new String[]{String.valueOf(fileParent)};
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                    columns, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String preFileId = cursor.getString(cursor.getColumnIndex("preFileId"));
                    // Empty or null preFileId values are skipped. The set drops duplicates.
                    if (!TextUtils.isEmpty(preFileId)) {
                        preFileIds.add(preFileId);
                    }
                } while (cursor.moveToNext());
            }
            return preFileIds;
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "getUploadCreateFileId runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getUploadCreateFileId error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        // On an exception the ids collected before the failure are still returned. A missing
        // resolver gives an empty set.
        return preFileIds;
    }

    public void updateRootFileId(String oldRoot, String newRoot) {
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError(TAG, "updateRootFileId ContentResolver is null");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("fileParent", newRoot);
            String selection = "fileParent = ? ";
            String[] selectionArgs = new String[]{oldRoot};
            // Every row whose fileParent equals oldRoot is moved under newRoot. Failures are only
            // logged.
            resolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, selection, selectionArgs);
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "updateRootFileId runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "updateRootFileId error: " + e.toString());
        }
    }

    /**
     * count children recycled item list in db
     *
     * @param fileId                  fileId for file db record
     * @param fileParentLocalIdString local parent id for file db record
     * @param resolver                ContentResolver to operate db
     * @return the count of recycled item list in the dir for fileId, or -1 when the query returns no cursor
     */
    public final int countRecycledSubFile(String fileId, int fileParentLocalIdString, ContentResolver resolver) {
        Cursor cursor = null;
        try {
            String acc = AccountManager4.getInstance().getRootFileId();
            if (TextUtils.isEmpty(fileId)) {
                // no file id, query by local parent id only
                cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                        new String[]{"isDirectory"},
                        "_fileParentId = ? AND directlyRecycled = ? ",
                        new String[]{String.valueOf(fileParentLocalIdString), String.valueOf(1)}, null);
            } else if (!fileId.equals(acc) && fileParentLocalIdString != -1) {
                cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                        new String[]{"isDirectory"},
                        "directlyRecycled = ? AND (fileParent = ? OR _fileParentId = ?) ",
                        new String[]{String.valueOf(1), fileId, String.valueOf(fileParentLocalIdString)}, null);
            } else {
                cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                        new String[]{"isDirectory"},
                        "fileParent = ? AND directlyRecycled = ? ", new String[]{fileId, String.valueOf(1)},
                        null);
            }
            // -1 lets callers tell a missing cursor apart from a directory with zero recycled
            // children.
            if (cursor == null) {
                return -1;
            }
            return cursor.getCount();
        } catch (Exception e) {
            FilesLogger.logError(TAG, "countRecycledSubFile error: " + e.toString());
            // Unlike the other queries here, the failure is rethrown after logging, and finally
            // still closes the cursor.
            throw e;
        } finally {
            closeCursor(cursor);
        }
    }


    /**
     * True only when every bit of mask is set. Flags 0b0110 pass mask 0b0010 but fail mask 0b0011,
     * and mask 0 always passes.
     */
    public static boolean isFlagSet(int mask, CloudFileInfo operateItem) {
        return (operateItem.getFlags() & mask) == mask;
    }

    public static boolean isFlagMatch(int mask, CloudFileInfo operateItem) {
        return (operateItem.getFlags() & mask) == mask;
    }

    public static void resetTransient(CloudFileInfo operateItem) {
        operateItem.setTransient(false);
    }


    /**
     * Hard deletes the children of a directory, recursing into sub directories.
     */
    public final void hardDeleteChildren(ArrayList<CloudFileInfo> fileIdList, CloudFileInfo currentDirFileId, final FileOperateParam param, final int type, ContentValues values) {
        // A cancel seen on entry skips everything, including the update of this directory's own
        // rows.
        if (param.isCancel()) {
            FilesLogger.logInfo(TAG, "recent delete hardDeleteChildren directly cancel");
            return;
        }
        int count = batchUpdateDataInDb(currentDirFileId.getFileId(), currentDirFileId.getLocalId(), values, 2);
        FilesLogger.logInfo(TAG, "recent delete hard delete update success file count: " + count + ", current fileId: " + currentDirFileId.getFileId());
        for (CloudFileInfo fileInfo : fileIdList) {

            // Directly recycled children are not recursed into and are not counted in progress.
            // Outside V2 they are first moved up to the parent of the directory being deleted, and
            // their change info is dropped either way.
            if (fileInfo.isDirectlyRecycled()) {
                if (!param.isV2()) {
                    ContentValues values1 = new ContentValues();
                    values1.put("fileParent",
                            currentDirFileId.getFileParent());
                    values1.put("_fileParentId",
                            currentDirFileId.getFileParentLocalId());
                    updateDataInDb(fileInfo.getFileId(), fileInfo.getLocalId(), values1);
                }

                deleteChangeInfo(fileInfo.getFileId());
                continue;
            }
            // Hard delete the children of the sub directory first.
            if (fileInfo.isCloudDirectory()) {
                if (param.isCancel()) {
                    FilesLogger.logInfo(TAG, "recent delete hardDeleteChildren before deal directory cancel，fileName: " + fileInfo.getFileName());
                    continue;
                }
                if (fileInfo.isDirectlyRecycled()) {
                    continue;
                }
                // Depth first: a sub directory's children are handled before the sub directory
                // itself is updated.
                ArrayList<CloudFileInfo> subDirectoryList = queryRecycledFilesByParent(fileInfo.getFileId(), fileInfo.getLocalId(), false);
                hardDeleteChildren(subDirectoryList, fileInfo, param, type, values);
                // A cancel during the recursion leaves this directory unupdated and uncounted.
                if (param.isCancel()) {
                    FilesLogger.logInfo(TAG, "recent delete hardDeleteChildren after deal directory cancel，fileName: " + fileInfo.getFileName());
                    continue;
                }
                String dirId = fileInfo.getFileId();
                int localId = fileInfo.getLocalId();
                // The delete values are applied only to directories still marked recycled.
                if (fileInfo.isRecycled()) {
                    updateDataInDb(dirId, localId, values);
                }
            }
            // Files with no cloud file id have no server side, so they are deleted from the local
            // db directly.
            if (TextUtils.isEmpty(fileInfo.getFileId()) && !fileInfo.isCloudDirectory()) {
                ArrayList<CloudFileInfo> singleList = new ArrayList<>(Arrays.asList(fileInfo));
                deleteDataInDb(singleList, true);
            }
            if (!fileInfo.isCloudDirectory()) {
                FilesLogger.logInfo(TAG, "recent delete hardDeleteChildren delete item");
                // delete local upload task belong to file
                UploadManager.getInstance().deleteTaskById(fileInfo.getLocalId());
            }
            // Every non directly recycled item counts one step of progress, directories included.
            updateRecycleProgress(param, type, 1, true);
            incrementFinishedCount(param, fileInfo);
        }
    }

    public final void updateRecycleProgress(FileOperateParam param, int type, int completedCount, boolean mCurrFinishedDirCount1) {
        // No-op for a non-positive count, when progress is hidden, or when param is no longer the
        // current operation, so a stale operation never reports.
        if (completedCount <= 0 || !param.isNeedShowRecycleProgress() || !FileOperateParamCache.isCurrent(param)) {
            return;
        }
        param.currFinishedCloudCountIncrement(completedCount);
        if (mCurrFinishedDirCount1) {
            param.finishedSingleDirCountIncrement(completedCount);
        }
        // The finished count is overwritten with the running total, not added to.
        param.setFinishedCloudCount(param.getCurrFinishedCloudCount());
        sendRecycleProgress(param, 6, false, type);
    }


    /**
     * Flushes only when the queue holds a multiple of 10000 operations or the last operation has
     * been queued. Otherwise it returns 0 and leaves the operations queued. For a totalCount of
     * 25000 that is three flushes: at operation 10000, at 20000, and at 25000 with 5000 left. An
     * empty or null list always returns 0.
     */
    public final int countBatchSuccess(ArrayList<ContentProviderOperation> operations, int operationCount, int totalCount) {
        int completedCount = 0;
        if (operations == null || operations.size() == 0) {
            return completedCount;
        }
        if ((operations.size() % 10000 == 0 || operationCount == totalCount)) {
            ContentProviderResult[] results = applyBatch(operations);
            operations.clear();
            if (results == null) {
                return completedCount;
            }
            for (ContentProviderResult result : results) {
                if (result != null && result.count != null && (result.count >0)) {
                    completedCount++;
                }

            }
        }

        return completedCount;
    }


    /**
     * resultList must hold one entry per queued operation in the same order. The result at index i
     * is matched back to resultList.get(i), so a mismatch pairs successes with the wrong files.
     * Flushing follows the same 10000 or last-operation rule as countBatchSuccess.
     */
    public final int executeBatchOperations(ArrayList<ContentProviderOperation> operations, int operationCount,
                                       int totalCount, FileOperateParam param, ArrayList<CloudFileInfo> successList, int type, ArrayList<CloudFileInfo> resultList) {
        int completedCount = 0;
        if (operations == null || operations.size() == 0) {
            return completedCount;
        }
        if ((operations.size() % 10000 == 0 || operationCount == totalCount)) {
            ContentProviderResult[] results = applyBatch(operations);
            ArrayList<CloudFileInfo> successDeleteResultList = new ArrayList<>();
            // A null batch result drops the queued operations and their files, and reports no
            // success or progress for them.
            if (results == null) {
                operations.clear();
                resultList.clear();
                return completedCount;
            }
            int index = 0;
            for (ContentProviderResult result : results) {
                if (result != null && result.count != null && (result.count) > 0) {
                    successDeleteResultList.add(resultList.get(index));
                    completedCount++;
                }
                index++;
            }
            if (completedCount != 0) {
                successList.addAll(successDeleteResultList);
            }
            // Progress and the finished cloud count advance only by operations whose result
            // touched at least one row.
            updateRecycleProgress(param, type, completedCount, false);
            param.finishedCloudFileCountIncrement(completedCount);
            operations.clear();
            resultList.clear();
        }
        return completedCount;
    }

    /**
     * The stop flag is cleared before work starts so a stop left over from an earlier run does not
     * abort this one. The report uses the size of the input list, not the number actually deleted.
     */
    public final void hardDeleteFromDisk(FileOperateParam param, ArrayList<CloudFileInfo> queryRecycledFiles, LinkedHashMap<String, String > reportParams) {
        setStopped(false);
        sendRecycleProgress(param, 7, true, 1);
        prepareHardDelete(queryRecycledFiles, param);
        param.clearCloudOperateList();
        addOperateReportParams(queryRecycledFiles.size(), reportParams, param);
        reportDevOps("diskHardDelete", "09010", reportParams);
    }


    public ArrayList<CloudFileInfo> queryFilesInDefaultDir(String parent, String[] params, boolean hasQueryContentInfo) {
        return queryCloudFileInfo(parent, params, getRecycledSortOrder(), true, hasQueryContentInfo);
    }

    public ArrayList<CloudFileInfo> queryFiles(String parent, String[] params, String sortOrder,
                                                         boolean joinUserAppInfo, boolean hasQueryContentInfo) {
        return queryCloudNormalFiles(parent, params, sortOrder, joinUserAppInfo, hasQueryContentInfo, -1);
    }

    public ArrayList<CloudFileInfo> queryFilesInRoot(String parent, String[] params, boolean hasQueryContentInfo) {
        return queryFiles(parent, params, getRecycledSortOrder(), true, hasQueryContentInfo);
    }


    public String queryThumbnailPathByUserAppId(String userAppId) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError(TAG, "queryThumbnailPathByUserAppId ContentResolver is null");
                return null;
            }
            String[] columns = new String[]{"thumbnail_path"};
            String selection = "user_app_id = ? ";
            String[] selectionArgs = new String[]{userAppId};
            cursor = resolver.query(SaveTaskContract.CONTENT_URI, columns, selection, selectionArgs, null);
            // Only the first matching row is read. Null covers no match, no resolver and errors
            // alike.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("thumbnail_path"));
            }
            return null;
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "queryThumbnailPathByUserAppId runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "queryThumbnailPathByUserAppId error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return null;
    }


    /**
     * 用file id 查询文件的缩略图路径
     *
     * @param fileId file id
     * @return thumbnail path, or null when not found
     */

    public String querySmallThumbnailPath(String fileId) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError(TAG, "querySmallThumbnailPath ContentResolver is null");
                return null;
            }
            String[] columns = new String[]{"thumbnailPath"};
            String selection = "fileId = ?";
            String[] selectionArgs = new String[]{fileId};
            cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, columns, selection, selectionArgs, null);
            // Only the first row matching the file id is read.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("thumbnailPath"));
            }
            return null;
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "querySmallThumbnailPath runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "querySmallThumbnailPath error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    public int updateCloudFileInfo(CloudFileInfo fileInfo) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "updateCloudFileInfo ContentResolver is null");
                return -1;
            }
            // Only isRecycled is written, keyed by the local _id. Other fields of fileInfo are
            // ignored.
            ContentValues values = new ContentValues();
            values.put("isRecycled", Integer.valueOf(0));
            String selection = "_id = ? ";
            String[] selectArgs = new String[]{String.valueOf(fileInfo.getLocalId())};
            int updateState = contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, selection, selectArgs);
            FilesLogger.logDebug(TAG, "updateCloudFileInfo updateState: " + updateState);
            // Rows updated: 0 means no row with that local id, and -1 means no resolver or an
            // error.
            return updateState;
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "updateCloudFileInfo runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "updateCloudFileInfo error: " + e.toString());
        }
        return -1;
    }

    public ArrayList<LocalAppInfo> queryUserAppWithExtension(String extension) {
        ArrayList<LocalAppInfo> localAppInfos = new ArrayList<>();
        String[] selectArgs = new String[]{extension};
        HashSet<String> uuidBitSet = new HashSet<>();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            Context context = AppContext2.getContext();
            // A new helper and database are opened per call and closed in finally.
            DBankDBHelper helper = new DBankDBHelper(context);
            sqLiteDatabase = helper.getReadableDatabase();
            // The WHERE condition on typeWithAppInfo removes rows with no match, so only apps with
            // status 2 that list this exact extension come back.
            String sql = "select userAppInfo.* from userAppInfo left join typeWithAppInfo on userAppInfo.user_app_id = typeWithAppInfo.user_app_id where userAppInfo.status = 2 and typeWithAppInfo.file_extensions = ? ";
            cursor = sqLiteDatabase.rawQuery(sql, selectArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String userAppId = cursor.getString(cursor.getColumnIndex("user_app_id"));
                    // An app can match several typeWithAppInfo rows. Only its first row is kept.
                    if (!uuidBitSet.contains(userAppId)) {
                        LocalAppInfo localAppInfo = new LocalAppInfo();
                        localAppInfo.setId(userAppId);
                        localAppInfo.setAppType(cursor.getString(cursor.getColumnIndex("app_type")));
                        localAppInfo.setCreatedTime(cursor.getString(cursor.getColumnIndex("created_time")));
                        localAppInfo.setEditedTime(cursor.getString(cursor.getColumnIndex("edited_time")));
                        localAppInfo.setDisplayName(cursor.getString(cursor.getColumnIndex("description_name")));
                        localAppInfo.setDescriptionCode(cursor.getString(cursor.getColumnIndex("description_code")));
                        localAppInfo.setDescriptionSketch(cursor.getString(cursor.getColumnIndex("description_sketch")));
                        localAppInfo.setOpenUrl(cursor.getString(cursor.getColumnIndex("open_url")));
                        localAppInfo.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail_url")));
                        localAppInfo.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnail_path")));
                        localAppInfo.setValidTime(cursor.getString(cursor.getColumnIndex("valid_time")));
                        localAppInfos.add(localAppInfo);
                        uuidBitSet.add(userAppId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "queryUserAppWithExtension runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "queryUserAppWithExtension error: " + e.toString());
        } finally {
            closeCursor(cursor);
            closeDatabase(sqLiteDatabase);
        }
        // After an error the apps read so far are still returned.
        return localAppInfos;
    }

    /**
     * A null database is ignored.
     */
    public final void closeDatabase(SQLiteDatabase sqLiteDatabase) {
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
    }


    public int updateSaveFileTaskInfo(SaveFileItem mediaFileTaskInfo) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "updateSaveFileTaskInfo ContentResolver is null");
                return -1;
            }
            // A non-empty task id takes priority over the local _id as the row key.
            if (!TextUtils.isEmpty(mediaFileTaskInfo.getTaskId())) {
                String selection = "taskId = ? ";
                contentResolver.update(SaveFileTaskContract.CONTENT_URI, mediaFileTaskInfo.toContentValues(), selection, new String[]{mediaFileTaskInfo.getTaskId()});
            } else {
                String selection = "_id = ? ";
                contentResolver.update(SaveFileTaskContract.CONTENT_URI, mediaFileTaskInfo.toContentValues(), selection, new String[]{String.valueOf(mediaFileTaskInfo.getId())});
            }
            // 1 is returned whether or not any row matched, -1 when there is no resolver, and 0 on
            // an exception.
            return 1;
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "updateDataInDB(fm) runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "updateDataInDB(fm) error: " + e.toString());
        }
        return 0;
    }

    public int updateThumbnailPathWithUserAppId(String userAppId, String thumbnailPath) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "updateThumbnailPathWithUserAppId ContentResolver is null");
                return -1;
            }
            ContentValues values = new ContentValues();
            values.put("thumbnail_path", thumbnailPath);
            String args[] = new String[]{userAppId};
            // Rows updated, or -1 when there is no resolver or an error.
            return contentResolver.update(SaveTaskContract.CONTENT_URI, values, "user_app_id = ?", args);
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "updateThumbnailPathWithUserAppId runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "updateThumbnailPathWithUserAppId error: " + e.toString());
        }
        return -1;
    }

    public Uri insertAppInfo(ContentValues values) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "insertAppInfo ContentResolver is null");
                return null;
            }
            // Null when there is no resolver or the insert throws.
            return contentResolver.insert(SaveTaskContract.CONTENT_URI, values);
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "insertAppInfo runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "insertAppInfo error: " + e.toString());
        }
        return null;
    }
}
