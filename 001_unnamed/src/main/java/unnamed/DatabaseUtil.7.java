package unnamed;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskCancel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DatabaseUtil {
    private static final int MAX_QUERY_ITEMS = 100;
    protected static final String TAG = "DatabaseUtil";

    /**
     * 100 is only the initial capacity, not a limit. The list is static and public, so all
     * instances and callers share it.
     */
    public static ArrayList<CloudFileInfo> cloudFileList = new ArrayList<>(MAX_QUERY_ITEMS);

    /**
     * query MakeUp item
     *
     * @param where         String
     * @param selectionArgs String[]
     * @param sortOrder     String
     * @return ArrayList MakeUpItem
     */
    public ArrayList<MakeUpItem> queryMakeUpItems(String where, String[] selectionArgs, String sortOrder) {
        ArrayList<MakeUpItem> makeUpItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "queryMakeUpItem ContentResolver is null");
                // A missing resolver gives an empty list, not null, so callers can iterate the
                // result without a null check.
                return makeUpItems;
            }
            cursor = contentResolver.query(MakeUpContract.contentUri, null, where, selectionArgs,
                    sortOrder);
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    MakeUpItem item = new MakeUpItem();
                    item.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));

                    int value = cursor.getInt(cursor.getColumnIndex("retryCount"));
                    item.setRetryCount(value);
                    value = cursor.getInt(cursor.getColumnIndex("thumbnailRetryCount"));
                    item.setThumbnailRetryCount(value);

                    item.setContentPath(cursor.getString(cursor.getColumnIndex("contentPath")));
                    item.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnailPath")));
                    item.setLcdPath(cursor.getString(cursor.getColumnIndex("lcdPath")));

                    value = cursor.getInt(cursor.getColumnIndex("thumbnailGenerate"));
                    item.setThumbnailGenerate(value);

                    long size = cursor.getLong(cursor.getColumnIndex("contentMakeUpSize"));
                    item.setContentMakeUpSize(size);
                    size = cursor.getLong(cursor.getColumnIndex("thumbnailMakeUpSize"));
                    item.setThumbnailMakeUpSize(size);
                    item.setRecordRetryCount(cursor.getInt(cursor.getColumnIndex("recordRetryCount")));

                    makeUpItems.add(item);
                } while (cursor.moveToNext());
            }
            // A failure partway through the loop still returns the items read before it, through
            // the return after the catch blocks.
            return makeUpItems;
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "queryMakeUpItem runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "queryMakeUpItem error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return makeUpItems;
    }

    /**
     * 更新补偿表内容
     *
     * @param fileId        String
     * @param contentValues ContentValues
     * @return int
     */
    public int updateMakeUpItem(String fileId, ContentValues contentValues) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "updateMakeUpItem ContentResolver is null");
                // -1 means no resolver or a failed update. 0 means the call ran but no row had
                // this fileId.
                return -1;
            }
            return contentResolver.update(MakeUpContract.contentUri, contentValues,
                    "fileId = ? ", new String[]{fileId});
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "updateMakeUpItem runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "updateMakeUpItem error: " + exception.toString());
        }
        return -1;
    }

    public final ContentValues recycledValues() {
        ContentValues values = new ContentValues();
        values.put("isRecycled", 1);
        // Marks rows recycled with an empty recycledTime, the same value buildRecycledValues
        // writes.
        values.put("recycledTime", "");
        return values;
    }


    /**
     * queryPreFileIdExist
     *
     * @return List CloudFileInfo
     */
    public List<CloudFileInfo> queryFilesWithPreFileId() {
        List<CloudFileInfo> cloudFileInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] projections = new String[]{"_id",
                    "fileName", "preFileId",
                    "fileParent", "_fileParentId"};
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "fix fileId queryPreFileIdExist ContentResolver is null");
                return cloudFileInfos;
            }
            // Selects rows that have no fileId but do have a preFileId. Only the five projected
            // columns are filled, and every other field of the result keeps its default.
            cursor = contentResolver.query(CloudFileContract.contentUri, projections,
                    "(fileId is null OR fileId = '') AND (preFileId is not null AND preFileId !='')", null, null);

            if (null != cursor && cursor.moveToFirst()) {
                do {
                    CloudFileInfo cloudFileInfo = new CloudFileInfo();
                    cloudFileInfo.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
                    cloudFileInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                    cloudFileInfo.setPreFileId(cursor.getString(cursor.getColumnIndex("preFileId")));
                    cloudFileInfo.setFileParent(cursor.getString(cursor.getColumnIndex("fileParent")));
                    cloudFileInfo.setFileParentLocalId(cursor.getInt(cursor.getColumnIndex("_fileParentId")));
                    cloudFileInfos.add(cloudFileInfo);
                } while (cursor.moveToNext());
            }
            return cloudFileInfos;
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "fix fileId queryPreFileIdExist error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return cloudFileInfos;
    }

    /**
     * updateNameByFileId
     *
     * @param fileId String
     * @param name   String
     */
    public void updateNameByFileId(String fileId, String name) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (null == contentResolver) {
                FilesLogger.logError(TAG, "updateNameInDbByLocalId ContentResolver is null");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("fileName", name);
            // Every row sharing this fileId is renamed. Errors are only logged, so the caller
            // cannot tell whether anything changed.
            contentResolver.update(CloudFileContract.contentUri, values, "fileId = ? ",
                    new String[]{fileId});
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "updateNameInDbByLocalId runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "updateNameInDbByLocalId error: " + exception.toString());
        }
    }

    /**
     * setRecycledFileCount
     *
     * @param fileInfo CloudFileInfo
     * @param resolver ContentResolver
     * @param taskState TaskCancel
     */
    public void setRecycledFileCount(CloudFileInfo fileInfo, ContentResolver resolver, TaskCancel taskState) {
        FilesLogger.logInfo(TAG, "rent delete count recycled subFile num start.");
        String[] projection = new String[]{"fileId", "opType"};
        // Only directly recycled entries are counted. For any other entry the method only logs and
        // leaves the file count as it was.
        if (fileInfo.isDirectlyRecycled()) {
            Set<String> subFileCheckSet = new HashSet<>();
            Cursor cursor = null;
            int subCount = 0;
            try {
                cursor = queryDirectlyRecycled(fileInfo, resolver, projection);
                if (null != cursor && cursor.moveToFirst()) {
                    do {
                        if (isCancelled(taskState)) {
                            FilesLogger.logInfo(TAG, "rent delete countRecycledSubFile taskCancelled");
                            subFileCheckSet.clear();
                            return;
                        }
                        String uniFileId = cursor.getString(cursor.getColumnIndex("fileId"));
                        // the same file id is counted only once
                        if (!TextUtils.isEmpty(uniFileId) && subFileCheckSet.contains(uniFileId)) {
                            // A continue inside do-while still runs the moveToNext() condition, so
                            // skipping a row advances the cursor and cannot loop forever.
                            continue;
                        }
                        // Empty or null ids skip the duplicate check above, so every row with an
                        // empty id is counted on its own. Ids are recorded before the opType
                        // check, so a repeat of a deleted id is skipped as a duplicate and never
                        // counted.
                        subFileCheckSet.add(uniFileId);
                        int opType = cursor.getInt(cursor.getColumnIndex("opType"));
                        boolean isDeleted = 4 == opType;
                        if (isDeleted) {
                            FilesLogger.logInfo(TAG, "rent delete count recycled file skip, file is deleted.");
                            continue;
                        }
                        subCount++;
                    } while (cursor.moveToNext());
                }
                // A null cursor leaves the previous file count in place, while a cursor with no
                // rows sets it to 0. A cancelled run returns before this point and never writes a
                // partial count.
                if (null != cursor) {
                    fileInfo.setFileCount(subCount);
                }
            } catch (Exception exception) {
                FilesLogger.logError(TAG, "rent delete countRecycledSubFile error: " + exception.toString());
                // The exception is rethrown after logging, so the caller sees the failure. The
                // finally block still closes the cursor.
                throw exception;
            } finally {
                closeCursor(cursor);
            }
        }
        FilesLogger.logInfo(TAG, "rent delete count recycled subFile num end.");
    }

    public final ContentValues buildRecycledValues(DateTime nowTime, CloudFileInfo folder) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("isRecycled", 1);
        contentValue.put("directlyRecycled", 1);
        // Op types 1 and 3 are left unchanged and are not written. Any other value is replaced by
        // 16 on the passed folder itself, not just in the returned values.
        if (folder.getOpType() != 1 && folder.getOpType() != 3) {
            folder.setOpType(16);
            contentValue.put("opType", folder.getOpType());
            contentValue.put("opTypeV2", folder.getOpTypeV2());
        }
        contentValue.put("isDirty", 0);
        contentValue.put("modifyTime", nowTime.toStringRfc3339());
        contentValue.put("recycledTime", "");
        if (folder.isCloudDirectory()) {
            // The flag is stored as the string "1", unlike the integer flags above.
            contentValue.put("folder_upload", "1");
        }
        return contentValue;
    }

    public final ArrayList<CloudFileInfo> queryRecycledFileInfo(String selection, String[] selectionArg,
                                                                boolean isSoftDelete, TaskCancel taskState) {
        ArrayList<CloudFileInfo> cloudFileInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "rent delete queryRecycledFileInfo ContentResolver is null");
                return cloudFileInfos;
            }

            // Cancellation is checked before the query runs. After that, any further checks are
            // left to repairRepeatRecycledData, which fills the result list.
            if (isCancelled(taskState)) {
                FilesLogger.logInfo(TAG, "rent delete queryRecycledFileInfo taskCancelled");
                return cloudFileInfos;
            }
            cursor = contentResolver.query(CloudFileContract.contentUri, null, selection, selectionArg,
                    getRecycledSortOrder());
            if (null != cursor && cursor.moveToFirst()) {
                FilesLogger.logInfo(TAG, "rent delete query recycle file cursor count in cloud: " + cursor.getCount());
                // The result list is filled only through this call. An empty or null cursor
                // returns an empty list.
                repairRepeatRecycledData(isSoftDelete, cloudFileInfos, contentResolver, cursor, taskState);
            }
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "rent delete queryRecycledFileInfo runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "rent delete queryRecycledFileInfo error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return cloudFileInfos;
    }

    /**
     * updateNameByLocalId
     *
     * @param localId int
     * @param name    String
     */
    public void updateNameByLocalId(int localId, String name) {
        // A local id of -1 is skipped without touching the database.
        if (-1 == localId) {
            return;
        }
        try {
            ContentResolver contentResolver = getContentResolver();
            if (null == contentResolver) {
                FilesLogger.logError(TAG, "updateNameInDbByLocalId ContentResolver is null");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("fileName", name);
            contentResolver.update(CloudFileContract.contentUri, values, "_id = ? ",
                    new String[]{String.valueOf(localId)});
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "updateNameInDbByLocalId runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "updateNameInDbByLocalId error: " + exception.toString());
        }
    }

    /**
     * 统计回收站子文件个数
     *
     * @param parentFileId String
     * @param parentId     int
     * @return int
     */
    public int countSubFile(String parentFileId, int parentId) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "countSubFile ContentResolver is null");
                // -1 means no resolver or a failure, so it cannot be confused with a real count of
                // 0.
                return -1;
            }

            return countRecycledSubFile(parentFileId, parentId, contentResolver);
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "countSubFile runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "countSubFile error: " + exception.toString());
        }
        return -1;
    }

    public final void fillRecycledValues(DateTime nowTime, CloudFileInfo folder,
                                         ContentValues contentValue, Map<Integer, String> folderParentMap) {
        // Both recycle flags are cleared here, while recycledTime and modifyTime are set to the
        // same moment.
        contentValue.put("isRecycled", 0);
        contentValue.put("directlyRecycled", 0);
        fillOpTypeValues(folder, contentValue);
        contentValue.put("isDirty", 0);
        contentValue.put("modifyTime", nowTime.toStringRfc3339());
        contentValue.put("recycledTime", nowTime.toStringRfc3339());

        // source paths are cached per parent folder
        String fileParentSrcPath = folderParentMap.get(folder.getFileParentLocalId());
        if (!TextUtils.isEmpty(fileParentSrcPath)) {
            contentValue.put("srcPath", fileParentSrcPath);
        } else {
            fileParentSrcPath = buildSrcParentPath(folder);
            folderParentMap.put(folder.getFileParentLocalId(), fileParentSrcPath);
            contentValue.put("srcPath", fileParentSrcPath);
        }
    }

    public ArrayList<SaveFileInfo> querySaveFileInfo(String where, String[] selectionArgs, String sortOrder) {
        ArrayList<SaveFileInfo> saveFileInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (null == contentResolver) {
                FilesLogger.logError(TAG, "querySaveFileInfo ContentResolver is null");
                // With no resolver this returns null, but after a query failure it returns the
                // list read so far. Callers must handle both cases.
                return null;
            }
            cursor = contentResolver.query(SaveFileContract.contentUri, null,
                    where, selectionArgs, sortOrder);
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    SaveFileInfo saveFileInfo = new SaveFileInfo();
                    saveFileInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                    saveFileInfo.setTaskId(cursor.getString(cursor.getColumnIndex("taskId")));
                    saveFileInfo.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
                    saveFileInfo.setMimeType(cursor.getString(cursor.getColumnIndex("mimeType")));
                    saveFileInfo.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnailPath")));
                    saveFileInfo.setFileLength(cursor.getInt(cursor.getColumnIndex("fileLength")));
                    saveFileInfo.setSourceId(cursor.getString(cursor.getColumnIndex("sourceId")));
                    saveFileInfo.setFileStatus(cursor.getInt(cursor.getColumnIndex("fileStatus")));
                    saveFileInfos.add(saveFileInfo);
                } while (cursor.moveToNext());
            }
            return saveFileInfos;
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "querySaveFileInfo runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "querySaveFileInfo error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return saveFileInfos;
    }

    /**
     * updatePreFileId
     *
     * @param preFileId String
     * @param localId   int
     */
    public void updatePreFileId(String preFileId, int localId) {
        // A local id of -1 is skipped without touching the database.
        if (localId == -1) {
            return;
        }

        try {
            ContentResolver contentResolver = getContentResolver();
            if (null == contentResolver) {
                FilesLogger.logError(TAG, "updateRootFileId ContentResolver is null");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("preFileId", preFileId);
            String[] selectionArgs = new String[]{String.valueOf(localId)};
            contentResolver.update(CloudFileContract.contentUri, values,
                    "_id = ? ", selectionArgs);
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "updatePreFileId runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "updatePreFileId error: " + exception.toString());
        }
    }

    /**
     * load Sub directories and File count
     *
     * @param fileInfo CloudFileInfo
     * @param resolver ContentResolver
     */
    public void loadSubCounts(CloudFileInfo fileInfo, ContentResolver resolver) {
        if (!fileInfo.isCloudDirectory()) {
            return;
        }

        Cursor cursor = null;
        try {
            String fileId = AccountManager3.getInstance().getAccountId();
            // TextUtils.isEmpty also catches a null file id, so the equals call in the next branch
            // never runs on null.
            if (TextUtils.isEmpty(fileInfo.getFileId())) {
                String query = fileInfo.isDirectlyRecycled() ?
                        "_fileParentId = ? AND directlyRecycled = ? " :
                        "_fileParentId = ? AND isRecycled = ? ";
                cursor = resolver.query(CloudFileContract.contentUri,
                        new String[]{"isDirectory", "fileId"}, query,
                        new String[]{String.valueOf(fileInfo.getLocalId()), String.valueOf(1)}, null);
            } else if (!fileInfo.getFileId().equals(fileId) &&
                    fileInfo.getLocalId() != -1) {
                String query = fileInfo.isDirectlyRecycled() ?
                        "directlyRecycled = ? AND (fileParent = ? OR _fileParentId = ?) " :
                        "isRecycled = ? AND (fileParent = ? OR _fileParentId = ?) ";
                cursor = resolver.query(CloudFileContract.contentUri,
                        new String[]{"isDirectory", "fileId"}, query,
                        new String[]{String.valueOf(1), fileInfo.getFileId(),
                                String.valueOf(fileInfo.getLocalId())}, null);
            } else {
                String query = fileInfo.isDirectlyRecycled() ? "fileParent = ? AND directlyRecycled = ? " :
                        "fileParent = ? AND isRecycled = ? ";
                cursor = resolver.query(CloudFileContract.contentUri,
                        new String[]{"isDirectory", "fileId"}, query,
                        new String[]{String.valueOf(fileInfo.getFileId()),
                                String.valueOf(1)}, null);
            }
            // Only the isDirectory and fileId columns are projected, so setSubCounts can read
            // nothing else from this cursor.
            setSubCounts(fileInfo, cursor);
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "countSubFile error: " + exception.toString());
            // Unlike the other query methods, this one rethrows after logging instead of returning
            // a default.
            throw exception;
        } finally {
            closeCursor(cursor);
        }
    }

    public final String buildSrcParentPath(CloudFileInfo cloudFile) {
        String recycledPath = FormatUtils.getFilePath(cloudFile.getFileId(), cloudFile.getLocalId());
        String srcParentPath = "";
        // The path is cut at the first '/' and keeps the slash. For example, "a/b/c" becomes
        // "/b/c". A path with no '/' gives "".
        if (recycledPath.indexOf("/") >= 0) {
            srcParentPath = recycledPath.substring(recycledPath.indexOf("/"));
        }

        try {
            FilesLogger.logInfo(TAG, "recent delete marked soft delete srcParent path: " + srcParentPath +
                    ", srcPath length: " + srcParentPath.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException exception) {
            FilesLogger.logError(TAG, "recent delete marked soft delete srcParent path getBytes error: " + exception.toString());
        }
        return srcParentPath;
    }

    /**
     * query save file task and query save file information in each task
     *
     * @param where         String
     * @param selectionArgs String[]
     * @param sortOrder     String
     * @return HashMap FileTaskInfo
     */
    public HashMap<String, FileTaskInfo> querySaveFileTasks(String where, String[] selectionArgs, String sortOrder) {
        HashMap<String, FileTaskInfo> fileTasks = new HashMap<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "querySaveFileTask ContentResolver is null");
                // With no resolver this returns null, while a failure later returns the map.
                // Callers must check for null.
                return null;
            }
            cursor = contentResolver.query(SaveTaskContract.contentUri, null, where,
                    selectionArgs, sortOrder);
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    FileTaskInfo fileTask = new FileTaskInfo();
                    fileTask.setTaskName(cursor.getString(cursor.getColumnIndex("taskName")));
                    fileTask.setChannel(cursor.getInt(cursor.getColumnIndex("channel")));
                    fileTask.setTaskType(cursor.getInt(cursor.getColumnIndex("taskType")));
                    fileTask.setShareCode(cursor.getString(cursor.getColumnIndex("shareCode")));
                    fileTask.setTaskStatus(cursor.getInt(cursor.getColumnIndex("taskStatus")));
                    fileTask.setSavedNums(cursor.getInt(cursor.getColumnIndex("savedNums")));
                    fileTask.setTotalSize(cursor.getLong(cursor.getColumnIndex("totalSize")));
                    fileTask.setSavedSize(cursor.getLong(cursor.getColumnIndex("savedSize")));
                    fileTask.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
                    fileTask.setParentName(cursor.getString(cursor.getColumnIndex("parentName")));
                    fileTask.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                    fileTask.setTaskId(cursor.getString(cursor.getColumnIndex("taskId")));
                    fileTask.setFailureCode(cursor.getString(cursor.getColumnIndex("failureCode")));
                    fileTask.setShareId(cursor.getString(cursor.getColumnIndex("shareId")));
                    fileTask.setThumbnailType(cursor.getInt(cursor.getColumnIndex("thumbnailType")));
                    fileTask.setThumbnailFileId(cursor.getString(cursor.getColumnIndex("thumbnailFileId")));
                    fileTask.setThumbnailName(cursor.getString(cursor.getColumnIndex("thumbnailName")));
                    fileTask.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnailPath")));
                    fileTask.setThumbnailMimeType(cursor.getString(cursor.getColumnIndex("thumbnailMimeType")));

                    // Tasks with status 0 go to the transfer list and load their own files through
                    // a second query. That query can return null. All other tasks go to the
                    // share-copy-or-download list without loading files.
                    if (fileTask.getStatus() == 0) {
                        SaveTaskManager.getInstance().addToTransferList(fileTask, false);
                        fileTask.setFileItems(querySaveFileInfo("taskId = ? ", new String[]{fileTask.getTaskId()}, null));
                    } else {
                        SaveTaskManager.getInstance().addToShareCopyOrDownloadList(fileTask, false);
                    }
                    // Every task read here is marked as queried, whichever list it joined.
                    fileTask.setQueried(1);
                } while (cursor.moveToNext());
            }
            return fileTasks;
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "querySaveFileTask runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "querySaveFileTask error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return fileTasks;
    }

    /**
     * update recycled time, recycled state and op type of each file in the database
     *
     * @param deleteList ArrayList
     * @return total number of changed data
     */
    public int markAllRecycled(ArrayList<CloudFileInfo> deleteList) {
        // A null list throws here, because nothing in this method catches it.
        int where = 0;
        Integer status = 0;
        for (CloudFileInfo value : deleteList) {
            ContentValues value2 = new ContentValues();
            value2.put("recycledTime", value.getRecycledTime());
            value2.put("isRecycled", status);
            value2.put("isDirty", status);
            // Each input object is changed in place to op type 2 before its values are built, so
            // callers see the new op type afterwards.
            value.setOpType(2);
            value2.put("opType", value.getOpType());
            value2.put("opTypeV2", value.getOpTypeV2());
            where += updateDataInDb(value.getFileId(), value.getLocalId(), value2);
        }
        return where;
    }
}
