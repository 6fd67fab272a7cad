/*
 * Maintains a cache table that records files by name, path and upload time. Inserts and deletes go
 * through the content resolver at AppConfig.sambaCacheUri, while purgeExpiredFiles opens the
 * database directly, walks its rows newest first, deletes files that ExpiryChecker reports as
 * expired, and removes the rows for those files and for files no longer on disk. The close helpers
 * log failures instead of throwing, so cleanup in a finally block does not replace the method's
 * result with an exception.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hidisk.common.model.db.DatabaseOpenHelper;

import java.io.File;

public class SambaCacheDb {
    /**
     * Records the file's name, its path and the current time as the upload time; returns true only
     * when the resolver returns a row URI, and false when it returns null or when any exception
     * occurs, which is logged.
     */
    public static boolean insertFile(File file) {
        boolean flag;
        try {
            Context context = AppManager.getInstance().getContext();
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("samba_file_name", file.getName());
            values.put("samba_file_path", file.getPath());
            values.put("samba_file_upload_time", now);
            if (context.getContentResolver().insert(AppConfig.sambaCacheUri, values) != null) {
                flag = true;
            }else{
                flag = false;
            }
        } catch (Exception exception) {
            FilesLogger.logError("SambaCacheFileDbManager", "addSambaCacheFile error: " + exception.getMessage());
            flag = false;
        }

        return flag;
    }

    /**
     * Closes a cursor that may be null and logs any failure using the caller's two prefixes, one
     * for runtime exceptions and one for other exceptions.
     */
    public static void closeCursor(Cursor cursor, String runtimePrefix, String exceptionPrefix) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (RuntimeException e) {
                FilesLogger.logError("SambaCacheFileDbManager", runtimePrefix + e.toString());
            } catch (Exception e) {
                FilesLogger.logError("SambaCacheFileDbManager", exceptionPrefix + e.toString());
            }
        }

    }

    public static void closeDatabase(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.close();
            } catch (Exception exception) {
                FilesLogger.logError("SambaCacheFileDbManager", "querySambaCacheFiles finally db Exception " + exception.toString());
            }
        }
    }

    public static void closeDbHelper(DatabaseOpenHelper databaseOpenHelper) {
        if (databaseOpenHelper != null) {
            try {
                databaseOpenHelper.close();
            } catch (RuntimeException runtimeException) {
                FilesLogger.logError("SambaCacheFileDbManager", "closeDbHelper RuntimeException: " + runtimeException.toString());
            } catch (Exception exception) {
                FilesLogger.logError("SambaCacheFileDbManager", "closeDbHelper Exception " + exception.toString());
            }
        }
    }

    /**
     * Deletes every row whose stored path matches ignoring letter case (COLLATE NOCASE), so "/a/B"
     * also removes a row for "/a/b". Returns true only if at least one row was removed, and false
     * for a null path or a failed delete, which leaves the count at 0.
     */
    public static boolean deleteByPath(String path) {
        boolean result = false;
        if (path != null) {
            ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
            int deleteCount = 0;

            try {
                deleteCount = contentResolver.delete(AppConfig.sambaCacheUri, "samba_file_path = ? COLLATE NOCASE",
                        new String[] { path });
            } catch (Exception e) {
                FilesLogger.logError("SambaCacheFileDbManager", "Exception in deleteSambaCacheFile: " + e.toString());
            }

            FilesLogger.logInfo("SambaCacheFileDbManager", "deleteSambaCacheFile,result:" + deleteCount);
            if (deleteCount > 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Removes cache entries whose files are missing or expired.
     * True when the scan finished without an exception.
     */
    public static boolean purgeExpiredFiles() {
        Context context;
        DatabaseOpenHelper sambaHelper = null;
        SQLiteDatabase cacheDb = null;
        Cursor entryCursor = null;
        boolean processed = false;

        try {
            context = AppManager.getInstance().getContext();
            sambaHelper = new DatabaseOpenHelper(context);
            cacheDb = sambaHelper.getReadableDatabase();
            // Rows come newest upload first, with ties broken by the higher _id; each row is
            // handled on its own, so the order changes only the sequence of deletions and not
            // which rows are purged.
            String query = "SELECT  *  FROM ".concat("tab_samba").concat(" ")
                    + ("ORDER BY samba_file_upload_time DESC , _id DESC");

            entryCursor = cacheDb.rawQuery(query, null);
            if (entryCursor != null) {
                // The column indexes are looked up once before the loop and reused for every row.
                int pathIdx = entryCursor.getColumnIndex("samba_file_path");
                int timeIdx = entryCursor.getColumnIndex("samba_file_upload_time");
                while (entryCursor.moveToNext()) {
                    String storedPath = entryCursor.getString(pathIdx);
                    long uploadTime = entryCursor.getLong(timeIdx);
                    File cachedFile = new File(storedPath);
                    // A file still on disk is removed together with its row only when it is
                    // expired; a row whose file is already gone is removed regardless of age.
                    if (cachedFile.exists()) {
                        if (ExpiryChecker.isExpired(uploadTime)) {
                            FileDeleteHelper.deleteFile(cachedFile);
                            deleteByPath(storedPath);
                        }
                    } else {
                        deleteByPath(storedPath);
                    }
                }
            }
            // Reached even when the cursor is null, so true means the scan raised no exception,
            // not that any rows were found.
            processed = true;
        } catch (RuntimeException e) {
            FilesLogger.logError("SambaCacheFileDbManager",
                    "queryAndDeleteSambaCacheFiles RuntimeException: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("SambaCacheFileDbManager",
                    "queryAndDeleteSambaCacheFiles" + e.toString());
        } finally {
            // The closing order is cursor, helper, then database; each close is guarded on its
            // own, so a failure in one does not skip the others.
            closeCursor(entryCursor, "queryAndDeleteSambaCacheFiles finally cursor RuntimeException",
                    "queryAndDeleteSambaCacheFiles finally cursor");
            closeDbHelper(sambaHelper);
            closeDatabase(cacheDb);
        }
        return processed;
    }
}
