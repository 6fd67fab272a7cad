/*
 * run drives the work. scanSafeBoxDirs walks the safe box directory of each external storage path.
 * For every visible box folder, it stores that box's database path in the dbPath field and then
 * hands the box's file folder to renameSafeBoxFiles. renameSafeBoxFiles renames files on disk,
 * then calls updateDatabase, which opens the database through openDatabase and rewrites the stored
 * paths. The fields carry state between these steps: safeBoxTitle and dbPath must be set before
 * renaming, the two counters add up across all boxes, and isUpdateFailed, once set, stays set for
 * the rest of the run.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.huawei.hidisk.common.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Prefixes safe box file names with the tag title, rewrites their stored paths in each box's
 * database, then refreshes the box and clears the "is_need" preference. A box whose database
 * cannot be updated gets its old names back and leaves the preference set.
 */
public class SafeBoxFileRenameThread extends Thread {
    private static final String TAG = "UpdateSafeBoxFileInfoThread";
    /**
     * Holds the database path of the box being processed. scanSafeBoxDirs overwrites it for each
     * box and renameSafeBoxFiles reads it, so a rename must follow the assignment made for the
     * same box.
     */
    public String dbPath = "";
    /**
     * Taken when the class is initialized; run skips all work when it is null.
     */
    public static Context appContext = AppContext2.getContext().getApplicationContext();
    /**
     * Both counters are totals across every box handled by this instance; run uses them to decide
     * whether the box state needs refreshing.
     */
    public int tpUpdateCount = 0;
    public int dpUpdateCount = 0;
    /**
     * Once any box sets this flag it stays true for the instance, so later successful boxes do not
     * undo it.
     */
    public boolean isUpdateFailed = false;
    /**
     * Prefix put in front of every renamed name. It must be loaded before renameSafeBoxFiles runs,
     * since string concatenation would turn a null value into the text "null".
     */
    public String safeBoxTitle ;
    /**
     * Synchronized on the thread object, so two calls on the same instance cannot interleave their
     * writes to dbPath.
     */
    public final synchronized void scanSafeBoxDirs()
            throws SQLiteException, SQLException, Exception {
        safeBoxTitle = appContext.getResources().getString(R.string.safeboxfile_tagtitle);
        List<String> storagePath = PathManager.getInstance()
                .getExternalStoragePaths();
        File baseFolder;
        // Storage paths without a safe box directory are skipped; within one, each box is a
        // subdirectory whose name starts with neither "." nor "_".
        for (String path : storagePath) {
            baseFolder = FileUtils.newFile(BoxFileHelper.getSafeBoxDir(path));
            if (!baseFolder.exists()) {
                continue;
            }
            File[] files = baseFolder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        if (!file.getName().startsWith(".")
                                && !file.getName().startsWith("_")) {
                            // The box's files live in its "file" subfolder, with msb.db beside it.
                            // dbPath is set even when the file folder is missing, in which case
                            // nothing is renamed for that box.
                            File curFolder = FileUtils.newFile(
                                    file.getAbsoluteFile() + "/file/");
                            dbPath = file.getAbsoluteFile() + "/msb.db";
                            if (curFolder.exists()) {
                                File[] boxFiles = curFolder.listFiles();
                                renameSafeBoxFiles(boxFiles, path);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the path that PathManager.getVolumeId returns for dbpath, read-write and without
     * localized collators. Returns null for a null path, a path that is not an existing file, or
     * any open failure; failures are reported and logged first.
     */
    public final SQLiteDatabase openDatabase(String dbpath) {
        SQLiteDatabase mDatabase = null;
        if (dbpath == null) {
            return null;
        }
        String volumeId = PathManager.getInstance().getVolumeId(dbpath);
        File fileDb = FileUtils.newFile(volumeId);
        if (fileDb.exists() && fileDb.isFile()) {
            try {
                mDatabase = SQLiteDatabase.openDatabase(volumeId,
                        null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (SQLiteException e) {
                AnalyticsReportUtil.reportSafeBox("openRWDB SQLiteException: "+e.toString());
                FilesLogger.logError(TAG, "openRWDB SQLiteException: " + e.toString());
            } catch (SQLException e) {
                AnalyticsReportUtil.reportSafeBox("openRWDB SQLException: "+e.toString());
                FilesLogger.logError(TAG, "openRWDB SQLException");
            } catch (Exception e) {
                FilesLogger.logError(TAG, "Exception: " + e.toString());
                AnalyticsReportUtil.reportSafeBox("openRWDB Exception: "+e.toString());
            }
        }
        return mDatabase;
    }

    /**
     * Renames two kinds of entries. Names with no underscore are one kind; their old and new paths
     * go into dp and dpupdate with the volume path text removed. Names ending in "_tmb" with
     * exactly one underscore are the other; their paths go into tp and tpupdate in full. Examples:
     * "abc" and "abc_tmb" are renamed, while "abc_def" and "a_b_tmb" are not. Only renames that
     * succeed are recorded, so the lists stay paired by index.
     */
    public final void renameSafeBoxFiles(File[] files, String volumePath) {
        if(files == null || files.length <= 0){
            return;
        }
        File file = null;
        String oldPath;
        String newPath;
        ArrayList<String> dp = new ArrayList<String>();
        ArrayList<String> dpupdate = new ArrayList<String>();
        ArrayList<String> tp = new ArrayList<String>();
        ArrayList<String> tpupdate = new ArrayList<String>();
        for (File safeBoxFile : files) {
            file = safeBoxFile;
            if (file.getName().startsWith(".")) {
                continue;
            }
            oldPath = PathUtils.getFilePath(file);
            // Splits at "/file/": "/v/box/file/abc" gives "/v/box" and "abc", while a path without
            // that segment yields one part and is skipped below.
            String[] filePath = oldPath.split("\\/file/");
            if (oldPath.length()<=0){
                continue;
            }
            if (filePath.length<=1){
                continue;
            }
            // "a_b_tmb" splits into three parts and is skipped, while "a_tmb" splits into two and
            // goes on to the thumbnail branch.
            if (filePath[1].split("\\_").length > 2) {
                if (filePath[1].endsWith("_tmb")) {
                    continue;
                }
            }
            // The title goes right before the name, so "/v/box/file/abc" becomes "/v/box/file/" +
            // title + "abc".
            newPath = filePath[0] + "/file/"+safeBoxTitle + filePath[1];
            if (!filePath[1].contains("_")) {
                boolean isSuccess = file.renameTo(FileUtils.newFile(newPath));
                if (isSuccess) {
                    // The dp column is matched with the volume path removed, while the tp column
                    // below is matched with the full path.
                    dp.add(oldPath.replace(volumePath, ""));
                    dpupdate.add(newPath.replace(volumePath, ""));
                }
            } else {
                // A name that contains an underscore but does not end in "_tmb" is left as it is.
                boolean isTmb = filePath[1].endsWith("_tmb");
                if (isTmb) {
                    boolean isSuccess = file.renameTo(FileUtils.newFile(newPath));
                    if (isSuccess) {
                        tp.add(oldPath);
                        tpupdate.add(newPath);
                    }
                }
            }
        }
        // The database is left untouched when nothing was renamed. When it cannot be updated, the
        // files take their old names back, so they still match the stored paths.
        if ((tpupdate.size() > 0 || dpupdate.size() > 0)
                && !updateDatabase(dbPath, tp, tpupdate, dp, dpupdate)) {
            isUpdateFailed = true;
            // Full paths are rebuilt by putting volumePath back in front of the relative entries,
            // with old and new names paired by index.
            for (int i = 0; i < dp.size(); i++) {
                FileUtils.newFile(volumePath + dpupdate.get(i)).renameTo(FileUtils.newFile(volumePath + dp.get(i)));
            }
            for (int i = 0; i < tp.size(); i++) {
                FileUtils.newFile(tpupdate.get(i)).renameTo(FileUtils.newFile(tp.get(i)));
            }
        }
    }

    /**
     * All updates run in one transaction, with old and new paths paired by index. The counters
     * count statements, not matched rows. Returns true once the transaction is committed.
     */
    public final boolean updateDatabase(
            String dbPath,
            ArrayList<String> tp,
            ArrayList<String> tpupdate,
            ArrayList<String> dp,
            ArrayList<String> dpupdate) {
        SQLiteDatabase database = null;
        int temp = 0;
        try {
            database = openDatabase(dbPath);
            // A null database falls through to return false, so the caller puts the old names
            // back.
            if (database != null) {
                // An exception before setTransactionSuccessful leaves the transaction unmarked, so
                // the endTransaction in the finally block rolls back every update made so far.
                database.beginTransaction();

                for (int i = 0; i < dp.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("dp", dpupdate.get(i));
                    // Each row is matched by its old path. temp holds the number of matched rows
                    // and is only logged.
                    temp = database.update("ff", values, "dp=?",
                            new String[]{dp.get(i)});
                    dpUpdateCount++;
                    FilesLogger.logError(TAG, "db temp=" + temp);
                }
                for (int i = 0; i < tp.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("tp", tpupdate.get(i));
                    temp = database.update("ff", values, "tp=?",
                            new String[]{tp.get(i)});
                    tpUpdateCount++;
                    FilesLogger.logError(TAG, "tb temp=" + temp);
                }
                // Once the transaction is committed and the database closed here, the finally
                // block finds the database closed and does nothing.
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
                return true;
            }
        } catch (SQLiteException e) {
            AnalyticsReportUtil.reportSafeBox("execDataBase SQLiteException: "+e.toString());
            FilesLogger.logError(TAG, "execDataBase SQLiteException: " + e.toString());
        } catch (SQLException e) {
            AnalyticsReportUtil.reportSafeBox("execDataBase SQLException: "+e.toString());
            FilesLogger.logError(TAG, "execDataBase SQLException");
        } catch (RuntimeException e) {
            AnalyticsReportUtil.reportSafeBox("execDataBase RuntimeException: "+e.toString());
            FilesLogger.logError(TAG, "execDataBase RuntimeException: " + e.toString());
        } catch (Exception e) {
            AnalyticsReportUtil.reportSafeBox("execDataBase Exception: "+e.toString());
            FilesLogger.logError(TAG, "execDataBase Exception: " + e.toString());
        } finally {
            if (database != null && database.isOpen()) {
                if (database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            }
        }
        return false;
    }

    @Override
    public void run() {
        try {
           // With no application context nothing runs and the preference keeps its value.
           if (appContext !=null){
              scanSafeBoxDirs();
              FilesLogger.logInfo(TAG, "tpUpdateNum= " + tpUpdateCount + ", " + dpUpdateCount);
              // The counters also grow for statements in a transaction that later rolled back, so
              // a refresh can follow a box whose update failed.
              if (tpUpdateCount > 0 || dpUpdateCount > 0) {
                  StrongBoxManager.getInstance().refreshBoxState();
              }
              // Reached only when the scan finishes without throwing, so a failed run leaves the
              // flag set, as does a box whose database could not be updated.
              if (!isUpdateFailed) {
                  PrefsUtil.putBoolean(appContext,"rename_info", "is_need",false);
              }
           }
        } catch (SQLiteException e) {
            AnalyticsReportUtil.reportSafeBox("run SQLiteException: "+e.toString());
            FilesLogger.logError(TAG, "run SQLiteException: " + e.toString());
        } catch (SQLException e) {
            AnalyticsReportUtil.reportSafeBox("run SQLException: "+e.toString());
            FilesLogger.logError(TAG, "run SQLException");
        } catch (Exception e) {
            AnalyticsReportUtil.reportSafeBox("run Exception: "+e.toString());
            FilesLogger.logError(TAG, "getSafeBoxInfo error: " + e.toString());
        }
    }

}
