/*
 * Defines the schema of a local SQLite event-log database and manages its lifecycle through
 * Android's SQLiteOpenHelper callbacks. Nested interfaces hold table and column names, and string
 * constants build the CREATE statements from them. bootstrapDB runs those statements when the
 * database is first created. onUpgrade and onDowngrade chain per-step methods that add or drop the
 * tables each schema version introduced. Any version pair without a step chain goes to
 * reconstruct, which drops every known table, recreates the current schema and loses stored rows;
 * callers share one helper that getInstance builds lazily from the first Context it receives.
 */
package com.huawei.hms.fwkcom.eventlog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper opens or creates the file lazily, calls onConfigure, and then calls onCreate,
 * onUpgrade or onDowngrade by comparing the file's stored version with DATABASE_VERSION.
 */
public class HMSEventLogDatabaseHelper extends SQLiteOpenHelper {

    public static final String TAG = "HMSEventLogDatabaseHelper";

    public static final String DATABASE_NAME = "hms_event_log.db";

    /**
     * Every open compares this value with the stored schema version, and raising it needs a
     * matching branch in onUpgrade, otherwise the fallback reconstruct wipes all tables. Because
     * the constructor always passes this value, newVersion in both callbacks is 9.
     */
    public static final int DATABASE_VERSION = 9;

    /**
     * Written only inside getInstance's locked section; volatile, so a thread that reads it
     * without the lock sees a fully constructed helper.
     */
    public static volatile HMSEventLogDatabaseHelper sSingleton;

    /**
     * These names are used both by the CREATE constants and by dropTables, so renaming one changes
     * which table a drop targets and leaves the old table behind in existing databases.
     */
    public interface Tables {
        String TABLE_EXCEPTION = "exception";

        String TABLE_ACTION = "action";

        /**
         * No CREATE statement for this table exists here; it appears only in dropTables, where IF
         * EXISTS makes the drop a no-op when the table is absent.
         */
        String TABLE_MEMORY = "memory";

        String TABLE_RMAS_RULES = "RMASRules";

        String TABLE_RMAS_RECORD = "RMASRecord";

        String TABLE_HEARTBEAT_DAY = "HeartbeatDay";

        String TABLE_HEARTBEAT_MONTH = "HeartbeatMonth";

        String TABLE_KIT_USAGE_INFO = "KitUsageInfo";

        String TABLE_KIT_SIZE_INFO = "KitSizeInfo";

        String TABLE_UPGRADE_PARA = "UpgradeParameter";

        String TABLE_UPGRADE_PACKAGE = "UpgradePackage";
    }

    /**
     * The create statement makes five of these columns, including the millisecond timestamp and
     * pid, the table's composite primary key.
     */
    public interface ExceptionColumns {
        String TIME_STAMP_MS = "time_stamp_ms";

        String EXCEPTION_NAME = "exception_name";

        String KIT_PACKAGE_NAME = "kit_package_name";

        String KIT_CLASS_NAME = "kit_class_name";

        String VERSION = "version";

        String REASON = "reason";

        String PID = "pid";
    }

    /**
     * This table's key leaves out the timestamp, so only one row can exist per action type, pid
     * and package.
     */
    public interface ActionColumns {
        String TIME_STAMP_MS = "time_stamp_ms";

        String KIT_PACKAGE_NAME = "kit_package_name";

        String KIT_CLASS_NAME = "kit_class_name";

        String ACTION_TYPE = "action_type";

        String PID = "pid";
    }

    /**
     * id autoincrements, and exception_name is indexed by CREATE_EXCEPTION_NAME_INDEX for lookups
     * by name.
     */
    public interface RMASRulesColumns {
        String ID = "id";

        String EXCEPTION_NAME = "exception_name";

        String EXCEPTION_MSG_KEYWORD = "exp_msg_keyword";

        String EXCEPTION_STACK_KEYWORD = "exp_stack_keyword";

        String EXCEPTION_TYPE = "exception_type";

        String REASON = "reason";

        String MSG_DETAILS = "message_details";

        String STACK_DETAILS = "stack_details";
    }

    public interface RMASRecordColumns {
        String ID = "id";

        String TIME = "time";

        String EXCEPTION_TYPE = "exception_type";
    }

    /**
     * hourTime is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid, so the table holds
     * one row per distinct hourTime value.
     */
    public interface HeartbeatDayColumns {
        String HOUR_TIME = "hourTime";

        String BEAT_COUNT = "beatCount";

        String USAGE_STATE = "usageState";

        String EXTRA_INT_1 = "extraInt1";

        String EXTRA_INT_2 = "extraInt2";

        String EXTRA_STRING_1 = "extraString1";

        String EXTRA_STRING_2 = "extraString2";
    }

    /**
     * dayTime is the rowid alias here, so the table holds one row per dayTime value, and inserts
     * must supply the valid time and both beat counts.
     */
    public interface HeartbeatMonthColumns {
        String DAY_TIME = "dayTime";

        String VALID_TIME = "validTime";

        String VALID_BEAT_COUNT = "validBeatCount";

        String MISS_BEAT_COUNT = "missBeatCount";

        String EXTRA_INT_1 = "extraInt1";

        String EXTRA_INT_2 = "extraInt2";

        String EXTRA_STRING_1 = "extraString1";

        String EXTRA_STRING_2 = "extraString2";
    }

    /**
     * All 31 dateN columns are created NOT NULL with no default, so an insert must give every one
     * of them a value; packageName together with category forms the key.
     */
    public interface KitUsageInfoColumns {
        String PACKAGE_NAME = "packageName";

        String VERSION_CODE = "versionCode";

        String CATEGORY = "category";

        String DATE_1 = "date1";

        String DATE_2 = "date2";

        String DATE_3 = "date3";

        String DATE_4 = "date4";

        String DATE_5 = "date5";

        String DATE_6 = "date6";

        String DATE_7 = "date7";

        String DATE_8 = "date8";

        String DATE_9 = "date9";

        String DATE_10 = "date10";

        String DATE_11 = "date11";

        String DATE_12 = "date12";

        String DATE_13 = "date13";

        String DATE_14 = "date14";

        String DATE_15 = "date15";

        String DATE_16 = "date16";

        String DATE_17 = "date17";

        String DATE_18 = "date18";

        String DATE_19 = "date19";

        String DATE_20 = "date20";

        String DATE_21 = "date21";

        String DATE_22 = "date22";

        String DATE_23 = "date23";

        String DATE_24 = "date24";

        String DATE_25 = "date25";

        String DATE_26 = "date26";

        String DATE_27 = "date27";

        String DATE_28 = "date28";

        String DATE_29 = "date29";

        String DATE_30 = "date30";

        String DATE_31 = "date31";

        String POP_SCORE = "popScore";

        String LAST_UPDATE_DAY = "lastUpdateDay";

        String EXTRA_INT_1 = "extraInt1";

        String EXTRA_INT_2 = "extraInt2";

        String EXTRA_STRING_1 = "extraString1";

        String EXTRA_STRING_2 = "extraString2";
    }

    /**
     * Unlike the usage table, the 30 dataN columns are nullable TEXT and the key is packageName
     * alone, so each package has at most one row.
     */
    public interface KitSizeInfoColumns {
        String PACKAGE_NAME = "packageName";

        String DATA_1 = "data1";

        String DATA_2 = "data2";

        String DATA_3 = "data3";

        String DATA_4 = "data4";

        String DATA_5 = "data5";

        String DATA_6 = "data6";

        String DATA_7 = "data7";

        String DATA_8 = "data8";

        String DATA_9 = "data9";

        String DATA_10 = "data10";

        String DATA_11 = "data11";

        String DATA_12 = "data12";

        String DATA_13 = "data13";

        String DATA_14 = "data14";

        String DATA_15 = "data15";

        String DATA_16 = "data16";

        String DATA_17 = "data17";

        String DATA_18 = "data18";

        String DATA_19 = "data19";

        String DATA_20 = "data20";

        String DATA_21 = "data21";

        String DATA_22 = "data22";

        String DATA_23 = "data23";

        String DATA_24 = "data24";

        String DATA_25 = "data25";

        String DATA_26 = "data26";

        String DATA_27 = "data27";

        String DATA_28 = "data28";

        String DATA_29 = "data29";

        String DATA_30 = "data30";

        String LAST_UPDATE_POS = "lastUpdatePos";

        String LAST_UPDATE_DAY = "lastUpdateDay";

        String EXTRA_INT_1 = "extraInt1";

        String EXTRA_INT_2 = "extraInt2";

        String EXTRA_STRING_1 = "extraString1";

        String EXTRA_STRING_2 = "extraString2";
    }

    /**
     * Keyed by paraName, so each parameter name maps to a single row that holds an integer value,
     * a string value, or both.
     */
    public interface UpgradeParameterColumns {
        String PARA_NAME = "paraName";

        String INT_VALUE = "intValue";

        String STR_VALUE = "strValue";

        String EXTRA_INT = "extraInt";

        String EXTRA_STRING = "extraString";
    }

    /**
     * Keyed by packageId; packageName is nullable and not unique, so several rows may name the
     * same package.
     */
    public interface UpgradePackageColumns {
        String PACKAGE_ID = "packageId";

        String PACKAGE_NAME = "packageName";

        String VERSION_CODE = "versionCode";

        String PRE_VERSION_CODE = "preVersionCode";

        String UPGRADE_TYPE = "upgradeType";

        String UPGRADE_STAGE = "upgradeStage";

        String PACKAGE_STATE = "packageState";

        String PACKAGE_SOURCE = "packageSource";

        String IS_BUNDLE = "isBundle";

        String FILE_NAME = "apkFileName";

        String DOWNLOAD_PATH = "downloadPath";

        String PRE_CODE_PATH = "preCodePath";

        String ERR_CODE = "errCode";

        String ERR_DESC = "errDesc";

        String EXTRA_DESC = "extraDesc";

        String SPLIT_NAMES = "splitNameSet";

        String VIRTUAL_PACKAGES = "vPackageSetName";

        String EXTRA_INT1 = "extraInt1";

        String EXTRA_INT2 = "extraInt2";

        String EXTRA_STR1 = "extraString1";

        String EXTRA_STR2 = "extraString2";

        String EXTRA_STR3 = "extraString3";
    }

    /**
     * A null CursorFactory selects the default cursors. The database is not opened here;
     * SQLiteOpenHelper opens it and runs the lifecycle callbacks on the first getReadableDatabase
     * or getWritableDatabase call.
     */
    public HMSEventLogDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs on every open before onCreate, onUpgrade or onDowngrade, so the journal setting is
     * applied before any schema work. An IllegalStateException from disabling write-ahead logging
     * is logged and swallowed, so the open continues instead of failing.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        try {
            db.disableWriteAheadLogging();
        } catch (IllegalStateException e) {
            Logger.e(TAG, "hsm eventlog onConfigure Failure:" + e.getMessage());
        }
    }

    /**
     * Called only when the file has no schema version yet, and it builds the full version 9 schema
     * in one pass instead of replaying the upgrade steps.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        bootstrapDB(db);
    }

    /**
     * Each branch runs the step methods in ascending order, because each step only adds the tables
     * its own version introduced. With newVersion fixed at 9, a stored version of 8 runs one step,
     * 7 runs two and 6 runs three. A stored version of 5 matches no pair and reaches the
     * oldVersion < 9 branch, where reconstruct drops and recreates every table and discards all
     * rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 6 && newVersion == 7) {
            upgradeFromV6ToV7(db);
        } else if (oldVersion == 6 && newVersion == 9) {
            upgradeFromV6ToV7(db);
            upgradeFromV7ToV8(db);
            upgradeFromV8ToV9(db);
        } else if (oldVersion == 7 && newVersion == 9) {
            upgradeFromV7ToV8(db);
            upgradeFromV8ToV9(db);
        } else if (oldVersion == 8 && newVersion == 9) {
            upgradeFromV8ToV9(db);
        } else if (oldVersion < 9) {
            Logger.w(TAG, "Detected schema version '" + oldVersion
                + "'. Index needs to be rebuilt for schema version '" + newVersion + "'.");
            reconstruct(db);
        }
    }

    /**
     * Step methods run in descending order, each dropping what the matching upgrade added, so a
     * 9-to-6 downgrade drops the upgrade tables, then the heartbeat and kit tables, then the RMAS
     * tables. A stored version with no listed pair, such as 10 opened with newVersion 9, takes the
     * else branch and is rebuilt from scratch.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 9 && newVersion == 8) {
            downgradeFromV9ToV8(db);
        } else if (oldVersion == 9 && newVersion == 7) {
            downgradeFromV9ToV8(db);
            downgradeFromV8ToV7(db);
        } else if (oldVersion == 9 && newVersion == 6) {
            downgradeFromV9ToV8(db);
            downgradeFromV8ToV7(db);
            downgradeFromV7ToV6(db);
        } else if (oldVersion == 8 && newVersion == 7) {
            downgradeFromV8ToV7(db);
        } else if (oldVersion == 8 && newVersion == 6) {
            downgradeFromV8ToV7(db);
            downgradeFromV7ToV6(db);
        } else if (oldVersion == 7 && newVersion == 6) {
            downgradeFromV7ToV6(db);
        } else {
            Logger.w(TAG, "Detected schema version '" + oldVersion
                + "'. Index needs to be rebuilt for schema version '" + newVersion + "'.");
            reconstruct(db);
        }

    }

    /**
     * Only the first call's Context is used; later calls return the existing helper and ignore
     * their argument. The method already holds the class lock, and the inner block locks the same
     * monitor again, which Java permits because monitors are reentrant.
     */
    public static synchronized HMSEventLogDatabaseHelper getInstance(Context context) {
        if (sSingleton == null) {
            synchronized (HMSEventLogDatabaseHelper.class) {
                if (sSingleton == null) {
                    sSingleton = new HMSEventLogDatabaseHelper(context);
                }
            }
        }
        return sSingleton;
    }

    /**
     * The key spans the timestamp, exception name, package, class and pid. A repeat of the same
     * exception from the same process therefore becomes a new row only when its millisecond
     * timestamp differs.
     */
    public static final String CREATE_EXCEPTION_TABLE = "CREATE TABLE " + Tables.TABLE_EXCEPTION
        + "("
        + ExceptionColumns.TIME_STAMP_MS + " INTEGER NOT NULL, " +
        ExceptionColumns.EXCEPTION_NAME + " TEXT, " +
        ExceptionColumns.KIT_PACKAGE_NAME + " TEXT, " +
        ExceptionColumns.KIT_CLASS_NAME + " TEXT, " +
        ExceptionColumns.VERSION + " TEXT, " +
        ExceptionColumns.REASON + " TEXT, " +
        ExceptionColumns.PID + " INTEGER NOT NULL, " +
        " PRIMARY KEY (" +
        ExceptionColumns.TIME_STAMP_MS + "," +
        ExceptionColumns.EXCEPTION_NAME + "," +
        ExceptionColumns.KIT_PACKAGE_NAME + "," +
        ExceptionColumns.KIT_CLASS_NAME + "," +
        ExceptionColumns.PID + ")" +
        ")";

    /**
     * time_stamp_ms lies outside the key, so a second insert for the same action type, pid and
     * package conflicts with the existing row instead of adding history.
     */
    public static final String CREATE_ACTION_TABLE = "CREATE TABLE " + Tables.TABLE_ACTION + "(" +
        ActionColumns.TIME_STAMP_MS + " INTEGER NOT NULL, " +
        ActionColumns.KIT_PACKAGE_NAME + " TEXT, " +
        ActionColumns.KIT_CLASS_NAME + " TEXT, " +
        ActionColumns.ACTION_TYPE + " INTEGER NOT NULL, " +
        ActionColumns.PID + " INTEGER NOT NULL, " +
        " PRIMARY KEY (" +
        ActionColumns.ACTION_TYPE + "," +
        ActionColumns.PID + "," +
        ActionColumns.KIT_PACKAGE_NAME + ")" +
        ")";

    public static final String EXCEPTION_NAME_INDEX = "exception_name_index";

    /**
     * Indexes the RMASRules table, so it must run after CREATE_RMAS_RULES_TABLE, and both
     * bootstrapDB and upgradeFromV6ToV7 keep that order. Dropping the table also removes this
     * index.
     */
    public static final String CREATE_EXCEPTION_NAME_INDEX = "CREATE INDEX "
        + EXCEPTION_NAME_INDEX + " ON " + Tables.TABLE_RMAS_RULES + "(" + RMASRulesColumns.EXCEPTION_NAME + ")";

    /**
     * This is a plain CREATE TABLE without IF NOT EXISTS, so running it when the table already
     * exists throws. The same holds for every create constant except the two upgrade tables.
     */
    public static final String CREATE_RMAS_RULES_TABLE = "CREATE TABLE " + Tables.TABLE_RMAS_RULES + "(" +
        RMASRulesColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
        RMASRulesColumns.EXCEPTION_NAME + " VARCHAR NOT NULL, " +
        RMASRulesColumns.EXCEPTION_MSG_KEYWORD + " VARCHAR, " +
        RMASRulesColumns.EXCEPTION_STACK_KEYWORD + " VARCHAR, " +
        RMASRulesColumns.EXCEPTION_TYPE + " INTEGER NOT NULL, " +
        RMASRulesColumns.REASON + " VARCHAR, " +
        RMASRulesColumns.MSG_DETAILS + " VARCHAR, " +
        RMASRulesColumns.STACK_DETAILS + " VARCHAR" +
        ")";

    /**
     * LONG contains none of SQLite's affinity keywords, so the time column gets NUMERIC affinity,
     * and integer values are still stored as integers.
     */
    public static final String CREATE_RMAS_RECORD_TABLE = "CREATE TABLE " + Tables.TABLE_RMAS_RECORD + "(" +
        RMASRecordColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
        RMASRecordColumns.TIME + " LONG NOT NULL, " +
        RMASRecordColumns.EXCEPTION_TYPE + " Integer NOT NULL" +
        ")";

    public static final String CREATE_HEARTBEAT_DAY_TABLE = "CREATE TABLE " + Tables.TABLE_HEARTBEAT_DAY + "(" +
        HeartbeatDayColumns.HOUR_TIME + " INTEGER PRIMARY KEY, " +
        HeartbeatDayColumns.BEAT_COUNT + " Integer NOT NULL, " +
        HeartbeatDayColumns.USAGE_STATE + " Integer NOT NULL," +
        HeartbeatDayColumns.EXTRA_INT_1 + " Integer," +
        HeartbeatDayColumns.EXTRA_INT_2 + " Integer," +
        HeartbeatDayColumns.EXTRA_STRING_1 + " Text," +
        HeartbeatDayColumns.EXTRA_STRING_2 + " Text" +
        ")";

    /**
     * The column list ends with a comma that belongs to the table-level PRIMARY KEY clause;
     * removing that clause without the comma leaves SQL that fails to parse.
     */
    public static final String CREATE_KIT_USAGE_INFO_TABLE = "CREATE TABLE " + Tables.TABLE_KIT_USAGE_INFO + "(" +
        KitUsageInfoColumns.PACKAGE_NAME + " TEXT NOT NULL, " +
        KitUsageInfoColumns.VERSION_CODE + " Integer " + "NOT NULL, " +
        KitUsageInfoColumns.CATEGORY + " Integer " + "NOT NULL,"
        + KitUsageInfoColumns.DATE_1 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_2 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_3 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_4 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_5 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_6 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_7 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_8 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_9 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_10 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_11 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_12 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_13 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_14 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_15 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_16 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_17 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_18 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_19 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_20 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_21 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_22 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_23 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_24 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_25 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_26 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_27 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_28 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_29 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_30 + " Integer NOT NULL,"
        + KitUsageInfoColumns.DATE_31 + " Integer NOT NULL," +
        KitUsageInfoColumns.POP_SCORE + " Text," +
        KitUsageInfoColumns.LAST_UPDATE_DAY + " Integer," +
        KitUsageInfoColumns.EXTRA_INT_1 + " Integer," +
        KitUsageInfoColumns.EXTRA_INT_2 + " Integer," +
        KitUsageInfoColumns.EXTRA_STRING_1 + " Text," +
        KitUsageInfoColumns.EXTRA_STRING_2 + " Text,"
        + " PRIMARY KEY ("
        + KitUsageInfoColumns.PACKAGE_NAME
        + ","
        + KitUsageInfoColumns.CATEGORY + ")"
        + ")";

    public static final String CREATE_HEARTBEAT_MONTH_TABLE = "CREATE TABLE " + Tables.TABLE_HEARTBEAT_MONTH + "(" +
        HeartbeatMonthColumns.DAY_TIME + " INTEGER PRIMARY KEY, " +
        HeartbeatMonthColumns.VALID_TIME + " Integer NOT NULL, " +
        HeartbeatMonthColumns.VALID_BEAT_COUNT + " Integer NOT NULL," +
        HeartbeatMonthColumns.MISS_BEAT_COUNT + " Integer NOT NULL," +
        HeartbeatMonthColumns.EXTRA_INT_1 + " Integer," +
        HeartbeatMonthColumns.EXTRA_INT_2 + " Integer," +
        HeartbeatMonthColumns.EXTRA_STRING_1 + " Text," +
        HeartbeatMonthColumns.EXTRA_STRING_2 + " Text" +
        ")";

    public static final String CREATE_KIT_SIZE_INFO_TABLE = "CREATE TABLE " + Tables.TABLE_KIT_SIZE_INFO + "("
        + KitSizeInfoColumns.PACKAGE_NAME + " TEXT NOT NULL, "
        + KitSizeInfoColumns.DATA_1 + " TEXT, "
        + KitSizeInfoColumns.DATA_2 + " TEXT, "
        + KitSizeInfoColumns.DATA_3 + " TEXT, "
        + KitSizeInfoColumns.DATA_4 + " TEXT, "
        + KitSizeInfoColumns.DATA_5 + " TEXT, "
        + KitSizeInfoColumns.DATA_6 + " TEXT, "
        + KitSizeInfoColumns.DATA_7 + " TEXT, "
        + KitSizeInfoColumns.DATA_8 + " TEXT, "
        + KitSizeInfoColumns.DATA_9 + " TEXT, "
        + KitSizeInfoColumns.DATA_10 + " TEXT, "
        + KitSizeInfoColumns.DATA_11 + " TEXT, "
        + KitSizeInfoColumns.DATA_12 + " TEXT, "
        + KitSizeInfoColumns.DATA_13 + " TEXT, "
        + KitSizeInfoColumns.DATA_14 + " TEXT, "
        + KitSizeInfoColumns.DATA_15 + " TEXT, "
        + KitSizeInfoColumns.DATA_16 + " TEXT, "
        + KitSizeInfoColumns.DATA_17 + " TEXT, "
        + KitSizeInfoColumns.DATA_18 + " TEXT, "
        + KitSizeInfoColumns.DATA_19 + " TEXT, "
        + KitSizeInfoColumns.DATA_20 + " TEXT, "
        + KitSizeInfoColumns.DATA_21 + " TEXT, "
        + KitSizeInfoColumns.DATA_22 + " TEXT, "
        + KitSizeInfoColumns.DATA_23 + " TEXT, "
        + KitSizeInfoColumns.DATA_24 + " TEXT, "
        + KitSizeInfoColumns.DATA_25 + " TEXT, "
        + KitSizeInfoColumns.DATA_26 + " TEXT, "
        + KitSizeInfoColumns.DATA_27 + " TEXT, "
        + KitSizeInfoColumns.DATA_28 + " TEXT, "
        + KitSizeInfoColumns.DATA_29 + " TEXT, "
        + KitSizeInfoColumns.DATA_30 + " TEXT, "
        + KitSizeInfoColumns.LAST_UPDATE_POS + " INTEGER, "
        + KitSizeInfoColumns.LAST_UPDATE_DAY + " INTEGER, "
        + KitSizeInfoColumns.EXTRA_INT_1 + " INTEGER, "
        + KitSizeInfoColumns.EXTRA_INT_2 + " INTEGER, "
        + KitSizeInfoColumns.EXTRA_STRING_1 + " TEXT, "
        + KitSizeInfoColumns.EXTRA_STRING_2 + " TEXT, "
        + " PRIMARY KEY ("
        + KitSizeInfoColumns.PACKAGE_NAME
        + ")"
        + ")";

    /**
     * IF NOT EXISTS lets upgradeFromV8ToV9 run against a database that already has this table
     * without throwing, unlike most other create statements.
     */
    public static final String CREATE_UPGRADE_PARA_TABLE = "CREATE TABLE IF NOT EXISTS "
        + Tables.TABLE_UPGRADE_PARA + "("
        + UpgradeParameterColumns.PARA_NAME + " TEXT NOT NULL, "
        + UpgradeParameterColumns.INT_VALUE + " INTEGER, "
        + UpgradeParameterColumns.STR_VALUE + " TEXT, "
        + UpgradeParameterColumns.EXTRA_INT + " INTEGER, "
        + UpgradeParameterColumns.EXTRA_STRING + " TEXT,"
        + " PRIMARY KEY ("
        + UpgradeParameterColumns.PARA_NAME
        + ")"
        + ")";

    /**
     * Also guarded by IF NOT EXISTS; the two upgrade tables are created last in bootstrapDB and
     * are the first dropped on downgrade.
     */
    public static final String CREATE_UPGRADE_PACKAGE_TABLE = "CREATE TABLE IF NOT EXISTS "
        + Tables.TABLE_UPGRADE_PACKAGE + "("
        + UpgradePackageColumns.PACKAGE_ID + " TEXT NOT NULL, "
        + UpgradePackageColumns.PACKAGE_NAME + " TEXT, "
        + UpgradePackageColumns.VERSION_CODE + " INTEGER, "
        + UpgradePackageColumns.PRE_VERSION_CODE + " INTEGER, "
        + UpgradePackageColumns.UPGRADE_TYPE + " INTEGER, "
        + UpgradePackageColumns.UPGRADE_STAGE + " INTEGER, "
        + UpgradePackageColumns.PACKAGE_STATE + " INTEGER, "
        + UpgradePackageColumns.PACKAGE_SOURCE + " INTEGER, "
        + UpgradePackageColumns.IS_BUNDLE + " INTEGER, "
        + UpgradePackageColumns.FILE_NAME + " TEXT, "
        + UpgradePackageColumns.DOWNLOAD_PATH + " TEXT, "
        + UpgradePackageColumns.PRE_CODE_PATH + " TEXT, "
        + UpgradePackageColumns.ERR_CODE + " INTEGER, "
        + UpgradePackageColumns.ERR_DESC + " TEXT, "
        + UpgradePackageColumns.EXTRA_DESC + " TEXT, "
        + UpgradePackageColumns.SPLIT_NAMES + " TEXT, "
        + UpgradePackageColumns.VIRTUAL_PACKAGES + " TEXT, "
        + UpgradePackageColumns.EXTRA_INT1 + " INTEGER, "
        + UpgradePackageColumns.EXTRA_INT2 + " INTEGER, "
        + UpgradePackageColumns.EXTRA_STR1 + " TEXT, "
        + UpgradePackageColumns.EXTRA_STR2 + " TEXT, "
        + UpgradePackageColumns.EXTRA_STR3 + " TEXT,"
        + " PRIMARY KEY ("
        + UpgradePackageColumns.PACKAGE_ID
        + ")"
        + ")";

    /**
     * Expects a schema with none of these tables, since most statements lack IF NOT EXISTS.
     * onCreate guarantees that for a new file, and reconstruct guarantees it by dropping first;
     * the index statement must stay after the RMASRules table it targets.
     */
    private void bootstrapDB(SQLiteDatabase db) {
        db.execSQL(CREATE_EXCEPTION_TABLE);
        db.execSQL(CREATE_ACTION_TABLE);
        db.execSQL(CREATE_RMAS_RULES_TABLE);
        db.execSQL(CREATE_EXCEPTION_NAME_INDEX);
        db.execSQL(CREATE_RMAS_RECORD_TABLE);
        db.execSQL(CREATE_HEARTBEAT_DAY_TABLE);
        db.execSQL(CREATE_KIT_USAGE_INFO_TABLE);
        db.execSQL(CREATE_HEARTBEAT_MONTH_TABLE);
        db.execSQL(CREATE_KIT_SIZE_INFO_TABLE);
        db.execSQL(CREATE_UPGRADE_PARA_TABLE);
        db.execSQL(CREATE_UPGRADE_PACKAGE_TABLE);
        Logger.i(TAG, "Bootstrapped database");
    }

    /**
     * Public, so callers can use it outside the version callbacks; a null database only logs a
     * warning. Dropping must come before bootstrapping, because the create statements fail on
     * tables that already exist.
     */
    public void reconstruct(SQLiteDatabase db) {
        if (db == null) {
            Logger.w(TAG, "reconstruct input db param invalid.");
            return;
        }
        dropTables(db);
        bootstrapDB(db);
    }

    /**
     * IF EXISTS on each statement lets this method work on any partial schema, such as a version 6
     * file without the RMAS tables.
     */
    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_EXCEPTION);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_ACTION);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_MEMORY);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_RMAS_RULES);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_RMAS_RECORD);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_HEARTBEAT_DAY);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_HEARTBEAT_MONTH);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_KIT_USAGE_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_KIT_SIZE_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_UPGRADE_PARA);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_UPGRADE_PACKAGE);
    }

    /**
     * Adds only the RMAS tables and the index on RMASRules, and it throws if either table already
     * exists. The transaction SQLiteOpenHelper wraps around onUpgrade then leaves the stored
     * version unchanged.
     */
    private void upgradeFromV6ToV7(SQLiteDatabase db) {
        db.execSQL(CREATE_RMAS_RULES_TABLE);
        db.execSQL(CREATE_EXCEPTION_NAME_INDEX);
        db.execSQL(CREATE_RMAS_RECORD_TABLE);
        Logger.i(TAG, "upgrade from version 6 to version 7");
    }

    /**
     * Creates the two heartbeat tables and the two kit tables with plain CREATE statements, so it
     * must run only on a version 7 schema.
     */
    private void upgradeFromV7ToV8(SQLiteDatabase db) {
        db.execSQL(CREATE_HEARTBEAT_DAY_TABLE);
        db.execSQL(CREATE_HEARTBEAT_MONTH_TABLE);
        db.execSQL(CREATE_KIT_USAGE_INFO_TABLE);
        db.execSQL(CREATE_KIT_SIZE_INFO_TABLE);
        Logger.i(TAG, "upgrade from version 7 to version 8");
    }

    /**
     * Both statements use IF NOT EXISTS, so this step still works if the upgrade tables are
     * already present.
     */
    private void upgradeFromV8ToV9(SQLiteDatabase db) {
        db.execSQL(CREATE_UPGRADE_PARA_TABLE);
        db.execSQL(CREATE_UPGRADE_PACKAGE_TABLE);
        Logger.i(TAG, "upgrade from version 8 to version 9");
    }

    /**
     * Reverses upgradeFromV8ToV9, and the rows in both upgrade tables are lost.
     */
    private void downgradeFromV9ToV8(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_UPGRADE_PARA);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_UPGRADE_PACKAGE);
        Logger.i(TAG, "downgrade from version 9 to version 8");
    }

    /**
     * Reverses upgradeFromV7ToV8 by dropping the heartbeat and kit tables together with their
     * data.
     */
    private void downgradeFromV8ToV7(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_HEARTBEAT_DAY);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_HEARTBEAT_MONTH);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_KIT_USAGE_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_KIT_SIZE_INFO);
        Logger.i(TAG, "downgrade from version 8 to version 7");
    }

    /**
     * Reverses upgradeFromV6ToV7; dropping RMASRules also removes exception_name_index, so no
     * separate DROP INDEX is needed.
     */
    private void downgradeFromV7ToV6(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_RMAS_RULES);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_RMAS_RECORD);
        Logger.i(TAG, "downgrade from version 7 to version 6");
    }
}
