/*
 * Singleton over the database of HmsMemLogDatabaseHelper, which has two tables. TABLE_MEMORY_KIT
 * rows carry a per-kit increment and are written here; TABLE_MEMORY rows carry a PSS value and are
 * only read and pruned here. Both queries build EventLogInfo objects through read() and then add
 * their own table's column, returning rows at or after a start time in ascending timestamp order.
 * The delete methods prune rows older than a cutoff. SQL failures are caught and logged, and
 * become no-ops or lists of what was read.
 */
package com.huawei.hms.trace;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import com.huawei.hms.fwkcom.eventlog.EventLogInfo;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.trace.HmsMemLogDatabaseHelper.MemoryColumns;
import com.huawei.hms.trace.HmsMemLogDatabaseHelper.MemoryKitColumns;
import com.huawei.hms.trace.HmsMemLogDatabaseHelper.Tables;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the memory records of HmsMemLogDatabaseHelper's database. Failures are logged
 * and read as no records.
 */
public final class HmsMemLogDatabaseManager {
    private static final String TAG = "HmsMemLogDatabaseManager";

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built manager
     * to other threads.
     */
    private static volatile HmsMemLogDatabaseManager instance;

    private final HmsMemLogDatabaseHelper helper;

    private HmsMemLogDatabaseManager(Context context) {
        helper = HmsMemLogDatabaseHelper.getInstance(context);
    }

    public static HmsMemLogDatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HmsMemLogDatabaseManager.class) {
                // A null Context creates nothing, so getInstance returns null until a call
                // supplies a Context. Once the instance exists, later contexts are ignored.
                if (instance == null && context != null) {
                    instance = new HmsMemLogDatabaseManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Stamps the row with the pid of the calling process.
     */
    public void insertMemoryKitLog(long timeStampMs, String checkPoint, String processName, String kitPackageName,
        String version, int increment) {
        ContentValues values = new ContentValues();
        values.put(MemoryKitColumns.TIME_STAMP_MS, timeStampMs);
        values.put(MemoryKitColumns.CHECK_POINT, checkPoint);
        values.put(MemoryKitColumns.PROCESS_NAME, processName);
        values.put(MemoryKitColumns.KIT_PACKAGE_NAME, kitPackageName);
        values.put(MemoryKitColumns.VERSION, version);
        values.put(MemoryKitColumns.INCREMENT, increment);
        values.put(MemoryKitColumns.PID, Process.myPid());
        try {
            // With CONFLICT_REPLACE, a row that clashes on a unique or primary key replaces the
            // old one instead of failing. getWritableDatabase may itself throw SQLiteException, a
            // subclass of SQLException, so opening the database falls under the same catch.
            helper.getWritableDatabase().insertWithOnConflict(Tables.TABLE_MEMORY_KIT, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            Logger.e(TAG, "insertMemoryKitLog failed: " + e.getMessage());
        }
    }

    public List<EventLogInfo> queryMemoryKitLogs(long startTime) {
        List<EventLogInfo> list = new ArrayList<>();
        // The start time is bound as a string argument, and rows come back sorted by ascending
        // timestamp. try-with-resources closes the cursor even when a column lookup throws.
        try (Cursor cursor = helper.getReadableDatabase().query(Tables.TABLE_MEMORY_KIT, null,
            MemoryKitColumns.TIME_STAMP_MS + " >= ?", new String[] {String.valueOf(startTime)}, null, null,
            MemoryKitColumns.TIME_STAMP_MS)) {
            while (cursor.moveToNext()) {
                EventLogInfo info = read(cursor);
                // getColumnIndexOrThrow raises IllegalArgumentException for a missing column. The
                // catch turns that into a partial list that keeps the rows read before the
                // failure.
                info.increment = cursor.getInt(cursor.getColumnIndexOrThrow(MemoryKitColumns.INCREMENT));
                list.add(info);
            }
        } catch (SQLException | IllegalArgumentException e) {
            Logger.e(TAG, "queryMemoryKitLogs failed: " + e.getMessage());
        }
        return list;
    }

    public List<EventLogInfo> queryAllMemoryLogs(long startTime) {
        List<EventLogInfo> list = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(Tables.TABLE_MEMORY, null,
            MemoryColumns.TIME_STAMP_MS + " >= ?", new String[] {String.valueOf(startTime)}, null, null,
            MemoryColumns.TIME_STAMP_MS)) {
            while (cursor.moveToNext()) {
                EventLogInfo info = read(cursor);
                // Only TABLE_MEMORY rows have the PSS column, so it is read here and not in
                // read().
                info.pSS = cursor.getLong(cursor.getColumnIndexOrThrow(MemoryColumns.PSS));
                list.add(info);
            }
        } catch (SQLException | IllegalArgumentException e) {
            Logger.e(TAG, "queryAllMemoryLogs failed: " + e.getMessage());
        }
        return list;
    }

    public void deleteMemoryKitLogsBeforeTimeStamp(long timeStampMs) {
        delete(Tables.TABLE_MEMORY_KIT, MemoryKitColumns.TIME_STAMP_MS, timeStampMs);
    }

    public void deleteAllMemoryLogsBeforeTimeStamp(long timeStampMs) {
        delete(Tables.TABLE_MEMORY, MemoryColumns.TIME_STAMP_MS, timeStampMs);
    }

    private void delete(String table, String column, long timeStampMs) {
        try {
            // The comparison is strictly less than, so a row at the cutoff survives: a cutoff of
            // 5000 deletes 4999 but keeps 5000.
            helper.getWritableDatabase().delete(table, column + " < ?", new String[] {String.valueOf(timeStampMs)});
        } catch (SQLException e) {
            Logger.e(TAG, "delete from " + table + " failed: " + e.getMessage());
        }
    }

    /**
     * Reads the five columns both tables share, looked up by their MemoryColumns names even for
     * TABLE_MEMORY_KIT rows. If the kit table named any of them differently, getColumnIndexOrThrow
     * would throw and the query would stop.
     */
    private static EventLogInfo read(Cursor cursor) {
        EventLogInfo info = new EventLogInfo();
        info.timeStampMs = cursor.getLong(cursor.getColumnIndexOrThrow(MemoryColumns.TIME_STAMP_MS));
        info.checkPoint = cursor.getString(cursor.getColumnIndexOrThrow(MemoryColumns.CHECK_POINT));
        info.processName = cursor.getString(cursor.getColumnIndexOrThrow(MemoryColumns.PROCESS_NAME));
        info.kitPackageName = cursor.getString(cursor.getColumnIndexOrThrow(MemoryColumns.KIT_PACKAGE_NAME));
        info.version = cursor.getString(cursor.getColumnIndexOrThrow(MemoryColumns.VERSION));
        return info;
    }
}
