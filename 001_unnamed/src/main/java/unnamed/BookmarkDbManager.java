/*
 * Reads and writes bookmark rows (name, path and a file-or-not flag) in the tab_bookmark store.
 * Inserts, updates and deletes go through the app context's ContentResolver at
 * AppConfig.BOOKMARK_URI. queryBookmarks instead opens the database directly through
 * DatabaseOpenHelper and builds BookMark objects carrying storage-volume info. The close helpers
 * release cursor, helper and database in that order in its finally block. The update and delete
 * methods catch and log exceptions, and report success only when at least one row was affected.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.db.DatabaseOpenHelper;

import java.io.File;
import java.util.ArrayList;

public class BookmarkDbManager
{
    /**
     * Stores file_type 0 for a regular file and 1 for anything else; success means the resolver
     * returned a row Uri. Unlike the other writers there is no try/catch, so resolver exceptions
     * reach the caller.
     */
    public static boolean addBookmark(BookMark bookMark)
    {
        boolean isSuccess;
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_name", bookMark.getName());
        contentValues.put("file_path", bookMark.getPath());
        contentValues.put("file_type", bookMark.isFile() ? 0 : 1);
        isSuccess = resolver.insert(AppConfig.BOOKMARK_URI, contentValues) != null;
        return isSuccess;
    }

    public static boolean deleteBookmarksUnder(String path)
    {
        boolean isSuccess = false;
        if (path == null)
        {
            return isSuccess;
        }
        int result = 0;
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        try
        {
            // Removes every bookmark strictly below path, ignoring case. Backslash is escaped
            // first so the escapes added for % and _ are not doubled: "/sd/a_b" becomes the
            // pattern /sd/a\_b/%, which matches "/sd/a_b/x" but neither "/sd/aXb/x" nor "/sd/a_b"
            // itself.
            result = resolver.delete(AppConfig.BOOKMARK_URI, "file_path LIKE ? COLLATE NOCASE ESCAPE '\\'",
                    new String[]{new StringBuilder(path.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"))
                            .append(File.separator).append('%').toString()});
        }
        catch (Exception e)
        {
            FilesLogger.e("BookMarkDbManager", "Exception in deleteBookmark: " + e.toString());
        }
        FilesLogger.d("BookMarkDbManager", "deleteBookmark,result:" + result);
        // Any exception leaves result at 0, so a failure and a pattern with no matches both return
        // false.
        isSuccess = result <= 0 ? false : true;
        return isSuccess;
    }

    /**
     * Repoints the bookmark whose stored path equals path (case-insensitively) at file, rewriting
     * its name, path and type from the File; returns true only if at least one row changed.
     */
    public static boolean updateBookmark(String path, File file)
    {
        boolean isSuccess = false;
        if (TextUtils.isEmpty(path) || file == null)
        {
            return isSuccess;
        }
        int result = 0;
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();

        ContentValues contentValues = new ContentValues();
        contentValues.put("file_name", file.getName());
        contentValues.put("file_path", file.getPath());
        contentValues.put("file_type", file.isFile() ? 0 : 1);
        try
        {
            result = resolver.update(AppConfig.BOOKMARK_URI, contentValues, "file_path = ? COLLATE NOCASE", new String[]{path});
        }
        catch (Exception e)
        {
            FilesLogger.e("BookMarkDbManager", "Exception in updateBookmark: " + e.toString());
        }
        FilesLogger.d("BookMarkDbManager", "updateBookmark result: " + result);
        isSuccess = result <= 0 ? false : true;
        return isSuccess;
    }

    /**
     * Deletes only rows whose path equals path ignoring case; descendants are left to
     * deleteBookmarksUnder.
     */
    public static boolean deleteBookmark(String path)
    {
        boolean isSuccess = false;
        if (path == null)
        {
            return isSuccess;
        }
        int result = 0;
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        try
        {
            result = resolver.delete(AppConfig.BOOKMARK_URI, "file_path = ? COLLATE NOCASE", new String[]{path});
        }
        catch (Exception e)
        {
            FilesLogger.e("BookMarkDbManager", "Exception in deleteBookmark: " + e.toString());
        }
        FilesLogger.d("BookMarkDbManager", "deleteBookmark,result:" + result);
        isSuccess = result <= 0 ? false : true;
        return isSuccess;
    }

    /**
     * Returns all bookmarks, or null if the query failed before any row was read.
     * Rows read before a failure are still returned.
     */
    public static ArrayList<BookMark> queryBookmarks()
    {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        DatabaseOpenHelper dbHelper = null;
        ArrayList<BookMark> res = null;
        try
        {
            // Storage manager, volumes and user storage path are fetched once and shared by every
            // row's initStorageInfo call.
            StorageManager mStorageManager = PathManager.getInstance().getStorageManager();
            StorageVolume[] volumes = PathManager.getInstance().getStorageVolumes(mStorageManager);
            String mSecondaryStoragePath = PathManager.getInstance().getUserStoragePath();
            dbHelper = new DatabaseOpenHelper(AppManager.getInstance().getContext());
            db = dbHelper.getReadableDatabase();
            // file_type DESC puts non-file entries (type 1) before files, and within each group
            // rows with a higher _id come first.
            cursor = db.rawQuery("SELECT  *  FROM tab_bookmark ORDER BY file_type DESC , _id DESC", null);
            if (cursor != null)
            {
                // The list is created only once a cursor exists, so a failure before this point
                // returns null.
                res = new ArrayList<BookMark>();
                int idIndex = cursor.getColumnIndex("_id");
                int nameIndex = cursor.getColumnIndex("file_name");
                int pathIndex = cursor.getColumnIndex("file_path");
                int typeIndex = cursor.getColumnIndex("file_type");
                while (cursor.moveToNext())
                {
                    int id = cursor.getInt(idIndex);
                    String title = cursor.getString(nameIndex);
                    String path = cursor.getString(pathIndex);
                    int type = cursor.getInt(typeIndex);
                    BookMark bookMark = new BookMark(title, path, type);
                    bookMark.initStorageInfo(path, mStorageManager, volumes, mSecondaryStoragePath);
                    bookMark.setId(id);

                    res.add(bookMark);
                }
            }
        }
        catch (RuntimeException e)
        {
            FilesLogger.e("BookMarkDbManager", "queryBookmarks RuntimeException: " + e.toString());
        }
        catch (Exception e)
        {
            FilesLogger.e("BookMarkDbManager", "queryBookmarks" + e.toString());
        }
        finally
        {
            // Closes the cursor before the helper and database; each close logs its own failure,
            // so the later ones still run.
            closeCursor(cursor, "queryBookmarks finally cursor RuntimeException", "queryBookmarks finally cursor");
            closeDbHelper(dbHelper);
            closeDatabase(db);
        }
        return res;
    }

    /**
     * Closes a database opened by queryBookmarks, logging rather than throwing; null is ignored.
     */
    public static void closeDatabase(SQLiteDatabase database)
    {
        if (database != null)
        {
            try
            {
                database.close();
            }
            catch (Exception e)
            {
                FilesLogger.e("BookMarkDbManager", "queryBookmarks finally db Exception " + e.toString());
            }
        }
    }

    public static void closeDbHelper(DatabaseOpenHelper helper)
    {
        if ( helper != null )
        {
            try
            {
                helper.close();
            }
            catch (RuntimeException e)
            {
                FilesLogger.e("BookMarkDbManager", "closeDbHelper RuntimeException: " + e.toString());
            }
            catch (Exception e)
            {
                FilesLogger.e("BookMarkDbManager", "closeDbHelper Exception " + e.toString());
            }
        }
    }

    /**
     * Closes cursor if non-null, logging a RuntimeException with runtimeMsg and any other
     * exception with exceptionMsg as the prefix.
     */
    public static void closeCursor(Cursor cursor, String runtimeMsg, String exceptionMsg)
    {
        if (cursor != null)
        {
            try
            {
                cursor.close();
            }
            catch (RuntimeException e)
            {
                FilesLogger.e("BookMarkDbManager", runtimeMsg + e.toString());
            }
            catch (Exception e)
            {
                FilesLogger.e("BookMarkDbManager", exceptionMsg + e.toString());
            }
        }
    }

}
