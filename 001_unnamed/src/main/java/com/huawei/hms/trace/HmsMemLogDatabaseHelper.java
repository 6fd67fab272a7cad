/*
 * Manages the SQLite file hms_memory.db, which has two tables of per-process memory samples:
 * "memory" for PSS/RSS readings and "memory_kit" for per-kit increments. A shared instance comes
 * from getInstance. onCreate builds both tables, and a downgrade, or an upgrade from below
 * DATABASE_VERSION, drops and rebuilds them through reconstruct, losing all stored rows.
 * Write-ahead logging is turned off in onConfigure.
 */
package com.huawei.hms.trace;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hms.fwkcom.eventlog.Logger;

/*
 * sqlite Database库
 */
public class HmsMemLogDatabaseHelper extends SQLiteOpenHelper {

    public static final String TAG = "HmsProfiler";

    /**
     * The first context passed to getInstance is the one used to build the helper; later calls
     * return it whatever context they pass.
     */
    public static volatile HmsMemLogDatabaseHelper sSingleton = null;

    public static final String DATABASE_NAME = "hms_memory.db";

    /**
     * The composite key (timestamp, checkpoint, kit package, process, pid) makes a second row with
     * the same five values a constraint violation.
     */
    public static final String CREATE_MEMORY_TABLE = "CREATE TABLE "
        + Tables.TABLE_MEMORY + "(" + MemoryColumns.TIME_STAMP_MS + " INTEGER NOT NULL, "
        + MemoryColumns.CHECK_POINT + " TEXT, "
        + MemoryColumns.PROCESS_NAME + " TEXT, "
        + MemoryColumns.KIT_PACKAGE_NAME + " TEXT, "
        + MemoryColumns.VERSION + " TEXT, "
        + MemoryColumns.PSS + " INTEGER NOT NULL, "
        + MemoryColumns.RSS + " INTEGER NOT NULL, "
        + MemoryColumns.PID + " INTEGER NOT NULL, "
        + MemoryColumns.DEVICE_STATUS + " INTEGER NOT NULL, "
        + " PRIMARY KEY ("
        + MemoryColumns.TIME_STAMP_MS + ',' + MemoryColumns.CHECK_POINT + ','
        + MemoryColumns.KIT_PACKAGE_NAME + ',' + MemoryColumns.PROCESS_NAME + ','
        + MemoryColumns.PID + ")"
        + ")";

    /**
     * Same key columns as the memory table, but each row holds a single increment value instead of
     * PSS, RSS and device status.
     */
    public static final String CREATE_MEMORY_KIT_TABLE = "CREATE TABLE " + Tables.TABLE_MEMORY_KIT
        + "(" + MemoryKitColumns.TIME_STAMP_MS + " INTEGER NOT NULL, "
        + MemoryKitColumns.CHECK_POINT + " TEXT, "
        + MemoryKitColumns.PROCESS_NAME + " TEXT, "
        + MemoryKitColumns.KIT_PACKAGE_NAME + " TEXT, "
        + MemoryKitColumns.VERSION + " TEXT, "
        + MemoryKitColumns.INCREMENT + " INTEGER NOT NULL, "
        + MemoryKitColumns.PID + " INTEGER NOT NULL, "
        + " PRIMARY KEY ("
        + MemoryKitColumns.TIME_STAMP_MS + ',' + MemoryKitColumns.CHECK_POINT + ','
        + MemoryKitColumns.KIT_PACKAGE_NAME + ',' + MemoryKitColumns.PROCESS_NAME + ','
        + MemoryKitColumns.PID + ")"
        + ")";

    // Database Version
    public static final int DATABASE_VERSION = 1;

    public HmsMemLogDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static HmsMemLogDatabaseHelper getInstance(Context context) {
        if (sSingleton == null) {
            synchronized (HmsMemLogDatabaseHelper.class) {
                if (sSingleton == null) {
                    sSingleton = new HmsMemLogDatabaseHelper(context);
                }
            }
        }
        return sSingleton;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        try {
            // Errors from turning off WAL are logged and the database is still opened, in whatever
            // journal mode it already had.
            db.disableWriteAheadLogging();
        } catch (IllegalStateException e) {
            Logger.e(TAG, "hsm eventlog onConfigure Failure:" + e.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        bootstrapDB(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.w(TAG, "Detected schema version '" + oldVersion + "'. Index needs to be rebuilt for schema version '"
            + newVersion + "'.");
        // Any downgrade drops both tables and recreates them empty instead of migrating the data.
        reconstruct(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // if version is too low, drop and recreate the tables
        if (oldVersion < DATABASE_VERSION) {
            Logger.w(TAG, "Detected schema version '" + oldVersion + "'. Index needs to be rebuilt for schema version '"
                + newVersion + "'.");
            reconstruct(db);
        }
    }

    public void reconstruct(SQLiteDatabase db) {
        if (db == null) {
            Logger.i(TAG, "reconstruct db == null, do nothing.");
            return;
        }
        // Drop must come before create, since the CREATE TABLE statements have no IF NOT EXISTS
        // and would fail on tables that already exist.
        dropTables(db);
        bootstrapDB(db);
    }

    private void bootstrapDB(SQLiteDatabase db) {
        Logger.i(TAG, "Bootstrapped database begin");
        db.execSQL(CREATE_MEMORY_TABLE);
        db.execSQL(CREATE_MEMORY_KIT_TABLE);
        Logger.i(TAG, "Bootstrapped database end");
    }

    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_MEMORY);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_MEMORY_KIT);
    }

    public interface Tables {
        String TABLE_MEMORY = "memory";
        String TABLE_MEMORY_KIT = "memory_kit";
    }

    public interface MemoryColumns {
        String TIME_STAMP_MS = "time_stamp_ms";
        String CHECK_POINT = "check_point";
        String PROCESS_NAME = "process_name";
        String KIT_PACKAGE_NAME = "kit_package_name";
        String VERSION = "version";
        String PSS = "pss";
        String RSS = "rss";
        String PID = "pid";
        String DEVICE_STATUS = "device_status";
    }

    public interface MemoryKitColumns {
        String TIME_STAMP_MS = "time_stamp_ms";
        String CHECK_POINT = "check_point";
        String PROCESS_NAME = "process_name";
        String KIT_PACKAGE_NAME = "kit_package_name";
        String VERSION = "version";
        String INCREMENT = "increment";
        String PID = "pid";
    }
}
