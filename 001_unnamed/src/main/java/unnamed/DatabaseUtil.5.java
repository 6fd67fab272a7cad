package unnamed;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.common.model.been.CloudQueryTaskInfo;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseUtil {

    private static final String TAG = "DatabaseUtil";

    public static ArrayList<CloudFileInfo> cloudFileList = new ArrayList<CloudFileInfo>(100);

    public static final Locale englishLocale = new Locale("en");

    public static final String[] idProjection = new String[] {"_id"};

    /**
     * Prefers the cloud parent id and falls back to the local parent id. The result is "" when no
     * row matches, both columns are empty, the resolver is missing or the query fails.
     */
    public String queryFileParentName(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "queryCloudFileName ContentResolver is null");
                return "";
            }
            String[] columns = new String[] {"fileParent", "_fileParentId"};
            cursor = contentResolver.query(CloudFileContract.CLOUD_FILE_INFO_URI, columns,
                    selection, selectionArgs, null);
            String name = "";
            if (null != cursor && cursor.moveToFirst()) {
                String fileParent = cursor.getString(cursor.getColumnIndex("fileParent"));
                String localParentId = cursor.getString(cursor.getColumnIndex("_fileParentId"));
                if (!(TextUtils.isEmpty(fileParent) && TextUtils.isEmpty(localParentId))) {
                    if (!TextUtils.isEmpty(fileParent)) {
                        name = fileParent;
                    } else {
                        name = localParentId;
                    }
                }
            }
            return name;
        } catch (RuntimeException e) {
            Log.e(TAG, "queryCloudFileParentId runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "queryCloudFileParentId error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return "";
    }

    /**
     * Returns 1 when the update call completed without throwing, even if no row matched the
     * folderId, and 0 on a missing resolver or an error.
     */
    public int updateQueryTaskInfo(CloudQueryTaskInfo taskInfo) {
        int result = 0;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "updateCloudQueryTaskInfo ContentResolver is null");
                return 0;
            }
            ContentValues cv = new ContentValues();
            cv.put("folderId", taskInfo.getFolderId());
            cv.put("nextCursor", taskInfo.getNextCursor());
            // queryStatus is stored inverted: 0 means the folder query is complete, 1 means more
            // pages remain.
            cv.put("queryStatus", taskInfo.isQueryComplete() ? 0 : 1);
            String whereClause = "folderId = ?";
            String[] whereArgs = new String[] {taskInfo.getFolderId()};
            contentResolver.update(CloudQueryTaskContract.QUERY_TASK_URI, cv, whereClause, whereArgs);
            result = 1;
        } catch (RuntimeException e) {
            Log.e(TAG, "updateCloudQueryTaskInfo runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "updateCloudQueryTaskInfo error: " + e.toString());
        }
        return result;
    }

    /**
     * True when a row with this local _id is present. A missing resolver or an error also gives
     * false.
     */
    public boolean isFileDeletedByLocalId(int localId) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "checkFileIsDeleted ContentResolver is null");
                return false;
            }
            String selection = "_id = ? ";
            String[] selectionArgs = new String[] {String.valueOf(localId)};
            cursor = contentResolver.query(CloudFileContract.CLOUD_FILE_INFO_URI, new String[] {"_id"}, selection,
                    selectionArgs, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (RuntimeException e) {
            Log.e(TAG, "checkFileIsDeleted runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "checkFileIsDeleted error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * A non-empty cloud parentId takes precedence over localParentId. Only directly recycled rows
     * are returned, and opType 4 is excluded, which is the value putDefaultFileValues writes.
     */
    public ArrayList<CloudFileInfo> queryRecycledFilesByParent(String parentId, int localParentId, boolean detailOrderFlag) {
        Log.d(TAG, "parentId: " + parentId + "; parentLocalId: " + localParentId);
        if (!TextUtils.isEmpty(parentId)) {
            String whereClause = "fileParent = ? AND directlyRecycled = ? AND opType != ? ";
            String[] whereArgs = new String[] {parentId, String.valueOf(1), String.valueOf(4)};
            return queryFilesInDefaultDir(whereClause, whereArgs, detailOrderFlag);
        }
        String whereClause = "_fileParentId = ? AND directlyRecycled = ? AND opType != ? ";
        String[] whereArgs = new String[] {String.valueOf(localParentId), String.valueOf(1),
                String.valueOf(4)};
        return queryFilesInDefaultDir(whereClause, whereArgs, detailOrderFlag);
    }

    /**
     * Returns the ancestor ids nearest-last: for a file under B under A, the result is [A, B].
     * idList is the caller's array and its first slot is overwritten on every step, so it needs at
     * least one element and the selection must take exactly one argument. The loop stops when no
     * row matches or both parent columns are empty.
     */
    public ArrayList<String> queryCloudFileParentIdList(String selection, String[] idList) {
        ArrayList<String> pathIdList = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "queryCloudFileName ContentResolver is null");
                return pathIdList;
            }
            String[] columns = new String[] {"fileParent", "_fileParentId"};
            // Walk up the parent chain; each ancestor found goes to the front and becomes the next lookup key.
            do {
                // Closes the previous step's cursor before re-querying; the finally block closes
                // only the last one.
                if (cursor != null) {
                    cursor.close();
                }
                cursor = contentResolver.query(CloudFileContract.CLOUD_FILE_INFO_URI, columns, selection, idList, null);
                if (null != cursor && cursor.moveToFirst()) {
                    String parentPath = cursor.getString(cursor.getColumnIndex("fileParent"));
                    String parentLocalId = cursor.getString(cursor.getColumnIndex("_fileParentId"));
                    // The cloud parent id wins over the local parent id, and the next lookup
                    // switches to the matching key column.
                    if (!TextUtils.isEmpty(parentPath)) {
                        pathIdList.add(0, parentPath);
                        idList[0] = parentPath;
                        selection = "fileId = ? ";
                    } else if (!TextUtils.isEmpty(parentLocalId)) {
                        pathIdList.add(0, parentLocalId);
                        idList[0] = parentLocalId;
                        selection = "_id = ? ";
                    } else {
                        idList[0] = null;
                    }
                } else {
                    idList[0] = null;
                }
            } while (!TextUtils.isEmpty(idList[0]));
        } catch (RuntimeException e) {
            Log.e(TAG, "queryCloudFileParentIdList runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "queryCloudFileParentIdList error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return pathIdList;
    }

    /**
     * Returns the number of updated rows, or -1 when the resolver is missing or the update throws.
     */
    public int updateCloudTaskItem(String taskId, ContentValues contentValues) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "updateCloudTaskItem ContentResolver is null");
                return -1;
            }
            String whereClause = "taskId = ?";
            String[] whereArgs = new String[] {taskId};
            return contentResolver.update(SaveTaskContract.SAVE_TASK_URI, contentValues, whereClause, whereArgs);
        } catch (RuntimeException e) {
            Log.e(TAG, "updateCloudTaskItem runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "updateCloudTaskItem error: " + e.toString());
        }
        return -1;
    }

    /**
     * True only when a row with this fileId exists and is not recycled (isRecycled = 0).
     */
    public boolean hasActiveFile(String fileId) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "checkFileIsDeleted ContentResolver is null");
                return false;
            }
            String selection = "fileId = ? and isRecycled = ?";
            String[] selectionArgs = new String[] {fileId, String.valueOf(0)};
            cursor = contentResolver.query(CloudFileContract.CLOUD_FILE_INFO_URI, new String[] {"fileId"},
                    selection, selectionArgs, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (RuntimeException e) {
            Log.e(TAG, "checkFileIsDeleted runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "checkFileIsDeleted error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * childCount is the number of files in this batch, while totalCount comes from the operation
     * parameters and may differ from it.
     */
    public final LinkedHashMap<String, String> buildDeleteParams(FileOperateParam paraseters, ArrayList<CloudFileInfo> lists) {
        int childCount = lists.size();
        LinkedHashMap<String, String> reportParams =
                buildReportMap(paraseters.isNeedShowRecycleProgress(), childCount, AccountManager3.getInstance().getUserId(), "markedHardDelete");
        reportParams.put("autoDelete", String.valueOf(paraseters.isAutoDelete()));
        reportParams.put("totalCount", String.valueOf(paraseters.getCloudCount()));
        return reportParams;
    }

    public ConcurrentHashMap<String, String> queryCloudLcdMap() {
        ConcurrentHashMap<String, String> lcdMaps = new ConcurrentHashMap<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "queryCloudLcdMap ContentResolver is null");
                return lcdMaps;
            }
            String[] columns = new String[] {"fileId", "lcdPath"};
            String selection = "lcdPath is not null and lcdPath != ''";
            cursor = contentResolver.query(CloudFileContract.CLOUD_FILE_INFO_URI, columns, selection, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                // A continue inside this do-while still runs moveToNext in the loop condition, so
                // rows with an empty fileId are skipped rather than looping forever.
                do {
                    String fileId = cursor.getString(cursor.getColumnIndex("fileId"));
                    if (TextUtils.isEmpty(fileId)) {
                        continue;
                    }
                    String lcdPath = cursor.getString(cursor.getColumnIndex("lcdPath"));
                    // ConcurrentHashMap throws on null keys or values, so both empty checks also
                    // keep nulls out of the map.
                    if (!TextUtils.isEmpty(lcdPath)) {
                        lcdMaps.put(fileId, lcdPath);
                    }
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "queryCloudLcdMap runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "queryCloudLcdMap error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return lcdMaps;
    }

    /**
     * Unlike the other helpers, this one logs and rethrows. It returns 0 only when there is no
     * resolver and 1 otherwise, whether or not a row matched.
     */
    public int updateFileModel(CloudFileInfo fm) {
        int result = 1;
        boolean updateState = false;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "updateDataInDB(FileModel fm) ContentResolver is null");
                return 0;
            }
            // Rows with a cloud fileId are matched by it and may refresh the search index; rows
            // without one are matched by local _id and never touch the index.
            if (!TextUtils.isEmpty(fm.getFileId())) {
                String where = "fileId = ? ";
                String[] whereArgs = new String[] {fm.getFileId()};
                contentResolver.update(CloudFileContract.CLOUD_FILE_INFO_URI, fm.toContentValues(), where, whereArgs);
                updateState = fm.needUpdateSearchIndex();
                if (updateState) {
                    // A deleted file is removed from the index by its fileId; any other file is
                    // re-indexed from the full model.
                    if (!fm.isDeleted()) {
                        CloudUtil.changeIndexByFile(fm, "searchSDK updateDataInDb update");
                    } else {
                        CloudUtil.changeIndexByName(fm.getFileId(), "searchSDK updateDataInDb delete");
                    }
                }
            } else {
                String where = "_id = ? ";
                String[] whereArgs = new String[] {String.valueOf(fm.getLocalId())};
                contentResolver.update(CloudFileContract.CLOUD_FILE_INFO_URI, fm.toContentValues(), where, whereArgs);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "updateDataInDB(fm) runtime error: " + e.toString());
            throw e;
        } catch (Exception e) {
            Log.e(TAG, "updateDataInDB(fm) error: " + e.toString());
            throw e;
        }
        return result;
    }

    /**
     * An empty result and any error both count as deleted. When several rows share the fileId,
     * only the first is checked.
     */
    public boolean checkFileDeletedOrNotExist(String fileId) {
        try {
            String selection = "fileId = ? ";
            String[] selectionArgs = new String[] {fileId};
            ArrayList<CloudFileInfo> fileList = queryFilesInDefaultDir(selection, selectionArgs, false);
            boolean deleted;
            if (fileList.size() == 0) {
                deleted = true;
            } else {
                deleted = fileList.get(0).isDeleted();
            }
            return deleted;
        } catch (RuntimeException e) {
            Log.e(TAG, "checkFileIsDeletedOrNotExist runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "checkFileIsDeletedOrNotExist error: " + e.toString());
        }
        return true;
    }

    /**
     * Sets the defaults for a new entry: not recycled, not dirty, opType 4, and all cached path
     * columns blank. modifyTime is written in RFC 3339 form.
     */
    public final void putDefaultFileValues(DateTime currentTime, ContentValues values) {
        values.put("isRecycled", 0);
        values.put("opType", Integer.valueOf(4));
        values.put("isDirty", 0);
        values.put("modifyTime", currentTime.toStringRfc3339());
        values.put("cachePath", "");
        values.put("lcdPath", "");
        values.put("thumbnailPath", "");
    }

    /**
     * When isRecycled is false, the recycled column is left unchanged instead of being cleared.
     */
    public void updateParentByLocalId(int localId, String fileParent, int localParentId, boolean isRecycled) {
        Log.i(TAG, "updateDataInDbByLocalId(localId,fileparent) :" + localId + ",fileparent :" + fileParent);
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "updateDataInDbByLocalId(localId,fileparent) ContentResolver is null");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("fileParent", fileParent);
            values.put("_fileParentId", Integer.valueOf(localParentId));
            if (isRecycled) {
                values.put("isRecycled", 1);
            }
            String where = "_id = ? ";
            String[] whereArgs = new String[] {String.valueOf(localId)};
            contentResolver.update(CloudFileContract.CLOUD_FILE_INFO_URI, values, where, whereArgs);
        } catch (RuntimeException e) {
            Log.e(TAG, "updateDataInDbByLocalId(localId,fileparent) runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "updateDataInDbByLocalId(localId,fileparent) error: " + e.toString());
        }
    }

    /**
     * The projection is null, so all columns are fetched; only whether a first row exists is used.
     */
    public boolean isFileNameExists(String fileName) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "checkReNameIsExist ContentResolver is null");
                return false;
            }
            String selection = "fileName = ? ";
            String[] selectionArgs = new String[] {fileName};
            cursor = contentResolver.query(CloudFileContract.CLOUD_FILE_INFO_URI, null, selection, selectionArgs, null);
            if (null != cursor && cursor.moveToFirst()) {
                return true;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "checkReNameIsExist RuntimeException error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "checkReNameIsExist error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * Errors are reported together with whatever rows were collected before the failure, and that
     * partial list is still returned.
     */
    public ArrayList<CloudFileInfo> queryCloudNormalFiles(String whereClauses, String[] whereArgs, String sortOrder, boolean needSort, boolean isReport,
            int countFlag) {
        ArrayList<CloudFileInfo> lists = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "queryCloudNormalFileInfo ContentResolver is null");
                return lists;
            }
            cursor = contentResolver.query(CloudFileContract.CLOUD_FILE_INFO_URI, getFileColumns(), whereClauses,
                    whereArgs, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                collectCloudFiles(isReport, lists, contentResolver, cursor, countFlag);
            }
            // The list is re-sorted in memory only when needSort is set and the sort type is 0, 1
            // or 2; otherwise it keeps the sortOrder given to the query.
            if (needSort) {
                int sortType = SortUtil.getSortType(10);
                if (sortType == 1 || sortType == 0 || sortType == 2) {
                    Log.i(TAG, "queryCloudNormalFileInfo sort arrayList");
                    Collections.sort(lists);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "queryCloudNormalFileInfo runtime error: " + e.toString());
            reportDatabaseError(e, lists);
        } catch (Exception e) {
            Log.e(TAG, "queryCloudNormalFileInfo error: " + e.toString());
            reportDatabaseError(e, lists);
        } finally {
            closeCursor(cursor);
        }
        return lists;
    }

    /**
     * Matches by local _id only, even when the model has a cloud fileId, and never updates the
     * search index. Errors are logged and swallowed.
     */
    public void updateFileModelByLocalId(CloudFileInfo fm) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "updateDataInDB(FileModel fm) ContentResolver is null");
                return;
            }
            String where = "_id = ? ";
            String[] whereArgs = new String[] {String.valueOf(fm.getLocalId())};
            contentResolver.update(CloudFileContract.CLOUD_FILE_INFO_URI, fm.toContentValues(), where, whereArgs);
        } catch (RuntimeException e) {
            Log.e(TAG, "updateDataInDB(fm) runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "updateDataInDB(fm) error: " + e.toString());
        }
    }

    /**
     * fileParent is compared against both the cloud parent column and the local parent id column.
     * An empty fileParent returns false without querying.
     */
    public boolean isFileNameExistsInParent(String fileParent, String fileName) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null || TextUtils.isEmpty(fileParent)) {
                Log.e(TAG, "checkReNameIsExist ContentResolver is null");
                return false;
            }
            String selection = "fileName = ? AND ( fileParent = ? OR _fileParentId = ? )";
            String[] selectionArgs = new String[] {fileName, fileParent, fileParent};
            cursor = contentResolver.query(CloudFileContract.CLOUD_FILE_INFO_URI, null, selection, selectionArgs, null);
            if (null != cursor && cursor.moveToFirst()) {
                return true;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "checkReNameIsExist RuntimeException error : " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "checkReNameIsExist error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * Reads the row by column position, so the cursor's projection must list all 36 columns in
     * exactly this order; adding or moving a column shifts every later index. Most flags here are
     * stored inverted: a stored 0 means true for directory, recycled, dirty, directlyRecycled,
     * hidden and autoUpload, while riskFile is true on 1.
     */
    public CloudFileInfo createFileModel(Cursor cursor, String userId) {
        CloudFileInfo fm = new CloudFileInfo();
        fm.setLocalId(cursor.getInt(0));
        fm.setFileId(cursor.getString(1));
        fm.setFilePath(cursor.getString(2));
        fm.setFileName(cursor.getString(3));
        fm.setFileSize(cursor.getLong(4));
        fm.setFileSHA256(cursor.getString(5));
        fm.setFileMD5(cursor.getString(6));
        fm.setModifyTime(cursor.getString(7));
        fm.setFileParent(cursor.getString(8));
        fm.setFileParentLocalId(cursor.getInt(9));
        fm.setCloudDirectory(cursor.getInt(10) == 0);
        fm.setIsFile(!fm.isCloudDirectory());
        fm.setRecycled(cursor.getInt(11) == 0);
        fm.setDirty(cursor.getInt(12) == 0);
        int fileType = cursor.getInt(13);
        String tempName = fm.getFileName();
        // The file name at index 3 must be non-null. With no dot, lastIndexOf gives -1, so the
        // whole name becomes the suffix: "photo.heic" gives "HEIC", "README" gives "README". The
        // fixed English locale keeps the uppercase result independent of the device language.
        String suffix = tempName.substring(tempName.lastIndexOf(".") + 1).toUpperCase(englishLocale);
        // HEIC/HEIF files stored with the generic type 200 get their type from the file name instead.
        if (("HEIC".equalsIgnoreCase(suffix) || "HEIF".equalsIgnoreCase(suffix)) && fileType == 200) {
            int localfileType = FileTypeUtil2.parseFileType(tempName, false).getFileType();
            fm.setCloudFileType(localfileType);
            fm.setFileCategory(FileCategoryUtil.getCategory(localfileType));
        } else {
            fm.setCloudFileType(fileType);
            fm.setFileCategory(cursor.getInt(14));
        }
        fm.setSrcPath(cursor.getString(15));
        fm.setCloudVersion(cursor.getLong(16));
        fm.setCreateTime(cursor.getString(17));
        fm.setSourceDeviceId(cursor.getString(18));
        fm.setSyncStatus(cursor.getInt(19));
        fm.setUploadStatus(cursor.getInt(20));
        fm.setCachePath(cursor.getString(21));
        fm.setLcdPath(cursor.getString(22));
        fm.setLocalPath(cursor.getString(23));
        fm.setThumbnailPath(cursor.getString(24));
        fm.setThumbnailStatus(cursor.getInt(25));
        fm.setLcdStatus(cursor.getInt(26));
        fm.setDirectlyRecycled(cursor.getInt(27) == 0);
        fm.setHidden(cursor.getInt(28) == 0);
        fm.setRecycledTime(cursor.getString(29));
        fm.setBatchOperTime(cursor.getString(30));
        // Columns 31, 33 and 34 may be NULL; in that case the setter is skipped and the model
        // keeps its own default.
        if (!cursor.isNull(31)) {
            fm.setAutoUpload(cursor.getInt(31) == 0);
        }
        fm.setNameForSort(cursor.getString(32));
        // Only files get a download check and a sort type parsed from the name; directories always
        // sort with type 0.
        if (!fm.isCloudDirectory()) {
            fm.setDownloaded(DownloadManager.getInstance().isFileDownloaded(fm));
            fm.setFileTypeForSort(FileTypeUtil2.parseSortFileType(fm.getFileName(), true).getFileType());
        } else {
            fm.setFileTypeForSort(0);
        }
        if (!cursor.isNull(33)) {
            fm.setOperationType(cursor.getInt(33));
        }
        if (!cursor.isNull(34)) {
            fm.setRiskFile(cursor.getInt(34) == 1);
        }
        fm.setDeviceCategory(cursor.getString(35));
        fm.setFromCloudDisk(true);
        fm.setUserId(userId);
        return fm;
    }

}
