/*
 * Loads media rows from a content provider into a list of MediaStoreFileBean supplied by the
 * caller, one page at a time. queryMediaFiles adds a paging clause to the sort order and passes
 * each page's cursor to buildMediaFileBeans. That method maps each row by column name, and the
 * getXOrZero and getStringOrNull helpers give defaults for absent columns. The same TaskCancel is
 * checked before each page and before each row, and a cancel empties the whole list, including
 * entries the caller put there before the call.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.hidisk.common.model.been.MediaStoreFileBean;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskCancel;

import java.util.LinkedList;

public class MediaFileBeanUtil {
    /**
     * Appends to list rather than replacing it. totalCount is the offset of the next page: after
     * two full pages of 10000 rows it is 20000, so the third query uses "limit 10000 offset
     * 20000".
     */
    public static void queryMediaFiles(ContentResolver contentResolver, Uri contentUri, String[] columns, String selection,
                                       String[] selectionArgs, String sortOrderSql, LinkedList<MediaStoreFileBean> list, TaskCancel taskCancel) {
        Cursor cursor = null;
        int totalCount = 0;
        try {
            // Query in pages of 10000 rows until a page comes back short
            do {
                if (isTaskCancelled(taskCancel)) {
                    FilesLogger.logError("BuildMediaFileBeanUtil", "task cancelled");
                    list.clear();
                    break;
                }
                String limitOrderBy = sortOrderSql + " limit 10000 offset " + totalCount;
                FilesLogger.logInfo("BuildMediaFileBeanUtil", "limitOrderBy: " + limitOrderBy);
                // A null cursor counts as an empty page, so the size check below ends the loop.
                cursor = contentResolver.query(contentUri, columns, selection, selectionArgs, limitOrderBy);
                int currentQueryCount = 0;
                if (cursor != null) {
                    currentQueryCount = cursor.getCount();
                    buildMediaFileBeans(cursor, list, taskCancel);
                }
                // Each page's cursor is closed as soon as it has been read, so only one cursor is
                // open at a time. The finally block still closes the last cursor if query or
                // buildMediaFileBeans throws before this line.
                closeCursor(cursor);
                totalCount += currentQueryCount;
                FilesLogger.logInfo("BuildMediaFileBeanUtil", "currentQueryCount: " + currentQueryCount);
                if (currentQueryCount < 10000) {
                    break;
                }
            } while (true);
        } catch (Exception e) {
            FilesLogger.logError("BuildMediaFileBeanUtil", "buildCategoryMediaFileBeans error: " + e.getMessage());
            // Rethrown so the caller's own error path runs instead of taking a partial list as whole.
            throw e;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Reads from the cursor's current position onward, so a freshly queried cursor yields every
     * row. Column indices are looked up once per cursor. A column missing from the projection gets
     * index -1, and the helpers then give 0 or null for that field instead of reading it.
     */
    public static void buildMediaFileBeans(Cursor cursor, LinkedList<MediaStoreFileBean> list, TaskCancel taskCancel) {
        if (cursor == null) {
            return;
        }
        MediaStoreFileBean bean;
        int dataIndex = cursor.getColumnIndex("_data");
        int bucketIdIndex = cursor.getColumnIndex("bucket_id");
        int bucketNameIndex = cursor.getColumnIndex("bucket_display_name");

        int idIndex = cursor.getColumnIndex("_id");
        int durationIndex = cursor.getColumnIndex("duration");
        int sizeIndex = cursor.getColumnIndex("_size");
        int dateModifiedIndex = cursor.getColumnIndex("date_modified");
        int mimeTypeIndex = cursor.getColumnIndex("mime_type");
        int displayNameIndex = cursor.getColumnIndex("_display_name");

        FilesLogger.logInfo("BuildMediaFileBeanUtil", "cursor start: " + list.size() + "cursor.getCount:" + cursor.getCount());
        while (cursor.moveToNext()) {
            // A cancel partway through a page clears the list and leaves the rest of the cursor
            // unread. queryMediaFiles then stops, either at its own cancel check or on a short
            // page.
            if (isTaskCancelled(taskCancel)) {
                FilesLogger.logError("BuildMediaFileBeanUtil", "task cancelled");
                list.clear();
                break;
            }
            bean = new MediaStoreFileBean();
            bean.setId(getIntOrZero(cursor, idIndex));
            bean.setBucketId(getStringOrNull(cursor, bucketIdIndex));
            bean.setData(getStringOrNull(cursor, dataIndex));
            bean.setBucketDisplayName(getStringOrNull(cursor, bucketNameIndex));
            bean.setDuration(getLongOrZero(cursor, durationIndex));
            bean.setSize(getLongOrZero(cursor, sizeIndex));
            bean.setDateModify(getLongOrZero(cursor, dateModifiedIndex));
            bean.setMimeType(getStringOrNull(cursor, mimeTypeIndex));
            bean.setDisplayName(getStringOrNull(cursor, displayNameIndex));
            list.add(bean);
        }
        FilesLogger.logInfo("BuildMediaFileBeanUtil", "cursor end");
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * A negative index means the column was not found, and the result is then 0.
     */
    public static int getIntOrZero(Cursor cursor, int idx) {
        return idx < 0 ? 0 : cursor.getInt(idx);
    }

    public static long getLongOrZero(Cursor cursor, int idx) {
        return idx < 0 ? 0 : cursor.getLong(idx);
    }

    public static String getStringOrNull(Cursor cursor, int idx) {
        return idx < 0 ? null : cursor.getString(idx);
    }

    /**
     * A null TaskCancel means the work is never treated as cancelled.
     */
    public static boolean isTaskCancelled(TaskCancel taskCancel) {
        return taskCancel != null && taskCancel.isTaskCancelled();
    }
}
