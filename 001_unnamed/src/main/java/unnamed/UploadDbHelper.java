/*
 * Reads and writes upload records through the app's ContentResolver at
 * UploadItemColumns.CONTENT_URI, and forwards cache and batch operations to a shared
 * MediaCategoryProvider. getInstance returns one instance, but the lock and provider are static,
 * so separately built helpers share them too. Every provider call, and every resolver insert or
 * update except updateFileStatus, runs while holding dbLock; the two queries do not lock. Each
 * resolver method first gets the context from AppContext2 and gives up with a log line if it or
 * its resolver is null.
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

public class UploadDbHelper {
    private static final String TAG = "UploadDatabaseUtil";

    /**
     * Written by updateFileStatus and one of the two statuses updateStatusForNoPath overwrites.
     */
    private static final int UPLOAD_ALL_SUCCESS_STATUS = 21014041;

    /**
     * The other status updateStatusForNoPath overwrites.
     */
    private static final int WAITING_STATUS = 0;

    /**
     * Static and reentrant, so every instance shares it and a thread that already holds it can
     * take it again.
     */
    public static final ReentrantLock dbLock = new ReentrantLock();

    /**
     * Created at class load and shared by every instance; this class only touches it under dbLock.
     */
    public static MediaCategoryProvider provider = new MediaCategoryProvider();

    // 通过类加载器机制创建一个线程安全的单例
    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialised on the first getInstance call; JVM class
         * initialisation creates it exactly once, even under concurrent calls.
         */
        public static final UploadDbHelper instance = new UploadDbHelper();

        public static UploadDbHelper get() {
            return instance;
        }
    }

    /**
     * 得到uploadDbHelper对象
     *
     * @return UploadDbHelper单例对象
     */
    public static UploadDbHelper getInstance() {
        return InstanceHolder.get();
    }

    public void addFileCacheItem(FileCacheItem item) {
        dbLock.lock();
        try {
            provider.addFileCacheItem(item);
        } finally {
            dbLock.unlock();
        }
    }

    public void addFolderCacheItem(FolderCacheItem item) {
        dbLock.lock();
        try {
            provider.addFolderCacheItem(item);
        } finally {
            dbLock.unlock();
        }
    }

    public void updateUploadItem(FileUploadInfo item) {
        dbLock.lock();
        try {
            provider.updateUploadItem(item);
        } finally {
            dbLock.unlock();
        }
    }

    /**
     * Public, so instances besides the singleton can be made; they still share dbLock and
     * provider.
     */
    public UploadDbHelper() {
    }

    /**
     * Returns every matching row in cursor order. Null context, resolver or cursor gives an empty
     * list, and an exception midway keeps the rows read so far; the cursor is closed in every
     * case.
     */
    public ArrayList<FileUploadInfo> queryUploadItems(String selection, String[] selectionArgs) {

        Cursor cursor = null;
        ArrayList<FileUploadInfo> itemList = new ArrayList<FileUploadInfo>();

        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                FilesLogger.e(TAG, "queryUploadItem context is null");
                return itemList;
            }

            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                FilesLogger.e(TAG, "queryUploadItem ContentResolver is null");
                return itemList;
            }

            // A null projection returns all columns, which cursorToUploadItem reads by name.
            cursor = contentResolver.query(UploadItemColumns.CONTENT_URI, null,
                selection, selectionArgs, null);
            if ((cursor != null) && cursor.moveToFirst()) {
                do {
                    itemList.add(cursorToUploadItem(cursor));
                } while (cursor.moveToNext());
            }

        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "queryUploadItem runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "queryUploadItem error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemList;
    }

    /**
     * Copies the current row without moving the cursor; the caller must already have it positioned
     * on a row.
     */
    public final FileUploadInfo cursorToUploadItem(Cursor cursor) {
        FileUploadInfo item = FileUploadInfo.create();
        item.id = cursor.getInt(cursor.getColumnIndex("_id"));
        item.setLocalId(cursor.getInt(cursor.getColumnIndex("localId")));
        item.setFileParent(cursor.getString(cursor.getColumnIndex("fileParent")));
        item.setLocalParent(
            cursor.getInt(cursor.getColumnIndex("localParent")));
        item.setParentName(
            cursor.getString(cursor.getColumnIndex("parentName")));
        item.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
        item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
        item.setFileType(cursor.getInt(cursor.getColumnIndex("fileType")));
        item.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
        item.setFileCategory(
            cursor.getInt(cursor.getColumnIndex("fileCategory")));
        item.setUploadTime(cursor.getString(cursor.getColumnIndex("uploadTime")));
        item.setUploadLength(cursor
            .getLong(cursor.getColumnIndex("uploadLength")));
        item.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
        // isAuto is inverted: 0 sets manual to true, any other value such as 1 sets it to false.
        item.setManual(cursor.getInt(cursor.getColumnIndex("isAuto")) == 0);
        item.setUploadMobile(cursor.getInt(cursor.getColumnIndex("uploadMobile")));
        return item;
    }

    /**
     * Writes only when the file has no cloud id: rows with its localId get
     * UPLOAD_ALL_SUCCESS_STATUS. With a cloud id, a null context or resolver, or an exception, it
     * returns 0.
     */
    public int updateFileStatus(CloudFileInfo cloudFileInfo) {
        ContentResolver contentResolver;
        int result = 0;
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                FilesLogger.e(TAG, "updateFileStatus context is null");
                return result;
            }
            contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                FilesLogger.e(TAG, "updateFileStatus ContentResolver is null");
                return result;
            }
            ContentValues values = new ContentValues();
            values.put("uploadStatus", UPLOAD_ALL_SUCCESS_STATUS);
            // 文件ID为空时，强制按本地ID更新上传状态
            if (TextUtils.isEmpty(cloudFileInfo.getFileId())) {
                FilesLogger.i(TAG, "getFileId is null,file name :" + cloudFileInfo.getFileName());
                String whereClause = "localId = ? ";
                String[] selectionArgs = new String[]{String.valueOf(cloudFileInfo.getLocalId())};
                contentResolver.update(UploadItemColumns.CONTENT_URI, values, whereClause, selectionArgs);
                // 1 means the update was issued, not how many rows changed.
                result = 1;
            }
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "updateFileStatus runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "updateFileStatus error: " + e.toString());
        }
        return result;
    }

    /**
     * 将item对应的文件插入数据库
     *
     * @param item 需要插入的文件对象属性item
     */
    public void insertUploadItem(FileUploadInfo item) {
        // Null is rejected before locking, so no unlock is needed on this path.
        if (null == item) {
            return;
        }

        dbLock.lock();
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                FilesLogger.e(TAG, "insertUploadItem context is null");
                return;
            }

            ContentResolver cr = context.getContentResolver();
            if (cr == null) {
                FilesLogger.e(TAG, "insertUploadItem ContentResolver is null");
                return;
            }

            // toContentValues supplies the columns, and the id of the new row comes back inside
            // the returned Uri.
            ContentValues values = item.toContentValues();

            Uri resultUri = null;
            resultUri = cr.insert(UploadItemColumns.CONTENT_URI, values);
            // Takes the text after the last '/' of the Uri path as the new id; for example, a path
            // ending in /42 passes "42" to NumberParser.parseInt. A null Uri throws here, is
            // caught below and leaves item.id unchanged.
            item.id = NumberParser.parseInt((resultUri.getPath()
                .substring(resultUri.getPath().lastIndexOf("/") + 1)));

        } catch (Exception e) {
            FilesLogger.e(TAG, "insertUploadItem error : " + e.toString());
        } finally {
            dbLock.unlock();
        }
    }

    /**
     * 查询本地ID对应的文件是否在上传列表中
     *
     * @param id 本地ID
     * @return 在上传列表中时返回true
     */
    public boolean isInUploadList(int id) {
        // True when a row with this localId exists and the first row's _id is positive. Exceptions
        // are not caught here and reach the caller, though the cursor is still closed.
        boolean result = false;
        Cursor cursor = null;
        try {
            Context ctx = AppContext2.getContext();
            if (null == ctx) {
                FilesLogger.e(TAG, "isInUploadList context is null");
                return result;
            }
            ContentResolver cr = ctx.getContentResolver();
            if (null == cr) {
                FilesLogger.e(TAG, "isInUploadList ContentResolver is null");
                return result;
            }
            StringBuilder where = new StringBuilder();
            ArrayList<String> selectArgs = new ArrayList<>();
            where.append("localId").append(" = ? ");
            selectArgs.add(String.valueOf(id));
            cursor = cr.query(UploadItemColumns.CONTENT_URI,
                    new String[]{"_id"}, where.toString(),
                    selectArgs.toArray(new String[selectArgs.size()]), null);
            if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0) {
                result = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public void removeUploadItem(int id) {
        dbLock.lock();
        try {
            provider.removeUploadItem(id);
        } finally {
            dbLock.unlock();
        }
    }

    public void addUploadItem(FileUploadInfo item) {
        dbLock.lock();
        try {
            provider.addUploadItem(item);
        } finally {
            dbLock.unlock();
        }
    }

    /**
     * Reset and re-add happen within one lock hold, so no other dbLock holder sees the provider
     * between the two calls.
     */
    public void resetWithIds(ArrayList<Integer> ids) {
        dbLock.lock();
        try {
            provider.reset();
            provider.addIds(ids);
        } finally {
            dbLock.unlock();
        }
    }

    public void updateByIds(ContentValues values, int[] ids) {
        dbLock.lock();
        try {
            provider.updateByIds(values, ids);
        } finally {
            dbLock.unlock();
        }
    }

    public void updateByArgs(ContentValues values, String[] args) {
        dbLock.lock();
        try {
            provider.updateByArgs(values, args);
        } finally {
            dbLock.unlock();
        }
    }

    public void clearProvider() {
        dbLock.lock();
        try {
            provider.clear();
        } finally {
            dbLock.unlock();
        }
    }

    /**
     * 更新上传记录的文件名
     *
     * @param localId 本地ID
     * @param value 新文件名
     */
    public void updateName(int localId, String value) {
        // -1 returns at once, before locking, and touches no row.
        if (localId == -1) {
            return;
        }
        dbLock.lock();
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                FilesLogger.e(TAG, "updateName context is null");
                return;
            }
            ContentResolver contentResolver = context.getContentResolver();
            if (null == contentResolver) {
                FilesLogger.e(TAG, "updateName ContentResolver is null");
                return;
            }

            // Only fileName changes, for every row with this localId.
            ContentValues values = new ContentValues();
            values.put("fileName", value);
            String whereClause = "localId = ? ";
            String[] selectionArgs = new String[]{String.valueOf(localId)};
            contentResolver.update(UploadItemColumns.CONTENT_URI, values, whereClause,
                selectionArgs);
        } catch (Exception e) {
            FilesLogger.e(TAG, "updateName err :" + e.toString());
        } finally {
            dbLock.unlock();
        }
    }

    /**
     * 将上传记录中的父目录id由旧值更新为新值
     *
     * @param localParentId 原父目录id
     * @param fileParentId  新父目录id
     */
    public void updateRootFileId(String localParentId, String fileParentId) {
        // Rows are matched on their fileParent column against localParentId, and that same column
        // is rewritten to fileParentId; the localParent column is left alone.
        dbLock.lock();
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                FilesLogger.e(TAG, "updateRootFileId context is null");
                return;
            }
            ContentResolver contentResolver = context.getContentResolver();
            if (null == contentResolver) {
                FilesLogger.e(TAG, "updateRootFileId ContentResolver is null");
                return;
            }

            ContentValues values = new ContentValues();
            values.put("fileParent", fileParentId);
            String whereClause = "fileParent = ? ";
            String[] selectionArgs = new String[]{localParentId};
            contentResolver.update(UploadItemColumns.CONTENT_URI, values, whereClause, selectionArgs);
        } catch (Exception e) {
            FilesLogger.e(TAG, "updateRootFileId err :" + e.toString());
        } finally {
            dbLock.unlock();
        }
    }

    /**
     * 当手机上因为文件不存在,修改状态
     *
     * @param localId 本地ID
     */
    public void updateStatusForNoPath(int localId) {
        // Sets uploadStatus to 5 only for this localId's rows currently in
        // UPLOAD_ALL_SUCCESS_STATUS or WAITING_STATUS; for example, a row at 0 becomes 5, while a
        // row in any other status keeps it.
        dbLock.lock();
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                FilesLogger.e(TAG, "updateStatusForNoPath context is null");
                return;
            }
            ContentResolver cr = context.getContentResolver();
            if (cr == null) {
                FilesLogger.e(TAG, "updateStatusForNoPath ContentResolver is null");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("uploadStatus", 5);
            String where = "localId = ? and (uploadStatus = ? or uploadStatus = ?)";
            String[] selectionArgs = new String[]{String.valueOf(localId),
                String.valueOf(UPLOAD_ALL_SUCCESS_STATUS), String.valueOf(WAITING_STATUS)};
            cr.update(UploadItemColumns.CONTENT_URI, values, where, selectionArgs);
        } catch (Exception e) {
            FilesLogger.e(TAG, "updateStatusForNoPath err :" + e.toString());
        } finally {
            dbLock.unlock();
        }
    }
}
