/*
 * Stores and reads recycle-bin file records through a content provider. Callers insert FileInfo2
 * rows one at a time or from nested lists, update or delete rows matched by filePath in batched
 * provider operations, and read rows back as FileInfo2 beans. Reads use two cursor mappers: a
 * light one that takes only path and modification time and is used to find rows whose file is gone
 * from disk, and a full one that skips rows whose file is missing. The long reads page through the
 * table in blocks of 10000 and check a TaskCancel between rows, so a caller can stop them.
 * getInstance hands out one lazily created shared instance.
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
import java.util.Iterator;

/**
 * Wraps the recycle-bin rows behind AppConfig.RECYCLE_URI. Every method gets its ContentResolver
 * from the context captured at construction, and provider errors are logged rather than thrown.
 */
public class RecycleDbUtil {
    /**
     * Shared instance created on the first getInstance call; the constructor is public, so other
     * instances can still be built directly.
     */
    public static RecycleDbUtil instance;

    /**
     * Context read once in the constructor; every method gets its ContentResolver from it, so
     * AppManager needs to hold a context before the first instance is built.
     */
    public Context mContext;

    public RecycleDbUtil() {
        this.mContext = null;
        this.mContext = AppManager.getInstance().getContext();
    }

    /**
     * synchronized so that two threads calling at the same moment cannot each create their own
     * instance.
     */
    public static synchronized RecycleDbUtil getInstance() {
        if (null == instance) {
            instance = new RecycleDbUtil();
        }
        return instance;
    }

    /**
     * Builds one update per bean, matching rows by filePath and overwriting them with the bean's
     * toContentValues, then sends all of them in a single applyBatch call. A null or empty list
     * does nothing. A provider failure is only logged, so the caller cannot tell whether any rows
     * were updated.
     */
    public void updateDataByPath(ArrayList<FileInfo2> fileInfoList) {
        if (fileInfoList == null || fileInfoList.isEmpty()) {
            return;
        }
        ContentResolver cr = mContext.getContentResolver();
        if (cr == null) {
            FilesLogger.logError("RecycleDBUtil", "updateDataByPath runtime error: cr is null");
            return;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (FileInfo2 fileInfo : fileInfoList) {
                // withYieldAllowed marks each operation as a point where the provider may yield
                // its transaction during a long batch.
                ContentProviderOperation cpo = ContentProviderOperation.newUpdate(AppConfig.RECYCLE_URI).
                        withSelection("filePath = ? ",new String[]{fileInfo.getFilePath()}).
                        withValues(fileInfo.toContentValues()).
                        withYieldAllowed(true).
                        build();
                operations.add(cpo);
        }
        try {
            cr.applyBatch("com.huawei.hidisk.filemanager.recyclefileprovider", operations);
        } catch (Exception e) {
            FilesLogger.logError("RecycleDBUtil", "batchUpdateDataByPath error: " + e.toString());
        } finally {
            operations.clear();
        }
    }

    /**
     * Deletes rows by filePath, sending the operations in batches of at most 1000. Returns false
     * at the first failing batch, and rows removed by earlier batches stay deleted. An empty list
     * sends nothing and returns true.
     */
    public boolean deleteRecycleFiles(ArrayList<FileInfo2> fileInfoList) {
        ContentResolver cr = mContext.getContentResolver();
        if (cr == null) {
            FilesLogger.logError("RecycleDBUtil", "deleteRecycleFiles ContentResolver is null");
            return false;
        }
        int itemIndex = 0;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        Iterator<FileInfo2> iterator = fileInfoList.iterator();
        while (iterator.hasNext()) {
            FileInfo2 deleteFile = iterator.next();
            // itemIndex counts from 1. For example, 2500 files trigger batches after items 1000,
            // 2000 and 2500, holding 1000, 1000 and 500 operations. With exactly 2000 files, the
            // last batch fires once at item 2000, because both conditions are true in the same
            // check.
            ++itemIndex;
            ContentProviderOperation cpo = ContentProviderOperation.newDelete(AppConfig.RECYCLE_URI)
                    .withSelection("filePath = ? ", new String[]{deleteFile.getFilePath()})
                    .build();
            operations.add(cpo);
            // apply in batches of 1000 and once more for the remainder
            if (itemIndex % 1000 == 0 || itemIndex == fileInfoList.size()) {
                try {
                    cr.applyBatch("com.huawei.hidisk.filemanager.recyclefileprovider", operations);
                } catch (RuntimeException e) {
                    FilesLogger.logError("RecycleDBUtil", "deleteRecycleFiles runtime error: " + e.toString());
                    return false;
                } catch (Exception e) {
                    FilesLogger.logError("RecycleDBUtil", "deleteRecycleFiles error: " + e.toString());
                    return false;
                } finally {
                    // Clearing after every batch, whether it succeeded or failed, keeps the next
                    // batch from resending operations that were already applied.
                    operations.clear();
                }
            }
        }
        return true;
    }

    /**
     * Returns the path-and-time bean only when its row has a path whose file no longer exists on
     * disk; a null path or an existing file gives null. getRecycleFiles uses this to collect stale
     * records.
     */
    public final FileInfo2 readFileBeanIfMissing(Cursor cursor) {
        FileInfo2 fileInfo2 = this.readFilePathAndTime(cursor);
        return fileInfo2.getFilePath() != null && !FileUtils.toFile(fileInfo2.getFilePath()).exists() ? fileInfo2 : null;
    }

    /**
     * Maps the current cursor row to a full bean, or returns null when filePath is empty or its
     * file does not exist. Column indexes are looked up by name on each call, and every bean is
     * marked as coming from the recently deleted list.
     */
    public final FileInfo2 readFileBean(Cursor cursor) {
        String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        if (!FileUtils.toFile(filePath).exists()) {
            return null;
        }
        int columnId = cursor.getColumnIndex("_id");
        int columnFileName = cursor.getColumnIndex("fileName");
        int columnFileSize = cursor.getColumnIndex("fileSize");
        int columnFileSHA256 = cursor.getColumnIndex("fileSha256");
        int columnModifyTime = cursor.getColumnIndex("modifyTime");
        int columnFileParent = cursor.getColumnIndex("fileParent");
        int columnIsDirectory = cursor.getColumnIndex("isDirectory");
        int columnFiletype = cursor.getColumnIndex("filetype");
        int columnDirCount = cursor.getColumnIndex("dirCount");
        int columnFileCount = cursor.getColumnIndex("fileCount");
        int columnFileCategory = cursor.getColumnIndex("fileCategory");
        int columnSrcpath = cursor.getColumnIndex("srcpath");
        int columnVersion = cursor.getColumnIndex("version");
        int columnNameForSort = cursor.getColumnIndex("nameForSort");
        int columnFileStatus = cursor.getColumnIndex("fileStatus");
        int columnDevice = cursor.getColumnIndex("device");
        FileInfo2 fileInfo2 = new FileInfo2();
        fileInfo2.setId(cursor.getInt(columnId));
        fileInfo2.setFileName(cursor.getString(columnFileName));
        fileInfo2.setFilePath(filePath);
        fileInfo2.setFileSize(cursor.getLong(columnFileSize));
        fileInfo2.setFileSHA256(cursor.getString(columnFileSHA256));
        fileInfo2.setModifyTime(cursor.getString(columnModifyTime));
        // The stored modifyTime text is parsed as a GMT time into lastModified; the bean keeps
        // both the text and the parsed value.
        fileInfo2.setLastModified(TimeUtil.parseGmtTime(fileInfo2.getModifyTime()));
        fileInfo2.setFileParent(cursor.getString(columnFileParent));

        // deleteDirectory is set when the isDirectory column is 0, while isFile below is set when
        // it is non-zero, so the two flags always take opposite values.
        boolean isDirectory = cursor.getInt(columnIsDirectory) == 0;
        fileInfo2.setDeleteDirectory(isDirectory);

        fileInfo2.setFileType((byte) cursor.getInt(columnFiletype));
        fileInfo2.setDirCount(cursor.getInt(columnDirCount));
        fileInfo2.setFileCount(cursor.getInt(columnFileCount));
        fileInfo2.setFileCategory(cursor.getInt(columnFileCategory));
        fileInfo2.setSrcPath(cursor.getString(columnSrcpath));
        fileInfo2.setVersion(cursor.getString(columnVersion));
        fileInfo2.setNameForSort(cursor.getString(columnNameForSort));
        fileInfo2.setStatus(cursor.getInt(columnFileStatus));
        fileInfo2.setDevice(cursor.getString(columnDevice));
        fileInfo2.setIsFile(cursor.getInt(columnIsDirectory) != 0);
        fileInfo2.setFromRecentlyDeleted(true);

        // The sort type comes from the file name through MimeTypeUtils, not from the stored
        // filetype column.
        fileInfo2.setFileTypeForSort(MimeTypeUtils.getTypeInfo(fileInfo2.getFileName(), true).getFileType());

        return fileInfo2;
    }

    /**
     * Reads only filePath and modifyTime and leaves every other field as a new FileInfo2 has it;
     * this is cheaper than readFileBean when only existence matters.
     */
    public final FileInfo2 readFilePathAndTime(Cursor cursor) {
        FileInfo2 fileInfo2 = new FileInfo2();
        int columnFilePath = cursor.getColumnIndex("filePath");
        int columnModifyTime = cursor.getColumnIndex("modifyTime");
        fileInfo2.setModifyTime(cursor.getString(columnModifyTime));
        fileInfo2.setFilePath(cursor.getString(columnFilePath));
        return fileInfo2;
    }

    /**
     * Scans every row with no selection or order and returns beans for rows whose files are
     * missing from disk. On a null resolver or a provider error, the list holds whatever was
     * collected so far, possibly nothing. The finally block closes the cursor in every case.
     */
    public ArrayList<FileInfo2> getRecycleFiles() {
        ArrayList<FileInfo2> fileInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver cr = mContext.getContentResolver();
            if (cr == null) {
                FilesLogger.logError("RecycleDBUtil", "getRecycleFiles ContentResolver is null");
            } else {
                cursor = cr.query(AppConfig.RECYCLE_URI, (String[])null, (String)null, (String[])null, (String)null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        FileInfo2 fileInfo2 = this.readFileBeanIfMissing(cursor);
                        if (fileInfo2 != null) {
                            fileInfos.add(fileInfo2);
                        }
                    } while (cursor.moveToNext());

                }
            }
        } catch (RuntimeException e) {
            FilesLogger.logError("RecycleDBUtil", "getRecycleFiles runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("RecycleDBUtil", "getRecycleFiles error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileInfos;
    }

    /**
     * A null cancel handle counts as not cancelled.
     */
    public final boolean isTaskCancelled(TaskCancel cancel) {
        if (cancel != null && cancel.isTaskCancelled()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns full beans for rows whose fileStatus equals status and whose files still exist, read
     * in pages of 10000. Cancelling before the first query, or while reading any row, yields an
     * empty list rather than a partial one. Errors are logged and end the read with the beans
     * gathered so far.
     */
    public ArrayList<FileInfo2> getRecentDeleteFiles(int status, TaskCancel taskCancel) {
        ArrayList<FileInfo2> fileInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver cr = mContext.getContentResolver();
            if (cr == null) {
                FilesLogger.logError("RecycleDBUtil", "recent delete getRecycleFiles ContentResolver is null");
            } else {
                if (isTaskCancelled(taskCancel)) {
                    FilesLogger.logInfo("RecycleDBUtil", "recent delete getRecycleFiles taskCancelled");
                    return fileInfos;
                }
                int queryLimitFiles = 10000;
                int currentLimit = 0;
                // status is an int, so concatenating it gives a plain numeric comparison such as
                // fileStatus = 3.
                String whereStatement = "fileStatus = " + status;
                // query page by page until a page comes back short
                while (true) {
                    int currentQueryCount = 0;
                    // Limit and offset are appended to the sort-order argument; for the second
                    // page this reads fileStatus asc limit 10000 offset 10000.
                    String sortName = "fileStatus asc limit " + queryLimitFiles + " offset " + currentLimit;
                    cursor = cr.query(AppConfig.RECYCLE_URI, (String[])null, whereStatement, (String[])null, sortName);
                    if (null != cursor) {
                        // The count is taken before readFileBean filters rows, so the offset
                        // advances by rows returned, not by beans kept.
                        currentQueryCount = cursor.getCount();
                    }
                    if (cursor != null && cursor.moveToFirst()) {
                        FilesLogger.logInfo("RecycleDBUtil", "recent delete query recycle file cursor count in local: " + cursor.getCount());
                        do {
                            if (isTaskCancelled(taskCancel)) {
                                FilesLogger.logInfo("RecycleDBUtil", "recent delete getRecycleFiles in while taskCancelled");
                                fileInfos.clear();
                                // The finally block closes the open cursor on this early return.
                                return fileInfos;
                            }
                            FileInfo2 fileInfo2 = this.readFileBean(cursor);
                            if (null != fileInfo2) {
                                fileInfos.add(fileInfo2);
                            }
                        } while (cursor.moveToNext());
                    }

                    if (null != cursor) {
                        cursor.close();
                        // Setting the variable to null after closing keeps the finally block from
                        // closing the same cursor twice.
                        cursor = null;
                    }
                    currentLimit += currentQueryCount;
                    FilesLogger.logInfo("RecycleDBUtil", "currentQueryCount: " + currentQueryCount);
                    // For example, 25000 matching rows give pages of 10000, 10000 and 5000, and
                    // the loop stops after the short page. Exactly 20000 rows need a third, empty
                    // query before the loop stops.
                    if (currentQueryCount < queryLimitFiles) {
                        break;
                    }
                }
            }
        } catch (RuntimeException e) {
            FilesLogger.logError("RecycleDBUtil", "recent delete getRecycleFiles runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("RecycleDBUtil", "recent delete getRecycleFiles error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return fileInfos;
    }

    /**
     * Counts rows with the given fileStatus whose filePath is non-empty and exists on disk,
     * querying only the filePath column. Unlike getRecentDeleteFiles, cancelling mid-scan returns
     * the partial count; cancelling before the query returns 0. Errors also return the count
     * reached so far.
     */
    public int getRecycleLocalFileCount(int status, TaskCancel taskCancel) {
        int totalCount = 0;
        Cursor cursor = null;
        try {
            ContentResolver cr = mContext.getContentResolver();
            if (cr == null) {
                FilesLogger.logError("RecycleDBUtil", "recent delete getRecycleLocalFileCount ContentResolver is null");
            } else {
                if (isTaskCancelled(taskCancel)) {
                    FilesLogger.logInfo("RecycleDBUtil", "recent delete getRecycleLocalFileCount taskCancelled");
                    return 0;
                }
                String whereStatement = "fileStatus = " + status;
                cursor = cr.query(AppConfig.RECYCLE_URI, new String[]{"filePath"}, whereStatement, (String[])null, (String)null);
                if (cursor != null && cursor.moveToFirst()) {
                    FilesLogger.logInfo("RecycleDBUtil", "recent delete getRecycleLocalFileCount cursor count: " + cursor.getCount());
                    do {
                        if (isTaskCancelled(taskCancel)) {
                            FilesLogger.logInfo("RecycleDBUtil", "recent delete getRecycleLocalFileCount in while taskCancelled");
                            return totalCount;
                        }
                        String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                        if (!TextUtils.isEmpty(filePath) && FileUtils.toFile(filePath).exists()) {
                            ++totalCount;
                        }
                    } while (cursor.moveToNext());

                }
            }
        } catch (RuntimeException e) {
            FilesLogger.logError("RecycleDBUtil", "recent delete getRecycleLocalFileCount runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("RecycleDBUtil", "recent delete getRecycleLocalFileCount error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return totalCount;
    }

    /**
     * Inserts one bean's content values; failures are logged and not reported to the caller.
     */
    public void insertRecycleFileInDB(FileInfo2 fileinfo) {
        try {
            ContentResolver cr = mContext.getContentResolver();
            if (cr == null) {
                FilesLogger.logError("RecycleDBUtil", "insertRecycleFileInDB ContentResolver is null");
                return;
            }
            cr.insert(AppConfig.RECYCLE_URI, fileinfo.toContentValues());
        } catch (RuntimeException e) {
            FilesLogger.logError("RecycleDBUtil", "insertRecycleFileInDB runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("RecycleDBUtil", "insertRecycleFileInDB error: " + e.toString());
        }
    }

    /**
     * Inserts every bean of every inner list one row at a time, not as a batch. A failed insert is
     * logged and the loop moves on, so true only means the resolver was available, not that every
     * row was stored. synchronized serialises concurrent callers on the same instance.
     */
    public synchronized boolean insertRecycleFileInfo(ArrayList<ArrayList<FileInfo2>> listArrayList) {
        ContentResolver cr = mContext.getContentResolver();
        if (cr == null) {
            FilesLogger.logError("RecycleDBUtil", "recent delete insertRecycleFileInfo ContentResolver is null");
            return false;
        }
        for(int i = 0; i < listArrayList.size(); i++) {
            ArrayList<FileInfo2> thumbnailInfoList = listArrayList.get(i);
            FilesLogger.logInfo("RecycleDBUtil", "recent delete subArrayList file size: " + thumbnailInfoList.size());
            for(int j = 0; j < thumbnailInfoList.size(); j++) {
                ContentValues thumbValues = thumbnailInfoList.get(j).toContentValues();
                try {
                    cr.insert(AppConfig.RECYCLE_URI, thumbValues);
                } catch (RuntimeException e) {
                    FilesLogger.logError("RecycleDBUtil", "recent delete insertRecycleFileInDB runtime error: " + e.toString());
                } catch (Exception e) {
                    FilesLogger.logError("RecycleDBUtil", "recent delete insertRecycleFileInDB error: " + e.toString());
                }
            }
        }
        return true;
    }
}
