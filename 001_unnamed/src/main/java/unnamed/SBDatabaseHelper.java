/*
 * Keeps one cached SQLiteDatabase handle for a file holding tables mf and ff, and opens it
 * read-only, opens it read-write with an in-place schema upgrade, or creates it fresh. A stored
 * version packs a major number above bit 16 and a minor number in the low 16 bits; CUR_VERSION
 * 196608 is 3 << 16, so major 3, minor 0. The open, get and close methods share the database,
 * dbPath and version fields, and most of them synchronize on the instance.
 */
package unnamed;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public final class SBDatabaseHelper {
    private static final int CUR_VERSION = 196608;

    private static final int BIG_VERSION = 3;

    private static final int BIG_VERSION_OFFSET = 16;

    private static final int SMALL_VERSION_MASK = 0xffff;

    public String dbPath = null;

    /**
     * Cached handle returned by later open calls; set only after a successful open or create, and
     * cleared by close or when a read-only handle is swapped for a writable one.
     */
    public SQLiteDatabase database = null;

    /**
     * Last version read from or written to the file; isVersionSupported judges only its major
     * part.
     */
    public int version = 0;

    public SBDatabaseHelper(String dbPath) {
        String dbPull = PathUtils.getAbsolutePath(FileUtils.getFile(dbPath));
        this.dbPath = dbPull;
    }

    /**
     * Builds the current schema directly, so a fresh file needs no upgrade steps. It writes
     * through the database field, so that field must already be set, as createReadWriteDatabase
     * does.
     */
    public final void createTables() {
        FilesLogger.i("SBDBHelper", "Create CloudDatabase!");
        database.execSQL("CREATE TABLE mf (_id INTEGER NOT NULL PRIMARY KEY,wt INTEGER NOT NULL,"
                + "wf1 TEXT NOT NULL,wf2 TEXT NOT NULL,wf3 TEXT NOT NULL,qd INTEGER NOT NULL,st TEXT NOT NULL,"
                + "ct INTEGER NOT NULL,cp TEXT NOT NULL,cd TEXT NOT NULL,op INTEGER NOT NULL,al TEXT NOT NULL,"
                + "ut TEXT NOT NULL,cq TEXT,awt INTEGER NOT NULL, es1 TEXT NOT NULL, es2 TEXT NOT NULL,qd2 INTEGER NOT NULL,cq2 TEXT, qt INTEGER NOT NULL"
                + ");");
        database.execSQL(
                "CREATE TABLE ff("
                        + "_id INTEGER NOT NULL PRIMARY KEY,ft INTEGER NOT NULL,"
                        + "wt INTEGER NOT NULL,sp TEXT NOT NULL,dp TEXT NOT NULL ,dn TEXT NOT NULL,"
                        + "ss INTEGER NOT NULL DEFAULT 0,ds INTEGER NOT NULL DEFAULT 0,"
                        + "tp " + "TEXT ,pt  INTEGER  NOT NULL DEFAULT 0,"
                        + "fs INTEGER NOT NULL,ct INTEGER NOT NULL,lm INTEGER NOT "
                        + "NULL,ut TEXT NOT NULL,cu TEXT,cd TEXT);");
        database.execSQL("CREATE INDEX idx_ft ON ff(ft);");
    }

    /**
     * Open failures are only logged and yield null. On success the file is stamped with
     * CUR_VERSION and cached, so later opens find the current version and skip the upgrade.
     */
    public synchronized SQLiteDatabase createReadWriteDatabase() {
        if (database != null) {
            return database;
        }
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(dbPath, null,
                    SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE
                            | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        } catch (Exception e) {
            FilesLogger.e("SBDBHelper", "createRWDB error: " + e.toString());
            DebugLog.logInfo("createRWDB error: " + e.toString());
        }

        if (db != null) {
            db.setVersion(CUR_VERSION);
            database = db;
            createTables();
            version = CUR_VERSION;
        }
        return db;
    }

    /**
     * Example: 196608 gives major 3 and passes; 262144 gives major 4 and fails.
     */
    public synchronized boolean isVersionSupported() {
        int bigVersion = (version >> BIG_VERSION_OFFSET);
        return !(bigVersion > BIG_VERSION);
    }

    /**
     * A cached read-only handle is closed and reopened writable. Null comes back when the file is
     * missing or will not open, which lets getWritableDb fall back to creating it.
     */
    public synchronized SQLiteDatabase openReadWriteDatabase() {
        if (database != null) {
            if (!database.isReadOnly()) {
                return database;
            }
            database.close();
            database = null;
        }

        if (dbPath == null) {
            return null;
        }
        dbPath = PathManager.getInstance().resolvePath(dbPath);
        SQLiteDatabase db = null;
        File file = new File(dbPath);
        if (file.exists() && file.isFile()) {
            try {
                db = SQLiteDatabase.openDatabase(dbPath, null,
                        SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (Exception e) {
                FilesLogger.e("SBDBHelper", "error: " + e.toString());
                DebugLog.logInfo("openDatabase error: " + e.toString());
            }
        }

        if (db != null) {
            version = db.getVersion();
            int bigVersion = version >> BIG_VERSION_OFFSET;
            int smallVersion = version & SMALL_VERSION_MASK;

            if (version != CUR_VERSION) {
                // Runs on every mismatch, including a newer major version that is then left
                // unchanged.
                ProtectAnswerStore.backup(dbPath);
                DebugLog.logInfo("update Box db version: " + version + " -> " + CUR_VERSION);
                DebugLog.logInfo(
                        "update Box db big version: " + bigVersion + " -> " + BIG_VERSION);

                // A file with a newer major version is not altered but is still cached and
                // returned; isVersionSupported then reports false for it.
                if (bigVersion <= BIG_VERSION) {
                    boolean upgraded = false;
                    db.beginTransaction();
                    // upgrade marks the transaction successful only as its last step, so
                    // endTransaction commits just when every statement ran. Otherwise the
                    // exception is logged and rethrown, the transaction rolls back, and the handle
                    // is closed instead of cached.
                    try {
                        upgrade(db, bigVersion, smallVersion);
                        upgraded = true;
                    } catch (SQLException e) { //SQLiteDiskIOException和SQLiteFullException均被包含
                        DebugLog.logInfo("openRWDB SQLException: " + e.toString());
                        FilesLogger.e("SBDBHelper", "openRWDB SQLException");
                        throw e;
                    } catch (Exception e) {
                        DebugLog.logInfo("openRWDB Exception: " + e.toString());
                        FilesLogger.e("SBDBHelper", "openRWDB Exception: " + e.toString());
                        throw e;
                    } finally {
                        db.endTransaction();
                        if (!upgraded) {
                            db.close();
                        }
                    }
                }
            }
            database = db;
        }
        return db;
    }

    /**
     * Stages run in sequence, so one call carries an old file through every later stage. Example:
     * version 0 adds cu and cd to ff, continues as major 1 minor 0 to add cq and awt, then es1,
     * es2, qd2, cq2 and qt; version 65537 (major 1, minor 1) skips the first two stages. It must
     * run inside the caller's transaction because it calls setTransactionSuccessful.
     */
    public final void upgrade(SQLiteDatabase db, int bigVersion, int smallVersion) {
        if (bigVersion == 0) {
            if (smallVersion < 2) {
                db.execSQL("ALTER TABLE ff ADD COLUMN cu TEXT");
                db.execSQL("ALTER TABLE ff ADD COLUMN cd TEXT");
            }
            // Resetting the minor number makes the major-1 minor check pass, so those columns are
            // added as well.
            smallVersion = 0;
            bigVersion = 1;
        }
        if (bigVersion == 1) {
            if (smallVersion < 1) {
                db.execSQL("ALTER TABLE mf ADD COLUMN cq TEXT");
                db.execSQL("ALTER TABLE mf ADD COLUMN awt INTEGER");
            }
        }
        FilesLogger.i("SBDBHelper", String.valueOf(bigVersion));
        FilesLogger.i("SBDBHelper", " 2");
        if (bigVersion < 2) {
            db.execSQL("ALTER TABLE mf ADD COLUMN es1 TEXT");
            db.execSQL("ALTER TABLE mf ADD COLUMN es2 TEXT");
        }
        if (bigVersion < 3) {
            db.execSQL("ALTER TABLE mf ADD COLUMN qd2 INTEGER");
            db.execSQL("ALTER TABLE mf ADD COLUMN cq2 TEXT");
            db.execSQL("ALTER TABLE mf ADD COLUMN qt TEXT");
        }
        db.setVersion(CUR_VERSION);
        db.setTransactionSuccessful();
    }

    /**
     * Returns any cached handle, writable or not. A version mismatch is only logged and nothing is
     * upgraded; the read-only handle is cached, and a later openReadWriteDatabase closes and
     * reopens it.
     */
    public synchronized SQLiteDatabase openReadableDatabase() {
        if (database != null) {
            return database;
        }

        if (dbPath == null) {
            FilesLogger.e("SBDBHelper", "openReadableDB  mDBFilePath is null");
            return null;
        }
        SQLiteDatabase db = null;
        File file = new File(dbPath);
        if (file.exists() && file.isFile()) {
            try {
                db = SQLiteDatabase.openDatabase(dbPath, null,
                        SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (Exception e) {
                FilesLogger.e("SBDBHelper", "openReadableDB error: " + e.toString());
                DebugLog.logInfo("openDatabase error: " + e.toString());
            }
        }

        if (db != null) {
            version = db.getVersion();
            int bigVersion = version >> BIG_VERSION_OFFSET;
            int smallVersion = version & SMALL_VERSION_MASK;

            if (version != CUR_VERSION) {
                if (bigVersion > BIG_VERSION) {
                    FilesLogger.i("SBDBHelper", "BigVersion Bigger");
                } else {
                    FilesLogger.i("SBDBHelper", "BigVersion Smaller ");
                }
                if (smallVersion > 0) {
                    FilesLogger.i("SBDBHelper", "SmallVersion");
                }
            }
            database = db;
        }

        return db;
    }

    /** The open database, opening an existing file or else creating it. */
    public synchronized SQLiteDatabase getWritableDb() {
        // Null here means the file is absent or would not open; the create path then uses
        // CREATE_IF_NECESSARY.
        SQLiteDatabase db = openReadWriteDatabase();
        return db != null ? db : createReadWriteDatabase();
    }

    public SQLiteDatabase getReadableDb() {
        return openReadableDatabase();
    }

    public synchronized SQLiteDatabase getDatabase() {
        return database;
    }

    public synchronized boolean isOpen() {
        return database != null && database.isOpen();
    }

    /**
     * The field is cleared only while the handle is open, so an already closed handle stays cached
     * and isOpen reports false for it.
     */
    public synchronized void close() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

}
