/*
 * Records and updates file-upload rows through the app's content provider, and passes other writes
 * to the shared dao. Writes made through the ContentResolver here, and the calls that pass work to
 * dao, take one static lock, so they run one at a time across every instance. The read methods
 * (isInUploadList and queryUploadItem) and updateFileStatus do not take the lock. Callers reach a
 * shared instance through getInstance; the methods near the end only forward to the locked ones
 * under the names the upload list uses. Most methods log a failure and return a default rather
 * than throw.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class UploadDatabaseUtil {
    /**
     * Static, so every UploadDatabaseUtil, including ones made with the public constructor, waits
     * on this same lock; being reentrant, a thread holding it may call another locked method
     * without blocking itself.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    /**
     * Public, static and not final, so code outside this class can replace it; every instance then
     * uses the replacement.
     */
    public static UploadDbProcessor dao = new UploadDbProcessor();

    public UploadDatabaseUtil() {
    }

    public static UploadDatabaseUtil getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Columns are looked up by name, so the cursor must hold every one of them; queryUploadItem
     * passes a null projection so all columns are present. The cursor is only read at its current
     * row and is not moved or closed here.
     */
    public final FileUploadInfo fromCursor(Cursor cursor) {
        FileUploadInfo fileItem = FileUploadInfo.create();
        fileItem.id = cursor.getInt(cursor.getColumnIndex("_id"));
        fileItem.setLocalId(cursor.getInt(cursor.getColumnIndex("localId")));
        fileItem.setFileParent(cursor.getString(cursor.getColumnIndex("fileParent")));
        fileItem.setLocalParent(cursor.getInt(cursor.getColumnIndex("localParent")));
        fileItem.setParentName(cursor.getString(cursor.getColumnIndex("parentName")));
        fileItem.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
        fileItem.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
        fileItem.setFileType(cursor.getInt(cursor.getColumnIndex("fileType")));
        fileItem.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
        fileItem.setFileCategory(cursor.getInt(cursor.getColumnIndex("fileCategory")));
        fileItem.setUploadTime(cursor.getString(cursor.getColumnIndex("uploadTime")));
        fileItem.setUploadLength(cursor.getLong(cursor.getColumnIndex("uploadLength")));
        fileItem.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
        // setAuto receives true when the stored value is 0, and false for any other value.
        fileItem.setAuto(cursor.getInt(cursor.getColumnIndex("isAuto")) == 0);
        fileItem.setUploadMobile(cursor.getInt(cursor.getColumnIndex("uploadMobile")));

        return fileItem;
    }

    /**
     * The lock covers only the dao call; what that call writes is up to dao.
     */
    public void applyChange(CloudFileTask changelog) {
        lock.lock();
        try {
            dao.insertFileItem(changelog);
        } finally {
            lock.unlock();
        }
    }

    public void applyUpdate(CloudTaskItem updateItems) {
        lock.lock();
        try {
            dao.insertTaskItem(updateItems);
        } finally {
            lock.unlock();
        }
    }

    /**
     * A null argument returns before the lock is taken. The early returns inside the try still
     * reach the finally, so the lock is always released.
     */
    public void insertUploadItem(FileUploadInfo fileUploadInfo) {
        if (fileUploadInfo == null) {
            return;
        }

        lock.lock();
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                FilesLogger.logError("UploadDatabaseUtil", "insertUploadItem context is null");
                return;
            }

            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("UploadDatabaseUtil", "insertUploadItem ContentResolver is null");
                return;
            }

            // If insert returns null, the getPath call that follows throws a NullPointerException;
            // the catch below logs it and fileUploadInfo.id keeps its previous value.
            Uri rtnUri = resolver.insert(UploadItemColumns.CONTENT_URI, fileUploadInfo.toContentValues());
            // The new row id is the last path segment of the returned uri
            String path = rtnUri.getPath();
            // For a returned path ending in /42, lastIndexOf finds the final slash and idStr
            // becomes "42".
            String idStr = path.substring(path.lastIndexOf("/") + 1);
            fileUploadInfo.id = NumberParser.parseInt(idStr);
        } catch (Exception e) {
            FilesLogger.logError("UploadDatabaseUtil", "insertUploadItem error : " + e.toString());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Runs without the lock and has no catch, so an exception from query reaches the caller, while
     * the finally still closes the cursor.
     */
    public boolean isInUploadList(int localId) {
        Cursor cursor = null;
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                FilesLogger.logError("UploadDatabaseUtil", "isInUploadList context is null");
                return false;
            }

            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("UploadDatabaseUtil", "isInUploadList ContentResolver is null");
                return false;
            }

            String sel = "localId = ? ";
            String[] args = {String.valueOf(localId)};

            // The projection holds only _id, so column 0 in the cursor is that id.
            cursor = resolver.query(UploadItemColumns.CONTENT_URI,
                    new String[]{"_id"},
                    sel, args, null);

            // Only the first matching row is checked; a row whose _id is 0 or less counts as not
            // found.
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(0);
                if (id > 0) {
                    return true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public void batchUpdate(ContentValues values, int[] localIds) {
        lock.lock();
        try {
            dao.updateByLocalIds(values, localIds);
        } finally {
            lock.unlock();
        }
    }

    public void updateItem(FileUploadInfo uploadInfo) {
        lock.lock();
        try {
            dao.updateItem(uploadInfo);
        } finally {
            lock.unlock();
        }
    }

    public void updateWhere(ContentValues values, String[] uploadStatus) {
        lock.lock();
        try {
            dao.updateByUploadStatus(values, uploadStatus);
        } finally {
            lock.unlock();
        }
    }

    /**
     * The selection and its arguments go to the provider unchanged. A null selection matches all
     * rows. The result is never null and is empty on any early return or failure.
     */
    public ArrayList<FileUploadInfo> queryUploadItem(String sel, String[] arg) {
        ArrayList<FileUploadInfo> taskItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                FilesLogger.logError("UploadDatabaseUtil", "queryUploadItem context is null");
                return taskItems;
            }

            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("UploadDatabaseUtil", "queryUploadItem ContentResolver is null");
                return taskItems;
            }

            cursor = resolver.query(UploadItemColumns.CONTENT_URI,
                    null, sel, arg, null);

            // Rows are added one at a time, so an exception partway through still returns the
            // items read before it, after the catch logs it.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FileUploadInfo fileItem = fromCursor(cursor);
                    taskItems.add(fileItem);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            FilesLogger.logError("UploadDatabaseUtil", "queryUploadItem runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("UploadDatabaseUtil", "queryUploadItem error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return taskItems;
    }

    /**
     * A null file makes getFileId throw a NullPointerException, which the RuntimeException catch
     * logs before 0 is returned.
     */
    public int updateFileStatus(CloudFileInfo file) {
        int updateCount = 0;
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                FilesLogger.logError("UploadDatabaseUtil", "updateFileStatus context is null");
                return 0;
            }

            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("UploadDatabaseUtil", "updateFileStatus ContentResolver is null");
                return 0;
            }

            ContentValues values = new ContentValues();
            // This is the same status value that updateStatusForNoPath matches in its selection,
            // so rows written here may later be changed to 5 there.
            values.put("uploadStatus", Integer.valueOf(21014041));
            // TextUtils.isEmpty is true for both null and "", so only files without a file id are
            // updated. A file that has an id changes nothing and returns 0.
            if (TextUtils.isEmpty(file.getFileId())) {
                FilesLogger.logInfo("UploadDatabaseUtil", "getFileId is null,file name :" + file.getFileName());
                String sel = "localId = ? ";
                String[] args = {String.valueOf(file.getLocalId())};
                resolver.update(UploadItemColumns.CONTENT_URI, values, sel, args);

                // The count is 1 once update returns, whatever number of rows it matched.
                updateCount = 1;
            }
        } catch (RuntimeException e) {
            FilesLogger.logError("UploadDatabaseUtil", "updateFileStatus runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("UploadDatabaseUtil", "updateFileStatus error: " + e.toString());
        }

        return updateCount;
    }

    public void removeItem(FileUploadInfo uploadInfo) {
        lock.lock();
        try {
            dao.deleteItem(uploadInfo);
        } finally {
            lock.unlock();
        }
    }

    public void removeByLocalId(int localId) {
        lock.lock();
        try {
            dao.deleteByLocalId(localId);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Both deletes run under one hold of the lock, so no other locked write can run between them.
     */
    public void refreshLocalIds(ArrayList<Integer> localIDs) {
        lock.lock();
        try {
            dao.deleteUploadedItems();
            dao.deleteByLocalIds(localIDs);
        } finally {
            lock.unlock();
        }
    }

    public void clearAll() {
        lock.lock();
        try {
            dao.deleteAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * A localId of -1 returns before the lock is taken and nothing is written.
     */
    public void updateName(int localId, String name) {
        if (localId == -1) return;
        lock.lock();
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                FilesLogger.logError("UploadDatabaseUtil", "updateName context is null");
                return;
            }

            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("UploadDatabaseUtil", "updateName ContentResolver is null");
                return;
            }

            ContentValues values = new ContentValues();
            values.put("fileName", name);
            String sel = "localId = ? ";
            String[] arg = {String.valueOf(localId)};
            resolver.update(UploadItemColumns.CONTENT_URI, values, sel, arg);
        } catch (Exception e) {
            FilesLogger.logError("UploadDatabaseUtil", "updateName err :" + e.toString());
        } finally {
            lock.unlock();
        }
    }

    public void updateRootFileId(String oldParent, String newParent) {
        lock.lock();
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                FilesLogger.logError("UploadDatabaseUtil", "updateRootFileId context is null");
                return;
            }

            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("UploadDatabaseUtil", "updateRootFileId ContentResolver is null");
                return;
            }

            ContentValues values = new ContentValues();
            values.put("fileParent", newParent);
            String sel = "fileParent = ? ";
            String[] arg = {oldParent};
            // Every row whose fileParent equals oldParent is moved to newParent in a single
            // update.
            resolver.update(UploadItemColumns.CONTENT_URI, values, sel, arg);
        } catch (Exception e) {
            FilesLogger.logError("UploadDatabaseUtil", "updateRootFileId err :" + e.toString());
        } finally {
            lock.unlock();
        }
    }

    public void updateStatusForNoPath(int localId) {
        lock.lock();
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                FilesLogger.logError("UploadDatabaseUtil", "updateStatusForNoPath context is null");
                return;
            }

            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("UploadDatabaseUtil", "updateStatusForNoPath ContentResolver is null");
                return;
            }

            ContentValues values = new ContentValues();
            values.put("uploadStatus", Integer.valueOf(5));
            // The row changes only while its status is 21014041 or 0; a row with any other status
            // keeps it.
            String sel = "localId = ? and (uploadStatus = ? or uploadStatus = ?)";
            String[] arg = {String.valueOf(localId), String.valueOf(21014041), String.valueOf(0)};
            resolver.update(UploadItemColumns.CONTENT_URI, values, sel, arg);
        } catch (Exception e) {
            FilesLogger.logError("UploadDatabaseUtil", "updateStatusForNoPath err :" + e.toString());
        } finally {
            lock.unlock();
        }
    }

    // The names by which the upload list (UploadManager) calls the methods above.

    public void insertTask(FileUploadInfo item) {
        insertUploadItem(item);
    }

    public void updateTask(FileUploadInfo item) {
        updateItem(item);
    }

    public void updateValues(ContentValues values, String[] uploadStatus) {
        updateWhere(values, uploadStatus);
    }

    public void updateValuesByLocalIds(ContentValues values, int[] localIds) {
        batchUpdate(values, localIds);
    }

    public void deleteTask(FileUploadInfo item) {
        removeItem(item);
    }

    public void deleteByLocalId(int localId) {
        removeByLocalId(localId);
    }

    /**
     * Goes through refreshLocalIds, so dao.deleteUploadedItems runs first, before the rows with
     * the given local ids are deleted.
     */
    public void deleteByLocalIds(ArrayList<Integer> localIds) {
        refreshLocalIds(localIds);
    }

    /**
     * file.getLocalId() is read before any lock is taken, so a null file throws a
     * NullPointerException to the caller.
     */
    public void markNoPath(CloudFileInfo file) {
        updateStatusForNoPath(file.getLocalId());
    }

    // Holder for the lazily created singleton
    public static final class InstanceHolder {
        /**
         * The JVM initializes this holder class once, when get() first touches it, and class
         * initialization makes that step thread-safe without the lock.
         */
        public static final UploadDatabaseUtil instance = new UploadDatabaseUtil();

        public static UploadDatabaseUtil get() {
            return instance;
        }
    }
}
