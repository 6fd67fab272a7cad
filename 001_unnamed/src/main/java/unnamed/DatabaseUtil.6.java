package unnamed;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import com.huawei.hidisk.cloud.presenter.provider.DBankDBHelper;
import com.huawei.hidisk.common.model.been.CloudParentIdBean;
import com.huawei.hidisk.common.model.been.CloudQueryTaskInfo;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.common.model.db.share.ShareDBOpenHelper;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskCancel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DatabaseUtil {

    private static final String TAG = "DatabaseUtil";
    public static ArrayList<CloudFileInfo> mFilterCloudFileList = new ArrayList<>(100);

    public void updateFileModelById(CloudFileInfo cloudFileInfo, int id) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "updateDataInDB(FileModel fm) ContentResolver is null");
                return;
            }
            ContentValues contentValues = cloudFileInfo.toContentValues();
            String[] strArr = new String[1];
            strArr[0] = String.valueOf(id);
            // Writes every value from toContentValues() onto the row with this local _id. Failures
            // are logged, not thrown.
            contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, contentValues, "_id = ? ", strArr);
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "updateDataInDB(fm) runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.logError(TAG, "updateDataInDB(fm) error: " + e2.toString());
        }
    }

    public void clearCachePaths() {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "updateCachePath ContentResolver is null");
                return;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.putNull("cachePath");
            contentValues.putNull("thumbnailPath");
            contentValues.putNull("lcdPath");
            // No selection is given, so the three path columns are cleared on every row of the
            // table.
            contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, contentValues, null, null);
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "clearCachePath runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.logError(TAG, "clearCachePath error: " + e2.toString());
        }
    }

    public String[] getFileColumns() {
        // A new array is returned on each call, so callers may change it. buildFileFromCursor
        // receives cursors with this projection.
        return new String[]{"_id", "fileId", "preFileId", "fileName", "fileSize", "fileSha256", "fileMd5", "modifyTime", "fileParent", "_fileParentId", "isDirectory", "isRecycled", "directlyRecycled", "fileType", "fileCategory", "srcPath", "version", "contentVersion", "lastViewTime", "cacheStatus", "uploadStatus", "cachePath", "localSha256", "lcdPath", "thumbnailPath", "opType", "opTypeV2", "isDirty", "isCloudExist", "recycledTime", "folder_upload", "is_auto_upload", "nameForSort", "operation_type", "isRiskFile", "device_category"};
    }

    public ArrayList<CloudParentIdBean> queryCloudParentIdBeans(String columnSelection, String[] selectionArgs) {
        ArrayList<CloudParentIdBean> fileParentList = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "queryCloudParentIdBeanList ContentResolver is null");
                return fileParentList;
            }
            String[] strArr = new String[]{"fileParent", "_fileParentId"};
            String selection = columnSelection;
            // Walk up the parent chain, prepending each parent, until no further parent is found
            do {
                closeCursor(cursor);
                cursor = null;
                cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, strArr, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String string = cursor.getString(cursor.getColumnIndex("fileParent"));
                    int i = cursor.getInt(cursor.getColumnIndex("_fileParentId"));
                    String valueOf = String.valueOf(i);
                    boolean hasFileParent = !TextUtils.isEmpty(string);
                    // String.valueOf of an int is never empty, so when fileParent is empty the
                    // walk continues by local id. It stops only when a query returns no row.
                    boolean hasParentLocalId = !TextUtils.isEmpty(valueOf);
                    if (hasFileParent) {
                        // The caller's selectionArgs array is overwritten in place, so it must
                        // have at least one element and columnSelection must use its first
                        // placeholder for the starting row. On return, selectionArgs[0] is null.
                        selectionArgs[0] = string;
                        selection = "fileId = ? ";
                    } else if (hasParentLocalId) {
                        selectionArgs[0] = valueOf;
                        selection = "_id = ? ";
                    } else {
                        selectionArgs[0] = null;
                    }
                    if (hasFileParent || hasParentLocalId) {
                        // Each parent is inserted at index 0, so the list ends up ordered from the
                        // topmost ancestor down to the direct parent. For example, child C under B
                        // under A gives [A, B].
                        fileParentList.add(0, new CloudParentIdBean(string, i));
                    }
                } else {
                    selectionArgs[0] = null;
                }
            } while (!TextUtils.isEmpty(selectionArgs[0]));
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "queryCloudParentIdBeanList runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.logError(TAG, "queryCloudParentIdBeanList error: " + e2.toString());
        } finally {
            closeCursor(cursor);
        }
        return fileParentList;
    }

    public int updateByLocalId2(int localId, ContentValues values) {
        String tag = TAG;
        int ret = 0;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(tag, "edit doc updateDataInDbWithValues ContentResolver is null");
                return 0;
            }
            contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "_id = ? AND isDirty = 1", new String[]{String.valueOf(localId)});
            // This reports 1 whenever update() does not throw, even if no row matched. Only rows
            // whose isDirty is 1 are changed.
            ret = 1;
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "edit doc updateDataInDbWithValues runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.logError(tag, "edit doc updateDataInDbWithValues error: " + e2.toString());
        }
        return ret;
    }

    public void clearAllData(Context context) {
        Context context2 = context == null ? AppContext2.getContext() : context;
        if (context2 == null) {
            FilesLogger.logError(TAG, "clearDataBase null");
            return;
        }
        // The account-removal broadcast goes out first, then upload tasks are deleted and
        // downloads cleared. A null context falls back to the application context.
        FileDeleter.sendBroadcast(new BroadcastIntent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT"));
        UploadManager.getInstance().deleteAllTasks(false);
        DownloadManager.getInstance().clearAll();
    }

    public final String getRecycledSortOrder() {
        String sortOrder = null;
        // The order is only set when the low bits of setting 10 equal 3. Otherwise this returns
        // null and the provider's default order applies.
        if (HiDiskCommonUtil.getLowBits(10) == 3) {
            StringBuilder sb = new StringBuilder();
            boolean isAscending = HiDiskCommonUtil.isAscending(10);
            String orderStr = isAscending ? " " : " desc";
            if (isAscending) {
                sb.append(" ");
                sb.append("isDirectory");
                sb.append(", ");
            } else {
                sb.append(" ");
                sb.append("isDirectory");
                sb.append(orderStr);
                sb.append(", ");
            }
            // Ascending gives " isDirectory, modifyTime" and descending gives " isDirectory desc,
            // modifyTime desc". Both keys always share one direction.
            sb.append("modifyTime");
            if (!isAscending) {
                sb.append(orderStr);
            }
            sortOrder = sb.toString();
        }
        return sortOrder;
    }

    public CloudQueryTaskInfo queryCloudQueryTask(String folderId) {
        String tag = TAG;
        CloudQueryTaskInfo taskInfo = null;
        Cursor cloudQueryTaskCursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(tag, "queryCloudQueryTaskInfo ContentResolver is null");
                return null;
            }
            String[] projection = {"folderId", "nextCursor", "queryStatus"};
            String selection = "folderId = ?";
            String[] selectionArgs = {folderId};
            // Returns null when no task row exists for folderId. Only the first matching row is
            // read.
            cloudQueryTaskCursor = contentResolver.query(CloudQueryTaskContract.CLOUD_QUERY_TASK_URI, projection, selection, selectionArgs, null);
            if (cloudQueryTaskCursor != null && cloudQueryTaskCursor.moveToNext()) {
                taskInfo = new CloudQueryTaskInfo();
                taskInfo.setFolderId(cloudQueryTaskCursor.getString(cloudQueryTaskCursor.getColumnIndex("folderId")));
                taskInfo.setNextCursor(cloudQueryTaskCursor.getString(cloudQueryTaskCursor.getColumnIndex("nextCursor")));
                // queryStatus 0 is stored as query complete; any other value counts as incomplete.
                taskInfo.setIsQueryComplete(cloudQueryTaskCursor.getInt(cloudQueryTaskCursor.getColumnIndex("queryStatus")) == 0);
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "queryCloudQueryTaskInfo runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.logError(tag, "queryCloudQueryTaskInfo error: " + e2.toString());
        } finally {
            closeCursor(cloudQueryTaskCursor);
        }
        return taskInfo;
    }

    public int updateDataInDb(String fileId, int localId, ContentValues values) {
        int state = 0;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "updateDataInDbWithValues ContentResolver is null");
                return 0;
            }
            // A non-empty fileId takes priority and localId is then ignored. The returned value is
            // the provider's count of updated rows, or 0 on failure.
            if (!TextUtils.isEmpty(fileId)) {
                state = contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "fileId = ? ", new String[]{fileId});
            } else {
                state = contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "_id = ? ", new String[]{String.valueOf(localId)});
            }
            FilesLogger.logDebug(TAG, "fileId: " + fileId + ", localId: " + localId + ", updateDataInDbWithValues state: " + state);
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "updateDataInDbWithValues runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.logError(TAG, "updateDataInDbWithValues error: " + e2.toString());
        }
        return state;
    }

    public void clearDatabaseRecords() {
        String tag = TAG;
        SQLiteDatabase sqLiteDatabase = null;
        ArrayList<String> tableNameList = new ArrayList<>();
        tableNameList.add("cloudFileInfo");
        tableNameList.add("downloadlist");
        tableNameList.add("cloudUpload");
        tableNameList.add("cloudQueryTask");
        tableNameList.add("changeInfo");
        tableNameList.add("userAppInfo");
        tableNameList.add("typeWithAppInfo");
        tableNameList.add("saveFileTaskInfo");
        tableNameList.add("saveFileInfo");
        SQLiteOpenHelper sqLiteOpenHelper = new DBankDBHelper(AppContext2.getContext());
        try {
            sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
            for (String tableName : tableNameList) {
                // A null where clause deletes every row. The tables are emptied one by one, not in
                // a single transaction, so a failure can leave earlier tables cleared and later
                // ones intact.
                sqLiteDatabase.delete(tableName, null, new String[0]);
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "clearDateBaseRecords runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.logError(tag, "clearDateBaseRecords error: " + e2.toString());
        } finally {
            closeDatabase(sqLiteDatabase);
            sqLiteOpenHelper.close();
            tableNameList.clear();
            // Runs even if opening or deleting failed, so the last sync time is always reset to 0
            // after an attempt.
            EncryptManager.getInstance().setLastSyncTime(0L);
        }
    }

    public String queryFileIdByLocalId(int localId) {
        String tag = TAG;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver != null) {
                cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, new String[]{"fileId"}, "_id = ? ", new String[]{String.valueOf(localId)}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex("fileId"));
                }
                return "";
            }
            FilesLogger.logError(tag, "queryFileIdByLocalId ContentResolver is null");
            // With no resolver this returns the local id as text. When no row matches, or on any
            // error, it returns an empty string.
            return String.valueOf(localId);
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "queryFileIdByLocalId runtime error: " + e.toString());
            return "";
        } catch (Exception e2) {
            FilesLogger.logError(tag, "queryFileIdByLocalId error: " + e2.toString());
            return "";
        } finally {
            // Also runs after the early returns inside the try, so the cursor is closed on every
            // path.
            closeCursor(cursor);
        }
    }

    public int updateByFileId(String fileId, ContentValues values) {
        int ret = 0;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "edit doc updateDataInDbWithValues ContentResolver is null");
                return 0;
            }
            // An empty or null fileId skips the update and returns 0.
            if (!TextUtils.isEmpty(fileId)) {
                ret = contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "fileId = ? ", new String[]{fileId});
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "edit doc updateDataInDbWithValues runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.logError(TAG, "edit doc updateDataInDbWithValues error: " + e2.toString());
        }
        return ret;
    }

    public void clearShareDatabase() {
        String TAG = DatabaseUtil.TAG;
        SQLiteDatabase sqLiteDatabase = null;
        SQLiteOpenHelper sqLiteOpenHelper = new ShareDBOpenHelper(AppContext2.getContext());
        try {
            sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
            // Removes every row from shareManager. The helper is closed in finally even if opening
            // the database fails.
            sqLiteDatabase.delete("shareManager", null, new String[0]);
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "clearDateBaseRecords runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.logError(TAG, "clearDateBaseRecords error: " + e2.toString());
        } finally {
            closeDatabase(sqLiteDatabase);
            sqLiteOpenHelper.close();
        }
    }

    public ArrayList<CloudFileInfo> getFilteredRecycledFiles(boolean isOnlyError, TaskCancel taskCancel) {
        // Selects rows whose isRecycled and directlyRecycled are both 0, then drops those that
        // isCancelledFolder reports for this taskCancel.
        ArrayList<CloudFileInfo> fileInfoList = queryRecycledFileInfo("isRecycled = ? AND directlyRecycled = ?", new String[]{String.valueOf(0), String.valueOf(0)}, isOnlyError, taskCancel);
        FilesLogger.logInfo(TAG, "recent delete before filter count: " + fileInfoList.size());
        fileInfoList.removeIf(file -> isCancelledFolder(taskCancel, file));
        FilesLogger.logInfo(TAG, "recent delete after filter count: " + fileInfoList.size());
        return fileInfoList;
    }

    public ArrayList<String> queryFileNames(String fileName, String[] selectionArgs) {
        String tag = TAG;
        Cursor cursor = null;
        ArrayList<String> list = new ArrayList<>();
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver != null) {
                // The fileName argument is used as the whole where clause, not as a value. Column
                // 0 is fileName because it is the only projected column.
                cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, new String[]{"fileName"}, fileName, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        list.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
                return list;
            }
            FilesLogger.logError(tag, "queryFileName ContentResolver is null");
            return list;
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "queryFileName runtime error: " + e.toString());
            return list;
        } catch (Exception e2) {
            FilesLogger.logError(tag, "queryFileName error: " + e2.toString());
            return list;
        } finally {
            closeCursor(cursor);
        }
    }

    public final void addOperateReportParams(int count, LinkedHashMap<String, String> paramMap, FileOperateParam fileOperateParam) {
        paramMap.put("successCount", String.valueOf(count));
        // Without fileOperateParam only successCount and endTime are reported.
        if (fileOperateParam != null) {
            paramMap.put("isCancel", String.valueOf(fileOperateParam.isCancel()));
            paramMap.put("cancelTime", fileOperateParam.getCancelTime());
            paramMap.put("successFileCount", String.valueOf(fileOperateParam.getFinishedCloudFileCount()));
            paramMap.put("successDirCount", String.valueOf(fileOperateParam.getFinishedCloudDirCount()));
        }
        // endTime is put last; a LinkedHashMap keeps insertion order, so it stays after the counts
        // when iterated.
        paramMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
    }

    public int getRecycleFileCount() {
        String tag = TAG;
        int ret = 0;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(tag, "recent delete queryRecycledFileInfo ContentResolver is null");
                return 0;
            }
            // Rows with opType 4 are not counted. The sort order does not change the count, and an
            // empty result leaves 0.
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null, "isRecycled = ? AND directlyRecycled = ? AND opType != ? ", new String[]{String.valueOf(0), String.valueOf(0), String.valueOf(4)}, getRecycledSortOrder());
            if (cursor != null && cursor.moveToFirst()) {
                FilesLogger.logInfo(tag, "recent delete get recycle file size: " + cursor.getCount());
                ret = cursor.getCount();
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "recent delete getRecycleFileSize runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.logError(tag, "recent delete getRecycleFileSize error: " + e2.toString());
        } finally {
            closeCursor(cursor);
        }
        return ret;
    }

    public String getFileNameByIdOrFileId(String fileId, int localId, boolean isOnlyError) {
        String currentUserId = AccountManager4.getInstance().getUserId();

        ArrayList<CloudFileInfo> files = null;
        if (TextUtils.isEmpty(fileId)) {
            files = queryFilesInDefaultDir("_id = ? ", new String[]{String.valueOf(localId)}, isOnlyError);
        } else if (fileId.equals(currentUserId) || localId == -1) {
            files = queryFilesInDefaultDir("fileId = ? ", new String[]{fileId}, isOnlyError);
        } else {
            files = queryFilesInDefaultDir("fileId = ? OR _id = ? ", new String[]{fileId, String.valueOf(localId)}, isOnlyError);
        }

        int size = files.size();
        if (size > 0) {
            // If several rows match, the first one returned by the query wins. No match gives an
            // empty string.
            return files.get(0).getFileName();
        } else {
            return "";
        }
    }

    public void updateFileParentId(int fileId, String newParentId) {
        String tag = TAG;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(tag, "updateFileParentId ContentResolver is null");
                return;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("fileParent", newParentId);
            // The fileId parameter is a local row id, matched against _fileParentId. Every child
            // of that row gets newParentId as its fileParent.
            contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, contentValues, "_fileParentId = ? ", new String[]{String.valueOf(fileId)});
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "updateFileParentId runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.logError(tag, "updateFileParentId error: " + e2.toString());
        }
    }

    public ArrayList<CloudFileInfo> queryFileDataByFileIds(List<String> fileIds) {
        ArrayList<CloudFileInfo> cloudFileInfoList = new ArrayList<>();
        String tag = TAG;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(tag, "getRetryFileDataByFileIdList ContentResolver is null");
                // This returns null only when there is no resolver. Errors and no matches give an
                // empty list, so callers must handle both.
                return null;
            }
            StringBuilder sb = new StringBuilder(1024);
            int fileIdCount = fileIds.size();

            for (int i = 0; i < fileIdCount; i++) {
                String fileId = fileIds.get(i);
                if (!TextUtils.isEmpty(fileId)) {
                    sb.append(DatabaseUtils.sqlEscapeString(fileId));
                }
                if (i != fileIdCount - 1) {
                    sb.append(",");
                }
            }
            // Each id is quoted and escaped by sqlEscapeString, so ["a", "b"] gives fileId
            // in('a','b'). Empty ids are skipped, but the comma after them is still appended.
            String selection = "fileId in(" + sb.toString() + ")";
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, getFileColumns(), selection, null, null);
            if (cursor != null && cursor.moveToNext()) {
                do {
                    CloudFileInfo cloudData = buildFileFromCursor(cursor, AccountManager3.getInstance().getAccountId());
                    // Rows built without a fileId are dropped from the result.
                    if (!TextUtils.isEmpty(cloudData.getFileId())) {
                        cloudFileInfoList.add(cloudData);
                    }
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "getRetryFileDataByFileIdList runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.logError(tag, "getRetryFileDataByFileIdList error: " + e2.toString());
        } finally {
            closeCursor(cursor);
        }
        return cloudFileInfoList;
    }
}
