/*
 * Reads and writes rows of a recycle-file table through the content provider at
 * AppConfig.RECYCLE_FILE_URI, turning rows into FileInfo2 objects and turning FileInfo2 objects
 * back into rows with toContentValues. The status reads and the count keep only rows whose
 * filePath still exists on disk, while getRecycleFiles keeps only rows whose file is gone. Writes
 * are single inserts or ContentProviderOperation batches that match rows by filePath. A lazily
 * created shared instance holds the app context taken from AppManager, and the read paths take an
 * optional TaskCancel that is checked before querying and between rows, so long reads can stop
 * early.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskCancel;

import java.util.ArrayList;

public class RecycleDbManager {
    private static final String TAG = "RecycleDBUtil";

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static RecycleDbManager mRecycleDb;

    /**
     * Taken once at construction; every method gets its ContentResolver from this context.
     */
    public Context mContext = null;

    public RecycleDbManager() {
        mContext = AppManager.getInstance().getContext();
    }

    /**
     * Synchronized on the class, so concurrent first calls do the null check and creation one at a
     * time and yield a single instance.
     */
    public synchronized static RecycleDbManager getInstance() {
        if (mRecycleDb == null) {
            mRecycleDb = new RecycleDbManager();
        }
        return mRecycleDb;
    }

    /**
     * Collects rows with the given fileStatus whose file still exists, reading pages of 10000 rows
     * through limit and offset. A null resolver or cancellation before the query gives an empty
     * list, and cancellation mid-read clears what was gathered. An exception stops reading and
     * returns the rows collected up to that point.
     */
    public ArrayList<FileInfo2> getRecycleFilesByStatus(int status, TaskCancel task) {
        ArrayList<FileInfo2> recyclerFileInfos = new ArrayList<FileInfo2>();
        Cursor cursor = null;
        try {
            ContentResolver cr = mContext.getContentResolver();
            if (cr == null) {
                FilesLogger.e(TAG, "recent delete getRecycleFiles ContentResolver is null");
                return recyclerFileInfos;
            }
            if (isCancelled(task)) {
                FilesLogger.i(TAG, "recent delete getRecycleFiles taskCancelled");
                return recyclerFileInfos;
            }
            // Status is an int, so the selection is plain text such as "fileStatus = 2", with no
            // selection arguments.
            String selection = "fileStatus = " + status;
            int offset = 0;
            int currentQueryCount = 0;
            // Query page by page until a page comes back with fewer than 10000 rows
            do {
                currentQueryCount = 0;
                // The paging clause is carried in the sort-order argument, e.g. at offset 10000 it
                // reads "fileStatus asc limit 10000 offset 10000".
                String sortOrder = "fileStatus asc limit 10000 offset " + offset;
                cursor = cr.query(
                        AppConfig.RECYCLE_FILE_URI, null, selection, null, sortOrder);
                if (cursor != null) {
                    // The raw row count is taken before the existence filter, so the offset
                    // advances by rows read rather than rows kept. A null cursor leaves it at 0,
                    // which ends the loop.
                    currentQueryCount = cursor.getCount();
                }
                if (cursor != null && cursor.moveToFirst()) {
                    FilesLogger.i(TAG, "recent delete query recycle file cursor count in local: " + cursor.getCount());
                    do {
                        if (isCancelled(task)) {
                            FilesLogger.i(TAG, "recent delete getRecycleFiles in while taskCancelled");
                            // Partial results are discarded, so a cancelled call always returns an
                            // empty list.
                            recyclerFileInfos.clear();
                            return recyclerFileInfos;
                        }
                        FileInfo2 recyclerFileInfo = buildRecycleFileInfo(cursor);
                        if (recyclerFileInfo != null) {
                            recyclerFileInfos.add(recyclerFileInfo);
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                    // Nulled so the finally block does not close this cursor a second time.
                    cursor = null;
                }
                // Example: 25000 matching rows give pages of 10000, 10000 and 5000, and the short
                // third page ends the loop. Exactly 10000 rows costs one extra query that returns
                // 0.
                offset = offset + currentQueryCount;
                FilesLogger.i(TAG, "currentQueryCount: " + currentQueryCount);
            } while (currentQueryCount >= 10000);
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "recent delete getRecycleFiles runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "recent delete getRecycleFiles error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recyclerFileInfos;
    }

    /**
     * Fills only the path and the modify-time string, which is all getMissingRecycleFile needs to
     * test whether the file is gone.
     */
    public final FileInfo2 buildBasicFileInfo(Cursor cursor) {
        FileInfo2 recyclerFileInfo = new FileInfo2();
        int filePathIndex = cursor.getColumnIndex("filePath");
        int modifyTimeIndex = cursor.getColumnIndex("modifyTime");
        recyclerFileInfo.setModifyTime(cursor.getString(modifyTimeIndex));
        recyclerFileInfo.setFilePath(cursor.getString(filePathIndex));
        return recyclerFileInfo;
    }

    /**
     * Counts rows with the given status whose file exists, in one unpaged query that projects only
     * filePath. Cancellation mid-read or an exception returns the count reached so far, not zero.
     */
    public int getRecycleLocalFileCount(int status, TaskCancel task) {
        int totalCount = 0;
        Cursor cursor = null;
        try {
            ContentResolver cr = mContext.getContentResolver();
            if (cr == null) {
                FilesLogger.e(TAG, "recent delete getRecycleLocalFileCount ContentResolver is null");
                return totalCount;
            }
            if (isCancelled(task)) {
                FilesLogger.i(TAG, "recent delete getRecycleLocalFileCount taskCancelled");
                return totalCount;
            }
            String selection = "fileStatus = " + status;
            cursor = cr.query(
                    AppConfig.RECYCLE_FILE_URI, new String[]{"filePath"}, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                FilesLogger.i(TAG, "recent delete getRecycleLocalFileCount cursor count: " + cursor.getCount());
                do {
                    if (isCancelled(task)) {
                        FilesLogger.i(TAG, "recent delete getRecycleLocalFileCount in while taskCancelled");
                        return totalCount;
                    }
                    int filePathIndex = cursor.getColumnIndex("filePath");
                    String filePath = cursor.getString(filePathIndex);
                    // Rows with a null or empty path are never counted.
                    if (!TextUtils.isEmpty(filePath) && FileUtils.getFile(filePath).exists()) {
                        totalCount++;
                    }
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "recent delete getRecycleLocalFileCount runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "recent delete getRecycleLocalFileCount error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return totalCount;
    }

    /**
     * Synchronized, so concurrent batch inserts run one after another. Rows are inserted one by
     * one across all slices. A failing insert is logged and skipped, so the result is false only
     * when the resolver is null and true otherwise, even if some rows were not written.
     */
    public synchronized boolean insertRecycleFileInfo(ArrayList<ArrayList<FileInfo2>> recycleFileSliceList) {
        ContentResolver cr = mContext.getContentResolver();
        if (cr == null) {
            FilesLogger.e(TAG, "recent delete insertRecycleFileInfo ContentResolver is null");
            return false;
        }
        int sliceSize = recycleFileSliceList.size();
        for (int i = 0; i < sliceSize; i++) {
            ArrayList<FileInfo2> recyclerFileInfos = recycleFileSliceList.get(i);
            FilesLogger.i(TAG, "recent delete subArrayList file size: " + recyclerFileInfos.size());
            int size = recyclerFileInfos.size();
            for (int index = 0; index < size; index++) {
                FileInfo2 recyclerFileInfo = recyclerFileInfos.get(index);
                ContentValues values = recyclerFileInfo.toContentValues();
                try {
                    cr.insert(AppConfig.RECYCLE_FILE_URI, values);
                } catch (RuntimeException e) {
                    FilesLogger.e(TAG, "recent delete insertRecycleFileInDB runtime error: " + e.toString());
                } catch (Exception e) {
                    FilesLogger.e(TAG, "recent delete insertRecycleFileInDB error: " + e.toString());
                }
            }
        }
        return true;
    }

    /**
     * A null task means the read cannot be cancelled.
     */
    public final boolean isCancelled(TaskCancel task) {
        if (task == null) {
            return false;
        }
        return task.isTaskCancelled();
    }

    /**
     * Maps the cursor's current row to a full FileInfo2 and marks it as coming from recently
     * deleted. It returns null before reading the other columns when the path is empty or the file
     * no longer exists, which is how callers drop stale rows.
     */
    public final FileInfo2 buildRecycleFileInfo(Cursor cursor) {
        int fileNameIndex = cursor.getColumnIndex("fileName");
        int filePathIndex = cursor.getColumnIndex("filePath");
        String filePath = cursor.getString(filePathIndex);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        if (!FileUtils.getFile(filePath).exists()) {
            return null;
        }
        int idIndex = cursor.getColumnIndex("_id");
        int fileSizeIndex = cursor.getColumnIndex("fileSize");
        int fileSha256Index = cursor.getColumnIndex("fileSha256");
        int modifyTimeIndex = cursor.getColumnIndex("modifyTime");
        int fileParentIndex = cursor.getColumnIndex("fileParent");
        int isDirectoryIndex = cursor.getColumnIndex("isDirectory");
        int fileTypeIndex = cursor.getColumnIndex("filetype");
        int dirCountIndex = cursor.getColumnIndex("dirCount");
        int fileCountIndex = cursor.getColumnIndex("fileCount");
        int fileCategoryIndex = cursor.getColumnIndex("fileCategory");
        int srcPathIndex = cursor.getColumnIndex("srcpath");
        int versionIndex = cursor.getColumnIndex("version");
        int nameForSortIndex = cursor.getColumnIndex("nameForSort");
        int fileStatusIndex = cursor.getColumnIndex("fileStatus");
        int deviceIndex = cursor.getColumnIndex("device");

        FileInfo2 recyclerFileInfo = new FileInfo2();
        recyclerFileInfo.setId(cursor.getInt(idIndex));
        recyclerFileInfo.setFileName(cursor.getString(fileNameIndex));
        recyclerFileInfo.setFilePath(filePath);
        recyclerFileInfo.setFileSize(cursor.getLong(fileSizeIndex));
        recyclerFileInfo.setFileSHA256(cursor.getString(fileSha256Index));
        recyclerFileInfo.setModifyTime(cursor.getString(modifyTimeIndex));
        // lastModified is derived from the stored modify-time string rather than from a separate
        // column.
        recyclerFileInfo.setLastModified(TimeUtil.parseGmtTime(recyclerFileInfo.getModifyTime()));
        recyclerFileInfo.setFileParent(cursor.getString(fileParentIndex));
        // Both deleteDirectory and isFile come from the same isDirectory column: a 0 gives
        // deleteDirectory true and isFile false.
        recyclerFileInfo.setDeleteDirectory(cursor.getInt(isDirectoryIndex) == 0);
        // The stored int is narrowed to a byte by the cast.
        recyclerFileInfo.setFileType((byte) cursor.getInt(fileTypeIndex));
        recyclerFileInfo.setDirCount(cursor.getInt(dirCountIndex));
        recyclerFileInfo.setFileCount(cursor.getInt(fileCountIndex));
        recyclerFileInfo.setFileCategory(cursor.getInt(fileCategoryIndex));
        recyclerFileInfo.setSrcPath(cursor.getString(srcPathIndex));
        recyclerFileInfo.setVersion(cursor.getString(versionIndex));
        recyclerFileInfo.setNameForSort(cursor.getString(nameForSortIndex));
        recyclerFileInfo.setStatus(cursor.getInt(fileStatusIndex));
        recyclerFileInfo.setDevice(cursor.getString(deviceIndex));
        recyclerFileInfo.setIsFile(cursor.getInt(isDirectoryIndex) != 0);
        recyclerFileInfo.setFromRecentlyDeleted(true);
        // The sort type is resolved from the file name through MimeTypeUtils, not read from a
        // stored column.
        int fileTypeForSort = MimeTypeUtils.resolve(recyclerFileInfo.getFileName(), true).getFileType();
        recyclerFileInfo.setFileTypeForSort(fileTypeForSort);
        return recyclerFileInfo;
    }

    /**
     * Reads every row whatever its status and returns only those whose file has disappeared from
     * disk. An exception returns the rows gathered so far.
     */
    public ArrayList<FileInfo2> getRecycleFiles() {
        ArrayList<FileInfo2> recyclerFileInfos = new ArrayList<FileInfo2>();
        Cursor cursor = null;
        try {
            ContentResolver cr = mContext.getContentResolver();
            if (cr == null) {
                FilesLogger.e(TAG, "getRecycleFiles ContentResolver is null");
                return recyclerFileInfos;
            }
            cursor = cr.query(AppConfig.RECYCLE_FILE_URI, null, null, null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FileInfo2 recyclerFileInfo = getMissingRecycleFile(cursor);
                    if (recyclerFileInfo != null) {
                        recyclerFileInfos.add(recyclerFileInfo);
                    }
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "getRecycleFiles runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "getRecycleFiles error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recyclerFileInfos;
    }

    public final FileInfo2 getMissingRecycleFile(Cursor cursor) {
        FileInfo2 recyclerFileInfo = buildBasicFileInfo(cursor);
        // A null path makes the row count as not missing, so it is skipped.
        if (recyclerFileInfo.getFilePath() != null && !FileUtils.getFile(recyclerFileInfo.getFilePath()).exists()) {
            return recyclerFileInfo;
        }
        return null;
    }

    /**
     * Inserts one row; a null resolver or a failure is only logged, and the caller gets no result.
     */
    public void insertRecycleFile(FileInfo2 recyclerFileInfo) {
        try {
            ContentResolver cr = mContext.getContentResolver();
            if (cr == null) {
                FilesLogger.e(TAG, "insertRecycleFileInDB ContentResolver is null");
                return;
            }
            ContentValues values = recyclerFileInfo.toContentValues();
            cr.insert(
                    AppConfig.RECYCLE_FILE_URI, values);
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "insertRecycleFileInDB runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "insertRecycleFileInDB error: " + e.toString());
        }
    }

    /**
     * Builds one update per item, matching by filePath and writing all of the item's values, and
     * applies them in a single batch. Yield is allowed between operations, and a failure is only
     * logged. A null or empty list returns before any provider call.
     */
    public void updateRecycleFilesByPath(ArrayList<FileInfo2> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        ContentResolver cr = mContext.getContentResolver();
        if (cr == null) {
            FilesLogger.e(TAG, "updateDataByPath runtime error: cr is null");
            return;
        }
        ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
        for (FileInfo2 item : items) {
            ContentProviderOperation operation = ContentProviderOperation
                    .newUpdate(AppConfig.RECYCLE_FILE_URI)
                    .withSelection("filePath = ? ", new String[] {item.getFilePath()})
                    .withValues(item.toContentValues())
                    .withYieldAllowed(true).build();
            operationList.add(operation);
        }
        try {
            // The batch goes to the provider by its authority string, not by the URI used in each
            // operation.
            cr.applyBatch("com.huawei.hidisk.filemanager.recyclefileprovider", operationList);
        } catch (Exception e) {
            FilesLogger.e(TAG, "batchUpdateDataByPath error: " + e.toString());
        } finally {
            operationList.clear();
        }
    }

    /**
     * Deletes rows by path in batches and returns false at the first batch that throws. Batches
     * already applied stay deleted. An empty list returns true without any provider call.
     */
    public boolean deleteRecycleFiles(ArrayList<FileInfo2> recyclerFileInfos) {
        ContentResolver cr = mContext.getContentResolver();
        if (cr == null) {
            FilesLogger.e(TAG, "deleteRecycleFiles ContentResolver is null");
            return false;
        }
        ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
        int i = 0;
        for (FileInfo2 recyclerFileInfo : recyclerFileInfos) {
            i++;
            ContentProviderOperation operation = ContentProviderOperation
                    .newDelete(AppConfig.RECYCLE_FILE_URI)
                    .withSelection("filePath = ? ", new String[] {recyclerFileInfo.getFilePath()})
                    .build();
            operationList.add(operation);
            // Apply deletes in batches of 1000 and once more for the remainder
            if (i % 1000 == 0 || i == recyclerFileInfos.size()) {
                try {
                    cr.applyBatch("com.huawei.hidisk.filemanager.recyclefileprovider", operationList);
                } catch (RuntimeException e) {
                    FilesLogger.e(TAG, "deleteRecycleFiles runtime error: " + e.toString());
                    return false;
                } catch (Exception e) {
                    FilesLogger.e(TAG, "deleteRecycleFiles error: " + e.toString());
                    return false;
                } finally {
                    // Cleared after every apply, including a failed one, so the next batch starts
                    // empty.
                    operationList.clear();
                }
            }
        }
        return true;
    }
}
